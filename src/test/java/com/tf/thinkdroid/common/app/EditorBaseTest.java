package com.tf.thinkdroid.common.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.estrong.office.document.editor.global.R;
import com.tf.common.framework.context.DocumentContext;
import com.fendavio.office.activity.FilePropertiesActivity;
import com.fendavio.office.activity.SaveAsActivity;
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
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            wb.createSheet("Sums").createRow(0).createCell(0).setCellValue(3);
            wb.write(out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TFLauncherActivity launcher = Robolectric.buildActivity(TFLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult fontInit = shadowOf(launcher).getNextStartedActivityForResult();
        if (fontInit != null) {
            shadowOf(launcher).receiveResult(fontInit.intent, Activity.RESULT_OK, new Intent());
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(launcher).getNextStartedActivity();
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 16, 1 << 16, 1 << 16);
        CalcViewerActivity activity = Robolectric.buildActivity(CalcViewerActivity.class, editor).setup().visible().get();
        for (int i = 0; i < 100 && (activity.getBookView().getActiveSheet() == null || !activity.allLoaded); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loadsTheDocumentItWasStartedWith() throws Exception {
        CalcViewerActivity activity = open();
        DocumentContext context = DocumentContext.getContext(activity.getDocument());
        assertEquals("sums.xlsx", context.getFileName());
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sums.xlsx").getAbsolutePath(), context.getFilePath());
    }

    @Test
    public void savesACopyWhereTheSaveAsScreenSays() throws Exception {
        CalcViewerActivity activity = open();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the font set-up that the viewer starts first
        }
        activity.runAction(R.id.calc_menu_save, null);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tf.intent.action.SAVE_AS", asked.intent.getAction());
        assertEquals(SaveAsActivity.class.getName(),
                activity.getPackageManager().resolveActivity(asked.intent, 0).activityInfo.name);

        new File(com.tf.thinkdroid.common.util.FileUtils.getDocumentsDirectory()).mkdirs();
        SaveAsActivity saveAs = Robolectric.buildActivity(SaveAsActivity.class, new Intent(asked.intent)).setup().get();
        ((EditText) saveAs.findViewById(R.id.file_name_enter_text)).setText("copy");
        saveAs.findViewById(R.id.btn_save_as_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(saveAs).getResultCode());
        Intent answer = shadowOf(saveAs).getResultIntent();
        File copy = new File(answer.getStringExtra("selected_dir"));
        assertEquals("copy.xlsx", copy.getName());

        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        for (int i = 0; i < 100 && copy.length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "sums.xlsx").length(), copy.length());
    }

    @Test
    public void showsThePropertiesOfItsFile() throws Exception {
        CalcViewerActivity activity = open();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the font set-up that the viewer starts first
        }
        com.tf.thinkdroid.calc.CalcViewerTest.showBar(activity);
        com.fendavio.office.dislikeshow.ShowEditorTest.tap(activity, R.id.calc_menu_prop);
        Intent started = shadowOf(activity).getNextStartedActivity();
        FilePropertiesActivity properties = Robolectric.buildActivity(FilePropertiesActivity.class, started).setup().get();
        for (int i = 0; i < 200 && properties.findPreference("pref_size").getSummary() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(RuntimeEnvironment.getApplication().getFilesDir().getPath(),
                properties.findPreference("pref_location").getSummary().toString());
    }
}
