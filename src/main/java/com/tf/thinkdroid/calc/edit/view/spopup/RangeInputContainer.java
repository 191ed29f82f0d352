/*
 * A popup item for entering a numeric range: a minimum field and a maximum field with a separator
 * label between them. Its view is built lazily, so isLayouted stays false and getView returns null
 * until layout creates the horizontal row. After layout, both fields share one RangeFocusListener
 * and the row carries a RangeDetachListener. Those listeners read the package-private fields to
 * reach the context and the last focused field. The container holds no nested items, so
 * findContainerFor always returns null.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.ComponentStates;
import com.tf.thinkdroid.spopup.v2.container.ItemContainer;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;

public final class RangeInputContainer extends ItemContainer
    implements ListenableItem
{

    public RangeInputContainer(Context context)
    {
        this.context = context;
    }

    public ItemContainer findContainerFor(ActionItem actionitem)
    {
        return null;
    }

    /** The two fields keep their values whether the popup is docked or not. */
    @Override
    public void onComponenetStateChanged(ComponentStates state, Object... params)
    {
    }

    public View getView()
    {
        return container;
    }

    public boolean isLayouted()
    {
        return container != null;
    }

    /**
     * Each call builds a fresh row and fresh fields, replacing any earlier ones along with their
     * text.
     */
    public void layout()
    {
        container = new LinearLayout(context);
        container.setOrientation(0);
        // -1 is MATCH_PARENT, so the row fills its parent in both directions.
        container.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        // The text size, applied in sp (unit 2 in setTextSize), and the color come from resources
        // and are shared by both fields and the separator.
        int i = context.getResources().getInteger(R.integer.calc_spopup_text_size);
        int j = context.getResources().getColor(com.estrong.office.document.editor.global.R.color.textsub_text_color);
        minField = new EditText(context);
        minField.setTextSize(2, i);
        minField.setTextColor(j);
        // A private IME option asking the keyboard to open in numeric mode.
        minField.setPrivateImeOptions("defaultInputmode=numeric");
        minField.setSingleLine(true);
        // Both fields use MATCH_PARENT width with weight 1, so they end up equal in width; for a
        // row of width P and separator width S, each gets (P - S) / 2.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams.weight = 1.0F;
        container.addView(minField, layoutparams);
        separator = new TextView(context);
        separator.setTextSize(2, i);
        separator.setTextColor(j);
        separator.setText(" & ");
        // -2 is WRAP_CONTENT, so the separator takes only its text's size.
        container.addView(separator, new android.widget.LinearLayout.LayoutParams(-2, -2));
        maxField = new EditText(context);
        maxField.setTextSize(2, i);
        maxField.setTextColor(j);
        maxField.setPrivateImeOptions("defaultInputmode=numeric");
        maxField.setSingleLine(true);
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams2.weight = 1.0F;
        container.addView(maxField, layoutparams2);
        container.addOnAttachStateChangeListener(new RangeDetachListener(this));
        RangeFocusListener rangefocuslistener = new RangeFocusListener(this);
        minField.setOnFocusChangeListener(rangefocuslistener);
        maxField.setOnFocusChangeListener(rangefocuslistener);
    }

    EditText minField;
    EditText maxField;
    /**
     * The last field to gain focus, or null until either field has been focused.
     */
    View focusedView;
    Context context;
    private LinearLayout container;
    private TextView separator;
}
