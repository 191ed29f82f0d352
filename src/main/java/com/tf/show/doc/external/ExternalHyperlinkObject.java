/*
 * Wraps a hyperlink element and reads the link's target from that element's custom object.
 */
package com.tf.show.doc.external;

import com.tf.show.doc.anim.CTHyperlink;

import java.net.URI;

/**
 * A hyperlink of text or a shape, to an address or a file.
 */
public class ExternalHyperlinkObject extends ExternalObject {

	public final CTHyperlink hyperlink;

	public ExternalHyperlinkObject(CTHyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}

	/** The link's target, or null when it has none. */
	public URI getUri() {
		Object target = hyperlink.getCustomObject();
		// A target of any other type, such as a String, also gives null.
		return target instanceof URI ? (URI) target : null;
	}
}
