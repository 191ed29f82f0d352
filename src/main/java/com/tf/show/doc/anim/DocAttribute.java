package com.tf.show.doc.anim;

/**
 * Represents an attribute in the DOM tree.
 */
public class DocAttribute extends DocNode {

	/**
	 * Value of the attribute
	 */
    private Object value;

    /**
     * Creates an attribute inside the DOM tree.
     * @param name the name of the attribute.
     */
    public DocAttribute(String name) {
    	// An attribute created by name alone has a null value until one is supplied.
    	this(name, null);
    }
    
    /**
     * Creates an attribute inside the DOM tree
     * @param name the name of the attribute
     * @param value the value of the attribute
     */
    public DocAttribute(String name, Object value) {
		super(name);
		this.value = value;
	}

    /**
     * Gets the value of the attribute.
     * @return the attribute's value
     */
    public Object getValue() {
		return value;
	}
    
	@Override
	public Object clone() {
		// The copy made by the superclass is then given its own copy of the value, so the clone
		// does not share a mutable value.
		final DocAttribute clone = (DocAttribute)super.clone();
		clone.value = cloneObject(value);
		
		return clone;
	}
	
	/**
	 * Checks that these are the same, without taking into account its tree structure.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		
		if (o instanceof DocAttribute) {
			final DocAttribute attr = (DocAttribute)o;
			
			// Null values compare equal only to null; otherwise the value's own equals decides.
			equals = super.equals(attr) &&
					 (value == null ? attr.value == null : value.equals(attr.value));
		}
		
		return equals;
	}
	
	/**
	 * Returns the class hash code.
	 */
	@Override
	public int hashCode() {
		// All attributes share one hash code, which keeps hashCode consistent with equals at the
		// cost of every attribute landing in the same hash bucket.
		return DocAttribute.class.hashCode();
	}
	
	/* (non-Javadoc)
	 * @see com.tf.show.doc.anim.DocNode#toString()
	 */
	@Override
	public String toString() {
		return name + "=\"" + value + "\"";
	}
}
