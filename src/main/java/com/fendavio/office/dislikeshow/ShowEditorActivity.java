package com.fendavio.office.dislikeshow;

import android.content.ClipData;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import com.estrong.office.document.editor.global.R;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.undo.UndoManager;

/**
 * Main activity for the editor mode.
 */
public class ShowEditorActivity extends ShowActivity 
	implements View.OnKeyListener, com.tf.thinkdroid.calcchart.CalcChartListener, ActionbarListener,
		com.fendavio.office.dislikeshow.event.DocumentChangeListener {

	private Animation enterAnimation;
	private Animation fadeInAnimation;
	private Animation animation;
	private Animation fadeOutAnimation;
	public Map tagMap;

	private com.fendavio.office.dislikeshow.spopup.view.SPopupView spopupView;
	private com.fendavio.office.dislikeshow.comment.CommentManager commentManager;
	public LinkedList actionQueue = null;
	private com.tf.thinkdroid.spopup.v2.PopupManager popupMenu = null;
	public int[] itemIds = new int[27];
	public ContainerItem[] galleryItems = new ContainerItem[14];
	public SubTabActionContent[] subTabContents = new SubTabActionContent[14];

	
	/**
	 * Registers the editor listeners after the base controllers exist; super must run first
	 * because showController and the document holder come from it.
	 */
	@Override
	protected final void initControllers() {
		super.initControllers();
		
		//init behaviours
		ShowStateHandler stateHandler = new ShowStateHandler(this);
		showController.stateHandlers.add(stateHandler);
		// The state handler is attached to the document only if one is already loaded at this
		// point.
		if (showController.getDocumentHolder().document != null) {
			showController.getDocumentHolder().document.addListener(stateHandler);
		}
		showController.addStateListener(new SlideChangeListener(this));
		showController.shapeSyncListeners.add(new ShapeSyncListener(this));
		showController.commentSyncListeners.add(new CommentSyncListener(this));
		
		com.fendavio.office.dislikeshow.doc.DocumentHolder documentHolder = showController.getDocumentHolder();
		documentHolder.addListener((ShowEditorPresenter)getStateManager());
		documentHolder.addListener(this);
		documentHolder.addListener(new com.fendavio.office.dislikeshow.comment.CommentDocumentListener(this));
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A text shape still marked as editing needs its text controller resumed so editing can
		// continue after the pause.
		if (getStateManager().getEditingTextShape() != null) {
			((com.fendavio.office.dislikeshow.text.TextEditController)getStateManager().getTextController()).resume();
		}
		
		// Compares the system clipboard with the snapshot taken in onPause. Any change made while
		// away, including clearing it, marks the clipboard as EXTERNAL so a later paste uses the
		// outside data.
		ClipData newClipboardData = ClipboardUtils.getClipData(this);
		ClipData oldClipboardData = ShowUtils.clipboardData;
		if (newClipboardData != null) {
			if (oldClipboardData == null || !ShowUtils.clipDataEquals(oldClipboardData, newClipboardData)) {
				ShowUtils.clipboardType = ShowUtils.TYPE_CLIPBOARD.EXTERNAL;
				ShowUtils.clipboardData = newClipboardData;
			}
		} else if (oldClipboardData != null) {
			ShowUtils.clipboardType = ShowUtils.TYPE_CLIPBOARD.EXTERNAL;
			ShowUtils.clipboardData = newClipboardData;
		}
		
		// edit와 text에 포커스 설정이 필요한 요소들 재설정 
		if (finderView != null && finderView.isShown() && finderView.editFocused) {
			finderView.postFocusRequest();
		}
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Text editing is stopped only when an editor is actually attached to the text controller.
		if (getStateManager().isTextEditing()) {
			com.fendavio.office.dislikeshow.text.TextEditController textHelper = 
				(com.fendavio.office.dislikeshow.text.TextEditController)getStateManager().getTextController();
			if (textHelper != null && textHelper.getEditor() != null) {
				getStateManager().stopTextEditing();
			}
		}
		
		FinderView finderView = getFinderView();
		if (finderView != null && finderView.optionPopup.isShowing()) {
			finderView.optionPopup.dismiss();
		}
		
		// Snapshot for onResume to compare against. It is taken after text editing stops, so a
		// copy made during editing is part of the snapshot.
		ShowUtils.clipboardData = ClipboardUtils.getClipData(this);
	}

	
	/**
	 * Back is handled in priority order, one step per press: slide show, text editing, note pane,
	 * cancelable mode, the popup, the finder bar, then the default behaviour.
	 */
	@Override
	public void onBackPressed() {
		if (getStateManager().isSlideShowRunning()) {			
			com.tf.thinkdroid.spopup.v2.PopupManager popupMenu = getPopupManager();
			com.fendavio.office.dislikeshow.animation.AnimationController animationContext = animationController;
			// While the animation player is showing, Back first dismisses the popup and turns off
			// pointer and pen modes. Only a later press closes the player.
			if (animationContext != null && (animationContext.getPlayer() != null
					? animationContext.getPlayer().isShowing() : false)) {
				if (popupMenu.isShowing()) {
					getStateManager().pointerMode = false;
					getStateManager().penMode = false;
					popupMenu.dismiss();
				} else {
					animationContext.getPlayer().close();
				}
			} else if (slideShowToolbar != null && slideShowToolbar.controls.getVisibility() == View.VISIBLE) {
				if (popupMenu.isShowing()) {
					getStateManager().pointerMode = false;
					getStateManager().penMode = false;
					popupMenu.dismiss();
				} else {
					com.fendavio.office.dislikeshow.widget.SlideShowToolbar toolbar = slideShowToolbar;
					// Reuses the close button's own click handling. The click sound is muted for
					// this one call and then turned back on.
					toolbar.closeButton.setSoundEffectsEnabled(false);
					toolbar.closeButton.performClick();
					toolbar.closeButton.setSoundEffectsEnabled(true);
				}
			} else {
				getSlideShowControls().hide();
			}
		} else if (getStateManager().isTextEditing()) {
			com.tf.thinkdroid.spopup.v2.PopupManager popupMenu = getPopupManager();
			// A pinned or still-animating popup is left open, and Back ends text editing instead.
			if (popupMenu.isShowing() && !popupMenu.isPinned() && !popupMenu.isAnimating()) {
				popupMenu.dismiss();
			} else {
				getStateManager().stopTextEditing();
			}
		} else {
			View noteView = findViewById(R.id.show_ui_note_contents);
			if (noteView != null && noteView.getVisibility() == View.VISIBLE) {
				hideNoteContents();
			} else if (getStateManager().isInCancelableMode()) {
				cancelCurrentMode();
			} else {
				boolean consumed = false;
				
				com.fendavio.office.dislikeshow.spopup.view.SPopupView spopupView = getSPopupView();
				if (spopupView.popupManager.isShowing()) {
					// In a gallery showing multi mode, Back only leaves that mode and keeps the
					// popup open.
					if (spopupView.galleryItem != null) {
						View view = spopupView.galleryItem.getView();
						if (view != null && view.isShown() && 
								spopupView.galleryItem.mode == GalleryItem.Mode.MULTI) {
							spopupView.galleryItem.exitMultiMode();
						} else {
							spopupView.popupManager.dismiss();
						}
					} else {
						spopupView.popupManager.dismiss();
					}
					consumed = true;
				}
				if (!consumed) {
					if (finderView != null && finderView.getVisibility() == View.VISIBLE) {
						finderView.setVisibility(View.GONE);
						// The content offset is reset to zero when the finder bar is hidden.
						setContentOffset(0, 0, false, false);
					} else {
						super.onBackPressed();
					}
				}
			}
		}
	}

	
	@Override
	public final UndoManager getUndoManager() {
		com.fendavio.office.dislikeshow.undo.UndoController undoController = this.getUndoController();
		return undoController.undoManager;
	}
	
	
	@Override
	public final int getDefaultActionId() {
		// Returns 301 unless the document type is 304, 305, 306 or 310, which map to 304. Types
		// 301 to 303 also set up the filter manager the first time it is missing.
		int defaultActionId = 301;
		switch (getDocumentContext().getDocumentType()) {
		case 301:
		case 302:
		case 303:
			if (com.tf.drawing.filter.ex.ExFilterManager.instance == null) {
				init();
			}
			break;
		case 304:
		case 305:
		case 306:
		case 310:
			defaultActionId = 304;
			break;
		default:
			break;
		}
		return defaultActionId;
	}

	/**
	 * Returns true when the key was handled. A key taken by the Samsung clipboard handler leaves
	 * consumed as true and skips everything else. Shortcuts are only tried when no function key
	 * handled the event, the flow controller is not busy and the document is editable.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		if (!SamsungUtils.showClipboardIfClipboardKey(this,
				keyCode, new ClipboardKeyHandler(this))) {
			consumed = handleFunctionKey(keyCode, event);
			if (!consumed && !flowController.busy && getStateManager().isEditable()) {
				final int action = event.getAction();
				final boolean textEditing = getStateManager().isTextEditing();
				// Every Ctrl case that does not act sets consumed back to false, so the key falls
				// through to the base class.
				if (event.isCtrlPressed()) {
					consumed = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_A:
						if (textEditing) {
							final Action selectAllAction = getAction(R.id.show_action_text_select_all);
							selectAllAction.action(new ActionExtras());
							break;
						}
						// Ctrl+A outside text editing selects every shape on the current slide.
						// With no slide or no shapes the key is not consumed.
						final Slide currentSlide = showController.getCurrentSlide();
						if (currentSlide != null) {
							final ArrayList selectedIds = new ArrayList();
							final com.tf.drawing.ShapeList shapes = currentSlide.getShapes();
							final int shapeCount = shapes.size();
							for (int i = 0; i < shapeCount; ++i) {
								selectedIds.add(Long.valueOf(shapes.get(i).getShapeID()));
							}
							if (shapeCount > 0) {
								getStateManager().stopTextEditing();
								// The selection is set before the slide-changed event and set
								// again after it. Keep both calls around the event.
								showController.setSelectedShapes(selectedIds);
								showController.getDocumentHolder().fireSlideChanged(currentSlide, -1);
								showController.setSelectedShapes(selectedIds);
								getSlideView().refresh();
								break;
							}
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_F:
						// Ctrl+F is passed on when find/replace is unavailable or Shift is held.
						// Otherwise it falls through to the Ctrl+H handling.
						if (!getStateManager().canFindReplace() || event.isShiftPressed()) {
							consumed = false;
							break;
						}
						// falls through
					case KeyEvent.KEYCODE_H:
						if (getStateManager().canFindReplace()) {
							// With Shift held, Ctrl+H is consumed but no action runs.
							if (!event.isShiftPressed()) {
								final Action findReplaceAction = getAction(R.id.show_action_findreplace);
								findReplaceAction.action(new ActionExtras());
							}
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_B:
						if (textEditing || canFormatSelectedText()) {
							final Action boldAction = getAction(R.id.show_action_format_text_font_bold);
							boldAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_C:
						if (textEditing) {
							final Action copyAction = getAction(R.id.show_action_text_copy);
							copyAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_E:
						if (textEditing || canFormatSelectedText()) {
							final Action alignCenterAction = getAction(R.id.show_action_format_text_align_center);
							alignCenterAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_S:
						final Action saveAction = getAction(R.id.show_action_save);
						saveAction.action(new ActionExtras());
						break;
					case KeyEvent.KEYCODE_I:
						if (textEditing || canFormatSelectedText()) {
							final Action italicAction = getAction(R.id.show_action_format_text_font_italic);
							italicAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_J:
						if (textEditing || canFormatSelectedText()) {
							final Action alignJustifyAction = getAction(R.id.show_action_format_text_align_justify);
							alignJustifyAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_M:
						final Action insertSlideAction = getAction(R.id.show_action_insert_slide);
						insertSlideAction.action(new ActionExtras());
						break;
					case KeyEvent.KEYCODE_L:
						if (textEditing || canFormatSelectedText()) {
							final Action alignLeftAction = getAction(R.id.show_action_format_text_align_left);
							alignLeftAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_R:
						if (textEditing || canFormatSelectedText()) {
							final Action alignRightAction = getAction(R.id.show_action_format_text_align_right);
							alignRightAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_U:
						if (textEditing || canFormatSelectedText()) {
							final Action underlineAction = getAction(R.id.show_action_format_text_font_underline);
							underlineAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_V:
						if (textEditing) {
							final Action pasteAction = getAction(R.id.show_action_edit_text_paste);
							pasteAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_X:
						if (textEditing) {
							final Action cutAction = getAction(R.id.show_action_edit_text_cut);
							cutAction.action(new ActionExtras());
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_Y:
						final Action redoAction = getAction(R.id.show_action_redo);
						redoAction.action(new ActionExtras());
						break;
					case KeyEvent.KEYCODE_Z:
						final Action undoAction = getAction(R.id.show_action_undo);
						undoAction.action(new ActionExtras());
						break;
					case KeyEvent.KEYCODE_COMMA:
						if (event.isShiftPressed() && (textEditing || canFormatSelectedText())) {
							final Action smallerAction = getAction(R.id.show_action_format_text_font_smaller);
							// The font size steps go through onClick with a null view rather than
							// action().
							smallerAction.onClick(null);
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_PERIOD:
						if (event.isShiftPressed() && (textEditing || canFormatSelectedText())) {
							final Action biggerAction = getAction(R.id.show_action_format_text_font_bigger);
							biggerAction.onClick(null);
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_EQUALS:
						if (textEditing || canFormatSelectedText()) {
							// Ctrl+Shift+= applies superscript, and Ctrl+= applies subscript.
							if (event.isShiftPressed()) {
								final Action superAction = getAction(R.id.show_action_format_text_font_super);
								superAction.action(new ActionExtras());
							} else {
								final Action subAction = getAction(R.id.show_action_format_text_font_sub);
								subAction.action(new ActionExtras());
							}
							break;
						}
						consumed = false;
						break;
					default:
						consumed = false;
						break;
					}
				} else if (event.isAltPressed()) {
					consumed = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_D:
						final com.tf.drawing.ShapeList selectedShapes = showController.getSelectedShapeRange();
						if (action == 0 && selectedShapes != null && selectedShapes.size() != 0) {
							getSlideView().refresh();
							connectShapeUse(selectedShapes, textEditing);
							consumed = true;
						}
						break;
					case KeyEvent.KEYCODE_P:
						consumed = true;
						break;
					}
				}
				if (!consumed) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_WINDOW:
						final com.tf.drawing.ShapeList shapeRange = showController.getSelectedShapeRange();
						// The window key is consumed only when at least one shape is selected.
						if ((shapeRange != null ? shapeRange.size() : 0) != 0) {
							getStateManager().handleWindowKey();
							consumed = true;
						}
						break;
					}
				}
				// A second pass over the Alt keys when the first block did not consume the key. It
				// uses the same conditions for D and again swallows P.
				if (!consumed && event.isAltPressed()) {
					consumed = true;
					switch (keyCode) {
					case KeyEvent.KEYCODE_D:
						final com.tf.drawing.ShapeList shapeRange2 = showController.getSelectedShapeRange();
						if (action == 0 && shapeRange2 != null && shapeRange2.size() != 0) {
							connectShapeUse(shapeRange2, textEditing);
							break;
						}
						consumed = false;
						break;
					case KeyEvent.KEYCODE_P:
						break;
					default:
						consumed = false;
						break;
					}
				}
			}
			if (!consumed) {
				consumed = super.onKeyDown(keyCode, event);
			}
		}
		return consumed;
	}

}
