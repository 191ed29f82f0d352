package com.fendavio.office.activity;

import com.estrong.office.document.editor.global.R;

/**
 * One property row. Its text comes from a string resource, or from label when labelRes is -1.
 */
final class PropertyEntry {
    int labelRes = R.string.size;
    String label = null;
    Object value;

    public PropertyEntry(int labelRes, Object value) {
        this.labelRes = labelRes;
        this.value = value;
    }

    /**
     * Use only property keys that are not listed in the Strings.xml resource.
     */
    public PropertyEntry(String label, Object value) {
        // -1 marks that the literal label supplies the text.
        this.labelRes = -1;
        this.label = label;
        this.value = value;
    }
}
