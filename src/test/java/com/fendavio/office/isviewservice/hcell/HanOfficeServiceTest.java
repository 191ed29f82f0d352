/*
 * Drives the spreadsheet HanOfficeService through its binder as a client would. A workbook written
 * with Apache POI is opened, paged and drawn, and files that can't be read must give error codes.
 * Each test sets the controller field, which the After method unbinds and destroys before clearing
 * the shared-fonts flag that the tests set so that opening proceeds. The second test binds twice
 * to the same service, once plain and once with a version extra that yields the office SDK's
 * interface, and compares the codes each reports for the same two files.
 */
package com.fendavio.office.isviewservice.hcell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fendavio.office.isviewservice.IHanOfficeService;
import com.samsung.android.sdk.office.aidl.IOfficeService;
import com.tf.thinkdroid.common.service.OfficeBaseService;
import com.tf.thinkdroid.common.service.OfficeBaseServiceTest;
import com.tf.thinkdroid.common.util.FileUtils;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The spreadsheet document service as a bound client uses it: open a workbook, count and draw its pages; a file that can't be read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HanOfficeServiceTest {

    /**
     * Assigned by each test, so that the After method can release whatever service that test
     * built.
     */
    private org.robolectric.android.controller.ServiceController<HanOfficeService> controller;

    @org.junit.After
    public void unbind() {
        controller.unbind().destroy();
        // The flag is static and read by other service tests, so it is reset here rather than left
        // true.
        OfficeBaseService.resultInstallSharedFonts = false;
    }

    @Test
    public void rendersAWorkbookAsPages() throws Exception {
        XSSFWorkbook wb = new XSSFWorkbook();
        wb.createSheet("Prices").createRow(0).createCell(0).setCellValue("Apples");
        File file = new File(FileUtils.getDocumentsDirectory(), "prices.xlsx"); // "My Documents": a path with a space
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        wb.write(out);
        out.close();

        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), HanOfficeService.class.getName());
        controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        IHanOfficeService service = IHanOfficeService.Stub.asInterface(controller.get().onBind(intent));
        // the shared fonts are installed
        OfficeBaseService.resultInstallSharedFonts = true;
        // At scale 1 and a 300 by 400 page, the open is expected to return 0, and the one-sheet
        // workbook gives one page named after its sheet.
        assertEquals(0, service.openDocument(file.getPath(), 1f, 300, 400));
        assertEquals(1, service.getTotalPageNum());
        assertEquals("Prices", service.getSheetName(0));
        Bitmap page = service.getPageBitmap(300, 400, 0);
        assertNotNull(page);
        // "Apples" is drawn at the page's top left
        boolean ink = false;
        // Scans the left half and top quarter, 150 by 100 pixels here, for a red channel below
        // 100; white has red 255, so any such pixel is ink from the cell text.
        for (int x = 0; x < page.getWidth() / 2; x++)
            for (int y = 0; y < page.getHeight() / 4; y++)
                ink |= Color.red(page.getPixel(x, y)) < 100;
        assertTrue(ink);
    }

    @Test
    public void aFileThatCannotBeReadGivesItsErrorCodeToClientsOfOtherApps() throws Exception {
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.xlsx");
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.xlsx");
        broken.getParentFile().mkdirs();
        // A hundred zero bytes make a file that exists but holds no workbook.
        java.nio.file.Files.write(broken.toPath(), new byte[100]);
        OfficeBaseService.resultInstallSharedFonts = true;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), HanOfficeService.class.getName());
        controller = Robolectric.buildService(HanOfficeService.class, intent).create();
        IHanOfficeService service = IHanOfficeService.Stub.asInterface(OfficeBaseServiceTest.remote(controller.get().onBind(intent)));
        assertEquals(-10, service.openDocument(missing.getPath(), 1f, 300, 400));
        assertEquals(-10, service.openDocument(broken.getPath(), 1f, 300, 400));

        // the office SDK's client hears the open's result: missing, unreadable
        Intent sdk = new Intent(intent).putExtra("version", "soffice2.1");
        IOfficeService office = IOfficeService.Stub.asInterface(OfficeBaseServiceTest.remote(controller.get().onBind(sdk)));
        final List<String> results = new ArrayList<String>();
        office.setResultCallback(OfficeBaseServiceTest.opens(results));
        // These opens report through the result callback, so the test waits for two results before
        // checking their order and codes.
        office.openDocument(missing.getPath(), 40, 30, 1f, null, 0);
        office.openDocument(broken.getPath(), 40, 30, 1f, null, 0);
        OfficeBaseServiceTest.await(results, 2);
        assertEquals("[opened -10, opened -18]", results.toString());
    }
}
