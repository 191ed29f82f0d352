/*
 * Handles touches on a slide's selected shapes in the show editor and draws feedback over them, on
 * top of the generic shape tracker it extends. Gesture callbacks such as onDown, onScroll and onUp
 * choose a tracking mode from the handle under the finger. They snap the drag offset to slide,
 * corner and shape guides, and draw those guides and a measurement label. When the single selected
 * shape is a table, gestures first go to a shared TableSelectionController, which owns cell
 * selection, divider handles and the selection handle; releasing a moved divider posts an undoable
 * cell-size edit. Taps open a context menu chosen by what is selected, double taps start text
 * editing, and a long press starts a platform drag of the shapes; drops on the view are pasted.
 */
package com.fendavio.office.dislikeshow.tracker;

import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.ShowEditorPresenter;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.fendavio.office.dislikeshow.action.ShapeTextUtils;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.graphics.TableLayout2;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.TableBoundsCalculator;
import com.fendavio.office.dislikeshow.table.TableHandle;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.undo.edit.ShowTableCellSizeEdit;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.fendavio.office.dislikeshow.widget.SlideShapeTracker;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.fendavio.office.dislikeshow.widget.TouchListener;
import com.fendavio.office.dislikeshow.widget.snap.CenterSnapHelper;
import com.fendavio.office.dislikeshow.widget.snap.CornerSnapHelper;
import com.fendavio.office.dislikeshow.widget.snap.ShapeSnapHelper;
import com.fendavio.office.dislikeshow.widget.snap.SnapHelper;
import com.fendavio.office.dislikeshow.widget.snap.SnapPoint;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.drawing.util.ShapeTransformUtil;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.DragShadowBuilder;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.common.widget.track.TrackerHost;
import com.tf.thinkdroid.common.widget.track.TrackerItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The inherited mode field decides the behavior. 0 is idle. 1 moves the shape as a whole, and its
 * label shows position. 2 to 5 drag the top-left, top-right, bottom-left and bottom-right corners
 * of the unrotated bounds. 6 is the mode whose label shows rotation. 8 is set when a different
 * shape is touched during a gesture. 100 is set when the table controller takes the touch.
 */
public final class ShowTracker extends ShapeTracker implements TouchListener {
    /**
     * The action of the previous drag event the listener saw. An ACTION_DRAG_ENTERED that comes
     * right after an ACTION_DRAG_EXITED uses it to mark the drag as external, so the drop that
     * follows is not pasted.
     */
    int lastDragAction;
    /**
     * Set to 2 just before a shape menu opens and passed to the menu controller with the menu
     * type.
     */
    private int popupType;
    /**
     * The finger position for the measurement label, in view pixels. -1 in either coordinate means
     * no label is drawn. onScroll and onLongPress set it, and onDown, onUp and onPointerDown clear
     * it.
     */
    private float touchX = -1.0F;
    private float touchY = -1.0F;
    /**
     * Snap helpers built in onDown for modes 1 to 5 from the current slide's shapes, with groups
     * flattened. updateDragDelta reads them on each move, and onUp clears them.
     */
    private ArrayList<SnapHelper> snapTargets = new ArrayList<>();
    /**
     * Guides matched by the latest updateDragDelta call. Position and range are fractions of the
     * paper size, so draw can scale them with the current zoom.
     */
    private ArrayList<SnapPoint> snapGuides = new ArrayList<>();
    /**
     * One paint shared by the guide lines and every layer of the label. Each user resets it first,
     * because the label sets a blur mask filter and fill style that would otherwise carry over to
     * the next use.
     */
    private Paint guidePaint = new Paint();
    /**
     * Set by a long press while a mode is active. While it is set, draw shows no measurement label
     * even though touchX and touchY are filled in. onDown, onUp and onPointerDown clear it.
     */
    private boolean longPressActive = false;
    /**
     * A handler bound to the main looper, so the shape drag started from its callback always runs
     * on the UI thread.
     */
    private Handler mainHandler = null;
    /**
     * When set, the next confirmed single tap is swallowed and the flag cleared, so that tap opens
     * no menu.
     */
    private boolean suppressTap = false;
    /**
     * The slide being tracked. Its zoom converts between view pixels and unzoomed device units in
     * nearly every method.
     */
    SlideView slideView;
    /**
     * A single controller held in a static field of TableSelectionController. Every ShowTracker
     * built afterwards reuses it, keeping the context and host it was first created with, along
     * with its selected cells and layout.
     */
    private TableSelectionController tableTracker;
    /** The view of the table cell's text that a double tap began to edit, and the table as laid out then, as the slide's picture shows it while that edit lasts. */
    private SelectableRootView editedCellView;
    private TableLayout2 editedTableLayout;
    /** The table's bounds when that edit began: once moved or sized, the table is drawn as laid out anew. */
    private ShapeBounds editedTableBounds;
    /** Tracks the shape with the bounds and rotation given; rotatable shows its rotation handle. */
    private void addTrackerItem(IShape shape, RectF bounds, float rotation, boolean rotatable) {
        this.trackerItems.add(new TrackerItem(shape, bounds, rotation, rotatable ? TrackerItem.FLAG_ROTATABLE : 0));
    }

    /**
     * Set when a double tap ends multi-selection, so other code can tell that the selection was
     * just finished.
     */
    boolean multiSelectFinished;
    /** The selected shape under the finger when several are selected; -1 for none. */
    int selectedIndex = -1;

    /**
     * Besides storing the slide view, the constructor reuses or creates the shared table
     * controller, creates the main-thread handler and installs the drag listener that pastes
     * dropped clip data.
     */
    public ShowTracker(Context _context, TrackerHost _host, int _flags, SlideView _slideView) {
        super(_context, _host, _flags);
        this.slideView = _slideView;
        TableSelectionController tableTracker2;
        if (TableSelectionController.instance == null) {
            tableTracker2 = new TableSelectionController(_context, _host);
            TableSelectionController.instance = tableTracker2;
        } else {
            tableTracker2 = TableSelectionController.instance;
        }
        this.tableTracker = tableTracker2;
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(Looper.getMainLooper(), new TrackerCallback());
        }
        // The listener acts only while the state manager reports mode zero. It returns true for
        // every event, so the view keeps receiving the rest of each drag.
        this.slideView.setOnDragListener(new View.OnDragListener() {
            @Override
            public final boolean onDrag(View view, DragEvent event) {
                ShowEditorActivity activity = (ShowEditorActivity) ShowTracker.this.context;
                if (activity.getStateManager().isModeZero()) {
                    int action = event.getAction();
                    switch (action) {
                        // ACTION_DROP. Unless the drag is flagged external, the dropped clip data
                        // and its description are handed to the paste action as extras. A drop
                        // without clip data does nothing.
                        case 3:
                            if (!activity.isExternalAction) {
                                ClipData clipData = event.getClipData();
                                if (clipData != null) {
                                    ActionExtras actionExtras = new ActionExtras();
                                    actionExtras.put("thinkdroid.action.paste.clipdata", clipData);
                                    actionExtras.put("thinkdroid.action.paste.clipdescription", event.getClipDescription());
                                    ((ShowEditorActivity) ShowTracker.this.context).getAction(R.id.show_action_paste).action(actionExtras);
                                }
                                break;
                            }
                            // A drop of a drag started here only ends the drag
                        case 6:
                            // On ACTION_DRAG_EXITED, or on a drop that was not pasted, the
                            // external flag is cleared so it does not affect the next drag.
                            activity.isExternalAction = false;
                            break;
                        // ACTION_DRAG_ENTERED right after an exit marks the drag as external.
                        // startShapeDrag sets the same flag, so a drag that began here and left
                        // and re-entered the view still drops without pasting.
                        case 5:
                            if (ShowTracker.this.lastDragAction == 6) {
                                activity.isExternalAction = true;
                            }
                            break;
                        default:
                            break;
                    }
                    // Recorded only in mode zero, so events seen in other modes do not count
                    // toward the exit-then-enter check.
                    ShowTracker.this.lastDragAction = action;
                }
                return true;
            }
        });
    }

    @Override
    public final void applyTarget(ShapeList _sendrgn) {
        ShowEditorActivity showvw = (ShowEditorActivity) this.context;
        if (!showvw.getStateManager().isModeOne()) {
            if (showvw.getStateManager().isInputEnabled() && _sendrgn == null) {
                FinderView finderView = showvw.getFinderView();
                if (finderView != null) {
                    if (finderView.isReplaceVisible()) {
                        finderView.replaceButton.setEnabled(false);
                    }
                    finderView.setTextFinded(false);
                }
            }
            ShowDocLoader docLdr = showvw.getController().getDocumentHolder().owner;
            int currentIndex = showvw.getController().currentIndex;
            // The superclass builds tracker items from the slide's shapes, so the target is
            // applied only once the current slide has finished loading.
            if (docLdr != null && docLdr.isSlideLoaded(currentIndex)) {
                super.applyTarget(_sendrgn);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Drawing order matters: guide lines go under the superclass's handles, table overlays go
        // over them, and the measurement label is drawn last so nothing covers it.
        float density = ((ShowEditorActivity) this.context).getResources().getDisplayMetrics().density;
        // Snap guide lines while moving or resizing
        if (ShowPreferences.isShowSnapGuides(this.context)) {
            // Guides are drawn only in modes 1 to 5, the only modes in which updateDragDelta fills
            // snapGuides.
            switch (this.mode) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5: {
                    this.guidePaint.reset();
                    this.guidePaint.setColor(-8947849);
                    this.guidePaint.setStrokeWidth(density * 1.0F);
                    // Multiplying the paper size by scale gives the slide's size in view pixels.
                    // For example, if the scaled paper width is 1000 and height is 800, a
                    // horizontal guide at position 0.25 spanning 0.1 to 0.6 is drawn at y = 200
                    // from x = 100 to x = 600.
                    float scale = ShowUtils.toDeviceUnits(1.0F) * this.slideView.zoom;
                    Dimension dimension = ((ShowEditorActivity) this.context).getController().getDocumentHolder().owner.document.getPageSetup()._paperSize;
                    for (SnapPoint guide : this.snapGuides) {
                        double position = guide.position;
                        int startX;
                        int startY;
                        int endY;
                        int endX;
                        // Orientation 0 is a horizontal line: position is a fraction of the paper
                        // height and the range is along the width. Any other orientation draws a
                        // vertical line the other way round.
                        if (guide.orientation == 0) {
                            startX = (int) (dimension.width * scale * guide.rangeStart);
                            endX = (int) (dimension.width * scale * guide.rangeEnd);
                            startY = (int) (position * (dimension.height * scale));
                            endY = startY;
                        } else {
                            startY = (int) (dimension.height * scale * guide.rangeStart);
                            endY = (int) (dimension.height * scale * guide.rangeEnd);
                            endX = (int) (position * (dimension.width * scale));
                            startX = endX;
                        }
                        canvas.drawLine(startX, startY, endX, endY, this.guidePaint);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        super.draw(canvas);
        IShape shape = getSelectedShape();
        // The table overlays below need the controller's layout. Without one, tableRect stays null
        // and no grid, selection frame or handle is drawn.
        if (shape instanceof ShowTableShape) {
            TableSelectionController tableTracker = this.tableTracker;
            float zoom = this.slideView.zoom;
            if (shape != null) {
                ShapeBounds bounds = ((ShowTableShape) shape).getBounds();
                if (bounds instanceof RectBounds) {
                    RectangularBounds rectBounds = (RectangularBounds) bounds;
                    Rectangle tableRect;
                    // The rectangle's origin is the shape's position converted to device units,
                    // and its size comes from the controller's layout bounds. The row and column
                    // handles are positioned against it.
                    if (tableTracker.layout != null) {
                        RectangularBounds layoutBounds = tableTracker.layout.bounds;
                        int left = Math.round(ShowUtils.toDeviceUnits(rectBounds.getX()));
                        int top = Math.round(ShowUtils.toDeviceUnits(rectBounds.getY()));
                        int width = Math.round(layoutBounds.getWidth());
                        int height = Math.round(layoutBounds.getHeight());
                        tableRect = new Rectangle(left, top, width, height);
                    } else {
                        tableRect = null;
                    }
                    if (tableRect != null) {
                        // The helper grid and the style's border colors are taken from the first
                        // shape of the activity's drawing source, which is used only when it is
                        // itself a table.
                        ShapeList drawingSource = ((ShowActivity) tableTracker.trackView.slideView.getContext()).getDrawingSource();
                        IShape firstShape = null;
                        if (drawingSource.getShapeCount() > 0) {
                            firstShape = drawingSource.getShape(0);
                        }
                        if (firstShape instanceof ShowTableShape) {
                            ShowTableShape tableShape = (ShowTableShape) firstShape;
                            ShowActivity activity = (ShowActivity) tableTracker.trackView.slideView.getContext();
                            ShapeList source = activity.getDrawingSource();
                            IShape styledShape = null;
                            if (source.getShapeCount() > 0) {
                                styledShape = source.getShape(0);
                            }
                            Color verticalColor;
                            Color horizontalColor;
                            if (styledShape instanceof ShowTableShape) {
                                ShowTableShape styledTable = (ShowTableShape) styledShape;
                                TableStyleContext styleContext = activity.getController().getDocumentHolder().owner.document.getStyleManager()
                                        .getTableStyle(styledTable).getTableStyleContext(TableStyleElement.Whole_Table);
                                horizontalColor = TableSelectionController.getBorderColor(styledTable, styleContext,
                                        TableStyleContext.TableStyleBorderType.InsideHorizontalBorder);
                                verticalColor = TableSelectionController.getBorderColor(styledTable, styleContext,
                                        TableStyleContext.TableStyleBorderType.InsideVerticalBorder);
                            } else {
                                verticalColor = null;
                                horizontalColor = null;
                            }
                            // Helper grid lines only when the table style has no inside borders
                            if (horizontalColor == null && verticalColor == null) {
                                tableTracker.borderPaint.setStyle(Paint.Style.STROKE);
                                tableTracker.borderPaint.setColor(tableTracker.gridColor);
                                tableTracker.borderPaint.setStrokeWidth(1.0F);
                                canvas.save();
                                TableElementList rowList = tableShape.getTableRowList();
                                // The helper grid is drawn cell by cell at zoom. A cell's left
                                // edge is skipped when it is horizontally merged, and its top edge
                                // when it is vertically merged. Its right edge is drawn only when
                                // it spans one column and is not horizontally merged, and its
                                // bottom edge only when it spans one row and is not vertically
                                // merged. Edges shared by neighbouring cells may be drawn twice.
                                for (int row = 0; row < rowList.size(); row++) {
                                    TableElementList cellList = ((TableRow) rowList.get(row)).getTableCellList();
                                    for (int col = 0; col < cellList.size(); col++) {
                                        TableCell cell = (TableCell) cellList.get(col);
                                        Integer rowSpan = cell.getRowSpan();
                                        Integer gridSpan = cell.getGridSpan();
                                        Boolean verticalMerge = cell.isVerticalMerge();
                                        Boolean horizontalMerge = cell.isHorizontalMerge();
                                        Rectangle2D cellBounds = tableTracker.layout.getCellBounds(tableShape, row, col);
                                        float left = (float) cellBounds.getX() * zoom;
                                        float top = (float) cellBounds.getY() * zoom;
                                        float right = (float) cellBounds.getMaxX() * zoom;
                                        float bottom = (float) cellBounds.getMaxY() * zoom;
                                        if (!horizontalMerge) {
                                            canvas.drawLine(left, top, left, bottom, tableTracker.borderPaint);
                                        }
                                        if (!verticalMerge) {
                                            canvas.drawLine(left, top, right, top, tableTracker.borderPaint);
                                        }
                                        if (gridSpan.intValue() <= 1 && !horizontalMerge) {
                                            canvas.drawLine(right, top, right, bottom, tableTracker.borderPaint);
                                        }
                                        if (rowSpan.intValue() <= 1 && !verticalMerge) {
                                            canvas.drawLine(left, bottom, right, bottom, tableTracker.borderPaint);
                                        }
                                    }
                                }
                                canvas.restore();
                            }
                        }
                        // The selected cells get a stroked frame around their union, and a
                        // rectangle inset by the stroke width is passed to drawSelectionRect. For
                        // example, with union (10, 20, 100 × 50) at zoom 2 and stroke 2, the outer
                        // rect is (20, 40)–(220, 140) and the inner rect is (22, 42)–(218, 138).
                        // The row and column divider handles are drawn on top.
                        if (tableTracker.selectedCells.size() != 0) {
                            Rectangle2D selBounds = ShowTableUtils.unionCellBounds(tableTracker.selectedCells);
                            if (selBounds != null) {
                                float strokeWidth = DensityUtils.pxToDp(2.0F);
                                tableTracker.fillPaint.setColor(-12468772);
                                tableTracker.fillPaint.setStyle(Paint.Style.STROKE);
                                tableTracker.fillPaint.setStrokeWidth(strokeWidth);
                                float left = Math.round(selBounds.getX() * zoom);
                                float top = Math.round(selBounds.getY() * zoom);
                                float width = Math.round(selBounds.getWidth() * zoom);
                                float height = Math.round(selBounds.getHeight() * zoom);
                                Rect outer = new Rect((int) left, (int) top, (int) (left + width), (int) (top + height));
                                Rect inner = new Rect((int) (left + strokeWidth), (int) (top + strokeWidth),
                                        (int) (left + width - strokeWidth), (int) (height + top - strokeWidth));
                                canvas.save();
                                canvas.drawRect(outer, tableTracker.fillPaint);
                                tableTracker.drawSelectionRect(canvas, inner);
                                tableTracker.rowHandle.draw(canvas, tableRect, zoom);
                                tableTracker.colHandle.draw(canvas, tableRect, zoom);
                                canvas.restore();
                            }
                        }
                        // The selection handle bitmap is centered on the bottom-right corner of
                        // the zoomed selection. While it is held (isHandleHit), the bitmap is
                        // hidden and drawSelection previews the selection at the finger point that
                        // onScroll stores in downX and downY.
                        TableHandle handle = tableTracker.handle;
                        if (handle.owner.selectedCells.size() != 0) {
                            Rectangle2D selBounds = ShowTableUtils.unionCellBounds(handle.owner.selectedCells);
                            if (selBounds != null) {
                                double x = selBounds.getX();
                                double width = selBounds.getWidth();
                                double y = selBounds.getY();
                                double height = selBounds.getHeight();
                                float left = Math.round(x * zoom);
                                float scaledWidth = Math.round(zoom * width);
                                float top = Math.round(zoom * y);
                                float scaledHeight = Math.round(zoom * height);
                                canvas.save();
                                if (handle.downX != -1.0F && handle.downY != -1.0F) {
                                    TableSelectionController.drawSelection(handle.owner, handle.downX, handle.downY, zoom, canvas);
                                }
                                if (!handle.owner.isHandleHit) {
                                    canvas.drawBitmap(handle.handleBitmap, left + scaledWidth - handle.halfWidth,
                                            top + scaledHeight - handle.halfHeight, handle.paint);
                                }
                                canvas.restore();
                            }
                        }
                    }
                }
            }
        }
        // Position, size or rotation label while dragging
        if (this.touchX != -1.0F && this.touchY != -1.0F) {
            Resources resources = this.context.getResources();
            String label;
            // No label is shown after a long press or when the shape-info preference is off. label
            // stays null in every other case this switch does not handle.
            if (!this.longPressActive && ShowPreferences.isShowShapeInfo(this.context)) {
                int index = 0;
                // With several shapes selected, the label measures the one under the finger, which
                // selectedIndex identifies. Otherwise it measures the first tracker item.
                if (getSelection().getShapeCount() > 1 && this.selectedIndex != -1) {
                    index = this.selectedIndex;
                    shape = getSelection().getShape(this.selectedIndex);
                }
                NumberFormat format = NumberFormat.getInstance();
                format.setMinimumFractionDigits(2);
                format.setMaximumFractionDigits(2);
                if (this.trackerItems != null && this.trackerItems.size() > 0) {
                    switch (this.mode) {
                        case 1: {
                            // The item's bounds are in view pixels. Dividing by zoom and
                            // converting to base units gives twips, which CSS2UnitValue turns into
                            // centimeters. For example, a left edge worth 1440 twips is one inch,
                            // shown as "2.54cm" with two fraction digits.
                            RectF itemBounds = this.trackerItems.get(index).bounds;
                            float horizontal = CSS2UnitValue.toCentimeters(String.valueOf(ShowUtils.toBaseUnits(itemBounds.left / this.slideView.zoom)),
                                    CSS2UnitValue.Unit.twip);
                            float vertical = CSS2UnitValue.toCentimeters(String.valueOf(ShowUtils.toBaseUnits(itemBounds.top / this.slideView.zoom)),
                                    CSS2UnitValue.Unit.twip);
                            label = resources.getString(R.string.label_shape_horizontal) + ": " + format.format(horizontal)
                                    + "cm, " + resources.getString(R.string.label_shape_vertical) + ": "
                                    + format.format(vertical) + "cm";
                            break;
                        }
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            // Line shapes get no size label while being resized, and none while
                            // rotating either.
                            if (shape != null && !ShapeTypeUtil.isLineType(shape.getShapeType())) {
                                RectF itemBounds = this.trackerItems.get(index).bounds;
                                float width = CSS2UnitValue.toCentimeters(String.valueOf(ShowUtils.toBaseUnits(itemBounds.width() / this.slideView.zoom)),
                                        CSS2UnitValue.Unit.twip);
                                float height = CSS2UnitValue.toCentimeters(String.valueOf(ShowUtils.toBaseUnits(itemBounds.height() / this.slideView.zoom)),
                                        CSS2UnitValue.Unit.twip);
                                label = resources.getString(R.string.label_shape_width) + ": " + format.format(width)
                                        + "cm, " + resources.getString(R.string.label_shape_height) + ": "
                                        + format.format(height) + "cm";
                                break;
                            }
                            label = null;
                            break;
                        case 6:
                            if (shape != null && !ShapeTypeUtil.isLineType(shape.getShapeType())) {
                                // The rotation is shown with one decimal and a degree sign, for
                                // example 45.0°. The decimal separator follows the default locale
                                // of NumberFormat.
                                float rotation = this.trackerItems.get(index).rotation;
                                format.setMinimumFractionDigits(1);
                                format.setMaximumFractionDigits(1);
                                label = format.format(rotation) + "\u00b0";
                                break;
                            }
                            label = null;
                            break;
                        default:
                            label = null;
                            break;
                    }
                } else {
                    label = null;
                }
            } else {
                label = null;
            }
            if (label != null) {
                drawLabel(canvas, label);
            }
        }
    }

    /**
     * Draws the label as a rounded-free box near the finger, wrapping it onto several lines when
     * it would run past the available width. It then draws a blurred shadow, a fill, a border and
     * the text lines, each layer set up on the shared guidePaint.
     */
    private void drawLabel(Canvas canvas, String text) {
        Resources resources = this.context.getResources();
        float density = resources.getDisplayMetrics().density;
        // The text size is in scaled pixels (unit 2 of TypedValue), so it follows the user's font
        // scale: 15sp on API level 11 or later, 13sp before.
        float textSize = Build.VERSION.SDK_INT >= 11 ? TypedValue.applyDimension(2, 15 / 1.0f, resources.getDisplayMetrics()) : TypedValue.applyDimension(2, 13 / 1.0f, resources.getDisplayMetrics());
        this.guidePaint.reset();
        this.guidePaint.setTextSize(textSize);
        this.guidePaint.setAntiAlias(true);

        float touchPadding = 6.0F * density;
        // The box is centered on the finger and clamped at the left edge. For example, with touchX
        // 100 and width 80, x is 60; with touchX 20, x is max(0, −20) = 0.
        float width = this.guidePaint.measureText(text) + (touchPadding * 2);
        float height = 20.0F * density;
        float x = Math.max(0.0f, this.touchX - (width / 2));

        float slideWidth = this.slideView.getWidth();
        float toolBarOffset = 50.0f;
        boolean landInPortrait = false;

        // In portrait (orientation 1), the available width is capped at the second value from
        // getScreenSize, otherwise at the first. When capped, the box is later centered in the
        // view. Only in landscape without a cap are 50 px kept free on the right.
        float[] screenSize = DisplayUtils2.getScreenSize((ShowEditorActivity) this.context);
        if (resources.getConfiguration().orientation == 1) {
            if (slideWidth > screenSize[1]) {
                slideWidth = screenSize[1];
                landInPortrait = true;
            }
        } else if (slideWidth > screenSize[0]) {
            slideWidth = screenSize[0];
            landInPortrait = true;
        } else {
            slideWidth -= toolBarOffset;
        }

        ArrayList<String> lables = new ArrayList<>();

        // Wrap the label into lines that fit the available width
        if (x + width > slideWidth) {
            String[] messages = text.split(" ");
            float widthSum = touchPadding * 2f;
            int count = messages.length;
            // A text with no spaces is cut into fixed-length chunks. Starting at a third of its
            // length, the prefix grows until it measures wider than the available width less one
            // padding, then steps back two characters. For example, with 30 characters and the
            // first overflow at 18, the chunks are 16 and 14 characters. If no prefix overflows,
            // line ends at 0 and the text stays whole.
            if (count == 1) {
                int line = text.length() / 3;
                while (true) {
                    if (line >= text.length()) {
                        line = 0;
                        break;
                    }
                    String part = text.substring(0, line);
                    if (this.guidePaint.measureText(part) > slideWidth - touchPadding) {
                        line -= 2;
                        String completed = text.substring(0, line);
                        this.guidePaint.measureText(completed);
                        break;
                    }
                    line++;
                }
                if (line == 0) {
                    lables.add(text);
                } else {
                    for (int start = 0; start < text.length(); start += line) {
                        lables.add(text.substring(start, start + line > text.length() ? text.length() : start + line));
                    }
                }
            } else {
                // Words are measured without spaces. When the running width passes the available
                // width, the words before the previous one are emitted as a line, and the previous
                // word starts the next line. For example, with words A B C D overflowing at C, "A"
                // is emitted and the next line starts at B. The last word flushes everything left.
                int start = 0;
                for (int line = 0; line < count; line++) {
                    widthSum += this.guidePaint.measureText(messages[line]);
                    if (widthSum > slideWidth) {
                        StringBuilder completed = new StringBuilder();
                        for (; start < line - 1; start++) {
                            completed.append(messages[start]);
                            completed.append(" ");
                        }
                        if (completed.length() != 0) {
                            completed.deleteCharAt(completed.length() - 1);
                            lables.add(completed.toString());
                            start = line - 1;
                            widthSum = this.guidePaint.measureText(messages[line]) + touchPadding * 2;
                        }
                    }
                    if (line == count - 1) {
                        StringBuilder completed = new StringBuilder();
                        for (; start <= line; start++) {
                            completed.append(messages[start]);
                            completed.append(" ");
                        }
                        if (completed.length() != 0) {
                            completed.deleteCharAt(completed.length() - 1);
                            lables.add(completed.toString());
                        }
                    }
                }
            }
            // After wrapping, the box takes the width of its widest line plus padding. It is
            // re-centered on the finger and pulled left, with half a padding of margin, when it
            // would still overflow.
            width = 0.0f;
            int i = 0;
            while (i < lables.size()) {
                float labelWidth = this.guidePaint.measureText(lables.get(i)) + touchPadding * 2;
                if (labelWidth > width) {
                    width = labelWidth;
                }
                i++;
            }
            float left = Math.max(0.0f, this.touchX - (width / 2));
            if (left + width > slideWidth) {
                x = (slideWidth - width) - (touchPadding / 2);
            } else {
                x = left + touchPadding / 2;
            }
        } else {
            lables.add(text);
        }
        // When the available width was capped, the box starts at the left of that width centered
        // in the view, ignoring the finger's x.
        if (landInPortrait) {
            x = (this.slideView.getWidth() / 2.0F) - (slideWidth / 2) + (touchPadding / 2);
        }
        // The box sits 80 px above the finger, raised by the height of all its lines and kept
        // within the top and bottom of the view. For example, with touchY 300, density 2 and two
        // lines of 40 px each, y is 300 − 80 − 80 = 140.
        float y = Math.max(0.0f, (this.touchY + -80.0f) - (lables.size() * height));
        int statusBarHeight = this.slideView.getHeight();

        if (y + height > statusBarHeight) {
            y = statusBarHeight - height;
        }
        float boxHeight = height * lables.size();

        this.guidePaint.reset();
        this.guidePaint.setColor(637534208);
        this.guidePaint.setStyle(Paint.Style.FILL);
        this.guidePaint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL));

        // The shadow is the same rectangle shifted 2dp right and down and blurred. It is drawn
        // first so the fill covers all of it except the offset rim.
        float dx = 2f * density;
        canvas.drawRect(x + dx, y + dx, (x + width) + dx, (y + boxHeight) + dx, this.guidePaint);
        this.guidePaint.reset();
        this.guidePaint.setColor(-856092);
        this.guidePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + boxHeight, this.guidePaint);
        this.guidePaint.reset();
        this.guidePaint.setColor(-5001829);
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.guidePaint.setStrokeWidth(1.0f * density);
        canvas.drawRect(x, y, x + width, y + boxHeight, this.guidePaint);
        this.guidePaint.reset();
        this.guidePaint.setColor(-16777216);
        this.guidePaint.setTextSize(textSize);
        this.guidePaint.setAntiAlias(true);

        for (int line = 0; line < lables.size(); line++) {
            // Each line's baseline is set so the text's vertical middle sits at the middle of its
            // row. Ascent is negative, so subtracting the average of ascent and descent moves the
            // baseline down by about half the glyph height.
            canvas.drawText(lables.get(line), touchPadding + x, (y + (height / 2)) - ((this.guidePaint.ascent() + this.guidePaint.descent()) / 2), this.guidePaint);
            y += height;
        }
    }

    @Override
    public final boolean onScroll(MotionEvent downMotionEvent, MotionEvent currentMotionEvent, float distanceX, float distanceY) {
        boolean handled = false;
        boolean result = true;
        if (this.mode != 0) {
            this.touchX = currentMotionEvent.getX();
            this.touchY = currentMotionEvent.getY();
            if (getSelectedShape() instanceof ShowTableShape) {
                TableSelectionController tableTracker = this.tableTracker;
                if (tableTracker.getFirstSelectedCell() != null) {
                    boolean isHandled;
                    TableHandle tableHandle = tableTracker.handle;
                    // While the selection handle is held, only the finger point is stored. draw
                    // uses it to preview the new selection, and onUp applies it.
                    if (tableHandle.owner.isHandleHit) {
                        tableHandle.downX = currentMotionEvent.getX();
                        tableHandle.downY = currentMotionEvent.getY();
                        isHandled = true;
                    } else {
                        isHandled = false;
                    }
                    if (!isHandled) {
                        boolean dragged = false;
                        // A divider drag moves the row or the column handle, depending on
                        // isRowDragging. When that reports no drag but a handle drag is in
                        // progress, both handles follow the finger. Only a reported divider drag
                        // records the touch and counts as handled.
                        if (tableTracker.isCellDragging) {
                            if (tableTracker.isRowDragging) {
                                dragged = tableTracker.rowHandle.onDrag(currentMotionEvent);
                            } else {
                                dragged = tableTracker.colHandle.onDrag(currentMotionEvent);
                            }
                        }
                        if (!dragged && tableTracker.isHandleDragging) {
                            tableTracker.rowHandle.onDrag(currentMotionEvent);
                            tableTracker.colHandle.onDrag(currentMotionEvent);
                        }
                        if (dragged) {
                            tableTracker.recordTouch(currentMotionEvent);
                            handled = true;
                        }
                    } else {
                        handled = true;
                    }
                }
                // A move the table took is only redrawn and returns true without reaching the
                // superclass, so the table shape itself does not move.
                if (handled) {
                    invalidateSelf();
                    return result;
                }
            }
            result = super.onScroll(downMotionEvent, currentMotionEvent, distanceX, distanceY);
        } else if (!(this.slideView.getParent() == null || this.slideView.getParent().getParent() == null)) {
            this.slideView.getParent().getParent().requestDisallowInterceptTouchEvent(false);
        }
        return result;
    }

    @Override
    protected final void updateDragDelta(MotionEvent startPoint, MotionEvent endPoint) {
        if (!ShowPreferences.isSnapEnabled(this.context)) {
            super.updateDragDelta(startPoint, endPoint);
            return;
        }
        this.snapGuides.clear();
        int baseStartX = Math.round(ShowUtils.toBaseUnits(startPoint.getX()) / this.slideView.zoom);
        int baseStartY = Math.round(ShowUtils.toBaseUnits(startPoint.getY()) / this.slideView.zoom);
        int baseEndX = Math.round(ShowUtils.toBaseUnits(endPoint.getX()) / this.slideView.zoom);
        int baseEndY = Math.round(ShowUtils.toBaseUnits(endPoint.getY()) / this.slideView.zoom);
        IShape selShp = null;
        if (getSelection().getShapeCount() > 1 && this.selectedIndex != -1) {
            selShp = getSelection().getShape(this.selectedIndex);
        }
        if (selShp == null) {
            selShp = getSelectedShape();
        }
        if (selShp != null) {
            // transBounds is the axis-aligned box of the rotated shape. refPt is the finger's
            // offset from that box's top-left corner, so curBasePt is where the top-left would be
            // now. For example, with the box at (1000, 2000) sized 400 × 200, a down at (1100,
            // 2050) and the finger at (1500, 2300): refPt is (100, 50), curBasePt is (1400, 2250),
            // BR is (1800, 2450) and Mid is (1600, 2350).
            Rectangle bounds = ShapeBoundsUtil.getBounds(selShp);
            AffineTransform at = ShapeTransformUtil.getTransform(selShp, bounds.getCenterX(), bounds.getCenterY());
            Rectangle transBounds = at.createTransformedShape(bounds).getBounds();
            int refPtX = baseStartX - transBounds.x;
            int refPtY = baseStartY - transBounds.y;
            Point curBasePt = new Point(baseEndX - refPtX, baseEndY - refPtY);
            Point curBasePtBR = new Point(curBasePt.x + transBounds.width, curBasePt.y + transBounds.height);
            Point curBasePtMid = new Point(curBasePt.x + (transBounds.width / 2), curBasePt.y + (transBounds.height / 2));
            Point curOrgPt = new Point(baseEndX, baseEndY);
            if (this.mode != 1) {
                int adjustedMode = this.mode;
                boolean h = selShp.isFlipH();
                // A single flip swaps the dragged corner
                if (selShp.isFlipV() ^ h) {
                    switch (adjustedMode) {
                        case 2:
                            adjustedMode = 3;
                            break;
                        case 3:
                            adjustedMode = 2;
                            break;
                        case 4:
                            adjustedMode = 5;
                            break;
                        case 5:
                            adjustedMode = 4;
                            break;
                        default:
                            break;
                    }
                }
                // The dragged corner is taken from the unrotated bounds and rotated with the
                // shape's transform. It is then shifted by the finger's movement, so curOrgPt is
                // where that corner would be now. For example, after a single horizontal flip,
                // mode 2 uses the top-right corner.
                switch (adjustedMode) {
                    case 2:
                        curOrgPt.x = bounds.x;
                        curOrgPt.y = bounds.y;
                        break;
                    case 3:
                        curOrgPt.x = bounds.x + bounds.width;
                        curOrgPt.y = bounds.y;
                        break;
                    case 4:
                        curOrgPt.x = bounds.x;
                        curOrgPt.y = bounds.y + bounds.height;
                        break;
                    case 5:
                        curOrgPt.x = bounds.x + bounds.width;
                        curOrgPt.y = bounds.y + bounds.height;
                        break;
                    default:
                        break;
                }
                at.transform(curOrgPt, curOrgPt);
                curOrgPt.x += baseEndX - baseStartX;
                curOrgPt.y += baseEndY - baseStartY;
            }
            ArrayList<Point> snapPointMap = new ArrayList<>();
            HashMap<SnapPoint, Integer> distanceMap = new HashMap<>();
            // When moving, the top-left, bottom-right and center are each offered to every helper.
            // Snapped bottom-right and center results are shifted back to top-left terms, so all
            // candidates compare with curBasePt. Each helper's guides and distances are collected
            // after its snap, because getSnappedPoints reflects the helper's latest snap call.
            for (SnapHelper helper : this.snapTargets) {
                if (this.mode == 1) {
                    Point res = helper.snap(curBasePt);
                    if (res != null) {
                        HashMap<SnapPoint, Integer> snappedPoints = helper.getSnappedPoints();
                        for (SnapPoint point : snappedPoints.keySet()) {
                            distanceMap.put(point, snappedPoints.get(point));
                        }
                        snapPointMap.add(res);
                    }
                    Point res2 = helper.snap(curBasePtBR);
                    if (res2 != null) {
                        HashMap<SnapPoint, Integer> snappedPoints2 = helper.getSnappedPoints();
                        for (SnapPoint point2 : snappedPoints2.keySet()) {
                            distanceMap.put(point2, snappedPoints2.get(point2));
                        }
                        res2.x -= transBounds.width;
                        res2.y -= transBounds.height;
                        snapPointMap.add(res2);
                    }
                    Point res3 = helper.snap(curBasePtMid);
                    if (res3 != null) {
                        HashMap<SnapPoint, Integer> snappedPoints3 = helper.getSnappedPoints();
                        for (SnapPoint point3 : snappedPoints3.keySet()) {
                            distanceMap.put(point3, snappedPoints3.get(point3));
                        }
                        res3.x -= transBounds.width / 2;
                        res3.y -= transBounds.height / 2;
                        snapPointMap.add(res3);
                    }
                    continue;
                }
                Point res4 = helper.snap(curOrgPt);
                if (res4 != null) {
                    HashMap<SnapPoint, Integer> snappedPoints4 = helper.getSnappedPoints();
                    for (SnapPoint point4 : snappedPoints4.keySet()) {
                        distanceMap.put(point4, snappedPoints4.get(point4));
                    }
                    snapPointMap.add(res4);
                }
            }
            // The reach is 60 base units divided by zoom, so it shrinks as the slide grows; at
            // zoom 2 it is 30. Each axis snaps on its own, so x and y may come from different
            // candidates. A candidate whose coordinate already equals the current one is not
            // counted on that axis.
            int snapThresh = Math.round(60.0f / this.slideView.zoom);
            int minDistX = snapThresh + 1;
            int minDistY = snapThresh + 1;
            Point mnPt1;
            if (this.mode == 1) {
                mnPt1 = new Point(curBasePt);
            } else {
                mnPt1 = new Point(curOrgPt);
            }
            Point mnPt2 = new Point(mnPt1);
            for (Point pt : snapPointMap) {
                if (pt != null) {
                    if (pt.x != mnPt1.x) {
                        int distX = Math.abs(pt.x - mnPt1.x);
                        if (distX < minDistX) {
                            minDistX = distX;
                            mnPt2.x = pt.x;
                        }
                    }
                    if (pt.y != mnPt1.y) {
                        int distY = Math.abs(pt.y - mnPt1.y);
                        if (distY < minDistY) {
                            minDistY = distY;
                            mnPt2.y = pt.y;
                        }
                    }
                }
            }
            // For each orientation, only the guides with the smallest reported distance within
            // reach are kept, ties included. Guides beyond the reach are dropped because the
            // minimum starts one above it.
            ArrayList<SnapPoint> snapXList = new ArrayList<>();
            ArrayList<SnapPoint> snapYList = new ArrayList<>();
            int minDistX2 = snapThresh + 1;
            int minDistY2 = snapThresh + 1;
            for (SnapPoint snappedPoint : distanceMap.keySet()) {
                if (snappedPoint.orientation == 0) {
                    if (distanceMap.get(snappedPoint).intValue() < minDistX2) {
                        minDistX2 = distanceMap.get(snappedPoint).intValue();
                        snapXList.clear();
                        snapXList.add(snappedPoint);
                    } else if (distanceMap.get(snappedPoint).intValue() == minDistX2) {
                        snapXList.add(snappedPoint);
                    }
                } else if (distanceMap.get(snappedPoint).intValue() < minDistY2) {
                    minDistY2 = distanceMap.get(snappedPoint).intValue();
                    snapYList.clear();
                    snapYList.add(snappedPoint);
                } else if (distanceMap.get(snappedPoint).intValue() == minDistY2) {
                    snapYList.add(snappedPoint);
                }
            }
            // Each kept guide's range is widened to reach the snapped shape, as fractions of the
            // paper size. When moving, it reaches the far edge of the box; when resizing, it
            // reaches the corner. For example, a guide from 0.2 to 0.4 and a box from 0.5 to 0.6
            // of the width draws from 0.2 to 0.6.
            Dimension dimension = this.slideView.getShowDoc().getPageSetup()._paperSize;
            for (SnapPoint snappedPoint2 : distanceMap.keySet()) {
                if (snapXList.contains(snappedPoint2) || snapYList.contains(snappedPoint2)) {
                    double rangeStart = snappedPoint2.rangeStart;
                    double rangeEnd = snappedPoint2.rangeEnd;
                    if (snappedPoint2.orientation == 0) {
                        rangeStart = Math.min(rangeStart, ((double) mnPt2.x) / ((double) dimension.width));
                        if (this.mode == 1) {
                            rangeEnd = Math.max(rangeEnd, ((double) (mnPt2.x + transBounds.width)) / ((double) dimension.width));
                        } else {
                            rangeEnd = Math.max(rangeEnd, ((double) mnPt2.x) / ((double) dimension.width));
                        }
                    } else {
                        rangeStart = Math.min(rangeStart, ((double) mnPt2.y) / ((double) dimension.height));
                        if (this.mode == 1) {
                            rangeEnd = Math.max(rangeEnd, ((double) (mnPt2.y + transBounds.height)) / ((double) dimension.height));
                        } else {
                            rangeEnd = Math.max(rangeEnd, ((double) mnPt2.y) / ((double) dimension.height));
                        }
                    }
                    this.snapGuides.add(new SnapPoint(snappedPoint2.orientation, snappedPoint2.position, rangeStart, rangeEnd));
                }
            }
            // The snapped point is turned back into a finger position. When moving, the finger's
            // offset is added again: continuing the example above, a top-left snapped from x =
            // 1400 to 1410 gives baseEndX = 1510. When resizing, the finger shifts by the same
            // amount the corner was corrected.
            if (this.mode == 1) {
                baseEndX = mnPt2.x + refPtX;
                baseEndY = mnPt2.y + refPtY;
            } else {
                baseEndX = (mnPt2.x - curOrgPt.x) + baseEndX;
                baseEndY = (mnPt2.y - curOrgPt.y) + baseEndY;
            }
        }
        // The offset goes back to view pixels at the current zoom. Even with no selected shape, it
        // passes through rounded base units, so it can differ slightly from the raw finger
        // movement.
        this.offsetX = ShowUtils.toDeviceUnits(baseEndX - baseStartX) * this.slideView.zoom;
        this.offsetY = ShowUtils.toDeviceUnits(baseEndY - baseStartY) * this.slideView.zoom;
    }

    @Override
    public final boolean onUp(MotionEvent ev) {
        this.longPressActive = false;
        this.snapTargets.clear();
        this.snapGuides.clear();
        this.touchX = -1f;
        this.touchY = -1f;

        if (this.mode == 8) {
            setMode(0, ev);
            showContextMenu(ev);
        }

        if (this.mode == 0) {
            return false;
        } else {
            boolean noUpdate = false;

            IShape shape = getSelectedShape();
            // Releasing over a table ends any divider drag. The divider's position comes from
            // whichever handle, row or column, was being dragged, measured against the last
            // selected cell.
            if (shape instanceof ShowTableShape) {
                ShowTableShape shape1 = (ShowTableShape) shape;
                TableSelectionController tableTracker = this.tableTracker;
                float zoom = this.slideView.zoom;
                tableTracker.isCellDragging = false;
                CellInfo last = ShowTableUtils.findLastCell(tableTracker.selectedCells);
                if (last != null) {
                    float posDefault;
                    if (tableTracker.isRowDragging) {
                        posDefault = tableTracker.rowHandle.getPosition();
                    } else {
                        posDefault = tableTracker.colHandle.getPosition();
                    }
                    Boolean row = Boolean.valueOf(tableTracker.isRowDragging);
                    SlideShapeTracker slideShapeTracker = tableTracker.trackView;
                    ShowTableShape tblShape = shape1;
                    TableLayout2 tableLayout = tableTracker.layout;
                    // beginUpdate and endUpdate bracket the resize so the edit is recorded as one
                    // undo step. endUpdate runs on both branches so the bracket is always closed.
                    // Nothing is bracketed when the tracker has no undo manager.
                    if (slideShapeTracker.undoManager != null) {
                        slideShapeTracker.undoManager.slideEdits.beginUpdate();
                    }
                    // the divider's way from the edge, in base units; the edit keeps the change that the
                    // table took, which Undo applies backwards and Redo again
                    float edge = (float) (row.booleanValue() ? last.cellBounds.getMaxY() : last.cellBounds.getMaxX());
                    RectangularBounds frame = (RectangularBounds) tblShape.getBounds();
                    int size = row.booleanValue() ? frame.getHeight() : frame.getWidth();
                    // A ShowTableCellSizeEdit is posted, and listeners are told about the change,
                    // only when resizeCell reports a change; a divider that did not move changes nothing.
                    float gap = ShowUtils.toBaseUnits(posDefault / zoom - edge);
                    // For example, a divider released at 410 px at zoom 2 is at 205 device units.
                    // Against a cell edge at 200, that is 5 units, converted to base units. A gap
                    // that rounds to 0 skips resizeCell entirely.
                    boolean resized = Math.round(gap) != 0 && TableBoundsCalculator.resizeCell(slideShapeTracker.slideView.getContext(), tableLayout, tblShape, last, zoom, gap, row);
                    ShowTableCellSizeEdit edit = null;
                    if (resized) {
                        // size was read before resizeCell, so the edit stores the frame's change
                        // along the dragged axis: the new height or width minus the old one.
                        edit = new ShowTableCellSizeEdit((ShowEditorActivity) slideShapeTracker.slideView.getContext(), last, tblShape, (row.booleanValue() ? frame.getHeight() : frame.getWidth()) - size, row);
                    }

                    ShapeList list = new ShapeRange();
                    list.addShape(tblShape);
                    if (slideShapeTracker.undoManager != null) {
                        if (edit != null) {
                            slideShapeTracker.undoManager.slideEdits.postEdit(edit);
                            slideShapeTracker.undoManager.slideEdits.endUpdate();
                            if (slideShapeTracker.listener != null) {
                                slideShapeTracker.listener.onShapesChanged(list);
                            }
                        } else {
                            slideShapeTracker.undoManager.slideEdits.endUpdate();
                        }
                    }
                    // Both handles are released whichever one was dragged, so neither keeps a
                    // stale drag state into the next gesture.
                    tableTracker.rowHandle.onRelease(ev);
                    tableTracker.colHandle.onRelease(ev);
                    // After a real resize, the cell range is selected again on the resized table,
                    // and tracker items are rebuilt without the superclass release handling.
                    if (resized) {
                        tableTracker.selectRange(shape1);
                        noUpdate = true;
                    } else {
                        boolean handled;
                        // A held selection handle is let go here. drawSelection is called with the
                        // release point and no canvas, applying the selection without drawing it.
                        // When it returns true, the state manager resumes and the superclass
                        // release is skipped.
                        TableHandle handle = tableTracker.handle;
                        if (handle.owner.isHandleHit) {
                            handle.downX = -1f;
                            handle.downY = -1f;
                            handle.owner.isHandleHit = false;
                            handled = TableSelectionController.drawSelection(handle.owner, ev.getX(), ev.getY(), zoom, null);
                        } else {
                            handled = false;
                        }
                        if (handled) {
                            tableTracker.editor.getStateManager().onResume();
                            noUpdate = true;
                        } else {
                            // When neither a resize nor a handle release happened, the merge-cells
                            // item in the table menu is disabled.
                            ListenableItem item = tableTracker.editor.getSpopupViewManager().getTableMenu().findItem(R.id.show_action_table_merge_cells);
                            if (item != null) {
                                item.setEnabled(false);
                            }
                        }
                    }
                }
                if (noUpdate) {
                    updateTrackerItems(getSelection());
                    return false;
                }
            }
            // The superclass finishes the move, resize or rotation. A redraw follows when guides
            // or labels may be on screen, to erase them.
            noUpdate = super.onUp(ev);
            if (ShowPreferences.isShowSnapGuides(this.context) || ShowPreferences.isShowShapeInfo(this.context)) {
                invalidateSelf();
            }
            this.longPressed = false;
            return noUpdate;
        }
    }

    @Override
    public final boolean onDown(MotionEvent ev) {
        final ShowEditorActivity showvw = (ShowEditorActivity) this.context;
        showvw.clearFinderFocus();
        longPressActive = false;
        touchX = -1f;
        touchY = -1f;

        if (this.slideView.getParent() != null && this.slideView.getParent().getParent() != null) {
            this.slideView.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        ShapeList selectedShapes = getSelection();
        IShape selectedShape = getSelectedShape();
        if (selectedShape instanceof ShowTableShape) {
            // The table controller gets the touch first. If it consumes it, mode 100 keeps the
            // superclass from treating the gesture as a shape move. Otherwise, any text edit ends
            // when no cells are selected.
            boolean touchConsumed = tableTracker.onTouchMove(ev, (ShowTableShape) selectedShape, slideView.zoom);
            if (touchConsumed) {
                setMode(100, null);
                return true;
            }
            setMode(0, null);
            if (tableTracker.selectedCells.size() == 0 && showvw.getStateManager().isEditing()) {
                showvw.getStateManager().exitTextEditing();
            }
        }
        if (selectedShapes.getShapeCount() > 0) {
            // The mode comes from the handle or body under the finger. For moves and resizes, snap
            // helpers are rebuilt for each gesture, so they reflect the slide's shapes as they are
            // now, group members included.
            int newMode = this.getTargetMode(ev);
            if (newMode != 0) {
                setMode(newMode, ev);

                switch (newMode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Collect snap targets for moving and resizing
                        snapTargets.clear();
                        snapGuides.clear();
                        snapTargets.add(new CenterSnapHelper(slideView));
                        snapTargets.add(new CornerSnapHelper(slideView));
                        ShapeSnapHelper helper = new ShapeSnapHelper(slideView);
                        helper.addShapeSnapPoints(ShapeFillUtil.flattenGroups(slideView.getCurrentSlide().getShapes(), true));
                        snapTargets.add(helper);
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent ev) {
        boolean consumed = true;
        if (!((ShowEditorActivity) this.context).supportsDualView()) {
            if (getMode() == 0 || getMode() == 8 || this.multiSelection) {
                setTarget(ev.getX(), ev.getY());
                setMode(0, ev);
            }
            consumed = super.onSingleTapUp(ev);
        }
        return consumed;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent ev) {
        ShowEditorActivity showvw = (ShowEditorActivity) this.context;
        boolean isHandling = false;
        if (this.suppressTap) {
            this.suppressTap = false;
        } else if (getTargetMode(ev) == 6) {
            isHandling = super.onSingleTapConfirmed(ev);
        } else {
            isHandling = showContextMenu(ev);
            ((ShowEditorPresenter) showvw.getStateManager()).textEditing = true;
        }
        return isHandling;
    }

    @Override
    protected final boolean showContextMenu(MotionEvent event) {
        boolean ret = false;
        ShowEditorActivity showEditorActivity = (ShowEditorActivity) this.context;
        ContextMenuController contextMenuController = showEditorActivity.getThumbnailBar();
        if (contextMenuController != null) {
            ShapeList list = getSelection();
            IShape iShape = getSelectedShape();
            ShowEditorPresenter showEditorPresenter = (ShowEditorPresenter) showEditorActivity.getStateManager();
            // Nothing selected: menu for the slide area itself
            if (list.getShapeCount() == 0 && !this.multiSelection) {
                if (contextMenuController != null && Build.VERSION.SDK_INT >= 11 && showEditorActivity.isContextMenuEnabled()) {
                    View screenView = showEditorActivity.findViewById(R.id.show_ui_screen);
                    int[] screenLocation = {0, 0};
                    screenView.getLocationOnScreen(screenLocation);
                    boolean insideSlide;
                    if (screenView != null) {
                        View slideArea = showEditorActivity.findViewById(R.id.show_ui_slide);
                        slideArea.getLocationOnScreen(new int[]{0, 0});
                        // The hit rectangle uses the screen view's origin with the slide area's
                        // size. The touch point is offset by the same origin before testing.
                        int left = screenLocation[0];
                        int top = screenLocation[1];
                        int right = screenLocation[0] + slideArea.getWidth();
                        int bottom = slideArea.getHeight() + screenLocation[1];
                        insideSlide = new Rect(left, top, right, bottom)
                                .contains((int) (screenLocation[0] + event.getX()), (int) (screenLocation[1] + event.getY()));
                    } else {
                        insideSlide = true;
                    }
                    if (showEditorPresenter.pendingUpdate && !showEditorPresenter.isPopupShowing() && !showEditorPresenter.isModeThree()
                            && !showEditorPresenter.isModeOne() && insideSlide) {
                        contextMenuController.showContextMenu(9, showEditorActivity.slideScreen, 2, (int) (screenLocation[0] + event.getX()),
                                (int) (screenLocation[1] + event.getY()), null, null);
                        showEditorPresenter.pendingUpdate = false;
                        return ret;
                    }
                    showEditorPresenter.pendingUpdate = true;
                    return ret;
                }
                showEditorPresenter.pendingUpdate = false;
                return ret;
            }
            Integer[] arrayOfInteger;
            int type;
            boolean hasHyperlink;
            boolean canEdit;

            // Menu types: 17 for multi-select, 11 for several shapes that include a table or group,
            // 12 for other groups of shapes, 4 for a table cell, 3 for a table, 13 for a group, 10
            // for a host control, 1 for text, and 2 for other shapes.
            if (this.multiSelection) {
                arrayOfInteger = null;
                type = 17;
                hasHyperlink = false;
                canEdit = true;
            } else if (list.getShapeCount() > 1) {
                type = 12;
                for (int i = 0; i < list.getShapeCount(); i++) {
                    IShape iShape2 = list.getShape(i);
                    if (iShape2 instanceof ShowTableShape || ShapeFinder.isCompositeShape(iShape2)) {
                        type = 11;
                        break;
                    }
                }
                arrayOfInteger = null;
                hasHyperlink = false;
                canEdit = true;
            } else if (iShape instanceof ShowTableShape) {
                // The controller returns the touched cell's row and column, or null when no cell
                // was hit. Null opens the whole-table menu, type 3. Both values being −1 hands the
                // tap to the superclass without any menu.
                arrayOfInteger = this.tableTracker.onTouchDown(event, (ShowTableShape) iShape, this.slideView.zoom);
                invalidateSelf();
                if (arrayOfInteger != null) {
                    if ((arrayOfInteger[0].intValue() == -1) && (arrayOfInteger[1].intValue() == -1)) {
                        return super.onSingleTapConfirmed(event);
                    }
                    type = 4;
                } else {
                    type = 3;
                }
                hasHyperlink = false;
                canEdit = true;
            } else {
                boolean hasText;
                if (iShape instanceof GroupShape) {
                    type = 13;
                    hasText = false;
                } else if (iShape instanceof CVHostControlShape) {
                    type = 10;
                    hasText = true;
                } else if (ShapeTypeUtil.canHoldText(iShape) && !ShapeFinder.isEmptyPicturePlaceholder(iShape)) {
                    type = 1;
                    hasText = true;
                } else {
                    type = 2;
                    hasText = true;
                }

                // Media shapes are neither editable nor linked. For other shapes, text counts only
                // when a document with non-zero length and client data exist. Ink shapes are never
                // editable.
                if (!(iShape instanceof ShowMediaShape)) {
                    if (ShapeFinder.getTextCount(iShape) != 0) {
                        DefaultStyledDocument doc = TextColorUtils.getDocument(iShape);
                        hasText = doc != null && iShape.getClientData() != null ? doc.getLength() > 0 : false;
                    }
                    canEdit = iShape.isInkType() ? false : hasText;
                    Integer hyperlink = -1;
                    // The hyperlink comes from the shape's client data for shapes that are not
                    // text-based, and from the text for those that are. A null value or −1 means
                    // no link.
                    if (!ShapeFinder.isTextBased(iShape)) {
                        ShowClientData clientData = (ShowClientData) iShape.getClientData();
                        if (clientData != null) {
                            hyperlink = clientData.hlinkClickID;
                        }
                    } else {
                        hyperlink = ShapeTextUtils.getHyperlinkClickId(iShape);
                    }
                    hasHyperlink = hyperlink != null && hyperlink.intValue() != -1;
                    arrayOfInteger = null;
                } else {
                    arrayOfInteger = null;
                    hasHyperlink = false;
                    canEdit = false;
                }
            }

            this.popupType = 2;

            View slideView = this.slideView;
            int[] arrayOfInt1 = {0, 0};
            slideView.getLocationOnScreen(arrayOfInt1);

            if (type == 4) {
                contextMenuController.showContextMenu(type, slideView, this.popupType, (int) (arrayOfInt1[0] + event.getX()),
                        (int) (arrayOfInt1[1] + event.getY()), arrayOfInteger[0], arrayOfInteger[1]);
            } else {
                // Shape menus open only when no text is being edited, textEditing is set, and
                // something is tracked or multi-selected. The point is relative to the slide area
                // and moved down by the action bar's height. textEditing is then set again, ready
                // for the next tap.
                if ((!showEditorPresenter.isEditing()) && (showEditorPresenter.textEditing) && ((this.trackerItems.size() > 0) || (this.multiSelection))) {
                    View view = showEditorActivity.findViewById(R.id.show_ui_slide);
                    int[] arrayOfInt3 = {0, 0};
                    view.getLocationOnScreen(arrayOfInt3);
                    int i = (int) (arrayOfInt1[0] - arrayOfInt3[0] + event.getX());
                    int j = (int) (arrayOfInt1[1] - arrayOfInt3[1] + event.getY() + showEditorActivity.getActionBar().getHeight());
                    contextMenuController.showContextMenuAt(type, slideView, this.popupType, i, j, canEdit, hasHyperlink);
                }
                showEditorPresenter.textEditing = true;
            }
        }
        ret = super.onSingleTapConfirmed(event);

        return ret;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        if (this.multiSelection) {
            this.multiSelection = false;
            this.multiSelectFinished = true;
        }

        ShowEditorActivity showEditorActivity = (ShowEditorActivity) this.context;
        setTarget(event.getX(), event.getY());
        IShape iShape = getSelectedShape();
        boolean handled;

        if (iShape != null) {
            if (showEditorActivity.getStateManager().isModeThree()) {
                handled = true;
            } else {
                boolean bool = ShapeFinder.isEmptyPicturePlaceholder(iShape);

                // The topmost grouped shape under the touch is found by walking the flattened
                // group from its end. For each candidate, the touch point is un-rotated by the
                // candidate's rotation and by the rotation of each enclosing group, each about its
                // own center. The result is then tested against the candidate's bounds padded by
                // 10 px. Text editing starts in the shape hit, if it can hold text.
                if (iShape instanceof GroupShape) {
                    ShapeList shapeList = ShapeFillUtil.flattenGroups(getSelection(), true);
                    int count = shapeList.getShapeCount();
                    IShape hitShape = null;
                    // Find the topmost grouped shape under the touch point
                    if (count > 0) {
                        RectF rectF = new RectF();
                        for (int i = count - 1; i >= 0; i--) {
                            IShape candidate = shapeList.getShape(i);
                            ShapeBoundsUtils.computeShapeBounds(this.context, candidate, rectF, this.slideView.zoom, 10.0F, 10.0F);
                            Point2D touchPoint = new Point2D.Float((int) event.getX(), (int) event.getY());
                            Point2D point = new Point2D.Float();
                            Rectangle2D rectangle = new Rectangle2D.Float(rectF.left, rectF.top, rectF.right - rectF.left,
                                    rectF.bottom - rectF.top);
                            AffineTransform transform = AffineTransform.getRotateInstance(Math.toRadians(-candidate.getRotation()),
                                    rectangle.getCenterX(), rectangle.getCenterY());
                            IShape container = candidate;
                            while (container.getContainer() instanceof GroupShape) {
                                container = (IShape) container.getContainer();
                                ShapeBoundsUtils.computeShapeBounds(this.context, container, rectF, this.slideView.zoom, 10.0F, 10.0F);
                                Rectangle2D containerRect = new Rectangle2D.Float(rectF.left, rectF.top, rectF.right - rectF.left,
                                        rectF.bottom - rectF.top);
                                transform.concatenate(AffineTransform.getRotateInstance(Math.toRadians(-container.getRotation()), containerRect.getCenterX(), containerRect.getCenterY()));
                            }
                            transform.transform(touchPoint, point);
                            if (rectangle.contains(point.getX(), point.getY())) {
                                hitShape = candidate;
                                break;
                            }
                        }
                    }
                    if (hitShape != null && ShapeTypeUtil.canHoldText(hitShape) && !(hitShape instanceof ShowTableShape) && !bool
                            && !(hitShape instanceof CVHostControlShape)) {
                        DefaultStyledDocument textDoc = TextColorUtils.getDocument(hitShape);
                        ((ShowEditorPresenter) showEditorActivity.getStateManager())
                                .startTextEditAt(true, textDoc, null, new Point((int) event.getX(), (int) event.getY()), iShape,
                                        hitShape);
                    }
                    handled = true;
                } else if (iShape instanceof CVHostControlShape) {
                    handled = true;
                } else if (ShapeTypeUtil.canHoldText(iShape) && !(iShape instanceof ShowTableShape) && !bool) {
                    // Text editing starts at the tap point in the shape's own document.
                    DefaultStyledDocument doc = TextColorUtils.getDocument(iShape);
                    showEditorActivity.getStateManager().selectAt(doc, null, new Point((int) event.getX(), (int) event.getY()), true);
                    handled = true;
                } else if (ShapeFinder.isPicturePlaceholder(iShape) && bool) {
                    /** 빈 플레이스홀더 사진삽입기능 */
                    ShowAction showAction = (ShowAction) ((ShowEditorActivity) this.context).getAction(R.id.show_action_insert_picture_from_gallery);
                    ActionExtras actionExtras = new ActionExtras(1);
                    Action.setExtraSelected(actionExtras, Boolean.TRUE);
                    showAction.action(actionExtras);
                    handled = true;
                } else {
                    // After the cell edit begins, the controller takes the shape, switches to
                    // touch mode 0, and treats the tap as a move so the cell shows as selected.
                    // beginTableCellEdit returns true on every path, so these steps run whenever
                    // the target is a table.
                    if (iShape instanceof ShowTableShape && beginTableCellEdit(event)) {
                        ShowTableShape tableShape = (ShowTableShape) iShape;
                        this.tableTracker.tableShape = tableShape;
                        this.tableTracker.setTouchMode(0);
                        this.tableTracker.onTouchMove(event, tableShape, this.slideView.zoom);
                        invalidateSelf();
                    }
                    handled = super.onDoubleTap(event);
                }
            }
        } else {
            handled = showEditorActivity.getScreenCastControl().onDoubleTap(event);
        }

        return handled;
    }

    /**
     * Lays the table out afresh, finds the cell under the tap, selects it and starts editing its
     * text at the tap point. It then records the edit's view, layout and bounds so drawing keeps
     * that layout until the edit ends or the table changes. A table whose row or column count is
     * null is left alone.
     */
    private boolean beginTableCellEdit(MotionEvent event) {
        IShape shape = getSelectedShape();
        if ((shape != null) && ((shape instanceof ShowTableShape))) {
            float x = event.getX();
            float y = event.getY();
            ShowTableShape showTableShape = (ShowTableShape) shape;
            Integer rowSize = showTableShape.getRowSize();
            Integer columnSize = showTableShape.getColumnSize();
            if (rowSize == null || columnSize == null) {
                return false;
            }

            TableLayout2 tableLayout = new TableLayout2();
            tableLayout.layoutTable((ShowActivity) this.context, showTableShape);
            // while that edit lasts, its text grown past the cell, the table stands on the slide as it was laid out when the edit began
            CellInfo cellInfo = (isEditedTableDrawn() ? editedTableLayout : tableLayout).findCell(showTableShape, this.slideView.zoom, x, y);
            if (cellInfo != null) {
                // the cell stands where the table is laid out now, drawn so once that edit ends
                cellInfo.cellBounds = tableLayout.getCellBounds(showTableShape, cellInfo.rowIndex, cellInfo.colIndex);
                TableCell tableCell = cellInfo.selectedCell;
                if (tableCell != null) {
                    DefaultStyledDocument document = tableCell.getTextBody().doc;
                    document.setShape(shape);
                    ShowBaseMode showBaseMode = ((ShowEditorActivity) this.context).getStateManager();

                    // Any running text edit ends before the cell's edit starts, so selectAt below
                    // opens a fresh edit in the cell.
                    this.tableTracker.selectCell(cellInfo);
                    if (showBaseMode.isEditing()) {
                        showBaseMode.exitTextEditing();
                    }
                    // A table with no text document gets a client textbox wrapping this cell's
                    // document, and the state manager resumes before selectAt begins the edit.
                    if (ShapeTextUtils.getTextDocument(showTableShape) == null) {
                        ShowEditorActivity activity = (ShowEditorActivity) this.context;
                        TableCell selectedCell = cellInfo.selectedCell;
                        if (selectedCell != null) {
                            DefaultStyledDocument cellDoc = selectedCell.getTextBody().doc;
                            showTableShape.setClientTextbox(new ShowClientTextbox(cellDoc));
                            activity.getStateManager().onResume();
                        }
                    }

                    showBaseMode.selectAt(document, cellInfo, new Point((int) x, (int) y), true);
                    editedCellView = showBaseMode.getSelectableRootView();
                    editedTableLayout = tableLayout;
                    editedTableBounds = shape.getBounds();
                }
            }
        }
        return true;
    }

    /** Whether the table's cell that a double tap began to edit is still edited, the table drawn as laid out then. */
    private boolean isEditedTableDrawn() {
        // Both tests compare identities. The edit view must still be the state manager's current
        // view, and the table's bounds must be the very object saved when the edit began, so any
        // change that replaces that object ends this state.
        return editedCellView != null && editedCellView == ((ShowEditorActivity) this.context).getStateManager().getSelectableRootView()
                && getSelectedShape() != null && getSelectedShape().getBounds() == editedTableBounds;
    }

    @Override
    public final void onLongPress(MotionEvent ev) {
        super.onLongPress(ev);

        if (this.mode != 0) {
            this.longPressed = true;
            longPressActive = true;
            this.touchX = ev.getX();
            this.touchY = ev.getY();
            invalidateSelf();
        }
        IShape shape = (IShape) this.shapeLocator.findShapeAt(ev.getX(), ev.getY());
        if (shape != null) {
            ShapeList drawingSource = ((ShowEditorActivity) this.context).getDrawingSource();
            int counter = drawingSource.getShapeCount();
            int i = 0;
            while (i < counter) {
                if (drawingSource.getShape(i).equals(shape)) {
                    if (mainHandler != null) {
                        mainHandler.sendEmptyMessage(0);
                    }
                    return;
                }
                i++;
            }
        }
    }

    @Override
    public final void updateTrackerItems(ShapeList _sendrgn) {
        if (_sendrgn == null || _sendrgn.getShapeCount() <= 0) {
            this.trackerItems.clear();
            invalidateSelf();
            return;
        }
        IShape oneshp = _sendrgn.getShape(0);
        if ((oneshp instanceof ShowTableShape) && _sendrgn.getShapeCount() == 1) {
            this.trackerItems.clear();
            // while a double-tapped cell's edit lasts, the table, its frame and its selected cell stand as the slide's picture shows them, at any zoom
            if (isEditedTableDrawn()) {
                RectangularBounds drawn = (this.tableTracker.layout = this.editedTableLayout).bounds;
                float zoom = this.slideView.zoom;
                addTrackerItem(oneshp, new RectF(drawn.getX() * zoom, drawn.getY() * zoom, (drawn.getX() + drawn.getWidth()) * zoom, (drawn.getY() + drawn.getHeight()) * zoom), 0.0f, false);
                return;
            }
            this.tableTracker.setShape(oneshp);
            RectF selectBounds = new RectF();
            addTrackerItem(oneshp, ShapeBoundsUtils.computeTableBounds(this.context, (ShowTableShape) oneshp, this.tableTracker.layout, selectBounds, this.slideView.zoom), 0.0f, false);
            return;
        }
        // Leaving a table clears the controller's cell selection, so stale cells are not drawn or
        // used by a later table.
        if (this.tableTracker.selectedCells != null) {
            this.tableTracker.reset();
        }
        super.updateTrackerItems(_sendrgn);
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return ((ShowEditorActivity) this.context).getScreenCastControl().onScaleBegin(detector);
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (getMode() == 8) {
            return false;
        }
        if (Math.abs(detector.getCurrentSpan() - detector.getPreviousSpan()) > 1.0f) {
            if (this.longPressed || this.multiSelection) {
                return true;
            }
            setMode(0, null);
            return ((ShowEditorActivity) this.context).getScreenCastControl().onScale(detector);
        }
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        ((ShowEditorActivity) this.context).getScreenCastControl().onScaleEnd(detector);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.mode == 0) {
            ((ShowEditorActivity) this.context).getScreenCastControl().onFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }

    @Override
    public final boolean onTapUp(MotionEvent event) {
        ShapeList shapeList = getSelection();
        IShape shape = getSelectedShape();
        if (shape instanceof ShowTableShape) {
            float f = this.slideView.zoom;
            boolean bool2 = this.tableTracker.updateDragState(event, f);
            TableSelectionController tableSelectionController = this.tableTracker;
            if (tableSelectionController.handle.hitTestHandle(event, f, tableSelectionController.selectedCells) || bool2) {
                ShowBaseMode showBaseMode = ((ShowEditorActivity) this.context).getStateManager();
                if (showBaseMode.isEditing()) {
                    showBaseMode.exitTextEditing();
                }
                return true;
            }
        }
        boolean bool1 = false;
        if ((shapeList.getShapeCount() > 0) && (this.trackerItems != null) && (this.trackerItems.size() > 0)) {
            for (int i = 0; i < this.trackerItems.size(); i++) {
                TrackerItem trackerItem = this.trackerItems.get(i);
                int n = getTargetMode(event, trackerItem.bounds, trackerItem.rotation, trackerItem.flags);
                if ((n == 5) || (n == 4) || (n == 3) || (n == 2) || (n == 6)) {
                    bool1 = true;
                    break;
                }
            }
        }
        if ((bool1) && ((shape instanceof ShowTableShape))) {
            ShowBaseMode showBaseMode = ((ShowEditorActivity) this.context).getStateManager();
            if (showBaseMode.isEditing()) {
                showBaseMode.exitTextEditing();
            }
        }
        return bool1;
    }

    @Override
    public final boolean onTapDown(MotionEvent event) {
        return this.shapeLocator.findShapeAt(event.getX(), event.getY()) != null
                || ((ShowEditorActivity) this.context).getZoomController().isZoomed();
    }

    /**
     * The external flag is set first, so a drop back onto this view does not paste the same
     * shapes. The shadow is the drag drawable sized 100dp square. The slide view travels as the
     * drag's local state, and no drag starts when no clip data can be made.
     */
    private void startShapeDrag() {
        ((ShowEditorActivity) this.context).isExternalAction = true;
        ShapeList shapes = ((ShowEditorActivity) this.context).getDrawingSource();
        ClipData data = ShapeBoundsUtils.createClipData((ShowEditorActivity) this.context, shapes);
        if (data != null) {
            Drawable drawable = ((ShowEditorActivity) this.context).getResources().getDrawable(R.drawable.drag_individual);
            int size = (int) TypedValue.applyDimension(1, 100.0F,
                    ((ShowEditorActivity) this.context).getResources().getDisplayMetrics());
            this.slideView.startDrag(data, new DragShadowBuilder(this.slideView, drawable, size, size), this.slideView, 0);
        }
    }

    /**
     * Never returns null: without a target, a new empty ShapeRange is returned. Shapes added to it
     * are not kept.
     */
    private ShapeList getSelection() {
        ShapeList selection = (ShapeList) super.getTarget();
        if (selection == null) {
            return new ShapeRange();
        }
        return selection;
    }

    /**
     * Returns the first selected shape, or null when nothing is selected. With several shapes
     * selected, only the first is considered here.
     */
    private IShape getSelectedShape() {
        ShapeList selection = getSelection();
        return selection != null && selection.getShapeCount() > 0 ? selection.getShape(0) : null;
    }

    @Override
    protected final void selectShapeAt(MotionEvent ev, float x, float y) {
        IShape shape = (IShape) shapeLocator.findShapeAt(x, y);
        if (shape != null) {
            if (getMode() != 0 && getMode() != 8 && targetShape != shape) {
                longPressed = false;
                setMode(8, ev);
            }
            setTarget(x, y);
            if (this.targetShape == null) {
                setMode(0, null);
            }
            if (getMode() == 0) {
                showContextMenu(ev);
            }
        }
    }

    @Override
    public final Object getExtraData() {
        return this.tableTracker;
    }

    @Override
    public final Object getTarget() {
        return getSelection();
    }

    @Override
    public final boolean onPointerDown(MotionEvent ev) {
        if (longPressActive) {
            longPressActive = false;
            this.touchX = -1f;
            this.touchY = -1f;
            invalidateSelf();
        }
        return super.onPointerDown(ev);
    }

    @Override
    public final void setTarget(Object target) {
        applyTarget((ShapeList) target);
    }

    @Override
    public final void updateTracker(Object target) {
        updateTrackerItems((ShapeList) target);
    }

    // Starts dragging the selected shapes after a long press on one of them
    private final class TrackerCallback implements Handler.Callback {
        @Override
        public final boolean handleMessage(Message message) {
            startShapeDrag();
            return true;
        }
    }
}
