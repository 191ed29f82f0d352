package com.tf.thinkdroid.calc.edit.action;

/**
 *  A protection option with its label, flag and checked state.
 */
final class ProtectionOption {
    public String label = "";
    public boolean checked = false;
    int flag;
    public ProtectionOption(String label, int flag, boolean checked) {
        this.label = label;
        this.checked = checked;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return label;
    }
}
