/*
 * Reacts to the two seek bars of NaturalColorChooserItem: the bar with id 1 sets lightness and
 * refreshes the colour, and any other bar sets alpha. Letting go of either bar calls the owner's
 * onAction(null).
 */
package com.tf.thinkdroid.spopup.v2.item.colorchooser;

import android.widget.SeekBar;

public final class ColorSeekListener implements SeekBar.OnSeekBarChangeListener {
  final NaturalColorChooserItem owner;

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (seekBar.getId() == 1) {
      float lightness = 1.0F * progress / this.owner.lightnessBar.getMax();
      this.owner.lightnessProgress = progress;
      this.owner.hsl[2] = lightness;
      this.owner.updateColor();
      if ((this.owner.transparencyEnabled) && (this.owner.colorPreview != null)) {
        this.owner.applyTransparency();
      }
    } else {
      // Progress is inverted to alpha: with max 100, progress 0 gives 255 (opaque) and progress 25
      // gives 255 - 64 = 191.
      int alpha = 255 - Math.round(255.0F * progress / this.owner.transparencyBar.getMax());
      this.owner.alpha = alpha;
      this.owner.applyTransparency();
      this.owner.transparencyProgress = progress;
    }

  }

  protected ColorSeekListener(NaturalColorChooserItem item) {
    this.owner = item;
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
    this.owner.onAction(null);
  }
}
