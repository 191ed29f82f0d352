package com.fendavio.office.dislikeshow;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.doc.ShowDocSaveTask;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.findreplace.MatchSelector;
import com.fendavio.office.dislikeshow.findreplace.SearchHandlerBase;
import com.fendavio.office.dislikeshow.findreplace.SlideSearchHelper;
import com.fendavio.office.dislikeshow.notepad.NotepadController;
import com.fendavio.office.dislikeshow.notepad.NotepadToolbarViews;
import com.fendavio.office.dislikeshow.notepad.NotepadTouchHandler;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.spopup.view.PreviewHelper;
import com.fendavio.office.dislikeshow.spopup.view.a$19;
import com.fendavio.office.dislikeshow.spopup.view.a$20;
import com.fendavio.office.dislikeshow.spopup.view.a$21;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.widget.PenPreviewItem;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.tf.common.api.Document;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.extra.simple.SimpleContext;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.ActionMenuState;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.PopupContent;
import com.tf.thinkdroid.spopup.v2.item.ColorButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ColorGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.NumberPicker;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerButton;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerValues;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;
import java.io.File;

public class ShowEditorActivity extends ShowActivity implements View.OnKeyListener, ActivityCallback,
		ActionbarListener, DocumentChangeListener{

	private Animation animation;
	public ContainerItem[] galleryItems = new ContainerItem[14];

	@Override
	public final void onSlideShowPaused() {
		
		final EditorSpopup viewManager = getSpopupViewManager();
		
		if(viewManager.popupView == null){
			final Resources res = viewManager.activity.getResources();
			final PopupContent popup = viewManager.popupManager.createPopup(false);
			popup.addActionItem(res.getString(R.string.freedraw_pen_style), -1, 1);

			popup.addItem(res.getString(R.string.show_talkback_pen_type), R.drawable.sp_submenu_btn_pen_type);
			final GroupButtonContainer group = new GroupButtonContainer(viewManager.activity, 
					3, R.id.notepad_action_pen_group);
			group.addItem(new GroupButtonItem(viewManager.activity, R.drawable.sp_btn_penstyle_pen, R.id.notepad_action_pen, R.id.notepad_action_pen_group, res.getString(R.string.show_talkback_pen_pen)));
			group.addItem(new GroupButtonItem(viewManager.activity, R.drawable.sp_btn_penstyle_signpen, R.id.notepad_action_signpen, R.id.notepad_action_pen_group, res.getString(R.string.show_talkback_sign_pen)));
			group.addItem(new GroupButtonItem(viewManager.activity, R.drawable.sp_btn_penstyle_highlighter, R.id.notepad_action_highlighter, R.id.notepad_action_pen_group, res.getString(R.string.show_talkback_highlighter)));
			popup.addItemWithAction(null, group);
			
			// pen widths from 5 to 30 in steps of 0.25
			final String[] tempString = new String[101];
			// Element j holds 5 + 0.25*j, so element 0 is "5.0" and element 100 is "30.0". 0.25 is
			// exact in binary, so no rounding drift builds up.
			float i = 5;
			for(int j=0; j<=100; j++) {
				tempString[j] = String.valueOf(i);
				i = i+(float) 0.25;
			}
			
			popup.addItem(res.getString(R.string.sp_pen_width), R.drawable.sp_submenu_btn_shape_line_width);
			NumberPicker picker = new NumberPicker(viewManager.activity, 1);
			picker.addItem((ListenableItem) new NumberPickerButton(viewManager.activity, R.id.notepad_action_line_size_decrease, false));
			picker.addItem((ListenableItem) new NumberGalleryItem(viewManager.activity, tempString, R.id.notepad_action_line_size));
			picker.addItem((ListenableItem) new NumberPickerButton(viewManager.activity, R.id.notepad_action_line_size_increase, true));
			popup.addItemWithAction(null, picker);
			
			popup.addItem(res.getString(R.string.sp_pen_color), R.drawable.sp_submenu_btn_shape_line_color);
			// The returned id is passed to the popup listener below.
			int id = popup.addItemWithAction(null, new ColorButtonItem(viewManager.activity, R.id.notepad_action_line_color, res.getString(R.string.sp_pen_color)));

			popup.addItem(res.getString(R.string.sp_pen_preview), R.drawable.sp_submenu_btn_pen_preview);
			popup.addItemWithAction(null, new PenPreviewItem(viewManager.activity, R.id.notepad_action_pen_img));
			popup.setCancelButtonVisible(true);

			// The slot indices 5, 21 and 24 are the ones onNotepadAction reads back to find this
			// popup and its galleries.
			viewManager.activity.suggestionList[5] = popup.getId();

			DepthContent widthGallary = viewManager.popupManager.createDepthContent();
			widthGallary.addRow2();
			widthGallary.addItem(null, new NumberPickerValues(
					viewManager.activity, new String[] { "5", "6", "7", "8", "9", "10", "12", 
					"14", "16", "18", "20", "22", "24", "26", "28", "30" }, 4, R.id.notepad_action_line_size));

			// The quick-pick width list is coarser than the stepper's, with 16 values between 5
			// and 30.
			widthGallary.addListener(new a$19(viewManager));

			// Color gallery.
			final DepthContent colorGallery = viewManager.popupManager.createDepthContent();
			colorGallery.addRow2();
			colorGallery.addItem(null, new ColorGalleryItem(viewManager.activity, R.id.notepad_action_line_color, false));
			colorGallery.addListener(new a$20(viewManager));
			viewManager.activity.suggestionList[21] = widthGallary.getId();
			viewManager.activity.suggestionList[24] = colorGallery.getId();
			popup.addListener(new a$21(viewManager, id));
			viewManager.popupView = popup;
			
		}
	}

	@Override
	public final void onNotepadAction(int actionId, Object value) {
		final EditorSpopup viewManager = getSpopupViewManager();
		final Resources res = viewManager.activity.getResources();

		// The color gallery must already exist, which means onSlideShowPaused has run at least
		// once.
		final DepthContent colorGallery = viewManager.popupManager.getDepthContent(viewManager.activity.suggestionList[24]);
		final GradientDrawable colorDrawable = (GradientDrawable) ((LayerDrawable) res.getDrawable(R.drawable.sp_slide_show_pen_color_preview_img)).findDrawableByLayerId(R.id.slide_preview_color_item);
		final NotepadController notepad = viewManager.activity.getAnimationController().getNotepad();
		NotepadToolbarViews toolbar = notepad.getToolbar();

		switch (actionId) {
			case 1: {				
				notepad.penIndex = 0;
				notepad.selectPen(1);
				toolbar.penButton.setImageResource(R.drawable.btn_slide_show_toolbar_notepad_pen);
				viewManager.popupView.setItemChecked(R.id.notepad_action_pen, true);
				break;
			}
	
			case 2: {
				notepad.penIndex = 1;
				notepad.selectPen(2);
				toolbar.penButton.setImageResource(R.drawable.btn_slide_show_toolbar_notepad_signpen);
				viewManager.popupView.setItemChecked(R.id.notepad_action_signpen, true);
				break;
			}
			
			case 3: {
				notepad.penIndex = 2;
				notepad.selectPen(3);
				toolbar.penButton.setImageResource(R.drawable.btn_slide_show_toolbar_notepad_highlighter);
				viewManager.popupView.setItemChecked(R.id.notepad_action_highlighter, true);
				break;
			}
			case 12: {
				// The step matches the 0.25 spacing of the width list built when the popup is
				// created. No bound is checked here; the decrease and increase buttons are
				// disabled at the ends below.
				notepad.penWidths[notepad.penIndex] -= 0.25F;
				break;
			}
			case 11: {
				notepad.penWidths[notepad.penIndex] += 0.25f;
				break;
			}
			case 15: {

				if (value instanceof java.lang.String) {
					// Only String values are parsed; a string that is not a number throws
					// NumberFormatException.
					notepad.penWidths[notepad.penIndex] = Float.parseFloat((String)value);
				}
				break;
			}
			case 10: {
				
				if (value instanceof Integer) {
					
					// the highlighter keeps a translucent alpha
					if (notepad.penIndex == 2) {
						// Alpha 0x76 replaces whatever alpha the picked color had, while the RGB
						// bits are kept, e.g. 0xFFFF0000 becomes 0x76FF0000.
						notepad.penColors[notepad.penIndex] = 0x76000000 | (((Integer) value).intValue() & 0x00FFFFFF);
					}
					else {
						notepad.penColors[notepad.penIndex] = (Integer) value;
					}
				}
				break;
			}
			case 13: {
				
				// In touch mode 0 this action only restores the previous mode and does not open
				// the popup.
				if (notepad.touchHandler.mode == 0) {
					final int mode = notepad.getPreviousMode();
					viewManager.activity.getAnimationController().getNotepad().setMode(mode);
					return;
				}
				
				// A pending skip flag eats exactly one request and clears itself.
				if (viewManager.activity.getStateManager().skipNextKey) {
					viewManager.activity.getStateManager().skipNextKey = false;
					return;
				}
				
				switch (notepad.touchHandler.mode) {

					case 0: {
						// Not used. checked at the very beginning.
						int mode = notepad.getPreviousMode();
						viewManager.activity.getAnimationController().getNotepad().setMode(mode);
						break;
					}
				
					case 1: {
						viewManager.popupView.setItemChecked(R.id.notepad_action_pen, true);
						viewManager.popupView.setItemChecked(R.id.notepad_action_signpen, false);
						viewManager.popupView.setItemChecked(R.id.notepad_action_highlighter, false);
						break;
					}
					case 2: {
						viewManager.popupView.setItemChecked(R.id.notepad_action_pen, false);
						viewManager.popupView.setItemChecked(R.id.notepad_action_signpen, true);
						viewManager.popupView.setItemChecked(R.id.notepad_action_highlighter, false);
						break;
					}
					case 3: {
						viewManager.popupView.setItemChecked(R.id.notepad_action_pen, false);
						viewManager.popupView.setItemChecked(R.id.notepad_action_signpen, false);
						viewManager.popupView.setItemChecked(R.id.notepad_action_highlighter, true);
						break;
					}
				}

				viewManager.popupView.setItemValue(R.id.notepad_action_line_size, notepad.penStyle.width);
				viewManager.popupView.setItemValue(R.id.notepad_action_line_color, notepad.penColors[notepad.penIndex]);
				colorGallery.setItemValue(R.id.notepad_action_line_color, notepad.penColors[notepad.penIndex]);
				colorDrawable.setColor(notepad.penColors[notepad.penIndex]);
				PreviewHelper.setPreviewDrawable(toolbar.penColorPreview, colorDrawable);

				if (viewManager.activity.isLargeScreen()) {
					int[] metrics = DisplayUtils2.getWindowMetrics(viewManager.activity);
					int toolbarTopMargin = (int) res.getDimension(R.dimen.show_slide_show_toolbar_top_margin);
					int toolbarHeight = (int) res.getDimension(R.dimen.show_slide_show_toolbar_height);
					// Space is reserved for five sub tab bar rows under the toolbar.
					int tabbarHeight = (5* ((int) res.getDimension(R.dimen.sp_sub_tabbar_height)) );
					// In right-to-left layouts the popup is placed at the right edge, one tab bar
					// width from the window edge.
					int x = viewManager.activity.isRightToLeft ? 
						metrics[0]-SpopupResources.getTabbarWidth(viewManager.activity):0;
					// The result is measured upward from the bottom of the window.
					int y = metrics[1]-metrics[3]-metrics[2]-toolbarTopMargin-toolbarHeight-tabbarHeight;
					viewManager.popupManager.showPopupAt(viewManager.activity.suggestionList[5], 1, x, y);
				} else {
					viewManager.popupManager.showPopup(viewManager.activity.suggestionList[5], 1);
				}
				break;
			}
			
			case 14: {
				// These are the fixed defaults restored by reset: black pen, a red sign pen and a
				// translucent highlighter, with widths 5, 7.25 and 30.
				notepad.penColors[0] = -16777216;
				notepad.penColors[1] = -1237980;
				notepad.penColors[2] = 1996485120;
				notepad.penWidths[0] = 5.0F;
				notepad.penWidths[1] = 7.25F;
				notepad.penWidths[2] = 30.0F;
				notepad.penIndex = 0;
				// The style is applied here and again after the switch, so it matches the reset
				// pen either way.
				notepad.penStyle.color = notepad.penColors[notepad.penIndex];
				notepad.penStyle.width = notepad.penWidths[notepad.penIndex];
				toolbar.penButton.setImageResource(R.drawable.btn_slide_show_toolbar_notepad_pen);
				break;
			}
			default:
				break;
		}
		// This is read after the switch so it reflects any pen or color change made above.
		final int currentColor = notepad.penColors[notepad.penIndex];

		// keep the touch handler's colors in step with the current pen
		final NotepadTouchHandler touchHandler = notepad.touchHandler;
		int touchMode = notepad.touchHandler.mode;
		switch (touchMode) {
			case 0:
				// Leaving note mode back to pen or sign pen recolors both of their mode slots; any
				// other previous mode recolors only slot 2.
				if (touchHandler.previousMode != 1 && touchHandler.previousMode != 2) {
					touchHandler.modeColors[2] = currentColor;
				} else {
					touchHandler.modeColors[0] = currentColor;
					touchHandler.modeColors[1] = currentColor;
				}
				// Touch mode 0 is left here, so any notepad action taken while in mode 0 returns
				// to the previous mode.
				touchHandler.setMode(touchHandler.previousMode);
				touchHandler.notepad.getToolbar().updateMode(touchHandler.mode);
				break;
			case 1:
			case 2:
				touchHandler.modeColors[0] = currentColor;
				touchHandler.modeColors[1] = currentColor;
				break;
			case 4:
				break;
			default:
				// Modes 3 and above map to slot mode-1; mode 4 is skipped above and never writes a
				// slot.
				touchHandler.modeColors[touchMode - 1] = currentColor;
				break;
		}

		notepad.penStyle.color = notepad.penColors[notepad.penIndex];
		notepad.penStyle.width = notepad.penWidths[notepad.penIndex];
		final float currentWidth = notepad.penWidths[notepad.penIndex];
		if(notepad.penIndex == 2){
			// The highlighter's stored color is translucent, so the pickers are shown the same RGB
			// at full alpha to match their swatches.
			viewManager.popupView.setItemValue(R.id.notepad_action_line_color, 0xFF000000 | (notepad.penColors[notepad.penIndex] & 0x00FFFFFF));
			colorGallery.setItemValue(R.id.notepad_action_line_color, 0xFF000000 | (notepad.penColors[notepad.penIndex] & 0x00FFFFFF));
		}else{
			viewManager.popupView.setItemValue(R.id.notepad_action_line_color, notepad.penColors[notepad.penIndex]);
			colorGallery.setItemValue(R.id.notepad_action_line_color, notepad.penColors[notepad.penIndex]);
		}
		// The preview drawable gets the stored color, translucent alpha included, unlike the
		// pickers above.
		colorDrawable.setColor(notepad.penColors[notepad.penIndex]);
		PreviewHelper.setPreviewDrawable(toolbar.penColorPreview, colorDrawable);

		viewManager.popupView.setItemValue(R.id.notepad_action_line_size, currentWidth);
		final DepthContent widthGallery = viewManager.popupManager.getDepthContent(viewManager.activity.suggestionList[21]);
		widthGallery.setItemValue(R.id.notepad_action_line_size, currentWidth);
		// Exact float comparison works because 5 and 30 are reached from 5.0 in exact 0.25 steps,
		// and 0.25 is exactly representable.
		if (currentWidth == 5.0F)
		{
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_decrease, false);
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_increase, true);
		}
		else if (currentWidth == 30.0F)
		{
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_decrease, true);
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_increase, false);
		}
		else
		{
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_decrease, true);
			viewManager.popupView.setItemEnabled(R.id.notepad_action_line_size_increase, true);
		}

		viewManager.popupView.setItemValue(R.id.notepad_action_pen_img, notepad);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// release instance
		TableSelectionController.instance = null;
	}

	@Override
	protected final void updateSlideShowControls() {

		setupSlideShowControls();
		if (slideShowControls.presenterButton != null) {
			SlideShowControls.setButtonEnabled(slideShowControls.presenterButton, isPresentationAvailable);
		}

		// Showing the controls always leaves note mode and resets the laser pointer to red.
		isNoteMode = false;
		getSpopupViewManager().filterColor = Color.RED;
		slideShowControls.laserToolbarButton.setColorFilter(Color.RED);
		slideShowControls.laserToolbarButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void toggleSlideShowControls() {

		SlideShowControls controls = getSlideShowControls();
		// Showing the controls hides the slideshow menu button layout and starts the auto-hide
		// timer.
		if (controls.getVisibility() != View.VISIBLE) {
			findViewById(R.id.show_slideshow_menu_button_layout).setVisibility(View.GONE);
			controls.setVisibility(View.VISIBLE);
			scheduleAutoHide();
			updateNoteButtons();
		} else {
			controls.setVisibility(View.GONE);
		}
	}

	@Override
	protected final SearchHandlerBase createFindReplaceController(SimpleContext simpleContext,
			ShowDoc doc) {

		findReplaceManager = new SlideSearchHelper(createFindReplaceHelper (simpleContext, doc), 
				new MatchSelector());

		return findReplaceManager;
	}

	@Override
	public final void onEnterSlideShow() {
		final ActionMenuState actionMenu = getTitleBarManager();
		if (actionMenu == null) {
			return;
		}

		// For a loaded read-only document, save stays enabled, presumably so a copy can be written
		// elsewhere.
		if(	showController != null
				&& showController.getDocumentHolder().docLoader != null
				&& showController.getDocumentHolder().docLoader.document != null
				&& getDocumentContext() != null
				&& getDocumentContext().isReadOnly()) {
			actionMenu.setItemEnabled(R.id.show_action_save, true);
			actionMenu.setItemEnabled(R.id.show_action_save_options_menu, true);
		} else {
			final ShowDocLoader loader = (showController != null)? showController
					.getDocumentHolder().docLoader : null;
			// Saving also needs an editable, modified document and the DRM write permission, which
			// defaults to true when absent.
			final boolean isModified = loader != null && loader.isModified() && loader.isEditable();
					actionMenu.setItemEnabled(R.id.show_action_save,
							(isModified && showController
							.getDocumentHolder().docLoader
							.getBoolean("drm_write_permission", true)));
					actionMenu.setItemEnabled(R.id.show_action_save_options_menu, isModified);
					final DocumentContext docCtx = getDocumentContext();
					actionMenu.setItemEnabled(R.id.send_dropbox, (docCtx != null && !docCtx.isReadOnly())? true : false);
		}
	}
	
	@Override
	public String getSideSyncDocPath() {
		String path = null;
		Document document = getDocument();
		if(document!=null){
			DocumentContext ctx = DocumentContext.from(document);
			boolean isReadOnly = ctx.isReadOnly();
			boolean isLocked = ctx.isLocked();
			if(isLocked  || isReadOnly){
				ShowDocLoader loader = getController().getDocumentHolder().docLoader;
				if(loader != null){
					String fileName = ctx.getFileName();
					// A file name without a dot gives -1 here, which makes the substring calls
					// below throw.
					int indexOfFormatStart = fileName.lastIndexOf(".");
					
					String docName = fileName.substring(0, indexOfFormatStart);
					String docFormat = fileName.substring(indexOfFormatStart, fileName.length());
					long systemTime = System.currentTimeMillis();
					// The timestamp suffix keeps repeated exports of one file from overwriting
					// each other; the extension is re-appended after it, e.g. "deck.pptx" becomes
					// "deck_<millis>.pptx".
					docName = docName+"_"+systemTime;
					docName += docFormat;
					
					String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".office" + File.separator + "file" + File.separator +"sidesync";
					File f = new File(folderPath);
					// mkdir creates only the last folder, so this fails quietly if a parent folder
					// is missing.
					if(!f.exists())
						f.mkdir();
					
					folderPath = folderPath +File.separator + docName;
					// State 6 is the only loader state accepted; any other state throws instead of
					// returning a path.
					if (loader.state != 6) {
						throw new IllegalStateException("The document should be loaded fully to save.");
					}
					loader.saveTask = new ShowDocSaveTask(loader.context, null, this, loader);
					// The save runs asynchronously, so the returned path names the target file
					// before it has been written.
					loader.saveTask.execute(loader.document, folderPath, Boolean.valueOf(false));
					return folderPath;
				}
			}else{
				// Writable documents are handed over at their own path with no copy.
				return ctx.getPath();
			}
		}
		return path;
	}	
}
