/*
 * Exercises the presentation HanOfficeService through the interfaces its clients bind:
 * IHanOfficeService for opening, paging, drawing and hyperlink callbacks, and IThumbnail for
 * writing a slide image. Decks are built with Apache POI as a .pptx, an agile-encrypted .pptx and
 * an RC4-encrypted binary .ppt, so every expected pixel position follows from a known anchor. Each
 * test sets the static shared-fonts flag before opening, and at its end unbinds and destroys its
 * controller and clears the flag. The thumbnail client reuses the first test's service by binding
 * again with a version extra.
 */
package com.fendavio.office.isviewservice.hshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import com.fendavio.office.isviewservice.IHanOfficeService;
import com.fendavio.office.isviewservice.IServiceCallback;
import com.fendavio.office.isviewservice.IThumbnail;
import com.fendavio.office.isviewservice.IThumbnail$Stub;
import com.fendavio.office.isviewservice.common.HyperLinkInfo;
import com.tf.thinkdroid.common.service.OfficeBaseService;
import com.tf.thinkdroid.common.util.FileUtils;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/** The presentation document service as its clients bind it: a 1.x client draws a slide and hears its links, and opens a locked deck; a thumbnail client. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HanOfficeServiceTest {

    @Test
    public void rendersASlideWithItsHyperlinkAndAThumbnail() throws Exception {
        // a 720x540 pt slide with a text box at (50, 50) whose second run links to a site
        XMLSlideShow show = new XMLSlideShow();
        XSLFTextBox box = show.createSlide().createTextBox();
        // At scale 1 with a 720-pixel page width, one point maps to one pixel, so the box covers x
        // 50 to 450 and y 50 to 110, the ranges the asserts below scan.
        box.setAnchor(new Rectangle2D.Double(50, 50, 400, 60));
        box.setText("Welcome ");
        XSLFTextRun link = box.getTextParagraphs().get(0).addNewTextRun();
        link.setText("visit us");
        link.createHyperlink().setAddress("http://example.com/");
        File file = new File(FileUtils.getDocumentsDirectory(), "welcome.pptx"); // "My Documents": a path with a space
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        show.write(out);
        out.close();
        OfficeBaseService.resultInstallSharedFonts = true;

        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), HanOfficeService.class.getName());
        org.robolectric.android.controller.ServiceController<HanOfficeService> controller =
                Robolectric.buildService(HanOfficeService.class, intent).create();
        IHanOfficeService service = IHanOfficeService.Stub.asInterface(controller.get().onBind(intent));
        final Map[] heard = new Map[1];
        // Registered before the open and the draw, so it is in place whenever the service reports
        // links; the one-element array lets the anonymous stub hand the map back to the test.
        service.registerCallback(new IServiceCallback.Stub() {
            @Override
            public void onHyperLink(Map hyperlinks) {
                heard[0] = hyperlinks;
            }
        }, null);
        assertEquals(0, service.openDocument(file.getPath(), 1f, 720, 540));
        assertEquals(1, service.getTotalPageNum());
        Bitmap page = service.getPageBitmap(720, 540, 0);
        assertEquals(720, page.getWidth());
        // the text is drawn inside its box
        boolean ink = false;
        for (int x = 50; x < 450; x++)
            for (int y = 50; y < 110; y++)
                ink |= Color.red(page.getPixel(x, y)) < 100;
        assertTrue(ink);
        // the link's rectangle is that of its run, right of "Welcome " on the first line
        List<HyperLinkInfo> links = (List<HyperLinkInfo>) heard[0].get("com.lordedor.office.hyperlink.info");
        assertEquals(1, links.size());
        assertEquals("http://example.com/", links.get(0).target);
        Rect bounds = links.get(0).bounds;
        // The run starts after "Welcome " at x 50, so its left edge lies past 80, and a width
        // above 20 rules out an empty rectangle; the bounds string serves as the failure message.
        assertTrue(bounds.toString(), bounds.left > 80 && bounds.right < 450 && bounds.top >= 50 && bounds.bottom < 110 && bounds.width() > 20);
        service.unregisterCallback();
        // Unbinding leaves the service created, so the same instance is bound again below for the
        // thumbnail interface.
        controller.unbind();

        // a thumbnail client gets the first slide written as an image file
        Intent thumbnails = new Intent(intent).putExtra("version", "thumbnail-only");
        IThumbnail thumbnail = IThumbnail$Stub.asInterface(controller.get().onBind(thumbnails));
        File png = new File(file.getParentFile(), "welcome.png");
        // The returned value is the output path it was given, and the PNG is read back from there.
        assertEquals(png.getPath(), thumbnail.getThumbnail(file.getPath(), png.getPath(), 0));
        Bitmap image = BitmapFactory.decodeFile(png.getPath());
        assertNotNull(image);
        // 400 by 300 keeps the slide's 4:3 ratio of 720 by 540.
        assertEquals(400, image.getWidth());
        assertEquals(300, image.getHeight());
        controller.unbind().destroy();
        // Reset so that later tests in the same process start with the fonts flag false.
        OfficeBaseService.resultInstallSharedFonts = false;
    }

    @Test
    public void opensALockedDeckWithItsPasswordOnly() throws Exception {
        XMLSlideShow show = new XMLSlideShow();
        XSLFTextBox box = show.createSlide().createTextBox();
        box.setAnchor(new Rectangle2D.Double(50, 50, 400, 60));
        box.setText("Secret plans");
        POIFSFileSystem fs = new POIFSFileSystem();
        Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
        encryptor.confirmPassword("secret");
        // The encrypted data stream must be closed, here by try-with-resources, before the file
        // system is written; otherwise POI has not finished the encrypted package.
        try (OutputStream out = encryptor.getDataStream(fs)) {
            show.write(out);
        }
        File file = new File(FileUtils.getDocumentsDirectory(), "locked.pptx");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            fs.writeFilesystem(out);
        }
        OfficeBaseService.resultInstallSharedFonts = true;

        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), HanOfficeService.class.getName());
        org.robolectric.android.controller.ServiceController<HanOfficeService> controller =
                Robolectric.buildService(HanOfficeService.class, intent).create();
        IHanOfficeService service = IHanOfficeService.Stub.asInterface(controller.get().onBind(intent));
        // The wrong password is expected to give -12 and the right one 0, after which the same
        // service holds the one-slide deck.
        assertEquals(-12, service.openEncryptDocument(file.getPath(), 1f, 720, 540, "wrong"));
        assertEquals(0, service.openEncryptDocument(file.getPath(), 1f, 720, 540, "secret"));
        assertEquals(1, service.getTotalPageNum());
        Bitmap page = service.getPageBitmap(720, 540, 0);
        boolean ink = false;
        // Uses the same box scan as the plain deck, so the decrypted text must draw inside x 50 to
        // 450 and y 50 to 110.
        for (int x = 50; x < 450; x++)
            for (int y = 50; y < 110; y++)
                ink |= Color.red(page.getPixel(x, y)) < 100;
        assertTrue(ink);

        // a binary deck locked with RC4 CryptoAPI: its password is given for one open only
        File ppt = new File(file.getParentFile(), "locked.ppt");
        try (HSLFSlideShow binary = new HSLFSlideShow(); FileOutputStream out = new FileOutputStream(ppt)) {
            binary.createSlide();
            // POI holds this password per thread while it writes the binary deck encrypted; the
            // finally clears it, so later POI reads on this thread don't pick it up.
            Biff8EncryptionKey.setCurrentUserPassword("secret");
            binary.write(out);
        } finally {
            Biff8EncryptionKey.setCurrentUserPassword(null);
        }
        // The order shows that nothing is remembered: right gives 0, wrong gives -12, no password
        // gives -12 even just after a successful open, and right again gives 0.
        assertEquals(0, service.openEncryptDocument(ppt.getPath(), 1f, 720, 540, "secret"));
        assertEquals(-12, service.openEncryptDocument(ppt.getPath(), 1f, 720, 540, "wrong"));
        assertEquals(-12, service.openDocument(ppt.getPath(), 1f, 720, 540));
        assertEquals(0, service.openEncryptDocument(ppt.getPath(), 1f, 720, 540, "secret"));
        controller.unbind().destroy();
        OfficeBaseService.resultInstallSharedFonts = false;
    }
}
