/*
 * Stepper view laid out as a decrease button, a three-number window (previous, current, next) and
 * an increase button, in a row or a column depending on the orientation. The view never changes
 * its number itself. The owner attaches click listeners to the two buttons and pushes each new
 * number through setValue, which clamps it to 1..maxValue, refreshes the three labels and enables
 * or disables the buttons at the limits. Holding a button down repeats its click every 90 ms until
 * the finger lifts or the button becomes disabled. Under RTL the backgrounds and spoken labels of
 * the two end buttons are swapped.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;
import com.tf.thinkdroid.layout.rtl.RTLSupportRelativeLayout;
import com.tf.thinkdroid.spopup.v2.item.support.CreaseButton;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

import java.util.ArrayList;

public class OneNumberPicker extends RTLSupportLinearLayout {
    private ImageButton increaseButton, decreaseButton;
    protected TextView previousView, valueView, nextView;
    private Resources resources;
    /**
     * Current number, kept within 1..maxValue by setValue. It starts at 1, so the labels first
     * read 0, 1 and 2.
     */
    public int value = 1;
    private int maxValue = 0;
    /**
     * Holds "1" through maxValue as strings, highest first under RTL.
     */
    protected ArrayList values;
    Context context;

    public OneNumberPicker(Context context, int Orientation, int maxValue) {
        super(context);
        this.context = context;
        this.resources = context.getResources();
        this.maxValue = maxValue;
        setOrientation(Orientation);
        values = new ArrayList();
        // Example with maxValue 4: LTR gives "1","2","3","4" and RTL gives "4","3","2","1". A
        // maxValue of zero or less leaves the list empty.
        if(RtlUtil.isRtl(this.context)){
            for (int i = maxValue - 1; i >= 0; i--) {
                values.add(String.valueOf(i + 1));
            }
        } else {
            for (int i = 0; i < maxValue; i++) {
                values.add(String.valueOf(i + 1));
            }
        }

        // Builds the children. value must already be set, since the labels and button states are
        // derived from it.
        initViews();
    }

    private void initViews() {
        decreaseButton = new CreaseButton(context);
        decreaseButton.setImageResource(SpopupResources.getArrowIconForIndex(context, false, getOrientation()));
        decreaseButton.setLayoutParams(new LinearLayout.LayoutParams(getButtonWidth(getOrientation()), getButtonHeight(getOrientation())));

        int textSize = resources.getInteger(R.integer.sp_numberpicker_text_size);

        RTLSupportRelativeLayout textLayout = new RTLSupportRelativeLayout(context);

        int[] textLayoutSize = new int[2];
        // Horizontal: the text area has a fixed width and the picker's height. Vertical: the
        // picker's height becomes the width, and a separate dimension gives the height.
        if (getOrientation() == HORIZONTAL) {
            textLayoutSize[0] = (int) resources.getDimension(R.dimen.sp_onenumberpicker_text_width);
            textLayoutSize[1] = (int) resources.getDimension(R.dimen.sp_onenumberpicker_height);
        } else {
            textLayoutSize[0] = (int) resources.getDimension(R.dimen.sp_onenumberpicker_height);
            textLayoutSize[1] = (int) resources.getDimension(R.dimen.sp_onenumberpicker_text_vertical_height);
        }
        setNumberPickerPadding(getOrientation(), textLayout);
        textLayout.setLayoutParams(new LinearLayout.LayoutParams(textLayoutSize[0], textLayoutSize[1]));

        previousView = new TextView(context);
        valueView = new TextView(context);
        valueView.setTextColor(resources.getColor(R.color.textsub_selected_text_color));
        nextView = new TextView(context);

        previousView.setText(String.valueOf(value - 1));
        valueView.setText(String.valueOf(value));
        nextView.setText(String.valueOf(value + 1));

        ArrayList textViews = new ArrayList();
        textViews.add(previousView);
        textViews.add(valueView);
        textViews.add(nextView);

        // Ids 1 to 3 mark previous, current and next. The rules below key on them, so the order of
        // textViews must not change.
        for (int i = 0, id = 1; i < textViews.size(); i++, id++) {
            TextView textView = (TextView) textViews.get(i);
            textView.setId(id);
            textView.setTextSize(textSize);

            RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Horizontal places previous at the left, current in the centre and next at the right;
            // vertical stacks them top, centre and bottom.
            if (getOrientation() == HORIZONTAL) {
                if (textView.getId() == 1) {
                    textLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    textLp.addRule(RelativeLayout.CENTER_VERTICAL);
                } else if (textView.getId() == 2) {
                    textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else if (textView.getId() == 3) {
                    textLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    textLp.addRule(RelativeLayout.CENTER_VERTICAL);
                }
            } else {
                if (textView.getId() == 1) {
                    textLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    textLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else if (textView.getId() == 2) {
                    textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else if (textView.getId() == 3) {
                    textLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    textLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            }
            textLayout.addView(textView, textLp);
        }

        increaseButton = new CreaseButton(context);
        increaseButton.setImageResource(SpopupResources.getArrowIconForIndex(context, true, getOrientation()));
        increaseButton.setLayoutParams(new LinearLayout.LayoutParams(getButtonWidth(getOrientation()), getButtonHeight(getOrientation())));

        // Child order is 0 decrease, 1 text area, 2 increase, and the getChildAt calls below
        // depend on it.
        addView(decreaseButton);
        addView(textLayout);
        addView(increaseButton);

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.sp_numberpicker);

        if (getOrientation() == HORIZONTAL) {
            // Under RTL, child 0 (the decrease button) gets the right-hand background and the
            // increase label, and child 2 gets the reverse.
            if(RtlUtil.isRtl(context)) {
                getChildAt(0).setBackgroundResource(SpopupResources.getButtonSizeRightIcon());
                getChildAt(0).setContentDescription(resources.getString(R.string.sp_numberpicker_increase));
                getChildAt(2).setBackgroundResource(SpopupResources.getButtonSizeLeftIcon());
                getChildAt(2).setContentDescription(resources.getString(R.string.sp_numberpicker_decrease));
            } else {
                getChildAt(0).setBackgroundResource(SpopupResources.getButtonSizeLeftIcon());
                getChildAt(0).setContentDescription(resources.getString(R.string.sp_numberpicker_decrease));
                getChildAt(2).setBackgroundResource(SpopupResources.getButtonSizeRightIcon());
                getChildAt(2).setContentDescription(resources.getString(R.string.sp_numberpicker_increase));
            }
        } else {
            getChildAt(0).setBackgroundResource(SpopupResources.getButtonSizeTopIcon());
            getChildAt(0).setContentDescription(resources.getString(R.string.sp_numberpicker_decrease));
            getChildAt(2).setBackgroundResource(SpopupResources.getButtonSizeBottomIcon());
            getChildAt(2).setContentDescription(resources.getString(R.string.sp_numberpicker_increase));
        }

        // value is 1 here, so decrease starts disabled.
        updateButtonStates();

        // One listener object serves both buttons, so they share its handler and repeat flag.
        decreaseButton.setOnLongClickListener(longClickListener);
        increaseButton.setOnLongClickListener(longClickListener);
    }

    /**
     * Horizontal buttons use their own width; vertical buttons take the picker's height as their
     * width. (int)getDimension truncates, while getDimensionPixelSize rounds.
     */
    private int getButtonWidth(int orientation) {
        if (orientation == HORIZONTAL) {
            return (int) resources.getDimension(R.dimen.sp_numberpicker_creasebutton_width);
        }
        return resources.getDimensionPixelSize(R.dimen.sp_onenumberpicker_height);
    }

    /**
     * Vertical buttons take their own height; horizontal ones match the picker's height.
     */
    private int getButtonHeight(int orientation) {
        if (orientation == HORIZONTAL) {
            return resources.getDimensionPixelSize(R.dimen.sp_onenumberpicker_height);
        }
        return (int) resources.getDimension(R.dimen.sp_onenumberpicker_creasebutton_vertical_height);
    }

    /**
     * Disabling a button at a limit also ends any running press-and-hold repeat, because the
     * repeat checks isEnabled before each click.
     */
    private void updateButtonStates() {
        if (value == 1) {
            decreaseButton.setEnabled(false);
            increaseButton.setEnabled(true);
        } else if (value == maxValue) {
            decreaseButton.setEnabled(true);
            increaseButton.setEnabled(false);
        } else {
            decreaseButton.setEnabled(true);
            increaseButton.setEnabled(true);
        }
    }

    /**
     * Horizontal pads start and end, vertical pads top and bottom. The vertical branch returns
     * early so the horizontal call does not overwrite its padding.
     */
    public void setNumberPickerPadding(int Orientation, View view) {
        int[] padding = new int[2];
        if (Orientation == HORIZONTAL) {
            padding[0] = (int) resources.getDimension(R.dimen.sp_onenumberpicker_horizontal_padding);
            padding[1] = 0;
        } else {
            padding[0] = (int) resources.getDimension(R.dimen.sp_onenumberpicker_vertical_padding);
            padding[1] = 0;
            view.setPaddingRelative(padding[1], padding[0], padding[1], padding[0]);
            return;
        }
        view.setPaddingRelative(padding[0], padding[1], padding[0], padding[1]);
    }

    /**
     * Has an effect only once initViews has created the buttons, which the constructor does.
     */
    public void setOnDecreaseButtonClickListener(OnClickListener onClickListener) {
        if (decreaseButton != null) {
            decreaseButton.setOnClickListener(onClickListener);
        }
    }

    public void setOnIncreaseButtonClickListener(OnClickListener onClickListener) {
        if (increaseButton != null) {
            increaseButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Clamps to 1..maxValue, reassigning the parameter so this.value holds the clamped number.
     * Example with maxValue 10: 0 becomes 1 with previous hidden, 12 becomes 10 with next hidden,
     * and 5 shows both neighbours. Hidden labels still get their text, such as 0 and 11.
     */
    public void setValue(int value) {
        if (value <= 1) {
            value = 1;
            previousView.setVisibility(View.GONE);
        } else if (value >= maxValue) {
            value = maxValue;
            nextView.setVisibility(View.GONE);
        } else if (value > 1 && value < maxValue) {
            previousView.setVisibility(View.VISIBLE);
            nextView.setVisibility(View.VISIBLE);
        }
        this.value = value;
        // Runs before the labels are set, so the buttons reflect the clamped value.
        updateButtonStates();
        
        previousView.setText(String.valueOf(this.value - 1));
        valueView.setText(String.valueOf(this.value));
        nextView.setText(String.valueOf(this.value + 1));
    }

    // Repeats the button's click while it is held down
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        // The Handler binds to the Looper of the thread that builds the picker, so the repeats run
        // on that thread.
        Handler longClickHandler = new Handler();
        Runnable longRunnable;
        boolean mIsLongClicked = false;

        @Override
        public boolean onLongClick(final View v) {
            // Repeating starts after 1 ms and then runs every 90 ms: each run clicks the button,
            // drops any pending copy of itself and reposts. Example: holding for 500 ms after the
            // long press gives about six extra clicks.
            mIsLongClicked = true;
            longRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mIsLongClicked) {
                        // Stops once the button is disabled, for example when the owner's setValue
                        // has reached a limit.
                        if (!v.isEnabled()) {
                            clearLongClickEvent();
                            return;
                        }
                        v.performClick();
                        // Removing before reposting keeps a single pending run even if an earlier
                        // one was still queued.
                        longClickHandler.removeCallbacks(longRunnable);
                        longClickHandler.postDelayed(this, 90);
                    }
                }
            };
            longClickHandler.postDelayed(longRunnable, 1);
            // The touch listener only watches for release or cancel to stop the repeat; returning
            // false leaves normal press handling to the button.
            v.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        clearLongClickEvent();
                    }
                    return false;
                }
            });
            // Consuming the long click keeps the button from firing an extra click when the finger
            // lifts.
            return true;
        }

        // Clears the flag first so a run already dispatched does nothing, then removes the pending
        // one.
        public void clearLongClickEvent() {
            mIsLongClicked = false;
            if(longRunnable != null) {
                longClickHandler.removeCallbacks(longRunnable);
            }
        }
    };
}
