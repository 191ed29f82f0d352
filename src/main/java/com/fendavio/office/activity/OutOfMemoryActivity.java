/*
 * Low-memory error screen. It applies an optional title and wires the OK and kill buttons to
 * finish with different result codes. In the fatal case it hides OK and shows the
 * not-enough-memory message.
 */
package com.fendavio.office.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;

public class OutOfMemoryActivity extends Activity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.out_of_memory);
      Intent intent = this.getIntent();
      Button okButton = (Button)this.findViewById(com.estrong.office.document.editor.global.R.id.err_oom_ok_button);
      okButton.setOnClickListener(new OutOfMemoryActivity$1(this));
      ((Button)this.findViewById(com.estrong.office.document.editor.global.R.id.err_oom_kill_button)).setOnClickListener(new OutOfMemoryActivity$2(this));
      String title = intent.getStringExtra("title");
      if(title != null) {
         this.setTitle(title);
      }

      // fatal defaults to true when the extra is absent, so only an explicit false keeps the OK
      // button; 8 is View.GONE.
      if(intent.getBooleanExtra("fatal", true)) {
         String message = this.getString(com.estrong.office.document.editor.global.R.string.msg_not_enough_memory);
         okButton.setVisibility(8);
         ((TextView)this.findViewById(com.estrong.office.document.editor.global.R.id.label_oom_err_msg)).setText(message);
      }

   }
}
