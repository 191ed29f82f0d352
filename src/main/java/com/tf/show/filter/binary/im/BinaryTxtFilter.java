package com.tf.show.filter.binary.im;

import com.tf.show.filter.TxtFilter;

/**
 * The text filter of .ppt, .pot and .pps files.
 */
public class BinaryTxtFilter extends TxtFilter {
}
