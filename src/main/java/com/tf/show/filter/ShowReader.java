package com.tf.show.filter;

import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageUtil;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvchart.doc.util.ChartTitleUtil;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.CommentAuthor;
import com.tf.show.doc.DocumentInfo;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.Notes;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.AnimPercentage;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.anim.AnimTime;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.DocNode;
import com.tf.show.doc.anim.DocTextNode;
import com.tf.show.doc.anim.Information;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.filter.event.FilterEventListener;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hslf.record.SSSlideInfoAtom;
import org.apache.poi.hslf.usermodel.HSLFSlide;
import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFSlideShowImpl;
import org.apache.poi.poifs.filesystem.FileMagic;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.sl.usermodel.Comment;
import org.apache.poi.sl.usermodel.MasterSheet;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.TableShape;
import org.apache.poi.sl.usermodel.PaintStyle;
import org.apache.poi.sl.usermodel.Placeholder;
import org.apache.poi.sl.usermodel.PlaceableShape;
import org.apache.poi.sl.usermodel.ShapeContainer;
import org.apache.poi.sl.usermodel.SimpleShape;
import org.apache.poi.sl.usermodel.TextParagraph;
import org.apache.poi.sl.usermodel.TextRun;
import org.apache.poi.sl.usermodel.TextShape;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xddf.usermodel.chart.BarDirection;
import org.apache.poi.xddf.usermodel.chart.BarGrouping;
import org.apache.poi.xddf.usermodel.chart.Grouping;
import org.apache.poi.xddf.usermodel.chart.XDDFAreaChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFBarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFDoughnutChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFLineChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFPieChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFRadarChartData;
import org.apache.poi.xddf.usermodel.chart.XDDFScatterChartData;
import org.apache.poi.xslf.usermodel.XSLFChart;
import org.apache.poi.xslf.usermodel.XSLFGraphicFrame;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFSlideLayout;
import org.apache.poi.xslf.usermodel.XSLFSlideMaster;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a .ppt/.pot/.pps or .pptx/.potx/.ppsx file into a ShowDoc. Apache POI parses the file;
 * this fills the project's model from it and reports its progress to the listeners.
 */
public class ShowReader {

	private static final String CHART = "http://schemas.openxmlformats.org/drawingml/2006/chart";

	/** The transitions of the effect gallery, by their OOXML element names, in the gallery's order. */
	static final String[] TRANSITIONS = {null, "cut", "fade", "push", "wipe", "split", "zoom",
		"randomBar", "circle", "pull", "cover", "flash", "dissolve", "checker", "blinds", "wheel",
		"ripple", "honeycomb", "glitter", "vortex", "shred", "switch", "flip", "gallery"};
	/**
	 * The built-in table styles' ids (a:tableStyleId) in the order of TableStyleIDList; none for the
	 * two themed looks without an accent, which have no built-in style.
	 */
	static final String[] TABLE_STYLES = {null, "{3C2FFA5D-87B4-456A-9821-1D502468CF0F}",
		"{284E427A-3D55-4303-BF80-6455036E1DE7}", "{69C7853C-536D-4A76-A0AE-DD22124D55A5}", "{775DCB02-9BB8-47FD-8907-85C794F793BA}",
		"{35758FB7-9AC5-4552-8A53-C91805E547FA}", "{08FB837D-C827-4EFA-A057-4D05807E0F7C}", null,
		"{D113A9D2-9D6B-4929-AA2D-F23B5EE8CBE7}", "{18603FDC-E32A-4AB5-989C-0864C3EAD2B8}", "{306799F8-075E-4A3A-A7F6-7FBC6576F1A4}",
		"{E269D01E-BC32-4049-B463-5C60D7B0CCD2}", "{327F97BB-C833-4FB7-BDE5-3F7075034690}", "{638B1855-1B75-4FBE-930C-398BA8C253C6}",
		"{9D7B26C5-4107-4FEC-AEDC-1716B250EE53}", "{3B4B98B0-60AC-42C2-AFA5-B58CD77FA1E5}", "{0E3FDE45-AF77-4B5C-9715-49D594BDF05E}",
		"{C083E6E3-FA7D-4D7B-A595-EF9225AFEA82}", "{D27102A9-8310-4765-A935-A1911B00CA55}", "{5FD0F851-EC5A-4D38-B0AD-8093EC10F338}",
		"{68D230F3-CF80-4859-8CE7-A43EE81993B5}", "{7E9639D4-E3E2-4D34-9284-5A2195B3D0D7}", "{69012ECD-51FC-41F1-AA8D-1B2483CD663E}",
		"{72833802-FEF1-4C79-8D5D-14CF1EAF98D9}", "{F2DE63D5-997A-4646-A377-4702673A728D}", "{17292A2E-F333-43FB-9621-5CBBE7FDCDCB}",
		"{5A111915-BE36-4E01-A7E5-04B1672EAD4F}", "{912C8C85-51F0-491E-9774-3900AFEF0FD7}", "{616DA210-FB5B-4158-B5E0-FEB733F419BA}",
		"{BC89EF96-8CEA-46FF-86C4-4CE0E7609802}", "{5DA37D80-6434-44C8-B2AA-FF2F3C42D2B5}", "{8799B23B-EC83-4686-B30A-512413B5E67A}",
		"{ED083AE6-46FA-4A59-8FB0-9F97EB10719F}", "{BDBED569-4797-4DF1-A0F4-6AAB3CD982D8}", "{E8B1032C-EA38-4F05-BA0D-38AFFFC7BED3}",
		"{793D81CF-94F2-401A-BA57-92F5A7B2D0C5}", "{B301B821-A1FF-4177-AEE7-76D212191A09}", "{9DCAF9ED-07DC-4A11-8D7F-57B35C25682E}",
		"{1FECB4D8-DB02-4DC6-A0A2-4F2EBAE1DC90}", "{1E171933-4619-4E11-9A3F-F7608DF75F80}", "{FABFCF23-3B69-468F-B69F-88F6DE6A72F2}",
		"{10A1B5D5-9B99-4C35-A422-299274C87663}", "{073A0DAA-6AF3-43AB-8588-CEC1D06C72B9}", "{5C22544A-7EE6-4342-B048-85BDC9FD1C3A}",
		"{21E4AEA4-8DFA-4A89-87EB-49C32662AFE8}", "{F5AB1C69-6EDB-4FF4-983F-18BD219EF322}", "{00A15C55-8517-42AA-B614-E9B94910E393}",
		"{7DF18680-E054-41AD-8BC1-D1AEF772440D}", "{93296810-A885-4BE3-A3E7-6D5BEEA58F35}", "{8EC20E35-A176-4012-BC5E-935CFFF8708E}",
		"{6E25E649-3F16-4E02-A733-19D2CDBF48F0}", "{85BE263C-DBD7-4A20-BB59-AAB30ACAA65A}", "{EB344D84-9AFB-497E-A393-DC336BA19D2E}",
		"{EB9631B5-78F2-41C9-869B-9F39066F8104}", "{74C1A8A3-306A-4EB7-A6B1-4F7E0EB9C5D6}", "{2A488322-F2BA-4B5B-9748-0D474271808F}",
		"{D7AC3CCA-C797-4891-BE02-D94E43425B78}", "{69CF1AB2-1976-4502-BF36-3FF5EA218861}", "{8A107856-5554-42FB-B03E-39F5DBC370BA}",
		"{0505E3EF-67EA-436B-97B2-0124C06EBD24}", "{C4B1156A-380E-4F78-BDF5-A606A8083BF9}", "{22838BEF-8BB2-4498-84A7-C5851F593DF1}",
		"{16D9F66E-5EB9-4882-86FB-DCBF35E3C3E4}", "{E8034E78-7F5D-4C2E-B375-FC64B27BC917}", "{125E5076-3810-47DD-B79F-674D7AD40C01}",
		"{37CE84F3-28C3-443E-9E96-99CF82512B78}", "{D03447BB-5D67-496B-8E87-E561075AD55C}", "{E929F9F4-4A8F-4326-A1B4-22849713DDAB}",
		"{8FD4443E-F989-4FC4-A0C8-D5A2AF1F390B}", "{AF606853-7671-496A-8E4F-DF71F8EC918B}", "{5202B0CA-FC54-4496-8BCA-5EF66A818D29}",
		"{0660B408-B3CF-4A94-85FC-2B1E0A45F4A2}", "{91EBBBCC-DAD2-459C-BE2E-F6DE35CF9A28}", "{46F890A9-2807-4EBB-B81D-B2AA78EC7F39}",
		"{2D5ABB26-0587-4C30-8999-92F81FD0307C}", "{5940675A-B579-460E-94D1-54222C63F5DA}"};
	/** The same gallery positions for the effect types of binary files. */
	private static final int[] BINARY_TRANSITIONS = {1, 0, 14, 13, 10, 12, 2, 9, 7, 4, 4, 6, 0, 5,
		0, 0, 0, 8, 8, 15, 3, 7, 15, 2, 0, 0, 15, 8};

	private final List<FilterEventListener> listeners = new ArrayList<FilterEventListener>();
	private DocumentInfo documentInfo;
	private int readResult = -1;

	public void addListener(FilterEventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(FilterEventListener listener) {
		listeners.remove(listener);
	}

	public DocumentInfo getDocumentInfo() {
		return documentInfo;
	}

	/** 0 once a file was read whole, -1 before. */
	public int getReadResult() {
		return readResult;
	}

	private void fire(FilterEvent event, boolean status) {
		for (FilterEventListener l : new ArrayList<FilterEventListener>(listeners)) {
			if (status) {
				l.onStatus(event);
			} else {
				l.onProgress(event);
			}
		}
	}

	/**
	 * Reads the presentation of the binary into doc.
	 */
	public void read(RoBinary binary, ShowDoc doc) throws ShowFilterException {
		read(binary.createInputStream(), doc);
	}

	/**
	 * Reads the presentation of the stream into doc. An encrypted file fails with 1104 (OOXML) or
	 * 1004 (binary, no or a wrong password); a stream that is no presentation with 1001.
	 */
	public void read(InputStream stream, ShowDoc doc) throws ShowFilterException {
		SlideShow<?, ?> show = open(stream);
		try {
			fill(show, doc);
		} finally {
			// the password that a check (PasswordCryptoFilter.verifyPassword) left for this thread's read serves this read only
			org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.setCurrentUserPassword(null);
			try {
				show.close();
			} catch (IOException ignored) {
			}
		}
	}

	private SlideShow<?, ?> open(InputStream stream) throws ShowFilterException {
		InputStream in = FileMagic.prepareToCheckMagic(stream);
		try {
			FileMagic magic = FileMagic.valueOf(in);
			if (magic == FileMagic.OOXML) {
				return new XMLSlideShow(in);
			}
			if (magic != FileMagic.OLE2) {
				throw new ShowFilterException(1001);
			}
			POIFSFileSystem fs = new POIFSFileSystem(in);
			if (fs.getRoot().hasEntry("EncryptionInfo")) {
				throw new ShowFilterException(1104);
			}
			return new HSLFSlideShow(new HSLFSlideShowImpl(fs));
		} catch (EncryptedDocumentException e) {
			throw new ShowFilterException(1004, e);
		} catch (IOException | RuntimeException e) {
			throw new ShowFilterException(1001, e);
		}
	}

	private void fill(SlideShow<?, ?> show, ShowDoc doc) {
		fire(new FilterEvent(1, doc), true);
		doc.setPageSetup(new PageSetup(show.getPageSize().width * 20, show.getPageSize().height * 20));
		List<? extends org.apache.poi.sl.usermodel.Slide<?, ?>> slides = show.getSlides();
		FilterEvent countEvent = new FilterEvent(2, doc);
		countEvent.total = slides.size();
		fire(countEvent, false);

		Map<Object, Slide> sheets = new IdentityHashMap<Object, Slide>();
		List<MasterSheet<?, ?>> masters = new ArrayList<MasterSheet<?, ?>>(show.getSlideMasters());
		if (show instanceof HSLFSlideShow) {
			masters.addAll(((HSLFSlideShow) show).getTitleMasters());
		}
		for (MasterSheet<?, ?> m : masters) {
			Master master = new Master(doc);
			doc.add(master);
			sheets.put(m, master);
			readShapes(m, master, doc);
			readBackground(m, master);
			if (m instanceof XSLFSlideMaster) {
				for (XSLFSlideLayout l : ((XSLFSlideMaster) m).getSlideLayouts()) {
					Layout layout = new Layout(doc, layoutType(l), master);
					layout.setName(l.getName());
					doc.add(layout);
					sheets.put(l, layout);
					readShapes(l, layout, doc);
				}
			}
		}
		fire(new FilterEvent(3, doc), true);

		Map<String, Integer> authorIds = new HashMap<String, Integer>();
		for (int i = 0; i < slides.size(); i++) {
			org.apache.poi.sl.usermodel.Slide<?, ?> s = slides.get(i);
			Slide slide = new Slide(doc);
			slide.setName(s.getSlideName());
			slide.setVisible(!s.isHidden());
			slide.linkInfo.followMasterShapes = s.getFollowMasterObjects();
			Slide above = sheets.get(s.getSlideLayout());
			if (above instanceof Layout) {
				slide.linkInfo.layoutId = above.slideId;
				slide.linkInfo.masterId = above.linkInfo.masterId;
			} else if (above != null) {
				slide.linkInfo.masterId = above.slideId;
			}
			doc.add(slide);
			readShapes(s, slide, doc);
			boolean ownBackground = s instanceof XSLFSlide ? ((XSLFSlide) s).getXmlObject().getCSld().isSetBg()
				: !s.getFollowMasterBackground();
			slide.linkInfo.followMasterBackground = !ownBackground;
			if (ownBackground) {
				readBackground(s, slide);
			}
			readNotes(s, slide);
			readComments(s, slide, doc, authorIds);
			slide.setTransition(readTransition(s));
			if (s instanceof XSLFSlide) {
				slide.timing = readTiming(((XSLFSlide) s).getXmlObject().getDomNode());
			}
			FilterEvent event = new FilterEvent(5, slide, i);
			event.total = slides.size();
			fire(event, false);
		}
		documentInfo = new DocumentInfo();
		if (show instanceof XMLSlideShow) {
			documentInfo._nFirstSlideNumber = ((XMLSlideShow) show).getCTPresentation().getFirstSlideNum();
		} else {
			documentInfo._nFirstSlideNumber = ((HSLFSlideShow) show).getDocumentRecord().getDocumentAtom().getFirstSlideNum();
		}
		readResult = 0;
		FilterEvent done = new FilterEvent(6, doc);
		done.total = slides.size();
		fire(done, true);
	}

	/** Fills the slide (or group) with the shapes of the sheet (or group), in their z-order. */
	private static void readShapes(ShapeContainer<?, ?> sheet, DrawingDocument target, ShowDoc doc) {
		for (org.apache.poi.sl.usermodel.Shape<?, ?> s : sheet) {
			IShape shape = readShape(s, doc);
			if (shape != null) {
				target.getShapeList().add(shape);
			}
		}
	}

	private static IShape readShape(org.apache.poi.sl.usermodel.Shape<?, ?> s, ShowDoc doc) {
		IShape shape;
		if (s instanceof org.apache.poi.sl.usermodel.GroupShape) {
			GroupShape group = new GroupShape();
			readShapes((org.apache.poi.sl.usermodel.GroupShape<?, ?>) s, group, doc);
			shape = group;
		} else if (s instanceof TableShape) {
			shape = readTable((TableShape<?, ?>) s, doc);
		} else if (s instanceof org.apache.poi.sl.usermodel.PictureShape) {
			String video = s instanceof XSLFPictureShape ? readVideo((XSLFPictureShape) s, doc) : null;
			ShowAutoShape picture = video == null ? new ShowAutoShape(75) : new ShowMediaShape();
			if (video != null) {
				((ShowMediaShape) picture).setMediaName(video);
			}
			org.apache.poi.sl.usermodel.PictureData data = ((org.apache.poi.sl.usermodel.PictureShape<?, ?>) s).getPictureData();
			if (data != null) {
				RoBinary bytes = RoBinary.fromBytes(data.getData());
				BlipFormat blip = new BlipFormat();
				blip.setBlipIndex(doc.getPictureRegistry().addPicture(new TFPicture(bytes, ImageUtil.getImageType(bytes))));
				picture.setBlipFormat(blip);
			}
			shape = picture;
		} else if (s instanceof XSLFGraphicFrame && ((XSLFGraphicFrame) s).hasChart()) {
			shape = readChart(((XSLFGraphicFrame) s).getChart());
		} else if (s instanceof SimpleShape) {
			org.apache.poi.sl.usermodel.ShapeType type = ((SimpleShape<?, ?>) s).getShapeType();
			ShowAutoShape auto = new ShowAutoShape(type == null ? 202 : type.nativeId);
			Placeholder ph = ((SimpleShape<?, ?>) s).getPlaceholder();
			if (ph != null) {
				((ShowClientData) auto.getClientData()).placeholderType = ph.ooxmlId;
			}
			if (s instanceof TextShape) {
				auto.setClientTextbox(new ShowClientTextbox(readText((TextShape<?, ?>) s, doc)));
			}
			readFormats((SimpleShape<?, ?>) s, auto);
			shape = auto;
		} else {
			return null;
		}
		shape.setShapeID(s.getShapeId());
		if (s instanceof SimpleShape && shape.getClientData() instanceof ShowClientData) {
			// a link on the whole shape, clicked in the slide show
			((ShowClientData) shape.getClientData()).setHyperlinkClickId(readLink(((SimpleShape<?, ?>) s).getHyperlink(), doc));
		}
		if (s instanceof PlaceableShape) {
			PlaceableShape<?, ?> p = (PlaceableShape<?, ?>) s;
			Rectangle2D a = p.getAnchor();
			if (a != null) {
				shape.setBounds(new RectangularBounds((int) Math.round(a.getX() * 20), (int) Math.round(a.getY() * 20),
					(int) Math.round(a.getWidth() * 20), (int) Math.round(a.getHeight() * 20)));
			}
			shape.setRotation(p.getRotation());
			shape.setFlipH(p.getFlipHorizontal());
			shape.setFlipV(p.getFlipVertical());
		}
		return shape;
	}

	/**
	 * A chart frame as an inserted chart holds it: its type, title, and a sheet of its own with the
	 * series' names in the first row and the categories in the first column, its data.
	 */
	private static CVHostControlShape readChart(XSLFChart part) {
		CVBook book = new CVBook();
		CVSheet sheet = book.addSheet();
		ChartElement chart = new ChartElement(null, sheet);
		chart.document = sheet;
		XDDFChartData data = part.getChartSeries().get(0);
		byte type = 0;
		if (data instanceof XDDFBarChartData) {
			type = (byte) ((((XDDFBarChartData) data).getBarDirection() == BarDirection.BAR ? 7 : 0)
				+ (((XDDFBarChartData) data).getBarGrouping() == BarGrouping.STACKED ? 1 : 0));
		} else if (data instanceof XDDFAreaChartData) {
			type = (byte) (((XDDFAreaChartData) data).getGrouping() == Grouping.STACKED ? 32 : 31);
		} else {
			type = (byte) (data instanceof XDDFLineChartData ? 13 : data instanceof XDDFScatterChartData ? 26
				: data instanceof XDDFDoughnutChartData ? 37 : data instanceof XDDFPieChartData ? 20 : data instanceof XDDFRadarChartData ? 39 : 0);
		}
		chart.setChartType(type);
		int rows = 0;
		org.w3c.dom.NodeList names = ((Element) part.getCTChart().getPlotArea().getDomNode()).getElementsByTagNameNS(CHART, "tx");
		for (int k = 0, col = 0; k < data.getSeriesCount(); k++) {
			XDDFChartData.Series series = data.getSeries(k);
			while (col < names.getLength() && !"ser".equals(names.item(col).getParentNode().getLocalName())) {
				col++;
			}
			org.w3c.dom.NodeList name = col < names.getLength() ? ((Element) names.item(col++)).getElementsByTagNameNS(CHART, "v") : null;
			if (name != null && name.getLength() > 0 && name.item(0).getFirstChild() != null) {
				sheet.setCell(0, k + 1, new Cell(name.item(0).getFirstChild().getNodeValue()));
			}
			rows = Math.max(rows, series.getValuesData().getPointCount());
			for (int i = 0; i < series.getValuesData().getPointCount(); i++) {
				Object category = series.getCategoryData() == null ? null : series.getCategoryData().getPointAt(i);
				if (category != null) {
					sheet.setCell(i + 1, 0, new Cell(category instanceof Number ? category.toString() : category));
				}
				Number value = series.getValuesData().getPointAt(i);
				sheet.setCell(i + 1, k + 1, value == null ? null : new Cell(Double.valueOf(value.doubleValue())));
			}
		}
		ChartDataRange range = new ChartDataRange(sheet.getIndex());
		range.add(new CellRange(0, 0, rows, Math.max(data.getSeriesCount(), 1)));
		chart.setDataSource(range);
		if (part.getCTChart().isSetTitle() && part.getTitleShape() != null) {
			chart.title = ChartTitleUtil.createTitle(chart, part.getTitleShape().getText(), (short) 1, (short) 0, (short) 0);
		}
		CVHostControlShape shape = new CVHostControlShape();
		shape.setContent(chart);
		return shape;
	}

	/** The video that a picture frame plays (its a:videoFile link), kept in the document under its part's name; null for none. */
	private static String readVideo(XSLFPictureShape picture, ShowDoc doc) {
		org.w3c.dom.NodeList files = ((Element) picture.getXmlObject().getDomNode())
				.getElementsByTagNameNS("http://schemas.openxmlformats.org/drawingml/2006/main", "videoFile");
		if (files.getLength() == 0) {
			return null;
		}
		String id = ((Element) files.item(0)).getAttributeNS("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "link");
		try {
			org.apache.poi.openxml4j.opc.PackagePart sheet = picture.getSheet().getPackagePart();
			org.apache.poi.openxml4j.opc.PackagePart part = sheet.getRelatedPart(sheet.getRelationship(id));
			String name = part.getPartName().getName();
			try (java.io.InputStream in = part.getInputStream()) {
				doc.addMedia(name, new com.tf.show.doc.media.MediaData(org.apache.poi.util.IOUtils.toByteArray(in)));
			}
			return name;
		} catch (Exception e) {
			// a linked file outside the package, or none: the frame shows its picture
			return null;
		}
	}

	/** The link's address as the document's hyperlink object: its id, or null without an address. */
	private static Integer readLink(org.apache.poi.sl.usermodel.Hyperlink<?, ?> link, ShowDoc doc) {
		if (link == null || link.getAddress() == null) {
			return null;
		}
		CTHyperlink target = new CTHyperlink("hlinkClick");
		try {
			target.setCustomObject(new java.net.URI(link.getAddress()));
		} catch (java.net.URISyntaxException e) {
			target.setCustomObject(link.getAddress());
		}
		return Integer.valueOf(doc.addExternalObject(new ExternalHyperlinkObject(target)));
	}

	/** A sheet's own solid background colour, as the fill of the slide's background shape. */
	private static void readBackground(org.apache.poi.sl.usermodel.Sheet<?, ?> sheet, Slide slide) {
		org.apache.poi.sl.usermodel.Background<?, ?> bg = sheet.getBackground();
		PaintStyle paint = bg == null || bg.getFillStyle() == null ? null : bg.getFillStyle().getPaint();
		if (paint instanceof PaintStyle.SolidPaint && ((PaintStyle.SolidPaint) paint).getSolidColor().getColor() != null) {
			ShowAutoShape background = new ShowAutoShape(1);
			FillFormat fill = new FillFormat();
			fill.setColor(new MSOColor(((PaintStyle.SolidPaint) paint).getSolidColor().getColor()));
			background.setFillFormat(fill);
			slide.setBackground(background);
			slide.modified = false;
		}
	}

	/** The shape's fill and outline: their colours, and the outline's width in points. */
	private static void readFormats(SimpleShape<?, ?> s, ShowAutoShape shape) {
		FillFormat fill = new FillFormat(s.getFillColor() != null);
		if (s.getFillColor() != null) {
			fill.setColor(new MSOColor(s.getFillColor()));
		}
		shape.setFillFormat(fill);
		LineFormat line = new LineFormat();
		org.apache.poi.sl.usermodel.StrokeStyle stroke = s.getStrokeStyle();
		PaintStyle paint = stroke == null ? null : stroke.getPaint();
		Color color = paint instanceof PaintStyle.SolidPaint ? ((PaintStyle.SolidPaint) paint).getSolidColor().getColor() : null;
		line.setLineOn(color != null);
		if (color != null) {
			line.setColor(new MSOColor(color));
			line.setWidth(stroke.getLineWidth());
		}
		shape.setLineFormat(line);
	}

	/** A table: its column widths, row heights, cells with their text and merged cells. */
	private static ShowTableShape readTable(TableShape<?, ?> t, ShowDoc doc) {
		ShowTableShape table = new ShowTableShape();
		org.openxmlformats.schemas.drawingml.x2006.main.CTTableProperties properties = t instanceof org.apache.poi.xslf.usermodel.XSLFTable
			? ((org.apache.poi.xslf.usermodel.XSLFTable) t).getCTTable().getTblPr() : null;
		int style = properties != null && properties.isSetTableStyleId() ? java.util.Arrays.asList(TABLE_STYLES).indexOf(properties.getTableStyleId()) : -1;
		if (style >= 0) {
			table.getTableProperties().setTableStyleId(com.tf.show.doc.table.style.factory.TableStyleIDList.getTableStyleIDList(style));
		}
		if (properties != null) {
			// the parts that take the style's looks
			table.getTableProperties().setFirstRow(properties.getFirstRow());
			table.getTableProperties().setLastRow(properties.getLastRow());
			table.getTableProperties().setFirstColumn(properties.getFirstCol());
			table.getTableProperties().setLastColumn(properties.getLastCol());
			table.getTableProperties().setBandedRows(properties.getBandRow());
			table.getTableProperties().setBandedColumns(properties.getBandCol());
		}
		for (int c = 0; c < t.getNumberOfColumns(); c++) {
			TableGridColumn column = new TableGridColumn("gridCol");
			column.setWidth(STCoordinate.valueOf(Math.round(t.getColumnWidth(c) * 20)));
			table.tableGrid.addGridColumn(column);
		}
		for (int r = 0; r < t.getNumberOfRows(); r++) {
			TableRow row = new TableRow("tr");
			row.setRowHeight(STCoordinate.valueOf(Math.round(t.getRowHeight(r) * 20)));
			for (int c = 0; c < t.getNumberOfColumns(); c++) {
				TableCell cell = new TableCell("tc");
				cell.setTableCellProperties(new TableCellProperties("tcPr"));
				cell.setTextBody(new TextBody("txBody"));
				org.apache.poi.sl.usermodel.TableCell<?, ?> source = t.getCell(r, c);
				cell.getTextBody().doc = source == null ? new DefaultStyledDocument() : readText(source, doc);
				row.addTableCell(cell);
			}
			table.getTableRowList().add(row);
		}
		for (int r = 0; r < t.getNumberOfRows(); r++) {
			for (int c = 0; c < t.getNumberOfColumns(); c++) {
				org.apache.poi.sl.usermodel.TableCell<?, ?> source = t.getCell(r, c);
				if (source == null || source.isMerged()) {
					continue;
				}
				TableCell origin = table.getTableRowList().get(r).getTableCellList().get(c);
				origin.setGridSpan(source.getGridSpan());
				origin.setRowSpan(source.getRowSpan());
				for (int rr = r; rr < Math.min(r + source.getRowSpan(), t.getNumberOfRows()); rr++) {
					for (int cc = c; cc < Math.min(c + source.getGridSpan(), t.getNumberOfColumns()); cc++) {
						TableCell covered = table.getTableRowList().get(rr).getTableCellList().get(cc);
						covered.setHorizontalMerge(cc > c);
						covered.setVerticalMerge(rr > r);
					}
				}
			}
		}
		if (style >= 0) {
			// the cells take the style's look, as a style picked does (the file's text keeps its own)
			com.tf.show.doc.table.style.TableStyleHandler.applyAllStyle(table, false);
		}
		return table;
	}

	/** The text of a shape, paragraph by paragraph, each run with its character attributes. */
	static DefaultStyledDocument readText(TextShape<?, ?> shape, ShowDoc doc) {
		DefaultStyledDocument text = new DefaultStyledDocument();
		boolean first = true;
		if (!shape.iterator().hasNext() && shape instanceof org.apache.poi.xslf.usermodel.XSLFTextShape) {
			// a text body without paragraphs (POI's clearText) stands for one empty paragraph
			((org.apache.poi.xslf.usermodel.XSLFTextShape) shape).addNewTextParagraph();
		}
		try {
			for (TextParagraph<?, ?, ?> p : shape) {
				int start = text.getLength();
				if (!first) {
					text.insertString(start++, "\n", null);
				}
				first = false;
				SimpleAttributeSet para = new SimpleAttributeSet();
				TextParagraph.TextAlign align = p.getTextAlign();
				ParagraphAttributes.setAlignment(para, align == null ? 0 : align == TextParagraph.TextAlign.CENTER ? 1
					: align == TextParagraph.TextAlign.RIGHT ? 2 : align == TextParagraph.TextAlign.JUSTIFY ? 3 : 0);
				ParagraphAttributes.setIndentLevel(para, p.getIndentLevel());
				TextParagraph.BulletStyle bullet = p.getBulletStyle();
				// POI's XSLF gives no bullet style to a list numbered by a:buAutoNum alone (without a:buFont or a:buChar)
				org.apache.poi.sl.usermodel.AutoNumberingScheme scheme = bullet != null ? bullet.getAutoNumberingScheme()
					: p instanceof XSLFTextParagraph ? ((XSLFTextParagraph) p).getAutoNumberingScheme() : null;
				ParagraphAttributes.setBulletOn(para, bullet != null || scheme != null);
				if (scheme != null) {
					ParagraphAttributes.setAutoNumbered(para, true);
					// its type in the high 16 bits and its start in the low, as the numbering grid keeps it
					Integer startAt = bullet != null ? bullet.getAutoNumberingStartAt() : ((XSLFTextParagraph) p).getAutoNumberingStartAt();
					ParagraphAttributes.setAutoNumberScheme(para, scheme.nativeId << 16 | (startAt == null ? 1 : startAt));
				} else if (bullet != null && bullet.getBulletCharacter() != null && !bullet.getBulletCharacter().isEmpty()) {
					ParagraphAttributes.setBulletChar(para, bullet.getBulletCharacter().charAt(0));
				}
				Double last = null;
				for (TextRun r : p.getTextRuns()) {
					String t = r.getRawText();
					if (t == null || t.isEmpty()) {
						continue;
					}
					SimpleAttributeSet run = new SimpleAttributeSet();
					ParagraphAttributes.setBold(run, Boolean.valueOf(r.isBold()));
					ParagraphAttributes.setItalic(run, Boolean.valueOf(r.isItalic()));
					ParagraphAttributes.setUnderline(run, r.isUnderlined());
					ParagraphAttributes.setStrikeThrough(run, r.isStrikethrough());
					if (r.isSuperscript()) {
						ParagraphAttributes.setSuperscript(run, true);
					} else if (r.isSubscript()) {
						ParagraphAttributes.setSubscript(run, true);
					}
					Double size = r.getFontSize();
					if (size != null) {
						ParagraphAttributes.setFontSize(run, size.floatValue());
						last = size;
					}
					if (r.getFontFamily() != null) {
						ParagraphAttributes.setFontIndex(run, doc.addFont(r.getFontFamily()));
					}
					PaintStyle color = r.getFontColor();
					if (color instanceof PaintStyle.SolidPaint) {
						Color c = ((PaintStyle.SolidPaint) color).getSolidColor().getColor();
						if (c != null) {
							ParagraphAttributes.setColor(run, c.getRGB());
						}
					}
					Integer link = readLink(r.getHyperlink(), doc);
					if (link != null) {
						ParagraphAttributes.setHyperlinkId(run, link);
					}
					// HSLF ends a paragraph's last run with the paragraph's break, which the paragraphs here stand for
					text.insertString(text.getLength(), t.replace("\r", "").replace('\u000b', '\n'), run);
				}
				// a paragraph's mark gives text typed into it, emptied or on a new line after it, its size: that of the text it
				// ends, as PowerPoint types it whatever size the file's mark has; an empty paragraph's, its own (a placeholder's, its master's style)
				Double size = last != null ? last : p.getDefaultFontSize();
				if (size != null) {
					SimpleAttributeSet mark = new SimpleAttributeSet();
					ParagraphAttributes.setFontSize(mark, size.floatValue());
					text.setCharacterAttributes(text.getLength(), 1, mark, false);
				}
				text.setParagraphAttributes(start, Math.max(1, text.getLength() - start), para, false);
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		return text;
	}

	static SlideLayoutType layoutType(XSLFSlideLayout layout) {
		Node node = layout.getXmlObject().getDomNode();
		String type = node instanceof Element ? ((Element) node).getAttribute("type") : "";
		return SlideLayoutType.fromOoxmlName(type.isEmpty() ? "obj" : type);
	}

	private static void readNotes(org.apache.poi.sl.usermodel.Slide<?, ?> s, Slide slide) {
		org.apache.poi.sl.usermodel.Notes<?, ?> notes = s.getNotes();
		if (notes == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		for (org.apache.poi.sl.usermodel.Shape<?, ?> shape : notes.getShapes()) {
			if (shape instanceof TextShape && isNotesBody((TextShape<?, ?>) shape)) {
				String line = ((TextShape<?, ?>) shape).getText();
				if (line != null && !line.isEmpty()) {
					if (text.length() > 0) {
						text.append('\n');
					}
					text.append(line);
				}
			}
		}
		if (text.length() > 0) {
			slide.notes = new Notes();
			slide.notes.setText(text.toString());
		}
	}

	/** Notes pages also hold the slide image and number placeholders; their text is no note. */
	private static boolean isNotesBody(TextShape<?, ?> shape) {
		Placeholder ph = shape.getPlaceholder();
		return ph == null || ph == Placeholder.BODY || ph == Placeholder.CONTENT;
	}

	private static void readComments(org.apache.poi.sl.usermodel.Slide<?, ?> s, Slide slide, ShowDoc doc,
			Map<String, Integer> authorIds) {
		for (Comment c : s.getComments()) {
			String name = c.getAuthor() == null ? "" : c.getAuthor();
			Integer authorId = authorIds.get(name);
			if (authorId == null) {
				authorId = Integer.valueOf(authorIds.size());
				authorIds.put(name, authorId);
				String initials = c.getAuthorInitials();
				if (initials == null || initials.isEmpty()) {
					initials = name.isEmpty() ? "" : name.substring(0, 1);
				}
				doc.addAuthor(authorId.intValue(), new CommentAuthor(name, initials, authorId.intValue(), 0));
			}
			ShowComment comment = new ShowComment(slide, authorId.intValue(), doc.getAuthor(authorId.intValue()).colorIndex);
			comment.setText(c.getText());
			comment.setDate(c.getDate());
			Point2D offset = c.getOffset();
			comment.anchor = offset == null ? new Point()
				: new Point((int) Math.round(offset.getX() * 20), (int) Math.round(offset.getY() * 20));
			slide.addComment(comment);
		}
	}

	private static SlideTransition readTransition(org.apache.poi.sl.usermodel.Slide<?, ?> s) {
		if (s instanceof XSLFSlide) {
			return readTransition(((XSLFSlide) s).getXmlObject().getDomNode());
		}
		if (s instanceof HSLFSlide) {
			for (org.apache.poi.hslf.record.Record r : ((HSLFSlide) s).getSlideRecord().getChildRecords()) {
				if (r instanceof SSSlideInfoAtom) {
					return readTransition((SSSlideInfoAtom) r);
				}
			}
		}
		return null;
	}

	/** The effect type of binary files that shows the gallery's transition, 0 (cut) for none. */
	static int binaryEffectOf(int type) {
		for (int effect = 0; effect < BINARY_TRANSITIONS.length; effect++) {
			if (BINARY_TRANSITIONS[effect] == type) {
				return effect;
			}
		}
		return 0;
	}

	private static SlideTransition readTransition(SSSlideInfoAtom info) {
		SlideTransition transition = new SlideTransition();
		int effect = info.getEffectType();
		transition.type = effect >= 0 && effect < BINARY_TRANSITIONS.length ? BINARY_TRANSITIONS[effect] : 0;
		transition.direction = info.getEffectDirection();
		transition.speed = info.getSpeed();
		transition.duration = transition.speed == 0 ? 1f : transition.speed == 1 ? 0.75f : 0.5f;
		transition.delay = info.getEffectTransitionFlagByBit(SSSlideInfoAtom.AUTO_ADVANCE_BIT) ? info.getSlideTime() : -1;
		return transition;
	}

	/** The animations of a slide (its p:timing element), null for none. */
	private static SlideTiming readTiming(Node slide) {
		for (Node n = slide.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "timing".equals(n.getLocalName())) {
				SlideTiming timing = new SlideTiming();
				timing.element = (DocElement) readDoc((Element) n, DocElement.class, SlideTiming.class);
				return timing;
			}
		}
		return null;
	}

	/**
	 * The element as a node of a timing tree, of the class the owner's annotations name for it;
	 * its attribute values and children typed by its own class's annotations.
	 */
	private static DocNode readDoc(Element e, Class<?> type, Class<?> owner) {
		DocElement d;
		try {
			d = (DocElement) type.getConstructor(String.class).newInstance(e.getLocalName());
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		Class<?> annotated = type == DocElement.class ? owner : type;
		org.w3c.dom.NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			String name = a.getLocalName() == null ? a.getNodeName() : a.getLocalName();
			if (!a.getNodeName().startsWith("xmlns")) {
				d.setAttributeValue(name, parseValue(information(annotated, name), a.getNodeValue()));
			}
		}
		for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				Class<?> childType = information(annotated, c.getLocalName());
				if (childType == null || !DocElement.class.isAssignableFrom(childType)) {
					childType = DocElement.class;
				}
				d.addChildNode(readDoc((Element) c, childType, annotated));
			} else if (c.getNodeType() == Node.TEXT_NODE && !c.getNodeValue().trim().isEmpty()) {
				d.addChildNode(new DocTextNode(c.getNodeValue()));
			}
		}
		return d;
	}

	/** The class an @Information field of the class (or its superclasses) names for the name. */
	private static Class<?> information(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				Information info = f.getAnnotation(Information.class);
				if (info != null && f.getType() == String.class) {
					try {
						f.setAccessible(true);
						if (name.equals(f.get(null))) {
							return Class.forName(info.value());
						}
					} catch (ReflectiveOperationException ex) {
						return null;
					}
				}
			}
		}
		return null;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object parseValue(Class<?> type, String value) {
		try {
			if (type == Long.class) {
				return Long.valueOf(value);
			} else if (type == Integer.class) {
				return Integer.valueOf(value);
			} else if (type == Boolean.class) {
				return Boolean.valueOf("1".equals(value) || "true".equals(value));
			} else if (type == AnimTime.class) {
				return AnimTime.valueOf(value);
			} else if (type == AnimPercentage.class) {
				return AnimPercentage.valueOf(value);
			} else if (type != null && type.isEnum()) {
				return Enum.valueOf((Class<Enum>) type, value);
			}
		} catch (IllegalArgumentException ex) {
			// a value the type doesn't know stays as its text
		}
		return value;
	}

	/** The p:transition element of a slide, with its effect as the first child element. */
	private static SlideTransition readTransition(Node slide) {
		for (Node n = slide.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "transition".equals(n.getLocalName())) {
				Element t = (Element) n;
				SlideTransition transition = new SlideTransition();
				String spd = t.getAttribute("spd");
				transition.speed = "slow".equals(spd) ? 0 : "med".equals(spd) ? 1 : 2;
				transition.duration = transition.speed == 0 ? 1f : transition.speed == 1 ? 0.75f : 0.5f;
				String dur = t.getAttributeNS("http://schemas.microsoft.com/office/powerpoint/2010/main", "dur");
				if (!dur.isEmpty()) {
					transition.duration = Integer.parseInt(dur) / 1000f;
				}
				String advTm = t.getAttribute("advTm");
				transition.delay = advTm.isEmpty() ? -1 : Integer.parseInt(advTm);
				for (Node e = t.getFirstChild(); e != null; e = e.getNextSibling()) {
					if (e instanceof Element && !"sndAc".equals(e.getLocalName())) {
						transition.type = indexOf(e.getLocalName());
						String dir = ((Element) e).getAttribute("dir");
						transition.direction = dir.isEmpty() ? -1 : "r".equals(dir) ? 1 : "u".equals(dir) ? 2 : "d".equals(dir) ? 3 : 0;
						break;
					}
				}
				return transition;
			}
		}
		return null;
	}

	private static int indexOf(String name) {
		for (int i = 1; i < TRANSITIONS.length; i++) {
			if (TRANSITIONS[i].equals(name)) {
				return i;
			}
		}
		return 0;
	}
}
