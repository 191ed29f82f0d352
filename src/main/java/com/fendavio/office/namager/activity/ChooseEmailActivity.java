/*
 * Lists every contact email address in a multi-select list and returns the chosen ones to the
 * caller. onCreate applies the optional "title" and "text" extras, calls loadContacts to fill
 * contacts before wrapping it in the adapter, and turns on multiple-choice mode. Row clicks flip
 * each EmailContact's selected flag, and the button collects the flagged entries and finishes with
 * RESULT_OK.
 */
package com.fendavio.office.namager.activity;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;

import java.util.ArrayList;

public class ChooseEmailActivity extends ListActivity implements View.OnClickListener {
    ArrayAdapter adapter;
    /**
     * Filled once by loadContacts. The adapter is built over it right after, so loading must come
     * first.
     */
    private ArrayList contacts;
    ListView listView;

    private void loadContacts() {
        ContentResolver contentResolver = getContentResolver();
        // Returns one row per email data entry, sorted by display name. A contact with two
        // addresses therefore appears twice, and the list stays empty when the query returns null.
        Cursor localCursor1 = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{"_id", "contact_id", "mimetype", "data1", "display_name"}, "mimetype=\"vnd.android.cursor.item/email_v2\"", null, "display_name ASC");
        if (localCursor1 != null) {
            Cursor localCursor2 = localCursor1;
            int i = localCursor2.getColumnIndexOrThrow("contact_id");
            int j = localCursor2.getColumnIndexOrThrow("display_name");
            int k = localCursor2.getColumnIndexOrThrow("data1");
            int count = localCursor2.getCount();
            int position = 0;
            while (position < count) {
                localCursor2.moveToPosition(position);
                EmailContact emailContact = new EmailContact();
                emailContact.contactId = localCursor2.getInt(i);
                emailContact.displayName = localCursor2.getString(j);
                emailContact.email = localCursor2.getString(k);
                this.contacts.add(emailContact);
                position++;
            }
            localCursor2.close();
        }
    }

    @Override
    public void onClick(View view) {
        // Names and emails go into two index-aligned lists in adapter order, so entry n of each
        // belongs to the same contact.
        ArrayList<String> localArrayList1 = new ArrayList<>();
        ArrayList<String> localArrayList2 = new ArrayList<>();
        int i = this.adapter.getCount();
        int j = 0;
        while (j < i) {
            if (((EmailContact) this.adapter.getItem(j)).selected) {
                EmailContact emailContact = (EmailContact) this.adapter.getItem(j);
                localArrayList1.add(emailContact.displayName);
                localArrayList2.add(emailContact.email);
            }
            j++;
        }
        // Reuses the launching intent, so the result also carries the extras the caller sent; -1
        // is RESULT_OK.
        Intent intent = getIntent();
        intent.putStringArrayListExtra("name_string_array_list", localArrayList1);
        intent.putStringArrayListExtra("email_string_array_list", localArrayList2);
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_email);
        this.contacts = new ArrayList();
        Intent intent = getIntent();
        if (intent != null) {
            String str1 = intent.getStringExtra("title");
            if (str1 != null)
                setTitle(str1);
            Button button = (Button) findViewById(com.estrong.office.document.editor.global.R.id.email_chooser_choose);
            button.setOnClickListener(this);
            String str2 = intent.getStringExtra("text");
            if (str2 != null)
                button.setText(str2);
        }
        loadContacts();
        this.adapter = new ContactAdapter(this, this, this.contacts);
        setListAdapter(this.adapter);
        this.listView = getListView();
        this.listView.setItemsCanFocus(false);
        // 2 is multiple-choice mode.
        this.listView.setChoiceMode(2);
        this.listView.setFastScrollEnabled(true);
    }


    @Override
    protected void onListItemClick(ListView listView, View view, int paramInt, long paramLong) {
        // Selection lives on the EmailContact rather than the ListView, so onClick reads it back
        // from the adapter items. The checkbox is synced by hand after the toggle.
        EmailContact emailContact = (EmailContact) this.adapter.getItem(paramInt);
        emailContact.selected = !emailContact.selected;
        super.onListItemClick(listView, view, paramInt, paramLong);
        ((CheckBox) view.findViewById(com.estrong.office.document.editor.global.R.id.email_chooser_item_check)).setChecked(emailContact.selected);
    }
}
