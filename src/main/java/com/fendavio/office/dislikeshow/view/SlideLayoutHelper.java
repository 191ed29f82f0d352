/*
 * Places the slide area, the slide drawer, its handle button and the quick-button strip for the
 * current orientation, drawer state and text direction. Fresh params are built for the slide area,
 * the drawer and the handle, while the params of the scroller, quick container, quick buttons and
 * dividers are edited in place. In portrait the drawer is a full-width strip at the bottom with
 * the quick buttons stacked at one side. In landscape it is a full-height column at the side with
 * the quick buttons in a row along its bottom.
 */
package com.fendavio.office.dislikeshow.view;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;

/**
 * Layout 관련 작업을 도와줌
 * 
 *
 */
public final class SlideLayoutHelper {
	
	/**
	 * Slide의 위치와 각 버튼들의 위치를 잡아준다.
	 */
	public static void arrangeViews(ShowEditorActivity activity){
		// Decides whether the slide area is anchored beside the drawer and which arrow the handle
		// shows.
		boolean hasDrawer = activity.hasDrawer;
		
		FrameLayout slideLayout = (FrameLayout) activity.findViewById(R.id.show_ui_slide);
		FrameLayout drawerLayout = (FrameLayout) activity.findViewById(R.id.show_drawer);
		ImageButton handlerButton = (ImageButton) activity.findViewById(R.id.show_slides_handler_button);
		FrameLayout scrollerLayout = (FrameLayout) activity.findViewById(R.id.show_ui_scroller_layout_view);
		LinearLayout quickContainer = (LinearLayout) activity.findViewById(R.id.show_ui_quick_button_view);
		ImageButton btnInsertSlide = (ImageButton) activity.findViewById(R.id.show_insert_slide_button);
		ImageButton btnLayout = (ImageButton) activity.findViewById(R.id.show_layout_slide_button);
		View dividerQuickButtons = activity.findViewById(R.id.show_ui_quick_button_divider_view);
		View dividerDrawer = activity.findViewById(R.id.show_ui_drawer_divider_view);
		
		// New params on each call mean rules added on an earlier call do not carry over; with the
		// drawer closed the slide area simply fills its parent.
		RelativeLayout.LayoutParams slideLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// These params are changed in place, and only the two quick buttons' params are set back
		// at the end; scroller, container and divider changes show up on the next layout pass.
		FrameLayout.LayoutParams scrollerLayoutParams = (FrameLayout.LayoutParams) scrollerLayout.getLayoutParams();
		FrameLayout.LayoutParams quickContainerParams = (FrameLayout.LayoutParams) quickContainer.getLayoutParams();
		LinearLayout.LayoutParams btnInsertSlideParams = (LinearLayout.LayoutParams) btnInsertSlide.getLayoutParams();
		LinearLayout.LayoutParams btnLayoutParams = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
		LinearLayout.LayoutParams quickDividerParams = (LinearLayout.LayoutParams) dividerQuickButtons.getLayoutParams();
		FrameLayout.LayoutParams drawerDividerParams = (FrameLayout.LayoutParams) dividerDrawer.getLayoutParams();
		
		RelativeLayout.LayoutParams drawerParams;
		FrameLayout.LayoutParams handleParams;
		Resources res = activity.getResources();
		
		final int PREV_W = (int)res.getDimension(R.dimen.show_slides_preview_layout_width); 
		final int PREV_H = (int)res.getDimension(R.dimen.show_slides_preview_layout_height_port);
		final int BTN_HANDLE_W = (int)res.getDimension(R.dimen.show_slides_handler_button_width_new);
		final int BTN_HANDLE_H = (int)res.getDimension(R.dimen.show_slides_handler_button_height_new);
		// Outside normal mode and mode one both sizes stay 0. This gives the quick container zero
		// width or height and drops the scroller margin kept for it.
		int quickBtnH = 0;
		int quickBtnW = 0;
		
		ShowBaseMode stateController = activity.getStateManager();
		if(stateController.isNormalMode() || stateController.isModeOne()){
			if (activity.isPortrait()) {
				quickBtnW = (int)res.getDimension(R.dimen.show_slides_preview_quick_button_layout_width_port);
			} else {
				quickBtnH = (int)res.getDimension(R.dimen.show_slides_preview_quick_button_layout_height);
			}
			quickContainer.setVisibility(View.VISIBLE);
		}
		
		// set scroller position
		if (activity.isPortrait()) {
			// PREV_W = MATCH_PARENT.
			drawerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, PREV_H);
			// Portrait: the scroller spans the full width at preview height, and its right margin
			// leaves room for the vertical quick-button column.
			scrollerLayoutParams.width = LayoutParams.MATCH_PARENT;
			scrollerLayoutParams.height= PREV_H;
			scrollerLayoutParams.leftMargin = 0;
			scrollerLayoutParams.topMargin = 0;
			scrollerLayoutParams.rightMargin = quickBtnW;
			scrollerLayoutParams.bottomMargin = 0;
			
			if (hasDrawer) {
				if (activity.isRightToLeft) {
					PreviewSlideView slidesview = (PreviewSlideView) activity.findViewById(R.id.show_ui_slidesview);
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slidesview.getLayoutParams();
					slidesview.setLayoutParams(layoutParams);
					// Right-to-left moves the quick-button gap to the left side, matching the
					// container's LEFT gravity set below.
					scrollerLayoutParams.leftMargin = quickBtnW;
					scrollerLayoutParams.rightMargin = 0;
				}
				// With the drawer open, the slide area is laid out above the drawer, which is
				// pinned to the bottom of the parent.
				slideLayoutParams.addRule(RelativeLayout.ABOVE, drawerLayout.getId());
				drawerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_down);
				handlerButton.setContentDescription(res.getString(R.string.show_talkback_slide_unfold));
			} else {
				handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_up);
				handlerButton.setContentDescription(res.getString(R.string.show_talkback_slide_fold));
			}
			handlerButton.setBackgroundResource(R.drawable.show_icon_slides_handler_portrait_background);
			
			// The width and height are passed in the reverse order of the landscape handle, which
			// uses the same two dimensions as width and height.
			handleParams = new FrameLayout.LayoutParams(BTN_HANDLE_H, BTN_HANDLE_W, Gravity.BOTTOM | Gravity.LEFT);
			
			// Quick button의 Position 설정
			quickContainerParams.width = quickBtnW;
			quickContainerParams.height = PREV_H;
			if (activity.isRightToLeft) {
				quickContainerParams.gravity = Gravity.LEFT;
			} else {
				quickContainerParams.gravity = Gravity.RIGHT;
			}
			quickContainer.setOrientation(LinearLayout.VERTICAL);
			
			// quick button icon position
			btnInsertSlideParams.width  = quickBtnW;
			// Each button takes the full column width and a fixed portrait height with weight 0,
			// so the two stack at their own size instead of sharing space.
			btnInsertSlideParams.height = (int)res.getDimension(R.dimen.show_slides_preview_quick_button_layout_height_port);
			btnInsertSlideParams.weight = 0f;
			btnInsertSlideParams.leftMargin = 0;
			// leftMargin was just set to 0, so these chained assignments zero every margin; the
			// spacing between the buttons comes only from the divider's margins.
			btnInsertSlideParams.topMargin = btnInsertSlideParams.leftMargin;
			btnInsertSlideParams.rightMargin = btnInsertSlideParams.leftMargin;
			btnInsertSlideParams.bottomMargin = 0;
			
			btnLayoutParams.width  = btnInsertSlideParams.width;
			btnLayoutParams.height = btnInsertSlideParams.height;
			btnLayoutParams.weight = 0f;
			btnLayoutParams.leftMargin = btnInsertSlideParams.leftMargin;
			btnLayoutParams.topMargin  = 0;
			btnLayoutParams.rightMargin  = btnInsertSlideParams.leftMargin;
			btnLayoutParams.bottomMargin = btnInsertSlideParams.leftMargin;
			
			// divider position
			quickDividerParams.width = (int)res.getDimension(R.dimen.show_slides_preview_quick_btn_divider_width_port);
			quickDividerParams.height = (int)res.getDimension(R.dimen.show_slides_preview_quick_btn_divider_height_port);
			quickDividerParams.leftMargin = 0;
			quickDividerParams.topMargin = (int)res.getDimension(R.dimen.show_slides_preview_quick_btn_divider_margin_land);
			quickDividerParams.rightMargin = 0;
			quickDividerParams.bottomMargin = quickDividerParams.topMargin;
			
			// The drawer divider runs across the top of the drawer at full width, as thick as the
			// quick divider is tall.
			drawerDividerParams.width = LayoutParams.MATCH_PARENT;
			drawerDividerParams.height = quickDividerParams.height;
			drawerDividerParams.gravity = Gravity.TOP;

		} else {
			// Landscape: the drawer and scroller form a column of preview width at full height,
			// and the bottom margin leaves room for the horizontal quick-button row.
			drawerParams = new RelativeLayout.LayoutParams(PREV_W, LayoutParams.MATCH_PARENT);
			scrollerLayoutParams.width = PREV_W;
			scrollerLayoutParams.height = LayoutParams.MATCH_PARENT;
			scrollerLayoutParams.leftMargin = 0;
			scrollerLayoutParams.topMargin = 0;
			scrollerLayoutParams.rightMargin = 0;
			scrollerLayoutParams.bottomMargin = quickBtnH;
			
			// The handle sits at the bottom-left by default; right-to-left moves it to the
			// vertical middle of the right edge, with the drawer open or closed.
			int drawerPos = Gravity.BOTTOM | Gravity.LEFT;
			if (hasDrawer) {
				// Left-to-right pins the drawer to the left with the slide area to its right;
				// right-to-left mirrors both rules.
				int pos = RelativeLayout.RIGHT_OF;
				int locationRule = RelativeLayout.ALIGN_PARENT_LEFT; 
				
				// An open drawer shows the arrow toward its pinned edge and a closed one the
				// opposite arrow, the same pairs SlidesHandlerClickListener sets.
				if (activity.isRightToLeft) {
					drawerPos = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
					pos = RelativeLayout.LEFT_OF;
					locationRule = RelativeLayout.ALIGN_PARENT_RIGHT;
					handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
				} else {
					handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
				}
				
				slideLayoutParams.addRule(pos, drawerLayout.getId());
				drawerParams.addRule(locationRule);
			} else {
				if (activity.isRightToLeft) {
					drawerPos = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
					handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_left);
				} else {
					handlerButton.setImageResource(R.drawable.btn_slide_preview_handler_arrow_right);
				}
				
			}
			
			handlerButton.setBackgroundResource(R.drawable.show_icon_slides_handler_background);
			handleParams = new FrameLayout.LayoutParams(BTN_HANDLE_W, BTN_HANDLE_H,drawerPos);
			// Only the landscape handle gets a bottom margin.
			handleParams.bottomMargin = (int)res.getDimension(R.dimen.show_slides_handler_button_margin_bottom);
			
			// Quick button의 Position 설정
			quickContainerParams.width = LayoutParams.MATCH_PARENT;
			quickContainerParams.height = quickBtnH;
			quickContainerParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
			quickContainer.setOrientation(LinearLayout.HORIZONTAL);
			
			// quick button icon position
			btnInsertSlideParams.width  = 0;
			btnInsertSlideParams.height =  LayoutParams.MATCH_PARENT;
			// Width 0 with weight 1 on both buttons splits the row equally between them.
			btnInsertSlideParams.weight = 1.0f;
			// The edge margin goes on the outer side of each button: left-to-right gives
			// insert-slide a left margin and the layout button an equal right margin, and
			// right-to-left mirrors this.
			if (activity.isRightToLeft) {
				btnInsertSlideParams.leftMargin = 0;
				btnInsertSlideParams.rightMargin  = (int)res.getDimension(R.dimen.show_slides_preview_quick_button_margin_left);
				btnLayoutParams.leftMargin = btnInsertSlideParams.rightMargin;
				btnLayoutParams.rightMargin = 0;
			} else {
				btnInsertSlideParams.leftMargin = (int)res.getDimension(R.dimen.show_slides_preview_quick_button_margin_left);
				btnInsertSlideParams.rightMargin = 0;
				btnLayoutParams.leftMargin = 0;
				btnLayoutParams.rightMargin  = btnInsertSlideParams.leftMargin;
			}

			btnInsertSlideParams.topMargin = (int)res.getDimension(R.dimen.show_slides_preview_quick_button_margin_top);
			btnInsertSlideParams.bottomMargin = (int)res.getDimension(R.dimen.show_slides_preview_quick_button_margin_bottom);

			btnLayoutParams.width = 0;
			btnLayoutParams.height =  LayoutParams.MATCH_PARENT;
			btnLayoutParams.weight = 1.0f;
			btnLayoutParams.topMargin  = btnInsertSlideParams.topMargin;
			btnLayoutParams.bottomMargin = btnInsertSlideParams.bottomMargin;

			// divider position
			quickDividerParams.width = (int)res.getDimension(R.dimen.show_slides_preview_quick_btn_divider_width);
			quickDividerParams.height = (int)res.getDimension(R.dimen.show_slides_preview_quick_btn_divider_height);
			quickDividerParams.leftMargin = (int)res.getDimension(R.dimen.show_slides_preview_quick_btn_divider_margin_land);
			quickDividerParams.topMargin = 0;
			quickDividerParams.rightMargin = quickDividerParams.leftMargin;
			quickDividerParams.bottomMargin = 0;
			
			// The drawer divider is a full-height line on the drawer's right edge, as wide as the
			// quick divider.
			drawerDividerParams.width = quickDividerParams.width;
			drawerDividerParams.height = LayoutParams.MATCH_PARENT;
			drawerDividerParams.gravity = Gravity.RIGHT;

		}

		slideLayout.setLayoutParams(slideLayoutParams);
		drawerLayout.setLayoutParams(drawerParams);
		handlerButton.setLayoutParams(handleParams);
		btnInsertSlide.setLayoutParams(btnInsertSlideParams);
		btnLayout.setLayoutParams(btnLayoutParams);
	}
	
}
