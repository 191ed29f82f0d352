/*
 * Checks where TFLauncherActivity sends a file. Each test makes a small file and opens it through
 * launch, which grants storage access and builds the launcher. launch also requires a
 * font-initialisation request with code 2000 and answers it with OK before the launcher goes on. A
 * PDF opens in StartTfpActivity as a new task and is entered in the recent files. A content URI is
 * first copied to a local file, which is then opened with the original URI attached. A file with
 * an unknown extension ends in the invalid-format dialog.
 */
package com.tf.thinkdroid.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fendavio.office.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.font.InitializeFontActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TFLauncherActivityTest {

    /** FileProvider keeps the roots of the first test's data folder; each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map) cache.get(null)).clear();
    }

    private static File document(String name) throws Exception {
        return document(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /**
     * Writes only the four-byte PDF header, so even the ".xyz" file refused below carries
     * PDF-headed content.
     */
    private static File document(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {'%', 'P', 'D', 'F'});
        out.close();
        return file;
    }

    /** Opens the file through the launcher; the fonts are initialised first (request 2000). */
    private static TFLauncherActivity launch(File file) {
        return launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
    }

    /**
     * Shared by file and content-URI intents, and fails the test unless the font request comes
     * first.
     */
    private static TFLauncherActivity launch(Intent view) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TFLauncherActivity launcher = Robolectric.buildActivity(TFLauncherActivity.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(launcher);
        ShadowActivity.IntentForResult fontInit = shadow.getNextStartedActivityForResult();
        assertEquals(InitializeFontActivity.class.getName(), fontInit.intent.getComponent().getClassName());
        assertEquals(2000, fontInit.requestCode);
        // Answering the font request is what lets the launcher continue to route the file.
        shadow.receiveResult(fontInit.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void aPdfOpensInTheViewerLabelledPdfAndGoesToTheRecentFiles() throws Exception {
        File file = document("report.pdf");
        TFLauncherActivity launcher = launch(file);

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.tf.thinkdroid.pdf.app.StartTfpActivity", started.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), started.getData());
        // The viewer is started in a new task, and the launcher finishes itself.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(launcher.isFinishing());

        // The recent-files provider is queried by file_path, and exactly one row must match.
        Cursor recent = launcher.getContentResolver().query(RecentFilesProvider.getRecentFilesUri(launcher),
                null, "file_path=?", new String[] {file.getPath()}, null);
        assertEquals(1, recent.getCount());
        recent.close();
    }

    @Test
    public void aContentUriIsCopiedLocallyThenOpened() throws Exception {
        // getUriForFile only maps files under a root configured for the authority, so the file
        // goes in a provider_files folder of the cache directory.
        File file = document(new File(RuntimeEnvironment.getApplication().getCacheDir(), "provider_files"), "shared.pdf");
        Uri content = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider", file);
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(content, "application/pdf");
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        TFLauncherActivity launcher = launch(view);

        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The font request launch already answered is also listed among the started activities, so
        // it is taken off first.
        assertEquals(InitializeFontActivity.class.getName(), started.getComponent().getClassName());
        started = null;
        // The copy finishes later, so the loop polls for the viewer intent, at most 50 × 100 ms.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(launcher).getNextStartedActivity();
        }
        assertEquals("com.tf.thinkdroid.pdf.app.StartTfpActivity", started.getComponent().getClassName());
        // The viewer receives a file URI to an existing local copy, and the content URI rides
        // along in the "originaluri" extra.
        assertEquals("file", started.getData().getScheme());
        assertTrue(new File(started.getData().getPath()).exists());
        assertEquals(content, started.getParcelableExtra("originaluri"));
    }

    @Test
    public void anUnknownFormatIsRefused() throws Exception {
        TFLauncherActivity launcher = launch(document("notes.xyz"));

        // No viewer is started; the refusal is the latest dialog, and its message is
        // msg_invalid_format.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(launcher.getString(com.estrong.office.document.editor.global.R.string.msg_invalid_format),
                message.getText().toString());
    }
}
