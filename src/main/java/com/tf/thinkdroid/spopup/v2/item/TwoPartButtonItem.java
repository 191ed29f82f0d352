/*
 * Builds a split button: a left part with an icon that runs an action, and a right arrow part that
 * toggles selection and notifies selection listeners. The item type decides what a left click
 * sends. A color item sends mValue to the activity's color change. A grid item sends mValue
 * through the action performer. A list item sends an action based on mObject. For color items the
 * left part also stacks a color swatch under the icon. setChangeValue and setSelected(Object) fill
 * mValue or mObject, and the left click reads them. For color items both update the swatch, so
 * layout() must run first.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.ActionPerformer;
import com.tf.thinkdroid.common.util.FontUtils;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItemContract;
import com.tf.thinkdroid.spopup.v2.item.support.TriangleArrowDrawable;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

/**  2개의 버튼을 가지는 형태의 아이템<p/>
 *  [_ ][>] 이 형태<p/> */
public class TwoPartButtonItem extends ActionItem {

	/** value, Object */
	public Object mObject;

	/** value, int */
	public int mValue;
	
	/**
	 * Item type codes stored in mItemType; they choose what the left click sends and whether a
	 * color swatch is built.
	 */
	public static final int COLOR_ITEM = 1;
	public static final int GRID_ITEM = 2;
	public static final int LIST_ITEM = 3;
	/**
	 * Extra keys for the intent built on a left click.
	 */
	public static final String SELECTED_COLOR_ITEM = "color";
	public static final String SELECTED_GRID_ITEM = "selectedGridItem";
	public int mItemType;
	
	/**
	 * Shared by both parts; a long press shows the toast and consumes the event.
	 */
	private View.OnLongClickListener mLongClick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			showToast(v);
			return true;
		}
	};
	
	public LinearLayout mArrowContainer;

	/** [ - ] 형태의 버튼 */
	public ImageButton mIcon;
	/** 2개의 버튼을 담고 있는 레이아웃*/
	public LinearLayout mTwoPartContainerLayout;
	/** [ - ]형태의 버튼을 담고 있는 레이아웃 */
	public LinearLayout mLeftViewContainer;
	
	/**
	 * Created only for color items and null for other types.
	 */
	private ColorSwatchView colorView;

	private int mIconId;
	
	/**
	 * Package-visible so ColorSwatchView can read its sizes and border color through the owner.
	 */
	Resources mRes;
	private String mDescription;
	
	/** 생성자
	 *  @param context 컨텍스트
	 *   @param actionId 액션아이디
	 *   @param iconId 아이콘아이디
	 *   @param type 아이템타입 -> 색, 그리드, 리스트 일때 다르게 동작
	 *   */
	public TwoPartButtonItem(Context context, int actionId, int iconId, int type) {
		super(context, actionId);
		mRes = context.getResources();
		mIconId = iconId;
		mItemType = type;

	}

	
	/** 생성자
	 *   @param context 컨택스트
	 *   @param actionId 액션아이디
	 *   @param iconId 아이콘 아이디
	 *   @param type 아이템타입 -> 색, 그리드, 리스트 일때 다르게 동작
	 *   @param description 아이템에 대한 설명, 접근성 지원용
	 *   */
	public TwoPartButtonItem(Context context, int actionId, int iconId, int type, String description) {
		// The description goes to the base class and becomes the content description of both the
		// icon and the arrow.
		super(context, description, actionId);
		mRes = context.getResources();
		mIconId = iconId;
		mItemType = type;
		mDescription = description;
	}
	
	@Override
	public void layout() {
		mTwoPartContainerLayout = new LinearLayout(mContext);
		mTwoPartContainerLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTwoPartContainerLayout.setGravity(Gravity.CENTER_VERTICAL);
		mTwoPartContainerLayout.setBackgroundResource(SpopupResources.getGroupSelectedBg());

		int h = mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_height);
		// The row height comes from resources; these params are applied to the outer layout near
		// the end of layout().
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, h);

		// [_]부분 레이아웃
		mLeftViewContainer = new LinearLayout(mContext);
		mLeftViewContainer.setOrientation(LinearLayout.VERTICAL);
		mLeftViewContainer.setPadding(mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_side_padding), 0, 0,
				mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_bottom_padding));

		LayoutParams params3 = new LayoutParams(mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_width), LayoutParams.WRAP_CONTENT);
		mLeftViewContainer.setBackgroundResource(R.drawable.sp_partbutton_left_bg);
		mLeftViewContainer.setLayoutParams(params3);

		// [_] 이모양의 버튼
		mIcon = new ImageButton(mContext);
		mIcon.setContentDescription(mDescription);
		mIcon.setImageDrawable(mRes.getDrawable(mIconId));
		mIcon.setBackgroundResource(0);
		mIcon.setOnLongClickListener(mLongClick);
		
		mIcon.setOnClickListener(new OnClickListener() {

			@Override
			public final void onClick(View v) {
				// The highlight toggles: a second click on a selected icon clears both backgrounds
				// and the outer selection.
				if (mIcon.isSelected()) {
					// [_] 체크 해제
					mLeftViewContainer.setBackgroundResource(0);
					mArrowContainer.setBackgroundResource(0);
					mTwoPartContainerLayout.setSelected(false);
				}
				else {
					// [_]체크
					mLeftViewContainer.setBackgroundResource(R.drawable.sp_partbutton_left_bg);
					mArrowContainer.setBackgroundResource(0);
					mTwoPartContainerLayout.setSelected(true);
					mLeftViewContainer.setSelected(true);
					mArrowContainer.setSelected(false);
				}
				
				// The action below runs on every click, whether the click selected or cleared the
				// part.
				Intent intent = new Intent();
				// The color change is sent only when the context is an ActionFrameWorkActivity,
				// with -1 as its second argument.
				if (mItemType == COLOR_ITEM) {
					intent.putExtra(SELECTED_COLOR_ITEM, mValue);
					Activity activity = (Activity) mContext;
					if(activity != null && activity instanceof ActionFrameWorkActivity) {
						((ActionFrameWorkActivity) activity).changeColor(mActionId, -1, intent);
					}
				
				}
				else if (mItemType == GRID_ITEM) {
					intent.putExtra(SELECTED_GRID_ITEM, mValue);
					ActionFrameWorkActivity activity = (ActionFrameWorkActivity) mContext;
					ActionPerformer aP = activity.getActionPerformer();
					// With no action performer, the grid click only changes the highlight.
					if(aP != null)
						aP.performActionWithExtras((ActionFrameWorkActivity) mContext, getActionId(), intent);
				}
				else if (mItemType == LIST_ITEM) {
					if(mObject instanceof TextListItem){
						// A side-padded text item sends this item's action id with the display
						// form of its text as the font name; other list items send their own
						// action id with no data.
						if(((TextListItem) mObject).isSidePadded()){
							ActionItem.onAction(mContext, mActionId, FontUtils.toDisplayFontName(((TextListItem)mObject).getText()));
						}
						else{
							ActionItem.onAction(mContext, ((TextListItem)mObject).getActionId(), null);
						}
					}
					else if(mObject instanceof ListItem) {
						ActionItem.onAction(mContext, ((ListItem)mObject).getActionId(), null);
					}
				}
			}
		});

		// [ ▼ ]부분 레이아웃
		mArrowContainer = new LinearLayout(mContext);
		LayoutParams params2 = new LayoutParams(mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_right_button_width),
				LayoutParams.MATCH_PARENT);
		mArrowContainer.setLayoutParams(params2);
		mArrowContainer.setBackgroundResource(R.drawable.sp_partbutton_right_bg);

		View mVerticalArrow = new View(mContext);
		mVerticalArrow.setContentDescription(mDescription);
		mVerticalArrow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mVerticalArrow.setBackgroundDrawable(new TriangleArrowDrawable(mContext));

		mArrowContainer.setOnLongClickListener(mLongClick);
		mArrowContainer.setOnClickListener(new OnClickListener() {

			@Override
			public final void onClick(View v) {
				// Selecting the arrow marks the arrow part as selected and clears the left part.
				// Listeners are told only on select, with -1 and this item's id.
				if (mArrowContainer.isSelected()) {
					// [v] 체크 해제
					mArrowContainer.setBackgroundResource(0);
					mLeftViewContainer.setBackgroundResource(0);
					mTwoPartContainerLayout.setSelected(false);
				}
				else {
					// [v]체크
					mArrowContainer.setBackgroundResource(R.drawable.sp_partbutton_right_bg);
					mLeftViewContainer.setBackgroundResource(0);
					mTwoPartContainerLayout.setSelected(true);
					mArrowContainer.setSelected(true);
					mLeftViewContainer.setSelected(false);

					if(mListeners!=null){
						for(ComponentListener l : mListeners){
							if(l instanceof ItemSelectionListener){
								((ItemSelectionListener)l).onItemSelected(-1, mId);
							}
						}
					}
				}
			}
		});

		// Color items stack the icon over the swatch in the vertical left container; other types
		// only add a right margin to the row and use a fixed icon size.
		if (mItemType == COLOR_ITEM) {
			LayoutParams ip = new LayoutParams(LayoutParams.MATCH_PARENT, mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_color_button_height));
			
			mIcon.setPadding(0, mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_top_padding), 0, 0);
			mIcon.setLayoutParams(ip);
			
			colorView = new ColorSwatchView(this, mContext, Color.BLACK);
			
			mLeftViewContainer.addView(mIcon);
			mLeftViewContainer.addView(colorView);
			
			mTwoPartContainerLayout.addView(mLeftViewContainer);
			
		}
		else {
			params.rightMargin = mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_right_margin);
			mIcon.setLayoutParams(new LayoutParams(mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_width),
					mRes.getDimensionPixelSize(R.dimen.sp_twopartbutton_left_button_height)));
			mLeftViewContainer.addView(mIcon);
			mTwoPartContainerLayout.addView(mLeftViewContainer);
		}
		mArrowContainer.addView(mVerticalArrow);

		// The outer params are set here, after the right margin may have been added for non-color
		// items.
		mTwoPartContainerLayout.setLayoutParams(params);
		mTwoPartContainerLayout.addView(mArrowContainer);
		
		super.layout();
	}
	
	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.spopup.v2.item.ActionItem#getView()
	 */
	@Override
	public View getView() {
		return mTwoPartContainerLayout;
	}
	
	/**
	 * An Integer updates mValue, and for color items the swatch too; a SupportItemContract is
	 * stored in mObject; other values are ignored.
	 */
	public void setChangeValue(Object value) {
		if (value instanceof Integer) {
			mValue=(Integer)value;
			if(mItemType == COLOR_ITEM){
				colorView.setColor((Integer)value);
			}
		}
		else if(value instanceof SupportItemContract) {
			mObject = value;
		}
	}

	@Override
	public boolean isSelected() {
		// After layout, the selection state comes from the outer layout, which the click handlers
		// update.
		return mTwoPartContainerLayout != null ? mTwoPartContainerLayout.isSelected() : super.isSelected();
	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		if(mTwoPartContainerLayout != null)  mTwoPartContainerLayout.setEnabled(enable);
		if (mLeftViewContainer != null) {
			if (mLeftViewContainer.getChildCount() > 0) {
				// Child 0 of the left container is the icon, dimmed to 45% when disabled; the
				// swatch, if present, is dimmed the same way.
				View v = mLeftViewContainer.getChildAt(0);
				if (v != null) {
					if (enable) {
						v.setAlpha(1f);
					}
					else {
						v.setAlpha(0.45f);
					}
					v.setEnabled(enable);
				}
				if (colorView != null) {
					if (enable) {
						colorView.setAlpha(1f);
					}
					else {
						colorView.setAlpha(0.45f);
					}
					colorView.setEnabled(enable);
				}	
				
			}
			mArrowContainer.setEnabled(enable);
		}
		
		if (mArrowContainer != null) {
			if (mArrowContainer.getChildCount() > 0) {
				// Child 0 of the arrow container is the arrow view, dimmed the same way as the
				// icon.
				View v = mArrowContainer.getChildAt(0);
				if (v != null) {
					if (enable) {
						v.setAlpha(1f);
					}
					else {
						v.setAlpha(0.45f);
					}
					v.setEnabled(enable);
				}
			}
			mArrowContainer.setEnabled(enable);
		}
	}

	@Override
	public void setSelected(Object object) {
		super.setSelected(object);
		// Same routing as setChangeValue, but the base class also keeps the value and null returns
		// early.
		if (object == null)  return;
		
		if (object instanceof Integer) {
			mValue = (Integer) object;
			if(mItemType == COLOR_ITEM){
				colorView.setColor((Integer)object);
			}
		}
		else if(object instanceof SupportItemContract) {
			mObject = (SupportItemContract) object;
		}
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (mTwoPartContainerLayout != null) {
			// Whatever the flag, the highlight moves to the left part and the arrow part is marked
			// not selected.
			mLeftViewContainer.setBackgroundResource(R.drawable.sp_partbutton_left_bg);
			mArrowContainer.setBackgroundResource(0);
			mTwoPartContainerLayout.setSelected(selected);
			mLeftViewContainer.setSelected(selected);
			mArrowContainer.setSelected(false);
		}
	}
}
