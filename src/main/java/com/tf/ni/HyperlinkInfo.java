/*
 * Carries the hyperlink state of a selection as plain public fields, which the caller fills and
 * then reads through three small tests.
 */
package com.tf.ni;

/**
 * The hyperlink at the selection: type 0 when there is none, 1 for a web address, 2 for a place in
 * the document (as the editor's openHyperlink reads it); text is what the link shows and data where it goes. A selection over several
 * links or more than a link is complex; one over a single link is single.
 */
public class HyperlinkInfo {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_BOOKMARK = 2;
    public static final int TYPE_URL = 1;

    public int type;
    public String text;
    public String data;
    public int count;
    public boolean complex;

    /**
     * A link counts only when it has both a type and a target, so type 1 with null data is still
     * not valid.
     */
    public boolean isValid() {
        return type != TYPE_NONE && data != null;
    }

    public boolean isSingle() {
        return count == 1;
    }

    public boolean isResultComplex() {
        return complex;
    }
}
