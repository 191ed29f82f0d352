/*
 * Fills each chooser row from an EmailContact. A reused row is rebound rather than inflated again.
 * Its name, address and check box are set every time, so a recycled row never shows the previous
 * contact's values.
 */
package com.fendavio.office.namager.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

import java.util.ArrayList;

/**
 * Rows of ChooseEmailActivity: the contact's name and address, checked when chosen.
 */
final class ContactAdapter extends ArrayAdapter {
    ContactAdapter(Context context, ChooseEmailActivity activity, ArrayList contacts) {
        // The resource id 0 is never used, because getView is overridden and inflates the row
        // layout itself.
        super(context, 0, contacts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated with attachToRoot false, since the list attaches it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.choose_email_item, parent, false);
        // Items must be EmailContact; any other element throws ClassCastException here.
        EmailContact contact = (EmailContact) getItem(position);
        ((TextView) view.findViewById(R.id.email_chooser_item_name)).setText(contact.displayName);
        ((TextView) view.findViewById(R.id.email_chooser_item_email)).setText(contact.email);
        ((CheckBox) view.findViewById(R.id.email_chooser_item_check)).setChecked(contact.selected);
        return view;
    }
}
