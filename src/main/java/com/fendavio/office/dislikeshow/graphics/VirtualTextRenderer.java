package com.fendavio.office.dislikeshow.graphics;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.text.RootView;
import com.tf.common.i18n.bk;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.r;
import com.tf.show.doc.text.t;

/**
 * Text renderer that substitutes prompt text for empty placeholder documents.
 */
public final class VirtualTextRenderer extends ShapeTextRenderer {

	public VirtualTextRenderer(Context context) {
		super(context);
	}

	@Override
	protected final boolean hasText(DefaultStyledDocument doc) {
		IShape mainShape = doc.e;
		int length = doc.a();
		boolean hasText = com.tf.show.util.f.g(mainShape) && length == 0;
		// Reports text when the document is non-empty, or when it is an empty placeholder that
		// needs prompt text.
		return hasText || length != 0;
	}

	@Override
	protected final RootView obtainRootView(Context context, DefaultStyledDocument doc, float maxWidth, float maxHeight) {
		RootView rootView;
		int length = doc.a();
		boolean isEmptyTextDoc = com.tf.show.util.f.g(doc.e) && length == 0;

		String resource = context.getString(R.string.show_virtualtext_body);
		if (isEmptyTextDoc) {
			// The prompt goes into a separate document from k(), so the shape's own text stays
			// empty.
			DefaultStyledDocument virtualTextDoc = doc.k();
			// get virtual text
			int shapeType = com.tf.show.util.f.b(doc.e);
			// Types 1 and 7 get the title prompt, 8 the subtitle prompt, 16 the picture prompt,
			// and everything else the body prompt.
			if (shapeType == 1 || shapeType == 7) {
				resource = context.getString(R.string.show_virtualtext_title);
			} else if (shapeType == 8) {
				resource = context.getString(R.string.show_virtualtext_subtitle);
			} else if (shapeType == 16) {
				resource = context.getString(R.string.show_virtualtext_picture);
			}

			t.a(virtualTextDoc, 0, resource, null);
			// set some attributes for virtual text
			SimpleAttributeSet sas = AttributeSetCache.a();
			// The prompt copies the attributes of the document's first element.
			sas.c(doc.a(0).e());
			int language = bk.a(com.tf.show.util.l.b());
			// Language code 1109 switches the prompt to the Sanpya font. The font is added to the
			// document's font table if it is missing.
			boolean isRTL = language == 1109;
			if (isRTL) {
				// use the Sanpya font for this language
				int direction = doc.l().a("Sanpya");
				if (direction == -1) {
					direction = doc.l().b("Sanpya");
				}
				r.d(sas, 1);
				r.u(sas, direction);

			}
			r.a(sas, language);
			virtualTextDoc.c(0, resource.length(), sas, false);
			AttributeSetCache.a(sas);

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
