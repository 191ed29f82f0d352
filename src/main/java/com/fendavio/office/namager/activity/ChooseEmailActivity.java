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
    private ArrayList contacts;
    ListView listView;

    private void loadContacts() {
        ContentResolver localContentResolver = getContentResolver();
        // Reads every email data row sorted by name. A contact with several addresses yields one
        // entry per address.
        Cursor localCursor1 = localContentResolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{"_id", "contact_id", "mimetype", "data1", "display_name"}, "mimetype=\"vnd.android.cursor.item/email_v2\"", null, "display_name ASC");
        // A null cursor leaves the list empty.
        if (localCursor1 != null) {
            Cursor localCursor2 = localCursor1;
            int i = localCursor2.getColumnIndexOrThrow("contact_id");
            int j = localCursor2.getColumnIndexOrThrow("display_name");
            int k = localCursor2.getColumnIndexOrThrow("data1");
            int count = localCursor2.getCount();
            int position = 0;
            while (position < count) {
                localCursor2.moveToPosition(position);
                EmailContact localEmailContact = new EmailContact();
                localEmailContact.contactId = localCursor2.getInt(i);
                localEmailContact.displayName = localCursor2.getString(j);
                localEmailContact.email = localCursor2.getString(k);
                this.contacts.add(localEmailContact);
                position++;
            }
            // The cursor is closed only on normal completion. An exception thrown while reading
            // leaves it open.
            localCursor2.close();
        }
    }

    /**
     * Collects the checked entries into two parallel lists in the same order and returns them with
     * RESULT_OK (-1) on the launching intent.
     */
    @Override
    public void onClick(View paramView) {
        ArrayList<String> localArrayList1 = new ArrayList<>();
        ArrayList<String> localArrayList2 = new ArrayList<>();
        int i = this.adapter.getCount();
        int j = 0;
        while (j < i) {
            if (((EmailContact) this.adapter.getItem(j)).selected) {
                EmailContact localEmailContact = (EmailContact) this.adapter.getItem(j);
                localArrayList1.add(localEmailContact.displayName);
                localArrayList2.add(localEmailContact.email);
            }
            j++;
        }
        Intent localIntent = getIntent();
        localIntent.putStringArrayListExtra("name_string_array_list", localArrayList1);
        localIntent.putStringArrayListExtra("email_string_array_list", localArrayList2);
        // -1 is Activity.RESULT_OK.
        setResult(-1, localIntent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.choose_email);
        // contacts must exist before loadContacts fills it.
        this.contacts = new ArrayList();
        Intent localIntent = getIntent();
        if (localIntent != null) {
            String str1 = localIntent.getStringExtra("title");
            if (str1 != null)
                setTitle(str1);
            Button localButton = (Button) findViewById(com.estrong.office.document.editor.global.R.id.email_chooser_choose);
            localButton.setOnClickListener(this);
            String str2 = localIntent.getStringExtra("text");
            if (str2 != null)
                localButton.setText(str2);
        }
        loadContacts();
        this.adapter = new ContactAdapter(this, this, this.contacts);
        setListAdapter(this.adapter);
        this.listView = getListView();
        this.listView.setItemsCanFocus(false);
        // 2 is CHOICE_MODE_MULTIPLE.
        this.listView.setChoiceMode(2);
        this.listView.setFastScrollEnabled(true);
    }


    @Override
    protected void onListItemClick(ListView paramListView, View paramView, int paramInt, long paramLong) {
        EmailContact localEmailContact = (EmailContact) this.adapter.getItem(paramInt);
        // The selection is held on the model, so it survives view recycling. The checkbox is only
        // synced to it.
        localEmailContact.selected = !localEmailContact.selected;
        super.onListItemClick(paramListView, paramView, paramInt, paramLong);
        ((CheckBox) paramView.findViewById(com.estrong.office.document.editor.global.R.id.email_chooser_item_check)).setChecked(localEmailContact.selected);
    }
}
