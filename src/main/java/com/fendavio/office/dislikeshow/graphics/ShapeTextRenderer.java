/*
 * Renders the text of a drawing shape onto an Android canvas. draw takes the shape's client
 * textbox and hands it to drawText. drawText lays the textbox document out in a reused RootView
 * sized to the text area minus its insets, moves the view by an anchor-based shift, rotates it for
 * some vertical text flows, and paints it. It then records the drawn text bounds and, when the
 * context is a HanOfficeService, collects per-element rectangles moved to the text position. The
 * shared RootView is released after each pass that has text.
 */
package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.action.ShapeTextUtils;
import com.fendavio.office.dislikeshow.text.RootView;
import com.fendavio.office.isviewservice.hshow.HanOfficeService;
import com.tf.common.imageutil.CancelInfo;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.drawing.view.ShapeTextDrawer;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;

public class ShapeTextRenderer implements ShapeTextDrawer {
	
	/**
	 * Device-pixel rectangle of the most recently laid-out text; it is replaced on every drawText
	 * call whose document has text and left unchanged otherwise.
	 */
	private RectF textBounds = null;
	
	private Context context;
	
	/**
	 * Single RootView shared by all calls. obtainRootView creates it on first use and rebinds it
	 * each time.
	 */
	private RootView textView;
	
    /**
     * Element-to-Rect map that grows across drawText calls; a repeated element key overwrites its
     * earlier rectangle. It is only filled when the context is a HanOfficeService.
     */
    HashMap elementRects = null;
    
	/**
	 * constructor
	 * 
	 * @param context
	 *            the android context
	 */
	public ShapeTextRenderer(Context context) {
		this.context = context;
	}

	/**
	 * Rebinds the shared view to doc at the given size with scale 1 and runs layout, so callers
	 * always receive a view that is already laid out.
	 */
	protected RootView obtainRootView(Context context, DefaultStyledDocument doc, float width, float height) {
		if (textView == null) {
			textView = new RootView(context);
		}
		textView.setDocument(doc, width, height, 1);
		textView.performLayout();
		return textView;
	}

	@Override
	public final void draw(Canvas canvas, IShape iShape, float width, float height) {
		IClientTextbox clientTextbox = iShape.getClientTextbox();
		if (clientTextbox != null) {
			TextFormat textFormat = iShape.getTextFormat();

			// The float size is truncated to int, and no cancel info is passed.
			drawText(context, canvas, iShape, textFormat, clientTextbox, (int) width, (int) height, null);
		}
	}

	/**
	 * draw the text in the textbox.
	 */
	final void drawText(Context context, Canvas canvas, IShape iShape, TextFormat textFormat,
			IClientTextbox clientTextbox, int width, int height, CancelInfo cancelInfo) {
		// The cast requires a ShowClientTextbox; any other IClientTextbox throws
		// ClassCastException here.
		DefaultStyledDocument doc = ((ShowClientTextbox) clientTextbox).textDoc;
		if (hasText(doc)) {
			final Rectangle sheetArea = new Rectangle(0, 0, width, height);

			// the area of the text box on the sheet
			final Rectangle textArea = iShape.getTextboxRect().computeRect(iShape, sheetArea, true);

			// Holds the left and right insets added together, in device units, so w below is the
			// width left for text; topInset likewise combines top and bottom.
			float leftInset = ShowUtils.toDeviceUnits(textFormat.getIntProperty(TextFormat.LEFT_INSET)
					+ textFormat.getIntProperty(TextFormat.RIGHT_INSET));
			float topInset = ShowUtils.toDeviceUnits(textFormat.getIntProperty(TextFormat.TOP_INSET)
					+ textFormat.getIntProperty(TextFormat.BOTTOM_INSET));

			float w = textArea.width - leftInset;
			float h = textArea.height - topInset;

			final RootView root = obtainRootView(context, doc, w, h);
			root.setCancelInfo(cancelInfo);
			
			final int textFlow = textFormat.getIntProperty(TextFormat.TEXT_FLOW);
			final boolean vertical = doc.shape.getTextFormat().isVertical();

			final Insets insets = new Insets(textFormat.getIntProperty(TextFormat.LEFT_INSET),
					textFormat.getIntProperty(TextFormat.TOP_INSET),
					textFormat.getIntProperty(TextFormat.RIGHT_INSET),
					textFormat.getIntProperty(TextFormat.BOTTOM_INSET));
			// The offset pair [dx, dy] places the laid-out text inside the text area according to
			// the anchor, insets and text flow.
			float[] shift = ShapeTextUtils.computeTextOffset(root, insets, textFormat.getIntProperty(TextFormat.ANCHOR), w, h, textFlow);

			/*
			 * all co-ordinates/dimension are in device pixel.
			 */
			float textDx = (float) ((double) textArea.x + shift[0]);
			float textDy = (float) ((double) textArea.y + shift[1]);

			float degree = 0.0f;
			// Only vertical formats rotate. Flow 7 turns 270 degrees and moves the origin down by
			// h; flows 1, 6, 8, 9 and 10 turn 90 degrees and move it right by w, so the rotated
			// text still lands inside the box.
			if (vertical) {
				switch (textFlow) {
				case 7:
					degree = 270.0f;
					textDy += h;
					break;
				case 1:
				case 6:
				case 8:
				case 9:
				case 10:
					degree = 90.0f;
					textDx += w;
					break;
				default:
					degree = 0.0f;
					break;
				}
			}

			// all co-ordinates/dimension are in device pixel.
			if (canvas != null) {
				// Saving and restoring to the returned count keeps the translate and rotate from
				// leaking into the caller's canvas. A null canvas skips painting but still updates
				// the bounds and rectangles.
				int count = canvas.save();
				canvas.translate(textDx, textDy);
				canvas.rotate(degree);
				root.draw(canvas);
				canvas.restoreToCount(count);
			}
						
			// Built from the unrotated layout size, so for rotated text it does not follow the
			// drawn footprint.
			textBounds = new RectF(textDx, textDy, textDx + root.getLayoutWidth(), textDy + root.getLayoutHeight());
			
			// store the element rectangles shifted to the text position
			if(context instanceof HanOfficeService)
			{
			    if(elementRects==null)
			    {
			        elementRects = new HashMap();
			    }
			    
			    Rect temp;
			    float hDiff = 0;
			    float vDiff = 0;
			    
			    HashMap rootElementRects = root.elementBounds;
			    
			    Iterator it = rootElementRects.keySet().iterator();
			    while(it.hasNext())
			    {
			        AbstractDocument.AbstractElement element = (AbstractDocument.AbstractElement)it.next();
			        temp = (Rect)rootElementRects.get(element);
			        // Converts the device-pixel offset back to base units, so the stored
			        // rectangles are in base units. Rect fields are ints, so each += truncates;
			        // left 10 plus 3.7 becomes 13.
			        hDiff = ShowUtils.toBaseUnits(textDx);
			        vDiff = ShowUtils.toBaseUnits(textDy);
			        // Mutates the Rect objects held by root.elementBounds in place, and those same
			        // objects are stored in elementRects.
			        temp.left += hDiff;
			        temp.right += hDiff;
			        temp.top += vDiff;
			        temp.bottom += vDiff;

			        elementRects.put(element, temp);
			    }
			}
			// Runs only for documents with text; an empty document leaves the shared view bound as
			// before.
			root.release();
		}
	}

	/**
	 * returns whether the specified document has text or not.
	 * 
	 * @param doc
	 *            the document
	 * @return true if document has text.
	 */
	protected boolean hasText(DefaultStyledDocument doc) {
		// A zero-length document is treated as empty, so drawText paints nothing and updates no
		// state.
		return doc.getLength() != 0;
	}
}
