/*
 * Shows the license agreement from the raw "eula" resource in a text view and returns the user's
 * choice. Accept and Decline both finish with RESULT_OK and put the boolean extra eula_accepted
 * into the launching intent, true only for Accept. Callers must therefore read the extra rather
 * than the result code.
 */
package com.fendavio.office.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import com.tf.thinkdroid.common.app.LordedorActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class EULAActivity extends LordedorActivity implements View.OnClickListener
{

	private TextView eulaView;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActionBar bar = getActionBar();

		if (bar != null)
		{
			bar.setDisplayShowHomeEnabled(true);
		}
		setContentView(R.layout.eula);

		Button button = (Button) findViewById(com.estrong.office.document.editor.global.R.id.accept);
		button.setOnClickListener(this);
		button = (Button) findViewById(com.estrong.office.document.editor.global.R.id.decline);
		button.setOnClickListener(this);

		eulaView = (TextView) findViewById(com.estrong.office.document.editor.global.R.id.eula_content);

		String eula = readEulaText();
		eulaView.setText(eula);

	}


	/**
	 * Reads the whole raw resource as UTF-8 text in 4096-character chunks and returns it. On an
	 * I/O error it keeps the text read so far, and the reader is closed in every case.
	 */
	private String readEulaText()
	{

		StringBuffer eulaText = new StringBuffer();
		InputStream rawInputStream = getResources().openRawResource(R.raw.eula);
		BufferedInputStream bufferedInputStream = new BufferedInputStream(rawInputStream, 8192);
		InputStreamReader reader = null;

		try
		{
			reader = new InputStreamReader(bufferedInputStream, "UTF-8");
		}
		catch (UnsupportedEncodingException e2)
		{
			e2.printStackTrace();
			// UTF-8 support is required of every Java platform, so this default-charset fallback
			// is not normally reached.
			reader = new InputStreamReader(bufferedInputStream, Charset.defaultCharset());
		}

		char[] buffer = new char[4096];

		try
		{
			while (true)
			{
				int read = reader.read(buffer);

				if (read > 0)
				{
					eulaText.append(new String(buffer, 0, read));
				}
				else
				{
					break;
				}
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return eulaText.toString();
	}


	@Override
	public void onClick(View v)
	{
		// Any clicked view other than the two buttons leaves accepted false.
		boolean accepted = false;

		if (v.getId() == com.estrong.office.document.editor.global.R.id.accept)
		{
			accepted = true;
		}
		else if (v.getId() == com.estrong.office.document.editor.global.R.id.decline)
		{
			accepted = false;
		}

		// Reusing the launch intent sends its original extras back along with eula_accepted; a new
		// intent is made only when there is none.
		Intent resultIntent = getIntent();

		if (resultIntent == null)
			resultIntent = new Intent();

		resultIntent.putExtra("eula_accepted", accepted);
		setResult(RESULT_OK, resultIntent);
		finish();

	}
}
