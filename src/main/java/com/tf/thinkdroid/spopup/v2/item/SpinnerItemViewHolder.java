/*
 * Caches a spinner row's text and image views in its tag.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.widget.ImageView;
import android.widget.TextView;

final class SpinnerItemViewHolder
{
    TextView label;
    ImageView icon;
}
