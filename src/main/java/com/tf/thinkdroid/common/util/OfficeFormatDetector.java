package com.tf.thinkdroid.common.util;

import android.content.Context;

import com.tf.io.ZipArchive;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

/**
 * Classifies a file as OLE or OOXML by leading bytes and, for ZIP, package contents.
 */
public final class OfficeFormatDetector {

    /** OLE 파일의 signature */
    static private final byte[] oleSignature = {(byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A,
            (byte) 0xE1};
    /** ZIP(OOXML) 파일의 signature */
    static private final byte[] zipSignature = {0x50, 0x4B, 0x03, 0x04};

    public final static int FORMAT_UNKNOWN = 0;
    public final static int FORMAT_OLE = 1;
    public final static int FORMAT_OOXML = 2;

    /**
     * 파일의 형식을 검사하여 그 형식을 반환한다.
     * 
     * @param in a reference of RoBinary
     * @param fileName a name of a target file
     * @param context a reference of Context
     * @return {@link #FORMAT_OLE}, {@link #FORMAT_OOXML}, {@link #FORMAT_UNKNOWN} 중 하나
     */
    public static int detectFormat(RoBinary in, String fileName, Context context) {
        int format = FORMAT_UNKNOWN;
        
        // OLE 파일인지 검사한다.
        boolean mightBeBIFF = false;
        // The size must exceed the signature length, so a file exactly 8 bytes long is never OLE.
        if (in != null && in.getSize() > oleSignature.length) {
            mightBeBIFF = true;
            
            // OLE signature 검사
            for (int i = 0; i < oleSignature .length; i++) {
                if (in .byteAt(i) != oleSignature[i]) {
                    mightBeBIFF = false;
                    break;
                }
            }
        }
        
        if (mightBeBIFF) {
            format = FORMAT_OLE;

        } else {

            // OOXML 형식인지 검사한다.
            final DocumentSession doc = new com.tf.thinkdroid.common.app.AndroidDocumentSession(context, fileName);
            try {
                doc.open();
                boolean documentOpen = isOoxmlPackage(in, doc);

                if (documentOpen) {
                    format = FORMAT_OOXML;
                }
            } finally {
                doc.close();
            }
        }
        return format;
    }

    /**
     * ZIP 형식에 OOXML 파일을 구성하는 Relation 파일이 있는지 검사하여 OOXML 형식이 맞는지 검사한다.
     * 
     * @param in a RoBinary instance
     * @param document a DocumentSession
     * @return true if in is OOXML
     */
    private static boolean isOoxmlPackage(RoBinary in, final DocumentSession document) {
        boolean isOoxml = false;
        // The ZIP signature alone is not enough; the package must also hold both relationship and
        // content-type entries.
        if (in .getSize() > zipSignature .length) {
            isOoxml = true;

            for (int i = 0; i < zipSignature .length; i++) {
                if (in .byteAt(i) != zipSignature[i]) {
                    isOoxml = false;
                    break;
                }
            }

            if (isOoxml) {
                try {
                    ZipArchive openedDoc = ZipArchive.open(in);

                    if (openedDoc.hasEntry("_rels/.rels")
                            && openedDoc.hasEntry("[Content_Types].xml")) {
                        isOoxml = true;
                    } else {
                        isOoxml = false;
                    }

                } catch (Throwable ioe) {
                    ioe.printStackTrace();
                    isOoxml = false;
                }
            }
        }
        return isOoxml;
    }

}
