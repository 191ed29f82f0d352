/*
 * A horizontal bar of image buttons that pass taps to actions registered on the hosting
 * ActionFrameWorkActivity, matched by button id. Callers add buttons and spacers in display order,
 * then switch buttons on or off by action id through setEnabled, which relies on the id-to-button
 * map. Buttons tint their background while pressed and show their label as a tooltip on long
 * press. The bar draws a two-tone line along its bottom edge.
 */
package com.tf.thinkdroid.calcchart.gridcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;

import java.util.HashMap;

public class ActionToolBar extends LinearLayout {
  /**
   * Set by casting the context in init, so building the bar with any other kind of context throws
   * ClassCastException.
   */
  ActionFrameWorkActivity activity;
  /**
   * Maps action id to ImageButton; a repeated id replaces the earlier entry, so setEnabled then
   * reaches only the last button added with that id.
   */
  private HashMap buttons;
  private OnClickListener clickListener;

  public ActionToolBar(Context context) {
    super(context);
    init(context);
  }
  public ActionToolBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }
  
  public ActionToolBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }
  
  private Paint paint;
  /**
   * Fixed-width gap whose width comes from a dimension resource.
   */
  public final void addSpacer() {
    View spacer = new View(activity);
    spacer.setLayoutParams(new LayoutParams(
        getResources().getDimensionPixelSize(R.dimen.gridcontrol_toolbar_horizontal_margin),
        LayoutParams.MATCH_PARENT));
    addView(spacer);
  }
  static final ColorFilter iconColorFilter = new PorterDuffColorFilter(
      0xffcccccc, PorterDuff.Mode.MULTIPLY); 
  public final void addAction(int id, String label, Drawable icon) {

    ImageButton btn = new ImageButton(activity) {
      ActionToolBar toolBar = ActionToolBar.this;
      @Override
      public final boolean onTouchEvent(MotionEvent event) {
        boolean bool = super.onTouchEvent(event);
        // On press-down the background is tinted with a colour resource and the bar is redrawn.
        if (event.getAction() == 0) {
          getBackground().setColorFilter(this.toolBar.getResources().getColor(0x7f0b0010), PorterDuff.Mode.MULTIPLY);
          this.toolBar.invalidate();
        }
        // The loop body returns at once, so it acts as an if: every action except release returns
        // here and keeps the tint.
        while (event.getAction() != 1) {
          return bool;
        }
        getBackground().clearColorFilter();
        return bool;
      }
    };
    btn.setId(id);
    btn.setImageDrawable(icon);
    btn.setBackgroundResource(R.drawable.toolbar_icon_bg);
    btn.setContentDescription(label);

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        getResources().getDimensionPixelSize(R.dimen.gridcontrol_toolbar_icon_width),
        getResources().getDimensionPixelSize(R.dimen.gridcontrol_toolbar_icon_height));
    layoutParams.gravity = Gravity.CENTER;

    btn.setLayoutParams(layoutParams);
    btn.setOnClickListener(clickListener);
    setEnabled(id, true);
    buttons.put(id, btn);

    btn.setOnLongClickListener(new View.OnLongClickListener() {
      public boolean onLongClick(View view) {
        // The tooltip text is the content description, which holds the label passed to addAction.
        DisplayUtils2.showTooltip(getContext(), view, view.getContentDescription());
        return true;
      }
    }
    );
    addView(btn);
  }
  public final void addTabletSpacer() {
    View spacer = new View(activity);

    // Large screens get a fixed-width gap; on other screens a zero-size spacer with weight 1
    // shares the leftover width with the other weighted spacers, spreading the buttons evenly.
    if (DisplayUtils2.isLargeScreen(getContext()))
    {
      spacer.setLayoutParams(new LayoutParams(
          getResources().getDimensionPixelSize(R.dimen.gridcontrol_toolbar_tablet_icon_right_margin),
          LayoutParams.MATCH_PARENT));
    }
    else {
      spacer.setLayoutParams(new LayoutParams(0, 0, 1.0F));
    }
    addView(spacer);
  }
  
  private void init(Context context) {
    activity = (ActionFrameWorkActivity) context;
    buttons = new HashMap();
    paint = PaintUtils.create();
    // One listener serves every button: it finds the action by the tapped view's id and ignores
    // ids with no registered action.
    clickListener = new OnClickListener() {
      public final void onClick(View v) {
        Action action = activity.getAction(v.getId());
        if (action != null) {
          action.onClick(v);
        }
      }
    };
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setARGB(255, 97, 98, 102);
    // Two one-pixel lines, the darker above the lighter, fill the bottom two pixel rows.
    canvas.drawLine(0, getHeight() - 2, getWidth(), getHeight() - 2, paint);
    paint.setARGB(255, 145, 147, 151);
    canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, paint);
  }
  public void setEnabled(int actionID, boolean enable) {
    ImageButton button = (ImageButton) buttons.get(actionID);
    
    // Ids with no button are ignored.
    if (button != null) {
      button.setEnabled(enable);
      button.invalidate();
    }
  }
}
