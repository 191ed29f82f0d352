/*
 * On creation it hands its starting intent to a new FileOpenTask built with itself for both
 * arguments, and it sets no layout of its own.
 */
package com.fendavio.office.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the file of a chosen search suggestion (the intent's data ends with its row id).
 */
public class SearchableResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FileOpenTask(this, this).execute((Object[]) new Intent[] { getIntent() });
    }
}
