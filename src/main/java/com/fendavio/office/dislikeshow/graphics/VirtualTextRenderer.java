package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.text.RootView;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.util.ShapeFinder;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;

/**
 * Text renderer that substitutes prompt text for empty placeholder documents.
 */
public final class VirtualTextRenderer extends ShapeTextRenderer {

	public VirtualTextRenderer(Context context) {
		super(context);
	}

	@Override
	protected final boolean hasText(DefaultStyledDocument doc) {
		IShape mainShape = doc.shape;
		int length = doc.getLength();
		boolean hasText = mainShape != null && ShapeFinder.isEmptyPlaceholder(mainShape) && length == 0;
		// Reports text when the document is non-empty, or when it is an empty placeholder that
		// needs prompt text.
		return hasText || length != 0;
	}

	@Override
	protected final RootView obtainRootView(Context context, DefaultStyledDocument doc, float maxWidth, float maxHeight) {
		RootView rootView;
		int length = doc.getLength();
		boolean isEmptyTextDoc = doc.shape != null && ShapeFinder.isEmptyPlaceholder(doc.shape) && length == 0;

		String resource = context.getString(R.string.show_virtualtext_body);
		if (isEmptyTextDoc) {
			// The prompt goes into a separate document, so the shape's own text stays empty.
			DefaultStyledDocument virtualTextDoc = new DefaultStyledDocument();
			virtualTextDoc.setShape(doc.shape);
			// get virtual text
			int shapeType = ShapeFinder.getPlaceholderType(doc.shape);
			// A title and a centred title get the title prompt, a subtitle the subtitle prompt, a
			// picture the picture prompt, and everything else the body prompt.
			if (shapeType == ShowClientData.TITLE || shapeType == ShowClientData.CENTER_TITLE) {
				resource = context.getString(R.string.show_virtualtext_title);
			} else if (shapeType == ShowClientData.SUBTITLE) {
				resource = context.getString(R.string.show_virtualtext_subtitle);
			} else if (shapeType == ShowClientData.PICTURE) {
				resource = context.getString(R.string.show_virtualtext_picture);
			}

			try {
				virtualTextDoc.insertString(0, resource, null);
			} catch (BadLocationException e) {
				throw new IllegalStateException(e);
			}
			// The prompt takes the attributes of the document's first paragraph.
			SimpleAttributeSet sas = AttributeSetCache.obtain();
			sas.addAttributes(doc.getParagraphElement(0).getAttributes());
			virtualTextDoc.setCharacterAttributes(0, resource.length(), sas, false);
			AttributeSetCache.recycle(sas);

			rootView = new RootView(context);
			rootView.setDocument(virtualTextDoc, maxWidth, maxHeight, 1);
		} else {
			rootView = new RootView(context);
			rootView.setDocument(doc, maxWidth, maxHeight, 1);
		}
		rootView.layoutDocument();

		return rootView;
	}
}
