/*
 * Keeps the open documents in a static map under ids from a shared counter, with access
 * synchronized on the class. open() reads a file into a scratch document of id 0 by its type code,
 * then copies it into a registered document under a fresh id and lays that out. A .docx goes
 * through POI's XWPF, with its runs turned into Android spans along with its comments, lists,
 * tables and charts, while .doc, RTF, HTML and text files come in as plain lines. save() writes
 * PDF as page images at 2 pixels a point and .docx by turning spans back into runs, lists,
 * comments and tables. Every other type is written as plain text in the document's encoding, after
 * which save() clears modified and macros. get() on an unknown id returns a fresh, laid-out empty
 * document that is never put in the map.
 */
package com.tf.thinkdroid.write.engine;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.Document;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.wp.usermodel.HeaderFooterType;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFComment;
import org.apache.poi.xwpf.usermodel.XWPFComments;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFHyperlinkRun;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTPositiveSize2D;
import org.openxmlformats.schemas.drawingml.x2006.wordprocessingDrawing.CTInline;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTDrawing;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTcPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STPageOrientation;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.ni.StyleInfo;
import com.tf.cvchart.doc.util.ChartRegistry;
import com.tf.thinkdroid.calcchart.filter.xlsx.NativeWriteChartImporter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Stand-in for the native word-processor engine (libTfoWrite), which this host cannot load: keeps
 * the open documents by id, reads them (text, RTF, HTML; .doc and .docx through Apache POI) and
 * writes them (text, .docx, PDF through Apache PDFBox). File types are the engine's codes.
 */
public final class WriteEngine {
    public static final int TXT = 0;
    public static final int RTF = 1;
    public static final int DOC = 2;
    public static final int DOCX = 3;
    public static final int DOCX_ENCRYPTED = 7;
    public static final int HTML = 14;
    public static final int UNKNOWN = 16;
    public static final int NOT_EXIST = 17;
    /** Save as PDF, for save(). */
    public static final int PDF = 100;

    private static final Map<Integer, EngineDocument> documents = new HashMap<>();
    private static int nextId = 1;

    private WriteEngine() {
    }

    /**
     * The open document of the id; a query on an id that no open document has (as the screen asks
     * before its document has opened) answers from an empty document, as the engine does.
     */
    public static synchronized EngineDocument get(int id) {
        EngineDocument document = documents.get(id);
        if (document == null) {
            document = new EngineDocument(id);
            document.addParagraph("", null);
            document.layout();
        }
        return document;
    }

    public static synchronized int count() {
        return documents.size();
    }

    public static synchronized void close(int id) {
        documents.remove(id);
    }

    /** An empty document, for a new file. */
    public static synchronized EngineDocument create() {
        EngineDocument document = new EngineDocument(nextId++);
        document.addParagraph("", null);
        documents.put(document.id, document);
        return document;
    }

    /** The kind of the file, from its first bytes. */
    public static int getFileType(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return NOT_EXIST;
        }
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            FileMagic magic = FileMagic.valueOf(in);
            if (magic == FileMagic.OOXML) {
                return DOCX;
            } else if (magic == FileMagic.OLE2) {
                return path.toLowerCase(Locale.ROOT).endsWith(".docx") ? DOCX_ENCRYPTED : DOC;
            } else if (magic == FileMagic.RTF) {
                return RTF;
            } else if (magic == FileMagic.HTML || path.toLowerCase(Locale.ROOT).matches(".*\\.html?$")) {
                return HTML;
            }
            return TXT;
        } catch (IOException e) {
            return UNKNOWN;
        }
    }

    /** A password that does not open an encrypted document. */
    public static class WrongPasswordException extends IOException {
        WrongPasswordException() {
            super("wrong password");
        }
    }

    /** Reads the file into a new document, laid out. */
    public static EngineDocument open(String path, int fileType, String encoding) throws IOException {
        return open(path, fileType, encoding, null);
    }

    /** Reads the file into a new document, laid out; an encrypted .docx opens with its password. */
    public static EngineDocument open(String path, int fileType, String encoding, String password) throws IOException {
        EngineDocument document = new EngineDocument(0);
        document.path = path;
        document.fileType = fileType;
        document.encoding = encoding;
        switch (fileType) {
            case DOCX:
                readDocx(document, path);
                break;
            case DOCX_ENCRYPTED:
                try (POIFSFileSystem fs = new POIFSFileSystem(new File(path), true)) {
                    Decryptor decryptor = Decryptor.getInstance(new EncryptionInfo(fs));
                    if (password == null || !decryptor.verifyPassword(password)) {
                        throw new WrongPasswordException();
                    }
                    readDocx(document, decryptor.getDataStream(fs));
                } catch (GeneralSecurityException e) {
                    throw new IOException(e);
                }
                break;
            case DOC:
                try (InputStream in = new FileInputStream(path); WordExtractor extractor = new WordExtractor(in)) {
                    for (String paragraph : extractor.getParagraphText()) {
                        document.addParagraph(WordExtractor.stripFields(paragraph).replaceAll("[\\r\\n]+$", ""), null);
                    }
                }
                break;
            case RTF:
                readRtf(document, path);
                break;
            case HTML:
                addLines(document, Html.fromHtml(new String(Files.readAllBytes(new File(path).toPath()),
                        charset(encoding)), Html.FROM_HTML_MODE_LEGACY));
                break;
            default:
                addLines(document, new String(Files.readAllBytes(new File(path).toPath()), charset(encoding)));
                break;
        }
        if (document.paragraphs.isEmpty()) {
            document.addParagraph("", null);
        }
        synchronized (WriteEngine.class) {
            EngineDocument opened = new EngineDocument(nextId++);
            copy(document, opened);
            documents.put(opened.id, opened);
            opened.layout();
            return opened;
        }
    }

    private static void copy(EngineDocument from, EngineDocument to) {
        to.path = from.path;
        to.fileType = from.fileType;
        to.encoding = from.encoding;
        to.title = from.title;
        to.author = from.author;
        to.macros = from.macros;
        to.paragraphs.addAll(from.paragraphs);
        to.alignments.addAll(from.alignments);
        to.comments.addAll(from.comments);
        to.styles.addAll(from.styles);
        to.pageWidth = from.pageWidth;
        to.pageHeight = from.pageHeight;
        to.marginLeft = from.marginLeft;
        to.marginTop = from.marginTop;
        to.marginRight = from.marginRight;
        to.marginBottom = from.marginBottom;
        to.pageNumberFormat = from.pageNumberFormat;
        to.pageNumberInHeader = from.pageNumberInHeader;
        to.pageNumberAlign = from.pageNumberAlign;
    }

    private static Charset charset(String encoding) {
        return encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
    }

    private static void addLines(EngineDocument document, CharSequence text) {
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n') {
                int end = i > start && text.charAt(i - 1) == '\r' ? i - 1 : i;
                if (i < text.length() || start < text.length()) {
                    document.addParagraph(text.subSequence(start, end), null);
                }
                start = i + 1;
            }
        }
    }

    private static void readRtf(EngineDocument document, String path) throws IOException {
        DefaultStyledDocument styled = new DefaultStyledDocument();
        try (InputStream in = new FileInputStream(path)) {
            new RTFEditorKit().read(in, styled, 0);
            addLines(document, styled.getText(0, styled.getLength()));
        } catch (javax.swing.text.BadLocationException e) {
            throw new IOException(e);
        }
    }

    private static void readDocx(EngineDocument document, String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            readDocx(document, in);
        }
    }

    private static void readDocx(EngineDocument document, InputStream in) throws IOException {
        try (XWPFDocument docx = new XWPFDocument(in)) {
            document.macros = !docx.getPackage().getPartsByName(java.util.regex.Pattern.compile("/word/vbaProject.bin")).isEmpty();
            if (docx.getProperties() != null && docx.getProperties().getCoreProperties() != null) {
                document.title = nonNull(docx.getProperties().getCoreProperties().getTitle());
                document.author = nonNull(docx.getProperties().getCoreProperties().getCreator());
            }
            readPage(document, docx);
            for (XWPFStyle style : docx.getStyles() == null ? new ArrayList<XWPFStyle>() : docx.getStyles().getStyles()) {
                if (style.getType() == STStyleType.PARAGRAPH) {
                    // the style's look, as a run of its paragraph takes it
                    XWPFRun sample = new XWPFParagraph(CTP.Factory.newInstance(), docx).createRun();
                    inherit(sample.getCTR().addNewRPr(), docx.getStyles(), style.getStyleId());
                    StyleInfo info = new StyleInfo();
                    info.name = style.getName();
                    info.size = sample.getFontSizeAsDouble() == null ? (int) EngineDocument.DEFAULT_FONT_SIZE : sample.getFontSizeAsDouble().intValue();
                    info.bold = sample.isBold();
                    info.italic = sample.isItalic();
                    info.border = sample.getUnderline() != UnderlinePatterns.NONE;
                    info.fontName = sample.getFontFamily();
                    info.fontColor = sample.getColor() == null || "auto".equals(sample.getColor()) ? 0xff000000
                            : 0xff000000 | Integer.parseInt(sample.getColor(), 16);
                    document.styles.add(info);
                }
            }
            Map<String, EngineDocument.Comment> comments = new HashMap<>();
            for (org.apache.poi.xwpf.usermodel.IBodyElement element : docx.getBodyElements()) {
                if (element instanceof XWPFParagraph) {
                    addParagraph(document, (XWPFParagraph) element, comments);
                } else if (element instanceof XWPFTable) {
                    // a table stands in a paragraph of its own
                    EngineObject.Table table = new EngineObject.Table(0, 0, document.contentWidth());
                    for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
                        List<EngineObject.Cell> cells = new ArrayList<>();
                        for (XWPFTableCell cell : row.getTableCells()) {
                            CTTcPr properties = cell.getCTTc().getTcPr();
                            EngineObject.Cell each = new EngineObject.Cell(cell.getText().trim(),
                                    properties != null && properties.isSetGridSpan() ? properties.getGridSpan().getVal().intValue() : 1);
                            if (cell.getColor() != null && !"auto".equals(cell.getColor())) {
                                each.shade = 0xff000000 | Integer.parseInt(cell.getColor(), 16);
                            }
                            cells.add(each);
                        }
                        table.rows.add(cells);
                    }
                    table.resize();
                    document.addParagraph(String.valueOf(EngineObject.OBJECT), null);
                    document.paragraphs.get(document.paragraphs.size() - 1).setSpan(table, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /** The page's size and margins, and the page number field of its header or footer. */
    private static void readPage(EngineDocument document, XWPFDocument docx) {
        CTSectPr section = docx.getDocument().getBody().getSectPr();
        if (section != null && section.isSetPgSz()) {
            document.pageWidth = points(section.getPgSz().getW(), document.pageWidth);
            document.pageHeight = points(section.getPgSz().getH(), document.pageHeight);
        }
        if (section != null && section.isSetPgMar()) {
            CTPageMar margins = section.getPgMar();
            document.marginLeft = points(margins.getLeft(), document.marginLeft);
            document.marginTop = points(margins.getTop(), document.marginTop);
            document.marginRight = points(margins.getRight(), document.marginRight);
            document.marginBottom = points(margins.getBottom(), document.marginBottom);
        }
        List<XWPFHeaderFooter> parts = new ArrayList<>(docx.getHeaderList());
        parts.addAll(docx.getFooterList());
        for (XWPFHeaderFooter part : parts) {
            for (XWPFParagraph paragraph : part.getParagraphs()) {
                for (CTSimpleField field : paragraph.getCTP().getFldSimpleList()) {
                    if (field.getInstr().trim().startsWith("PAGE")) {
                        document.pageNumberFormat = 7;
                        document.pageNumberInHeader = part instanceof XWPFHeader;
                        document.pageNumberAlign = paragraph.getAlignment() == ParagraphAlignment.LEFT ? 1
                                : paragraph.getAlignment() == ParagraphAlignment.RIGHT ? 3 : 2;
                    }
                }
            }
        }
    }

    /** Points of a length in twips. */
    private static float points(Object twips, float otherwise) {
        return twips instanceof Number ? ((Number) twips).floatValue() / 20 : otherwise;
    }

    /**
     * The paragraph's runs, with the comments whose ranges start or end in it (the comments by the
     * id of their marks, for those that end in a later paragraph).
     */
    private static void addParagraph(EngineDocument document, XWPFParagraph paragraph, Map<String, EngineDocument.Comment> comments) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        int offset = document.offsetOf(document.paragraphs.size());
        try (XmlCursor cursor = paragraph.getCTP().newCursor(); XmlCursor end = paragraph.getCTP().newCursor()) {
            end.toEndToken();
            for (cursor.toNextToken(); cursor.isLeftOf(end); cursor.toNextToken()) {
                if (!cursor.isStart()) {
                    continue;
                }
                String name = cursor.getName().getLocalPart();
                String id = cursor.getAttributeText(new javax.xml.namespace.QName(
                        "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"));
                if ("r".equals(name) && paragraph.getRun((CTR) cursor.getObject()) != null) {
                    XWPFRun run = paragraph.getRun((CTR) cursor.getObject());
                    inherit(run.getCTR().isSetRPr() ? run.getCTR().getRPr() : run.getCTR().addNewRPr(), paragraph.getDocument().getStyles(),
                            paragraph.getStyleID() != null ? paragraph.getStyleID() : defaultStyle(paragraph.getDocument().getStyles()));
                    int before = text.length();
                    addRun(text, run, document.path, offset);
                    // the looks of the runs before end where this one starts, though they take text typed after them
                    for (Object span : text.getSpans(before, text.length(), Object.class)) {
                        if (text.getSpanStart(span) < before) {
                            text.setSpan(span, text.getSpanStart(span), before, text.getSpanFlags(span));
                        }
                    }
                    cursor.toEndToken();
                } else if ("commentRangeStart".equals(name) && paragraph.getDocument().getCommentByID(id) != null) {
                    XWPFComment saved = paragraph.getDocument().getCommentByID(id);
                    EngineDocument.Comment comment = new EngineDocument.Comment();
                    comment.start = comment.end = offset + text.length();
                    comment.author = saved.getAuthor();
                    comment.initial = saved.getInitials();
                    comment.text = saved.getText().trim();
                    document.comments.add(comment);
                    comments.put(id, comment);
                } else if ("commentRangeEnd".equals(name) && comments.containsKey(id)) {
                    comments.get(id).end = offset + text.length();
                }
            }
        }
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        if (paragraph.getAlignment() == ParagraphAlignment.CENTER) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (paragraph.getAlignment() == ParagraphAlignment.RIGHT || paragraph.getAlignment() == ParagraphAlignment.END) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        if (paragraph.getNumID() != null && paragraph.getNumIlvl() == null) {
            // a w:numPr without w:ilvl is of level 0, where POI finds no format
            paragraph.setNumILvl(java.math.BigInteger.ZERO);
        }
        if (paragraph.getNumFmt() != null) {
            // an item of a list: numbered in the format of its number format and level text, else a bullet
            int format = "bullet".equals(paragraph.getNumFmt()) ? -1 : NumberSpan.DECIMAL;
            for (int i = 0; i < NumberSpan.NUM_FMT.length; i++) {
                format = NumberSpan.NUM_FMT[i].equals(paragraph.getNumFmt()) && NumberSpan.LEVEL_TEXT[i].equals(paragraph.getNumLevelText()) ? i : format;
            }
            text.setSpan(format < 0 ? new BulletSpan(12) : new NumberSpan(format), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (paragraph.getIndentationLeft() > 0) {
            text.setSpan(new android.text.style.LeadingMarginSpan.Standard(paragraph.getIndentationLeft() / 20), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        boolean lines = paragraph.getSpacingLineRule() == org.apache.poi.xwpf.usermodel.LineSpacingRule.AUTO;
        if (paragraph.getSpacingBetween() > 0 && !(lines && paragraph.getSpacingBetween() == 1)) {
            // the line spacing in lines (auto) of 12 points, else in points; single spacing, as the editor's Single, has none
            double height = paragraph.getSpacingBetween() * (lines ? 12 : 1);
            text.setSpan(new android.text.style.LineHeightSpan.Standard((int) Math.round(height)), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        document.addParagraph(text, alignment);
    }

    /** The id of the default paragraph style (w:default) of the styles, which a paragraph that names none takes; null where none is. */
    private static String defaultStyle(XWPFStyles styles) {
        for (XWPFStyle style : styles == null ? new ArrayList<XWPFStyle>() : styles.getStyles()) {
            if (style.getType() == STStyleType.PARAGRAPH && style.getCTStyle().isSetDefault()
                    && org.apache.poi.ooxml.util.POIXMLUnits.parseOnOff(style.getCTStyle().xgetDefault())) {
                return style.getStyleId();
            }
        }
        return null;
    }

    /** Gives run properties what they leave unset from the paragraph style of the id, and from the styles it is based on. */
    private static void inherit(CTRPr properties, XWPFStyles styles, String id) {
        XWPFStyle style = styles == null || id == null ? null : styles.getStyle(id);
        for (int depth = 0; style != null && depth < 10; depth++, style = styles.getStyle(style.getBasisStyleID())) {
            if (style.getCTStyle().isSetRPr()) {
                try (XmlCursor from = style.getCTStyle().getRPr().newCursor()) {
                    for (boolean more = from.toFirstChild(); more; more = from.toNextSibling()) {
                        if (properties.selectChildren(from.getName()).length == 0) {
                            try (XmlCursor to = properties.newCursor()) {
                                to.toEndToken();
                                from.copyXml(to);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A run's pictures, charts and text with its formats; a linked run's text is linked. The file's
     * path and the paragraph's story offset are its charts'.
     */
    private static void addRun(SpannableStringBuilder text, XWPFRun run, String path, int offset) {
        for (XWPFPicture picture : run.getEmbeddedPictures()) {
            text.append(EngineObject.OBJECT);
            text.setSpan(new EngineObject.Picture(picture.getPictureData().getData(), (float) picture.getWidth(),
                    (float) picture.getDepth()), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (CTDrawing drawing : run.getCTR().getDrawingList()) {
            for (CTInline inline : drawing.getInlineList()) {
                addChart(text, run, path, offset + text.length(), inline.getGraphic().getGraphicData(), inline.getExtent());
            }
        }
        String runText = run.text();
        if (runText == null || runText.isEmpty()) {
            return;
        }
        int start = text.length();
        text.append(runText);
        int end = text.length();
        // a link's colour and underline, as the link, take no text typed after it
        int linkLook = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
        if (run instanceof XWPFHyperlinkRun && ((XWPFHyperlinkRun) run).getHyperlink(run.getDocument()) != null) {
            linkLook = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            // text typed after the link stays out of it, as text typed before it does
            text.setSpan(new URLSpan(((XWPFHyperlinkRun) run).getHyperlink(run.getDocument()).getURL()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int style = (run.isBold() ? android.graphics.Typeface.BOLD : 0) | (run.isItalic() ? android.graphics.Typeface.ITALIC : 0);
        if (style != 0) {
            text.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (run.getUnderline() != UnderlinePatterns.NONE) {
            text.setSpan(new UnderlineSpan(), start, end, linkLook);
        }
        if (run.isStrikeThrough()) {
            text.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        Double size = run.getFontSizeAsDouble();
        if (size != null) {
            text.setSpan(new AbsoluteSizeSpan(size.intValue()), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        if (run.getColor() != null && !"auto".equals(run.getColor())) {
            text.setSpan(new ForegroundColorSpan(0xff000000 | Integer.parseInt(run.getColor(), 16)), start, end, linkLook);
        }
        if (run.getFontFamily() != null) {
            text.setSpan(new TypefaceSpan(run.getFontFamily()), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        String vertical = run.getVerticalAlignment() == null ? "" : run.getVerticalAlignment().toString();
        if ("superscript".equals(vertical)) {
            text.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if ("subscript".equals(vertical)) {
            text.setSpan(new SubscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * The chart of a drawing's graphic, which the spreadsheet filter module (NativeWriteChartImporter)
     * reads from its part of the file and registers under its shape's id, its story offset; as big as
     * the drawing.
     */
    private static void addChart(SpannableStringBuilder text, XWPFRun run, String path, int id, XmlObject graphic,
                                 CTPositiveSize2D extent) {
        XmlObject[] charts = graphic.selectPath("declare namespace c='http://schemas.openxmlformats.org/drawingml/2006/chart' ./c:chart");
        NativeWriteChartImporter importer = NativeWriteChartImporter.getInstance();
        if (charts.length == 0 || importer == null) {
            return;
        }
        String part;
        try (XmlCursor cursor = charts[0].newCursor()) {
            part = run.getDocument().getRelationById(cursor.getAttributeText(new javax.xml.namespace.QName(
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id"))).getPackagePart().getPartName().getName();
        }
        ChartRegistry.put(id, null);
        importer.importChart(path, part, "", id);
        if (ChartRegistry.get(id) != null) {
            CVHostControlShape shape = new CVHostControlShape();
            shape.setContent(ChartRegistry.get(id));
            float width = (float) Units.toPoints(extent.getCx());
            float height = (float) Units.toPoints(extent.getCy());
            shape.setBounds(new com.tf.drawing.RectangularBounds(new java.awt.Rectangle(0, 0, Math.round(width), Math.round(height))));
            text.append(EngineObject.OBJECT);
            text.setSpan(new EngineObject.Chart(shape, width, height), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Writes the document as text, .docx or PDF (its pages drawn at 2 pixels a point). */
    public static void save(EngineDocument document, String path, int fileType) throws IOException {
        if (fileType == PDF) {
            savePdf(document, path, null);
        } else if (fileType == DOCX) {
            saveDocx(document, path);
        } else {
            try (OutputStream out = new FileOutputStream(path)) {
                out.write(document.getText().replace("\n", System.lineSeparator()).getBytes(charset(document.encoding)));
            }
        }
        document.modified = false;
        document.macros = false;
    }

    private static void saveDocx(EngineDocument document, String path) throws IOException {
        try (XWPFDocument docx = new XWPFDocument(); OutputStream out = new FileOutputStream(path)) {
            docx.getProperties().getCoreProperties().setTitle(document.title);
            docx.getProperties().getCoreProperties().setCreator(document.author);
            savePage(document, docx);
            XWPFComments comments = document.comments.isEmpty() ? null : docx.createComments();
            Map<Integer, BigInteger> lists = new HashMap<>();
            for (int i = 0; i < document.comments.size(); i++) {
                EngineDocument.Comment comment = document.comments.get(i);
                XWPFComment saved = comments.createComment(BigInteger.valueOf(i));
                saved.setAuthor(comment.author == null ? document.author : comment.author);
                saved.setInitials(comment.initial == null ? "" : comment.initial);
                saved.createParagraph().createRun().setText(comment.text);
            }
            for (int p = 0; p < document.paragraphs.size(); p++) {
                SpannableStringBuilder text = document.paragraphs.get(p);
                EngineObject.Table[] table = text.getSpans(0, Math.min(1, text.length()), EngineObject.Table.class);
                if (table.length > 0) {
                    // a table at a paragraph's start (in a paragraph of its own, as the reader gives it one) is written before the text after it
                    saveObject(docx, null, table[0]);
                    if (text.length() == 1) {
                        continue;
                    }
                }
                XWPFParagraph paragraph = docx.createParagraph();
                Layout.Alignment alignment = document.alignments.get(p);
                paragraph.setAlignment(alignment == Layout.Alignment.ALIGN_CENTER ? ParagraphAlignment.CENTER
                        : alignment == Layout.Alignment.ALIGN_OPPOSITE ? ParagraphAlignment.RIGHT : ParagraphAlignment.LEFT);
                BulletSpan[] list = text.getSpans(0, text.length(), BulletSpan.class);
                if (list.length > 0) {
                    paragraph.setNumID(listId(docx, lists, list[list.length - 1] instanceof NumberSpan ? ((NumberSpan) list[list.length - 1]).format : -1));
                    paragraph.setNumILvl(BigInteger.ZERO);
                }
                android.text.style.LeadingMarginSpan.Standard[] indent = text.getSpans(0, text.length(), android.text.style.LeadingMarginSpan.Standard.class);
                if (indent.length > 0) {
                    paragraph.setIndentationLeft(indent[indent.length - 1].getLeadingMargin(true) * 20);
                }
                android.text.style.LineHeightSpan.Standard[] spacing = text.getSpans(0, text.length(), android.text.style.LineHeightSpan.Standard.class);
                if (spacing.length > 0) {
                    // a line of 12 points is single spacing, in lines of the paragraph's own (auto) line spacing
                    paragraph.setSpacingBetween(spacing[spacing.length - 1].getHeight() / 12.0);
                }
                int offset = document.offsetOf(p);
                int start = table.length > 0 ? 1 : 0;
                while (start < text.length()) {
                    int end = text.nextSpanTransition(start, text.length(), Object.class);
                    for (EngineDocument.Comment comment : document.comments) {
                        // a comment's ends part runs too
                        for (int edge : new int[]{comment.start - offset, comment.end - offset}) {
                            end = edge > start && edge < end ? edge : end;
                        }
                    }
                    markComments(document, paragraph, offset + start);
                    URLSpan[] links = text.getSpans(start, end, URLSpan.class);
                    XWPFRun run = links.length > 0 ? paragraph.createHyperlinkRun(links[0].getURL()) : paragraph.createRun();
                    EngineObject[] objects = text.getSpans(start, end, EngineObject.class);
                    if (objects.length > 0 && end == start + 1) {
                        saveObject(docx, run, objects[0]);
                        if (objects[0] instanceof EngineObject.Table && end < text.length()) {
                            // the text after a table stands after it, in a paragraph of the same format
                            org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr format = paragraph.getCTP().getPPr();
                            paragraph = docx.createParagraph();
                            paragraph.getCTP().setPPr(format);
                        }
                        start = end;
                        continue;
                    }
                    run.setText(text.subSequence(start, end).toString());
                    for (Object span : text.getSpans(start, end, Object.class)) {
                        if (span instanceof StyleSpan) {
                            int style = ((StyleSpan) span).getStyle();
                            run.setBold(run.isBold() || (style & android.graphics.Typeface.BOLD) != 0);
                            run.setItalic(run.isItalic() || (style & android.graphics.Typeface.ITALIC) != 0);
                        } else if (span instanceof UnderlineSpan) {
                            run.setUnderline(UnderlinePatterns.SINGLE);
                        } else if (span instanceof StrikethroughSpan) {
                            run.setStrikeThrough(true);
                        } else if (span instanceof AbsoluteSizeSpan) {
                            run.setFontSize(((AbsoluteSizeSpan) span).getSize());
                        } else if (span instanceof ForegroundColorSpan) {
                            run.setColor(String.format("%06X", ((ForegroundColorSpan) span).getForegroundColor() & 0xffffff));
                        } else if (span instanceof TypefaceSpan) {
                            run.setFontFamily(((TypefaceSpan) span).getFamily());
                        } else if (span instanceof SuperscriptSpan) {
                            run.setVerticalAlignment("superscript");
                        } else if (span instanceof SubscriptSpan) {
                            run.setVerticalAlignment("subscript");
                        }
                    }
                    start = end;
                }
                markComments(document, paragraph, offset + text.length());
            }
            docx.write(out);
        }
    }

    /** The .docx list of the number format (-1: bullets), put in the numbering part the first time. */
    private static BigInteger listId(XWPFDocument docx, Map<Integer, BigInteger> lists, int format) {
        if (!lists.containsKey(format)) {
            CTAbstractNum list = CTAbstractNum.Factory.newInstance();
            list.setAbstractNumId(BigInteger.valueOf(lists.size()));
            CTLvl level = list.addNewLvl();
            level.setIlvl(BigInteger.ZERO);
            level.addNewStart().setVal(BigInteger.ONE);
            level.addNewNumFmt().setVal(STNumberFormat.Enum.forString(format < 0 ? "bullet" : NumberSpan.NUM_FMT[format]));
            level.addNewLvlText().setVal(format < 0 ? "\u2022" : NumberSpan.LEVEL_TEXT[format]);
            XWPFNumbering numbering = docx.createNumbering();
            lists.put(format, numbering.addNum(numbering.addAbstractNum(new XWPFAbstractNum(list))));
        }
        return lists.get(format);
    }

    /** The page's size, orientation and margins, and its page number as a field in its header or footer. */
    private static void savePage(EngineDocument document, XWPFDocument docx) {
        CTSectPr section = docx.getDocument().getBody().addNewSectPr();
        CTPageSz size = section.addNewPgSz();
        size.setW(BigInteger.valueOf(Math.round(document.pageWidth * 20)));
        size.setH(BigInteger.valueOf(Math.round(document.pageHeight * 20)));
        if (document.pageWidth > document.pageHeight) {
            size.setOrient(STPageOrientation.LANDSCAPE);
        }
        CTPageMar margins = section.addNewPgMar();
        margins.setLeft(BigInteger.valueOf(Math.round(document.marginLeft * 20)));
        margins.setTop(BigInteger.valueOf(Math.round(document.marginTop * 20)));
        margins.setRight(BigInteger.valueOf(Math.round(document.marginRight * 20)));
        margins.setBottom(BigInteger.valueOf(Math.round(document.marginBottom * 20)));
        if (document.pageNumberFormat >= 0) {
            XWPFParagraph number = (document.pageNumberInHeader ? docx.createHeader(HeaderFooterType.DEFAULT)
                    : docx.createFooter(HeaderFooterType.DEFAULT)).createParagraph();
            number.setAlignment(document.pageNumberAlign == 1 ? ParagraphAlignment.LEFT
                    : document.pageNumberAlign == 3 ? ParagraphAlignment.RIGHT : ParagraphAlignment.CENTER);
            number.getCTP().addNewFldSimple().setInstr("PAGE");
        }
    }

    /**
     * Marks where the comments end (with their reference) and start at the story offset, each by
     * its index, in the paragraph being written.
     */
    private static void markComments(EngineDocument document, XWPFParagraph paragraph, int at) {
        for (int i = 0; i < document.comments.size(); i++) {
            EngineDocument.Comment comment = document.comments.get(i);
            if (comment.start == at) {
                paragraph.getCTP().addNewCommentRangeStart().setId(BigInteger.valueOf(i));
            }
            if (comment.end == at) {
                paragraph.getCTP().addNewCommentRangeEnd().setId(BigInteger.valueOf(i));
                paragraph.getCTP().addNewR().addNewCommentReference().setId(BigInteger.valueOf(i));
            }
        }
    }

    /**
     * Writes an object: a picture (and a free drawing, as the picture it draws) in the run, a table
     * after the paragraph. A shape or text box has no writer here (it stands in the PDF).
     */
    private static void saveObject(XWPFDocument docx, XWPFRun run, EngineObject object) throws IOException {
        if (object instanceof EngineObject.Ink) {
            Bitmap drawn = Bitmap.createBitmap(Math.max(1, Math.round(object.width * 2)), Math.max(1, Math.round(object.height * 2)),
                    Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(drawn);
            canvas.scale(2, 2);
            object.drawBox(canvas);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            drawn.compress(Bitmap.CompressFormat.PNG, 100, png);
            object = new EngineObject.Picture(png.toByteArray(), object.width, object.height);
        }
        if (object instanceof EngineObject.Picture) {
            EngineObject.Picture picture = (EngineObject.Picture) object;
            try {
                run.addPicture(new ByteArrayInputStream(picture.data), picture.isPng() ? Document.PICTURE_TYPE_PNG
                        : Document.PICTURE_TYPE_JPEG, "picture", Units.toEMU(picture.width), Units.toEMU(picture.height));
            } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
                throw new IOException(e);
            }
        } else if (object instanceof EngineObject.Table) {
            XWPFTable table = docx.createTable();
            table.removeRow(0);
            if (((EngineObject.Table) object).style != null) {
                table.setStyleID(((EngineObject.Table) object).style);
            }
            List<List<EngineObject.Cell>> rows = ((EngineObject.Table) object).rows;
            for (int r = 0; r < rows.size(); r++) {
                XWPFTableRow row = table.insertNewTableRow(r);
                for (EngineObject.Cell cell : rows.get(r)) {
                    XWPFTableCell saved = row.addNewTableCell();
                    saved.setText(cell.text);
                    if (cell.span > 1) {
                        saved.getCTTc().addNewTcPr().addNewGridSpan().setVal(BigInteger.valueOf(cell.span));
                    }
                    if (cell.shade != null) {
                        saved.setColor(String.format("%06X", cell.shade & 0xffffff));
                    }
                }
            }
        }
    }

    /** Writes the pages (0-based; all when null) as a PDF of images. */
    public static void savePdf(EngineDocument document, String path, int[] pages) throws IOException {
        try (PDDocument pdf = new PDDocument()) {
            int count = pages == null ? document.getPageCount() : pages.length;
            for (int i = 0; i < count; i++) {
                int page = pages == null ? i : pages[i];
                int width = (int) (document.pageWidth * 2);
                int height = (int) (document.pageHeight * 2);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                document.drawPage(bitmap, page, width, height);
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, width, height, pixels, 0, width);
                PDPage pdfPage = new PDPage(new PDRectangle(document.pageWidth, document.pageHeight));
                pdf.addPage(pdfPage);
                try (PDPageContentStream content = new PDPageContentStream(pdf, pdfPage)) {
                    content.drawImage(LosslessFactory.createFromImage(pdf, image), 0, 0, document.pageWidth, document.pageHeight);
                }
            }
            pdf.save(new File(path));
        }
    }
}
