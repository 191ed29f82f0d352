/*
 * Builds and positions the editor's context menus for text selections, the caret, tables, table
 * cells, shapes and charts. getContextMenuID turns the selection state into a menu type code, and
 * setMenuItems turns that code into buttons by dispatching to one of the set*MenuItems helpers,
 * which ask the native WriteInterface about the clipboard, hyperlinks, comments and the selection.
 * The cell, shape and table entry points first fill the cached managers through
 * checkMemberVariable and return in viewer mode. When the soft keyboard is up they hide it and
 * defer placement by mKeyboardCloseTime; for shapes the keyboard is hidden only when the active
 * shape has no textbox. Placement converts native model bounds to screen coordinates, offsets them
 * by the visible area, and hands a gravity and an anchor point to the inherited showContextMenu.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import com.estrong.office.document.editor.global.R;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.ni.Bounds;
import com.tf.ni.HyperlinkInfo;
import com.tf.ni.Range;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.toolbar.FormatToolbarManager;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.ContextMenuDimens;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.IKeyboardStatusSPopup;
import com.tf.thinkdroid.write.ni.action.WriteViewerActionManager;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.widget.WriteMultiShapeBoundsHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor-mode menu handler: fills menus according to menu type codes 1, 2, 4, 50, 100 and 296, and
 * places them next to selection handlers, table and cell trackers, or shape trackers.
 */
public class WriteEditorContextMenuHandler extends WriteContextMenuHandler {
	private static final String TAG = WriteEditorContextMenuHandler.class.getSimpleName();

	private static final boolean DEBUG = false;

	/**
	 * saveCaretBounds()로 저장한 Caret 위치
	 */
	private Bounds mPreSelCaretBounds = null;

	/**
	 * Cached managers, null until checkMemberVariable first runs; every public show entry point
	 * calls it before reading them.
	 */
	private WriteEditorStatusManager mWriteEditorStatusManager = null;

	private FormatToolbarManager mFormatToolbarManager = null;

	private WriteEditorUIManager mWriteEditorUIManager = null;

	private WriteEditorSPopupHandler mWriteEditorSPopupHandler = null;

	private SPopupManager mSPopupManager = null;

	private FinderView mFinderView = null;

	/**
	 * Delay in milliseconds between hiding the soft keyboard and running the deferred placement
	 * Runnable.
	 */
	private int mKeyboardCloseTime = 100;

	/**
	 * Reused by showContextMenuOnlyRight, which refills both through modelToScreen on each call
	 * and then offsets them by the visible area; true fills the left handler and false fills the
	 * right one.
	 */
	private Bounds mLeftHandlerBounds = new Bounds();
	private Bounds mRightHandlerBounds = new Bounds();

	public WriteEditorContextMenuHandler(AbstractWriteActivity activity) {
		super(activity);
	}

	/**
	 * Adds the footnote and endnote buttons, but only when the native side reports the caret
	 * inside the document body. The check goes through the shared mWriteInterface, not the
	 * wInterface argument.
	 */
	private void addNoteMenus(ContextMenuContainer menuContainer, int menuType, WriteInterface wInterface, int docId) {
		if (mWriteInterface.isCaretInBody(docId)) {
			Resources res = mWriteActivity.getResources();
			menuContainer.addMenuButton(menuType, 8888107, res.getString(R.string.footnote), R.drawable.contextmenu_footnote);
			menuContainer.addMenuButton(menuType, 8888108, res.getString(R.string.endnote), R.drawable.contextmenu_endnote);
		}
	}

	/**
	 * null인 멤버 변수를 초기화한다.
	 */
	private void checkMemberVariable() {
		// Order matters here: the UI manager must be cached before the format toolbar, SPopup
		// handler and SPopup manager lookups, because all three go through it; a null UI manager
		// at that point would throw.
		if (mWriteEditorStatusManager == null)
			mWriteEditorStatusManager = (WriteEditorStatusManager) mWriteActivity.getWriteStatusManager();
		if (mWriteEditorUIManager == null)
			mWriteEditorUIManager = (WriteEditorUIManager) mWriteActivity.getWriteUIManager();

		if (mFormatToolbarManager == null) {
			// When the activity has no format toolbar manager yet, the UI manager's getter is
			// called and its result is dropped; the activity's value is then read again on the
			// next line.
			if (mWriteActivity.getFormatToolbarManager() == null)
				mWriteEditorUIManager.getFormatToolbarManager();
			mFormatToolbarManager = mWriteActivity.getFormatToolbarManager();
		}
		if (mWriteEditorSPopupHandler == null)
			mWriteEditorSPopupHandler = mWriteEditorUIManager.getSPopupHandler();
		if (mSPopupManager == null)
			mSPopupManager = mWriteEditorUIManager.getSPopupManager();

		if (mFinderView == null)
			mFinderView = mWriteActivity.getWriteUIManager().getFinderView();

	}

	/**
	 * Computes a screen-space box around a shape's tracker. The four corners are rotated by mDeg
	 * about the shape's centre, and their axis-aligned bounding box is rounded to ints. Near 0,
	 * 90, 180 and 270 degrees the box is widened a little more, then padded by 10 dp on every
	 * side, and finally shifted by the decor view's position on screen.
	 */
	private Bounds getTrackerBounds(ShapeInfo trackingInfo) {
		PointF tl = new PointF(trackingInfo.mX, trackingInfo.mY);
		PointF tr = new PointF(trackingInfo.mX + trackingInfo.mW, trackingInfo.mY);
		PointF br = new PointF(trackingInfo.mX + trackingInfo.mW, trackingInfo.mY + trackingInfo.mH);
		PointF bl = new PointF(trackingInfo.mX, trackingInfo.mY + trackingInfo.mH);

		float centerX = trackingInfo.mW * 0.5f + trackingInfo.mX;
		float centerY = trackingInfo.mH * 0.5f + trackingInfo.mY;
		float rotateValue = trackingInfo.mDeg;

		// Example: mX=100, mY=50, mW=200, mH=100, mDeg=90. The centre is (200,100), and the
		// top-right corner (300,50) maps to (250,200). The box becomes 150..250 wide and 0..200
		// tall, so width and height swap.
		tl = setRotate(tl, rotateValue, centerX, centerY);
		tr = setRotate(tr, rotateValue, centerX, centerY);
		br = setRotate(br, rotateValue, centerX, centerY);
		bl = setRotate(bl, rotateValue, centerX, centerY);

		float minX = Math.min(Math.min(tl.x, tr.x), Math.min(br.x, bl.x));
		float maxX = Math.max(Math.max(tl.x, tr.x), Math.max(br.x, bl.x));
		float minY = Math.min(Math.min(tl.y, tr.y), Math.min(br.y, bl.y));
		float maxY = Math.max(Math.max(tl.y, tr.y), Math.max(br.y, bl.y));

		// Rounding happens before any widening, so all later adjustments work in whole pixels.
		Bounds b = new Bounds(Math.round(minX), Math.round(minY), Math.round(maxX), Math.round(maxY));

		// chart일 때는 top을 넓히지 않는다.
		boolean isChart = trackingInfo.mType == 201;
		// 회전 각도에 따라 경계를 조금 더 넓힌다.
		if (!ShapeTypeUtil.isLineType(trackingInfo.mType)) {
			float angle = 0;
			// Inside a 30-degree window around 90 the left and right edges grow by 2*(15-|90-deg|)
			// dp. At 80 degrees that is 2*(15-10)=10 dp; at exactly 90 it is the maximum of 30 dp;
			// at 75 or 105 the bounds are exclusive, so nothing is added.
			if (rotateValue > 75 && rotateValue < 105) {
				angle = 15 - Math.abs(90 - rotateValue);
				angle *= 2;

				b.left -= (int) DensityUtils.dpToPx(angle);
				b.right += (int) DensityUtils.dpToPx(angle);
			}
			else if (rotateValue > 255 && rotateValue < 285) {
				angle = 15 - Math.abs(270 - rotateValue);
				angle *= 2;

				b.left -= (int) DensityUtils.dpToPx(angle);
				b.right += (int) DensityUtils.dpToPx(angle);
			}
			else if (rotateValue > 345 || rotateValue < 15) {
				if (rotateValue < 15)
					angle = 15 - Math.abs(0 - rotateValue);
				else
					if (rotateValue > 345)
						angle = 15 - Math.abs(360 - rotateValue);
				angle *= 2;

				// Charts (type 201) keep their top edge in place in this window and the one around
				// 180; only the bottom grows.
				if (!isChart)
					b.top -= (int) DensityUtils.dpToPx(angle);

				b.bottom += angle;
			}
			else if (rotateValue > 165 && rotateValue < 195) {
				angle = 15 - Math.abs(180 - rotateValue);
				angle *= 2;

				if (!isChart)
					b.top -= (int) DensityUtils.dpToPx(angle);

				b.bottom += (int) DensityUtils.dpToPx(angle);
			}
		}

		// 경계선을 조금 더 여유롭게 하도록 10 dp 정도 더함
		int addPixel = (int)DensityUtils.dpToPx(10);

		// Fixed 10 dp padding on all four sides, applied to every shape type, lines included.
		b.left -= addPixel;
		b.top -= addPixel;
		b.right += addPixel;
		b.bottom += addPixel;

		int[] location = new int[2];
		// The decor view's on-screen offset turns window-relative coordinates into screen
		// coordinates.
		mWriteActivity.getWindow().getDecorView().getLocationOnScreen(location);

		b.left += location[0];
		b.top += location[1];
		b.right += location[0];
		b.bottom += location[1];

		return b;
	}

	/**
	 * Reports whether paste should be offered. The system clipboard is tried first, and true is
	 * returned for the first item that is non-null plain text, a URI ending in HTML, HTM, PNG, JPG
	 * or JPEG, or non-empty HTML text. If nothing matches, the native editor's own clipboard
	 * decides.
	 */
	private boolean hasClipContents(int docId, WriteInterface writeInterface) {

		ClipboardManager clipboard = (ClipboardManager)mWriteActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.hasPrimaryClip()) {
			ClipData clip = clipboard.getPrimaryClip();
			if (clip != null) {
				int count = clip.getItemCount();
				for (int i = 0; i < count; i++) {
					// The MIME type is read from the clip description at the same index as the
					// item being examined.
					ClipDescription cd = clip.getDescription();
					String type = cd.getMimeType(i);
					if (ClipDescription.MIMETYPE_TEXT_PLAIN.equals(type)) {
						ClipData.Item item = clip.getItemAt(i);
						if (item != null) {
							CharSequence charSeq = item.getText();
							if (charSeq != null) {
								return true;
							}
						}
					}
					else if (ClipDescription.MIMETYPE_TEXT_URILIST.equals(type)) {
						Uri uri = clip.getItemAt(i).getUri();
						if (uri != null) {
							// Upper-casing makes the suffix test case-insensitive. For example
							// ".../photo.jpeg" becomes "...PHOTO.JPEG", which ends with "JPEG" and
							// so passes.
							String uriStr = uri.toString().toUpperCase();
							// html 이거나 image 이면 paste를 할 수 있다.
							if (uriStr.endsWith("HTML") || uriStr.endsWith("HTM") || uriStr.endsWith("PNG")
									|| uriStr.endsWith("JPG") || uriStr.endsWith("JPEG")) {
								return true;
							}
						}
					}
                    else if (ClipDescription.MIMETYPE_TEXT_HTML.equals(type)) {
                        CharSequence htmlText = clip.getItemAt(i).getHtmlText();
                        if (htmlText != null && htmlText.length() > 0) {
                            return true;
                        }
                    }
				}
			}
		}

		// Reached when the system clipboard is empty, null, or holds only unmatched items; content
		// the native side copied internally still enables paste.
		return writeInterface.hasClipContents(docId);
	}

	/**
	 * True when at least one installed text-to-speech engine's package is not explicitly disabled.
	 * The default enabled state counts as enabled, and an empty or null engine list gives false.
	 */
	private boolean hasEnabledTTSEngine() {
		boolean isEnabled = false;
		// The engine list comes from the viewer action manager as an untyped value and is cast
		// here; the activity's action manager must be a WriteViewerActionManager.
		List<TextToSpeech.EngineInfo> engines = (List<TextToSpeech.EngineInfo>) ((WriteViewerActionManager) mWriteActivity.getWriteActionManager()).getEngines();
		if (engines != null && !engines.isEmpty()) {
			PackageManager pm = mWriteActivity.getPackageManager();
			for (TextToSpeech.EngineInfo enginInfo : engines) {
				if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != pm.getApplicationEnabledSetting(enginInfo.name)) {
					isEnabled = true;
					break;
				}
			}
		}
		return isEnabled;
	}

	/**
	 * Clamps the point in place so a width by height box stays inside screenRect, and returns that
	 * same Point. Right and bottom are checked before left and top, so a box larger than the
	 * screen ends up pinned to the left or top edge. Example: right edge 1080, p.x=1000, width 200
	 * gives p.x=880.
	 */
	private Point moveInScreenPoint(Rect screenRect, Point p, int width, int height) {
		if ((p.x + width) > screenRect.right)
			p.x = screenRect.right - width;
		if (p.x < screenRect.left)
			p.x = screenRect.left;

		if ((p.y + height) > screenRect.bottom)
			p.y = screenRect.bottom - height;

		if (p.y < screenRect.top)
			p.y = screenRect.top;

		return p;
	}

	/**
	 * Menu for a bare caret: paste only when hasClipContents finds something, then select and
	 * copy-format, and paste-format only when a format has been copied. After that come the
	 * comment, note, hyperlink and text-to-speech buttons.
	 */
	private void setCaretMenuItems(int menuType, ContextMenuContainer menuContainer, Resources res, int docId, int docType, WriteInterface writeInterface) {
		// contextMenu에서는 paste가 들어간다.
		if (hasClipContents(docId, writeInterface)) {
			menuContainer.addMenuButton(menuType, 8888024, res.getString(R.string.paste), R.drawable.contextmenu_paste);
		}

		menuContainer.addMenuButton(menuType, 8888036, res.getString(R.string.select), R.drawable.contextmenu_write_select);

		// format brush
		menuContainer.addMenuButton(menuType, 8888247, res.getString(R.string.copy_format), R.drawable.contextmenu_write_format_copy);
		if (writeInterface.hasClipFormat(docId)) {
			menuContainer.addMenuButton(menuType, 8888248, res.getString(R.string.paste_format), R.drawable.contextmenu_write_format_paste);
		}

		// Memo
		CommentInfo commentInfo = new CommentInfo();
		// Index 0 asks for comment info; the button appears only when the reported total is
		// positive, unlike the text menus, which ask isComment.
		mWriteInterface.getCommentInfo(mWriteActivity.getDocId(), 0, commentInfo);
		if (commentInfo.total > 0) {
			menuContainer.addMenuButton(menuType, 8888266, res.getString(R.string.write_comment),
					R.drawable.contextmenu_write_memo);
		}

		// Footnote, endnote
		addNoteMenus(menuContainer, menuType, writeInterface, docId);

		boolean isHyperlink = mWriteInterface.isHyperlink(docType, docId);
		boolean isTypedLink = false;

		// A hyperlink of type 2 suppresses the insert-hyperlink button. Any other type, and the
		// no-hyperlink case, keep it. Open and delete appear only when the caret is on a
		// hyperlink.
		if (isHyperlink == true) {
			HyperlinkInfo hyperlinkInfo = mWriteInterface.getHyperlinkInfo(mWriteActivity.getDocType(), mWriteActivity.getDocId(), false);
			if (hyperlinkInfo.type != 0) {
				if (hyperlinkInfo.type == 2)
					isTypedLink = true;
			}
		}
		// Hyperlink
		if (!isTypedLink) {
			menuContainer.addMenuButton(menuType, 8888220, res.getString(R.string.hyperlink), R.drawable.contextmenu_hyperlink);
		}

		if (isHyperlink) {
			menuContainer.addMenuButton(menuType, 8888222, res.getString(R.string.open_hyperlink), R.drawable.contextmenu_hyperlink);
		}

		if (isHyperlink) {
			menuContainer.addMenuButton(menuType, 8888221, res.getString(R.string.delete_hyperlink), R.drawable.contextmenu_delete_hyperlink);
		}

		// Text-to-speech needs both text in the selection and an enabled engine; the cheaper
		// native check runs first and short-circuits the package lookup.
		if (mWriteInterface.isTextInSelection(mWriteActivity.getDocId()) && hasEnabledTTSEngine()) {
			menuContainer.addMenuButton(menuType, 9999029, res.getString(R.string.texttospeech),
					R.drawable.contextmenu_write_text_to_speech);
		}
	}

	/**
	 * Rotates the point in place about (centerX, centerY) by rotateValue degrees using an Android
	 * Matrix, which turns clockwise on screen because y grows downward. The same object is
	 * returned, and zero degrees leaves it untouched. Example: (300,50) about (200,100) by 90
	 * becomes (250,200).
	 */
	private PointF setRotate(PointF p, float rotateValue, float centerX, float centerY) {
		if (rotateValue != 0.0f) {
			float[] src = { p.x, p.y };

			Matrix rotateM = new Matrix();
			rotateM.setRotate(rotateValue, centerX, centerY);
			rotateM.mapPoints(src);

			p.x = src[0];
			p.y = src[1];
		}
		return p;
	}

	/**
	 * Shape menu. While multi-selection mode is on, only the end-multi-selection button is added.
	 * Otherwise the buttons depend on whether the active target has type 75 and whether several
	 * targets are already selected (isShown).
	 */
	private void setShapeMenuItems(int menuType, ContextMenuContainer menuContainer, Resources res, int docId, WriteInterface writeInterface) {
		WriteMultiShapeBoundsHandler multiShapeBoundsHandler = ((WriteEditorView) mWriteView).getMultiShapeBoundsHandler();
		boolean isShown = multiShapeBoundsHandler.isMultSelected();

		// multiSelection mode일 경우 All Object deselect Button만 보인다.
		if (multiShapeBoundsHandler.isOnMultiSelection()) {
			menuContainer.addMenuButton(menuType, 8888271, res.getString(R.string.end_multi_selection),
					R.drawable.contextmenu_show_unmulti_selection);
		} else {
			ShapeInfo activeTarget = multiShapeBoundsHandler.getActiveTarget();
			// Add-text or edit-text is offered only for a single selected target that is not type
			// 75. canHasTextbox is tested first, so edit-text appears only when adding is not
			// possible and a textbox exists.
			if (activeTarget.mType != 75 && !isShown) {
				if (WriteUtils.canHasTextbox(activeTarget))
					menuContainer.addMenuButton(menuType, 8888241, res.getString(R.string.add_text), R.drawable.contextmenu_add_text);
				else if (WriteUtils.hasTextbox(activeTarget))
					menuContainer.addMenuButton(menuType, 8888242, res.getString(R.string.edit_text), R.drawable.contextmenu_add_text);
			}
			menuContainer.addMenuButton(menuType, 8888023, res.getString(R.string.cut), R.drawable.contextmenu_cut);
			menuContainer.addMenuButton(menuType, 8888022, res.getString(R.string.copy), R.drawable.contextmenu_copy);
			// Paste depends on clipboard content; cut, copy and delete are always offered for a
			// selected shape.
			if (hasClipContents(docId, writeInterface)) {
				menuContainer.addMenuButton(menuType, 8888024, res.getString(R.string.paste), R.drawable.contextmenu_paste);
			}
			menuContainer.addMenuButton(menuType, 8888219, res.getString(R.string.delete), R.drawable.contextmenu_object_delete);
			
			//activeTarget이 이미지일 경우 Resize, crop menu item 보여준다.
			if (activeTarget.mType == 75) {
				if (!isShown) {
					if (activeTarget.mType == 75) {
						menuContainer.addMenuButton(menuType, 8888246, res.getString(R.string.resize), R.drawable.contextmenu_write_resize);
						// image 에 대하여만 crop button이 들어간다.
						menuContainer.addMenuButton(menuType, 8888265, res.getString(R.string.crop), R.drawable.contextmenu_crop);
						menuContainer.addMenuButton(menuType, 9999060, res.getString(R.string.share), R.drawable.contextmenu_share);
					}
				}
				if (!multiShapeBoundsHandler.isInlineShape()) {
					menuContainer.addMenuButton(menuType, 8888270, res.getString(R.string.multi_selection_context_text),
							R.drawable.contextmenu_show_multi_selection);
				}
			}
			// activeTarget 이 그림이 아닌 모든 것에 대하여 multiSelection button이 들어간다.
			else {
				if (!multiShapeBoundsHandler.isInlineShape()) {
					menuContainer.addMenuButton(menuType, 8888270, res.getString(R.string.multi_selection_context_text),
							R.drawable.contextmenu_show_multi_selection);
				}
				if (!isShown) {
					menuContainer.addMenuButton(menuType, 9999060, res.getString(R.string.share), R.drawable.contextmenu_share);
				}
			}
			// The comment button is limited to a single selection and to the native isComment
			// check.
			if (!isShown) {
				// Memo
				if (mWriteInterface.isComment(mWriteActivity.getDocId())) {
					menuContainer.addMenuButton(menuType, 8888266, res.getString(R.string.write_comment),
							R.drawable.contextmenu_write_memo);
				}
			}
		}
	}

	/**
	 * Table menu driven by the native selection type and the current range. Example: type 6 with a
	 * collapsed range gives select-cell, select-table, select, copy-format, the comment and
	 * hyperlink buttons, and no cut or copy. Type 2 gives edit rows/columns, delete-table, cut and
	 * copy but no select buttons. Any other type gives edit rows/columns, select-table,
	 * delete-table and copy without cut.
	 */
	private void setTableMenuItems(int menuType, ContextMenuContainer menuContainer, Resources res, int docId, int docType, WriteInterface writeInterface) {
		int type = writeInterface.getSelectionType(docId);

		Range range = new Range();
		// The range fills start and end offsets; start equal to end means the selection is
		// collapsed, which several checks below rely on.
		writeInterface.getRange(mWriteActivity.getDocId(), range);

		if (type != 6) {
			// 1 : Row,Col edit
			menuContainer.addMenuButton(menuType, 8888161, res.getString(R.string.edit_rows_columns),
					R.drawable.contextmenu_write_edit_rows_columns);
		}

		if (type != 2) {
			// 2 : Select Cell/Table
			if (type == 6) {
				menuContainer.addMenuButton(menuType, 8888040, res.getString(R.string.select_cell), R.drawable.contextmenu_select_cell);
			}
			menuContainer.addMenuButton(menuType, 8888039, res.getString(R.string.select_table), R.drawable.contextmenu_select_table);
		}

		if (type != 6) {
			// 3 : delete Table
			menuContainer.addMenuButton(menuType, 8888160, res.getString(R.string.delete_table), R.drawable.contextmenu_object_delete);
			
		}

		// 4 : Split Cells
		if (writeInterface.canCellsBeSplitted(docId)) {
			menuContainer.addMenuButton(menuType, 8888203, res.getString(R.string.split_cells), R.drawable.contextmenu_split_cells);
		}

		// 6 : Select
		if (type == 6) {
			if (range.mStart == range.mEnd) {
				menuContainer.addMenuButton(menuType, 8888036, res.getString(R.string.select), R.drawable.contextmenu_write_select);
			}
		}

		// 7 : Cut
		if (type == 2 || (type == 6 && range.mStart != range.mEnd)) {
			menuContainer.addMenuButton(menuType, 8888023, res.getString(R.string.cut), R.drawable.contextmenu_cut);
		}

		// 8 : Copy
		if (type != 6 || range.mStart != range.mEnd) {
			menuContainer.addMenuButton(menuType, 8888022, res.getString(R.string.copy), R.drawable.contextmenu_copy);
		}

		// 9 : Paste
		if (hasClipContents(docId, writeInterface)) {
			menuContainer.addMenuButton(menuType, 8888024, res.getString(R.string.paste), R.drawable.contextmenu_paste);
		}

		// 10 : format brush
		menuContainer.addMenuButton(menuType, 8888247, res.getString(R.string.copy_format), R.drawable.contextmenu_write_format_copy);
		if (writeInterface.hasClipFormat(docId)) {
			menuContainer.addMenuButton(menuType, 8888248, res.getString(R.string.paste_format), R.drawable.contextmenu_write_format_paste);
		}
		// 11 : delete text
		if (type == 6 && range.mStart != range.mEnd)
			menuContainer.addMenuButton(menuType, 8888017, res.getString(R.string.delete), R.drawable.contextmenu_delete_text);

		if (type == 6) {
			// Memo
			if (menuType == 4) {
				CommentInfo commentInfo = new CommentInfo();
				mWriteInterface.getCommentInfo(mWriteActivity.getDocId(), 0, commentInfo);

				if (commentInfo.total > 0) {
					menuContainer.addMenuButton(menuType, 8888266, res.getString(R.string.write_comment),
							R.drawable.contextmenu_write_memo);
				}
			} else {
				if (mWriteInterface.isComment(mWriteActivity.getDocId())) {
					menuContainer.addMenuButton(menuType, 8888266, res.getString(R.string.write_comment),
							R.drawable.contextmenu_write_memo);
				}
			}

			boolean isHyperlink = mWriteInterface.isHyperlink(docType, docId);
			boolean isTypedLink = false;

			if (isHyperlink == true) {
				HyperlinkInfo hyperlinkInfo = mWriteInterface.getHyperlinkInfo(mWriteActivity.getDocType(), mWriteActivity.getDocId(), false);
				if (hyperlinkInfo.type != 0) {
					if (hyperlinkInfo.type == 2)
						isTypedLink = true;
				}
			}
			// Hyperlink
			if (!isTypedLink) {
				menuContainer.addMenuButton(menuType, 8888220, res.getString(R.string.hyperlink), R.drawable.contextmenu_hyperlink);
			}

			if (isHyperlink) {
				menuContainer.addMenuButton(menuType, 8888222, res.getString(R.string.open_hyperlink), R.drawable.contextmenu_hyperlink);
			}

			if (isHyperlink) {
				menuContainer.addMenuButton(menuType, 8888221, res.getString(R.string.delete_hyperlink), R.drawable.contextmenu_delete_hyperlink);
			}

			// Share and dictionary are added only when the type 6 selection actually covers text.
			if (range.mStart != range.mEnd) {
				// 12 : share
				menuContainer.addMenuButton(menuType, 9999059, res.getString(R.string.share), R.drawable.contextmenu_share);

				// 13 : dictionary
				menuContainer.addMenuButton(menuType, 9999004, res.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
			}
		}
		
		// Unlike the caret and text menus, the table menu only checks for an enabled engine, not
		// for text in the selection.
		if (hasEnabledTTSEngine()) {
			menuContainer.addMenuButton(menuType, 9999029, res.getString(R.string.texttospeech),
					R.drawable.contextmenu_write_text_to_speech);
		}
	}

	/**
	 * Menu for a text selection outside an editable table: cut, copy, copy-format and delete are
	 * always added, along with share and dictionary. Paste, paste-format, comment, notes,
	 * hyperlink buttons and text-to-speech depend on their checks.
	 */
	private void setTextMenuItems(int menuType, ContextMenuContainer menuContainer, Resources res, int docId, int docType, WriteInterface writeInterface) {
		// 0 : Cut
		menuContainer.addMenuButton(menuType, 8888023, res.getString(R.string.cut), R.drawable.contextmenu_cut);

		// 1 : Copy
		menuContainer.addMenuButton(menuType, 8888022, res.getString(R.string.copy), R.drawable.contextmenu_copy);

		// 2 : Paste
		if (hasClipContents(docId, writeInterface)) {
			menuContainer.addMenuButton(menuType, 8888024, res.getString(R.string.paste), R.drawable.contextmenu_paste);
		}

		// 3 : format copy
		menuContainer.addMenuButton(menuType, 8888247, res.getString(R.string.copy_format), R.drawable.contextmenu_write_format_copy);
		if (writeInterface.hasClipFormat(docId)) {
			menuContainer.addMenuButton(menuType, 8888248, res.getString(R.string.paste_format), R.drawable.contextmenu_write_format_paste);
		}
		// 4 : Delete
		menuContainer.addMenuButton(menuType, 8888017, res.getString(R.string.delete), R.drawable.contextmenu_delete_text);

		// Memo
		if (mWriteInterface.isComment(mWriteActivity.getDocId())) {
			menuContainer.addMenuButton(menuType, 8888266, res.getString(R.string.write_comment), R.drawable.contextmenu_write_memo);
		}

		// Footnote, endnote
		addNoteMenus(menuContainer, menuType, writeInterface, docId);

		boolean isHyperlink = mWriteInterface.isHyperlink(docType, docId);
		boolean isTypedLink = false;

		if (isHyperlink == true) {
			HyperlinkInfo hyperlinkInfo = mWriteInterface.getHyperlinkInfo(mWriteActivity.getDocType(), mWriteActivity.getDocId(), false);
			if (hyperlinkInfo.type != 0) {
				if (hyperlinkInfo.type == 2)
					isTypedLink = true;
			}
		}
		// Hyperlink
		if (!isTypedLink) {
			menuContainer.addMenuButton(menuType, 8888220, res.getString(R.string.hyperlink), R.drawable.contextmenu_hyperlink);
		}

		if (isHyperlink) {
			menuContainer.addMenuButton(menuType, 8888222, res.getString(R.string.open_hyperlink), R.drawable.contextmenu_hyperlink);
		}

		if (isHyperlink) {
			menuContainer.addMenuButton(menuType, 8888221, res.getString(R.string.delete_hyperlink), R.drawable.contextmenu_delete_hyperlink);
		}

		// 6 : Share
		menuContainer.addMenuButton(menuType, 9999059, res.getString(R.string.share), R.drawable.contextmenu_share);

		// 7 : dictionary
		menuContainer.addMenuButton(menuType, 9999004, res.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
		
		if (mWriteInterface.isTextInSelection(mWriteActivity.getDocId()) && hasEnabledTTSEngine()) {
			menuContainer.addMenuButton(menuType, 9999029, res.getString(R.string.texttospeech),
					R.drawable.contextmenu_write_text_to_speech);
		}
	}

	/**
	 * Same as setTextMenuItems minus the whole hyperlink block; getContextMenuID picks it (type 2)
	 * when isHyperlinkExcepted holds. Text-to-speech here checks only for an enabled engine.
	 */
	private void setTextMenuWithoutHyperlinkItems(int menuType, ContextMenuContainer menuContainer, Resources res, int docId, int docType, WriteInterface writeInterface) {
		// 0 : Cut
		menuContainer.addMenuButton(menuType, 8888023, res.getString(R.string.cut), R.drawable.contextmenu_cut);

		// 1 : Copy
		menuContainer.addMenuButton(menuType, 8888022, res.getString(R.string.copy), R.drawable.contextmenu_copy);

		// 2 : Paste
		if (hasClipContents(docId, writeInterface)) {
			menuContainer.addMenuButton(menuType, 8888024, res.getString(R.string.paste), R.drawable.contextmenu_paste);
		}

		// 3 : format copy
		menuContainer.addMenuButton(menuType, 8888247, res.getString(R.string.copy_format), R.drawable.contextmenu_write_format_copy);
		if (writeInterface.hasClipFormat(docId)) {
			menuContainer.addMenuButton(menuType, 8888248, res.getString(R.string.paste_format), R.drawable.contextmenu_write_format_paste);
		}
		// 4 : Delete
		menuContainer.addMenuButton(menuType, 8888017, res.getString(R.string.delete), R.drawable.contextmenu_delete_text);

		// Memo
		if (mWriteInterface.isComment(mWriteActivity.getDocId())) {
			menuContainer.addMenuButton(menuType, 8888266, res.getString(R.string.write_comment), R.drawable.contextmenu_write_memo);
		}

		// Footnote, endnote
		addNoteMenus(menuContainer, menuType, writeInterface, docId);

		// 6 : Share
		menuContainer.addMenuButton(menuType, 9999059, res.getString(R.string.share), R.drawable.contextmenu_share);

		// 7 : dictionary
		menuContainer.addMenuButton(menuType, 9999004, res.getString(R.string.dictionary), R.drawable.contextmenu_write_dictionary);
		
		if (hasEnabledTTSEngine()) {
			menuContainer.addMenuButton(menuType, 9999029, res.getString(R.string.texttospeech),
					R.drawable.contextmenu_write_text_to_speech);
		}
	}

	/**
	 * Places the menu from the selection handlers. For NONE, ON_CARET and ON_LEFT the left handler
	 * is preferred, then the right one, then the whole selection span. Every other state anchors
	 * to the right end. Gravity 2 places the menu above when the handler top minus the menu height
	 * is still below the visible top; otherwise gravity 1 places it below the handler plus the
	 * handler height.
	 */
	private void showContextMenu(int menuType, WriteEventHandler.SelectionState state) {
		SelectionHandler selectionHandler = mWriteView.getSelectionHandler();
		AbstractWriteActivity activity = mWriteActivity;
		WriteInterface wInterface = mWriteInterface;
		Rect screenRect = WriteUtils.getVisibleBounds(mWriteActivity);
		int contextMenuHeight = ContextMenuDimens.getContextMenuHeight(activity);

		// gravity 2 : 위에 표시, 1 : 아래에 표시
		// HoverPopup or CaretClicked or LeftSelectionHandler
		if (state == WriteEventHandler.SelectionState.NONE || state == WriteEventHandler.SelectionState.ON_CARET || state == WriteEventHandler.SelectionState.ON_LEFT) {
			if (selectionHandler.isVisibleLeft()) {
				// mNativeBounds is shared inherited state; modelToScreen overwrites it, so its
				// value is valid only until the next conversion.
				Bounds b = mNativeBounds;
				wInterface.modelToScreen(activity.getDocId(), true, b);
				b.moveBy(screenRect.left, screenRect.top);
				// Example: visible top 100, menu height 120, handler top 300; 300-120=180 > 100,
				// so the menu goes above at (left, 300).
				if ((b.top - contextMenuHeight) > screenRect.top) {
					showContextMenu(menuType, mWriteView, 2, b.left, b.top);
				} else
					showContextMenu(menuType, mWriteView, 1, b.left, b.bottom + selectionHandler.getHeight());
			} else if (selectionHandler.isVisibleRight()) {
				Bounds b = mNativeBounds;
				wInterface.modelToScreen(activity.getDocId(), false, b);
				b.moveBy(screenRect.left, screenRect.top);
				if ((b.top - contextMenuHeight) > screenRect.top) {
					showContextMenu(menuType, mWriteView, 2, b.left, b.top);
				} else
					showContextMenu(menuType, mWriteView, 1, b.left, b.bottom + selectionHandler.getHeight());
			} else {
				Bounds b = mNativeBounds;
				wInterface.modelToScreen(activity.getDocId(), true, b);
				b.moveBy(screenRect.left, screenRect.top);
				// The start's top-left is saved before b is refilled with the end position. The
				// span from start top-left to end bottom-right is then tested against the visible
				// area. When they meet, the menu is centred on the screen; otherwise nothing is
				// shown.
				int x = b.left;
				int y = b.top;
				wInterface.modelToScreen(activity.getDocId(), false, b);
				b.moveBy(screenRect.left, screenRect.top);
				if (screenRect.intersects(x, y, b.right, b.bottom)) {
					x = screenRect.left + screenRect.width() / 2;
					y = screenRect.top + screenRect.height() / 2;
					showContextMenu(menuType, mWriteView, 2, x, y);
				}
			}
		// SelectionHandlerClicked
		} else if (state != WriteEventHandler.SelectionState.NONE) {
			Bounds b = mNativeBounds;
			wInterface.modelToScreen(activity.getDocId(), false, b);
			b.moveBy(screenRect.left, screenRect.top);
			if ((b.top - contextMenuHeight) > screenRect.top) {
				showContextMenu(menuType, mWriteView, 2, b.left, b.top);
			} else
				showContextMenu(menuType, mWriteView, 1, b.left, b.bottom + selectionHandler.getHeight());
		}
	}

	/**
	 * Places the text-selection menu at the right handler when it is on screen, falling back to
	 * the left handler; when neither intersects the visible area no menu is shown. The state
	 * argument does not affect placement.
	 */
	private void showContextMenuOnlyRight(int menuType, WriteEventHandler.SelectionState state) {
		SelectionHandler selectionHandler = mWriteView.getSelectionHandler();
		AbstractWriteActivity activity = mWriteActivity;
		WriteInterface wInterface = mWriteInterface;
		Rect screenRect = WriteUtils.getVisibleBounds(mWriteActivity);
		int contextMenuHeight = ContextMenuDimens.getContextMenuHeight(activity);

		// 화면을 벗어나는 Context Menu 표시 방지.
		{
			mWriteInterface.modelToScreen(mWriteActivity.getDocId(), true, mLeftHandlerBounds);
			mWriteInterface.modelToScreen(mWriteActivity.getDocId(), false, mRightHandlerBounds);

			mLeftHandlerBounds.moveBy(screenRect.left, screenRect.top);
			mRightHandlerBounds.moveBy(screenRect.left, screenRect.top);

			// Visibility is judged by intersecting each handler's shifted bounds with the visible
			// area, not by the selection handler's own flags.
			boolean isVisibleLeftHandler = screenRect.intersects(mLeftHandlerBounds.left, mLeftHandlerBounds.top, mLeftHandlerBounds.right, mLeftHandlerBounds.bottom);
			boolean isVisibleRightHandler = screenRect.intersects(mRightHandlerBounds.left, mRightHandlerBounds.top, mRightHandlerBounds.right, mRightHandlerBounds.bottom);

			Rect windowFrame = new Rect();
			mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);

			// Real screen size versus the decor view's measured size tells whether the window is
			// smaller than the display; only then is the visible frame's offset subtracted below.
			int realSW = (int) DisplayUtils2.getScreenSize(mWriteActivity)[0];
			int realSH = (int) DisplayUtils2.getScreenSize(mWriteActivity)[1];
			int curSW = mWriteActivity.getWindow().getDecorView().getMeasuredWidth();
			int curSH = mWriteActivity.getWindow().getDecorView().getMeasuredHeight();

			if (isVisibleLeftHandler || isVisibleRightHandler) {

				if (isVisibleRightHandler) {
					Bounds b = mNativeBounds;
					wInterface.modelToScreen(activity.getDocId(), false, b);
					b.moveBy(screenRect.left, screenRect.top);

					int x = b.left;
					int y;

					int gravity;
					if ((b.top - contextMenuHeight) > screenRect.top) {
						y = b.top;
						gravity = 2;
					} else {
						y = b.bottom + selectionHandler.getHeight();
						gravity = 1;
					}

					// Example: frame top 80, real height 2400, measured height 2200, so y moves up
					// by 80 to land in window coordinates. With a frame top of 0, or an equal
					// height, y stays as is.
					if (windowFrame.top > 0) {
						if (realSH > curSH) {
							y -= windowFrame.top;
						}
					}

					if (windowFrame.left > 0) {
						if (realSW > curSW) {
							x -= windowFrame.left;
						}
					}

					showContextMenu(menuType, mWriteView, gravity, x, y);
				} else if (!isVisibleRightHandler && isVisibleLeftHandler) {
					Bounds b = mNativeBounds;
					wInterface.modelToScreen(activity.getDocId(), true, b);
					b.moveBy(screenRect.left, screenRect.top);

					int x = b.left;
					int y;

					int gravity;
					if ((b.top - contextMenuHeight) > screenRect.top) {
						y = b.top;
						gravity = 2;
					} else {
						y = b.bottom + selectionHandler.getHeight();
						gravity = 1;
					}

					if (windowFrame.top > 0) {
						if (realSH > curSH) {
							y -= windowFrame.top;
						}
					}

					if (windowFrame.left > 0) {
						if (realSW > curSW) {
							x -= windowFrame.left;
						}
					}

					showContextMenu(menuType, mWriteView, gravity, x, y);
				}
			}

		}
	}

	/**
	 * Shows the cell menu in two steps. First it finds a type 9 table handler that contains the
	 * touch point and lies on screen. Then it finds a handler of the requested cellTrackingMode
	 * that intersects that table handler's shifted bounds. If either search fails, nothing is
	 * shown.
	 */
	final void showEditorContextMenuOnCellNEO(final int x, final int y, int cellTrackingMode) {

		Bounds boundRect;

		WriteInterface wInterface = mWriteInterface;
		int docId = mWriteView.getDocument().getDocId();
		Rect screenRect = WriteUtils.getVisibleBounds(mWriteActivity);
		TableTrackerInfo trackerInfos = wInterface.getTableTrackerInfos(docId);

		boundRect = null;
		List<HandlerBound> boundRect_all = trackerInfos.GetTableHandlerBounds();
		for (int i = 0, n = boundRect_all.size(); i < n; i++) {
			if (boundRect_all.get(i).type == 9) {
				boundRect = boundRect_all.get(i).boundRect;
				// The containment test uses the unshifted bounds, so x and y are compared in view
				// coordinates before the visible-area offset is added.
				boolean isClick_tmp = boundRect.contains(x, y);
				boundRect.moveBy(screenRect.left, screenRect.top);
				// 벗어나지 않으면 break;
				if (screenRect.intersects(boundRect.left, boundRect.top, boundRect.right, boundRect.bottom) && isClick_tmp) {
					break;
				}
				boundRect = null;
			}
		}

		if (boundRect == null)
			return;

		Bounds tableBounds = boundRect;
		boundRect = null;
		boundRect_all.clear();
		boundRect_all = trackerInfos.GetCellHandlerBounds();
		for (int i = 0, n = boundRect_all.size(); i < n; i++) {
			if (boundRect_all.get(i).type == cellTrackingMode) {
				boundRect = boundRect_all.get(i).boundRect;
				boundRect.moveBy(screenRect.left, screenRect.top);

				// table handler 영역과 겹치는지 판단
				if (tableBounds.intersects(boundRect.left, boundRect.top, boundRect.right, boundRect.bottom)) {
					break;
				}

				boundRect = null;
			}
		}

		if (boundRect == null) {
			return;
		}

		int padding = ContextMenuDimens.getContextMenuHeight(mWriteActivity);
		int cellGravity = -1;

		// Mode 12 tries above first and then below; every other mode tries below first. Example:
		// visible area 100..2000, padding 120, cell 150..190 in mode 12: 100 < 30 fails, but 2000
		// > 310 holds, so gravity is 1.
		if (cellTrackingMode == 12) {
			if (screenRect.top < boundRect.top - padding)
				cellGravity = 2;
			else if (screenRect.bottom > boundRect.bottom + padding)
				cellGravity = 1;
		} else {
			if (screenRect.bottom > boundRect.bottom + padding)
				cellGravity = 1;
			else if (screenRect.top < boundRect.top - padding)
				cellGravity = 2;
		}
		// When neither vertical side has room, gravity 4 is chosen if the cell starts right of the
		// visible left edge; otherwise the following checks fall back to 3, then to the mode's
		// vertical preference.
		if (cellGravity == -1) {
			if (screenRect.left < boundRect.left)
				cellGravity = 4;
			else if (screenRect.right > boundRect.left)
				cellGravity = 3;
			else if (cellTrackingMode == 12)
				cellGravity = 2;
			else
				cellGravity = 1;
		}

		// (x, y) 좌표 변경
		// ContexMnu 표시한다.
		int posX = boundRect.left;
		int posY = boundRect.top;
		// Anchor per gravity. Example cell: left 100, top 400, size 80x40. Gravity 1 gives
		// (140,460), half a height below the bottom. Gravity 2 gives (140,380). Gravity 4 gives
		// the centre (140,420). Gravity 3 gives (220,420), half a width past the right edge.
		switch (cellGravity) {
			case 4:
				posX += boundRect.getWidth() / 2;
				posY += boundRect.getHeight() / 2;
				break;
			case 3:
				posX = (int) (posX + boundRect.getWidth() * 1.5f);
				posY += boundRect.getHeight() / 2;
				break;
			case 2:
				posX += boundRect.getWidth() / 2;
				posY -= boundRect.getHeight() / 2;
				break;
			case 1:
				posX += boundRect.getWidth() / 2;
				posY = (int) (boundRect.getHeight() * 1.5f + posY);
				break;
		}
		// Cell menus always use menu type 100, so setMenuItems fills them through
		// setTableMenuItems.
		showContextMenu(100, mWriteView, cellGravity, posX, posY);
	}

	/**
	 * Same placement as showEditorContextMenuOnCellNEO. It reads handler lists by type through
	 * getTableHandlerBoundsList into a local list, and takes the first on-screen type 9 handler
	 * without testing the touch point.
	 */
	private void showEditorContextMenuOnCellOld(int x, int y, int cellTrackingMode) {
		Bounds boundRect;

		WriteInterface wInterface = mWriteInterface;
		int docId = mWriteActivity.getDocId();
		Rect screenRect = WriteUtils.getVisibleBounds(mWriteActivity);

		// (1) 화면에 보이는 table tracking 영역을 찾는다.
		boundRect = null;
		List<Bounds> boundRect_all = new ArrayList<Bounds>();
		wInterface.getTableHandlerBoundsList(docId, 9, boundRect_all);
		for (int i = 0, n = boundRect_all.size(); i < n; i++) {
			boundRect = boundRect_all.get(i);
			boundRect.moveBy(screenRect.left, screenRect.top);
			// 벗어나지 않으면 break;
			if (screenRect.intersects(boundRect.left, boundRect.top, boundRect.right, boundRect.bottom)) {
				break;
			}
			boundRect = null;
		}

		if (boundRect == null)
			return;

		Bounds tableBounds = boundRect;
		boundRect = null;
		boundRect_all.clear();
		wInterface.getTableHandlerBoundsList(docId, cellTrackingMode, boundRect_all);
		for (int i = 0, n = boundRect_all.size(); i < n; i++) {
			boundRect = boundRect_all.get(i);
			boundRect.moveBy(screenRect.left, screenRect.top);

			// table handler 영역과 겹치는지 판단
			if (tableBounds.intersects(boundRect.left, boundRect.top, boundRect.right, boundRect.bottom)) {
				break;
			}

			boundRect = null;
		}

		if (boundRect == null) {
			return;
		}

		int padding = ContextMenuDimens.getContextMenuHeight(mWriteActivity);
		int cellGravity = -1;

		if (cellTrackingMode == 12) {
			if (screenRect.top < boundRect.top - padding)
				cellGravity = 2;
			else if (screenRect.bottom > boundRect.bottom + padding)
				cellGravity = 1;
		} else {
			if (screenRect.bottom > boundRect.bottom + padding)
				cellGravity = 1;
			else if (screenRect.top < boundRect.top - padding)
				cellGravity = 2;
		}
		if (cellGravity == -1) {
			if (screenRect.left < boundRect.left)
				cellGravity = 4;
			else if (screenRect.right > boundRect.left)
				cellGravity = 3;
			else if (cellTrackingMode == 12)
				cellGravity = 2;
			else
				cellGravity = 1;
		}

		// (x, y) 좌표 변경
		// ContexMnu 표시한다.
		int posX = boundRect.left;
		int posY = boundRect.top;
		switch (cellGravity) {
			case 4:
				posX += boundRect.getWidth() / 2;
				posY += boundRect.getHeight() / 2;
				break;
			case 3:
				posX = (int) (posX + boundRect.getWidth() * 1.5f);
				posY += boundRect.getHeight() / 2;
				break;
			case 2:
				posX += boundRect.getWidth() / 2;
				posY -= boundRect.getHeight() / 2;
				break;
			case 1:
				posX += boundRect.getWidth() / 2;
				posY = (int) (boundRect.getHeight() * 1.5f + posY);
				break;
		}
		showContextMenu(100, mWriteView, cellGravity, posX, posY);
	}

	/**
	 * Shape menu placement. Nothing is shown when there is no active target or when its padded
	 * tracker box misses the visible area. Otherwise the chart menu (296) or the shape menu (50)
	 * opens above an anchor shifted down by the action bar height.
	 */
	final void showEditorContextMenuOnShape(int x, int y) {
		WriteInterface wInterface = mWriteInterface;
		ShapeInfo activeTarget = ((WriteEditorView) mWriteView).getMultiShapeBoundsHandler().getActiveTarget();

		if (activeTarget != null) {
			Rect screenRect = WriteUtils.getVisibleBounds(mWriteActivity);
			Bounds trackerBounds = getTrackerBounds(activeTarget);
			// the tracker stands in the view, the visible bounds on the screen (as the caret's menu has them)
			trackerBounds.moveBy(screenRect.left, screenRect.top);

			if (screenRect.intersects(trackerBounds.left, trackerBounds.top, trackerBounds.right, trackerBounds.bottom)) {
				List<ShapeInfo> activeTargets = ((WriteEditorView) mWriteView).getMultiShapeBoundsHandler().getTargets();

				// (-1,-1) means no touch point, as passed by the MotionEvent overload for a null
				// event. The anchor is then the native active shape's mX/mY, and only when the
				// target list is non-null.
				if (x == -1 && y == -1) {
					if (activeTargets != null) {
						ShapeInfo info = wInterface.getActiveShapeInfo(mWriteView.getDocument().getDocId());

						int posX = (int) info.mX;
						int posY = (int) info.mY + mWriteActivity.getActionBar().getHeight();

						boolean isChart = activeTarget.mType == 201;
						int cartMenuType = isChart ? 296 : 50;

						showContextMenu(cartMenuType, mWriteView, 2, posX, posY);
					}
				}
				else {
					// The sticky range scales 100 units by meanScale/160; a meanScale of 480 gives
					// 300 pixels.
					int contextMenuStickyRange = (int) (100.0f * (DisplayConfig.meanScale / 160.0f));

					Bounds clickedBound = new Bounds(x, y, x + contextMenuStickyRange, y + contextMenuStickyRange);
					if (activeTargets != null) {
						for (int i = 0; i < activeTargets.size(); i++) {
							if (activeTargets.get(i) != null) {
								getTrackerBounds(activeTargets.get(i)).intersects(clickedBound);
							}
						}
					}

					int posX = x;
					int posY = y + mWriteActivity.getActionBar().getHeight();

					boolean isChart = activeTarget.mType == 201;
					int cartMenuType = isChart ? 296 : 50;

					showContextMenu(cartMenuType, mWriteView, 2, posX, posY);
				}
			}
		}

	}

	/**
	 * Table menu placement from the native table tracker handlers. It requires at least one
	 * handler on screen, then prefers a type 1 handler with room for the menu above it (gravity
	 * 2), then a type 6 handler with room below it (gravity 1). Without either, it anchors at the
	 * table origin or the touch point.
	 */
	final void showEditorContextMenuOnTableNEO(final int x, final int y) {
		WriteInterface wInterface = mWriteInterface;
		int docId = mWriteView.getDocument().getDocId();
		int padding = ContextMenuDimens.getContextMenuHeight(mWriteActivity);
		Rect screenRect = WriteUtils.getVisibleBounds(mWriteActivity);
		List<HandlerBound> boundRects = wInterface.getTableTrackerInfos(docId).GetTableHandlerBounds();

		if (boundRects != null && boundRects.size() > 0) {

			int rowBottom;
			// rowBottom takes the smaller top of the first two handlers, or the only handler's
			// top; together with the first handler's left it is the fallback anchor, read before
			// any shifting below.
			if (boundRects.size() > 1) {
				if (boundRects.get(0).boundRect.getTop() > boundRects.get(1).boundRect.getTop())
					rowBottom = boundRects.get(1).boundRect.getTop();
				else
					rowBottom = boundRects.get(0).boundRect.getTop();
			} else {
				rowBottom = boundRects.get(0).boundRect.getTop();
			}
			int left = boundRects.get(0).boundRect.getLeft();

			Bounds boundRect = null;
			for (int i = 0, n = boundRects.size(); i < n; i++) {
				boundRect = new Bounds();
				// This visibility probe copies into a fresh Bounds, so the handler entries are not
				// shifted by this loop and the later loops shift them only once.
				boundRect.set(boundRects.get(i).boundRect);
				boundRect.moveBy(screenRect.left, screenRect.top);
				// 벗어나지 않으면 break;
				if (screenRect.intersects(boundRect.left, boundRect.top, boundRect.right, boundRect.bottom)) {
					break;
				}
				boundRect = null;
			}

			if (boundRect == null) {
				return;
			}

			// column tracker 위에 공간이 있으면 위에, 없으면 row tracker 아래에 표시한다.
			int gravity = 2;
			Bounds boundRect_tmp = null;
			boundRect = null;
			for (int i = 0, n = boundRects.size(); i < n; i++) {
				if (boundRects.get(i).type == 1) {
					boundRect_tmp = boundRects.get(i).boundRect;
					boundRect_tmp.moveBy(screenRect.left, screenRect.top);

					// A handler is skipped when its top minus the menu height rises above the
					// visible top, leaving no room above.
					if (screenRect.top > boundRect_tmp.top - padding) {
						continue;
					}

					// A handler that starts left of the visible area is moved so its left edge
					// sits one handler width inside the visible left edge, keeping the anchor on
					// screen.
					if (screenRect.left <= boundRect_tmp.left) {
						boundRect = boundRect_tmp;
					} else {
						boundRect_tmp.moveTo(screenRect.left + boundRect_tmp.getWidth(), boundRect_tmp.top);
						boundRect = boundRect_tmp;
					}

					gravity = 2;
					break;
				}
			}

			if (boundRect == null) {
				for (int i = 0, n = boundRects.size(); i < n; i++) {
					if (boundRects.get(i).type == 6) {
						boundRect_tmp = boundRects.get(i).boundRect;
						boundRect_tmp.moveBy(screenRect.left, screenRect.top);

						// For type 6 a handler is skipped when its top plus the menu height falls
						// below the visible bottom.
						if (screenRect.bottom < boundRect_tmp.top + padding) {
							continue;
						}

						if (screenRect.left <= boundRect_tmp.left) {
							boundRect = boundRect_tmp;
						} else {
							boundRect_tmp.moveTo(screenRect.left + boundRect_tmp.getWidth(), boundRect_tmp.top);
							boundRect = boundRect_tmp;
						}

						gravity = 1;
						break;
					}
				}
			}

			// ContexMnu 표시한다.
			if (boundRect != null) {

				// Example: handler left 200, width 60, top 300, height 40. Gravity 2 gives
				// (230,280); gravity 1 gives (230,360), with the float sum truncated by the
				// compound assignment.
				int x_tmp = boundRect.left + boundRect.getWidth() / 2;
				int y_tmp = boundRect.top;

				if (gravity == 2)
					y_tmp -= boundRect.getHeight() / 2;
				else if (gravity == 1) {
					y_tmp += boundRect.getHeight() * 1.5f;
				}

				showContextMenu(100, mWriteView, gravity, x_tmp, y_tmp);
			}

			else {
				if (x == -1 && y == -1) {
					// A negative rowBottom is clamped to 0 before the visible top is added. With a
					// touch point, only y is shifted by the visible top.
					int top = rowBottom < 0 ? 0 : rowBottom;
					showContextMenu(100, mWriteView, 2, left, screenRect.top + top);
				} else
					showContextMenu(100, mWriteView, 2, x, y + screenRect.top);
			}
		}

	}

	/**
	 * Same placement as showEditorContextMenuOnTableNEO, but types 9, 1 and 6 are each fetched
	 * into the same local list, which is cleared and refilled in turn.
	 */
	private void showEditorContextMenuOnTableOld(int x, int y) {
		Bounds boundRect;

		WriteInterface wInterface = mWriteInterface;
		int docId = mWriteActivity.getDocId();
		int padding = ContextMenuDimens.getContextMenuHeight(mWriteActivity);
		Rect screenRect = WriteUtils.getVisibleBounds(mWriteActivity);

		// (1) 화면에 보이는 table tracking 영역을 찾는다.
		List<Bounds> boundRects = new ArrayList<Bounds>();
		wInterface.getTableHandlerBoundsList(docId, 9, boundRects);
		if (boundRects.size() > 0) {

			int rowBottom;
			if (boundRects.size() > 1) {
				if (boundRects.get(0).getTop() > boundRects.get(1).getTop())
					rowBottom = boundRects.get(1).getTop();
				else
					rowBottom = boundRects.get(0).getTop();
			} else {
				rowBottom = boundRects.get(0).getTop();
			}
			int left = boundRects.get(0).getLeft();

			boundRect = null;
			for (int i = 0, n = boundRects.size(); i < n; i++) {
				boundRect = boundRects.get(i);
				boundRect.moveBy(screenRect.left, screenRect.top);
				// 벗어나지 않으면 break;
				if (screenRect.intersects(boundRect.left, boundRect.top, boundRect.right, boundRect.bottom)) {
					break;
				}
				boundRect = null;
			}

			if (boundRect == null) {
				return;
			}

			// column tracker 위에 공간이 있으면 위에, 없으면 row tracker 아래에 표시한다.
			int gravity = 2;
			Bounds boundRect_tmp = null;
			boundRect = null;
			boundRects.clear();
			wInterface.getTableHandlerBoundsList(docId, 1, boundRects);
			for (int i = 0, n = boundRects.size(); i < n; i++) {
				boundRect_tmp = boundRects.get(i);
				boundRect_tmp.moveBy(screenRect.left, screenRect.top);

				if (screenRect.top > boundRect_tmp.top - padding) {
					continue;
				}

				if (screenRect.left <= boundRect_tmp.left) {
					boundRect = boundRect_tmp;
				} else {
					boundRect_tmp.moveTo(screenRect.left + boundRect_tmp.getWidth(), boundRect_tmp.top);
					boundRect = boundRect_tmp;
				}

				gravity = 2;
				break;
			}

			if (boundRect == null) {
				boundRects.clear();
				wInterface.getTableHandlerBoundsList(docId, 6, boundRects);
				for (int i = 0, n = boundRects.size(); i < n; i++) {
					boundRect_tmp = boundRects.get(i);
					boundRect_tmp.moveBy(screenRect.left, screenRect.top);

					if (screenRect.bottom < boundRect_tmp.top + padding) {
						continue;
					}

					if (screenRect.left <= boundRect_tmp.left) {
						boundRect = boundRect_tmp;
					} else {
						boundRect_tmp.moveTo(screenRect.left + boundRect_tmp.getWidth(), boundRect_tmp.top);
						boundRect = boundRect_tmp;
					}

					gravity = 1;
					break;
				}
			}

			// ContexMnu 표시한다.
			if (boundRect != null) {

				int x_tmp = boundRect.left + boundRect.getWidth() / 2;
				int y_tmp = boundRect.top;

				if (gravity == 2)
					y_tmp -= boundRect.getHeight() / 2;
				else if (gravity == 1) {
					y_tmp += boundRect.getHeight() * 1.5f;
				}

				showContextMenu(100, mWriteView, gravity, x_tmp, y_tmp);
			}

			else {
				if (x == -1 && y == -1) {
					int top = rowBottom < 0 ? 0 : rowBottom;
					showContextMenu(100, mWriteView, 2, left, screenRect.top + top);
				} else
					showContextMenu(100, mWriteView, 2, x, y + screenRect.top);
			}
		}

	}

	/**
	 * Chooses the menu type: any selection gives 1, or 2 when hyperlink buttons are excepted.
	 * Otherwise ON_CARET gives 4 and ON_SHAPE gives 296 or 50; every remaining state gives 100.
	 * setMenuItems maps each of these codes to a helper.
	 */
	@Override
	protected int getContextMenuID(WriteEventHandler.SelectionState state) {
		int menuType = -1;

		// hasSelection means that both cell have selection and common editor selection
		if (mWriteInterface.hasSelection(mWriteActivity.getDocId())) {
			menuType = isHyperlinkExcepted() ? 2 : 1;
		} else if (state == WriteEventHandler.SelectionState.ON_CARET) {
			menuType = 4;
		} else if (state == WriteEventHandler.SelectionState.ON_SHAPE) {
			FormatStatus formatStatus = mWriteActivity.getWriteStatusManager().getFormatStatus();
			// The format status is refreshed from the native side first, so shapeType reflects the
			// current shape rather than a stale value.
			mWriteInterface.updateFormatStatus(mWriteActivity.getDocId(), formatStatus);
			boolean isChart = formatStatus.shapeType == 201;

			if (isChart) {
				menuType = 296;
			} else {
				menuType = 50;
			}
		} else {
			menuType = 100;
		}

		return menuType;
	}

	/**
	 * Converts the selection start through the shared mNativeBounds and copies it into
	 * mPreSelCaretBounds. The same instance is reused after the first call, and no visible-area
	 * offset is applied.
	 */
	public void saveCaretBounds() {
		Bounds b = mNativeBounds;
		mWriteInterface.modelToScreen(mWriteActivity.getDocId(), true, b);

		mPreSelCaretBounds = (mPreSelCaretBounds != null) ? mPreSelCaretBounds : new Bounds();
		mPreSelCaretBounds.set(b);
	}

	/**
	 * Chart menu: cut, copy, delete and share always; paste when hasClipContents finds content;
	 * the comment button when isComment holds.
	 */
	public void setChartMenuItems(int menuType, ContextMenuContainer menuContainer) {
		Resources res = mWriteActivity.getResources();
		menuContainer.addMenuButton(menuType, 8888023, res.getString(R.string.cut), R.drawable.contextmenu_cut);
		menuContainer.addMenuButton(menuType, 8888022, res.getString(R.string.copy), R.drawable.contextmenu_copy);
		if (hasClipContents(mWriteActivity.getDocId(), mWriteInterface)) {
			menuContainer.addMenuButton(menuType, 8888024, res.getString(R.string.paste), R.drawable.contextmenu_paste);
		}
		menuContainer.addMenuButton(menuType, 8888219, res.getString(R.string.delete), R.drawable.contextmenu_object_delete);

		// Share
		menuContainer.addMenuButton(menuType, 9999060, res.getString(R.string.share), R.drawable.contextmenu_share);

		if (mWriteInterface.isComment(mWriteActivity.getDocId()))
			menuContainer.addMenuButton(menuType, 8888266, res.getString(R.string.write_comment), R.drawable.contextmenu_write_memo);

	}

	/**
	 * menuType에 맞는 menu item들을 menuContainer에 추가한다.
	 * 
	 * @param menuType
	 * @param menuContainer
	 */
	@Override
	protected void setMenuItems(int menuType, ContextMenuContainer menuContainer) {
		Resources res = mWriteActivity.getResources();
		int docId = mWriteActivity.getDocId();
		int docType = mWriteActivity.getDocType();

		// Types 1 and 4 switch to the table menu when the native side allows table editing. A code
		// not listed here leaves the container unchanged.
		switch (menuType) {
			case 1:
				if (mWriteInterface.canEditTable(docId))
					setTableMenuItems(menuType, menuContainer, res, docId, docType, mWriteInterface);
				else
					setTextMenuItems(menuType, menuContainer, res, docId, docType, mWriteInterface);
				break;
			case 2:
				setTextMenuWithoutHyperlinkItems(menuType, menuContainer, res, docId, docType, mWriteInterface);
				break;
			case 100:
				setTableMenuItems(menuType, menuContainer, res, docId, docType, mWriteInterface);
				break;
			case 50:
				setShapeMenuItems(menuType, menuContainer, res, docId, mWriteInterface);
				break;
			case 4:
				if (mWriteInterface.canEditTable(docId)) {
					setTableMenuItems(menuType, menuContainer, res, docId, docType, mWriteInterface);
				} else {
					setCaretMenuItems(menuType, menuContainer, res, docId, docType, mWriteInterface);
				}
				break;
			case 296:
				setChartMenuItems(menuType, menuContainer);
				break;
		}
	}

	/**
	 * 키보드가 떠 있으면 닫은 뒤에 cell context menu를 표시한다.
	 * @param x
	 * @param y
	 * @param gesture	cell handler type
	 */
	public void showContextMenuOnCell(final int x, final int y, final int gesture) {
		// Must run before the viewer-mode check, which reads the lazily cached status manager.
		checkMemberVariable();

		if (mWriteEditorStatusManager.editorViewerMode == WriteEditorStatusManager.EditorViewerMode.VIEWER)
			return;

		// Placement is posted mKeyboardCloseTime ms after hiding the keyboard, so the visible
		// bounds it reads are taken after the keyboard has had time to close. Unlike the shape and
		// table paths, this one does not dismiss the SPopup.
		if (((IKeyboardStatusSPopup) mWriteActivity).getShowingKeyboard()) {
			mWriteActivity.hideSoftKeyboard();
			mWriteActivity.getHandler().postDelayed(new Runnable() {
				public void run() {
					showEditorContextMenuOnCellNEO(x, y, gesture);
				}
			}, mKeyboardCloseTime);
		} else {
			showEditorContextMenuOnCellNEO(x, y, gesture);
		}
	}
	
	@Override
	public void showContextMenuOnCell(MotionEvent e, int gesture) {
		// A null event becomes (-1,-1), which the cell placement then tests against handlers like
		// any other point.
		if (e == null)
			showContextMenuOnCell(-1, -1, gesture);
		else
			showContextMenuOnCell((int) e.getX(), (int) e.getY(), gesture);
	}

	/**
	 * 키보드가 떠 있으면 닫은 뒤에 shape context menu를 표시한다.
	 * @param x
	 * @param y
	 */
	public void showContextMenuOnShape(final int x, final int y) {
		checkMemberVariable();

		if (mWriteEditorStatusManager.editorViewerMode == WriteEditorStatusManager.EditorViewerMode.VIEWER)
			return;

		// A showing SPopup is dismissed first unless it is pinned or expanded.
		if (mWriteEditorUIManager.getSPopupManager().isShowing() && !mWriteEditorUIManager.getSPopupManager().isPinned() && !mWriteEditorUIManager.getSPopupManager().isExpanded())
			mWriteEditorUIManager.getSPopupManager().dismiss();

		if (((IKeyboardStatusSPopup) mWriteActivity).getShowingKeyboard()) {
			ShapeInfo activeInfo = ((WriteEditorView) mWriteView).getMultiShapeBoundsHandler().getActiveTarget();
			// The keyboard stays up when the active shape has a textbox, but placement is still
			// deferred by the same delay.
			boolean hasTextbox = (activeInfo != null) ? activeInfo.mHasTextbox : false;

			if (!hasTextbox) {
				mWriteActivity.hideSoftKeyboard();
			}

			mWriteActivity.getHandler().postDelayed(new Runnable() {
				public void run() {
					showEditorContextMenuOnShape(x, y);
				}
			}, mKeyboardCloseTime);
		} else {
			showEditorContextMenuOnShape(x, y);
		}
	}
	
	@Override
	public void showContextMenuOnShape(MotionEvent e) {
		if (e == null)
			showContextMenuOnShape(-1, -1);
		else
			showContextMenuOnShape((int) e.getX(), (int) e.getY());
	}

	/**
	 * 키보드가 떠 있으면 닫은 뒤에 table context menu를 표시한다.
	 * @param x
	 * @param y
	 */
	public void showContextMenuOnTable(final int x, final int y) {
		checkMemberVariable();

		if (mWriteEditorStatusManager.editorViewerMode == WriteEditorStatusManager.EditorViewerMode.VIEWER)
			return;

		// Same SPopup dismissal rule as the shape path, applied before the keyboard check.
		if (mWriteEditorUIManager.getSPopupManager().isShowing() && !mWriteEditorUIManager.getSPopupManager().isPinned() && !mWriteEditorUIManager.getSPopupManager().isExpanded())
			mWriteEditorUIManager.getSPopupManager().dismiss();

		if (((IKeyboardStatusSPopup) mWriteActivity).getShowingKeyboard()) {
			mWriteActivity.hideSoftKeyboard();
			mWriteActivity.getHandler().postDelayed(new Runnable() {
				public void run() {
					showEditorContextMenuOnTableNEO(x, y);
				}
			}, mKeyboardCloseTime);
		} else {
			showEditorContextMenuOnTableNEO(x, y);
		}
	}
	
	@Override
	public void showContextMenuOnTable(MotionEvent e) {
		if (e == null)
			showContextMenuOnTable(-1, -1);
		else
			showContextMenuOnTable((int) e.getX(), (int) e.getY());
	}

	@Override
	public void showContextMenuOnTextSelection(int type, WriteEventHandler.SelectionState state) {

		// No selection handler means no menu. There is no viewer-mode check here, and placement
		// always goes through the right-handler-first routine.
		if (mWriteView.getSelectionHandler() == null)
			return;

		showContextMenuOnlyRight(type, state);
	}

}
