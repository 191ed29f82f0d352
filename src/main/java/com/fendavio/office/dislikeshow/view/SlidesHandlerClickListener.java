/*
 * Switches the drawer flag from the handle button based on the drawer's current visibility. GONE
 * sets hasDrawer to true and any other visibility sets it to false. The handle's arrow and
 * accessibility text are changed to match the orientation and text direction. The slide show is
 * then marked inactive and closed if the state manager is in mode two.
 */
package com.fendavio.office.dislikeshow.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;

/**
 * Slide 'Drawer'를 open/close 시킬 때 호출되는 Listener
 * 
 */
public final class SlidesHandlerClickListener implements View.OnClickListener  {
	
	final ShowEditorActivity activity;
	final ImageButton handlerButton;
	
	public SlidesHandlerClickListener(ShowEditorActivity activity, ImageButton handler){
		this.activity = activity;
		handlerButton = handler;
	}
	
	@Override
	public final void onClick(View v) {
		View drawer = activity.findViewById(R.id.show_drawer);
		// Without a drawer view the tap does nothing, and the slide show is not closed either.
		if(drawer != null){
			Resources resources = activity.getResources();
			int visibility = drawer.getVisibility();
			// The arrows match SlideLayoutHelper: an open drawer shows down in portrait, and in
			// landscape points left for left-to-right or right for right-to-left.
			if(visibility == View.GONE) {
				activity.hasDrawer = true;
				handlerButton.setContentDescription(resources.getString(R.string.show_talkback_slide_unfold));
				if(activity.isPortrait()) {
					handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_down);
				}else{
					if(!activity.isRightToLeft) {
						handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
					}else{
						handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
					}
				}
			}else{
				activity.hasDrawer = false;
				handlerButton.setContentDescription(resources.getString(R.string.show_talkback_slide_fold));
				if(activity.isPortrait()) {
					handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_up);
				}else{
					if(activity.isRightToLeft) {
						handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
					}else{
						handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
					}
				}
			}
			
			activity.setSlideShowActive(false);
			if(activity.getStateManager().isModeTwo()){
				activity.onSlideShowClosed();
			}
		}
	}
}
