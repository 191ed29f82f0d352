/*
 * Opens a presentation file, draws its slides into Android bitmaps and turns each slide's media,
 * shape links and text-run links into SofficeHyperlink records placed on that bitmap. openDocument
 * loads the document and fills mShowDoc and mSlideList; getPageExtract and getThumbnail read those
 * fields and draw with a SlideRenderer, and closeDocument releases them. For a page, drawing must
 * come before link building, because createSlidePageShotAsBitmap stores the renderer's text-run
 * bounds in a static map that createHyperLinkArray reads. The constructor sets process-wide
 * services (class loader, OLE factory, DPI, fonts, managers) that loading and drawing use.
 */
package com.fendavio.office.isviewservice.hshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.WindowManager;

import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.SlideBitmapStorage;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.graphics.SlideRenderer;
import com.samsung.android.sdk.office.aidl.SofficeHyperlink;
import com.tf.base.TFLog;
import com.tf.common.ClassLoaderProvider;
import com.tf.common.awt.DisplayMetricsUtil;
import com.tf.common.font.AndroidFontManager;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.ManagerRegistry;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.io.FileCheck;
import com.tf.io.custom.CustomIo;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalMCIMovieObject;
import com.tf.show.doc.external.ExternalMIDIAudioObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaData;
import com.tf.show.doc.media.SoundData;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextElement;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.dex.DexSupport;
import com.tf.thinkdroid.common.dex.fastole2.FastOleFactory;
import com.tf.thinkdroid.common.service.CoreConverter;
import com.tf.thinkdroid.common.service.PageExtract;
import com.tf.thinkdroid.common.util.DisplayUtils;
import com.tf.thinkdroid.common.util.AndroidFontInfoUtils;
import com.tf.thinkdroid.common.util.EditorPopupHost;
import com.tf.thinkdroid.common.util.AndroidManagerFactory;
import com.tf.thinkdroid.common.util.ResolutionHolder;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.StreamUtils;
import com.seltatec.ole.OleFileSystemFactory;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Core implementation for showdoc (CoreConverter implementation)
 *
 */
public class HslCore implements CoreConverter {

    private final static String TAG = "HslCore";
    /**
     * File size cap in bytes passed by getThumbnail: 10 * 1024 * 1024 = 10485760, so a file of
     * 10485761 bytes makes openDocument return -10.
     */
    public final static long LIMITS_LARGE_FILE_SIZE = 10 * 1024 * 1024;
    /**
     * Thumbnails fit inside a 400 x 400 box with the slide's aspect ratio kept, so normally only
     * one side reaches 400.
     */
    private final static int DEFAULT_THUMBNAIL_WIDTH = 400;
    private final static int DEFAULT_THUMBNAIL_HEIGHT = 400;

    private Context mContext = null;
    /**
     * Set by openDocument and cleared by closeDocument; every page-based method uses the page
     * number as a zero-based index into mSlideList.
     */
    private ShowDoc mShowDoc = null;
    private ArrayList mSlideList = null;
    /**
     * Text-run bounds from the last slide drawn by any instance, keyed by run element; it is
     * static because the static render method writes it and createHyperLinkArray later reads it
     * for the same slide.
     */
    private static HashMap hyperLinkRunBounds = null;

    /**
     * If installing or loading the secondary dex throws, a warning is logged and the main class
     * loader stays in use. The calls after it set process-wide singletons through static setters,
     * so each new instance sets them again before any document is loaded.
     */
    public HslCore(Context context) {
        this.mContext = context;
        try {
            DexSupport.installSecondaryDex(this.mContext);
            ClassLoader loader = DexSupport.getDexClassLoader(this.mContext);
            ClassLoaderProvider.setInstance(new ClassLoaderProvider(loader));
        }
        catch (Exception e) {
            TFLog.warn(TFLog.Category.COMMON, "Failed to load second.jar. falling back to main class loader");
        }
        OleFileSystemFactory.setShared(FastOleFactory.create());
        initScreenResolution(this.mContext);
        FontManager.setFontManager(new AndroidFontManager());
        CustomIo.setHandler(new EditorPopupHost());
        FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());
        ManagerRegistry.register(new AndroidManagerFactory());
    }

    /**
     * @see CoreConverter#cancel()
     */
    @Override
    public int cancel() {
        return 0;
    }

    /**
     * @see CoreConverter#closeDocument()
     */
    @Override
    public void closeDocument() {
        // The session is detached through the document's context entry while that entry is still
        // registered, and only then is the entry removed.
        if (this.mShowDoc != null) {
            DocumentContext.get(this.mShowDoc).setSession((DocumentSession) null);
            DocumentContext.remove(this.mShowDoc);
            this.mShowDoc = null;
        }
        // The list is cleared rather than set to null, so getTotalPageNum reports 0 afterwards.
        if (mSlideList != null) {
            if (mSlideList.size() > 0) {
                mSlideList.clear();
            }
        }
    }

    /**
     * Create slide page shot as bitmap.
     *
     * @param context
     *            the context of Application
     * @param renderer
     *            the renderer used to draw the slide
     * @param slide
     *            the Slide instance
     * @param bWidth
     *            requested width
     * @param bHeight
     *            requested height
     * @param bitmapFormat
     *            Bitmap Config format
     * @return the rendered bitmap, or null if it could not be created
     */
    public static final Bitmap createSlidePageShotAsBitmap(Context context,
            SlideRenderer renderer, Slide slide, int bWidth,
            int bHeight, Bitmap.Config bitmapFormat) {
        Bitmap b = null;
        int realHeight = 0;
        int realWidth = 0;
        float faceScale = 1f;
        float slideWidth = 0;
        float slideHeight = 0;

        // A null slide or a width or height of zero or less draws nothing, and the method returns
        // null.
        if (slide != null && bWidth > 0 && bHeight > 0) {
            Dimension size = slide.getSize();

            slideWidth = ShowUtils.toDeviceUnits(size.width);
            slideHeight = ShowUtils.toDeviceUnits(size.height);

            // Taking the smaller ratio keeps the whole slide visible without distortion. Example:
            // a slide of 960 x 540 device units into 400 x 400 gives scaleX 0.4167 and scaleY
            // 0.7407, so faceScale is 0.4167 and the bitmap is 400 x 225.
            float scaleX = bWidth / slideWidth;
            float scaleY = bHeight / slideHeight;
            faceScale = scaleX < scaleY ? scaleX : scaleY;

            realWidth = Math.round(faceScale * slideWidth);
            realHeight = Math.round(faceScale * slideHeight);
            try {
                // An OutOfMemoryError here is caught and printed, which leaves b null so the
                // caller receives null.
                b = Bitmap.createBitmap(realWidth, realHeight, bitmapFormat);
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        if (b != null) {
            Log.e(TAG, "sx = " + (realWidth / slideWidth) + " sy = " + (realHeight / slideHeight));

            Canvas cv = new Canvas(b);
            cv.save();
            // The canvas is scaled instead of the slide, so the renderer draws in slide device
            // units; the save and restore pair removes the scale afterwards.
            cv.scale(faceScale, faceScale);
            try{
                renderer.draw(cv, slide, false);
                // Copied after drawing so createHyperLinkArray can place text-run links for this
                // slide; if draw throws first, the map from the previous draw stays in place.
                hyperLinkRunBounds = renderer.hyperlinkRunBounds; //store hyperlink run to set sofficehyperlink
            }catch(Exception e){
                e.printStackTrace();
            }
            cv.restore();
        }
        return b;
    }

    /**
     * Create a new renderer for slides.
     */
    public SlideRenderer createSlideRenderer() {
        // A new renderer is made on each call, bound to the instance's context.
        return new SlideRenderer(this.mContext);
    }

    /**
     * Create screen resolution value to configuration
     * @param context the context object of application
     */
    private static void initScreenResolution(Context context) {
        DisplayMetricsUtil.resolutionHolder = new ResolutionHolder();
       float f = DisplayUtils.getDpi(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
       // Adding 0.5 before the cast rounds the reported density to the nearest integer, so 159.7
       // becomes 160.
       int dpi = (int) (0.5F + f);
       DisplayMetricsUtil.setDpi(dpi);
    }

    /**
     * @see CoreConverter#getDocumentType()
     */
    @Override
    public int getDocumentType() {
        return 2; // PRESENTATION
    }

    /**
     * @see CoreConverter#getPageExtract(int, int, int, String, int, boolean)
     */
    @Override
    public PageExtract getPageExtract(int page, int bWidth, int bHeight,
            String tempDir, int iType, boolean bScreenSize) {

        Slide slide = null;
        SofficeHyperlink[] tempArray = null;
        PageExtract result = null;

        Bitmap b = null;
        if (mSlideList != null) {
            // The slide is prepared for rendering on every request before it is drawn.
            slide = (Slide) mSlideList.get(page);
            slide.prepareForRendering();
            // When no document is open, b stays null and the method returns null.
            b = createSlidePageShotAsBitmap(mContext, createSlideRenderer(), slide, bWidth, bHeight,
                    SlideBitmapStorage.bitmapConfig);
        }

        if (b != null) {
            // Links use the real bitmap size, which can be smaller than the requested box on one
            // side, and are built only after drawing because text-run bounds come from that draw.
            tempArray = createHyperLinkArray(page, slide, tempDir, b.getWidth(), b.getHeight());
            result = new PageExtract(b, tempArray);
        }
        return result;
    }

    /**
     * Create hyperLink array for Intent.
     * @param page the current page of document
     * @param slide the slide of the page
     * @param tempDir the directory for extracted media files
     * @param pageWidth the width of the rendered page
     * @param pageHeight the height of the rendered page
     * @return the array of hyperLink, or null if there is none
     */
    private SofficeHyperlink[] createHyperLinkArray(int page, Slide slide, String tempDir, int pageWidth, int pageHeight) {

        // Gathers media records, whole-shape links and text-run links for each shape in shape
        // order.
        ArrayList tempArrayList = new ArrayList();
        ShowDoc showDoc = slide.document;
        Dimension slideSize = showDoc.getPageSetup()._paperSize;
        // One scale serves both axes, taken from the paper width. Example: a 400-pixel-wide bitmap
        // of a 5760-unit-wide page gives 0.0694, so a shape at x 1440 starts at pixel 100.
        float scale = (float)pageWidth / (float)slideSize.width;

        // loop shapes to find multimedia object and hyperlink
        ShapeList shapes = slide.getShapes();
        for (int i=0; i<shapes.size(); i++) {
            IShape shape = shapes.getShape(i);

            Rectangle bound = ShapeBoundsUtil.getBounds(shape);

            // Casting truncates each edge toward zero, so pixel rectangles can lose a fraction of
            // a pixel.
            int left =   (int)(bound.x * scale);
            int top =    (int)(bound.y * scale);
            int right =  (int)((bound.x + bound.width) * scale);
            int bottom = (int)((bound.y + bound.height) * scale);
            Rect boundRect = new Rect(left, top, right, bottom);

            // if shape is media
            if (shape instanceof ShowMediaShape) {
                ShowMediaShape mediaShape = (ShowMediaShape) shape;

                // An id of -1 selects the path-based branch, where the media bytes are fetched
                // from the document by their stored path; any other id is looked up as an external
                // object.
                int audioIndex = mediaShape.getExternalObjectId();
                if (audioIndex == -1) {
                    String str = mediaShape.getMediaPath();
                    if (str != null) {
                        MediaData binaryData = showDoc.getMedia(str);
                        if (binaryData != null) {
                            try {
                                // Everything after the last dot is the extension, so
                                // 'media/clip.mp4' gives 'mp4'; with no dot, lastIndexOf is -1 and
                                // the whole path is used, which createMediaFile rejects if it
                                // holds a slash.
                                String extension =
                                        str.substring(str.lastIndexOf(".") + 1, str.length());
                                String path = createMediaFile(binaryData.getBytes(), tempDir, extension);
                                if (path != null) {
                                    // Extracted media becomes a type 6 record holding the temp
                                    // file path, with -1 as its second value.
                                    SofficeHyperlink hyperLink =
                                            new SofficeHyperlink(page, -1, 6, path, boundRect);
                                    hyperLink.setSheetInfo(pageWidth, pageHeight);
                                    tempArrayList.add(hyperLink);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                else {
                    ExternalObject temp = showDoc.getExternalObject(audioIndex);
                    // EmbeddedWavAudObj
                    if (temp instanceof ExternalEmbeddedWavAudioObject) {
                        // link
                        Integer soundId = ((ExternalEmbeddedWavAudioObject)temp).soundID;
                        // Embedded WAV audio is found in soundMap by the object's sound id and
                        // written out with a 'wav' extension; a missing entry or a write failure
                        // throws inside the try and only skips this shape's record.
                        SoundData bd = showDoc.soundMap.get(soundId);
                        try {
                            String path = createMediaFile(bd.getData(), tempDir, "wav");
                            if (path != null) {
                                SofficeHyperlink hyperLink =
                                        new SofficeHyperlink(page, -1, 6, path, boundRect);
                                hyperLink.setSheetInfo(pageWidth, pageHeight);
                                tempArrayList.add(hyperLink);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        String path = null;
                        // MCI movies and MIDI audio are linked, not extracted: their stored uri
                        // becomes a type 5 record.
                        if (temp instanceof ExternalMCIMovieObject) {
                            path = ((ExternalMCIMovieObject)temp).uri;
                        }
                        if (temp instanceof ExternalMIDIAudioObject) {
                            path = ((ExternalMIDIAudioObject)temp).uri;
                        }
                        // link
                        if (path != null) {
                            // Example: '/C%3A/My Clips/a[1].avi' becomes
                            // 'C:/My%20Clips/a%5b1%5d.avi': the leading slash goes, spaces and
                            // brackets are escaped, then the first '%3A' turns back into a drive
                            // colon.
                            if (path.startsWith("/")) { // linux file uri
                                path = path.substring(1);
                            }
                            path = path.replace(" ", "%20");
                            path = path.replace("[", "%5b");
                            path = path.replace("]", "%5d");
                            if (path.indexOf("%3A") != -1) { // windows drive uri
                                path = path.replaceFirst("%3A", ":");
                            }
                            SofficeHyperlink hyperLink =
                                    new SofficeHyperlink(page, -1, 5, path, boundRect);
                            hyperLink.setSheetInfo(pageWidth, pageHeight);
                            tempArrayList.add(hyperLink);
                        }
                    }
                }
            }

            // if shape(image) has hyperlink
            ShowClientData clientData = (ShowClientData) shape.getClientData();
            if (clientData != null) {
                Integer hlinkID = clientData.hlinkClickID;
                if (hlinkID == null || hlinkID.intValue() == -1) { // fall back to the hover hyperlink
                    hlinkID = clientData.hlinkHoverID;
                }
                if (hlinkID != null && hlinkID.intValue() != -1) { // if hyperlink exists
                    ExternalObject temp = showDoc.getExternalObject(hlinkID);
                    // Only hyperlink objects yield a record, and createHyperLink may still return
                    // null for an action it does not map, in which case the link is dropped.
                    if (temp instanceof ExternalHyperlinkObject) { // if it is hyperlink object
                        CTHyperlink hyperlink = ((ExternalHyperlinkObject)temp).hyperlink;
                        SofficeHyperlink slink = createHyperLink(hyperlink, page, showDoc,
                                                    boundRect);
                        if (slink != null) {
                            slink.setSheetInfo(pageWidth, pageHeight); // set pageWidth & pageHeight
                            tempArrayList.add(slink);
                        }
                    }
                }
            }

            // Text-run links are grouped: consecutive linked runs with equal action and equal
            // custom object make one record whose rectangle is the union of their drawn bounds. A
            // run with no hyperlink id does not end a group.
            DefaultStyledDocument styledDoc = TextColorUtils.getDocument(shape);
            if (styledDoc != null) {
                CTHyperlink prevLink = null;
                ArrayList textRunArray = new ArrayList();
                AbstractDocument.AbstractElement bodyElem = styledDoc.getRootElement();
                // Grouping works per paragraph, because prevLink is reset after each one.
                for (int i2=0; i2<bodyElem.getElementCount(); i2++) { //Paragraph loop
                    TextElement paraElem = bodyElem.getElement(i2);
                    for (int i3=0; i3<paraElem.getElementCount(); i3++) { //Textrun loop
                        TextElement runElem = paraElem.getElement(i3);

                        int clickID = ParagraphAttributes.getHyperlinkId(runElem.getAttributes());
                        if (clickID != -1) {
                            ExternalObject exObject = showDoc.getExternalObject(clickID);
                            if (exObject instanceof ExternalHyperlinkObject) {
                                CTHyperlink currLink = ((ExternalHyperlinkObject)exObject).hyperlink;
                                if (prevLink != null) {
                                    String action = prevLink.getAction();
                                    String action2 = currLink.getAction();
                                    Object obj = prevLink.getCustomObject();
                                    Object obj2 = currLink.getCustomObject();

                                    // Null-aware comparison: two null actions count as equal, a
                                    // null and a non-null do not; a change in either the action or
                                    // the custom object closes the previous group.
                                    if (((action == null) ? action2 != null : !action.equals(action2))
                                            || ((obj == null) ? obj2 != null:  !obj.equals(obj2))) {
                                        // merge bounds and create Hyperlink
                                        Rect textRect = new Rect();
                                        // Run bounds come from the last draw; if none were
                                        // recorded, textRect stays empty and the record gets a
                                        // zero-size rectangle at the shape's scaled top-left
                                        // corner.
                                        if (hyperLinkRunBounds != null) {
                                            for (int i4=0; i4<textRunArray.size(); i4++) {
                                                textRect.union((Rect)hyperLinkRunBounds.get(textRunArray.get(i4)));
                                            }
                                        }
                                        // Run bounds are relative to the shape in slide units, so
                                        // they are scaled like the shape and shifted by its pixel
                                        // left and top. Example: a run from 0 to 720 in a shape at
                                        // pixel 100 with scale 0.0694 spans pixels 100 to 149.
                                        textRect.left = (int)(textRect.left * scale) + left;
                                        textRect.right = (int)(textRect.right * scale) + left;
                                        textRect.top = (int)(textRect.top * scale) + top;
                                        textRect.bottom = (int)(textRect.bottom * scale) + top;

                                        SofficeHyperlink slk = createHyperLink(prevLink, page, showDoc, textRect);
                                        if (slk != null) {
                                            slk.setSheetInfo(pageWidth, pageHeight); // set pageWidth & pageHeight
                                            tempArrayList.add(slk);
                                        }
                                        // The run whose link differs starts the next group.
                                        prevLink = currLink;
                                        textRunArray.clear();
                                        textRunArray.add(runElem);
                                    }
                                    else {
                                        textRunArray.add(runElem);
                                    }
                                }
                                else {
                                    // The first linked run in a paragraph opens a group.
                                    prevLink = currLink;
                                    textRunArray.add(runElem);
                                }
                            }
                        }
                    }
                    // At the end of a paragraph any open group is written out, so one record never
                    // covers runs from two paragraphs.
                    if (prevLink != null && textRunArray.size() > 0) {
                        // merge bounds and create Hyperlink
                        Rect textRect = new Rect();
                        if (hyperLinkRunBounds != null) {
                            for (int i5=0; i5<textRunArray.size(); i5++) {
                                textRect.union((Rect)hyperLinkRunBounds.get(textRunArray.get(i5)));
                            }
                            textRunArray.clear();
                        }
                        textRect.left = (int)(textRect.left * scale) + left;
                        textRect.right = (int)(textRect.right * scale) + left;
                        textRect.top = (int)(textRect.top * scale) + top;
                        textRect.bottom = (int)(textRect.bottom * scale) + top;

                        SofficeHyperlink slk = createHyperLink(prevLink, page, showDoc, textRect);
                        if (slk != null) {
                            slk.setSheetInfo(pageWidth, pageHeight); // set pageWidth & pageHeight
                            tempArrayList.add(slk);
                        }
                    }
                    prevLink = null;
                }
            }
        }

        // Returns null rather than an empty array when no record was made.
        if (tempArrayList.size() > 0) {
            // change arraylist to array
            return  (SofficeHyperlink[]) tempArrayList.toArray(new SofficeHyperlink[0]);
        }
        return null;
    }

    private SofficeHyperlink createHyperLink(CTHyperlink hyperlink, int page, ShowDoc showDoc,
            Rect bounds) {
        String path = null;
        int slkType = -1;
        int slkData = -1;
        String action = hyperlink.getAction();
        Object objData = hyperlink.getCustomObject();
        if (action == null
                || action.startsWith("ppaction://hlinkfile")
                || action.startsWith("ppaction://hlinkpres")
                || action.equals("ppaction://hlinkshowjump")) {
            if (objData instanceof URI) { // http, mailto, rtsp:///
                URI uri = (URI) hyperlink.getCustomObject();
                path = uri.toString(); //file://.... or http:// or mailto:
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    slkType = 2;
                }
                else if (path.startsWith("mailto:")) {
                    slkType = 3;
                    // The query part is dropped from mail links, so 'mailto:x?subject=y' becomes
                    // 'mailto:x'.
                    path = path.contains("?") ? path.substring(0, path.indexOf("?")) : path;
                }
                else {
                    // rtsp:/// or file:/// links
                    slkType = 5;
                }
            }
        }
        else if (action.equals("ppaction://hlinkshowjump?jump=firstslide")) {
            // goto Slide
            slkType = 4;
            slkData = 0;
        }
        else if (action.equals("ppaction://hlinkshowjump?jump=lastslide")) {
            // goto Slide
            slkType = 4;
            // With 5 slides the last-slide target is index 4.
            slkData = showDoc.slideList.size() - 1;
        }
        else if (action.equals("ppaction://hlinkshowjump?jump=nextslide")) {
            // goto Slide
            slkType = 4;
            // Clamped to the last slide: from page 4 of 5 slides the target stays 4.
            slkData = Math.min(page + 1, showDoc.slideList.size() - 1);
        }
        else if (action.equals("ppaction://hlinkshowjump?jump=previousslide")) {
            // goto Slide
            slkType = 4;
            // Clamped at the first slide: from page 0 the target stays 0.
            slkData = Math.max(page - 1, 0);
        }
        else if (action.equals("ppaction://hlinksldjump")) {
            // goto Slide
            if (objData instanceof URI) {
                URI uri = (URI) hyperlink.getCustomObject();
                String target = uri.toString();
                String prefix = "presentation://slide?id=";
                if (target.startsWith(prefix)) {
                    // The text after the prefix is parsed as a slide id, and the slide with that
                    // id is turned into its index; a URI with another prefix leaves the type at
                    // -1, so no link is made.
                    String relationID = target.substring(prefix.length());
                    int slideID = Integer.parseInt(relationID);
                    Slide nextSlide = showDoc.getSlideById(slideID);
                    slkType = 4;
                    slkData = showDoc.getSlideIndex(nextSlide);
                }
            }
        }
        // Slide-jump records carry a null path, and URI records keep -1 as their slide value.
        if (slkType != -1) {
            SofficeHyperlink newLink =
                    new SofficeHyperlink(page, slkData, slkType, path, bounds);
            return newLink;
        }
        return null;
    }

    /**
     * @see CoreConverter#getSheetCount()
     */
    @Override
    public int getSheetCount(){
        // Sheet queries return -1 or null from this converter.
        return -1;
    }

    /**
     *
     * @see CoreConverter#getSheetName(int)
     */
    @Override
    public String getSheetName(int index){
        return null;
    }

    /**
     * @see CoreConverter#getSheetNameWithIndex(int)
     */
    @Override
    public String getSheetNameWithIndex(int index){
        return null;
    }

    /**
     * @see CoreConverter#getSheetNumOfPage(int)
     */
    @Override
    public int getSheetNumOfPage(int page){
        return -1;
    }

    /**
     * @see CoreConverter#getSheetPageOfPage(int)
     */
    @Override
    public int getSheetPageOfPage(int page){
        return -1;
    }

    /**
     * @see CoreConverter#getSlideNoteString(int)
     */
    @Override
    public String getSlideNoteString(int page) {
        // Returns null when no document is open or the slide entry is null.
        if (this.mShowDoc != null && this.mSlideList != null) {
            Slide slide = (Slide) mSlideList.get(page);
            if (slide != null) {
                return slide.getNoteText();
            }
        }
        return null;
    }

    /**
     * @see CoreConverter#getThumbnail(String)
     */
    @Override
    public Bitmap getThumbnail(String sPath) {
        // Opens with zoom 1, no password and the 10 MiB cap; only a result of 0 with at least one
        // slide leads to slide 0 being drawn into the 400 x 400 box. The document is closed after
        // drawing, so the instance has nothing open when the bitmap is returned.
        int ret = openDocument(sPath, 1f, DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT, null, LIMITS_LARGE_FILE_SIZE);
        if (ret == 0 && getTotalPageNum() > 0 && this.mSlideList != null) {
            Slide slide = (Slide) mSlideList.get(0);
            slide.prepareForRendering();
            Bitmap b = createSlidePageShotAsBitmap(mContext, createSlideRenderer(), slide,
                    DEFAULT_THUMBNAIL_WIDTH, DEFAULT_THUMBNAIL_HEIGHT, SlideBitmapStorage.bitmapConfig);
            closeDocument();
            return b;
        }
        return null;
    }

    /**
     * @see CoreConverter#getTotalPageNum()
     */
    @Override
    public int getTotalPageNum() {
        // Reports 0 when nothing is open or after closeDocument.
        return (this.mSlideList != null ? this.mSlideList.size() : 0);
    }

    /**
     * @see CoreConverter#initialize(boolean)
     */
    @Override
    public boolean initialize(boolean arg0) {
        return true;
    }

    /**
     * @see CoreConverter#insertImage(int, String, Bitmap)
     */
    @Override
    public int insertImage(int page, String sPath, Bitmap b) {
        return 0;
    }


    /**
     * @see CoreConverter#insertPageAfter(int)
     */
    @Override
    public int insertPageAfter(int index) {
        return 0;
    }

    /**
     * @see CoreConverter#newDocument(int, int)
     */
    @Override
    public boolean newDocument(int totalPage, int type) {
        return false;
    }

    /**
     * @see CoreConverter#openDocument(String, float, int, int, String, long)
     */
    @Override
    public int openDocument(String sPath, float fZoom, int nViewWidth,
            int nViewHeight, String sPassword, long lLimitFileSize) {
        // Returns 0 on success, -12 when loading throws ShowFilterException, and -10 when the file
        // exceeds a non-zero limit, loading throws anything else, or it returns null or an
        // unexpected object. A limit of 0 turns the size check off.
        int result = 0;
        File file = new File(sPath);
        if (lLimitFileSize != 0) {
            if (file.length() > lLimitFileSize) {
                return -10;
            }
        }

        AndroidDocumentSession session = createSession(sPath);
        ShowDocLoader loader = new ShowDocLoader(session, sPath, false, false, null, null);
        Object doc = null;
        try {
            // Exceptions are stored in doc itself, so one instanceof chain below maps both results
            // and failures to codes.
            doc = loader.load(sPassword);
        }
        catch (Exception e) {
            doc = e;
        }

        if (doc != null) {
            if (doc instanceof ShowDoc) {
                this.mShowDoc = (ShowDoc) doc;
                if (mShowDoc != null) {
                    // The slide list is taken from the loaded document and is what every
                    // page-based method indexes.
                    mSlideList = this.mShowDoc.getSlides();
                }
            }
            else if (doc instanceof ShowFilterException) {
                result = -12;
            }
            else if (doc instanceof Throwable) {
                result = -10;
            }
            else {
                this.mShowDoc = null;
                result = -10;
            }
        }
        else {
           this.mShowDoc = null;
           return -10;
        }
        return result;
    }

    /**
     * @see CoreConverter#saveDocument(String)
     */
    @Override
    public int saveDocument(String sPath) {
        return 0;
    }

    /**
     * @see CoreConverter#unInitialize()
     */
    @Override
    public void unInitialize() {
    }

    /**
     * Create a new session related to HanShow document
     *
     * @param path
     *            document path
     * @return return session object.
     */
    private AndroidDocumentSession createSession(String path) {
        // The session is built on a file URI of the path, not on the raw path.
        String fileUri = getFileUri(path);
        AndroidDocumentSession.disableStorageCheck(false);
        AndroidDocumentSession session = new AndroidDocumentSession(this.mContext, fileUri);
        return session;
    }

    /**
     * Get a file url
     *
     * @param filePath
     *            document path
     * @return return url.
     */
    private String getFileUri(String filePath) {
        FileCheck fdoc = new FileCheck(filePath);
        // File.toURI quotes the path's spaces (File.toURL kept them, so its toURI failed on the
        // app's own "My Documents").
        String url = fdoc.toURI().toASCIIString();
        return url;
    }

    /**
     * Create binaryData to tempFile
     * @param binaryData ole binaryData
     * @param outputDir the output directory
     * @param extension the extension of binaryData
     * @return the path of the created file, or null on failure
     */
    private String createMediaFile(byte[] binaryData, String outputDir, String extension) {

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        String result = null;
        try {
            // Each name is 'hsl_ole_' plus the current milliseconds and the extension. The
            // separator check rejects an extension holding a slash or backslash, so a written file
            // lands directly in outputDir.
            String fileName = "hsl_ole_" + System.currentTimeMillis() + "." + extension;
            if (fileName.indexOf('/') != -1 || fileName.indexOf('\\') != -1
                    || fileName.indexOf(File.separatorChar) != -1) {
                return null;
            }
            String outPutFilePath = outputDir + "/" + fileName;
            File file = new File(outPutFilePath);
            // The bytes are copied to the file through buffered streams; any exception leaves
            // result null, and the finally block hands both streams to StreamUtils.close on every
            // path.
            bis = new BufferedInputStream(new ByteArrayInputStream(binaryData));
            bos = new BufferedOutputStream(new FileOutputStream(file));
            StreamUtils.copy(bis, bos);
            result = outPutFilePath;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            StreamUtils.close((Closeable) bis);
            StreamUtils.close(bos);
        }
        return result;
    }

}
