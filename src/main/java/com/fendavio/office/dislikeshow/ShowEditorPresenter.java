/*
 * Keeps an Android slide editor's menus, property popup, notes panel and slide-preview layout in
 * step with the selection, the text-edit state and a switch between a slide-show state and an edit
 * state. applyEditMode flips the inherited needsRedraw flag, and isLocked() is true only while
 * that flag is false; only then does onResume rebuild the popup. onResume sorts the flattened
 * selection into shape kinds, picks visible tabs and a popupType, then calls updateTextProperties
 * and updateShapeLineMenu to show current values and onPause to set overflow items. selectAt or
 * startTextEditAt opens a document in the TextEditorHelper, endTextEdit closes it, and the action
 * hooks re-sync the popup around each action.
 */
package com.fendavio.office.dislikeshow;

import android.app.Activity;
import android.content.res.Resources;
import android.text.ClipboardManager;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.action.ShapeTextUtils;
import com.fendavio.office.dislikeshow.action.ShowAction;
import com.fendavio.office.dislikeshow.action.ShowActionType;
import com.fendavio.office.dislikeshow.common.view.PreviewSlideView;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.event.DocumentChangeEvent;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.table.TableSelectionController;
import com.fendavio.office.dislikeshow.text.EditableRootView;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.fendavio.office.dislikeshow.text.TextAttributes;
import com.fendavio.office.dislikeshow.text.TextEditController;
import com.fendavio.office.dislikeshow.text.TextEditorHelper;
import com.fendavio.office.dislikeshow.text.TextSelection;
import com.fendavio.office.dislikeshow.text.action.TextActionHelper;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.fendavio.office.dislikeshow.widget.ShowNoteEditView;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartTypeResolver;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeList;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.CellInfo;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ParagraphAttributes;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextParagraph;
import com.tf.show.editor.filter.slidetiming.AnimationInfo;
import com.tf.show.util.ShapeFinder;
import com.tf.show.util.TextFormatUtils;
import com.tf.thinkdroid.calcchart.widget.ChartStyles;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.common.app.ActionEvent;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.ActionMenuState;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.track.ExtraDataTracker;
import com.tf.thinkdroid.common.widget.track.ShapeTracker;
import com.tf.thinkdroid.drawing.util.DrawingColorUtil;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;

import java.awt.Point;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

public final class ShowEditorPresenter extends ShowBaseMode {

    /**
     * Index of the slide that holds the shape being text-edited. selectAt and startTextEditAt take
     * it from the root shape's containing slide, and exitTextEditing passes it back to
     * endTextEdit. It stays -1 until the first edit starts and is not reset when an edit ends.
     */
    private int slideIndex = -1;
    /**
     * Starts true from the constructor, is set again by selectAt and is cleared by endTextEdit.
     */
    public boolean textEditing;
    /**
     * True when every range summarized by the last completed updateTextProperties run had bullets
     * on; it stays false until that method runs against a ready document.
     */
    public boolean hasBullets;

    /**
     * Switches between the slide-show state (enterSlideShow true) and the edit state, recording
     * the choice in needsRedraw. When the requested state already holds it does nothing unless
     * forced, which lets setMode reapply the edit-state UI after a mode change. In the edit branch
     * on large screens, skipRedraw suppresses both the invalidate and the switch message, while
     * forced suppresses only the message.
     */
    private void applyEditMode(boolean enterSlideShow, boolean skipRedraw, boolean forced) {
        if(enterSlideShow != this.needsRedraw || forced) {
            // Set before any UI work so that hasChanges() and isLocked() already answer for the
            // new state while the steps below run.
            this.needsRedraw = enterSlideShow;
            ShowEditorActivity activity = (ShowEditorActivity)this.activity;
            Resources resources = activity.getResources();
            Slide currentSlide = activity.getCurrentSlide();
            // Read once up front because both branches copy the current slide's notes into the
            // notes field; with no current slide the field is simply emptied.
            String notes = currentSlide == null?null:currentSlide.getNoteText();
            ShowNoteEditView slideNotesEditText = (ShowNoteEditView)activity.findViewById(R.id.show_ui_note_contents);
            FinderView finderView;
            if(enterSlideShow) { // go to slide show
                // An open text edit is closed first through endTextEdit, which clears the editing
                // flags and the stored shapes before the selection is emptied below.
                if(this.isEditing()) {
                    this.exitTextEditing();
                }

                // false is passed as the showMessage flag in both branches.
                activity.showMessage(resources.getString(R.string.label_switch_edit_mode_exit),false);
                // Passing an empty list clears the shape selection before the slide is reset,
                // re-zoomed and redrawn.
                activity.showController.applySelectedShapes(new java.util.ArrayList(), true);
                activity.resetScreenSlide();
                activity.getZoomController().refreshZoom(true);
                // false hides the quick-button bar and lays out the preview strip with no margin
                // reserved for the buttons.
                this.layoutSlidePreview(false);
                activity.getCurrentSlideView().invalidate();
                // Null and empty notes both leave an empty field; the hint is then blanked and the
                // field disabled, so notes can't be edited in this state.
                if(notes != null && !"".equals(notes)) {
                    slideNotesEditText.setText(notes);
                } else {
                    slideNotesEditText.setText("");
                }

                slideNotesEditText.setHint("");
                slideNotesEditText.setEnabled(false);
                activity.getWindow().addFlags(134217728);
                // hasChanges() returns false whenever needsRedraw is true, and needsRedraw was set
                // true just above, so the full-screen toggle always ends up disabled here.
                activity.fullScreener.setEnabled(this.hasChanges());
                activity.getActionBar().setBackgroundDrawable(resources.getDrawable(R.drawable.actionbar_solid_light_holo));
                finderView = ((ShowEditorActivity)this.activity).getFinderView();
                // An open find bar (0 is View.VISIBLE) is hidden with View.GONE and every UI
                // margin is reset to zero.
                if(finderView != null && finderView.getVisibility() == 0) {
                    finderView.setVisibility(8);
                    activity.setUiMargins(0, 0, 0, 0);
                }

                // Any property popup still on screen is dismissed last, after the selection and
                // layout changes above.
                activity.getSpopupViewManager().dismissIfVisible();
            } else {
                // exit slide show
                if(!activity.fullScreener.isFullScreen()) {
                    // The decor view's system UI flags are reset only when the full-screen helper
                    // is not in full screen, so full-screen mode leaves them untouched.
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }

                // The action bar is rebuilt before the layout and document callbacks so those run
                // against the edit-state menu.
                activity.refreshActionbarManager();
                // true shows the quick-button bar and sizes the preview strip to leave room for
                // it, mirroring the hide done in the slide-show branch.
                this.layoutSlidePreview(true);
                activity.resetScreenSlide();
                // The document-ready callback runs before onResume, and isLocked() is already true
                // at this point, so onResume performs its full popup rebuild.
                activity.onDocumentReady();
                // skipRedraw suppresses the redraw and the switch message; forced suppresses only
                // the message, which is how setMode's forced call behaves.
                if(activity.isLargeScreen && !skipRedraw) {
                    activity.getCurrentSlideView().invalidate();
                    if(!forced) {
                        activity.showMessage(resources.getString(R.string.label_switch_edit_mode),false);
                    }
                }

                // onEnterSlideShow is called here as well as from refreshUi and documentChanged;
                // it is followed by a full onResume refresh.
                activity.onEnterSlideShow();
                this.onResume();
                // The notes hint comes back and the field is re-enabled below, reversing what the
                // slide-show branch did.
                slideNotesEditText.setHint(R.string.show_virtualtext_note);
                if(notes != null) {
                    slideNotesEditText.setText(notes);
                } else {
                    slideNotesEditText.setText("");
                }

                slideNotesEditText.setEnabled(true);
                // The window flag added on entering the slide-show state is cleared, and the
                // full-screen toggle is re-enabled unconditionally here.
                activity.getWindow().clearFlags(134217728);
                activity.fullScreener.setEnabled(true);
                activity.getActionBar().setBackgroundDrawable(resources.getDrawable(R.drawable.show_actionbar_background));
            }

        }
    }

    /**
     * Applies a new mode number and the UI that goes with it; asking for the current mode does
     * nothing. Only modes 0 to 3 are stored here; any other value is neither stored nor acted on,
     * so mode 4, which case 0 checks for, must be set by other code.
     */
    @Override
    public final void setMode(int mode) {
        if(this.mode != mode) {
            // The activity is cast once for the mode-specific calls below.
            ShowEditorActivity activity = (ShowEditorActivity)this.activity;
            View menu;
            switch(mode) {
                case 0:
                    // Leaving mode 4 first ends the slide show through the activity, before mode 0
                    // is recorded.
                    if(this.mode == 4) {
                        activity.exitSlideShow();
                    }

                    this.mode = mode;
                    // In the edit state the edit UI is forced back on, because applyEditMode would
                    // otherwise see no state change and skip; onActiveChanged(true) then
                    // re-enables the notes handle.
                    if(!this.needsRedraw) {
                        this.applyEditMode(false, false, true);
                        this.onActiveChanged(true);
                    }
                    break;
                case 1:
                    // Mode 1 clears the selection and disables insert-slide, undo, redo, both
                    // popups, slideshow items and save, closing these menu paths while the mode
                    // lasts.
                    this.mode = mode;
                    activity.showController.applySelectedShapes(new java.util.ArrayList(), true);
                    activity.resetScreenSlide();
                    activity.refreshActionbarManager();
                    ShowEditorActivity editorActivity = (ShowEditorActivity)this.activity;
                    // Either lookup may return null, and each guard below only skips its own step.
                    ActionMenuState overflowView = editorActivity.getActionMenuState();
                    menu = editorActivity.findViewById(R.id.show_insert_slide_button);
                    if(menu != null) {
                        menu.setEnabled(false);
                    }

                    // The action-bar refresh sits inside this check, so with no overflow menu
                    // state nothing is refreshed here.
                    if(overflowView != null) {
                        overflowView.setEnabled(R.id.show_action_switch_flow_or_edit_mode, false);
                        overflowView.setEnabled(R.id.show_action_undo, false);
                        overflowView.setEnabled(R.id.show_action_redo, false);
                        overflowView.setEnabled(R.id.show_action_insert_object_spopup, false);
                        overflowView.setEnabled(R.id.show_action_properties_spopup, false);
                        overflowView.setEnabled(R.id.show_action_slideshow, false);
                        overflowView.setEnabled(R.id.show_action_slideshow_options_menu, false);
                        overflowView.setEnabled(R.id.show_action_save, false);
                        this.updateActionBar();
                    }

                    // false disables the notes handle button for the duration of mode 1.
                    this.onActiveChanged(false);
                    Action findAction = this.activity.getAction(R.id.show_action_findreplace);
                    FinderView finderView = this.activity.getFinderView();
                    // findAction is fetched for every mode-1 switch but run only while the find
                    // bar is visible (0 is View.VISIBLE), with a null argument.
                    if(finderView != null && finderView.getVisibility() == 0) {
                        findAction.action(null);
                    }
                    break;
                // Modes 2 and 3 only record the number, with no UI change here.
                case 2:
                case 3:
                    this.mode = mode;
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Rebuilds the action bar, notifies the activity and reruns onResume; onResume in turn calls
     * onPause and refreshes the action bar a second time.
     */
    public final void refreshUi() {
        ((ShowEditorActivity)this.activity).refreshActionbarManager();
        ((ShowEditorActivity)this.activity).onEnterSlideShow();
        this.onResume();
    }

    /**
     * Rebuilds the property popup and overflow items from the current selection. The popup rebuild
     * runs only in the edit state and only when the text-menu popup exists. Normally onPause and
     * an action-bar refresh follow; an insert popup already showing with popupType 2 instead
     * causes an early return right after refreshing the bar.
     */
    @Override
    public final void onResume() {
        // drawingSource is the top-level selection; it is read before the activity check below.
        ShapeList drawingSource = this.activity.getDrawingSource();
        if(this.activity != null) {
            if(this.isLocked()) {
                ShowEditorActivity manager = (ShowEditorActivity)this.activity;
                SPopupManager popupManager = manager.getPopupMenu();
                // textMenu is the popup view whose tabs and items are configured below;
                // popupManager controls whether and how it is shown.
                BasePopupView popup = manager.getSpopupViewManager().textMenu;
                Slide currentSlide = manager.getCurrentSlide();
                boolean hasSlide = currentSlide != null;
                if(popup != null) {
                    // An insert popup already on screen is left as it is; nothing below is
                    // recomputed and onPause is skipped for this call.
                    if(popup.isShowing() && manager.getSpopupViewManager().popupType == 2) {
                        this.updateActionBar();
                        return;
                    }

                    // singleSelect is the flattened selection used for shape-kind tests, while
                    // drawingSource keeps the top-level shapes used for counts, groups, rotation
                    // and animation timing.
                    ShapeList singleSelect = ShapeFillUtil.flatten(drawingSource, true);
                    SlideStateManager controller = manager.getController();
                    ShowDocLoader docLoader = controller != null?controller.getDocumentHolder().owner:null;
                    int currentIndex = controller.currentIndex;
                    // slideLoaded needs the loader to return a slide at the controller's current
                    // index; insertable also needs an activity current slide, and formatCapable
                    // needs at least one flattened shape.
                    boolean slideLoaded = docLoader != null && docLoader.getSlide(currentIndex) != null;
                    boolean notEmpty = singleSelect.size() > 0;
                    boolean insertable = slideLoaded && hasSlide;
                    boolean formatCapable = slideLoaded && notEmpty;
                    // multi and atLeastThree drive the multi-selection and alignment sub-tabs
                    // further down: two shapes are needed for the first, three for the second.
                    boolean multi = drawingSource.size() > 1;
                    boolean atLeastThree = drawingSource.size() > 2;
                    boolean allGroups = false;
                    IShape shape = null;
                    boolean onlyTables;
                    boolean allInk;
                    boolean textFormattable;
                    boolean editTextTitle;
                    boolean allPictures;
                    boolean noLineType;
                    boolean noRotate;
                    boolean onlyCharts;
                    boolean otherShapes;
                    boolean mixedSelection;
                    // Each kind flag starts true and is ANDed per shape, so after the loop it
                    // means every examined shape is of that kind; for example onlyTables stays
                    // true only if every shape is a table.
                    if(formatCapable) {
                        int index = 0;
                        onlyTables = true;
                        onlyCharts = true;
                        textFormattable = true;
                        editTextTitle = true;
                        allPictures = true;
                        otherShapes = true;
                        allInk = true;
                        noLineType = true;
                        while(true) {
                            if(index >= singleSelect.size()) {
                                mixedSelection = false;
                                break;
                            }
                            shape = singleSelect.get(index);
                            // While editing text inside a single group that flattens to several
                            // shapes, only the shape being edited (secondaryShape, or the group
                            // itself when that is null) is classified, and index jumps to the end
                            // so this pass is the last.
                            if(this.isEditing() && drawingSource.size() == 1 && drawingSource.get(0) instanceof GroupShape && singleSelect.size() > 1) {
                                shape = this.secondaryShape;
                                if(shape == null) {
                                    shape = drawingSource.get(0);
                                }
                                index = singleSelect.size();
                            }

                            // Worked case: a table followed by a picture, neither of them ink.
                            // After the table only onlyTables is true; after the picture every
                            // kind flag is false, so the selection counts as mixed.
                            onlyTables = shape instanceof ShowTableShape & onlyTables;
                            allPictures &= formatCapable && ShapeTypeUtil.isPictureType(shape.getShapeType());
                            onlyCharts &= shape instanceof CVHostControlShape;
                            allInk &= shape.isInkType();
                            noLineType &= !ShapeTypeUtil.isLineType(shape.getShapeType());
                            otherShapes &= !(shape instanceof ShowTableShape)
                                    && (!formatCapable || !ShapeTypeUtil.isPictureType(shape.getShapeType()))
                                    && !(shape instanceof CVHostControlShape) && !shape.isInkType();
                            // the selection mixes shape kinds that share no format tab
                            if(!onlyTables && !allPictures && !onlyCharts && !otherShapes && !allInk) {
                                // A mixed selection clears formatCapable and notEmpty, which
                                // routes it to the multi-selection tab and popupType 9 further
                                // down.
                                mixedSelection = true;
                                formatCapable = false;
                                notEmpty = false;
                                break;
                            }
                            // textFormattable needs every classified shape to be able to hold
                            // text.
                            textFormattable &= ShapeTypeUtil.canHaveText(shape);
                            // Drawing documents and tables don't get the edit-text title, so one
                            // of them anywhere in the selection turns editTextTitle off.
                            boolean editable = !(shape instanceof DrawingDocument) && !(shape instanceof ShowTableShape);
                            index++;
                            editTextTitle = editable & editTextTitle;
                        }
                        // allGroups and noRotate start true in both outcomes so the top-level loop
                        // below can AND them; a mixed selection additionally loses text formatting
                        // and the edit-text title.
                        if(mixedSelection) {
                            allGroups = true;
                            textFormattable = false;
                            editTextTitle = false;
                            noRotate = true;
                        } else {
                            allGroups = true;
                            noRotate = true;
                        }
                    } else {
                        // With no loaded slide or no shapes every kind flag is false, no tab index
                        // is chosen below, and allGroups and noRotate stay false through the later
                        // loop.
                        onlyCharts = false;
                        onlyTables = false;
                        textFormattable = false;
                        editTextTitle = false;
                        allPictures = false;
                        otherShapes = false;
                        allInk = false;
                        noLineType = false;
                        mixedSelection = false;
                        shape = null;
                        noRotate = false;
                    }

                    // popup also serves as an ActionMenuState here, so its clipboard, bullet and
                    // indent items are set from the current text edit first.
                    this.updateTextEditButtons(popup, false);
                    com.tf.thinkdroid.common.widget.track.Tracker tracker;
                    boolean cellSelected;
                    // A cell counts as selected only for a lone table whose first tracker carries
                    // a TableSelectionController that reports cell info.
                    if(onlyTables && singleSelect.size() == 1 && (tracker = manager.getCurrentSlideView().getTracker(0)) != null) {
                        cellSelected = ((TableSelectionController)((ExtraDataTracker)tracker).getExtraData()).getCellInfo() != null;
                    } else {
                        cellSelected = false;
                    }

                    // Every tab starts hidden (8 is View.GONE) and the branches below show only
                    // the ones that fit; line items are disabled whenever the selection is all
                    // tables.
                    popup.setVisibility(R.id.show_action_format_text, 8);
                    popup.setVisibility(R.id.show_action_insert_shape, 8);
                    popup.setVisibility(R.id.show_action_format_shape, 8);
                    popup.setVisibility(R.id.show_action_format_shape_other, 8);
                    popup.setVisibility(R.id.show_action_format_shape_table, 8);
                    popup.setVisibility(R.id.show_action_format_shape_table_other, 8);
                    popup.setVisibility(R.id.act_chart_property_menu, 8);
                    popup.setVisibility(R.id.act_chart_property_menu_other, 8);
                    popup.setVisibility(R.id.show_action_format_multi_selection_tab, 8);
                    popup.setEnabled(R.id.show_action_format_shape_line_color, !onlyTables);
                    popup.setEnabled(R.id.show_action_format_shape_line_width_thinner, !onlyTables);
                    popup.setEnabled(R.id.show_action_format_shape_line_width, !onlyTables);
                    popup.setEnabled(R.id.show_action_format_shape_line_width_thicker, !onlyTables);
                    popup.setEnabled(R.id.show_action_format_shape_line_dash, !onlyTables);
                    popup.setEnabled(R.id.show_action_format_shape_line_end, !onlyTables);
                    popup.setEnabled(R.id.show_action_format_shape_style, !onlyTables);
                    popup.setEnabled(R.id.show_action_format_shape_image_style, !onlyTables);
                    // While text is being edited only the text and shape tabs are shown, whatever
                    // the selection kind.
                    if(this.editing) {
                        popup.setVisibility(R.id.show_action_format_text, 0);
                        popup.setVisibility(R.id.show_action_format_shape, 0);
                        popup.setEnabled(R.id.show_action_format_text, true);
                        popup.setEnabled(R.id.show_action_format_shape, true);
                    } else {
                        // The insert and properties entries need a current slide on a loaded
                        // document and are turned off while a table cell is selected.
                        popup.setEnabled(R.id.show_action_insert_object_spopup, insertable && !cellSelected);
                        popup.setEnabled(R.id.show_action_properties_spopup, insertable && !cellSelected);
                        // While the flow controller is active no format tab is shown at all; they
                        // stay hidden from the reset above.
                        if(!manager.getFlowController().active) {
                            if(mixedSelection) {
                                popup.setVisibility(R.id.show_action_format_multi_selection_tab, 0);
                                popup.setEnabled(R.id.show_action_format_multi_selection_tab, true);
                            } else if(notEmpty && onlyTables) {
                                // For a whole table the text and table tabs show only when
                                // insertable; once a cell is selected those hide and the shape tab
                                // shows instead.
                                int tableVisibility = insertable && !cellSelected?0:8;
                                popup.setVisibility(R.id.show_action_format_text, tableVisibility);
                                popup.setVisibility(R.id.show_action_format_shape, cellSelected?0:8);
                                popup.setVisibility(R.id.show_action_format_shape_table, tableVisibility);
                                popup.setVisibility(R.id.show_action_format_shape_table_other, tableVisibility);
                                popup.setEnabled(R.id.show_action_format_text, true);
                                popup.setEnabled(R.id.show_action_format_shape, true);
                            } else if(onlyCharts) {
                                // Charts get no text formatting. The style entry is enabled only
                                // for a single chart whose content resolves to a chart type that
                                // ChartStyles accepts; a multi-chart selection hides the main
                                // chart menu but keeps the other one.
                                textFormattable = false;
                                popup.setVisibility(R.id.act_chart_property_menu, 0);
                                popup.setVisibility(R.id.act_chart_property_menu_other, 0);
                                popup.setEnabled(R.id.act_chart_property_menu, true);
                                popup.setEnabled(R.id.act_chart_property_menu_other, true);
                                if(singleSelect.size() == 1) {
                                    HostControlContent content = ((CVHostControlShape)shape).getContent();
                                    if(content != null
                                            && ChartStyles.isChartType(ChartTypeResolver.getChartType((ChartModel)content))) {
                                        popup.setEnabled(R.id.act_chart_style, true);
                                    } else {
                                        popup.setEnabled(R.id.act_chart_style, false);
                                    }
                                } else {
                                    popup.setVisibility(R.id.act_chart_property_menu, 8);
                                }
                            } else {
                                // Ordinary shapes and pictures show the generic format tabs only
                                // when formatCapable.
                                int shapeVisibility = formatCapable?0:8;
                                popup.setVisibility(R.id.show_action_format_text, shapeVisibility);
                                popup.setVisibility(R.id.show_action_format_shape, shapeVisibility);
                                popup.setVisibility(R.id.show_action_format_shape_other, shapeVisibility);
                                popup.setEnabled(R.id.show_action_format_text, formatCapable);
                                popup.setEnabled(R.id.show_action_format_shape, formatCapable);
                                popup.setEnabled(R.id.show_action_format_shape_other, formatCapable);
                                if(formatCapable) {
                                    // Sub-tab 0 shows for non-picture selections containing at
                                    // least one line-type shape, sub-tab 1 for all-picture
                                    // selections, and sub-tab 2, when image effects are available,
                                    // for selections that are neither all pictures nor all ink and
                                    // contain no line-type shape.
                                    manager.galleryItems[0].setVisibility(!allPictures && !noLineType?0:8);
                                    manager.subTabContents[0].setVisibility(!allPictures && !noLineType?0:8);
                                    manager.galleryItems[1].setVisibility(allPictures?0:8);
                                    manager.subTabContents[1].setVisibility(allPictures?0:8);
                                    if(ImageEffects.isAvailable()) {
                                        manager.galleryItems[2].setVisibility(!allPictures && !allInk && noLineType?0:8);
                                        manager.subTabContents[2].setVisibility(!allPictures && !allInk && noLineType?0:8);
                                    }
                                    if(!allPictures) {
                                        // Fill and line entries are judged on shape, which after
                                        // the loop holds the last shape examined rather than a
                                        // check across the whole selection.
                                        boolean fillEnabled = notEmpty && ShapeTypeUtil.canFill(shape);
                                        boolean lineEnabled = notEmpty && ShapeTypeUtil.canLine(shape);
                                        popup.setEnabled(R.id.show_action_format_shape_fill_color, fillEnabled);
                                        popup.setEnabled(R.id.show_action_format_shape_line_color, lineEnabled);
                                        popup.setEnabled(R.id.show_action_format_shape_line_width, lineEnabled);
                                        popup.setEnabled(R.id.show_action_format_shape_line_dash, lineEnabled);
                                    }
                                }
                            }
                        }
                    }

                    // itemIds[7] is the timing depth id. For each top-level shape, the indices of
                    // animationList entries that share its shape id are collected so the timing
                    // list can mark them.
                    int timingDepthId = manager.itemIds[7];
                    LinkedList animationList = manager.animationList;
                    ArrayList displayedAnimations = new ArrayList<>();
                    for(int index = 0; index < drawingSource.size(); index++) {
                        IShape selected = drawingSource.get(index);
                        // These ANDs finish allGroups (every top-level shape is a group) and
                        // noRotate (no top-level shape allows rotation); both stay false when the
                        // kind loop was skipped.
                        allGroups &= selected instanceof GroupShape;
                        noRotate &= !selected.isRotateOK();
                        if(timingDepthId > 0 && animationList != null) {
                            for(int animationIndex = 0; animationIndex < animationList.size(); animationIndex++) {
                                if(selected.getShapeID() == ((AnimationInfo)animationList.get(animationIndex)).getShapeID()) {
                                    displayedAnimations.add(Integer.valueOf(animationIndex));
                                }
                            }
                        }
                    }

                    // The timing popup is updated only when it is in the popup history; its
                    // entrance and exit items need a non-empty, non-mixed selection.
                    if(timingDepthId > 0 && popupManager.history.contains(Integer.valueOf(timingDepthId))) {
                        BasePopupView timingPopup = popupManager.getPopup(timingDepthId);
                        timingPopup.setEnabled(R.id.show_action_format_shape_timing_entrance_text_item, notEmpty);
                        timingPopup.setEnabled(R.id.show_action_format_shape_timing_exit_text_item, notEmpty);
                        ListItemPanel timingPanel = (ListItemPanel)timingPopup.findItem(R.id.show_action_format_shape_timing_item);
                        if(timingPanel != null) {
                            timingPanel.setSelected(displayedAnimations);
                        }
                    }

                    // A selection made only of groups never offers rotation, because noRotate is
                    // forced true.
                    if(allGroups) {
                        noRotate = true;
                        for(int index = 0; index < singleSelect.size(); index++) {
                            noRotate |= singleSelect.get(index) instanceof CVHostControlShape;
                        }
                    }

                    boolean canReorder = false;
                    // Reordering needs at least two shapes on the current slide; with no current
                    // slide the order item is left as it was.
                    if(currentSlide != null) {
                        if(currentSlide.getShapeList().size() > 1) {
                            canReorder = true;
                        } else {
                            canReorder = false;
                        }
                        popup.setEnabled(R.id.show_ui_shape_order_list_item, canReorder);
                    }

                    // Here 0 shows and 8 hides. Each tab index stays -1 unless a branch below sets
                    // it, and -1 leaves that sub-tab untouched.
                    int rotateVisibility = !noRotate?0:8;
                    int multiVisibility = multi?0:8;
                    int alignVisibility = atLeastThree?0:8;
                    int rotateTab = -1;
                    int multiTab = -1;
                    int alignTab = -1;
                    // Plain shapes and pictures use sub-tabs 3, 6 and 7; tables use 8 and 9,
                    // charts 10 and 11, and mixed selections 4, 12 and 13. Tables and charts get
                    // no rotate sub-tab, and an ink-only selection matches no branch and gets no
                    // indices. Example: three rotatable plain shapes show sub-tabs 3, 6 (more than
                    // one shape) and 7 (more than two).
                    if(!otherShapes && !allPictures) {
                        if(onlyTables) {
                            popup.setEnabled(R.id.show_action_format_table_order_bring_to_front, canReorder);
                            popup.setEnabled(R.id.show_action_format_table_order_bring_forward, canReorder);
                            popup.setEnabled(R.id.show_action_format_table_order_bring_backward, canReorder);
                            popup.setEnabled(R.id.show_action_format_table_order_bring_to_back, canReorder);
                            multiTab = 8;
                            alignTab = 9;
                        } else if(onlyCharts) {
                            popup.setEnabled(R.id.show_action_format_chart_order_bring_to_front, canReorder);
                            popup.setEnabled(R.id.show_action_format_chart_order_bring_forward, canReorder);
                            popup.setEnabled(R.id.show_action_format_chart_order_bring_backward, canReorder);
                            popup.setEnabled(R.id.show_action_format_chart_order_bring_to_back, canReorder);
                            multiTab = 10;
                            alignTab = 11;
                        } else if(mixedSelection) {
                            popup.setEnabled(R.id.show_action_format_multi_order_bring_to_front, canReorder);
                            popup.setEnabled(R.id.show_action_format_multi_order_bring_forward, canReorder);
                            popup.setEnabled(R.id.show_action_format_multi_order_bring_backward, canReorder);
                            popup.setEnabled(R.id.show_action_format_multi_order_bring_to_back, canReorder);
                            rotateTab = 4;
                            multiTab = 12;
                            alignTab = 13;
                        }
                    } else {
                        popup.setEnabled(R.id.show_action_format_shape_order_bring_to_front, canReorder);
                        popup.setEnabled(R.id.show_action_format_shape_order_bring_forward, canReorder);
                        popup.setEnabled(R.id.show_action_format_shape_order_bring_backward, canReorder);
                        popup.setEnabled(R.id.show_action_format_shape_order_bring_to_back, canReorder);
                        rotateTab = 3;
                        multiTab = 6;
                        alignTab = 7;
                    }

                    if(rotateTab != -1) {
                        manager.galleryItems[rotateTab].setVisibility(rotateVisibility);
                        manager.subTabContents[rotateTab].setVisibility(rotateVisibility);
                    }

                    if(multiTab != -1) {
                        manager.galleryItems[multiTab].setVisibility(multiVisibility);
                        manager.subTabContents[multiTab].setVisibility(multiVisibility);
                    }

                    if(alignTab != -1) {
                        manager.galleryItems[alignTab].setVisibility(alignVisibility);
                        manager.subTabContents[alignTab].setVisibility(alignVisibility);
                    }

                    // The text document comes from the last examined shape; a table is
                    // text-formattable only with a selected cell, and no document means no text
                    // formatting at all.
                    DefaultStyledDocument document = ShapeTextUtils.getTextDocument(shape);
                    if(onlyTables && !cellSelected || document == null) {
                        textFormattable = false;
                    }

                    // The edit-text item reads "Edit text" when that document has characters and
                    // "Add text" when it is empty or missing.
                    if(editTextTitle) {
                        ActionBarManager actionBarManager = manager.getActionbarManager();
                        if(document != null && (document == null || document.getLength() > 0)) {
                            actionBarManager.setItemText(R.id.show_action_edit_text, manager.getResources().getString(R.string.show_label_edit_text));
                        } else {
                            actionBarManager.setItemText(R.id.show_action_edit_text, manager.getResources().getString(R.string.show_label_add_text));
                        }
                    }

                    // Text items are enabled only when the text tab is visible, and text-flow
                    // direction is never offered for tables; updateTextProperties then fills in
                    // the current values.
                    popup.setVisibility(R.id.show_action_format_text, textFormattable?0:8);
                    if(textFormattable) {
                        popup.setEnabled(R.id.show_action_format_text_font_size, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_font_color, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_align_left, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_align_right, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_align_center, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_align_justify, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_font_bigger, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_font_smaller, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_font_bold, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_font_italic, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_font_sub, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_font_super, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_font_bullet, textFormattable);
                        popup.setEnabled(R.id.show_action_format_text_font_numbering, textFormattable);
                        popup.setEnabled(R.id.show_action_edit_text_flow_vertical, textFormattable && !onlyTables);
                        popup.setEnabled(R.id.show_action_edit_text_flow_horizontal, textFormattable && !onlyTables);
                        this.updateTextProperties(popup, false);
                    }

                    // Fill and line values are read from the flattened selection; with notEmpty
                    // false, as for an empty or mixed selection, updateShapeLineMenu does nothing.
                    this.updateShapeLineMenu(popup, singleSelect, notEmpty);
                    // popupType is chosen from the selection: 1 for a table with a selected cell,
                    // a text-formattable shape or any active edit, 2 for an empty selection, 3 for
                    // other shapes, 5 for a whole table, 7 for one chart and 8 for several, 9 for
                    // a mixed selection. Example: two charts while not editing get 7, then 8.
                    if(!this.editing) {
                        // When shapes are selected but no slide is loaded every kind flag is
                        // false, so no branch in this block assigns a type and popupType keeps its
                        // previous value.
                        if(notEmpty) {
                            if(!otherShapes && !allPictures && !allInk) {
                                if(onlyTables) {
                                    if(cellSelected) {
                                        manager.getSpopupViewManager().popupType = 1;
                                    } else {
                                        manager.getSpopupViewManager().popupType = 5;
                                    }
                                } else if(onlyCharts) {
                                    manager.getSpopupViewManager().popupType = 7;
                                    if(singleSelect.size() > 1) {
                                        manager.getSpopupViewManager().popupType = 8;
                                    }
                                }
                            } else {
                                manager.getSpopupViewManager().popupType = 3;
                                if(textFormattable) {
                                    manager.getSpopupViewManager().popupType = 1;
                                }
                            }
                        } else if(mixedSelection) {
                            // Mixed selections reach this branch because the kind loop set
                            // notEmpty false.
                            manager.getSpopupViewManager().popupType = 9;
                        } else {
                            manager.getSpopupViewManager().popupType = 2;
                        }
                    } else if(notEmpty && this.editing) {
                        // During an edit a non-empty selection always uses type 1.
                        manager.getSpopupViewManager().popupType = 1;
                    } else {
                        manager.getSpopupViewManager().popupType = 2;
                    }

                    // A popup that is showing but not both expanded and docked is re-shown at its
                    // root item with the new type. For type 2 only the insert-shape tab stays
                    // visible and the insert action is selected; any other type selects the
                    // properties action.
                    if(popupManager.isShowing() && (!popupManager.isExpanded() || !popupManager.isDocked())) {
                        EditorSpopup spopup = manager.getSpopupViewManager();
                        if(spopup.popupType == 2) {
                            spopup.textMenu.setVisibility(R.id.show_action_format_text, 8);
                            spopup.textMenu.setVisibility(R.id.show_action_insert_shape, 0);
                            spopup.textMenu.setVisibility(R.id.show_action_format_shape, 8);
                            spopup.textMenu.setVisibility(R.id.show_action_format_shape_other, 8);
                            spopup.textMenu.setVisibility(R.id.show_action_format_shape_table, 8);
                            spopup.textMenu.setVisibility(R.id.show_action_format_shape_table_other, 8);
                            spopup.textMenu.setVisibility(R.id.act_chart_property_menu, 8);
                            spopup.textMenu.setVisibility(R.id.act_chart_property_menu_other, 8);
                            spopup.textMenu.setVisibility(R.id.show_action_format_multi_selection_tab, 8);
                            spopup.selectedActionId = R.id.show_action_insert_object_spopup;
                        } else {
                            spopup.selectedActionId = R.id.show_action_properties_spopup;
                        }

                        // itemIds[0] identifies the root popup that is re-shown.
                        spopup.spopupManager.show(spopup.spopupManager.getPopup(spopup.activity.itemIds[0]), spopup.popupType);
                    }
                }

                // With a search keyword present, the previous/next search buttons are usable only
                // when a current slide exists.
                if(this.isInputEnabled()) {
                    FinderView finderView = manager.getFinderView();
                    if(finderView != null && finderView.findEditText.getKeyword().length() != 0) {
                        finderView.setPrevNextBtnEnable(hasSlide);
                    }
                }

                // Without a current slide the popup is dismissed outright.
                if(!hasSlide) {
                    popupManager.dismiss();
                }

                // false is passed to the notes callback on every edit-state refresh that gets this
                // far.
                manager.onNotesToggled(false);
            }

            // onPause runs for every call that reaches this point, in either state, to reset the
            // overflow items.
            this.onPause();
        }

        this.updateActionBar();
    }

    /**
     * Sets the overflow items that depend on whether the document has slides, whether text is
     * being edited, and the screen size and orientation; onResume calls it on each full refresh.
     */
    @Override
    public final void onPause() {
        boolean showSpopup = true;
        ShowEditorActivity manager = (ShowEditorActivity)this.activity;
        ActionMenuState overflowView = manager.getActionMenuState();
        // The mode-switch item is enabled unconditionally; its visibility is decided at the end.
        overflowView.setEnabled(R.id.show_action_switch_flow_or_edit_mode, true);
        ShowDocLoader docLoader = manager.showController.getDocumentHolder().owner;
        boolean docLoaded;
        if(docLoader != null) {
            // docLoaded needs at least one slide, not just a loader; with no loader every
            // document-based item is disabled.
            docLoaded = docLoader.getSlideCount() > 0;
        } else {
            docLoaded = false;
        }
        overflowView.setEnabled(R.id.show_action_insert_textbox, docLoaded);
        overflowView.setEnabled(R.id.show_action_slideshow, docLoaded);
        overflowView.setEnabled(R.id.show_action_insert_object_spopup, docLoaded);
        // Direct shape drawing is turned off during a text edit even when slides exist.
        if(!this.isEditing()) {
            overflowView.setEnabled(R.id.show_action_insert_shape_with_direct_drawing, docLoaded);
        } else {
            overflowView.setEnabled(R.id.show_action_insert_shape_with_direct_drawing, false);
        }

        // Properties also need the loader not to be busy; short-circuit evaluation keeps the
        // second owner lookup from running when docLoaded is false.
        if(!docLoaded || manager.getController().getDocumentHolder().owner.isBusy()) {
            showSpopup = false;
        }
        overflowView.setEnabled(R.id.show_action_properties_spopup, showSpopup);
        // In the edit state the mode switch is hidden. On small screens portrait shows the
        // slideshow options menu in place of the slideshow item, and landscape does the reverse.
        if(this.isLocked()) {
            overflowView.setVisibility(R.id.show_action_switch_flow_or_edit_mode, 8);
            if(ShowUtils.isSmallScreen(manager)) {
                overflowView.setEnabled(R.id.show_action_slideshow_options_menu, docLoaded);
                if(manager.isPortrait()) {
                    overflowView.setVisibility(R.id.show_action_slideshow, 8);
                    overflowView.setVisibility(R.id.show_action_slideshow_options_menu, 0);
                } else {
                    overflowView.setVisibility(R.id.show_action_slideshow, 0);
                    overflowView.setVisibility(R.id.show_action_slideshow_options_menu, 8);
                }
            }
        } else {
            overflowView.setVisibility(R.id.show_action_switch_flow_or_edit_mode, 0);
        }
    }

    /**
     * Summarizes the text formatting of the selection, or of the caret or selected range while
     * editing, and pushes it into the text popup. Nothing happens with a null actionMenu or when
     * the document is not ready. Values merge across shapes using sentinels: -2 for unset and -1
     * for differing ints, Integer.MIN_VALUE for unset and Integer.MAX_VALUE for differing colors.
     * initialFlag also refreshes the action bar.
     */
    public final void updateTextProperties(ActionMenuState actionMenu, boolean initialFlag) {
        if(actionMenu != null) {
            ShowEditorActivity activity = (ShowEditorActivity)this.activity;
            ShowDocLoader docLoader = activity.getController().getDocumentHolder().owner;
            ShapeList currentSelection = ShapeFillUtil.flatten(activity.getController().getSelectedShapeRange(), true);
            if((docLoader != null && docLoader.isReady()?1:0) != 0) {
                // fontName starts as "-" and fontSize as "", which updateFontSizeMenu treats as
                // nothing to show.
                String fontName = "-";
                String fontSize = "";
                String lastFontSize = "";
                int fontColor = Integer.MIN_VALUE;
                boolean allBold = true;
                boolean allItalic = true;
                boolean allStrikethrough = true;
                boolean allUnderline = true;
                boolean allBullets = true;
                int bulletType = -2;
                int numberingScheme = -2;
                int bulletChar = -2;
                int alignment = -2;
                int verticalAlignment = -2;
                int textFlow = -2;
                boolean mixedFontSize = false;
                int index = 0;
                // The selection is flattened first, so text inside groups is summarized shape by
                // shape.
                while(index < currentSelection.size()) {
                    IShape shape;
                    // While editing inside a multi-shape selection only the edited shape is
                    // summarized and the loop ends after it.
                    if(this.isEditing() && currentSelection.size() > 1) {
                        shape = this.secondaryShape;
                        index = currentSelection.size();
                    } else {
                        shape = currentSelection.get(index);
                    }

                    if(!(shape instanceof ShowTableShape)) {
                        DefaultStyledDocument document = ShapeTextUtils.getTextDocument(shape);
                        boolean textCapable = shape != null && ShapeTypeUtil.canHaveText(shape);
                        // Document lookup falls back to the first selected shape's document, or
                        // its selected table cell, and finally attaches a new document to a shape
                        // that can hold text.
                        if(document == null) {
                            document = this.getTextDocument((ShowEditorActivity)this.activity);
                        }

                        if(document == null && ShapeTypeUtil.canHaveText(shape)) {
                            document = attachTextDocument(this.activity, shape);
                        }

                        // The same root view serves every shape; its selection is consulted only
                        // while editing.
                        SelectableRootView textField = this.getSelectableRootView();
                        if(textCapable && document != null) {
                            // The range defaults to the whole document; while editing with a
                            // selection it narrows to that selection.
                            int start = 0;
                            int end = document.getLength();
                            boolean collapsed;
                            if(this.isEditing() && textField != null && textField.getSelectionManager().getSelection() != null) {
                                TextSelection selection = textField.getSelectionManager().getSelection();
                                int selectionStart = selection.getStart();
                                int selectionEnd = selection.getEnd();
                                // Without a real selection, unequal ends widen to whole words, and
                                // if that gives an empty range the caret values are kept and the
                                // state is collapsed. A caret after position 0 reads the one
                                // character before it, e.g. a caret at 5 gives the range 4 to 5;
                                // at 0 the range is empty.
                                if(!textField.getSelectionManager().getSelection().hasSelection()) {
                                    if(selectionStart != selectionEnd) {
                                        start = TextActionHelper.findWordStart(document, selectionStart);
                                        end = TextActionHelper.findWordEnd(document, selectionEnd);
                                        if(start != end) {
                                            collapsed = false;
                                        } else {
                                            collapsed = true;
                                            end = selectionEnd;
                                            start = selectionStart;
                                        }
                                    } else if(selectionStart > 0) {
                                        collapsed = false;
                                        end = selectionEnd;
                                        start = selectionStart - 1;
                                    } else {
                                        end = selectionEnd;
                                        collapsed = false;
                                        start = selectionStart;
                                    }
                                } else {
                                    end = selectionEnd;
                                    collapsed = false;
                                    start = selectionStart;
                                }
                            } else {
                                collapsed = false;
                            }

                            // A collapsed caret reads attributes at the caret from the text field
                            // instead of a document range; a -1 from getAlignment sets the font
                            // name to "-".
                            if(collapsed) {
                                int fontIndex = TextAttributes.getAlignment(textField);
                                fontSize = String.valueOf(TextAttributes.getFontSize(textField));
                                fontColor = TextAttributes.getTextColor(textField, shape);
                                allBold = TextAttributes.isBold(textField);
                                allItalic = TextAttributes.isItalic(textField);
                                allStrikethrough = TextAttributes.isStrikethrough(textField);
                                allUnderline = TextAttributes.isUnderline(textField);
                                TextParagraph paragraph = TextAttributes.getCurrentElement(textField).getParagraph();
                                allBullets = ParagraphAttributes.isBulletOn(paragraph);
                                bulletType = ParagraphAttributes.getBulletType(paragraph);
                                numberingScheme = ParagraphAttributes.getNumberingScheme(paragraph);
                                bulletChar = ParagraphAttributes.getBulletChar(paragraph);
                                alignment = ParagraphAttributes.getAlignment(paragraph);
                                fontName = fontIndex != -1 ? TextAttributes.getFontName(textField) : fontName;
                                if(fontIndex == -1) {
                                    fontName = "-";
                                }
                            } else {
                                // The range is summarized by TextRangeSummary; its maximum font
                                // size is rounded and the smallest across shapes kept, and
                                // rangeFontSize becomes "-" when it differs from the previous
                                // shape's. E.g. sizes 18 then 12 give fontSize "12" and a "-"
                                // range size, so mixedFontSize is true.
                                TextRangeSummary summary = new TextRangeSummary(document, start, end);
                                fontSize = mergeRoundedSize(String.valueOf(summary.maxFontSize), fontSize);
                                String rangeFontSize = String.valueOf(summary.maxFontSize);
                                if(!lastFontSize.equals("") && !lastFontSize.equals(rangeFontSize)) {
                                    rangeFontSize = "-";
                                }

                                // mixedFontSize is recomputed for each shape, so after the loop it
                                // reflects the last shape and its comparison with the one before.
                                mixedFontSize = summary.getFontSizeText().equals("-") || rangeFontSize.equals("-");
                                // A summary color of 0 is shown as differing (Integer.MAX_VALUE);
                                // any other color is merged with mergeIntOrMax.
                                fontColor = summary.getColor().intValue() == 0 ? Integer.MAX_VALUE : mergeIntOrMax(summary.getColor().intValue(), fontColor);
                                allBold &= summary.isBold();
                                allItalic &= summary.isItalic();
                                allStrikethrough &= summary.isUnderline();
                                allUnderline &= summary.isStrikethrough();
                                allBullets &= summary.isSuperscript();
                                bulletType = mergeIntValue(summary.alignment, bulletType);
                                numberingScheme = mergeIntValue(summary.spaceBefore, numberingScheme);
                                bulletChar = mergeIntValue(summary.spaceAfter, bulletChar);
                                alignment = mergeIntValue(summary.lineSpacing, alignment);
                                // Paragraph values merge with mergeIntValue, so any disagreement
                                // becomes -1. Vertical alignment comes from the shape's anchor,
                                // and fontName is simply the last summary's text.
                                verticalAlignment = mergeIntValue(shape.getTextFormat().getIntProperty(TextFormat.ANCHOR), verticalAlignment);
                                fontName = summary.text;
                                lastFontSize = rangeFontSize;
                            }

                            // Text flow is merged from every text-capable shape, whether the caret
                            // is collapsed or not.
                            textFlow = mergeIntValue(shape.getTextFormat().getIntProperty(TextFormat.TEXT_FLOW), textFlow);
                        }
                        index++;
                        continue;
                    }

                    // A table contributes its selected cells, each summarized like a shape, but
                    // with the cell's own anchor used for vertical alignment.
                    for(TableCell tableCell : (ArrayList<TableCell>)ShowTableUtils.getSelectedCells((ShowTableShape)shape)) {
                        TextBody body = tableCell.getTextBody();
                        DefaultStyledDocument cellDocument;
                        // A cell with no text body falls back to the same document lookups as a
                        // plain shape.
                        if(body != null) {
                            cellDocument = body.doc;
                        } else {
                            cellDocument = null;
                        }
                        if(cellDocument == null) {
                            cellDocument = this.getTextDocument((ShowEditorActivity)this.activity);
                        }

                        if(cellDocument == null && ShapeTypeUtil.canHaveText(shape)) {
                            cellDocument = attachTextDocument(this.activity, shape);
                        }

                        SelectableRootView cellTextField = this.getSelectableRootView();
                        if(cellDocument != null) {
                            int wordStartIndex = 0;
                            int wordEndIndex = cellDocument.getLength();
                            TextSelection sel;
                            boolean isCollapsed;
                            // The caret and range rules repeat those used for plain shapes above.
                            if(this.isEditing() && cellTextField != null && (sel = cellTextField.getSelectionManager().getSelection()) != null) {
                                int selectionStart = sel.getStart();
                                int selectionEnd = sel.getEnd();
                                if(!sel.hasSelection()) {
                                    if(selectionStart != selectionEnd) {
                                        wordStartIndex = TextActionHelper.findWordStart(cellDocument, selectionStart);
                                        wordEndIndex = TextActionHelper.findWordEnd(cellDocument, selectionEnd);
                                        if(wordStartIndex != wordEndIndex) {
                                            isCollapsed = false;
                                        } else {
                                            wordEndIndex = selectionEnd;
                                            wordStartIndex = selectionStart;
                                            isCollapsed = true;
                                        }
                                    } else if(selectionStart > 0) {
                                        wordStartIndex = selectionStart - 1;
                                        isCollapsed = false;
                                        wordEndIndex = selectionEnd;
                                    } else {
                                        wordStartIndex = selectionStart;
                                        isCollapsed = false;
                                        wordEndIndex = selectionEnd;
                                    }
                                } else {
                                    wordStartIndex = selectionStart;
                                    isCollapsed = false;
                                    wordEndIndex = selectionEnd;
                                }
                            } else {
                                isCollapsed = false;
                            }

                            if(isCollapsed) {
                                int fontIndex = TextAttributes.getAlignment(cellTextField);
                                fontSize = String.valueOf(TextAttributes.getFontSize(cellTextField));
                                fontColor = TextAttributes.getTextColor(cellTextField, shape);
                                allBold = TextAttributes.isBold(cellTextField);
                                allItalic = TextAttributes.isItalic(cellTextField);
                                allStrikethrough = TextAttributes.isStrikethrough(cellTextField);
                                allUnderline = TextAttributes.isUnderline(cellTextField);
                                TextParagraph paragraph = TextAttributes.getCurrentElement(cellTextField).getParagraph();
                                allBullets = ParagraphAttributes.isBulletOn(paragraph);
                                bulletType = ParagraphAttributes.getBulletType(paragraph);
                                numberingScheme = ParagraphAttributes.getNumberingScheme(paragraph);
                                bulletChar = ParagraphAttributes.getBulletChar(paragraph);
                                alignment = ParagraphAttributes.getAlignment(paragraph);
                                fontName = fontIndex != -1 ? TextAttributes.getFontName(cellTextField) : fontName;
                                if(fontIndex == -1) {
                                    fontName = "-";
                                }
                            } else {
                                TextRangeSummary cellSummary = new TextRangeSummary(cellDocument, wordStartIndex, wordEndIndex);
                                fontSize = mergeRoundedSize(String.valueOf(cellSummary.maxFontSize), fontSize);
                                mixedFontSize = cellSummary.getFontSizeText().equals("-");
                                fontColor = cellSummary.getColor().intValue() == 0 ? Integer.MAX_VALUE : mergeIntOrMax(cellSummary.getColor().intValue(), fontColor);
                                allBold &= cellSummary.isBold();
                                allItalic &= cellSummary.isItalic();
                                allStrikethrough &= cellSummary.isUnderline();
                                allUnderline &= cellSummary.isStrikethrough();
                                allBullets &= cellSummary.isSuperscript();
                                bulletType = mergeIntValue(cellSummary.alignment, bulletType);
                                numberingScheme = mergeIntValue(cellSummary.spaceBefore, numberingScheme);
                                bulletChar = mergeIntValue(cellSummary.spaceAfter, bulletChar);
                                alignment = mergeIntValue(cellSummary.lineSpacing, alignment);
                                verticalAlignment = mergeIntValue(tableCell.getTableCellProperties().getAnchor(), verticalAlignment);
                                fontName = cellSummary.text;
                            }

                            textFlow = mergeIntValue(shape.getTextFormat().getIntProperty(TextFormat.TEXT_FLOW), textFlow);
                            // A lone selected table reports -2 for text flow, whatever the merge
                            // produced.
                            if(currentSelection.size() == 1) {
                                textFlow = -2;
                            }
                        }
                    }
                    // This break ends the outer while loop, so any shapes listed after the first
                    // table are not summarized.
                    break;
                }

                // Results go to the popup's current-value displays; updateFontSizeMenu also
                // enables the bigger and smaller buttons.
                EditorSpopup spopup = activity.getSpopupViewManager();
                spopup.setFontName(fontName);
                updateFontSizeMenu(spopup, fontSize, mixedFontSize);
                spopup.setFontColor(fontColor);
                setFontStyles(spopup, allBold, allItalic, allUnderline);
                spopup.setTextFlow(textFlow);
                spopup.setTextAlign(alignment);
                spopup.setVerticalAlign(verticalAlignment);
                // Kept on the presenter so other code can read the bullet state after this
                // refresh.
                this.hasBullets = allBullets;
                // itemIds[11] and itemIds[8] are the numbering and bullet depth contents; both are
                // reset to None before the bullet state picks one.
                DepthContent numberingContent = spopup.spopupManager.getContent(spopup.activity.itemIds[11]);
                DepthContent bulletContent = spopup.spopupManager.getContent(spopup.activity.itemIds[8]);
                numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(R.string.show_label_none));
                bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(R.string.show_label_none));
                // With bullets on everywhere, bulletType -1 marks both lists as differing, types 0
                // and 1 pick a bullet image by character, type 2 picks a numbering image by
                // scheme, and any other type selects None. An unmatched character or scheme leaves
                // None selected.
                if(allBullets) {
                    switch(bulletType) {
                        case -1:
                            bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(-1));
                            numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(-1));
                            break;
                        case 0:
                        case 1:
                            // bullet characters
                            if(bulletChar == 8226) {
                                bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(R.drawable.show_symbol_bullet_2));
                            } else if(bulletChar == 117) {
                                bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(R.drawable.show_symbol_bullet_3));
                            } else if(bulletChar == 167) {
                                bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(R.drawable.show_symbol_bullet_4));
                            } else if(bulletChar == 108) {
                                bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(R.drawable.show_symbol_bullet_5));
                            } else if(bulletChar == 118) {
                                bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(R.drawable.show_symbol_bullet_6));
                            } else if(bulletChar == 216) {
                                bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(R.drawable.show_symbol_bullet_7));
                            } else if(bulletChar == 252) {
                                bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(R.drawable.show_symbol_bullet_8));
                            }
                            break;
                        case 2:
                            // numbering schemes
                            if(numberingScheme == 196609) {
                                numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(R.drawable.sp_btn_list_numbering_decimal_dot));
                            } else if(numberingScheme == 131073) {
                                numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(R.drawable.sp_btn_list_numbering_decimal_brace));
                            } else if(numberingScheme == 65537) {
                                numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(R.drawable.sp_btn_list_numbering_alpha_upper_dot));
                            } else if(numberingScheme == 1) {
                                numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(R.drawable.sp_btn_list_numbering_alpha_lower_dot));
                            } else if(numberingScheme == 458753) {
                                numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(R.drawable.sp_btn_list_numbering_roman_upper_dot));
                            } else if(numberingScheme == 1769473) {
                                numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(R.drawable.sp_btn_list_numbering_roman_lower_dot));
                            } else if(numberingScheme == 1179649) {
                                numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(R.drawable.sp_btn_list_numbering_decimal_enclosed));
                            }
                            break;
                        default:
                            bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(R.string.show_label_none));
                            numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(R.string.show_label_none));
                            break;
                    }
                } else if(bulletType == -1 && numberingScheme == -1) {
                    numberingContent.setSelectedObject(R.id.show_action_format_text_font_numbering, Integer.valueOf(-1));
                } else if(bulletChar == -1) {
                    bulletContent.setSelectedObject(R.id.show_action_format_text_font_bullet, Integer.valueOf(-1));
                }

                // Callers inside onResume pass false because onResume refreshes the bar itself.
                if(initialFlag) {
                    this.updateActionBar();
                }
                return;
            }
        }
    }

    /**
     * Enables the clipboard, bullet-toggle and indent items for the current text edit. Outside an
     * edit every one of these items is disabled. During an edit it needs both a selection and a
     * document; without them it returns before touching copy, cut, paste and the indent items.
     */
    private void updateTextEditButtons(ActionMenuState actionMenu, boolean initialFlag) {
        boolean canDelete = this.isEditing();
        actionMenu.setEnabled(R.id.show_action_edit_text_clipboard, canDelete);
        actionMenu.setEnabled(R.id.show_action_edit_text_paragraph_bullet, canDelete);
        ShapeList shapeList = this.activity.getController().getSelectedShapeRange();
        // Indenting is judged on the first selected shape; when ShapeFinder reports indenting
        // disabled, both indent items end up off.
        boolean fontAdjust = ShapeFinder.isIndentDisabled(shapeList.size() > 0?shapeList.get(0):null);
        boolean canDecrease = !fontAdjust && canDelete;
        boolean canIncrease;
        if(canDelete) {
            // getSelectableRootView() is dereferenced here, so an edit in progress is assumed to
            // have a root view.
            TextSelection sel = this.getSelectableRootView().getSelectionManager().getSelection();
            DefaultStyledDocument doc = this.getTextDocument((ShowEditorActivity)this.activity);
            if(doc == null || sel == null) {
                return;
            }

            TextRangeSummary textRange = new TextRangeSummary(doc, sel.getStart(), sel.getEnd());
            // The bullet toggle is marked from the summary of the selected range.
            actionMenu.setSelected(R.id.show_action_edit_text_paragraph_bullet, textRange.isSuperscript());
            if(!fontAdjust) {
                // Bullet levels run from 0 to 8: at level 8 only decrease is enabled, at level 0
                // only increase, and e.g. level 3 enables both.
                canIncrease = textRange.bulletLevel < 8;
                canDecrease = textRange.bulletLevel > 0;
            } else {
                canIncrease = canDecrease;
            }

            // Copy and cut need a non-empty selection.
            actionMenu.setEnabled(R.id.show_action_text_copy, sel.hasSelection());
            actionMenu.setEnabled(R.id.show_action_edit_text_cut, sel.hasSelection());
            // Paste needs text on the platform clipboard, reached through the root view's context.
            ClipboardManager clipService = (ClipboardManager)this.getSelectableRootView().getContext().getSystemService("clipboard");
            actionMenu.setEnabled(R.id.show_action_edit_text_paste, clipService.hasText());
        } else {
            // Outside an edit canDecrease is false, so both indent items are disabled.
            canIncrease = canDecrease;
        }

        actionMenu.setEnabled(R.id.show_action_edit_text_paragraph_increase_indent, canIncrease);
        actionMenu.setEnabled(R.id.show_action_edit_text_paragraph_decrease_indent, canDecrease);
    }

    /**
     * Reads fill, line width, line color, dash and arrowhead values across the shapes and shows
     * them in the shape popup, then syncs the table style toggles. Nothing happens unless
     * enableState is true. A lone table with a selected cell keeps its line controls as they were.
     */
    private void updateShapeLineMenu(ActionMenuState actionMenu, ShapeList shapeList, boolean enableState) {
        ShowEditorActivity activity = (ShowEditorActivity)this.activity;
        if(enableState) {
            boolean hasFill = false;
            boolean hasInk = false;
            boolean hasArrow = false;
            boolean allNoLine = true;
            // Colors start at Integer.MIN_VALUE (unset) and become Integer.MAX_VALUE once shapes
            // disagree; dash and end codes use -2 and -1 the same way.
            Integer fillColor = Integer.MIN_VALUE;
            Integer lineColor = Integer.MIN_VALUE;
            // 32 is both the starting value for the thinnest-line search and the upper bound for
            // the thicker button.
            float lineWidth = 32.0F;
            int dashStyle = -2;
            int endStyle = -2;
            LineFormat lineFormat = null;
            float selectedLineWidth = -2.0F;
            boolean hasLine = false;
            int index = 0;
            while(index < shapeList.size()) {
                IShape shape = shapeList.get(index);
                // hasFill and hasLine only ever turn on, so once one shape can fill or carry a
                // line, every later shape's fill or line format is read too.
                hasFill |= ShapeTypeUtil.canFill(shape);
                hasLine |= ShapeTypeUtil.canLine(shape);
                if(hasFill) {
                    FillFormat fillFormat = shape.getFillFormat();
                    // Fill on gives the ARGB of the fill color and opacity, while fill off counts
                    // as 0; merging makes fillColor Integer.MAX_VALUE once two shapes disagree.
                    fillColor = shape.isFillOK() && fillFormat.getBooleanProperty(FillFormat.FILL_ON)
                            ? Integer.valueOf(mergeIntOrMax(DrawingColorUtil.toArgb(fillFormat.getFillColor(),
                            fillFormat.getDoubleProperty(FillFormat.OPACITY), shape), fillColor.intValue()))
                            : Integer.valueOf(mergeIntOrMax(0, fillColor.intValue()));
                }

                float currentLineWidth;
                if(hasLine) {
                    lineFormat = shape.getLineFormat();
                    // selectedLineWidth carries the common width: -2 before any line, the width
                    // while all agree, and -1 once two differ. E.g. widths 1.0, 2.0, 1.0 give 1.0,
                    // then -1, then it stays -1.
                    currentLineWidth = (float)lineFormat.getDoubleProperty(LineFormat.WIDTH);
                    if(selectedLineWidth != -2.0F && selectedLineWidth != currentLineWidth) {
                        currentLineWidth = -1.0F;
                    }

                    // lineWidth tracks the thinnest line, starting from the 32 cap, for the
                    // mixed-width label.
                    lineWidth = Math.min(lineWidth, (float)lineFormat.getDoubleProperty(LineFormat.WIDTH));
                    hasInk |= shape.isInkType();
                    hasArrow |= ShapeTypeUtil.hasArrowHeads(shape);
                    if(lineFormat.getBooleanProperty(LineFormat.LINE_ON)) {
                        lineColor = mergeIntOrMax(DrawingColorUtil.toArgb(lineFormat.getLineColor(),
                                lineFormat.getDoubleProperty(LineFormat.OPACITY), shape), lineColor.intValue());
                    } else {
                        lineColor = mergeIntOrMax(0, lineColor.intValue());
                    }

                    // allNoLine stays true only while the merged line color is 0, meaning every
                    // line so far is off or has color 0; a disagreement sets the merged color to
                    // Integer.MAX_VALUE and turns it false.
                    allNoLine &= lineColor.intValue() == 0;
                    if(lineFormat != null) {
                        int dashValue = 0;
                        // Dash styles map to the popup's dash images; style 1 becomes -1 and an
                        // unlisted style leaves 0, and both then merge like any other value.
                        switch(lineFormat.getIntProperty(LineFormat.DASH_STYLE)) {
                            case 0:
                                dashValue = R.drawable.sp_item_line_dash_solid;
                                break;
                            case 1:
                                dashValue = -1;
                                break;
                            case 2:
                                // Style 2 has two images, chosen by the cap style.
                                dashValue = lineFormat.getIntProperty(LineFormat.CAP_STYLE) == 0 ? R.drawable.sp_item_line_dash_round_dot
                                        : R.drawable.sp_item_line_dash_square_dot;
                                break;
                            case 6:
                                dashValue = R.drawable.sp_item_line_dash_dash;
                                break;
                            case 7:
                                dashValue = R.drawable.sp_item_line_dash_long_dash;
                                break;
                            case 8:
                                dashValue = R.drawable.sp_item_line_dash_dash_dot;
                                break;
                            case 9:
                                dashValue = R.drawable.sp_item_line_dash_long_dash_dot;
                                break;
                            case 10:
                                dashValue = R.drawable.sp_item_line_dash_long_dash_dot_dot;
                                break;
                            default:
                                break;
                        }

                        dashStyle = mergeIntValue(dashValue, dashStyle);
                        // Start and end arrowheads are looked up as a pair; any pair without its
                        // own image gives -1, which merges to -1.
                        int startArrow = lineFormat.getIntProperty(LineFormat.START_ARROWHEAD);
                        int endArrow = lineFormat.getIntProperty(LineFormat.END_ARROWHEAD);
                        int endValue;
                        switch(startArrow) {
                            case 0:
                                switch(endArrow) {
                                    case 0:
                                        endValue = R.drawable.sp_item_line_end_01;
                                        break;
                                    case 1:
                                        endValue = R.drawable.sp_item_line_end_05;
                                        break;
                                    case 4:
                                        endValue = -1;
                                        break;
                                    case 5:
                                        endValue = R.drawable.sp_item_line_end_02;
                                        break;
                                    default:
                                        endValue = -1;
                                        break;
                                }
                                break;
                            case 1:
                                switch(endArrow) {
                                    case 0:
                                        endValue = R.drawable.sp_item_line_end_06;
                                        break;
                                    case 1:
                                        endValue = R.drawable.sp_item_line_end_07;
                                        break;
                                    default:
                                        endValue = -1;
                                        break;
                                }
                                break;
                            case 3:
                                switch(endArrow) {
                                    case 1:
                                        endValue = R.drawable.sp_item_line_end_08;
                                        break;
                                    case 3:
                                        endValue = R.drawable.sp_item_line_end_10;
                                        break;
                                    default:
                                        endValue = -1;
                                        break;
                                }
                                break;
                            case 4:
                                switch(endArrow) {
                                    case 1:
                                        endValue = R.drawable.sp_item_line_end_09;
                                        break;
                                    case 4:
                                        endValue = R.drawable.sp_item_line_end_11;
                                        break;
                                    default:
                                        endValue = -1;
                                        break;
                                }
                                break;
                            case 5:
                                switch(endArrow) {
                                    case 0:
                                        endValue = R.drawable.sp_item_line_end_03;
                                        break;
                                    case 5:
                                        endValue = R.drawable.sp_item_line_end_04;
                                        break;
                                    default:
                                        endValue = -1;
                                        break;
                                }
                                break;
                            default:
                                endValue = -1;
                                break;
                        }

                        endStyle = mergeIntValue(endValue, endStyle);
                    }
                } else {
                    // A shape read before any line-capable shape leaves the width state unchanged.
                    currentLineWidth = selectedLineWidth;
                }
                index++;
                selectedLineWidth = currentLineWidth;
            }

            EditorSpopup spopup = activity.getSpopupViewManager();
            // fillColor is still Integer.MIN_VALUE here when no shape could fill.
            spopup.setFillColor(hasFill, fillColor);
            com.tf.thinkdroid.common.widget.track.Tracker tracker;
            boolean cellSelected;
            // Same cell test as in onResume: a lone table whose first tracker reports cell info.
            if(shapeList.size() == 1 && shapeList.get(0) instanceof ShowTableShape && (tracker = activity.getCurrentSlideView().getTracker(0)) != null) {
                cellSelected = ((TableSelectionController)((ExtraDataTracker)tracker).getExtraData()).getCellInfo() == null ? false : true;
            } else {
                cellSelected = false;
            }

            // A selected table cell leaves the line controls alone.
            if(!cellSelected) {
                spopup.setLineColor(hasLine, lineColor);
                if(hasLine) {
                    boolean canThicker = true;
                    boolean canThinner = true;
                    // "#.##" drops trailing zeros, so 1.0 shows as "1" and 0.75 as "0.75".
                    DecimalFormat df = new DecimalFormat("#.##");
                    String currentLineWidthString;
                    // Uniform width: 32 or more disables thicker and 0.25 or less disables
                    // thinner. Mixed widths show the thinnest one, e.g. widths 1 and 2 show "1+",
                    // with bounds of 32 and 0 instead.
                    if(selectedLineWidth != -1.0F) {
                        if(selectedLineWidth >= 32.0F) {
                            canThicker = false;
                        } else if(selectedLineWidth <= 0.25F) {
                            canThinner = false;
                            canThicker = true;
                        } else {
                            canThicker = true;
                        }

                        currentLineWidthString = df.format(selectedLineWidth);
                    } else {
                        // mixed widths: show the thinnest one with a marker
                        if(lineWidth >= 32.0F) {
                            canThicker = false;
                        } else if(lineWidth <= 0.0F) {
                            canThinner = false;
                        }

                        currentLineWidthString = df.format(lineWidth) + "+";
                    }

                    // itemIds[13], [25] and [26] are the width, dash and end depth contents; each
                    // shows the same value as the matching top-level popup item.
                    DepthContent widthContent = spopup.spopupManager.getContent(spopup.activity.itemIds[13]);
                    DepthContent dashContent = spopup.spopupManager.getContent(spopup.activity.itemIds[25]);
                    DepthContent endContent = spopup.spopupManager.getContent(spopup.activity.itemIds[26]);
                    spopup.textMenu.setSelectedObject(R.id.show_action_format_shape_line_width, currentLineWidthString);
                    widthContent.setSelectedObject(R.id.show_action_format_shape_line_width, currentLineWidthString);
                    // lineFormat is non-null once any line-capable shape was read.
                    if(lineFormat != null) {
                        if(dashStyle != -1) {
                            spopup.textMenu.setSelectedObject(R.id.show_action_format_shape_line_dash, Integer.valueOf(dashStyle));
                            dashContent.setSelectedObject(R.id.show_action_format_shape_line_dash, Integer.valueOf(dashStyle));
                        } else {
                            spopup.textMenu.setSelectedObject(R.id.show_action_format_shape_line_dash, Integer.valueOf(-1));
                            dashContent.setSelectedObject(R.id.show_action_format_shape_line_dash, Integer.valueOf(-1));
                        }

                        if(endStyle != -1) {
                            spopup.textMenu.setSelectedObject(R.id.show_action_format_shape_line_end, Integer.valueOf(endStyle));
                            endContent.setSelectedObject(R.id.show_action_format_shape_line_end, Integer.valueOf(endStyle));
                        } else {
                            spopup.textMenu.setSelectedObject(R.id.show_action_format_shape_line_end, Integer.valueOf(-1));
                            endContent.setSelectedObject(R.id.show_action_format_shape_line_end, Integer.valueOf(-1));
                        }
                    }

                    // Arrowheads need a shape that has them, and both dash and ends need visible
                    // lines with no ink; the width items need some visible line.
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_end, hasArrow && !allNoLine && !hasInk);
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_dash, !allNoLine && !hasInk);
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_width, !allNoLine);
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_width_thicker, !allNoLine && canThicker);
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_width_thinner, !allNoLine && canThinner);
                } else {
                    // No line-capable shape disables every line item.
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_end, hasLine);
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_dash, hasLine);
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_width, hasLine);
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_width_thicker, hasLine);
                    spopup.textMenu.setEnabled(R.id.show_action_format_shape_line_width_thinner, hasLine);
                }
            }

            // Table style toggles are synced from the same shape list, counting tables only.
            updateTableFlags(actionMenu, shapeList);
        }
    }

    /**
     * Shows fontSize in the size item and its depth content, adding "+" when mixed, and enables
     * the bigger/smaller buttons. An empty size changes nothing, and "-" keeps both buttons on. A
     * number of 320 or more disables bigger, and 1 or less disables smaller. E.g. "12" marked
     * mixed shows "12+" with both enabled. Any other non-integer string makes Integer.valueOf
     * throw.
     */
    private static void updateFontSizeMenu(EditorSpopup spopupView, String fontSize, boolean isMixedFontSize) {
        boolean fontsize0 = false;
        boolean fontsize1 = true;
        if(!fontSize.equals("")) {
            if(!fontSize.equals("-")) {
                if(Integer.valueOf(fontSize).intValue() < 320) {
                    if(Integer.valueOf(fontSize).intValue() <= 1) {
                        fontsize0 = true;
                        fontsize1 = false;
                    } else {
                        fontsize0 = true;
                    }
                }
            } else {
                fontsize0 = true;
            }

            if(isMixedFontSize) {
                fontSize = fontSize + "+";
            }

            // itemIds[9] is the font-size depth content, which mirrors the top-level item.
            DepthContent fontSizeContent = spopupView.spopupManager.getContent(spopupView.activity.itemIds[9]);
            spopupView.textMenu.setSelectedObject(R.id.show_action_format_text_font_size, fontSize);
            spopupView.textMenu.setEnabled(R.id.show_action_format_text_font_bigger, fontsize0);
            spopupView.textMenu.setEnabled(R.id.show_action_format_text_font_smaller, fontsize1);
            fontSizeContent.setSelectedObject(R.id.show_action_format_text_font_size, fontSize);
        }
    }

    /**
     * Starts text editing of the first selected shape's text, or of the given document, at an
     * optional touch point; it does nothing while already editing. On small screens it first
     * dismisses the popup and closes a portrait drawer. The edit starts only when the shape's
     * slide has a view; the document then goes to the TextEditorHelper and onResume rebuilds the
     * menus for editing.
     */
    @Override
    public final void selectAt(DefaultStyledDocument textDoc, CellInfo tableCellInfo, Point point, boolean firstEdit) {
        if(!this.editing) {
            this.textEditing = true;
            if(!activity.isLargeScreen) {
                ShowEditorActivity editorActivity = (ShowEditorActivity) activity;
                editorActivity.getSpopupViewManager().dismissIfVisible();
                if(activity.isPortrait() && activity.hasDrawer) {
                    activity.hasDrawer = false;
                    editorActivity.setSlideShowActive(false);
                }
            }

            ShapeList drawingSource = activity.getDrawingSource();
            if(drawingSource.size() > 0) {
                // The first selected shape becomes both the outer and the edited shape; with an
                // empty selection the previous values are kept.
                this.selectedShape = drawingSource.get(0);
                this.secondaryShape = this.selectedShape;
            }

            if(this.selectedShape != null) {
                // The root shape's containing slide gives the index stored in slideIndex for a
                // later endTextEdit.
                IShape shape = ShapeFillUtil.getRootShape(this.selectedShape);
                int documentIndex = activity.getController().getDocumentHolder().owner.document.getSlideIndex((Slide)shape.getContainer());
                this.slideIndex = documentIndex;
                if(activity.getSlideView(documentIndex) != null) {
                    this.editing = true;
                    // A null document is looked up from the selection and, for a text-capable
                    // shape that has none, attached fresh.
                    if(textDoc == null) {
                        textDoc = this.getTextDocument((ShowEditorActivity)this.activity);
                        if(textDoc == null) {
                            IShape firstShape;
                            if(drawingSource.size() > 0) {
                                firstShape = drawingSource.get(0);
                            } else {
                                firstShape = null;
                            }

                            // canHaveText is given null when the selection is empty.
                            if(ShapeTypeUtil.canHaveText(firstShape)) {
                                textDoc = attachTextDocument(this.activity, firstShape);
                            }
                        }
                    }

                    // java.awt.Point is converted to an Android Point for the editor, and a null
                    // point passes null.
                    if(textDoc != null) {
                        ((TextEditorHelper)this.getTextEditor()).beginEdit(textDoc, tableCellInfo, point == null ? null : new android.graphics.Point(point.x, point.y), firstEdit);
                        this.onResume();
                    }
                }
            }
        }
    }

    /**
     * Ends an active text edit on the given slide, clears the editing, touch-ignore and
     * text-editing flags, refreshes the menus and dismisses the thumbnail bar's context menu; it
     * does nothing when no edit is active. The stored shapes are cleared only after onResume has
     * run.
     */
    public final void endTextEdit(int slideIndex) {
        if(this.editing) {
            this.editing = false;
            this.ignoreTouch = false;
            this.textEditing = false;
            ((TextEditorHelper)this.getTextEditor()).endEdit(slideIndex);
            // onResume runs with editing already false, so the menus are rebuilt for the
            // non-editing state.
            this.onResume();
            ContextMenuController contextMenu = ((ShowEditorActivity)this.activity).getThumbnailBar();
            if(contextMenu != null) {
                contextMenu.dismiss();
            }

            this.selectedShape = null;
            this.secondaryShape = null;
        }
    }

    /**
     * Starts text editing with shapes chosen by the caller, unlike selectAt, which takes them from
     * the selection. The document comes from secondaryShape: a table's selected cell, a client
     * textbox, or a newly attached one. beginEdit always receives null cell info and true as its
     * first-edit flag, and onTextEditStarted fires whenever the slide has a view, even if no
     * document was found.
     */
    public final void startTextEditAt(boolean firstEdit, DefaultStyledDocument textDoc, CellInfo tableCellInfo, Point point, IShape selectedShape, IShape secondaryShape) {
        if(!this.editing) {
            this.selectedShape = selectedShape;
            this.secondaryShape = secondaryShape;
            // selectedShape must not be null, since its root is dereferenced to find the slide.
            IShape shape = ShapeFillUtil.getRootShape(this.selectedShape);
            int documentIndex = activity.getController().getDocumentHolder().owner.document.getSlideIndex((Slide)shape.getContainer());
            this.slideIndex = documentIndex;
            if(activity.getSlideView(documentIndex) != null) {
                this.editing = true;
                if(textDoc == null) {
                    ShowEditorActivity editorActivity = (ShowEditorActivity)this.activity;
                    if(secondaryShape != null) {
                        if(secondaryShape instanceof ShowTableShape) {
                            // A table's document is its selected cell's text body, read through
                            // tracker 0; without a selected cell there is none, and a new one may
                            // be attached below.
                            CellInfo cellInfo = ((TableSelectionController)((ExtraDataTracker)editorActivity.getCurrentSlideView()
                                    .getTracker(0)).getExtraData()).getCellInfo();
                            if(cellInfo != null) {
                                textDoc = cellInfo.selectedCell.getTextBody().doc;
                            } else {
                                textDoc = null;
                            }
                        } else {
                            ShowClientTextbox clientTextbox = (ShowClientTextbox)secondaryShape.getClientTextbox();
                            if(clientTextbox != null) {
                                textDoc = clientTextbox.textDoc;
                            } else {
                                textDoc = null;
                            }
                        }
                    } else {
                        textDoc = null;
                    }

                    // A shape that can hold text but has no document gets one attached, as in
                    // selectAt.
                    if(textDoc == null && ShapeTypeUtil.canHaveText(secondaryShape)) {
                        textDoc = attachTextDocument(this.activity, secondaryShape);
                    }
                }

                if(textDoc != null) {
                    ((TextEditorHelper)this.getTextEditor()).beginEdit(textDoc, null, point == null ? null : new android.graphics.Point(point.x, point.y), true);
                    this.onResume();
                }

                ((ShowEditorActivity)this.activity).onTextEditStarted();
            }
        }
    }

    /**
     * Returns the text document of the first selected shape: the selected cell's document for a
     * table, otherwise its client textbox document. Returns null for an empty selection, a table
     * with no tracker or no selected cell, or a shape with no client textbox.
     */
    @Override
    public final DefaultStyledDocument getTextDocument(Activity activity) {
        ShowEditorActivity editorActivity = (ShowEditorActivity)activity;
        ShapeList drawingSource = editorActivity.getDrawingSource();
        IShape shape;
        if(drawingSource.size() > 0) {
            shape = drawingSource.get(0);
        } else {
            shape = null;
        }
        DefaultStyledDocument document;
        if(shape != null) {
            if(shape instanceof ShowTableShape) {
                com.tf.thinkdroid.common.widget.track.Tracker tracker = editorActivity.getCurrentSlideView().getTracker(0);
                CellInfo info = tracker == null ? null : ((TableSelectionController)((ExtraDataTracker)tracker).getExtraData()).getCellInfo();
                if(info != null) {
                    return info.selectedCell.getTextBody().doc;
                }
            } else {
                ShowClientTextbox clientTextbox = (ShowClientTextbox)shape.getClientTextbox();
                if(clientTextbox != null) {
                    return clientTextbox.textDoc;
                }
            }
            document = null;
        } else {
            document = null;
        }
        return document;
    }

    /**
     * Updates the text popup after an action has run and reports whether the action code was
     * recognized. Value-carrying actions need a non-null value; align, vertical-align and flow
     * actions set fixed codes. Order, rotate, flip and copy count as handled with nothing to
     * update. It returns false when the popup has no text menu.
     */
    @Override
    public final boolean onAfterAction(ActionEvent actionEvent) {
        boolean handled = false;
        ShowEditorActivity activity = (ShowEditorActivity)this.activity;
        int request = actionEvent.code;
        Object tag = actionEvent.value;
        EditorSpopup spopupView = activity.getSpopupViewManager();
        BasePopupView spopupManager = spopupView.textMenu;
        if(spopupManager != null) {
            if(request == R.id.show_action_switch_flow_or_edit_mode) {
                // A null value leaves the popup unchanged and reports the action as unhandled.
                if(tag != null) {
                    spopupManager.setSelectedObject(request, tag);
                    handled = true;
                } else {
                    handled = false;
                }
            } else if(request == R.id.show_action_format_text_font_name) {
                if(tag != null) {
                    spopupView.setFontName((String)tag);
                    handled = true;
                } else {
                    handled = false;
                }
            } else if(request == R.id.show_action_format_shape_fill_color) {
                if(tag != null) {
                    spopupView.setFillColor(true, (Integer)tag);
                    handled = true;
                } else {
                    handled = false;
                }
            } else if(request == R.id.show_action_format_shape_line_color) {
                if(tag != null) {
                    spopupView.setLineColor(true, (Integer)tag);
                    handled = true;
                } else {
                    handled = false;
                }
            } else if(request == R.id.show_action_format_text_font_color) {
                if(tag != null) {
                    spopupView.setFontColor(((Integer)tag).intValue());
                    handled = true;
                } else {
                    handled = false;
                }
            } else if(request == R.id.show_action_format_slide_background) {
                // The background value is stored even when it is null.
                spopupView.textMenu.setSelectedObject(request, tag);
                handled = true;
            } else if(request == R.id.show_action_format_text_align_center) {
                // Horizontal alignment codes are 0 left, 1 center, 2 right and 3 justify; vertical
                // ones are 0 top, 1 center and 2 bottom.
                spopupView.setTextAlign(1);
                handled = true;
            } else if(request == R.id.show_action_format_text_align_justify) {
                spopupView.setTextAlign(3);
                handled = true;
            } else if(request == R.id.show_action_format_text_align_left) {
                spopupView.setTextAlign(0);
                handled = true;
            } else if(request == R.id.show_action_format_text_align_right) {
                spopupView.setTextAlign(2);
                handled = true;
            } else if(request == R.id.show_action_format_text_vertical_align_top) {
                spopupView.setVerticalAlign(0);
                handled = true;
            } else if(request == R.id.show_action_format_text_vertical_align_center) {
                spopupView.setVerticalAlign(1);
                handled = true;
            } else if(request == R.id.show_action_format_text_vertical_align_bottom) {
                spopupView.setVerticalAlign(2);
                handled = true;
            } else if(request == R.id.show_action_format_text_font_bullet
                    || request == R.id.show_action_format_text_font_numbering) {
                // Bullet and numbering changes reread the text properties so the list images match
                // the new state.
                this.updateTextProperties(spopupManager, false);
                handled = true;
            } else if(request == R.id.show_action_text_copy || request == R.id.show_action_format_shape_order_bring_to_front
                    || request == R.id.show_action_format_shape_order_bring_forward
                    || request == R.id.show_action_format_shape_order_bring_backward
                    || request == R.id.show_action_format_shape_order_bring_to_back
                    || request == R.id.show_action_format_table_order_bring_to_front
                    || request == R.id.show_action_format_table_order_bring_forward
                    || request == R.id.show_action_format_table_order_bring_backward
                    || request == R.id.show_action_format_table_order_bring_to_back
                    || request == R.id.show_action_format_chart_order_bring_to_front
                    || request == R.id.show_action_format_chart_order_bring_forward
                    || request == R.id.show_action_format_chart_order_bring_backward
                    || request == R.id.show_action_format_chart_order_bring_to_back
                    || request == R.id.show_action_format_multi_order_bring_to_front
                    || request == R.id.show_action_format_multi_order_bring_forward
                    || request == R.id.show_action_format_multi_order_bring_backward
                    || request == R.id.show_action_format_multi_order_bring_to_back
                    || request == R.id.show_action_format_shape_rotate_left_90
                    || request == R.id.show_action_format_shape_rotate_right_90
                    || request == R.id.show_action_format_shape_flip_horizontal
                    || request == R.id.show_action_format_shape_flip_vertical
                    || request == R.id.show_action_format_multi_shape_rotate_left_90
                    || request == R.id.show_action_format_multi_shape_rotate_right_90
                    || request == R.id.show_action_format_multi_shape_flip_horizontal
                    || request == R.id.show_action_format_multi_shape_flip_vertical) {
                // These actions need no popup update here but still count as handled.
                handled = true;
            } else if(request == R.id.show_action_edit_text_flow_horizontal) {
                // Flow codes are 0 for horizontal and 1 for vertical, the same values
                // updateTextProperties merges from the text format.
                spopupView.setTextFlow(0);
                handled = true;
            } else if(request == R.id.show_action_edit_text_flow_vertical) {
                spopupView.setTextFlow(1);
                handled = true;
            } else if(request == R.id.show_action_edit_text_paragraph_decrease_indent
                    || request == R.id.show_action_edit_text_paragraph_increase_indent) {
                // Indent changes refresh both the indent buttons and the text properties, since
                // the new bullet level changes which indent items are allowed.
                this.updateTextEditButtons(spopupManager, false);
                this.updateTextProperties(spopupManager, false);
                handled = true;
            } else {
                handled = false;
            }

            // The notes callback runs after every action once the text menu exists, whether or not
            // the action was handled.
            activity.onNotesToggled(true);
        }

        return handled;
    }

    /**
     * Refreshes the popup values named by the action's label before the action runs: font size,
     * shape style, slide-show navigation buttons or font style; other labels cause no update. It
     * returns true for the font and shape-style updates, while navigation updates its buttons but
     * still returns false.
     */
    @Override
    public final boolean onBeforeAction(ActionEvent actionEvent) {
        boolean handled = false;
        String action = actionEvent.label;
        Object data = actionEvent.value;
        if (action == null) {
            // the framework names no action type before the action runs: nothing to update then
            return false;
        }
        EditorSpopup spopupView = ((ShowEditorActivity)this.activity).getSpopupViewManager();
        BasePopupView spopupManager = spopupView.textMenu;
        // actions that set no type (the framework's save, send ...) count as NOTHING
        switch(ShowActionType.fromName(action != null ? action : ShowActionType.NOTHING.toString())) {
            case FONT_SIZE: {
                // data holds the new size text passed on to updateFontSizeMenu; the scan below
                // only decides whether the selection mixes sizes.
                String fontSize = (String)data;
                EditableRootView rootView = (EditableRootView)this.getSelectableRootView();
                ShapeList shapes = ShapeFillUtil.flatten(this.activity.getController().getSelectedShapeRange(), true);
                String lastFontSize = "";
                boolean mixedFontSize = false;
                // Outside an edit each shape's whole text is summarized (the end is length + 1)
                // and compared with the previous shape's size; "-" or a difference means mixed.
                // E.g. sizes 18, 18, 24 become mixed at the third shape.
                if(!this.isEditing()) {
                    for(int index = 0; index < shapes.size(); index++) {
                        IShape shape = shapes.get(index);
                        if(shape instanceof ShowTableShape) {
                            // Selected table cells are compared the same way; a cell with no
                            // document carries the previous size forward, and the first table ends
                            // the shape scan.
                            ArrayList cells = ShowTableUtils.getSelectedCells((ShowTableShape)shape);
                            int cellIndex = 0;
                            while(cellIndex < cells.size()) {
                                DefaultStyledDocument doc = ((TableCell)cells.get(cellIndex)).getTextBody().doc;
                                String cellFontSize;
                                if(doc != null) {
                                    int end = doc.getLength() + 1;
                                    cellFontSize = new TextRangeSummary(doc, 0, end).getFontSizeText();
                                    if(cellFontSize.equals("-") || cellIndex > 0 && !cellFontSize.equals(lastFontSize)) {
                                        mixedFontSize = true;
                                        break;
                                    }
                                } else {
                                    cellFontSize = lastFontSize;
                                }
                                cellIndex++;
                                lastFontSize = cellFontSize;
                            }
                            break;
                        }

                        DefaultStyledDocument document = ShapeTextUtils.getTextDocument(shape);
                        if(document != null) {
                            int end = document.getLength() + 1;
                            String shapeFontSize = new TextRangeSummary(document, 0, end).getFontSizeText();
                            if(shapeFontSize.equals("-") || index > 0 && !shapeFontSize.equals(lastFontSize)) {
                                mixedFontSize = true;
                                break;
                            }
                            lastFontSize = shapeFontSize;
                        }
                    }
                } else if(rootView != null) {
                    TextSelection selection = rootView.getSelectionManager().getSelection();
                    if(selection != null) {
                        DefaultStyledDocument document = rootView.getDocument();
                        int selectionStart = selection.getStart();
                        int selectionEnd = selection.getEnd();
                        int end;
                        int start;
                        boolean collapsed;
                        if(!selection.hasSelection()) {
                            if(selectionStart != selectionEnd) {
                                start = TextFormatUtils.getWordStart(document, selectionStart);
                                end = TextFormatUtils.getWordEnd(document, selectionEnd);
                                if(start != end) {
                                    collapsed = false;
                                } else {
                                    end = selectionEnd;
                                    collapsed = true;
                                    start = selectionStart;
                                }
                            } else if(selectionStart > 0) {
                                collapsed = false;
                                end = selectionEnd;
                                start = selectionStart - 1;
                            } else {
                                end = selectionEnd;
                                collapsed = false;
                                start = selectionStart;
                            }
                        } else if(selectionEnd == document.getLength()) {
                            end = selectionEnd + 1;
                            start = selectionStart;
                            collapsed = false;
                        } else {
                            end = selectionEnd;
                            collapsed = false;
                            start = selectionStart;
                        }

                        // A collapsed caret uses the font size at the caret, and only a "-" result
                        // counts as mixed.
                        if((collapsed ? String.valueOf(TextAttributes.getFontSize(rootView))
                                : new TextRangeSummary(document, start, end).getFontSizeText()).equals("-")) {
                            mixedFontSize = true;
                        } else {
                            mixedFontSize = false;
                        }
                    } else {
                        mixedFontSize = false;
                    }
                } else {
                    mixedFontSize = false;
                }

                // The shown value is data, not a size read from the document.
                updateFontSizeMenu(spopupView, fontSize, mixedFontSize);
                handled = true;
                break;
            }
            case SHAPE_STYLE:
                // Line and fill values are reread for the flattened selection with enableState
                // forced on.
                this.updateShapeLineMenu(spopupManager, ShapeFillUtil.flatten(((ShowEditorActivity)this.activity).getDrawingSource(), true), true);
                handled = true;
                break;
            case SLIDE_SHOW_NAVIGATION: {
                SlideShowControls controls = ((ShowEditorActivity)this.activity).getSlideShowControls();
                SlideStateManager controller = this.activity.getController();
                // Previous is off on the first visible slide; the notes button is on only when the
                // current slide has non-empty notes.
                SlideShowControls.setButtonEnabled(controls.previousButton, !controller.isFirstVisible());
                ImageButton noteButton = controls.noteButton;
                Slide slide = controller.getCurrentSlide();
                boolean hasNote;
                if(slide != null) {
                    String notes = slide.getNoteText();
                    hasNote = !(notes == null ? "" : notes).equals("");
                } else {
                    hasNote = false;
                }

                SlideShowControls.setButtonEnabled(noteButton, hasNote);
                break;
            }
            case FONT_STYLE: {
                ShapeList shapes = ShapeFillUtil.flatten(((ShowEditorActivity)this.activity).getDrawingSource(), true);
                boolean underline = true;
                boolean strikethrough = true;
                boolean italic = true;
                boolean bold = true;

                // Style states start true and are ANDed over each shape's range; at a caret
                // without a selection they are overwritten with the caret's attributes, so the
                // last such shape wins. Outside an edit the range is the whole document.
                for(int index = 0; index < shapes.size(); index++) {
                    DefaultStyledDocument document = ShapeTextUtils.getTextDocument(shapes.get(index));
                    SelectableRootView selectableRootView = this.getSelectableRootView();
                    if(document != null) {
                        int selectionEnd = document.getLength();
                        int selectionStart;
                        if(this.isEditing()) {
                            selectionStart = Selection.getSelectionStart(selectableRootView.getSpannable());
                            selectionEnd = Selection.getSelectionEnd(selectableRootView.getSpannable());
                        } else {
                            selectionStart = 0;
                        }

                        if(selectableRootView != null && !selectableRootView.getSelectionManager().getSelection().hasSelection()) {
                            bold = TextAttributes.isBold(selectableRootView);
                            italic = TextAttributes.isItalic(selectableRootView);
                            strikethrough = TextAttributes.isStrikethrough(selectableRootView);
                            underline = TextAttributes.isUnderline(selectableRootView);
                        } else {
                            TextRangeSummary summary = new TextRangeSummary(document, selectionStart, selectionEnd);
                            bold &= summary.isBold();
                            italic &= summary.isItalic();
                            strikethrough &= summary.isUnderline();
                            underline = summary.isStrikethrough() & underline;
                        }
                    }
                }

                // Strikethrough is gathered here, but setFontStyles takes only bold, italic and
                // underline.
                setFontStyles(((ShowEditorActivity)this.activity).getSpopupViewManager(), bold, italic, underline);
                this.updateActionBar();
                handled = true;
                break;
            }
            default:
                break;
        }

        // The notes callback runs for every labelled action.
        this.activity.onNotesToggled(true);
        return handled;
    }

    /**
     * Disables undo, redo and the format and insert items while keeping the slideshow items
     * enabled, then refreshes the action bar; nothing happens when there is no menu state.
     */
    public final void resetMenuState() {
        ActionMenuState menu = ((ShowEditorActivity) activity).getActionMenuState();
        if (menu != null) {
            menu.setEnabled(R.id.show_action_undo, false);
            menu.setEnabled(R.id.show_action_redo, false);
            menu.setEnabled(R.id.show_action_format_text, false);
            menu.setEnabled(R.id.show_action_insert_shape, false);
            menu.setEnabled(R.id.show_action_format_shape, false);
            menu.setEnabled(R.id.show_action_slideshow, true);
            menu.setEnabled(R.id.show_action_slideshow_options_menu, true);
            this.updateActionBar();
        }

    }

    /**
     * Syncs the notes handle button and, on tablets, a visible notes field with the current slide.
     * enabled is combined with isModeOne(), so the handle is off in that mode even when enabled is
     * true; its icon shows whether the slide has notes.
     */
    @Override
    public final void onActiveChanged(boolean enabled) {
        EditText slideNotesEditText = (EditText)activity.findViewById(R.id.show_ui_note_contents);
        ImageButton slideNotesHandleButton = (ImageButton)activity.findViewById(R.id.show_ui_note_handler);
        boolean isTablet = this.activity.isTablet();
        Slide currentSlide = this.activity.getCurrentSlide();
        // With no current slide the handle is disabled, shows the empty-notes icon, and the notes
        // contents are hidden.
        if (currentSlide == null) {
            if (slideNotesHandleButton != null) {
                slideNotesHandleButton.setEnabled(false);
                slideNotesHandleButton.setBackgroundResource(R.drawable.btn_slide_note_empty);
            }
            ((ShowEditorActivity)this.activity).hideNoteContents();
        } else {
            String currentNotes = currentSlide.getNoteText();
            boolean hasNotes = currentNotes != null && !currentNotes.equals("");
            // The notes text is refreshed only on tablets and only while the field is visible (0
            // is View.VISIBLE).
            if (slideNotesEditText != null && slideNotesEditText.getVisibility() == 0 && isTablet) {
                if (hasNotes) {
                    slideNotesEditText.setText(currentNotes);
                } else {
                    slideNotesEditText.setText("");
                }
            }
            if (slideNotesHandleButton != null) {
                slideNotesHandleButton.setEnabled(enabled && !this.isModeOne());
                slideNotesHandleButton.setBackgroundResource(hasNotes ? R.drawable.show_icon_quick_button_slide_note : R.drawable.btn_slide_note_empty);
            }
        }
    }

    /**
     * A change of type 2 ends any text edit, using the event's slide index; every change then
     * notifies the activity and the notes callback.
     */
    @Override
    public final void documentChanged(DocumentChangeEvent documentChangeEvent) {
        switch (documentChangeEvent._nType) {
            case 2:
                this.endTextEdit(documentChangeEvent._slide.getSlideIndex());
                break;
            default:
                break;
        }
        this.activity.onEnterSlideShow();
        this.activity.onNotesToggled(true);
    }

    /**
     * textEditing starts true and hasBullets false; the remaining state comes from ShowBaseMode.
     */
    public ShowEditorPresenter(ShowEditorActivity activity) {
        super(activity);
        this.textEditing = true;
        this.hasBullets = false;
    }

    // -2 means "not set yet", -1 means "values differ"
    private static int mergeIntValue(int value, int recent) {
        // E.g. merging 3 into -2 gives 3, 3 into 3 gives 3, 4 into 3 gives -1, and anything merged
        // into -1 stays -1.
        return recent != -2 && recent != value ? -1 : value;
    }

    /**
     * Rounds a float size string to the nearest integer and keeps the smaller of it and an
     * existing integer string, or takes it alone when existingSize is empty. E.g. "11.6" then
     * "10.4" give "12" then "10". A non-numeric fontSize such as "-" makes parseFloat throw.
     */
    private static String mergeRoundedSize(String fontSize, String existingSize) {
        int fontSizeInt = Math.round(Float.parseFloat(fontSize));
        String result;
        if (existingSize.equals("")) {
            result = String.valueOf(fontSizeInt);
        } else {
            result = String.valueOf(Math.min(fontSizeInt, Integer.parseInt(existingSize)));
        }
        return result;
    }

    /**
     * Shows each table option (first row, first column, banded columns, banded rows, last column,
     * last row) as selected only when every table in the list has it on. Non-table shapes are
     * skipped and a list without tables changes nothing; the toggles are pushed after each table,
     * so the last push carries the AND over all of them.
     */
    public static void updateTableFlags(ActionMenuState actionMenuState, ShapeList shapeList) {
        Boolean first = Boolean.valueOf(true);
        Boolean boolean5 = Boolean.valueOf(true);
        Boolean boolean4 = Boolean.valueOf(true);
        Boolean boolean3 = Boolean.valueOf(true);
        Boolean boolean2 = Boolean.valueOf(true);
        Boolean boolean1 = Boolean.valueOf(true);
        for(int i = 0; i < shapeList.size(); i++){
            IShape iShape = shapeList.get(i);
            if(iShape instanceof ShowTableShape) {
                TableProperties tableProperties = ((ShowTableShape)iShape).getTableProperties();
                first &= tableProperties.isFirstRow();
                boolean5 &= tableProperties.isFirstColumn();
                boolean4 &= tableProperties.isBandedColumns();
                boolean3 &= tableProperties.isBandedRows();
                boolean2 &= tableProperties.isLastColumn();
                boolean1 = tableProperties.isLastRow() & boolean1;
                if (first != null) {
                    actionMenuState.setSelected(R.id.show_action_format_shape_table_firstrow, first);
                }
                if (boolean5 != null) {
                    actionMenuState.setSelected(R.id.show_action_format_shape_table_firstcol, boolean5);
                }
                if (boolean4 != null) {
                    actionMenuState.setSelected(R.id.show_action_format_shape_table_bandcol, boolean4);
                }
                if (boolean3 != null) {
                    actionMenuState.setSelected(R.id.show_action_format_shape_table_bandrow, boolean3);
                }
                if (boolean2 != null) {
                    actionMenuState.setSelected(R.id.show_action_format_shape_table_lastcol, boolean2);
                }
                if (boolean1 != null) {
                    actionMenuState.setSelected(R.id.show_action_format_shape_table_lastrow, boolean1);
                }
            }
        }
    }

    // Integer.MIN_VALUE means "not set yet", Integer.MAX_VALUE means "values differ"
    private static int mergeIntOrMax(int intSpan, int intBranch) {
        // E.g. merging 5 into Integer.MIN_VALUE gives 5, 5 into 5 gives 5, and 6 into 5 gives
        // Integer.MAX_VALUE, which later values keep.
        return intBranch != Integer.MIN_VALUE && intBranch != intSpan ? Integer.MAX_VALUE : intSpan;
    }

    /**
     * Lays out the slide-preview strip, its quick-button bar (insert slide, layout slide and a
     * divider) and the drawer for the current orientation and text direction. With isDisplay true
     * the bar is shown and space is reserved for it: a column beside the strip in portrait, its
     * side set by text direction, and a row below it in landscape. When hidden the bar takes no
     * space. Nothing happens if the quick-button view is missing.
     */
    private void layoutSlidePreview(boolean isDisplay) {
        LinearLayout layout = (LinearLayout)this.activity.findViewById(R.id.show_ui_quick_button_view);
        if (layout == null) return;
        // The drawer gets an alignment rule only while hasDrawer is set.
        boolean isVisible = this.activity.hasDrawer;
        FrameLayout frameLayout = (FrameLayout)this.activity.findViewById(R.id.show_drawer);
        FrameLayout frameLayout2 = (FrameLayout)this.activity.findViewById(R.id.show_ui_scroller_layout_view);

        ImageButton layoutSlideButton = (ImageButton) this.activity.findViewById(R.id.show_insert_slide_button);
        ImageButton reLayoutSlideButton = (ImageButton) this.activity.findViewById(R.id.show_layout_slide_button);
        View quickButtonDividerView = this.activity.findViewById(R.id.show_ui_quick_button_divider_view);

        FrameLayout.LayoutParams frameLayoutParams2 = (FrameLayout.LayoutParams) frameLayout2.getLayoutParams();
        FrameLayout.LayoutParams frameLayoutParamsQuickButtonView = (FrameLayout.LayoutParams) layout.getLayoutParams();
        LinearLayout.LayoutParams linearLayoutParamsSlideButton = (LinearLayout.LayoutParams) layoutSlideButton.getLayoutParams();
        LinearLayout.LayoutParams linearLayoutParamsReSlideButton = (LinearLayout.LayoutParams) reLayoutSlideButton.getLayoutParams();
        LinearLayout.LayoutParams linearLayoutParamsDividerButton = (LinearLayout.LayoutParams) quickButtonDividerView.getLayoutParams();
        Resources resources = this.activity.getResources();
        // The portrait "height" dimension is used as the strip's height in portrait, and the
        // preview width as its width in landscape.
        int previewWidth = (int)resources.getDimension(R.dimen.show_slides_preview_layout_width);
        int width = (int)resources.getDimension(R.dimen.show_slides_preview_layout_height_port);
        int buttonMenuWidth = 0;
        int buttonMenuHeight = 0;
        // Only one of buttonMenuWidth (portrait) and buttonMenuHeight (landscape) is set; both
        // stay 0 when the bar is hidden.
        if(isDisplay) {
            if(this.activity.isPortrait()) {
                buttonMenuWidth = (int)resources.getDimension(R.dimen.show_slides_preview_quick_button_layout_width_port);
            } else {
                buttonMenuHeight = (int)resources.getDimension(R.dimen.show_slides_preview_quick_button_layout_height);
            }
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            buttonMenuWidth = 0;
        }

        RelativeLayout.LayoutParams drawerParams;
        // Portrait: the drawer and strip span the full width at the portrait preview height, with
        // the strip's right margin left for the button column; in right-to-left with the drawer
        // open, that margin moves to the left.
        if(this.activity.isPortrait()) {
            drawerParams = new RelativeLayout.LayoutParams(-1, width);
            frameLayoutParams2.width = -1;
            frameLayoutParams2.height = width;
            frameLayoutParams2.leftMargin = 0;
            frameLayoutParams2.topMargin = 0;
            frameLayoutParams2.rightMargin = buttonMenuWidth;
            frameLayoutParams2.bottomMargin = 0;
            if(isVisible) {
                if(this.activity.isRightToLeft) {
                    PreviewSlideView slidesView = (PreviewSlideView) this.activity.findViewById(R.id.show_ui_slidesview);
                    // Reassigning the slides view's own params makes it request a new layout.
                    slidesView.setLayoutParams((FrameLayout.LayoutParams) slidesView.getLayoutParams());
                    frameLayoutParams2.leftMargin = buttonMenuWidth;
                    frameLayoutParams2.rightMargin = 0;
                }
                drawerParams.addRule(12);
            }

            // The button column is as wide as the reserved margin and as tall as the strip; its
            // gravity follows the text direction.
            frameLayoutParamsQuickButtonView.width = buttonMenuWidth;
            frameLayoutParamsQuickButtonView.height = width;
            if(this.activity.isRightToLeft) {
                frameLayoutParamsQuickButtonView.gravity = 3;
            } else {
                frameLayoutParamsQuickButtonView.gravity = 5;
            }

            // Vertical orientation stacks the two buttons at a fixed height with zero weight,
            // separated by the portrait-size divider.
            layout.setOrientation(1);
            linearLayoutParamsSlideButton.width = buttonMenuWidth;
            linearLayoutParamsSlideButton.height = (int)resources.getDimension(R.dimen.show_slides_preview_quick_button_layout_height_port);
            linearLayoutParamsSlideButton.weight = 0.0F;
            linearLayoutParamsSlideButton.leftMargin = 0;
            linearLayoutParamsSlideButton.topMargin = linearLayoutParamsSlideButton.leftMargin;
            linearLayoutParamsSlideButton.rightMargin = linearLayoutParamsSlideButton.leftMargin;
            linearLayoutParamsSlideButton.bottomMargin = 0;
            linearLayoutParamsReSlideButton.width = linearLayoutParamsSlideButton.width;
            linearLayoutParamsReSlideButton.height = linearLayoutParamsSlideButton.height;
            linearLayoutParamsReSlideButton.weight = 0.0F;
            linearLayoutParamsReSlideButton.leftMargin = linearLayoutParamsSlideButton.leftMargin;
            linearLayoutParamsReSlideButton.topMargin = 0;
            linearLayoutParamsReSlideButton.rightMargin = linearLayoutParamsSlideButton.leftMargin;
            linearLayoutParamsReSlideButton.bottomMargin = linearLayoutParamsSlideButton.leftMargin;
            linearLayoutParamsDividerButton.width = (int)resources.getDimension(R.dimen.show_slides_preview_quick_btn_divider_width_port);
            linearLayoutParamsDividerButton.height = (int)resources.getDimension(R.dimen.show_slides_preview_quick_btn_divider_height_port);
            linearLayoutParamsDividerButton.leftMargin = 0;
            linearLayoutParamsDividerButton.topMargin = (int)resources.getDimension(R.dimen.show_slides_preview_quick_btn_divider_margin_land);
            linearLayoutParamsDividerButton.rightMargin = 0;
            linearLayoutParamsDividerButton.bottomMargin = linearLayoutParamsDividerButton.topMargin;
        } else {
            // Landscape: the drawer and strip take the preview width and full height, with the
            // strip's bottom margin left for the button row.
            drawerParams = new RelativeLayout.LayoutParams(previewWidth, -1);
            frameLayoutParams2.width = previewWidth;
            frameLayoutParams2.height = -1;
            frameLayoutParams2.leftMargin = 0;
            frameLayoutParams2.topMargin = 0;
            frameLayoutParams2.rightMargin = 0;
            frameLayoutParams2.bottomMargin = buttonMenuHeight;
            if(isVisible) {
                drawerParams.addRule(this.activity.isRightToLeft ? 11 : 9);
            }

            frameLayoutParamsQuickButtonView.width = -1;
            frameLayoutParamsQuickButtonView.height = buttonMenuHeight;
            frameLayoutParamsQuickButtonView.gravity = 81;
            // Horizontal orientation with width 0 and weight 1 splits the row evenly between the
            // two buttons.
            layout.setOrientation(0);
            linearLayoutParamsSlideButton.width = 0;
            linearLayoutParamsSlideButton.height = -1;
            linearLayoutParamsSlideButton.weight = 1.0F;
            linearLayoutParamsSlideButton.leftMargin = (int)resources.getDimension(R.dimen.show_slides_preview_quick_button_margin_left);
            linearLayoutParamsSlideButton.topMargin = (int)resources.getDimension(R.dimen.show_slides_preview_quick_button_margin_top);
            linearLayoutParamsSlideButton.rightMargin = 0;
            linearLayoutParamsSlideButton.bottomMargin = (int)resources.getDimension(R.dimen.show_slides_preview_quick_button_margin_bottom);
            linearLayoutParamsReSlideButton.width = 0;
            linearLayoutParamsReSlideButton.height = -1;
            linearLayoutParamsReSlideButton.weight = 1.0F;
            linearLayoutParamsReSlideButton.leftMargin = 0;
            linearLayoutParamsReSlideButton.topMargin = linearLayoutParamsSlideButton.topMargin;
            linearLayoutParamsReSlideButton.rightMargin = linearLayoutParamsSlideButton.leftMargin;
            linearLayoutParamsReSlideButton.bottomMargin = linearLayoutParamsSlideButton.bottomMargin;
            linearLayoutParamsDividerButton.width = (int)resources.getDimension(R.dimen.show_slides_preview_quick_btn_divider_width);
            linearLayoutParamsDividerButton.height = (int)resources.getDimension(R.dimen.show_slides_preview_quick_btn_divider_height);
            linearLayoutParamsDividerButton.leftMargin = (int)resources.getDimension(R.dimen.show_slides_preview_quick_btn_divider_margin_land);
            linearLayoutParamsDividerButton.topMargin = 0;
            linearLayoutParamsDividerButton.rightMargin = linearLayoutParamsDividerButton.leftMargin;
            linearLayoutParamsDividerButton.bottomMargin = 0;
        }
        // The new drawer params are applied last and the slides view is asked to lay out again;
        // the other params were changed in place and take effect on that layout pass.
        frameLayout.setLayoutParams(drawerParams);
        ((PreviewSlideView) this.activity.findViewById(R.id.show_ui_slidesview)).requestLayout();
    }

    private void updateActionBar() {
        ActionBarManager actionBarManager = this.activity.getActionbarManager();
        if(actionBarManager != null) {
            actionBarManager.refresh();
        }
    }

    /**
     * Slide changes reapply the state without forcing, so an unchanged state does nothing.
     */
    @Override
    public final void onSlideChanged(boolean enterSlideShow, boolean skipRedraw) {
        this.applyEditMode(enterSlideShow, skipRedraw, false);
    }

    /**
     * isLocked() and isEnabled() are exact opposites over needsRedraw; locked is the edit state
     * that applyEditMode(false, ...) sets.
     */
    @Override
    public final boolean isLocked() {
        return !this.needsRedraw;
    }

    /**
     * The properties popup item follows enabled, and the bar is refreshed to show the change.
     */
    @Override
    public final void onHidden(boolean enabled) {
        this.activity.getActionMenuState().setEnabled(R.id.show_action_properties_spopup, enabled);
        this.updateActionBar();
    }

    /**
     * The insert button follows deletable; the layout button needs both flags and is drawn at
     * alpha 64 out of 255 when disabled, e.g. (true, false) enables insert and dims the layout
     * button.
     */
    public final void setSlideButtonsEnabled(boolean deletable, boolean resettable) {
        ImageButton previewButtonInert = (ImageButton)this.activity.findViewById(R.id.show_insert_slide_button);
        if (previewButtonInert != null) {
            previewButtonInert.setEnabled(deletable);
        }

        boolean layoutEnabled = resettable & deletable;
        ImageButton previewButtonSet = (ImageButton) this.activity.findViewById(R.id.show_layout_slide_button);
        if (previewButtonSet != null) {
            previewButtonSet.setEnabled(layoutEnabled);
            previewButtonSet.getDrawable().setAlpha(layoutEnabled ? 255 : 64);
        }
    }

    @Override
    public final boolean isEnabled() {
        return this.needsRedraw;
    }

    @Override
    public final void exitTextEditing() {
        // slideIndex is the slide recorded when the edit started.
        this.endTextEdit(this.slideIndex);
    }

    /**
     * The editor is created on first use and then reused from the inherited textEditor field.
     */
    @Override
    public final TextEditController getTextEditor() {
        if(this.textEditor == null) {
            this.textEditor = new TextEditorHelper(this.activity);
        }

        return (TextEditController) this.textEditor;
    }

    @Override
    public final boolean isInputEnabled() {
        // Input counts as enabled only while the find bar is visible.
        FinderView finderView = this.activity.getFinderView();
        return finderView != null && finderView.getVisibility() == 0;
    }

    @Override
    public final boolean hasChanges() {
        // In the slide-show state changes are never reported; otherwise ShowBaseMode decides.
        return this.needsRedraw?false:super.hasChanges();
    }

    @Override
    public final boolean isTouchEnabled() {
        // Touch is enabled only while the popup menu is showing.
        return ((ShowEditorActivity)this.activity).getPopupMenu().isShowing();
    }

    /** The text popup's bold, italic and underline toggles show the selection's styles. */
    private static void setFontStyles(EditorSpopup spopup, boolean bold, boolean italic, boolean underline) {
        if (spopup.textMenu != null) {
            spopup.textMenu.setSelected(R.id.show_action_format_text_font_bold, bold);
            spopup.textMenu.setSelected(R.id.show_action_format_text_font_italic, italic);
            spopup.textMenu.setSelected(R.id.show_action_format_text_font_underline, underline);
        }
    }

    public final boolean isPopupShowing() {
        return ((ShowEditorActivity) this.activity).getPopupMenu().isShowing();
    }

    public final boolean isSlideShowOpen() {
        return isInSlideShow();
    }

    /** A text document made for a shape that has none, attached to it. */
    public final DefaultStyledDocument createTextDocument(ShowEditorActivity activity, IShape shape) {
        return attachTextDocument(activity, shape);
    }

    public final com.tf.show.doc.ShowDoc getPresentationDoc() {
        // The loaded document is reached through the controller's document holder, so that
        // holder's owner must exist.
        return this.activity.getController().getDocumentHolder().owner.document;
    }

    /** The action bar's table items follow the selection. */
    public static void updateActionbar(ActionBarManager actionBarManager, ShapeList shapes) {
        // The action bar manager's popup menu is the target for the table toggles.
        if (actionBarManager != null) {
            updateTableFlags(actionBarManager.getPopupMenu(), shapes);
        }
    }

    /** The popup's text buttons follow the text being edited. */
    public final void updatePopup(BasePopupView popup, boolean initialFlag) {
        updateTextEditButtons(popup, initialFlag);
    }
}
