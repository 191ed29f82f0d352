/*
 * Builds a vertical popup panel from a caption row, a location row and an alignment row, separated
 * by 1dp grey dividers, with subclasses supplying each row and deciding what group buttons do.
 * layout() builds the panel and resets mType and mAlign to -1. Subclasses record choices in those
 * fields from handleGroupButton, which both CustomButton and CustomImageButton call on click.
 * Selecting any caption item other than back passes {mType, mAlign} to onAction, resets the fields
 * and closes the depth content. That close step runs only after setDepthContentData has supplied a
 * non-null manager.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;

public abstract class AbstractWritePageSetupView extends ActionItem {
	protected LinearLayout mLayout;
	
	/**
	 * Current selections, with -1 meaning nothing chosen; they reach onAction as a two-element
	 * array, type first.
	 */
	protected int mType;
	protected int mAlign;
	
	/**
	 * Set by setDepthContentData and used to close this panel's depth content after a caption
	 * selection.
	 */
	protected SPopupManager mNewSPopupManager;
	protected int mDepthContentId;
	protected int mTabId;
	
	public static final int NONE = 0;
	public static final int LEFT = 1;
	public static final int CENTER = 2;
	public static final int RIGHT = 3;
	
	protected AbstractWritePageSetupView(Context con, int actionId) {
		super(con, actionId);
	}
	
	@Override
	public void layout() {
		// Reset on every layout so a rebuilt panel starts with no pending selection.
		mType = -1;
		mAlign = -1;
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		
		CaptionItem2 citem = createCaptionItem();
		citem.setId(mActionId);
		citem.layout();
		View capView = citem.getView();
		mLayout.addView(capView);
		// The listener decides between closing and applying, based on the selected item's id.
		citem.addListener(createCaptionListener());
		mLayout.addView(createSeperate());
		
		LinearLayout locationLayout = createLocationLayout();
		
		mLayout.addView(locationLayout);
		mLayout.addView(createSeperate());
		
		LinearLayout allignLayout = createAlignLayout();
		mLayout.addView(allignLayout);
	}

	/**
	 * Full-width horizontal divider, 1dp high, placed between the three rows.
	 */
	protected View createSeperate(){
		View v=new View(mContext);
		v.setBackgroundColor(Color.parseColor("#c3c3c3"));
		v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtils2.dipToPx(mContext,1)));
		
		return v;
	}
	
	/**
	 * Vertical divider, 2dp wide and 20dp tall, available to subclasses for use inside a row.
	 */
	protected View createLine(){
		View v=new View(mContext);
		v.setBackgroundColor(Color.parseColor("#c3c3c3"));
		v.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils2.dipToPx(mContext,2), DisplayUtils2.dipToPx(mContext,20)));
		return v;
	}
	
	/**
	 * Transparent spacer, 15dp by 2dp.
	 */
	protected View createSpace(){
		View v=new View(mContext);
		v.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils2.dipToPx(mContext,15), DisplayUtils2.dipToPx(mContext,2)));
		return v;
	}
	
	protected abstract CaptionItem2 createCaptionItem();
	protected abstract LinearLayout createLocationLayout();
	protected abstract LinearLayout createAlignLayout();
	/**
	 * Receives the clicked button's action id; for image buttons, long clicks arrive here too.
	 */
	protected abstract void handleGroupButton(int actionId);
	protected abstract void initListContent();
	
	private ComponentListener createCaptionListener(){
		ComponentListener cl = new ItemSelectionListener() {
			@Override
			public void onItemSelected(int pos, int id) {
				// Back only closes the depth content, without calling onAction or clearing the
				// selections.
				if (id == R.id.common_action_back) {
					if(mNewSPopupManager != null){
						mNewSPopupManager.closeDepthContent(mDepthContentId, mTabId);
					}
				} else {
					// The snapshot is taken before the reset, so onAction sees the choices made
					// since layout; if neither row was touched, it receives {-1, -1}.
					int[] pos_data = new int[] {mType, mAlign};
					onAction(mContext, id, pos_data);
					
					mType = -1;
					mAlign = -1;
					resetSelectItem();
					if(mNewSPopupManager != null){
						mNewSPopupManager.closeDepthContent(mDepthContentId, mTabId);
					}
				}
			}
		};
		return cl;
	}
	
	/**
	 * Hook for subclasses to clear visual selection after an action; it does nothing by default.
	 */
	protected void resetSelectItem() {
		
	}
	
	@Override
	public View getView() {
		return mLayout;
	}
	
	public void setDepthContentData(SPopupManager manager, int depth, int tabId){
		mNewSPopupManager = manager;
		mDepthContentId = depth;
		mTabId = tabId;
	}
	
	public class CustomButton extends Button{
		int mActionId;
		
		public CustomButton(Context context, String text, int actionId) {
			super(context);
			Resources r = context.getResources();
			setTextSize(r.getInteger(R.integer.write_page_setup_text_size));
			setTextColor(r.getColor(R.color.sp_depthcaption_font));
			setBackgroundResource(R.drawable.sp_tabactionbutton_bg);
			
			setText(text);
			setId(actionId);
			mActionId = actionId;
			setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					handleGroupButton(mActionId);
				}
			});
		}
	}
	
	public class CustomImageButton extends ImageButton{
		int mActionId;
		
		public CustomImageButton(Context context, Drawable image, int actionId, String contentDescription) {
			super(context);
			
			setImageDrawable(image);
			setBackgroundResource(R.drawable.page_setup_selecteditem_bg_pressed);
			setBackgroundResource(0);
			setId(actionId);
			
			// The content description is set only when one is given.
			if(contentDescription != null){
				setContentDescription(contentDescription);
			}
			
			mActionId = actionId;
			setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					handleGroupButton(mActionId);
				}
			});
			// A long click runs the same action as a click and returns true, so the event is
			// consumed.
			setOnLongClickListener(new OnLongClickListener(){
				public boolean onLongClick(View v) {
					handleGroupButton(mActionId);
					return true;
				}
			});
		}
	}
}
