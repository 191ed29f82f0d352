/*
 * Builds an OLE compound file in memory with POI that holds only a summary information stream
 * titled "Quarterly". It opens those bytes through FastOleFactory and reads the property set back
 * from the root. The title must match, and the document summary stream, which was never written,
 * must come back null.
 */
package com.tf.thinkdroid.common.dex.fastole2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

import java.io.ByteArrayOutputStream;

public class FastOleFactoryTest {

    @Test
    public void theSummaryTitleOfAnOleFileIsRead() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            SummaryInformation summary = PropertySetFactory.newSummaryInformation();
            summary.setTitle("Quarterly");
            summary.write(fs.getRoot(), PropertySet.STREAM_NAME_SUMMARY_INFORMATION);
            fs.writeFilesystem(bytes);
        }

        IOleFileSystem ole = FastOleFactory.create().openFileSystem(RoBinary.fromBytes(bytes.toByteArray()), null);
        PropertySet set = ole.getRoot().getPropertySet(ole, PropertySet.STREAM_NAME_SUMMARY_INFORMATION);

        assertTrue(set.isSummaryInformation());
        // In the summary information set, property 2 is the title.
        assertEquals("Quarterly", set.getPropertyString(2));
        // Only the summary stream was written, so the document summary stream is absent.
        assertNull(ole.getRoot().getPropertySet(ole, PropertySet.STREAM_NAME_DOCUMENT_SUMMARY));
    }
}
