package com.fendavio.office.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A file's properties, loaded off the main thread and shown on the preference screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePropertiesTest {
    @Test
    public void showsTheLocationAndSizeOfAFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("hello".getBytes());
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePropertiesActivity.class)
                .setData(Uri.fromFile(file)).putExtra("filename", "notes.txt");
        FilePropertiesActivity properties = Robolectric.buildActivity(FilePropertiesActivity.class, intent).setup().get();
        Preference size = properties.findPreference("pref_size");
        for (int i = 0; i < 50 && size.getSummary() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("5 B", size.getSummary().toString());
        assertEquals(file.getParent(), properties.findPreference("pref_location").getSummary().toString());
    }
}
