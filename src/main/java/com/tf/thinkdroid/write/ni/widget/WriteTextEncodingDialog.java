/*
 * Lets the user pick the character encoding of a binary text input, or skips the choice when
 * detection is certain. show feeds the start of the input to EncodingDetector and, on a first turn
 * with a supported result at confidence 100, calls the callback at once without any dialog.
 * Otherwise it lists the installed charsets that have a localized display name, puts the detected
 * or locale-default one first, and previews the first 200 bytes decoded in the selected charset.
 * The two buttons report the selection with always set to true or false, and Back reports a null
 * encoding.
 */
package com.tf.thinkdroid.write.ni.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class WriteTextEncodingDialog {

    /**
     * Receives the chosen encoding name; always is true only from the "always" button, and the
     * encoding is null when the dialog is left with Back.
     */
    public interface Callback {

        public void open(String encoding, boolean always);

    }

    private final static boolean DEBUG = false;

    private final static String TAG = "WriteTextEncodingDialog";

    /**
     * Same as the four-argument show with firstTurn true, so a confidently detected encoding opens
     * without asking.
     */
    public static void show(final Context context, RoBinary textIn, final Callback callback) {
        show(context, textIn, true, callback);
    }

    /**
     * Passing firstTurn as false forces the dialog even when detection is certain.
     */
    public static void show(final Context context, RoBinary textIn, boolean firstTurn,
            final Callback callback) {
        // Keys are lowercased charset names so they can be matched against Charset.name() without
        // regard to case; if the bundle fails to load the map stays empty, no charset gets display
        // text and the spinner list ends up empty.
        Map<String, String> encodingLanguageMap = new HashMap<String, String>();
        try {
            LocalizedResources encodingResources = LocalizedResources.getBundle(
                    "com.tf.common.i18n.resources.Charset", Locale.getDefault(),
                    WriteTextEncodingDialog.class.getClassLoader());
            for (Enumeration<String> e = encodingResources.getKeys(); e.hasMoreElements();) {
                String encoding = e.nextElement();
                String dialogText = encodingResources.getString(encoding);
                encodingLanguageMap.put(encoding.toLowerCase(), dialogText);
            }
        } catch (Exception e) {
            TFLog.error(TFLog.Category.COMMON, "", e);
        }

        // Only the first 500 bytes are examined for larger inputs; for example a 10,000-byte input
        // feeds bytes 0 to 499, while an input of exactly 500 bytes takes the stream path and is
        // read whole.
        int inSize = textIn.getSize();
        EncodingDetector encodingDetector = new EncodingDetector();
        if (500 < inSize) {
            encodingDetector.handleData(textIn.getBytes(0, 500));
        } else {
            InputStream in = textIn.createInputStream();
            try {
                encodingDetector.handleData(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // selected DetectedEncoding
        final DetectedEncoding maybe = encodingDetector.getDetectedEncoding();

        // Auto-opening needs all three conditions: a first turn, confidence exactly 100, and a
        // name this runtime supports; always is reported as false.
        if (firstTurn && maybe != null && maybe.confidence == 100
                && Charset.isSupported(maybe.encoding.getName())) {
            callback.open(maybe.encoding.getName(), false);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Collect Languages
            Collection<Charset> col = Charset.availableCharsets().values();
            final ArrayList<LanguageEncoding> list = new ArrayList<LanguageEncoding>();
            // Do we need to highlight the default encoding?
            String highlightedEncoding = (maybe != null && (maybe.confidence == 100)
                    && Charset.isSupported(maybe.encoding.getName())) ? maybe.encoding.getName()
                    : getDefaultEncodingByLocale(context.getResources().getConfiguration().locale);

            // Stays null when no listed charset matches the detected or locale-default name, in
            // which case the list is shown purely sorted.
            LanguageEncoding highlight = null;

            for (Charset charset : col) {
                Charset currentCharset = charset;
                String displayText = encodingLanguageMap.get(currentCharset.name().toLowerCase());
                LanguageEncoding lenc = null;
                if (displayText != null) {
                    lenc = new LanguageEncoding();
                    lenc.encoding = currentCharset.name();
                    lenc.displayText = displayText;
                }
                if (lenc != null) {
                    // A charset matches when its lowercased name is a substring of the highlighted
                    // name, so "utf-8" matches "UTF-8"; a matching entry is held back from the
                    // list so it can be placed first, and a later match replaces an earlier one.
                    if (highlightedEncoding.toLowerCase()
                            .contains(currentCharset.name().toLowerCase())) {
                        highlight = lenc;
                    } else {
                        list.add(lenc);
                    }
                }
            }

            // Sorting relies on LanguageEncoding's own ordering; the highlighted entry is inserted
            // at index 0 afterwards so it stays first and is what the spinner shows initially.
            Collections.sort(list);
            if (highlight != null) {
                list.add(0, highlight);
            }

            // The dialog that is composed of list and preview TextView

            // Root view
            LinearLayout root = new LinearLayout(context);
            root.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root.setOrientation(LinearLayout.VERTICAL);
            builder.setView(root);

            final Spinner languageSpinner = new Spinner(context);
            languageSpinner.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final ArrayAdapter<LanguageEncoding> languageAdapter = new ArrayAdapter<LanguageEncoding>(
                    context, android.R.layout.simple_spinner_item, list);
            languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            languageSpinner.setAdapter(languageAdapter);
            root.addView(languageSpinner);

            // Preview area
            ScrollView preview = new ScrollView(context);
            preview.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, context.getResources()
                            .getDimensionPixelSize(R.dimen.textencodingdialog_scroll_height)));
            final TextView text = new TextView(context);
            text.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Converts 16 dp to pixels for the current screen, for example 32 pixels at a density
            // of 2.0.
            int PadPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            text.setPadding(PadPx, PadPx, PadPx, PadPx);
            text.setLineSpacing(6.0f, 1);
            preview.addView(text);
            root.addView(preview);

            // Divider
            TextView divider = new TextView(context);
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    2));
            divider.setPadding(5, 5, 5, 5);
            divider.setBackgroundColor(0x77888888);
            root.addView(divider);

            // The preview decodes at most the first 200 bytes, fetched once here and reused for
            // every selection.
            final byte[] bytes = textIn.getBytes(0, Math.min(200, textIn.getSize()));

            languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // position indexes the same list the adapter was built from; an unsupported name
                // or an empty decoding leaves message null, which clears the preview text.
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String encoding = list.get(position).encoding;
                    String message = null;
                    try {
                        String s = new String(bytes, encoding);
                        if (s != null && s.length() > 0) {
                            message = s;
                        }
                    } catch (UnsupportedEncodingException e) {
                    }
                    text.setText(message);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

            // Decide Listeners
            builder.setNeutralButton(R.string.encoding_always, new DialogInterface.OnClickListener() {
                        // The fullscreen exit is posted 500 ms later, so it runs after the
                        // callback below has been invoked; it only happens when the stored
                        // preference flag is true and the context is an ActionFrameWorkActivity.
                        public void onClick(DialogInterface dialog, int which) {
                            if (context != null && context instanceof ActionFrameWorkActivity) {
                                ((ActionFrameWorkActivity) context).getWindow().getDecorView()
                                .postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (context.getSharedPreferences(
                                                "dropbox_balloon_preference",
                                                Context.MODE_PRIVATE)
                                                .getBoolean(
                                                        "is_show_dropbox_balloon",
                                                        false)) {
                                            ((ActionFrameWorkActivity) context).fullScreener.exitFullScreen();
                                        }

                                    }

                                }, 500);
                            }
                            // always is true here, unlike the "once" button.
                            callback.open(list.get(languageSpinner.getSelectedItemPosition()).encoding, true);
                        }
                    });
            builder.setPositiveButton(R.string.encoding_once, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    if (context != null && context instanceof ActionFrameWorkActivity) {
                        ((ActionFrameWorkActivity) context).getWindow().getDecorView()
                        .postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (context.getSharedPreferences(
                                        "dropbox_balloon_preference",
                                        Context.MODE_PRIVATE)
                                        .getBoolean(
                                                "is_show_dropbox_balloon",
                                                false)) {
                                    ((ActionFrameWorkActivity) context).fullScreener.exitFullScreen();
                                }

                            }

                        }, 500);
                    }

                    // Same lookup as the "always" button, but the choice is reported for this open
                    // only.
                    callback.open(list.get(languageSpinner.getSelectedItemPosition()).encoding, false);
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Reacting only to ACTION_DOWN keeps the callback from firing a second
                            // time on key release, and returning true consumes Back so the
                            // dialog's default cancel does not also run.
                            if (keyCode == KeyEvent.KEYCODE_BACK
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                dialog.dismiss();
                                callback.open(null, false);
                                return true;
                            }
                            return false;
                        }
                    });

            builder.setTitle(context.getString(R.string.text_encoding));
            AlertDialog dialog = builder.create();
            // Outside touches cannot dismiss the dialog, so the buttons and Back are the ways out,
            // and each of them reports to the callback.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Chooses by language code only, ignoring country: any Chinese locale gives GBK, Korean gives
     * EUC-KR, Japanese gives EUC-JP, any English locale (Locale.US's language is "en") gives
     * UTF-8, and every other language falls back to the platform default charset.
     */
    public static String getDefaultEncodingByLocale(Locale locale) {
        // Default encoding
        String encoding = Charset.defaultCharset().name();
        // Handle locale
        String language = locale.getLanguage();
        if (language.equals(Locale.CHINA.getLanguage())) {
            encoding = "GBK";
        } else if (language.equals(Locale.KOREA.getLanguage())) {
            encoding = "EUC-KR";
        } else if (language.equals(Locale.JAPAN.getLanguage())) {
            encoding = "EUC-JP";
        } else if (language.equals(Locale.US.getLanguage())) {
            encoding = "UTF-8";
        }
        return encoding;
    }

    /**
     * Never instantiated; all behaviour is in the static methods.
     */
    private WriteTextEncodingDialog() {
    }

}
