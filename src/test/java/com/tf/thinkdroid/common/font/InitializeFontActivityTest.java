/*
 * Checks font setup two ways: an InitializeFontActivity launched with a storage path and a request
 * code must end with RESULT_OK and be finishing once the main looper has run, and
 * AssetFontConfig.load must list the bundled fonts by file name and leave a non-empty copy of each
 * in its font directory.
 */
package com.tf.thinkdroid.common.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tf.thinkdroid.common.util.AssetFontConfig;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InitializeFontActivityTest {

    @Test
    public void fontInitialisationSetsUpTheEnvironmentAndReturnsOk() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitializeFontActivity.class);
        intent.putExtra("storage_path", RuntimeEnvironment.getApplication().getFilesDir() + "/");
        intent.putExtra("requestcode", 120);
        InitializeFontActivity activity = Robolectric.buildActivity(InitializeFontActivity.class, intent).setup().get();
        // Idling for 500 ms runs every main-thread message due by then, so work the activity posts
        // during setup has finished before the result code and the finishing flag are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShippedFontsAreCopiedUnderTheirNames() {
        AssetFontConfig.load(RuntimeEnvironment.getApplication());
        assertTrue(Arrays.asList(AssetFontConfig.assetFontNames).contains("LiberationSans-Regular.ttf"));
        // A length above zero shows the copy holds data; File.length also returns 0 for a file
        // that does not exist, so this one check covers both cases.
        assertTrue(new File(AssetFontConfig.assetFontDir, "LiberationMono-Regular.ttf").length() > 0);
    }
}
