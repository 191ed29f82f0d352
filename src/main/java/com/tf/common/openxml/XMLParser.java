/*
 * Does all its work in the constructor. It opens the archive and looks in _rels/.rels for the
 * core-properties relationship to learn the part's name. It then parses that part and fills a
 * CoreProperties from four element texts. The archive is closed in every case, even when parsing
 * fails, and the result is fixed in a final field.
 */
package com.tf.common.openxml;

import com.tf.common.openxml.types.CoreProperties;
import com.tf.io.DocumentSource;
import com.tf.io.ZipArchive;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the core properties of an Office Open XML package: the part that the package
 * relationships (_rels/.rels) name as core-properties, docProps/core.xml when they name none.
 */
public class XMLParser {

    private static final String CORE_PROPERTIES_TYPE =
            "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";

    /** Null when the package has no core properties. */
    public final CoreProperties coreProperties;

    public XMLParser(DocumentSource source) throws IOException, SAXException, URISyntaxException {
        ZipArchive archive = ZipArchive.open(source.binary);
        try {
            // Used when there is no _rels/.rels, or when it names no core-properties relationship.
            String corePart = "docProps/core.xml";
            InputStream rels = archive.getEntryStream("_rels/.rels");
            if (rels != null) {
                // A one-element array lets the anonymous handler hand the target back; if several
                // relationships match, the last one wins.
                final String[] target = new String[1];
                parse(rels, new DefaultHandler() {
                    @Override
                    public void startElement(String uri, String localName, String qName, Attributes attributes) {
                        if ("Relationship".equals(localName) && CORE_PROPERTIES_TYPE.equals(attributes.getValue("Type"))) {
                            target[0] = attributes.getValue("Target");
                        }
                    }
                });
                if (target[0] != null) {
                    // The target resolves against the package root: "docProps/core.xml" and
                    // "/docProps/core.xml" both give "docProps/core.xml".
                    corePart = new URI("/").resolve(new URI(null, null, target[0], null)).getPath().substring(1);
                }
            }
            InputStream core = archive.getEntryStream(corePart);
            if (core == null) {
                coreProperties = null;
                return;
            }
            final CoreProperties properties = new CoreProperties();
            parse(core, new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    // Text is reset at each start tag, so at an end tag it holds only what came
                    // after the latest start; for leaf elements that is exactly their content.
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    String value = text.toString().trim();
                    // Matched by local name only, so the namespace prefixes do not matter; a
                    // repeated element overwrites the earlier value.
                    if ("title".equals(localName)) {
                        properties.title = value;
                    } else if ("creator".equals(localName)) {
                        properties.creator = value;
                    } else if ("lastModifiedBy".equals(localName)) {
                        properties.lastModifiedBy = value;
                    } else if ("modified".equals(localName)) {
                        properties.modified = value;
                    }
                }
            });
            coreProperties = properties;
        } finally {
            archive.close();
        }
    }

    private static void parse(InputStream in, DefaultHandler handler) throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness fills localName, which every handler here matches on.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, handler);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        } finally {
            in.close();
        }
    }
}
