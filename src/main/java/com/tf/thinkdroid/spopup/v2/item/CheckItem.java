/*
 * Builds a popup list row with an indent, a two-line label and a check box at the end, and keeps
 * the item's selected state and the box in step. Clicking the row flips the box in code, while
 * clicking the box relies on its own toggle. Both paths then run onAction(null) and notify every
 * ItemSelectionListener with position -1 and this item's id. The box only exists after layout(),
 * so setSelected before that just stores the state, and layout() copies it into the new box.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.layout.rtl.RTLSupportRelativeLayout;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItem;

public final class CheckItem extends SupportItem implements ObservableItem {

    private String text = null;

    private CheckBox checkBox = null;

    private TextView textView = null;

    private int textSize = resources.getInteger(com.estrong.office.document.editor.global.R.integer.sp_listtext_textsize);

    /**
     * -1 means no custom step width, so layout() reads the step from the indentation-level
     * dimension resource.
     */
    private int indentWidth = -1;

    /**
     * Number of indent steps; the indent width is level times the step width, so level 0 gives no
     * indent.
     */
    public int level = 0;

    public CheckItem(Context context, String text, int itemId) {
        super(context, itemId);
        this.text = text;
        this.mActionName = text;
    }

    @Override
    protected void onItemClick() {
        // A click on the row does not toggle the box, so it is flipped here before onAction(null).
        // A shown box is what isSelected() reads, so the action sees the new state.
        if (checkBox.isChecked() == true) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }
        onAction(null);

        if (mListeners != null) {
            for (ComponentListener listener : mListeners) {
                if (listener instanceof ItemSelectionListener) {
                    ((ItemSelectionListener) listener).onItemSelected(-1, mId);
                }
            }
        }
    }

    @Override
    public boolean isSelected() {
        // While the box is missing or not on screen, the state stored by the base class is the
        // answer.
        if (checkBox != null && checkBox.isShown() == true) {
            return checkBox.isChecked();
        }
        return super.isSelected();
    }

    @Override
    public void layout() {
        super.layout();

        int levelWidth;
        // Example: level 2 with a 16 px step gives a 32 px indent; with indentWidth left at -1 the
        // step comes from resources.
        if (indentWidth == -1) {
            levelWidth = resources.getDimensionPixelSize(R.dimen.sp_depth_content_indentation_level_width);
        } else {
            levelWidth = indentWidth;
        }

        View indentlayout = new View(mContext);
        // These params are replaced when the view is added to innerLayout with lpIndent further
        // down.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(level * levelWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        indentlayout.setLayoutParams(lp);
        // This id is what lpText's RIGHT_OF rule points at, so the label starts after the indent.
        indentlayout.setId(0x7642D002);

        int leftMargin = resources.getDimensionPixelSize(R.dimen.sp_sub_tabaction_content_left_margin);
        RTLSupportRelativeLayout innerLayout = new RTLSupportRelativeLayout(mContext);
        innerLayout.setPaddingRelative(leftMargin, 0, leftMargin, 0);

        RelativeLayout.LayoutParams lpIndent = new RelativeLayout.LayoutParams(levelWidth * level, LinearLayout.LayoutParams.MATCH_PARENT);
        lpIndent.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

        RelativeLayout.LayoutParams lpCheckBox = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The check box sits at the end, with the text right-margin dimension kept between it and
        // the edge.
        lpCheckBox.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        int rightMargin = resources.getDimensionPixelSize(R.dimen.sp_text_check_right_margin);
        lpCheckBox.rightMargin = rightMargin;

        checkBox = new CheckBox(mContext);
        // a state set before the box was made (a page filled before it first opens) shows in it
        checkBox.setChecked(selected);
        checkBox.setButtonDrawable(resources.getDrawable(R.drawable.sp_btn_check));
        innerLayout.addView(checkBox, lpCheckBox);

        LinearLayout.LayoutParams lpInnerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(innerLayout, lpInnerLayout);

        // The box has already toggled itself by the time this runs, so only the action and
        // listener notification are needed here.
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onAction(null);
                if (mListeners != null) {
                    for (ComponentListener i : mListeners) {
                        if (i instanceof ItemSelectionListener) {
                            ((ItemSelectionListener) i).onItemSelected(-1, mId);
                        }
                    }
                }
            }
        });

        // text
        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lpText.addRule(RelativeLayout.RIGHT_OF, indentlayout.getId());

        textView = new TextView(mContext);
        textView.setText(text);

        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(resources.getColor(R.color.textsub_text_color));
        // Long labels take at most two lines and end in an ellipsis.
        textView.setLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // The indent must share a parent with the label for the RIGHT_OF rule to resolve.
        innerLayout.addView(indentlayout, lpIndent);
        innerLayout.addView(textView, lpText);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Before layout() the box is null; the stored state is applied when layout() creates it.
        if (checkBox != null) {
            checkBox.setChecked(selected);
        }
    }

    @Override
    public void setSingleEnabled(boolean enabled) {
        // Enabling of the box only happens while it is shown; the base class always gets the call.
        if (checkBox != null && checkBox.isShown() == true) {
            checkBox.setEnabled(enabled);
        }
        super.setSingleEnabled(enabled);
    }
}
