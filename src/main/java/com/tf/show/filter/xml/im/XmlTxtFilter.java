package com.tf.show.filter.xml.im;

import com.tf.show.filter.TxtFilter;

/**
 * The text filter of .pptx, .potx and .ppsx files.
 */
public class XmlTxtFilter extends TxtFilter {
}
