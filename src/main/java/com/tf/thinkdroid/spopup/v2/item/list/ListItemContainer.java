/*
 * A FrameLayout for list entries that starts with the pressed/selected background;
 * setDefaultBackground restores that background and setSeletedBackground switches to the normal
 * one.
 */
package com.tf.thinkdroid.spopup.v2.item.list;

import android.content.Context;
import android.widget.FrameLayout;

import com.estrong.office.document.editor.global.R;

public class ListItemContainer extends FrameLayout {

    public ListItemContainer(Context context) {
        super(context);
        setBackgroundResource(R.drawable.sp_list_pressed_selected_bg);
    }

    public void setDefaultBackground() {
        setBackgroundResource(R.drawable.sp_list_pressed_selected_bg);
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void setSeletedBackground() {
        setBackgroundResource(R.drawable.sp_list_normal_bg);
    }
}
