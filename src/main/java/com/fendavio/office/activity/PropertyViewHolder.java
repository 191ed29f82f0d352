/*
 * Caches one property row's key and value TextViews for recycling.
 */
package com.fendavio.office.activity;

import android.widget.TextView;

final class PropertyViewHolder {
    TextView key;
    TextView value;
}
