/*
 * Keeps the write editor's action bar, format toolbar and sPopup panels in step with the current
 * formatting, and switches the screen between editing and read-only viewing. updateUIStatus is the
 * main entry. Given the id of the action just performed, it refreshes the format status, the
 * action bar and, on large screens, the toolbar. It then dispatches to update helpers that read
 * mFormatStatus, mPageInfo and mTblInfo and push checked, enabled, text and value states into
 * popup items and their depth contents. Mode changes set editorViewerMode first and then adjust
 * event handling, caret, action bar and menus. Most helpers need checkUIManager to have run,
 * because they read the cached UI manager, sPopup handler and toolbar manager it fills.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.estrong.office.document.editor.global.R;
import com.tf.common.i18n.LanguageUtils;
import com.tf.common.util.MathUtils;
import com.tf.thinkdroid.common.toolbar.FormatToolbarManager;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionMenuState;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;
import com.tf.thinkdroid.write.ni.Caret;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.spopup.tab.ObjectPropertiesTab;
import com.tf.thinkdroid.write.ni.util.IEventControllerContainer;
import com.tf.thinkdroid.write.ni.util.PageSizeUtils;
import com.tf.thinkdroid.write.ni.view.WriteCaretView;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;
import com.tf.thinkdroid.write.ni.widget.WriteMultiShapeBoundsHandler;

import java.text.DecimalFormat;

/**
 * Builds on the viewer status manager. mFormatStatus, mWriteActivity, mWriteInterface,
 * mIsVisiblePrintPreview and updateFormatStatus are all inherited and used throughout. Every
 * refresh below reads mFormatStatus as updateFormatStatus last filled it.
 */
public class WriteEditorStatusManager extends WriteViewerStatusManager {

	/** Whether the editor screen edits the document or only shows it (read mode). */
	public enum EditorViewerMode {
		/**
		 * Only these two values exist, so the if/else-if in toggleEditorViewerMode covers every
		 * state.
		 */
		EDITOR, VIEWER
	}

	/** The TAG of this class */
	private static final String TAG = "WriteEditorStatusManager";
	/** Whether the debugging is on */
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;

	/** The current mode */
	public EditorViewerMode editorViewerMode= EditorViewerMode.EDITOR;

	/** The sPopup handler of the editor */
	private WriteEditorSPopupHandler mWriteEditorSPopupHandler;
	/** The table information */
	private TableFormatStatus mTblInfo = new TableFormatStatus();
	/** The page information */
	private PageInfo mPageInfo = new PageInfo();
	/** The view of the write editor */
	private WriteEditorView mWriteEditorView;
	/** the UIManager of the write editor */
	public WriteEditorUIManager mWriteEditorUIManager;
	/**
	 * Filled lazily by checkUIManager and null until then. The toolbar helpers dereference it
	 * without a check, so they must only run from paths that have called checkUIManager.
	 */
	private FormatToolbarManager mFormatToolbarManager;
	/**
	 * When true, updateSPopupTabs re-shows the object properties popup only if an sPopup is
	 * already showing; when false it always shows it. updateUIStatus sets it right before each
	 * updateSPopupTabs call: false for 8888231 and 8888239, true for 8888023, 8888024, 8888219,
	 * 8888224 and 8888225.
	 */
	private boolean mIsUpdateSPopup;
	/**
	 * Set by updateUIStatus for actions 8888212, 8888213, 8888215, 8888217 and 8888218, and
	 * cleared for 8888154 to 8888156. While it is true, updateSelectedObjectPropertyContents
	 * overwrites mFormatStatus.shapeLineWidth with 15, which shows as 0.75 after the divide by 20.
	 */
	private boolean isInitLineWidth;

	/**
	 * Constructor
	 *
	 * @param writeActivity
	 * @param writeInterface
	 */
	public WriteEditorStatusManager(AbstractWriteActivity writeActivity, WriteInterface writeInterface) {
		// mWriteActivity is an inherited field, and the next line reads it after this superclass
		// constructor has run.
		super(writeActivity, writeInterface);

		// The cast requires the activity's write view to be a WriteEditorView; any other view type
		// throws ClassCastException here. The caret, shape handler and invalidation calls below
		// all go through this reference.
		mWriteEditorView = (WriteEditorView)mWriteActivity.getWriteView();
	}

	/*
	 * Private functions.
	 */
	/**
	 * Converts a line spacing percentage into the spacing value of the document
	 *
	 * @param lineSpacing
	 * @return
	 */
	private int calcLineSpacing(int lineSpacing) {
		// Scales a percentage by 240/100 in integer arithmetic: 100 gives 240, 115 gives 276, 150
		// gives 360, 200 gives 480 and 300 gives 720. Multiplying before dividing keeps 115 exact
		// (27600 / 100 = 276); dividing first would truncate 115 / 100 to 1 and give 240.
		lineSpacing = lineSpacing * 240 / 100;
		return lineSpacing;
	}

	/**
	 * Changes the visibility of the context menu
	 *
	 * @param viewerEditorMode
	 *            the mode to be changed.
	 */
	private void changeContextMenuVisibility(EditorViewerMode viewerEditorMode) {
		// Whenever a UI manager has been cached, its sPopup manager's popup is hidden. Without a
		// cached UI manager the method returns without touching anything.
		SPopupManager spopupManager = null;
		if (mWriteEditorUIManager != null) {
			spopupManager = mWriteEditorUIManager.getSPopupManager();
		} else {
			return;
		}

		if (spopupManager != null) {
			spopupManager.hide();
		}
	}

	/**
	 * Changes the mode of the event handling
	 *
	 * @param editorMode
	 *            the mode to be changed.
	 */
	private void changeEventHandler(EditorViewerMode editorMode) {
		// The event controller and the native interface both receive the mode as a number, 0 for
		// viewer and 1 for editor. Both are updated in the same call so that input handling and
		// the document's mode agree.
		if (editorMode == EditorViewerMode.VIEWER) {
			((IEventControllerContainer) mWriteActivity).getEventController().setMode((byte) 0);
			mWriteInterface.setMode(mWriteActivity.getDocType(), mWriteActivity.getDocId(), 0);
		} else {
			((IEventControllerContainer) mWriteActivity).getEventController().setMode((byte) 1);
			mWriteInterface.setMode(mWriteActivity.getDocType(), mWriteActivity.getDocId(), 1);
		}
	}

	/**
	 * Changes the visibility of the finder view
	 *
	 * @param editorMode
	 *            the mode to be changed.
	 */
	private void changeFinderViewVisibility(EditorViewerMode editorMode) {
		// The UI manager must return a non-null finder view. The finder is only hidden here and
		// never shown, so leaving viewer mode does not bring it back.
		FinderView finderView = mWriteActivity.getWriteUIManager().getFinderView();
		if (editorMode == EditorViewerMode.VIEWER && finderView.getVisibility() == View.VISIBLE) {
			finderView.setVisibility(View.GONE);
		}
	}

	/**
	 * Changes the visibility of the format toolbar
	 *
	 * @param editorMode
	 *            the mode to be changed.
	 */
	private void changeFormatToolbarVisibility(EditorViewerMode editorMode) {
		// This only ever hides the toolbar. A null toolbar manager, which is the case before
		// checkUIManager has filled it, leaves nothing to do.
		if (mFormatToolbarManager != null && editorMode == EditorViewerMode.VIEWER) {
			mFormatToolbarManager.setVisibility(View.GONE);
		}
	}

	/**
	 * Changes the visibility of keyboard button
	 *
	 * @param editorMode
	 *            the mode to be changed.
	 */
	private void changeKeyboardButtonVisibility(EditorViewerMode editorMode) {
	}

	/**
	 * Changes the visibility of optionsMenu
	 *
	 * @param editorMode
	 *            the mode to be changed.
	 */
	private void changeOptionsMenuVisibility(EditorViewerMode editorMode) {
		// Both items get the same value: GONE in viewer mode and VISIBLE in editor mode.
		ActionBarManager actionbarManager = mWriteActivity.getActionbarManager();
		int visible = View.VISIBLE;
		if (editorMode == EditorViewerMode.VIEWER) {
			visible = View.GONE;
		}
		actionbarManager.setItemVisibility(8888249, visible);
		actionbarManager.setItemVisibility(9999057, visible);
	}

	/**
	 * Changes the visibility of the shape bounds
	 *
	 * @param editorMode
	 *            the mode to be changed.
	 */
	private void changeShapeBoundsVisibility(EditorViewerMode editorMode) {
		if( editorMode == EditorViewerMode.VIEWER ) {
			// Only viewer mode clears the shape target; entering editor mode leaves the handler as
			// it is.
			mWriteEditorView.getMultiShapeBoundsHandler().setTarget(null);
		}
	}

	/**
	 * Makes sure that the UI manager, the sPopup handler and the format toolbar manager are available.
	 */
	private void checkUIManager() {
		// Order matters: the UI manager is fetched first because the sPopup handler and the
		// toolbar manager are both obtained through it. The cast requires the activity's UI
		// manager to be a WriteEditorUIManager. Each field is filled only when it is null, so
		// repeated calls never replace a cached object.
		if (mWriteEditorUIManager == null) {
			mWriteEditorUIManager = (WriteEditorUIManager) mWriteActivity.getWriteUIManager();
		}
		if (mWriteEditorSPopupHandler == null) {
			mWriteEditorSPopupHandler = mWriteEditorUIManager.getSPopupHandler();
		}
		// The activity's toolbar manager can still be null on the first call. Calling the UI
		// manager's getter before re-reading it lets it be created; if it stays null, the field
		// stays null and is looked up again on the next call.
		if (mFormatToolbarManager == null) {
			if (mWriteActivity.getFormatToolbarManager() == null) {
				// lets the UI manager create the format toolbar manager
				mWriteEditorUIManager.getFormatToolbarManager();
			}
			mFormatToolbarManager = mWriteActivity.getFormatToolbarManager();
		}
	}

	/**
	 * Converts the line ends into the action id for showing in line end
	 *
	 * @param headEnd
	 *            the type of the head end
	 * @param tailEnd
	 *            the type of the tail end
	 * @return the action id
	 */
	private int convertLineEndId(int headEnd, int tailEnd) {
		// Maps a head/tail end pair to a line-end action id. Pairs not listed, for example head 0
		// with tail 3 or head 2 with any tail, leave the result at -1. Example: headEnd 5 with
		// tailEnd 0 gives 8888143, and headEnd 5 with tailEnd 5 gives 8888144.
		int ret = -1;
		switch (headEnd) {
			case 0:
				if (tailEnd == 0) {
					ret = 8888138;
				} else if (tailEnd == 1) {
					ret = 8888139;
				} else if (tailEnd == 5) {
					ret = 8888142;
				}
				break;
			case 1:
				if (tailEnd == 0) {
					ret = 8888140;
				} else if (tailEnd == 1) {
					ret = 8888141;
				}
				break;
			case 3:
				if (tailEnd == 5) {
					ret = 8888145;
				} else if (tailEnd == 3) {
					ret = 8888147;
				}
				break;
			case 4:
				if (tailEnd == 5) {
					ret = 8888146;
				} else if (tailEnd == 4) {
					ret = 8888148;
				}
				break;
			case 5:
				if (tailEnd == 0) {
					ret = 8888143;
				} else if (tailEnd == 5) {
					ret = 8888144;
				}
				break;
		}
		return ret;
	}

	/**
	 * Converts line style in the action id and return it for showing in line style
	 *
	 * @param value
	 *            the value which by convert
	 * @return the action id
	 */
	private int convertLineStyleId(int value){
		// Unlisted style values such as 0, 1, 3 or 4 fall back to 8888130, so the result is never
		// -1. Example: value 7 gives 8888135, while value 8 gives 8888134.
		int outValue = 8888130;
		switch (value) {
			case 2:
				outValue=8888132;
				break;
			case 5:
				outValue=8888131;
				break;
			case 6:
				outValue=8888133;
				break;
			case 7:
				outValue=8888135;
				break;
			case 8:
				outValue=8888134;
				break;
			case 9:
				outValue=8888136;
				break;
			case 10:
				outValue=8888137;
				break;

		}
		return outValue;
	}

	/**
	 * Converts bullet/numbering type to the resource shown in the write
	 *
	 * @param listType
	 * @return the value of the resource id
	 */
	private int convertListId(int listType) {
		// -1 marks an unrecognised list type, and callers pass it on as an item value. Type 0
		// returns a string resource, while every other listed type returns a drawable, so the
		// result is not always the same kind of resource.
		int ret = -1;
		switch (listType) {
		/* no list */
		case 0:
			ret = R.string.write_list_none;
			break;

		/* bullets */
		case 67698796:
			ret = R.drawable.write_btn_list_bullet_1;
			break;
		case 67698798:
			ret = R.drawable.write_btn_list_bullet_2;
			break;
		case 67698805:
			ret = R.drawable.write_btn_list_bullet_3;
			break;
		case 67698849:
			ret = R.drawable.write_btn_list_bullet_4;
			break;
		case 67698866:
			ret = R.drawable.write_btn_list_bullet_5;
			break;
		case 67698806:
			ret = R.drawable.write_btn_list_bullet_6;
			break;
		case 67698904:
			ret = R.drawable.write_btn_list_bullet_7;
			break;
		case 67698940:
			ret = R.drawable.write_btn_list_bullet_8;
			break;

		/* numbering */
		case 67698713:
			ret = R.drawable.sp_btn_list_numbering_alpha_upper_dot;
			break;
		case 1133675916:
			ret = R.drawable.sp_btn_list_numbering_alpha_lower_dot;
			break;
		case 67698707:
			ret = R.drawable.sp_btn_list_numbering_roman_upper_dot;
			break;
		case 67698715:
			ret = R.drawable.sp_btn_list_numbering_roman_lower_dot;
			break;
		case 67698703:
			ret = R.drawable.sp_btn_list_numbering_decimal_dot;
			break;
		case 1048498582:
			ret = R.drawable.sp_btn_list_numbering_alpha_lower_brace;
			break;
		case 1865863270:
			ret = R.drawable.sp_btn_list_numbering_decimal_brace;
			break;
		case -1:
			ret = R.drawable.sp_btn_list_numbering_decimal_enclosed;
			break;
		case -2:
			ret = R.drawable.sp_btn_list_numbering_ganada_brace;
			break;
		case -3:
			ret = R.drawable.sp_btn_list_numbering_chosung_brace;
			break;
		}

		return ret;
	}

	/**
	 * Converts the underline type to the right resource id for the SPopup
	 *
	 * @param uType
	 *            the underline type
	 * @return the value of the resource id
	 */
	private int converterUnderlineTypeValue(int uType){
		// Types 1 and 2 share the single-line drawable. Type 0 and any value outside 1 to 17,
		// including -1, return -1. Callers treat -1 as no underline: the toggle is unchecked and
		// the underline colour item is disabled.
		int ret=-1;
		switch (uType) {
			case 1:
			case 2:
				ret = R.drawable.sp_write_btn_underline_single;
			break;
			case 3:
				ret= R.drawable.sp_write_btn_underline_double;
			break;
			case 4:
				ret= R.drawable.sp_write_btn_underline_thick;
			break;
			case 5:
				ret= R.drawable.sp_write_btn_underline_dot;
			break;
			case 6:
				ret = R.drawable.sp_write_btn_underline_dotthick;
			break;
			case 7:
				ret = R.drawable.sp_write_btn_underline_dash;
			break;
			case 8:
				ret = R.drawable.sp_write_btn_underline_dashthick;
			break;
			case 9:
				ret= R.drawable.sp_write_btn_underline_longdash;
			break;
			case 10:
				ret=R.drawable.sp_write_btn_underline_longdasthick;
			break;
			case 11:
				ret=R.drawable.sp_write_btn_underline_dashdot;
			break;
			case 12:
				ret= R.drawable.sp_write_btn_underline_dashdotthick;
			break;
			case 13:
				ret=R.drawable.sp_write_btn_underline_dashdotdot;
			break;
			case 14:
				ret=R.drawable.sp_write_btn_underline_dotdotthick;
			break;
			case 15:
				ret=R.drawable.sp_write_btn_underline_wave;
			break;
			case 16:
				ret=R.drawable.sp_write_btn_underline_wavethick;
			break;
			case 17:
				ret=R.drawable.sp_write_btn_underline_doublewave;
			break;
		}

		return ret;

	}

	/**
	 * @return whether enalbed groupShape
	 */
	private boolean enabledGroupShape() {
		// Looks the editor view up by resource id instead of using mWriteEditorView. It reports
		// true only when an active target exists and that target's mIsGrpSp flag is set.
		ShapeInfo targetInfo = ((WriteEditorView) mWriteActivity.findViewById(R.id.write_view))
				.getMultiShapeBoundsHandler().getActiveTarget();
		return targetInfo != null && targetInfo.mIsGrpSp;
	}

	/**
	 * Returns the text for the font size
	 *
	 * @param formatStatus
	 *            the format status
	 * @return the text for the font size
	 */
	private String getFontSizeForSpinner(FormatStatus formatStatus) {
		String fontSize;
		// When fontSizeDecidable is 1, the size is shown as it is, without a trailing ".0" for
		// whole values: 12.0 gives "12" and 10.5 gives "10.5". Any other value appends "+": 12.0
		// gives "12+" and 10.5 gives "10.5+".
		if (formatStatus.fontSizeDecidable == 1) {
			if (formatStatus.fontSize == Math.floor(formatStatus.fontSize)) {
				fontSize = String.valueOf(((int) formatStatus.fontSize));
			} else {
				fontSize = String.valueOf(formatStatus.fontSize);
			}
		} else {
			if (formatStatus.fontSize == Math.floor(formatStatus.fontSize)) {
				fontSize = ((int) formatStatus.fontSize) + "+";
			} else {
				fontSize = formatStatus.fontSize + "+";
			}
		}
		return fontSize;
	}

	/**
	 * Toggles the current Editor Viewer mode.
	 */
	private void toggleEditorViewerMode() {
		// The switch to editor mode passes forceChange false, so that call does nothing if its own
		// guard finds the mode already EDITOR.
		if (editorViewerMode == EditorViewerMode.VIEWER) {
			changeViewerToEditorMode(false);
		} else if (editorViewerMode == EditorViewerMode.EDITOR) {
			changeEditorToViewerMode();
		}
	}

	/**
	 * Updates the action bar.
	 */
	private void updateActionbar() {
		// Only works when a document session manager exists. Without one, no item is touched and
		// the action bar is not refreshed.
		AbstractWriteActivity writeActivity = mWriteActivity;
		WriteInterface writeInterface = mWriteInterface;
		ActionBarManager actionbarManager = writeActivity.getActionbarManager();
		int docId = writeActivity.getDocId();
		DocumentSessionManager sessionManager = writeActivity.getDocumentSessionManager();
		if (sessionManager != null) {
			boolean newOrTemplate = sessionManager.isNewFile() || sessionManager.isTemplateFile();
			boolean modified = sessionManager.isModified();
			boolean isChartLoading = sessionManager.isChartLoading();
			boolean isLayouting = writeActivity.isLayouting();
			// && binds tighter than ||, so a new or template file is always savable, while an
			// existing file is savable only when it is modified and no chart is loading. Example:
			// a new file with a chart loading gives true; a modified existing file with a chart
			// loading gives false.
			boolean isSavable = newOrTemplate || modified && !isChartLoading;
			boolean isCloseable = !isChartLoading;
			boolean isUndoable = writeInterface.canUndo(docId);
			boolean isRedoable = writeInterface.canRedo(docId);
			boolean isInsertable = writeInterface.canInsertTextbox(docId);

			// Sets the properties of action items.
			if (DisplayUtils2.isLargeScreen(mWriteActivity)) {
				actionbarManager.setItemEnabled(8888269, true);
			}
			actionbarManager.setItemEnabled(9999014, isSavable);
			actionbarManager.setItemEnabled(9999015, isCloseable);
			actionbarManager.setItemEnabled(9999016, !writeActivity.isFiltering());
			actionbarManager.setItemEnabled(8888029, isUndoable);
			actionbarManager.setItemEnabled(8888030, isRedoable);
			actionbarManager.setItemEnabled(8888238, isInsertable);
			actionbarManager.setItemEnabled(8888243, isInsertable);
			actionbarManager.setItemEnabled(8888216, isInsertable);
			actionbarManager.setItemEnabled(8888231, true);
			actionbarManager.setItemEnabled(8888239, true);
			actionbarManager.setItemEnabled(8888249, !isLayouting);
			actionbarManager.setItemEnabled(9999062, !isLayouting);
			// 9999072 is updated only when both the integration check and the login check pass;
			// otherwise its previous enabled state stays.
			if (mWriteActivity.isDropBoxIntegration()) {
				if (mWriteActivity.isDropBoxLogin()) {
					actionbarManager.setItemEnabled(9999072, !newOrTemplate && !isLayouting);
				}
			}

			// for print previewer
			boolean curr = mWriteActivity.isPrintPreviewMode;
			// Visibility is rewritten only when the print preview flag differs from the value
			// recorded last time, so repeated calls in the same mode do no visibility work. In
			// preview, the editing items are GONE and 9999063 is VISIBLE and enabled; leaving
			// preview reverses each of these.
			if (mIsVisiblePrintPreview != curr) {
				mIsVisiblePrintPreview = curr;
				int visibleValue = curr ? View.GONE : View.VISIBLE;
				int invisibleValue = curr ? View.VISIBLE : View.GONE;
				actionbarManager.setItemVisibility(9999014, visibleValue);
				actionbarManager.setItemVisibility(8888029, visibleValue);
				actionbarManager.setItemVisibility(8888030, visibleValue);
				actionbarManager.setItemVisibility(8888231, visibleValue);
				actionbarManager.setItemVisibility(8888239, visibleValue);
				actionbarManager.setItemVisibility(9999063, invisibleValue);
				actionbarManager.setItemEnabled(9999063, true);
				if (DisplayUtils2.isLargeScreen(mWriteActivity)) {
					actionbarManager.setItemVisibility(9999028, visibleValue);
					actionbarManager.setItemVisibility(9999023, visibleValue);
				}
			}

			// Called once, after every enabled and visibility change above has been set.
			actionbarManager.refresh();
		}
	}

	/**
	 * Updates all text format items.
	 */
	private void updateAllTextFormatItems(int mode) {
		// Enabled states are updated before selected states, in the same order as updateAllEnabled
		// and updateAllSelected. Unlike them, this does not call checkUIManager, so the caller
		// must already have done so. On screens that are not large, the sPopup is hidden after the
		// refresh.
		updateEnabledFontContents();
		updateEnabledParagraphContents();
		updateEnabledObjectContents();
		updateEnabledObjectPropertyContents();
		updateSelectedFontContents();
		updateSelectedParagraphContents();
		updateSelectedObjectPropertyContents();
		if (DisplayUtils2.isNotLargeScreen(mWriteActivity)) {
			mWriteEditorUIManager.getSPopupManager().hide();
		}
	}

	/**
	 * Updates the format toolbar bullet and numbering.
	 *
	 * @param isEnabled
	 *            the enable state
	 */
	private void updateFormatToolbarBulletAndNumbering(boolean isEnabled) {
		// Requires mFormatToolbarManager to be set; updateFormatToolbar guarantees that before
		// calling here.
		int listId = convertListId(mFormatStatus.tplc);
		BasePopupView popupView = (BasePopupView) mFormatToolbarManager.getPopupView();
		mFormatToolbarManager.setItemEnabled(8888233, isEnabled);
		mFormatToolbarManager.setItemEnabled(8888234, isEnabled);

		// Numbering types check 8888234 and set the 8888092 value. Bullet types check 8888233 and
		// set 8888091. Type 0 unchecks both and writes the list-none string id into both values. A
		// tplc outside these cases leaves the checks and values as they were.
		switch (mFormatStatus.tplc) {
		case -3:
		case -2:
		case -1:
		case 67698703:
		case 67698707:
		case 67698713:
		case 67698715:
		case 1048498582:
		case 1133675916:
		case 1865863270:
			mFormatToolbarManager.setItemChecked(8888234, true);
			mFormatToolbarManager.setItemChecked(8888233, false);
			popupView.setItemValue(8888092, listId);
			break;
		case 67698796:
		case 67698798:
		case 67698805:
		case 67698806:
		case 67698849:
		case 67698866:
		case 67698904:
		case 67698940:
			mFormatToolbarManager.setItemChecked(8888234, false);
			mFormatToolbarManager.setItemChecked(8888233, true);
			popupView.setItemValue(8888091, listId);
			break;
		case 0:
			mFormatToolbarManager.setItemChecked(8888234, false);
			mFormatToolbarManager.setItemChecked(8888233, false);
			popupView.setItemValue(8888092, listId);
			popupView.setItemValue(8888091, listId);
			break;
		}
	}

	/**
	 * Updates the format toolbar font effect.
	 *
	 * @param isEnabled
	 *            the enable state
	 */
	private void updateFormatToolbarFontEffect(boolean isEnabled) {
		// Sets the properties of action items
		mFormatToolbarManager.setItemEnabled(8888045, isEnabled);
		mFormatToolbarManager.setItemEnabled(8888046, isEnabled);
		mFormatToolbarManager.setItemEnabled(8888052, isEnabled);
		mFormatToolbarManager.setItemEnabled(8888111, isEnabled);
		// Each toggle is checked only when its flag is exactly 1; any other value shows as
		// unchecked.
		mFormatToolbarManager.setItemChecked(8888045, mFormatStatus.bold == 1);
		mFormatToolbarManager.setItemChecked(8888046, mFormatStatus.italic == 1);
		mFormatToolbarManager.setItemChecked(8888052, mFormatStatus.strike == 1);
		mFormatToolbarManager.setItemChecked(8888111, mFormatStatus.underline == 1);
		BasePopupView popup = (BasePopupView) mFormatToolbarManager.getPopupView();
		// Underline types -1 and 2 both show the single-line icon. Type 1 and any other unlisted
		// type leave 8888112 showing its previous icon.
		switch (mFormatStatus.underlineType) {
		case -1:
		case 2:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_single);
			break;
		case 3:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_double);
			break;
		case 4:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_thick);
			break;
		case 5:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_dot);
			break;
		case 6:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_dotthick);
			break;
		case 7:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_dash);
			break;
		case 8:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_dashthick);
			break;
		case 9:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_longdash);
			break;
		case 10:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_longdasthick);
			break;
		case 11:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_dashdot);
			break;
		case 12:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_dashdotthick);
			break;
		case 13:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_dashdotdot);
			break;
		case 14:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_dotdotthick);
			break;
		case 15:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_wave);
			break;
		case 16:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_wavethick);
			break;
		case 17:
			popup.setItemValue(8888112, R.drawable.sp_write_btn_underline_doublewave);
			break;
		}
	}

	/**
	 * Updates page margins.
	 */
	private void updatePageMargins() {
		// Refills the shared mPageInfo from the document before reading it, so the margins are
		// current even if another helper filled it earlier. Each margin goes through
		// MathUtils.convertUnit(0, value, 3) into the depth content behind item 8888254, which
		// must exist because it is not null-checked.
		mWriteInterface.getPageInfo(mWriteActivity.getDocId(), mPageInfo);
		SPopupManager spopupManager = mWriteEditorUIManager.getSPopupManager();
		int sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888254);
		DepthContent depthContent = spopupManager.getDepthContent(sporDepthContentId);
		depthContent.setValue(8888258, MathUtils.convertUnit(0, mPageInfo.marginTop, 3));
		depthContent.setValue(8888259, MathUtils.convertUnit(0, mPageInfo.marginBottom, 3));
		depthContent.setValue(8888260, MathUtils.convertUnit(0, mPageInfo.marginLeft, 3));
		depthContent.setValue(8888261, MathUtils.convertUnit(0, mPageInfo.marginRight, 3));
		depthContent.setValue(8888262, MathUtils.convertUnit(0, mPageInfo.marginHeader, 3));
		depthContent.setValue(8888263, MathUtils.convertUnit(0, mPageInfo.marginFooter, 3));
		depthContent.setValue(8888264, MathUtils.convertUnit(0, mPageInfo.marginGutter, 3));
	}

	/**
	 * Updates page orientation.
	 */
	private void updatePageOrientation() {
		// Portrait checks 8888251 and unchecks 8888252, and landscape does the reverse, so exactly
		// one of the pair is checked.
		int sporMenuId = mWriteEditorUIManager.getSPopupPageSetupMenuId();
		ActionMenuState actionMenuState = mWriteEditorUIManager.getSPopupManager().getPopup(sporMenuId);
		mWriteInterface.getPageInfo(mWriteActivity.getDocId(), mPageInfo);
		boolean portrait = mPageInfo.portrait;
		actionMenuState.setItemChecked(8888251, portrait);
		actionMenuState.setItemChecked(8888252, !portrait);
	}

	/**
	 * Updates page size.
	 */
	private void updatePageSize() {
		SPopupManager spopupManager = mWriteEditorUIManager.getSPopupManager();
		int sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888253);
		DepthContent depthContent = spopupManager.getDepthContent(sporDepthContentId);

		mWriteInterface.getPageInfo(mWriteActivity.getDocId(), mPageInfo);
		// Width and height are converted with convertUnit(0, value, 2), then rounded to one
		// decimal by adding 0.5 to ten times the value and truncating. Example: 21.04 becomes
		// 210.4 + 0.5 = 210.9, truncated to 210, so 21.0; 29.68 becomes 297.3, truncated to 297,
		// so 29.7.
		float width = MathUtils.convertUnit(0, mPageInfo.width, 2);
		width = (float) ((int) (width * 10 + 0.5F)) / 10.0F;
		float height = MathUtils.convertUnit(0, mPageInfo.height, 2);
		height = (float) ((int) (height * 10 + 0.5F)) / 10.0F;

		// The rounded pair is matched against the known page sizes. A user-defined match writes -1
		// as the value instead of a string; any other match writes its localised name.
		int stringId = PageSizeUtils.getPageSizeStringId(new float[]{width, height}, mPageInfo.portrait);
		String size = null;
		Resources resources = mWriteActivity.getResources();
		if (stringId == R.string.write_page_size_user_defined) {
			size = null;
		} else {
			size = resources.getString(stringId);
		}
		if (size != null) {
			depthContent.setValue(8888253, size);
		} else {
			depthContent.setValue(8888253, -1);
		}
	}

	/**
	 * Updates the sPopup tabs
	 *
	 * @param tabActionId
	 *            the ID of the current tab.
	 */
	private void updateSPopupTabs(int tabActionId) {
		// Nothing happens when the object properties popup has not been created, because the whole
		// body depends on rootPopup.
		int mode = -1;

		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();
		if (rootPopup != null) {
			boolean enabledTextSelection = enabledTextSelection();
			boolean selectShape = isSelectShape();
			boolean multiShapeSelected = selectShape ? isMultiShapeSelected() : false;
			boolean enabledTextbox = enabledTextbox();
			boolean visibleTextTab = false;
			boolean hasAnchorObject = false;

			// The text tabs show when there is a caret or a selection, or when a single shape with
			// a textbox is active. A multi-shape selection hides them unless text is also
			// selected.
			visibleTextTab = enabledTextSelection || (!multiShapeSelected && enabledTextbox);
			rootPopup.setItemVisibility(8888041, visibleTextTab ? View.VISIBLE : View.GONE);
			rootPopup.setItemVisibility(8888060, visibleTextTab ? View.VISIBLE : View.GONE);
			rootPopup.setItemVisibility(8888235, selectShape ? View.VISIBLE : View.GONE);

			// Table tabs need both a caret or selection and a table that the interface reports as
			// editable.
			boolean enabledTable = mWriteInterface.canEditTable(mWriteActivity.getDocId()) && enabledTextSelection;

			// Action 8888231 shows only the 8888236 tab and hides the text, shape, table and
			// 8888228 tabs, whatever the selection is.
			if (tabActionId == 8888231) {
				rootPopup.setItemVisibility(8888041, View.GONE);
				rootPopup.setItemVisibility(8888060, View.GONE);
				rootPopup.setItemVisibility(8888236, View.VISIBLE);
				rootPopup.setItemVisibility(8888235, View.GONE);
				rootPopup.setItemVisibility(8888194, View.GONE);
				rootPopup.setItemVisibility(8888228, View.GONE);
			} else {
				if (enabledTable) {
					rootPopup.setItemVisibility(8888194, View.VISIBLE);
					rootPopup.setItemVisibility(8888228, View.GONE);
					rootPopup.setItemVisibility(8888235, View.GONE);
					updateTableStyleTab();
				} else {
					// hasAnchorObject is computed only in this branch; for action 8888231 or an
					// editable table it stays false, which affects the mode chosen below. Shape
					// type 201 shows 8888228 in place of the shape tab 8888235.
					hasAnchorObject = mFormatStatus.shapeType == 201;
					rootPopup.setItemVisibility(8888194, View.GONE);
					rootPopup.setItemVisibility(8888228, hasAnchorObject ? View.VISIBLE : View.GONE);
					rootPopup.setItemVisibility(8888235, (selectShape && !hasAnchorObject) ? View.VISIBLE : View.GONE);
				}
				rootPopup.setItemVisibility(8888236, View.GONE);
			}

			// Decides which mode will be shown.
			if (selectShape && !enabledTextSelection) {
				// Worked cases: a shape selected without text gives 4 for a multi-selection, 6 for
				// a single type-201 shape and 4 otherwise. An editable table gives 1 with a caret
				// and 5 without one. Everything else gives 1, and action 8888231 then overrides
				// any of these with 3.
				mode = multiShapeSelected ? 4 : hasAnchorObject ? 6 : 4;
			} else if (enabledTable) {
				if (mWriteInterface.hasCaret(mWriteActivity.getDocId())) {
					mode = 1;
				} else {
					mode = 5;
				}
			} else {
				mode = 1;
			}
			mode = (tabActionId == 8888231 ? 3 : mode);

			// With mIsUpdateSPopup false the popup is always shown. With it true the popup is only
			// re-shown while an sPopup is already visible, so those actions never open it by
			// themselves.
			boolean isUpdate = !mIsUpdateSPopup || mWriteEditorUIManager.isShowSPopup();
			if (isUpdate) {
				mWriteEditorUIManager.setShownSPopupActionId(tabActionId);
				mWriteEditorSPopupHandler.getObjectPropertiesSopUp().show(mode);
			}
		}
	}

	/**
	 * Updates the selected list's contents.
	 *
	 * @param actionMenuState
	 *            the popup from which a list is updated
	 */
	private void updateSelectedListContents(ActionMenuState actionMenuState) {
		// getting the value for the selected list
		int listId = convertListId(mFormatStatus.tplc);
		// Both list depth contents get the same converted id, so the bullet panel (8888091) and
		// the numbering panel (8888092) each reflect the current list. A depth content that is
		// null is skipped.
		SPopupManager spopupManager = mWriteEditorUIManager.getSPopupManager();
		int sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888091);
		int sporDepthContentId2 = mWriteEditorUIManager.getSPopupDepthViewId(8888092);
		DepthContent depthContent = spopupManager.getDepthContent(sporDepthContentId);
		DepthContent depthContent2 = spopupManager.getDepthContent(sporDepthContentId2);

		if (depthContent != null) {
			depthContent.setValue(8888091, listId);
		}
		if (depthContent2 != null) {
			depthContent2.setValue(8888092, listId);
		}

	}

	/**
	 * Updates line width and spinner state for the selected object.
	 */
	private void updateSelectedObjectPropertyLineWidthContents() {
		// Re-fetches the sPopup handler from the UI manager rather than using the cached field, so
		// mWriteEditorUIManager must already be set.
		mWriteEditorSPopupHandler = mWriteEditorUIManager.getSPopupHandler();
		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();
		// The stored width is divided by 20: 30 becomes 1.5 and is shown as "1.5" by the #.##
		// pattern, and 25 becomes "1.25". The decrease item is disabled only at exactly 0.25
		// (stored 5), and the increase item once the width reaches 32 (stored 640).
		float shapeLineWidth = mFormatStatus.shapeLineWidth / 20F;
		DecimalFormat doubleDecFormat = new DecimalFormat("#.##");
		String textLineWidth = doubleDecFormat.format(shapeLineWidth);

		rootPopup.setItemText(8888154, textLineWidth);
		rootPopup.setItemEnabled(8888155, 0.25 != shapeLineWidth);
		rootPopup.setItemEnabled(8888156, shapeLineWidth < 32);

		// update the line width editable text.
		int sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888154);
		DepthContent depthContent = mWriteEditorUIManager.getSPopupManager().getDepthContent(sporDepthContentId);
		if (depthContent != null) {
			depthContent.setValue(8888154, shapeLineWidth);
		}
	}

	/**
	 * Update the enabled status of the sensitive menus.
	 */
	private void updateSensitiveMenus() {
		// Only the insert-table item is refreshed here, from canInsertTable for the current
		// document.
		mWriteEditorSPopupHandler.getMainSPopUp().setItemEnabled(8888159, mWriteInterface.canInsertTable(mWriteActivity.getDocId()));
	}

	/*
	 * Package private(protected) functions.
	 */
	protected void changeActionBarVisibility(EditorViewerMode editorMode) {
		// Both branches set the same action bar background and title. They differ in the switch
		// item, full-screen handling, navigation-bar translucency and home-as-up.
		AbstractWriteActivity writeActivity = mWriteActivity;
		Resources resources = mWriteActivity.getResources();
		ActionBarManager actionbarManager = writeActivity.getActionbarManager();
		int visible = View.VISIBLE;
		if (editorMode == EditorViewerMode.VIEWER) {
			visible = View.GONE;
		}
		// The editing items share one visibility value: GONE in viewer mode and VISIBLE in editor
		// mode.
		actionbarManager.setItemVisibility(9999014, visible);
		actionbarManager.setItemVisibility(8888029, visible);
		actionbarManager.setItemVisibility(8888030, visible);
		actionbarManager.setItemVisibility(8888238, visible);
		actionbarManager.setItemVisibility(8888243, visible);
		actionbarManager.setItemVisibility(8888216, visible);
		actionbarManager.setItemVisibility(8888231, visible);
		actionbarManager.setItemVisibility(8888239, visible);

		// The switch is visible in the viewer mode only.
		actionbarManager.setItemVisibility(8888269, editorMode == EditorViewerMode.VIEWER ? View.VISIBLE : View.GONE);

		// Changes the modes
		if (editorMode == EditorViewerMode.VIEWER) {
			actionbarManager.setItemIcon(8888269, R.drawable.sp_btn_edit_normal);
			actionbarManager.setItemTitle(8888269, resources.getString(R.string.label_switch_edit_mode));

			// Viewer mode disables the activity's full-screener and makes the navigation bar
			// translucent. The editor branch clears that flag and re-enables full screen, so each
			// branch undoes the other.
			writeActivity.fullScreener.setEnabled(false);
			writeActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			Drawable actionbarBackground = resources.getDrawable(R.drawable.actionbar_solid_light_holo);

			writeActivity.getActionBar().setBackgroundDrawable(actionbarBackground);
			actionbarManager.setFullScreen(false);
			actionbarManager.setHomeAsUp(true);

			// for title
			DocumentSessionManager sessionManager = mWriteActivity.getDocumentSessionManager();
			if (sessionManager != null) {
				String title = sessionManager.getFilename();
				// A null filename leaves the previous title in place; the editor branch below
				// follows the same rule.
				if (title != null) {
					actionbarManager.setTitle(title);
				}
			}
		} else {
			writeActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			mWriteActivity.fullScreener.setEnabled(true);

			Drawable actionbarBackground = resources.getDrawable(R.drawable.actionbar_solid_light_holo);
			writeActivity.getActionBar().setBackgroundDrawable(actionbarBackground);

			actionbarManager.setFullScreen(true);
			// Editor mode passes the current configuration orientation to the action bar, while
			// viewer mode turns on home-as-up instead.
			actionbarManager.setOrientation(mWriteActivity.getResources().getConfiguration().orientation);

			// for title
			DocumentSessionManager sessionManager = mWriteActivity.getDocumentSessionManager();
			if (sessionManager != null) {
				String title = sessionManager.getFilename();
				if (title != null) {
					actionbarManager.setTitle(title);
				}
			}
		}

		actionbarManager.refresh();
	}

	/**
	 * Changes the visibility of caret. It starts/stops caret blinking according
	 * to the viewerEditorMode.
	 *
	 * @param viewerEditorMode
	 *            the mode to be changed.
	 */
	protected void changeCaretVisibility(EditorViewerMode viewerEditorMode) {
		// Viewer mode stops the caret, hides the caret and selection handles and tells the
		// interface not to draw the caret or selection; editor mode does the reverse. The caret
		// view is invalidated last, so it redraws with the new state.
		WriteDocument document = mWriteEditorView.getDocument();
		WriteCaretView caretView = mWriteEditorView.getCaretView();
		Caret caret = mWriteEditorView.getCaret();

		if (viewerEditorMode == EditorViewerMode.VIEWER) {
			caret.stop();
			mWriteEditorView.setCaretHandlerVisible(false);
			mWriteEditorView.setVisibleSelectionHandler(false);
			mWriteInterface.setDisplaySelection(document.getDocType(), document.getDocId(), false);
			mWriteInterface.setDisplayCaret(document.getDocType(), document.getDocId(), false);
		} else {
			caret.start();
			mWriteEditorView.setCaretHandlerVisible(true);
			mWriteEditorView.setVisibleSelectionHandler(true);
			mWriteInterface.setDisplaySelection(document.getDocType(), document.getDocId(), true);
			mWriteInterface.setDisplayCaret(document.getDocType(), document.getDocId(), true);
		}
		// The caret view is used in every mode except viewer.
		caret.setUseCaretView(viewerEditorMode != EditorViewerMode.VIEWER);
		caretView.invalidate();
	}

	/*
	 * Public functions.
	 */
	/**
	 * Changes the Edtior mode to the viewer mode.
	 */
	public void changeEditorToViewerMode() {
		// The guard makes repeated calls harmless: when the mode is already VIEWER, nothing runs.
		// checkUIManager comes first because the toolbar and sPopup steps read the fields it
		// fills.
		if (editorViewerMode != EditorViewerMode.VIEWER) {
			checkUIManager();

			editorViewerMode = EditorViewerMode.VIEWER;
			changeEventHandler(EditorViewerMode.VIEWER);
			changeActionBarVisibility(EditorViewerMode.VIEWER);
			changeFormatToolbarVisibility(EditorViewerMode.VIEWER);
			changeFinderViewVisibility(EditorViewerMode.VIEWER);
			changeContextMenuVisibility(EditorViewerMode.VIEWER);
			changeKeyboardButtonVisibility(EditorViewerMode.VIEWER);
			changeCaretVisibility(EditorViewerMode.VIEWER);
			changeShapeBoundsVisibility(EditorViewerMode.VIEWER);
			changeOptionsMenuVisibility(EditorViewerMode.VIEWER);
		}
	}

	/**
	 * Public toggle entry. checkUIManager runs here and again inside whichever mode change is
	 * chosen.
	 */
	public void changeEditorViewerMode() {
		checkUIManager();

		toggleEditorViewerMode();
	}

	/**
	 * Changes the viewer mode to the editor mode.
	 */
	public void changeViewerToEditorMode(boolean forceChange) {
		// forceChange true reapplies the editor setup even when editorViewerMode is already
		// EDITOR; false makes the call do nothing in that case.
		if (forceChange || editorViewerMode != EditorViewerMode.EDITOR) {
			checkUIManager();

			editorViewerMode = EditorViewerMode.EDITOR;
			changeEventHandler(EditorViewerMode.EDITOR);

			// Leaves the full screen mode before the action bar is shown again.
			mWriteActivity.setFullScreenMode(false);
			// SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every system UI visibility flag that
			// was set on the decor view.
			mWriteActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

			changeActionBarVisibility(EditorViewerMode.EDITOR);
			changeFormatToolbarVisibility(EditorViewerMode.VIEWER);
			changeKeyboardButtonVisibility(EditorViewerMode.EDITOR);
			changeCaretVisibility(EditorViewerMode.EDITOR);
			changeOptionsMenuVisibility(EditorViewerMode.EDITOR);
		}
	}

	/**
	 * @return whether the text is selected or not
	 */
	public boolean enabledTextSelection() {
		// True when the current document has either a caret or a selection, and false only when it
		// has neither.
		int docId = mWriteActivity.getDocId();
		return mWriteInterface.hasCaret(docId) || mWriteInterface.hasSelection(docId);
	}

	/**
	 * @return whether enabled the text box or not
	 */
	public boolean enabledTextbox() {
		// True only when a shape target is active and that target has a textbox; false when no
		// target is active.
		ShapeInfo targetInfo = mWriteEditorView.getMultiShapeBoundsHandler().getActiveTarget();
		return targetInfo != null && targetInfo.mHasTextbox;
	}

	/**
	 * @return whether a multi shape selected or not
	 */
	public boolean isMultiShapeSelected() {
	    return mWriteEditorView.getMultiShapeBoundsHandler().isMultSelected();
	}

	/**
	 * @return whether select shape or not
	 */
	public boolean isSelectShape() {
		return mWriteEditorView.getMultiShapeBoundsHandler().getActiveTarget() != null? true : false;
	}

	/**
	 * checkUIManager runs first because the four enabled-state helpers dereference the sPopup
	 * handler and UI manager without checking them.
	 */
	@Override
	protected void updateAllEnabled() {
		// checks UIManager.
		checkUIManager();

		updateEnabledFontContents();
		updateEnabledParagraphContents();
		updateEnabledObjectContents();
		updateEnabledObjectPropertyContents();
	}

	/**
	 * Has the same precondition as updateAllEnabled: the three selected-state helpers reach the
	 * popup and depth contents through the cached managers.
	 */
	@Override
	protected void updateAllSelected() {
		// checks UIManager
		checkUIManager();

		updateSelectedFontContents();
		updateSelectedParagraphContents();
		updateSelectedObjectPropertyContents();
	}

	/**
	 * The action bar is always refreshed, and the format toolbar only on large screens and without
	 * forcing.
	 */
	@Override
	public void updateDefaultUI() {
		updateActionbar();
		/*
		  update TextFormat Toolbar on the Large Screen.
		 */
		if (DisplayUtils2.isLargeScreen(mWriteActivity)) {
			updateFormatToolbar(false);
		}
	}

	/**
	 * Update the enabled statuses of the UI elements corresponding to the font.
	 */
	public void updateEnabledFontContents() {
		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();

		// The underline colour item is enabled only when the underline type maps to an icon, which
		// holds for types 1 to 17.
		rootPopup.setItemEnabled(8888110,
				converterUnderlineTypeValue(mFormatStatus.underlineType) == -1 ? false : true);

		// Limits are compared on the truncated size. A size of 1.5 truncates to 1 and disables
		// decrease; 319.5 truncates to 319 and still allows increase; 320 disables increase.
		float fontSize = mFormatStatus.fontSize;
		boolean decreaseEnabled = (int) fontSize != 1;
		boolean increaseEnabled = (int) fontSize < 320;

		rootPopup.setItemEnabled(8888044, decreaseEnabled);
		rootPopup.setItemEnabled(8888043, increaseEnabled);

		// A disabled button is dimmed to 45% alpha and an enabled one is restored to full alpha.
		// Items whose view does not exist yet are skipped. findItem must return an item for both
		// ids, because its result is dereferenced.
		ListenableItem sizeDownItem = rootPopup.findItem(8888044);
		if (!decreaseEnabled){
			if(sizeDownItem.getView() != null)
				sizeDownItem.getView().setAlpha(0.45f);
		} else {
			if(sizeDownItem.getView() != null)
				sizeDownItem.getView().setAlpha(1.0f);
		}

		ListenableItem sizeUpItem = rootPopup.findItem(8888043);
		if (!increaseEnabled){
			if(sizeUpItem.getView() != null)
				sizeUpItem.getView().setAlpha(0.45f);
		}else {
			if(sizeUpItem.getView() != null)
				sizeUpItem.getView().setAlpha(1.0f);
		}
	}

	public void updateEnabledObjectContents() {
		checkUIManager();

		// Retries the lookup in case checkUIManager left the handler null.
		if (mWriteEditorSPopupHandler == null) {
			mWriteEditorSPopupHandler = mWriteEditorUIManager.getSPopupHandler();
		}
		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();

		int docId = mWriteActivity.getDocId();
		boolean insertable = mWriteInterface.canInsertTextbox(docId);
		int selectionType = mWriteInterface.getSelectionType(docId);

		rootPopup.setItemEnabled(8888238, insertable);
		// 8888267 is enabled only when the selection type is neither 5 nor 2 and the story type is
		// 0.
		rootPopup.setItemEnabled(8888267,
				selectionType != 5 && selectionType != 2
						&& mWriteInterface.getStoryType(docId) == 0);
		rootPopup.setItemEnabled(8888215, insertable);
		rootPopup.setItemEnabled(8888159, mWriteInterface.canInsertTable(docId));
		rootPopup.setItemEnabled(8888243, insertable);
		rootPopup.setItemEnabled(8888238, insertable);
		rootPopup.setItemEnabled(8888216, insertable);
	}

	public void updateEnabledObjectPropertyContents() {
		// Shape types 20, 32, 34 and 38 form one group here and in
		// updateSelectedObjectPropertyContents; type 75 is treated as an image.
		boolean renderShape = mFormatStatus.shapeType == 20 || mFormatStatus.shapeType == 34
				|| mFormatStatus.shapeType == 38
				|| mFormatStatus.shapeType == 32;
		boolean imageShape = mFormatStatus.shapeType == 75;
		
		mWriteEditorSPopupHandler = mWriteEditorUIManager.getSPopupHandler();
		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();
		// The fill item 8888149 is disabled for the grouped shape types. 8888152 is enabled only
		// when the line colour is non-zero and the shape is one of those types or type 0.
		rootPopup.setItemEnabled(8888149, !renderShape);
		rootPopup.setItemEnabled(8888152, mFormatStatus.shapeLineColor == 0 ? false
				: (renderShape || mFormatStatus.shapeType == 0) ? true : false);
		ObjectPropertiesTab objectPropertiesTab = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getObjectPropertiesTab();
		
		// The shape style subtab shows for any shape type other than -1 that is neither an image
		// nor one of the grouped types. The image style subtab shows only for type 75, so the two
		// subtabs never show together.
		if (objectPropertiesTab != null) {
			objectPropertiesTab.getShapeStyleSubTabAction().setVisibility(
					(!imageShape && !renderShape && mFormatStatus.shapeType != -1) ? View.VISIBLE : View.GONE);
			objectPropertiesTab.getShapeStyleSubTabActionContent().setVisibility(
					(!imageShape && !renderShape && mFormatStatus.shapeType != -1) ? View.VISIBLE : View.GONE);

			objectPropertiesTab.getImageStyleSubTabAction().setVisibility(imageShape ? View.VISIBLE : View.GONE);
			objectPropertiesTab.getImageStyleSubTabActionContent().setVisibility(imageShape ? View.VISIBLE : View.GONE);
		}
	}

	public void updateEnabledParagraphContents() {
		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();

		int docId = mWriteActivity.getDocId();
		WriteInterface writeInterface = mWriteInterface;
		boolean decreaseEnabled = true;
		boolean increaseEnabled = true;
		// Indent limits apply only for selection type 6 when left is not Integer.MIN_VALUE;
		// otherwise both buttons stay enabled. Example: a width of 12240 with four 1440 margins
		// gives 12240 - 2880 - 720 = 8640, so increase is allowed while left is below 8640 and
		// decrease while left is above 0.
		if (writeInterface.getSelectionType(docId) == 6 && mFormatStatus.left != Integer.MIN_VALUE) {
			PageInfo pageInfo = mPageInfo;
			writeInterface.getPageInfo(docId, pageInfo);
			int indentValue = (int) (pageInfo.width - pageInfo.marginLeft - pageInfo.marginRight - 720);
			decreaseEnabled = mFormatStatus.left > 0;
			increaseEnabled = mFormatStatus.left < indentValue;
		}
		int selectionType = writeInterface.getSelectionType(docId);
		// Selection types 5 and 2 disable both indent buttons whatever the limits say.
		boolean notTableSelection = !(selectionType == 5 || selectionType == 2);
		rootPopup.setItemEnabled(8888094, decreaseEnabled && notTableSelection);
		rootPopup.setItemEnabled(8888093, increaseEnabled && notTableSelection);

		// Column items are enabled only when no textbox is active, no table is editable and the
		// caret is in the body.
		boolean caretMode = (enabledTextbox() || writeInterface.canEditTable(docId) || !writeInterface.isCaretInBody(docId)) ? false
				: true;
		rootPopup.setItemEnabled(8888100, caretMode);
		rootPopup.setItemEnabled(8888101, caretMode);
		rootPopup.setItemEnabled(8888102, caretMode);
		rootPopup.setItemEnabled(8888103, caretMode);
		rootPopup.setItemEnabled(8888104, caretMode);
		// 8888099 is disabled only for selection type 1.
		rootPopup.setItemEnabled(8888099, writeInterface.getSelectionType(docId) == 1 ? false : true);
	}

	/**
	 * Updates the format toolbar
	 *
	 * @param isForce
	 *            whether the update is forced
	 * @return whether the format toolbar is updated or not
	 */
	public boolean updateFormatToolbar(boolean isForce) {
		// Returns true whenever the toolbar manager exists and is not hidden, even if its popup is
		// showing and nothing was refreshed. It returns false otherwise, which tells
		// updateTextFormatItems that updateFormatStatus has not been called.
		boolean isUpdated = false;
		checkUIManager();

		if (mFormatToolbarManager != null && !mFormatToolbarManager.isHidden()) {
			// The format status is refreshed before any item is read, so every check below
			// reflects the current selection.
			updateFormatStatus();

			boolean textSelected = enabledTextSelection();
			boolean textboxSelected = enabledTextbox();
			// Most toolbar items are enabled when there is a caret, a selection or an active
			// textbox.
			boolean textSelection = textSelected || textboxSelected;
			BasePopupView rootPopup = (BasePopupView) mFormatToolbarManager.getPopupView();

			// While the toolbar's popup is showing, no item is changed, so the open popup keeps
			// its current state.
			if (!rootPopup.isShowing()) {
				mFormatToolbarManager.setItemChecked(8888099, false);
				mFormatToolbarManager.setItemEnabled(8888099, textSelection);

				// font
				mFormatToolbarManager.setItemEnabled(8888059, textSelection);
				mFormatToolbarManager.setItemText(8888059, mFormatStatus.fontName);

				// font size
				int fontSize = (int) mFormatStatus.fontSize;
				// Uses the same limits as the popup: a size of 1 or below disables minus, and 320
				// or above disables plus. The value item receives the truncated size, so 10.5
				// shows as 10.
				boolean minuOn = (fontSize > 1) && textSelection;
				boolean plusOn = (fontSize < 320) && textSelection;
				mFormatToolbarManager.setItemEnabled(8888044, minuOn);
				mFormatToolbarManager.setItemEnabled(8888043, plusOn);

				mFormatToolbarManager.setItemEnabled(8888042, textSelection);
				mFormatToolbarManager.setItemValue(8888042, Integer.valueOf(fontSize));

				// font effect
				updateFormatToolbarFontEffect(textSelection);

				// font color
				mFormatToolbarManager.setItemChecked(8888049, false);
				mFormatToolbarManager.setItemEnabled(8888049, textSelection);

				// sets the alignments
				mFormatToolbarManager.setItemEnabled(8888061, textSelection);
				mFormatToolbarManager.setItemEnabled(8888063, textSelection);
				mFormatToolbarManager.setItemEnabled(8888062, textSelection);
				mFormatToolbarManager.setItemEnabled(8888064, textSelection);
				// Left and right checks are swapped only when the paragraph has bidi 1 and the UI
				// language is Arabic or Hebrew. In that case align 0 checks 8888063 and align 2
				// checks 8888061.
				boolean isRtl = (mFormatStatus.bidi == 1) && (LanguageUtils.getLanguage().equals("ar") || LanguageUtils.getLanguage().equals("he"));
				if (isRtl) { // align left and align right are reversed for R-to-L
					mFormatToolbarManager.setItemChecked(8888061, mFormatStatus.align == 2);
					mFormatToolbarManager.setItemChecked(8888063, mFormatStatus.align == 0);
				} else {
					mFormatToolbarManager.setItemChecked(8888061, mFormatStatus.align == 0);
					mFormatToolbarManager.setItemChecked(8888063, mFormatStatus.align == 2);
				}
				mFormatToolbarManager.setItemChecked(8888062, mFormatStatus.align == 1);
				mFormatToolbarManager.setItemChecked(8888064, mFormatStatus.align == 3);

				// bullet & numbering
				updateFormatToolbarBulletAndNumbering(textSelection);

				// INDENT
				int docId = mWriteActivity.getDocId();
				WriteInterface writeInterface = mWriteInterface;
				boolean decreaseEnabled = true;
				boolean increaseEnabled = true;
				// Uses the same indent limit as updateEnabledParagraphContents, here combined with
				// textSelection instead of the table-selection test.
				if (writeInterface.getSelectionType(docId) == 6 && mFormatStatus.left != Integer.MIN_VALUE) {
					PageInfo pageInfo = mPageInfo;
					writeInterface.getPageInfo(docId, pageInfo);
					int indentValue = (int) (pageInfo.width - pageInfo.marginLeft - pageInfo.marginRight - 720);
					decreaseEnabled = mFormatStatus.left > 0;
					increaseEnabled = mFormatStatus.left < indentValue;
				}
				mFormatToolbarManager.setItemEnabled(8888094, decreaseEnabled && textSelection);
				mFormatToolbarManager.setItemEnabled(8888093, increaseEnabled && textSelection);
				mFormatToolbarManager.setItemChecked(8888094, false);
				mFormatToolbarManager.setItemChecked(8888093, false);

				// LINE SPACING
				boolean bsingleSpacing = mFormatStatus.spacingRule == 0;
				// Spacing presets are checked only under spacing rule 0, and a spacingLine of 0
				// also counts as the 100 percent preset (240). Example: spacingLine 360 under rule
				// 0 checks 8888096 only.
				rootPopup.setItemChecked(8888095,
						(mFormatStatus.spacingLine == 0 || mFormatStatus.spacingLine == calcLineSpacing(100)) && bsingleSpacing);
				rootPopup.setItemChecked(8888096, mFormatStatus.spacingLine == calcLineSpacing(150) && bsingleSpacing);
				rootPopup.setItemChecked(8888097, mFormatStatus.spacingLine == calcLineSpacing(200) && bsingleSpacing);
				rootPopup.setItemChecked(8888098, mFormatStatus.spacingLine == calcLineSpacing(300) && bsingleSpacing);

				mFormatToolbarManager.setItemChecked(8888007, false);
				mFormatToolbarManager.setItemEnabled(8888007, textSelection);

				// column
				boolean caretMode = (enabledTextbox() || mWriteInterface.canEditTable(mWriteActivity.getDocId()) || !mWriteInterface
						.isCaretInBody(mWriteActivity.getDocId())) ? false : true;
				// Column checks are refreshed only in caret mode; outside it, the popup keeps
				// whatever checks it had.
				if (caretMode) {
					rootPopup.setItemChecked(8888100, mFormatStatus.cols == 1);
					rootPopup.setItemChecked(8888101, mFormatStatus.cols == 2);
					rootPopup.setItemChecked(8888102, mFormatStatus.cols == 3);
					rootPopup.setItemChecked(8888103, mFormatStatus.cols == 4);
					rootPopup.setItemChecked(8888104, mFormatStatus.cols == 5);
					mFormatToolbarManager.setItemChecked(8888005, false);
					mFormatToolbarManager.setItemEnabled(8888005, textSelection);
				}

				// Direction items also need the caret in the body. bidi 1 checks 8888065, bidi 0
				// checks 8888066, and any other value checks neither.
				mFormatToolbarManager.setItemEnabled(8888065, writeInterface.isCaretInBody(docId) && textSelection);
				mFormatToolbarManager.setItemEnabled(8888066, writeInterface.isCaretInBody(docId) && textSelection);
				mFormatToolbarManager.setItemChecked(8888065, mFormatStatus.bidi == 1);
				mFormatToolbarManager.setItemChecked(8888066, mFormatStatus.bidi == 0);

				isUpdated = true;
			} else {
				// BasePopup is appeared..
				isUpdated = true;
			}
		}
		return isUpdated;
	}

	public void updateInsertObjectTab() {
		// checks UIManager
		checkUIManager();

		// Refreshes only the insertable-object items, after checkUIManager has made sure the
		// managers are cached.
		updateEnabledObjectContents();
	}

	protected void updateSelectedFontContents() {
		SPopupManager spopupManager = mWriteEditorUIManager.getSPopupManager();
		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();
		DepthContent depthContent;

		String fontName = mFormatStatus.fontName;
		// A null font name is shown as "-" in both the item text and its depth content.
		if (fontName == null) {
			fontName = "-";
		}
		rootPopup.setItemText(8888059, fontName);

		// Each popup value is also copied into the matching depth content; a depth content that is
		// null is skipped.
		int sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888059);
		depthContent = spopupManager.getDepthContent(sporDepthContentId);
		if (depthContent != null) {
			depthContent.setValue(8888059, fontName);
		}

		String fontSize = getFontSizeForSpinner(mFormatStatus);
		rootPopup.setItemText(8888042, fontSize);

		sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888042);
		depthContent = spopupManager.getDepthContent(sporDepthContentId);
		if (depthContent != null) {
			depthContent.setValue(8888042, fontSize);
		}
		// UPDATE FONT COLOR
		rootPopup.setItemValue(8888049, mFormatStatus.colorValue);

		sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888049);
		depthContent = spopupManager.getDepthContent(sporDepthContentId);
		if (depthContent != null) {
			depthContent.setValue(8888049, mFormatStatus.colorValue);
		}

		rootPopup.setItemChecked(8888045, mFormatStatus.bold == 1);
		rootPopup.setItemChecked(8888046, mFormatStatus.italic == 1);
		rootPopup.setItemChecked(8888052, mFormatStatus.strike == 1);
		rootPopup.setItemChecked(8888054, mFormatStatus.outline == 1);
		rootPopup.setItemChecked(8888055, mFormatStatus.shadow == 1);
		rootPopup.setItemChecked(8888056, mFormatStatus.imprint == 1);
		rootPopup.setItemChecked(8888057, mFormatStatus.emboss == 1);
		// vertAlign 1 checks 8888047 and vertAlign 2 checks 8888048; vertAlign 0 leaves both
		// unchecked.
		rootPopup.setItemChecked(8888047, mFormatStatus.vertAlign == 1);
		rootPopup.setItemChecked(8888048, mFormatStatus.vertAlign == 2);
		rootPopup.setItemChecked(8888050, mFormatStatus.allCaps == 1);
		rootPopup.setItemChecked(8888051, mFormatStatus.smallCaps == 1);

		// UPDATE UNDERLINE TYPE
		int underlineType = converterUnderlineTypeValue(mFormatStatus.underlineType);
		// if underline is none, then set underlineToggleButton as false
		if (underlineType == -1) {
			rootPopup.setItemChecked(8888111, false);
			rootPopup.setItemText(8888109, null);
		} else {
			rootPopup.setItemChecked(8888111, true);
			rootPopup.setItemValue(8888109, underlineType);
		}

		sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888109);
		depthContent = spopupManager.getDepthContent(sporDepthContentId);
		if (depthContent != null) {
			depthContent.setValue(8888109, underlineType);
		}

		// UPDATE UNDERLINE COLOR
		rootPopup.setItemValue(8888110, mFormatStatus.underlineColorValue);

		sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888110);
		depthContent = spopupManager.getDepthContent(sporDepthContentId);
		if (depthContent != null) {
			depthContent.setValue(8888110, mFormatStatus.underlineColorValue);
		}
	}

	/**
	 * shape property contents
	 */
	protected void updateSelectedObjectPropertyContents() {
		SPopupManager spopupManager = mWriteEditorUIManager.getSPopupManager();
		mWriteEditorSPopupHandler = mWriteEditorUIManager.getSPopupHandler();
		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();
		DepthContent depthContent;

		boolean renderShape = mFormatStatus.shapeType == 20 || mFormatStatus.shapeType == 34
				|| mFormatStatus.shapeType == 38
				|| mFormatStatus.shapeType == 32;

		// update the color of the surface
		rootPopup.setItemValue(8888149, renderShape ? 0 : mFormatStatus.shapeFillColor);

		// The grouped shape types show fill value 0 instead of their fill colour, both here and in
		// the depth content.
		depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888149));
		if (depthContent != null) {
			depthContent.setValue(8888149, renderShape ? 0 : mFormatStatus.shapeFillColor);
		}

		// This writes into the shared format status, so the default of 15 remains there for later
		// readers until updateFormatStatus refills it.
		if(isInitLineWidth){
			mFormatStatus.shapeLineWidth = 15;
		}

		float shapeLineWidth = mFormatStatus.shapeLineWidth / 20F;
		depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888154));

		// Both branches below set 8888155 and 8888156 again, so their final state depends on the
		// line colour and on the sign of the stored width.
		rootPopup.setItemEnabled(8888155, 0.25 == shapeLineWidth ? false : true);
		rootPopup.setItemEnabled(8888156, shapeLineWidth < 32 ? true : false);

		// A line colour of 0 disables the width, step and dash items as well as the width depth
		// content.
		if (mFormatStatus.shapeLineColor == 0) {
			rootPopup.setItemEnabled(8888156, false);
			rootPopup.setItemEnabled(8888155, false);
			rootPopup.setItemEnabled(8888154, false);
			rootPopup.setItemEnabled(8888151, false);

			if (depthContent != null) {
				depthContent.setEnabled(8888154, false);
			}
		} else {
			rootPopup.setItemEnabled(8888156, true);
			rootPopup.setItemEnabled(8888155, true);
			if(mFormatStatus.shapeLineWidth < 0){
				rootPopup.setItemEnabled(8888156, false);
				rootPopup.setItemEnabled(8888155, false);
			}
			rootPopup.setItemEnabled(8888154, true);
			rootPopup.setItemEnabled(8888151, true);

			DecimalFormat doubleDecFormat = new DecimalFormat("#.##");
			String textLineWidth = doubleDecFormat.format(shapeLineWidth);

			// A negative stored width clears the width text, while the divided value is still
			// written to the depth content.
			if(mFormatStatus.shapeLineWidth < 0) {
				rootPopup.setItemText(8888154, null);
			} else {
				rootPopup.setItemText(8888154, textLineWidth);
			}

			if (depthContent != null) {
				depthContent.setValue(8888154, shapeLineWidth);
			}
		}

		// update the color of the line style
		rootPopup.setItemValue(8888150, mFormatStatus.shapeLineColor);

		depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888150));
		if (depthContent != null) {
			depthContent.setValue(8888150, mFormatStatus.shapeLineColor);
		}

		// update the style of the line
		int d = convertLineStyleId(mFormatStatus.shapeLineStyle);
		// Shapes outside the grouped types always use the first line-end id. The grouped types map
		// their head and tail ends, and an unmapped pair gives -1, which matches no icon.
		int lineEndId = 8888138;
		if (renderShape) {
			lineEndId = convertLineEndId(mFormatStatus.shapeLineHeadEnd, mFormatStatus.shapeLineTailEnd);
		}
		int imgIdDash = -1;
		// The loop has no break, so if an id appeared more than once the last matching index would
		// win; no match keeps -1.
		for (int i = 0; i < ObjectPropertiesTab.LINE_DASH_ACTION_ID.length; i++) {
			if (d == ObjectPropertiesTab.LINE_DASH_ACTION_ID[i]) {
				imgIdDash = SpopupResources.lineDashIcons[i];
			}
		}

		// The dash icon is written only when it was found and the line colour is non-zero, so a
		// zero colour keeps the previous icon. The line-end icon below is written even when it is
		// -1.
		if (imgIdDash != -1 && mFormatStatus.shapeLineColor != 0) {
			rootPopup.setItemValue(8888151, imgIdDash);

			depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888151));
			if (depthContent != null) {
				depthContent.setValue(8888151, imgIdDash);
			}
		}

		// update the style of the end line.
		int imgId = -1;
		for (int i = 0; i < ObjectPropertiesTab.LINE_END_ACTION_ID.length; i++) {
			if (lineEndId == ObjectPropertiesTab.LINE_END_ACTION_ID[i]) {
				imgId = SpopupResources.lineEndIcons[i];
			}
		}
		rootPopup.setItemValue(8888152, imgId);

		depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888152));
		if (depthContent != null) {
			depthContent.setValue(8888152, imgId);
		}
	}

	/**
	 * Updates selected paragraph contents.
	 */
	protected void updateSelectedParagraphContents() {

		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();

		{

			// align contents
			if (mFormatStatus.bidi == 1 && (LanguageUtils.getLanguage().equals("ar") || LanguageUtils.getLanguage().equals("he"))) { // align left and align right are reversed for R-to-L
				// Whenever bidi is 1, align 2 checks 8888061 and align 0 checks 8888063; with any
				// other bidi the usual left/right order is used.
				rootPopup.setItemChecked(8888061, mFormatStatus.align == 2);
				rootPopup.setItemChecked(8888063, mFormatStatus.align == 0);
			} else if(mFormatStatus.bidi == 1){
				rootPopup.setItemChecked(8888061, mFormatStatus.align == 2);
				rootPopup.setItemChecked(8888063, mFormatStatus.align == 0);
			}else {
				rootPopup.setItemChecked(8888061, mFormatStatus.align == 0);
				rootPopup.setItemChecked(8888063, mFormatStatus.align == 2);
			}
			rootPopup.setItemChecked(8888062, mFormatStatus.align == 1);
			rootPopup.setItemChecked(8888064, mFormatStatus.align == 3);
			rootPopup.setItemChecked(8888065, (mFormatStatus.bidi == 1));
			rootPopup.setItemChecked(8888066, (mFormatStatus.bidi == 0));
		}

		// update line spacing contents
		final boolean singleSpacing = mFormatStatus.spacingRule == 0;
		// Unlike the toolbar, this list also includes the 115 percent preset (276).
		rootPopup.setItemChecked(8888095,
				(mFormatStatus.spacingLine == 0 || mFormatStatus.spacingLine == calcLineSpacing(100)) && singleSpacing);
		rootPopup.setItemChecked(8888268, mFormatStatus.spacingLine == calcLineSpacing(115) && singleSpacing);
		rootPopup.setItemChecked(8888096, mFormatStatus.spacingLine == calcLineSpacing(150) && singleSpacing);
		rootPopup.setItemChecked(8888097, mFormatStatus.spacingLine == calcLineSpacing(200) && singleSpacing);
		rootPopup.setItemChecked(8888098, mFormatStatus.spacingLine == calcLineSpacing(300) && singleSpacing);

		// update columns contents
		boolean caretMode = (enabledTextbox() || mWriteInterface.canEditTable(mWriteActivity.getDocId()) || !mWriteInterface.isCaretInBody(mWriteActivity.getDocId())) ? false
				: true;
		// Outside caret mode all five column checks are cleared, whereas updateFormatToolbar
		// leaves them as they were.
		if (caretMode) {
			rootPopup.setItemChecked(8888100, mFormatStatus.cols == 1);
			rootPopup.setItemChecked(8888101, mFormatStatus.cols == 2);
			rootPopup.setItemChecked(8888102, mFormatStatus.cols == 3);
			rootPopup.setItemChecked(8888103, mFormatStatus.cols == 4);
			rootPopup.setItemChecked(8888104, mFormatStatus.cols == 5);
		} else {
			rootPopup.setItemChecked(8888100, false);
			rootPopup.setItemChecked(8888101, false);
			rootPopup.setItemChecked(8888102, false);
			rootPopup.setItemChecked(8888103, false);
			rootPopup.setItemChecked(8888104, false);
		}

		// update the selected list
		updateSelectedListContents(rootPopup);
	}

	/**
	 * Updates the table edit popup
	 */
	protected void updateTableEditPopup() {
		BasePopupView tableEditMainSPopup = mWriteEditorSPopupHandler.getMainSPopUp();
		if (tableEditMainSPopup != null) {

			SPopupManager spopupManager = mWriteEditorUIManager.getSPopupManager();
			BasePopupView sPopUp = spopupManager.getPopup(tableEditMainSPopup.getId());
			// Refreshes only while the main sPopup exists and is showing. The manager must return
			// a popup for that id, because the result is dereferenced.
			if (sPopUp.isShowing()) {

				// update the table editing menus
				boolean insertRow = mWriteInterface.canInsertRows(mWriteActivity.getDocId(), 0x40);
				// Row items 8888204 and 8888205 follow canInsertRows, and column items 8888206 and
				// 8888207 follow canInsertCols; each call passes its own flag argument.
				boolean insertCol = mWriteInterface.canInsertCols(mWriteActivity.getDocId(), 0x21);

				sPopUp.setItemEnabled(8888204, insertRow);
				sPopUp.setItemEnabled(8888205, insertRow);
				sPopUp.setItemEnabled(8888206, insertCol);
				sPopUp.setItemEnabled(8888207, insertCol);
				boolean mergable = mWriteInterface.canCellsBeMerged(mWriteActivity.getDocId());
				boolean splitable = mWriteInterface.canCellsBeSplitted(mWriteActivity.getDocId());

				sPopUp.setItemEnabled(8888202, mergable);
				sPopUp.setItemEnabled(8888203, splitable);

			}

		}
	}

	/**
	 * Updates the rows and columns tab of the table properties popup.
	 */
	public void updateTableEditRowsColumnsTab() {
		// Applies the same rules as updateTableEditPopup, but to the table properties popup and
		// without checking whether it is showing.
		BasePopupView rootPopup = mWriteEditorSPopupHandler.getTablePropertiesSopUp().getSPopUp();
		// update the table editing menus
		boolean insertRow = mWriteInterface.canInsertRows(mWriteActivity.getDocId(), 0x40);
		boolean insertCol = mWriteInterface.canInsertCols(mWriteActivity.getDocId(), 0x21);
		rootPopup.setItemEnabled(8888204, insertRow);
		rootPopup.setItemEnabled(8888205, insertRow);
		rootPopup.setItemEnabled(8888206, insertCol);
		rootPopup.setItemEnabled(8888207, insertCol);
		boolean mergable = mWriteInterface.canCellsBeMerged(mWriteActivity.getDocId());
		boolean splitable = mWriteInterface.canCellsBeSplitted(mWriteActivity.getDocId());

		rootPopup.setItemEnabled(8888202, mergable);
		rootPopup.setItemEnabled(8888203, splitable);

	}

	/**
	 * Updates the table style checkboxes of the object properties popup.
	 */
	public void updateTableStyleTab(){
		checkUIManager();

		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();
		// mTblInfo is reused between calls and refilled here before it is read.
		mWriteInterface.getTableFormatStatus(mWriteActivity.getDocId(), mTblInfo);

		// Each checkbox reads one bit of mTblLook. The first four are checked when bit 0x20, 0x40,
		// 0x80 or 0x100 is set; the last two are checked when bit 0x200 or 0x400 is clear.
		// Example: 0x220 checks 8888196, leaves 8888198, 8888197 and 8888199 unchecked, unchecks
		// 8888200 and checks 8888201.
		rootPopup.setItemChecked(8888196, (mTblInfo.mTblLook & 0x20) != 0);
		rootPopup.setItemChecked(8888198, (mTblInfo.mTblLook & 0x40) != 0);
		rootPopup.setItemChecked(8888197, (mTblInfo.mTblLook & 0x80) != 0);
		rootPopup.setItemChecked(8888199, (mTblInfo.mTblLook & 0x100) != 0);
		rootPopup.setItemChecked(8888200, (mTblInfo.mTblLook & 0x200) == 0);
		rootPopup.setItemChecked(8888201, (mTblInfo.mTblLook & 0x400) == 0);
	}


	/**
	 * Updates text format items.
	 */
	public void updateTextFormatItems() {
		checkUIManager();

		// updateFormatToolbar returns true only after it has called updateFormatStatus, so the
		// status is refreshed here only when that call returned false. The sPopup contents are
		// refreshed only while an sPopup is shown.
		boolean updated = updateFormatToolbar(false);
		boolean currentTextSPopup = mWriteEditorUIManager.isShowSPopup();

		if (currentTextSPopup) {
			if (!updated) {
				updateFormatStatus();
			}
			updateSelectedFontContents();
			updateSelectedParagraphContents();
		}
	}

	@Override
	public void updateUIStatus(int actionId, boolean isForceUpdate) {
		// The format status is re-read only on a forced update or when exactly one shape is
		// selected; other actions use the status already held.
		boolean selectShape = isSelectShape();
		boolean multiShapeSelected = selectShape ? isMultiShapeSelected() : false;
		if (isForceUpdate || (selectShape && !multiShapeSelected)) {
			updateFormatStatus();
		}
		updateActionbar();
		// -2 skips the toolbar refresh; that case only touches table and paragraph contents below.
		if (DisplayUtils2.isLargeScreen(mWriteActivity) && actionId != -2) {
			updateFormatToolbar(isForceUpdate);
		}
		// Runs before the sPopup handler is read. updateFormatToolbar calls it too, while
		// updateActionbar does not need the cached managers.
		checkUIManager();
		SPopupManager spopupManager = mWriteEditorUIManager.getSPopupManager();
		BasePopupView rootPopup = mWriteEditorSPopupHandler.getObjectPropertiesSopUp().getSPopUp();
		updateSensitiveMenus();
		// Several cases have no break and continue into the next one: 8888231 into -1, 8888050 and
		// 8888051 into 8888052, 8888060 into 8888065, and 8888150 into 8888149.
		switch (actionId) {
		case -2:
		{
			// The table rows and columns tab is refreshed only while the table properties popup is
			// showing.
			BasePopupView tablePopup = mWriteEditorSPopupHandler.getTablePropertiesSopUp().getSPopUp();
			if (tablePopup != null && tablePopup.isShowing()) {
				updateTableEditRowsColumnsTab();
			}
			updateSelectedParagraphContents();
			break;
		}
		case 8888231:
			// The tab for 8888231 is always shown, and the case then continues into -1, so all
			// enabled and selected contents are refreshed as well.
			mIsUpdateSPopup = false;
			updateSPopupTabs(actionId);
		case -1:
			updateAllEnabled();
			updateAllSelected();
			break;
		case 8888023:
		case 8888024:
			updateSelectedFontContents();
			mIsUpdateSPopup = true;
			updateSPopupTabs(actionId);
			break;
		case 8888029:
		case 8888030:
			updateTableEditRowsColumnsTab();
			updateAllEnabled();
			updateAllSelected();
			break;
		case 8888041:
			updateEnabledFontContents();
			updateSelectedFontContents();
			break;
		case 8888042:
		case 8888043:
		case 8888044:
		{
			// When fontSizeDecidable is not 1, both step buttons are enabled without checking the
			// size limits.
			if (mFormatStatus.fontSizeDecidable == 1) {
				updateEnabledFontContents();
			} else {
				rootPopup.setItemEnabled(8888044, true);
				rootPopup.setItemEnabled(8888043, true);
			}
			String fontSize = getFontSizeForSpinner(mFormatStatus);
			Log.d(TAG, "writeEditorStatusManager fontSize" + fontSize);
			rootPopup.setItemText(8888042, fontSize);

			int sporDepthContentId = mWriteEditorUIManager.getSPopupDepthViewId(8888042);
			DepthContent depthContent = mWriteEditorUIManager.getSPopupManager().getDepthContent(sporDepthContentId);
			if (depthContent != null) {
				depthContent.setValue(8888042, fontSize);
			}
			break;
		}
		case 8888045:
			rootPopup.setItemChecked(8888045, mFormatStatus.bold == 1);
			break;
		case 8888046:
			rootPopup.setItemChecked(8888046, mFormatStatus.italic == 1);
			break;
		case 8888047:
		case 8888048:
			rootPopup.setItemChecked(8888047, mFormatStatus.vertAlign == 1);
			rootPopup.setItemChecked(8888048, mFormatStatus.vertAlign == 2);
			break;
		case 8888049:
		{
			rootPopup.setItemValue(8888049, mFormatStatus.colorValue);

			DepthContent depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888049));
			if (depthContent != null) {
				depthContent.setValue(8888049, mFormatStatus.colorValue);
			}
			break;
		}
		case 8888050:
		case 8888051:
			rootPopup.setItemChecked(8888050, mFormatStatus.allCaps == 1);
			rootPopup.setItemChecked(8888051, mFormatStatus.smallCaps == 1);
		// 8888050 and 8888051 also reach this line, so the strike check is refreshed together with
		// the caps checks.
		case 8888052:
			rootPopup.setItemChecked(8888052, mFormatStatus.strike == 1);
			break;
		case 8888054:
		case 8888055:
		case 8888056:
		case 8888057:
			rootPopup.setItemChecked(8888054, mFormatStatus.outline == 1);
			rootPopup.setItemChecked(8888055, mFormatStatus.shadow == 1);
			rootPopup.setItemChecked(8888056, mFormatStatus.imprint == 1);
			rootPopup.setItemChecked(8888057, mFormatStatus.emboss == 1);
			break;
		case 8888059:
		{
			rootPopup.setItemText(8888059, mFormatStatus.fontName);

			DepthContent depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888059));
			if (depthContent != null) {
				depthContent.setValue(8888059, mFormatStatus.fontName);
			}
			break;
		}
		case 8888060:
			// Paragraph enabled states are updated here, and the case then continues into the
			// selected-content refresh below.
			updateEnabledParagraphContents();
		case 8888065:
		case 8888066:
			updateSelectedParagraphContents();
			break;
		case 8888061:
		case 8888062:
		case 8888063:
		case 8888064:
			// Follows the same direction rule as updateSelectedParagraphContents: bidi 1 gives the
			// swapped left/right checks.
			if (mFormatStatus.bidi == 1 && (LanguageUtils.getLanguage().equals("ar") || LanguageUtils.getLanguage().equals("he"))) {
				rootPopup.setItemChecked(8888061, mFormatStatus.align == 2);
				rootPopup.setItemChecked(8888063, mFormatStatus.align == 0);
			} else if (mFormatStatus.bidi == 1) {
				rootPopup.setItemChecked(8888061, mFormatStatus.align == 2);
				rootPopup.setItemChecked(8888063, mFormatStatus.align == 0);
			} else {
				rootPopup.setItemChecked(8888061, mFormatStatus.align == 0);
				rootPopup.setItemChecked(8888063, mFormatStatus.align == 2);
			}
			rootPopup.setItemChecked(8888062, mFormatStatus.align == 1);
			rootPopup.setItemChecked(8888064, mFormatStatus.align == 3);
			break;
		case 8888068:
		case 8888069:
		case 8888070:
		case 8888071:
		case 8888072:
		case 8888073:
		case 8888074:
		case 8888075:
		case 8888076:
		case 8888077:
		case 8888079:
		case 8888080:
		case 8888081:
		case 8888082:
		case 8888083:
		case 8888084:
		case 8888085:
		case 8888086:
		case 8888087:
		case 8888088:
		case 8888089:
		case 8888090:
		case 8888091:
		case 8888092:
		case 8888233:
		case 8888234:
		{
			updateSelectedListContents(rootPopup);

			// List actions also settle the shape handler. With no targets but a candidate, the
			// candidate becomes the target and is cleared; the tracker is then updated if any
			// target exists, and the view is redrawn.
			WriteMultiShapeBoundsHandler shapeHandler = mWriteEditorView.getMultiShapeBoundsHandler();
			if (shapeHandler != null) {
				if (shapeHandler.countTargets() == 0 && shapeHandler.getCandidate() != null) {
					shapeHandler.setTarget(shapeHandler.getCandidate());
					shapeHandler.setCandidate(null);
				}
				if (shapeHandler.countTargets() > 0) {
					shapeHandler.updateTracker();
				}
				mWriteEditorView.invalidate();
			}
			break;
		}
		case 8888093:
		case 8888094:
			updateEnabledParagraphContents();
			break;
		case 8888095:
		case 8888096:
		case 8888097:
		case 8888098:
		case 8888268:
		{
			boolean singleSpacing = mFormatStatus.spacingRule == 0;
			// Here a spacingLine of 0 does not count as the 100 percent preset, unlike in
			// updateSelectedParagraphContents.
			rootPopup.setItemChecked(8888095, mFormatStatus.spacingLine == calcLineSpacing(100) && singleSpacing);
			rootPopup.setItemChecked(8888268, mFormatStatus.spacingLine == calcLineSpacing(115) && singleSpacing);
			rootPopup.setItemChecked(8888096, mFormatStatus.spacingLine == calcLineSpacing(150) && singleSpacing);
			rootPopup.setItemChecked(8888097, mFormatStatus.spacingLine == calcLineSpacing(200) && singleSpacing);
			rootPopup.setItemChecked(8888098, mFormatStatus.spacingLine == calcLineSpacing(300) && singleSpacing);
			break;
		}
		case 8888099:
			updateEnabledFontContents();
			updateSelectedFontContents();
			break;
		case 8888100:
		case 8888101:
		case 8888102:
		case 8888103:
		case 8888104:
			rootPopup.setItemChecked(8888100, mFormatStatus.cols == 1);
			rootPopup.setItemChecked(8888101, mFormatStatus.cols == 2);
			rootPopup.setItemChecked(8888102, mFormatStatus.cols == 3);
			rootPopup.setItemChecked(8888103, mFormatStatus.cols == 4);
			rootPopup.setItemChecked(8888104, mFormatStatus.cols == 5);
			break;
		case 8888107:
		case 8888108:
			updateEnabledObjectContents();
			break;
		case 8888109:
		case 8888110:
		case 8888111:
		case 8888112:
		case 8888113:
		case 8888114:
		case 8888115:
		case 8888116:
		case 8888117:
		case 8888118:
		case 8888119:
		case 8888120:
		case 8888121:
		case 8888122:
		case 8888123:
		case 8888124:
		case 8888125:
		case 8888126:
		case 8888127:
		case 8888128:
		case 8888129:
		{
			// The toggle is checked for any type other than 0 and -1. The colour item uses the
			// converter instead, which also disables it for types above 17.
			rootPopup.setItemChecked(8888111, mFormatStatus.underlineType == 0 || mFormatStatus.underlineType == -1 ? false : true);
			int underlineType = converterUnderlineTypeValue(mFormatStatus.underlineType);
			rootPopup.setItemEnabled(8888110, underlineType == -1 ? false : true);

			if (underlineType == -1) {
				rootPopup.setItemText(8888109, null);
			} else {
				rootPopup.setItemValue(8888109, underlineType);
			}

			DepthContent depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888109));
			if (depthContent != null) {
				depthContent.setValue(8888109, underlineType);
			}

			rootPopup.setItemValue(8888110, mFormatStatus.underlineColorValue);

			depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888110));
			if (depthContent != null) {
				depthContent.setValue(8888110, mFormatStatus.underlineColorValue);
			}
			break;
		}
		case 8888130:
		case 8888131:
		case 8888132:
		case 8888133:
		case 8888134:
		case 8888135:
		case 8888136:
		case 8888137:
		{
			int imgIdDash = -1;
			for (int i = 0; i < ObjectPropertiesTab.LINE_DASH_ACTION_ID.length; i++) {
				// The action id itself selects the dash icon, so the popup shows the chosen style
				// without reading mFormatStatus.
				if (actionId == ObjectPropertiesTab.LINE_DASH_ACTION_ID[i]) {
					imgIdDash = SpopupResources.lineDashIcons[i];
				}
			}
			if (imgIdDash != -1) {
				rootPopup.setItemValue(8888151, imgIdDash);
				DepthContent depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888151));
				if (depthContent != null) {
					depthContent.setValue(8888151, imgIdDash);
				}

			}
			break;
		}
		case 8888138:
		case 8888139:
		case 8888140:
		case 8888141:
		case 8888142:
		case 8888143:
		case 8888144:
		case 8888145:
		case 8888146:
		case 8888147:
		case 8888148:
		{
			int imgId = -1;

			for (int i = 0; i < ObjectPropertiesTab.LINE_END_ACTION_ID.length; i++) {
				// As with the dash case, the chosen line-end action id selects its icon directly;
				// an id that is not in the table leaves the item unchanged.
				if (actionId == ObjectPropertiesTab.LINE_END_ACTION_ID[i]) {
					imgId = SpopupResources.lineEndIcons[i];
				}
			}

			if (imgId != -1) {
				rootPopup.setItemValue(8888152, imgId);
				DepthContent depthContent = spopupManager.getDepthContent(mWriteEditorUIManager.getSPopupDepthViewId(8888152));
				if (depthContent != null) {
					depthContent.setValue(8888152, imgId);
				}

			}
			break;
		}
		case 8888150:
			// 8888150 updates the width item first and then continues into the full object
			// property refresh of 8888149.
			updateSelectedObjectPropertyLineWidthContents();
		case 8888149:
			updateEnabledObjectPropertyContents();
			updateSelectedObjectPropertyContents();
			break;
		case 8888154:
		case 8888155:
		case 8888156:
			// A width change clears isInitLineWidth, so the stored width is no longer replaced by
			// the default of 15.
			isInitLineWidth = false;
			updateSelectedObjectPropertyLineWidthContents();
			break;
		case 8888157:
			updateEnabledObjectPropertyContents();
			updateSelectedObjectPropertyContents();
			break;
		case 8888159:
		case 8888160:
		case 8888241:
		case 8888242:
		case 8888243:
			// These actions refresh every text format item and, on screens that are not large,
			// hide the sPopup.
			updateAllTextFormatItems(actionId);
			break;
		case 8888196:
		case 8888197:
		case 8888198:
		case 8888199:
		case 8888200:
		case 8888201:
			updateTableStyleTab();
			break;
		case 8888204:
		case 8888205:
		case 8888206:
		case 8888207:
		case 8888208:
		case 8888209:
			// Both the main table popup (when it is showing) and the table properties tab are
			// refreshed.
			updateTableEditPopup();
			updateTableEditRowsColumnsTab();
			break;
		case 8888212:
		case 8888213:
		case 8888215:
		case 8888217:
		case 8888218:
			// These actions set the default-width flag before refreshing, so the object panel
			// shows a width of 0.75.
			isInitLineWidth = true;
			updateEnabledObjectContents();
			updateEnabledObjectPropertyContents();
			updateSelectedObjectPropertyContents();
			break;
		case 8888219:
		case 8888224:
		case 8888225:
			// These actions refresh the format status themselves, because the top of this method
			// does so only on forced updates or single-shape selections.
			updateFormatStatus();
			updateSelectedFontContents();
			mIsUpdateSPopup = true;
			updateSPopupTabs(actionId);
			break;
		case 8888236:
			updateEnabledObjectContents();
			break;
		case 8888239:
			// Like 8888231, this always shows the popup and then refreshes all enabled and
			// selected contents.
			mIsUpdateSPopup = false;
			updateSPopupTabs(actionId);
			updateAllEnabled();
			updateAllSelected();
			break;
		case 8888249:
			// Page setup refreshes orientation, size and margins, and each helper refills
			// mPageInfo itself.
			updatePageOrientation();
			updatePageSize();
			updatePageMargins();
			break;
		case 8888251:
			updatePageOrientation();
			break;
		case 8888252:
			updatePageOrientation();
			break;
		case 8888253:
			updatePageSize();
			break;
		case 8888254:
			updatePageMargins();
			break;
		// Any other action id gets only the action bar, toolbar and insert-table refreshes done
		// above the switch.
		default:
			break;
		}
	}
}
