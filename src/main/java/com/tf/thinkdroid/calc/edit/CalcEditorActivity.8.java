package com.tf.thinkdroid.calc.edit;
import android.view.SurfaceHolder;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.action.ScrollKeyAction;
import com.tf.thinkdroid.calc.action.ShareAction;
import com.tf.thinkdroid.calc.action.UpdatePreferencesAction;
import com.tf.thinkdroid.calc.edit.action.AlignBottomAction;
import com.tf.thinkdroid.calc.edit.action.AlignCenterAction;
import com.tf.thinkdroid.calc.edit.action.AlignLeftAction;
import com.tf.thinkdroid.calc.edit.action.AlignMiddleShapeAction;
import com.tf.thinkdroid.calc.edit.action.AlignRightShapeAction;
import com.tf.thinkdroid.calc.edit.action.AlignTopShapeAction;
import com.tf.thinkdroid.calc.edit.action.ApplyChartDataAction;
import com.tf.thinkdroid.calc.edit.action.ArabicModeAction;
import com.tf.thinkdroid.calc.edit.action.AutoFilterAction;
import com.tf.thinkdroid.calc.edit.action.AutofillAction;
import com.tf.thinkdroid.calc.edit.action.AutofitColumnAction;
import com.tf.thinkdroid.calc.edit.action.AutofitRowAction;
import com.tf.thinkdroid.calc.edit.action.AxisTitleAction;
import com.tf.thinkdroid.calc.edit.action.BorderAction;
import com.tf.thinkdroid.calc.edit.action.BorderColorAction;
import com.tf.thinkdroid.calc.edit.action.BorderGroupAction;
import com.tf.thinkdroid.calc.edit.action.BorderLineStyleAction;
import com.tf.thinkdroid.calc.edit.action.BorderStyleAction;
import com.tf.thinkdroid.calc.edit.action.BringBackwardAction;
import com.tf.thinkdroid.calc.edit.action.BringForwardAction;
import com.tf.thinkdroid.calc.edit.action.BringToBackAction;
import com.tf.thinkdroid.calc.edit.action.BringToFrontAction;
import com.tf.thinkdroid.calc.edit.action.CancelChartDataAction;
import com.tf.thinkdroid.calc.edit.action.CellAlignmentAction;
import com.tf.thinkdroid.calc.edit.action.CellFormatMenuAction;
import com.tf.thinkdroid.calc.edit.action.CellProtectionAction;
import com.tf.thinkdroid.calc.edit.action.CellProtectionMenuAction;
import com.tf.thinkdroid.calc.edit.action.ChartDataLabelAction;
import com.tf.thinkdroid.calc.edit.action.ChartLegendAction;
import com.tf.thinkdroid.calc.edit.action.ChartPropertyMenuAction;
import com.tf.thinkdroid.calc.edit.action.ChartStyleAction;
import com.tf.thinkdroid.calc.edit.action.ChartTitleAction;
import com.tf.thinkdroid.calc.edit.action.ChartTypeAction;
import com.tf.thinkdroid.calc.edit.action.ClearAllAction;
import com.tf.thinkdroid.calc.edit.action.ClearContentAction;
import com.tf.thinkdroid.calc.edit.action.ClearEditBoxAction;
import com.tf.thinkdroid.calc.edit.action.ClearFormatAction;
import com.tf.thinkdroid.calc.edit.action.ColumnWidthResizeAction;
import com.tf.thinkdroid.calc.edit.action.CommentAction;
import com.tf.thinkdroid.calc.edit.action.ConditionalFormattingColorAction;
import com.tf.thinkdroid.calc.edit.action.ConditionalFormattingEditDoneAction;
import com.tf.thinkdroid.calc.edit.action.ConditionalFormattingFormatDoneAction;
import com.tf.thinkdroid.calc.edit.action.ConditionalFormattingManageAction;
import com.tf.thinkdroid.calc.edit.action.CopyAction;
import com.tf.thinkdroid.calc.edit.action.CopyFormatAction;
import com.tf.thinkdroid.calc.edit.action.CopySheetAction;
import com.tf.thinkdroid.calc.edit.action.CreateContextMenuAction;
import com.tf.thinkdroid.calc.edit.action.CropShapeAction;
import com.tf.thinkdroid.calc.edit.action.CutAction;
import com.tf.thinkdroid.calc.edit.action.DeleteShapeAction;
import com.tf.thinkdroid.calc.edit.action.DeleteSheetAction;
import com.tf.thinkdroid.calc.edit.action.DistributeHorizontallyAction;
import com.tf.thinkdroid.calc.edit.action.DistributeVerticallyAction;
import com.tf.thinkdroid.calc.edit.action.DuplicateShapeAction;
import com.tf.thinkdroid.calc.edit.action.EditChartDataAction;
import com.tf.thinkdroid.calc.edit.action.EditModeAction;
import com.tf.thinkdroid.calc.edit.action.EditShapeTextAction;
import com.tf.thinkdroid.calc.edit.action.FileCreationAction;
import com.tf.thinkdroid.calc.edit.action.FileMenuAction;
import com.tf.thinkdroid.calc.edit.action.FlipHorizontalAction;
import com.tf.thinkdroid.calc.edit.action.FlipVerticalAction;
import com.tf.thinkdroid.calc.edit.action.FontAction;
import com.tf.thinkdroid.calc.edit.action.FontMenuAction;
import com.tf.thinkdroid.calc.edit.action.FormatShapeMenuAction;
import com.tf.thinkdroid.calc.edit.action.FreeDrawAction;
import com.tf.thinkdroid.calc.edit.action.FreeDrawDeleteAction;
import com.tf.thinkdroid.calc.edit.action.FunctionWizardAction;
import com.tf.thinkdroid.calc.edit.action.GoToAction;
import com.tf.thinkdroid.calc.edit.action.GridlinesAction;
import com.tf.thinkdroid.calc.edit.action.GroupShapeAction;
import com.tf.thinkdroid.calc.edit.action.HandleFunctionInfoAction;
import com.tf.thinkdroid.calc.edit.action.HideColumnAction;
import com.tf.thinkdroid.calc.edit.action.HideRowAction;
import com.tf.thinkdroid.calc.edit.action.HideSheetAction;
import com.tf.thinkdroid.calc.edit.action.ImageMenuAction;
import com.tf.thinkdroid.calc.edit.action.IndentAction;
import com.tf.thinkdroid.calc.edit.action.InputCellDataAction;
import com.tf.thinkdroid.calc.edit.action.InsertAutoShapeAction;
import com.tf.thinkdroid.calc.edit.action.InsertChartAction;
import com.tf.thinkdroid.calc.edit.action.InsertHyperlinkAction;
import com.tf.thinkdroid.calc.edit.action.InsertPictureCameraAction;
import com.tf.thinkdroid.calc.edit.action.InsertPictureGalleryAction;
import com.tf.thinkdroid.calc.edit.action.InsertPictureGalleryItemAction;
import com.tf.thinkdroid.calc.edit.action.InsertSheetAction;
import com.tf.thinkdroid.calc.edit.action.InsertTextBoxAction;
import com.tf.thinkdroid.calc.edit.action.KeyboardAction;
import com.tf.thinkdroid.calc.edit.action.KeyboardMenuAction;
import com.tf.thinkdroid.calc.edit.action.ManageCommentAction;
import com.tf.thinkdroid.calc.edit.action.MergeAction;
import com.tf.thinkdroid.calc.edit.action.MoveSelectionAction;
import com.tf.thinkdroid.calc.edit.action.MultiSelectionMenuAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatAccountingAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatCurrencyAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatDateAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatFractionAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatGeneralAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatMenuAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatNumberAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatPercentageAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatScientificAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatTextAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatTimeAction;
import com.tf.thinkdroid.calc.edit.action.OpenHyperlinkAction;
import com.tf.thinkdroid.calc.edit.action.PasteAction;
import com.tf.thinkdroid.calc.edit.action.PasteFormatAction;
import com.tf.thinkdroid.calc.edit.action.PatternBackgroundAction;
import com.tf.thinkdroid.calc.edit.action.RedoAction;
import com.tf.thinkdroid.calc.edit.action.RemoveHyperlinkAction;
import com.tf.thinkdroid.calc.edit.action.ReplaceAction;
import com.tf.thinkdroid.calc.edit.action.ResizePictureAction;
import com.tf.thinkdroid.calc.edit.action.RotateLeftShapeAction;
import com.tf.thinkdroid.calc.edit.action.RotateRightShapeAction;
import com.tf.thinkdroid.calc.edit.action.RowColumnSizeAction;
import com.tf.thinkdroid.calc.edit.action.RowHeightResizeAction;
import com.tf.thinkdroid.calc.edit.action.SaveAsPdfAction;
import com.tf.thinkdroid.calc.edit.action.SendAction;
import com.tf.thinkdroid.calc.edit.action.ShapeFillColorAction;
import com.tf.thinkdroid.calc.edit.action.ShapeImageStyleAction;
import com.tf.thinkdroid.calc.edit.action.ShapeLineColorAction;
import com.tf.thinkdroid.calc.edit.action.ShapeLineEndAction;
import com.tf.thinkdroid.calc.edit.action.ShapeLineStyleAction;
import com.tf.thinkdroid.calc.edit.action.ShapeLineWidthAction;
import com.tf.thinkdroid.calc.edit.action.ShapeMultiSelectionAction;
import com.tf.thinkdroid.calc.edit.action.ShapeStyleAction;
import com.tf.thinkdroid.calc.edit.action.SheetHideUnhideAction;
import com.tf.thinkdroid.calc.edit.action.SheetProtectionAction;
import com.tf.thinkdroid.calc.edit.action.SheetProtectionDoneAction;
import com.tf.thinkdroid.calc.edit.action.SheetTabAction;
import com.tf.thinkdroid.calc.edit.action.ShowAllAction;
import com.tf.thinkdroid.calc.edit.action.ShowAxisAction;
import com.tf.thinkdroid.calc.edit.action.ShowChartBorderAction;
import com.tf.thinkdroid.calc.edit.action.ShowContextMenuAction;
import com.tf.thinkdroid.calc.edit.action.ShowHideAllCommentsAction;
import com.tf.thinkdroid.calc.edit.action.SoftEnterAction;
import com.tf.thinkdroid.calc.edit.action.SortAction;
import com.tf.thinkdroid.calc.edit.action.SortGroupAction;
import com.tf.thinkdroid.calc.edit.action.SpopupMenuAction;
import com.tf.thinkdroid.calc.edit.action.SwitchRowColumnAction;
import com.tf.thinkdroid.calc.edit.action.ToolsMenuAction;
import com.tf.thinkdroid.calc.edit.action.UndoAction;
import com.tf.thinkdroid.calc.edit.action.UngroupShapeAction;
import com.tf.thinkdroid.calc.edit.action.UnhideColumnAction;
import com.tf.thinkdroid.calc.edit.action.UnhideRowAction;
import com.tf.thinkdroid.calc.edit.action.UnhideSheetAction;
import com.tf.thinkdroid.calc.edit.action.ViewerModeAction;
import com.tf.thinkdroid.calcchart.ChartEditorCallback;
import com.tf.thinkdroid.common.action.DropboxSendAction;
import com.tf.thinkdroid.common.spopup.v2.SpopupHandler;
import com.tf.thinkdroid.common.util.AppUtils;

/**
 * Editor screen for spreadsheets. It extends the viewer activity and, in registerActions, adds
 * every editing command on top of the viewer's commands, each keyed by a resource id from R.id.
 */
public class CalcEditorActivity extends CalcViewerActivity
        implements SurfaceHolder.Callback, View.OnTouchListener, ChartEditorCallback, SpopupHandler {

    /**
     * Read once during registerActions to pick the starting mode of the sheet protection action.
     * Nothing in this class assigns it.
     */
    private com.tf.thinkdroid.calc.edit.view.FormulaBarView formulaBarView;
    /**
     * Public, unsynchronized flag for whether a cell is being edited. Any code holding the
     * activity can read or change it directly.
     */
    public boolean cellEditing;

    /**
     * Final, so subclasses cannot change the editor's command table. Each putAction call ties an
     * id to an action instance. Registration happens once, so any argument computed here keeps the
     * value it had at that moment.
     */
    @Override
    protected final void registerActions() {
        // The viewer's actions are registered first, and every editor entry below is added after
        // them.
        super.registerActions();
        // Both popup-menu entries use the same action class. Only the id passed in tells them
        // apart, and it matches the key it is stored under.
        putAction(R.id.calc_act_spopup_properties_edit, new SpopupMenuAction(this,
                R.id.calc_act_spopup_properties_edit, actionController));

        putAction(R.id.calc_act_spopup_insert, new SpopupMenuAction(this,
                R.id.calc_act_spopup_insert, actionController));

        // Several menu actions below are built but never passed to putAction, and the instance is
        // not kept. Whatever they do happens in their constructors, which receive
        // actionController. Wrapping them in putAction would change how they are registered.
        new FileMenuAction(this,
                R.id.calc_menu_file, actionController);

        new FontMenuAction(this,
                R.id.calc_act_font_menu, actionController);
        new CellFormatMenuAction(this,
                R.id.calc_act_cell_format_menu, actionController);

        new ToolsMenuAction(this,
                R.id.calc_act_tools_menu, actionController);
        new ImageMenuAction(this,
                R.id.calc_act_image_menu, actionController);
        new FormatShapeMenuAction(this,
                R.id.calc_act_format_shape, actionController);
        new ChartPropertyMenuAction(this,
                R.id.act_chart_property_menu, actionController);

        new MultiSelectionMenuAction(this,
                R.id.calc_act_multi_selection_menu, actionController);

        // R.id.calc_act_keyboard is used both here for the menu action and below for the
        // KeyboardAction that is put into the table. Only the KeyboardAction is stored by
        // putAction.
        new KeyboardMenuAction(this,
                R.id.calc_act_keyboard, actionController);

        // Send is given R.string.sendwithsave as its label resource and also receives
        // actionController.
        putAction(R.id.calc_menu_send, new SendAction(this, R.id.calc_menu_send,
                R.string.sendwithsave, actionController));

        // The Dropbox send entry exists only when dropboxIntegrated is true. Code that looks up
        // R.id.send_dropbox must handle it being absent.
        if (dropboxIntegrated) {
            putAction(R.id.send_dropbox, new DropboxSendAction(this,
                    R.id.send_dropbox));
        }

        // GoToAction gets only the activity and its id, without actionController.
        putAction(R.id.calc_menu_goto, new GoToAction(this,
                R.id.calc_menu_goto));
        putAction(R.id.calc_menu_save_as_pdf, new SaveAsPdfAction(this,
                R.id.calc_menu_save_as_pdf, R.string.save_as_pdf, actionController));

        putAction(R.id.calc_menu_edit_mode, new EditModeAction(this,
                R.id.calc_menu_edit_mode));
        // Three ids (save-as menu, save menu, save toolbar action) each get their own SaveAction
        // instance. The SesameSave id below is a fourth.
        putAction(R.id.calc_menu_save_as, new SaveAction(this,
                R.id.calc_menu_save_as, actionController));
        putAction(R.id.calc_menu_save, new SaveAction(this,
                R.id.calc_menu_save, actionController));
        putAction(R.id.calc_act_save, new SaveAction(this,
                R.id.calc_act_save, actionController));
        // File creation is registered only when AppUtils.isHiddenPackage is true for the
        // application context. Otherwise the id has no action.
        if (AppUtils.isHiddenPackage(this.getApplicationContext())) {
            putAction(R.id.calc_menu_file_creation,
                    new FileCreationAction(this,
                            R.id.calc_menu_file_creation, actionController)
                            );
        }
        putAction(R.id.calc_menu_SesameSave, new SaveAction(this,
                R.id.calc_menu_SesameSave, actionController));

        putAction(R.id.calc_menu_freeze_panes, new FreezePanesAction(this,
                R.id.calc_menu_freeze_panes));
        putAction(R.id.calc_menu_replace, new ReplaceAction(this,
                R.id.calc_menu_replace));
        // Arabic mode is registered for every editor instance, with no condition.
        putAction(R.id.calc_menu_arabic, new ArabicModeAction(this, R.id.calc_menu_arabic));
        putAction(R.id.calc_menu_sheet_hide_unhide, new SheetHideUnhideAction(this,
                R.id.calc_menu_sheet_hide_unhide));
        putAction(R.id.calc_act_create_context_menu, new CreateContextMenuAction(this,
                R.id.calc_act_create_context_menu));
        putAction(R.id.calc_act_show_context_menu, new ShowContextMenuAction(this,
                R.id.calc_act_show_context_menu));
        // UpdatePreferencesAction and ScrollKeyAction come from the shared calc.action package,
        // not the edit package.
        putAction(R.id.calc_act_update_preferences,
                new UpdatePreferencesAction(this,
                        R.id.calc_act_update_preferences));

        // The insert and delete actions for cells, rows and columns use fully qualified names,
        // because they are not in the import list.
        putAction(R.id.calc_act_insert_cells,
                new com.tf.thinkdroid.calc.edit.action.InsertCellsAction(
                        this, R.id.calc_act_insert_cells));
        putAction(R.id.calc_act_insert_row,
                new com.tf.thinkdroid.calc.edit.action.InsertRowAction(this,
                        R.id.calc_act_insert_row));
        putAction(R.id.calc_act_insert_column,
                new com.tf.thinkdroid.calc.edit.action.InsertColumnAction(
                        this, R.id.calc_act_insert_column));
        putAction(R.id.calc_act_delete_cells,
                new com.tf.thinkdroid.calc.edit.action.DeleteCellsAction(
                        this, R.id.calc_act_delete_cells));
        putAction(R.id.calc_act_delete_row,
                new com.tf.thinkdroid.calc.edit.action.DeleteRowAction(this,
                        R.id.calc_act_delete_row));
        putAction(R.id.calc_act_delete_column,
                new com.tf.thinkdroid.calc.edit.action.DeleteColumnAction(
                        this, R.id.calc_act_delete_column));
        // Undo, redo and keyboard take actionController, unlike copy, cut and paste below.
        putAction(R.id.calc_act_undo, new UndoAction(this, R.id.calc_act_undo, actionController));
        putAction(R.id.calc_act_redo, new RedoAction(this, R.id.calc_act_redo, actionController));
        putAction(R.id.calc_act_keyboard, new KeyboardAction(this, R.id.calc_act_keyboard, actionController));
        putAction(R.id.calc_act_copy,
                new CopyAction(this, R.id.calc_act_copy));

        putAction(R.id.calc_act_cut,
                new CutAction(this, R.id.calc_act_cut));
        putAction(R.id.calc_act_paste,
                new PasteAction(this, R.id.calc_act_paste));
        putAction(R.id.calc_act_clear_content,
                new ClearContentAction(this, R.id.calc_act_clear_content));
        putAction(R.id.calc_act_clear_format,
                new ClearFormatAction(this, R.id.calc_act_clear_format));
        putAction(R.id.calc_act_clear_all,
                new ClearAllAction(this, R.id.calc_act_clear_all));
        putAction(R.id.calc_act_copy_format,
                new CopyFormatAction(this, R.id.calc_act_copy_format));
        // Of the format-copy pair, only paste-format receives actionController.
        putAction(R.id.calc_act_paste_format,
                new PasteFormatAction(this, R.id.calc_act_paste_format, actionController));

        putAction(R.id.calc_act_hide_row,
                new HideRowAction(this, R.id.calc_act_hide_row));
        putAction(R.id.calc_act_hide_column,
                new HideColumnAction(this, R.id.calc_act_hide_column));
        putAction(R.id.calc_act_unhide_row,
                new UnhideRowAction(this, R.id.calc_act_unhide_row));
        putAction(R.id.calc_act_unhide_column,
                new UnhideColumnAction(this, R.id.calc_act_unhide_column));

        // Sheet operations get a string resource as a third argument: insert, copy, delete, hide
        // and unhide each have their own label.
        putAction(R.id.calc_act_insert_sheet,
                new InsertSheetAction(this, R.id.calc_act_insert_sheet,
                        R.string.calc_insert));
        putAction(R.id.calc_act_copy_sheet,
                new CopySheetAction(this, R.id.calc_act_copy_sheet,
                        R.string.calc_copy));
        putAction(R.id.calc_act_delete_sheet,
                new DeleteSheetAction(this, R.id.calc_act_delete_sheet,
                        R.string.calc_delete));
        putAction(R.id.calc_act_hide_sheet,
                new HideSheetAction(this, R.id.calc_act_hide_sheet,
                        R.string.calc_hide));
        putAction(R.id.calc_act_unhide_sheet,
                new UnhideSheetAction(this, R.id.calc_act_unhide_sheet,
                R.string.calc_unhide));
        // These two ids (function wizard info and cell data input) are registered again further
        // down with new instances of the same classes.
        putAction(R.id.calc_act_func_wizard,
                new FunctionWizardAction(this, R.id.calc_act_func_wizard));
        putAction(R.id.calc_act_handle_function_info,
                new HandleFunctionInfoAction(this, R.id.calc_act_handle_function_info));
        putAction(R.id.calc_act_input_cell_data,
                new InputCellDataAction(this, R.id.calc_act_input_cell_data));
        putAction(R.id.calc_act_clear_editbox,
                new ClearEditBoxAction(this, R.id.calc_act_clear_editbox));

        // Graphic
        putAction(R.id.calc_act_move_selection,
                new MoveSelectionAction(this, R.id.calc_act_move_selection));
        // The picture gallery has two entries: one for the gallery action and one for a single
        // gallery item.
        putAction(R.id.calc_act_insert_pic_gallery,
                new InsertPictureGalleryAction(this, R.id.calc_act_insert_pic_gallery));
        putAction(R.id.calc_act_insert_pic_gallery_item,
                new InsertPictureGalleryItemAction(this, R.id.calc_act_insert_pic_gallery_item));
        putAction(R.id.calc_act_insert_autoshape,
                new InsertAutoShapeAction(this, R.id.calc_act_insert_autoshape));
        putAction(R.id.calc_act_insert_textbox,
                new InsertTextBoxAction(this, R.id.calc_act_insert_textbox, actionController));
        putAction(R.id.calc_act_insert_hyperlink,
                new InsertHyperlinkAction(this, R.id.calc_act_insert_hyperlink));
        putAction(R.id.calc_act_open_hyperlink,
                new OpenHyperlinkAction(this, R.id.calc_act_open_hyperlink));
        putAction(R.id.calc_act_remove_hyperlink,
                new RemoveHyperlinkAction(this, R.id.calc_act_remove_hyperlink));
        putAction(R.id.calc_act_resize_picture,
                new ResizePictureAction(this, R.id.calc_act_resize_picture));
        // Free draw takes only the activity and its id.
        putAction(R.id.calc_act_free_draw, new FreeDrawAction(this, R.id.calc_act_free_draw)
                );
        putAction(R.id.calc_act_insert_pic_camera,
                new InsertPictureCameraAction(this, R.id.calc_act_insert_pic_camera));

        // sort menu
        new SortGroupAction(this,
                R.id.calc_act_tools_menu_sort_group, actionController);	//submenu
        // SortAction flags follow the ids. The first argument is true for vertical and false for
        // horizontal. The second is true for ascending and false for descending. For example,
        // vertical descending is (true, false).
        putAction(R.id.calc_act_sort_vertical_asc,
                new SortAction(this, R.id.calc_act_sort_vertical_asc,
                        true, true, actionController));
        putAction(R.id.calc_act_sort_vertical_desc,
                new SortAction(this, R.id.calc_act_sort_vertical_desc,
                        true, false, actionController));
        putAction(R.id.calc_act_sort_horizontal_asc,
                new SortAction(this,
                        R.id.calc_act_sort_horizontal_asc,
                        false, true, actionController));
        putAction(R.id.calc_act_sort_horizontal_desc,
                new SortAction(this,
                        R.id.calc_act_sort_horizontal_desc,
                        false, false, actionController));

        // num format menu
        putAction(R.id.calc_act_num_format_menu,
                new NumberFormatMenuAction(this,
                        R.id.calc_act_num_format_menu,
                        R.string.calc_number_format, actionController));
        // Each number-format category has its own action class and needs no extra argument. The
        // menu entry above also takes a label string and actionController.
        putAction(R.id.calc_act_num_general,
                new NumberFormatGeneralAction(this,
                        R.id.calc_act_num_general));
        putAction(R.id.calc_act_num_number,
                new NumberFormatNumberAction(this,
                        R.id.calc_act_num_number));
        putAction(R.id.calc_act_num_currency,
                new NumberFormatCurrencyAction(this,
                        R.id.calc_act_num_currency));
        putAction(R.id.calc_act_num_accounting,
                new NumberFormatAccountingAction(this,
                        R.id.calc_act_num_accounting));
        putAction(R.id.calc_act_num_date,
                new NumberFormatDateAction(this,
                        R.id.calc_act_num_date));
        putAction(R.id.calc_act_num_time,
                new NumberFormatTimeAction(this,
                        R.id.calc_act_num_time));
        putAction(R.id.calc_act_num_percentage,
                new NumberFormatPercentageAction(this,
                        R.id.calc_act_num_percentage));
        putAction(R.id.calc_act_num_fraction,
                new NumberFormatFractionAction(this,
                        R.id.calc_act_num_fraction));
        putAction(R.id.calc_act_num_scientific,
                new NumberFormatScientificAction(this,
                        R.id.calc_act_num_scientific));
        putAction(R.id.calc_act_num_text,
                new NumberFormatTextAction(this,
                        R.id.calc_act_num_text));

        // font
        putAction(R.id.calc_act_font_name,
                new FontAction(this,
                        R.id.calc_act_font_name, 8, actionController));
        // All font commands share FontAction. The int argument selects the attribute, so it must
        // stay matched to its id. Values used here: name 8, size 0, color 1, bold 2, italic 3,
        // superscript 4, subscript 5, larger 6, smaller 7, strike 9, underline 10.
        putAction(R.id.calc_act_font_size,
                new FontAction(this,
                        R.id.calc_act_font_size, 0, actionController));
        putAction(R.id.calc_act_font_plus,
                new FontAction(this,
                        R.id.calc_act_font_plus, 6, actionController));
        putAction(R.id.calc_act_font_minus,
                new FontAction(this,
                        R.id.calc_act_font_minus, 7, actionController));
        putAction(R.id.calc_act_font_color,
                new FontAction(this,
                        R.id.calc_act_font_color, 1, actionController));
        putAction(R.id.calc_act_font_bold,
                new FontAction(this,
                        R.id.calc_act_font_bold, 2, actionController));
        putAction(R.id.calc_act_font_italic,
                new FontAction(this,
                        R.id.calc_act_font_italic, 3, actionController));
        putAction(R.id.calc_act_font_superscript,
                new FontAction(this,
                        R.id.calc_act_font_superscript, 4, actionController));
        putAction(R.id.calc_act_font_subscript,
                new FontAction(this,
                        R.id.calc_act_font_subscript, 5, actionController));
        putAction(R.id.calc_act_font_underline,
                new FontAction(this,
                        R.id.calc_act_font_underline, 10, actionController));
        putAction(R.id.calc_act_font_strike,
                new FontAction(this,
                        R.id.calc_act_font_strike, 9, actionController));

        // The border group submenu is built for its constructor effects only and is not stored.
        new BorderGroupAction(this,
                R.id.calc_act_cell_format_menu_border_group, actionController);
        // BorderAction is given no id of its own, only a code. The code is the only thing that
        // sets one border entry apart from another. Codes used: 0, 1, 2, 3, 6, 9, 10, 12.
        putAction(R.id.calc_act_border_none,
                new BorderAction(this,
                        0, actionController));
        putAction(R.id.calc_act_border_bottom,
                new BorderAction(this,
                        1, actionController));
        putAction(R.id.calc_act_border_left,
                new BorderAction(this,
                        2, actionController));
        putAction(R.id.calc_act_border_right,
                new BorderAction(this,
                        3, actionController));
        putAction(R.id.calc_act_border_top_bottom,
                new BorderAction(this,
                        6, actionController));
        putAction(R.id.calc_act_border_all,
                new BorderAction(this,
                        9, actionController));
        putAction(R.id.calc_act_border_outer,
                new BorderAction(this,
                        10, actionController));
        putAction(R.id.calc_act_border_inner,
                new BorderAction(this,
                        12, actionController));

        // Alignment codes by id: left 0, middle 1, right 2, top 3, center 4, bottom 5, wrap 7.
        // Code 6 is not registered here.
        putAction(R.id.calc_act_align_left,
                new CellAlignmentAction(this, R.id.calc_act_align_left,
                        0, actionController));
        putAction(R.id.calc_act_align_middle,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_middle,
                        1, actionController));
        putAction(R.id.calc_act_align_right,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_right,
                        2, actionController));
        putAction(R.id.calc_act_align_top,
                new CellAlignmentAction(this, R.id.calc_act_align_top,
                        3, actionController));
        putAction(R.id.calc_act_align_center,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_center,
                        4, actionController));
        putAction(R.id.calc_act_align_bottom,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_bottom,
                        5, actionController));
        putAction(R.id.calc_act_align_wrap,
                new CellAlignmentAction(this,
                        R.id.calc_act_align_wrap,
                        7, actionController));

        // align indent
        putAction(R.id.calc_act_align_indent,
                new IndentAction(this, R.id.calc_act_align_indent,
                        0, actionController));
        putAction(R.id.calc_act_align_indent_decrease,
                new IndentAction(this, R.id.calc_act_align_indent_decrease,
                        1, actionController));
        putAction(R.id.calc_act_align_indent_increase,
                new IndentAction(this, R.id.calc_act_align_indent_increase,
                        2, actionController));

        putAction(R.id.calc_act_pattern_bg, new PatternBackgroundAction(this,
                R.id.calc_act_pattern_bg, actionController));
        putAction(R.id.calc_act_merge,
                new MergeAction(this, R.id.calc_act_merge, actionController));
        // Manual resize of row height and column width is kept separate from the autofit actions
        // below.
        putAction(R.id.calc_act_resize_row, new RowHeightResizeAction(this,
                R.id.calc_act_resize_row));
        putAction(R.id.calc_act_resize_col,
                new ColumnWidthResizeAction(this, R.id.calc_act_resize_col));
        putAction(R.id.calc_act_autofit_row,
                new AutofitRowAction(this,
                        R.id.calc_act_autofit_row));
        putAction(R.id.calc_act_autofit_col,
                new AutofitColumnAction(this,
                        R.id.calc_act_autofit_col));
        putAction(R.id.calc_act_scroll_view,
                new ScrollKeyAction(this,
                        R.id.calc_act_scroll_view));

        // Drawing
        putAction(R.id.calc_act_format_shape_fill_color,
                new ShapeFillColorAction(this, R.id.calc_act_format_shape_fill_color));
        putAction(R.id.calc_act_format_shape_line_color,
                new ShapeLineColorAction(this, R.id.calc_act_format_shape_line_color));
        // The thinner (1) and thicker (2) entries are stored under their own ids, but the action
        // is built with the shared line-width id. So the id passed to the action is not always its
        // lookup key. The byte argument alone separates the three.
        putAction(R.id.calc_act_format_shape_line_width,
                new ShapeLineWidthAction(this,
                        R.id.calc_act_format_shape_line_width, (byte)0));
        putAction(R.id.calc_act_format_shape_line_width_thinner,
                new ShapeLineWidthAction(this,
                        R.id.calc_act_format_shape_line_width, (byte)1));
        putAction(R.id.calc_act_format_shape_line_width_thicker,
                new ShapeLineWidthAction(this,
                        R.id.calc_act_format_shape_line_width, (byte)2));
        // All eight line-style entries are built with the shared line-style id. Only the int
        // argument, 0 to 7, separates them. Order: solid, round dot, square dot, dash, dash-dot,
        // long dash, long dash-dot, long dash-dot-dot.
        putAction(R.id.calc_act_format_shape_line_style_solid,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 0));
        putAction(R.id.calc_act_format_shape_line_style_round_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 1));
        putAction(R.id.calc_act_format_shape_line_style_square_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 2));
        putAction(R.id.calc_act_format_shape_line_style_dash,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 3));
        putAction(R.id.calc_act_format_shape_line_style_dash_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 4));
        putAction(R.id.calc_act_format_shape_line_style_long_dash,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style, 5));
        putAction(R.id.calc_act_format_shape_line_style_long_dash_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style,
                        6));
        putAction(R.id.calc_act_format_shape_line_style_long_dash_dot_dot,
                new ShapeLineStyleAction(this,
                        R.id.calc_act_format_shape_line_style,
                        7));
        // The eleven line-end entries share one action id. The byte argument runs from 0 for
        // style_01 to 10 for style_11, always one less than the number in the id.
        putAction(R.id.calc_act_format_shape_line_end_style_01,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 0));
        putAction(R.id.calc_act_format_shape_line_end_style_02,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 1));
        putAction(R.id.calc_act_format_shape_line_end_style_03,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 2));
        putAction(R.id.calc_act_format_shape_line_end_style_04,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 3));
        putAction(R.id.calc_act_format_shape_line_end_style_05,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 4));
        putAction(R.id.calc_act_format_shape_line_end_style_06,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 5));
        putAction(R.id.calc_act_format_shape_line_end_style_07,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 6));
        putAction(R.id.calc_act_format_shape_line_end_style_08,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 7));
        putAction(R.id.calc_act_format_shape_line_end_style_09,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 8));
        putAction(R.id.calc_act_format_shape_line_end_style_10,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 9));
        putAction(R.id.calc_act_format_shape_line_end_style_11,
                new ShapeLineEndAction(this,
                        R.id.calc_act_format_shape_line_end, (byte) 10));
        putAction(R.id.calc_act_format_shape_group,
                new GroupShapeAction(this,
                        R.id.calc_act_format_shape_group));
        putAction(R.id.calc_act_format_shape_ungroup,
                new UngroupShapeAction(this,
                        R.id.calc_act_format_shape_ungroup));
        putAction(R.id.calc_act_format_shape_crop,
                new CropShapeAction(this,
                        R.id.calc_act_format_shape_crop));
        putAction(R.id.calc_act_duplicate_shape,
                new DuplicateShapeAction(this,
                        R.id.calc_act_duplicate_shape));
        putAction(R.id.calc_act_delete_shape,
                new DeleteShapeAction(this,
                        R.id.calc_act_delete_shape));
        putAction(R.id.calc_act_shape_multi_selection,
                new ShapeMultiSelectionAction(this,
                        R.id.calc_act_shape_multi_selection));
        putAction(R.id.calc_act_edit_shape_text,
                new EditShapeTextAction(this,
                        R.id.calc_act_edit_shape_text));
        // Deleting one free-draw shape and deleting all of them use the same class. The id passed
        // in is the only difference.
        putAction(R.id.calc_act_free_draw_delete_shape,
                new FreeDrawDeleteAction(this,
                        R.id.calc_act_free_draw_delete_shape));
        putAction(R.id.calc_act_free_draw_deleteAll,
                new FreeDrawDeleteAction(this,
                        R.id.calc_act_free_draw_deleteAll));
        putAction(R.id.calc_act_format_shape_bring_to_front,
                new BringToFrontAction(this,
                        R.id.calc_act_format_shape_bring_to_front));
        putAction(R.id.calc_act_format_shape_bring_forward,
                new BringForwardAction(this,
                        R.id.calc_act_format_shape_bring_forward));
        putAction(R.id.calc_act_format_shape_bring_backward,
                new BringBackwardAction(this,
                        R.id.calc_act_format_shape_bring_backward));
        putAction(R.id.calc_act_format_shape_bring_to_back,
                new BringToBackAction(this,
                        R.id.calc_act_format_shape_bring_to_back));
        putAction(R.id.calc_act_format_shape_rotate_left_90,
                new RotateLeftShapeAction(this,
                        R.id.calc_act_format_shape_rotate_left_90));
        putAction(R.id.calc_act_format_shape_rotate_right_90,
                new RotateRightShapeAction(this,
                        R.id.calc_act_format_shape_rotate_right_90));
        putAction(R.id.calc_act_format_shape_flip_horizontal,
                new FlipHorizontalAction(this,
                        R.id.calc_act_format_shape_flip_horizontal));
        putAction(R.id.calc_act_format_shape_flip_vertical,
                new FlipVerticalAction(this,
                        R.id.calc_act_format_shape_flip_vertical));

        // The align and distribute classes are registered three times: for shapes, for charts and
        // for mixed multi-object selections. Each set has its own ids, so a new object kind needs
        // its own set.
        putAction(R.id.calc_act_multi_selection_align_top_shape,
                new AlignTopShapeAction(this,
                        R.id.calc_act_multi_selection_align_top_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_middle_shape,
                new AlignMiddleShapeAction(this,
                        R.id.calc_act_multi_selection_align_middle_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_bottom_shape,
                new AlignBottomAction(this,
                        R.id.calc_act_multi_selection_align_bottom_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_left_shape,
                new AlignLeftAction(this,
                        R.id.calc_act_multi_selection_align_left_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_center_shape,
                new AlignCenterAction(this,
                        R.id.calc_act_multi_selection_align_center_shape, actionController));
        putAction(R.id.calc_act_multi_selection_align_right_shape,
                new AlignRightShapeAction(this,
                        R.id.calc_act_multi_selection_align_right_shape, actionController));

        putAction(R.id.calc_act_format_shape_distribute_horizontally_shape,
                new DistributeHorizontallyAction(this,
                        R.id.calc_act_format_shape_distribute_horizontally_shape, actionController));
        putAction(R.id.calc_act_format_shape_distribute_vertically_shape,
                new DistributeVerticallyAction(this,
                        R.id.calc_act_format_shape_distribute_vertically_shape, actionController));

        putAction(R.id.calc_act_multi_selection_align_top_chart,
                new AlignTopShapeAction(this,
                        R.id.calc_act_multi_selection_align_top_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_middle_chart,
                new AlignMiddleShapeAction(this,
                        R.id.calc_act_multi_selection_align_middle_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_bottom_chart,
                new AlignBottomAction(this,
                        R.id.calc_act_multi_selection_align_bottom_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_left_chart,
                new AlignLeftAction(this,
                        R.id.calc_act_multi_selection_align_left_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_center_chart,
                new AlignCenterAction(this,
                        R.id.calc_act_multi_selection_align_center_chart, actionController));
        putAction(R.id.calc_act_multi_selection_align_right_chart,
                new AlignRightShapeAction(this,
                        R.id.calc_act_multi_selection_align_right_chart, actionController));

        putAction(R.id.calc_act_format_shape_distribute_horizontally_chart,
                new DistributeHorizontallyAction(this,
                        R.id.calc_act_format_shape_distribute_horizontally_chart, actionController));
        putAction(R.id.calc_act_format_shape_distribute_vertically_chart,
                new DistributeVerticallyAction(this,
                        R.id.calc_act_format_shape_distribute_vertically_chart, actionController));

        putAction(R.id.calc_act_multi_selection_align_top_multi_object,
                new AlignTopShapeAction(this,
                        R.id.calc_act_multi_selection_align_top_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_middle_multi_object,
                new AlignMiddleShapeAction(this,
                        R.id.calc_act_multi_selection_align_middle_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_bottom_multi_object,
                new AlignBottomAction(this,
                        R.id.calc_act_multi_selection_align_bottom_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_left_multi_object,
                new AlignLeftAction(this,
                        R.id.calc_act_multi_selection_align_left_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_center_multi_object,
                new AlignCenterAction(this,
                        R.id.calc_act_multi_selection_align_center_multi_object, actionController));
        putAction(R.id.calc_act_multi_selection_align_right_multi_object,
                new AlignRightShapeAction(this,
                        R.id.calc_act_multi_selection_align_right_multi_object, actionController));

        putAction(R.id.calc_act_format_shape_distribute_horizontally_multi_object,
                new DistributeHorizontallyAction(this,
                        R.id.calc_act_format_shape_distribute_horizontally_multi_object, actionController));
        putAction(R.id.calc_act_format_shape_distribute_vertically_multi_object,
                new DistributeVerticallyAction(this,
                        R.id.calc_act_format_shape_distribute_vertically_multi_object, actionController));

        putAction(R.id.calc_act_input_cell_data,
                new InputCellDataAction(this, R.id.calc_act_input_cell_data));
        putAction(R.id.calc_act_handle_function_info,
                new HandleFunctionInfoAction(this, R.id.calc_act_handle_function_info));

        // All five sheet-tab commands use SheetTabAction. The id passed in is the only difference.
        putAction(R.id.calc_act_tab_duplicate,
                new SheetTabAction(this, R.id.calc_act_tab_duplicate));
        putAction(R.id.calc_act_tab_delete,
                new SheetTabAction(this, R.id.calc_act_tab_delete));
        putAction(R.id.calc_act_tab_insert,
                new SheetTabAction(this, R.id.calc_act_tab_insert));
        putAction(R.id.calc_act_tab_hide,
                new SheetTabAction(this, R.id.calc_act_tab_hide));
        putAction(R.id.calc_act_tab_unhide,
                new SheetTabAction(this, R.id.calc_act_tab_unhide));
        putAction(R.id.calc_act_autofill, new AutofillAction(this,
                R.id.calc_act_autofill));

        // ---------- Charts ----------
        putAction(R.id.act_insert_chart, new InsertChartAction(this,
                R.id.act_insert_chart, actionController));
        // Chart actions other than insert take no actionController.
        putAction(R.id.act_chart_type,
                new ChartTypeAction(this, R.id.act_chart_type));
        putAction(R.id.act_chart_style,
                new ChartStyleAction(this,
                        R.id.act_chart_style));
        putAction(R.id.act_chart_option_menu_title,
                new ChartTitleAction(this,
                        R.id.act_chart_option_menu_title));

        // legend
        putAction(R.id.act_chart_option_menu_legend_none,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_none));
        putAction(R.id.act_chart_option_menu_legend_bottom,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_bottom));
        putAction(R.id.act_chart_option_menu_legend_corner,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_corner));
        putAction(R.id.act_chart_option_menu_legend_top,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_top));
        putAction(R.id.act_chart_option_menu_legend_right,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_right));
        putAction(R.id.act_chart_option_menu_legend_left,
                new ChartLegendAction(this, R.id.act_chart_option_menu_legend_left));
        // options
        putAction(R.id.act_chart_option_menu_show_border,
                new ShowChartBorderAction(this, R.id.act_chart_option_menu_show_border));
        // The four data-label toggles share ChartDataLabelAction and are told apart only by id.
        putAction(R.id.act_chart_option_menu_show_series_name,
                new ChartDataLabelAction(this, R.id.act_chart_option_menu_show_series_name));
        putAction(R.id.act_chart_option_menu_show_x_value,
                new ChartDataLabelAction(this, R.id.act_chart_option_menu_show_x_value));
        putAction(R.id.act_chart_option_menu_show_y_value,
                new ChartDataLabelAction(this, R.id.act_chart_option_menu_show_y_value));
        putAction(R.id.act_chart_option_menu_show_percentage,
                new ChartDataLabelAction(this, R.id.act_chart_option_menu_show_percentage));

        // axes
        putAction(R.id.act_axes_option_menu_show_horizontal_axis,
                new ShowAxisAction(this, R.id.act_axes_option_menu_show_horizontal_axis));
        putAction(R.id.act_axes_option_menu_show_vertical_axis,
                new ShowAxisAction(this, R.id.act_axes_option_menu_show_vertical_axis));
        putAction(R.id.act_axes_option_menu_horizontal_axis_title,
                new AxisTitleAction(this, R.id.act_axes_option_menu_horizontal_axis_title));
        putAction(R.id.act_axes_option_menu_vertical_axis_title,
                new AxisTitleAction(this, R.id.act_axes_option_menu_vertical_axis_title));
        putAction(R.id.act_axes_option_menu_show_horizontal_major_gridlines,
                new GridlinesAction(this, R.id.act_axes_option_menu_show_horizontal_major_gridlines));
        putAction(R.id.act_axes_option_menu_show_horizontal_minor_gridlines,
                new GridlinesAction(this, R.id.act_axes_option_menu_show_horizontal_minor_gridlines));
        putAction(R.id.act_axes_option_menu_show_vertical_major_gridlines,
                new GridlinesAction(this, R.id.act_axes_option_menu_show_vertical_major_gridlines));
        putAction(R.id.act_axes_option_menu_show_vertical_minor_gridlines,
                new GridlinesAction(this, R.id.act_axes_option_menu_show_vertical_minor_gridlines));

        // edit data
        putAction(R.id.act_chart_edit_data,
                new EditChartDataAction(this, R.id.act_chart_edit_data));
        putAction(R.id.act_chart_switch_row_column,
                new SwitchRowColumnAction(this, R.id.act_chart_switch_row_column));
        // Applying or cancelling chart data edits are separate actions, paired with
        // EditChartDataAction above.
        putAction(R.id.calc_act_apply_data_to_chart,
                new ApplyChartDataAction(this, R.id.calc_act_apply_data_to_chart));
        putAction(R.id.calc_act_cancel_data_to_chart,
                new CancelChartDataAction(this, R.id.calc_act_cancel_data_to_chart));

        // ------ Shape style
        putAction(R.id.calc_act_shape_style,
                new ShapeStyleAction(this, R.id.calc_act_shape_style));
        putAction(R.id.calc_act_shape_image_style,
                new ShapeImageStyleAction(this, R.id.calc_act_shape_image_style));
        // Border style is built for its constructor effects only and is not stored. The color and
        // line-style entries that follow are stored.
        new BorderStyleAction(this,
                R.id.calc_act_border_style, actionController);
        putAction(R.id.calc_act_border_color,
                new BorderColorAction(this,
                        R.id.calc_act_border_color, actionController));
        // Border line-style codes are not consecutive (0, 1, 2, 3, 10, 17, 25, 33, 42, 49, 50, 57,
        // 58, 66). Each must stay paired with its id exactly as written.
        putAction(R.id.calc_act_border_style_none,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_none,
                        0));
        putAction(R.id.calc_act_border_style_thin,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_thin,
                        1));
        putAction(R.id.calc_act_border_style_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_medium,
                        2));
        putAction(R.id.calc_act_border_style_thick,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_thick,
                        3));
        putAction(R.id.calc_act_border_style_double,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_double,
                        10));
        putAction(R.id.calc_act_border_style_dotted,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dotted,
                        17));
        putAction(R.id.calc_act_border_style_short_dash,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_short_dash,
                        25));
        putAction(R.id.calc_act_border_style_dash,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dash,
                        33));
        putAction(R.id.calc_act_border_style_long_dash_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_long_dash_medium,
                        42));
        putAction(R.id.calc_act_border_style_dash_dot_thin,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dash_dot_thin,
                        49));
        putAction(R.id.calc_act_border_style_dash_dot_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dash_dot_medium,
                        50));
        putAction(R.id.calc_act_border_style_dot_dot_thin,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dot_dot_thin,
                        57));
        putAction(R.id.calc_act_border_style_dot_dot_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_dot_dot_medium,
                        58));
        putAction(R.id.calc_act_border_style_slant_dash_dot_medium,
                new BorderLineStyleAction(this,
                        R.id.calc_act_border_style_slant_dash_dot_medium,
                        66));

        // sheet protection
        putAction(R.id.calc_act_sheet_protection,
                new SheetProtectionAction(this,
                        R.id.calc_act_sheet_protection, (!this.formulaBarView.isSheetProtected() ? 0 : 2)));
        putAction(R.id.calc_act_sheet_protection_done,
                new SheetProtectionDoneAction(this,
                        R.id.calc_act_sheet_protection_done));
        // auto filter
        putAction(R.id.calc_act_auto_filter,
                new AutoFilterAction(this,
                        R.id.calc_act_auto_filter));

        // show all
        putAction(R.id.calc_act_show_all,
                new ShowAllAction(this,
                        R.id.calc_act_show_all));
        // Cell
        new CellProtectionMenuAction(this,
                R.id.calc_act_cell_protection, actionController);
        // The flags are single distinct bits: 16384 is 1<<14 (hidden) and 32768 is 1<<15 (lock).
        // They can be combined with OR without overlapping.
        putAction(R.id.calc_act_cell_hidden,
                new CellProtectionAction(this, R.id.calc_act_cell_hidden,
                        16384, actionController));
        putAction(R.id.calc_act_cell_lock,
                new CellProtectionAction(this, R.id.calc_act_cell_lock,
                        32768, actionController));
        // Row, Col
        putAction(R.id.calc_act_row_height,
                new RowColumnSizeAction(this, R.id.calc_act_row_height, true));

        putAction(R.id.calc_act_column_width,
                new RowColumnSizeAction(this, R.id.calc_act_column_width, false));

        putAction(R.id.calc_act_comment, new CommentAction(this,
                R.id.calc_act_comment));
        putAction(R.id.calc_act_manage_comment, new ManageCommentAction(this,
                R.id.calc_act_manage_comment));
        // This action is stored under the show/hide-all id but is built with
        // R.id.calc_act_manage_comment.
        putAction(R.id.calc_act_show_hide_all_comments, new ShowHideAllCommentsAction(this,
                R.id.calc_act_manage_comment));
        // The share scope comes from the int argument: 0 for cell, 1 for sheet, 2 for shape.
        putAction(R.id.calc_act_shared_cell,
                new ShareAction(this, R.id.calc_act_shared_cell,
                        0));
        putAction(R.id.calc_act_shared_sheet,
                new ShareAction(this, R.id.calc_act_shared_sheet,
                        1));
        putAction(R.id.calc_act_shared_shape, new ShareAction(this,
                R.id.calc_act_shared_shape, 2));
        putAction(R.id.calc_act_soft_enter,
                new SoftEnterAction(this,
                        R.id.calc_act_soft_enter));
        // Conditional formatting has separate actions for managing, finishing an edit and
        // finishing a format. Font color and background color share one class, told apart by id.
        putAction(R.id.calc_act_conditional_formatting_manage,
                new ConditionalFormattingManageAction(this,
                        R.id.calc_act_conditional_formatting_manage));
        putAction(R.id.calc_act_conditional_formatting_edit_done,
                new ConditionalFormattingEditDoneAction(this,
                        R.id.calc_act_conditional_formatting_edit_done));
        putAction(R.id.calc_act_conditional_formatting_format_done,
                new ConditionalFormattingFormatDoneAction(this,
                        R.id.calc_act_conditional_formatting_format_done));
        putAction(R.id.calc_act_conditional_formatting_format_font_color,
                new ConditionalFormattingColorAction(this,
                        R.id.calc_act_conditional_formatting_format_font_color));
        putAction(R.id.calc_act_conditional_formatting_format_background_color,
                new ConditionalFormattingColorAction(this,
                        R.id.calc_act_conditional_formatting_format_background_color));

        // Switching back to viewer mode is registered last and takes actionController.
        putAction(R.id.calc_change_viewer_mode, new ViewerModeAction(this,
                R.id.calc_change_viewer_mode, actionController));
    }
}
