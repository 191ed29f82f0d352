/*
 * Shows PropertyEntry items as key and value rows in property_item layouts, taking each key from
 * its string resource or, when labelRes is -1, from its literal label. Rows whose key text appears
 * inside the readonly_properties string get view type 1 and all others type 0, so the list keeps
 * the two kinds in separate recycling pools. Tapping a row toggles the value view's selected
 * state.
 */
package com.fendavio.office.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import com.tf.thinkdroid.common.util.RtlUtil;

import java.util.ArrayList;

final class PropertyAdapter extends BaseAdapter {
     final FilePropertiesActivity activity;
    
    private ArrayList items;
    private LayoutInflater inflater;
    private int layoutId;

    private Context context;

    public PropertyAdapter(FilePropertiesActivity activity, Context context, ArrayList list,
            int layoutId) {
        super();
        this.activity = activity;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = list;
        this.layoutId = R.layout.property_item;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, which is 0 or 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        boolean ret = false;
        PropertyEntry item = (PropertyEntry) items.get(position);

        String ro = activity.getString(R.string.readonly_properties);

        String k = (item.labelRes != -1) ? activity.getString(item.labelRes) : item.label;
        // This is a substring test, so a key matches if it appears anywhere in the
        // readonly_properties text, not only as a whole entry.
        if (ro != null && (ro.contains(k) || ro.equals(k))) {
            ret = true;
        }
        return ret ? 1 : 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = null;
        final PropertyViewHolder holder;
        if (convertView == null) {
            v = inflater.inflate(layoutId, null);

            holder = new PropertyViewHolder();
            v.setTag(holder);
            holder.key = (TextView) v.findViewById(com.estrong.office.document.editor.global.R.id.fileprop_key);
            holder.value = (TextView) v.findViewById(com.estrong.office.document.editor.global.R.id.fileprop_value);
            // RTL gravity is applied only when a row is first inflated; recycled rows keep it from
            // then on.
            if (RtlUtil.isRtl(context)) {
                holder.key.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            // The listener closes over this row's holder, which stays attached to the view when it
            // is recycled for other positions.
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (holder.value.isSelected() == true)
                        holder.value.setSelected(false);
                    else
                        holder.value.setSelected(true);
                }
            });

        } else {
            v = convertView;
            holder = (PropertyViewHolder) v.getTag();
        }
        PropertyEntry item = (PropertyEntry) getItem(pos);
        holder.key.setText((item.labelRes != -1) ? activity.getString(item.labelRes) : item.label);
        TextView tv = holder.value;
        Object labelValue = item.value;
        // A null value shows as an empty string instead of the text null.
        String value = (labelValue == null ? "" : labelValue).toString();

        tv.setText(value);
        tv.setTextColor(tv.getTextColors().getDefaultColor());

        return v;
    }

}
