/*
 * Creates an XmlPullParser through a fresh XmlPullParserFactory on every call, set for namespace
 * handling and validation as asked. newParser is the same call under another name.
 */
package com.tf.common.xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/** New XML pull parsers. */
public final class XmlParserFactory {

    private XmlParserFactory() {
    }

    public static XmlPullParser newPullParser(boolean namespaceAware, boolean validating) throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(namespaceAware);
        factory.setValidating(validating);
        return factory.newPullParser();
    }

    public static XmlPullParser newParser(boolean namespaceAware, boolean validating) throws XmlPullParserException {
        return newPullParser(namespaceAware, validating);
    }
}
