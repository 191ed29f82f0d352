/*
 * Extends the spreadsheet book view with editing. It keeps the undo regrouping and sends named
 * property-change events to the editor's selection view. It also keeps the freeze-pane tracker
 * overlay, formula-reference picking and chart-data picking in step with the four sheet panes.
 * handlePropertyChange lets the base class handle a name first and only then applies the editing
 * reactions, mostly repaints, scrolling and relayout. Edits run between beginEdit and endEdit or
 * abortEdit, so several undoable edits regroup into one step, and before a save rotated shapes get
 * bounds recorded on them. A block at the end gives the editor's other classes and the presenter
 * other names for the same operations.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.ClipData;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.cvcalc.doc.CVBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.PivotException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.exception.CircularRefException;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.RotationUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeList;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.spreadsheet.doc.util.CharUtil;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.FormulaCellState;
import com.tf.thinkdroid.calc.edit.action.GalleryInsertAction;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardState;
import com.tf.thinkdroid.calc.edit.undo.GeneralCEdit;
import com.tf.thinkdroid.calc.edit.undo.RegroupUndoManager;
import com.tf.thinkdroid.calc.edit.undo.UndoableEditSource;
import com.tf.thinkdroid.calc.edit.util.EditorUtils;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.view.AutofitHelper;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.ColHeaderView;
import com.tf.thinkdroid.calc.view.RowHeaderView;
import com.tf.thinkdroid.calc.view.SelectionView;
import com.tf.thinkdroid.calc.view.SheetHeaderView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.PivotHelper;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * BookView which offers editing.
 */
public class EditorBookView extends BookView implements UndoableEditSource {
    /**
     * Set by setAutoFillMode, which also sends changeSelectionMode; turning it off clears the
     * active pane's autoFillRange.
     */
    public boolean autoFillMode = false;
    /**
     * Collects undoable edits; beginEdit/endEdit and beginBatchEdit/endBatchEdit are two name
     * pairs for the same regroup bracket, so edits made between them undo together.
     */
    protected RegroupUndoManager undoManager = new RegroupUndoManager();
    /**
     * Written by restoreZoom: -1 when the active sheet was visible, otherwise the index of the
     * hidden sheet it switched away from.
     */
    private int savedSheetIndex;
    public FreezePaneTracker freezePaneTracker;
    /**
     * Twice the platform's scaled edge slop, set in each constructor; it is the horizontal and
     * vertical padding used when a dragged selection is scrolled into view, e.g. a scaled slop of
     * 12 px gives 24 px.
     */
    protected int edgeSlop;
    public OnSizeChangeListener sizeChangeListener;
    public boolean viewerMode;
    /**
     * When set, each touch-down first calls CalcEditorActivity.handlePendingTouch; onDown does not
     * clear it.
     */
    public boolean pendingTouchAction;
    /**
     * True while cell picks are taken as references for a formula or chart data; change it through
     * setFormulaSelectionMode so the formula's sheet is recorded and highlighted ranges are
     * cleared.
     */
    public boolean formulaSelectionMode;
    public FormulaCellState formulaCellState;
    /**
     * Non-null only while a chart is edited; setCurrentEditingChartShape accepts only shapes whose
     * content is a ChartModel.
     */
    public CVHostControlShape currentEditingChartShape;

    /**
     * Refreshes the panes and keeps the freeze pane tracker up to date.
     */
    @Override
    public final void refreshPanes() {
        // The base class rebuilds the panes first; the tracker is retargeted only when the
        // bottom-right pane shows a frozen sheet and a tracker exists.
        super.refreshPanes();

        if (bottomRightSheet.getSheet() != null &&
                bottomRightSheet.getSheet().isFrozen() &&
                freezePaneTracker != null) {
            freezePaneTracker.updateTarget();
        }
    }

    /**
     * Handles property-change events.
     */
    @Override
    public final boolean handlePropertyChange(String name, PropertyChangeEvent e) {
        // The cast holds because createSelectionView always builds an EditorSelectionView. The
        // method returns true when the base class consumed the name or for beforeSave, and false
        // for every other name, including those handled below.
        EditorSelectionView v = (EditorSelectionView) selectionView;

        // Runs before the base class sees the event, so the tracker follows a move even when super
        // consumes movedBy.
        if ("movedBy".equals(name) && freezePaneTracker != null) {
            freezePaneTracker.updateTarget();
        }

        // Any name the base class handles stops here; the branches below see only the rest.
        if (super.handlePropertyChange(name, e)) {
            return true;
        } else if ("merge".equals(name)) {
            v.setRange(activeSheet.getSelection());
            v.invalidate();
        } else if ("selectionAdjusting".equals(name)) {
            // The payload is a two-element array: the range before the change, then the new
            // selection.
            Object[] result = (Object[]) e.getNewValue();
            CellRange oldRange = (CellRange) result[0];
            SheetSelection sel = (SheetSelection) result[1];
            v.setRange(sel);
            v.invalidate();

            // Scrolling targets the first cell of the previous range, with edgeSlop padding on
            // both axes.
            int span = edgeSlop;
            activeSheet.setSelection(sel);
            scrollRectIntoView(oldRange.firstRow, oldRange.firstCol, span, span, true);
        } else if ("viewInvalidate".equals(name)) {
            ((View) e.getNewValue()).invalidate();
        } else if ("shapeTextEditStarted".equals(name)) {
            ((CalcEditorActivity) getContext()).onShapeTextEditStarted((IShape) e.getNewValue());
        } else if (("autofit".equals(name) || "sizeChanged".equals(name)) &&
                super.getActiveSheet().isFrozen()) {
            // Handled only when the active sheet is frozen; otherwise these names fall through
            // with no work. The visible rect, sheet state, layout request, repaint and relayout
            // then run in this order.
            updateVisibleRect();
            onSheetChanged(getSheetDoc());
            requestLayout();
            v.invalidate();
            relayout();
        } else if ("copy".equals(name) || "cut".equals(name)) {
            // copy areas
            ClipboardState st = (ClipboardState) e.getNewValue();

            // A null state leaves the copy area as it was but still repaints; a state with no
            // ranges clears it, and with several ranges only the first is marked.
            if (st != null) {
                CellRange[] rgs = st.getRanges();
                if (rgs != null && rgs.length > 0) {
                    updateCopyArea(rgs[0], (CVSheet) st.getSheet());
                } else {
                    updateCopyArea(null, null);
                }
            }

            v.invalidate();
        } else if ("clearCopy".equals(name)) {
            // Passing no range and no sheet removes the marked copy area.
            updateCopyArea(null, null);
            v.invalidate();
        } else if ("beforeSave".equals(name)) {
            // A hidden active sheet is first swapped for a visible one (see restoreZoom); then
            // each sheet with shapes records bounds for its rotated shapes and groups.
            restoreZoom();

            CVBook book = this.book;
            int count = book.getSheetCount();

            CalcSheetView sv = null;
            for (int i = 0; i < count; i++) {
                CVSheet sh = book.getSheet(i);
                ShapeList shapes = sh.getShapes();
                int size = shapes.getShapeCount();

                if (size > 0) {
                    // The view returned for this sheet replaces sv and is passed back in for the
                    // next sheet with shapes; sheets without shapes never reach this call.
                    sv = updateScrollState(sv, sh, 1.0F);

                    for (int j = 0; j < size; j++) {
                        IShape shape = shapes.getShape(j);
                        double rotation = shape.getRotation();

                        // Unrotated shapes get no ROTATED_BOUNDS entry here, but groups are still
                        // walked below whatever their own rotation.
                        if (rotation != 0) {
                            // Normalizes into the range 0 to under 360: -90 becomes 270 and 450
                            // becomes 90, so isSideways sees one form of each angle.
                            while (rotation < 0) {
                                rotation += 360;
                            }
                            while (rotation >= 360) {
                                rotation -= 360;
                            }

                            Rectangle newBounds = sv.getShapeBounds(shape, true);
                            // A sideways shape has its bounds turned a quarter about their center,
                            // swapping width and height, before they are converted to
                            // cell-anchored bounds.
                            if (RotationUtil.isSideways(rotation)) {
                                rotateRectangleQuarter(newBounds);
                            }

                            CellAnchoredBounds anchoredBounds = sv.toAnchoredBounds(newBounds, true);
                            shape.put(IShape.ROTATED_BOUNDS, anchoredBounds);
                        }

                        // Groups are walked whether or not they are rotated, so sideways children
                        // inside an upright group still get their bounds recorded.
                        if (shape instanceof GroupShape) {
                            updateGroupRotation(sv, shape);
                        }
                    }
                }
            }
            return true;
        } else if ("formulaSelection".equals(name) || "chartDataSelection".equals(name)) {
            // rgs[1] holds the new range list; rgs[0] is not read here.
            Object[] rgs = (Object[]) e.getNewValue();
            CellRangeList newRange = (CellRangeList) rgs[1];
            // show selection
            v.setFormulaRanges(newRange);
            v.invalidate();
        } else if ("formulaSelectionAdjusting".equals(name) || "chartDataSelectionAdjusting".equals(name)) {
            Object[] paramList = (Object[]) e.getNewValue();
            // paramList[0] is the range before the change and drives the scroll below.
            CellRange oldRange = (CellRange) paramList[0];
            // a chart's cells come as the selection that Edit data makes of them
            CellRangeList newRange = paramList[1] instanceof SheetSelection
                    ? CellRangeList.of(((SheetSelection) paramList[1]).getRanges()) : (CellRangeList) paramList[1];

            // show selection
            v.setFormulaRanges(newRange);
            // Unlike formulaSelection, the adjusting variant also shows the cell selection and
            // scrolls the first cell of the previous range into view with edgeSlop padding.
            int slop = edgeSlop;
            v.invalidate();

            fireCellSelectionVisible(true);

            // scroll
            scrollRectIntoView(oldRange.firstRow, oldRange.firstCol, slop, slop, true);
        } else if ("viewerMode".equals(name)) {
            // Viewer mode hides the cell selection; leaving it shows the selection again only when
            // no inline editor is open and adShown is false.
            boolean viewerMode = ((Boolean) e.getNewValue()).booleanValue();
            if (viewerMode) {
                setCellSelectionVisible(false);
            } else {
                CalcEditorActivity cea = (CalcEditorActivity) getContext();
                if (cea.getInlineEditor() == null && cea.adShown == false) {
                    setCellSelectionVisible(true);
                }
            }
            
        } else if ("sheetListModified".equals(name)) {
        	/*
        	 * Fire a shape selection event for the first selected shape.
        	 */
            ShapeList shapes = getSheetDoc().getShapes();
            // Only the first selected shape in list order fires shapeSelection; the event is
            // recycled right after notifyEvent, so listeners must not keep it.
            int count = shapes.getShapeCount();
            boolean found = false;
            
            for (int i = 0; i < count; i++) {
                IShape shape = shapes.getShape(i);
                if (shape.isSelected()) {
                    DebugFlags.log("Calc Shape ", "EditorBookView fireShapeSelectionEventOfSheet SHEET_SHAPE_SELECTION_CHANGED");
                    CVMutableEvent evt = CVMutableEvent.obtain(this, "shapeSelection", null, shape);
                    notifyEvent(evt);
                    evt.recycle();
                    
                    found = true;
                    break;
                }
            }
            
            // The cell selection stays visible only when no shape is selected, which includes a
            // sheet with no shapes.
            fireCellSelectionVisible(!found);
        }

        return false;
    }

    /**
     * For a group, stores its current bounds under GROUP_BOUNDS, then for each child whose
     * rotation (as read) is sideways stores the quarter-turned Rectangle from getShapeBounds under
     * ROTATED_BOUNDS. Here the stored value is a Rectangle, not CellAnchoredBounds. Child groups
     * recurse, so every nesting level is visited.
     */
    private static void updateGroupRotation(CalcSheetView sheetView, IShape group) {
        Rectangle oldBounds = sheetView.getShapeBounds(group, true);
        group.put(IShape.GROUP_BOUNDS, oldBounds);

        GroupShape gs = (GroupShape) group;
        int gsSize = gs.getChildCount();
        for (int i = 0; i < gsSize; i++) {
            IShape shape = gs.getChild(i);
            if (RotationUtil.isSideways(shape.getRotation())) {
                Rectangle newBounds = sheetView.getShapeBounds(shape, true);
                rotateRectangleQuarter(newBounds);

                shape.put(IShape.ROTATED_BOUNDS, newBounds);
            }

            if (shape instanceof GroupShape) {
                updateGroupRotation(sheetView, shape);
            }
        }
    }

    /**
     * Adds an undoable edit listener to the book view.
     * @param l The listener.
     */
    @Override
    public final void addUndoableEditListener(javax.swing.event.UndoableEditListener l) {
        undoManager.addUndoableEditListener(l);
    }

    /**
     * Removes an undoable edit listener from the book view.
     * @param l The listener.
     */
    @Override
    public final void removeUndoableEditListener(javax.swing.event.UndoableEditListener l) {
        undoManager.removeUndoableEditListener(l);
    }

    /**
     * Starts a new regrouping.
     */
    public final void beginEdit() {
        // Pair with endEdit or abortEdit; edits added in between are regrouped into one step.
        undoManager.startRegroup();
    }

    /**
     * Adds a new undoable edit to the undo manager.
     *
     * @param e A new undoable edit.
     */
    public final void addUndoableEdit(javax.swing.undo.UndoableEdit e) {
        undoManager.addEdit(e);
    }

    /**
     * Ends a new regrouping and notify the listeners
     * about the edit.
     */
    public final void endEdit() {
        undoManager.endRegroup();
    }

    /**
     * Ends a new regrouping without notifying any listener.
     */
    public final void abortEdit() {
        undoManager.abortRegroup();
    }

    /**
     * All four panes get the same list, and the overlay tracker gets it too when freeze panes
     * exist and the tracker has been created. Passing null clears every pane's target, which
     * setViewerMode and reset use.
     */
    @Override
    public void setShapeTrackerTarget(ShapeList shapes) {
        ((SelectionTarget) topLeftSheet.getShapeTracker()).setTarget(shapes);
        ((SelectionTarget) topRightSheet.getShapeTracker()).setTarget(shapes);
        ((SelectionTarget) bottomLeftSheet.getShapeTracker()).setTarget(shapes);
        ((SelectionTarget) bottomRightSheet.getShapeTracker()).setTarget(shapes);

        if (scrollState.hasFreezePanes() &&
                freezePaneTracker != null) {
            freezePaneTracker.setShapeTarget(shapes);
        }
    }

    /**
     * Fits the position of a shape to the visible region of the view.
     * When the shape is out of visible region, this will make the view scrolled horizontally
     * or vertically to fit the shape to the visible region.
     */
    public final void keepEditorInView() {
        // The visible rect is refreshed first because the checks below compare the shape text
        // editor's bounds against it.
        updateVisibleRect();
        CalcSheetView sv = scrollState;

        CalcShapeEditTextView evt = ((CalcEditorActivity) getContext()).shapeEditText;
        Rect bounds = new Rect(
                evt.getLeft(),
                evt.getTop(),
                evt.getRight(),
                evt.getBottom());

        // The bottom-right pane's scroll position (index 1) is the start point; only axes where
        // the editor overruns are changed.
        int x = sv.paneScrollX[1];
        int y = sv.paneScrollY[1];

        boolean needScroll = false;

        // Only overflow past the right or bottom edge scrolls. Example: width 800, editor from 700
        // to 900 (200 wide) gives dx = 300, so x grows by 400 and the editor ends up centered; an
        // editor wider than 800 gives a negative dx and its left edge is brought to the view's
        // left instead.
        if (bounds.right > visibleRect.width) {
            int dx = (visibleRect.width - bounds.width()) / 2;

            if (dx < 0) {
                x += bounds.left;
            } else {
                x += -dx + bounds.left;
            }

            needScroll = true;
        }

        // Same rule vertically: a height of 600 and an editor from 500 to 700 give dy = 200, so y
        // grows by 300.
        if (bounds.bottom > visibleRect.height) {
            int dy = (visibleRect.height - bounds.height()) / 2;

            if (dy < 0) {
                y += bounds.top;
            } else {
                y += -dy + bounds.top;
            }

            needScroll = true;
        }

        if (needScroll) {
            sv.smoothScrollTo(bottomRightSheet, x, y);
        }
    }

    /**
     * Inserts dropped pictures, HTML or text.
     */
    public final void handleDrop(DragEvent event) {
        // A drop without clip data or without items does nothing.
        CalcEditorActivity context = (CalcEditorActivity) getContext();
        ClipData data = event.getClipData();
        if (data == null || data.getItemCount() == 0) {
            return;
        }

        CharSequence label = data.getDescription().getLabel();
        // A clip whose description label equals CalcDocUtils.getClipLabel() is skipped entirely;
        // every other clip is handled item by item, and images are gathered so they go in with one
        // action at the end.
        if (label == null || !label.equals(CalcDocUtils.getClipLabel())) {
            ArrayList images = new ArrayList();

            for (int i = 0; i < data.getItemCount(); i++) {
                ClipData.Item item = data.getItemAt(i);
                if (item.getUri() != null) { // data from Gallery
                    Uri uri = item.getUri();
                    // The path is read from the _data column of the first row; a null cursor or
                    // empty result leaves filePath null, and the item is then skipped without a
                    // message.
                    Cursor c = context.getContentResolver().query(uri, null, null, null, null);
                    String filePath = null;
                    if (c != null) {
                        try {
                            if (c.moveToNext()) {
                                filePath = c.getString(c.getColumnIndex("_data"));
                            }
                        } finally {
                            c.close();
                        }
                    }
                    // check if the path of picture is valid or not
                    boolean validPath = false;
                    // Only paths ending in .png, .jpg, .jpeg or .gif, in any letter case, are
                    // accepted.
                    if (filePath != null && filePath.length() >= 2) {
                        String s = filePath.toUpperCase();
                        if (s.endsWith(".PNG") || s.endsWith(".JPG") || s.endsWith(".JPEG") || s.endsWith(".GIF")) {
                            validPath = true;
                        }
                    }

                    // insert image
                    if (validPath == true) {
                        InputStream stream = null;
                        try {
                            stream = context.getContentResolver().openInputStream(uri);

                            // RoBinary.create reads the stream using the document's temp
                            // directory; a null result is not collected.
                            RoBinary bi = RoBinary.create(stream, DocumentContext.getContext(context.getDocument()).getTempDirectory(), null);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;

                            if (bi != null) {
                                images.add(bi);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // An I/O failure on one image ends the whole drop, so images gathered
                            // from earlier items are not inserted either.
                            return;
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (item.getHtmlText() != null) { // data from HTML
                    // HTML is reduced to text with coerceToText and then goes into the selected
                    // cells exactly like plain text.
                    insertFormula(item.coerceToText(context).toString());
                } else if (item.getText() != null) {
                    String s = item.getText().toString();
                    insertFormula(s);
                } else {
                    Toast.makeText(
                            context, context.getResources().getString(R.string.msg_invalid_objects), Toast.LENGTH_SHORT).show();
                }
            }

            //set images if picture exists
            if (images.size() > 0) {
                // All collected images go in through the Gallery insert action in one call,
                // followed by notifyEdited.
                GalleryInsertAction action = (GalleryInsertAction) context.getAction(R.id.calc_act_insert_pic_gallery);
                action.insertImages(images);
                EditorUtils.notifyEdited(context);
            }
        }
    }

    /**
     * Insert formula to target cell in target sheet.
     */
    private void insertFormula(String source) {
        // Writes the text into the active sheet's current selection, bracketed by beginEdit and
        // endEdit with a GeneralCEdit built from a copy of that selection.
        CalcEditorActivity context = (CalcEditorActivity) getContext();
        CalcSheet targetSheet = (CalcSheet) super.getBook().getActiveSheet();
        SheetSelection selection = targetSheet.getSelection();

        beginEdit();

        String key = "SubScript";
        GeneralCEdit gce = new GeneralCEdit(context, key, targetSheet, targetSheet.getSelection().copy());
        gce.storeBefore();

        gce.storeBefore();


        try {
            targetSheet.setFormula(selection, source, false, false, false, null);
        } catch (FormulaException e) {
            e.printStackTrace();
            abortEdit();
        } catch (CircularRefException e) {
            e.printStackTrace();
            abortEdit();
        } catch (PivotException e) {
            e.printStackTrace();
            abortEdit();
        }

        gce.end();

        addUndoableEdit(gce);

        endEdit();

        // After the edit, edit permission is re-evaluated and two action controls refresh their
        // state.
        context.updateEditPermission(true);

        context.getActionController().getControl(8).update();
        context.getActionController().getControl(9).update();
    }

    public EditorBookView(Context context) {
        super(context);

        edgeSlop = ViewConfiguration.get(getContext()).getScaledEdgeSlop() << 1;

        // The editor shows the selection view from the start; the three constructors set up the
        // same state.
        selectionView.setVisibility(View.VISIBLE);

        formulaCellState = new FormulaCellState();
    }

    public EditorBookView(Context context, AttributeSet attrs) {
        super(context, attrs);

        edgeSlop = ViewConfiguration.get(getContext()).getScaledEdgeSlop() << 1;

        selectionView.setVisibility(View.VISIBLE);

        formulaCellState = new FormulaCellState();
    }

    public EditorBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        edgeSlop = ViewConfiguration.get(getContext()).getScaledEdgeSlop() << 1;

        selectionView.setVisibility(View.VISIBLE);

        formulaCellState = new FormulaCellState();
    }

    /**
     * Update copy areas.
     */
    private void updateCopyArea(CellRange range, CVSheet doc) {
        SelectionView sv = selectionView;

        if (sv instanceof EditorSelectionView) {
            EditorSelectionView ev = (EditorSelectionView) sv;
            ev.setCopyArea(range, doc);
        }
    }

    /**
     * Rotate the rectangle by 90 degrees around its center.
     */
    private static void rotateRectangleQuarter(Rectangle bounds) {
        // Example: x=0, y=0, 100 wide, 40 high has center (50, 20); after the 90-degree turn the
        // mapped box is x=30, y=-30, 40 wide, 100 high, and it is written back through setRect.
        RectF rectF = new RectF(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
        Matrix matrix = new Matrix();
        matrix.postRotate(90, rectF.centerX(), rectF.centerY());
        matrix.mapRect(rectF);

        bounds.setRect(rectF.left, rectF.top, rectF.width(), rectF.height());
    }

    /**
     * Sets a formula at the specific index.
     * @param sheetIndex The sheet index.
     * @param formula The formula to be set.
     * @param isBatch True if it is batch mode.
     * @param isReCalc True if it will recalculate.
     * @param isFormulaMode True if it is just formula.
     * @return A copy of the SheetSelection instance which is inserted.
     */
    public final SheetSelection setFormulaAt(
            int sheetIndex, String formula, boolean isBatch,
            boolean isReCalc, boolean isFormulaMode) throws FormulaException, CircularRefException {
        // Works on the stored selection of the sheet at sheetIndex, which need not be the active
        // sheet; a FormulaException or CircularRefException from setFormula leaves before any
        // autofit. Each autofit call sends an autofit event only when a size changed.
        CalcSheet sheet = (CalcSheet) book.getSheet(sheetIndex);
        SheetSelection selection = sheet.getSelection();

        sheet.setFormula(selection, formula, isFormulaMode, isBatch, isReCalc, null);
        autofitColumns(selection.getRanges());
        autofitRange(selection.getRanges(), isBatch);

        return selection.copy();
    }

    /**
     * Creates an editor SelectionView.
     */
    @Override
    public final SelectionView createSelectionView(Context context) {
        // Because this always builds an EditorSelectionView, the casts of selectionView in
        // handlePropertyChange hold.
        return new EditorSelectionView(this, context);
    }

    /**
     * Creates a SheetView.
     */
    @Override
    public final SheetView createSheetView(Context context, int sheetIndex) {
        // Each pane becomes an EditorSheetView, which setAutoFillMode relies on when it casts the
        // active pane.
        return new EditorSheetView(this, context, sheetIndex);
    }

    /**
     * Invoked when the selected sheet has been changed.
     * @param sheet The new sheet.
     */
    @Override
    public final void onSheetChanged(CVSheet sheet) {
        super.onSheetChanged(sheet);
        // a sheet that opens frozen gets the freeze-pane tracker that Freeze panes gives (setFreezePanes), once the editor's overlay
        // exists (CalcEditorActivity.initViewContainer shows it for the sheet the book opens on)
        if (sheet.isFrozen() && ((CalcEditorActivity) getContext()).ensureHandler() != null)
            showFreezePaneTracker();
        // The selection view is repainted last, after any tracker has been requested.
        selectionView.invalidate();
    }

    /**
     * Autofits the given range and fires an autofit event if anything changed.
     */
    public final void autofitColumns(CellRange... range) {
    	// Column autofit (flag true) over the given ranges; handlePropertyChange reacts to the
    	// autofit name by relayouting only when the active sheet is frozen.
    	AutofitHelper helper = new AutofitHelper(book, true);
    	helper.autofit(range);
    	
    	if (helper.changed) {
    		CVMutableEvent event = CVMutableEvent.obtain(this, "autofit", null, null);
    		notifyEvent(event);
    	}
    }
    
    /**
     * Fit all of the columns/rows in the given range to fit its contents.
     * 
     * @param range The target range.
     * @param isColumnAutofit Flag which indicates whether autofit will be
     * performed horizontally or vertically.
     */
    public final void autofitRange(CellRange[] range, boolean isColumnAutofit) {
        // Unlike autofitColumns, the direction comes from the caller and false is passed as
        // autofit's second argument.
        AutofitHelper helper = new AutofitHelper(book, isColumnAutofit);
        helper.autofit(range, false);
        
        if (helper.changed) {
    		CVMutableEvent event = CVMutableEvent.obtain(this, "autofit", null, null);
    		notifyEvent(event);
    	}
    }
    
    /**
     * Returns whether the view is in viewer mode.
     */
    @Override
    public final boolean isScrollable() {
        // Returns viewerMode: true in viewer mode, false while editing.
        return viewerMode ? true : false;
    }

    /**
     * Creates a column header view.
     * @param col The column to start a col header view.
     */
    @Override
    public final ColHeaderView createColHeaderView(Context context, int col) {
        return new EditorColHeaderView(this, context, col);
    }

    /**
     * Creates a sheet header view.
     */
    @Override
    public final SheetHeaderView createSheetHeaderView(Context context) {
        return new EditorSheetHeaderView(context, this);
    }

    /**
     * Creates a row header view.
     * @param row The row to start a row header view.
     */
    @Override
    public final RowHeaderView createRowHeaderView(Context context, int row) {
        return new EditorRowHeaderView(this, context, row);
    }

    /**
     * Refreshes selection.
     */
    @Override
    public final void refreshSelection() {
        // Re-applying the current viewer mode clears every pane's shape target and sends the
        // viewerMode event again; the chart property and multi-selection menu items are hidden
        // when an action bar exists.
        setViewerMode(viewerMode);

        ActionBarManager manager = ((CalcEditorActivity) getContext()).getActionbarManager();
        if (manager != null) {
                manager.setItemVisibility(R.id.act_chart_property_menu, View.GONE);
                manager.setItemVisibility(R.id.act_chart_property_menu_other, View.GONE);
			manager.setItemVisibility(R.id.calc_act_multi_selection_menu, View.GONE);
		}
    }

    /**
     * Returns the document.
     */
    public final CVBook getDocument() {
        return super.getBook();
    }

    /**
     * Returns the sheet document.
     */
    public final CVSheet getSheetDoc() {
        return super.getActiveSheet();
    }

    /**
     * Makes the selection the active sheet's and shows it.
     */
    public final void applySelection(SheetSelection selection) {
        // Sets the selection on the active sheet and repaints; no scrolling or undo record is
        // made.
        getSheetDoc().setSelection(selection);
        selectionView.invalidate();
    }

    public final RegroupUndoManager getUndoManager() {
        return undoManager;
    }

    @Override
    public void setFreezePanes(boolean freeze) {
        // The tracker is shown or hidden after the base class changes the freeze state, and
        // relayout runs last.
        super.setFreezePanes(freeze);

        if (freeze) {
            showFreezePaneTracker();
        } else {
            hideFreezePaneTracker();
        }

        relayout();
    }

	/**
	 * Show freeze pane tracker.
	 */
    public final void showFreezePaneTracker() {
        // Does nothing when a tracker already exists. The field is assigned inside the runnable,
        // so when the work is posted it stays null until the handler runs it.
        if (freezePaneTracker == null) {
            final CalcEditorActivity context = (CalcEditorActivity) getContext();

            Runnable runnable = new Runnable() {
                public final void run() {
                    FreezePaneTracker tracker = new FreezePaneTracker(getContext());
                    tracker.setupTracker();
                    freezePaneTracker = tracker;

                    CalcEditorActivity context = (CalcEditorActivity) tracker.getContext();
                    // The tracker fills the overlay container from ensureHandler, and
                    // viewAppendSheetOverlayer tells the activity that an overlay was added.
                    context.ensureHandler().addView(tracker, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

                    CVMutableEvent evt = CVMutableEvent.obtain(tracker, "viewAppendSheetOverlayer", null, Boolean.valueOf(true));
                    context.dispatchEvent(evt);

                    // The new tracker takes the active pane's current shape target, so shapes
                    // selected before freezing stay tracked.
                    ShapeList target = (ShapeList) getActiveSheetView().getShapeTracker().getTarget();
                    if (target != null) {
                        freezePaneTracker.setShapeTarget(target);
                    }
                }
            };

            // Runs at once on the UI thread, otherwise posts to the activity's handler, because
            // views may only be changed on the UI thread.
            if (context.isUiThread()) {
                runnable.run();
            } else {
                context.getHandler().post(runnable);
            }
        }
    }

    /**
     * Hide freeze pane tracker.
     */
    public final void hideFreezePaneTracker() {
        if (freezePaneTracker != null) {
            final CalcEditorActivity context = (CalcEditorActivity) getContext();

            Runnable runnable = new Runnable() {
                public final void run() {
                    // The event is built while the field still points at the tracker; the field is
                    // cleared only after the view is removed and the event dispatched.
                    CVMutableEvent evt = CVMutableEvent.obtain(freezePaneTracker,
                            "viewRemoveSheetOverlayer", null, Boolean.valueOf(false));
                    context.ensureHandler().removeView(freezePaneTracker);
                    context.dispatchEvent(evt);

                    freezePaneTracker = null;
                }
            };

            if (context.isUiThread()) {
                runnable.run();
            } else {
                context.getHandler().post(runnable);
            }
        }
    }

    public void setOnSizeChangeListener(OnSizeChangeListener l) {
        sizeChangeListener = l;
    }

    public void setViewerMode(boolean viewerMode) {
        // Clearing every pane's shape target drops the shape selection; handlePropertyChange's
        // viewerMode branch shows or hides the cell selection for this event name.
        this.viewerMode = viewerMode;

        // Clears the target of each pane.
        setShapeTrackerTarget(null);
		CVMutableEvent evt = CVMutableEvent.obtain(this, "viewerMode", null, Boolean.valueOf(viewerMode));
        notifyEvent(evt);
    }

    public final void clearSelectionRange() {
        // Removes highlighted reference ranges; a plain SelectionView has none to clear.
        if (selectionView != null && selectionView instanceof EditorSelectionView) {
            EditorSelectionView editorView = (EditorSelectionView) selectionView;
            editorView.setFormulaRanges((CellRangeList) null);
        }
    }

    public final boolean isFormulaEditing() {
        // True only when the activity's edit text is enabled, visible and non-empty and its first
        // character matches '=' per CharUtil.isSameChar. On true it also turns on formula
        // selection mode on the activity's getBookView2 view, so the check has a side effect.
        CalcEditorActivity context = (CalcEditorActivity) getContext();
        EditText editText = context.getEditText();
        boolean returnValue = false;

        // Is the cell being edited?
        if (editText != null && editText.isEnabled() && editText.getVisibility() == View.VISIBLE && editText.getText() != null) {
            // Is this formula mode ?
            String text = editText.getText().toString();
            if (text != null && text.length() > 0) {
                if (CharUtil.isSameChar(text.charAt(0), '=')) {
                    returnValue = true;
                    EditorBookView bookView = context.getBookView2();
                    bookView.setFormulaSelectionMode(true);
                }
            }
        }
        return returnValue;
    }

    @Override
    public final boolean isSelectingCells() {
        // The editor always reports that cells are being selected.
        return true;
    }

    public void setDefaultFormulaCellIndex(int index) {
        formulaCellState.cellIndex = index;
    }

    public final boolean isChartEditing() {
        return (currentEditingChartShape != null);
    }

    public void setAutoFillMode(boolean b) {
        autoFillMode = b;
        // Turning auto-fill off clears the active pane's pending fill range; either way
        // changeSelectionMode is sent with the new flag.
        if (!b) {
            ((EditorSheetView)getActiveSheetView()).autoFillRange = null;
        }
        CVMutableEvent evt = CVMutableEvent.obtain(this, "changeSelectionMode", null, Boolean.valueOf(b));
        notifyEvent(evt);
    }

    public void setCurrentEditingChartShape(CVHostControlShape shape) {
        // null clears the chart and leaves formula selection; a shape holding a ChartModel becomes
        // current and starts formula selection; any other shape leaves the field unchanged and
        // leaves formula selection.
        if (shape == null) {
            currentEditingChartShape = null;
        } else if (shape.getContent() != null && shape.getContent() instanceof ChartModel) {
            currentEditingChartShape = shape;
            setFormulaSelectionMode(true);
            return;
        }
        setFormulaSelectionMode(false);
    }

    /**
     * Applies the flag to the tracker view of all four panes, each cast to CalcEditorTrackerView.
     */
    public void setEnableDrawTracker(boolean b) {
        ((CalcEditorTrackerView)topLeftSheet.getTrackerView()).setEnableDrawTracker(b);
        ((CalcEditorTrackerView)topRightSheet.getTrackerView()).setEnableDrawTracker(b);
        ((CalcEditorTrackerView)bottomLeftSheet.getTrackerView()).setEnableDrawTracker(b);
        ((CalcEditorTrackerView)bottomRightSheet.getTrackerView()).setEnableDrawTracker(b);
    }

	/**
	 * Set formula selection mode.
	 */
	public void setFormulaSelectionMode(boolean formulaSelectionMode) {
		// Picking cells starts on the formula cell's sheet: kept for the references made on others.
		if (formulaSelectionMode && !this.formulaSelectionMode)
			formulaCellState.sheetIndex = getBook().getActiveSheetIndex();
		this.formulaSelectionMode = formulaSelectionMode;
		// Turning off clears the highlighted reference ranges but keeps
		// formulaCellState.sheetIndex, which exitFormulaEditing uses to go back.
		if (!formulaSelectionMode) {
			clearSelectionRange();
		}
	}

    /**
     * Remembers the active sheet index and, when the active sheet is hidden,
     * selects another sheet in its place.
     */
    @Override
    public final void restoreZoom() {
        // Example: with hidden sheet 2 active, savedSheetIndex becomes 2 and the sheet at its
        // visible index is selected, or the nearest visible one when toVisibleIndex gives a
        // negative index; the show-hidden-sheets preference decides which sheets count.
        savedSheetIndex = -1;
        if (activeSheet.isHidden()) {
            int sheetIndex = activeSheet.getSheetIndex();
            savedSheetIndex = sheetIndex;
            int mappedIndex = book.toVisibleIndex(sheetIndex, CalcPreferences.isShowHiddenSheets(getContext()));
            if (mappedIndex < 0) {
                mappedIndex = book.toNearestVisibleIndex(sheetIndex, CalcPreferences.isShowHiddenSheets(getContext()));
            }
            selectSheet(mappedIndex);
        }
    }

	@Override
    public boolean onDown(MotionEvent e) {
        if (pendingTouchAction) {
            ((CalcEditorActivity) getContext()).handlePendingTouch();
        }
        return super.onDown(e);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // While adShown is set and the scribble pad is in drawing mode, generic motion events are
        // consumed and the sheet does not react.
        if (((CalcEditorActivity) getContext()).adShown) {
            if (((CalcAttachableScribblePad) ((CalcEditorActivity) getContext())
                    .findViewById(R.id.calc_ui_scribblePad))
                    .isDrawingMode()) {
                return true;
            }
         }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        CalcEditorActivity activity = (CalcEditorActivity)this.getContext();
        // Scroll gestures are ignored until the document has loaded; isRestricted follows the same
        // flag.
        if (!activity.isLoaded()) {
            return false;
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLayout(boolean changed,  int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int  h, int  oldw, int  oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener hears the change after the base class; the scribble pad is told only while
        // adShown is set and the pad view is found.
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
        CalcEditorActivity activity = (CalcEditorActivity)this.getContext();
        if (activity.adShown) {
        CalcAttachableScribblePad adPad = ((CalcAttachableScribblePad) activity.findViewById(R.id.calc_ui_scribblePad));
        if (adPad != null) {
            adPad.onHostSizeChanged();
        }
        }
    }

    @Override
    public final boolean isRestricted() {
    	CalcEditorActivity activity = (CalcEditorActivity)this.getContext();
        return !activity.isLoaded();
    }

    @Override
    public final void updateVisibleRect() {
        int w = getHeight();
        int h = getWidth();

        int hw = rowHeader.getWidth();
        int hh = colHeader.getHeight();

        Rectangle vr = visibleRect;
        CalcEditorActivity act = (CalcEditorActivity) getContext();
        View inputLine = act.findViewById(R.id.label_main_layout);
        int hiddenHeight = 0;
        if (inputLine.getVisibility() == VISIBLE) {
            hiddenHeight = inputLine.getHeight();
        }

        vr.x = 0;
        vr.y = 0;
        vr.width = h - hw;
        vr.height = w - hh - hiddenHeight;
    }


    // The editor's other classes reach the book view under these names.

    /** Whether cells (not shapes) take the input. */
    public boolean active = true;

    public final CVBook getBookModel() {
        return getBook();
    }

    public final EditorBookView getDocumentView() {
        return this;
    }

    public final Object getEventSource() {
        return this;
    }

    public final SheetView getSheetView(int index) {
        return getSheet(index);
    }

    public final SheetView getSheetView() {
        return getActiveSheetView();
    }

    public final int getPaneIndex(SheetView sheetView) {
        return indexOfSheet(sheetView);
    }

    public final com.tf.thinkdroid.calc.view.tab.TabWidget getSheetTabs() {
        // The sheet tabs come from the activity's editor state, not from this view.
        return ((CalcEditorActivity) getContext()).getEditorState().getTabWidget();
    }

    public final int getHeaderWidth() {
        return getRowHeaderWidth();
    }

    public final int getScrollBarWidth() {
        return getVerticalScrollbarWidth();
    }

    public final int getRightMargin() {
        // The right margin equals the vertical scrollbar width, the same value as
        // getScrollBarWidth.
        return getVerticalScrollbarWidth();
    }

    public final View getCornerView() {
        return getSheetHeader();
    }

    /** Whether the cells, not a shape, have the selection. */
    public final boolean isCellMode() {
        ShapeList shapes = getSelectedShapes();
        // A null or empty selected-shape list means the cells have the selection.
        return shapes == null || shapes.isEmpty();
    }

    public final boolean isEditingChart() {
        return isChartEditing();
    }

    public final Rectangle toRectangle(CellAnchoredBounds bounds) {
        return toRect(bounds);
    }

    public final CellAnchoredBounds toBounds(Rectangle rect) {
        // toBounds and toShapeBounds both call toRange, so they give the same result.
        return toRange(rect);
    }

    public final CellAnchoredBounds toShapeBounds(Rectangle rect) {
        return toRange(rect);
    }

    public final void refresh(boolean all) {
        // refresh(false) only repaints; refresh(true) rebuilds the panes first.
        if (all)
            refreshPanes();
        invalidateView();
    }

    public final void refreshView() {
        refresh(true);
    }

    /** The pane that shows the shapes being touched: the active one. */
    public final SheetView getShapeLayer() {
        return getActiveSheetView();
    }

    public final void invalidateView() {
        // Repaints this view and each direct child.
        invalidate();
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).invalidate();
    }

    /** Leaves picking cells for a formula; the formula's cell is shown again unless kept. */
    public final void exitFormulaEditing(boolean keep) {
        // The mode is turned off first, which keeps formulaCellState.sheetIndex. The sheet is
        // switched back only when keep is false, that index is 0 or more and it differs from the
        // active sheet.
        setFormulaSelectionMode(false);
        if (!keep && formulaCellState != null && formulaCellState.sheetIndex >= 0
                && formulaCellState.sheetIndex != getBook().getActiveSheetIndex())
            selectSheet(formulaCellState.sheetIndex);
    }

    public final void beginBatchEdit() {
        // beginBatchEdit, addUndoEdit and endBatchEdit make the same regroup calls as beginEdit,
        // addUndoableEdit and endEdit.
        undoManager.startRegroup();
    }

    public final void addUndoEdit(javax.swing.undo.UndoableEdit edit) {
        undoManager.addEdit(edit);
    }

    public final void endBatchEdit() {
        undoManager.endRegroup();
    }

    // The presenter tracks the selected shapes through these.

    public final void updateShapes(ShapeList shapes) {
        setShapeTrackerTarget(shapes);
    }

    public final void reset() {
        // Passing null clears the shape target of all four panes.
        setShapeTrackerTarget(null);
    }

    public final void refresh() {
        invalidateView();
    }

    /** Brings the cell into view (a cell in view stays where it is); the active cell is scrolled to at once. */
    public final void showCell(int row, int col, boolean activeCell) {
        // scrollIntoView gets the inverse of activeCell: false for the active cell, true for any
        // other cell.
        scrollIntoView(row, col, !activeCell);
    }
}
