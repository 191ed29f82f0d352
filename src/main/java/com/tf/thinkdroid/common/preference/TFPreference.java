/*
 * A Preference whose title and summary wrap over several lines instead of being cut to one.
 * onBindView lets the framework fill the row first and then relaxes the line limits on the
 * standard title and summary views.
 */
package com.tf.thinkdroid.common.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TFPreference extends Preference {
    public TFPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public TFPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TFPreference(final Context context) {
        super(context);
    }

    /**
     * Either view may be missing from a custom layout, so each lookup is null-checked and skipped
     * when absent. It is package-private and static so other preference classes in this package
     * can reuse it on their own rows.
     */
    static void makeTextsMultiline(final View view) {
        final TextView title = (TextView)view.findViewById(android.R.id.title);
        if (title != null) {
            title.setSingleLine(false);
        }

        final TextView summary = (TextView)view.findViewById(android.R.id.summary);
        if (summary != null) {
            summary.setSingleLine(false);
            // Lifts any line cap on the summary so a long description shows in full.
            summary.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    protected void onBindView(final View view) {
        // The parent call binds the text first, and the multiline change is applied to those bound
        // views afterward.
        super.onBindView(view);

        makeTextsMultiline(view);
    }
}
