/*
 * Picks a text encoding for a binary. If the detector is 100 percent confident and the charset is
 * supported, the callback gets it at once and no dialog is shown. Otherwise a dialog lists each
 * available charset that has a localized display name. The detected charset, or else the platform
 * default, comes first; the rest are sorted by display name. A preview decodes up to the first 200
 * bytes with the selected charset. OK reports the selection to the callback and Back calls
 * onCancel.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.base.TFLog;
import com.tf.common.i18n.DetectedEncoding;
import com.tf.common.i18n.EncodingDetector;
import com.tf.common.util.LocalizedResources;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TextEncodingDialog {
	public static void show(Context context, RoBinary roBinary, EncodingSelectionCallback callback) {

		// Keys are stored lowercased so the lookup against Charset.name() below ignores case. If
		// the bundle fails to load, the map stays empty, no charset gets a display name, and the
		// spinner list is empty.
		Map<String, String> charsets = new HashMap<String, String>();
		try {
			LocalizedResources localizedResources = LocalizedResources.getBundle("com.tf.common.i18n.resources.Charset", Locale.getDefault(), TextEncodingDialog.class.getClassLoader());
			
			for (Enumeration<String> e = localizedResources.getKeys(); e.hasMoreElements();) {
				String name = e.nextElement();
				String displayName = localizedResources.getString(name);
			
				charsets.put(name.toLowerCase(), displayName);
			}
		} catch (Exception exception) {
			TFLog.warn(TFLog.Category.COMMON, "", exception);
		}

		DetectedEncoding detectedEncoding = null;
		// An IOException leaves detectedEncoding null, so the dialog opens with the platform
		// default charset placed first.
		try {

			InputStream inputStream = roBinary.createInputStream();
			EncodingDetector detector = new EncodingDetector();
			detector.analyze(inputStream);
			detectedEncoding = detector.getResult();
			inputStream.close();
		
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only a confidence of exactly 100 skips the dialog; any lower value shows it, with the
		// detected charset listed first.
		if(detectedEncoding != null && detectedEncoding.confidence == 100 && Charset.isSupported(detectedEncoding.encoding.getName())) {
			callback.onEncodingSelected(detectedEncoding.encoding.getName());
			return;
		} else  {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			Collection<Charset> allCharsets = Charset.availableCharsets().values();

			ArrayList<CharsetItem> sortedCharsets = new ArrayList<CharsetItem>();
			
			String encoding = detectedEncoding != null && Charset.isSupported(detectedEncoding.encoding.getName()) ? detectedEncoding.encoding.getName() : Charset.defaultCharset().name();
			CharsetItem def = null;
			for (Charset charset : allCharsets) {
	
				String displayName = charsets.get(charset.name().toLowerCase());
				
				CharsetItem item = displayName != null ? new CharsetItem(charset.name(), displayName) : null;
				
				if(item != null) {
					// The matching item is kept out of the sort and inserted at index 0
					// afterwards, so it heads the list. If it has no display name, def stays null
					// and the list is purely sorted.
					if(charset.name().equalsIgnoreCase(encoding)) {
						def = item;
					} else {
						sortedCharsets.add(item);
					}
				}
			}
			Collections.sort(sortedCharsets);
			if(def != null) {
				sortedCharsets.add(0, def);
			}
	
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			layout.setOrientation(LinearLayout.VERTICAL);

			builder.setView(layout);

			Spinner charsetSpinner = new Spinner(context);
			
			charsetSpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	
			ArrayAdapter<CharsetItem> adapter = new ArrayAdapter<CharsetItem>(
					context,
					android.R.layout.simple_spinner_item,
					sortedCharsets);
			adapter.setDropDownViewResource(
					android.R.layout.simple_spinner_dropdown_item);
			charsetSpinner.setAdapter(adapter);
	
			layout.addView(charsetSpinner);
		
			ScrollView scroll = new ScrollView(context);
			scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, context.getResources().getDimensionPixelSize(R.dimen.textencodingdialog_scroll_height)));
			TextView view = new TextView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			view.setPadding(5, 5, 5, 5);
			scroll.addView(view);
			layout.addView(scroll);
			
			// At most 200 bytes are read; a 50-byte binary gives all 50 and a 10 KB one gives 200.
			byte[] bytes = roBinary.getBytes(0, Math.min(200, roBinary.getSize()));
			charsetSpinner.setOnItemSelectedListener(new EncodingPreviewListener(bytes, sortedCharsets, view));
	
			// The confirm listener indexes the same sortedCharsets list that backs the spinner
			// adapter, so the selected position maps to the shown item.
			builder.setPositiveButton(R.string.ok, new EncodingConfirmListener(callback, sortedCharsets, charsetSpinner));
			builder.setOnKeyListener(new EncodingCancelKeyListener(callback));
	
			builder.setTitle(context.getString(R.string.text_encoding));
			AlertDialog dialog = builder.create();
			// Outside touches do not close the dialog; Back is consumed by
			// EncodingCancelKeyListener, which reports onCancel to the callback.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	private TextEncodingDialog() {}
}
