package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The box that a shape's text is edited in, over the shape. */
public class CalcShapeEditTextView extends EditText {
	public CalcShapeEditTextView(Context context) {
		super(context);
	}

	public CalcShapeEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
