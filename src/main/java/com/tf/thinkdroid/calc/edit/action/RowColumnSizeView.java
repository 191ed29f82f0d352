package com.tf.thinkdroid.calc.edit.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.R;

final class RowColumnSizeView extends FrameLayout {
    TextView titleView;
    TextView messageView;
    EditText inputView;
    
    public RowColumnSizeView(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout id passed here is taken from appcompat's R class, not from the app's own
		// resources.
		inflater.inflate(R.attr.activityChooserViewStyle, this, true);
		
		// These ids are looked up in the app's R, so the inflated layout has to contain them.
		titleView = (TextView) findViewById(com.estrong.office.document.editor.global.R.id.calc_row_column_size_title);
		messageView = (TextView) findViewById(com.estrong.office.document.editor.global.R.id.calc_row_column_size_message);
		inputView = (EditText) findViewById(com.estrong.office.document.editor.global.R.id.calc_row_column_size);
    }
}
