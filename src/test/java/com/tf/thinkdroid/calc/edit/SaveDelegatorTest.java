/*
 * Saves a CVBook through the framework's save delegator in three formats and checks each result.
 * For each of .xls, .xlsx and .xlsm, the format comes from getSaveFormat for the name, and the
 * file is then read back with Apache POI to see that B1 holds its computed 42. Finally a save is
 * made to fail, and the test checks that the .xlsx written earlier is still there unchanged.
 */
package com.tf.thinkdroid.calc.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatec.document.DocumentModel;
import com.tf.common.api.Document;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.documentloader.DocumentLoader;
import com.tf.common.framework.commonaction.SaveActionDelegator;
import com.tf.common.framework.commonaction.SaveActionFactory;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.SheetSelection;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The editor's book saved by the framework's save through the spreadsheet's delegator. */
@RunWith(RobolectricTestRunner.class)
public class SaveDelegatorTest {

	/**
	 * Each test writes into its own temporary folder, which JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savesXlsXlsxAndXlsmAndKeepsTheFileWhenASaveFails() throws Exception {
		final CVBook book = new CVBook();
		CVSheet sheet = book.addSheet();
		// A1 holds 21 and B1 holds =A1*2. The value read back from B1 must therefore be 42.
		sheet.setFormula(new SheetSelection(0, 0, 0, 0), "21", false, false, true, null);
		sheet.setFormula(new SheetSelection(0, 1, 0, 1), "=A1*2", false, false, true, null);
		// the editor that holds the book (a context: its preferences tell whether a backup is kept)
		class Holder extends android.content.ContextWrapper implements DocumentHolder {
			Holder() { super(org.robolectric.RuntimeEnvironment.getApplication()); }
			public Document getDocument() { return book; }
			public DocumentLoader getDocumentLoader() { return null; }
			public List getCommonActions() { return null; }
			public boolean isModified() { return true; }
			public android.graphics.Bitmap getThumbnail(int width, int height) { return null; }
			public int getType() { return 1; }
		}
		DocumentHolder holder = new Holder();
		SaveActionDelegator delegator = SaveActionFactory.getInstance().getActionDelegator(holder.getType());
		String dir = folder.getRoot().getPath() + File.separator;
		for (String name : new String[] { "book.xls", "book.xlsx", "book.xlsm" }) {
			DocumentModel saved = delegator.createSaveResult(holder, delegator.getSaveFormat(holder, dir, name), dir, name, false, true);
			assertTrue(name, saved.success);
			try (Workbook wb = WorkbookFactory.create(new File(dir + name))) {
				// B1's cell value as stored in the written file must be 42.
				assertEquals(42, wb.getSheetAt(0).getRow(0).getCell(1).getNumericCellValue(), 0);
			}
		}
		// a text longer than a cell holds: the save fails, the file saved before stays
		sheet.setFormula(new SheetSelection(0, 0, 0, 0), new String(new char[40000]).replace('\0', 'x'), false, false, true, null);
		assertFalse(delegator.createSaveResult(holder, delegator.getSaveFormat(holder, dir, "book.xlsx"), dir, "book.xlsx", false, true).success);
		try (Workbook wb = WorkbookFactory.create(new File(dir + "book.xlsx"))) {
			// A1 still reads 21, so the failed save left the earlier file in place.
			assertEquals(21, wb.getSheetAt(0).getRow(0).getCell(0).getNumericCellValue(), 0);
		}
	}
}
