package com.tf.show.doc.anim;

/**
 * Node representing a fake text node inside the XML doc tree.
 */
public class DocTextNode extends DocNode {

	/**
	 * The name of a normal text node 
	 */
	public final static String NAME = "#text";
	
	/**
	 * The value on this text node
	 */
	private String value;

	/**
	 * Creates a text node inside the DOM Tree.
	 * @param value the value of the text node
	 */
	public DocTextNode(String value) {
		super(NAME);
		this.value = value;
	}

	/**
	 * Gets the value of this text node.
	 * @return The value
	 */
	public String getValue() {
		return value;
	}
	
	/**
	 * Clones the text node.
	 */
	@Override
	public Object clone() {
		// Built fresh rather than through super.clone(), so only the value and the custom object
		// are carried over.
		final DocTextNode clone = new DocTextNode(value);
		
		clone.setCustomObject(cloneObject(custom));
		
		return clone;
	}
	
	/**
	 * Compares this node to another node. They need to be of the same class and have
	 * the same value in order to be the same.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		
		if (o instanceof DocTextNode) {
			final DocTextNode textNode = (DocTextNode)o;
			
			// The value is dereferenced directly, so comparing a text node with a null value
			// throws NullPointerException.
			equals = super.equals(textNode) && value.equals(textNode.value);
		}
		
		return equals;
	}
	
	/**
	 * Returns the class hash code.
	 */
	@Override
	public int hashCode() {
		// A constant hash code matches equals for any pair of text nodes but puts them all in one
		// bucket.
		return DocTextNode.class.hashCode();
	}
	
	@Override
	public String toString() {
		return value;
	}
}
