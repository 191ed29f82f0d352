/*
 * Draws a slide shape whose text may be empty: an empty picture placeholder gets the picture
 * prompt laid out in its text box, and other shapes get their text or placeholder prompt through a
 * VirtualTextRenderer. Text drawing reaches drawShapeText through the wrapper installed by
 * ShowShapeRenderer.setTextDrawer, and the text of the shape being edited is left undrawn.
 */
package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;
import android.graphics.Canvas;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.text.RootView;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.util.ShapeFinder;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.awt.Rectangle;

public final class EmptyTextShapeRenderer extends ShowShapeRenderer {
	VirtualTextRenderer virtualTextRenderer;

	public EmptyTextShapeRenderer(Context context, IShape shape, boolean outlineEnabled, boolean suppressSpecial) {
		super(context, shape, outlineEnabled, suppressSpecial);
		// setTextDrawer stores the drawer as textRenderer and routes the base class's text drawing
		// to drawShapeText below.
		this.virtualTextRenderer = new VirtualTextRenderer(context);
		setTextDrawer(this.virtualTextRenderer);

	}

	/** An empty picture placeholder shows the picture prompt at a smaller size. */
	protected final boolean isEmptyPicturePlaceholder(IShape shape) {
		return (ShapeFinder.isPicturePlaceholder(shape) && ShapeFinder.getTextCount(shape) == 0);
	}

	@Override
	protected final void drawShapeText(Canvas canvas, IShape shape, float width, float height) {
		ShowBaseMode stateManager;
		if (isEmptyPicturePlaceholder(shape)) {
			drawPicturePrompt(canvas, shape, width, height);
			return;
		}
		// When suppressSpecial is set, empty placeholders draw no text; otherwise their prompts
		// are drawn.
		if (!this.suppressSpecial || !ShapeFinder.isEmptyPlaceholder(shape)) {
            /*
             * Not draw the text of shape which is editing
             */
            stateManager = ((ShowEditorActivity) context).getStateManager();
            // The cast of context requires an editor activity; the match is made against the state
            // manager's secondary shape.
            if(stateManager.isEditing()) {
                IShape secondaryShape = stateManager.getSecondaryShape();
                if(secondaryShape != null && secondaryShape.equals(shape)) {
                    return;
                }
            }
			
			this.virtualTextRenderer.draw(canvas, shape, width, height);
		}
	}

	protected final void drawPicturePrompt(Canvas canvas, IShape shape, float width, float height) {
		// A separate document holds the prompt, so the shape's own text is not changed.
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.setShape(shape);
		SimpleAttributeSet sas = AttributeSetCache.obtain();

		String virtualText = this.context.getString(R.string.show_virtualtext_picture);
		try {
			doc.insertString(0, virtualText, null);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		doc.setCharacterAttributes(0, virtualText.length(), sas, false);
		doc.setParagraphAttributes(0, virtualText.length(), sas, false);

		// The text box is computed inside a rectangle of the given width and height placed at 0,0.
		Rectangle textBoxRect = shape.getTextboxRect().computeRect(shape, new Rectangle(0, 0, (int) width, (int) height), true);

		TextFormat textFormat = new TextFormat();
		// A new TextFormat supplies default insets; the sums are horizontal and vertical totals in
		// document units, converted to device units before use.
		int insetHorz = textFormat.getIntProperty(TextFormat.f) + textFormat.getIntProperty(TextFormat.h);
		int insetVer = textFormat.getIntProperty(TextFormat.e) + textFormat.getIntProperty(TextFormat.g);

		float availableWidth = textBoxRect.width - ShowUtils.toDeviceUnits((float) insetHorz);
		float availableHeight = textBoxRect.height - ShowUtils.toDeviceUnits((float) insetVer);
		
		RootView rootView = new RootView(this.context);
		rootView.setDocument(doc, availableWidth, availableHeight, 1);
		rootView.layoutDocument();

		int deviceInsetX = Math.round(ShowUtils.toDeviceUnits(insetHorz));
		int deviceInsetY = Math.round(ShowUtils.toDeviceUnits(insetVer));
		// The canvas is shifted by the inset totals and restored to the saved count afterwards, so
		// later drawing is not shifted.
		int savedTranslate = canvas.save();
		canvas.translate(deviceInsetX, deviceInsetY);
		rootView.draw(canvas);
		// The attribute set goes back to the cache once the prompt is drawn.
		AttributeSetCache.recycle(sas);
		canvas.restoreToCount(savedTranslate);
	}
}
