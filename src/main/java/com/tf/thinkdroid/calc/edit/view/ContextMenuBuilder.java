/*
 * Builds and shows the spreadsheet editor's context menus for shapes, cells, row headers, column
 * headers, sheet tabs and the apply-data-to-chart prompt. onMenuAction reads the press point and
 * state from the extras, and computeMenuPosition turns that point into screen coordinates using
 * getAnchorRect. A compute*Flags method then packs the allowed commands into an int bit mask,
 * which addMenuItems turns into EditorContextMenu items; openContextMenu then shows them.
 * addMenuItems clears the menu's items before adding, so every request rebuilds the whole item
 * list on the one shared menuController.
 */
package com.tf.thinkdroid.calc.edit.view;

import com.tf.cvcalc.doc.CVCommentManager;

import com.tf.cvcalc.doc.CVBook;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.base.TFLog;
import com.tf.chart.doc.util.ChartDataHelper;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVAutoShape;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.FormControl;
import com.tf.cvcalc.doc.RowInfo;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.spreadsheet.doc.ColumnInfo;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.action.ApplyChartDataAction;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardManager2;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardState;
import com.tf.thinkdroid.calc.edit.util.AutoFillHelper;
import com.tf.thinkdroid.calc.util.CalcDocUtils;
import com.tf.thinkdroid.calc.view.CalcSheetView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.track.TrackerItem;

import java.util.ArrayList;

/**
 * Must be built with a CalcEditorActivity, because the constructor casts the context to it; each
 * call to onMenuAction replaces the items of the single menu it holds.
 */
public final class ContextMenuBuilder {
	/**
	 * Created once in the constructor and reused for every menu; addMenuItems clears it,
	 * openContextMenu prepares and shows it, and release dismisses it.
	 */
	protected EditorContextMenu menuController;
	/**
	 * Same object as editor, kept as a plain Context for the resource, system service and activity
	 * casts below.
	 */
	private Context context;
	private CalcEditorActivity editor;

	/**
	 * context menu 를 실제로 보여준다.
	 */
	public final void openContextMenu(View v, int type, int contentType, int x, int y) {
		// Raw screen coordinates are logged only in debug builds.
		if (DebugFlags.isDebugMode())
			Log.i("Calcdroid", "Show Context Menu Location RawX : "+x+" RawY : "+y);
		
		// The menu is shown only when prepare accepts the type, view, content type and position;
		// when it returns false nothing is displayed, though the items stay filled.
		if (menuController.prepare(type, v, contentType, x, y)) {
			menuController.show(type);
		}
	}

	/**
	 * context menu action event 가 들어오면 처리해준다.
	 */
	final public void onMenuAction(final int type, final ActionExtras extras) {
		// Until the editor reports allLoaded, every menu request is dropped, so no menu ever opens
		// on a half-loaded book.
		if (!editor.allLoaded) {
			return;
		}
		
		// The sheet is cast both to CalcSheet and to CVSheet, so the active sheet must be both
		// types; the comment manager is held in the variable merges.
		final EditorBookView bv = editor.getEditorBookView();
		com.tf.calc.doc.CalcSheet sheet = (com.tf.calc.doc.CalcSheet)editor.getBook().getActiveSheet();
		SheetSelection ss = sheet.getSelection();
		CVCommentManager merges = ((CVSheet) sheet).getCommentManager();
		hasNonEmptyRange(ss, merges);

		Point pt;
		// The type values are single bits: 1 shape, 2 cell, 4 row header, 8 column header, 16
		// sheet tab, 32 apply data to chart; any other value does nothing.
		switch (type) {
		case 1: // shape
			// The shape menu is built inside a Runnable so it can run at once on the UI thread or
			// be posted from another thread.
			Runnable run = new Runnable(){
				public void run() {
					// The extras must hold Integer values under these keys; a missing key unboxes
					// null and throws NullPointerException.
					int x = (Integer)extras.get("pressedX");
					int y = (Integer)extras.get("pressedY");
					
					Point pressedPt = new Point(x, y);
					Point pt = computeMenuPosition(type, pressedPt, null);
					
					SelectionTarget selection = (SelectionTarget)bv.getActiveSheetView().getShapeTracker();
					EditorBookView editorBookView = bv;
					// On a frozen sheet the multi-selection state comes from the freeze-pane
					// tracker instead of the active sheet view's tracker.
					boolean isFrozenSelection = (editorBookView.getSheetDoc().isFrozen() ? editorBookView.freezePaneTracker.tracker.multiSelection :
																						selection.multiSelection );
					
					// In multi-selection mode no shape is examined; computeShapeMenuFlags builds
					// the end-multi-selection menu alone.
					if (isFrozenSelection) {
						computeShapeMenuFlags(type, null, true);
					} else { 
					
						ShapeRange range = (ShapeRange)selection.getTarget();
						
						Object shape = ((range != null) ? range : null);
						
						// An empty or absent selection shows no menu at all.
						if (shape == null || range.size() == 0) {							
							return;
						}
											
						// A one-shape selection is unwrapped so the single shape, not the list,
						// reaches the type checks below.
						if(((ShapeList)selection.getTarget()).size() == 1) {						
							shape = range.get(0);
						}
						
						ShapeList shapeList = null;
						
						int selectionType = 0;
						
						if(shape instanceof ShapeList) {						
							shapeList = ((ShapeList)shape);
							selectionType = shapeList.size();
						} else if(shape instanceof IShape) {
							selectionType = 1;
						}
						
						// selectionType is 1 for a single shape and the list size for several; any
						// form control among the selected shapes, alone or in the list, returns
						// with no menu.
						switch (selectionType) {
						case 0:
							break;
						case 1:
							if(shape instanceof CVAutoShape) {
								Object o = (FormControl) ((CVAutoShape) shape).getObjectProperty(CVAutoShape.FORM_CONTROL);
								if(o != null) {
									return;
								}
							}
							break;
						default:
							if(shapeList!= null && shapeList.size() > 0) {
								for (int i = 0, size = shapeList.size(); i < size; i++) {
									IShape child = shapeList.get(i);
									if(child instanceof CVAutoShape) {
										Object o = (FormControl) ((CVAutoShape) child).getObjectProperty(CVAutoShape.FORM_CONTROL);
										if(o != null) {
											return;
										}										
									}
								}
							}  
						}
						 
						boolean isProcessingLongSelection = false;
						computeShapeMenuFlags(type, shape, isProcessingLongSelection);
					}
					openContextMenu(bv.getActiveSheetView(),
							type, 2, pt.x, pt.y);
				}
			};
			// Off the UI thread the work is posted with a 100 ms delay, so the menu then opens
			// later on the handler's thread.
			if (editor.isUiThread()) {
				run.run();
			} else {
				editor.getHandler().postDelayed(run, 100);
			}
			break;

		case 2: // cell
			// A press point of (-1, -1) makes computeMenuPosition place the menu from the selected
			// range instead of a touch.
			int x = (Integer)extras.get("pressedX");
			int y = (Integer)extras.get("pressedY");
			
			Point pressedPt = new Point(x, y);
			pt = computeMenuPosition(type, pressedPt, null);
			
			CellRange range = ss.getActiveRange();

			// An entire-row or entire-column selection makes computeCellMenuFlags build the row or
			// column menu instead of the cell menu.
			boolean isFullRange = range.isEntireColumn(sheet) || range.isEntireRow(sheet);
			CellRange feature = sheet.getMergedRange(ss.getActiveRow(), ss.getActiveColumn());
			// isMerged is true when the merged range at the active cell holds any comment or, with
			// no merged range there, when the active cell itself has one.
			boolean isMerged = false;
			if (feature != null) {
				isMerged = merges.getComments(feature).hasNext();
			} else {
				isMerged = merges.getComment(ss.getActiveRow(), ss.getActiveColumn()) != null;
			}
			// has is true when any selected range holds a comment; together with isMerged it
			// decides whether manage-comment is offered.
			boolean has = hasNonEmptyRange(ss, merges);
			computeCellMenuFlags(type, (CVSheet) sheet, ss, isFullRange, isMerged, has);

			openContextMenu(bv.getActiveSheetView(),
					type, 2, pt.x, pt.y);
			break;

		case 4: // row
			// The header view supplies whether the pressed row is hidden and its index; the index
			// lets computeMenuPosition add the top pane's height in a split view.
			boolean isHidden = (Boolean) extras.get("hidden");
			x = (Integer)extras.get("pressedX");
			y = (Integer)extras.get("pressedY");
			int row = (Integer)extras.get("row");
			pt = computeMenuPosition(type, new Point(x, y), Integer.valueOf(row));
			
			// Only the active cell is tested for a comment here, while has covers every selected
			// range.
			boolean contains = merges.getComment(ss.getActiveRow(), ss.getActiveColumn()) != null;
			
			has = hasNonEmptyRange(ss, merges);
			boolean isRightToLeft = editor.getBook().getActiveSheet().isRightToLeft();
			// The content type passed to openContextMenu for a row is 4 in a right-to-left sheet
			// and 3 otherwise.
			int row_mode = isRightToLeft ? 4 : 3;
			computeMenuFlags(type, isHidden, true, contains, has);
			
			openContextMenu(bv.getActiveSheetView(),
					type, row_mode, pt.x, pt.y);
			break;

		case 8: // column
			isHidden = (Boolean) extras.get("hidden");
			x = (Integer)extras.get("pressedX");
			y = (Integer)extras.get("pressedY");
			// The column index lets computeMenuPosition pick which split pane width to add.
			int col = (Integer)extras.get("col");
			pt = computeMenuPosition(type, new Point(x, y), Integer.valueOf(col));
			
			contains = merges.getComment(ss.getActiveRow(), ss.getActiveColumn()) != null;
			has = hasNonEmptyRange(ss, merges);
			computeMenuFlags(type, isHidden, false, contains, has);

			openContextMenu(bv.getActiveSheetView(),
					type, 1, pt.x, pt.y);
			break;

		case 16: // sheet tab
			x = (Integer)extras.get("pressedX");
			y = (Integer)extras.get("pressedY");
			pt = computeMenuPosition(type, new Point(x, y), null);
			
			boolean existHidden = (Boolean) extras.get("existHidden");
			boolean isTabHidden = (Boolean) extras.get("isTabHidden");
			boolean existOneSheet = (Boolean) extras.get("existOneTab");
			// 32880 is 0x8070, the sheet-tab bits that addMenuItems maps in mode 3 to copy
			// (0x8000), hide (0x40), insert (0x20) and delete (0x10); 33008 is 0x80F0, which adds
			// unhide (0x80) when some sheet is hidden.
			int data = 32880;
			if (existHidden) {
				data = 33008;
			}
			// Both bits being XORed are set in data, so the XOR clears them: one sheet gets
			// neither delete nor hide, and a hidden tab loses hide only. For example 32880 ^ 0x10
			// ^ 0x40 = 32800 (0x8020), leaving copy and insert.
			if (existOneSheet) {
				data = data ^ 0x10 ^ 0x40;
			} else if (isTabHidden) {
				data ^= 0x40; 
			}
			
			// No base value here has 0x200000, so the XOR adds the share item only for a shared
			// view.
			boolean isShared = DocumentContext.getInstance(editor.getBook()).isSharedView();
			
			addMenuItems(type, isShared ? data ^ 0x200000 : data, 3);
			openContextMenu(editor.findViewById(R.id.calc_window),
					type, 1, pt.x, pt.y);
			break;
		case 32: // apply data to chart
			x = (Integer)extras.get("pressedX");
			y = (Integer)extras.get("pressedY");
			// The range is stored on the apply-chart-data action before the menu shows, so
			// choosing that item works on the range pressed here.
			CellRange currentRange = (CellRange)extras.get("currentRange");
			pt = computeMenuPosition(type, new Point(x, y), null);
			
			// Mode 5 ignores the flag and always lists apply and cancel.
			addMenuItems(type, 0, 5);
			
			((ApplyChartDataAction)editor.getAction(R.id.calc_act_apply_data_to_chart)).range = currentRange;
			
			openContextMenu(bv.getActiveSheetView(), type, 2, pt.x, pt.y);
			
			break;
		}
	}

	/**
	 * Returns screen coordinates for the menu: a real touch point is offset by the anchor
	 * rectangle, while (-1, -1) means a floating menu placed from the selection or tracker; the
	 * passed Point is changed and returned, except on early failures, which return a new (0, 0).
	 */
	Point computeMenuPosition(int type, Point pt, Object extra) {
		Rect rect;
		EditorBookView editorBookView = editor.getEditorBookView();
		switch(type) {
		case 2:
			// A floating cell menu is placed beside the first selected range instead of at a
			// touch.
			if (pt.x == -1 && pt.y == -1) {
			    rect = getAnchorRect(false);
			    CVSheet cvSheet = editor.getBook().getActiveSheet();
			    if (cvSheet == null) {
			    	return new Point(0, 0);
			    }
			    SheetSelection sheetSelection = cvSheet.getSelection();
			    if (sheetSelection == null) {
			    	return new Point(0, 0);
			    }
			    // Only range 0 is used, so with several selected ranges the menu sits by the first
			    // one.
			    CellRange range = sheetSelection.getRange(0);
			    if (range == null) {
			    	return new Point(0, 0);
			    }
			    
			    EditorBookView itemPt = editor.getEditorBookView();
			    if (itemPt == null) {
			    	return new Point(0, 0);
			    }
				Rect itemPtRect = new Rect();
				itemPt.scrollState.getRangeRect(range, itemPtRect);
				
				// In right-to-left sheets the range rectangle is mirrored across the view: left
				// becomes width - rightMargin - right; with width 1000, right margin 20 and range
				// 100..300 the result is 680..880.
				if (editor.getEditorBookView().getSheetDoc().isRightToLeft()) {
					int tempLeft = itemPtRect.left;
					int tempRight = itemPtRect.right;
					itemPtRect.left = itemPt.getWidth() - itemPt.getRightMargin() - (tempRight + 0);
					itemPtRect.right = itemPt.getWidth() - itemPt.getRightMargin() - (tempLeft + 0);
				}
				
			    // The point is nudged right by pxToDp(15) and up by pxToDp(5) from the range's
			    // top-left corner.
			    pt.x = rect.left + itemPtRect.left + (int)DensityUtils.pxToDp(15);
				pt.y = rect.top  + itemPtRect.top - (int)DensityUtils.pxToDp(5);				
			} else {
			    // A touch is offset by the floating anchor, which in a split view is moved to the
			    // active pane.
			    rect = getAnchorRect(true);
				pt.x += rect.left;
				pt.y += rect.top;
				
			}
			break;

		case 4:
		    // A row menu is pinned to the header's edge horizontally, left in left-to-right sheets
		    // and right in right-to-left ones, and keeps the touch's y.
		    rect = getAnchorRect(false);
		    boolean isRightToLeft = editor.getBook().getActiveSheet().isRightToLeft();
			if (!isRightToLeft) {
				pt.x = rect.left;
			} else {
				pt.x = rect.right;
			}
			// When the view is split and the row is at or past splitRow, the press lies in the
			// lower pane, so the upper pane's height is added.
			if (editorBookView.scrollState.isSplit()) {
				int rowIndex	= (Integer)extra;
				if (editorBookView.scrollState.splitRow <= rowIndex) {
					pt.y += editorBookView.getSheetView(0).getHeight(); 
				}
			}

			pt.y += rect.top;
			break;

		case 8:
		    rect = getAnchorRect(false);
			// In a split view, a column at or past splitColumn adds pane 0's width in
			// left-to-right sheets, and a column before it adds pane 1's width in right-to-left
			// sheets; the other combinations add nothing.
			if (editorBookView.scrollState.isSplit()) {
				int colIndex	= (Integer)extra;
				if (editorBookView.scrollState.splitColumn <= colIndex) {
					if (!editorBookView.getSheetDoc().isRightToLeft()) {
						pt.x += editorBookView.getSheetView(0).getWidth();
					}
				} else {
					if (editorBookView.getSheetDoc().isRightToLeft()) {
						pt.x += editorBookView.getSheetView(1).getWidth();
					}
				}
			}
			pt.x += rect.left;
			pt.y = rect.top;
			break;

		case 16:
		    // The sheet-tab menu opens at the tab container's bottom edge, shifted by the touch x.
		    rect = CalcDocUtils.getBoundsOnScreen(editor.getEditorState().tabs.getTabContainer(), null, editor);
			pt.x += rect.left;
			pt.y = rect.bottom;
			break;
		case 32:
			// Floating chart-data menus are placed beside the selection view's sourceRange, with
			// the same mirroring and nudge as the cell case.
			if(pt.x==-1 && pt.y==-1) {
			    rect = getAnchorRect(false);
			    
			    EditorBookView itemPt = editor.getEditorBookView();
			    if (itemPt == null) {
			    	return new Point(0, 0);
			    }
			    
			    CellRange sourceRange = ((EditorSelectionView)itemPt.selectionView).sourceRange;
			    if (sourceRange == null) {
			    	return new Point(0, 0);
			    }
			    
				Rect itemPtRect = new Rect();
				itemPt.scrollState.getRangeRect(sourceRange, itemPtRect);
				
				if (editor.getEditorBookView().getSheetDoc().isRightToLeft()) {
					int tempLeft = itemPtRect.left;
					int tempRight = itemPtRect.right;
					itemPtRect.left = itemPt.getWidth() - itemPt.getRightMargin() - (tempRight + 0);
					itemPtRect.right = itemPt.getWidth() - itemPt.getRightMargin() - (tempLeft + 0);
				}
				
			    pt.x = rect.left + itemPtRect.left + (int)DensityUtils.pxToDp(15);
				pt.y = rect.top  + itemPtRect.top - (int)DensityUtils.pxToDp(5);
			} else {
				rect = getAnchorRect(true);
				pt.x += rect.left;
				pt.y += rect.top;
			}
			break;
		case 1:
			if (pt.x==-1 && pt.y==-1) { // 이 값이 들어온 건 Floating 메뉴이다. 

				// The floating shape menu is placed at the last tracker in the selection, offset
				// right by pxToDp(5) and up by pxToDp(5) from its bounds' top-left corner.
				rect = getAnchorRect(true);
				EditorBookView bookView = editor.getEditorBookView();
				if (bookView == null) {
					return new Point(0, 0);
				}
				SheetView sheetView = bookView.getActiveSheetView();
				if (sheetView == null) {
					return new Point(0, 0);
				}
					
					SelectionTarget selection = (SelectionTarget)sheetView.getShapeTracker();
                    if(selection == null || selection.getTrackers().size() == 0) {
                        return new Point(0,0);
                    }
					
					int index = selection.getTrackers().size() - 1;
					
					RectF r = ((TrackerItem) selection.getTrackers().get(index)).bounds;
					
                    if( r == null) {
						return new Point(0,0);
					}
					
					pt.x = rect.left + (int) DensityUtils.pxToDp(5) + (int)(r.left);
					pt.y = rect.top + (int)(r.top) -  (int) DensityUtils.pxToDp(5);
			} else { // 그게 아닐 경우, 진짜 터치 값이 들어온 것이다.
				rect = getAnchorRect(false);
				// In a split view a touched shape's point is returned without the anchor offset.
				if (!editorBookView.scrollState.isSplit()) {
					pt.x += rect.left;
					pt.y += rect.top;
				}
			}
			break;
		}
		
		// On non-tablets, when the real display size differs from the decor view, the point is
		// corrected for the system bars.
		if (!DisplayUtils2.isTablet(editor)) {
			View decorView = editor.getWindow().getDecorView();

			Point displaySize = new Point();
	    	DisplayManager dm = (DisplayManager)editor.getSystemService(Context.DISPLAY_SERVICE); 
			dm.getDisplay(Display.DEFAULT_DISPLAY).getRealSize(displaySize);
			
			if (displaySize.x != decorView.getWidth() || displaySize.y != decorView.getHeight()) {
		        Rect outRect = new Rect();
		        editor.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		        final int screenWidth = decorView.getWidth();
		        final int screenHeight = decorView.getHeight();
		        
				boolean isNavBarExist = false;
				if (!android.view.ViewConfiguration.get(editor).hasPermanentMenuKey()) {
					isNavBarExist = true;
				}
				// Without a permanent menu key a navigation bar is assumed and 68 px is added to
				// the decor width before comparing with the display width.
				int fullWidth = ( isNavBarExist ? screenWidth + 68 : screenWidth);
					
					// A width mismatch shifts x by the visible frame's left; otherwise a height
					// mismatch shifts y up by the height difference, but only when the visible
					// frame's top is not 0.
					if (displaySize.x != fullWidth) {
						pt.x -= outRect.left;
					} else if (displaySize.y != screenHeight) {
						int h = Math.abs(displaySize.y - decorView.getHeight());
						
						if (outRect.top != 0) {
							pt.y -= h;
						}
					}
				
			}
		}
		return pt;
	}

	/**
	 * Builds the row (mode 0) or column (mode 1) header menu from the sheet protection rules, the
	 * hidden state and comment presence, then fills the menu.
	 */
	private final void computeMenuFlags(int type, boolean isHidden, boolean isRow, boolean isContained, boolean has) {
		SheetProtectionView protectionView = ((CalcEditorActivity)context).getProtectionView();
		boolean isProtected 		= protectionView.isProtected();
		boolean canFormatColumns	= protectionView.canFormatColumns();
		boolean canFormatRows		= protectionView.canFormatRows();
		boolean canInsertColumns	= protectionView.canInsertColumns();
		boolean canInsertRows		= protectionView.canInsertRows();
		boolean canDeleteColumns	= protectionView.canDeleteColumns();
		boolean canDeleteRows		= protectionView.canDeleteRows();
		
		int flags;

		if (isProtected) {
			// On a protected sheet, 1030 (0x406) gives clear content (0x400), copy (0x4) and cut
			// (0x2); the format-rows or format-columns permission replaces it with a larger base.
			flags = 1030;
			if (isRow) {
				if (canFormatRows) {
					// 132166 is 0x20446, adding row height (0x20000) and hide (0x40); the hidden
					// variant 132294 (0x204C6) also adds unhide (0x80).
					flags = 132166;
					if (isHidden) flags = 132294;
				}
				if (canInsertRows) {
					// Neither protected base has 0x20 or 0x10, so these XORs add insert and delete
					// when allowed.
					flags ^= 0x20;
				}
				if (canDeleteRows)	{
					flags ^= 0x10;
				}
			} else { 
				if (canFormatColumns) {
					// 394310 is 0x60446, which also adds autofit (0x40000) on top of width and
					// hide; 394438 (0x604C6) adds unhide too.
					flags = 394310;
					if (isHidden) flags = 394438;
				}
				if (canInsertColumns) {
					flags ^= 0x20;
				}
				if (canDeleteColumns) {
					flags ^= 0x10;
				}
			}
		} else {
			// Unprotected, 1443062 (0x1604F6) offers manage comment, autofit, width or height,
			// clear, unhide, hide, insert, delete, copy and cut; a visible row or column uses
			// 1442934, which drops unhide.
			int baseFlags = 1443062;
			if (!isHidden) {
				baseFlags = 1442934;
			}
			
			// A row or column with no comment at the active cell and none in the selection
			// loses manage-comment (0x100000). The base values have that bit set, so the XOR
			// clears it. Share (0x200000) is then always ORed in.
			flags = (!isContained && !has ? baseFlags ^ 0x100000 : baseFlags) | 0x200000;
		}

		// The whole-sheet test compares the active range with the book's largest row and column
		// indexes.
		com.tf.calc.doc.CalcSheet sheet = (com.tf.calc.doc.CalcSheet)((CalcEditorActivity)context).getBook().getActiveSheet();
		CellRange range = sheet.getSelection().getActiveRange();
		// the whole sheet is selected
		if (range.firstCol == 0 && range.firstRow == 0 && sheet.getBook().getMaxColumn() == range.lastCol
				&& sheet.getBook().getMaxRow() == range.lastRow) {
			// For a whole-sheet selection, hide, cut, copy and insert are cleared and unhide is
			// forced on. A bit that was already clear stays clear. For
			// example, a protected sheet with flags 1030 (0x406) loses cut and copy and gains
			// neither hide nor insert.
			flags = (flags & ~(0x40 | 2 | 4 | 0x20)) | 0x80;
		} else if (ClipboardManager2.hasContent()) {
			// Paste (0x8) is added only when the internal clipboard state has type 0 or 1.
			ClipboardState	state = ClipboardManager2.state;
			if (state != null) {
				if (state.type == 0 || state.type == 1) {
					flags |= 8;
				}
			}
		}
		
		// Rows map to mode 0 and columns to mode 1, which select the row or column wording of
		// shared bits such as delete and insert.
		if (isRow) {
			addMenuItems(type, flags, 0);
		} else {
			addMenuItems(type, flags, 1);
		}
	}

	/**
	 * Builds the cell menu; an entire-row or entire-column selection is redirected to
	 * computeMenuFlags with a hidden state found by scanning the first range.
	 */
	private final void computeCellMenuFlags(int type, CVSheet sheet, SheetSelection ss, boolean isFullRange, boolean isContained, boolean has) {
		boolean hidden = false;
		int cellCount = ss.getRangeCount();
		if (isFullRange) {
			CalcEditorActivity editor = (CalcEditorActivity)context;
			int rangeStart, rangeEnd;
			CellRange range = ss.getActiveRange();
			CalcSheetView view = editor.getEditorBookView().scrollState;
			outer_most: if (range.isEntireRow(sheet)) {
				// foreach rows
				rangeStart	= ss.getRange(0).firstRow;
				rangeEnd  	= ss.getRange(0).lastRow;
				for (int i = rangeStart; i < rangeEnd; ++ i) {
					RowInfo rowInfo = sheet.getRow(i);
					if( rowInfo != null && rowInfo.isHidden()) {
						hidden = rowInfo.isHidden();
						break outer_most;
					}
				}
			} else {
				// foreach columns
				rangeStart	= ss.getRange(0).firstCol;
				rangeEnd  	= ss.getRange(0).lastCol;
				// Column hidden state is read from the sheet document's column list, through the
				// scroll state's sheetDoc.
				ColumnList sMetrics = view.sheetDoc.getColumns();
				
				for (int i = rangeStart; i < rangeEnd; ++i) {					
					ColumnInfo mi = sMetrics.getColumn(i);
					if (mi != null && mi.isHidden()) {
						hidden = mi.isHidden();
						break;
					}
				}
			}
			computeMenuFlags(type, hidden, range.isEntireRow(sheet), isContained, has);
			
		} else {
			int flags;
			// A protected sheet gets clear, copy and cut (1030), or 1038 with paste (0x8) when the
			// internal clipboard holds type 0 or 1.
			if (((CalcEditorActivity)context).getProtectionView().isProtected()) {
				ClipboardManager cm = (ClipboardManager)((CalcEditorActivity)context).getSystemService(Context.CLIPBOARD_SERVICE);
				if (ClipboardManager2.hasContent() == true || cm.hasText()) {
					ClipboardState	state = ClipboardManager2.state; 
					if (state != null && (state.type == 0 || state.type == 1)) {
						flags = 1038;
					} else {
						flags = 1030;
					}
				} else {
					flags = 1030;
				}
			} else {
				// 17827126 is 0x1100536: insert hyperlink, manage comment, clear, autofill
				// (0x100), insert, delete, copy and cut; 17826870 drops only autofill.
				int cellFlags = 17827126;
				
				// Autofill is offered only for a single range that is not a whole row or column
				// and that AutoFillHelper accepts.
				if (isFullRange || cellCount > 1 || !AutoFillHelper.canAutoFill(sheet)) {
					cellFlags = 17826870;
				}
				// The base has manage comment (0x100000) set, so this XOR removes it when neither
				// the active cell nor any selected range holds a comment.
				if (!isContained && !has) {
					cellFlags ^= 0x100000;
				}

				ClipboardManager cm = (ClipboardManager)((CalcEditorActivity)context).getSystemService(Context.CLIPBOARD_SERVICE);
				// Paste comes from an internal clipboard state of type 0 or 1, or, when there is
				// no internal state, from text on the system clipboard.
				if (ClipboardManager2.hasContent() == true || cm.hasText()) {
					ClipboardState	state = ClipboardManager2.state;
					if (state != null) {
						if (state.type == 0 || state.type == 1) {
							cellFlags |= 8;
						}
					} else if (cm.hasText()) {
						cellFlags |= 8;
					}
				}
				// Share (0x200000) is always added for unprotected cells.
				flags = 0x200000 | cellFlags;
				// A hyperlink in the active cell adds open hyperlink (0x2000000) and remove
				// hyperlink (0x4000000).
				boolean isHyperLink = !sheet.hyperlinks.getHyperlinks(new CellRange(ss.getActiveRow(), ss.getActiveColumn(), ss.getActiveRow(), ss.getActiveColumn())).isEmpty();
				if(isHyperLink || hidden) {
					flags = flags | 0x2000000 | 0x4000000;
				}
			}

			addMenuItems(type, flags, 2);
		}
	}

	/**
	 * Builds the shape menu for one shape, a shape list or long selection; obj may be a ShapeList,
	 * an IShape or null, and a null obj with long selection off falls to the multi-shape flags.
	 */
	public final void computeShapeMenuFlags(int type, Object obj, boolean isLongSelecting) {
		// 268468246 is 0x10008016: multi-selection (0x10000000), duplicate (0x8000), delete, copy
		// and cut.
		int flag = 268468246; 

		int shapeListLength = 0;
		if(obj instanceof ShapeList) {			
			shapeListLength= ((ShapeList) obj).size();
		} else if(obj instanceof IShape){
			shapeListLength = 1;
		}
		
		int flags;
		if (isLongSelecting) { // 롱 셀렉션 모드이면
			// 536870912 is 0x20000000, so long selection lists only end multi-selection, before
			// any share or paste bit.
			flags = 536870912;
		} else {
			if (shapeListLength == 1) { // 싱글 도형이면
				IShape shape = (IShape)obj;
				// A host control whose content is a ChartDoc is treated as a chart, and its
				// content must also be a ChartElement for the cast.
				if (obj instanceof CVHostControlShape && ((CVHostControlShape)obj).getContent() != null
						&& ((CVHostControlShape)obj).getContent() instanceof ChartDoc) {
				    com.tf.cvcalc.doc.ChartElement chart = (com.tf.cvcalc.doc.ChartElement)((CVHostControlShape)obj).getContent();
					
					ChartDataRange rangeRef = ChartDataHelper.getDataRange(chart);
					if (!hasValidFormula(chart)) {
						// 268470294 adds edit data (0x800) to the shape base; a chart whose data
						// range is found also gets switch row/column (0x4000).
						if (rangeRef == null && chart.getDataSource() != null) {
							flag = 268468246;
						} else {
							flag = 268470294;
						}
						if (rangeRef != null) {
							flag |= 0x4000;
						}
					}
				} else if(obj instanceof GroupShape) {
					// 276856854 is 0x10808016, the shape base plus ungroup (0x800000).
					flag = 276856854;
				} else {
					if(ShapeTypeUtil.isPicture(shape.getShapeType())) {
						// 402685975 is 0x18008017, the shape base plus resize picture (0x8000000)
						// and crop (0x1).
						flag = 402685975;
					} 
					
					// An existing text box gives edit text (0x1000); a shape that can hold text
					// but has none gives add text (0x2000).
					if(shape.getClientTextbox() != null) {
						flag |= 0x1000;
					} else if(ShapeTypeUtil.canHaveText(shape)) {
						flag |= 0x2000;
					}
					
					// A form control clears every bit, so after the share XOR only share remains.
					if(shape.get(IShape.FORM_CONTROL) != null) {
						flag = 0;
					}
				}
				
				// No single-shape value has 0x200000 set, so the XOR always adds share here.
				flags = flag ^ 0x200000;
			} else {
				// 272662550 is 0x10408016, the shape base plus group (0x400000) for several
				// shapes.
				flags = 272662550;
			}
			
			if (ClipboardManager2.hasContent()) {
				ClipboardState state = ClipboardManager2.state;
				if (state != null) {
					boolean flavorExist = false;
					// Paste for shapes needs the clipboard to hold data under this flavor key,
					// which is then cast to IShape.
					// The cell clipboard holds ranges of cells, no shape.
					Object data = null;
					IShape pshape = (data != null ? (IShape) data : null);
					
					if (pshape != null) {
						flavorExist = true;
					}
					if (flavorExist) {
						flags |= 8;
					}
				}
			}
		}
		addMenuItems(type, flags, 4);
	}

	/**
	 * Returns false for every chart, so computeShapeMenuFlags always takes its chart-flags branch.
	 */
	private static boolean hasValidFormula(com.tf.cvcalc.doc.ChartElement chart) {
		// The chart keeps its series as the cells of its data source, in this book: no formula of
		// it is external or a label, so its data can be edited and its rows and columns switched.
		return false;
	}

	/**
	 * The context must be a CalcEditorActivity; a different context makes the cast throw
	 * ClassCastException.
	 */
	public ContextMenuBuilder(Context context) {
		this.context = context;
		this.editor = (CalcEditorActivity)context;
		menuController	= new EditorContextMenu(context);
	}

	/**
	 * Turns a flag mask into menu items for the given mode: 0 row, 1 column, 2 cell, 3 sheet tab,
	 * 4 shape, 5 apply data to chart; one bit maps to different actions by mode, and items are
	 * added in the order of the checks below.
	 */
	private final void addMenuItems (int action, int flag, int mode) {
		Resources	r = context.getResources();

		menuController.clearItems();
		
		// When the document disables the clipboard, cut (0x2), copy (0x4) and paste (0x8) are
		// cleared; each is XORed only after testing it is set, so clear bits stay clear.
		if (!DocumentContext.getInstance(((CalcViewerActivity)context).getBook()).isClipboardEnabled()) {
			if ((flag & 0x2) == 0x2)
				flag ^= 0x2;
			if ((flag & 0x4) == 0x4)
				flag ^= 0x4;
			if ((flag & 0x8) == 0x8)
				flag ^= 0x8;
		}

		// The chart-data prompt lists apply and cancel, whatever bits are set.
		if (mode == 5) {
			// Apply data to chart
			addMenuItem(action, R.id.calc_act_apply_data_to_chart, r.getString(R.string.calc_apply_data_to_chart), R.drawable.contextmenu_calc_apply);
			// Cancel
			addMenuItem(action, R.id.calc_act_cancel_data_to_chart, r.getString(R.string.cancel), R.drawable.contextmenu_calc_cancel);
		} else {		
			if ((flag & 0x800) == 0x800)
				addMenuItem(action, R.id.act_chart_edit_data, r.getString(R.string.chart_edit_data), R.drawable.contextmenu_calc_edit_data);
	    
			if ((flag & 0x2000) == 0x2000)
				addMenuItem(action, R.id.calc_act_edit_shape_text, r.getString(R.string.calc_add_shape_text), R.drawable.contextmenu_add_text);
			if ((flag & 0x1000) == 0x1000)
				addMenuItem(action, R.id.calc_act_edit_shape_text, r.getString(R.string.calc_edit_shape_text), R.drawable.contextmenu_add_text);
			if ((flag & 0x4000) == 0x4000)
				addMenuItem(action, R.id.act_chart_switch_row_column, r.getString(R.string.chart_switch_row_column), R.drawable.contextmenu_switch_row_column);
			
			if ((flag & 0x2) == 0x2)
				addMenuItem(action, R.id.calc_act_cut, r.getString(R.string.cut), R.drawable.contextmenu_cut);
			if ((flag & 0x4) == 0x4)
				addMenuItem(action, R.id.calc_act_copy, r.getString(R.string.copy), R.drawable.contextmenu_copy);
			if ((flag & 0x8) == 0x8)
				addMenuItem(action, R.id.calc_act_paste, r.getString(R.string.paste), R.drawable.contextmenu_paste);
			if ((flag & 0x400) == 0x400)
				addMenuItem(action, R.id.calc_act_clear_content, r.getString(R.string.calc_clear), R.drawable.contextmenu_calc_clear);
			
			// 탭에서는 move or copy 대신 duplicate 넣어줌
			if ((flag & 0x8000) == 0x8000) {
				// Bit 0x8000 is duplicate for shapes and a copy action for sheet tabs; other modes
				// ignore it.
				if (mode == 4) {
					addMenuItem(action, R.id.calc_act_duplicate_shape, r.getString(R.string.calc_duplicate_shape), R.drawable.contextmenu_duplicate);
				} else if(mode == 3){
					addMenuItem(action, R.id.calc_act_tab_duplicate, r.getString(R.string.calc_copy), R.drawable.contextmenu_copy);
				}
			}			

			// Bit 0x10 is delete for modes 0 to 4; mode 5 never reaches here.
			if ((flag & 0x10) == 0x10) {
				if (mode == 0) {
					addMenuItem(action, R.id.calc_act_delete_row, r.getString(R.string.calc_delete_row), R.drawable.contextmenu_delete_row);
				} else if(mode == 1) {
					addMenuItem(action, R.id.calc_act_delete_column, r.getString(R.string.calc_delete_col), R.drawable.contextmenu_delete_column);
				} else if(mode == 2) {
					addMenuItem(action, R.id.calc_act_delete_cells, r.getString(R.string.calc_delete_cell), R.drawable.contextmenu_object_delete);
				} else if(mode == 3) {
					addMenuItem(action, R.id.calc_act_tab_delete, r.getString(R.string.calc_delete), R.drawable.contextmenu_object_delete);
				} else if(mode == 4) {
					addMenuItem(action, R.id.calc_act_delete_shape, r.getString(R.string.calc_delete), R.drawable.contextmenu_object_delete);
				}
			}
			
			if((flag & 0x10000000) == 0x10000000) {
				addMenuItem(action, R.id.calc_act_shape_multi_selection, r.getString(R.string.multi_selection_context_text), R.drawable.contextmenu_show_multi_selection);
			}
			
			if((flag & 0x20000000) == 0x20000000) {				
				addMenuItem(action, R.id.calc_act_shape_multi_selection, r.getString(R.string.end_multi_selection), R.drawable.contextmenu_show_unmulti_selection);
			}

			// Bit 0x20 is insert for rows, columns, cells or tabs; shapes ignore it.
			if ((flag & 0x20) == 0x20) {
				if(mode == 0) {
					addMenuItem(action, R.id.calc_act_insert_row, r.getString(R.string.calc_insert_row), R.drawable.contextmenu_insert);
				} else if(mode == 1) {
					addMenuItem(action, R.id.calc_act_insert_column, r.getString(R.string.calc_insert_col), R.drawable.contextmenu_insert);
				} else if(mode == 2) {
					addMenuItem(action, R.id.calc_act_insert_cells, r.getString(R.string.calc_insert_cell), R.drawable.contextmenu_insert);
				} else if(mode == 3){
					addMenuItem(action, R.id.calc_act_tab_insert, r.getString(R.string.calc_insert), R.drawable.contextmenu_insert);
				}
			}
			// Bit 0x20000 is row height in mode 0 and column width in mode 1.
			if ((flag & 0x20000) == 0x20000) {
				if(mode == 0) {
					addMenuItem(action, R.id.calc_act_row_height, r.getString(R.string.calc_row_height), R.drawable.contextmenu_calc_row_height);
				} else if(mode == 1) {
					addMenuItem(action, R.id.calc_act_column_width, r.getString(R.string.calc_col_width), R.drawable.contextmenu_calc_column_width);
				}
			}
			
			if ((flag & 0x40000) == 0x40000) {
				if (mode == 0) {
					addMenuItem(action, R.id.calc_act_autofit_row, r.getString(R.string.calc_autofit_row), R.drawable.contextmenu_calc_autofit_rows);
				} else if (mode == 1) {
					addMenuItem(action, R.id.calc_act_autofit_col, r.getString(R.string.calc_autofit_col), R.drawable.contextmenu_calc_autofit_columns);
				}
			}
			
			// Hide (0x40) and unhide (0x80) apply to rows, columns and sheet tabs only.
			if ((flag & 0x40) == 0x40) {
				if (mode == 0) {
					addMenuItem(action, R.id.calc_act_hide_row, r.getString(R.string.calc_hide_row), R.drawable.contextmenu_calc_hide_row);
				} else if (mode == 1) {
					addMenuItem(action, R.id.calc_act_hide_column, r.getString(R.string.calc_hide_col), R.drawable.contextmenu_calc_hide_column);
				} else if (mode == 3){
					addMenuItem(action, R.id.calc_act_tab_hide, r.getString(R.string.calc_hide), R.drawable.contextmenu_calc_sheet_hide);
				}
			}
			if ((flag & 0x80) == 0x80) {
				if (mode == 0) {
					addMenuItem(action, R.id.calc_act_unhide_row, r.getString(R.string.calc_unhide_row), R.drawable.contextmenu_calc_unhide_row);
				} else if (mode == 1) {
					addMenuItem(action, R.id.calc_act_unhide_column, r.getString(R.string.calc_unhide_col), R.drawable.contextmenu_calc_unhide_column);
				} else if(mode == 3){
					addMenuItem(action, R.id.calc_act_tab_unhide, r.getString(R.string.calc_unhide), R.drawable.contextmenu_calc_sheet_unhide);
				}
			}
			if ((flag & 0x100) == 0x100) {
				addMenuItem(action, R.id.calc_act_autofill, r.getString(R.string.calc_autofill), R.drawable.contextmenu_calc_autofill);
			}

			if ((flag & 0x200) == 0x200) {
				addMenuItem(action, R.id.calc_act_merge, ((CalcEditorActivity)context).getMergeTitle(), R.drawable.contextmenu_merge);
			}
			if((flag & 0x80000) == 0x80000) {
				addMenuItem(action, R.id.calc_act_comment, r.getString(R.string.calc_comment), R.drawable.contextmenu_calc_comment);
			}
			
			if((flag & 0x100000) == 0x100000) {
				addMenuItem(action, R.id.calc_act_manage_comment, r.getString(R.string.calc_manage_comment), R.drawable.contextmenu_calc_manage_comment);
			}
			
			if((flag & 0x8000000) == 0x8000000) {
				addMenuItem(action, R.id.calc_act_resize_picture, r.getString(R.string.resize), R.drawable.contextmenu_calc_resize);
			}
			
			if ((flag & 0x400000) == 0x400000) {
				addMenuItem(action, R.id.calc_act_format_shape_group, r.getString(R.string.format_shape_group), R.drawable.contextmenu_calc_group);
			}
			
			if ((flag & 0x800000) == 0x800000) {
				addMenuItem(action, R.id.calc_act_format_shape_ungroup, r.getString(R.string.format_shape_ungroup), R.drawable.contextmenu_calc_ungroup);
			}
			
			if ((flag & 0x1000000) == 0x1000000) {
				addMenuItem(action, R.id.calc_act_insert_hyperlink, r.getString(R.string.hyperlink), R.drawable.contextmenu_hyperlink);
			}			
			if ((flag & 0x2000000) == 0x2000000) {
				addMenuItem(action, R.id.calc_act_open_hyperlink, r.getString(R.string.open_hyperlink), R.drawable.contextmenu_hyperlink);
			}
			if ((flag & 0x4000000) == 0x4000000) {
				addMenuItem(action, R.id.calc_act_remove_hyperlink, r.getString(R.string.delete_hyperlink), R.drawable.contextmenu_delete_hyperlink);
			}
			
			if ((flag & 0x1) == 0x1) {
				addMenuItem(action, R.id.calc_act_format_shape_crop, r.getString(R.string.crop), R.drawable.contextmenu_crop);
			}
			// Share maps to a cell, sheet or shape share action depending on mode.
			if ((flag & 0x200000) == 0x200000) {
				if(mode == 2 || mode == 0 || mode == 1) {
					addMenuItem(action, R.id.calc_act_shared_cell, r.getString(R.string.share), R.drawable.contextmenu_share);
				} else if(mode == 3){
					addMenuItem(action, R.id.calc_act_shared_sheet, r.getString(R.string.share), R.drawable.contextmenu_share);
				} else if(mode == 4 || mode == 5) {
					addMenuItem(action, R.id.calc_act_shared_shape, r.getString(R.string.share), R.drawable.contextmenu_share);
				}
			}
		}
	}

	/**
	 * Every item goes to the one menuController, grouped under the menu type passed as parent.
	 */
	private void addMenuItem(int parent, int id, String string, int drawableId) {
		menuController.addItem(parent, id, string, drawableId);
	}

	/**
	 * Returns true when any selected range holds a comment; an empty selection
	 * gives false.
	 */
	private static boolean hasNonEmptyRange(SheetSelection ss, CVCommentManager merges) {
		// Stops at the first range whose comment iterator has a next element.
		boolean has = false;
		for (int i = 0, ii = ss.getRangeCount(); i < ii; ++i) {
			if (merges.getComments(ss.getRange(i)).hasNext()) {
				has = true;
				break;
			}
		}
		return has;
	}

	/**
	 * Returns the on-screen bounds of the sheet surface moved past the corner header: top by its
	 * height, and left by its width in left-to-right sheets or right by its width in right-to-left
	 * ones.
	 */
	private Rect getAnchorRect(boolean isFloating) {
		EditorBookView bv = editor.getEditorBookView();
		Rect rect;
		rect = CalcDocUtils.getBoundsOnScreen(editor.getSurfaceView(), null, editor);
		rect.top += bv.getCornerView().getHeight();
		if (!editor.getBook().getActiveSheet().isRightToLeft()) { // 오른쪽 헤더(구분)
			rect.left += bv.getCornerView().getWidth();
		} else {
			rect.right -= bv.getCornerView().getWidth();
		}
		// For floating menus in a split view, the rectangle is narrowed to the active pane: panes
		// 1 and 3 move left and panes 2 and 3 move top so the remaining width or height equals the
		// pane's; with width 800 and a 300-wide pane, left moves by 500.
		if (isFloating && bv.scrollState.isSplit()) {
			SheetView sv = bv.getActiveSheetView();
			int splitPaneType = bv.getPaneIndex(sv);
			switch(splitPaneType) {
			case 1:
				rect.left += (rect.width() - sv.getWidth());
				break;
			case 2:
				rect.top += (rect.height() - sv.getHeight());
				break;
			case 3:
				rect.left += (rect.width() - sv.getWidth());
				rect.top += (rect.height() - sv.getHeight());	
				break;
			}
		}
		return rect;
	}
	
	/**
	 * Dismisses the shared menu; the builder keeps its menu, and a later openContextMenu can reuse
	 * it.
	 */
	public final void release() {
		menuController.dismiss();
	}
}
