/*
 * Runs picture cropping for a single selected shape. doIt shows a copy of the shape in a CropView
 * overlay over the sheet panes; after a short delay, the original is deselected and hidden. When
 * the crop view is dismissed or loses focus, applyCrop commits the copy's crop and writes the new
 * crop ratio and bounds back to the original as one undo step. A second delay then removes the
 * overlay. originalShape and flipped carry state from doIt to applyCrop.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CellAnchoredBounds;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.edit.BaseEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.drawing.view.crop.CropView;
import com.tf.thinkdroid.drawing.view.crop.MathUtil;
import com.tf.thinkdroid.drawing.view.crop.OnCropDismissListener;

public final class CropPictureAction extends BaseEditorAction {
	/**
	 * Set by the delayed step in doIt; applyCrop writes the crop result back only when this is
	 * non-null.
	 */
	IShape originalShape;
	/**
	 * True when doIt mirrored the copy's bounds for a right-to-left sheet, so that applyCrop
	 * mirrors the result back.
	 */
	private boolean flipped;

	public CropPictureAction(CalcEditorActivity editor, int actionID) {
		super(editor, R.id.calc_act_format_shape_crop);
	}

	@Override
	protected final void doIt(ActionExtras extras) {
		final CalcEditorActivity activity = this.getEditorActivity();
		flipped = false;
		
		final EditorBookView book = activity.getEditorBookView();
		ShapeList selections = activity.getShapeRange();
		
		// Cropping starts only when exactly one shape is selected; any other count does nothing.
		if (selections.size() == 1) {			
			// crop the copied shape. It'll be replaced later. 
			IShape baseShape2Clone = selections.get(0);				
			final IShape cloned = baseShape2Clone.copy();
			// The crop view opens only when the copy exists and reports itself selected.
			if(cloned != null && cloned.isSelected()) {
				CropView cropView = new CropView(activity);
				SheetView sheetView = book.getActiveSheetView();
				CalcSheetView bkView = book.scrollState;
				// For a right-to-left sheet, the copy's bounds are mirrored across the view width.
				// With width 1000, left 100 and right 300 become left 700 and right 900. The
				// column header height is then subtracted before the rectangle is turned back into
				// a cell range.
				if (sheetView.getSheet().isRightToLeft()) {
					int width = book.getWidth();
					RectF rectF = book.toRectFOffset((CellAnchoredBounds) cloned.getBounds());
					if (sheetView.getSheet().isRightToLeft()) {
						float left = rectF.left;
						rectF.left = width - rectF.right;
						rectF.right = width - left;
					}
					rectF.offset(0, -book.getColHeaderHeight());
					cloned.setBounds(book.toRangeFromRectF2(rectF));
					flipped = true;
				}
				
				cropView.setTarget(cloned);
				cropView.setHandler(BitmapFactory.decodeResource(activity.getResources(), R.drawable.btn_handler_resize));
				// Dismissing the crop view commits through applyCrop.
				if(dismissListener == null) {
					dismissListener = 
						new OnCropDismissListener() {						
							@Override
							public void onDismiss() {
								applyCrop();
							}
						};
				}
				// The view starts at the sheet's current scroll offsets. applyCrop sets them to
				// zero before it commits.
				cropView.setScroll(bkView.horizontalScrollOffset(), bkView.verticalScrollOffset());
				cropView.setOnDissmissListener(dismissListener);
				cropView.setShapeOctangularResize(true);
				activity.showMessage(activity.getResources().getString(R.string.msg_start_picutre_crop_mode), false);
				final ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// The overlayer covers the headers too; the crop view stands over the panes.
				layoutParams.setMargins(book.getRowHeaderWidth(), book.getColHeaderHeight(), 0, 0);
				// The view reads the shape's bounds as drawing units (twips): its scale turns them
				// into the sheet's pixels (the sheet's units at its zoom on the screen's density).
				cropView.setScale(bkView.pixelScale() / MathUtil.convertUnit(MathUtil.DRAWING, 1, MathUtil.PIXEL)); 
				cropView.setId(R.id.calc_ui_cropview);
				// Losing focus also commits. applyCrop clears this listener first, so focus
				// changes while the view is being removed do not commit again.
				cropView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus) {
							applyCrop();
						}
					}
				});
				final ViewGroup handler = activity.ensureHandler();
				
				handler.addView(cropView, layoutParams);
				cropView.setFocusable(true);
				cropView.setFocusableInTouchMode(true);
				handler.requestFocus();
				cropView.requestFocus();
				
				// After 150 ms the original is deselected, hidden and stored in originalShape, and
				// cell selection is hidden. A commit that runs before this step does not find this
				// shape in originalShape.
				activity.getHandler().postDelayed(
					new Runnable() {
						
						@Override
						public void run() {
								baseShape2Clone.setSelected(false);
								CropPictureAction.this.firePropertyChange(CropPictureAction.this, "shapeSelectionUpdate", null, null);
								baseShape2Clone.setHidden(true);
								originalShape = baseShape2Clone;
								
								final EditorBookView editorBookView = activity.getEditorBookView();
								if (editorBookView.isCellSelectionVisible()) {
									editorBookView.setCellSelectionVisible(false);
								}
							}
						}, 
					150
				);
				
				// The true value marks the overlay as added; the delayed step in applyCrop sends
				// the matching false event when it removes the view.
				final CVMutableEvent startEvent = CVMutableEvent.create(cropView, "viewAppendSheetOverlayer", null, Boolean.valueOf(true));
				activity.dispatchEvent(startEvent);
			}
		}
	}
	/**
	 * Commits the crop from the view with id calc_ui_cropview and then schedules that view's
	 * removal. It returns early if the activity or the view is gone.
	 */
	public void applyCrop() {
		final CalcEditorActivity activity = getEditorActivity();
		if(activity == null) {
			return;
		}
		View cropView = activity.findViewById(R.id.calc_ui_cropview);
		if (cropView == null) {
			return;
		}
		cropView.setOnFocusChangeListener(null);
		IShape cropResult = null;
		if(cropView instanceof CropView) {
			CropView _cropview = (CropView) cropView;
			// Scroll is reset to zero so that commitCrop runs with no scroll offset.
			_cropview.setScroll(0, 0);
			cropResult = _cropview.commitCrop();
		}

		// Writes back only if the view gave a result and the original is known. Otherwise the
		// selection update and overlay removal below still run.
		if(cropResult != null && originalShape != null) {
			originalShape.setHidden(false);
			originalShape.setSelected(true);
			RectangularBounds bounds = (RectangularBounds) cropResult.getBounds();
			if(bounds != null) {
				// A result at x 0 and y 0 with width and height 21600 is not applied. Any other
				// position or size is converted and written to the original.
				if(bounds.getX() != 0 || bounds.getY() != 0 || bounds.getWidth() != 21600 || bounds.getHeight() != 21600) {
					// have to adjust crop ratio when size is changed.
					int x, y, w, h;
					// Coordinates are rounded to whole units before scaling; for example, x 10.6
					// becomes 11.
					x = Math.round(bounds.getX());
					y = Math.round(bounds.getY());
					w = Math.round(bounds.getWidth());
					h = Math.round(bounds.getHeight());
					BookView bookView = activity.getEditorBookView();
					if (bookView == null) {
						return;
					}
					
					RectF cropBound = new RectF(x, y, x + w, y + h);
					float scale = activity.getEditorBookView().scrollState.pixelScale();
					// Cell units are multiplied by the pixel scale (zoom on density) to get screen
					// pixels, which is what toRangeFromRectF2 takes.
					cropBound.set(cropBound.left * scale, cropBound.top * scale, cropBound.right * scale, cropBound.bottom * scale);
					// Undoes the right-to-left flip from doIt, using the view width minus the row
					// header width. With width 900, left 100 and right 300 become 600 and 800.
					if (flipped) {
						SheetView sheetView = bookView.getActiveSheetView();
						int width = bookView.getWidth() - bookView.getRowHeaderWidth();
						if (sheetView.getSheet().isRightToLeft()) {
							float left = cropBound.left;
							cropBound.left = width - cropBound.right;
							cropBound.right = width - left;
						}
					}
					CellAnchoredBounds newBounds = bookView.toRangeFromRectF2(cropBound);
					RatioBounds ratio = cropResult.getBlipFormat().getCropRatio();
					DrawingUndoManager undoManager = activity.getDrawingUndoManager();
					// The crop ratio and bounds change inside one begin/end pair, so a single undo
					// restores both.
					undoManager.begin();
					// The blip format is copied, given the new ratio and set back, instead of
					// being changed in place on the original's format object.
					final BlipFormat blipFormat = originalShape.getBlipFormat().copyFormat();
					blipFormat.setCropRatio(ratio);
					originalShape.setBlipFormat(blipFormat);
					originalShape.setBounds(newBounds);
					undoManager.end();
					undoManager.flush();
					refreshEditor();
				}
			}
		}
		firePropertyChange(this,"shapeSelectionUpdate",null,null);
		// After 100 ms, if the view is still a CropView, it is removed, the end message is shown
		// and the false "viewAppendSheetOverlayer" event is sent. If the view is gone by then,
		// this step does nothing.
		activity.getHandler().postDelayed(new Runnable() {	
			@Override
			public void run() {
				final ViewGroup handler = activity.ensureHandler();
				final View view = activity.findViewById(R.id.calc_ui_cropview);
				if (!(view instanceof CropView)) {
					return;
				}
				activity.showMessage(activity.getResources().getString(R.string.msg_end_picutre_crop_mode), false);

				CropView.noOp();
				view.setOnFocusChangeListener(null);
				handler.removeView(view);
				final CVMutableEvent endEvent = CVMutableEvent.create(view, "viewAppendSheetOverlayer", null, Boolean.valueOf(false));
				activity.propertyChange(endEvent);

			}
		}, 100);
	}
	

    private OnCropDismissListener dismissListener; // created once and reused
}
