/*
 * Parses [Content_Types].xml once in the constructor into two maps, and all later lookups work
 * from those maps and the archive entries. A part's type comes from its Override if one names it,
 * otherwise from the Default for its extension. getRelatedStreams reads the part's .rels on each
 * call, resolves each matching target against the part's path, checks its type and opens the
 * entry. Part names are kept without a leading slash throughout, so the archive and both maps
 * agree on keys.
 */
package com.tf.common.openxml;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.PackagePart;
import com.tf.common.openxml.types.Relationship;
import com.tf.io.Archive;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

/**
 * The parts of an Office Open XML package, their content types ([Content_Types].xml) and the
 * relationships between them (_rels/*.rels).
 */
public class PackageReader {

    private final Archive archive;
    /**
     * Extension to content type, with keys lower-cased so "PNG" and "png" find the same entry.
     */
    private final HashMap<String, String> defaults = new HashMap<String, String>();
    /**
     * Part name without its leading slash to content type; these exact names are checked before
     * the defaults.
     */
    private final HashMap<String, String> overrides = new HashMap<String, String>();

    public PackageReader(Archive archive) throws IOException, SAXException {
        this.archive = archive;
        InputStream types = archive.getEntryStream("[Content_Types].xml");
        if (types == null) {
            throw new IOException("no [Content_Types].xml");
        }
        parse(types, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("Default".equals(localName)) {
                    defaults.put(attributes.getValue("Extension").toLowerCase(), attributes.getValue("ContentType"));
                } else if ("Override".equals(localName)) {
                    overrides.put(strip(attributes.getValue("PartName")), attributes.getValue("ContentType"));
                }
            }
        });
    }

    /**
     * "/xl/workbook.xml" becomes "xl/workbook.xml"; a name without the slash is left as it is.
     */
    private static String strip(String partName) {
        return partName.startsWith("/") ? partName.substring(1) : partName;
    }

    private static void parse(InputStream in, DefaultHandler handler) throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Needed so the handlers get localName filled in; without it localName may be empty
            // and no element would match.
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, handler);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new SAXException(e);
        } finally {
            // The stream is always closed here, even on a parse error, so callers never close it
            // themselves.
            in.close();
        }
    }

    private String contentTypeOf(String name) {
        String type = overrides.get(name);
        if (type == null) {
            int dot = name.lastIndexOf('.');
            // Example: "xl/media/image1.PNG" with no override takes the Default for "png"; a name
            // without a dot gets null.
            type = dot < 0 ? null : defaults.get(name.substring(dot + 1).toLowerCase());
        }
        return type;
    }

    /** The part of that name ("/xl/charts/chart1.xml" or without the slash), or null. */
    public PackagePart getPart(String partName) {
        String name = strip(partName);
        if (!archive.hasEntry(name)) {
            return null;
        }
        String type = contentTypeOf(name);
        return new PackagePart(name, type == null ? null : new ContentType(type));
    }

    /** The relationships of the part (from its _rels/NAME.rels), targets relative to it. */
    private ArrayList<Relationship> getRelationships(PackagePart part) throws IOException, SAXException {
        final ArrayList<Relationship> relationships = new ArrayList<Relationship>();
        int slash = part.name.lastIndexOf('/');
        // For "xl/workbook.xml" the slash is at index 2, giving "xl/_rels/workbook.xml.rels"; a
        // part at the root (index -1) gives "_rels/NAME.rels".
        String rels = part.name.substring(0, slash + 1) + "_rels/" + part.name.substring(slash + 1) + ".rels";
        InputStream in = archive.getEntryStream(rels);
        if (in == null) {
            return relationships;
        }
        parse(in, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("Relationship".equals(localName)) {
                    try {
                        // The target is passed as a path, so characters illegal in a URI are
                        // quoted rather than rejected.
                        relationships.add(new Relationship(attributes.getValue("Id"), new URI(attributes.getValue("Type")),
                                new URI(null, null, attributes.getValue("Target"), null)));
                    } catch (URISyntaxException e) {
                        // a target that is no URI can't be followed
                    }
                }
            }
        });
        return relationships;
    }

    /**
     * Streams of the parts that the part relates to with the given relationship type, or null
     * when it has no such relationship.
     *
     * @throws InvalidContentTypeException when a related part has another content type
     */
    public InputStream[] getRelatedStreams(PackagePart part, URI relationshipType, ContentType contentType)
            throws InvalidContentTypeException, IOException, SAXException {
        if (part == null) {
            return null;
        }
        ArrayList<InputStream> streams = new ArrayList<InputStream>();
        // A leading slash makes the base absolute, so relative targets resolve from the part's
        // folder: "worksheets/sheet1.xml" from "xl/workbook.xml" becomes
        // "xl/worksheets/sheet1.xml".
        URI base = URI.create("/" + part.name);
        for (Relationship relationship : getRelationships(part)) {
            if (!relationship.type.equals(relationshipType)) {
                continue;
            }
            String name = strip(base.resolve(relationship.target).getPath());
            String type = contentTypeOf(name);
            // A target whose type is unknown or differs, compared case-insensitively, stops the
            // whole call with an exception.
            if (type == null || !new ContentType(type).equals(contentType)) {
                throw new InvalidContentTypeException(name + " is " + type);
            }
            InputStream in = archive.getEntryStream(name);
            // A target named in the .rels but absent from the archive is skipped.
            if (in != null) {
                streams.add(in);
            }
        }
        // Answers null rather than an empty array when nothing matched, so callers test for null.
        return streams.isEmpty() ? null : streams.toArray(new InputStream[0]);
    }
}
