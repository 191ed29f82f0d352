/*
 * Builds a SimpleShow for the presentation the activity has open. For an unmodified document of
 * type 301 to 303 or 304 to 306, a filter class is loaded by name and run on the document's
 * session. A modified document, or any other type, gets a SimpleShow that holds only the first
 * slide's content. Any exception or error is printed as a stack trace, and null is returned.
 */
package com.fendavio.office.dislikeshow;

import com.tf.common.ClassLoaderProvider;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.extra.simple.SimpleShow;
import com.tf.show.extra.simple.SimpleSlide;
import com.tf.show.filter.TxtFilter;
import com.seltatec.io.DocumentSession;

import java.lang.reflect.InvocationTargetException;

public final class ShowFilterLoader {
    public final SimpleShow createSlideFilter(ShowActivity activity) {
        ShowDoc doc = activity.getController().getDocumentHolder().owner.document;
        SimpleShow filter = null;

        try {
            DocumentContext context = DocumentContext.forDocument(doc);
            DocumentSession session = context.getSession();

            // A modified document is built from the in-memory first slide instead of being passed
            // through a filter on the session.
            if (context.isModified()) {
                filter = new SimpleShow();
                filter.addSlide(new SimpleSlide(doc.getSlide(0).getContent()));
            } else {
                switch (context.getDocumentType()) {
                    case 301:
                    case 302:
                    case 303:
                        filter = loadFilterClass(session, "com.tf.show.filter.binary.im.BinaryTxtFilter");
                        break;
                    case 304:
                    case 305:
                    case 306:
                        filter = loadFilterClass(session, "com.tf.show.filter.xml.im.XmlTxtFilter");
                        break;
                    default:
                        filter = new SimpleShow();
                        filter.addSlide(new SimpleSlide(doc.getSlide(0).getContent()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        return filter;
    }

    // Loads the filter by name and runs it on the document's session.
    private static SimpleShow loadFilterClass(DocumentSession session, String name) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // The class comes from ClassLoaderProvider's loader, needs a public no-argument
        // constructor and must implement TxtFilter. Any failure is thrown to createSlideFilter,
        // which catches it and returns null.
        Class cls = ClassLoaderProvider.getClassLoader().loadClass(name);
        TxtFilter filter = (TxtFilter)cls.getConstructor(new Class[0]).newInstance(new Object[0]);

        return filter.filter(session);
    }
}
