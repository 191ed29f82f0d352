package com.fendavio.office.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.local.WelcomeActivity;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The screens that other parts open: the splash with its ad, the error and out-of-memory screens,
 * and saving shared files to a folder.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void theSplashGoesOnToTheStartWhenNoAdComes() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.fendavio.office.namager.StartActivity", next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void errorScreensShowTheMessageAndAnswerTheirButtons() {
        Intent error = new Intent(RuntimeEnvironment.getApplication(), ErrorActivity.class).putExtra("message", "Cannot open");
        ErrorActivity errorActivity = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        assertEquals("Cannot open", ((TextView) errorActivity.findViewById(R.id.label_err_msg)).getText().toString());

        OutOfMemoryActivity oom = Robolectric.buildActivity(OutOfMemoryActivity.class).setup().get();
        oom.findViewById(R.id.err_oom_ok_button).performClick();
        assertEquals(4114, shadowOf(oom).getResultCode());
        oom = Robolectric.buildActivity(OutOfMemoryActivity.class).setup().get();
        oom.findViewById(R.id.err_oom_kill_button).performClick();
        assertEquals(4113, shadowOf(oom).getResultCode());
    }

    @Test
    public void sharingOffersSavingToAFolderFirst() {
        Uri file = Uri.fromFile(new File(FileUtils.getDocumentsDirectory(), "plan.docx"));
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareDeliveryActivity.class).setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, file).putExtra("send_chooser", true).putExtra("share_title", "Send");
        ShareDeliveryActivity delivery = Robolectric.buildActivity(ShareDeliveryActivity.class, share).setup().get();
        Intent chooser = shadowOf(delivery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", send.getType());
        Intent save = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(SaveToSdcardActivity.class.getName(), save.getComponent().getClassName());
        assertTrue(delivery.isFinishing());
    }

    @Test
    public void savesASharedFileIntoTheChosenFolder() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.docx");
        FileOutputStream out = new FileOutputStream(source);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        File docs = new File(FileUtils.getDocumentsDirectory());
        docs.mkdirs();
        Intent send = new Intent(RuntimeEnvironment.getApplication(), SaveToSdcardActivity.class)
                .setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(source));
        SaveToSdcardActivity save = Robolectric.buildActivity(SaveToSdcardActivity.class, send).setup().get();
        save.findViewById(R.id.choose_folder_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, new File(docs, "shared.docx").length());
        assertTrue(save.isFinishing());
    }
}
