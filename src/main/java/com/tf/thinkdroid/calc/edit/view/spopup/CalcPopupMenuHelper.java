/*
 * Keeps the state of the spreadsheet editor's popup menus, and builds and refreshes their
 * contents. The create methods add tabs, items and depth contents to mainMenu through depthMenu
 * and record the returned ids in the shared itemIds array. The update methods later look those
 * contents and items up by the same ids and copy into them the selected cell's font, fill,
 * alignment and number format, or the selected chart's options. showMenu decides which group of
 * tabs is visible and which tab to open, and updateFontMenu ends by calling it for the cell group.
 * updateSubMenu, the cell update methods, saveMenuState, restoreMenuState and dismissIfIdle do
 * nothing unless isVisible reports the helper active and either pending or showing.
 */
package com.tf.thinkdroid.calc.edit.view.spopup;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.estrong.office.document.editor.global.R;
import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.cvcalc.doc.CVBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.common.i18n.LanguageUtils;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.util.ComplexCalcNumberFormat;
import com.tf.cvchart.doc.AxisGroup;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.ChartTitle;
import com.tf.cvchart.doc.Legend;
import com.tf.cvchart.doc.util.ChartOptionUtils;
import com.tf.cvchart.doc.util.ChartTitleUtil;
import com.tf.cvchart.doc.util.ChartTypeResolver;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetSelection;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.DateFormatSymbols;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FormatCodeTables;
import com.tf.spreadsheet.doc.format.FormatLabels;
import com.tf.spreadsheet.doc.format.FormatStringUtils;
import com.tf.thinkdroid.calc.edit.util.CalcEditUtils;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.ShapeSelectionState;
import com.tf.thinkdroid.calc.edit.action.CurrencyFormatAction;
import com.tf.thinkdroid.calc.edit.action.NumberFormatAction;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardManager2;
import com.tf.thinkdroid.calc.edit.ccp.ClipboardState;
import com.tf.thinkdroid.calc.edit.util.AutoFillHelper;
import com.tf.thinkdroid.calc.edit.view.PopupTabListener;
import com.tf.thinkdroid.calcchart.util.ChartUtils;
import com.tf.thinkdroid.calcchart.widget.ChartStyles;
import com.tf.thinkdroid.calcchart.widget.ChartTitleBarView;
import com.tf.thinkdroid.calcchart.widget.ChartTitleEditView;
import com.tf.thinkdroid.calcchart.widget.ChartTypeChooser;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.container.TabComponent;
import com.tf.thinkdroid.spopup.v2.item.ActionItem;
import com.tf.thinkdroid.spopup.v2.item.CheckItem;
import com.tf.thinkdroid.spopup.v2.item.ColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.ColorRowItem;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.NumberPicker;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerButton;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerValues;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem2;
import com.tf.thinkdroid.spopup.v2.item.TabActionItem;
import com.tf.thinkdroid.spopup.v2.item.TextImageItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;
import com.tf.thinkdroid.spopup.v2.item.ViewItem;
import com.tf.thinkdroid.spopup.v2.item.grid.StyleCatalog;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Single holder for every popup tab, depth content and piece of menu state the calc editor uses.
 * Its fields are public, and each handler created here is given this helper. The constructor does
 * not set mainMenu, imageMenu or depthMenu, so they must be assigned before any create or update
 * method runs.
 */
public final class CalcPopupMenuHelper {
    // menu content
    /** The main menu */
    public BasePopupView mainMenu;

    /** The image menu */
    public BasePopupView imageMenu;

    /** Another popup menu bar */
    public BasePopupView auxiliaryMenu;

    /** The function wizard's popup and the wizard shown in it, made when first opened. */
    public BasePopupView functionMenu;
    public com.tf.thinkdroid.calc.edit.view.FunctionWizard functionWizard;

    /** The contents of the Tools and Insert tabs. */
    public TabComponent toolsTabComponent;
    public TabComponent insertTabComponent;

    /** The shape arrange content */
    public TabComponent shapeArrangeContent;

    /** The chart arrange content */
    public TabComponent chartArrangeContent;

    /** The image format content */
    public TabComponent imageFormatContent;

    /** The shape format content */
    public TabComponent shapeFormatContent;

    /** The chart format content */
    public TabComponent chartFormatContent;

    /** The multi object format content */
    public TabComponent multiSelectionContent;

    /** The multi object arrangement content */
    public TabComponent multiSelectionArrangeContent;

    /** The listener to notify the information on tabs */
    public PopupTabListener listener;

    /** The id of previous shown menu used to restore the menu state */
    public int savedMenuId;

    /** The group of menu which was requested last */
    public int currentMode;

    /** The state of previous shown menu used to restore the menu state */
    private int savedMenuState;

    /** The ID of the current menu */
    public int currentMenuId = -1;

    /** The IDs of menu items and contents */
    public int[] itemIds = new int[219];

    /** The actual menu which is currently displayed */
    public SPopupManager depthMenu = null;

    /** The menu state: 1 after a menu state was saved, 2 when there is nothing to restore */
    public int menuState = 2;

    /** The value indicates that POPUP_MENU is active or not */
    public boolean active = false;

    /** The value indicates that the pop-up request is in pending state */
    public boolean pendingShow = false;

    /** The listener which listens events on the Color Chooser */

    /** The gallery Item which opened the MorphingGallery */
    public GalleryItem lastGalleryItem = null;

    /** The activity */
    public CalcEditorActivity activity;

    /** The resources */
    public Resources resources;

    /**
     * Update menu which needed sub menu item
     *
     * @param _menuIdx Index of the menu
     */
    public final void updateSubMenu(int _menuIdx) {
        // A sub menu is opened only while the menu is visible and its manager is not animating. A
        // request that arrives during an animation is dropped, not queued.
        if (isVisible()) {
            SPopupManager tmpSm = this.depthMenu;
            if ((tmpSm != null) && !tmpSm.isAnimating()) {
                tmpSm.showSubMenu(_menuIdx);
            }
        }
    }

    /**
     * Update the menu items of the given group
     *
     * @param currentMode 1: conditional formatting, 2: comment, 4: chart
     * @param bundle row and column of the cell for the comment group
     */
    public final void updateMenuItems(int currentMode, Bundle bundle) {
        // Each group refreshes only the items it owns. Any other group value falls through to the
        // default and changes nothing.
        if (isVisible()) {
            switch (currentMode) {
            case 1:
                // The manage entry is enabled only while the rule manager returns a non-null
                // description list, so an empty but non-null list still enables it.
                mainMenu.setEnabled(R.id.calc_act_conditional_formatting_manage,
                        activity.getCFRuleManager().getRuleDescriptions() != null);
                break;
            case 2:
                // The bundle must carry int values under "row" and "col" for the cell whose
                // comment is looked up. A null bundle would throw here, so only callers that pass
                // the cell position may request group 2.
                CellComment comment = activity.getBook().getActiveSheet().getCommentManager()
                        .getComment(bundle.getInt(
                                "row"),
                                bundle.getInt(
                                        "col"));
                // The item is looked up first only as a guard. setSubTabVisibility, which casts
                // and uses its own lookups unchecked, is reached only when the image menu actually
                // has the comment sub tab.
                ActionItem commentMenu = (ActionItem) imageMenu
                        .findItem(R.id.calc_spopup_subtab_object_comment);
                if (commentMenu != null) {
                    // 8 is View.GONE and 0 is View.VISIBLE. The insert-comment sub tab and its
                    // container are hidden while the cell already has a comment and shown when it
                    // has none.
                    int visibility = (comment != null) ? 8 : 0;
                    setSubTabVisibility(imageMenu, insertTabComponent,
                            R.id.calc_spopup_subtab_object_comment, visibility);
                }
                break;
            case 4:
                // This case uses the editor view's current sheet, while the comment case reads the
                // book's active sheet.
                CalcSheet calcSheet = activity.getEditorBookView().getCurrentSheet();
                SheetSelection selection = calcSheet.getSelection();

                CellRange range = selection.getActiveRange();

                boolean chartMenuEnable = false;
                // Taken together, the tests below hold whenever the active range ends on the
                // sheet's last row or last column, whatever its first row and column are.
                boolean isAllColumnSelected = range.firstRow == 0
                        && range.firstCol == 0
                        && calcSheet.getMaxRow() == range.lastRow
                        && calcSheet.getMaxCol() == range.lastCol;
                boolean isAllRowSelected = calcSheet.getMaxRow() == range.lastRow;
                boolean isAllColumnInSingleSelected = calcSheet.getMaxCol() == range.lastCol;

                if (isAllColumnSelected || isAllRowSelected || isAllColumnInSingleSelected
                        || selection.isMultiRange()) {
                    chartMenuEnable = true;
                }

                // chartMenuEnable marks the case where inserting a chart is not allowed, so the
                // item is enabled with its negation. For example, a range ending on getMaxRow(),
                // or a selection made of two ranges, disables Insert Chart.
                imageMenu.setEnabled(R.id.act_insert_chart, !chartMenuEnable);
                break;

            default:
                break;
            }
        }
    }

    /**
     * update font menu(Main,Font)
     */
    public final void updateFontMenu(int row, int col, boolean allUpdate) {
        if (isVisible()) {
            // The action controller is activated before the tabs are touched. The chart, shape and
            // multi-selection tabs are disabled and the three cell tabs enabled, because this path
            // always leaves the cell group on screen.
            activity.actionController.activate();
            this.mainMenu.setEnabled(R.id.act_chart_property_menu, false);
            this.mainMenu.setEnabled(R.id.act_chart_property_menu_other, false);
            this.mainMenu.setEnabled(R.id.calc_act_multi_selection_menu, false);
            this.mainMenu.setEnabled(R.id.calc_act_format_shape, false);
            this.mainMenu.setEnabled(R.id.calc_act_format_shape_other, false);
            this.mainMenu.setEnabled(R.id.calc_act_font_menu, true);

            this.mainMenu.setEnabled(R.id.calc_act_cell_format_menu, true);
            this.mainMenu.setEnabled(R.id.calc_act_tools_menu, true);

            // The font tab is recorded as the listener's tab action before the sheet check. A null
            // sheet then ends the refresh with the tab states already changed, and the font, fill
            // and alignment values keep whatever they showed before.
            listener.tabAction = R.id.calc_act_font_menu;
            CVSheet csst = activity.getEditorBookView().getCurrentSheet();
            if (csst == null) {
                return;
            }
            // The format of the single cell at row and col feeds every value below, so for a
            // multi-cell selection the caller decides which cell stands for it.
            CellFormat cfr = csst.getCellFormat(row, col);
            BasePopupView tabBar = mainMenu;
            // This test always passes here because the font tab was enabled above. It ties the
            // font block to that tab's enabled state.
            if (tabBar.isEnabled(R.id.calc_act_font_menu)) {
                int fs;
                FontFormat fi;
                fi = csst.getFont(cfr);
                // The point size is truncated to an int for display, so 10.5 shows as 10. The
                // minus button needs a size of at least 2, and the plus button needs a size below
                // CalcEditorActivity.NO_SELECTION.
                fs = (int) fi.size;

                // Font name, size, the style toggles and the font colour are written to the main
                // tab bar. Underline counts as on for any underline value other than 0.
                tabBar.setValue(R.id.calc_act_font_name, fi.name);
                tabBar.setEnabled(R.id.calc_act_font_minus, (fs > 1));
                tabBar.setEnabled(R.id.calc_act_font_plus, (fs < CalcEditorActivity.NO_SELECTION));
                tabBar.setValue(R.id.calc_act_font_size, Integer.valueOf(fs));
                tabBar.setChecked(R.id.calc_act_font_bold, fi.isBold());
                tabBar.setChecked(R.id.calc_act_font_italic, fi.isItalic());
                tabBar.setChecked(R.id.calc_act_font_superscript, fi.isSuperscript());
                tabBar.setChecked(R.id.calc_act_font_subscript, fi.isSubscript());
                tabBar.setChecked(R.id.calc_act_font_underline, fi.getUnderline() != 0);
                tabBar.setChecked(R.id.calc_act_font_strike, fi.isStrikeout());
                // The font stores a palette index, which is converted through the book palette
                // into the colour value the button shows.
                tabBar.setValue(R.id.calc_act_font_color,
                        Integer.valueOf(this.activity.getBook().getPalette()
                                .getColor(fi.color)));
                // With allUpdate, the depth contents behind the font colour, name and size tabs
                // (itemIds 12, 7 and 10) are refreshed too. Their getContent results are used
                // directly, so those contents must already exist.
                if (allUpdate) {
                    DepthContent sPopupFontMenu = depthMenu.getContent(itemIds[12]);
                    sPopupFontMenu.setValue(R.id.calc_act_font_color,
                            Integer.valueOf(this.activity.getBook().getPalette()
                                    .getColor(fi.color)));

                    DepthContent sPopupFontName = depthMenu.getContent(itemIds[7]);
                    sPopupFontName.setValue(R.id.calc_act_font_name, fi.name);

                    DepthContent sPopupFontSize = depthMenu.getContent(itemIds[10]);
                    sPopupFontSize.setValue(R.id.calc_act_font_size, Integer.valueOf(fs));
                }
            }

            int bgc;
            // No fill gives 0. For a solid fill (pattern 1) the fill color is shown; for any other
            // pattern the pattern color is shown.
            if (cfr.fillPattern == 0) {
                bgc = 0;
            } else if (cfr.fillPattern != 1) {
                bgc = csst.getBook().getPalette().getColor(cfr.patternColor);
            } else {
                bgc = csst.getBook().getPalette().getColor(cfr.fillColor);
            }
            mainMenu.setValue(R.id.calc_act_pattern_bg, Integer.valueOf(bgc));

            // The fill depth content at itemIds[75] is refreshed on a full update, or when the
            // fill tab is the one currently open. A missing content is skipped.
            boolean doit = allUpdate;
            if ((!doit) && (this.mainMenu.getCurrentTabId() == itemIds[75])) {
                doit = true;
            }
            if (doit) {
                DepthContent sPopupFill = depthMenu.getContent(itemIds[75]);
                if (sPopupFill != null) {
                    sPopupFill.setValue(R.id.calc_act_pattern_bg, Integer.valueOf(bgc));
                }
            }

            // Indent is written to the main menu and, when it exists, to the indent depth content
            // at itemIds[72], whether or not allUpdate is set.
            byte ind = cfr.getIndent();
            mainMenu.setValue(R.id.calc_act_align_indent, Integer.valueOf(ind));
            DepthContent sPopupIndent = depthMenu.getContent(itemIds[72]);
            if (sPopupIndent != null) {
                sPopupIndent.setValue(R.id.calc_act_align_indent, Integer.valueOf(ind));
            }

            // The wrap button shows the action it will perform. A wrapped cell therefore gets the
            // unwrap label, and an unwrapped cell the wrap label.
            String wrap;
            if (cfr.isWrapped()) {
                wrap = activity.getString(R.string.calc_unwrap_text);
            } else {
                wrap = activity.getString(R.string.calc_wrap_text);
            }
            mainMenu.setValue(R.id.calc_act_align_wrap, wrap);
            // The merge state comes from the activity, not from the cell format.
            mainMenu.setChecked(R.id.calc_act_merge, activity.isMerged());

            // Horizontal and vertical alignment share one int, and each mask isolates its own
            // bits. Example: for 0x01080000, the horizontal mask gives 0x01000000 (16777216,
            // middle) and the vertical mask gives 0x80000 (524288, center).
            int ha = cfr.getAlignment() & 0x3f800000;
            updateHorizontalAlign(mainMenu, ha);
            int va = cfr.getAlignment() & 0x780000;
            updateVerticalAlign(mainMenu, va);

            // The lock and hidden states are written to the content at itemIds[129]. Its
            // getContent result is used without a check, so that content must have been created
            // before this runs.
            depthMenu.getContent(itemIds[129]).setItemSelected(R.id.calc_act_cell_lock, cfr.isLocked());
            depthMenu.getContent(itemIds[129]).setItemSelected(R.id.calc_act_cell_hidden, cfr.isHidden());

            // All border buttons are cleared on every refresh, and none is re-checked from the
            // cell. They therefore never carry over a previous cell's state.
            this.mainMenu.setChecked(R.id.calc_act_border_none, false);
            this.mainMenu.setChecked(R.id.calc_act_border_bottom, false);
            this.mainMenu.setChecked(R.id.calc_act_border_left, false);
            this.mainMenu.setChecked(R.id.calc_act_border_right, false);
            this.mainMenu.setChecked(R.id.calc_act_border_top_bottom, false);
            this.mainMenu.setChecked(R.id.calc_act_border_all, false);
            this.mainMenu.setChecked(R.id.calc_act_border_outer, false);
            this.mainMenu.setChecked(R.id.calc_act_border_inner, false);

            // inner borders and merging need more than one cell
            boolean notMultiSelect = activity.getBook().getActiveSheet().getSelection().getRange(0)
                    .isSingleCell();

            // Only range 0 of the active sheet's selection is tested. A multi-range selection
            // whose first range is a single cell still disables both items.
            tabBar.setEnabled(R.id.calc_act_border_inner, !notMultiSelect);
            tabBar.setEnabled(R.id.calc_act_merge, !notMultiSelect);
            Bundle bundle = new Bundle();
            bundle.putInt("row", row);
            bundle.putInt("col", col);
            // The comment group receives this cell's position. The chart and
            // conditional-formatting groups read no bundle, so null is passed for them.
            updateMenuItems(2, bundle);
            updateMenuItems(4, null);
            updateMenuItems(1, null);

            // AutoFill's enabled state is recomputed on every refresh from AutoFillHelper's answer
            // for the active sheet.
            tabBar.setEnabled(R.id.calc_act_autofill,
                    AutoFillHelper.canAutoFill(activity.getBook().getActiveSheet()));

            // Paste Format is disabled when the clipboard holds content whose state type is not 2.
            // Otherwise this method leaves its enabled state untouched.
            if (ClipboardManager2.hasContent()) {
                ClipboardState clipboardContent = ClipboardManager2.state;
                if (clipboardContent != null
                        && clipboardContent.type != 2) {
                    tabBar.setEnabled(R.id.calc_act_paste_format, false);
                }
            }

            // The final showMenu call pops the cell group up only when the tab bar is open and
            // either laid out or pending. Otherwise it just makes the cell tabs visible and
            // refreshes them.
            boolean multiDrawObj = tabBar.isOpen()
                    && (tabBar.isLayouted() || tabBar.isPending());
            showMenu(64, -1, multiDrawObj);
        }
    }

    /**
     * Update the chart content with the given id from the chart.
     *
     * @param contentId the id of the content to update
     * @param chart the selected chart
     */
    public void updateChartContent(int contentId, ChartModel chart) {
        // Refreshes one of the three chart depth contents that createChartMenu built, chosen by
        // comparing contentId with itemIds[191], [194] and [202]; any other id changes nothing.
        // hasDataLabel starts true and is cleared only in the options branch.
        boolean hasDataLabel = true;
        SPopupManager sm = depthMenu;
        if (contentId == itemIds[191]) {
            // The chart's resolved type is mapped to a ChartStyles id. A type with no mapping
            // leaves the chooser's previous value in place.
            Integer chartType = ChartStyles.getChartTypeId(ChartTypeResolver.getChartType(chart));
            if (chartType != null) {
                sm.getContent(itemIds[191]).setValue(R.id.act_chart_type, chartType);
            }
        } else if (contentId == itemIds[194]) {
            DepthContent content = sm.getContent(itemIds[194]);
            ChartTitle title = chart.title;
            // A chart without a title shows an empty string in the title box.
            String titleText = title != null
                    ? ChartTitleUtil.getTitleText(title, chart, activity.getBook()) : "";
            ChartTitleBarView.held(content.findItem(R.id.act_chart_option_menu_title).getView())
                    .setText(titleText);
            // The legend buttons are refreshed by updateLegendMenu, which looks this same option
            // content up again by itemIds[194].
            updateLegendMenu(chart);
            // The border checkbox is on for any border style ChartUtils reports other than 5.
            content.findItem(R.id.act_chart_option_menu_show_border)
                    .setSelected(ChartUtils.getBorderStyle(chart) != 5);
            AxisGroup group = ChartUtils.getAxisGroup(chart, 0);
            // Data labels count as unavailable when there is no primary axis group (index 0), or
            // when its first chart format reports none. The short-circuit keeps getChartFormat
            // from being called on a null group.
            if (group == null || group.getChartFormat(0).hasNoDataLabel()) {
                hasDataLabel = false;
            }
            // The data-label caption (itemIds[196]) and the four checkboxes after it share one
            // rule: 0 (visible, with the current value) when labels are available, 8 (gone)
            // otherwise. A hidden checkbox keeps its old selected state.
            ListenableItem dataLabelItem = content.getItem(itemIds[196]);
            if (hasDataLabel) {
                dataLabelItem.setVisibility(0);
            } else {
                dataLabelItem.setVisibility(8);
            }
            ListenableItem seriesNameItem = content.findItem(R.id.act_chart_option_menu_show_series_name);
            if (hasDataLabel) {
                seriesNameItem.setVisibility(0);
                seriesNameItem.setSelected(ChartOptionUtils.isSeriesNameShown(chart));
            } else {
                seriesNameItem.setVisibility(8);
            }
            ListenableItem xValueItem = content.findItem(R.id.act_chart_option_menu_show_x_value);
            if (hasDataLabel) {
                xValueItem.setVisibility(0);
                xValueItem.setSelected(ChartOptionUtils.isXValueShown(chart));
            } else {
                xValueItem.setVisibility(8);
            }
            ListenableItem yValueItem = content.findItem(R.id.act_chart_option_menu_show_y_value);
            if (hasDataLabel) {
                yValueItem.setVisibility(0);
                yValueItem.setSelected(ChartOptionUtils.isYValueShown(chart));
            } else {
                yValueItem.setVisibility(8);
            }
            ListenableItem percentageItem = content.findItem(R.id.act_chart_option_menu_show_percentage);
            // Percentage also requires ChartUtils.supportsPercentage, so it can be hidden while
            // the other three label options are shown.
            if (hasDataLabel && ChartUtils.supportsPercentage(chart)) {
                percentageItem.setVisibility(0);
                percentageItem.setSelected(ChartOptionUtils.isPercentageShown(chart));
            } else {
                percentageItem.setVisibility(8);
            }
        } else if (contentId == itemIds[202]) {
            DepthContent content = sm.getContent(itemIds[202]);
            // Primary axes exist only when group 0 has both axis 0 and axis 1. Group 0 is used
            // without a null check, so this branch needs a chart that has it.
            AxisGroup primary = ChartUtils.getAxisGroup(chart, 0);
            boolean hasPrimaryAxes = primary.getAxis((byte) 0) != null && primary.getAxis((byte) 1) != null;
            boolean hasAxes;
            // Without both primary axes, the secondary group (index 1) is tried, and hasAxes is
            // true if either group has both axes. Example: group 0 lacks axis 1 but group 1 is
            // complete, so hasAxes is true and hasPrimaryAxes false. The axis checkboxes are then
            // enabled but both axis titles are disabled.
            if (!hasPrimaryAxes) {
                AxisGroup secondary = ChartUtils.getAxisGroup(chart, 1);
                hasAxes = secondary != null && secondary.getAxis((byte) 0) != null
                        && secondary.getAxis((byte) 1) != null;
            } else {
                hasAxes = true;
            }
            // When axes exist on an axisless chart, only the vertical-axis checkbox and the three
            // horizontal gridline items stay enabled. The horizontal-axis checkbox, both titles
            // and the vertical gridline items are disabled.
            boolean axisless = ChartUtils.isAxisless(chart);
            ListenableItem horizontalAxisItem = content.findItem(R.id.act_axes_option_menu_show_horizontal_axis);
            if (hasAxes && !axisless) {
                // On a swapped chart the axes trade places: the horizontal checkbox reads axis 1
                // instead of 0, and the vertical one reads axis 0 instead of 1.
                horizontalAxisItem.setSelected(ChartUtils.isAxisVisible(chart, 0,
                        ChartUtils.isSwapped(chart) ? (byte) 1 : (byte) 0));
                horizontalAxisItem.setEnabled(true);
            } else {
                horizontalAxisItem.setEnabled(false);
            }
            // The title captions and boxes need primary axes specifically, so secondary axes alone
            // never enable them.
            ListenableItem horizontalTitleLabel = content.getItem(itemIds[205]);
            if (hasPrimaryAxes && !axisless) {
                horizontalTitleLabel.setEnabled(true);
            } else {
                horizontalTitleLabel.setEnabled(false);
            }
            ListenableItem horizontalTitleItem = content.findItem(R.id.act_axes_option_menu_horizontal_axis_title);
            if (hasPrimaryAxes && !axisless) {
                // The title box shows the title of the axis drawn horizontally, choosing axis 1
                // again when the chart is swapped.
                ChartTitleBarView.held(horizontalTitleItem.getView())
                        .setText(ChartUtils.getAxisTitle(chart,
                        ChartUtils.isSwapped(chart) ? (byte) 1 : (byte) 0));
                horizontalTitleItem.setEnabled(true);
            } else {
                horizontalTitleItem.setEnabled(false);
            }
            // The vertical axis checkbox ignores axisless and depends only on hasAxes.
            ListenableItem verticalAxisItem = content.findItem(R.id.act_axes_option_menu_show_vertical_axis);
            if (hasAxes) {
                verticalAxisItem.setSelected(ChartUtils.isAxisVisible(chart, 0,
                        ChartUtils.isSwapped(chart) ? (byte) 0 : (byte) 1));
                verticalAxisItem.setEnabled(true);
            } else {
                verticalAxisItem.setEnabled(false);
            }
            ListenableItem verticalTitleLabel = content.getItem(itemIds[209]);
            if (hasPrimaryAxes && !axisless) {
                verticalTitleLabel.setEnabled(true);
            } else {
                verticalTitleLabel.setEnabled(false);
            }
            ListenableItem verticalTitleItem = content.findItem(R.id.act_axes_option_menu_vertical_axis_title);
            if (hasPrimaryAxes && !axisless) {
                ChartTitleBarView.held(((ViewItem) verticalTitleItem).getView())
                        .setText(ChartUtils.getAxisTitle(chart,
                        ChartUtils.isSwapped(chart) ? (byte) 0 : (byte) 1));
                verticalTitleItem.setEnabled(true);
            } else {
                verticalTitleItem.setEnabled(false);
            }
            // The horizontal gridline caption and its two checkboxes also ignore axisless and
            // follow hasAxes alone.
            ListenableItem horizontalGridLabel = content.getItem(itemIds[212]);
            if (hasAxes) {
                horizontalGridLabel.setEnabled(true);
            } else {
                horizontalGridLabel.setEnabled(false);
            }
            ListenableItem horizontalMajorItem = content
                    .findItem(R.id.act_axes_option_menu_show_horizontal_major_gridlines);
            if (hasAxes) {
                // Horizontal gridlines belong to the axis drawn vertically, so they read axis 1
                // normally and axis 0 when swapped. true asks about major lines, and false below
                // asks about minor ones.
                horizontalMajorItem.setSelected(ChartUtils.hasGridlines(chart,
                        ChartUtils.isSwapped(chart) ? (byte) 0 : (byte) 1, true));
                horizontalMajorItem.setEnabled(true);
            } else {
                horizontalMajorItem.setEnabled(false);
            }
            ListenableItem horizontalMinorItem = content
                    .findItem(R.id.act_axes_option_menu_show_horizontal_minor_gridlines);
            if (hasAxes) {
                horizontalMinorItem.setSelected(ChartUtils.hasGridlines(chart,
                        ChartUtils.isSwapped(chart) ? (byte) 0 : (byte) 1, false));
                horizontalMinorItem.setEnabled(true);
            } else {
                horizontalMinorItem.setEnabled(false);
            }
            // The vertical gridline caption and items need axes present and a chart that is not
            // axisless.
            ListenableItem verticalGridLabel = content.getItem(itemIds[216]);
            if (hasAxes && !axisless) {
                verticalGridLabel.setEnabled(true);
            } else {
                verticalGridLabel.setEnabled(false);
            }
            ListenableItem verticalMajorItem = content
                    .findItem(R.id.act_axes_option_menu_show_vertical_major_gridlines);
            if (hasAxes && !axisless) {
                // Vertical gridlines read the axis drawn horizontally: axis 0 normally, axis 1
                // when swapped.
                verticalMajorItem.setSelected(ChartUtils.hasGridlines(chart,
                        ChartUtils.isSwapped(chart) ? (byte) 1 : (byte) 0, true));
                verticalMajorItem.setEnabled(true);
            } else {
                verticalMajorItem.setEnabled(false);
            }
            ListenableItem verticalMinorItem = content
                    .findItem(R.id.act_axes_option_menu_show_vertical_minor_gridlines);
            if (hasAxes && !axisless) {
                verticalMinorItem.setSelected(ChartUtils.hasGridlines(chart,
                        ChartUtils.isSwapped(chart) ? (byte) 1 : (byte) 0, false));
                verticalMinorItem.setEnabled(true);
            } else {
                verticalMinorItem.setEnabled(false);
            }
        }
    }

    /**
     * Select the legend position button matching the chart.
     */
    public final void updateLegendMenu(ChartModel chart) {
        // Each lookup is checked, so the method does nothing until createChartMenu has built the
        // option content and its legend group.
        if (depthMenu != null) {
            DepthContent content = depthMenu.getContent(this.itemIds[194]);
            if (content != null) {
                ListenableItem legendGroup = content.findItem(R.id.act_chart_option_menu_legend_group);
                if (legendGroup != null) {
                    ListenableItem noneItem = ((GroupButtonContainer) legendGroup)
                            .findButton(R.id.act_chart_option_menu_legend_none);
                    ListenableItem bottomItem = ((GroupButtonContainer) legendGroup)
                            .findButton(R.id.act_chart_option_menu_legend_bottom);
                    ListenableItem cornerItem = ((GroupButtonContainer) legendGroup)
                            .findButton(R.id.act_chart_option_menu_legend_corner);
                    ListenableItem topItem = ((GroupButtonContainer) legendGroup)
                            .findButton(R.id.act_chart_option_menu_legend_top);
                    ListenableItem rightItem = ((GroupButtonContainer) legendGroup)
                            .findButton(R.id.act_chart_option_menu_legend_right);
                    ListenableItem leftItem = ((GroupButtonContainer) legendGroup)
                            .findButton(R.id.act_chart_option_menu_legend_left);
                    // All six buttons are cleared first, so at most one ends up selected. A
                    // position outside 0 to 4 leaves none selected.
                    noneItem.setSelected(false);
                    bottomItem.setSelected(false);
                    cornerItem.setSelected(false);
                    topItem.setSelected(false);
                    rightItem.setSelected(false);
                    leftItem.setSelected(false);
                    // The legend is read from the first chart format of axis group 0, which is
                    // used unchecked and must exist. A null legend selects the None button.
                    Legend legend = ChartUtils.getAxisGroup(chart, 0).getChartFormat(0).legend;
                    if (legend == null) {
                        noneItem.setSelected(true);
                    } else {
                        // Positions map to buttons in order: 0 bottom, 1 corner, 2 top, 3 right, 4
                        // left.
                        switch (legend.layout.position) {
                        case 0:
                            bottomItem.setSelected(true);
                            break;
                        case 1:
                            cornerItem.setSelected(true);
                            break;
                        case 2:
                            topItem.setSelected(true);
                            break;
                        case 3:
                            rightItem.setSelected(true);
                            break;
                        case 4:
                            leftItem.setSelected(true);
                            break;
                        default:
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * update number format menu (Main,Cell Format,Number Format)
     *
     * @param mode 1: number, 2: currency, 3: accounting, 4: date, 5: time,
     *            6: percentage, 7: fraction, 8: scientific
     */
    public final void updateNumberFormatMenu(int mode) {
        // Reads the selection's number format, parses it for the given category, and sets the
        // spinners of the matching depth content. Mode values outside 1 to 8 change nothing.
        if (isVisible()) {
            // get current number format code
            CVBook book = activity.getBookView2().getDocument();

            // ComplexCalcNumberFormat is evaluated over the whole book and yields a format index
            // into the book. When that index is negative, the active cell's own format code is
            // used instead.
            ComplexCalcNumberFormat complexNowCFR = new ComplexCalcNumberFormat(book);
            complexNowCFR.evaluate();
            short formatIndex = complexNowCFR.formatIndex;

            String fc;
            if (formatIndex >= 0) {
                fc = book.getFormat(formatIndex).numberFormat;
            } else {
                CVSheet asheet = activity.getEditorBookView().getCurrentSheet();

                SheetSelection rang = asheet.getSelection();
                CellFormat cfr = asheet.getCellFormat(rang.getActiveRow(), rang.getActiveCol());

                fc = cfr.numberFormat;
            }

            // itemIdx stays -1 when no list entry matches, and every spinner below maps a negative
            // result to index 0.
            int itemIdx = -1;
            switch (mode) {
            case 1: {
                int numDC;
                // Decimal places are counted, and the decimal part is collapsed to a single 0
                // before the comparisons below. -1 means the code has no 0.0. Example: "0" has no
                // 0.0, so numDC is -1 and the decimal spinner shows 0.
                if (fc.contains("0.0")) {
                    numDC = CalcEditUtils.countDecimalPlaces(fc);
                    fc = FormatStringUtils.replace(fc, CalcEditUtils.getDecimalPattern(numDC), "0");
                } else {
                    numDC = -1;
                }

                // After the decimal collapse, a 0. directly before E is reduced to 0E.
                if (fc.contains("0.E")) {
                    fc = FormatStringUtils.replace(fc, "0.E", "0E");
                }

                int numP;
                // Currency is searched only in codes with a thousands separator. Question marks
                // and four literal suffix tokens are removed first, then the symbol table is
                // scanned from index 1. Index 0 is never matched by the scan and is the value used
                // when nothing is found.
                if (fc.contains("#,##0")) {
                    if (fc.contains("?")) {
                        fc = FormatStringUtils.replace(fc, "?", "");
                    }
                    fc = FormatStringUtils.replace(fc, "_p_t_a", "");
                    fc = FormatStringUtils.replace(fc, "_T_L", "");
                    fc = FormatStringUtils.replace(fc, "_k_r_.", "");
                    fc = FormatStringUtils.replace(fc, "_z_\u0142", "");

                    numP = 1;
                    // Example: a code containing currencySymbols[3] stops the scan with numP at 3.
                    // A code with no listed symbol runs the scan to the table length, and numP is
                    // then reset to 0.
                    while (numP < FormatCodeTables.currencySymbols.length
                            && !fc.contains(FormatCodeTables.currencySymbols[numP])) {
                        numP++;
                    }
                    if (numP < FormatCodeTables.currencySymbols.length) {
                        String nC = FormatCodeTables.currencySymbols[numP];
                        // The helpers decide whether the symbol was written with an escaped space
                        // after it or before it, so the exact surrounding text is removed from the
                        // code.
                        if (CalcEditUtils.needsTrailingSpace(numP)) {
                            nC = nC + "\\ ";
                        }
                        fc = FormatStringUtils.replace(fc,
                                CalcEditUtils.needsLeadingSpace(numP) ? "\\ " + nC : nC, "");
                    } else {
                        numP = 0;
                    }
                    // Local currency codes are checked after the symbol table. A match overrides
                    // numP with an index past the end of currencySymbols (its length plus the
                    // code's position), and the space helpers are called with an offset of 124 for
                    // these codes.
                    for (int i = 0; i < FormatCodeTables.localCurrencyCodes.length; i++) {
                        if (fc.contains(FormatCodeTables.localCurrencyCodes[i])) {
                            String nC = CalcEditUtils.toFormatSymbol(FormatCodeTables.localCurrencyCodes[i]);
                            if (CalcEditUtils.needsTrailingSpace(i + 124)) {
                                nC = nC + "\\ ";
                            }
                            fc = FormatStringUtils.replace(fc,
                                    CalcEditUtils.needsLeadingSpace(i + 124) ? "\\ " + nC : nC, "");
                            numP = FormatCodeTables.currencySymbols.length + i;
                            break;
                        }
                    }
                } else {
                    numP = -1;
                }

                // The thousands checkbox reads the code after currency removal. numP is -1 without
                // a separator and 0 when no symbol matched.
                boolean numTS = fc.contains("#,##0");
                // The format list is searched only when no currency was recognised, comparing with
                // the separator reduced to 0. A recognised currency therefore leaves itemIdx at -1
                // and the list on its first entry.
                if (numP == -1 || numP == 0) {
                    String[] codes = ((NumberFormatAction) activity.getAction(R.id.calc_act_num_number))
                            .getFormatCodes();
                    for (int i = 0; i < codes.length; i++) {
                        if (FormatStringUtils.replace(fc, "#,##0", "0").equals(codes[i])) {
                            itemIdx = i;
                            break;
                        }
                    }
                }

                // itemIds 34 is the number content: 36 is its decimal spinner, 37 the thousands
                // checkbox and 38 the format list. All four must already exist.
                DepthContent sPopup = depthMenu.getContent(this.itemIds[34]);
                ((SpinnerItem2) sPopup.getItem(this.itemIds[36]))
                        .setSelected(Integer.valueOf((numDC < 0) ? 0 : numDC));
                ((CheckItem) sPopup.getItem(this.itemIds[37])).setSelected(numTS);
                ((SpinnerItem2) sPopup.getItem(this.itemIds[38]))
                        .setSelected(Integer.valueOf((itemIdx >= 0) ? itemIdx : 0));
                break;
            }
            case 2: {
                int currDC;
                // Decimal and symbol parsing repeat the number case, with one extra rule for the
                // symbol at index 1.
                if (fc.contains("0.0")) {
                    currDC = CalcEditUtils.countDecimalPlaces(fc);
                    fc = FormatStringUtils.replace(fc, CalcEditUtils.getDecimalPattern(currDC), "0");
                } else {
                    currDC = -1;
                }

                if (fc.contains("0.E")) {
                    fc = FormatStringUtils.replace(fc, "0.E", "0E");
                }

                int currP;
                if (fc.contains("#,##0")) {
                    if (fc.contains("?")) {
                        fc = FormatStringUtils.replace(fc, "?", "");
                    }
                    fc = FormatStringUtils.replace(fc, "_p_t_a", "");
                    fc = FormatStringUtils.replace(fc, "_T_L", "");
                    fc = FormatStringUtils.replace(fc, "_k_r_.", "");
                    fc = FormatStringUtils.replace(fc, "_z_\u0142", "");

                    String nC = null;
                    currP = 1;
                    while (currP < FormatCodeTables.currencySymbols.length) {
                        nC = FormatCodeTables.currencySymbols[currP];
                        if (currP == 1) {
                            // Korean formats may write the symbol as an escaped backslash
                            if (LanguageUtils.getLocale().getLanguage().equals("ko") && fc.indexOf(nC) == -1
                                    && fc.indexOf("\"\\\"") != -1) {
                                // The replacement nC is also the text stripped after the loop, so
                                // the quoted form is removed from fc when it matched.
                                nC = "\"\\\"";
                            }
                        }
                        // nC holds the last symbol tried, so after the loop it is exactly the
                        // matched text and is stripped next.
                        if (fc.contains(nC)) {
                            break;
                        }
                        currP++;
                    }
                    if (currP < FormatCodeTables.currencySymbols.length) {
                        if (CalcEditUtils.needsTrailingSpace(currP)) {
                            nC = nC + "\\ ";
                        }
                        fc = FormatStringUtils.replace(fc,
                                CalcEditUtils.needsLeadingSpace(currP) ? "\\ " + nC : nC, "");
                    } else {
                        currP = 0;
                    }
                    for (int i = 0; i < FormatCodeTables.localCurrencyCodes.length; i++) {
                        if (fc.contains(FormatCodeTables.localCurrencyCodes[i])) {
                            String symbol = CalcEditUtils.toFormatSymbol(FormatCodeTables.localCurrencyCodes[i]);
                            if (CalcEditUtils.needsTrailingSpace(i + 124)) {
                                symbol = symbol + "\\ ";
                            }
                            fc = FormatStringUtils.replace(fc,
                                    CalcEditUtils.needsLeadingSpace(i + 124) ? "\\ " + symbol : symbol, "");
                            currP = FormatCodeTables.currencySymbols.length + i;
                            break;
                        }
                    }
                } else {
                    currP = -1;
                }

                // symbol 33 writes the negative sign as an escaped minus
                if (currP == 33) {
                    // For this symbol the _- padding is removed. When an escaped minus is present,
                    // only the text before its last occurrence is kept, and a minus is reinserted
                    // after [Red] or after the ; separator, before the comparison below.
                    fc = FormatStringUtils.replace(fc, "_-", "");
                    if (fc.contains("\\-")) {
                        String positive = fc.substring(0, fc.lastIndexOf("\\-"));
                        if (positive.contains("[Red]")) {
                            fc = FormatStringUtils.replace(positive, "Red]#", "Red]\\-#");
                        } else {
                            fc = FormatStringUtils.replace(positive, ";", ";\\-");
                        }
                    }
                }

                // Padding before ; (underscore-space or underscore-minus) and every escaped space
                // are stripped, leaving a bare positive;negative form.
                String code = FormatStringUtils.replace(FormatStringUtils.replace(FormatStringUtils.replace(fc,
                        "_ ;", ";"), "\\ ", ""), "_-;", ";");
                // check the positive and negative display is same or not.
                String positiveCode = code.indexOf(';') != -1
                        && code.substring(0, code.indexOf(';')).equals(code.substring(code.indexOf(';') + 1, code.length()))
                        ? code.substring(0, code.indexOf(';')) : code;
                String[] codes = ((CurrencyFormatAction) activity.getAction(R.id.calc_act_num_currency))
                        .getFormatCodes();
                int length = codes.length;
                String[] negativeCodes = new String[length];
                // The overrides are written into a copy, so the array returned by getFormatCodes
                // is left unchanged.
                System.arraycopy(codes, 0, negativeCodes, 0, length);
                // In locales that write negatives in parentheses, and for currencies CalcEditUtils
                // marks for that style, entries 2 and 3 are compared as parenthesised negatives,
                // plain and red.
                if (CalcEditUtils.usesParenNegative(LanguageUtils.getLocale())
                        && CalcEditUtils.isParenCurrency(currP)) {
                    negativeCodes[2] = "#,##0_);\\(#,##0\\)";
                    negativeCodes[3] = "#,##0_);[Red]\\(#,##0\\)";
                }
                // The first matching entry wins. With no match, itemIdx stays -1 and the spinner
                // shows entry 0.
                for (int i = 0; i < negativeCodes.length; i++) {
                    if (positiveCode.equals(negativeCodes[i])) {
                        itemIdx = i;
                        break;
                    }
                }

                // itemIds 40 is the currency content: 42 is the symbol spinner, 43 the decimal
                // spinner and 44 the negative-style spinner. A symbol index of -1 (no separator)
                // shows entry 0.
                DepthContent sPopup = depthMenu.getContent(this.itemIds[40]);
                ((SpinnerItem2) sPopup.getItem(this.itemIds[43]))
                        .setSelected(Integer.valueOf((currDC < 0) ? 0 : currDC));
                ((SpinnerItem2) sPopup.getItem(this.itemIds[42]))
                        .setSelected(Integer.valueOf((currP < 0) ? 0 : currP));
                ((SpinnerItem2) sPopup.getItem(this.itemIds[44]))
                        .setSelected(Integer.valueOf((itemIdx >= 0) ? itemIdx : 0));
                break;
            }
            case 3: {
                int accDC;
                if (fc.contains("0.0")) {
                    accDC = CalcEditUtils.countDecimalPlaces(fc);
                    fc = FormatStringUtils.replace(fc, CalcEditUtils.getDecimalPattern(accDC), "0");
                } else {
                    accDC = -1;
                }

                if (fc.contains("0.E")) {
                    fc = FormatStringUtils.replace(fc, "0.E", "0E");
                }

                int accP;
                if (fc.contains("#,##0")) {
                    // The accounting case strips symbols from a copy named code, so fc keeps the
                    // collapsed decimal form and only accP comes out of the search.
                    String code = fc;
                    if (code.contains("?")) {
                        code = FormatStringUtils.replace(code, "?", "");
                    }
                    code = FormatStringUtils.replace(code, "_p_t_a", "");
                    code = FormatStringUtils.replace(code, "_T_L", "");
                    code = FormatStringUtils.replace(code, "_k_r_.", "");
                    code = FormatStringUtils.replace(code, "_z_\u0142", "");

                    String nC = null;
                    accP = 1;
                    while (accP < FormatCodeTables.currencySymbols.length) {
                        nC = FormatCodeTables.currencySymbols[accP];
                        if (accP == 1) {
                            // Korean formats may write the symbol as an escaped backslash
                            if (LanguageUtils.getLocale().getLanguage().equals("ko") && code.indexOf(nC) == -1
                                    && code.indexOf("\"\\\"") != -1) {
                                nC = "\"\\\"";
                            }
                        }
                        if (code.indexOf(nC) != -1) {
                            break;
                        }
                        accP++;
                    }
                    if (accP < FormatCodeTables.currencySymbols.length) {
                        if (CalcEditUtils.needsTrailingSpace(accP)) {
                            nC = nC + "\\ ";
                        }
                        code = FormatStringUtils.replace(code,
                                CalcEditUtils.needsLeadingSpace(accP) ? "\\ " + nC : nC, "");
                    } else {
                        accP = 0;
                    }
                    for (int i = 0; i < FormatCodeTables.localCurrencyCodes.length; i++) {
                        if (code.contains(FormatCodeTables.localCurrencyCodes[i])) {
                            String symbol = CalcEditUtils.toFormatSymbol(FormatCodeTables.localCurrencyCodes[i]);
                            if (CalcEditUtils.needsTrailingSpace(i + 124)) {
                                symbol = symbol + "\\ ";
                            }
                            FormatStringUtils.replace(code,
                                    CalcEditUtils.needsLeadingSpace(i + 124) ? "\\ " + symbol : symbol, "");
                            accP = FormatCodeTables.currencySymbols.length + i;
                            break;
                        }
                    }
                } else {
                    accP = -1;
                }

                // Accounting has no negative-style list. Only the decimal spinner (itemIds 49) and
                // the symbol spinner (48) of content 46 are set.
                DepthContent sPopup = depthMenu.getContent(this.itemIds[46]);
                ((SpinnerItem2) sPopup.getItem(this.itemIds[49]))
                        .setSelected(Integer.valueOf((accDC < 0) ? 0 : accDC));
                ((SpinnerItem2) sPopup.getItem(this.itemIds[48]))
                        .setSelected(Integer.valueOf((accP >= 0) ? accP : 0));
                break;
            }
            case 4:
                // A date code must equal one of the locale's date format strings exactly. A null
                // code skips the search and selects entry 0.
                if (fc != null) {
                    Locale locale = LanguageUtils.getLocale();
                    String[] tmpStr = new DateFormatSymbols(locale).dateFormatStrings;
                    for (int i = 0; i < tmpStr.length; ++i) {
                        if (fc.equals(tmpStr[i])) {
                            itemIdx = i;
                            break;
                        }
                    }
                }
                ((SpinnerItem2) depthMenu.getContent(this.itemIds[51]).getItem(this.itemIds[53]))
                        .setSelected(Integer.valueOf((itemIdx >= 0) ? itemIdx : 0));
                break;
            case 5: {
                // Time codes are matched against DateFormatSymbols built without a locale, unlike
                // the date case, and fc must be non-null here.
                String[] tmpStr = new DateFormatSymbols().timeFormatStrings;
                for (int i = 0; i < tmpStr.length; ++i) {
                    if (fc.equals(tmpStr[i])) {
                        itemIdx = i;
                        break;
                    }
                }
                ((SpinnerItem2) depthMenu.getContent(this.itemIds[55]).getItem(this.itemIds[57]))
                        .setSelected(Integer.valueOf((itemIdx >= 0) ? itemIdx : 0));
                break;
            }
            case 6:
                // For percentages the selected index is the decimal count itself, so a code with
                // three places selects entry 3. A code without 0.0 selects 0.
                if (fc.contains("0.0")) {
                    itemIdx = CalcEditUtils.countDecimalPlaces(fc);
                    FormatStringUtils.replace(fc, CalcEditUtils.getDecimalPattern(itemIdx), "0");
                }
                ((SpinnerItem2) depthMenu.getContent(this.itemIds[59]).getItem(this.itemIds[61]))
                        .setSelected(Integer.valueOf((itemIdx >= 0) ? itemIdx : 0));
                break;
            case 7: {
                // Fraction codes are trimmed of surrounding whitespace and matched against the
                // fraction table at FormatCodeTables.formatCodes[7].
                String trimmed = fc.trim();
                String[] fractions = FormatCodeTables.formatCodes[7];
                for (int i = 0; i < fractions.length; i++) {
                    if (trimmed.equals(fractions[i])) {
                        itemIdx = i;
                        break;
                    }
                }
                ((SpinnerItem2) depthMenu.getContent(this.itemIds[63]).getItem(this.itemIds[65]))
                        .setSelected(Integer.valueOf((itemIdx >= 0) ? itemIdx : 0));
                break;
            }
            case 8:
                // Scientific uses the same decimal-count-as-index rule as percentage, writing to
                // spinner 69 of content 67.
                if (fc.contains("0.0")) {
                    itemIdx = CalcEditUtils.countDecimalPlaces(fc);
                    FormatStringUtils.replace(fc, CalcEditUtils.getDecimalPattern(itemIdx), "0");
                }
                ((SpinnerItem2) depthMenu.getContent(this.itemIds[67]).getItem(this.itemIds[69]))
                        .setSelected(Integer.valueOf((itemIdx >= 0) ? itemIdx : 0));
                break;
            default:
                break;
            }
        }
    }

    /**
     * create shape menu
     */
    public void createShapeMenu() {
        // Builds the shape property and arrangement tabs on mainMenu and the depth contents they
        // open, storing ids in itemIds. depthMenu and mainMenu must be set first. Each depth
        // content gets a handler holding this helper, and an ItemDispatchHandler is registered on
        // the main menu at the end.
        SPopupManager sm = depthMenu;
        BasePopupView m = this.mainMenu;
        int no_icon = -1;

        // object Format
        TabActionItem objectFormatTab = new TabActionItem(activity,
                resources.getString(R.string.object_properties),
                R.drawable.sp_menu_btn_property, R.id.calc_act_format_shape);

        shapeFormatContent = new TabComponent(activity);
        // Only the property tab's id is kept (itemIds[4]). The arrange tabs added later are
        // reached through their TabComponent fields.
        itemIds[4] = m.addTabAction(objectFormatTab, shapeFormatContent);

        // Fill Color in main Menu Shape
        m.addTitle(resources.getString(R.string.fill_color), R.drawable.sp_submenu_btn_shape_fill_color);
        // For fill colour, itemIds[164] is the row item in the tab, 166 is the chooser content it
        // opens, and 167 is the chooser inside that content.
        itemIds[164] = m.addItem(
                "shape fill color item",
                new ColorRowItem(activity, R.id.calc_act_format_shape_fill_color,
                        resources.getString(R.string.fill_color)));

        // subMenu Color in sub Menu Shape
        DepthContent subColorSettingAct = sm.createContent();
        subColorSettingAct.addRow();

        ColorChooserItem ci = new ColorChooserItem(activity,
                R.id.calc_act_format_shape_fill_color, true, true);
        itemIds[167] = subColorSettingAct
                .addItem("Color Chooser Item", ci);
        itemIds[166] = subColorSettingAct.getId();
        // The fill and line colour contents are built the same way but get different handlers:
        // PopBackHandler here and ExitOnBackHandler for line colour.
        subColorSettingAct.addListener(new PopBackHandler(this));

        // Line Color in main Menu Shape
        m.addTitle(resources.getString(R.string.line_color), R.drawable.sp_submenu_btn_shape_line_color);
        itemIds[170] = m.addItem(resources.getString(R.string.line_color),
                new ColorRowItem(activity, R.id.calc_act_format_shape_line_color, resources
                        .getString(R.string.line_color)));

        // subMenu Color in sub Menu Shape
        DepthContent subColorSettingAct1 = sm.createContent();
        subColorSettingAct1.addRow();

        ColorChooserItem ci1 = new ColorChooserItem(activity,
                R.id.calc_act_format_shape_line_color, true, true);
        itemIds[173] = subColorSettingAct1.addItem(
                "Color Chooser Item", ci1);
        itemIds[172] = subColorSettingAct1.getId();
        subColorSettingAct1.addListener(new ExitOnBackHandler(this));

        // Line weight
        m.addTitle(resources.getString(R.string.line_width), R.drawable.sp_submenu_btn_shape_line_width);
        // The line width picker places thinner and thicker buttons around a gallery of
        // NumberGalleryItem.LINE_WIDTHS, all bound to line width action ids. The picker row is not
        // stored in itemIds; only the expanded content's id is (itemIds[169]).
        NumberPicker linePicker2 = new NumberPicker(activity, 1);
        linePicker2.addItem((ListenableItem) new NumberPickerButton(activity,
                R.id.calc_act_format_shape_line_width_thinner, false));
        linePicker2.addItem((ListenableItem) new NumberGalleryItem(activity,
                NumberGalleryItem.LINE_WIDTHS,
                R.id.calc_act_format_shape_line_width));
        linePicker2.addItem((ListenableItem) new NumberPickerButton(activity,
                R.id.calc_act_format_shape_line_width_thicker, true));
        m.addItem("line width item", linePicker2);

        DepthContent lineWidth = sm.createContent();
        lineWidth.addRow();
        lineWidth.addItem("line width grid item", new NumberPickerValues(activity, true, 4,
                R.id.calc_act_format_shape_line_width));
        itemIds[169] = lineWidth.getId();
        // The expanded width content is also handed to ItemDispatchHandler at the end, so that
        // handler receives it directly rather than through an itemIds lookup.
        lineWidth.addListener(new FormatRestoreHandler(this));

        // select Line type and use sub Menu.
        m.addTitle(resources.getString(R.string.line_dash), R.drawable.sp_submenu_btn_shape_line_dash);
        // The eight dash drawables are shared by the collapsed row item and the full panel. The
        // panel pairs them by position with the eight action ids, so both arrays must keep the
        // same length and order.
        int[] addPopItemLineType = {
                R.drawable.sp_item_line_dash_solid,
                R.drawable.sp_item_line_dash_round_dot,
                R.drawable.sp_item_line_dash_square_dot,
                R.drawable.sp_item_line_dash_dash,
                R.drawable.sp_item_line_dash_dash_dot,
                R.drawable.sp_item_line_dash_long_dash,
                R.drawable.sp_item_line_dash_long_dash_dot,
                R.drawable.sp_item_line_dash_long_dash_dot_dot };
        itemIds[174] = m.addItem(resources.getString(R.string.line_dash),
                new TextImageItem(activity, addPopItemLineType,
                        R.id.calc_act_format_shape_line_style, resources
                                .getString(R.string.line_dash)));
        // For line dash, the row item is itemIds[174], the panel content 175 and the panel 176.
        // LineRestoreHandler is attached to that content.
        DepthContent subPopLineStyle = sm.createContent();
        subPopLineStyle.addRow();
        itemIds[176] = subPopLineStyle.addItem(
                resources.getString(R.string.line_dash),
                new ListItemPanel(activity, addPopItemLineType,
                        R.id.calc_act_format_shape_line_style,
                        new int[] {
                                R.id.calc_act_format_shape_line_style_solid,
                                R.id.calc_act_format_shape_line_style_round_dot,
                                R.id.calc_act_format_shape_line_style_square_dot,
                                R.id.calc_act_format_shape_line_style_dash,
                                R.id.calc_act_format_shape_line_style_dash_dot,
                                R.id.calc_act_format_shape_line_style_long_dash,
                                R.id.calc_act_format_shape_line_style_long_dash_dot,
                                R.id.calc_act_format_shape_line_style_long_dash_dot_dot }));
        itemIds[175] = subPopLineStyle.getId();

        subPopLineStyle.addListener(new LineRestoreHandler(this));

        // select Line end and use sub Menu.
        m.addSubTab(resources.getString(R.string.line_end), R.drawable.sp_submenu_btn_shape_line_end,
                R.id.calc_spopup_subtab_shape_line_end);
        // Eleven line-end icons pair by position with eleven action ids, and getLineEndIcon maps
        // the same ids back to these icons. Adding a style means updating all three places.
        int[] addPopItemLineEnd = {
                R.drawable.sp_item_line_end_01,
                R.drawable.sp_item_line_end_02,
                R.drawable.sp_item_line_end_03,
                R.drawable.sp_item_line_end_04,
                R.drawable.sp_item_line_end_05,
                R.drawable.sp_item_line_end_06,
                R.drawable.sp_item_line_end_07,
                R.drawable.sp_item_line_end_08,
                R.drawable.sp_item_line_end_09,
                R.drawable.sp_item_line_end_10,
                R.drawable.sp_item_line_end_11 };
        itemIds[177] = m.addItem(resources.getString(R.string.line_end),
                new TextImageItem(activity, addPopItemLineEnd,
                        R.id.calc_act_format_shape_line_end, resources.getString(R.string.line_end)));
        // For line end, the row item is itemIds[177], the content 178 and the panel 179.
        DepthContent subPopLineEnd = sm.createContent();
        subPopLineEnd.addRow();
        itemIds[179] = subPopLineEnd.addItem(
                resources.getString(R.string.line_end),
                new ListItemPanel(activity, addPopItemLineEnd,
                        R.id.calc_act_format_shape_line_end,
                        new int[] {
                                R.id.calc_act_format_shape_line_end_style_01,
                                R.id.calc_act_format_shape_line_end_style_02,
                                R.id.calc_act_format_shape_line_end_style_03,
                                R.id.calc_act_format_shape_line_end_style_04,
                                R.id.calc_act_format_shape_line_end_style_05,
                                R.id.calc_act_format_shape_line_end_style_06,
                                R.id.calc_act_format_shape_line_end_style_07,
                                R.id.calc_act_format_shape_line_end_style_08,
                                R.id.calc_act_format_shape_line_end_style_09,
                                R.id.calc_act_format_shape_line_end_style_10,
                                R.id.calc_act_format_shape_line_end_style_11 }));
        itemIds[178] = subPopLineEnd.getId();
        subPopLineEnd.addListener(new HideOnBackHandler(this));

        // Select shape style
        m.addSubTab(resources.getString(R.string.shape_style),
                R.drawable.sp_submenu_btn_stylelist, R.id.calc_spopup_subtab_shape_style);
        // For shape style, the TextItem2 row is itemIds[180] with action -1, the grid content is
        // 181 and the grid is 182. Image style uses 183 to 185 and also puts its action id on the
        // row item.
        itemIds[180] = m.addItem("shape style",
                new TextItem2(activity, resources.getString(R.string.shape_style),
                        true, -1, resources.getString(R.string.shape_style)));
        DepthContent subPopShape = sm.createContent();
        subPopShape.addRow();

        // Shape styles appear in a three-column grid bound to the shape style action.
        GridItem sG = new GridItem(activity,
                StyleCatalog.getShapeStyles(),
                3, R.id.calc_act_shape_style);
        itemIds[182] = subPopShape.addItem("shape style item", sG);
        itemIds[181] = subPopShape.getId();
        subPopShape.addListener(new ShapeRestoreHandler(this));

        // Select Image style
        int imageStyleTab = m.addSubTab(resources.getString(R.string.image_style),
                R.drawable.sp_submenu_btn_stylelist, R.id.calc_spopup_subtab_image_style);
        itemIds[183] = m.addItem("image style", new TextItem2(activity,
                resources.getString(R.string.image_style), true, R.id.calc_act_shape_image_style,
                resources.getString(R.string.image_style)));

        DepthContent subPopImage = sm.createContent();
        subPopImage.addRow();

        GridItem iG = new GridItem(activity, ImageEffects.isAvailable() ?
                StyleCatalog.getImageStyles() : StyleCatalog.getImageStyles(),
                3, R.id.calc_act_shape_image_style);
        itemIds[185] = subPopImage.addItem("shape style item", iG);
        itemIds[184] = subPopImage.getId();
        subPopImage.addListener(new HideOnBackHandler(this));

        // object arrangement
        TabActionItem arrangeTab1 = new TabActionItem(activity,
                resources.getString(R.string.calc_arrange), R.drawable.sp_menu_btn_align,
                R.id.calc_act_format_shape_other);

        shapeArrangeContent = new TabComponent(activity);
        m.addTabAction(arrangeTab1, shapeArrangeContent);

        // order
        m.addTitle(resources.getString(R.string.order), R.drawable.sp_submenu_btn_shape_multiselection_align);
        // The order and rotate groups built here are added again to the multi-selection tab below,
        // so the same container objects appear in two tabs.
        GroupButtonContainer orderGroup = new GroupButtonContainer(activity, 4, false,
                R.drawable.sp_submenu_btn_shape_multiselection_align);
        orderGroup.addItem(new GroupButtonItem(activity,
                R.drawable.sp_btn_bring_to_front_selected,
                R.id.calc_act_format_shape_bring_to_front, no_icon,
                resources.getString(R.string.sp_order_front)));
        orderGroup.addItem(new GroupButtonItem(activity,
                R.drawable.sp_btn_bring_forward_selected,
                R.id.calc_act_format_shape_bring_forward, no_icon,
                resources.getString(R.string.sp_order_forward)));
        orderGroup.addItem(new GroupButtonItem(activity,
                R.drawable.sp_btn_send_backward_selected,
                R.id.calc_act_format_shape_bring_backward, no_icon,
                resources.getString(R.string.sp_order_backward)));
        orderGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_send_to_back_selected,
                R.id.calc_act_format_shape_bring_to_back, no_icon,
                resources.getString(R.string.sp_order_back)));
        // itemIds 186 to 189 hold the order, rotate, align and distribute group items of the shape
        // arrange tab.
        itemIds[186] = m.addItem("order", orderGroup);

        // rotate
        m.addSubTab(resources.getString(R.string.rotate), R.drawable.sp_submenu_btn_multiselection_rotate,
                R.id.calc_spopup_subtab_rotation);
        GroupButtonContainer rotateGroup = new GroupButtonContainer(activity, 4, false, no_icon);
        rotateGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_rotate_left90,
                R.id.calc_act_format_shape_rotate_left_90, no_icon,
                resources.getString(R.string.sp_rotate_left_90)));
        rotateGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_rotate_right90,
                R.id.calc_act_format_shape_rotate_right_90, no_icon,
                resources.getString(R.string.sp_rotate_right_90)));
        rotateGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_rotate_horizontal,
                R.id.calc_act_format_shape_flip_horizontal, no_icon,
                resources.getString(R.string.sp_rotate_flip_horizontal)));
        rotateGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_rotate_vertical,
                R.id.calc_act_format_shape_flip_vertical, no_icon,
                resources.getString(R.string.sp_rotate_flip_vertical)));
        itemIds[187] = m.addItem("rotate", rotateGroup);

        // alignment
        m.addSubTab(resources.getString(R.string.align),
                R.drawable.sp_submenu_btn_multiselection_align,
                R.id.calc_spopup_subtab_shape_other_align);
        // Alignment buttons in the single-shape arrange tab use the multi-object action ids.
        GroupButtonContainer alignGroup = new GroupButtonContainer(activity, 6, false, no_icon);
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_01,
                R.id.calc_act_multi_selection_align_top_multi_object, no_icon, resources
                        .getString(R.string.sp_align_top)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_02,
                R.id.calc_act_multi_selection_align_middle_multi_object, no_icon, resources
                        .getString(R.string.sp_align_middle)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_03,
                R.id.calc_act_multi_selection_align_bottom_multi_object, no_icon, resources
                        .getString(R.string.sp_align_bottom)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_04,
                R.id.calc_act_multi_selection_align_left_multi_object, no_icon, resources
                        .getString(R.string.align_left)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_05,
                R.id.calc_act_multi_selection_align_center_multi_object, no_icon, resources
                        .getString(R.string.align_center)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_06,
                R.id.calc_act_multi_selection_align_right_multi_object, no_icon, resources
                        .getString(R.string.align_right)));
        itemIds[188] = m.addItem("align", alignGroup);

        // distribute
        m.addSubTab(resources.getString(R.string.distribute),
                R.drawable.sp_submenu_btn_multiselection_distribute,
                R.id.calc_spopup_subtab_shape_other_distribute);
        GroupButtonContainer distributeGroup = new GroupButtonContainer(activity, 2, false, no_icon);
        distributeGroup
                .addItem(new GroupButtonItem(
                        activity,
                        R.drawable.sp_btn_distribute_01,
                        R.id.calc_act_format_shape_distribute_horizontally_multi_object,
                        no_icon, resources.getString(R.string.sp_distribute_horizontal)));
        distributeGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_distribute_02,
                R.id.calc_act_format_shape_distribute_vertically_multi_object, no_icon,
                resources.getString(R.string.sp_distribute_vertical)));
        itemIds[189] = m.addItem("distribute", distributeGroup);

        // Show multi object menu when multi drawObj is selected
        // sub menu : order, rotate, align, distribute
        TabActionItem arrangeTab2 = new TabActionItem(activity,
                resources.getString(R.string.calc_arrange), R.drawable.sp_menu_btn_align,
                R.id.calc_act_multi_selection_menu);

        // The multi-selection tab reuses the order and rotate groups but builds fresh align and
        // distribute groups under their own sub tab ids.
        multiSelectionContent = new TabComponent(activity);
        m.addTabAction(arrangeTab2, multiSelectionContent);

        m.addTitle(resources.getString(R.string.order), R.drawable.sp_submenu_btn_shape_multiselection_align);
        m.addItem("order", orderGroup);

        m.addSubTab(resources.getString(R.string.rotate), R.drawable.sp_submenu_btn_multiselection_rotate,
                R.id.calc_spopup_subtab_rotation_multi_select);
        m.addItem("rotate", rotateGroup);

        m.addSubTab(resources.getString(R.string.align),
                R.drawable.sp_submenu_btn_multiselection_align,
                R.id.calc_spopup_subtab_shape_multi_selection_align);
        GroupButtonContainer multiAlignGroup = new GroupButtonContainer(activity, 6, false, no_icon);
        multiAlignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_01,
                R.id.calc_act_multi_selection_align_top_multi_object, no_icon, resources
                        .getString(R.string.sp_align_top)));
        multiAlignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_02,
                R.id.calc_act_multi_selection_align_middle_multi_object, no_icon, resources
                        .getString(R.string.sp_align_middle)));
        multiAlignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_03,
                R.id.calc_act_multi_selection_align_bottom_multi_object, no_icon, resources
                        .getString(R.string.sp_align_bottom)));
        multiAlignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_04,
                R.id.calc_act_multi_selection_align_left_multi_object, no_icon, resources
                        .getString(R.string.align_left)));
        multiAlignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_05,
                R.id.calc_act_multi_selection_align_center_multi_object, no_icon, resources
                        .getString(R.string.align_center)));
        multiAlignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_06,
                R.id.calc_act_multi_selection_align_right_multi_object, no_icon, resources
                        .getString(R.string.align_right)));
        // This assignment replaces the itemIds[188] value stored for the shape arrange align
        // group, and the assignment to itemIds[189] below does the same for distribute.
        itemIds[188] = m.addItem("align", multiAlignGroup);

        m.addSubTab(resources.getString(R.string.distribute),
                R.drawable.sp_submenu_btn_multiselection_distribute,
                R.id.calc_spopup_subtab_shape_multi_selection_distribute);
        GroupButtonContainer multiDistributeGroup = new GroupButtonContainer(activity, 2, false, no_icon);
        multiDistributeGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_distribute_01,
                R.id.calc_act_format_shape_distribute_horizontally_multi_object, no_icon,
                resources.getString(R.string.sp_distribute_horizontal)));
        multiDistributeGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_distribute_02,
                R.id.calc_act_format_shape_distribute_vertically_multi_object, no_icon,
                resources.getString(R.string.sp_distribute_vertical)));
        itemIds[189] = m.addItem("distribute", multiDistributeGroup);

        // A single ItemDispatchHandler on mainMenu covers the tabs built here. It receives the
        // line width content and the image style sub tab id.
        m.addListener(new ItemDispatchHandler(this, lineWidth, imageStyleTab));
    }

    /**
     * create chart menu
     */
    public void createChartMenu() {
        // Builds the chart property tab, with its type, style, option and axes depth contents, and
        // then the chart arrange tab. The ids stored here (190 to 216) are the ones
        // updateChartContent and updateLegendMenu look up, so changing an index means changing
        // both sides.
        SPopupManager sm = depthMenu;
        BasePopupView m = this.mainMenu;
        int no_icon = -1;

        // The style contents come from ChartStyles.createChartStyleMap on the same manager, and
        // the map is passed to ControlShapeHandler at the end.
        Map fij = ChartStyles.createChartStyleMap(activity, sm);
        TabActionItem objectFormatTab = new TabActionItem(activity,
                resources.getString(R.string.object_properties),
                R.drawable.sp_menu_btn_property, R.id.act_chart_property_menu);

        chartFormatContent = new TabComponent(activity);
        m.addTabAction(objectFormatTab, chartFormatContent);

        m.addSubTab(resources.getString(R.string.chart_type), R.drawable.sp_submenu_btn_chart_property,
                R.id.calc_spopup_subtab_chart_type);
        itemIds[190] = m.addItem("chart type", new TextItem2(activity,
                resources.getString(R.string.chart_type), true,
                R.id.act_chart_type, resources.getString(R.string.chart_type)));

        DepthContent content = sm.createContent();
        content.addRow();
        // updateChartContent compares against this type chooser content id (itemIds[191]) when it
        // refreshes the chosen type.
        itemIds[191] = content.getId();

        content.addItem("chart type item", new ChartTypeChooser(activity,
                ChartStyles.getChartTypeItems(), 3, true, R.id.act_chart_type));
        content.addListener(new ClosePanelHandler(this));

        m.addSubTab(resources.getString(R.string.chart_style), R.drawable.sp_chart_style,
                R.id.calc_spopup_subtab_chart_style);
        itemIds[192] = m.addItem("chart style", new TextItem2(activity, resources
                .getString(R.string.chart_style), true, R.id.act_chart_style, resources
                .getString(R.string.chart_style)));

        m.addSubTab(resources.getString(R.string.chart_option), R.drawable.sp_submenu_btn_chart_option,
                R.id.calc_spopup_subtab_chart_option);
        itemIds[193] = m.addItem("chart option", new TextItem2(activity,
                resources.getString(R.string.chart_option), true, -1,
                resources.getString(R.string.chart_option)));

        content = sm.createContent();
        content.addRow();

        // The option content id is read before its second addRow. updateChartContent and
        // updateLegendMenu both find the content under itemIds[194].
        itemIds[194] = content.getId();
        content.addRow();

        content.addItem("chart title", new TextItem(
                activity, resources.getString(R.string.chart_title), -1));
        // The title edit view is wrapped with ChartTitleBarView.hold, and updateChartContent later
        // unwraps it with ChartTitleBarView.held to set its text.
        ChartTitleEditView rt = new ChartTitleEditView(activity, R.id.act_chart_option_menu_title);
        rt.setTextFocusChangeListener(new FocusChangeHandler(this));
        content.addItem("chart title edit box",
                new ViewItem(ChartTitleBarView.hold(rt), R.id.act_chart_option_menu_title));

        content.addRow();

        content.addItem("show legend", new TextItem(
                activity, resources.getString(R.string.chart_show_legend), -1));
        // All six legend buttons name the group id as their parent. updateLegendMenu finds the
        // group by that id and each button by its own id.
        GroupButtonContainer gctg = new GroupButtonContainer(activity, 6,
                R.id.act_chart_option_menu_legend_group);
        gctg.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_show_legend_none,
                R.id.act_chart_option_menu_legend_none, R.id.act_chart_option_menu_legend_group,
                resources.getString(R.string.chart_show_legend_none)));
        gctg.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_show_legend_bottom,
                R.id.act_chart_option_menu_legend_bottom, R.id.act_chart_option_menu_legend_group,
                resources.getString(R.string.chart_show_legend_bottom)));
        gctg.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_show_legend_corner,
                R.id.act_chart_option_menu_legend_corner, R.id.act_chart_option_menu_legend_group,
                resources.getString(R.string.chart_show_legend_corner)));
        gctg.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_show_legend_top,
                R.id.act_chart_option_menu_legend_top, R.id.act_chart_option_menu_legend_group,
                resources.getString(R.string.chart_show_legend_top)));
        gctg.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_show_legend_right,
                R.id.act_chart_option_menu_legend_right, R.id.act_chart_option_menu_legend_group,
                resources.getString(R.string.chart_show_legend_right)));
        gctg.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_show_legend_left,
                R.id.act_chart_option_menu_legend_left, R.id.act_chart_option_menu_legend_group,
                resources.getString(R.string.chart_show_legend_left)));
        content.addItem("legend group", gctg);

        content.addRow();

        content.addItem("show border", new CheckItem(
                activity, resources.getString(R.string.chart_show_border),
                R.id.act_chart_option_menu_show_border));
        // Only the data-label caption's id is stored (itemIds[196]). updateChartContent finds the
        // four checkboxes below by action id when it shows or hides them.
        itemIds[196] = content.addItem("show data label",
                new TextItem(activity,
                        resources.getString(R.string.chart_show_data_label), -1));

        CheckItem showSeriesItem = new CheckItem(activity, resources
                .getString(R.string.chart_series_name),
                R.id.act_chart_option_menu_show_series_name);
        showSeriesItem.level = 1;
        content.addItem("series name", showSeriesItem);

        CheckItem showXValueItem = new CheckItem(activity, resources
                .getString(R.string.chart_x_value), R.id.act_chart_option_menu_show_x_value);
        showXValueItem.level = 1;
        content.addItem("x value", showXValueItem);

        CheckItem showYValueItem = new CheckItem(activity, resources
                .getString(R.string.chart_y_value), R.id.act_chart_option_menu_show_y_value);
        showYValueItem.level = 1;
        content.addItem("y value", showYValueItem);

        CheckItem showPercentageItem = new CheckItem(activity, resources
                .getString(R.string.chart_percentage), R.id.act_chart_option_menu_show_percentage);
        showPercentageItem.level = 1;
        content.addItem("percentage", showPercentageItem);

        // Each chart depth content gets its own handler: ClosePanelHandler for type,
        // SaveOnBackHandler for options and ApplyOnBackHandler for axes.
        content.addListener(new SaveOnBackHandler(this));

        m.addSubTab(resources.getString(R.string.calc_chart_axes_option), R.drawable.sp_submenu_btn_axes_option,
                R.id.calc_spopup_subtab_chart_axes_option);
        // The axes option row item is itemIds[201], and its content is 202.
        itemIds[201] = m.addItem("chart Axes option", new TextItem2(
                activity, resources.getString(R.string.axes_option), true, -1,
                resources.getString(R.string.axes_option)));

        content = sm.createContent();
        content.addRow();
        itemIds[202] = content.getId();

        content.addItem("horizontal axis", new CheckItem(activity, resources
                .getString(R.string.primary_horizontal_axis),
                R.id.act_axes_option_menu_show_horizontal_axis));
        // The caption ids 205, 209, 212 and 216 are the ones updateChartContent enables or
        // disables. The row ids 207, 211 and 215 are stored as well.
        itemIds[205] = content.addItem(
                "horizontal axis title", new TextItem(activity, resources
                        .getString(R.string.axis_title), -1));
        ChartTitleEditView hrt = new ChartTitleEditView(activity,
                R.id.act_axes_option_menu_horizontal_axis_title);
        // The horizontal and vertical title boxes are held the same way as the chart title, so
        // updateChartContent can set their text.
        content.addItem("horizontal axis title edit box", new ViewItem(ChartTitleBarView.hold(hrt),
                R.id.act_axes_option_menu_horizontal_axis_title));

        itemIds[207] = content.addRow();

        content.addItem("vertical axis", new CheckItem(activity, resources
                .getString(R.string.primary_vertical_axis),
                R.id.act_axes_option_menu_show_vertical_axis));
        itemIds[209] = content.addItem(
                "vertical axis title", new TextItem(activity, resources
                        .getString(R.string.axis_title), -1));
        ChartTitleEditView vrt = new ChartTitleEditView(activity,
                R.id.act_axes_option_menu_vertical_axis_title);
        content.addItem("vertical axis title edit box", new ViewItem(ChartTitleBarView.hold(vrt),
                R.id.act_axes_option_menu_vertical_axis_title));

        itemIds[211] = content.addRow();

        itemIds[212] = content.addItem(
                "horizontal gridlines", new TextItem(activity, resources
                        .getString(R.string.primary_horizontal_gridlines), -1));
        CheckItem horizontalMajorItem = new CheckItem(activity, resources
                .getString(R.string.major_gridlines),
                R.id.act_axes_option_menu_show_horizontal_major_gridlines);
        horizontalMajorItem.level = 1;
        content.addItem("horizontal major gridlines", horizontalMajorItem);
        CheckItem horizontalMinorItem = new CheckItem(activity, resources
                .getString(R.string.minor_gridlines),
                R.id.act_axes_option_menu_show_horizontal_minor_gridlines);
        horizontalMinorItem.level = 1;
        content.addItem("horizontal minor gridlines", horizontalMinorItem);

        itemIds[215] = content.addRow();

        itemIds[216] = content.addItem(
                "vertical gridlines", new TextItem(activity, resources
                        .getString(R.string.primary_vertical_gridlines), -1));
        CheckItem verticalMajorItem = new CheckItem(activity, resources
                .getString(R.string.major_gridlines),
                R.id.act_axes_option_menu_show_vertical_major_gridlines);
        verticalMajorItem.level = 1;
        content.addItem("vertical major gridlines", verticalMajorItem);
        CheckItem verticalMinorItem = new CheckItem(activity, resources
                .getString(R.string.minor_gridlines),
                R.id.act_axes_option_menu_show_vertical_minor_gridlines);
        verticalMinorItem.level = 1;
        content.addItem("vertical minor gridlines", verticalMinorItem);

        content.addListener(new ApplyOnBackHandler(this));

        TabActionItem arrangeTab1 = new TabActionItem(activity,
                resources.getString(R.string.calc_arrange), R.drawable.sp_menu_btn_align,
                R.id.act_chart_property_menu_other);

        chartArrangeContent = new TabComponent(activity);
        m.addTabAction(arrangeTab1, chartArrangeContent);

        m.addTitle(resources.getString(R.string.order), R.drawable.sp_submenu_btn_shape_multiselection_align);
        // The chart arrange tab builds its own order, align and distribute groups. Align and
        // distribute use chart-specific action ids, while order reuses the shape order ids.
        GroupButtonContainer orderGroup = new GroupButtonContainer(activity, 4, false, no_icon);
        orderGroup.addItem(new GroupButtonItem(activity,
                R.drawable.sp_btn_bring_to_front_selected,
                R.id.calc_act_format_shape_bring_to_front, no_icon,
                resources.getString(R.string.sp_order_front)));
        orderGroup.addItem(new GroupButtonItem(activity,
                R.drawable.sp_btn_bring_forward_selected,
                R.id.calc_act_format_shape_bring_forward, no_icon,
                resources.getString(R.string.sp_order_forward)));
        orderGroup.addItem(new GroupButtonItem(activity,
                R.drawable.sp_btn_send_backward_selected,
                R.id.calc_act_format_shape_bring_backward, no_icon,
                resources.getString(R.string.sp_order_backward)));
        orderGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_send_to_back_selected,
                R.id.calc_act_format_shape_bring_to_back, no_icon,
                resources.getString(R.string.sp_order_back)));
        m.addItem("chart order", orderGroup);

        m.addSubTab(resources.getString(R.string.align), R.drawable.sp_submenu_btn_multiselection_align,
                R.id.calc_spopup_subtab_chart_other_align);

        GroupButtonContainer alignGroup = new GroupButtonContainer(activity, 6, false, no_icon);
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_01,
                R.id.calc_act_multi_selection_align_top_chart, no_icon, resources
                        .getString(R.string.sp_align_top)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_02,
                R.id.calc_act_multi_selection_align_middle_chart, no_icon, resources
                        .getString(R.string.sp_align_middle)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_03,
                R.id.calc_act_multi_selection_align_bottom_chart, no_icon, resources
                        .getString(R.string.sp_align_bottom)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_04,
                R.id.calc_act_multi_selection_align_left_chart, no_icon, resources
                        .getString(R.string.align_left)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_05,
                R.id.calc_act_multi_selection_align_center_chart, no_icon, resources
                        .getString(R.string.align_center)));
        alignGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_align_06,
                R.id.calc_act_multi_selection_align_right_chart, no_icon, resources
                        .getString(R.string.align_right)));
        m.addItem("chart align", alignGroup);

        m.addSubTab(resources.getString(R.string.distribute), R.drawable.sp_submenu_btn_multiselection_distribute,
                R.id.calc_spopup_subtab_chart_other_distribute);
        GroupButtonContainer distributeGroup = new GroupButtonContainer(activity, 2, false, no_icon);
        distributeGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_distribute_01,
                R.id.calc_act_format_shape_distribute_horizontally_chart, no_icon, resources
                        .getString(R.string.sp_distribute_horizontal)));
        distributeGroup.addItem(new GroupButtonItem(activity, R.drawable.sp_btn_distribute_02,
                R.id.calc_act_format_shape_distribute_vertically_chart, no_icon, resources
                        .getString(R.string.sp_distribute_vertical)));
        m.addItem("chart distribute", distributeGroup);

        // ControlShapeHandler receives the style map built at the start of this method.
        m.addListener(new ControlShapeHandler(this, fij));
    }

    /**
     * create accounting format content
     */
    static void createAccountingContent(CalcPopupMenuHelper helper, String formatCode) {
        // Builds the accounting content: a caption, a currency-symbol spinner and a decimal-place
        // spinner. formatCode is not read and no selection is set here; mode 3 of
        // updateNumberFormatMenu sets both spinners later through ids 46, 48 and 49.
        DepthContent content = helper.depthMenu.createContent();
        content.addRow();
        // Caption ids such as 47 are recorded, while updateNumberFormatMenu reads the content and
        // spinner ids.
        helper.itemIds[47] = content.addItem("accounting",
                new CaptionItem2(helper.activity, R.string.calc_fmt_accounting, R.id.calc_act_num_accounting));
        content.addRow();
        SpinnerItem2 symbolItem = new SpinnerItem2(helper.activity, helper.resources.getString(R.string.calc_symbol), -1);
        // The symbol labels come from CalcEditUtils.getCurrencySymbols. Their positions must line
        // up with the symbol indexes mode 3 writes into this spinner, including the indexes past
        // currencySymbols.length used for local currency codes.
        List list = CalcEditUtils.getCurrencySymbols();
        ArrayAdapter adapter = new ArrayAdapter<>(helper.activity, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        symbolItem.setAdapter(adapter);
        helper.itemIds[48] = content.addItem("accounting", symbolItem);
        content.addRow();
        SpinnerItem2 decimalItem = new SpinnerItem2(helper.activity,
                helper.resources.getString(R.string.calc_decimal_places), -1);
        ArrayAdapter adapter1 = new ArrayAdapter<>(helper.activity.getBaseContext(),
                android.R.layout.simple_spinner_item, CalcEditUtils.getDecimalPlaceLabels());
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        decimalItem.setAdapter(adapter1);
        helper.itemIds[49] = content.addItem("accounting", decimalItem);
        content.addRow();
        // The content id is read after the last addRow, and NumberSymbolListener is given both
        // spinners directly.
        helper.itemIds[46] = content.getId();
        content.addListener(new NumberSymbolListener(helper, symbolItem, decimalItem));
    }

    /**
     * create time format content
     */
    static void createTimeContent(CalcPopupMenuHelper helper, String formatCode) {
        SPopupManager sm = helper.depthMenu;
        // The initial type is found as in mode 5 of updateNumberFormatMenu: an exact match in the
        // unlocalised time list, with -1 falling back to entry 0.
        String[] timeFormatStrings = new DateFormatSymbols().timeFormatStrings;
        int selected = -1;
        for (int i = 0; i < timeFormatStrings.length; i++) {
            if (formatCode.equals(timeFormatStrings[i])) {
                selected = i;
                break;
            }
        }
        DepthContent content = sm.createContent();
        content.addRow();
        helper.itemIds[56] = content.addItem("time",
                new CaptionItem2(helper.activity, R.string.calc_fmt_time, R.id.calc_act_num_time));
        content.addRow();
        SpinnerItem2 typeItem = new SpinnerItem2(helper.activity, helper.resources.getString(R.string.calc_type), -1);
        // The labels come from FormatLabels.getTimeFormatLabels(true). The match index is used as
        // a position in this list, so its order must follow timeFormatStrings.
        ArrayAdapter adapter = new ArrayAdapter<>(helper.activity.getBaseContext(),
                android.R.layout.simple_spinner_item, FormatLabels.getTimeFormatLabels(true));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeItem.setAdapter(adapter);
        helper.itemIds[57] = content.addItem("time", typeItem);
        helper.itemIds[55] = content.getId();
        typeItem.setSelected(Integer.valueOf(selected >= 0 ? selected : 0));
        content.addListener(new TimeTypeListener(helper, typeItem));
    }

    /**
     * create percentage format content
     */
    static void createPercentageContent(CalcPopupMenuHelper helper, String formatCode) {
        SPopupManager sm = helper.depthMenu;
        // The decimal count becomes the initial spinner index, so a code without 0.0 starts at 0.
        int decimals;
        if (formatCode.contains("0.0")) {
            decimals = CalcEditUtils.countDecimalPlaces(formatCode);
            FormatStringUtils.replace(formatCode, CalcEditUtils.getDecimalPattern(decimals), "0");
        } else {
            decimals = -1;
        }
        DepthContent content = sm.createContent();
        content.addRow();
        helper.itemIds[60] = content.addItem("percentage",
                new CaptionItem2(helper.activity, R.string.calc_fmt_percentage, R.id.calc_act_num_percentage));
        content.addRow();
        SpinnerItem2 decimalItem = new SpinnerItem2(helper.activity,
                helper.resources.getString(R.string.calc_decimal_places), -1);
        ArrayAdapter adapter = new ArrayAdapter<>(helper.activity, android.R.layout.simple_spinner_item,
                CalcEditUtils.getDecimalPlaceLabels());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        decimalItem.setAdapter(adapter);
        helper.itemIds[61] = content.addItem("percentage", decimalItem);
        helper.itemIds[59] = content.getId();
        decimalItem.setSelected(Integer.valueOf(decimals < 0 ? 0 : decimals));
        content.addListener(new DecimalPlaceListener(helper, decimalItem));
    }

    /**
     * create fraction format content
     */
    static void createFractionContent(CalcPopupMenuHelper helper, String formatCode) {
        SPopupManager sm = helper.depthMenu;
        String trimmed = formatCode.trim();
        // As in mode 7 of updateNumberFormatMenu, the trimmed code is matched against the fraction
        // table, and the match index selects the label at the same position.
        String[] fractions = FormatCodeTables.formatCodes[7];
        int selected = -1;
        for (int i = 0; i < fractions.length; i++) {
            if (trimmed.equals(fractions[i])) {
                selected = i;
                break;
            }
        }
        DepthContent content = sm.createContent();
        content.addRow();
        helper.itemIds[64] = content.addItem("fraction",
                new CaptionItem2(helper.activity, R.string.calc_fmt_fraction, R.id.calc_act_num_fraction));
        content.addRow();
        SpinnerItem2 typeItem = new SpinnerItem2(helper.activity, helper.resources.getString(R.string.calc_type), -1);
        ArrayAdapter adapter = new ArrayAdapter<>(helper.activity.getBaseContext(),
                android.R.layout.simple_spinner_item, FormatLabels.getFractionFormatLabels());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeItem.setAdapter(adapter);
        helper.itemIds[65] = content.addItem("fraction", typeItem);
        helper.itemIds[63] = content.getId();
        typeItem.setSelected(Integer.valueOf(selected >= 0 ? selected : 0));
        content.addListener(new SelectedIndexHandler(helper, typeItem));
    }

    /**
     * create scientific format content
     */
    static void createScientificContent(CalcPopupMenuHelper helper, String formatCode) {
        SPopupManager sm = helper.depthMenu;
        int decimals;
        // Same decimal-count rule as percentage. The content id goes to itemIds[67] and the
        // spinner id to [69].
        if (formatCode.contains("0.0")) {
            decimals = CalcEditUtils.countDecimalPlaces(formatCode);
        } else {
            decimals = -1;
        }
        DepthContent content = sm.createContent();
        content.addRow();
        helper.itemIds[68] = content.addItem("scientific",
                new CaptionItem2(helper.activity, R.string.calc_fmt_scientific, R.id.calc_act_num_scientific));
        content.addRow();
        SpinnerItem2 decimalItem = new SpinnerItem2(helper.activity,
                helper.resources.getString(R.string.calc_decimal_places), -1);
        ArrayAdapter adapter = new ArrayAdapter<>(helper.activity, android.R.layout.simple_spinner_item,
                CalcEditUtils.getDecimalPlaceLabels());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        decimalItem.setAdapter(adapter);
        helper.itemIds[69] = content.addItem("scientific", decimalItem);
        helper.itemIds[67] = content.getId();
        decimalItem.setSelected(Integer.valueOf(decimals < 0 ? 0 : decimals));
        content.addListener(new DecimalPlaceHandler(helper, decimalItem));
    }

    /**
     * Create the new instance of this class.
     *
     * @param activity
     *            the editor activity
     */
    public CalcPopupMenuHelper(CalcEditorActivity activity) {
        // Only the activity and its resources are captured. The menus, depth manager and listener
        // are assigned separately before the other methods use them.
        this.activity = activity;
        resources = activity.getResources();
    }

    /**
     * Returns the icon for the line end.
     *
     * @param shape - the shape selection state
     */
    public static int getLineEndIcon(ShapeSelectionState shape) {
        // Returns the drawable matching the shape's line-end action id, or -1 for any other value.
        // shape must be non-null.
        int iconId;
        if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_01) {
            iconId = R.drawable.sp_item_line_end_01;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_02) {
            iconId = R.drawable.sp_item_line_end_02;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_03) {
            iconId = R.drawable.sp_item_line_end_03;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_04) {
            iconId = R.drawable.sp_item_line_end_04;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_05) {
            iconId = R.drawable.sp_item_line_end_05;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_06) {
            iconId = R.drawable.sp_item_line_end_06;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_07) {
            iconId = R.drawable.sp_item_line_end_07;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_08) {
            iconId = R.drawable.sp_item_line_end_08;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_09) {
            iconId = R.drawable.sp_item_line_end_09;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_10) {
            iconId = R.drawable.sp_item_line_end_10;
        } else if (shape.lineEnd == R.id.calc_act_format_shape_line_end_style_11) {
            iconId = R.drawable.sp_item_line_end_11;
        } else {
            iconId = -1;
        }
        return iconId;
    }

    /**
     * updateHorizontalAlign
     *
     * @param tabBar : target tab
     * @param alignMode : horizontal alignment bits of the cell format
     */
    public static void updateHorizontalAlign(BasePopupView tabBar, int alignMode) {
        // All three buttons are cleared first, so a masked value outside the three cases, for
        // example 0, leaves none checked.
        tabBar.setChecked(R.id.calc_act_align_left, false);
        tabBar.setChecked(R.id.calc_act_align_middle, false);
        tabBar.setChecked(R.id.calc_act_align_right, false);

        // The cases are the masked bit values: 0x800000 left, 0x1000000 middle and 0x2000000
        // right.
        switch (alignMode) {
        case 8388608:
            tabBar.setChecked(R.id.calc_act_align_left, true);
            break;

        case 16777216:
            tabBar.setChecked(R.id.calc_act_align_middle, true);
            break;

        case 33554432:
            tabBar.setChecked(R.id.calc_act_align_right, true);
            break;

        default:
            break;
        }
    }

    /**
     * Set the sub tab and its container visibility.
     *
     * @param popupView - the menu holding the sub tab
     * @param tabComponent - the tab component holding the container
     * @param containerId - the id of the sub tab
     * @param visibility - the visibility of a content (You can use:GONE, VISIBLE, INVISIBLE)
     */
    public static void setSubTabVisibility(BasePopupView popupView, TabComponent tabComponent,
            int containerId, int visibility) {
        // Both lookups are cast and used without checks, so the id must name an ActionItem in
        // popupView whose container exists in tabComponent. The item and its container always get
        // the same visibility.
        ActionItem actionItem = (ActionItem) popupView.findItem(containerId);
        actionItem.setVisibility(visibility);

        SubTabActionContent subTabActionContent = (SubTabActionContent) tabComponent
                .findContainerFor(actionItem);
        subTabActionContent.setVisibility(visibility);
    }

    /**
     * updateVerticalAlign
     *
     * @param tabBar : target tab
     * @param alignMode : vertical alignment bits of the cell format
     */
    public static void updateVerticalAlign(BasePopupView tabBar, int alignMode) {
        // For vertical alignment, a masked 0 is top, 0x80000 is center and 0x100000 is bottom.
        // Other values leave all three unchecked.
        tabBar.setChecked(R.id.calc_act_align_top, false);
        tabBar.setChecked(R.id.calc_act_align_bottom, false);
        tabBar.setChecked(R.id.calc_act_align_center, false);

        switch (alignMode) {
        case 0:
            tabBar.setChecked(R.id.calc_act_align_top, true);
            break;

        case 524288:
            tabBar.setChecked(R.id.calc_act_align_center, true);
            break;

        case 1048576:
            tabBar.setChecked(R.id.calc_act_align_bottom, true);
            break;

        default:
            break;
        }
    }

    /**
     * restore the saved menu position.
     */
    public final void restoreMenuState() {
        if (isVisible()) {
            // menuState 1 means a saved position exists. After restoring, the manager's actual
            // content id and depth are read back, so a later restore starts from where the menu
            // really is. An id of -1 switches to state 2, and further restores are skipped.
            if (menuState == 1) {
                depthMenu.restoreState(savedMenuId, savedMenuState);

                savedMenuId = depthMenu.getCurrentContentId();
                savedMenuState = depthMenu.getDepth();

                if (savedMenuId == -1) {
                    menuState = 2;
                }
            }
        }
    }

    /**
     * Save menu state.
     */
    public final void saveMenuState(int _currentMenuItem, int _currentSubMenuItem) {
        if (isVisible()) {
            // The manager keeps its own copy, and the helper remembers the same pair for
            // restoreMenuState. Nothing is saved while the menu is hidden, and menuState is then
            // left as it was.
            depthMenu.saveState(_currentMenuItem, _currentSubMenuItem);

            savedMenuId = _currentMenuItem;
            savedMenuState = _currentSubMenuItem;
            menuState = 1;
        }
    }

    /**
     * Set the menu content(container) visibility.
     *
     * @param content - container for a menu content
     * @param containerId - the id of a container
     * @param visibility - the visibility of a content (You can use:GONE, VISIBLE, INVISIBLE)
     */
    public final void setContentVisibility(TabComponent content, int containerId, int visibility) {
        // This always acts on mainMenu. A sub tab in another popup, such as imageMenu, needs
        // setSubTabVisibility called directly.
        setSubTabVisibility(this.mainMenu, content, containerId, visibility);
    }

    /**
     * Dismiss menu
     */
    public final void dismissIfIdle() {
        // A locked or animating menu is left open, so a dismiss during a transition is ignored
        // rather than deferred.
        if (isVisible() && depthMenu.isShowing() && !depthMenu.isLocked() && !depthMenu.isAnimating()) {
            depthMenu.dismiss();
        }
    }

    /**
     * update color buttons (Color Buttons are in main menu)
     */
    public final void updateColorButton(int buttonId, int color) {
        if (isVisible()) {
            // Button codes 1, 2 and 4 select border, font and fill colour, and any other code is
            // ignored. The colour is stored as an Integer value on the main menu only.
            switch (buttonId) {
            case 1: // border color
                mainMenu.setValue(R.id.calc_act_border_color, Integer.valueOf(color));
                break;
            case 2: // font color
                mainMenu.setValue(R.id.calc_act_font_color, Integer.valueOf(color));
                break;
            case 4: // fill color
                mainMenu.setValue(R.id.calc_act_pattern_bg, Integer.valueOf(color));
                break;
            default:
                break;
            }
        }
    }

    /**
     * Shows the Menu.
     *
     * @param menuIdx - group of the menu you want to show
     *            (2: image, 4: chart, 32: shape, 64: cell, 128: multi selection)
     * @param openType - the id of the tab to open, or -1
     * @param show - if the value is TRUE, the menu is pop-uped and only
     *            refreshed if the value is FALSE.
     */
    public void showMenu(int menuIdx, int openType, boolean show) {
        // While activity.adShown is set, a pop-up request closes any open menu and becomes a
        // refresh, so tab visibility is still updated.
        if (show && activity.adShown) {
            if (depthMenu.isShowing()) {
                depthMenu.dismiss();
            }
            show = false;
        }

        // currentMode keeps the requested group even when the image-menu check below switches
        // menuIdx to 2.
        currentMode = menuIdx;

        // An open, enabled and visible (0) image tab forces the image group. If the manager is on
        // the content with id itemIds[155] or itemIds[161], the method returns before any tab is
        // hidden.
        if (imageMenu.isOpen() && (imageMenu.isEnabled(R.id.calc_act_image_menu))
                && (imageMenu.getItemVisibility(R.id.calc_act_image_menu) == 0)) {
            menuIdx = 2;

            if ((depthMenu.getCurrentContentId() == itemIds[155])
                    || (depthMenu.getCurrentContentId() == itemIds[161])) {
                return;
            }
        }

        int currentTab = mainMenu.getCurrentTabId();

        // Every group's tabs are hidden first (8, View.GONE), and the switch then reveals only
        // those of the chosen group.
        mainMenu.setVisibility(R.id.calc_act_font_menu, 8);
        mainMenu.setVisibility(R.id.calc_act_cell_format_menu, 8);
        mainMenu.setVisibility(R.id.calc_act_tools_menu, 8);
        mainMenu.setVisibility(R.id.calc_act_format_shape, 8);
        mainMenu.setVisibility(R.id.calc_act_format_shape_other, 8);
        mainMenu.setVisibility(R.id.act_chart_property_menu, 8);
        mainMenu.setVisibility(R.id.act_chart_property_menu_other, 8);
        mainMenu.setVisibility(R.id.calc_act_multi_selection_menu, 8);
        imageMenu.setVisibility(R.id.calc_act_image_menu, 8);

        switch (menuIdx) {
        case 2:
            // For images, openType is always replaced with the image tab's id, so the caller's tab
            // choice is ignored.
            openType = mainMenu.findItem(R.id.calc_act_image_menu).getId();
            imageMenu.setVisibility(R.id.calc_act_image_menu, 0);
            break;

        case 4:
            int chart1 = mainMenu.findItem(R.id.act_chart_property_menu).getId();
            int chart2 = mainMenu.findItem(R.id.act_chart_property_menu_other).getId();

            // Chart tabs are shown only if enabled. The first enabled one is opened when the
            // current tab is not already a chart tab and the caller passed -1.
            if (mainMenu.isEnabled(R.id.act_chart_property_menu)) {
                this.mainMenu.setVisibility(R.id.act_chart_property_menu, 0);
            }

            if (mainMenu.isEnabled(R.id.act_chart_property_menu_other)) {
                this.mainMenu.setVisibility(R.id.act_chart_property_menu_other, 0);
            }

            if ((currentTab != chart1) && (currentTab != chart2)) {
                if (mainMenu.isEnabled(R.id.act_chart_property_menu)) {
                    if (openType == -1) {
                        openType = chart1;
                    }
                } else if (mainMenu.isEnabled(R.id.act_chart_property_menu_other) && openType == -1) {
                    openType = chart2;
                }
            }
            break;

        case 32:
            int shape1 = mainMenu.findItem(R.id.calc_act_font_menu).getId();
            int shape2 = mainMenu.findItem(R.id.calc_act_format_shape).getId();
            int shape3 = mainMenu.findItem(R.id.calc_act_format_shape_other).getId();

            if (mainMenu.isEnabled(R.id.calc_act_font_menu)) {
                this.mainMenu.setVisibility(R.id.calc_act_font_menu, 0);
            }

            if (mainMenu.isEnabled(R.id.calc_act_format_shape)) {
                this.mainMenu.setVisibility(R.id.calc_act_format_shape, 0);
            }

            if (mainMenu.isEnabled(R.id.calc_act_format_shape_other)) {
                this.mainMenu.setVisibility(R.id.calc_act_format_shape_other, 0);
            }

            // With the font tab enabled, it is the default. Otherwise the property tab is chosen,
            // then the arrange tab. A current tab already in the group keeps openType at -1.
            if (mainMenu.isEnabled(R.id.calc_act_font_menu)) {
                if ((currentTab != shape1) && (currentTab != shape2) && (currentTab != shape3)
                        && openType == -1) {
                    openType = shape1;
                }
            } else if ((currentTab != shape2) && (currentTab != shape3)) {
                if (mainMenu.isEnabled(R.id.calc_act_format_shape)) {
                    if (openType == -1) {
                        openType = shape2;
                    }
                } else if (mainMenu.isEnabled(R.id.calc_act_format_shape_other) && openType == -1) {
                    openType = shape3;
                }
            }
            break;

        case 64:
            int cell1 = mainMenu.findItem(R.id.calc_act_font_menu).getId();
            int cell2 = mainMenu.findItem(R.id.calc_act_cell_format_menu).getId();
            int cell3 = mainMenu.findItem(R.id.calc_act_tools_menu).getId();

            this.mainMenu.setVisibility(R.id.calc_act_font_menu, 0);
            this.mainMenu.setVisibility(R.id.calc_act_cell_format_menu, 0);
            this.mainMenu.setVisibility(R.id.calc_act_tools_menu, 0);

            // Example: if the cell-format tab is current and openType is -1, it stays -1, so
            // nothing pops up even with show true and the three cell tabs are simply made visible.
            if ((currentTab != cell1) && (currentTab != cell2) && (currentTab != cell3)
                    && openType == -1) {
                openType = cell1;
            }
            break;

        case 128:
            int multi = mainMenu.findItem(R.id.calc_act_multi_selection_menu).getId();

            mainMenu.setVisibility(R.id.calc_act_multi_selection_menu, 0);
            if (currentTab != multi && openType == -1) {
                openType = multi;
            }
            break;

        default:
            break;
        }

        // The menu pops up only when show survived the ad check and a tab to open was chosen,
        // either by the caller or by the defaults above.
        if (show && (openType != -1)) {
            depthMenu.show(mainMenu, openType);
        }
    }

    /**
     * Return whether or not the menu is active and showing.
     */
    public final boolean isReady() {
        // active is tested first, so depthMenu is never touched while the helper is inactive.
        if (!active) {
            return false;
        }

        return depthMenu.isShowing();
    }

    /**
     * Return whether current menu pop-uped or being pop-uped.
     */
    public boolean isVisible() {
        // A pending request counts as visible before the manager reports it is showing, so update
        // methods also run while a menu is about to appear.
        return active && (pendingShow || isReady());
    }
}
