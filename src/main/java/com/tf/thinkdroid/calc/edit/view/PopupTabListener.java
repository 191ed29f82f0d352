/*
 * Listens to popup and tab events for the calc editor and ignores every popup state change. When
 * the tab action changes, it dispatches command 4 to the activity's controller. Command 1 goes
 * first when the second argument is 2.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.os.Bundle;

import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.spopup.v2.PopupStateListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.TabActionListener2;

public final class PopupTabListener
    implements PopupStateListener, TabActionListener2
{

    public final void onGuideButtonChanged(int popupId, boolean enabled)
    {
    }

    public final void onPopupDocked(int i)
    {
    }

    public final void onPopupHidden(int i)
    {
    }

    public final void onPopupShown(int i)
    {
    }

    public final void onPopupUndocked(int i)
    {
    }

    public final void onTabActionChanged(int i, int j)
    {
        // Command 1 goes out first and only for value 2; command 4 follows on every change.
        // Neither carries a Bundle.
        if(j == 2)
            activity.getController().dispatch(1,(Bundle)null);
        activity.getController().dispatch(4,(Bundle)null);
    }

    public final void onTabActionContentChanged(int i, int j)
    {
    }

    public int tabAction;
    private CalcEditorActivity activity;
    @SuppressWarnings("unused")
	private SPopupManager popup;

    public PopupTabListener(CalcEditorActivity calceditoractivity, SPopupManager spopupmanager)
    {
        activity = calceditoractivity;
        popup = spopupmanager;
    }
}
