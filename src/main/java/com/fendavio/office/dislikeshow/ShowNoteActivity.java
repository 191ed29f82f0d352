/*
 * Shows a note in either an editor or a viewer layout, chosen by whether the start intent's action
 * is ACTION_EDIT, and hands the text back to the caller when it closes. onCreate picks the layout
 * and wires the OK and Cancel buttons. onPostCreate fills the text view from the "title" and
 * "note" extras and only then starts watching it for edits. The overridden finish turns that edit
 * flag into the activity result, and the buttons and the action bar's home item all end by calling
 * it. In edit mode the soft keyboard is raised again on resume and on configuration change.
 */
package com.fendavio.office.dislikeshow;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

public class ShowNoteActivity extends Activity
{
    /**
     * True only when the activity was started with ACTION_EDIT. It is set once in onCreate and
     * read on resume and configuration change to decide whether to raise the keyboard.
     */
    private boolean editMode;
    /**
     * Set by the text watcher on any edit made after the initial text is loaded. finish reads it
     * to choose between RESULT_OK with the text and RESULT_CANCELED.
     */
    boolean noteModified = false;

    /**
     * Asks for the soft keyboard 500 ms later on the view's queue, but only when no hardware
     * keyboard is both present and exposed.
     */
    private void showKeyboardIfNeeded(final View view) {
        final Configuration config = getResources().getConfiguration();
        // Example: a QWERTY keyboard with hardKeyboardHidden NO counts as a hard keyboard, so no
        // soft keyboard is shown; the same keyboard with hardKeyboardHidden YES does not count, so
        // the soft keyboard is requested.
        final boolean hasHardKeyboard =
                config.keyboard != Configuration.KEYBOARD_NOKEYS
                        && (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
        if (!hasHardKeyboard) {
            view.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(view, 0);
                }
            }, 500);
        }
    }

    @Override
    public void finish() {
        Intent intent;
        // The current text is returned under "note" only if the user changed it. Cancel clears the
        // flag first, so an edited note still comes back as RESULT_CANCELED.
        if (noteModified) {
            TextView noteField = (TextView)findViewById(R.id.show_note_content);
            CharSequence text = noteField.getText();
            intent = new Intent();
            intent.putExtra("note", text);
            this.setResult(RESULT_OK, intent);
        } else {
            this.setResult(RESULT_CANCELED);
        }

        // The result has to be set before super.finish for the caller to receive it.
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the editor raises the keyboard again after a rotation or a keyboard change.
        if (editMode) {
            TextView noteField = (TextView)findViewById(R.id.show_note_content);
            showKeyboardIfNeeded(noteField);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent startIntent = getIntent();
        String action = startIntent.getAction();
        // Any other action, including none, opens the viewer layout.
        editMode = Intent.ACTION_EDIT.equals(action);
        setContentView(editMode ? R.layout.show_layout_note_editor
                : R.layout.show_layout_note_viewer);

        final TextView view = (TextView) findViewById(R.id.show_note_content);
        view.requestFocus();

        Button okButton = (Button)findViewById(R.id.show_note_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden first. finish is then posted to the note view's queue, so
                // it runs on a later turn of the message loop and not inside the click.
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                View noteText = findViewById(R.id.show_note_content);
                noteText.post(new Runnable() {
                    public final void run() {
                        finish();
                    }
                });
            }
        });

        final Button cancelButton = (Button)findViewById(R.id.show_note_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v) {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // After hiding the keyboard, Cancel waits 100 ms, clears noteModified and
                // finishes, so the caller gets RESULT_CANCELED whatever was typed.
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public final void run() {
                                noteModified = false;
                                finish();
                            }
                        },
                        100 /* delay in milliseconds */);
            }
        });

        // Shows the software keyboard shortly after the note activity is opened.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public final void run() {
                        // This request is made in viewer mode too, and it does not check for a
                        // hardware keyboard, unlike showKeyboardIfNeeded.
                        InputMethodManager inputManager =
                                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(view, 0);
                    }
                },
                500 /* delay in milliseconds */);
        // The Up arrow is enabled only above Honeycomb and only when the window has an action bar;
        // each check returns early otherwise.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB)) {
            return;
        }
        if ((getActionBar() == null)) {
            return;
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // Up goes through the overridden finish, so any edits made so far are returned as
            // RESULT_OK.
            case android.R.id.home: {
                finish();
                handled = true;
                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        final TextView view = (TextView)findViewById(R.id.show_note_content);

        // The text is filled in from the view's queue, after onCreate and onPostCreate have
        // returned.
        view.post(
                new Runnable()
        {
            public final void run()
            {
                CharSequence title = null;
                CharSequence text = null;

                final Bundle extras = getIntent().getExtras();
                // Without any extras, the title falls back to the app title string and the note
                // starts empty. With extras but no "title" key, the title is null.
                if (extras != null)  {
                    title = extras.getCharSequence("title");
                    text = extras.getCharSequence("note");
                } else   {
                    title = getText(R.string.show_title_app);
                    text = "";
                }

                setTitle(title);
                view.append(text);
                // The flag is reset and only then is the watcher attached, so loading the note
                // never counts as an edit. Any later change, even one that is undone, makes finish
                // return the text.
                noteModified = false;

                view.addTextChangedListener(new TextWatcher() {
                    public final void afterTextChanged(Editable s) {
                        noteModified = true;
                    }

                    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
                });
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the editor raises the keyboard again.
        if (editMode) {
            TextView noteField = (TextView)findViewById(R.id.show_note_content);
            showKeyboardIfNeeded(noteField);
        }

    }

}
