package com.tf.cvcalc.doc;

/**
 * A form control (check box, list, button ...) that an autoshape of a sheet hosts under
 * CVAutoShape.FORM_CONTROL; the editor offers no shape menu on it. The loaders read no form
 * controls, so none is made yet.
 */
public class FormControl {
}
