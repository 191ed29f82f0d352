/*
 * Builds a single row of preset color swatches, then a "more" arrow button at the end and a swatch
 * showing the current color just before the arrow. The row is a relative layout: each swatch is
 * placed to the right of the one before it by view id, and the arrow's id anchors the
 * current-color swatch. The palette is chosen when layout() runs. The selected color is read from
 * the current-color swatch while it is shown, otherwise from the base class.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportRelativeLayout;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

public final class ColorRowItem extends ActionItem {

	/** 색 아이템들을 담고 있는 레이아웃 */
	private RTLSupportRelativeLayout container;

	/** 현재 선택된 색을 설정하는 뷰 */
	private ColorSwatchItem selectedColorView;
	
	private String description;
	
	/** 색 배열 */
	private int[] colors;

	/** 대체 색상 사용여부 */
	private boolean useAltColors = false;

	/** 액션 프레임웤의 리소스*/
	Resources resources;
	
	Context context;
	
	@Override
	public void layout() {
		
		// The alternate palette comes from the calc default colors, the normal one from the
		// default blue colors; the array length sets the number of swatches.
		colors = useAltColors ? SpopupResources.getCalcDefaultColors(context) : SpopupResources.getDefaultBlueColors(context);

		container = new RTLSupportRelativeLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// color 지정
		int id = 1;
		// View ids start at 1, so swatch i has id i + 1 and is placed right of id i, the swatch
		// before it; for example the third swatch (i = 2, id 3) sits right of id 2.
		for (int i = 0; i < colors.length; i++, id++) {
			ColorSwatchView2 swatchView = new ColorSwatchView2(this, context, Integer.valueOf(colors[i]));
			swatchView.setId(id);
			LayoutParams swatchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if(id == 1)  {
				swatchParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				swatchParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			else {
				swatchParams.addRule(RelativeLayout.RIGHT_OF, i);
				swatchParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
			
			// The gap goes on the side facing the next swatch: the left margin in right-to-left
			// layouts, the right margin otherwise.
			if (RtlUtil.isRtl(context)) {
				swatchParams.leftMargin = (int) (resources.getDimension(R.dimen.sp_colorview_item_horizontal_margin));
			}
			else {
				swatchParams.rightMargin = (int) (resources.getDimension(R.dimen.sp_colorview_item_horizontal_margin));
			}

			container.addView(swatchView, swatchParams);
		}

		// [v]
		LayoutParams dp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dp.addRule(RelativeLayout.CENTER_VERTICAL);

		ImageButton arrowBtn = new ImageButton(context);
		arrowBtn.setPadding(0, 0, 0, 0);
        // After the loop, id equals colors.length + 1, the first unused id; with 8 colors the
        // arrow gets id 9.
        arrowBtn.setId(id);
		arrowBtn.setImageResource(R.drawable.sp_arrow);
		arrowBtn.setBackgroundColor(0);
		arrowBtn.setContentDescription(resources.getString(R.string.more));
		container.addView(arrowBtn, dp);

		// [현재 색]
		
		LayoutParams itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The current-color swatch is placed left of the arrow's id, so it sits just before the
		// arrow.
		itemParams.addRule(RelativeLayout.LEFT_OF, id);
		itemParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// 시작 색은 검정, unless a colour was set before the row was laid out (the selected shape's)
		selectedColorView = new ColorSwatchItem(this, context, super.getSelected() instanceof Integer ? (Integer) super.getSelected() : 0xFF000000);
		selectedColorView.setContentDescription(description);
		container.addView(selectedColorView, itemParams);
		super.layout();
	}
	
	/** 생성자
	 * @param context 컨택스트
	 * @param actionId 액션아이디*/
	public ColorRowItem(Context context, int actionId) {
		super(context, actionId);
		this.context = context;
		resources = this.context.getResources();
	}
	
	/** 생성자
	 * @param context 컨택스트
	 * @param actionId 액션아이디
	 * @param description 컬러 아이템에 대한 설명 (접근성 지원용) */
	public ColorRowItem(Context context, int actionId, String description) {
		this(context, actionId);
		this.description = description;
	}
	
	/** 생성자
	 * @param context 컨택스트
	 * @param actionId 액션아이디
	 * @param description 컬러 아이템에 대한 설명 (접근성 지원용) 
	 * @param useCalcColor 대체 색상 사용 여부*/
	public ColorRowItem(Context context, int actionId, String description, boolean useCalcColor) {
		this(context, actionId);
		this.description = description;
		this.useAltColors = true;
	}

	@Override
	public Object getSelected() {
		// Falls back to the base class value before layout or while the row is not shown.
		boolean isViewValid = (selectedColorView != null) && selectedColorView.isShown();

		if (isViewValid) {
			return selectedColorView.getColor();
		}

		return super.getSelected();
	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public void setSelected(Object object) {
		super.setSelected(object);
		// The base class always stores the value; the swatch is updated only after layout has
		// created it.
		if (selectedColorView != null)  selectedColorView.setColor((Integer) object);
	}

	@Override
	public void setSingleEnabled(boolean enable) {
		// The views are enabled or disabled only while the row is shown. Disabled rows are drawn
		// at 45% opacity, and the base class is updated in every case.
		boolean isViewValid = selectedColorView != null && selectedColorView.isShown();
		if (isViewValid) {
			container.setEnabled(enable);

			for (int i = 0; i < container.getChildCount(); i++) {
				container.getChildAt(i).setEnabled(enable);
			}

			if (enable) {
				container.setAlpha(1f);
			}
			else {
				container.setAlpha(0.45f);
			}
		}
		super.setSingleEnabled(enable);
	}
}
