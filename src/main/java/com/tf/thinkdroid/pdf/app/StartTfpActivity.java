/*
 * A launcher that copies its incoming intent, redirects it to UnifiedRenderScreen and finishes at
 * once, after setting the auto-test switch from the "auto_test" extra.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.util.EnvironmentInitializer;

public class StartTfpActivity extends Activity {
    private final Object lock = new Object();

    private void launchRenderScreen() {
        Intent intent = this.getIntent();
        Intent targetIntent = new Intent(intent);
        if ("com.tf.intent.action.PREVIEW".equalsIgnoreCase(this.getIntent().getAction())) {
            // 0x2000000 is FLAG_ACTIVITY_FORWARD_RESULT, so a caller waiting for a result gets it
            // from the render screen rather than from this activity.
            targetIntent.addFlags(0x2000000);
        }
        try {
            targetIntent.setClass(this, Class.forName("com.tf.thinkdroid.pdf.app.UnifiedRenderScreen"));
            this.startActivity(targetIntent); // 启动UnifiedRenderScreen这个Activity
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) for request 1 or 2 relaunches the render screen; every result ends
        // with finish.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                case 2:
                    this.launchRenderScreen();
                    break;
            }
        }
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EnvironmentInitializer.ensureInit(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            AutoTestMonitor.setEnabled(intent.getBooleanExtra("auto_test", false));
        }
        this.launchRenderScreen();
        this.finish();
    }
}
