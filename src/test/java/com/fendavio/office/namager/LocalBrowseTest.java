/*
 * Browses the home screen's storage view through LocalFragment, first from the documents folder
 * into a subfolder and then from the storage root into a removable volume added through
 * Robolectric's StorageManager shadow. write and names are shared with AllDocumentsTest for making
 * one-byte files and reading an adapter's file names.
 */
package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.local.LocalFragment;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalBrowseTest {

    /**
     * Creates missing parent folders first, so nested names such as Reports/q1.xlsx work; the
     * content is the single byte 1.
     */
    static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(1);
        out.close();
        return file;
    }

    /**
     * Gives names in adapter order; every item must be a FileItem, or the cast throws.
     */
    static List<String> names(ArrayAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((FileItem) adapter.getItem(i)).name);
        }
        return names;
    }

    @Test
    public void browsesFoldersFromTheHomeScreen() throws IOException {
        File docs = new File(FileUtils.getDocumentsDirectory());
        write(new File(docs, "plan.docx"));
        write(new File(docs, "Reports/q1.xlsx"));

        HomeActivity home = Home.open();
        Home.tap(home, R.id.home_storage);
        LocalFragment local = Home.content(home);

        assertEquals(docs.getPath(), local.currentFile.getPath());
        List<String> names = names(local.fileAdapter);
        assertTrue(names.toString(), names.contains("Reports") && names.contains("plan.docx"));

        Home.pause();
        // The folder's position comes from the names just read, so the click opens Reports
        // whatever the sort order is.
        local.onItemClick(null, null, names.indexOf("Reports"), 0);
        Home.idle();
        assertEquals(new File(docs, "Reports").getPath(), local.currentFile.getPath());
        assertTrue(names(local.fileAdapter).contains("q1.xlsx"));
    }

    @Test
    public void theStorageRootListsTheMountedVolumes() throws IOException {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        MediaFiles.install(context);
        File card = new File(context.getCacheDir(), "sdcard");
        write(new File(card, "trip.pdf"));
        android.os.storage.StorageManager storage = context.getSystemService(android.os.storage.StorageManager.class);
        // The volume is mounted, not primary and removable, with "SD card" as the description that
        // the root list is expected to show.
        org.robolectric.Shadows.shadowOf(storage).addStorageVolume(new org.robolectric.shadows.StorageVolumeBuilder("card", card,
                "SD card", android.os.UserHandle.getUserHandleForUid(0), "mounted").setIsPrimary(false).setIsRemovable(true).build());
        // Set to null after the volume is added and before the screen opens, since the test needs
        // the root list to include this new volume.
        VolumeUtils.volumes = null;

        HomeActivity home = Home.open();
        Home.tap(home, R.id.home_storage);
        LocalFragment local = Home.content(home);
        // The storage view opens on the documents folder, as the first test asserts, so the root
        // is loaded explicitly to list the volumes.
        local.loadDirectory(local.rootFile);
        Home.idle();
        assertTrue(names(local.fileAdapter).toString(), names(local.fileAdapter).containsAll(java.util.Arrays.asList("Internal storage", "SD card")));

        Home.pause();
        local.onItemClick(null, null, names(local.fileAdapter).indexOf("SD card"), 0);
        Home.idle();
        assertEquals(card.getPath(), local.currentFile.getPath());
        assertTrue(names(local.fileAdapter).contains("trip.pdf"));
    }
}
