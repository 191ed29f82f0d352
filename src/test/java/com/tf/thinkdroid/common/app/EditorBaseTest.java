/*
 * Opens a spreadsheet the way the app does. open writes an .xlsx file with POI and launches
 * TFLauncherActivity on a VIEW intent for it. It answers the launcher's font-initialisation
 * request if one is made, takes the editor intent the launcher starts, and builds
 * CalcViewerActivity from that intent. It then waits until the book has an active sheet and
 * allLoaded is set. The tests check the document's recorded file name and path, and the location
 * shown on the file-properties screen.
 */
package com.tf.thinkdroid.common.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.DocumentContext;
import com.fendavio.office.activity.FilePropertiesActivity;
import com.tf.thinkdroid.calc.CalcViewerActivity;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/** The editors' base (TFActivity), as the spreadsheet viewer stands on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorBaseTest {

    private CalcViewerActivity open() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sums.xlsx");
        file.getParentFile().mkdirs();
        // One sheet named "Sums" with 3 in A1 is enough to open.
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            wb.createSheet("Sums").createRow(0).createCell(0).setCellValue(3);
            wb.write(out);
        }
        // Write access to storage is granted before the launcher is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TFLauncherActivity launcher = Robolectric.buildActivity(TFLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher may first ask for font initialisation, and answering it with RESULT_OK lets
        // it go on to start the editor.
        ShadowActivity.IntentForResult fontInit = shadowOf(launcher).getNextStartedActivityForResult();
        if (fontInit != null) {
            shadowOf(launcher).receiveResult(fontInit.intent, Activity.RESULT_OK, new Intent());
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(launcher).getNextStartedActivity();
        // Registers 65536 blocks, all free and available, for the files directory, so any
        // storage-space query there sees room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 16, 1 << 16, 1 << 16);
        CalcViewerActivity activity = Robolectric.buildActivity(CalcViewerActivity.class, editor).setup().visible().get();
        // Loading does not finish in one pass of the main looper, so this loop alternates idling
        // with 50 ms sleeps, for at most 100 rounds (about 5 s).
        for (int i = 0; i < 100 && (activity.getBookView().getActiveSheet() == null || !activity.allLoaded); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs whatever the final load step posted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loadsTheDocumentItWasStartedWith() throws Exception {
        CalcViewerActivity activity = open();
        DocumentContext context = DocumentContext.getContext(activity.getDocument());
        assertEquals("sums.xlsx", context.getFileName());
        // The context keeps the full absolute path of the file as well as its bare name.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sums.xlsx").getAbsolutePath(), context.getFilePath());
    }

    @Test
    public void showsThePropertiesOfItsFile() throws Exception {
        CalcViewerActivity activity = open();
        // Drains every activity started so far, so the next one read is the one the menu tap
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the font set-up that the viewer starts first
        }
        // The helpers from the other tests show the menu bar and tap the properties item.
        com.tf.thinkdroid.calc.CalcViewerTest.showBar(activity);
        com.fendavio.office.dislikeshow.ShowEditorTest.tap(activity, R.id.calc_menu_prop);
        Intent started = shadowOf(activity).getNextStartedActivity();
        FilePropertiesActivity properties = Robolectric.buildActivity(FilePropertiesActivity.class, started).setup().get();
        // The size summary is filled in later, so the loop polls for it, at most 200 × 50 ms.
        for (int i = 0; i < 200 && properties.findPreference("pref_size").getSummary() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The location shown is the folder that holds the file, which is the app's files
        // directory.
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                properties.findPreference("pref_location").getSummary().toString());
    }
}
