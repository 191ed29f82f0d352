/*
 * Shows the basic palette as a grid of swatches, six per row, and reports the chosen color.
 * layout() builds the rows and stores each swatch in colorViews by its palette index.
 * setSelected(Object) deselects the last swatch and, while the grid is on screen, selects the
 * first swatch with an equal color. onAction() sends selectedColor to the hosting activity and to
 * value-change listeners. selectedView is written by the swatch's own setSelected.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

import java.util.ArrayList;

/**
 * 기본 색상 선택 아이템.
 */
public final class BasicColorChooserItem extends ActionItem {
	private int[] colors;
	private int columns = 6;

	int selectedColor = 0;
	View selectedView;

	private Resources resources;

	// 각 색상 뷰의 정보를 담는다.
	private SparseArray colorViews;

	private LinearLayout container;

	// Talk back을 위한 정보.
	private String description;
	
	/**
	 * 생성자.
	 * @param context
	 * @param id 식별자
	 */
	private BasicColorChooserItem(Context context, int id) {
		// The public constructor never forwards its id argument; it always supplies the laser pen
		// color action id.
		super(context, id);
		mContext = context;
		resources = mContext.getResources();
		colors = SpopupResources.getBasicColors(mContext);
	}

	// Talkback을 위한 정보 추가
	public BasicColorChooserItem(Context context, int id, String        description) {
		  // 무조건 레이저포인터 id	로 선언
		   this(context,R.id.show_action_slideshow_laser_pen_color);
		  // Stored here and later set as the container's content description for accessibility
		  // services.
		  this.description = description;
		 }
	
	/**
	 * @see com.tf.thinkdroid.spopup.v2.item.ActionItem#getSelected()
	 */
	@Override
	public final Object getSelected() {
		// While the grid is on screen, the stored color is returned boxed; otherwise the base
		// item's value is returned.
		if (container != null && container.isShown()) {
			return Integer.valueOf(selectedColor);
		}
		return super.getSelected(); 
	}

	@Override
	public final View getView() {
		return this.container;
	}

	/**
	 * @see com.tf.thinkdroid.spopup.v2.item.ActionItem#layout()
	 */
	@Override
	public final
	void layout() {
		container = new LinearLayout(mContext);
		// talkback		
		container.setContentDescription(description);
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams containerParam = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		
		container.setLayoutParams(containerParam);
		
		LinearLayout.LayoutParams itemParam = null;
		LinearLayout.LayoutParams lastItemParam = null;
		lastItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// 마지막 색상에는 가로 여백을 주지 않는다.
		itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The gap goes on the trailing side: the left margin in right-to-left layouts, the right
		// margin otherwise.
		if (RtlUtil.isRtl(mContext)) {
			itemParam.leftMargin = resources.getDimensionPixelSize(R.dimen.sp_basiccolor_horizontal_space);
		} else {
			itemParam.rightMargin = resources.getDimensionPixelSize(R.dimen.sp_basiccolor_horizontal_space);
		}
		
		LinearLayout.LayoutParams params = null;
		
		LinearLayout layout = null;
		colorViews = new SparseArray();
		
		for (int i = 0; i < colors.length; i++) {
			// A new row starts at each multiple of columns, so with 6 columns indexes 0 to 5 form
			// the first row and 6 to 11 the second.
			if (i % columns == 0) {
				layout = new RTLSupportLinearLayout(mContext);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The first row gets the top margin and a vertical gap below it. The row starting
				// at index 6 gets the outer margin below it instead. Any later row gets no
				// margins.
				if (i == 0) {
					params.topMargin = resources.getDimensionPixelSize(R.dimen.sp_basiccolor_margin);
					params.bottomMargin = resources.getDimensionPixelSize(R.dimen.sp_basiccolor_vertical_space);

				} 

				if (i == 6) {
					params.bottomMargin = resources.getDimensionPixelSize(R.dimen.sp_basiccolor_margin);
				}
				container.addView(layout, params);
			}			
			BasicColorChooserItem$ColorView colorView = new BasicColorChooserItem$ColorView(this, mContext, colors[i]);

			colorViews.append(i, colorView);
			// The last swatch of each row, where i + 1 is a multiple of columns, uses the params
			// without a gap; indexes 5 and 11 end their rows this way.
			layout.addView(colorView, ((i + 1) % columns == 0 ? lastItemParam : itemParam));
		}
		
		super.layout();
	}

	/**
	 * @see com.tf.thinkdroid.spopup.v2.item.ActionItem#onAction(java.lang.Object)
	 */
	@Override
	public final void onAction(Object data) {
		Intent intent = new Intent();
		// The activity is called only when the context is an ActionFrameWorkActivity, and each
		// value-change listener gets the same color with this item's id.
		intent.putExtra("color", selectedColor);
		if (mContext != null && mContext instanceof ActionFrameWorkActivity) {
			((ActionFrameWorkActivity) mContext).changeColor(mActionId, -1, intent);
		}
		if (mListeners != null) {
            for (ComponentListener listener : mListeners) {
                if (listener instanceof ValueChangeListener) {
                    ((ValueChangeListener) listener).onValueChanged(selectedColor, mId);
                }
            }
        }
	}

	/**
	 * @see com.tf.thinkdroid.spopup.v2.item.ActionItem#setSelected(java.lang.Object)
	 */
	@Override
	public final void setSelected(Object object) {
		super.setSelected(object);
		// 선택된 색상의 값을 전달 받아서 이전에 선택되어 있던 색상을 해제하고
		// 새롭게 전달받은 색상을 선택한다.
		if (object != null) {
			// The old swatch is cleared even when the grid is hidden. When the grid is shown, a
			// color missing from the palette still updates selectedColor but selects no swatch.
			if (selectedView != null) {
				selectedView.setSelected(false);
			}
			if (container != null && container.isShown()) {
				selectedColor = (Integer) object;
				for (int i = 0; i < colors.length; i++) {
					// Only the first equal entry is selected; that swatch's setSelected then
					// records itself as selectedView.
					if (selectedColor == colors[i]) {
						((BasicColorChooserItem$ColorView) colorViews.get(i)).setSelected(true);
						break;
					}
				}
			}
		}
	}
}
