/*
 * A stepper item: a decrease button, a text showing the current value and an increase button,
 * built by layout() inside one linear layout. Each button press moves value by step, rounds it
 * with roundToPrecision, rewrites the text and calls updateButtonStates, which disables whichever
 * button would leave the minValue..maxValue range. setSelected lets callers push in a new value
 * before or after layout(), and getSelected hands the current value back as a Float. The views
 * stay null until layout() runs, so updateButtonStates and setSelected check for null before
 * touching them.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.spopup.v2.item.support.CreaseButton;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

public final class NumberPicker2 extends ActionItem {
    ////////////////////////////////////////////////////////////////////////////////
    // 아이템을 구성하는 요소
    ////////////////////////////////////////////////////////////////////////////////
    
	/**
	 * 허용할 수 있는 최대값
	 */
	public float maxValue = 100;

	/**
	 * 허용할 수 있는 최소값
	 */
	public float minValue = 0;

	/**
	 * 값이 증가하거나 감소할 때의 단계
	 */
	public float step = 1;

    /** 현재 값 
     *  값을 0으로 초기화
     */
    float value = 0;
    
    /**
     * Root view returned by getView; null until layout() creates it.
     */
    private RTLSupportLinearLayout layout;
    
    /**
     * 왼쪽 버튼 
     */
    private ImageButton decreaseButton;
    
    /**
     * 오른쪽 버튼
     */
    private ImageButton increaseButton;
    
    /**
     * 값 (텍스트)
     */
    TextView valueText;
    private Resources resources;

	/**
	 * Digits handed to roundToPrecision; the constructor sets it to 2, and 0 turns rounding off.
	 */
	private int precision = 0;

	/**
	 * Only HORIZONTAL is ever assigned here; a vertical value would swap the button and text sizes
	 * in getButtonWidth, getButtonHeight and layout().
	 */
	private int orientation = LinearLayout.HORIZONTAL;

    ////////////////////////////////////////////////////////////////////////////////
    // 메소드
    ////////////////////////////////////////////////////////////////////////////////

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        // Returning true marks the long press as consumed, so no click is delivered after it.
        @Override
        public boolean onLongClick(View v) {
            showToast(v);
            return true;
        }
    };
    
	/**
	 * 실수형 정수점 몇째자리까지 정확하게 가져오는 기능 추가.
	 * 
	 * @param n
	 */
	private float roundToPrecision(float n){
		if (precision != 0) {
			float p = 1;
			
			// Builds p as 10 to the power (precision - 1), so precision 2 gives p = 10 and one
			// decimal is kept: 0.34 gives 3.4 + 0.5 = 3.9, cut to 3, then 3 / 10 = 0.3.
			for (int i = 1; i < precision; i++) {
				p *= 10;
			}
		    // Adding 0.5 toward the sign before the int cast rounds half away from zero: -0.36
		    // gives -3.6 - 0.5 = -4.1, cut to -4, so -0.4.
		    int r = (int)(n * p + ((n * p > 0)? 0.5f: -0.5f));
		    n = (r / p);
		}
	    return n;
	}

    /**
     * The context, action id, initial value, minValue and maxValue are taken from the arguments;
     * the step and precision are set here.
     */
    public NumberPicker2(Context context, int actionId, float initValue, float minValue, float maxValue) {
        super(context, actionId);
        resources = context.getResources();
        this.maxValue = maxValue;
        this.minValue = minValue;
        // Step and precision are fixed here whatever the caller wants: each press moves 0.1 and
        // values keep one decimal, so an initValue of 2.56 becomes 26.1 cut to 26, that is 2.6.
        this.step = .1f;
        this.precision = 2;
        this.value = roundToPrecision(initValue);
    }

    /**
     * Horizontal buttons take the text-width dimension as width and the picker height as height,
     * vertical ones the reverse; the int cast of getDimension truncates while
     * getDimensionPixelSize rounds.
     */
    private int getButtonWidth(int orientation) {
    	return (orientation == LinearLayout.HORIZONTAL) ? (int) resources.getDimension(R.dimen.sp_numberpicker_text_width) : resources.getDimensionPixelSize(R.dimen.sp_numberpicker_height);
	}

    private int getButtonHeight(int orientation) {
    	return (orientation == LinearLayout.HORIZONTAL) ? resources.getDimensionPixelSize(R.dimen.sp_numberpicker_height) : (int) resources.getDimension(R.dimen.sp_numberpicker_text_width);
	}
    
    @Override
    public void layout() {
        // Each call builds every view afresh and replaces the earlier ones.
        layout = new RTLSupportLinearLayout(mContext);
        
        layout.setOrientation(orientation);
            
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);

        layout.setBackgroundResource(R.drawable.sp_numberpicker);
         
        int layoutOrientation = layout.getOrientation();
        
        decreaseButton = new CreaseButton(mContext);
        decreaseButton.setImageResource(SpopupResources.getArrowIconForIndex(mContext, false, layoutOrientation));
        LinearLayout.LayoutParams decLayoutParams = new LinearLayout.LayoutParams(getButtonWidth(layoutOrientation), getButtonHeight(layoutOrientation));
        decreaseButton.setLayoutParams(decLayoutParams);
            
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
				// The condition is always false, so this button always subtracts step; value
				// itself is not clamped, the range holds only because updateButtonStates disables
				// the button at the bound, e.g. 0.1 steps to 0.0 and disables it when minValue is
				// 0.
				float stepValue = step * (false ? 1 : -1);
				
				/* 
				 * value 값의 정밀도 조절.
				 */
				value += stepValue;
				value = roundToPrecision(value);

				valueText.setText(Float.toString(value));
				valueText.setContentDescription(Float.toString(value));
				
                updateButtonStates();
            }
            
        });
        // Decrease is child 0, the text child 1 and increase child 2; the background and
        // description block below relies on these indexes.
        layout.addView(decreaseButton);
        
        valueText = new TextView(mContext);
        
        // The text box gets the same width and height swap as the buttons for a vertical layout.
        int[] ret = layoutOrientation == LinearLayout.HORIZONTAL ? new int[]{(int) resources.getDimension(R.dimen.sp_numberpicker_text_width), (int) resources.getDimension(R.dimen.sp_numberpicker_height)} : new int[] {(int) resources.getDimension(R.dimen.sp_numberpicker_height), (int) resources.getDimension(R.dimen.sp_numberpicker_text_width)};
        android.widget.LinearLayout.LayoutParams textLayoutParams = new android.widget.LinearLayout.LayoutParams(ret[0], ret[1]);
        valueText.setLayoutParams(textLayoutParams);
        valueText.setGravity(Gravity.CENTER);
        // Float.toString always shows a decimal part, e.g. 1.0f appears as "1.0".
        valueText.setText(Float.toString(value));
        valueText.setContentDescription(Float.toString(value));
        layout.addView(valueText);

        increaseButton = new CreaseButton(mContext);

        increaseButton.setImageResource(SpopupResources.getArrowIconForIndex(mContext, true, layoutOrientation));
        LinearLayout.LayoutParams incLayoutParams = new LinearLayout.LayoutParams(getButtonWidth(layoutOrientation), getButtonHeight(layoutOrientation));
        increaseButton.setLayoutParams(incLayoutParams);

        increaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// The condition is always true, so this button always adds step.
				float stepValue = step * (true ? 1 : -1);
				
				/* 
				 * value 값의 정밀도 조절.
				 */
				value += stepValue;

				value = roundToPrecision(value);
				
				valueText.setText(Float.toString(value));
				valueText.setContentDescription(Float.toString(value));
				
                updateButtonStates();
            }
            
        });
        layout.addView(increaseButton);
        
        // Horizontal left-to-right gives child 0 the left-edge background with the decrease
        // description and child 2 the right edge with increase; under RTL the two ends'
        // backgrounds and descriptions are exchanged; vertical uses top and bottom backgrounds.
        if(layoutOrientation == LinearLayout.HORIZONTAL) {
        	if(RtlUtil.isRtl(mContext)) {
        		layout.getChildAt(0).setBackgroundResource(SpopupResources.getButtonSizeRightIcon());
        		layout.getChildAt(0).setContentDescription(resources.getString(R.string.sp_numberpicker_increase));
        		layout.getChildAt(2).setBackgroundResource(SpopupResources.getButtonSizeLeftIcon());
        		layout.getChildAt(2).setContentDescription(resources.getString(R.string.sp_numberpicker_decrease));
        	} else {
        		layout.getChildAt(0).setBackgroundResource(SpopupResources.getButtonSizeLeftIcon());
        		layout.getChildAt(0).setContentDescription(resources.getString(R.string.sp_numberpicker_decrease));
        		layout.getChildAt(2).setBackgroundResource(SpopupResources.getButtonSizeRightIcon());
        		layout.getChildAt(2).setContentDescription(resources.getString(R.string.sp_numberpicker_increase));
        	}
        } else {
        	layout.getChildAt(0).setBackgroundResource(SpopupResources.getButtonSizeTopIcon());
        	layout.getChildAt(0).setContentDescription(resources.getString(R.string.sp_numberpicker_decrease));
        	layout.getChildAt(2).setBackgroundResource(SpopupResources.getButtonSizeBottomIcon());
        	layout.getChildAt(2).setContentDescription(resources.getString(R.string.sp_numberpicker_increase));
        }
        
        // Sets the first enabled states, so an initial value already at a bound shows its button
        // disabled.
        updateButtonStates();
       
        valueText.setOnLongClickListener(longClickListener);
        decreaseButton.setOnLongClickListener(longClickListener);
        increaseButton.setOnLongClickListener(longClickListener);
        
    }
    
    /**
     * Strict comparisons disable a button once value reaches its bound; rounding keeps sums exact
     * enough for this, e.g. 99.9 + 0.1 rounds to 100.0 and disables increase when maxValue is 100.
     */
    void updateButtonStates() {
    	if ( increaseButton != null ) {
    		increaseButton.setEnabled(value < maxValue);
    	}
    	if ( decreaseButton != null ) {
    		decreaseButton.setEnabled(value > minValue ? true : false);
    	}
    }
    
    @Override
    public Object getSelected() {
        return value;
    }
    
    @Override
    public View getView() {
        return layout;
    }
    
    /**
     * obj 가 null이면 아무것도 하지 않는다. String, Integer, Float 가 아니면 버튼 상태만 갱신한다.
     */
    @Override
    public void setSelected(Object obj) {
        // Integer, String and Float all pass through text and Float.parseFloat, so a String that
        // is not a number throws NumberFormatException; the parsed value is rounded like a button
        // press.
        String selected = null;
        if (obj != null) {
            if (obj instanceof String) {
                selected = (String) obj;
            } else if (obj instanceof Integer) {
                selected = Integer.toString(((Integer) obj).intValue());    
            } else if (obj instanceof Float) {
				selected = Float.toString(((Float) obj).floatValue());                
			}
            
			if (selected != null) {
				value = roundToPrecision(Float.parseFloat(selected));
				
				// Before layout() only value is stored; layout() shows it later.
				if (valueText != null) {
					valueText.setText(Float.toString(value));
				}
			}
            
			// Runs for any non-null obj, even one of an unsupported type that left value
			// unchanged.
			updateButtonStates();
        }
    }    
}
