/*
 * Opens OLE compound files for the seltatec reader through Apache POI. openFileSystem reads the
 * whole binary into a POIFSFileSystem and returns a file system whose root is a Storage over POI's
 * root directory. Storage finds a named property-set stream and wraps the parsed HPSF set in a
 * PoiPropertySet. PoiPropertySet forwards reads, writes and removals to the set's first section,
 * and can write the whole set back out as bytes.
 */
package com.tf.thinkdroid.common.dex.fastole2;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.io.StreamUtils;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.IOleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.poifs.filesystem.DirectoryNode;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The OLE compound file reader, on Apache POI's POIFS and HPSF. */
public final class FastOleFactory implements IOleFileSystemFactory {

    /**
     * Private, so instances come only from create.
     */
    private FastOleFactory() {
    }

    public static IOleFileSystemFactory create() {
        return new FastOleFactory();
    }

    @Override
    public IOleFileSystem openFileSystem(RoBinary bin, DocumentSession session) throws IOException {
        // POIFSFileSystem reads the whole stream in its constructor, so closing the stream
        // afterwards leaves fs usable.
        InputStream in = bin.createInputStream();
        try {
            final POIFSFileSystem fs = new POIFSFileSystem(in);
            return new IOleFileSystem() {
                @Override
                public StorageEntry getRoot() {
                    // A new Storage wrapper is made on each call, always over the same root node.
                    return new Storage(fs.getRoot());
                }
            };
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    private static final class Storage extends StorageEntry {
        private final DirectoryNode dir;

        Storage(DirectoryNode dir) {
            this.dir = dir;
        }

        @Override
        public PropertySet getPropertySet(IOleFileSystem fileSystem, String name) {
            // A missing stream gives null rather than an exception.
            if (!dir.hasEntry(name)) {
                return null;
            }
            try (DocumentInputStream in = dir.createDocumentInputStream(name)) {
                return new PoiPropertySet(PropertySetFactory.create(in));
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static final class PoiPropertySet extends PropertySet {
        private final org.apache.poi.hpsf.PropertySet set;

        PoiPropertySet(org.apache.poi.hpsf.PropertySet set) {
            this.set = set;
        }

        @Override
        public Object getProperty(int id) {
            // Only the first section is consulted, so properties held in later sections are not
            // seen here.
            return set.getFirstSection().getProperty(id);
        }

        @Override
        public void setProperty(int id, Object object) {
            set.getFirstSection().setProperty(id, object);
        }

        @Override
        public boolean isSummaryInformation() {
            return set.isSummaryInformation();
        }

        @Override
        public boolean isDocumentSummaryInformation() {
            return set.isDocumentSummaryInformation();
        }

        @Override
        public int getOSVersion() {
            return set.getOSVersion();
        }

        @Override
        public void setOSVersion(int osVersion) {
            set.setOSVersion(osVersion);
        }

        @Override
        public void removeProperty(int id) {
            set.getFirstSection().removeProperty(id);
        }

        @Override
        public RoBinary createRoBinary() {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The whole set, with all its sections, is written out, so changes made through
                // setProperty or removeProperty appear in the bytes.
                set.write(out);
                return RoBinary.fromBytes(out.toByteArray());
            } catch (Exception e) {
                // A write failure becomes an unchecked exception, because this method cannot throw
                // IOException.
                throw new IllegalStateException(e);
            }
        }
    }
}
