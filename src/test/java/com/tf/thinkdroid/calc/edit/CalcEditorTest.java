package com.tf.thinkdroid.calc.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFLauncherActivity;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The spreadsheet editor's jobs, on a workbook made for them and opened from the viewer's Edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalcEditorTest {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map) cache.get(null)).clear();
    }

    private File makeWorkbook() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        XSSFRow row = wb.createSheet("Prices").createRow(0);
        row.createCell(0).setCellValue("Apples");
        row.createCell(1).setCellValue(12.5);
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        dir.mkdirs();
        File file = new File(dir, "prices.xlsx");
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();
        return file;
    }

    private static void waitLoaded(CalcViewerActivity activity) {
        for (int i = 0; i < 100 && (activity.getBookView().getActiveSheet() == null || !activity.allLoaded); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the workbook from the launcher (ACTION_VIEW), then the editor from the viewer's Edit. */
    private CalcEditorActivity openEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TFLauncherActivity launcher = Robolectric.buildActivity(TFLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(makeWorkbook()))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult fontInit = shadowOf(launcher).getNextStartedActivityForResult();
        // the launcher's font initialisation (InitializeFontActivity) sets the environment up
        com.tf.thinkdroid.common.util.EnvironmentInitializer.ensureInit(RuntimeEnvironment.getApplication());
        shadowOf(launcher).receiveResult(fontInit.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 16, 1 << 16, 1 << 16);
        CalcViewerActivity viewer = Robolectric.buildActivity(CalcViewerActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().visible().get();
        waitLoaded(viewer);
        viewer.getAction(R.id.menu_extra_action_2).action(null);
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(CalcEditorActivity.class.getName(), edit.getComponent() != null
                ? edit.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(edit, 0).activityInfo.name);
        CalcEditorActivity editor = Robolectric.buildActivity(CalcEditorActivity.class, edit).setup().visible().get();
        waitLoaded(editor);
        return editor;
    }

    @Test
    public void opensFromViewersEdit() throws Exception {
        CalcEditorActivity editor = openEditor();
        assertEquals("Prices", editor.getBookView().getActiveSheet().getName());
    }
}
