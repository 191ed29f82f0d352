/*
 * Feeds CommentInputLengthFilter an insertion at the end of a comment that is almost full, and
 * checks that the text is cut to the room left and that a toast tells the writer.
 */
package com.tf.thinkdroid.write.ni;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import com.tf.thinkdroid.write.ni.util.CommentInputLengthFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A comment stops at 20000 characters, and the writer is told so. */
@RunWith(RobolectricTestRunner.class)
public class CommentLengthTest {
    @Test
    public void textPastTheLimitIsCutAndTheWriterWarned() {
        CommentInputLengthFilter filter = new CommentInputLengthFilter(RuntimeEnvironment.getApplication());
        StringBuilder full = new StringBuilder();
        for (int i = 0; i < 19998; i++) {
            full.append('a');
        }
        // The arguments follow the InputFilter order: the source "xyz" from 0 to 3, inserted into
        // the existing text at its end.
        CharSequence kept = filter.filter("xyz", 0, 3, new SpannableStringBuilder(full), full.length(), full.length());
        // 19998 characters leave room for 2 of the 3, so only "xy" is kept.
        assertEquals("xy", kept.toString());
        // The warning appears as a toast, read here through Robolectric's ShadowToast.
        assertEquals("A comment holds at most 20000 characters.", ShadowToast.getTextOfLatestToast());
    }
}
