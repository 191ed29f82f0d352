/*
 * Displays an error passed in the launch intent. The "title" extra becomes the window title, or
 * the app name when that extra is absent. The optional "message" extra fills the message label,
 * right-aligned for right-to-left layouts. The OK button and the action bar Up item both just
 * finish the activity.
 */
package com.fendavio.office.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;

public class ErrorActivity
        extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.error);

        Intent intent = getIntent();

        CharSequence title = intent.getStringExtra("title");

        if (title == null)
        {
            title = getString(com.estrong.office.document.editor.global.R.string.app_name);
        }
        setTitle(title);

        CharSequence message = intent.getStringExtra("message");
        // Without a message extra the label keeps whatever text the layout gives it.
        if (message != null)
        {
            TextView msgView = (TextView) findViewById(com.estrong.office.document.editor.global.R.id.label_err_msg);
            if (RtlUtil.isRtl(this))
            {
                msgView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            msgView.setText(message);
        }

        Button button = (Button) this.findViewById(com.estrong.office.document.editor.global.R.id.err_ok_button);

        button.setOnClickListener(new ErrorActivity$1(this));

        // get the actionbar on versions newer than 3.0
        if (Build.VERSION_CODES.HONEYCOMB < Build.VERSION.SDK_INT && getActionBar() != null)
        {
            // Reached only on API levels above 11, that is 12 and newer, and only when an action
            // bar exists.
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean rtn = false;
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            rtn = true;
        }
        else
        {
            rtn = super.onOptionsItemSelected(item);
        }
        return rtn;
    }
}
