/*
 * Checks the preview path for a spreadsheet. A one-sheet workbook is written to the app's files
 * folder, and a preview intent for it is resolved through the package manager. The activity it
 * resolves to is started and polled until its background load finishes. The hidden bar is then
 * swiped back and attach is tapped; the activity must return the file's own Uri with RESULT_OK and
 * be finishing.
 */
package com.tf.thinkdroid.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorTest;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The preview: a workbook sent to be previewed opens with an attach button that hands it back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcPreviewTest {

    @Test
    public void previewOpensAndAttaches() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        wb.createSheet("Budget").createRow(0).createCell(0).setCellValue(42);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dir.mkdirs();
        File file = new File(dir, "budget.xlsx");
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        // Reports 65536 total, free and available blocks for the files folder, so any free-space
        // query on it sees room.
        org.robolectric.shadows.ShadowStatFs.registerStats(dir, 1 << 16, 1 << 16, 1 << 16);

        Intent intent = new Intent("com.tf.intent.action.PREVIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // Resolution matches the action and MIME type against the manifest's filters. The
        // assertion pins CalcPreviewActivity as the match, and setting the class name then makes
        // the intent explicit.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(CalcPreviewActivity.class.getName(), info.activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);

        CalcPreviewActivity activity = Robolectric.buildActivity(CalcPreviewActivity.class, intent).setup().visible().get();
        // Up to 100 rounds of looper idle plus a 50 ms sleep, about five seconds, until a sheet is
        // active and allLoaded is set. A timeout ends the loop quietly and leaves the assertions
        // below to fail.
        for (int i = 0; i < 100 && (activity.getBookView().getActiveSheet() == null || !activity.allLoaded); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(activity.isPreviewMode());
        assertEquals("Budget", activity.getBookView().getActiveSheet().getName());

        // The bar is hidden in full screen, so it is swiped back before the attach button can be
        // tapped.
        CalcViewerTest.showBar(activity);
        ShowEditorTest.tap(activity, R.id.common_action_preview_attach);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(file), shadowOf(activity).getResultIntent().getData());
        assertTrue(activity.isFinishing());
    }
}
