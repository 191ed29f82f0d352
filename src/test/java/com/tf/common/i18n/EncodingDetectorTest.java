/*
 * Checks text encoding detection, that every charset in the localized list can be opened by the
 * JVM, and the mapping from Windows language ids to locales.
 */
package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.common.util.LocalizedResources;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Locale;

import org.junit.Test;

public class EncodingDetectorTest {

    @Test
    public void theEncodingOfATextIsToldWithItsConfidence() throws Exception {
        EncodingDetector detector = new EncodingDetector();
        // The leading U+FEFF becomes the UTF-8 byte-order mark, followed by ASCII and Hangul text.
        byte[] text = "\uFEFFQuarterly report \uC548\uB155\uD558\uC138\uC694".getBytes("UTF-8");

        detector.handleData(new ByteArrayInputStream(text));

        assertEquals("UTF-8", detector.getDetectedEncoding().encoding.getName());
        // With that mark present, the detector reports full confidence, 100.
        assertEquals(100, detector.getResult().confidence);
    }

    @Test
    public void everyOfferedEncodingCanBeRead() {
        LocalizedResources charsets = LocalizedResources.getBundle("com.tf.common.i18n.resources.Charset", Locale.ENGLISH,
                getClass().getClassLoader());
        int count = 0;
        for (Enumeration<String> e = charsets.getKeys(); e.hasMoreElements(); count++) {
            assertTrue(Charset.isSupported(e.nextElement()));
        }
        // Guards against an empty or missing bundle, which would let the loop pass without
        // checking anything.
        assertTrue(count > 10);
    }

    @Test
    public void windowsLanguageIdsNameLocales() {
        // 1033 is 0x0409; an unknown id gives null rather than a default locale.
        assertEquals(Locale.US, LocaleUtils.getLocale(1033));
        assertEquals("KR", LocaleUtils.getLocale(0x0412).getCountry());
        assertNull(LocaleUtils.getLocale(0x7777));
    }
}
