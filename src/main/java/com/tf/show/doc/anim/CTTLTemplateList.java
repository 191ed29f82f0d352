package com.tf.show.doc.anim;

/**
 * Represents an element in the CT_TLTemplateList complex type.
 */
public class CTTLTemplateList extends DocElementList {

	/**
	 * Declares that entries of this list are CTTLTemplate elements stored under the tmpl name.
	 */
	@Information("com.tf.show.doc.anim.CTTLTemplate")
	private static final String TEMPLATE_EFFECTS = "tmpl";
	
	public CTTLTemplateList(String name) {
		super(name);
	}

}
