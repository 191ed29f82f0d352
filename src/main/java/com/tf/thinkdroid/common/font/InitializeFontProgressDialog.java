/*
 * A borderless dialog fragment that shows the font-initialization layout, swallows Back releases
 * and unknown key codes while it is up, and starts an InitializeFontTask as soon as it is created.
 * The task reads hostActivity and callback from this fragment when it completes, so whoever
 * creates the fragment must fill them in before then.
 */
package com.tf.thinkdroid.common.font;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.estrong.office.document.editor.global.R;

public class InitializeFontProgressDialog extends DialogFragment {
	private InitializeFontTask task;

	public InitializeFontProgressDialog() {
		
	}
	
	private String label = null;
	Activity hostActivity;
	InitializeFontCallback callback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.initialize_font, null, true);
		getDialog().setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back 버튼이 눌렸을 때 처리 안함
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
					return true;
				}

				// 조합 중인 한글이 있는 경우, 해당 key이벤트 무시
				if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
					return true;
				}
				return false;
			}
		});
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// A new task is started on each fragment creation; its background work calls getActivity,
		// so the fragment must be attached by then.
		task = new InitializeFontTask(this);
		task.execute();
	}
}
