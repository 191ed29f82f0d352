/*
 * Maps names to the int IDs of Android color resources, grouped by prefix: action bar, find view,
 * file list and filters, tab and popup panels, color choosers, calc grid and tabs, and write view.
 * Every value has the upper half 0x7f09, and the lower half ranges from 0x0000
 * (actionbar_label_color) to 0x015a (text_template_module). Fields are declared neither in value
 * order nor always next to their own group, so related colors are found by name or value, not by
 * position. These are compile-time constants copied into every class that reads them, so changing
 * one requires rebuilding those callers.
 */
package com.tf.thinkdroid.common;

/**
 * Each field is only a key. The color it names is defined outside this class, so editing a number
 * here changes which resource is looked up, not the color itself.
 */
public final class R$color {
    
    /**
     * The actionbar_ prefix does not mark one contiguous range. The actionbar colors sit at 0x00,
     * 0x16, 0x1b, 0x1c, 0x52 and 0x53.
     */
    public static final int actionbar_bg_actionmode = 0x7f090016;
    
    /** Color of main action bar background.
     */
    public static final int actionbar_background = 0x7f09001b;
    
    public static final int actionbar_icon_pressed = 0x7f09001c;
    
    /** Color of label in actionbar
     */
    public static final int actionbar_label_color = 0x7f090000;
    
    public static final int actionbar_shadow = 0x7f090053;
    
    /** Color of text on actionbar.
     */
    public static final int actionbar_text = 0x7f090052;
    
    /**
     * sp_contextmenubar_top_line, bg and shadow, followed by sp_contextmenu_selected, take 0x17
     * through 0x1a in the order they are declared.
     */
    public static final int sp_contextmenubar_top_line = 0x7f090017;
    
    public static final int sp_contextmenubar_bg = 0x7f090018;
    
    public static final int sp_contextmenubar_shadow = 0x7f090019;
    
    public static final int sp_contextmenu_selected = 0x7f09001a;
    
    /**
     * popupwindow border is 0x01 and background is 0x02; the notification, pathtext and about
     * colors then follow at 0x03 through 0x08.
     */
    public static final int popupwindow_border_color = 0x7f090001;
    
    /** Background color for popup window
     */
    public static final int popupwindow_background_color = 0x7f090002;
    
    public static final int notification_text_color = 0x7f090003;
    
    public static final int pathtext = 0x7f090004;
    
    public static final int pathtext_shadow = 0x7f090005;
    
    public static final int about_link_text_color = 0x7f090006;
    
    public static final int about_link_background_color = 0x7f090007;
    
    /** Color of accords of "About" menu text
     */
    public static final int about_accord_text_color = 0x7f090008;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_background = 0x7f09000b;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_btn_bg_normal = 0x7f09000d;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_btn_bg_pressed = 0x7f09000e;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_separator = 0x7f09000f;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_divider = 0x7f090010;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_insert_box = 0x7f09000c;
    
    /**
     * fs_finderview_text at 0x0a is declared between insert_box (0x0c) and hinttext (0x09). The
     * find-view colors fill 0x09 through 0x15, and that range includes fs_fiderview_focused_bg at
     * 0x15, which a search for the fs_finderview_ prefix does not match.
     */
    public static final int fs_finderview_text = 0x7f09000a;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_hinttext = 0x7f090009;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_bottom_line = 0x7f090011;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_popup_bg = 0x7f090012;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_popup_stroke = 0x7f090013;
    
    /** Color of fs-find-view.
     */
    public static final int fs_finderview_message_layout_bg = 0x7f090014;
    
    /** Color of fs-find-view.
     */
    public static final int fs_fiderview_focused_bg = 0x7f090015;
    
    /**
     * The nine common_ colors from common_default_color through common_text_home_menu occupy 0x1d
     * through 0x25 in declaration order.
     */
    public static final int common_default_color = 0x7f09001d;
    
    public static final int common_default_pressed = 0x7f09001e;
    
    public static final int common_file_filter_all = 0x7f09001f;
    
    public static final int common_file_filter_write = 0x7f090020;
    
    public static final int common_file_filter_calc = 0x7f090021;
    
    public static final int common_file_filter_show = 0x7f090022;
    
    public static final int common_file_filter_pdf = 0x7f090023;
    
    public static final int common_file_filter_hwp = 0x7f090024;
    
    public static final int common_text_home_menu = 0x7f090025;
    
    /**
     * Each _blue_theme color is exactly 9 above its base. For example, common_default_color
     * 0x7f09001d pairs with 0x7f090026, and common_text_home_menu 0x25 pairs with 0x2e. The
     * pairing rests only on names, since nothing here maps one to the other.
     */
    public static final int common_default_color_blue_theme = 0x7f090026;
    
    public static final int common_default_pressed_blue_theme = 0x7f090027;
    
    public static final int common_file_filter_all_blue_theme = 0x7f090028;
    
    public static final int common_file_filter_write_blue_theme = 0x7f090029;
    
    public static final int common_file_filter_calc_blue_theme = 0x7f09002a;
    
    public static final int common_file_filter_show_blue_theme = 0x7f09002b;
    
    public static final int common_file_filter_pdf_blue_theme = 0x7f09002c;
    
    public static final int common_file_filter_hwp_blue_theme = 0x7f09002d;
    
    public static final int common_text_home_menu_blue_theme = 0x7f09002e;
    
    /**
     * text is 0x54, text_selected is 0x55 and selected_background is 0x56, so the values do not
     * follow the order in which these three are declared.
     */
    public static final int text = 0x7f090054;
    
    public static final int selected_background = 0x7f090056;
    
    public static final int text_selected = 0x7f090055;
    
    /**
     * From search_item_selected_background at 0x57 through popup_bar_seperate at 0x60, the IDs
     * form one unbroken run, with no gap between the gallery, control handler and popup bar
     * colors.
     */
    public static final int search_item_selected_background = 0x7f090057;
    
    public static final int render_view_background = 0x7f090058;
    
    public static final int gallery_view_background = 0x7f090059;
    
    public static final int gallery_view_selected_background = 0x7f09005a;
    
    /**
     * gallery_View_selected_border (0x5c) is declared before gallery_view_page_num (0x5b).
     */
    public static final int gallery_View_selected_border = 0x7f09005c;
    
    public static final int gallery_view_page_num = 0x7f09005b;
    
    public static final int control_handler_in = 0x7f09005d;
    
    public static final int control_handler_out = 0x7f09005e;
    
    public static final int popup_bar_background = 0x7f09005f;
    
    public static final int popup_bar_seperate = 0x7f090060;
    
    /**
     * grayN equals 0x7f090043 + N for N from 0 to 8; for example, gray5 is 0x7f090048. pointN
     * equals 0x7f09004b + N, so point1 (0x4c) comes directly after gray8 (0x4b).
     */
    public static final int gray0 = 0x7f090043;
    
    public static final int gray1 = 0x7f090044;
    
    public static final int gray2 = 0x7f090045;
    
    public static final int gray3 = 0x7f090046;
    
    public static final int gray4 = 0x7f090047;
    
    public static final int gray5 = 0x7f090048;
    
    public static final int gray6 = 0x7f090049;
    
    public static final int gray7 = 0x7f09004a;
    
    public static final int gray8 = 0x7f09004b;
    
    public static final int point1 = 0x7f09004c;
    
    public static final int point2 = 0x7f09004d;
    
    public static final int point3 = 0x7f09004e;
    
    public static final int point4 = 0x7f09004f;
    
    public static final int point5 = 0x7f090050;
    
    public static final int point6 = 0x7f090051;
    
    /**
     * The base s_ tab set uses eight IDs, 0x2f through 0x36, and it is the only set with gradient
     * start and end colors. The calc set (0x37 to 0x3c) and the show set (0x3d to 0x42) have six
     * fields each.
     */
    public static final int s_tab_background_gradient_start = 0x7f090032;
    
    public static final int s_tab_background_gradient_end = 0x7f090033;
    
    public static final int s_tab_name_selected = 0x7f090030;
    
    public static final int s_tab_name_unselected = 0x7f090031;
    
    public static final int s_tab_name_seperate = 0x7f09002f;
    
    public static final int s_item_selected_end = 0x7f090036;
    
    public static final int s_item_selected_start = 0x7f090035;
    
    public static final int s_text_enable = 0x7f090034;
    
    /**
     * No single offset maps the base set to the calc set. seperate, selected and unselected move
     * up by 8 (for example, 0x2f to 0x37), while text_enable and item_selected_start and end move
     * up by 6 (for example, 0x34 to 0x3a).
     */
    public static final int s_tab_name_selected_calc = 0x7f090038;
    
    public static final int s_tab_name_unselected_calc = 0x7f090039;
    
    public static final int s_tab_name_seperate_calc = 0x7f090037;
    
    public static final int s_item_selected_end_calc = 0x7f09003c;
    
    public static final int s_item_selected_start_calc = 0x7f09003b;
    
    public static final int s_text_enable_calc = 0x7f09003a;
    
    /**
     * Every show-set ID is exactly 6 above its calc counterpart. For example,
     * s_tab_name_seperate_calc 0x37 pairs with s_tab_name_seperate_show 0x3d, and
     * s_text_enable_calc 0x3a pairs with s_text_enable_show 0x40.
     */
    public static final int s_tab_name_selected_show = 0x7f09003e;
    
    public static final int s_tab_name_unselected_show = 0x7f09003f;
    
    public static final int s_tab_name_seperate_show = 0x7f09003d;
    
    public static final int s_item_selected_end_show = 0x7f090042;
    
    public static final int s_item_selected_start_show = 0x7f090041;
    
    public static final int s_text_enable_show = 0x7f090040;
    
    /**
     * show_slide_show_toolbar_touch_color (0x103) is declared before chart_title_edit_text_color
     * (0x102). Together with the show_comment colors, they fill 0x102 through 0x106.
     */
    public static final int show_slide_show_toolbar_touch_color = 0x7f090103;
    
    public static final int chart_title_edit_text_color = 0x7f090102;
    
    public static final int show_comment_btn_selection_color = 0x7f090104;
    
    public static final int show_comment_btn_text_color = 0x7f090105;
    
    public static final int show_comment_content_text_color = 0x7f090106;
    
    /**
     * The file-list and default colors fill 0x107 through 0x119. The gap at 0x11a and 0x11b is
     * taken by list_background and list_divider, which are declared much further down.
     */
    public static final int default_filelist_text = 0x7f090107;
    
    public static final int default_filelist_info_text = 0x7f090108;
    
    public static final int filelist_divider = 0x7f090109;
    
    public static final int list_empty_message_color = 0x7f09010a;
    
    public static final int choose_file_filepath_text = 0x7f09010b;
    
    /**
     * default_color (0x10c) and default_pressed (0x10d) are separate resources from
     * common_default_color (0x1d) and common_default_pressed (0x1e), even though their names
     * overlap.
     */
    public static final int default_color = 0x7f09010c;
    
    public static final int default_pressed = 0x7f09010d;
    
    public static final int default_background = 0x7f09010e;
    
    public static final int default_divider = 0x7f09010f;
    
    public static final int content_top_divider = 0x7f090110;
    
    public static final int file_icon_pressed = 0x7f090111;
    
    public static final int file_action_menubar_divider = 0x7f090112;
    
    public static final int text_default = 0x7f090113;
    
    public static final int text_home_menu = 0x7f090114;
    
    public static final int text_write = 0x7f090115;
    
    public static final int text_calc = 0x7f090116;
    
    public static final int text_show = 0x7f090117;
    
    public static final int text_pdf = 0x7f090118;
    
    public static final int text_hwp = 0x7f090119;
    
    public static final int text_filelist_title = 0x7f09011c;
    
    public static final int text_filelist_desc = 0x7f09011d;
    
    /**
     * file_filter_ colors occupy 0x11e through 0x123. This is a third set of six filter colors,
     * after common_file_filter_ (0x1f to 0x24) and its blue-theme counterpart (0x28 to 0x2d), and
     * all three sets list all, write, calc, show, pdf and hwp in the same order.
     */
    public static final int file_filter_all = 0x7f09011e;
    
    public static final int file_filter_write = 0x7f09011f;
    
    public static final int file_filter_calc = 0x7f090120;
    
    public static final int file_filter_show = 0x7f090121;
    
    public static final int file_filter_pdf = 0x7f090122;
    
    public static final int file_filter_hwp = 0x7f090123;
    
    /**
     * tooltip_background_color is 0x124, and the four home_menu colors follow at 0x125 through
     * 0x128.
     */
    public static final int tooltip_background_color = 0x7f090124;
    
    public static final int home_menu_bg = 0x7f090125;
    
    public static final int home_menu_divider = 0x7f090126;
    
    public static final int home_menu_selected_top = 0x7f090127;
    
    public static final int home_menu_selected_bottom = 0x7f090128;
    
    /**
     * text_template_module is declared first, but it has the highest ID in this class, 0x15a. The
     * unsuffixed template colors sit at 0x156 through 0x15a, while the _normal, _selected and
     * _disabled ones sit at 0x129 through 0x12f.
     */
    public static final int text_template_module = 0x7f09015a;
    
    public static final int text_template_module_selected = 0x7f09012a;
    
    public static final int text_template_module_normal = 0x7f090129;
    
    public static final int text_template_category = 0x7f090156;
    
    public static final int text_template_category_selected = 0x7f09012c;
    
    public static final int text_template_category_normal = 0x7f09012b;
    
    public static final int text_template_category_item = 0x7f090157;
    
    public static final int text_template_item_name = 0x7f090158;
    
    public static final int text_template_item_name_normal = 0x7f09012e;
    
    public static final int text_template_item_size = 0x7f090159;
    
    public static final int text_template_item_size_normal = 0x7f09012f;
    
    public static final int text_template_item_disabled = 0x7f09012d;
    
    /**
     * list_background (0x11a) and list_divider (0x11b) fill the gap between text_hwp (0x119) and
     * text_filelist_title (0x11c).
     */
    public static final int list_background = 0x7f09011a;
    
    public static final int list_divider = 0x7f09011b;
    
    /**
     * colorview_border is 0x7b, and the five default colors follow at 0x7c through 0x80, in the
     * order green, black, blue, red, yellow. The colorchangeview colors take 0x81 through 0x84.
     */
    public static final int colorview_border = 0x7f09007b;
    
    public static final int colorview_default_green = 0x7f09007c;
    
    public static final int colorview_default_black = 0x7f09007d;
    
    public static final int colorview_default_blue = 0x7f09007e;
    
    public static final int colorview_default_red = 0x7f09007f;
    
    public static final int colorview_default_yellow = 0x7f090080;
    
    /**
     * colorview_calc_default_colorN equals 0x7f090085 + N for N from 1 to 5; for example, color3
     * is 0x88. The base 0x85 itself is sp_color_item_seperator_view_color.
     */
    public static final int colorview_calc_default_color1 = 0x7f090086;
    
    public static final int colorview_calc_default_color2 = 0x7f090087;
    
    public static final int colorview_calc_default_color3 = 0x7f090088;
    
    public static final int colorview_calc_default_color4 = 0x7f090089;
    
    public static final int colorview_calc_default_color5 = 0x7f09008a;
    
    public static final int colorchangeview_arrow_border = 0x7f090081;
    
    public static final int colorchangeview_arrow_inner_border = 0x7f090082;
    
    public static final int colorchangeview_arrow = 0x7f090083;
    
    public static final int colorchangeview_none_line = 0x7f090084;
    
    public static final int sp_color_item_seperator_view_color = 0x7f090085;
    
    /**
     * sp_colorchooser_text (0x94) sits between sp_listtext_default_textcolor (0x93) and
     * sp_tab_name_unselected (0x95), not beside the chooser palettes.
     */
    public static final int sp_colorchooser_text = 0x7f090094;
    
    /** Indicates the color of sheet tab.
     */
    public static final int calc_tab_selected = 0x7f09013f;
    
    /** Indicates the color of sheet tab.
     */
    public static final int calc_tab_emphasize = 0x7f090140;
    
    /** Indicates the color of sheet tab.
     */
    public static final int calc_tab_unselected = 0x7f09013e;
    
    /** Indicates the color of sheet tab.
     */
    public static final int calc_tab_moving = 0x7f090141;
    
    /** Indicates the 'new' button of sheet tab.
     */
    public static final int calc_tab_new_normal = 0x7f090142;
    
    /** Indicates the 'new' button of sheet tab.
     */
    public static final int calc_tab_new_pressed = 0x7f090143;
    
    /** Indicates the 'new' button of sheet tab.
     */
    public static final int calc_tab_new_plus = 0x7f090144;
    
    /** Indicates the color of sheet tab title.
     */
    public static final int calc_tab_title_hidden = 0x7f09013b;
    
    /** Indicates the color of sheet tab title.
     */
    public static final int calc_tab_title_emphasize = 0x7f09013c;
    
    /** Indicates the color of sheet tab title.
     */
    public static final int calc_tab_title_selected = 0x7f090139;
    
    /** Indicates the color of sheet tab title.
     */
    public static final int calc_tab_title_unselected = 0x7f09013a;
    
    /** Indicates the color of sheet tab title.
     */
    public static final int calc_tab_title_moving = 0x7f09013d;
    
    /** Indicates the sheet tab boundaries.
     */
    public static final int calc_tab_underline = 0x7f090145;
    
    /**
     * The calc colors span 0x130 through 0x147: grid and header at 0x130 to 0x134, handles and box
     * at 0x135 to 0x138, tab titles at 0x139 to 0x13d, tab states at 0x13e to 0x145, and the
     * spopup colors at 0x146 and 0x147. calc_tab_unselected (0x13e) is below calc_tab_selected
     * (0x13f), even though it is declared after it.
     */
    public static final int calc_spopup_depth_content_seperator = 0x7f090146;
    
    /** Indicates the color of spopup list item.
     */
    public static final int calc_spopup_list_item_bg_color = 0x7f090147;
    
    /** Indicating the color of grid line
     */
    public static final int calc_grid_color = 0x7f090130;
    
    /** Color of the header background
     */
    public static final int calc_header_color_background = 0x7f090131;
    
    /** Color of the header text
     */
    public static final int calc_header_color_text = 0x7f090133;
    
    /** Color of the selection of the header
     */
    public static final int calc_header_color_selection = 0x7f090132;
    
    /** Color of the header line
     */
    public static final int calc_header_color_line = 0x7f090134;
    
    /** Indicating the color of a selection handle for formula
     */
    public static final int calc_selection_formula_handle = 0x7f090135;
    
    /** Indicating the color of a selection handle
     */
    public static final int calc_selection_handle = 0x7f090136;
    
    /** Indicating the color of a selection box
     */
    public static final int calc_selection_box = 0x7f090137;
    
    /** Indicating the color of a inner-CellSelection handle
     */
    public static final int calc_inner_selection_handle = 0x7f090138;
    
    /**
     * sp_sub_tabaction_pressed (0x71) and sp_tabaction_content_bg (0x70) end the run of sp_ panel
     * colors that starts with sp_outer_border at 0x61.
     */
    public static final int sp_sub_tabaction_pressed = 0x7f090071;
    
    public static final int sp_tabaction_content_bg = 0x7f090070;
    
    /**
     * The per-module order changes from group to group. Scrollview solid colors go write 0x63,
     * calc 0x64, show 0x65, but ok text colors go write 0x66, show 0x67, calc 0x68, and handler
     * lines go write 0x6d, show 0x6e, calc 0x6f. No fixed offset per module holds.
     */
    public static final int sp_show_scrollview_solid_color = 0x7f090065;
    
    public static final int sp_calc_scrollview_solid_color = 0x7f090064;
    
    public static final int sp_inner_separator = 0x7f090062;
    
    public static final int sp_outer_border = 0x7f090061;
    
    /**
     * The tabbar IDs do not follow declaration order: btn_bg is 0x69, top_outline 0x6a, background
     * 0x6b and cancel_btn 0x6c.
     */
    public static final int sp_tabbar_background_color = 0x7f09006b;
    
    public static final int sp_calc_ok_text_color = 0x7f090068;
    
    public static final int sp_show_ok_text_color = 0x7f090067;
    
    public static final int sp_calc_handler_line_color = 0x7f09006f;
    
    public static final int sp_show_handler_line_color = 0x7f09006e;
    
    public static final int sp_write_handler_line_color = 0x7f09006d;
    
    public static final int sp_tabbar_cancel_btn_color = 0x7f09006c;
    
    public static final int sp_tabbar_btn_bg = 0x7f090069;
    
    public static final int sp_tabbar_top_outline = 0x7f09006a;
    
    /**
     * sp_standardcolorchooser_basic_colorN equals 0x7f0900a1 + N for N from 1 to 24; for example,
     * color9 is 0xaa and color24 is 0xb9. These fields are declared out of N order and interleaved
     * with other colors.
     */
    public static final int sp_standardcolorchooser_basic_color1 = 0x7f0900a2;
    
    /**
     * The textsub_ colors take 0x75 through 0x7a: arrow_border 0x75, arrow 0x76, text 0x77,
     * selected_text 0x78, defalt_background 0x79 and pressed_background 0x7a.
     */
    public static final int textsub_text_color = 0x7f090077;
    
    public static final int sp_standardcolorchooser_basic_color3 = 0x7f0900a4;
    
    public static final int textsub_selected_text_color = 0x7f090078;
    
    public static final int sp_standardcolorchooser_basic_color2 = 0x7f0900a3;
    
    public static final int textsub_pressed_background = 0x7f09007a;
    
    public static final int sp_standardcolorchooser_basic_color5 = 0x7f0900a6;
    
    public static final int textsub_defalt_background = 0x7f090079;
    
    public static final int sp_standardcolorchooser_basic_color4 = 0x7f0900a5;
    
    public static final int textsub_arrow_border = 0x7f090075;
    
    public static final int sp_groupbutton_inner_separator = 0x7f090074;
    
    public static final int sp_standardcolorchooser_basic_color7 = 0x7f0900a8;
    
    public static final int textsub_arrow = 0x7f090076;
    
    public static final int sp_standardcolorchooser_basic_color6 = 0x7f0900a7;
    
    public static final int sp_caption_font_shadow_color = 0x7f090073;
    
    public static final int sp_standardcolorchooser_basic_color9 = 0x7f0900aa;
    
    /**
     * The non-basic standardcolorchooser colors fill 0x9d through 0xa1, directly below the first
     * basic color at 0xa2.
     */
    public static final int sp_standardcolorchooser_recentcolorview_stroke = 0x7f09009f;
    
    public static final int sp_standardcolorchooser_basic_color8 = 0x7f0900a9;
    
    public static final int sp_standardcolorchooser_basic_color11 = 0x7f0900ac;
    
    public static final int sp_standardcolorchooser_separator = 0x7f0900a1;
    
    public static final int sp_standardcolorchooser_basic_color10 = 0x7f0900ab;
    
    public static final int sp_standardcolorchooser_basic_color13 = 0x7f0900ae;
    
    public static final int sp_standardcolorchooser_basic_color12 = 0x7f0900ad;
    
    public static final int sp_standardcolorchooser_basic_color15 = 0x7f0900b0;
    
    public static final int sp_standardcolorchooser_basic_color14 = 0x7f0900af;
    
    public static final int sp_standardcolorchooser_basic_color17 = 0x7f0900b2;
    
    public static final int sp_standardcolorchooser_basic_color16 = 0x7f0900b1;
    
    public static final int sp_standardcolorchooser_basic_color19 = 0x7f0900b4;
    
    public static final int sp_standardcolorchooser_basic_color18 = 0x7f0900b3;
    
    public static final int sp_standardcolorchooser_basic_color21 = 0x7f0900b6;
    
    public static final int sp_standardcolorchooser_basic_color20 = 0x7f0900b5;
    
    public static final int sp_standardcolorchooser_basic_color23 = 0x7f0900b8;
    
    public static final int sp_standardcolorchooser_basic_color22 = 0x7f0900b7;
    
    public static final int sp_standardcolorchooser_colorview_stroke = 0x7f09009d;
    
    public static final int sp_standardcolorchooser_colorview_selected_bg = 0x7f0900a0;
    
    public static final int sp_standardcolorchooser_basic_color24 = 0x7f0900b9;
    
    public static final int sp_write_ok_text_color = 0x7f090066;
    
    public static final int sp_write_scrollview_solid_color = 0x7f090063;
    
    public static final int sp_standardcolorchooser_colorview_selected_stroke = 0x7f09009e;
    
    /**
     * sp_basiccolorchooser_colorN equals 0x7f0900ba + N for N from 1 to 12; for example, color10
     * is 0xc4. The base 0xba itself is sp_naturalcolorchooser_thumb.
     */
    public static final int sp_basiccolorchooser_color10 = 0x7f0900c4;
    
    public static final int sp_gallery_item_count = 0x7f0900f1;
    
    public static final int sp_selected_focused_bg = 0x7f0900fc;
    
    public static final int sp_basiccolorchooser_color4 = 0x7f0900be;
    
    public static final int sp_basiccolorchooser_color1 = 0x7f0900bb;
    
    public static final int sp_basiccolorchooser_color3 = 0x7f0900bd;
    
    public static final int sp_basiccolorchooser_color2 = 0x7f0900bc;
    
    /**
     * sp_calccolorchooser_colorN equals 0x7f0900c6 + N for N from 1 to 41; for example, color11 is
     * 0xd1 and color41 is 0xef. Together, the three palettes and the thumb at 0xba form one
     * unbroken run from 0xa2 to 0xef.
     */
    public static final int sp_calccolorchooser_color11 = 0x7f0900d1;
    
    public static final int sp_button_normal_bg = 0x7f0900f7;
    
    public static final int sp_basiccolorchooser_color6 = 0x7f0900c0;
    
    public static final int sp_calccolorchooser_color5 = 0x7f0900cb;
    
    public static final int sp_border = 0x7f0900fa;
    
    public static final int sp_basiccolorchooser_color5 = 0x7f0900bf;
    
    public static final int sp_calccolorchooser_color10 = 0x7f0900d0;
    
    public static final int sp_basiccolorchooser_color8 = 0x7f0900c2;
    
    public static final int sp_calccolorchooser_color7 = 0x7f0900cd;
    
    public static final int sp_basiccolorchooser_color7 = 0x7f0900c1;
    
    public static final int sp_calccolorchooser_color6 = 0x7f0900cc;
    
    public static final int sp_selected_pressed_bg = 0x7f0900fb;
    
    public static final int sp_basiccolorchooser_color9 = 0x7f0900c3;
    
    public static final int sp_calccolorchooser_color9 = 0x7f0900cf;
    
    public static final int sp_basiccolorchooser_color12 = 0x7f0900c6;
    
    public static final int sp_basiccolorchooser_color11 = 0x7f0900c5;
    
    public static final int sp_calccolorchooser_color8 = 0x7f0900ce;
    
    public static final int sp_calccolorchooser_color13 = 0x7f0900d3;
    
    public static final int sp_calccolorchooser_color12 = 0x7f0900d2;
    
    public static final int sp_partbutton_pressed_bg = 0x7f0900f8;
    
    public static final int sp_table_bg = 0x7f0900ff;
    
    public static final int sp_table_draw = 0x7f090100;
    
    public static final int sp_table_selected = 0x7f090101;
    
    public static final int sp_calccolorchooser_color14 = 0x7f0900d4;
    
    public static final int sp_button_pressed_bg = 0x7f0900f6;
    
    /**
     * From sp_gallery_inner_separator at 0xf0 through sp_table_selected at 0x101, the gallery,
     * toolbar, button, border, selection, number-picker and table colors leave no gap.
     */
    public static final int sp_gallery_inner_separator = 0x7f0900f0;
    
    public static final int sp_toolbar_bottom_view_color = 0x7f0900f2;
    
    public static final int sp_seperator_view_color = 0x7f0900f3;
    
    public static final int sp_toolbar_background = 0x7f0900f4;
    
    public static final int sp_toolbar_bottom_background = 0x7f0900f5;
    
    public static final int sp_partbutton_normal_bg = 0x7f0900f9;
    
    public static final int sp_calccolorchooser_color17 = 0x7f0900d7;
    
    public static final int sp_numberpicker_arrow = 0x7f0900fe;
    
    public static final int sp_calccolorchooser_color16 = 0x7f0900d6;
    
    public static final int sp_calccolorchooser_color15 = 0x7f0900d5;
    
    public static final int sp_abstract_pressed_bg = 0x7f0900fd;
    
    public static final int sp_calccolorchooser_color1 = 0x7f0900c7;
    
    public static final int sp_calccolorchooser_color21 = 0x7f0900db;
    
    public static final int sp_calccolorchooser_color20 = 0x7f0900da;
    
    public static final int sp_calccolorchooser_color3 = 0x7f0900c9;
    
    public static final int sp_calccolorchooser_color2 = 0x7f0900c8;
    
    public static final int sp_calccolorchooser_color19 = 0x7f0900d9;
    
    public static final int sp_caption_font_color = 0x7f090072;
    
    public static final int sp_calccolorchooser_color18 = 0x7f0900d8;
    
    public static final int sp_calccolorchooser_color23 = 0x7f0900dd;
    
    public static final int sp_calccolorchooser_color4 = 0x7f0900ca;
    
    public static final int sp_calccolorchooser_color22 = 0x7f0900dc;
    
    public static final int sp_calccolorchooser_color25 = 0x7f0900df;
    
    public static final int sp_calccolorchooser_color24 = 0x7f0900de;
    
    public static final int sp_calccolorchooser_color27 = 0x7f0900e1;
    
    public static final int sp_calccolorchooser_color26 = 0x7f0900e0;
    
    public static final int sp_calccolorchooser_color29 = 0x7f0900e3;
    
    public static final int sp_calccolorchooser_color28 = 0x7f0900e2;
    
    public static final int sp_calccolorchooser_color31 = 0x7f0900e5;
    
    public static final int sp_calccolorchooser_color30 = 0x7f0900e4;
    
    public static final int sp_calccolorchooser_color33 = 0x7f0900e7;
    
    public static final int sp_calccolorchooser_color32 = 0x7f0900e6;
    
    public static final int sp_calccolorchooser_color35 = 0x7f0900e9;
    
    public static final int sp_calccolorchooser_color34 = 0x7f0900e8;
    
    public static final int sp_calccolorchooser_color37 = 0x7f0900eb;
    
    public static final int sp_calccolorchooser_color36 = 0x7f0900ea;
    
    public static final int sp_calccolorchooser_color39 = 0x7f0900ed;
    
    public static final int sp_calccolorchooser_color38 = 0x7f0900ec;
    
    /**
     * The sp_listitem_ colors and the list text colors run from 0x8b through 0x93.
     * sp_listitem_bg_pressed (0x8e) lies below shadow_start_pressed (0x8f), even though it is
     * declared after it.
     */
    public static final int sp_listitem_selector = 0x7f09008b;
    
    public static final int sp_calccolorchooser_color41 = 0x7f0900ef;
    
    public static final int sp_calccolorchooser_color40 = 0x7f0900ee;
    
    public static final int sp_listitem_bg_selected = 0x7f09008c;
    
    public static final int sp_listitem_shadow_selected = 0x7f09008d;
    
    public static final int sp_listitem_shadow_start_pressed = 0x7f09008f;
    
    public static final int sp_listitem_shadow_end = 0x7f090090;
    
    public static final int sp_listitem_bg_pressed = 0x7f09008e;
    
    public static final int sp_list_pressed_bg = 0x7f090091;
    
    /**
     * sp_tab_name_unselected (0x95) is below sp_tab_name_selected (0x96), whereas
     * calc_tab_title_selected (0x139) is below calc_tab_title_unselected (0x13a). There is no
     * shared selected/unselected order.
     */
    public static final int sp_tab_name_unselected = 0x7f090095;
    
    public static final int sp_tab_name_selected = 0x7f090096;
    
    public static final int sp_listtext_vertual_textcolor = 0x7f090092;
    
    /**
     * The depthcaption and depthcontent colors fill 0x97 through 0x9c, in the order they are
     * declared.
     */
    public static final int sp_depthcaption_font = 0x7f090097;
    
    public static final int sp_depthcaption_okbutton_normal_bg = 0x7f090098;
    
    public static final int sp_listtext_default_textcolor = 0x7f090093;
    
    public static final int sp_depthcaption_bottom_line = 0x7f090099;
    
    public static final int sp_depthcontent_bg = 0x7f09009a;
    
    public static final int sp_depthcontent_backbuttonlayout_bg = 0x7f09009b;
    
    public static final int sp_depthcontent_back_arrow = 0x7f09009c;
    
    public static final int sp_naturalcolorchooser_thumb = 0x7f0900ba;
    
    /**
     * The fourteen write_ colors take 0x148 through 0x155, in the order they are declared.
     */
    public static final int write_document_background = 0x7f090148;
    
    public static final int write_caret = 0x7f090149;
    
    public static final int write_selection_area = 0x7f09014a;
    
    public static final int write_selection_bar = 0x7f09014b;
    
    public static final int write_shape_tracker = 0x7f09014c;
    
    public static final int write_table_handler = 0x7f09014d;
    
    public static final int write_table_mod_preview = 0x7f09014e;
    
    public static final int write_cell_handler = 0x7f09014f;
    
    public static final int write_cell_handler_border = 0x7f090150;
    
    public static final int write_table_gridlines = 0x7f090151;
    
    public static final int write_dragging_frame = 0x7f090152;
    
    public static final int write_dragging_area = 0x7f090153;
    
    /**
     * The viewer background (0x154) and the editor background (0x155) are separate IDs from
     * write_document_background (0x148), and nothing here chooses among the three.
     */
    public static final int write_viewer_document_background = 0x7f090154;
    
    public static final int write_editor_document_background = 0x7f090155;
}
