/*
 * Controls free drawing on a spreadsheet. It creates the scribble pad, switches between pen, move
 * and eraser modes, toggles shape detection, clears the active sheet's drawings and steps between
 * sheets. setEnable and the change*Icon calls update the free-draw toolbar; ids 3 and 4 are the
 * eraser tools, and 6 and 7 are the sheet-stepping buttons. initAcitonModeStatus must run before
 * sheet navigation. It decides which of 6 and 7 moves forward for the locale and sheet direction,
 * reads the paged-mode preference, and caches the sheet count and the first and last visible
 * sheets. propertyChange recomputes the mapping and button states whenever the active sheet
 * changes.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.common.i18n.LanguageUtils;
import com.tf.cvcalc.doc.CVBook;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.AttachedShape;
import com.tf.thinkdroid.calc.edit.view.CalcAttachableScribblePad;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.freedraw.FreeDrawActionController;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.scribblepad.ScribblePadController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

public final class FreeDrawAction extends FreeDrawActionController implements PropertyChangeListener {
	
	/**
	 * Set by createScribblePad; penAction, detectShapeAction, eraserAction and eraserAllAction
	 * dereference it without a null check.
	 */
	public CalcAttachableScribblePad scribblePad;

	/** Whether the pen is down on the pad (drawing rather than moving). */
	public boolean isDrawing() {
		return scribblePad != null && scribblePad.isDrawingMode();
	}
	
	/** rtl locale **/
	private boolean rightToLeft;
	
	/** rtl sheet **/
	private boolean sheetRightToLeft;
	
	/** target action id **/
	private int nextActionId;
	/**
	 * The button that steps against the reading direction. It is always the other of 6 and 7 from
	 * nextActionId.
	 */
	private int prevActionId;

	/**
	 * Read from the show-hidden-sheets preference. When true, navigation moves one index at a time
	 * over all sheets and the ends are 0 and sheetCount - 1. When false, hidden sheets are skipped
	 * and the ends are the visible bounds.
	 */
	private boolean pagedMode;
	/**
	 * Cached by initAcitonModeStatus and used as the upper bound for sheet navigation.
	 */
	private int sheetCount;
	/**
	 * First and last sheets that are not hidden, or -1 if none is found. These are set only when
	 * pagedMode is false.
	 */
	private int firstVisibleSheet;
	private int lastVisibleSheet;
	
	@Override
	public final void penAction() {
		// If the pad is already drawing, the base pen action runs. Otherwise the pad found by id
		// calc_ui_scribblePad is switched to drawing, the pen and move icons are swapped, and
		// buttons 5 and 2 are enabled.
		if (scribblePad.isDrawingMode()) {
			super.penAction();
		} else {
			CalcEditorActivity activity = (CalcEditorActivity) getActivity();
			if (DeviceUtils.isSamsung()) {
				SamsungUtils.setHoverIcon(activity.getBookView(), null);
			}
			CalcAttachableScribblePad scribble = (CalcAttachableScribblePad) activity.findViewById(R.id.calc_ui_scribblePad);
			scribble.setDrawingMode(true);
			changePenIcon(true);
			changeMoveIcon(false);
			setEnable(5, true);
			setEnable(2, true);
			
			// Drawing mode was just set, so this turns eraser mode off whenever it was on. Button
			// 3 is disabled if the pad's isEraserEnabled is false.
			if (scribble.isDrawingMode() && scribble.eraserMode) {
				scribble.eraserMode = false;
				changeEraserIcon(false);
				if (!scribble.isEraserEnabled()) {
					setEnable(3, false);
				}
			}
		}
	}

	@Override
	public final void moveAction() {
		super.moveAction();
		CalcEditorActivity activity = (CalcEditorActivity) getActivity();
		CalcAttachableScribblePad scribble = (CalcAttachableScribblePad) activity.findViewById(R.id.calc_ui_scribblePad);
		scribble.setDrawingMode(false);
		changePenIcon(false);
		changeMoveIcon(true);
		setEnable(5, false);
		setEnable(2, false);
		
		if (scribble.isDrawingMode() && scribble.eraserMode) {
			scribble.eraserMode = false;
			changeEraserIcon(false);
			if (!scribble.isEraserEnabled()) {
				setEnable(3, false);
			}
		}
	}

	@Override
	public final void detectShapeAction() {
		CalcEditorActivity activity = (CalcEditorActivity) getActivity();
		// Flips the detect-shapes preference. The icon and menu text show the new value, it is
		// saved, and then the pad refreshes shape detection.
		boolean currentMode = CalcPreferences.isDetectShapes(activity);
		changeDetectShapeIcon(!currentMode);
		changeDetectShapeOptionMenuString(!currentMode);
		CalcPreferences.saveDetectShapes(activity, !currentMode);
		scribblePad.refreshShapeDetection();
	}
	
	/**
	 * Selects the sheet after the active one, and does nothing if the active sheet is last. With
	 * cutLast false, it skips to the first later sheet that is not hidden; if every later sheet is
	 * hidden, it still selects the next index. With sheets 0 to 3, sheet 0 active and sheet 1
	 * hidden, it selects 2.
	 */
	private void goNextSheet(boolean cutLast){
		CalcEditorActivity activity = (CalcEditorActivity) getActivity();
		
		CVBook book = activity.getBook();
		int nextSheetIndex = book.getActiveSheetIndex() + 1;

		if (nextSheetIndex != sheetCount) {
			if (!cutLast) {
				// skip hidden (32) and very hidden (48) sheets
				for (int i = nextSheetIndex; i < sheetCount; i++) {
					CVSheet sheet = book.getSheet(i);
					if (sheet.getVisibility() != 32 && sheet.getVisibility() != 48) {
						nextSheetIndex = i;
						break;
					}
				}
			}
			activity.getEditorBookView().selectSheet(nextSheetIndex);
		}
	}
	
	/**
	 * Works like goNextSheet but toward lower indices, and does nothing on sheet 0.
	 */
	private void goPrevSheet(boolean cutLast){
		CalcEditorActivity activity = (CalcEditorActivity) getActivity();
		
		CVBook book = activity.getBook();
		int prevSheetIndex = book.getActiveSheetIndex() - 1;

		if (prevSheetIndex >= 0) {
			if (!cutLast) {
				for (int i = prevSheetIndex; i >= 0; i--) {
					CVSheet sheet = book.getSheet(i);
					if (sheet.getVisibility() != 32 && sheet.getVisibility() != 48) {
						prevSheetIndex = i;
						break;
					}
				}
			}
			activity.getEditorBookView().selectSheet(prevSheetIndex);
		}
	}

	@Override
	public final void initAcitonModeStatus() {
		CalcEditorActivity activity = (CalcEditorActivity) getActivity();
		
		String rtlLocale = LanguageUtils.getLocale().getLanguage();

		// Only the "ar" and "iw" language codes set rightToLeft.
		if (rtlLocale.equals("ar") || rtlLocale.equals("iw")) {
			rightToLeft = true;
		}
		
		sheetRightToLeft = activity.getEditorBookView().getSheetDoc().isRightToLeft();
		
		// action id 6 moves to the previous sheet, 7 to the next one
		if (rightToLeft) {
			if (!sheetRightToLeft) {
				nextActionId = 6;
				prevActionId = 7;
			} else {
				nextActionId = 7;
				prevActionId = 6;
			}
		} else {
			if (!sheetRightToLeft) {
				nextActionId = 7;
				prevActionId = 6;
			} else {
				nextActionId = 6;
				prevActionId = 7;
			}
		}
		
		pagedMode = CalcPreferences.isShowHiddenSheets(activity);
		
    	setEnable(0, true);
    	setEnable(1, true);
    	// Free drawing starts in pen mode with the eraser tools disabled.
    	setToolsEnabled(false);
    	setEnable(2, true);
    	changePenIcon(true);
        changeMoveIcon(false);
        boolean currentMode = CalcPreferences.isDetectShapes(activity);
        changeDetectShapeIcon(currentMode);
        changeDetectShapeOptionMenuString(currentMode);
        setEnable(5, true);
        
        int currentSheet = activity.getBook().getActiveSheetIndex();
       sheetCount = activity.getBook().getSheetCount();
       
       if (!pagedMode) {
			firstVisibleSheet = findVisibleSheet(false); //앞에서부터 찾는다.
			lastVisibleSheet = findVisibleSheet(true); //뒤에서 부터 찾는다.
		}
       
       // With a single sheet, both step buttons are disabled. Otherwise paged mode compares
       // against 0 and sheetCount - 1, and the other mode compares against the visible bounds.
       // With 4 sheets, visible sheets 1 to 3 and sheet 1 active, prev is off and next is on.
       if (sheetCount == 1) {
			setEnable(prevActionId, false);
			setEnable(nextActionId, false);
       }
       else { // over 2
			if(pagedMode) {
				setEnable(prevActionId, currentSheet > 0);
		       setEnable(nextActionId, currentSheet < sheetCount - 1);
			} else {
				setEnable(prevActionId, currentSheet > firstVisibleSheet);
				setEnable(nextActionId, currentSheet < lastVisibleSheet );
			}
		}
	}

	/**
	 * Returns the first sheet that is not hidden: scanning from the end when reverseReverse is
	 * true, from the start otherwise. Returns -1 when none is found.
	 */
	private int findVisibleSheet(boolean reverseReverse) {
		int retVal = -1;
		CalcEditorActivity activity = (CalcEditorActivity) getActivity();
		CVBook book = activity.getBook();
		CVSheet cvSheet;
		if (reverseReverse) {
			for (int i = sheetCount - 1; i >= 0; i--) {
				cvSheet = book.getSheet(i);
				if (cvSheet.getVisibility() != 32 && cvSheet.getVisibility() != 48) {
					retVal = i;
					break;
				}
			}
		} else {
			for (int i = 0; i < sheetCount - 1; i++) {
				cvSheet = book.getSheet(i);
				if (cvSheet.getVisibility() != 32 && cvSheet.getVisibility() != 48) {
					retVal = i;
					break;
				}
			}
		}
		return retVal;
	}

	@Override
	public final void eraserAllAction() {
		super.eraserAllAction();
		CalcAttachableScribblePad scribble = scribblePad;
		// Batch update stays on until initShapes, invalidate and updateLayout have run.
		scribble.setBatchUpdate(true);
		DrawingUndoManager undoManager = scribble.editorActivity.getDrawingUndoManager();
		undoManager.begin();
		// Shape selection changes are blocked by a true event here and unblocked by a false event
		// after the removals.
		scribble.editorActivity.propertyChange(CVMutableEvent.create(scribble, "blockShapeSelectionChange", null, Boolean.valueOf(true)));
		scribble.recognizedShapes = new ArrayList<>();
		CVBook book = scribble.editorActivity.getBook();
		// The removal loop works on a copy of attachedShapes rather than on the live list.
		ArrayList<AttachedShape> shapes = new ArrayList<>(scribble.attachedShapes.size());
		for (AttachedShape shape : scribble.attachedShapes) {
			shapes.add(shape);
		}
		// only the shapes drawn on the active sheet are removed
		for (AttachedShape shape : shapes) {
			if (book.getActiveSheet().getSheetIndex() == shape.sheetIndex) {
				book.getSheet(shape.sheetIndex).getShapes().remove(shape.shape);
			}
		}
		scribble.editorActivity.dispatchEvent(CVMutableEvent.create(scribble, "blockShapeSelectionChange", null, Boolean.valueOf(false)));
		undoManager.end();
		undoManager.flush();
		scribble.initShapes();
		scribble.invalidate();
		scribble.updateLayout();
		scribble.setBatchUpdate(false);
	}
	
	@Override
	protected final ScribblePadController createScribblePad() {
		// Builds a new pad on each call, stores it in scribblePad and starts free-draw mode before
		// handing it to the base controller.
		CalcEditorActivity activity = (CalcEditorActivity) getActivity();
		scribblePad = new CalcAttachableScribblePad(activity);
		CalcAttachableScribblePad scribble = scribblePad;
		scribble.addView(scribble);
		scribblePad.startFreeDrawMode();
		return scribblePad;
	}

	public FreeDrawAction(TFActivity activity, int actionID) {
		super(activity, R.id.calc_act_free_draw);
	}

	/** enables or disables the eraser tools */
	public final void setToolsEnabled(boolean enabled) {
		setEnable(3, enabled);
		setEnable(4, enabled);
	}

	public final boolean hasScribblePad() {
		return scribblePad != null;
	}
	
	@Override
	public final void configurationChangeUI() {
		super.configurationChangeUI();
		
		// The relayout runs only once the pad exists; before that, only the base handling runs.
		if (scribblePad != null) {
			scribblePad.updateLayout();
		}
	}

	@Override
	public final void endAction() {
		if (scribblePad != null) {
			scribblePad.end();
		}
	}

	@Override
	public final void eraserAction() {
		super.eraserAction();
		// Entering or leaving eraser mode first takes the pad out of drawing mode. Button 2 is
		// disabled in both cases, and eraserMode flips on every call.
		if (scribblePad.isDrawingMode()){
			scribblePad.setDrawingMode(false);
	        changePenIcon(false);
	        changeMoveIcon(true);
	        setEnable(5, false);
		}
		setEnable(2, false);
		scribblePad.eraserMode = !scribblePad.eraserMode;
		changeEraserIcon(scribblePad.eraserMode);
	}

	@Override
	public final void nextAction() {
		// nextActionId is 7 when forward means a higher index; otherwise the next button goes to a
		// lower index. pagedMode is passed as cutLast, so hidden sheets are skipped only when it
		// is false.
		if (7 == nextActionId) {
			goNextSheet(pagedMode);
		} else {
			goPrevSheet(pagedMode);
		}
	}

	@Override
	public final void prevAction() {
		if (6 == prevActionId) {
			goPrevSheet(pagedMode);
		} else {
			goNextSheet(pagedMode);
		}
	}

	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		// Only "activeSheet" events are handled, and their new value must be a CVSheet.
		if (evt.getPropertyName().equals("activeSheet")) {
			
			CVSheet sheet = (CVSheet) evt.getNewValue();
			sheetRightToLeft = sheet.isRightToLeft();
			
			int sheetIndex = sheet.getSheetIndex();
			
			// Recomputes the 6/7 mapping for the new sheet's direction, using the same rule as
			// initAcitonModeStatus.
			if (rightToLeft) {
				if (!sheetRightToLeft) {
					nextActionId = 6;
					prevActionId = 7;
				} else {
					nextActionId = 7;
					prevActionId = 6;
				}
			} else {
				if (sheetRightToLeft) {
					nextActionId = 6;
					prevActionId = 7;
				} else {
					nextActionId = 7;
					prevActionId = 6;
				}
			}
			
			// Sets the buttons from the cached bounds: sheet 0 or firstVisibleSheet disables prev,
			// and the last index or lastVisibleSheet disables next.
			if (pagedMode) {
				if (sheetIndex == 0) {
					setEnable(prevActionId, false);
					setEnable(nextActionId, true);
				} else if (sheetIndex == sheetCount - 1) {
					setEnable(prevActionId, true);
					setEnable(nextActionId, false);
				} else {
					setEnable(prevActionId, true);
					setEnable(nextActionId, true);
				}
			} else {
				if (sheetIndex == firstVisibleSheet) {
					setEnable(prevActionId, false);
					setEnable(nextActionId, true);
				} else if (sheetIndex == lastVisibleSheet) {
					setEnable(prevActionId, true);
					setEnable(nextActionId, false);
				} else {
					setEnable(prevActionId, true);
					setEnable(nextActionId, true);
				}
			}
		}
	}
}
