/*
 * Lays out a styled document and draws it as an Android text view. setDocument stores the
 * document, size and scale and marks the layout stale. Every query (drawing, caret rectangles, hit
 * tests, caret moves, sizes) first calls performLayout, which lays the text out again through the
 * presenter only when it is stale and also fills elementBounds with each paragraph's and run's
 * rectangle. Coordinates cross between view pixels and base units through ShowUtils. Selection,
 * editing and input fields are left for subclasses to fill, and release lets the document go so
 * the view can be reused.
 */
package com.fendavio.office.dislikeshow.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.tf.common.imageutil.CancelInfo;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;
import com.tf.thinkdroid.common.text.TFTextView;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * A view that lays out a shape's text document and draws it; the renderers use one to draw the
 * text of a shape, the editor's subclasses add selection and editing. Lengths given to it are in
 * pixels at scale 1; it draws at its scale.
 */
public class RootView extends TFTextView {

    protected ShowActivity activity;
    protected DefaultStyledDocument document;
    protected final TextLayoutPresenter presenter;
    /**
     * scale comes with the document and zoom belongs to the view; getScale multiplies the two.
     */
    protected float scale = 1f;
    protected float zoom = 1f;
    /** The wrap width and the height given, in pixels at scale 1. */
    protected float layoutWidth;
    protected float layoutHeight;
    /**
     * False until performLayout has run for the current document and settings; invalidateLayout
     * and release clear it.
     */
    private boolean layoutValid;
    protected CancelInfo cancelInfo;
    /** The caret and selection; null until a subclass makes one. */
    protected Selection selection;
    /** The attributes typed text takes. */
    protected SimpleAttributeSet inputAttributes = new SimpleAttributeSet();
    protected TextInputController inputController;
    /** The editor whose view this is. */
    protected TextEditor textEditor;
    /** Set whenever the text changed since the view was last laid out. */
    public boolean textChanged;
    protected boolean rightHandler;
    /** The paragraphs' and their runs' rectangles in base units, relative to the text's origin. */
    public HashMap<AbstractDocument.AbstractElement, Rect> elementBounds = new HashMap<AbstractDocument.AbstractElement, Rect>();

    public RootView(Context context) {
        super(context);
        // activity is set only when the context is a ShowActivity; otherwise it stays null.
        if (context instanceof ShowActivity) {
            activity = (ShowActivity) context;
        }
        // The presenter is made once for the view's life; release clears it rather than replacing
        // it.
        presenter = new TextLayoutPresenter(this);
    }

    /** Takes the document to lay out at the width and height (pixels at scale 1) and scale. */
    public void setDocument(DefaultStyledDocument doc, float width, float height, float scale) {
        this.document = doc;
        this.layoutWidth = width;
        this.layoutHeight = height;
        this.scale = scale;
        invalidateLayout();
    }

    public DefaultStyledDocument getDocument() {
        return document;
    }

    public DefaultStyledDocument getStyledDocument() {
        return document;
    }

    /** Pixels per pixel at scale 1. */
    public float getScale() {
        // Scale 0.5 at zoom 2 draws one pixel per pixel at scale 1.
        return scale * zoom;
    }

    public float getZoom() {
        return zoom;
    }

    /** The layout is made again before it is next used. */
    public void invalidateLayout() {
        layoutValid = false;
        textChanged = true;
        // invalidate schedules a redraw, and onDraw lays the text out again first.
        invalidate();
    }

    /** Lays the document out if it changed. */
    public void performLayout() {
        // With no document nothing is laid out and the flag stays false, so a document given later
        // is still laid out.
        if (layoutValid || document == null) {
            return;
        }
        // The presenter takes the wrap width in base units.
        presenter.layout(document, ShowUtils.toBaseUnits(layoutWidth));
        // The bounds are rebuilt from scratch on each layout, so elements that were removed leave
        // no entries behind.
        elementBounds.clear();
        for (int i = 0; i < presenter.getCount(); i++) {
            LayoutBox p = presenter.getBoxAt(i);
            // A paragraph's rectangle is its box's offset plus its extent, rounded to whole base
            // units.
            elementBounds.put((AbstractDocument.AbstractElement) p.element, new Rect(Math.round(p.offsetX),
                    Math.round(p.offsetY), Math.round(p.offsetX + p.getExtentX()), Math.round(p.offsetY + p.getExtentY())));
            // and each run's, over the lines it is on
            for (int l = 0; l < p.getChildCount(); l++) {
                TextLayoutPresenter.LineBox line = (TextLayoutPresenter.LineBox) p.getChild(l);
                // Each run is clipped to each line's range, and a run that covers three lines is
                // unioned into one rectangle spanning all of them.
                for (int r = 0; r < p.element.getElementCount(); r++) {
                    TextElement run = p.element.getElement(r);
                    // A run from 5 to 30 on a line from 20 to 40 covers 20 to 30 of that line.
                    int s = Math.max(run.getStartOffset(), line.startOffset);
                    int e = Math.min(run.getEndOffset(), line.endOffset);
                    if (s < e) {
                        float x = p.offsetX + line.offsetX;
                        float y = p.offsetY + line.offsetY;
                        // The run's x comes from the line's positions at the clipped ends; its
                        // height is the whole line's.
                        Rect bounds = new Rect(Math.round(x + line.xAt(s)), Math.round(y), Math.round(x + line.xAt(e)), Math.round(y + line.extentY));
                        Rect old = elementBounds.get(run);
                        if (old != null) {
                            bounds.union(old);
                        }
                        elementBounds.put((AbstractDocument.AbstractElement) run, bounds);
                    }
                }
            }
        }
        layoutValid = true;
    }

    public void layoutDocument() {
        performLayout();
    }

    public void layoutText() {
        performLayout();
    }

    public TextLayoutPresenter getTextLayout() {
        performLayout();
        return presenter;
    }

    /** The size of the laid-out text, in pixels at the view's scale. */
    public float getLayoutWidth() {
        performLayout();
        return ShowUtils.toDeviceUnits(presenter.getScrollY() * getScale());
    }

    public float getLayoutHeight() {
        performLayout();
        return ShowUtils.toDeviceUnits(presenter.getScrollX() * getScale());
    }

    /** The size of the laid-out text, in pixels at scale 1. */
    public float getTextWidth() {
        performLayout();
        return ShowUtils.toDeviceUnits(presenter.getScrollY());
    }

    public float getTextHeight() {
        performLayout();
        return ShowUtils.toDeviceUnits(presenter.getScrollX());
    }

    public void setCancelInfo(CancelInfo cancelInfo) {
        this.cancelInfo = cancelInfo;
    }

    /** Lets go of the document, so that a reused view holds none. */
    public void release() {
        document = null;
        cancelInfo = null;
        // The presenter is cleared in place, while elementBounds gets a new map, so a map handed
        // out earlier is not emptied under its holder.
        presenter.clear();
        elementBounds = new HashMap<AbstractDocument.AbstractElement, Rect>();
        // The layout is marked stale so the next document is laid out; with no document,
        // performLayout returns early.
        layoutValid = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        performLayout();
        // Layout runs first; with no document it does nothing, and then nothing is drawn.
        if (document == null) {
            return;
        }
        drawText(new DrawContext(canvas));
    }

    protected void drawText(DrawContext ctx) {
        // The text's origin is at the view's left and top padding.
        presenter.draw(ctx, null, getPaddingLeft(), getPaddingTop());
    }

    /** The caret rectangle at the offset, in pixels from the view's top left; null if none. */
    public Rectangle2D.Float getCaretBounds(int offset, TextBias bias, int side) {
        performLayout();
        // An empty layout has no box to place a caret in, so the result is null.
        if (presenter.getCount() == 0) {
            return null;
        }
        Rectangle2D.Float r = presenter.getRect(getPaddingLeft(), getPaddingTop(), offset, bias, side);
        // No box holds a caret at side 2 when it stands at offset 0, since every box needs an
        // offset past its start on that side. The caret then falls back to side 0.
        if (r == null && side == 2) {
            r = presenter.getRect(getPaddingLeft(), getPaddingTop(), offset, bias, 0);
        }
        return r;
    }

    public Rectangle2D.Float modelToView(int offset, TextBias bias, int side) {
        return getCaretBounds(offset, bias, side);
    }

    public Rectangle2D.Float computeCursorRect(int offset, TextBias bias, int side) {
        return getCaretBounds(offset, bias, side);
    }

    public Rectangle2D.Float getCursorRect(int offset, TextBias bias, int side) {
        return getCaretBounds(offset, bias, side);
    }

    /** The caret position nearest to the point, in pixels from the view's top left. */
    public TextSelection getSelectionAt(int x, int y) {
        performLayout();
        if (presenter.getCount() == 0) {
            return null;
        }
        // Pixels measured from the padding become base units, and the presenter is given an origin
        // of 0, 0 to match.
        float bx = ShowUtils.toBaseUnits(x - getPaddingLeft());
        float by = ShowUtils.toBaseUnits(y - getPaddingTop());
        TextSelection ts = presenter.locate(0, 0, bx, by, false);
        // locate returns null when the point misses every line.
        if (ts == null) {
            // beside the lines: the nearest line's end
            ts = by < 0 ? presenter.firstPosition() : presenter.lastPosition();
        }
        return ts;
    }

    public TextSelection hitTest(int x, int y) {
        return getSelectionAt(x, y);
    }

    /** The caret moved one step in the direction (0 back, 1 forward, 2 up, 3 down), or p. */
    public TextSelection moveCaret(int dir, TextSelection p, TextSelection cache) {
        performLayout();
        // Without a cached position, the caret itself gives the x that up and down moves keep to.
        TextSelection ts = presenter.navigate(dir, p, cache == null ? p : cache);
        // Past the text's start or end navigate gives null, and the caret stays where it was.
        return ts != null ? ts : p;
    }

    /** Scrolls the caret of the selection into sight. */
    public void ensureVisible(TextSelection ts) {
        Rectangle2D.Float r = getCaretBounds(ts.dotOffset, ts.dotBias, ts.dotState);
        if (r != null) {
            // One pixel is added to the width so a zero-width caret still gives a rectangle with
            // area to scroll to.
            requestRectangleOnScreen(new Rect((int) r.x, (int) r.y, (int) (r.x + r.width) + 1, (int) (r.y + r.height)));
        }
    }

    public Selection getSelection() {
        return selection;
    }

    public Selection getCaret() {
        return selection;
    }

    public Selection getSelectionController() {
        return selection;
    }

    public Selection getSelectionManager() {
        return selection;
    }

    public RootViewSelection getSelectionModel() {
        // A fresh snapshot on every call; changing it does not reach the view.
        return new RootViewSelection(this);
    }

    public TextEditor getTextEditor() {
        return textEditor;
    }

    public SimpleAttributeSet getInputAttributes() {
        return inputAttributes;
    }

    public void setInputAttributes(TextAttributes attrs) {
        // The copy is made from the attributes as a TextParagraph.
        inputAttributes = new SimpleAttributeSet((TextParagraph) attrs);
    }

    /** Takes the attributes typed text gets from the character before the offset, at a paragraph's start from its own first. */
    protected void updateInputAttributes(int offset) {
        if (document == null) {
            return;
        }
        // In a paragraph starting at 10, offset 15 reads the run at 14 while offset 10 reads the
        // run at 10. Math.max keeps offset 0 at 0.
        TextElement run = document.getCharacterElement(Math.max(0, offset > document.getParagraphElement(offset).getStartOffset() ? offset - 1 : offset));
        inputAttributes = new SimpleAttributeSet(run.getAttributes());
    }

    public TextInputController getInputController() {
        return inputController;
    }

    public Editable getTextBuffer() {
        // The view's text is cast to Editable, so it must have been set as editable text.
        return (Editable) getText();
    }

    public Editable getTextBufferOrNull() {
        return (Editable) getText();
    }

    public Spannable getSpannable() {
        return (Spannable) getText();
    }

    public boolean isRightHandler() {
        return rightHandler;
    }

    /** Whether the selection's moving end is its right one (its dot). */
    public void setRightHandler(boolean right) {
        rightHandler = right;
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }
}
