/*
 * Inflates the row and column size layout into this frame and keeps its title text, message text
 * and number input, so the dialog code can fill and read them; those child ids must exist in that
 * layout for the fields to be non-null.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

final class RowColumnSizeView extends FrameLayout {
    TextView titleView;
    TextView messageView;
    EditText inputView;
    
    public RowColumnSizeView(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.calc_row_column_size, this, true);
		
		titleView = (TextView) findViewById(R.id.calc_row_column_size_title);
		messageView = (TextView) findViewById(R.id.calc_row_column_size_message);
		inputView = (EditText) findViewById(R.id.calc_row_column_size);
    }
}
