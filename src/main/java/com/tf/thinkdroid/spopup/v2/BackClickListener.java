/*
 * Turns a click on the back area into a back selection: each ItemSelectionListener registered on
 * the layout's content gets onItemSelected with index -1 and the common back action id.
 */
package com.tf.thinkdroid.spopup.v2;

import android.view.View;

import com.estrong.office.document.editor.global.R;

final class BackClickListener implements View.OnClickListener {
	final DepthContentLayout layout;

	BackClickListener(DepthContentLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if(layout.content.mListeners != null) {
			for(ComponentListener listener : layout.content.mListeners) {
				if(listener instanceof ItemSelectionListener) {
					((ItemSelectionListener)listener).onItemSelected(-1, R.id.common_action_back);
				}
			}
		}
	}
}
