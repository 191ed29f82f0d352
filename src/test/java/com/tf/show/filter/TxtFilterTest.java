/*
 * Runs XmlTxtFilter on makePptx to turn each slide into plain text, including table cells. The
 * filter takes its input from a DocumentSession that holds the file under the "session.binary"
 * key.
 */
package com.tf.show.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.show.extra.simple.SimpleShow;
import com.tf.show.filter.xml.im.XmlTxtFilter;

import org.junit.Test;

public class TxtFilterTest {

	/**
	 * Only the stored binary matters here: opening by name throws, and there are neither
	 * sub-sessions nor a directory.
	 */
	private static DocumentSession session(byte[] file) {
		DocumentSession session = new DocumentSession("memory") {
			protected RoBinary openBinary(String name) {
				throw new UnsupportedOperationException();
			}

			public DocumentSession createSubSession(String name) {
				return null;
			}

			public void clearTemporaryFiles() {
			}

			public String getSessionDir() {
				return null;
			}
		};
		session.put("session.binary", RoBinary.fromBytes(file));
		return session;
	}

	@Test
	public void textOfEachSlideWithItsTables() throws Exception {
		// Each paragraph ends in "\n", so the hidden slide's empty first paragraph gives "\nRed
		// bold\n".
		SimpleShow text = new XmlTxtFilter().filter(session(ShowReaderTest.makePptx()));

		assertEquals(3, text.getSlideCount());
		assertEquals(true, text.getSlide(0).getContent().startsWith("Title slide\n"));
		assertEquals(true, text.getSlide(1).getContent().contains("Second\n"));
		assertEquals(true, text.getSlide(1).getContent().endsWith("cell\n"));
		assertEquals("\nRed bold\n", text.getSlide(2).getContent());
		// Bytes that are not a presentation produce null rather than an exception.
		assertNull(new XmlTxtFilter().filter(session("not a presentation".getBytes("UTF-8"))));
	}
}
