package com.fendavio.office.dislikeshow;

import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.action.ActionHolder;
import com.fendavio.office.dislikeshow.comment.AbsCommentObjectTracker;
import com.fendavio.office.dislikeshow.comment.CommentController;
import com.fendavio.office.dislikeshow.comment.CommentObjectTracker;
import com.fendavio.office.dislikeshow.comment.CommentPopupManager;
import com.fendavio.office.dislikeshow.comment.CommentTapHandler;
import com.fendavio.office.dislikeshow.comment.CommentTracker;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.event.DocumentChangeEvent;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.spopup.view.LaserColorPopupListener;
import com.fendavio.office.dislikeshow.spopup.view.SpopupDrawables;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.tracker.ShowObjectTracker;
import com.fendavio.office.dislikeshow.view.animation.SlideTransitionAnimations;
import com.fendavio.office.dislikeshow.widget.ShapeTracker;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.spopup.v2.SpopupMenu;
import com.tf.thinkdroid.spopup.v2.item.colorchooser.BasicColorChooserItem;
import com.tf.thinkdroid.spopup.v2.util.SpopupRTLUtils;

public class ShowEditorActivity extends ShowActivity implements View.OnKeyListener, ActivityCallback, ActionbarListener, DocumentChangeListener
{
	private Animation fadeInAnimation;

	@Override
	public boolean onPrepareOptionsMenu(ActionBarManager menu)
	{
		// A null menu still returns true, so the menu is shown without any state changes.
		if (menu == null)
			return true;

		Resources r = getResources();
		ShowDocLoader loader = getController() == null ? null : getController().getDocumentHolder().loader;

		boolean isDocLoaded = loader != null;
		boolean isReady = isDocLoaded && loader.isReady();
		boolean isEditable = isDocLoaded && loader.getBoolean("drm_edit_permission", true);
		boolean isWritable = isDocLoaded && loader.getBoolean("drm_write_permission", true);
		boolean isSendable = isDocLoaded && loader.getBoolean("drm_send_permission", true);
		boolean isCacheFile = getIntent().getBooleanExtra("is_cache_file", false);

		boolean isBusy = isDocLoaded && loader.isBusy();
		// A document counts as complete only when it is not new and sending is permitted. Send,
		// Dropbox and properties all depend on this.
		boolean isCompleteDoc = getDocumentContext() != null && !getDocumentContext().isNewDocument() && isSendable;

		// 読みとり専用
		if (getStateManager().isReadOnly())
		{
			// Save is disabled only when edit permission is denied and is otherwise left as it is.
			// The DRM permission flags default to true when the loader does not set them.
			if (!isEditable)
				menu.setItemEnabled(R.id.show_action_save, false);
			menu.setItemEnabled(R.id.show_action_save_as, isWritable);
			if (DisplayUtils2.isTablet(getApplicationContext()))
				menu.setItemEnabled(R.id.show_action_file_creation, true);
			menu.setItemEnabled(R.id.show_action_send, isCompleteDoc);
			menu.setItemEnabled(R.id.send_dropbox, dropboxEnabled && isCompleteDoc);
			menu.setItemEnabled(R.id.show_action_properties, isCompleteDoc);
			menu.setItemVisibility(R.id.show_action_findreplace, View.GONE);
		}
		// 編集モード
		else
		{
			if (isReady)
			{
				if (getStateManager().isEditingLocked())
				{
					menu.setItemEnabled(R.id.show_action_save_as, false);
					menu.setItemEnabled(R.id.show_action_send, false);
					menu.setItemEnabled(R.id.send_dropbox, dropboxEnabled && isCompleteDoc);
				}
				else
				{
					// Save As additionally stays off for cache files, which come from the
					// is_cache_file intent extra.
					menu.setItemEnabled(R.id.show_action_save_as, isReady && isWritable && !isCacheFile);
					if (DisplayUtils2.isTablet(getApplicationContext()))
						menu.setItemEnabled(R.id.show_action_file_creation, true);
					menu.setItemEnabled(R.id.show_action_send, isCompleteDoc);
					menu.setItemEnabled(R.id.send_dropbox, dropboxEnabled && isCompleteDoc);
				}
				menu.setItemEnabled(R.id.show_action_properties, isCompleteDoc);
			}

			if (getIntent().getBooleanExtra("isOnlineFile", false))
			{
				menu.setItemTitle(R.id.show_action_save, r.getString(R.string.save_to_seltatec_online));
				menu.setItemTitle(R.id.show_action_save_as, r.getString(R.string.save_to_local_folder));
			}
			else
			{
				menu.setItemTitle(R.id.show_action_save, r.getString(R.string.save));
				menu.setItemTitle(R.id.show_action_save_as, r.getString(R.string.save_as));
			}

			// 検索
			menu.setItemVisibility(R.id.show_action_findreplace, View.VISIBLE);
			menu.setItemEnabled(R.id.show_action_findreplace, !isBusy && !this.flowController.slideShowMode);
		}

		if (getStateManager().isEditMode()) {
			menu.setItemVisibility(R.id.show_action_switch_flow_or_edit_mode, View.GONE);
		} else {
			menu.setItemVisibility(R.id.show_action_switch_flow_or_edit_mode, View.VISIBLE);
		}

		boolean isSlideShowMode = this.flowController.slideShowMode;
		if (isSlideShowMode) {
			menu.setItemVisibility(R.id.show_action_page_scrolling, View.GONE);
		} else {
			menu.setItemVisibility(R.id.show_action_page_scrolling, View.VISIBLE);
			menu.setItemEnabled(R.id.show_action_page_scrolling, !isBusy);
		}

		menu.setItemEnabled(R.id.show_action_preferences, !isBusy);
		menu.setItemEnabled(R.id.show_action_about, !isBusy);
		
		// Print availability is evaluated only on KitKat and later; on older platforms the print
		// item's state is left as it is. Knox mode blocks printing even when a slide is loaded and
		// the document is ready.
		if (isKitKat) {
			boolean hasSlide = getCurrentSlide() != null;
			
			boolean isReadyForPrint = isReady && hasSlide && !SamsungUtils.isKnoxMode(this);
			
			menu.setItemEnabled(R.id.show_action_print, isReadyForPrint);
		}
		
		return true;
	}

	/**
	 * Installs the shape and comment trackers on the slide view currently on screen.
	 */
	@Override
	public final void onDocumentReady()
	{
		final ViewGroup screen = (ViewGroup) findViewById(R.id.show_ui_screen);

		// Only the first child of the screen is treated as the current slide. A non-SlideView
		// child leaves the trackers uninstalled.
		if (screen != null && screen.getChildCount() > 0)
		{
			View child = screen.getChildAt(0);

			if (child instanceof SlideView)
			{
				SlideView view = (SlideView) child;
				ShapeTracker tracker = new ShapeTracker(view, getUndoManager2());
				tracker.listener = new ShapeTrackerListenerImpl();

				int margin = (int) getResources().getDimension(R.dimen.object_control_handler_size);
				ShowObjectTracker showTracker = new ShowObjectTracker(this, tracker, margin, view);
				showTracker.mOnTargetChangeListener = new OnPTargetChangeListenerImpl();

				CommentPopupManager commentManager = getCommentPopup();
				CommentTracker commentTarget = new CommentTracker(view);
				commentTarget.listener = commentManager;

				CommentController commentController = getCommentController();
				commentController.listener = commentManager;

				AbsCommentObjectTracker commentTracker = new CommentObjectTracker(this, commentTarget);
				commentTracker.setPanel(commentController);
				((CommentObjectTracker) commentTracker).pendingTap = new CommentTapHandler(this, view);
				commentTracker.mOnTargetChangeListener = new OnCommentTargetChangeListenerImpl();

				// Layer order sets the stacking: the shape tracker is layer 0 and the comment
				// tracker is layer 1.
				int current = 0;
				view.setLayer(current++, showTracker);
				view.setLayer(current++, commentTracker);

				// The drawing source is set only after both layers are in place and before the
				// selected target is refreshed.
				showTracker.setDrawingSource(getDrawingSource());

				view.refreshSelectedTarget();
				view.trackChangeListener = new TrackChangeListenerImpl();
			}
		}
	}

	@Override
	public final void onPresentationEnd()
	{
		FrameLayout screen = (FrameLayout) findViewById(R.id.show_ui_screen);

		if (screen != null)
		{
			ShowDocLoader oDoc = controller.getDocumentHolder().loader;
			boolean isSlideReady = oDoc != null && oDoc.isSlideLoaded(controller.currentIndex);

			View curSlide = screen.getChildAt(0);
			ShowBaseMode mode = getStateManager();

			if (curSlide != null)
			{
				curSlide.setEnabled(isSlideReady);
				mode.refresh();
			}

			boolean isDocReady = oDoc != null && oDoc.isReady();

			// Edit actions are recomputed only when editing is not locked. The enabled state that
			// follows is applied in both cases and needs a ready document and a current slide.
			if(mode.isEditingLocked() == false)
				((ShowEditorPresenter)mode).updateEditActions(isDocReady, (controller.getCurrentSlide() != null));

			mode.setEditActionsEnabled(isDocReady && controller.getCurrentSlide() != null);
		}
	}

	/**
	 * Detaches prev slide and attaches new slide
	 *
	 * @param v new view of slide to show
	 * @param next direction of the move, used to pick the animation
	 * @param isHorizontal flag for the animation type.
	 */
	@Override
	protected final void showSlide(View v, boolean next, boolean isHorizontal)
	{
		final FrameLayout screen = (FrameLayout)findViewById(R.id.show_ui_screen);

		// exit the method.
		if(screen == null)
			return;

		// Clearing disappearing children first drops any slide still running a previous exit
		// animation. This means child 0 is the slide that is actually current.
		screen.clearDisappearingChildren();
		View curSlide = screen.getChildAt(0);

		// If the new view is as same with current view, do not execute the animation.
		if(v != null && v.equals(curSlide))
		{
			return;
		}

		if (getStateManager().isEditMode()) {
			resetScreenSlide();
			getStateManager().finishEditing();
		}

		int transitionType = ShowPreferences.getTransitionType(this);
		int newWidth = 0;
		int newHeight = 0;
		int curWidth = 0;
		int curHeight = 0;

		if (v != null)
		{
			newWidth = v.getWidth();
			newHeight = v.getHeight();
		}

		if (curSlide != null)
		{
			curWidth = curSlide.getWidth();
			curHeight = curSlide.getHeight();
		}

		// No animation while the new slide has no size or there is no previous slide
		if (newWidth == 0 || newHeight == 0 || curSlide == null)
			this.isPaused = false;

		if (v != null)
		{
			ViewParent p = v.getParent();
			// A view can only have one parent, so it is detached from any former container before
			// addView. Otherwise addView throws IllegalStateException.
			if (p != null && p instanceof ViewGroup)
			{
				v.setAnimation(null);
				((ViewGroup) p).removeView(v);
			}

			screen.addView(v);
			v.setVisibility(View.VISIBLE);

			// isPaused acts as the "animate this transition" switch. It is forced false above when
			// there is no previous slide or the new view has no size. In that case the slide
			// appears without animation and the switch is set back to true for the next call.
			if (this.isPaused)
			{
				SlideTransitionAnimations duAnim = SlideTransitionAnimations.create(this, transitionType, newWidth, newHeight);

				Animation anim = null;

				if (next)
				{
					// The animations array holds eight entries: even indices animate the incoming
					// slide and odd indices the outgoing one. Entries 0 to 3 are horizontal (next
					// in/out, then previous in/out) and entries 4 to 7 are the vertical
					// equivalents.
					if (isHorizontal)
						anim = duAnim.animations[0];
					else
						anim = duAnim.animations[4];
				}
				else
				{
					if (isHorizontal)
						anim = duAnim.animations[2];
					else
						anim = duAnim.animations[6];
				}

				if (anim != null)
					v.startAnimation(anim);
			}
			else
			{
				this.isPaused = true;
			}
		}

		// Remove the previous slide.
		if (curSlide != null)
		{
			// The outgoing slide animates only when not zoomed. It is removed immediately
			// afterwards, and ContainerAnimationListener receives the animation end on the screen
			// container.
			if (!getZoomController().isZoomed())
			{
				SlideTransitionAnimations duAnim = SlideTransitionAnimations.create(this, transitionType, curWidth, curHeight);
				Animation anim = null;

				if (next)
				{
					if (isHorizontal)
						anim = duAnim.animations[1];
					else
						anim = duAnim.animations[5];
				}
				else
				{
					if (isHorizontal)
						anim = duAnim.animations[3];
					else
						anim = duAnim.animations[7];
				}

				if (anim != null)
				{
					anim.setAnimationListener(new ContainerAnimationListener(screen));
					curSlide.startAnimation(anim);
				}
			}

			curSlide.setVisibility(View.GONE);
			screen.removeView(curSlide);
		}

		getZoomController().reset();

		// A new slide view carries no trackers, so in edit mode they are installed again for the
		// slide now at child 0.
		if (getStateManager().isEditMode()) {
			onDocumentReady();
		}
		getStateManager().refresh();
	}

	@Override
	public final void documentChanged(DocumentChangeEvent event)
	{
		int index = event._fromIndex;
		boolean menuShouldBeChanged = false;

		switch(event._nType)
		{
			case 1:
				if (getController().currentIndex == event._fromIndex)
				{
					showCurrentSlide();
					showPageNumber(index);
				}
			break;
			case 2:
				if(getController().currentIndex == event._fromIndex)
				{
					showCurrentSlide();
					showPageNumber(index);

					// A slide count of zero after this event marks the menu for a change, which is
					// recorded in isFullscreenMode below.
					if(getController().getDocumentHolder().loader.getSlideCount() == 0)
					{
						menuShouldBeChanged = true;
					}
				}
				else
				{
					// Changes to a slide other than the current one return here, leaving
					// isFullscreenMode untouched.
					return;
				}
			break;
			case 6:
			// Event types 6 and 9 only invalidate the cached rendering of the affected slide, and
			// only outside slide show mode. They return without touching isFullscreenMode.
			case 9:
				if(!this.flowController.slideShowMode)
				{
					SlideView view = getSlideView(index);

					if(view != null)
					{
						slideViewManager.slideCache.invalidate(view.slideIndex);
					}
				}
			return;
			default:
			return;
		}

		// Only event types 1 and 2 reach this line. Type 1 always resets the flag to false.
		isFullscreenMode = menuShouldBeChanged;
	}

	@Override
	public final void enterSlideShow() {
		if (getStateManager().isTextEditing()) {
			getStateManager().finishEditing();
		}
		ActionBar actionBar = getActionBar();
		Class actionBarClass = actionBar.getClass();
		// Turns off the action bar's show/hide animation, reached through reflection
		try {
			// The action bar class is looked up at runtime because this method is not part of the
			// public ActionBar API. Any failure is only logged, so the bar still hides, just with
			// its default animation.
			actionBarClass.getMethod("setShowHideAnimationEnabled", boolean.class).invoke(actionBar, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (getStateManager().hasOpenPanel()) {
			closeOpenPanels();
		}
		getSpopupViewManager().dismiss();
		getActionBar().hide();
		ShowEditorPresenter presenter = (ShowEditorPresenter) getStateManager();
		releaseEditFocus();
		super.enterSlideShow();
		SlideShowControls controls = getSlideShowControls();
		if (controls != null) {
			if (presenter.isEditMode()) {
				controls.editToolbar.setVisibility(View.VISIBLE);
			} else {
				// FLAG_TRANSLUCENT_NAVIGATION
				getWindow().clearFlags(134217728);
				fullScreener.setFullScreen(true);
				controls.show();
			}
		}
		InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
		EditableRootView editView = (EditableRootView) presenter.getEditableView();
		if (editView != null) {
			inputManager.hideSoftInputFromWindow(editView.getWindowToken(), 0);
		}
	}

	@Override
	public final void onAfterSlideShow()
	{
		stopFreeDraw();
		showMessage(getResources().getString(R.string.msg_free_draw_end), false);
		refreshLayout();
		findViewById(R.id.show_slides_handler_button).setVisibility(View.VISIBLE);
		setViewEnabledAlpha(findViewById(R.id.show_insert_slide_button), true);
		setViewEnabledAlpha(findViewById(R.id.show_layout_slide_button), true);
	}

	@Override
	public final boolean isSlideSorter()
	{
		// Returns true when the clipboard holds data or an action is pending in
		// ActionHolder.current.
		return ClipboardUtils.hasClipboardData(this) || ActionHolder.current != null;
	}

	public final void showSaveResult()
	{
		ShowDocLoader oDoc = controller.getDocumentHolder().loader;

		Throwable e = oDoc.error;
		String message;

		// A null loader error means the save succeeded, so the message names the saved file.
		if (e == null)
		{
			String fileName = oDoc.fileName;
			message = String.format(this.getString(R.string.msg_saved_to), fileName);
		}
		else
		{
			e.printStackTrace();
			message = this.getString(R.string.msg_failed_to_save);
		}

		showMessage(message, false);
	}

	/**
	 * Builds the laser pen color popup once.
	 */
	@Override
	public final void onSlideReady()
	{
		final EditorSpopup spopup = getSpopupViewManager();

		// The popup is built only once. Its menu id is stored in itemIds[2], which onSlideEvent
		// uses to show it.
		if (spopup.laserColorPopup == null)
		{
			Resources res = spopup.activity.getResources();
			SpopupMenu menu = spopup.spopupComponent.createMenu(false);

			menu.addActionItem(res.getString(R.string.show_talkback_slide_show_laser_color), -1, 1);

			int id = R.id.show_action_slideshow_laser_pen_color;
			menu.addItem(res.getString(R.string.show_talkback_slide_show_laser_color), R.drawable.sp_submenu_btn_shape_fill_color);
			BasicColorChooserItem colorChooserItem = new BasicColorChooserItem(spopup.activity, id, res.getString(R.string.sp_pen_color));

			menu.addItemWithAction(null, colorChooserItem);
			menu.setCancelButtonVisible(true);
			spopup.activity.itemIds[2] = menu.getId();

			menu.addListener(new LaserColorPopupListener(spopup));

			spopup.laserColorPopup = menu;
		}
	}

	@Override
	public final void onSlideEvent(int type, Object args)
	{
		int popupX = 0;
		final EditorSpopup spopup = getSpopupViewManager();
		final Resources res = spopup.activity.getResources();
		final GradientDrawable previewDrawable = (GradientDrawable) ((LayerDrawable)res.getDrawable(R.drawable.sp_slide_show_pen_color_preview_img)).findDrawableByLayerId(R.id.slide_preview_color_item);

		if(spopup.activity.getSlideShowToolbar() == null)
			return;

		// A pen color preview view exists only in the portrait mobile toolbar. Other layouts tint
		// the pen icon instead, on both the toolbar and the controls.
		boolean isPortraitMobile = spopup.activity.getSlideShowToolbar().penColorPreview != null ? true : false;
		SlideShowControls controller = spopup.activity.getSlideShowControls();

		NotepadController notepadController = spopup.activity.getAnimationController().getNotepad();

		switch (type)
		{
			case 1:
			{
				// When the popup was hidden, the first request only clears popupHidden and does
				// not show the popup.
				if (spopup.activity.getStateManager().popupHidden)
				{
					spopup.activity.getStateManager().popupHidden = false;
					break;
				}

				spopup.laserColorPopup.setValue(R.id.show_action_slideshow_laser_pen_color, Integer.valueOf(spopup.penColor));

				if (spopup.activity.isLargeScreen())
				{
					int[] screenSize = DisplayUtils2.getScreenMetrics(spopup.activity);
					int toolbarHeight = (int) res.getDimension(R.dimen.show_slide_show_toolbar_height);
					int toolbarTopMargin = (int) res.getDimension(R.dimen.show_slide_show_toolbar_top_margin);
					int tabbarHeight = (int) (res.getDimension(R.dimen.sp_tabbar_top_height) * 0.65);
					int subTabbarHeight = (int) res.getDimension(R.dimen.sp_sub_tabbar_height) * 2;

					if (spopup.activity.isRightToLeft)
					{
						// In right-to-left layouts the x position is mirrored from the screen
						// width. Otherwise popupX stays 0.
						int startPoint = SpopupRTLUtils.getPopupStartPoint(spopup.activity);
						popupX = screenSize[0] - startPoint;
					}

					// Places the popup above the slide show toolbar and the tab bars
					int popupY = screenSize[1] - screenSize[3] - screenSize[2] - toolbarHeight - toolbarTopMargin - subTabbarHeight - tabbarHeight;
					spopup.spopupComponent.showAt(spopup.activity.itemIds[2], 1, popupX, popupY);
					break;
				}

				spopup.spopupComponent.show(spopup.activity.itemIds[2], 1);
			}
				break;

			case 2:
			{
				// Values that are not an Integer are ignored, so the popup, icons, notepad and
				// stored pen color all stay unchanged.
				if (args instanceof Integer)
				{
					spopup.laserColorPopup.setValue(R.id.show_action_slideshow_laser_pen_color,(Integer) args);

					if (isPortraitMobile)
					{
						previewDrawable.setColor(((Integer) args).intValue());
						SpopupDrawables.applyIconDrawable(spopup.activity.getSlideShowToolbar().penColorPreview, previewDrawable);
					}
					else
					{
						spopup.activity.getSlideShowToolbar().penColorIcon.setColorFilter(((Integer) args).intValue());

						controller.penColorIcon.setColorFilter(((Integer) args).intValue());
					}

					notepadController.setColor((Integer) args);
					spopup.penColor = (Integer)args;
				}
			}
				break;

			case 3:
				{
					// This branch reapplies the stored pen color to the icons and the notepad
					// without changing it.
					if (isPortraitMobile)
					{
						previewDrawable.setColor(spopup.penColor);
						SpopupDrawables.applyIconDrawable(spopup.activity.getSlideShowToolbar().penColorPreview, previewDrawable);
					}
					else
					{
						spopup.activity.getSlideShowToolbar().penColorIcon.setColorFilter(spopup.penColor);

						controller.penColorIcon.setColorFilter(spopup.penColor);
					}

					notepadController.setColor(spopup.penColor);
				}
				break;
			default:
				break;

		}
	}
}
