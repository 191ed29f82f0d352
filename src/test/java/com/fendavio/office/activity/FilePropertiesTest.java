/*
 * Checks FilePropertiesActivity end to end under Robolectric. Each test writes a file or folder
 * into the app's files folder and opens the properties screen with the intent IntentHelper builds.
 * It waits for the off-thread load to fill the size preference, then compares preference summaries
 * with values worked out from the file itself. Cases: a plain text file, an OOXML package written
 * with Apache POI's XWPF, an OLE file holding only a summary-information stream, and a folder
 * whose size is summed after the screen first shows.
 */
package com.fendavio.office.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;

import com.seltatec.ole.PropertySet;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.IntentHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A file's properties, as an editor's Properties action opens them (IntentHelper's intent), loaded
 * off the main thread and shown on the preference screen: location, size and date of any file,
 * and the title and authors that an OOXML package or an OLE file holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePropertiesTest {
    /**
     * All test files go under the app's files folder, so Uri.fromFile gives a file: URI the
     * activity can read directly.
     */
    static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    static FilePropertiesActivity open(File file) throws Exception {
        // createFilePropertiesIntent takes the asking activity, so a bare Activity is set up first
        // as the caller.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        FilePropertiesActivity properties = Robolectric.buildActivity(FilePropertiesActivity.class,
                IntentHelper.createFilePropertiesIntent(Uri.fromFile(file), file.getName(), editor)).setup().get();
        // The size summary being set marks the load as done. Each round sleeps 50 ms of real time
        // for the loading thread and moves the paused main looper on 50 ms so posted results run.
        // After 200 rounds (about 10 s) it returns anyway and the assertions show what is missing.
        for (int i = 0; i < 200 && properties.findPreference("pref_size").getSummary() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return properties;
    }

    static String summary(FilePropertiesActivity properties, String key) {
        Preference preference = properties.findPreference(key);
        // Returns null while the preference has no summary, so a test can compare against an unset
        // value instead of failing with a NullPointerException.
        return preference.getSummary() == null ? null : preference.getSummary().toString();
    }

    @Test
    public void showsTheLocationSizeAndDateOfAFile() throws Exception {
        File file = file("notes.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("hello".getBytes());
        out.close();
        FilePropertiesActivity properties = open(file);
        // Five bytes were written, so the size reads "5 B". The location is the parent folder, not
        // the file's full path.
        assertEquals("5 B", summary(properties, "pref_size"));
        assertEquals(file.getParent(), summary(properties, "pref_location"));
        // The expected date is formatted with the app's own DisplayUtils2, so the comparison does
        // not depend on the locale's date pattern.
        assertEquals(DisplayUtils2.formatDateTime(properties, new Date(file.lastModified())), summary(properties, "pref_lastmodified"));
    }

    @Test
    public void showsTheCorePropertiesOfAnOoxmlPackage() throws Exception {
        File file = file("plan.docx");
        // A fixed instant unlike the file's own timestamp, so the last-modified check shows the
        // date comes from the package's core properties, not from the file system.
        Date modified = new Date(1700000000000L);
        try (XWPFDocument document = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            document.createParagraph().createRun().setText("plan");
            POIXMLProperties.CoreProperties core = document.getProperties().getCoreProperties();
            core.setTitle("Plan");
            core.setCreator("Ann");
            core.setLastModifiedByUser("Bob");
            // This POI version's setModified takes an Optional, hence the wrapping.
            core.setModified(java.util.Optional.of(modified));
            document.write(out);
        }
        FilePropertiesActivity properties = open(file);
        assertEquals("Plan", summary(properties, "pref_title"));
        assertEquals("Ann", summary(properties, "pref_author"));
        assertEquals("Bob", summary(properties, "pref_lastmodifiedby"));
        assertEquals(DisplayUtils2.formatDateTime(properties, modified), summary(properties, "pref_lastmodified"));
        assertEquals(file.getParent(), summary(properties, "pref_location"));
    }

    @Test
    public void showsTheSummaryInformationOfAnOleFile() throws Exception {
        File file = file("report.doc");
        try (POIFSFileSystem fs = new POIFSFileSystem(); FileOutputStream out = new FileOutputStream(file)) {
            SummaryInformation summary = PropertySetFactory.newSummaryInformation();
            summary.setTitle("Report");
            summary.setAuthor("Ann");
            summary.setLastAuthor("Bob");
            // Only the summary-information stream is written, under PropertySet's stream name, so
            // title and authors can only come from it; no document body is needed.
            summary.write(fs.getRoot(), PropertySet.STREAM_NAME_SUMMARY_INFORMATION);
            fs.writeFilesystem(out);
        }
        FilePropertiesActivity properties = open(file);
        assertEquals("Report", summary(properties, "pref_title"));
        assertEquals("Ann", summary(properties, "pref_author"));
        assertEquals("Bob", summary(properties, "pref_lastmodifiedby"));
        // The OLE container's length is not known in advance, so the expected size is the file's
        // actual length, formatted by Android's Formatter.
        assertEquals(android.text.format.Formatter.formatFileSize(properties, file.length()), summary(properties, "pref_size"));
    }

    @Test
    public void showsTheSizeOfAFolderOnceSummed() throws Exception {
        File folder = file("reports");
        // Two files of 5 and 7 bytes, one inside a subfolder; the expected 12 B shows nested files
        // are counted.
        new File(folder, "2024").mkdirs();
        Files.write(new File(folder, "a.txt").toPath(), "hello".getBytes());
        Files.write(new File(folder, "2024/b.txt").toPath(), "goodbye".getBytes());
        FilePropertiesActivity properties = open(folder);
        // open returns as soon as the size has any summary, which for a folder is first the
        // calculating text. The loop idles the looper until that text is replaced, for at most 100
        // rounds of 50 ms.
        String calculating = properties.getString(com.estrong.office.document.editor.global.R.string.calculating);
        for (int i = 0; i < 100 && calculating.equals(summary(properties, "pref_size")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("12 B", summary(properties, "pref_size"));
    }
}
