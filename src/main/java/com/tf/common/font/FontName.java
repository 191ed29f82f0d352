package com.tf.common.font;

/** The family and subfamily ("Bold") names that a font file gives for one language. */
public class FontName {

    public String family;
    public String subfamily;
}
