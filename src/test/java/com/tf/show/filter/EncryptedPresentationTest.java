/*
 * Builds each encrypted file in memory with Apache POI, then runs ShowReader and
 * PasswordCryptoFilter against it. A minimal DocumentSession points the filter at a per-test
 * temporary folder, and errorOf turns a read into its error code. clearPassword resets POI's
 * current Biff8 password after every test, because the .ppt case sets it.
 */
package com.tf.show.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.common.filter.crypto.PasswordCryptoFilter;
import com.tf.show.doc.ShowDoc;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * A password-protected presentation as OpenTask opens it: the reader reports the encryption, the
 * crypto filter checks the password, and the file is read again decrypted.
 */
public class EncryptedPresentationTest {

	/**
	 * A fresh folder is created for each test and removed after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void clearPassword() {
		// The .ppt test sets the password in Biff8EncryptionKey. Clearing it here means a test
		// that stops early cannot leave the password set for the next test.
		Biff8EncryptionKey.setCurrentUserPassword(null);
	}

	/**
	 * Of this session, only the directory is given a real value. Opening a binary by name throws,
	 * so any such use fails the test, and sub-sessions are null.
	 */
	private DocumentSession session() {
		final String dir = folder.getRoot().getPath();
		return new DocumentSession("memory") {
			protected RoBinary openBinary(String name) {
				throw new UnsupportedOperationException();
			}

			public DocumentSession createSubSession(String name) {
				return null;
			}

			public void clearTemporaryFiles() {
			}

			public String getSessionDir() {
				return dir;
			}
		};
	}

	/**
	 * Returns 0 when the read succeeds and the ShowFilterException code otherwise, so a single
	 * assertEquals can compare outcomes.
	 */
	private static int errorOf(RoBinary file) {
		try {
			new ShowReader().read(file, new ShowDoc());
			return 0;
		} catch (ShowFilterException e) {
			return e.errorCode;
		}
	}

	@Test
	public void encryptedPptxOpensWithTheRightPasswordOnly() throws Exception {
		POIFSFileSystem fs = new POIFSFileSystem();
		// Agile encryption places the package inside an OLE2 file system. The bytes written
		// through the data stream are the plain .pptx.
		Encryptor enc = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
		enc.confirmPassword("secret");
		try (OutputStream os = enc.getDataStream(fs)) {
			os.write(ShowReaderTest.makePptx());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fs.writeFilesystem(out);
		RoBinary file = RoBinary.fromBytes(out.toByteArray());

		// Without a password the reader stops with 1104.
		assertEquals(1104, errorOf(file));
		PasswordCryptoFilter filter = new PasswordCryptoFilter(file, session());
		assertFalse(filter.verifyPassword("wrong"));
		assertTrue(filter.verifyPassword("secret"));
		ShowDoc doc = new ShowDoc();
		// decrypt() yields the plain package, and it reads into all three slides.
		new ShowReader().read(filter.decrypt(), doc);
		assertEquals(3, doc.getSlideCount());
	}

	@Test
	public void encryptedPptOpensWithTheRightPasswordOnly() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (HSLFSlideShow show = new HSLFSlideShow()) {
			show.createSlide();
			show.createSlide();
			// Setting the current user password before the write makes POI encrypt the .ppt. It is
			// cleared again straight after, so the reader below starts without it.
			Biff8EncryptionKey.setCurrentUserPassword("secret");
			show.write(out);
		}
		Biff8EncryptionKey.setCurrentUserPassword(null);
		RoBinary file = RoBinary.fromBytes(out.toByteArray());

		// The binary file stops the reader with 1004, a different code from the .pptx case.
		assertEquals(1004, errorOf(file));
		// Unlike the .pptx filter, this one is built with the extra flag set to true.
		PasswordCryptoFilter filter = new PasswordCryptoFilter(file, session(), true);
		assertFalse(filter.verifyPassword("wrong"));
		assertTrue(filter.verifyPassword("secret"));
		assertTrue(filter.hasOption(2));
		ShowDoc doc = new ShowDoc();
		// The original, still-encrypted bytes are read directly here, and this time the read
		// succeeds. Verifying the password therefore leaves state behind that the binary reader
		// uses, and clearPassword undoes it.
		new ShowReader().read(file, doc);
		assertEquals(2, doc.getSlideCount());
	}
}
