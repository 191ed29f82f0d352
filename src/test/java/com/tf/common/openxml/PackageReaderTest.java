/*
 * Checks how the Open XML package reader follows relationships. Core properties are found through
 * the package's relationships part, and a part's related streams are returned only for the
 * requested relationship type and content type. Each package is a zip built in memory from name
 * and content pairs, so every case holds only the parts it needs.
 */
package com.tf.common.openxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.seltatec.io.RoBinary;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.PackagePart;
import com.tf.io.StreamReader;
import com.tf.io.ZipArchive;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PackageReaderTest {

    private static final String CHART = "application/vnd.openxmlformats-officedocument.drawingml.chart+xml";
    private static final String SHEET = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final URI PACKAGE = URI.create("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");

    /**
     * Arguments come in pairs of entry name and content; an odd count fails at entries[i + 1].
     */
    private static RoBinary pack(String... entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes("UTF-8"));
            }
        }
        return RoBinary.fromBytes(bytes.toByteArray());
    }

    @Test
    public void theCorePropertiesAreReadWhereThePackageRelationshipsPointThem() throws Exception {
        // The core properties sit at meta/core.xml, a path reachable only by following the
        // relationship in _rels/.rels.
        RoBinary docx = pack("_rels/.rels", "<Relationships xmlns='http://schemas.openxmlformats.org/package/2006/relationships'>"
                + "<Relationship Id='r1' Type='http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties' Target='meta/core.xml'/></Relationships>",
                "meta/core.xml", "<cp:coreProperties xmlns:cp='http://schemas.openxmlformats.org/package/2006/metadata/core-properties'"
                + " xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:dcterms='http://purl.org/dc/terms/'>"
                + "<dc:title>Budget</dc:title><dc:creator>Ana</dc:creator><cp:lastModifiedBy>Ben</cp:lastModifiedBy>"
                + "<dcterms:modified>2024-05-01T10:00:00Z</dcterms:modified></cp:coreProperties>");

        XMLParser parser = new XMLParser(StreamReader.fromBinary(docx));

        assertEquals("Budget", parser.coreProperties.title);
        assertEquals("Ana", parser.coreProperties.creator);
        assertEquals("Ben", parser.coreProperties.lastModifiedBy);
        assertEquals("2024-05-01T10:00:00Z", parser.coreProperties.modified);
        // Without a relationships part there are no core properties, and the field is null.
        assertNull(new XMLParser(StreamReader.fromBinary(pack("a.xml", "<a/>"))).coreProperties);
    }

    @Test(expected = InvalidContentTypeException.class)
    public void aRelatedPartIsFollowedOnlyWithItsContentType() throws Exception {
        // The embedded workbook takes its type from the Default for the xlsx extension, while the
        // chart gets its own through an Override.
        RoBinary chart = pack("[Content_Types].xml", "<Types xmlns='http://schemas.openxmlformats.org/package/2006/content-types'>"
                + "<Default Extension='xlsx' ContentType='" + SHEET + "'/>"
                + "<Override PartName='/word/charts/chart1.xml' ContentType='" + CHART + "'/></Types>",
                "word/charts/chart1.xml", "<c:chartSpace/>",
                "word/charts/_rels/chart1.xml.rels", "<Relationships xmlns='http://schemas.openxmlformats.org/package/2006/relationships'>"
                + "<Relationship Id='rId1' Type='" + PACKAGE + "' Target='../embeddings/Book1.xlsx'/></Relationships>",
                "word/embeddings/Book1.xlsx", "PK-book");
        PackageReader reader = new PackageReader(ZipArchive.open(chart));
        // Parts are named absolutely; the relationship target is relative to the chart's folder,
        // so it resolves to /word/embeddings/Book1.xlsx.
        PackagePart part = reader.getPart("/word/charts/chart1.xml");

        // The chart's content type comes from its Override.
        assertEquals(CHART, part.contentType.toString());
        InputStream[] streams = reader.getRelatedStreams(part, PACKAGE, new ContentType(SHEET));
        assertNotNull(streams);
        // The stream yields the workbook's bytes, starting with 'P'.
        assertEquals('P', streams[0].read());
        // When no relationship has the requested type, the result is null rather than an empty
        // array.
        assertNull(reader.getRelatedStreams(part, URI.create("http://example/other"), new ContentType(SHEET)));
        // The relationship matches but its target's type is not CHART, so this call must throw for
        // the test to pass.
        reader.getRelatedStreams(part, PACKAGE, new ContentType(CHART));
    }
}
