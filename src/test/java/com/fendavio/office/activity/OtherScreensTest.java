/*
 * Drives screens that other parts of the app open, each built directly with Robolectric. It covers
 * the welcome splash moving on after a wait, the error screen filled from IntentHelper's error
 * intent, and the out-of-memory screen's two buttons with their result codes. The share flow goes
 * from ShareDeliveryActivity's chooser into SaveToSdcardActivity, which copies the shared file
 * into a chosen folder. Shadows record started intents and results, and the paused main looper is
 * idled by hand so posted work runs.
 */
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
        // The paused main looper is moved on six seconds with no ad arriving. By then the splash
        // is expected to have started StartActivity and to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.fendavio.office.namager.StartActivity", next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void errorScreensShowTheMessageAndAnswerTheirButtons() {
        Intent error = com.tf.thinkdroid.common.util.IntentHelper.createErrorIntent("Office", "Cannot open", null, RuntimeEnvironment.getApplication());
        // The error intent must resolve through the manifest to ErrorActivity. setClass then fixes
        // the component so Robolectric builds that activity with the same extras.
        assertEquals(ErrorActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(error, 0).activityInfo.name);
        error.setClass(RuntimeEnvironment.getApplication(), ErrorActivity.class);
        ErrorActivity errorActivity = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        // The second argument of createErrorIntent ends up as the message label's text.
        assertEquals("Cannot open", ((TextView) errorActivity.findViewById(R.id.label_err_msg)).getText().toString());

        OutOfMemoryActivity oom = Robolectric.buildActivity(OutOfMemoryActivity.class).setup().get();
        oom.findViewById(R.id.err_oom_ok_button).performClick();
        // The OK and kill buttons each set their own result code (4114 and 4113). A fresh screen
        // is built for the second button so the first click's result cannot carry over.
        assertEquals(4114, shadowOf(oom).getResultCode());
        oom = Robolectric.buildActivity(OutOfMemoryActivity.class).setup().get();
        oom.findViewById(R.id.err_oom_kill_button).performClick();
        assertEquals(4113, shadowOf(oom).getResultCode());
    }

    @Test
    public void sharingOffersSavingToAFolderWhichCopiesTheFileThere() throws Exception {
        // AsyncTask work runs at once on the calling thread, so the folder listing and the copy
        // finish within the looper idles below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.docx");
        FileOutputStream out = new FileOutputStream(source);
        out.write(new byte[] { 1, 2, 3 });
        out.close();
        // The Archive folder is made under the app's documents directory, where
        // SaveToSdcardActivity lists folders.
        File docs = new File(FileUtils.getDocumentsDirectory());
        File archive = new File(docs, "Archive");
        archive.mkdirs();
        // The send intent from createSendIntentInternal is what ShareDeliveryActivity receives,
        // just as a share from an editor would deliver it.
        Intent share = com.tf.thinkdroid.common.util.IntentHelper.createSendIntentInternal(RuntimeEnvironment.getApplication(), Uri.fromFile(source), null, null);
        ShareDeliveryActivity delivery = Robolectric.buildActivity(ShareDeliveryActivity.class, share).setup().get();
        Intent chooser = shadowOf(delivery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The MIME type comes from the .docx extension of the shared file.
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", send.getType());
        assertTrue(delivery.isFinishing());

        // The chooser's first extra initial intent is the app's own save-to-folder entry, offered
        // beside the system's send targets.
        Intent toFolder = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(SaveToSdcardActivity.class.getName(), toFolder.getComponent().getClassName());
        SaveToSdcardActivity save = Robolectric.buildActivity(SaveToSdcardActivity.class, toFolder).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Scans the adapter's FileEntry items for the Archive folder and clicks the matching row.
        // The button press below then copies the file into the chosen folder.
        for (int i = 0; i < save.adapter.getCount(); i++) {
            if (archive.equals(((FileEntry) save.adapter.getItem(i)).file)) {
                save.onItemClick(null, null, i, i);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        save.findViewById(R.id.choose_folder_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The copy holds the source's three bytes under the same name.
        assertEquals(3, new File(archive, "shared.docx").length());
        assertTrue(save.isFinishing());
    }
}
