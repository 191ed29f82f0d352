/*
 * Keeps the list of all tabs, one per sheet, and a derived shownTabs list; refreshTabs() must
 * rebuild shownTabs after any change to the list or to a hidden flag. Indexes used by indexAt,
 * selectIndex and isValidIndex count within shownTabs, not within the book. Layout is arithmetic:
 * each shown tab starts (tabWidth - overlap) pixels after the one before, minus scrollOffset, and
 * right to left this is mirrored from the right edge. layoutTabs() writes this into each tab's
 * bounds before every draw. Taps select; drags and flings scroll through a TabScroller. Selection
 * changes go to the tab change listener.
 */
package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.cvcalc.doc.CVBook;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar of sheet tabs under a sheet: lays out and paints a tab for each sheet shown (hidden
 * sheets only when asked), selects one on a tap and scrolls sideways. Changes to the tabs are
 * told to the tab change listener and the controller, which apply them to the book. A
 * right-to-left sheet's tabs run from the right edge: places are counted from there.
 */
public class TabWidget extends View implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {

	/** Characters that no sheet name may hold. */
	protected static char[] invalidChars = { ':', '\\', '/', '?', '*', '[', ']' };
	/** Characters refused besides those where a name is typed whole. */
	protected static char[] extraInvalidChars = { '\'' };

	/**
	 * Every tab in book order, hidden ones included.
	 */
	protected final ArrayList<SheetTab> tabs = new ArrayList<SheetTab>();
	/**
	 * The tabs whose hidden flag is off, in the same order; rebuilt only by refreshTabs().
	 */
	protected final ArrayList<SheetTab> visibleTabs = new ArrayList<SheetTab>();
	/** The tabs drawn: all of them when hidden sheets are shown, else the visible ones. */
	protected List<SheetTab> shownTabs = visibleTabs;
	/**
	 * At most one tab has its selected flag set, because selectTab clears the old tab's flag
	 * before marking the new one.
	 */
	protected SheetTab selectedTab;
	protected TabView2 tabView;
	/**
	 * Copied from the tab view in init; later changes to the view's sizes are not seen here.
	 */
	protected int tabWidth;
	protected int tabHeight;
	/**
	 * maxScroll is the content width minus the view width, never below 0. scrollBy and
	 * updateLayout(false) keep scrollOffset within 0..maxScroll.
	 */
	protected int maxScroll;
	protected int scrollOffset;
	/**
	 * Written by layoutTabs(): how many shown tabs overlap the view, and the last of them, or -1.
	 */
	protected int visibleCount;
	protected int lastVisibleIndex = -1;
	/**
	 * Shown index of the focused tab, -1 for none.
	 */
	protected int focusIndex = -1;
	protected boolean editEnabled = true;
	protected boolean editLocked;
	protected boolean showHidden;
	protected boolean autoHide;
	protected boolean tapDisabled;
	protected TabChangeListener tabChangeListener;
	protected TabController tabController;
	protected TabNameValidator nameValidator;
	/**
	 * One scroller drives timed scrolls and flings, the other scrolls at the edges while a tab is
	 * dragged; onDown stops only the first.
	 */
	protected TabScroller scroller;
	protected TabScroller edgeScroller;
	private GestureDetector detector;

	public TabWidget(Context context) {
		super(context);
		init(context);
	}

	protected void init(Context context) {
		// The tab view must exist before its sizes are copied on the next lines.
		tabView = createTabView();
		tabWidth = tabView.tabWidth;
		tabHeight = tabView.tabHeight;
		scroller = new TabScroller(this);
		edgeScroller = new TabScroller(this);
		detector = new GestureDetector(context, this);
		detector.setOnDoubleTapListener(this);
		setFocusable(true);
	}

	protected TabView2 createTabView() {
		return new TabView2(getContext());
	}

	public void setTabChangeListener(TabChangeListener listener) {
		tabChangeListener = listener;
	}

	public void setTabController(TabController controller) {
		tabController = controller;
	}

	public void setNameValidator(TabNameValidator validator) {
		nameValidator = validator;
	}

	public TabNameValidator getNameValidator() {
		return nameValidator;
	}

	/** A tab for each of the book's sheets; the active sheet's is selected. */
	public void loadTabs(CVBook book) {
		tabs.clear();
		selectedTab = null;
		for (int i = 0; i < book.getSheetCount(); i++) {
			// Tabs are built without a colour and unselected; the active one is marked after the
			// loop.
			SheetTab tab = new SheetTab(tabView, book.getSheet(i).getName(), null, book.getSheet(i).isHidden(), false);
			tab.sheet = book.getSheet(i);
			tab.sheetIndex = i;
			tabs.add(tab);
		}
		// Runs before selection so shownTabs matches the new tabs.
		refreshTabs();
		// The active index counts within tabs, so a hidden active sheet is still selected even if
		// it is not shown. Selection is set directly rather than through selectTab, so the
		// listener is not told and focusIndex is left as it was.
		SheetTab active = tabs.get(book.getActiveSheetIndex());
		active.selected = true;
		selectedTab = active;
		layoutTabs();
		invalidate();
	}

	public List<SheetTab> getTabs() {
		return tabs;
	}

	public SheetTab getSelectedTab() {
		return selectedTab;
	}

	public void setShowHiddenSheets(boolean show) {
		showHidden = show;
		// Switching lists changes what every shown index means, so an index kept from before may
		// now point to another tab.
		refreshTabs();
		layoutTabs();
		updateLayout(false);
		invalidate();
	}

	public void setEnableEdit(boolean enabled) {
		editEnabled = enabled;
		invalidate();
	}

	/** Rebuilds the visible tabs from the tabs' hidden flags. */
	protected void refreshTabs() {
		visibleTabs.clear();
		for (SheetTab tab : tabs) {
			if (!tab.hidden)
				visibleTabs.add(tab);
		}
		// shownTabs points at one of the two lists, not at a copy, so when hidden tabs are shown
		// it is the full list itself.
		shownTabs = showHidden ? tabs : visibleTabs;
	}

	public void insertTab(int index, String name, Integer color, boolean hidden) {
		// The index counts within the full list. The new tab has no sheet and is neither selected
		// nor marked inserted here.
		tabs.add(index, new SheetTab(tabView, name, color, hidden, false));
		refreshTabs();
		layoutTabs();
		updateLayout(false);
		invalidate();
	}

	/** Inserts a tab whose sheet will be a copy of the selected tab's. */
	public void duplicateTab(int index, String name, Integer color, boolean hidden) {
		insertTab(index, name, color, hidden);
		// tabs.get(index) is the tab insertTab just added; copyOf records whichever tab is
		// selected at this moment, possibly none.
		tabs.get(index).copyOf = selectedTab;
	}

	/** Removes the tab; the next shown tab (or the one before it) is selected. */
	public void deleteTab(SheetTab tab) {
		// The shown index is taken before removal, so the replacement lands in the same place.
		// Deleting shown tab 2 of 5 selects the tab that moves into index 2; deleting the last of
		// 5 gives min(4, 3) = 3, the tab before it. A tab that was not shown gives -1, which
		// becomes 0.
		int index = shownTabs.indexOf(tab);
		tabs.remove(tab);
		refreshTabs();
		if (tab == selectedTab) {
			selectedTab = null;
			// Going through selectTab tells the listener of the new selection; when no tab is
			// left, selectedTab stays null.
			if (!shownTabs.isEmpty())
				selectTab(shownTabs.get(Math.max(0, Math.min(index, shownTabs.size() - 1))));
		}
		layoutTabs();
		updateLayout(false);
		invalidate();
	}

	public void unhideTab(SheetTab tab) {
		// visibleTabs is not rebuilt here, so the tab appears only after the next refreshTabs().
		tab.setHidden(false);
	}

	public boolean isValidIndex(int index) {
		return index >= 0 && index < shownTabs.size();
	}

	/** Whether the tabs run from the right edge, as a right-to-left sheet's do. */
	protected boolean isRightToLeft() {
		Context context = getContext();
		// Reads the active sheet of the hosting viewer activity; any other context, or a missing
		// book or sheet, counts as left to right.
		return context instanceof com.tf.thinkdroid.calc.CalcViewerActivity
				&& ((com.tf.thinkdroid.calc.CalcViewerActivity) context).getBook() != null
				&& ((com.tf.thinkdroid.calc.CalcViewerActivity) context).getBook().getActiveSheet() != null
				&& ((com.tf.thinkdroid.calc.CalcViewerActivity) context).getBook().getActiveSheet().isRightToLeft();
	}

	/** The shown tab under x, or shownTabs.size() past the last one. */
	public int indexAt(int x) {
		// Right to left, x is measured from the right edge, so the same arithmetic serves both
		// directions.
		if (isRightToLeft())
			x = getWidth() - x;
		int step = tabWidth - tabView.overlap;
		// Prevents division by zero when the overlap is at least the tab width.
		if (step <= 0)
			return 0;
		// Example: step 176, offset 100, x = 50 gives (50 + 100) / 176 = 0. Overlapped pixels
		// belong to the later tab, and shownTabs.size() means past the last tab.
		int index = (x + scrollOffset) / step;
		return Math.max(0, Math.min(index, shownTabs.size()));
	}

	/** Where the shown tab at index starts, scrolling counted. */
	public int tabPosition(int index) {
		// Example: tab width 192, overlap 16, offset 100: tab 3 starts at 3 * 176 - 100 = 428.
		return index * (tabWidth - tabView.overlap) - scrollOffset;
	}

	/** The shown tab after the selected tab's place that is not hidden, or the one before it. */
	protected int nextVisibleIndex() {
		// With no selection, at is -1 and the scan starts at the first tab. A tab that is not
		// hidden is always in shownTabs, so the result is a valid shown index, or the fallback 0.
		int at = tabs.indexOf(selectedTab);
		for (int i = at + 1; i < tabs.size(); i++)
			if (!tabs.get(i).hidden)
				return shownTabs.indexOf(tabs.get(i));
		for (int i = at - 1; i >= 0; i--)
			if (!tabs.get(i).hidden)
				return shownTabs.indexOf(tabs.get(i));
		return 0;
	}

	public void selectIndex(int index) {
		// Out-of-range indexes are ignored.
		if (isValidIndex(index))
			selectTab(shownTabs.get(index));
	}

	protected void selectTab(SheetTab tab) {
		if (tab == null)
			return;
		// Re-selecting the tab already selected still tells the listener.
		if (selectedTab != null)
			selectedTab.selected = false;
		selectedTab = tab;
		tab.selected = true;
		// focusIndex follows the selection, as a shown index.
		focusIndex = shownTabs.indexOf(tab);
		invalidate();
		if (tabChangeListener != null)
			tabChangeListener.onTabChanged(tab);
	}

	/** Selects the shown tab before or after the selected one. */
	public void moveTab(boolean left) {
		// With no selection indexOf gives -1, so moving left gives -2, which is ignored, and
		// moving right gives 0.
		int index = shownTabs.indexOf(selectedTab) + (left ? -1 : 1);
		if (isValidIndex(index)) {
			selectIndex(index);
			// Scrolls without animation until the newly selected tab is fully in view.
			scrollToTab(selectedTab);
		}
	}

	public void clearSelection() {
		// Only the focus is cleared; the selected tab keeps its selected flag.
		focusIndex = -1;
		invalidate();
	}

	public void closeMenu() {
		edgeScroller.stop();
		// Drag and highlight marks are cleared on every tab, shown or not.
		for (SheetTab tab : tabs)
			tab.dragged = tab.highlighted = false;
		invalidate();
	}

	public int getOffset() {
		return scrollOffset;
	}

	/** Places each shown tab and counts those that the width holds. */
	protected void layoutTabs() {
		int width = getWidth();
		visibleCount = 0;
		lastVisibleIndex = -1;
		for (int i = 0; i < shownTabs.size(); i++) {
			int x = tabPosition(i);
			if (isRightToLeft())
				x = width - x - tabWidth;
			shownTabs.get(i).bounds.set(x, 0, x + tabWidth, tabHeight);
			// A tab counts as visible if any pixel lies in 0..width; before the view has a width
			// none does, and lastVisibleIndex stays -1.
			if (x + tabWidth > 0 && x < width) {
				visibleCount++;
				lastVisibleIndex = i;
			}
		}
	}

	protected void updateLayout(boolean keepScroll) {
		updateMaxScroll();
		// When keepScroll is true the offset is kept even if it now lies beyond the new maxScroll.
		if (!keepScroll)
			scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
	}

	protected int computeContentWidth() {
		// n tabs overlap n - 1 times: 5 tabs of 192 with overlap 16 take 5 * 176 + 16 = 896
		// pixels.
		return shownTabs.size() * (tabWidth - tabView.overlap) + tabView.overlap;
	}

	protected void updateMaxScroll() {
		maxScroll = Math.max(0, computeContentWidth() - getWidth());
	}

	protected void scrollBy(int delta, boolean useAnimation) {
		if (useAnimation) {
			// An animated scroll hands off to the timed scroller, which calls back here without
			// animation on each frame.
			scroller.startScroll(delta, 300);
			return;
		}
		updateMaxScroll();
		// Clamping to 0..maxScroll makes a scroll past either end stop at that end.
		scrollOffset = Math.max(0, Math.min(scrollOffset + delta, maxScroll));
		layoutTabs();
		invalidate();
	}

	/** Scrolls so that the whole tab shows. */
	public void scrollToTab(SheetTab tab) {
		// Positions are in the left-to-right frame before mirroring, so the same checks hold right
		// to left.
		int index = shownTabs.indexOf(tab);
		if (index < 0)
			return;
		int x = tabPosition(index);
		// Example: a tab starting at -30 scrolls by -30; a tab ending 40 pixels past the width
		// scrolls by 40.
		if (x < 0)
			scrollBy(x, false);
		else if (x + tabWidth > getWidth())
			scrollBy(x + tabWidth - getWidth(), false);
	}

	/** Paints the button that adds a sheet after the last tab; the bar itself has none. */
	protected void drawAddButton(Canvas c, int pos) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutTabs();
		updateLayout(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always the tab height; width follows the parent's spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), tabHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Layout runs on every draw, so bounds follow the current scroll and direction.
		layoutTabs();
		// Tabs are drawn from last to first, so each earlier tab lies over the overlap with the
		// next. The selected tab is drawn after all of them, so it covers both neighbours.
		for (int i = shownTabs.size() - 1; i >= 0; i--) {
			if (shownTabs.get(i) != selectedTab)
				shownTabs.get(i).draw(canvas);
		}
		if (selectedTab != null && shownTabs.contains(selectedTab))
			selectedTab.draw(canvas);
		// tabPosition(n) + overlap equals the content width minus scrollOffset: the far end of the
		// last tab, before mirroring.
		drawAddButton(canvas, tabPosition(shownTabs.size()) + tabView.overlap);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean handled = detector.onTouchEvent(e);
		// after a long press the detector reports no scrolls: the drag that follows (a tab moved) is handed on here
		if (longPressed && e.getActionMasked() == MotionEvent.ACTION_MOVE)
			onScroll(downEvent, e, 0, 0);
		// When the detector did not consume the event, View's own handling gets it.
		return handled || super.onTouchEvent(e);
	}

	private MotionEvent downEvent;
	private boolean longPressed;

	public boolean onDown(MotionEvent e) {
		// A new touch stops any running fling or timed scroll, so the finger takes over.
		scroller.stop();
		longPressed = false;
		// A copy is kept because the event passed in is reused by the system; each down replaces
		// it.
		downEvent = MotionEvent.obtain(e);
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		// A tap past the last tab maps to shownTabs.size(), which isValidIndex rejects.
		int index = indexAt((int) e.getX());
		if (!tapDisabled && isValidIndex(index))
			selectIndex(index);
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// distanceX is the finger's movement reversed, so dragging left raises the offset and
		// brings later tabs into view.
		scrollBy((int) distanceX, false);
		return true;
	}

	public void onLongPress(MotionEvent e) {
		longPressed = true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling's speed in pixels per second becomes a distance: a quarter of it, against the
		// fling, over 300 ms. Example: -2000 px/s scrolls 500 pixels.
		scroller.startScroll((int) (-velocityX / 4), 300);
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Returning false leaves taps to onSingleTapUp, which selects without waiting for a double
		// tap.
		return false;
	}

	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
