/*
 * Builds new Slide objects that are not yet in any document list. createSlide seeds a slide from a
 * layout's placeholders with empty text but the layout's default text attributes. copySlide clones
 * a slide's links, visibility, transition, timing, notes and shapes, and gives each text box its
 * own text copy.
 */
package com.tf.show.util;

import com.tf.drawing.IShape;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * Makes slides: a new one on a layout, a copy of another.
 */
public final class SlideUtils {

	private SlideUtils() {
	}

	/**
	 * A new slide on the layout, with an empty copy of each of the layout's placeholders that
	 * takes the rest of its look from the layout's. The caller adds it to the document.
	 */
	public static Slide createSlide(ShowDoc doc, Layout layout) {
		Slide slide = new Slide(doc);
		if (layout != null) {
			// The slide takes the layout's id and the layout's master id, so both links point at
			// the same master the layout uses.
			slide.linkInfo.layoutId = layout.slideId;
			slide.linkInfo.masterId = layout.linkInfo.masterId;
			for (IShape shape : layout.getShapeList()) {
				// Keeps every autoshape whose placeholder type is 0 or more. This cast assumes
				// each layout autoshape carries ShowClientData.
				if (shape instanceof ShowAutoShape && ((ShowClientData) ((ShowAutoShape) shape).getClientData()).placeholderType >= 0) {
					ShowAutoShape placeholder = (ShowAutoShape) shape.copy();
					// Links the copy back to the layout shape, which it is meant to resolve unset
					// properties from.
					placeholder.setResolveParent((ShowAutoShape) shape);
					// Each placeholder reserves a fresh id from the document, so it never reuses
					// the layout shape's id.
					placeholder.setShapeID(slide.getDocument().reserveShapeId());
					// New client data holding only the type, so nothing else from the layout
					// shape's client data is carried over.
					ShowClientData data = new ShowClientData();
					data.placeholderType = ((ShowClientData) ((ShowAutoShape) shape).getClientData()).placeholderType;
					placeholder.setClientData(data);
					DefaultStyledDocument text = new DefaultStyledDocument();
					if (((ShowAutoShape) shape).getClientTextbox() instanceof ShowClientTextbox) {
						// Only the default attributes are merged in; the layout's prompt text
						// itself is not copied, so the placeholder starts empty.
						text.getDefaultAttributes().addAttributes(
							((ShowClientTextbox) ((ShowAutoShape) shape).getClientTextbox()).textDoc.getDefaultAttributes());
					}
					placeholder.setClientTextbox(new ShowClientTextbox(text));
					slide.getShapeList().add(placeholder);
				}
			}
		}
		return slide;
	}

	/**
	 * A copy of the slide, its shapes, text, notes, transition and animations, for pasting or duplicating;
	 * it gets its own id when added to the document.
	 */
	public static Slide copySlide(ShowDoc doc, Slide source) {
		Slide copy = new Slide(doc);
		copy.linkInfo.layoutId = source.linkInfo.layoutId;
		copy.linkInfo.masterId = source.linkInfo.masterId;
		copy.linkInfo.followMasterShapes = source.linkInfo.followMasterShapes;
		copy.linkInfo.followMasterBackground = source.linkInfo.followMasterBackground;
		copy.setVisible(source.isVisible());
		copy.setTransition(source.getTransition());
		if (source.timing != null) {
			copy.timing = new SlideTiming();
			// The animation element is cloned; a timing without an element keeps a null element.
			copy.timing.element = source.timing.element == null ? null : (DocElement) source.timing.element.clone();
		}
		// Records where the source stood in the document, for use once the copy is added.
		copy.sourceIndex = doc.getSlideIndex(source);
		if (source.notes != null) {
			copy.notes = new Notes();
			// Only the notes text is carried over into a new Notes object.
			copy.notes.setText(source.notes.getText());
		}
		for (IShape shape : source.getShapeList()) {
			IShape c = shape.copy();
			// The ShowAutoShape cast is applied to the source only when the copy is a
			// ShowAutoShape. The text box is rewrapped so the two slides' texts are edited
			// separately.
			if (c instanceof ShowAutoShape && ((ShowAutoShape) shape).getClientTextbox() instanceof ShowClientTextbox) {
				((ShowAutoShape) c).setClientTextbox(new ShowClientTextbox(
					((ShowClientTextbox) ((ShowAutoShape) shape).getClientTextbox()).textDoc.copy()));
			}
			copy.getShapeList().add(c);
		}
		return copy;
	}
}
