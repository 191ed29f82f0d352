/*
 * Opens in-place text editing for a shape. It hides the toolbar, points the shape edit text view
 * at the shape, its sheet and book, and rebuilds the shape's client textbox text as a styled
 * Spannable. Each text run becomes spans for weight, style, underline, size, color and font name,
 * and the textbox alignments become an alignment span and a gravity. The view is then filled,
 * tinted with the shape fill, shown and focused. Several editing actions are disabled, and the
 * keyboard is shown with the action bar hidden.
 */
package com.tf.thinkdroid.calc.edit;

import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.util.FontSizeUtil;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.util.KeyboardUtil;
import com.tf.thinkdroid.calc.edit.view.CalcShapeEditTextView;
import com.tf.thinkdroid.calc.edit.view.FontNameSpan;
import com.tf.thinkdroid.calc.edit.view.FontSizeSpan;
import com.tf.thinkdroid.calc.edit.view.UnderlineTypeSpan;
import com.tf.thinkdroid.common.text.TypefaceResolver;

final class CalcEditorActivity$26 implements Runnable {
    public final void run() {
        activity.getEditorState().toolbar.hide();
        activity.rootView.requestFocus();
        CalcShapeEditTextView shapeEditText = activity.shapeEditText;
        shapeEditText.setDisableExtractUI(false);
        shapeEditText.shape = shape;
        // The shape's own rotation is kept in the view and the shape is then set to rotation 0, so
        // editing works on an unrotated shape.
        shapeEditText.rotation = shapeEditText.shape.getRotation();
        shapeEditText.shape.setRotateOK(CalcShapeEditTextView.isRotationAllowed(shapeEditText.shape));
        shapeEditText.shape.setRotation(0.0D);
        // The book view and book are taken from the view's context only when unset; that context
        // must be a CalcViewerActivity or the cast fails.
        if (shapeEditText.bookView == null)
            shapeEditText.bookView = ((CalcViewerActivity)shapeEditText.getContext()).getBookView();
        if (shapeEditText.book == null)
            shapeEditText.book = ((CalcViewerActivity)shapeEditText.getContext()).getBook();
        shapeEditText.sheet = shapeEditText.book.getActiveSheet();
        shapeEditText.textbox = (ClientTextbox)shapeEditText.shape.getClientTextbox();
        // The base cell font comes from row 0's format index and is cloned so edits do not change
        // the sheet.
        // A row 0 that holds nothing (getRow gives null, as for every empty row) has the book's default format.
        com.tf.spreadsheet.doc.format.FormatIndex activeCell = shapeEditText.sheet.getRow(0) == null
                ? new com.tf.spreadsheet.doc.format.FormatIndex(0) : shapeEditText.sheet.getRow(0).getFormatIndex();
        shapeEditText.cellFormat = (com.tf.spreadsheet.doc.format.FontFormat)shapeEditText.sheet.getFontFormat(activeCell).clone();
        ClientTextbox clientTextbox = (ClientTextbox)shape.getClientTextbox();
        com.tf.spreadsheet.doc.format.FontTable derivedFont = shapeEditText.book.fonts;
        shapeEditText.setTypeface(TypefaceResolver.getTypeface(derivedFont.defaultName));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (clientTextbox != null) {
            String clientString = clientTextbox.text;
            com.tf.spreadsheet.doc.text.TextRun runs[] = clientTextbox.runs;
            if (runs != null) {
                for (int i = 0; i < runs.length; i++) {
                    // Each run spans from its start to the next run's start, and the last run to
                    // the end of the text; e.g. "Hello World" with runs at 0 and 6 gives "Hello "
                    // and "World".
                    int end = i >= runs.length - 1 ? clientString.length() : runs[i + 1].start;
                    int styleIndex = runs[i].fontIndex;
                    com.tf.spreadsheet.doc.format.FontFormat cellFormat = 
                        (com.tf.spreadsheet.doc.format.FontFormat)derivedFont.get(0);
                    // A font index at or past the end of the book's font table falls back to font
                    // 0; with three fonts, index 5 uses font 0.
                    if (derivedFont.size() > styleIndex)
                        cellFormat = (com.tf.spreadsheet.doc.format.FontFormat)derivedFont.get(styleIndex);
                    com.tf.spreadsheet.doc.format.FontFormat itemFormat =
                        (com.tf.spreadsheet.doc.format.FontFormat)cellFormat.clone();
                    int start = runs[i].start;
                    SpannableString span =
                        new SpannableString(clientString.substring(start, end));
                    int rangeEnd = span.length();
                    if (itemFormat.isBold())
                        span.setSpan(new StyleSpan(1), 0, rangeEnd, 17);
                    if (itemFormat.isItalic())
                        span.setSpan(new StyleSpan(2), 0, rangeEnd, 17);
                    if (itemFormat.isStrikeout())
                        span.setSpan(new StrikethroughSpan(), 0, rangeEnd, 17);
                    if (itemFormat.isSuperscript())
                        span.setSpan(new SuperscriptSpan(), 0, rangeEnd, 17);
                    if (itemFormat.isSubscript())
                        span.setSpan(new SubscriptSpan(), 0, rangeEnd, 17);
                    // Any nonzero underline adds a plain UnderlineSpan that draws the line and an
                    // UnderlineTypeSpan that carries the underline kind.
                    if (itemFormat.getUnderline() != 0) {
                        span.setSpan(new UnderlineSpan(), 0, rangeEnd, 17);
                        span.setSpan(new UnderlineTypeSpan(shapeEditText, itemFormat.getUnderline()), 0, rangeEnd, 17);
                    }
                    float scale = ((CalcEditorActivity)shapeEditText.getContext()).getDisplayDensity();
                    // The converted size is multiplied by the sheet zoom and divided by the
                    // display density, then applied in dip units; e.g. a converted 20 at zoom 1.0
                    // and density 2.0 gives 10.
                    int fontSize = 
                        Math.round(FontSizeUtil.convert(itemFormat.size, false) * shapeEditText.sheet.getZoom() / scale);
                    span.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, rangeEnd, 18);
                    // FontSizeSpan keeps the unconverted size next to the display size.
                    span.setSpan(new FontSizeSpan(itemFormat.size), 0, rangeEnd, 18);
                    span.setSpan(new ForegroundColorSpan(shapeEditText.book.getPalette().getColor(itemFormat.color)), 0, rangeEnd, 17);
                    span.setSpan(new FontNameSpan(itemFormat.name, itemFormat.charset), 0, rangeEnd, 17);
                    // The view's typeface comes from a run appended while the builder is still
                    // empty: the first run, or a later one if every earlier run was empty.
                    if (builder.length() == 0)
                        shapeEditText.setTypeface(TypefaceResolver.getTypeface(itemFormat.name));
                    builder.append(span);
                }

            } else {
                // Without runs, the text is appended unstyled.
                builder.append(clientString);
            }
            AlignmentSpan.Standard alignment = null;
            // General and left map to normal alignment, center to center and right to opposite;
            // any other value adds no alignment span.
            switch (clientTextbox.horizontalAlignment) {
            default:
                break;

            case com.tf.spreadsheet.doc.format.CellFormat.ALIGN_GENERAL:
            case com.tf.spreadsheet.doc.format.CellFormat.ALIGN_LEFT:
                alignment = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
                break;

            case com.tf.spreadsheet.doc.format.CellFormat.ALIGN_CENTER:
                alignment = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
                break;

            case com.tf.spreadsheet.doc.format.CellFormat.ALIGN_RIGHT:
                alignment = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                break;
            }
            if (alignment != null)
                builder.setSpan(alignment, 0, builder.length(), 18);
            // Only top, center and bottom change the gravity; any other value keeps whatever
            // gravity the view already had.
            switch (clientTextbox.verticalAlignment) {
            default:
                break;

            case com.tf.spreadsheet.doc.format.CellFormat.VALIGN_TOP:
                shapeEditText.setGravity(48);
                break;

            case com.tf.spreadsheet.doc.format.CellFormat.VALIGN_CENTER:
                shapeEditText.setGravity(16);
                break;

            case com.tf.spreadsheet.doc.format.CellFormat.VALIGN_BOTTOM:
                shapeEditText.setGravity(80);
                break;
            }
        }
        shapeEditText.setText(builder);
        // The watcher is added after setText, and textChanged is reset below, so loading the text
        // is not counted as an edit.
        shapeEditText.addTextChangedListener(shapeEditText);
        shapeEditText.refreshLayout();
        // The background paint uses the shape fill's RGB resolved against the shape, or -1 when
        // there is no fill or no fill color.
        int color = -1;
        FillFormat fill = shapeEditText.shape.getFillFormat();
        if (fill != null && fill.getFillColor() != null)
            color = fill.getFillColor().resolve(shapeEditText.shape).getRGB();
        shapeEditText.paint.setColor(color);
        shapeEditText.setSelection(0);
        shapeEditText.textChanged = false;
        shapeEditText.setVisibility(0);
        shapeEditText.requestFocus();
        activity.dismissOverlays();
        // Undo, redo, the font menu and format shape are disabled as text editing starts.
        activity.getEditorState().setActionEnabled(R.id.calc_act_undo, false);
        activity.getEditorState().setActionEnabled(R.id.calc_act_redo, false);
        activity.getEditorState().setActionEnabled(R.id.calc_act_font_menu, false);
        activity.getEditorState().setActionEnabled(R.id.calc_act_format_shape, false);
        KeyboardUtil.show(activity);
        activity.changeActionbarHiddenState(true);
    }

    CalcEditorActivity$26(CalcEditorActivity calcEditorActivity, IShape ishape) {
        activity = calcEditorActivity;
        shape = ishape;
    }

    final CalcEditorActivity activity;
    /**
     * Shape whose text is edited.
     */
    final IShape shape;
}
