/*
 * Builds and drives the spreadsheet editor's slide-up popups: a main popup with Text, Cell and
 * Tools tabs, an insert tab, a function popup, and depth pages that open from items in them. The
 * constructor links the helper's popup manager, tab listener and popup views. initSPopupContent()
 * must run next: it fills the popups, records each item and page id at a fixed slot of the
 * helper's itemIds table, and sets active last. Most public methods first check active or the
 * helper's isVisible(), do nothing otherwise, and then read or change the helper's popups. The
 * methods near the end are alternative names that delegate to earlier methods.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.font.FontManager;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartTypeResolver;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.FormatConstants;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcListAdapters;
import com.tf.thinkdroid.calc.edit.ShapeSelectionState;
import com.tf.thinkdroid.calc.edit.action.NumberFormatActions;
import com.tf.thinkdroid.calc.edit.view.spopup.BackActionListener;
import com.tf.thinkdroid.calc.edit.view.spopup.BackActionListener2;
import com.tf.thinkdroid.calc.edit.view.spopup.BackActionListener3;
import com.tf.thinkdroid.calc.edit.view.spopup.BackOnlyHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.CalcPopupMenuHelper;
import com.tf.thinkdroid.calc.edit.view.spopup.CellFormatHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.CloseOnBackHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.DeferredRefresh;
import com.tf.thinkdroid.calc.edit.view.spopup.DismissOnBackHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.FormatMenuListener;
import com.tf.thinkdroid.calc.edit.view.spopup.ItemRefreshHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.LabeledEditTextItem;
import com.tf.thinkdroid.calc.edit.view.spopup.RangeInputContainer;
import com.tf.thinkdroid.calc.edit.view.spopup.MainMenuListener;
import com.tf.thinkdroid.calc.edit.view.spopup.NavigateBackHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.PasswordInputItem;
import com.tf.thinkdroid.calc.edit.view.spopup.PermissionGatedHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.ResetOnBackHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.RevertOnBackHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.ReturnOnBackHandler;
import com.tf.thinkdroid.calc.edit.view.spopup.SheetProtectionHandler;
import com.tf.thinkdroid.calcchart.widget.ChartStyles;
import com.tf.thinkdroid.calcchart.widget.ChartTypeChooser;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.FontList;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.container.TabComponent;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.CheckItem;
import com.tf.thinkdroid.spopup.v2.item.ColorRowItem;
import com.tf.thinkdroid.spopup.v2.item.FontListItem;
import com.tf.thinkdroid.spopup.v2.item.FontNameItem;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem$Mode;
import com.tf.thinkdroid.spopup.v2.item.GalleryItemBuilder;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.NumberPicker;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerButton;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerValues;
import com.tf.thinkdroid.spopup.v2.item.TabActionItem;
import com.tf.thinkdroid.spopup.v2.item.TextImageItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;
import com.tf.thinkdroid.spopup.v2.item.colorchooser.CalcColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.grid.StyleCatalog;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;

/**
 * A final facade over a CalcPopupMenuHelper that holds all popup state. Callers must construct it,
 * run initSPopupContent() once, and only then expect the state-changing methods to take effect.
 * Before that, the guarded methods return quietly or report false.
 */
public final class CalcSPopupController {
    /**
     * A separate context-menu builder for the same activity. Of the methods here, only release(),
     * onMenuAction() and getMainPopup() use it; the slide-up popups never go through it.
     */
    protected ContextMenuBuilder mainPopup;
    /**
     * The helper that owns every popup view, depth page, tab component and the itemIds slot table.
     * Every method below reads its state from this object, so replacing it after
     * initSPopupContent() would lose all recorded ids.
     */
    protected CalcPopupMenuHelper subPopup;
    /**
     * Stored by the constructor. The methods below reach the activity through helper.activity
     * instead, and selectNumberFormat takes its activity as an argument.
     */
    protected CalcEditorActivity activity;
    
    /**
     * Order matters here. The helper must exist first. Its depthMenu must be created before the
     * PopupTabListener, which receives it. The popups are created by that manager, so they exist
     * before initSPopupContent() adds content to them.
     */
    public CalcSPopupController(CalcEditorActivity activity){
        this.activity = activity;
        this.mainPopup = new ContextMenuBuilder(activity);
        this.subPopup  = new CalcPopupMenuHelper(activity);
        CalcPopupMenuHelper helper = subPopup;
        helper.depthMenu = new SPopupManager(helper.activity);
        helper.listener = new PopupTabListener(helper.activity, helper.depthMenu);
        SPopupManager manager = helper.depthMenu;
        // the insert menu initially shares the main popup
        helper.imageMenu = helper.mainMenu = manager.createPopup(false);
        // The function popup is a separate view from the same manager. switchMenu(8) creates a
        // FunctionWizard over it the first time and reuses that wizard afterwards.
        helper.functionMenu = manager.createPopup(false);
    }
    
    /**
     * Fills the popups in a fixed order: Text, Cell and Tools in the main popup, then the insert
     * items, then the shape and chart menus the helper builds, and last the tab listener. Slot
     * indexes written into helper.itemIds here are read back by number elsewhere, for example 10,
     * 72 and 166, so a renumbered slot must be changed in every reader. active becomes true only
     * at the very end.
     */
    public final void initSPopupContent() {
        CalcPopupMenuHelper helper = subPopup;
        // Timing markers are recorded only when debug flags are on. This start marker pairs with
        // the end marker near the bottom of the method under the same INIT_OPEN key.
        if (DebugFlags.isEnabled()) {
            final String prefix = CalcEditorActivity.class.getName();
            String message = prefix + ".initSPopupContent-start";
            PerfMeasure.record("INIT_OPEN", message);
        }

        // Every label below is looked up from these resources at build time. A later locale change
        // does not relabel items that already exist.
        final Resources res = helper.resources;

        // ====================================================================================================
        // =============================== Text
        // ====================================================================================================
        final SPopupManager manager = helper.depthMenu;

        final BasePopupView mainSPopup = helper.mainMenu;

        // Slot 0 holds the Text tab. Each section that follows pairs an addItem(label, icon) call
        // with the control added right after it by addItemWithAction.
        helper.itemIds[0] = mainSPopup.addActionItem(res.getString(R.string.menu_text), R.drawable.sp_menu_btn_font,
                R.id.calc_act_font_menu);

        mainSPopup.addItem(res.getString(R.string.font), R.drawable.sp_submenu_btn_font_style);

        // Slot 6 holds the inline font name item. Slot 7 holds the depth page with the full font
        // list. Both use calc_act_font_name, so picking a font in either place fires the same
        // action.
        helper.itemIds[6] = mainSPopup.addItemWithAction(res.getString(R.string.font), new FontNameItem(helper.activity, FontManager
                .getAvailableFontFamilyNames(), true, R.id.calc_act_font_name, res.getString(R.string.font)));

        // init must run before the list is handed to FontListItem. It merges the activity's font
        // names with its local font names.
        FontList fontList = new FontList();
        fontList.init(helper.activity.getFontNames(), helper.activity
                .getLocalFontNames());
        // Depth pages all follow one pattern: create the content, call addRow2() before each row's
        // items, record the page id in itemIds, and attach a listener that handles back navigation
        // for that page.
        DepthContent depthContent = manager.createContent();
        depthContent.addRow2();
        depthContent.addItem(res.getString(R.string.font), new FontListItem(helper.activity, fontList,
                R.id.calc_act_font_name));
        helper.itemIds[7] = depthContent.getId();
        depthContent.addListener(new BackOnlyHandler(helper));

        mainSPopup.addItem(res.getString(R.string.font_size), R.drawable.sp_submenu_btn_font_size);
        // The picker's three parts share the font size action family: minus button, value gallery
        // and plus button. The false or true flag is the only thing that differs between the two
        // buttons.
        NumberPicker numberPicker = new NumberPicker(helper.activity, 1);
        numberPicker.addItem((ListenableItem) new NumberPickerButton(helper.activity, R.id.calc_act_font_minus, false));
        // The gallery gets null values here. The indent picker below passes a string array
        // instead, so the two galleries are built differently.
        numberPicker.addItem((ListenableItem) new NumberGalleryItem(helper.activity, null, R.id.calc_act_font_size));
        numberPicker.addItem((ListenableItem) new NumberPickerButton(helper.activity, R.id.calc_act_font_plus, true));
        mainSPopup.addItemWithAction("font size item", numberPicker);

        // Kept in a local variable rather than only in a slot so that MainMenuListener can receive
        // it directly at registration. updateShapeMenus finds the same page again through slot 10.
        DepthContent fontSizeContent = manager.createContent();
        fontSizeContent.addRow2();
        // The value list comes from the calc_font_sizes array. Its entries must stay parseable by
        // whatever sets calc_act_font_size, since the same action id is used here and by the
        // picker.
        fontSizeContent.addItem("font size item depth", new NumberPickerValues(helper.activity, res
                .getStringArray(R.array.calc_font_sizes), 4, R.id.calc_act_font_size));
        helper.itemIds[10] = fontSizeContent.getId();
        fontSizeContent.addListener(new ResetOnBackHandler(helper));

        mainSPopup.addItem(res.getString(R.string.font_color), R.drawable.sp_submenu_btn_shape_fill_color);

        // Font colour uses slot 11 for the row, slot 12 for the chooser page and slot 14 for the
        // chooser item inside it. The chooser page's back handler is RevertOnBackHandler, unlike
        // the plain back handler used for fonts.
        helper.itemIds[11] = mainSPopup.addItemWithAction("font color item", new ColorRowItem(helper.activity,
                R.id.calc_act_font_color, res.getString(R.string.font_color), true));

        depthContent = manager.createContent();
        depthContent.addRow2();
        CalcColorChooserItem ccItem = new CalcColorChooserItem(helper.activity, R.id.calc_act_font_color);
        helper.itemIds[14] = depthContent.addItem("Color Chooser Item", ccItem);
        helper.itemIds[12] = depthContent.getId();
        depthContent.addListener(new RevertOnBackHandler(helper));

        mainSPopup.addItem(res.getString(R.string.effect), R.drawable.sp_submenu_btn_font_effect);

        // Six effect buttons share one group id. Only superscript and subscript also pass that
        // group id as their fourth argument, which links the two to each other. Bold, italic,
        // underline and strike do not pass it.
        GroupButtonContainer group = new GroupButtonContainer(helper.activity, 6, R.id.calc_act_font_menu_effect_group);
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_bold, R.id.calc_act_font_bold, res
                .getString(R.string.bold)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_italic, R.id.calc_act_font_italic,
                res.getString(R.string.italic)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_superscript, R.id.calc_act_font_superscript,
                R.id.calc_act_font_menu_effect_group, res.getString(R.string.superscript)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_subscript, R.id.calc_act_font_subscript,
                R.id.calc_act_font_menu_effect_group, res.getString(R.string.subscript)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_underline, R.id.calc_act_font_underline, res
                .getString(R.string.underline)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_strikethrough, R.id.calc_act_font_strike, res
                .getString(R.string.strike)));
        helper.itemIds[15] = mainSPopup.addItemWithAction("font effect list row", group);

        mainSPopup.addItem(res.getString(R.string.calc_text_horizontal_align), R.drawable.sp_submenu_btn_align);

        // The three horizontal buttons all carry align_group1 as their fourth argument, so they
        // are linked as one set. updateAlignment() later sets their selection from an alignment
        // value.
        group = new GroupButtonContainer(helper.activity, 3, R.id.calc_act_font_menu_align_group1);
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_align_left, R.id.calc_act_align_left,
                R.id.calc_act_font_menu_align_group1, res.getString(R.string.sp_align_left)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_align_center, R.id.calc_act_align_middle,
                R.id.calc_act_font_menu_align_group1, res.getString(R.string.sp_align_center)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_align_right, R.id.calc_act_align_right,
                R.id.calc_act_font_menu_align_group1, res.getString(R.string.sp_align_right)));
        // The alignment field is set to 0 only on Jelly Bean MR1 (API 17) and later. On older
        // devices the container keeps its constructor default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            group.alignment = 0;
        }
        helper.itemIds[22] = mainSPopup.addItemWithAction("font horizontal align list row", group);

        // The container is created before its caption, unlike the other sections. That does not
        // change the layout, because the group is only added to the popup at addItemWithAction
        // below.
        group = new GroupButtonContainer(helper.activity, 3, R.id.calc_act_font_menu_align_group2);
        mainSPopup.addItem(res.getString(R.string.calc_text_vertical_align), R.drawable.sp_submenu_btn_vertical_align);
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_align_top, R.id.calc_act_align_top,
                R.id.calc_act_font_menu_align_group2, res.getString(R.string.calc_top)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_align_middle, R.id.calc_act_align_center,
                R.id.calc_act_font_menu_align_group2, res.getString(R.string.calc_vt_middle)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_align_bottom, R.id.calc_act_align_bottom,
                R.id.calc_act_font_menu_align_group2, res.getString(R.string.calc_bottom)));
        // The vertical align row gets no slot. Code that needs it reaches its buttons by action id
        // through mainMenu, as updateShapeMenus does.
        mainSPopup.addItemWithAction("font vertical align list row", group);

        // The first of several listeners on the main popup. It gets the font size page directly
        // because that page is not attached to the popup itself.
        mainSPopup.addListener(new MainMenuListener(helper, fontSizeContent));

        //====================================================================================================
        // =============================== Cell
        // ====================================================================================================
        helper.itemIds[1] = mainSPopup.addActionItem(res.getString(R.string.calc_cell),
                R.drawable.sp_menu_btn_cell, R.id.calc_act_cell_format_menu);

        mainSPopup.addItem(res.getString(R.string.calc_format), R.drawable.sp_cell_submenu_num_format);

        // Slot 30 holds the row showing the current number format name. selectNumberFormat() sets
        // this row's value to the chosen format's text.
        helper.itemIds[30] = mainSPopup.addItemWithAction("Cell format", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_general), true, R.id.calc_act_num_format_menu, res.getString(R.string.calc_format)));

        mainSPopup.addItem(res.getString(R.string.calc_clear_formats), R.drawable.sp_cell_submenu_clear_all_group);

        // This constructor variant passes false and a drawable instead of a group id. Its buttons
        // pass -1 as their group, so each fires its own action independently.
        group = new GroupButtonContainer(helper.activity, 3, false, R.drawable.sp_cell_submenu_clear_all_group);
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_clear_all,
                R.id.calc_act_clear_all, -1, res.getString(R.string.calc_clear_all)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_clear_format,
                R.id.calc_act_clear_format, -1, res.getString(R.string.calc_clear_formats)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_clear_content,
                R.id.calc_act_clear_content, -1, res.getString(R.string.calc_clear_contents)));
        helper.itemIds[93] = mainSPopup.addItemWithAction("clear & word wrap", group);

        mainSPopup.addItem(res.getString(R.string.calc_format_painter), R.drawable.sp_cell_submenu_copy_paste_format);

        group = new GroupButtonContainer(helper.activity, 2, false, R.drawable.sp_cell_submenu_copy_paste_format);
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_copy_format,
                R.id.calc_act_copy_format, -1, res.getString(R.string.calc_format_painter)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_paste_format,
                R.id.calc_act_paste_format, -1, res.getString(R.string.paste_format)));
        helper.itemIds[98] = mainSPopup.addItemWithAction("format copy", group);

        // Paste format starts unchecked. It is set before any format has been copied.
        mainSPopup.setItemChecked(R.id.calc_act_paste_format, false);

        depthContent = manager.createContent();
        depthContent.addRow2();
        // Ten format rows follow in the page, at slots 32, 33, 39, 45, 50, 54, 58, 62, 66 and 70.
        // Only General and Text carry action ids and a false flag. The other eight pass -1 and
        // true.
        helper.itemIds[32] = depthContent.addItem("General", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_general), false, R.id.calc_act_num_general, res
                .getString(R.string.calc_fmt_general)));
        
        depthContent.addRow2();
        helper.itemIds[33] = depthContent.addItem("Number", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_number), true, -1, res
                .getString(R.string.calc_fmt_number)));

        depthContent.addRow2();
        helper.itemIds[39] = depthContent.addItem("Currency", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_currency), true, -1, res
                .getString(R.string.calc_fmt_currency)));

        depthContent.addRow2();
        helper.itemIds[45] = depthContent.addItem("Accounting", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_accounting), true, -1, res
                .getString(R.string.calc_fmt_accounting)));

        depthContent.addRow2();
        helper.itemIds[50] = depthContent.addItem("Date", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_date), true, -1, res
                .getString(R.string.calc_fmt_date)));

        depthContent.addRow2();
        helper.itemIds[54] = depthContent.addItem("Time", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_time), true, -1, res
                .getString(R.string.calc_fmt_time)));

        depthContent.addRow2();
        helper.itemIds[58] = depthContent.addItem("Percentage", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_percentage), true, -1, res
                .getString(R.string.calc_fmt_percentage)));

        depthContent.addRow2();
        helper.itemIds[62] = depthContent.addItem("Fraction", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_fraction), true, -1, res
                .getString(R.string.calc_fmt_fraction)));

        depthContent.addRow2();
        helper.itemIds[66] = depthContent.addItem("Scientific", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_scientific), true, -1, res
                .getString(R.string.calc_fmt_scientific)));

        depthContent.addRow2();
        helper.itemIds[70] = depthContent.addItem("Text", new TextItem2(helper.activity, res
                .getString(R.string.calc_fmt_text), false, R.id.calc_act_num_text, res
                .getString(R.string.calc_fmt_text)));

        depthContent.addRow2();
        helper.itemIds[31] = depthContent.getId();
        // Slot 31 is the page id that the main format row opens. FormatMenuListener handles its
        // events, including back.
        depthContent.addListener(new FormatMenuListener(helper));

        mainSPopup.addItem(res.getString(R.string.calc_indent), R.drawable.sp_submenu_btn_indent);

        // The indent picker's gallery and its depth page both read the calc_indent_levels array. A
        // change to that array affects both places at once.
        numberPicker = new NumberPicker(helper.activity, 1);
        numberPicker.addItem((ListenableItem) new NumberPickerButton(helper.activity, R.id.calc_act_align_indent_decrease, false));
        numberPicker.addItem((ListenableItem) new NumberGalleryItem(helper.activity,
                res.getStringArray(R.array.calc_indent_levels), R.id.calc_act_align_indent));
        numberPicker.addItem((ListenableItem) new NumberPickerButton(helper.activity, R.id.calc_act_align_indent_increase, true));
        mainSPopup.addItemWithAction("align indent item", numberPicker);

        // Kept locally so that CellFormatHandler can receive the indent page directly at
        // registration. Slot 72 records the same page for isDepthItemSelected(72, ...).
        DepthContent indentContent = manager.createContent();
        indentContent.addRow2();
        indentContent.addItem("align indent grid item", new NumberPickerValues(helper.activity, res
                .getStringArray(R.array.calc_indent_levels), 4, R.id.calc_act_align_indent));
        helper.itemIds[72] = indentContent.getId();
        indentContent.addListener(new BackActionListener(helper));

        mainSPopup.addItem(res.getString(R.string.fill_color), R.drawable.sp_submenu_btn_shape_fill_color);

        // Fill colour uses slot 73 for the row, slot 75 for the chooser page and slot 76 for the
        // chooser. Border colour below follows the same layout with slots 80, 82 and 83.
        helper.itemIds[73] = mainSPopup.addItemWithAction("background color", new ColorRowItem(helper.activity,
                R.id.calc_act_pattern_bg, res.getString(R.string.fill_color), true));

        depthContent = manager.createContent();
        depthContent.addRow2();
        ccItem = new CalcColorChooserItem(helper.activity, R.id.calc_act_pattern_bg);
        helper.itemIds[76] = depthContent.addItem("Color Chooser Item", ccItem);
        helper.itemIds[75] = depthContent.getId();
        depthContent.addListener(new BackActionListener2(helper));

        mainSPopup.addItem(res.getString(R.string.calc_border_color), R.drawable.sp_submenu_btn_shape_line_color);

        helper.itemIds[80] = mainSPopup.addItemWithAction(res.getString(R.string.calc_border_color), new ColorRowItem(helper.activity,
                R.id.calc_act_border_color, res.getString(R.string.calc_border_color), true));

        depthContent = manager.createContent();
        depthContent.addRow2();
        ccItem = new CalcColorChooserItem(helper.activity, R.id.calc_act_border_color);
        helper.itemIds[83] = depthContent.addItem("Color Chooser Item", ccItem);
        helper.itemIds[82] = depthContent.getId();
        depthContent.addListener(new BackActionListener3(helper));

        mainSPopup.addItem(res.getString(R.string.calc_border_style_spopup), R.drawable.sp_cell_submenu_border_color);

        // The first entry is a string resource (the no border label). The other thirteen are
        // drawables. The same array feeds the inline TextImageItem and the depth ListItemPanel,
        // whose fourteen action ids must stay aligned with it by position. Adding a style means
        // adding an entry to both arrays at the same index.
        int[] borderStyleItems = new int[] { R.string.no_border,
                R.drawable.sp_cell_submenu_border_style_single, R.drawable.sp_cell_submenu_border_style_thick,
                R.drawable.sp_cell_submenu_border_style_double_thick,
                R.drawable.sp_cell_submenu_border_style_double, R.drawable.sp_cell_submenu_border_style_dot,
                R.drawable.sp_cell_submenu_border_style_dash, R.drawable.sp_cell_submenu_border_style_long_dash,
                R.drawable.sp_cell_submenu_border_style_long_dash_thick,
                R.drawable.sp_cell_submenu_border_style_dash_dot,
                R.drawable.sp_cell_submenu_border_style_dash_dot_thick,
                R.drawable.sp_cell_submenu_border_style_dash_dot_dot,
                R.drawable.sp_cell_submenu_border_style_dash_dot_dot_thick,
                R.drawable.sp_cell_submenu_border_style_twist_thick };

        helper.itemIds[77] = mainSPopup.addItemWithAction(res.getString(R.string.calc_border_style), new TextImageItem(helper.activity,
                borderStyleItems, R.id.calc_act_border_style, res.getString(R.string.calc_border_style)));

        depthContent = manager.createContent();
        // The only place where the value returned by addRow2() is stored, in slot 79. The page id
        // itself goes to slot 78 below.
        helper.itemIds[79] = depthContent.addRow2();

        // The panel takes a null label. The icon at each index of borderStyleItems selects the
        // action id at the same index, so index 1 (the single line icon) fires
        // calc_act_border_style_thin.
        depthContent.addItem(null, new ListItemPanel(helper.activity, borderStyleItems,
                R.id.calc_act_border_style,
                new int[] { R.id.calc_act_border_style_none, R.id.calc_act_border_style_thin,
                        R.id.calc_act_border_style_medium, R.id.calc_act_border_style_thick,
                        R.id.calc_act_border_style_double, R.id.calc_act_border_style_dotted,
                        R.id.calc_act_border_style_short_dash, R.id.calc_act_border_style_dash,
                        R.id.calc_act_border_style_long_dash_medium,
                        R.id.calc_act_border_style_dash_dot_thin,
                        R.id.calc_act_border_style_dash_dot_medium,
                        R.id.calc_act_border_style_dot_dot_thin,
                        R.id.calc_act_border_style_dot_dot_medium,
                        R.id.calc_act_border_style_slant_dash_dot_medium }));
        helper.itemIds[78] = depthContent.getId();

        // set default border
        mainSPopup.setItemValue(R.id.calc_act_border_style,
                Integer.valueOf(R.drawable.sp_cell_submenu_border_style_single));

        depthContent.addListener(new NavigateBackHandler(helper));
        // Seeds colour button 1 from entry 56 of FormatConstants.borderIndices before any cell is
        // read. This happens right after the border pages exist.
        helper.updateColorButton(1, FormatConstants.borderIndices[56]);

        // Eight border buttons go into a container created with 6. Each passes -1 as its group, so
        // every button runs its own action and none stays selected against the others.
        group = new GroupButtonContainer(helper.activity, 6, false, R.drawable.sp_cell_submenu_border_group);
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_border_none,
                R.id.calc_act_border_none, -1, res.getString(R.string.no_border)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_border_all,
                R.id.calc_act_border_all, -1, res.getString(R.string.calc_border_all)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_border_inner,
                R.id.calc_act_border_inner, -1, res.getString(R.string.calc_border_inner)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_border_outer,
                R.id.calc_act_border_outer, -1, res.getString(R.string.calc_border_outer)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_border_top_bottom,
                R.id.calc_act_border_top_bottom, -1, res.getString(R.string.calc_border_top_bottom)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_border_left,
                R.id.calc_act_border_left, -1, res.getString(R.string.calc_border_left)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_border_right,
                R.id.calc_act_border_right, -1, res.getString(R.string.calc_border_right)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_cell_submenu_border_bottom,
                R.id.calc_act_border_bottom, -1, res.getString(R.string.calc_border_bottom)));
        helper.itemIds[84] = mainSPopup.addItemWithAction("border", group);

        // Conditional formatting: the format's colours, which the format done action reads, and
        // the rules to manage, a list (slots 102, 104) that the cell format handler fills.
        mainSPopup.addItem(res.getString(R.string.calc_conditional_formatting), R.drawable.sp_submenu_btn_shape_fill_color);
        mainSPopup.addItemWithAction("cf font color", new ColorRowItem(helper.activity,
                R.id.calc_act_conditional_formatting_format_font_color, res.getString(R.string.font_color), true));
        mainSPopup.addItemWithAction("cf background color", new ColorRowItem(helper.activity,
                R.id.calc_act_conditional_formatting_format_background_color, res.getString(R.string.fill_color), true));
        // 0: no colour chosen
        mainSPopup.setItemValue(R.id.calc_act_conditional_formatting_format_font_color, Integer.valueOf(0));
        mainSPopup.setItemValue(R.id.calc_act_conditional_formatting_format_background_color, Integer.valueOf(0));
        // Slot 101 holds the manage-rules row. Its page id goes to slot 102 and the rule list to
        // slot 104, which the cell format handler fills.
        helper.itemIds[101] = mainSPopup.addItemWithAction("cf manage", new TextItem2(helper.activity,
                res.getString(R.string.calc_manage_cf_rules), true, R.id.calc_act_conditional_formatting_manage,
                res.getString(R.string.calc_manage_cf_rules)));
        depthContent = manager.createContent();
        depthContent.addRow2();
        helper.itemIds[104] = depthContent.addItem("cf rules", new ListItemPanel(helper.activity,
                R.id.calc_act_conditional_formatting_manage));
        helper.itemIds[102] = depthContent.getId();
        depthContent.addListener(new BackOnlyHandler(helper));
        // The new-rule page (CellFormatHandler fills its range and clears its values): the range,
        // the operator, the values, the format's effects (slot 117, read by the format done) and
        // the format's and the rule's done items.
        helper.itemIds[106] = mainSPopup.addItemWithAction("cf new rule", new TextItem2(helper.activity,
                res.getString(R.string.calc_new_cf_rule), true, -1, res.getString(R.string.calc_new_cf_rule)));
        depthContent = manager.createContent();
        depthContent.addRow2();
        helper.itemIds[111] = depthContent.addItem("cf range", new LabeledEditTextItem(helper.activity,
                res.getString(R.string.calc_cf_applies_to)));
        depthContent.addRow2();
        // Operators come from a string array. The panel passes -1 as its action id and true, so
        // choosing an operator only changes the panel's selection and fires no action of its own.
        helper.itemIds[108] = depthContent.addItem("cf operator", new ListItemPanel(helper.activity,
                res.getStringArray(R.array.calc_conditional_formatting_cell_value_operators), -1, true));
        depthContent.addRow2();
        helper.itemIds[110] = depthContent.addItem("cf values", new RangeInputContainer(helper.activity));
        depthContent.addRow2();
        // These effect buttons pass 1 as their fourth argument, unlike the group id the Text tab's
        // bold and italic use. That keeps their state inside this page.
        group = new GroupButtonContainer(helper.activity, 4, false, R.id.calc_act_conditional_formatting_format_effect_group);
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_bold,
                R.id.calc_act_conditional_formatting_format_bold, 1, res.getString(R.string.bold)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_italic,
                R.id.calc_act_conditional_formatting_format_italic, 1, res.getString(R.string.italic)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_underline,
                R.id.calc_act_conditional_formatting_format_underline, 1, res.getString(R.string.underline)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_btn_font_strikethrough,
                R.id.calc_act_conditional_formatting_format_strikethrough, 1, res.getString(R.string.strike)));
        depthContent.addItem("cf effects", group);
        depthContent.addRow2();
        depthContent.addItem("cf format done", new TextItem2(helper.activity, res.getString(R.string.calc_format), false,
                R.id.calc_act_conditional_formatting_format_done, res.getString(R.string.calc_format)));
        depthContent.addRow2();
        depthContent.addItem("cf done", new TextItem2(helper.activity, res.getString(R.string.calc_cf_done), false,
                R.id.calc_act_conditional_formatting_edit_done, res.getString(R.string.calc_cf_done)));
        // Slots 107 and 117 name the same page. Code reading either slot reaches the one content,
        // so neither slot may be reassigned alone.
        helper.itemIds[107] = helper.itemIds[117] = depthContent.getId();
        depthContent.addListener(new BackOnlyHandler(helper));

        // Cell protection: its page (slot 129) holds the cells' locked and hidden boxes, which
        // CellProtectionAction reads from the page last opened.
        mainSPopup.addItem(res.getString(R.string.calc_cell_protection), R.drawable.sp_tools_submenu_sheet_protect);
        // Slot 128 holds the row that opens the protection page. That page's two check items use
        // the calc_act_cell_lock and calc_act_cell_hidden action ids.
        helper.itemIds[128] = mainSPopup.addItemWithAction("cell protection", new TextItem2(helper.activity,
                res.getString(R.string.calc_cell_protection), true, R.id.calc_act_cell_protection,
                res.getString(R.string.calc_cell_protection)));
        depthContent = manager.createContent();
        depthContent.addRow2();
        depthContent.addItem("locked", new CheckItem(helper.activity, res.getString(R.string.calc_cell_locked), R.id.calc_act_cell_lock));
        depthContent.addRow2();
        depthContent.addItem("hidden", new CheckItem(helper.activity, res.getString(R.string.calc_cell_hidden), R.id.calc_act_cell_hidden));
        helper.itemIds[129] = depthContent.getId();
        depthContent.addListener(new BackOnlyHandler(helper));

        // Registered after MainMenuListener on the same popup. It receives the indent page
        // directly, as MainMenuListener receives the font size page.
        mainSPopup.addListener(new CellFormatHandler(helper, indentContent));

        //====================================================================================================
        // =============================== Tools
        // ====================================================================================================
        TabActionItem itemToolsTab = new TabActionItem(helper.activity, res.getString(R.string.calc_tools),
                R.drawable.sp_menu_btn_tools, R.id.calc_act_tools_menu);
        helper.toolsTabComponent = new TabComponent(helper.activity);
        helper.itemIds[2] = mainSPopup.addTabAction(itemToolsTab, helper.toolsTabComponent);

        // sort
        mainSPopup.addItem(res.getString(R.string.calc_sort), R.drawable.sp_tools_submenu_sort);

        // Four sort buttons with no shared group (-1). Each runs its own sort direction, and none
        // stays selected.
        group = new GroupButtonContainer(helper.activity, 4, false, -1);
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_tools_submenu_sort_vertical_asc,
                R.id.calc_act_sort_vertical_asc, -1, res.getString(R.string.calc_sort_a_to_z_vertical)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_tools_submenu_sort_vertical_desc,
                R.id.calc_act_sort_vertical_desc, -1, res.getString(R.string.calc_sort_z_to_a_vertical)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_tools_submenu_sort_horizontal_asc,
                R.id.calc_act_sort_horizontal_asc, -1, res.getString(R.string.calc_sort_a_to_z_horizontal)));
        group.addItem(new GroupButtonItem(helper.activity, R.drawable.sp_tools_submenu_sort_horizontal_desc,
                R.id.calc_act_sort_horizontal_desc, -1, res.getString(R.string.calc_sort_z_to_a_horizontal)));
        helper.itemIds[118] = mainSPopup.addItemWithAction("sort", group);

        // auto filter
        mainSPopup.addItem(res.getString(R.string.calc_autofilter_add), R.drawable.sp_cell_submenu_auto_filter);

        // Auto filter and Show all pass an extra byte 0, unlike the other TextItem2 rows in this
        // method. Slots 123 and 124 record them.
        helper.itemIds[123] = mainSPopup
                .addItemWithAction("Auto filter", new TextItem2(helper.activity, res
                        .getString(R.string.calc_autofilter_add), false, R.id.calc_act_auto_filter, res
                        .getString(R.string.calc_autofilter_add), (byte) 0));

        helper.itemIds[124] = mainSPopup
                .addItemWithAction("Show all", new TextItem2(helper.activity, res
                        .getString(R.string.calc_autofilter_all), false, R.id.calc_act_show_all, res
                        .getString(R.string.calc_autofilter_all), (byte) 0));
        // Show all starts unchecked, before any filter exists.
        mainSPopup.setItemChecked(R.id.calc_act_show_all, false);

        mainSPopup.addItem(res.getString(R.string.calc_merge_spopup), R.drawable.sp_tools_submenu_merge);
        helper.itemIds[126] = mainSPopup.addItemWithAction("Merge cells", new TextItem2(helper.activity, res
                .getString(R.string.calc_merge), false, R.id.calc_act_merge, res
                .getString(R.string.calc_merge)));
        
        mainSPopup.addItem(res.getString(R.string.calc_word_wrap), R.drawable.sp_cell_submenu_align_wrap);
        
        helper.itemIds[125] = mainSPopup
                .addItemWithAction("Wrap text", new TextItem2(helper.activity, res
                        .getString(R.string.calc_wrap_text), false, R.id.calc_act_align_wrap, res
                        .getString(R.string.calc_wrap_text)));
 
        mainSPopup.addItem(res.getString(R.string.calc_fill), R.drawable.sp_tools_submenu_autofill);
        helper.itemIds[127] = mainSPopup.addItemWithAction("Fill", new TextItem2(helper.activity,
                res.getString(R.string.calc_autofill), false, R.id.calc_act_autofill, res.getString(R.string.calc_autofill)));

        // A tab line with its own action id. It is the line hidden further down in this method.
        mainSPopup.addTabItem(res.getString(R.string.calc_protect_unprotect_sheet),
                R.drawable.sp_tools_submenu_sheet_protect, R.id.calc_act_sheet_protection_line);
        String text;
        // The label is chosen once, at build time. A null sheet protection counts as unprotected,
        // giving the protect label. Nothing in this method changes the text later when protection
        // toggles.
        if (helper.activity.getSheetProtection() != null && helper.activity.getSheetProtection().isProtected()) {
            text = res.getString(R.string.calc_protection_unprotect_sheet);
        } else {
            text = res.getString(R.string.calc_protection_protect_sheet);
        }
        helper.itemIds[131] = mainSPopup.addItemWithAction("Protect sheet", new TextItem2(helper.activity, text, true,
                R.id.calc_act_sheet_protection, text));

        depthContent = manager.createContent();
        depthContent.addRow2();
        // The protection page: slot 133 holds the caption and done item, 134 the main checkbox,
        // 135 and 136 the password label and input, and 137 the allow-all label. Slots 138 to 148
        // hold the eleven permission boxes. Slot 132 holds the page itself.
        helper.itemIds[133] = depthContent.addItem("protection", new CaptionItem2(helper.activity,
                R.string.calc_protection_protect_sheet, R.id.calc_act_sheet_protection_done));

        depthContent.addRow2();
        helper.itemIds[134] = depthContent.addItem("protection", new CheckItem(helper.activity, res
                .getString(R.string.calc_protection_protect_sheet_and_contents_of_locked_cells), -1));

        depthContent.addRow2();
        helper.itemIds[135] = depthContent.addItem("protection", new TextItem(helper.activity, res
                .getString(R.string.calc_protection_password_to_unprotect_sheet), -1));
        helper.itemIds[136] = depthContent.addItem("protection", new PasswordInputItem(helper.activity, -1));

        depthContent.addRow2();
        helper.itemIds[137] = depthContent.addItem(
                "protection",
                new TextItem(helper.activity, res
                        .getString(R.string.calc_protection_allow_all_users_of_this_sheet_to), -1));

        CheckItem checkItem = new CheckItem(helper.activity, res
                .getString(R.string.calc_protection_selected_locked_cells), -1);
        // Level 1 marks each permission box as nested under the allow-all label. All eleven boxes
        // use -1 as their action, so they only change their own checked state.
        checkItem.level = 1;
        helper.itemIds[138] = depthContent.addItem("locked cells", checkItem);

        checkItem = new CheckItem(helper.activity, res
                .getString(R.string.calc_protection_selected_unlocked_cells), -1);
        checkItem.level = 1;
        helper.itemIds[139] = depthContent.addItem("unlocked cells", checkItem);

        checkItem = new CheckItem(helper.activity, res
                .getString(R.string.calc_protection_cell_formatting), -1);
        checkItem.level = 1;
        helper.itemIds[140] = depthContent.addItem("cell formatting", checkItem);

        checkItem = new CheckItem(helper.activity, res
                .getString(R.string.calc_protection_format_column), -1);
        checkItem.level = 1;
        helper.itemIds[141] = depthContent.addItem("format column", checkItem);

        checkItem = new CheckItem(helper.activity, res.getString(R.string.calc_protection_format_row), -1);
        checkItem.level = 1;
        helper.itemIds[142] = depthContent.addItem("format row", checkItem);

        checkItem = new CheckItem(helper.activity, res.getString(R.string.calc_protection_insert_column), -1);
        checkItem.level = 1;
        helper.itemIds[143] = depthContent.addItem("insert column", checkItem);

        checkItem = new CheckItem(helper.activity, res.getString(R.string.calc_protection_insert_row), -1);
        checkItem.level = 1;
        helper.itemIds[144] = depthContent.addItem("insert row", checkItem);

        checkItem = new CheckItem(helper.activity, res.getString(R.string.calc_protection_delete_column), -1);
        checkItem.level = 1;
        helper.itemIds[145] = depthContent.addItem("delete column", checkItem);

        checkItem = new CheckItem(helper.activity, res.getString(R.string.calc_protection_delete_row), -1);
        checkItem.level = 1;
        helper.itemIds[146] = depthContent.addItem("delete row", checkItem);

        checkItem = new CheckItem(helper.activity, res.getString(R.string.calc_protection_sort), -1);
        checkItem.level = 1;
        helper.itemIds[147] = depthContent.addItem("sort", checkItem);

        checkItem = new CheckItem(helper.activity, res.getString(R.string.calc_protection_edit_object), -1);
        checkItem.level = 1;
        helper.itemIds[148] = depthContent.addItem("edit object", checkItem);

        helper.itemIds[132] = depthContent.getId();
        // SheetProtectionHandler handles this page's events, including its done and back.
        depthContent.addListener(new SheetProtectionHandler(helper));

        // The protection line is hidden as soon as it is built, so the Tools tab opens without it
        // until other code shows it.
        helper.setContentVisibility(helper.toolsTabComponent, R.id.calc_act_sheet_protection_line,
                View.GONE);

        // The third listener on the main popup. All three stay attached, and each receives the
        // popup's events.
        mainSPopup.addListener(new ItemRefreshHandler(helper));
        
        //====================================================================================================
        // ========================================= Insert
        //====================================================================================================
        BasePopupView insertSPopup = helper.imageMenu;
        TabActionItem itemInsertTab = new TabActionItem(helper.activity, res
                .getString(R.string.insert), R.drawable.sp_menu_btn_insert, R.id.calc_act_image_menu);
        helper.insertTabComponent = new TabComponent(helper.activity);
        helper.itemIds[3] = insertSPopup.addTabAction(itemInsertTab, helper.insertTabComponent);

        //---------------------------------------------------------------------------------------------------

        insertSPopup.addItem(res.getString(R.string.insert_textbox), R.drawable.sp_submenu_btn_text_box);
        // Text box and free draw pass a null label and record no slot. They are reached only
        // through their action ids.
        insertSPopup.addItemWithAction(null, new TextItem2(helper.activity, res
                .getString(R.string.insert_textbox), false, R.id.calc_act_insert_textbox, res
                .getString(R.string.insert_textbox)));

        //---------------------------------------------------------------------------------------------------

        insertSPopup.addItem(res.getString(R.string.insert_shape), R.drawable.sp_submenu_btn_autoshape);

        // Shape insert uses slot 153 for the row, slot 155 for the page and slot 156 for the grid
        // of page styles. The grid fires calc_act_insert_autoshape. Back on this page is handled
        // by DismissOnBackHandler.
        helper.itemIds[153] = insertSPopup.addItemWithAction(null, new TextItem2(helper.activity, res
                .getString(R.string.insert_shape), true, -1, res.getString(R.string.insert_shape)));

        depthContent = manager.createContent();
        depthContent.addRow2();
        helper.itemIds[156] = depthContent.addItem("shape object list", new GridItem(helper.activity,
                StyleCatalog.getPageStyles(), 4, R.id.calc_act_insert_autoshape));

        helper.itemIds[155] = depthContent.getId();
        depthContent.addListener(new DismissOnBackHandler(helper));

        //---------------------------------------------------------------------------------------------------

        insertSPopup.addItem(res.getString(R.string.insert_chart), R.drawable.sp_submenu_btn_chart_property);

        // Chart insert uses slot 149 for the row, slot 150 for the page and slot 151 for the
        // chooser. Both the row and the chooser carry act_insert_chart.
        helper.itemIds[149] = insertSPopup.addItemWithAction(null, new TextItem2(helper.activity, res
                .getString(R.string.insert_chart), true, R.id.act_insert_chart, res
                .getString(R.string.insert_chart)));

        depthContent = manager.createContent();
        depthContent.addRow2();
        helper.itemIds[151] = depthContent.addItem("chart list", new ChartTypeChooser(helper.activity,
                ChartStyles.getChartTypeItems(), 3, R.id.act_insert_chart));

        helper.itemIds[150] = depthContent.getId();
        depthContent.addListener(new ReturnOnBackHandler(helper));

        //---------------------------------------------------------------------------------------------------

        int from_dev_gallery = insertSPopup.addItem(res.getString(R.string.sp_insert_picture),
                R.drawable.sp_submenu_btn_from_gallery);
        helper.itemIds[160] = insertSPopup.addItemWithAction("from gallery insert item", new TextItem2(helper.activity, res
                .getString(R.string.sp_insert_picture), true, -1, res
                        .getString(R.string.sp_insert_picture)));
        
        depthContent = manager.createContent();
        depthContent.addRow2();
        // lastGalleryItem is kept on the helper so closeMultiSelectGallery() can close its multi-select mode on back.
        helper.lastGalleryItem = new GalleryItemBuilder(helper.activity).setTitleResId(4)
                .setLimit(R.id.calc_act_insert_pic_camera).setType(R.id.calc_act_insert_pic_gallery)
                .setMaxCount(R.id.calc_act_insert_pic_gallery_item).build();
        depthContent.addItem(null, helper.lastGalleryItem);
        depthContent.addListener(new CloseOnBackHandler(helper));
        
        // The page id is stored after the listener is attached. The order is harmless because the
        // id does not change when a listener is added.
        helper.itemIds[161] = depthContent.getId();

        //---------------------------------------------------------------------------------------------------

        insertSPopup.addItem(res.getString(R.string.from_free_draw), R.drawable.sp_submenu_btn_from_freedrawing);
        
        insertSPopup.addItemWithAction(null, new TextItem2(helper.activity, res
                .getString(R.string.from_free_draw), false, R.id.calc_act_free_draw, res
                        .getString(R.string.from_free_draw)));

        //---------------------------------------------------------------------------------------------------

        insertSPopup.addTabItem(res.getString(R.string.calc_comment), R.drawable.sp_submenu_btn_from_newcomment,
                R.id.calc_spopup_subtab_object_comment);
        helper.itemIds[157] = insertSPopup.addItemWithAction("insert comment", new TextItem2(helper.activity, res
                .getString(R.string.calc_comment), false, R.id.calc_act_comment, res.getString(R.string.calc_comment)));

        //---------------------------------------------------------------------------------------------------

        insertSPopup.addListener(new PermissionGatedHandler(helper, from_dev_gallery));

        // ====================================================================================================
        // =============================== Shape format
        // ====================================================================================================
        helper.createShapeMenu();

        // ====================================================================================================
        // ============================ Chart format
        // ====================================================================================================
        helper.createChartMenu();

        // The main popup becomes the current menu before the tab listener is attached.
        helper.currentMenuId = helper.mainMenu.getId();

        // SPopup Listener
        helper.mainMenu.addListener(helper.listener);

        if (DebugFlags.isEnabled()) {
            final String prefix = CalcEditorActivity.class.getName();
            String message = prefix + ".initSPopupContent-end";
            PerfMeasure.record("INIT_OPEN", message);
        }

        // Only from here on do setItemChecked, switchMenu, showItemMenu, setItemValue and closeAll
        // act. Calls made before this point are ignored rather than queued.
        helper.active = (true);
    }
    
    /**
     * Has no active check. It returns the manager created in the constructor even before
     * initSPopupContent() has run.
     */
    public final SPopupManager getDepthMenu(){
        return subPopup.depthMenu;
    }
    
    /**
     * A no-op until initSPopupContent() has finished. It applies only to the main popup, which
     * also holds the insert items.
     */
    public final void setItemChecked(int id,boolean value){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.active){
            helper.mainMenu.setItemChecked(id,value);
        }
    }
    
    /**
     * Every accepted call first hides any shown depth page. Id 2 opens the insert tab. Id 4 hides
     * the insert tab and reopens the tab that fits helper.currentMode. Id 8 opens the function
     * wizard. Any other id only hides the depth page.
     */
    public final void switchMenu(int id){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.active){
            if(helper.depthMenu.isShowing()){
                helper.depthMenu.hide();
            }
            
            switch(id){
                case 2:
                {
                    // The insert tab is enabled and made visible before showMenu receives its item
                    // id, so the tab exists when the menu opens to it.
                    helper.imageMenu.setEnabled(R.id.calc_act_image_menu, true);
                    helper.imageMenu.setItemIntValue(R.id.calc_act_image_menu, View.VISIBLE);
                    helper.showMenu(2, helper.imageMenu.findItem(R.id.calc_act_image_menu).getId(), true);
                    break;
                }
                case 4:{
                    helper.imageMenu.setEnabled(R.id.calc_act_image_menu, false);
                    helper.imageMenu.setItemIntValue(R.id.calc_act_image_menu, View.GONE);
                    // These modes are the values updateShapeMenus passes to showMenu: 32 for plain
                    // shapes, 4 for charts and 128 for multiple selection. A mode that does not
                    // match any case shows nothing, leaving only the hidden insert tab.
                    switch(helper.currentMode){
                    
                    case 32:
                    {
                        // A shape with text has the font tab enabled by updateShapeMenus, so it
                        // reopens on Text. Otherwise it reopens on the shape format tab.
                        if (helper.mainMenu.isEnabled(R.id.calc_act_font_menu)) {
                            int menuId = helper.mainMenu.findItem(R.id.calc_act_font_menu).getId();
                            helper.showMenu(helper.currentMode, menuId, true);
                        } else {

                            int menuId = helper.mainMenu.findItem(R.id.calc_act_format_shape).getId();
                            helper.showMenu(helper.currentMode, menuId, true);
                        }
                        break;
                    }
                    case 4:
                    {
                        // The single-chart tab is preferred. If neither chart tab is enabled, no
                        // menu is shown, though both item ids were still looked up.
                        int menuId = helper.mainMenu.findItem(R.id.act_chart_property_menu).getId();
                        int menuIdOther = helper.mainMenu.findItem(R.id.act_chart_property_menu_other).getId();
                        if (helper.mainMenu.isEnabled(R.id.act_chart_property_menu)) {
                            helper.showMenu(helper.currentMode, menuId, true);
                        } else if (helper.mainMenu.isEnabled(R.id.act_chart_property_menu_other)) {
                            helper.showMenu(helper.currentMode, menuIdOther, true);
                        }
                        break;
                    }
                    
                    case 64:
                    {
                        int menuId = helper.mainMenu.findItem(R.id.calc_act_font_menu).getId();
                        helper.showMenu(helper.currentMode, menuId, true);
                        break;
                    }
                    
                    case 128:
                    {
                        int menuId = helper.mainMenu.findItem(R.id.calc_act_multi_selection_menu).getId();
                        helper.showMenu(helper.currentMode, menuId, true);
                        break;
                    }

                    default:
                        break;
                    }
                    break;
                }
                case 8:{
                    // Focus is read before any wizard view is touched, so it reflects the cell
                    // editor as it was when the call arrived.
                    boolean isInputting = helper.activity.getEditText().hasFocus();
                    if (helper.functionWizard == null) {
                        helper.functionWizard = new FunctionWizard(helper.activity, helper.functionMenu);
                    }
                    
                    FunctionWizard wizard = helper.functionWizard;
                    // The function adapter and an empty find adapter are rebuilt on every open.
                    // The find adapter is replaced again below if a search is in progress.
                    ExpandableListAdapter adapter = CalcListAdapters.createFunctionAdapter(wizard.activity);
                    wizard.functionList.setAdapter(adapter);

                    ArrayAdapter<Object> listAdapter = new ArrayAdapter<>(wizard.activity,
                            android.R.layout.simple_list_item_1);
                    wizard.findList.setAdapter(listAdapter);
                    // A search in progress is restored: the query text, the caret at its end, and
                    // a filter on the upper-cased query. The clear icon switches to active only
                    // for a non-empty query. An empty query leaves the icon as it was.
                    if (wizard.filtering) {
                        wizard.searchBox.setFocusableInTouchMode(true);
                        wizard.searchBox.setTextColor(wizard.defaultTextColors);
                        wizard.functionList.setVisibility(View.GONE);
                        wizard.findPanel.setVisibility(View.VISIBLE);
                        wizard.searchBox.setText(wizard.query);
                        wizard.searchBox.setSelection(wizard.query.length());
                        wizard.findList.setAdapter(CalcListAdapters.createFilteredAdapter(wizard.activity,
                                wizard.query.toString().toUpperCase()));

                        if (wizard.query.length() != 0) {
                            wizard.clearButton.setImageResource(R.drawable.calc_btn_clear_active);
                        }
                    } else {
                        // With no search, the box becomes the grey placeholder and the full list
                        // is shown. The text is reset only when it differs from the placeholder
                        // string.
                        wizard.searchBox.setFocusableInTouchMode(false);
                        wizard.clearButton.setImageResource(R.drawable.calc_btn_clear_inactive);
                        if (!wizard.searchBox.getText().equals(wizard.resources.getString(R.string.find_functions))) {
                            wizard.searchBox.setText(wizard.resources.getString(R.string.find_functions));
                        }
                        wizard.searchBox.setTextColor(Color.GRAY);
                        wizard.functionList.setVisibility(View.VISIBLE);
                        wizard.findPanel.setVisibility(View.GONE);
                    }
                    
                    // The flag records whether the cell editor had focus when the wizard opened.
                    // The wizard reads it back as pendingFormulaInsert.
                    helper.functionWizard.pendingFormulaInsert = isInputting;
                    // Passing -1 opens the function popup without selecting one of its items.
                    helper.depthMenu.updatePopupState(helper.functionMenu, -1);
                    break;
                }
                default:
                {
                    break;
                }
            }
           
        }
    }
    
    /**
     * Only the insert tab's own id is looked up in imageMenu. All other ids are looked up in
     * mainMenu. An id that matches no item leaves the popup unchanged.
     */
    public final void showItemMenu(int id){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.active){
            BasePopupView menu = helper.mainMenu;
            if(id == R.id.calc_act_image_menu){
                menu=helper.imageMenu;
            }
            
            ListenableItem item = menu.findItem(id);
            if(item!=null){
                helper.depthMenu.updatePopupState(menu, item.getId());
            }
        }
    }
    
    /**
     * On the UI thread the helper's dismissIfIdle() runs at once. From any other thread a
     * DeferredRefresh is posted to the activity's handler, so the views are only touched on the UI
     * thread. A popup that is not visible is skipped.
     */
    public final void refreshPopup(){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.isVisible()){
            if (helper.activity.isUiThread()) {
                helper.dismissIfIdle();
            }else{
                DeferredRefresh deferredRefresh = new DeferredRefresh(helper);
                helper.activity.getHandler().post(deferredRefresh);
            }
        }
    }
    
    /**
     * Writes to the main popup only, and only after initialisation. Item ids held only by depth
     * pages are not reached here.
     */
    public final void setItemValue(int id,Object object){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.active){
            helper.mainMenu.setItemValue(id, object);
        }
    }
    
    /**
     * With a visible popup and at least one shape, the tabs and pages are set for the selection.
     * Otherwise, which includes a popup that is not visible, the font menu is refreshed from the
     * active range's first cell. Each shape branch ends in showMenu with mode 128, 4 or 32.
     */
    public final void updateShapeMenus(ShapeList shapeList){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.isVisible() && shapeList!= null && shapeList.size()!=0){
            IShape shape = shapeList.get(0);
            // The comment sub-tab is hidden whenever shapes are selected. The Tools and Cell tabs
            // are disabled before the selection is examined.
            CalcPopupMenuHelper.setSubTabVisibility(helper.imageMenu, helper.insertTabComponent,
                    R.id.calc_spopup_subtab_object_comment, View.GONE);
            helper.mainMenu.setEnabled(R.id.calc_act_tools_menu, false);
            helper.mainMenu.setEnabled(R.id.calc_act_cell_format_menu, false);
            
            // One summary of the selection, taken against the book, drives every branch below:
            // multiple selection, chart, or shape type and formatting.
            ShapeSelectionState state = ShapeSelectionState.of(shapeList, helper.activity.getBook());
            boolean multiSelected = state.isMultiSelection;
            int size = shapeList.size();
            boolean canRotate = false;
            // canRotate is true when any selected shape can rotate. For example, with three shapes
            // where only the second one can rotate, it ends up true.
            for (int i = 0; i < size; i++) {
                canRotate |= shapeList.get(i).isRotateOK();
            }
            
            if(shape != null){
                helper.mainMenu.setEnabled(R.id.calc_act_font_menu, false);
                helper.mainMenu.setEnabled(R.id.calc_act_cell_format_menu, false);
                helper.mainMenu.setEnabled(R.id.calc_act_tools_menu, false);
                
                // Multiple selection disables both shape tabs and both chart tabs and enables only
                // the multi-selection tab. Rotation shows when any shape can rotate. Distribute
                // needs three or more shapes: with two it is hidden, with three it is shown.
                if(multiSelected){
                    
                    helper.mainMenu.setEnabled(R.id.calc_act_format_shape, false);
                    helper.mainMenu.setEnabled(R.id.calc_act_format_shape_other, false);
                    
                    helper.mainMenu.setEnabled(R.id.act_chart_property_menu, false);
                    helper.mainMenu.setEnabled(R.id.act_chart_property_menu_other, false);

                    helper.mainMenu.setEnabled(R.id.calc_act_multi_selection_menu, true);

                    helper.setContentVisibility(helper.multiSelectionContent, R.id.calc_spopup_subtab_rotation_multi_select, canRotate ? View.VISIBLE : View.GONE);
                    helper.setContentVisibility(helper.multiSelectionContent, R.id.calc_spopup_subtab_shape_multi_selection_distribute, size > 2 ? View.VISIBLE : View.GONE);

                    helper.listener.tabAction = R.id.calc_act_multi_selection_menu;
                    helper.depthMenu.setPopupVisible(R.id.calc_act_multi_selection_menu , true);
                    // The last argument is true only when the main popup is open and either docked
                    // or floating. Otherwise the mode changes without opening the menu.
                    helper.showMenu(128, -1, helper.mainMenu.isOpen() && (helper.mainMenu.isDocked() || helper.mainMenu.isFloating()));
                }else if (state.isChart) {

                    helper.mainMenu.setEnabled(R.id.calc_act_format_shape, false);
                    helper.mainMenu.setEnabled(R.id.calc_act_format_shape_other, false);

                    helper.mainMenu.setEnabled(R.id.calc_act_multi_selection_menu, false);
                    // The other-chart tab is enabled for any chart selection. The single-chart tab
                    // is enabled only for exactly one shape, and tabAction follows whichever tab
                    // applies.
                    helper.mainMenu.setEnabled(R.id.act_chart_property_menu_other, true);

                    if (size > 1) {
                        helper.mainMenu.setEnabled(R.id.act_chart_property_menu, false);
                        helper.listener.tabAction = R.id.act_chart_property_menu_other;
                    } else {
                        helper.mainMenu.setEnabled(R.id.act_chart_property_menu, true);
                        helper.listener.tabAction = R.id.act_chart_property_menu;
                    }

                    // The detailed chart setup runs only for one selected shape that is not a
                    // group. Its chart model is read from the host control shape.
                    if (shapeList.size() == 1 && !(shape instanceof GroupShape)) {

                        ChartModel chartModel = (ChartModel) ((CVHostControlShape) shape).getChartDoc();
                        byte type = ChartTypeResolver.resolveType(chartModel);

                        helper.setContentVisibility(helper.chartFormatContent, R.id.calc_spopup_subtab_chart_type,
                                View.VISIBLE);

                        helper.setContentVisibility(helper.chartFormatContent, R.id.calc_spopup_subtab_chart_style,
                                View.VISIBLE);
                        helper.setContentVisibility(helper.chartFormatContent, R.id.calc_spopup_subtab_chart_option,
                                View.VISIBLE);

                        // chart types 20..25 and 37..38 have no axes options
                        boolean typeWithoutAxes;
                        switch (type) {
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                                typeWithoutAxes = true;
                                break;
                            default:
                                typeWithoutAxes = false;
                                break;
                        }
                        // Traced with the two switches: type 22 matches the first set and hides
                        // the axes option. Type 37 passes the first switch, matches the second and
                        // is hidden too. Any type in neither set shows the axes option.
                        if (!typeWithoutAxes) {
                            boolean otherTypeWithoutAxes;
                            switch (type) {
                                case 37:
                                case 38:
                                    otherTypeWithoutAxes = true;
                                    break;
                                default:
                                    otherTypeWithoutAxes = false;
                                    break;
                            }
                            if (!otherTypeWithoutAxes) {
                                helper.setContentVisibility(helper.chartFormatContent,
                                        R.id.calc_spopup_subtab_chart_axes_option, View.VISIBLE);
                            } else {
                                helper.setContentVisibility(helper.chartFormatContent,
                                        R.id.calc_spopup_subtab_chart_axes_option, View.GONE);
                            }
                        } else {
                            helper.setContentVisibility(helper.chartFormatContent,
                                    R.id.calc_spopup_subtab_chart_axes_option, View.GONE);
                        }

                        // The chart style tab is enabled only for types that
                        // ChartStyles.isChartType accepts.
                        if (ChartStyles.isChartType(type)) {

                            helper.mainMenu.setEnabled(R.id.act_chart_style, true);
                        } else {

                            helper.mainMenu.setEnabled(R.id.act_chart_style, false);
                        }
                        // The chart pages are refreshed for the page saved in savedMenuId, using
                        // this chart's model.
                        helper.updateChartContent(helper.savedMenuId, chartModel);

                        // A single chart hides the align and distribute lines of the chart arrange
                        // content.
                        helper.setContentVisibility(helper.chartArrangeContent, R.id.calc_spopup_subtab_chart_other_align, View.GONE);
                        helper.setContentVisibility(helper.chartArrangeContent, R.id.calc_spopup_subtab_chart_other_distribute, View.GONE);

                    } else {

                        // More than one shape, or a group: the single-chart tab and the axes
                        // option are turned off, and align is shown. Distribute is set to visible
                        // only for three or more shapes and is left unchanged otherwise.
                        helper.mainMenu.setEnabled(R.id.act_chart_property_menu, false);

                        helper.setContentVisibility( helper.chartFormatContent, R.id.calc_spopup_subtab_chart_axes_option,
                                View.GONE);

                        helper.setContentVisibility(helper.chartArrangeContent, R.id.calc_spopup_subtab_chart_other_align, View.VISIBLE);
                        if (size > 2) {
                            helper.setContentVisibility(helper.chartArrangeContent,
                                    R.id.calc_spopup_subtab_chart_other_distribute, View.VISIBLE);
                        }

                    }
                    helper.showMenu(4, -1, helper.mainMenu.isOpen() && (helper.mainMenu.isDocked() || helper.mainMenu.isFloating()));
                }else{
                    boolean image = state.isImage;
                    boolean textbox = state.isTextBox;
                    boolean connector = state.isConnector;
                    boolean freeform = state.isFreeform;
                    boolean group = state.isGroup;
                    
                    helper.mainMenu.setEnabled(R.id.act_chart_property_menu, false);
                    helper.mainMenu.setEnabled(R.id.act_chart_property_menu_other, false);

                    helper.mainMenu.setEnabled(R.id.calc_act_format_shape, true);
                    helper.mainMenu.setEnabled(R.id.calc_act_multi_selection_menu, false);
                    
                    // Groups lose the other-format tab. Any other plain shape gets it enabled.
                    if (group) {
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_other, false);
                    } else {
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_other, true);
                    }
                    // Align needs at least two shapes and distribute at least three. With two
                    // shapes, align is visible and distribute is gone.
                    helper.setContentVisibility(helper.shapeArrangeContent,
                            R.id.calc_spopup_subtab_shape_other_align, (size == 1) ? View.GONE : View.VISIBLE);
                    helper.setContentVisibility(helper.shapeArrangeContent,
                            R.id.calc_spopup_subtab_shape_other_distribute, (size > 2) ? View.VISIBLE : View.GONE);

                    // The shape style page is hidden for images, text boxes and groups. The image
                    // style page shows only for an image that is not a text box, so the two never
                    // show together for one state.
                    helper.setContentVisibility(helper.shapeFormatContent, R.id.calc_spopup_subtab_shape_style, (image || textbox || group) ? View.GONE : View.VISIBLE);
                    helper.setContentVisibility(helper.shapeFormatContent, R.id.calc_spopup_subtab_image_style, (image && !textbox) ? View.VISIBLE : View.GONE);

                    // The fill value goes both to the main popup and to the fill page in slot 166,
                    // so the two always show the same colour.
                    helper.mainMenu.setEnabled(R.id.calc_act_format_shape_fill_color, state.hasFill);
                    helper.mainMenu.setItemValue(R.id.calc_act_format_shape_fill_color, state.fillColor);
                    SPopupManager manager = helper.depthMenu;
                    
                    DepthContent fillView = manager.getContent(helper.itemIds[166]);
                    fillView.setValue(R.id.calc_act_format_shape_fill_color, state.fillColor);
                    
                    // Format shape is the default tab. It is replaced by the font tab just below
                    // when the selection has text.
                    helper.listener.tabAction = R.id.calc_act_format_shape;

                    // With text, the font tab is enabled and made the target. Every font control,
                    // together with the font size page in slot 10, is set from the selection's
                    // state.
                    if (state.hasText) {
                        helper.mainMenu.setEnabled(R.id.calc_act_font_menu, true);
                        helper.listener.tabAction = R.id.calc_act_font_menu;
                        
                        helper.mainMenu.setItemValue(R.id.calc_act_font_name,
                                state.fontName);
                        helper.mainMenu.setEnabled(R.id.calc_act_font_minus, state.canDecreaseFont);
                        helper.mainMenu.setEnabled(R.id.calc_act_font_plus, state.canIncreaseFont);

                        helper.mainMenu.setItemValue(R.id.calc_act_font_size, state.fontSize);
                        int fontSizeCnt = helper.itemIds[10];
                        DepthContent contentView = manager.getContent(fontSizeCnt);
                        contentView.setValue(R.id.calc_act_font_size, state.fontSize);

                        helper.mainMenu.setItemSelected(R.id.calc_act_font_bold, state.bold);

                        helper.mainMenu.setItemSelected(R.id.calc_act_font_italic, state.italic);

                        helper.mainMenu.setItemSelected(R.id.calc_act_font_superscript,  state.superscript);
                        
                        helper.mainMenu.setItemSelected(R.id.calc_act_font_subscript, state.subscript);
                        helper.mainMenu.setItemSelected(R.id.calc_act_font_underline, state.underline);
                        helper.mainMenu.setItemSelected(R.id.calc_act_font_strike, state.strike);

                        helper.mainMenu.setItemValue(R.id.calc_act_font_color, state.fontColor);

                        helper.mainMenu.setItemSelected(R.id.calc_act_align_left, state.alignLeft);
                        helper.mainMenu.setItemSelected(R.id.calc_act_align_middle, state.alignMiddle);
                        helper.mainMenu.setItemSelected(R.id.calc_act_align_right, state.alignRight);
                        
                        helper.mainMenu.setItemSelected(R.id.calc_act_align_top, state.alignTop);
                        helper.mainMenu.setItemSelected(R.id.calc_act_align_bottom, state.alignBottom);
                        helper.mainMenu.setItemSelected(R.id.calc_act_align_center, state.alignCenter);
                    } else {
                        helper.mainMenu.setEnabled(R.id.calc_act_font_menu,false);

                    }

                    // Line controls are filled from the state only when the selection has a line.
                    // Otherwise they are disabled and reset in the else branch.
                    if (state.hasLine) {
                        // line end icon
                        if (state.supportsLineEnd) {
                            // The line end sub-tab shows only for shapes that are not an image,
                            // connector or freeform, even when line ends are supported.
                            if(! image && !connector && !freeform){
                                helper.setContentVisibility(helper.shapeFormatContent, R.id.calc_spopup_subtab_shape_line_end, View.VISIBLE);
                                helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_end, state.lineEditable);
                                helper.mainMenu.setItemValue(R.id.calc_act_format_shape_line_end,
                                        Integer.valueOf(CalcPopupMenuHelper.getLineEndIcon(state)));
                            }else{
                                helper.setContentVisibility(helper.shapeFormatContent, R.id.calc_spopup_subtab_shape_line_end,View.GONE);
                            }

                            // The line end page in slot 178 is checked for null before use. The
                            // line colour and width pages in slots 172 and 169 below are used
                            // without that check.
                            DepthContent lineEndContent = manager.getContent(helper.itemIds[178]);
                            if (lineEndContent != null) {
                                lineEndContent.setItemValue(R.id.calc_act_format_shape_line_end,
                                        Integer.valueOf(CalcPopupMenuHelper.getLineEndIcon(state)));
                            }
                        } else {
                            helper.setContentVisibility(helper.shapeFormatContent, R.id.calc_spopup_subtab_shape_line_end, View.GONE);

                        }

                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_color, true);
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_width, state.lineEditable);
                        
                        helper.mainMenu.setItemValue(R.id.calc_act_format_shape_line_color, state.lineColor);
                        DepthContent cView = manager.getContent(helper.itemIds[172]);
                        cView.setValue(R.id.calc_act_format_shape_line_color,  state.lineColor);

                        helper.mainMenu.setItemValue(R.id.calc_act_format_shape_line_width, state.lineWidth);
                        DepthContent cView2 = manager.getContent(helper.itemIds[169]);
                        cView2.setValue(R.id.calc_act_format_shape_line_width,  state.lineWidth);

                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_width_thinner, state.canThinLine);
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_width_thicker,  state.canThickLine);
                        // line style icon
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_style, state.lineEditable);

                        // Each known line style action id maps to its icon. Any other id leaves
                        // -1, which is stored as a null value in both the main popup and the style
                        // page in slot 175.
                        int iconId = -1;
                        if (state.lineStyle == R.id.calc_act_format_shape_line_style_solid) {
                            iconId = R.drawable.sp_item_line_dash_solid;
                        } else if (state.lineStyle == R.id.calc_act_format_shape_line_style_round_dot) {
                            iconId = R.drawable.sp_item_line_dash_round_dot;
                        } else if (state.lineStyle == R.id.calc_act_format_shape_line_style_square_dot) {
                            iconId = R.drawable.sp_item_line_dash_square_dot;
                        } else if (state.lineStyle == R.id.calc_act_format_shape_line_style_dash) {
                            iconId = R.drawable.sp_item_line_dash_dash;
                        } else if (state.lineStyle == R.id.calc_act_format_shape_line_style_dash_dot) {
                            iconId = R.drawable.sp_item_line_dash_dash_dot;
                        } else if (state.lineStyle == R.id.calc_act_format_shape_line_style_long_dash) {
                            iconId = R.drawable.sp_item_line_dash_long_dash;
                        } else if (state.lineStyle == R.id.calc_act_format_shape_line_style_long_dash_dot) {
                            iconId = R.drawable.sp_item_line_dash_long_dash_dot;
                        } else if (state.lineStyle == R.id.calc_act_format_shape_line_style_long_dash_dot_dot) {
                            iconId = R.drawable.sp_item_line_dash_long_dash_dot_dot;
                        }
                        helper.mainMenu.setItemValue(R.id.calc_act_format_shape_line_style, iconId == -1 ? null : Integer.valueOf(iconId));
                        DepthContent styleContent = manager.getContent(helper.itemIds[175]);
                        if (styleContent != null) {
                            styleContent.setItemValue(R.id.calc_act_format_shape_line_style, iconId == -1 ? null : Integer.valueOf(iconId));
                        }
                    } else {
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_color, false);
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_width, false);
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_width_thinner, false);
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_width_thicker, false);
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_end, false);
                        helper.mainMenu.setEnabled(R.id.calc_act_format_shape_line_style, false);
                        
                        // With no line, the values are reset to fixed defaults: colour 0, width 1,
                        // the solid style icon and the first line end icon. The controls still
                        // show something while disabled.
                        helper.mainMenu.setItemValue(R.id.calc_act_format_shape_line_color, Integer.valueOf(0));
                        helper.mainMenu.setItemValue(R.id.calc_act_format_shape_line_width, Integer.valueOf(1));
                        helper.mainMenu.setItemValue(R.id.calc_act_format_shape_line_style, Integer.valueOf(R.drawable.sp_item_line_dash_solid));
                        helper.mainMenu.setItemValue(R.id.calc_act_format_shape_line_end, Integer.valueOf(R.drawable.sp_item_line_end_01));

                    }

                    // The rotation sub-tab follows canRotate, which was computed over every
                    // selected shape.
                    helper.setContentVisibility(helper.shapeArrangeContent, R.id.calc_spopup_subtab_rotation, canRotate ? View.VISIBLE : View.GONE);
                    helper.showMenu(32, -1, helper.mainMenu.isOpen() && (helper.mainMenu.isDocked() || helper.mainMenu.isFloating()));
                }
            }
            else{
                // The first row and column of the active range pick the cell whose font is shown.
                // The final true is passed on to the helper's updateFontMenu unchanged.
                CellRange range = helper.activity.getBook().getActiveSheet().getSelection().getActiveRange();
                helper.updateFontMenu(range.firstRow, range.firstCol, true);
            }
            
        }
        
    }
    
    /**
     * Acts only while the popup is visible. All ten format actions are cleared first, then exactly
     * one is selected. formatType 0 to 9 maps in order from General to Text, and any other value
     * falls back to General: for example 6 selects Percentage and 12 selects General. The pattern
     * and format arguments are not read here.
     */
    public final void selectNumberFormat(CalcEditorActivity activity, int formatType, int pattern_be, int pattern_fg, int format) {
        CalcPopupMenuHelper helper = subPopup;
        if(helper.isVisible()){
            activity.getAction(R.id.calc_act_num_general).setSelected(false);
            activity.getAction(R.id.calc_act_num_number).setSelected(false);
            activity.getAction(R.id.calc_act_num_currency).setSelected(false);
            activity.getAction(R.id.calc_act_num_accounting).setSelected(false);
            activity.getAction(R.id.calc_act_num_date).setSelected(false);
            activity.getAction(R.id.calc_act_num_time).setSelected(false);
            activity.getAction(R.id.calc_act_num_percentage).setSelected(false);
            activity.getAction(R.id.calc_act_num_fraction).setSelected(false);
            activity.getAction(R.id.calc_act_num_scientific).setSelected(false);
            activity.getAction(R.id.calc_act_num_text).setSelected(false);
            
            switch(formatType){
            
                case 0:{
                    // Each case does three things: it writes the action's text into the format
                    // row, marks the action in NumberFormatActions, and selects it on the
                    // activity. The three steps repeat per case.
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_general));
                    NumberFormatActions.markSelected(R.id.calc_act_num_general);
                    activity.getAction(R.id.calc_act_num_general).setSelected(true);
                    break;
                }
                case 1:{
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_number));
                    NumberFormatActions.markSelected(R.id.calc_act_num_number);
                    activity.getAction(R.id.calc_act_num_number).setSelected(true);
                    break;
                }        
                case 2:{
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_currency));
                    NumberFormatActions.markSelected(R.id.calc_act_num_currency);
                    activity.getAction(R.id.calc_act_num_currency).setSelected(true);
                    break;
                }            
                case 3:{
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_accounting));
                    NumberFormatActions.markSelected(R.id.calc_act_num_accounting);
                    activity.getAction(R.id.calc_act_num_accounting).setSelected(true);
                    break;
                }         
                case 4:{
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_date));
                    NumberFormatActions.markSelected(R.id.calc_act_num_date);
                    activity.getAction(R.id.calc_act_num_date).setSelected(true);
                    break;
                }
                case 5:{
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_time));
                    NumberFormatActions.markSelected(R.id.calc_act_num_time);
                    activity.getAction(R.id.calc_act_num_time).setSelected(true);
                    break;
                }
                case 6:{
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_percentage));
                    NumberFormatActions.markSelected(R.id.calc_act_num_percentage);
                    activity.getAction(R.id.calc_act_num_percentage).setSelected(true);
                    break;
                }         
                case 7:{
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_fraction));
                    NumberFormatActions.markSelected(R.id.calc_act_num_fraction);
                    activity.getAction(R.id.calc_act_num_fraction).setSelected(true);
                    break;
                }        
                case 8:{
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_scientific));
                    NumberFormatActions.markSelected(R.id.calc_act_num_scientific);
                    activity.getAction(R.id.calc_act_num_scientific).setSelected(true);
                    break;
                }            
                case 9:{
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_text));
                    NumberFormatActions.markSelected(R.id.calc_act_num_text);
                    activity.getAction(R.id.calc_act_num_text).setSelected(true);
                    break;
                }            
                default: {
                    helper.mainMenu.setItemValue(R.id.calc_act_num_format_menu, activity.getActionText(R.id.calc_act_num_general));
                    NumberFormatActions.markSelected(R.id.calc_act_num_general);
                    activity.getAction(R.id.calc_act_num_general).setSelected(true);
                    break;
                }
            }
        }
    }
    
    /**
     * Only manager states 5 and 3 are swapped. On a protected active sheet, 5 becomes 3. On an
     * unprotected one, 3 becomes 5. Any other state is left alone. It has no active or visibility
     * check.
     */
    public final void updateProtectionState(){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.activity.getBook().getActiveSheet().isProtected()){
            if (helper.depthMenu.getState() == 5) {
                helper.depthMenu.setState(3);
            }
        }else{
            if (helper.depthMenu.getState() == 3) {
                helper.depthMenu.setState(5);
            }
        }
    }
    
    /**
     * The context menu builder is always released first. If the function popup is open and the
     * wizard had focus, a refresh of the wizard is posted to run 500 ms later.
     */
    public final void release(){
        mainPopup.release();
        
        CalcPopupMenuHelper helper = subPopup;
        if((helper.functionWizard!=null) && (helper.functionMenu!=null) && helper.functionMenu.isOpen()){
            FunctionWizard wizard= helper.functionWizard;
            if(wizard.hasFocus){
                wizard.activity.getHandler().postDelayed(new FunctionWizardRefresh(wizard), 500L);
            }
        }
        
    }
    
    /**
     * On large screens undo, redo and the three save items are hidden as well. The Font, Tools and
     * Cell tabs are hidden on any screen. It has no active check.
     */
    public final void hideTabButtons() {
        CalcPopupMenuHelper helper = subPopup;
        if (DisplayUtils2.isLargeScreen((Context) helper.activity)) {
            helper.mainMenu.setItemIntValue(R.id.calc_act_undo, View.GONE);
            helper.mainMenu.setItemIntValue(R.id.calc_act_redo, View.GONE);
            helper.mainMenu.setItemIntValue(R.id.calc_menu_save, View.GONE);
            helper.mainMenu.setItemIntValue(R.id.calc_act_save, View.GONE);
            helper.mainMenu.setItemIntValue(R.id.calc_menu_save_as, View.GONE);
        }
        helper.mainMenu.setItemIntValue(R.id.calc_act_font_menu, View.GONE);
        helper.mainMenu.setItemIntValue(R.id.calc_act_tools_menu, View.GONE);
        helper.mainMenu.setItemIntValue(R.id.calc_act_cell_format_menu, View.GONE);
    }
    
    /**
     * Only the page recorded in savedMenuId is searched. It returns false when the popup is not
     * visible or when the page or item is not found.
     */
    public final boolean isItemSelected(int id){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.isVisible()){
            DepthContent contentView = helper.depthMenu.getContent(helper.savedMenuId);
            if(contentView!=null){
                ListenableItem item = contentView.findItem(id);
                if (item != null) {
                    return item.isSelected();
                }            
            }
        }
        
        return false;
    }
    
    /**
     * Mode 2 asks the insert view and mode 4 the main view. Any other mode gives false. It has no
     * active check.
     */
    public final boolean isItemEnabled(int mode , int numId){
        CalcPopupMenuHelper helper = subPopup;
        boolean result;
        
        switch(mode){
            
            case 2:{
                result = helper.imageMenu.isItemEnabled(numId);
                break;
            }
            case 4:{
                result = helper.mainMenu.isItemEnabled(numId);
                break;
            }
            default:{
                result = false;
                break;
            }
        }
        return result;      
    }
    
    /**
     * If the found item is a button group, the id argument picks the button inside it. Otherwise
     * the id is ignored and the item's own selection is returned.
     */
    public final boolean isDepthItemSelected(int mode,int itemId,int id){
        CalcPopupMenuHelper helper = subPopup;
        boolean value;
        if(!helper.isVisible()){
            value = false;
        }else{
            // The mode argument indexes the itemIds table filled in by initSPopupContent(), so it must
            // be one of the slots recorded there, such as 10 for font size or 72 for indent.
            int num = helper.itemIds[mode];
            ListenableItem item = helper.depthMenu.getContent(num).findItem(itemId);
            value = (item instanceof GroupButtonContainer ? ((GroupButtonContainer) item).findItem(id) : item)
                    .isSelected();
        }
        return value;
    }
    
    /**
     * Mode 2 searches imageMenu and mode 4 searches mainMenu. It returns -1 for any other mode, a
     * missing item or an item that is not a ColorRowItem. A colour row's selection is unboxed as
     * an Integer.
     */
    public final int getSelectedColor(int mode,int id){
        CalcPopupMenuHelper helper = subPopup;
        ListenableItem item = null;
        switch(mode){
            case 2:
                item = helper.imageMenu.findItem(id);
                break;
            case 4:
                item = helper.mainMenu.findItem(id);
                break;
            default:
                break;
        }
        return item instanceof ColorRowItem
                ? ((Integer) ((ColorRowItem) item).getSelected()).intValue() : -1;
    }
    
    public final BasePopupView getMainMenu(){
        return subPopup.mainMenu;
    }
    
    
    /**
     * Ids 0, 524288 and 1048576 update the vertical buttons, and 8388608, 16777216 and 33554432
     * update the horizontal ones. Any other id, or a popup that is not visible, leaves both sets
     * unchanged.
     */
    public final void updateAlignment(int id){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.isVisible()){
            switch(id){
                case 0:
                case 524288:
                case 1048576:
                    CalcPopupMenuHelper.updateVerticalAlign(helper.mainMenu, id);
                    break;
                case 8388608:
                case 16777216:
                case 33554432:
                    CalcPopupMenuHelper.updateHorizontalAlign(helper.mainMenu, id);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Returns the insert view, which is the main popup itself unless the helper reassigned it
     * after construction.
     */
    public final BasePopupView getImageMenu(){
        return subPopup.imageMenu;
    }

    /**
     * Sets the helper's pendingShow flag with no active or visibility check.
     */
    public final void setPendingShow(boolean pending){
        subPopup.pendingShow = pending;
    }
    
    /**
     * Returns true only when the popup is visible, the last gallery has a view that is shown, and
     * it is in MULTI mode. In that case its selection is reset so the caller can treat back as
     * handled. Otherwise it returns false and nothing changes.
     */
    public final boolean closeMultiSelectGallery(){
        CalcPopupMenuHelper helper = subPopup;
        if(helper.isVisible() && (helper.lastGalleryItem !=null) && (helper.lastGalleryItem.getView()!=null)){
            boolean shown = helper.lastGalleryItem.getView().isShown();
            if((helper.lastGalleryItem.mode == GalleryItem$Mode.MULTI) & shown){
                helper.lastGalleryItem.resetSelection();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Passes straight to the helper with no active or visibility check. initSPopupContent() uses
     * the same call to seed button 1.
     */
    public final void updateColorButton(int e, int color) {
        CalcPopupMenuHelper helper = subPopup;
        helper.updateColorButton(e, color);
    }
    
    /**
     * Delegates to the helper's updateFontMenu. updateShapeMenus calls the same method when no
     * shape is selected.
     */
    public final void updateFontMenu(int row,int column,boolean flag){
        CalcPopupMenuHelper helper = subPopup;
        helper.updateFontMenu(row, column, flag);
    }
    
    /**
     * Passes the item id and bundle to the helper unchanged.
     */
    public final void updateMenuItems(int itemId, Bundle bundle) {
        CalcPopupMenuHelper helper = subPopup;
        helper.updateMenuItems(itemId, bundle);
        
    }
    
    /**
     * Goes to the context menu builder, not to the slide-up popups the helper manages.
     */
    public final void onMenuAction(int itemId, ActionExtras actionExtras) {
        mainPopup.onMenuAction(itemId, actionExtras);
    }
    
    /**
     * Passes the chart model to the helper. refresh(ChartModel) below is another name for this
     * call.
     */
    public final void updateLegendMenu(ChartModel chartModel) {
        CalcPopupMenuHelper helper = subPopup;
        helper.updateLegendMenu(chartModel);
    }
    
    public final ContextMenuBuilder getMainPopup() {
        return mainPopup;
    }
    
    /**
     * Delegates to the helper's updateNumberFormatMenu. selectNumberFormat() above instead sets
     * the format row and actions here directly.
     */
    public final void updateNumberFormatMenu(int e){
        CalcPopupMenuHelper helper = subPopup;
        helper.updateNumberFormatMenu(e);
    }
    
    /**
     * Reports the helper's readiness. isShowing, isMenuShowing and isPopupShowing below all return
     * this same value.
     */
    public final boolean isReady(){
        CalcPopupMenuHelper helper = subPopup;  
        return helper.isReady();
    }   
    
    /**
     * Calls the helper's dismissIfIdle() directly, with no thread or visibility check, unlike
     * refreshPopup().
     */
    public final void dismissIfIdle() {
        CalcPopupMenuHelper helper = subPopup;
        helper.dismissIfIdle();
    }
    
    /**
     * Passes straight to the helper's restoreMenuState() with no checks.
     */
    public final void restoreMenuState(){
        CalcPopupMenuHelper helper = subPopup;
        helper.restoreMenuState();
    }

    // The presenter's callers name the popup's members in these forms.

    /** The popup's pages and the ids of their items. */
    public final CalcPopupMenuHelper getMenuHelper() {
        // Returns the live helper, so callers can read or change its popups and itemIds slots
        // directly.
        return subPopup;
    }

    /**
     * This and the next three methods return the same manager that getDepthMenu() returns.
     */
    public final SPopupManager getPopupManager() {
        return getDepthMenu();
    }

    public final SPopupManager getPopup() {
        return getDepthMenu();
    }

    public final SPopupManager getCurrentMenu() {
        return getDepthMenu();
    }

    public final SPopupManager getPopupController() {
        return getDepthMenu();
    }

    /**
     * Returns the main popup. getPopupItems() below returns the insert view instead.
     */
    public final BasePopupView getPopupView() {
        return getMainMenu();
    }

    public final BasePopupView getPopupItems() {
        return getImageMenu();
    }

    /**
     * Reports the helper's isReady(), not the manager's isShowing() that closeAll() checks.
     */
    public final boolean isShowing() {
        return isReady();
    }

    public final boolean isMenuShowing() {
        return isReady();
    }

    public final boolean isPopupShowing() {
        return isReady();
    }

    /**
     * Routes to showItemMenu, which opens a main or insert item's depth page, not to the helper's
     * showMenu.
     */
    public final void showMenu(int id) {
        showItemMenu(id);
    }

    /**
     * Hides the shown depth page, but only after initialisation. It is the same first step
     * switchMenu() takes.
     */
    public final void closeAll() {
        if (subPopup.active && subPopup.depthMenu.isShowing()) {
            subPopup.depthMenu.hide();
        }
    }

    /**
     * dismiss, hide, hideMenu and hidePopup all do exactly what closeAll() does.
     */
    public final void dismiss() {
        closeAll();
    }

    public final void hide() {
        closeAll();
    }

    public final void hideMenu() {
        closeAll();
    }

    public final void hidePopup() {
        closeAll();
    }

    /**
     * refresh() and update() both run refreshPopup(), including its hand-off to the UI thread.
     */
    public final void refresh() {
        refreshPopup();
    }

    public final void update() {
        refreshPopup();
    }

    /**
     * With a chart model argument, refresh updates the legend menu instead of the popup.
     */
    public final void refresh(ChartModel chartModel) {
        updateLegendMenu(chartModel);
    }
}
