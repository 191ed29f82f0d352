/*
 * Shows a shape's or table cell's text document in a SelectableRootView. The view sits inside a
 * full-size LinearLayout layer over the current slide, placed at the text area scaled by the
 * slide's zoom. startEditing works out that area in base units, builds the view and wires this
 * editor into it, adds the layer to the slide's parent and registers a layout listener that moves
 * the view whenever the slide moves or resizes. stopEditing, which startEditing also calls first,
 * disposes the view, removes the layer and clears editing and cellInfo. area and anchorSource are
 * read by layoutParams, so they must be set before the view is placed.
 */
package com.fendavio.office.dislikeshow.text;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.ShapeBoundsUtil;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Shows a shape's text in a text view over the slide, where it can be selected; the editor's
 * subclass lets it be typed in. The view sits in a layer over the slide at the shape's text area.
 */
public class TextEditor {

    protected final ShowActivity activity;
    /** The shape whose text is shown; null while nothing is. */
    public IShape editing;
    /** The table cell whose text is shown, if it is a cell's. */
    public CellInfo cellInfo;
    /** The size and anchor of the text area. */
    public ViewConfig anchorSource;
    /**
     * Null outside an edit; its class comes from createView, which subclasses override.
     */
    protected SelectableRootView view;
    /**
     * A full-size layer added to the slide's parent; unregister removes it again.
     */
    protected LinearLayout layer;
    /** The text area on the slide, in base units. */
    private Rectangle area;
    /** Laid out at another zoom or place (the phone turned, the popup's room taken), the slide takes the view along over its text area. */
    private final View.OnLayoutChangeListener follower = new View.OnLayoutChangeListener() {
        public void onLayoutChange(View slideView, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
            // The listener removes itself once the edit has ended or its slide is no longer the
            // current one, so a stale slide never moves the view.
            if (layer == null || slideView != activity.getCurrentSlideView()) {
                slideView.removeOnLayoutChangeListener(this);
            } else if (l != oldL || t != oldT || r != oldR || b != oldB) {
                // once the layout under way, which measured the view at its old size, is done
                slideView.post(new Runnable() {
                    public void run() {
                        // The edit may have ended before the posted task runs, which is why the
                        // view is checked again here.
                        if (view != null && activity.getCurrentSlideView() != null) {
                            view.setLayoutParams(layoutParams(activity.getCurrentSlideView()));
                        }
                    }
                });
            }
        }
    };

    public TextEditor(ShowActivity activity) {
        this.activity = activity;
    }

    public SelectableRootView getSelectableRootView() {
        return view;
    }

    /** The view the text is shown in. */
    protected SelectableRootView createView() {
        return new SelectableRootView(activity);
    }

    /**
     * Shows the document's text over its shape on the current slide, the caret at the touched
     * point (slide view pixels) if one is given. False if there is no slide to show it on.
     */
    public boolean startEditing(DefaultStyledDocument doc, CellInfo cell, Point touch) {
        SlideView slideView = activity.getCurrentSlideView();
        // The layer is added to the slide view's parent, so that parent has to be a ViewGroup.
        if (doc == null || slideView == null || !(slideView.getParent() instanceof ViewGroup)) {
            return false;
        }
        // Ends any earlier edit first, so only one view and one layer exist at a time.
        stopEditing();
        editing = doc.shape;
        cellInfo = cell;
        // A zoom of 0 or less is treated as 1.
        float zoom = slideView.zoom > 0 ? slideView.zoom : 1f;
        // Text in a table is placed over the cell that holds it; any other text is placed over its
        // shape's text area.
        area = doc.shape instanceof ShowTableShape ? cellArea((ShowTableShape) doc.shape, doc) : textArea(doc.shape);
        // Starts with the shape's own anchor; a selected cell that has properties replaces it with
        // the cell's anchor.
        int anchor = editing == null ? 0 : editing.getTextFormat().getIntProperty(TextFormat.ANCHOR);
        if (cell != null && cell.selectedCell != null && cell.selectedCell.getTableCellProperties() != null) {
            anchor = cell.selectedCell.getTableCellProperties().getAnchor();
        }
        // Holds the unzoomed size in device units; layoutParams multiplies it by the current zoom.
        anchorSource = new ViewConfig(ShowUtils.toDeviceUnits(area.width), ShowUtils.toDeviceUnits(area.height), anchor);
        view = createView();
        // The view gets this editor in four roles, and its presenter gets it too, so that
        // hasTableSelection and hasSelectedShape can read cellInfo and editing.
        view.textEditor = this;
        view.presenter.textEditor = this;
        view.popupHost = this;
        view.textEditorHelper = this;
        // at the slide's zoom, which the slide view gives it anew (setZoomFactor) when it changes
        view.attachDocument(doc, 1f, zoom, 0f, anchorSource);
        layer = new LinearLayout(activity);
        // the view takes its text area's height, a tap below reaching what lies there; text typed past it still shows
        layer.setClipChildren(false);
        LinearLayout.LayoutParams lp = layoutParams(slideView);
        layer.addView(view, lp);
        // Removing the listener first stops it from being added twice when the same slide view is
        // edited again.
        slideView.removeOnLayoutChangeListener(follower);
        slideView.addOnLayoutChangeListener(follower);
        ((ViewGroup) slideView.getParent()).addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // the slide's picture is drawn anew without the edited text, which the view over it shows
        activity.getViewManager().updateViewPicture(slideView.slideIndex, true);
        if (touch != null) {
            // The touch is given in slide view pixels while the view's coordinates start at its
            // margins, so the margins are subtracted: a touch at (300, 200) with margins (100, 50)
            // looks up (200, 150).
            TextSelection ts = view.getSelectionAt(touch.x - lp.leftMargin, touch.y - lp.topMargin);
            if (ts != null) {
                view.getSelection().setSelection(ts);
            }
        }
        return true;
    }

    /** The view's size and place over its text area, at the slide view's zoom and place. */
    private LinearLayout.LayoutParams layoutParams(SlideView slideView) {
        // Example: a width of 200 at zoom 1.5 gives 300. The margins add the slide view's own left
        // and top to the zoomed area origin, because the layer fills the slide's parent.
        float zoom = slideView.zoom > 0 ? slideView.zoom : 1f;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                Math.round(anchorSource.width * zoom), Math.round(anchorSource.height * zoom));
        lp.setMargins(slideView.getLeft() + Math.round(ShowUtils.toDeviceUnits(area.x) * zoom),
                slideView.getTop() + Math.round(ShowUtils.toDeviceUnits(area.y) * zoom), 0, 0);
        return lp;
    }

    /** The shape's text area on the slide, insets taken off, in base units. */
    static Rectangle textArea(IShape shape) {
        // A null shape gets an empty area at the origin.
        if (shape == null) {
            return new Rectangle();
        }
        Rectangle bounds = ShapeBoundsUtil.getBounds(shape);
        // When the shape has a textbox rectangle, it is computed from the bounds; otherwise the
        // whole bounds are used.
        Rectangle r = shape.getTextboxRect() == null ? bounds : shape.getTextboxRect().computeRect(shape, bounds, false);
        TextFormat f = shape.getTextFormat();
        int left = f.getIntProperty(TextFormat.LEFT_INSET);
        int top = f.getIntProperty(TextFormat.TOP_INSET);
        // If the insets are larger than the rectangle, the width and height stop at 0 instead of
        // going negative.
        return new Rectangle(r.x + left, r.y + top, Math.max(0, r.width - left - f.getIntProperty(TextFormat.RIGHT_INSET)),
                Math.max(0, r.height - top - f.getIntProperty(TextFormat.BOTTOM_INSET)));
    }

    /** The text area of the table's cell that holds the document, where TableCellRenderer draws its text, in base units. */
    private Rectangle cellArea(ShowTableShape table, DefaultStyledDocument doc) {
        // The table is laid out again on every call to get its cell bounds.
        TableLayout2 layout = new TableLayout2();
        layout.layoutTable(activity, table);
        for (int row = 0; row < table.getRowSize(); row++) {
            TableElementList cells = table.getTableRowList().get(row).getTableCellList();
            for (int column = 0; column < cells.size(); column++) {
                TableCell cell = (TableCell) cells.get(column);
                // The cell is matched by the identity of its text body's document with the
                // document being edited.
                if (cell.getTextBody() != null && cell.getTextBody().doc == doc) {
                    Rectangle2D b = layout.getCellBounds(table, row, column);
                    // The bounds are converted to base units, moved in by 72 at the top and by 2 ×
                    // 72 on the left, and shrunk by 4 × 72 in width and 2 × 72 in height.
                    return new Rectangle(Math.round(ShowUtils.toBaseUnits((float) b.getX())) + 72 * 2, Math.round(ShowUtils.toBaseUnits((float) b.getY())) + 72,
                            Math.round(ShowUtils.toBaseUnits((float) b.getWidth())) - 72 * 4, Math.round(ShowUtils.toBaseUnits((float) b.getHeight())) - 72 * 2);
                }
            }
        }
        // If no cell holds the document, the whole table's text area is used.
        return textArea(table);
    }

    /** Takes the text view off the slide, which is drawn again with the text as it now stands (its picture, which the slides drawer shows too, made anew). */
    public void stopEditing() {
        // With no view present, nothing is disposed or redrawn and only the fields are cleared.
        if (view != null) {
            view.dispose();
            unregister(view);
            if (activity.getCurrentSlideView() != null) {
                activity.getCurrentSlideView().setEditingText(false);
                activity.getCurrentSlideView().refresh();
            }
        }
        view = null;
        editing = null;
        cellInfo = null;
    }

    /** Takes the view's layer off the slide. */
    public void unregister(View v) {
        // Removes the layer only if it was added to a parent; the layer field is cleared in either
        // case.
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        layer = null;
    }

    /** Shows the document again after it was changed outside the view (undo, redo). */
    public void refresh() {
        if (view != null) {
            view.restoreSelection();
        }
    }

    /** Shows the caret again where the view's zoom now puts it. */
    public void updateCaret() {
        if (view != null) {
            view.refreshCursor();
        }
    }

    public TextSelection getSelection() {
        // Null outside an edit.
        return view == null ? null : view.getSelection().getTextSelection();
    }

    public Selection getCaret() {
        return view == null ? null : view.getSelection();
    }
}
