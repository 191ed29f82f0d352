/*
 * Shows a full-screen ScribblePad already in drawing mode and, when the user taps OK, returns the
 * finished strokes as path text and closes.
 */
package com.tf.thinkdroid.scribblepad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The scribble pad that editors start to insert a drawn shape (action
 * com.tf.intent.action.INSERT_SHAPE): the user draws, and OK returns the strokes as path text in
 * the "shapes" extra, in screen pixels.
 */
public class ScribblePadActivity extends Activity {

	private static final int MENU_DONE = 1;

	ScribblePad pad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pad = new ScribblePad(this);
		// Drawing mode is on before the pad is shown, so the first touch draws.
		pad.setDrawingMode(true);
		setContentView(pad);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_DONE, 0, android.R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != MENU_DONE) {
			return super.onOptionsItemSelected(item);
		}
		Intent result = new Intent();
		// A ratio of 1 writes the coordinates in pad pixels, unscaled.
		result.putExtra("shapes", pad.writeShapes(1f));
		// With no finished strokes the result is RESULT_CANCELED, though the intent still carries
		// the extra.
		setResult(pad.shapes.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
		finish();
		return true;
	}
}
