/*
 * A plain Android view built from a context, with no drawing or input of its own.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.view.View;

/** The view that the viewer's menu controller keeps for its activity. */
public class CalcView extends View {

	public CalcView(Context context) {
		super(context);
	}
}
