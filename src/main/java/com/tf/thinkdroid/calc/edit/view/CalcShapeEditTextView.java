/*
 * An EditText laid over a shape so that its text can be typed. refreshLayout places and sizes the
 * view from the shape's cell-anchored bounds, onDraw fills the view with paint before the text is
 * drawn, and findFormat turns the spans on a character back into a FontFormat, starting from
 * cellFormat. The public fields are set by whoever opens the editor. The TextWatcher callbacks set
 * textChanged after any change, and nothing here clears it.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.ClientTextbox;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.thinkdroid.calc.view.BookView;

import java.awt.Rectangle;

/**
 * The editor of a shape's text, laid over the shape on its fill colour (paint): the runs of the
 * text carry their fonts as spans, which findFormat reads back; textChanged tells whether the
 * text was edited since it was loaded.
 */
public class CalcShapeEditTextView extends EditText implements TextWatcher {

	public IShape shape;
	/** The shape's rotation, set aside while its text is edited unrotated. */
	public double rotation;
	public BookView bookView;
	public CVBook book;
	public CVSheet sheet;
	public ClientTextbox textbox;
	/** The font of the text where no span says otherwise. */
	public FontFormat cellFormat;
	public final Paint paint = new Paint();
	public boolean textChanged;

	public CalcShapeEditTextView(Context context) {
		super(context);
	}

	public CalcShapeEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Whether the shape may be turned (a shape whose text is edited keeps that). */
	public static boolean isRotationAllowed(IShape shape) {
		return shape.isRotateOK();
	}

	public void setDisableExtractUI(boolean disable) {
		// Only the no-extract flag is switched and the other IME options are kept; with the flag
		// set, a landscape keyboard does not replace the view with a full-screen editor.
		setImeOptions(disable ? getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI
				: getImeOptions() & ~EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	/** Lays the editor over the shape as the sheet shows it now. */
	public void refreshLayout() {
		// Only shapes anchored to cells can be placed. A missing shape or book view, or bounds of
		// another kind, leave the layout as it is.
		if (shape == null || bookView == null || !(shape.getBounds() instanceof CellAnchoredBounds))
			return;
		Rectangle r = bookView.toRect((CellAnchoredBounds) shape.getBounds());
		ViewGroup.LayoutParams lp = getLayoutParams();
		// A view not yet added to a parent has no layout params to change.
		if (lp == null)
			return;
		// The position is set only when the parent's params carry margins; the width and height
		// are set in every case.
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) lp).leftMargin = r.x;
			((ViewGroup.MarginLayoutParams) lp).topMargin = r.y;
		}
		lp.width = r.width;
		lp.height = r.height;
		// Setting the params again is what makes the change take effect, since it requests a new
		// layout.
		setLayoutParams(lp);
	}

	/** Lays the editor out again after the sheet changed (the edit state is not used). */
	public void bindChange(Object state, short flags) {
		refreshLayout();
	}

	/** The font that the spans over a character give it, as one of the book's fonts. */
	public FontFormat findFormat(Object[] spans) {
		// A copy is used so that the spans change a new font and never cellFormat itself; with no
		// base font, FontFormat's defaults are used.
		FontFormat f = cellFormat != null ? cellFormat.copy() : new FontFormat();
		for (Object span : spans) {
			if (span instanceof StyleSpan) {
				int style = ((StyleSpan) span).getStyle();
				// Style bits add up across spans. Typeface BOLD is 1 and ITALIC is 2, so
				// BOLD_ITALIC (3) sets both, and a later plain span clears neither.
				f.bold |= (style & 1) != 0;
				f.italic |= (style & 2) != 0;
			} else if (span instanceof StrikethroughSpan) {
				f.strikeout = true;
			} else if (span instanceof SuperscriptSpan) {
				// Superscript gives 1 and subscript gives 2; when both are present, the later span
				// in the array wins.
				f.script = 1;
			} else if (span instanceof SubscriptSpan) {
				f.script = 2;
			} else if (span instanceof UnderlineTypeSpan) {
				f.underline = ((UnderlineTypeSpan) span).underline;
			} else if (span instanceof FontSizeSpan) {
				f.size = ((FontSizeSpan) span).size;
			} else if (span instanceof FontNameSpan) {
				f.name = ((FontNameSpan) span).name;
				f.charset = ((FontNameSpan) span).charset;
			} else if (span instanceof ForegroundColorSpan) {
				f.color = ((ForegroundColorSpan) span).getForegroundColor();
			}
		}
		if (book != null)
			book.fonts.indexOf(f);
		return f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The background is painted first, so the text is drawn over the shape's fill colour and
		// not over what lies beneath.
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		super.onDraw(canvas);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		textChanged = true;
	}
}
