/*
 * Builds the smallest TrueType file holding a single table of names. It then checks that
 * AndroidFontAnalyzer returns the family and subfamily keyed by language id, and null for an empty
 * file.
 */
package com.tf.common.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tf.common.util.algo.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidFontAnalyzerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A font file with only a name table: Windows family and subfamily names in US English. */
    private File font(String family, String subfamily) throws Exception {
        // Windows-platform names are UTF-16 big-endian, so "Noto Sans" takes 18 bytes and "Bold"
        // takes 8.
        byte[] familyName = family.getBytes("UTF-16BE");
        byte[] subfamilyName = subfamily.getBytes("UTF-16BE");
        ByteArrayOutputStream name = new ByteArrayOutputStream();
        DataOutputStream table = new DataOutputStream(name);
        table.writeShort(0);
        table.writeShort(2);
        // The strings start after a 6-byte header and two 12-byte records, at offset 30.
        table.writeShort(6 + 2 * 12);
        // Each row is name id, byte length and offset into the string area; the subfamily starts
        // where the family ends, at 18 for "Noto Sans".
        int[][] records = {{1, familyName.length, 0}, {2, subfamilyName.length, familyName.length}};
        for (int[] record : records) {
            // Platform 3, encoding 1 and language 0x0409 are the Windows Unicode US English
            // combination that the test later looks up.
            table.writeShort(3);
            table.writeShort(1);
            table.writeShort(0x0409);
            table.writeShort(record[0]);
            table.writeShort(record[1]);
            table.writeShort(record[2]);
        }
        table.write(familyName);
        table.write(subfamilyName);

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.writeInt(0x00010000);
        // With one table, searchRange is 16, entrySelector is 0 and rangeShift is 16 − 16 = 0.
        out.writeShort(1);
        out.writeShort(16);
        out.writeShort(0);
        out.writeShort(0);
        // The directory entry holds the tag, a zero checksum, offset 28 (the 12-byte header plus
        // this one 16-byte entry) and the table length.
        out.writeInt(0x6e616d65);
        out.writeInt(0);
        out.writeInt(12 + 16);
        out.writeInt(name.size());
        out.write(name.toByteArray());
        File f = folder.newFile(family + ".ttf");
        Files.write(f.toPath(), file.toByteArray());
        return f;
    }

    @Test
    public void theFamilyOfAFontFileIsReadFromItsNameTable() throws Exception {
        SparseArray names = AndroidFontAnalyzer.getFontName(font("Noto Sans", "Bold").getPath());

        AndroidFontAnalyzer.FontName english = (AndroidFontAnalyzer.FontName) names.get(0x0409);
        assertEquals("Noto Sans", english.family);
        assertEquals("Bold", english.subfamily);
        // An empty file yields null rather than an empty array.
        assertNull(AndroidFontAnalyzer.getFontName(folder.newFile("not-a-font.ttf").getPath()));
    }
}
