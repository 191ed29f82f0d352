package com.fendavio.office.dislikeshow;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.action.AlignBottomAction;
import com.fendavio.office.dislikeshow.action.AlignCenterAction;
import com.fendavio.office.dislikeshow.action.AlignLeftAction;
import com.fendavio.office.dislikeshow.action.AlignMiddleAction;
import com.fendavio.office.dislikeshow.action.AlignRightAction;
import com.fendavio.office.dislikeshow.action.AlignTopAction;
import com.fendavio.office.dislikeshow.action.AnimationPanelAction;
import com.fendavio.office.dislikeshow.action.ChartStyleAction;
import com.fendavio.office.dislikeshow.action.ChartSwitchRowColumnAction;
import com.fendavio.office.dislikeshow.action.ChartTypeAction;
import com.fendavio.office.dislikeshow.action.CopyAction;
import com.fendavio.office.dislikeshow.action.DeleteHyperlinkAction;
import com.fendavio.office.dislikeshow.action.DeleteShapeAction;
import com.fendavio.office.dislikeshow.action.DeleteSlideAction;
import com.fendavio.office.dislikeshow.action.DeselectShapeAction;
import com.fendavio.office.dislikeshow.action.DirectDrawAction;
import com.fendavio.office.dislikeshow.action.DistributeHorizontalAction;
import com.fendavio.office.dislikeshow.action.DistributeVerticalAction;
import com.fendavio.office.dislikeshow.action.DelegatingAction;
import com.fendavio.office.dislikeshow.action.DuplicateShapeAction;
import com.fendavio.office.dislikeshow.action.DuplicateSlideAction;
import com.fendavio.office.dislikeshow.action.EditChartDataAction;
import com.fendavio.office.dislikeshow.action.EditHyperlinkAction;
import com.fendavio.office.dislikeshow.action.EditTextAction;
import com.fendavio.office.dislikeshow.action.EditorPrecheckAction;
import com.fendavio.office.dislikeshow.action.EndMultiSelectionAction;
import com.fendavio.office.dislikeshow.action.ExitDirectDrawAction;
import com.fendavio.office.dislikeshow.action.ExitSlideShowAction;
import com.fendavio.office.dislikeshow.action.ExitTimingAction;
import com.fendavio.office.dislikeshow.action.EntranceTimingAction;
import com.fendavio.office.dislikeshow.action.FileCreationAction;
import com.fendavio.office.dislikeshow.action.FillColorAction;
import com.fendavio.office.dislikeshow.action.FlipHorizontalAction;
import com.fendavio.office.dislikeshow.action.FlipVerticalAction;
import com.fendavio.office.dislikeshow.action.FormatMultiSelectionAction;
import com.fendavio.office.dislikeshow.action.FormatShapeLineDashAction;
import com.fendavio.office.dislikeshow.action.FormatShapeLineEndAction;
import com.fendavio.office.dislikeshow.action.FontBiggerAction;
import com.fendavio.office.dislikeshow.action.FontSizeAction;
import com.fendavio.office.dislikeshow.action.FontSmallerAction;
import com.fendavio.office.dislikeshow.action.FontSubscriptAction;
import com.fendavio.office.dislikeshow.action.FontSuperscriptAction;
import com.fendavio.office.dislikeshow.action.FontUnderlineAction;
import com.fendavio.office.dislikeshow.action.FontNameAction;
import com.fendavio.office.dislikeshow.action.FontColorAction;
import com.fendavio.office.dislikeshow.action.BoldAction;
import com.fendavio.office.dislikeshow.action.BulletAction;
import com.fendavio.office.dislikeshow.action.BulletListAction;
import com.fendavio.office.dislikeshow.action.ItalicAction;
import com.fendavio.office.dislikeshow.action.GalleryMediaInsertAction;
import com.fendavio.office.dislikeshow.action.GalleryPictureInsertAction;
import com.fendavio.office.dislikeshow.action.GroupShapeAction;
import com.fendavio.office.dislikeshow.action.InsertChartAction;
import com.fendavio.office.dislikeshow.action.InsertMediaFromGalleryAction;
import com.fendavio.office.dislikeshow.action.InsertScribbleAction;
import com.fendavio.office.dislikeshow.action.InsertShapeAction;
import com.fendavio.office.dislikeshow.action.InsertSlideAction;
import com.fendavio.office.dislikeshow.action.InsertTableAction;
import com.fendavio.office.dislikeshow.action.InsertTextboxAction;
import com.fendavio.office.dislikeshow.action.InsertVideoAction;
import com.fendavio.office.dislikeshow.action.CameraInsertAction;
import com.fendavio.office.dislikeshow.action.LaserToolbarAction;
import com.fendavio.office.dislikeshow.action.MenuAction;
import com.fendavio.office.dislikeshow.action.MoveBackwardAction;
import com.fendavio.office.dislikeshow.action.MoveForwardAction;
import com.fendavio.office.dislikeshow.action.NoteAction;
import com.fendavio.office.dislikeshow.action.PageScrollingAction;
import com.fendavio.office.dislikeshow.action.PasteAction;
import com.fendavio.office.dislikeshow.action.PenAction;
import com.fendavio.office.dislikeshow.action.PictureCropAction;
import com.fendavio.office.dislikeshow.action.PictureResizeAction;
import com.fendavio.office.dislikeshow.action.PreferencesAction;
import com.fendavio.office.dislikeshow.action.PrintAction;
import com.fendavio.office.dislikeshow.action.PrintAction2;
import com.fendavio.office.dislikeshow.action.PropertiesAction;
import com.fendavio.office.dislikeshow.action.RazerModeAction;
import com.fendavio.office.dislikeshow.action.RedoAction;
import com.fendavio.office.dislikeshow.action.ReplaceAction;
import com.fendavio.office.dislikeshow.action.SaveAsPdfAction;
import com.fendavio.office.dislikeshow.action.SendAction;
import com.fendavio.office.dislikeshow.action.ShapeImageStyleAction;
import com.fendavio.office.dislikeshow.action.ShapeLineColorAction;
import com.fendavio.office.dislikeshow.action.ShapeLineDashAction;
import com.fendavio.office.dislikeshow.action.ShapeLineEndStyleAction;
import com.fendavio.office.dislikeshow.action.ShapeLineWidthDecreaseAction;
import com.fendavio.office.dislikeshow.action.ShapeLineWidthIncreaseAction;
import com.fendavio.office.dislikeshow.action.ShapeLineWidthPickerAction;
import com.fendavio.office.dislikeshow.action.ShapeLineWidthValueAction;
import com.fendavio.office.dislikeshow.action.ShapeReorderAction;
import com.fendavio.office.dislikeshow.action.ShapeReplaceAction;
import com.fendavio.office.dislikeshow.action.ShapeRotateClockwiseAction;
import com.fendavio.office.dislikeshow.action.ShapeRotateCounterClockwiseAction;
import com.fendavio.office.dislikeshow.action.ShapeStyleAction;
import com.fendavio.office.dislikeshow.action.ShareShapeAction;
import com.fendavio.office.dislikeshow.action.ShareSlideAction;
import com.fendavio.office.dislikeshow.action.ShowAboutAction;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.action.SlideBackgroundAction;
import com.fendavio.office.dislikeshow.action.SlideLayoutAction;
import com.fendavio.office.dislikeshow.action.SlideTransitionAction;
import com.fendavio.office.dislikeshow.action.SlideTransitionSpopupAction;
import com.fendavio.office.dislikeshow.action.SlideshowAction;
import com.fendavio.office.dislikeshow.action.SpopupAction;
import com.fendavio.office.dislikeshow.action.StartDualScreenAction;
import com.fendavio.office.dislikeshow.action.SplitTableCellsAction;
import com.fendavio.office.dislikeshow.action.SwitchFlowOrEditModeAction;
import com.fendavio.office.dislikeshow.action.TableBandColumnAction;
import com.fendavio.office.dislikeshow.action.TableBandRowAction;
import com.fendavio.office.dislikeshow.action.TableEditRowAction;
import com.fendavio.office.dislikeshow.action.TableFirstColumnAction;
import com.fendavio.office.dislikeshow.action.TableFirstRowAction;
import com.fendavio.office.dislikeshow.action.TableInsertColumnLeftAction;
import com.fendavio.office.dislikeshow.action.TableInsertColumnRightAction;
import com.fendavio.office.dislikeshow.action.TableInsertRowBelowAction;
import com.fendavio.office.dislikeshow.action.TableInsertRowUpAction;
import com.fendavio.office.dislikeshow.action.TableLastColumnAction;
import com.fendavio.office.dislikeshow.action.TableLastRowAction;
import com.fendavio.office.dislikeshow.action.TableMergeCellsAction;
import com.fendavio.office.dislikeshow.action.TableSelectAction;
import com.fendavio.office.dislikeshow.action.TableStyleAction;
import com.fendavio.office.dislikeshow.action.TextAlignAction;
import com.fendavio.office.dislikeshow.action.TextAlignCenterAction;
import com.fendavio.office.dislikeshow.action.TextAlignJustifyAction;
import com.fendavio.office.dislikeshow.action.TextAlignLeftAction;
import com.fendavio.office.dislikeshow.action.TextAlignRightAction;
import com.fendavio.office.dislikeshow.action.TextFlowHorizontalAction;
import com.fendavio.office.dislikeshow.action.TextFlowVerticalAction;
import com.fendavio.office.dislikeshow.action.TimingItemAction;
import com.fendavio.office.dislikeshow.action.TransitionDurationDecreaseAction;
import com.fendavio.office.dislikeshow.action.TransitionDurationIncreaseAction;
import com.fendavio.office.dislikeshow.action.TransitionDurationInputAction;
import com.fendavio.office.dislikeshow.action.UndoAction;
import com.fendavio.office.dislikeshow.action.UngroupAction;
import com.fendavio.office.dislikeshow.action.VerticalAlignBottomAction;
import com.fendavio.office.dislikeshow.action.VerticalAlignCenterAction;
import com.fendavio.office.dislikeshow.action.VerticalAlignTopAction;
import com.fendavio.office.dislikeshow.action.ViewNoteAction;
import com.fendavio.office.dislikeshow.action.DeleteColumnAction;
import com.fendavio.office.dislikeshow.action.DeleteRowAction;
import com.fendavio.office.dislikeshow.action.CutShapeAction;
import com.fendavio.office.dislikeshow.action.CutSlideAction;
import com.fendavio.office.dislikeshow.action.CopySlideAction;
import com.fendavio.office.dislikeshow.action.CommentAction;
import com.fendavio.office.dislikeshow.text.action.CopyAction2;
import com.fendavio.office.dislikeshow.text.action.CutAction;
import com.fendavio.office.dislikeshow.text.action.DecreaseIndentAction;
import com.fendavio.office.dislikeshow.text.action.DeleteBackwardAction;
import com.fendavio.office.dislikeshow.text.action.IncreaseIndentAction;
import com.fendavio.office.dislikeshow.text.action.MoveCaretAction;
import com.fendavio.office.dislikeshow.text.action.SelectAllAction;
import com.fendavio.office.dislikeshow.text.action.SelectWordAction;
import com.fendavio.office.dislikeshow.text.action.ShareTextAction;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.action.DropboxSendAction;
import com.tf.thinkdroid.common.action.PreviewAttachAction;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.ActionbarListener;

/**
 * Editor variant of the show activity: it builds the editing, formatting, table, chart and
 * slideshow actions on demand, by resource id, on top of whatever the parent class already
 * supplies.
 */
public class ShowEditorActivity extends ShowActivity implements
		View.OnKeyListener, ActivityCallback, ActionbarListener, DocumentChangeListener {

	private EditorSpopup spopupView;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;

	/**
	 * Returns the action for an id, creating and caching it on first request. The parent lookup
	 * runs first, so an action the parent already holds is always returned unchanged and never
	 * replaced here. An id that matches no branch yields null and nothing is cached for it.
	 */
	@Override
	public com.tf.thinkdroid.common.app.Action getAction(final int actionId) {
		// The parent lookup covers both actions it defines itself and actions cached by an earlier
		// call to this method through putAction, so each id is built at most once while it stays
		// cached.
		com.tf.thinkdroid.common.app.Action action = super.getAction(actionId);
		if (action == null) {
			if (actionId == R.id.show_action_about) {
				action = new ShowAboutAction(this, R.id.show_action_about);
			} else if (actionId == R.id.show_action_undo) {
				action = new UndoAction(this, R.id.show_action_undo);
			} else if (actionId == R.id.show_action_redo) {
				action = new RedoAction(this, R.id.show_action_redo);
			} else if (actionId == R.id.show_action_preferences) {
				action = new PreferencesAction(this, R.id.show_action_preferences);
			} else if (actionId == R.id.show_action_page_scrolling) {
				action = new PageScrollingAction(this, R.id.show_action_page_scrolling);
			} else if (actionId == R.id.show_action_save) {
				// Saving is wrapped in a DelegatingAction around an EditorPrecheckAction for the
				// same id. Save, save-as, the options-menu save and the sesame save all follow
				// this pattern, so they share the same precheck step.
				action = new DelegatingAction(this, R.id.show_action_save,
						new EditorPrecheckAction(this, R.id.show_action_save));
			} else if (actionId == R.id.show_action_save_as) {
				action = new DelegatingAction(this, R.id.show_action_save_as,
						new EditorPrecheckAction(this, R.id.show_action_save_as));
			} else if (actionId == R.id.show_action_save_options_menu) {
				// The options-menu entry reuses whatever the parent holds under the plain save id
				// instead of building its own action. The result is cast to ShowAction, so
				// anything stored under the save id must be a ShowAction or this cast throws.
				action = (ShowAction)super.getAction(R.id.show_action_save);
				if (action == null) {
					// When nothing is cached under the save id yet, a save action is built with
					// the plain save id, but it is then cached under the options-menu id at the
					// end of this method. A later request for the plain save id therefore still
					// builds a separate instance.
					action = new DelegatingAction(this, R.id.show_action_save,
						new EditorPrecheckAction(this, R.id.show_action_save));
				}
			} else if (actionId == R.id.show_action_sesame_save) {
				action = new DelegatingAction(this, R.id.show_action_sesame_save,
						new EditorPrecheckAction(this, R.id.show_action_sesame_save));
			} else if (actionId == R.id.show_action_save_as_pdf) {
				action = new SaveAsPdfAction(this, R.id.show_action_save_as_pdf);
			} else if (actionId == R.id.show_action_send) {
				// Send and Dropbox send are both wrapped in a DelegatingAction, with the inner
				// action given the same id as the wrapper.
				action = new DelegatingAction(this, R.id.show_action_send, new SendAction(this, R.id.show_action_send));
			} else if (actionId == R.id.send_dropbox) {
				action = new DelegatingAction(this, R.id.send_dropbox, new DropboxSendAction(this, R.id.send_dropbox));
			} else if (actionId == R.id.show_action_properties) {
				action = new PropertiesAction(this, R.id.show_action_properties);
			} else if (actionId == R.id.show_action_view_note) {
				action = new ViewNoteAction(this, R.id.show_action_view_note);
			} else if (actionId == R.id.show_action_switch_flow_or_edit_mode) {
				action = new SwitchFlowOrEditModeAction(this, R.id.show_action_switch_flow_or_edit_mode);
			} else if (actionId == R.id.show_action_print) {
				// Android API level 19 is the first level that provides the platform print
				// framework. From that level on, PrintAction2 is used inside a DelegatingAction;
				// older devices fall back to the plain PrintAction.
				if (Build.VERSION.SDK_INT >= 19) {
					action = new DelegatingAction(this, R.id.show_action_print,
							new PrintAction2(this, R.id.show_action_print));
				} else {
					action = new PrintAction(this, R.id.show_action_print);
				}
			} else if (actionId == R.id.show_action_slideshow
					|| actionId == R.id.show_action_slideshow_options_menu) {
				// Both slideshow ids share one action class, and the requested id is passed
				// through so the action can tell which entry started it.
				action = new SlideshowAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_style) {
				action = new ShapeStyleAction(this, R.id.show_action_format_shape_style);
			} else if (actionId == R.id.show_action_edit_text) {
				action = new EditTextAction(this, R.id.show_action_edit_text);
			} else if (actionId == R.id.show_action_format_text_font_name) {
				action = new FontNameAction(this, R.id.show_action_format_text_font_name);
			} else if (actionId == R.id.show_action_format_text_font_size) {
				action = new FontSizeAction(this, R.id.show_action_format_text_font_size);
			} else if (actionId == R.id.show_action_format_text_font_bigger) {
				action = new FontBiggerAction(this, R.id.show_action_format_text_font_bigger);
			} else if (actionId == R.id.show_action_format_text_font_smaller) {
				action = new FontSmallerAction(this, R.id.show_action_format_text_font_smaller);
			} else if (actionId == R.id.show_action_format_text_font_color) {
				action = new FontColorAction(this, R.id.show_action_format_text_font_color);
			} else if (actionId == R.id.show_action_format_text_font_bold) {
				action = new BoldAction(this, R.id.show_action_format_text_font_bold);
			} else if (actionId == R.id.show_action_format_text_font_underline) {
				action = new FontUnderlineAction(this, R.id.show_action_format_text_font_underline);
			} else if (actionId == R.id.show_action_format_text_font_bullet) {
				action = new BulletAction(this, R.id.show_action_format_text_font_bullet);
			} else if (actionId == R.id.show_action_format_text_font_italic) {
				action = new ItalicAction(this, R.id.show_action_format_text_font_italic);
			} else if (actionId == R.id.show_action_format_text_font_super) {
				action = new FontSuperscriptAction(this, R.id.show_action_format_text_font_super);
			} else if (actionId == R.id.show_action_format_text_font_sub) {
				action = new FontSubscriptAction(this, R.id.show_action_format_text_font_sub);
			} else if (actionId == R.id.show_action_format_text_align) {
				action = new TextAlignAction(this, R.id.show_action_format_text_align);
			} else if (actionId == R.id.show_action_format_text_align_left) {
				action = new TextAlignLeftAction(this, R.id.show_action_format_text_align_left);
			} else if (actionId == R.id.show_action_format_text_align_center) {
				action = new TextAlignCenterAction(this, R.id.show_action_format_text_align_center);
			} else if (actionId == R.id.show_action_format_text_align_right) {
				action = new TextAlignRightAction(this, R.id.show_action_format_text_align_right);
			} else if (actionId == R.id.show_action_format_text_align_justify) {
				action = new TextAlignJustifyAction(this, R.id.show_action_format_text_align_justify);
			} else if (actionId == R.id.show_action_format_text_vertical_align_top) {
				action = new VerticalAlignTopAction(this, R.id.show_action_format_text_vertical_align_top);
			} else if (actionId == R.id.show_action_format_text_vertical_align_center) {
				action = new VerticalAlignCenterAction(this, R.id.show_action_format_text_vertical_align_center);
			} else if (actionId == R.id.show_action_format_text_vertical_align_bottom) {
				action = new VerticalAlignBottomAction(this, R.id.show_action_format_text_vertical_align_bottom);
			} else if (actionId == R.id.show_action_insert_picture_from_gallery) {
				action = new GalleryPictureInsertAction(this, R.id.show_action_insert_picture_from_gallery);
			} else if (actionId == R.id.show_action_insert_picture_from_camera) {
				action = new CameraInsertAction(this, R.id.show_action_insert_picture_from_camera);
			} else if (actionId == R.id.show_action_insert_picture_video_from_gallery) {
				action = new GalleryMediaInsertAction(this, R.id.show_action_insert_picture_video_from_gallery);
			} else if (actionId == R.id.show_action_insert_video_from_gallery) {
				action = new InsertMediaFromGalleryAction(this, R.id.show_action_insert_video_from_gallery);
			} else if (actionId == R.id.show_action_insert_video_from_camera) {
				action = new InsertVideoAction(this, R.id.show_action_insert_video_from_camera);
			} else if (actionId == R.id.show_action_insert_shape_from_scribble_pad) {
				action = new InsertScribbleAction(this, R.id.show_action_insert_shape_from_scribble_pad);
			} else if (actionId == R.id.show_action_insert_shape_with_direct_drawing) {
				action = new DirectDrawAction(this, R.id.show_action_insert_shape_with_direct_drawing);
			} else if (actionId == R.id.show_action_duplicate_shape) {
				action = new DuplicateShapeAction(this, R.id.show_action_duplicate_shape);
			} else if (actionId == R.id.show_action_delete_shape) {
				action = new DeleteShapeAction(this, R.id.show_action_delete_shape);
			} else if (actionId == R.id.show_action_format_shape_fill_color) {
				action = new FillColorAction(this, R.id.show_action_format_shape_fill_color);
			} else if (actionId == R.id.show_action_format_shape_line_color) {
				action = new ShapeLineColorAction(this, R.id.show_action_format_shape_line_color);
			} else if (actionId == R.id.show_action_format_shape_line_width) {
				// This branch matches the line-width id before the later line-width branch can, so
				// that later branch is never reached. The same holds for the line-dash and
				// line-end ids below, which are first matched here by the Format classes.
				// Reordering these branches changes which class is built for those ids.
				action = new ShapeLineWidthPickerAction(this, R.id.show_action_format_shape_line_width);
			} else if (actionId == R.id.show_action_format_shape_line_dash) {
				action = new FormatShapeLineDashAction(this, R.id.show_action_format_shape_line_dash);
			} else if (actionId == R.id.show_action_format_shape_line_end) {
				action = new FormatShapeLineEndAction(this, R.id.show_action_format_shape_line_end);
			} else if (actionId == R.id.show_action_format_shape_image_style) {
				action = new ShapeImageStyleAction(this, R.id.show_action_format_shape_image_style);
			} else if (actionId == R.id.show_action_insert_slide) {
				action = new InsertSlideAction(this, R.id.show_action_insert_slide);
			} else if (actionId == R.id.show_action_duplicate_slide) {
				action = new DuplicateSlideAction(this, R.id.show_action_duplicate_slide);
			} else if (actionId == R.id.show_action_slide_transition) {
				action = new SlideTransitionAction(this, R.id.show_action_slide_transition);
			} else if (actionId == R.id.show_action_slide_transition_spopup) {
				action = new SlideTransitionSpopupAction(this, R.id.show_action_slide_transition_spopup);
			} else if (actionId == R.id.show_action_slide_transition_duration) {
				action = new TransitionDurationInputAction(this, R.id.show_action_slide_transition_duration);
			} else if (actionId == R.id.show_action_slide_transition_duration_increase) {
				action = new TransitionDurationIncreaseAction(this, R.id.show_action_slide_transition_duration_increase);
			} else if (actionId == R.id.show_action_slide_transition_duration_decrease) {
				action = new TransitionDurationDecreaseAction(this, R.id.show_action_slide_transition_duration_decrease);
			} else if (actionId == R.id.show_action_delete_slide) {
				action = new DeleteSlideAction(this, R.id.show_action_delete_slide);
			} else if (actionId == R.id.show_action_format_slide_layout) {
				action = new SlideLayoutAction(this, R.id.show_action_format_slide_layout);
			} else if (actionId == R.id.show_action_format_slide_background) {
				action = new SlideBackgroundAction(this, R.id.show_action_format_slide_background);
			} else if (actionId == R.id.show_action_deselect_shape) {
				action = new DeselectShapeAction(this, R.id.show_action_deselect_shape);
			} else if (actionId == R.id.show_action_format_shape_order_bring_to_front
						|| actionId == R.id.show_action_format_table_order_bring_to_front
						|| actionId == R.id.show_action_format_chart_order_bring_to_front
						|| actionId == R.id.show_action_format_multi_order_bring_to_front) {
				action = new ShapeReorderAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_order_bring_forward
						|| actionId == R.id.show_action_format_table_order_bring_forward
						|| actionId == R.id.show_action_format_chart_order_bring_forward
						|| actionId == R.id.show_action_format_multi_order_bring_forward) {
				action = new MoveForwardAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_order_bring_backward
						|| actionId == R.id.show_action_format_table_order_bring_backward
						|| actionId == R.id.show_action_format_chart_order_bring_backward
						|| actionId == R.id.show_action_format_multi_order_bring_backward) {
				action = new MoveBackwardAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_order_bring_to_back
						|| actionId == R.id.show_action_format_table_order_bring_to_back
						|| actionId == R.id.show_action_format_chart_order_bring_to_back
						|| actionId == R.id.show_action_format_multi_order_bring_to_back) {
				action = new ShapeReplaceAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_rotate_left_90
					|| actionId == R.id.show_action_format_multi_shape_rotate_left_90) {
				action = new ShapeRotateCounterClockwiseAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_rotate_right_90
					|| actionId == R.id.show_action_format_multi_shape_rotate_right_90) {
				action = new ShapeRotateClockwiseAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_flip_horizontal
					|| actionId == R.id.show_action_format_multi_shape_flip_horizontal) {
				action = new FlipHorizontalAction(this, actionId);
			} else if (actionId == R.id.show_action_format_shape_flip_vertical
					|| actionId == R.id.show_action_format_multi_shape_flip_vertical) {
				action = new FlipVerticalAction(this, actionId);
			} else if (actionId == R.id.show_action_edit_directdraw_delete_all) {
				// Delete-all in direct-draw mode reuses DeleteShapeAction, passing the direct-draw
				// id so the action can tell it apart from a normal shape delete.
				action = new DeleteShapeAction(this, R.id.show_action_edit_directdraw_delete_all);
			} else if (actionId == R.id.show_action_edit_directdraw_exit) {
				action = new ExitDirectDrawAction(this, R.id.show_action_edit_directdraw_exit);
			} else if (actionId == R.id.show_action_text_select_all) {
				action = new SelectAllAction(this, R.id.show_action_text_select_all);
			} else if (actionId == R.id.show_action_text_select_word) {
				action = new SelectWordAction(this, R.id.show_action_text_select_word);
			} else if (actionId == R.id.show_action_edit_text_delete_backward) {
				action = new DeleteBackwardAction(this, R.id.show_action_edit_text_delete_backward);
			} else if (actionId == R.id.show_action_text_move_caret) {
				action = new MoveCaretAction(this, R.id.show_action_text_move_caret);
			} else if (actionId == R.id.show_action_format_text_font_numbering) {
				action = new BulletListAction(this, actionId);
			} else if (actionId == R.id.show_action_edit_text_paragraph_increase_indent) {
				action = new IncreaseIndentAction(this, R.id.show_action_edit_text_paragraph_increase_indent);
			} else if (actionId == R.id.show_action_edit_text_paragraph_decrease_indent) {
				action = new DecreaseIndentAction(this, R.id.show_action_edit_text_paragraph_decrease_indent);
			} else if (actionId == R.id.show_action_edit_text_flow_vertical) {
				action = new TextFlowVerticalAction(this, R.id.show_action_edit_text_flow_vertical);
			} else if (actionId == R.id.show_action_edit_text_flow_horizontal) {
				action = new TextFlowHorizontalAction(this, R.id.show_action_edit_text_flow_horizontal);
			} else if (actionId == R.id.show_action_text_copy) {
				action = new CopyAction2(this, R.id.show_action_text_copy);
			} else if (actionId == R.id.show_action_edit_text_cut) {
				action = new CutAction(this, R.id.show_action_edit_text_cut);
			} else if (actionId == R.id.show_action_edit_text_paste) {
				// The fully qualified name is needed because PasteAction is imported from the
				// action package. This text PasteAction lives in the text.action package, and the
				// import would otherwise clash with it.
				action = new com.fendavio.office.dislikeshow.text.action.PasteAction(this, R.id.show_action_edit_text_paste);
			} else if (actionId == R.id.show_action_edit_text_hyperlink) {
				action = new EditHyperlinkAction(this, R.id.show_action_edit_text_hyperlink);
			} else if (actionId == R.id.show_action_edit_text_delete_hyperlink) {
				action = new DeleteHyperlinkAction(this, R.id.show_action_edit_text_delete_hyperlink);
			} else if (actionId == R.id.show_action_slideshow_exit) {
				action = new ExitSlideShowAction(this, R.id.show_action_slideshow_exit);
			} else if (actionId == R.id.show_action_slideshow_note) {
				action = new NoteAction(this, R.id.show_action_slideshow_note);
			} else if (actionId == R.id.show_action_slideshow_dual) {
				action = new StartDualScreenAction(this, R.id.show_action_slideshow_dual);
			} else if (actionId == R.id.show_action_slideshow_razer) {
				action = new RazerModeAction(this, R.id.show_action_slideshow_razer);
			} else if (actionId == R.id.show_action_slideshow_menu) {
				action = new MenuAction(this, R.id.show_action_slideshow_menu);
			} else if (actionId == R.id.show_action_slideshow_pen) {
				action = new PenAction(this, R.id.show_action_slideshow_pen);
			} else if (actionId == R.id.show_action_insert_textbox) {
				action = new InsertTextboxAction(this, R.id.show_action_insert_textbox);
			} else if (actionId == R.id.show_action_insert_autoshape) {
				// The action is requested under the autoshape id but built with the insert-shape
				// id. It is still cached under the autoshape id that was requested.
				action = new InsertShapeAction(this, R.id.show_action_insert_shape);
			} else if (actionId == R.id.show_action_insert_table) {
				action = new InsertTableAction(this, R.id.show_action_insert_table);
			} else if (actionId == R.id.show_action_table_select_row) {
				action = new TableSelectAction(this, R.id.show_action_table_select_row);
			} else if (actionId == R.id.show_action_table_select_column) {
				action = new TableSelectAction(this, R.id.show_action_table_select_column);
			} else if (actionId == R.id.show_action_table_select_cell) {
				action = new TableSelectAction(this, R.id.show_action_table_select_cell);
			} else if (actionId == R.id.show_action_table_select_all_cells) {
				action = new TableSelectAction(this, R.id.show_action_table_select_all_cells);
			} else if (actionId == R.id.show_action_table_select_table) {
				action = new TableSelectAction(this, R.id.show_action_table_select_table);
			} else if (actionId == R.id.show_action_table_merge_cells) {
				action = new TableMergeCellsAction(this, R.id.show_action_table_merge_cells);
			} else if (actionId == R.id.show_action_table_split_cells) {
				action = new SplitTableCellsAction(this, R.id.show_action_table_split_cells);
			} else if (actionId == R.id.show_action_format_shape_table_style) {
				action = new TableStyleAction(this, R.id.show_action_format_shape_table_style);
			} else if (actionId == R.id.show_action_format_shape_table_firstrow) {
				action = new TableFirstRowAction(this, R.id.show_action_format_shape_table_firstrow);
			} else if (actionId == R.id.show_action_format_shape_table_firstcol) {
				action = new TableFirstColumnAction(this, R.id.show_action_format_shape_table_firstcol);
			} else if (actionId == R.id.show_action_format_shape_table_lastrow) {
				action = new TableLastRowAction(this, R.id.show_action_format_shape_table_lastrow);
			} else if (actionId == R.id.show_action_format_shape_table_lastcol) {
				action = new TableLastColumnAction(this, R.id.show_action_format_shape_table_lastcol);
			} else if (actionId == R.id.show_action_format_shape_table_bandrow) {
				action = new TableBandRowAction(this, R.id.show_action_format_shape_table_bandrow);
			} else if (actionId == R.id.show_action_format_shape_table_bandcol) {
				action = new TableBandColumnAction(this, R.id.show_action_format_shape_table_bandcol);
			} else if (actionId == R.id.show_action_format_shape_table_insert_row_below) {
				action = new TableInsertRowBelowAction(this, R.id.show_action_format_shape_table_insert_row_below);
			} else if (actionId == R.id.show_action_format_shape_table_insert_row_up) {
				action = new TableInsertRowUpAction(this, R.id.show_action_format_shape_table_insert_row_up);
			} else if (actionId == R.id.show_action_format_shape_table_insert_column_left) {
				action = new TableInsertColumnLeftAction(this, R.id.show_action_format_shape_table_insert_column_left);
			} else if (actionId == R.id.show_action_format_shape_table_insert_column_right) {
				action = new TableInsertColumnRightAction(this, R.id.show_action_format_shape_table_insert_column_right);
			} else if (actionId == R.id.show_action_format_shape_table_delete_row) {
				action = new DeleteRowAction(this, R.id.show_action_format_shape_table_delete_row);
			} else if (actionId == R.id.show_action_format_shape_table_delete_column) {
				action = new DeleteColumnAction(this, R.id.show_action_format_shape_table_delete_column);
			} else if (actionId == R.id.show_action_format_shape_line_width) {
				// Because line width is matched earlier by ShapeLineWidthPickerAction, this branch
				// is never reached.
				action = new ShapeLineWidthValueAction(this, R.id.show_action_format_shape_line_width_thicker);
			} else if (actionId == R.id.show_action_format_shape_line_width_thicker) {
				action = new ShapeLineWidthIncreaseAction(this, R.id.show_action_format_shape_line_width_thicker);
			} else if (actionId == R.id.show_action_format_shape_line_width_thinner) {
				action = new ShapeLineWidthDecreaseAction(this, R.id.show_action_format_shape_line_width_thinner);
			} else if (actionId == R.id.show_action_format_shape_line_dash) {
				// The bare line-dash id is matched earlier, so only the specific dash-style ids
				// below reach ShapeLineDashAction. Each style gets its own instance, keyed by its
				// id.
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash);
			} else if (actionId == R.id.show_action_format_shape_line_dash_solid) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_solid);
			} else if (actionId == R.id.show_action_format_shape_line_dash_round_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_round_dot);
			} else if (actionId == R.id.show_action_format_shape_line_dash_square_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_square_dot);
			} else if (actionId == R.id.show_action_format_shape_line_dash_dash) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_dash);
			} else if (actionId == R.id.show_action_format_shape_line_dash_dash_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_dash_dot);
			} else if (actionId == R.id.show_action_format_shape_line_dash_long_dash) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_long_dash);
			} else if (actionId == R.id.show_action_format_shape_line_dash_long_dash_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_long_dash_dot);
			} else if (actionId == R.id.show_action_format_shape_line_dash_long_dash_dot_dot) {
				action = new ShapeLineDashAction(this, R.id.show_action_format_shape_line_dash_long_dash_dot_dot);
			} else if (actionId == R.id.show_action_format_shape_line_end) {
				// The bare line-end id is matched earlier. Styles 01 to 11 each get their own
				// ShapeLineEndStyleAction, keyed by their own ids.
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_01) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_01);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_02) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_02);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_03) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_03);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_04) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_04);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_05) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_05);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_06) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_06);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_07) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_07);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_08) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_08);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_09) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_09);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_10) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_10);
			} else if (actionId == R.id.show_action_format_shape_line_end_style_11) {
				action = new ShapeLineEndStyleAction(this, R.id.show_action_format_shape_line_end_style_11);
			} else if (actionId == R.id.show_action_copy) {
				action = new CopyAction(this, R.id.show_action_copy);
			} else if (actionId == R.id.show_action_cut) {
				action = new CutShapeAction(this, R.id.show_action_cut);
			}else if (actionId == R.id.show_action_copy_slide) {
				// Copy-slide and cut-slide are built with the shape copy and cut ids, while being
				// cached under their own slide ids.
				action = new CopySlideAction(this, R.id.show_action_copy);
			} else if (actionId == R.id.show_action_cut_slide) {
				action = new CutSlideAction(this, R.id.show_action_cut);
			} else if (actionId == R.id.show_action_paste) {
				action = new PasteAction(this, R.id.show_action_paste);
			} else if (actionId == R.id.show_action_text_share) {
				action = new ShareTextAction(this, R.id.show_action_text_share);
			} else if (actionId == R.id.show_action_share) {
				action = new ShareShapeAction(this, R.id.show_action_share);
			} else if (actionId == R.id.show_action_share_slide) {
				action = new ShareSlideAction(this, R.id.show_action_share_slide);
			} else if (actionId == R.id.act_insert_chart) {
				action = new InsertChartAction(this, R.id.act_insert_chart);
			} else if (actionId == R.id.act_chart_type) {
				action = new ChartTypeAction(this, R.id.act_chart_type);
			} else if (actionId == R.id.act_chart_style) {
				action = new ChartStyleAction(this, R.id.act_chart_style);
			} else if (actionId == R.id.act_chart_edit_data) {
				action = new EditChartDataAction(this, R.id.act_chart_edit_data);
			} else if (actionId == R.id.act_chart_switch_row_column) {
				action = new ChartSwitchRowColumnAction(this, R.id.act_chart_switch_row_column);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_top
					|| actionId == R.id.show_action_multi_selection_table_align_top
					|| actionId == R.id.show_action_multi_selection_chart_align_top
					|| actionId == R.id.show_action_multi_selection_multi_align_top) {
				action = new AlignTopAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_middle
					|| actionId == R.id.show_action_multi_selection_table_align_middle
					|| actionId == R.id.show_action_multi_selection_chart_align_middle
					|| actionId == R.id.show_action_multi_selection_multi_align_middle) {
				action = new AlignMiddleAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_bottom
					|| actionId == R.id.show_action_multi_selection_table_align_bottom
					|| actionId == R.id.show_action_multi_selection_chart_align_bottom
					|| actionId == R.id.show_action_multi_selection_multi_align_bottom) {
				action = new AlignBottomAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_left
					|| actionId == R.id.show_action_multi_selection_table_align_left
					|| actionId == R.id.show_action_multi_selection_chart_align_left
					|| actionId == R.id.show_action_multi_selection_multi_align_left) {
				action = new AlignLeftAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_center
					|| actionId == R.id.show_action_multi_selection_table_align_center
					|| actionId == R.id.show_action_multi_selection_chart_align_center
					|| actionId == R.id.show_action_multi_selection_multi_align_center) {
				action = new AlignCenterAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_align_right
					|| actionId == R.id.show_action_multi_selection_table_align_right
					|| actionId == R.id.show_action_multi_selection_chart_align_right
					|| actionId == R.id.show_action_multi_selection_multi_align_right) {
				action = new AlignRightAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_distribute_horizontally
					|| actionId == R.id.show_action_multi_selection_table_distribute_horizontally
					|| actionId == R.id.show_action_multi_selection_chart_distribute_horizontally
					|| actionId == R.id.show_action_multi_selection_multi_distribute_horizontally) {
				action = new DistributeHorizontalAction(this, actionId);
			} else if (actionId == R.id.show_action_multi_selection_shape_distribute_vertically
					|| actionId == R.id.show_action_multi_selection_table_distribute_vertically
					|| actionId == R.id.show_action_multi_selection_chart_distribute_vertically
					|| actionId == R.id.show_action_multi_selection_multi_distribute_vertically) {
				action = new DistributeVerticalAction(this, actionId);
			} else if (actionId == R.id.show_action_group_shape) {
				action = new GroupShapeAction(this, R.id.show_action_group_shape);
			} else if (actionId == R.id.show_action_ungroup_shape) {
				action = new UngroupAction(this, R.id.show_action_ungroup_shape);
			} else if (actionId == R.id.common_action_preview_attach) {
				action = new DelegatingAction(this, R.id.common_action_preview_attach, new PreviewAttachAction(this, R.id.common_action_preview_attach));
			} else if (actionId == R.id.show_action_insert_object_spopup
					|| actionId == R.id.show_action_properties_spopup) {
				action = new SpopupAction(this, actionId);
			} else if (actionId == R.id.show_action_picture_crop) {
				action = new PictureCropAction(this, R.id.show_action_picture_crop);
			} else if (actionId == R.id.show_action_picture_resize) {
				action = new PictureResizeAction(this, R.id.show_action_picture_resize);
			} else if (actionId == R.id.show_action_insert_comment) {
				action = new CommentAction(this, R.id.show_action_insert_comment);
			} else if (actionId == R.id.show_action_delete_comment) {
				action = new CommentAction(this, R.id.show_action_delete_comment);
			} else if (actionId == R.id.show_action_edit_comment) {
				action = new CommentAction(this, R.id.show_action_edit_comment);
			} else if (actionId == R.id.show_action_copy_comment) {
				action = new CommentAction(this, R.id.show_action_copy_comment);
			} else if (actionId == R.id.show_action_format_shape_timing_list) {
				action = new AnimationPanelAction(this, R.id.show_action_format_shape_timing_list);
			} else if (actionId == R.id.show_action_format_shape_timing_item) {
				action = new TimingItemAction(this, R.id.show_action_format_shape_timing_item);
			} else if (actionId == R.id.show_action_format_shape_timing_entrance) {
				action = new EntranceTimingAction(this, R.id.show_action_format_shape_timing_entrance);
			} else if (actionId == R.id.show_action_format_shape_timing_exit) {
				action = new ExitTimingAction(this, R.id.show_action_format_shape_timing_exit);
			} else if (actionId == R.id.show_action_format_multi_selection_by_context) {
				action = new FormatMultiSelectionAction(this, R.id.show_action_format_multi_selection_by_context);
			} else if (actionId == R.id.show_action_findreplace) {
				action = new ReplaceAction(this, R.id.show_action_findreplace);
			} else if (actionId == R.id.show_action_format_end_multi_selection_by_context) {
				action = new EndMultiSelectionAction(this, R.id.show_action_format_end_multi_selection_by_context);
			} else if (actionId == R.id.show_action_slideshow_laser_toolbar) {
				action = new LaserToolbarAction(this, R.id.show_action_slideshow_laser_toolbar);
			} else if (actionId == R.id.show_action_table_edit_row_spopup) {
				action = new TableEditRowAction(this, R.id.show_action_table_edit_row_spopup);
			} else if (actionId == R.id.show_action_file_creation) {
				// File creation is only available when DisplayUtils2.isHiddenPackage reports true.
				// Otherwise the action stays null and this id returns null without being cached,
				// so the check runs again on every request.
				if(DisplayUtils2.isHiddenPackage(getApplicationContext())){
					action = new FileCreationAction(this, R.id.show_action_file_creation);
				}
			}

			// Only non-null results are cached, so ids with no action, or with a failed condition,
			// are looked up again each time instead of storing a null entry.
			if (action != null) {
				putAction(actionId, action);
			}
		}
		return action;

	}

}
