/*
 * An icon button for one tab of a TabView, sized from dimension resources, that routes clicks
 * through a TabButtonClickListener built around it. The six-argument constructor turns on
 * mirroring, so in a right-to-left layout its icon is loaded as a mirrored bitmap. Disabled
 * buttons are drawn at 45% opacity.
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;

public final class TabButton extends ImageButton {
  int tabIndex;
  private boolean tintEnabled = false;
  int position;
  final TabView owner;
  View.OnClickListener clickListener = new TabButtonClickListener(this);

  public TabButton(TabView owner, Context context, int iconResId, int index) {
    this(owner, context, iconResId, index, false);
  }

  /**
   * The flag argument is ignored; this path always enables mirroring and also records the
   * position.
   */
  public TabButton(TabView tabView, Context context, int iconResId, int index, int position, boolean flag) {
    this(tabView, context, iconResId, index, true);
    this.position = position;
  }

  private TabButton(TabView tabView, Context context, int iconResId, int index, boolean tintEnabled) {
    super(context);
    owner = tabView;
    tabIndex = index;
    // Must be set, like owner above, before setImageResource, because the override reads both.
    this.tintEnabled = tintEnabled;
    setImageResource(iconResId);
    setLayoutParams(new LinearLayout.LayoutParams(tabView.resources.getDimensionPixelSize(R.dimen.sp_colorchooser_tabbutton_width), tabView.resources.getDimensionPixelSize(R.dimen.sp_colorchooser_tabbutton_height)));
    setBackgroundResource(R.drawable.sp_tabview_button_bg);
    setOnClickListener(this.clickListener);
  }

  @Override
  public final void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (enabled) {
      setAlpha(1.0F);
    } else {
      setAlpha(0.45F);
    }

  }

  @Override
  public final void setImageResource(int resId) {
    // Only mirrored buttons in RTL get a flipped bitmap; others use the resource as is.
    if ((RtlUtil.isRtl(TabView.contextOf(owner))) && (tintEnabled)) {
      super.setImageBitmap(RtlUtil.loadMirroredBitmap(getResources(), resId));
    } else {
      super.setImageResource(resId);
    }
  }

  @Override
  public final void setSelected(boolean selected) {
    super.setSelected(selected);
  }
}
