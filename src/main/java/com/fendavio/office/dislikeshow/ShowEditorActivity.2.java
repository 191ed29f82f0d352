package com.fendavio.office.dislikeshow;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import com.fendavio.office.dislikeshow.action.TextShapeUtil;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.RootView;
import com.fendavio.office.dislikeshow.text.RootViewSelection;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.view.DrawerLayoutHelper;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.estrong.office.document.editor.global.R;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeRectBounds;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.util.ShapeFinder;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionMenuState;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class ShowEditorActivity extends ShowActivity implements View.OnKeyListener, ActivityCallback, ActionbarListener, DocumentChangeListener {

	private Animation landscapeShowAnimation;
	private Animation landscapeHideAnimation;
	private Animation portraitShowAnimation;
	private Animation portraitHideAnimation;

	/**
	 * Shows the context menu for the selected text or shapes, positioned at the
	 * cursor or at the top-left corner of the shape.
	 */
	private void showContextMenuForShape(final ShapeList shapeList, boolean isShapeSelect) {
		int[] pos = new int[2];
		SlideView slideView = getCurrentSlideView();
		final int rootViewCount = shapeList.size();
		int menuId;
		IShape shape = null;
		Integer[] style = null;
		boolean isNonPlaceHolderText = false;
		boolean rotateMenuItem = true;
		EditableRootView rootView = null;

		if (isShapeSelect) {
			rootView = (EditableRootView) getStateManager().getActiveRootView();
			RootViewSelection rvs = rootView.getSelectionModel().getSelection();
			rootView.getLocationOnScreen(pos);
			Rectangle2D.Float pathBounds = rootView.getCursorRect(rvs.markOffset, rvs.markBias,
					rvs.markState);
			if (pathBounds != null) {
				pos[0] = (int) (pos[0] + pathBounds.n());
				pos[1] = (int) (pos[1] + pathBounds.o());
			}
			if (!rvs.isCollapsed()) {
				menuId = 8;
			} else {
				menuId = 6;
			}

			int temp = -1;
			// Only the selected range is scanned, stopping at the first character with a
			// hyperlink; a collapsed selection skips the loop and leaves temp at -1.
			for (int i = rvs.getStart(); i < rvs.getEnd(); i++) {
				temp = ParagraphAttributes.getHyperlinkId(rootView.getDocument().getCharacterElement(i).getAttributes());
				if (temp != -1) {
					break;
				}
			}
			isNonPlaceHolderText = temp != -1;
		} else if (rootViewCount > 1) {
			getStateManager().exitTextEditing();
			menuId = 12;
			for (int i = 0; i < rootViewCount; i++) {
				shape = shapeList.getShape(i);
				if (shape instanceof ShowTableShape || ShapeFinder.isCompositeShape(shape)) {
					menuId = 11;
					break;
				}
			}
		} else {
			// Only one shape is selected here, so index 0 is the whole selection; an empty list
			// would fail at this call.
			shape = shapeList.getShape(0);
			if (shape instanceof ShowTableShape) {
				menuId = 3;
				// Assumes tracker 0 belongs to the selected table and that its extra data is a
				// TableSelectionController; any other type throws ClassCastException.
				TableSelectionController extData = (TableSelectionController) ((ShapeTracker) getCurrentSlideView().getTracker(0)).getExtraData();
				CellInfo cellInfo = extData.getSelectedCellInfo();
				if (cellInfo != null) {
					menuId = 4;
					Rectangle2D bnds = cellInfo.cellBounds;
					// The selected cell's bounds travel to the menu as two ints, which the menu-4
					// call further down unpacks from style.
					style = new Integer[]{(int) bnds.a(), (int) bnds.b()};
				}
			} else {
				getStateManager().exitTextEditing();
				boolean hasText;
				if (shape instanceof GroupShape) {
					hasText = false;
					menuId = 13;
				} else if (shape instanceof CVHostControlShape) {
					menuId = 10;
					hasText = true;
				} else if (ShapeTypeUtil.isPicture(shape) && !ShapeFinder.isEmbeddedObject(shape)) {
					menuId = 1;
					hasText = true;
				} else {
					menuId = 2;
					hasText = true;
				}

				if (!(shape instanceof ShowMediaShape)) {
					// Placeholders count as having text only when they hold a non-empty document
					// and client data; the branch above sets hasText without looking at content.
					if (ShapeFinder.getPlaceholderType(shape) != 0) {
						DefaultStyledDocument data = TextColorUtils.getTextDocument(shape);
						hasText = data != null && shape.getClientData() != null ? data.getLength() > 0 : false;
					}

					// Ink shapes never get the rotate item, whatever their text state.
					rotateMenuItem = shape.isInkType() ? false : hasText;
					Integer eid = -1;
					if (!ShapeFinder.isCompositeShape(shape)) {
						ShowClientData clientData = (ShowClientData) shape.getClientData();
						if (clientData != null) {
							eid = clientData.hlinkClickID;
						}
					} else {
						eid = TextShapeUtil.getHyperlinkId(shape);
					}
					// A hyperlink id of -1 means no link, and a null id from getHyperlinkId counts
					// the same way.
					isNonPlaceHolderText = eid != null && eid.intValue() != -1;
				} else {
					rotateMenuItem = false;
				}
			}
		}

		// When a shape is set, the menu is anchored at the shape's top-left corner scaled by the
		// zoom, replacing any cursor position. In the multi-shape case shape is the last one
		// scanned.
		if (shape != null) {
			ShapeBounds bd = shape.getBounds();
			// This factor turns document units into screen pixels: device units per document unit
			// times the current slide zoom.
			float _zoom = ShowUtils.toDeviceUnits(1.0F) * SlideBitmapStorage.getInstance().zoom;
			slideView.getLocationOnScreen(pos);
			if (bd instanceof ShapeRectBounds) {
				Rectangle rect = ((ShapeRectBounds) bd).computeRect(shape);
				pos[0] += (int) (rect.n() * _zoom);
				pos[1] += (int) (rect.o() * _zoom);
			} else {
				// Shapes without rectangular bounds get a fixed offset of 720 document units on
				// each axis, scaled by the same factor.
				pos[0] += (int) (720.0F * _zoom);
				pos[1] += (int) (_zoom * 720.0F);
			}
		}
		if (isShapeSelect) {
			getThumbnailBar().showContextMenu(menuId,
					rootView,
					2,
					pos[0],
					pos[1], true, isNonPlaceHolderText);
		} else if (menuId == 4) {
			// Only menuId 4 sets style, so style is never null on this branch.
			getThumbnailBar().showContextMenu(menuId, slideView, 2, pos[0], pos[1], style[0], style[1]);
		} else {
			getThumbnailBar().showContextMenu(menuId,
					slideView,
					2,
					pos[0],
					pos[1], rotateMenuItem, isNonPlaceHolderText);
		}
	}

	@Override
	public final void onExitSlideShow() {
		try {
			ActionMenuState titleBarManager = getTitleBarManager();
			ActionBarManager abm = getActionbarManager();
			if (titleBarManager != null) {
				// In portrait with edit mode off, only the switch button is hidden and the action
				// bar is left alone.
				if (!getFlowController().editModeEnabled && isPortrait) {
					titleBarManager.setVisibility(R.id.show_action_switch_flow_or_edit_mode, View.GONE);
				} else if (abm != null) {
					ShowActivityState stateManager = getStateManager();
					if (stateManager.isEditMode()) {
						abm.reinitialize(getResources().getConfiguration().orientation);
						abm.setEditMode(true);
						abm.setSlideRange(getSlideRange().getRange());
						titleBarManager.setVisibility(R.id.show_action_switch_flow_or_edit_mode, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_undo, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_redo, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_insert_object_spopup, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_properties_spopup, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_save, View.VISIBLE);

						// On small screens, portrait puts slideshow under the options menu while
						// landscape shows the direct button.
						if (ShowUtils.isSmallScreen(this)) {
							if (isPortrait()) {
								titleBarManager.setVisibility(R.id.show_action_slideshow, View.GONE);
								titleBarManager.setVisibility(R.id.show_action_slideshow_options_menu, View.VISIBLE);
							} else {
								titleBarManager.setVisibility(R.id.show_action_slideshow, View.VISIBLE);
								titleBarManager.setVisibility(R.id.show_action_slideshow_options_menu, View.GONE);
							}
						}
					} else {
						abm.setEditMode(false);
						abm.setReadingMode(true);
						abm.setSlideRange(getSlideRange().getRange());

						titleBarManager.setVisibility(R.id.show_action_switch_flow_or_edit_mode, View.VISIBLE);
						titleBarManager.setVisibility(R.id.show_action_undo, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_redo, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_insert_object_spopup, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_properties_spopup, View.GONE);
						titleBarManager.setVisibility(R.id.show_action_save, View.GONE);
					}
				}
				getStateManager().updateState();
			}
			if (abm != null) {
				abm.refresh();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onNotesToggled(boolean opening) {
		boolean canUndo = false;
		ActionMenuState titleBarManager = getTitleBarManager();
		if (getStateManager().isReadOnly()) {
			titleBarManager.setEnabled(R.id.show_action_redo, false);
			titleBarManager.setEnabled(R.id.show_action_undo, false);
		} else {
			ShowUndoManager2 undoManager = getUndoManager2();
			// Redo stays disabled while a compound edit is open. Undo is enabled when history can
			// undo, when a compound edit is open, or when the active text view has unsaved text
			// changes.
			titleBarManager.setEnabled(R.id.show_action_redo, undoManager.compoundEdit == null && undoManager.history.canRedo());
			ShowUndoManager2 undoManager2 = getUndoManager2();
			if (undoManager2.history.canUndo() || undoManager2.compoundEdit != null) {
				canUndo = true;
			}
			RootView rootView = undoManager2.activity.getStateManager().getActiveRootView();
			titleBarManager.setEnabled(R.id.show_action_undo, rootView != null ? canUndo | rootView.textChanged : canUndo);
		}

		if (opening) {
			ActionBarManager actionBarManager = getActionbarManager();
			if (actionBarManager != null) {
				actionBarManager.refresh();
			}
		}
	}

	@Override
	public final void setSlideShowActive(final boolean activeSlideShowMode) {
		// Drawer changes apply only while the slides handler button is visible.
		if (findViewById(R.id.show_slides_handler_button).getVisibility() != View.GONE) {
			int orientation = isPortrait ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
			// Full-screen mode hides the drawer even when the layout has one.
			boolean currentHasDrawer = hasDrawer && !flowController.fullScreen;
			View drawer = findViewById(R.id.show_drawer);
			final PreviewSlideView psv = previewSlideView;
			if (currentHasDrawer) {
				drawer.setVisibility(View.VISIBLE);
				// The show and hide animations play only when leaving slideshow mode. Entering it
				// shows or hides the drawer at once.
				if (!activeSlideShowMode) {
					if (isPortrait) {
						drawer.startAnimation(portraitShowAnimation);
					} else {
						drawer.startAnimation(landscapeShowAnimation);
					}
				}
				if (psv != null) {
					psv.setOrientation(orientation);
					psv.refresh();
					psv.setVisibility(View.VISIBLE);
				}
				DrawerLayoutHelper.relayout(this);
			} else {
				// When leaving slideshow, the hide path only plays the animation: visibility and
				// relayout are left unchanged here.
				if (!activeSlideShowMode) {
					if (isPortrait) {
						drawer.startAnimation(portraitHideAnimation);
					} else {
						drawer.startAnimation(landscapeHideAnimation);
					}
				} else {
					drawer.setVisibility(View.GONE);
					if (psv != null) {
						psv.setOrientation(orientation);
						psv.refresh();
						psv.setVisibility(View.GONE);
					}
					DrawerLayoutHelper.relayout(this);
				}

			}

			if (currentHasDrawer) {
				// A second refresh is posted so the preview redraws after the relayout has been
				// laid out.
				this.postToHandler(new Runnable() {
					@Override
					public void run() {
						if (psv != null && !activeSlideShowMode) {
							psv.refresh();
						}
					}
				});
			}

		}
	}
}
