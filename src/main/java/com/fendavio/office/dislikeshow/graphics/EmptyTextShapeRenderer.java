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
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.awt.Rectangle;

/**
 * Shape renderer that draws placeholder text in empty placeholder shapes. Picture placeholders are
 * drawn at a reduced text size.
 */
public final class EmptyTextShapeRenderer extends ShowShapeRenderer {
	VirtualTextRenderer virtualTextRenderer;

	public EmptyTextShapeRenderer(Context context, IShape shape, boolean outlineEnabled, boolean suppressSpecial) {
		super(context, shape, outlineEnabled, suppressSpecial);
		this.virtualTextRenderer = new VirtualTextRenderer(context);

	}

	@Override
	protected final boolean a(IShape shape) {
		// Both utility checks must pass for this renderer to draw its special content.
		return (com.tf.show.util.f.t(shape) && com.tf.show.util.f.u(shape));
	}

	@Override
	protected final void a(Canvas canvas, IShape shape, TextFormat textFormat, com.tf.drawing.k clientTextbox, int orientation, int offset, com.tf.common.imageutil.b imgLoader) {
		ShowBaseMode stateManager;
		// Text for the shape currently being edited is skipped, so the editor view is not drawn
		// over it.
		if (!this.suppressSpecial || !com.tf.show.util.f.s(shape)) {
            /*
             * Not draw the text of shape which is editing
             */
            stateManager = ((ShowEditorActivity) context).getStateManager();
            if(stateManager.isEditing()) {
                IShape secondaryShape = stateManager.getSecondaryShape();
                if(secondaryShape != null && secondaryShape.equals(shape)) {
                    return;
                }
            }
			
			this.virtualTextRenderer.drawText(this.context, canvas, shape, textFormat, clientTextbox, orientation, offset, imgLoader);
		}
	}

	@Override
	protected final void a(Canvas canvas, IShape shape) {
		// The default font size is scaled to 80% and truncated to an integer. Example: 18 becomes
		// 14.
		float alignCompensationRatio = 0.8F;
		ShowDoc show = (ShowDoc) shape.getContainer().b();
		SimpleAttributeSet sas = AttributeSetCache.a();
		sas.c(show.g().a(2, 0));
		com.tf.show.doc.text.r.a((com.tf.show.doc.text.l) sas, (float) (int) (com.tf.show.doc.text.r.i(sas) * alignCompensationRatio));
		
		DefaultStyledDocument doc = new DefaultStyledDocument();
		doc.a(shape);

		String virtualText = this.context.getString(R.string.show_virtualtext_picture);
		com.tf.show.doc.text.t.a(doc, 0, virtualText, null);
		doc.c(0, virtualText.length(), sas, false);
		com.tf.show.doc.text.r.g(sas, false);
		doc.e(0, virtualText.length(), sas, false);

		Rectangle textBoxRect = shape.getTextboxRect().a(shape, com.tf.show.util.l.a(shape), true);

		TextFormat textFormat = new TextFormat();
		int insetHorz = textFormat.getIntProperty(TextFormat.f) + textFormat.getIntProperty(TextFormat.h);
		int insetVer = textFormat.getIntProperty(TextFormat.e) + textFormat.getIntProperty(TextFormat.g);

		// Available size is the text box minus the insets from a default TextFormat, converted to
		// device units.
		float availableWidth = ShowUtils.toDeviceUnits((float) textBoxRect.width - insetHorz);
		float availableHeight = ShowUtils.toDeviceUnits((float) textBoxRect.height - insetVer);
		
		RootView rootView = new RootView(this.context);
		rootView.setDocument(doc, (float) availableWidth, (float) availableHeight, 1);
		rootView.layoutDocument();

		int deviceInsetX = Math.round(ShowUtils.toDeviceUnits(insetHorz));
		int deviceInsetY = Math.round(ShowUtils.toDeviceUnits(insetVer));
		int savedTranslate = canvas.save();
		canvas.translate(deviceInsetX, deviceInsetY);
		rootView.draw(canvas);
		// The attribute set goes back to the cache after layout and drawing have used it.
		AttributeSetCache.a(sas);
		// Restoring to the saved count undoes the inset translation for later drawing.
		canvas.restoreToCount(savedTranslate);
	}
}
