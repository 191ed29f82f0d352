/*
 * Copies the current slide in two places: the system clipboard gets a ClipData built by
 * ShowClipboardHelper, and the inherited clipboard content holds the slide itself. The static
 * ShowUtils.clipboardType is then set to INTERNAL.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.ClipboardManager;
import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowClipboardHelper;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class CopySlideAction extends CopyAction
{
    public CopySlideAction(ShowEditorActivity activity, int actionId)
    {
    	super(activity, R.id.show_action_copy);
    }
    
	@Override
	public final void doIt(ActionExtras actExt) {
		// The system clipboard is written before the internal copy and the INTERNAL flag are set,
		// so all three are updated by the end of one call.
		ClipboardManager clipboard = (ClipboardManager) getShowActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ShowClipboardHelper.createClipData(getShowActivity()));
		
		setClipboardContent(getShowActivity().getCurrentSlide());
		ShowUtils.clipboardType = ShowUtils.TYPE_CLIPBOARD.INTERNAL;
	}
}
