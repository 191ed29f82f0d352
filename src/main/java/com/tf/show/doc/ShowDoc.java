/*
 * Owns everything in a presentation and keeps ids consistent as slides come and go. Every slide,
 * layout and master passes through register, which attaches it to this document. register either
 * hands out the next id or raises lastSlideId past an id the object already carries, so new ids
 * never collide with ids read from a file. Slides find their layout and master by id through
 * linkInfo, using linear searches over the lists. Fonts, external objects and authors live in
 * lists or insertion-ordered maps, and other records store their indexes or keys.
 */
package com.tf.show.doc;

import com.tf.common.api.Document;
import com.tf.drawing.DrawingGroup;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaData;
import com.tf.show.doc.media.SoundData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A presentation (the drawing group that gives its shapes their ids): its slides, layouts and masters, the slide size, the fonts its text names and
 * the authors of its comments.
 */
public class ShowDoc extends DrawingGroup implements Document, com.tf.show.doc.binaryrecord.FontCollection {

	/**
	 * A list of slides that can move one of them to another position; a position of -1 (a slide
	 * updated in place) leaves it where it is.
	 */
	public static class SlideList<T extends Slide> extends ArrayList<T> {
		/**
		 * The slide is removed before it is inserted, so the index refers to the list without the
		 * slide; a slide not in the list is not added. Example: [A, B, C] with move(A, 2) gives
		 * [B, C, A].
		 */
		public void move(T slide, int index) {
			if (index >= 0 && remove(slide)) {
				add(index, slide);
			}
		}
	}

	public final SlideList<Slide> slideList = new SlideList<Slide>();
	public final SlideList<Layout> layoutList = new SlideList<Layout>();
	public final SlideList<Master> masterList = new SlideList<Master>();
	/**
	 * Author ids in the order they were first added; addAuthor appends only for a new id, so
	 * replacing an author keeps a single entry.
	 */
	public final List<Integer> authorIds = new ArrayList<Integer>();
	/**
	 * Kept in step with authorIds by addAuthor.
	 */
	private final Map<Integer, CommentAuthor> authors = new LinkedHashMap<Integer, CommentAuthor>();
	/**
	 * A font's position in this list is its index, and this class only appends to the list.
	 */
	private final List<String> fonts = new ArrayList<String>();
	/**
	 * A position in this list is the id that addExternalObject returns.
	 */
	private final List<ExternalObject> externalObjects = new ArrayList<ExternalObject>();
	/** The sounds kept in the file, by their ids. */
	public final Map<Integer, SoundData> soundMap = new LinkedHashMap<Integer, SoundData>();
	private final Map<String, MediaData> media = new LinkedHashMap<String, MediaData>();
	public DocumentInfo info = new DocumentInfo();
	/** The drawing id clusters that the slides own. */
	public final DrawingIdMap drawingIdMap = new DrawingIdMap();
	private final com.tf.show.doc.table.style.factory.TableStyleList tableStyles = new com.tf.show.doc.table.style.factory.TableStyleList();
	private final StyleSheet styleSheet = new StyleSheet();

	/**
	 * The presentation's table styles: those its tables use, and the one a new table with a header
	 * row takes (Medium Style 2 - Accent 1, as in a new presentation).
	 */
	public final class StyleSheet {
		public com.tf.show.doc.table.style.factory.TableStyleIDList defaultTableStyleID =
			com.tf.show.doc.table.style.factory.TableStyleIDList.Medium_9;

		public void addTableStyle(com.tf.show.doc.table.style.factory.TableStyleIDList id,
				com.tf.show.doc.table.style.template.DefaultTableStyle style) {
			// A style already present for the id is kept, and the new one is ignored.
			if (!tableStyles.hasTableStyle(id)) {
				tableStyles.addTableStyle(id, style);
			}
		}
	}

	public StyleSheet getStyleSheet() {
		return styleSheet;
	}

	public com.tf.show.doc.table.style.factory.TableStyleList getTableStyleList() {
		return tableStyles;
	}

	/** The table styles, as the editor looks a table's style up. */
	public com.tf.show.doc.table.style.factory.TableStyleList getStyleManager() {
		return tableStyles;
	}
	/** What the reader reported of the last read: 0 read whole, -1 not read. */
	public int readResult = -1;
	private PageSetup pageSetup = PageSetup.getDefault();
	private int lastSlideId = 255;

	/** A new id for a slide, layout or master of this document. */
	public int nextSlideId() {
		// Pre-increment: with lastSlideId 255, the first new id is 256.
		return ++lastSlideId;
	}

	private void register(Slide slide) {
		// Sets both the public field and the drawing base's document, because Slide code reads
		// each of them.
		slide.document = this;
		slide.setDocument(this);
		// Example: a slide with id 0 gets 256 in a fresh document; a slide read with id 300 keeps
		// that id, and the next new id becomes 301.
		if (slide.slideId <= 0) {
			slide.slideId = nextSlideId();
		} else if (slide.slideId > lastSlideId) {
			lastSlideId = slide.slideId;
		}
	}

	public void add(Slide slide) {
		// Appends through insertSlide, so every slide is registered the same way.
		insertSlide(slide, slideList.size());
	}

	public void add(Layout layout) {
		insertLayout(layout, layoutList.size());
	}

	public void add(Master master) {
		// Masters are appended only; this class has no positional insert for them.
		register(master);
		masterList.add(master);
	}

	public void insertSlide(Slide slide, int index) {
		register(slide);
		// The index is clamped: -5 inserts at the front, and 99 on a three-slide list appends.
		slideList.add(Math.max(0, Math.min(index, slideList.size())), slide);
	}

	public void insertLayout(Layout layout, int index) {
		register(layout);
		layoutList.add(Math.max(0, Math.min(index, layoutList.size())), layout);
	}

	public void removeSlide(Slide slide) {
		// Only the list entry is removed: the slide keeps its id and document link, and its
		// clusters stay in drawingIdMap.
		slideList.remove(slide);
	}

	public void clearSlides() {
		slideList.clear();
	}

	public int getSlideCount() {
		return slideList.size();
	}

	public Slide getSlide(int index) {
		// An out-of-range index gives null instead of throwing.
		return index >= 0 && index < slideList.size() ? slideList.get(index) : null;
	}

	public int getSlideIndex(Slide slide) {
		return slideList.indexOf(slide);
	}

	/** Marks the presentation changed; the flag names what changed (8 text flow, 64 authors). */
	public void setModifiedFlag(byte flag) {
		// Records the change on the DocumentContext looked up for this document.
		com.tf.common.framework.context.DocumentContext.getContext(this).setModified(true);
	}

	private final com.tf.show.doc.text.SimpleAttributeSet defaultAttributes = new com.tf.show.doc.text.SimpleAttributeSet();

	/** The text attributes that hold where a paragraph and its masters give none (its language ...). */
	public com.tf.show.doc.text.SimpleAttributeSet getDefaultAttributes() {
		return defaultAttributes;
	}

	public int indexOf(Slide slide) {
		return getSlideIndex(slide);
	}

	public ArrayList<Slide> getSlides() {
		// Returns the live list, so changes a caller makes to it alter the presentation's slides
		// directly.
		return slideList;
	}

	public Slide getSlideById(int slideId) {
		// Linear search over slides only; layouts and masters take ids from the same sequence but
		// are not scanned here.
		for (Slide s : slideList) {
			if (s.slideId == slideId) {
				return s;
			}
		}
		return null;
	}

	public ArrayList<Master> getMasters() {
		return masterList;
	}

	/** The first master, that a new slide takes. */
	public Master getMaster() {
		// Null when no master has been added.
		return masterList.isEmpty() ? null : masterList.get(0);
	}

	public Master getMasterById(int masterId) {
		for (Master m : masterList) {
			if (m.slideId == masterId) {
				return m;
			}
		}
		return null;
	}

	public Master getMasterOf(Slide slide) {
		// Resolves through linkInfo.masterId, so a slide that still has the default -1 gets null.
		return slide == null ? null : getMasterById(slide.linkInfo.masterId);
	}

	public ArrayList<Layout> getLayouts() {
		return layoutList;
	}

	public Layout getLayoutById(int layoutId) {
		for (Layout l : layoutList) {
			if (l.slideId == layoutId) {
				return l;
			}
		}
		return null;
	}

	public Layout getLayoutOf(Slide slide) {
		return slide == null ? null : getLayoutById(slide.linkInfo.layoutId);
	}

	public Layout getSlideLayout(Slide slide) {
		return getLayoutOf(slide);
	}

	public int getLayoutIndex(Layout layout) {
		return layoutList.indexOf(layout);
	}

	/** The ids of the master's layouts, in the document's order. */
	public List<Integer> getLayoutIds(Master master) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Layout l : layoutList) {
			// A null master matches nothing, which gives an empty list.
			if (master != null && l.linkInfo.masterId == master.slideId) {
				ids.add(Integer.valueOf(l.slideId));
			}
		}
		return ids;
	}

	private Layout findLayout(Master master, SlideLayoutType type) {
		for (Integer id : getLayoutIds(master)) {
			Layout l = getLayoutById(id.intValue());
			// A null type accepts the first layout; otherwise the first layout of that type is
			// returned.
			if (type == null || type == l.layoutType) {
				return l;
			}
		}
		return null;
	}

	/** The master's title layout, that the first slide of a presentation takes. */
	public Layout getDefaultLayout(Master master) {
		// Falls back to the master's first layout; both steps give null when the master has no
		// layouts.
		Layout l = findLayout(master, SlideLayoutType.TITLE);
		return l != null ? l : getFallbackLayout(master);
	}

	/** The first master's "title and content" layout, that a slide after a title slide takes. */
	public Layout getContentLayout() {
		Layout l = findLayout(getMaster(), SlideLayoutType.TITLE_AND_OBJECT);
		return l != null ? l : getFallbackLayout(getMaster());
	}

	/** The master's first layout, for a slide whose layout type the master lacks. */
	public Layout getFallbackLayout(Master master) {
		return findLayout(master, null);
	}

	public PageSetup getPageSetup() {
		return pageSetup;
	}

	public void setPageSetup(PageSetup pageSetup) {
		this.pageSetup = pageSetup;
	}

	public DocumentInfo getDocumentInfo() {
		return info;
	}

	/** The index of the font in the document's font list, -1 if it isn't there. */
	public int findFontIndex(String fontName) {
		// Names are compared with equals, so case matters.
		return fonts.indexOf(fontName);
	}

	/** The number of fonts in the document's font list. */
	public int getFontCount() {
		return fonts.size();
	}

	/** The name of the font at the index of the document's font list. */
	public String getFontName(int index) {
		// Throws on an index outside the list, unlike getSlide.
		return fonts.get(index);
	}

	/** Adds the font to the document's font list, if it isn't there, and returns its index. */
	public int addFont(String fontName) {
		int idx = fonts.indexOf(fontName);
		if (idx < 0) {
			fonts.add(fontName);
			idx = fonts.size() - 1;
		}
		return idx;
	}

	/** Keeps the hyperlink, movie or sound and returns its id. */
	public int addExternalObject(ExternalObject object) {
		externalObjects.add(object);
		// Ids are 0-based list positions, and the same object added twice gets two ids.
		return externalObjects.size() - 1;
	}

	public ExternalObject getExternalObject(int id) {
		// Unknown ids, including negative ones, give null.
		return id >= 0 && id < externalObjects.size() ? externalObjects.get(id) : null;
	}

	public MediaData getMedia(String name) {
		return media.get(name);
	}

	/** Keeps a movie or sound of the file under its name. */
	public void addMedia(String name, MediaData data) {
		media.put(name, data);
	}

	public CommentAuthor getAuthor(int authorId) {
		return authors.get(Integer.valueOf(authorId));
	}

	/** The id of the author of that name, -1 for none. */
	public int getAuthorId(String name) {
		for (Map.Entry<Integer, CommentAuthor> e : authors.entrySet()) {
			// The first match in insertion order wins; authors without a name are skipped, and a
			// null name finds nothing.
			if (e.getValue().name != null && e.getValue().name.equals(name)) {
				return e.getKey().intValue();
			}
		}
		return -1;
	}

	public void addAuthor(int authorId, CommentAuthor author) {
		// put returns the previous value, so authorIds grows only when the id is new. Example:
		// adding id 2 twice leaves a single 2 in authorIds, and the map holds the second author.
		if (authors.put(Integer.valueOf(authorId), author) == null) {
			authorIds.add(Integer.valueOf(authorId));
		}
	}
}
