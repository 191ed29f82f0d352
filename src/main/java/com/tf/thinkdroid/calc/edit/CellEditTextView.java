/*
 * An edit field laid over the active spreadsheet cell and styled to match that cell's fill, font,
 * alignment and merge. updatePosition drives it: it applies the cell format, then either hides the
 * field while formula selection points at another sheet, or finds the cell's screen bounds and
 * sets the layout margins. Those bounds are adjusted for freeze panes, indent and right-to-left
 * sheets. onMeasure then sizes the field from the bounds fields updatePosition stored, widening it
 * as unwrapped text outgrows the cell. As it widens, the left edge shifts for right or centre
 * alignment.
 */
package com.tf.thinkdroid.calc.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.thinkdroid.calc.edit.util.CellBoundsUtils;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

public class CellEditTextView extends CalcEditText {
    /**
     * Lower bound on the width onMeasure uses. It is package-private and is set outside this
     * class.
     */
    int minWidth;
    /**
     * Cell bounds width from the last updatePosition. It is the width used for wrapped text and
     * for non-formula text that overflows a right-to-left sheet.
     */
    private int lastWidth;
    /**
     * Whether the active cell wraps text. Wrapped cells keep the cell width instead of growing
     * with the text.
     */
    private boolean wrapped;
    /**
     * Horizontal alignment as flags: 16777216 for centre, 33554432 for right, 0 otherwise.
     * onMeasure reads it to shift the left margin.
     */
    private int alignment;
    /**
     * Width onMeasure reports, before its one-pixel reduction. It is seeded from the cell bounds
     * and widened when unwrapped, unmerged text outgrows it.
     */
    private int measuredWidth;
    /**
     * Height onMeasure reports, before its one-pixel reduction. It is taken from the cell bounds
     * in updatePosition.
     */
    private int measuredHeight;
    /**
     * Screen bounds of the merged range holding the active cell. It is null when the cell is not
     * merged or no range is found, and when set it fixes the measured size.
     */
    private Rect mergeRect;
    /**
     * True only while the field is hidden because formula selection targets another sheet.
     * updatePosition then shows the field again only in that case, not when it was hidden for
     * another reason.
     */
    private boolean hiddenForSheet;
    EditorBookView bookView;
    CalcEditorActivity activity;

    public CellEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.measuredWidth = 0;
        this.measuredHeight = 0;
        this.mergeRect = null;
        this.hiddenForSheet = false;
        this.bookView = null;
        this.activity = null;
        // Registers the view as its own focus change listener.
        this.setOnFocusChangeListener(this);
    }

    public CellEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.measuredWidth = 0;
        this.measuredHeight = 0;
        this.mergeRect = null;
        this.hiddenForSheet = false;
        this.bookView = null;
        this.activity = null;
        this.setOnFocusChangeListener(this);
    }

    public CellEditTextView(Context context) {
        // Only the superclass is set up here. The fields keep their Java defaults, which equal the
        // values the other constructors assign.
        super(context);
    }

    /**
     * Styles the field from the active cell's format: background, wrap and alignment state, merge
     * bounds, font spans and text size. Spans cover the text length read on entry, with flag 17
     * (SPAN_INCLUSIVE_INCLUSIVE) so they stretch over text typed at either edge.
     */
    private void applyCellFormat(CalcEditorActivity editorActivity) {
        this.bookView = editorActivity.getEditorBookView();
        CVSheet sheet = this.bookView.getDocument().getActiveSheet();
        CVBook book = this.bookView.getDocument();
        CellFormat cellFormat = sheet.getCellFormat(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveColumn());
        FontFormat font = cellFormat.font;
        int length = this.getText().length();
        byte pattern = cellFormat.fillPattern;
        AlignmentSpan.Standard alignmentSpan = null;
        // Pattern 1 is a solid fill.
        if(pattern == 1) {
            if(Build.VERSION.SDK_INT >= 16) {
                this.setBackground(null);
            }
            else {
                this.setBackgroundDrawable(null);
            }

            // OR with 0xff000000 forces full opacity; a fill of 0x00FF0000 becomes opaque
            // 0xFFFF0000.
            this.setBackgroundColor(cellFormat.fillColor | 0xff000000);
        }
        else if(pattern != 0) {
            // The pattern is shown as a fine check of its two colours.
            Bitmap patternBitmap = Bitmap.createBitmap(new int[] { cellFormat.fillColor | 0xff000000,
                    cellFormat.patternColor | 0xff000000, cellFormat.patternColor | 0xff000000,
                    cellFormat.fillColor | 0xff000000 }, 2, 2, Bitmap.Config.ARGB_8888);
            BitmapDrawable drawable = new BitmapDrawable(null, patternBitmap);
            // Repeat tiling spreads the 2x2 bitmap in both directions across the whole field.
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            if(Build.VERSION.SDK_INT >= 16) {
                this.setBackground(drawable);
            }
            else {
                this.setBackgroundDrawable(drawable);
            }
        }
        else {
            if(Build.VERSION.SDK_INT >= 16) {
                this.setBackground(null);
            }
            else {
                this.setBackgroundDrawable(null);
            }

            // -1 is 0xFFFFFFFF, opaque white, used when the cell has no fill pattern.
            this.setBackgroundColor(-1);
        }

        this.wrapped = cellFormat.isWrapText();
        // the horizontal alignment as the flags' bits: center 16777216, right 33554432
        this.alignment = cellFormat.horizontalAlignment == CellFormat.ALIGN_CENTER ? 16777216
                : cellFormat.horizontalAlignment == CellFormat.ALIGN_RIGHT ? 33554432 : 0;
        // Centre maps to ALIGN_CENTER and right to ALIGN_OPPOSITE. Any other alignment adds no
        // span and keeps the default.
        switch(this.alignment) {
            case 16777216: {
                alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
                break;
            }
            case 33554432: {
                alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                break;
            }
        }

        if(alignmentSpan != null) {
            this.getText().setSpan(alignmentSpan, 0, length, 17);
        }

        if(cellFormat.isMerged()) {
            this.mergeRect = new Rect();
            CellRange range = sheet.getMergedRange(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveColumn());
            if(range != null) {
                // Fills mergeRect with the range's bounds from the scroll state. A null range
                // falls back to unmerged handling.
                this.bookView.scrollState.getRangeBounds(range, this.mergeRect);
            }
            else {
                this.mergeRect = null;
            }
        }
        else {
            this.mergeRect = null;
        }

        if(font.isBold()) {
            // Style 1 is Typeface.BOLD.
            StyleSpan boldSpan = new StyleSpan(1);
            this.getText().setSpan(boldSpan, 0, length, 17);
        }

        if(font.isItalic()) {
            // Style 2 is Typeface.ITALIC.
            StyleSpan italicSpan = new StyleSpan(2);
            this.getText().setSpan(italicSpan, 0, length, 17);
        }

        if(font.isStrikeout()) {
            StrikethroughSpan strikeSpan = new StrikethroughSpan();
            this.getText().setSpan(strikeSpan, 0, length, 17);
        }

        if(font.isSuperscript()) {
            SuperscriptSpan superscriptSpan = new SuperscriptSpan();
            this.getText().setSpan(superscriptSpan, 0, length, 17);
        }

        if(font.isSubscript()) {
            SubscriptSpan subscriptSpan = new SubscriptSpan();
            this.getText().setSpan(subscriptSpan, 0, length, 17);
        }

        // Any non-zero underline kind gets the same single UnderlineSpan.
        if(font.getUnderline() != 0) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            this.getText().setSpan(underlineSpan, 0, length, 17);
        }

        float density = ((CalcEditorActivity) this.getContext()).getDisplayDensity();
        // Unit 1 is dip, and dividing by density makes the pixel size equal font size times zoom.
        // Example: size 12, zoom 1.5 and density 2 give 9 dip, which is 18 px.
        this.setTextSize(1, com.tf.spreadsheet.doc.util.FontSizeUtils.getFontSize(font.size, false) * sheet.getZoom() / density);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(font.color);
        this.getText().setSpan(colorSpan, 0, length, 17);
    }

    /** The text of the cell when its editing began. */
    public CharSequence initialState;

    /**
     * Returns a plain String copy of the text, so spans are not part of the captured state.
     */
    public CharSequence captureState() {
        return getText().toString();
    }

    /** Places the editor over the active cell again after the edit state changed. */
    public void bindChange(EditState state, short flags) {
        // The state and flags arguments are not read. Nothing happens until updatePosition has
        // stored the activity.
        if (activity != null)
            updatePosition(activity);
    }

    public void refreshState() {
        // Only schedules a redraw; position and format are not recomputed.
        invalidate();
    }

    /**
     * Stores the activity on the first call, restyles from the active cell, then places the field
     * over it. The lastWidth, measuredWidth and measuredHeight set here feed onMeasure.
     */
    public void updatePosition(CalcEditorActivity editorActivity) {
        if(this.activity == null) {
            this.activity = editorActivity;
        }

        this.applyCellFormat(editorActivity);
        EditorBookView editorView = editorActivity.getEditorBookView();
        // While cells for a formula are being picked on a sheet other than the edited cell's, the
        // field is hidden (4 is View.INVISIBLE). hiddenForSheet records the reason.
        if((editorView.formulaSelectionMode) && (editorView.formulaCellState.sheetIndex != editorView.getDocument().getActiveSheetIndex())) {
            this.setVisibility(4);
            this.hiddenForSheet = true;
        }
        else {
            int rowOffset = 0;
            // Restores visibility (0 is View.VISIBLE) only if this method hid it.
            if((this.hiddenForSheet) && (this.getVisibility() == 4)) {
                this.setVisibility(0);
                this.hiddenForSheet = false;
            }

            Rect bounds = null;
            int columnOffset = 0;
            CVSheet sheet = editorActivity.getBook().getActiveSheet();
            // With freeze panes, flag value 1 marks a column past the frozen columns and value 2 a
            // row past the frozen rows, and each adds the matching scroll offset. Example: last
            // frozen column 2 and row 5, with the active cell at column 4, row 3, gives flags 1,
            // column offset scrollX[1] and row offset 0.
            if(sheet.hasFreezePanes()) {
                int column = sheet.getSelection().getActiveColumn();
                int row = sheet.getSelection().getActiveRow();
                int flags;
                if(editorView.scrollState.lastFrozenColumn >= column) {
                    flags = 0;
                }
                else {
                    flags = 1;
                    if(!sheet.isRightToLeft()) {
                        columnOffset = editorView.scrollState.scrollX[1];
                    }
                    else {
                        // On right-to-left sheets the horizontal scroll offset is applied in the
                        // opposite direction.
                        columnOffset = editorView.scrollState.scrollX[1] * -1;
                    }
                }

                if(editorView.scrollState.lastFrozenRow < row) {
                    flags |= 2;
                    rowOffset = editorView.scrollState.scrollY[1];
                }

                bounds = CellBoundsUtils.getCellBounds(editorView.scrollState, flags);
                bounds.left += columnOffset;
                bounds.right += columnOffset;
                bounds.top += rowOffset;
                bounds.bottom += rowOffset;
            }
            else {
                // Without freeze panes both flag values are set, giving 3.
                bounds = CellBoundsUtils.getCellBounds(editorView.scrollState, 3);
            }

            byte indent = sheet.getFormat(sheet.getActiveCell().getFormatIndex()).getIndent();
            // Indent is applied only on left-to-right sheets; right-to-left sheets take the branch
            // below whatever the indent.
            if(indent <= 0 || (sheet.isRightToLeft())) {
                if(sheet.isRightToLeft()) {
                    if(sheet.isRightToLeft()) {
                        if(this.mergeRect != null) {
                            // A merged cell's field starts one merge width back from the cell's
                            // right edge.
                            bounds.left = bounds.right - this.mergeRect.width();
                        }
                        else {
                            int left = bounds.left;
                            // An unmerged right-to-left cell's left edge moves in by half the
                            // column width.
                            bounds.left = (int) (((float) left) + editorView.scrollState.columnWidth(sheet.getSelection().getActiveColumn(), false) / 2f);
                        }
                    }
                }
            }
            else {
                int left = bounds.left;
                // Each indent level is 8 units scaled by zoom, so indent 2 at zoom 1.5 moves the
                // left edge by 24.
                bounds.left = (int) (((float) left) + indent * 8 * sheet.getZoom());
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
            params.leftMargin = bounds.left;
            params.topMargin = bounds.top;
            this.lastWidth = bounds.width();
            if((this.wrapped) || (this.mergeRect != null)) {
                // For wrapped or merged cells the caret goes to the end of the text.
                this.setSelection(this.getText().length());
            }

            this.measuredWidth = bounds.width();
            this.measuredHeight = bounds.height();
            // Asks the parent for a new layout so onMeasure runs with the new bounds.
            this.getParent().requestLayout();
        }
    }

    @Override
    public boolean performLongClick() {
        final CalcEditorActivity context = (CalcEditorActivity) this.getContext();
        BookView view = context.getEditorBookView();
        FormulaInputController controller = context.getFormulaInputController();
        if(view != null && controller != null && controller.getPopup() == null) {
            context.getCellEditTextView().setVisibility(0);
            context.refreshEditText();
            context.applySelection(view.getActiveSheet().getSelection(), true);
            // The runnable reads the selection again when it runs, so it scrolls to whichever cell
            // is active at that moment.
            view.postDelayed(new Runnable() {
                public void run() {
                    BookView editorView = context.getEditorBookView();
                    SheetSelection selection = editorView.getActiveSheet().getSelection();
                    editorView.scrollIntoView(selection.getActiveRow(), selection.getActiveColumn(), true);
                }
            }, 200L);
        }

        return false;
    }

    /**
     * Text width rounded to the nearest pixel, plus left and right compound padding, plus a fixed
     * 75. Example: text 100.4 wide with paddings of 8 and 8 gives 100 + 16 + 75 = 191.
     */
    int measureTextWidth() {
        float textWidth = this.getPaint().measureText(this.getText(), 0, this.getText().length());
        return ((int) (textWidth + 0.5f)) + this.getCompoundPaddingLeft() + this.getCompoundPaddingRight() + 75;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        CalcEditorActivity context = (CalcEditorActivity) this.getContext();
        // Action 1 is ACTION_UP. An up event less than 500 ms after the down counts as a short
        // tap; anything else passes straight through.
        if((event.getAction() != 1) || (event.getEventTime() - event.getDownTime() >= 500)) {
            return super.dispatchTouchEvent(event);
        }

        // a short tap dismisses the formula input popup
        if(context.getFormulaInputController().getPopup() != null) {
            context.getFormulaInputController().getPopup().dismiss();
        }
        // The event is still dispatched after the popup closes, so the tap also reaches the text
        // field.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String text;
        int width = this.measureTextWidth();
        if(width < this.minWidth) {
            width = this.minWidth;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        if(this.getText() == null) {
            text = "";
        }
        else {
            text = this.getText().toString();
        }

        // Text starting with '=' is treated as a formula.
        int isFormula = (text.length() > 0 && text.charAt(0) == '=') ? 1 : 0;
        // On a right-to-left sheet, non-formula text is held at the cell's width and does not grow
        // when it would pass the book view's edge. That happens when left margin plus width plus
        // row header width exceeds the book view's width.
        if((this.bookView != null) && (this.bookView.getCurrentSheet().isRightToLeft()) && (this.bookView != null)
                && (params.leftMargin + width + this.bookView.getRowHeaderWidth() > this.bookView.getWidth()) && isFormula == 0) {
            this.setMeasuredDimension(this.lastWidth - 1, this.measuredHeight - 1);
        }
        else {
            // Unwrapped, unmerged text wider than the stored width makes the field grow. Right
            // alignment, or an overflowing right-to-left formula, moves the left margin back by
            // the whole growth, and centre alignment by half. Example: stored width 100 and
            // centred text 160 wide move the margin left by 30.
            if((this.measuredWidth < width) && (!this.wrapped) && (this.mergeRect == null)) {
                if((this.alignment == 33554432) || ((this.bookView != null) && (this.bookView.getCurrentSheet().isRightToLeft())
                        && (this.bookView != null)
                        && (params.leftMargin + width + this.bookView.getRowHeaderWidth() > this.bookView.getWidth())
                        && isFormula != 0)) {
                    params.leftMargin -= width - this.measuredWidth;
                }
                else if(this.alignment == 16777216) {
                    params.leftMargin -= (width - this.measuredWidth) / 2;
                }

                this.measuredWidth = width;
            }

            // Wrapped cells keep the cell width, merged cells take the merge size, and otherwise
            // the stored size is used. With no positive size the field measures 0 by 0.
            if((this.mergeRect == null) && (this.wrapped)) {
                this.setMeasuredDimension(this.lastWidth - 1, this.measuredHeight - 1);
            }
            else if(this.mergeRect != null) {
                this.setMeasuredDimension(this.mergeRect.width() - 1, this.mergeRect.height() - 1);
            }
            else if((this.measuredWidth > 0) && (this.measuredHeight > 0)) {
                this.setMeasuredDimension(this.measuredWidth - 1, this.measuredHeight - 1);
            }
            else {
                this.setMeasuredDimension(0, 0);
            }

            if(this.activity != null) {
                // Reapplies the cell format on every measure pass once the activity is known,
                // adding fresh spans over the current text.
                this.applyCellFormat(this.activity);
            }
        }
    }
}
