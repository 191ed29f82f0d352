package com.fendavio.office.dislikeshow.spopup.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItem;

/**
 * The {@link SupportItem} for handling the spinner view is embedded. 
 *  The spinner view is responsible for switching transition direction. 
 *
 */
public final class SpinnerItem extends SupportItem {
    /** The spinner adapter */
    SpinnerAdapter spinnerAdapter;
    /** The spinner for resolving transition direction */
    Spinner spinner;
    /** The enabled state applied to the spinner */
    public boolean enabled = true;
    /** Whether the enabled state is still to be applied on the next layout */
    public boolean pendingEnable = true;

    public SpinnerItem(Context context, int id) {
        // The id argument is ignored; every instance registers under the slide transition
        // direction action id.
        super(context, R.id.show_action_slide_transition_direction);
    }

    /**
     * The spinner is created lazily, so calling this before the popup is laid out builds the view
     * tree early.
     */
    public final Spinner getSpinner() {
        if (spinner == null) {
            layout();
        }
        return spinner;
    }

    @Override
    public final Object getSelected() {
        // Before layout there is no spinner, so the selection reads as position 0.
        return Integer.valueOf(spinner != null ? spinner.getSelectedItemPosition() : 0);
    }

    @Override
    public final void layout() {
        // The base layout must run first, since it supplies the root layout the row is added to.
        super.layout();

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, // width
                (int) resources.getDimension(R.dimen.sp_sub_tabbar_height)));

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        spinner = new Spinner(mContext);
        linearLayout.addView(spinner, lParams);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
        // The enabled state is applied only once, on the first layout after it was set, so a later
        // rebuild keeps the spinner's default enabled state unless the flag is raised again.
        if (pendingEnable) {
            spinner.setEnabled(enabled);
            pendingEnable = false;
        }
        rootLayout.addView(linearLayout);
    }

    @Override
    public final void setSelected(Object obj) {
        // Before layout the position is only passed to the base item; a non-Integer value throws a
        // ClassCastException here.
        if (spinner != null && obj != null) {
            spinner.setSelection(((Integer) obj).intValue());
        }
        super.setSelected(obj);
    }
}
