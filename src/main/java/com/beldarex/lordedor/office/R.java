package com.beldarex.lordedor.office;

public final class R {

    public static final class color {

        public static final int about_accord_text_color = 2131296264;

        public static final int about_link_background_color = 2131296263;

        public static final int about_link_text_color = 2131296262;

        public static final int actionbar_background = 2131296283;

        public static final int actionbar_bg_actionmode = 2131296278;

        public static final int actionbar_icon_pressed = 2131296284;

        public static final int actionbar_label_color = 2131296256;

        public static final int actionbar_shadow = 2131296339;

        public static final int actionbar_text = 2131296338;

        public static final int calc_grid_color = 2131296560;

        public static final int calc_header_color_background = 2131296561;

        public static final int calc_header_color_line = 2131296564;

        public static final int calc_header_color_selection = 2131296562;

        public static final int calc_header_color_text = 2131296563;

        public static final int calc_inner_selection_handle = 2131296568;

        public static final int calc_selection_box = 2131296567;

        public static final int calc_selection_formula_handle = 2131296565;

        public static final int calc_selection_handle = 2131296566;

        public static final int calc_spopup_depth_content_seperator = 2131296582;

        public static final int calc_spopup_list_item_bg_color = 2131296583;

        public static final int calc_tab_emphasize = 2131296576;

        public static final int calc_tab_moving = 2131296577;

        public static final int calc_tab_new_normal = 2131296578;

        public static final int calc_tab_new_plus = 2131296580;

        public static final int calc_tab_new_pressed = 2131296579;

        public static final int calc_tab_selected = 2131296575;

        public static final int calc_tab_title_emphasize = 2131296572;

        public static final int calc_tab_title_hidden = 2131296571;

        public static final int calc_tab_title_moving = 2131296573;

        public static final int calc_tab_title_selected = 2131296569;

        public static final int calc_tab_title_unselected = 2131296570;

        public static final int calc_tab_underline = 2131296581;

        public static final int calc_tab_unselected = 2131296574;

        public static final int chart_title_edit_text_color = 2131296514;

        public static final int choose_file_filepath_text = 2131296523;

        public static final int colorchangeview_arrow = 2131296387;

        public static final int colorchangeview_arrow_border = 2131296385;

        public static final int colorchangeview_arrow_inner_border = 2131296386;

        public static final int colorchangeview_none_line = 2131296388;

        public static final int colorview_border = 2131296379;

        public static final int colorview_calc_default_color1 = 2131296390;

        public static final int colorview_calc_default_color2 = 2131296391;

        public static final int colorview_calc_default_color3 = 2131296392;

        public static final int colorview_calc_default_color4 = 2131296393;

        public static final int colorview_calc_default_color5 = 2131296394;

        public static final int colorview_default_black = 2131296381;

        public static final int colorview_default_blue = 2131296382;

        public static final int colorview_default_green = 2131296380;

        public static final int colorview_default_red = 2131296383;

        public static final int colorview_default_yellow = 2131296384;

        public static final int common_default_color = 2131296285;

        public static final int common_default_color_blue_theme = 2131296294;

        public static final int common_default_pressed = 2131296286;

        public static final int common_default_pressed_blue_theme = 2131296295;

        public static final int common_file_filter_all = 2131296287;

        public static final int common_file_filter_all_blue_theme = 2131296296;

        public static final int common_file_filter_calc = 2131296289;

        public static final int common_file_filter_calc_blue_theme = 2131296298;

        public static final int common_file_filter_hwp = 2131296292;

        public static final int common_file_filter_hwp_blue_theme = 2131296301;

        public static final int common_file_filter_pdf = 2131296291;

        public static final int common_file_filter_pdf_blue_theme = 2131296300;

        public static final int common_file_filter_show = 2131296290;

        public static final int common_file_filter_show_blue_theme = 2131296299;

        public static final int common_file_filter_write = 2131296288;

        public static final int common_file_filter_write_blue_theme = 2131296297;

        public static final int common_text_home_menu = 2131296293;

        public static final int common_text_home_menu_blue_theme = 2131296302;

        public static final int content_top_divider = 2131296528;

        public static final int control_handler_in = 2131296349;

        public static final int control_handler_out = 2131296350;

        public static final int default_background = 2131296526;

        public static final int default_color = 2131296524;

        public static final int default_divider = 2131296527;

        public static final int default_filelist_info_text = 2131296520;

        public static final int default_filelist_text = 2131296519;

        public static final int default_pressed = 2131296525;

        public static final int file_action_menubar_divider = 2131296530;

        public static final int file_filter_all = 2131296542;

        public static final int file_filter_calc = 2131296544;

        public static final int file_filter_hwp = 2131296547;

        public static final int file_filter_pdf = 2131296546;

        public static final int file_filter_show = 2131296545;

        public static final int file_filter_write = 2131296543;

        public static final int file_icon_pressed = 2131296529;

        public static final int filelist_divider = 2131296521;

        public static final int fs_fiderview_focused_bg = 2131296277;

        public static final int fs_finderview_background = 2131296267;

        public static final int fs_finderview_bottom_line = 2131296273;

        public static final int fs_finderview_btn_bg_normal = 2131296269;

        public static final int fs_finderview_btn_bg_pressed = 2131296270;

        public static final int fs_finderview_divider = 2131296272;

        public static final int fs_finderview_hinttext = 2131296265;

        public static final int fs_finderview_insert_box = 2131296268;

        public static final int fs_finderview_message_layout_bg = 2131296276;

        public static final int fs_finderview_popup_bg = 2131296274;

        public static final int fs_finderview_popup_stroke = 2131296275;

        public static final int fs_finderview_separator = 2131296271;

        public static final int fs_finderview_text = 2131296266;

        public static final int gallery_View_selected_border = 2131296348;

        public static final int gallery_view_background = 2131296345;

        public static final int gallery_view_page_num = 2131296347;

        public static final int gallery_view_selected_background = 2131296346;

        public static final int gray0 = 2131296323;

        public static final int gray1 = 2131296324;

        public static final int gray2 = 2131296325;

        public static final int gray3 = 2131296326;

        public static final int gray4 = 2131296327;

        public static final int gray5 = 2131296328;

        public static final int gray6 = 2131296329;

        public static final int gray7 = 2131296330;

        public static final int gray8 = 2131296331;

        public static final int home_menu_bg = 2131296549;

        public static final int home_menu_divider = 2131296550;

        public static final int home_menu_selected_bottom = 2131296552;

        public static final int home_menu_selected_top = 2131296551;

        public static final int list_background = 2131296538;

        public static final int list_divider = 2131296539;

        public static final int list_empty_message_color = 2131296522;

        public static final int notification_text_color = 2131296259;

        public static final int pathtext = 2131296260;

        public static final int pathtext_shadow = 2131296261;

        public static final int point1 = 2131296332;

        public static final int point2 = 2131296333;

        public static final int point3 = 2131296334;

        public static final int point4 = 2131296335;

        public static final int point5 = 2131296336;

        public static final int point6 = 2131296337;

        public static final int popup_bar_background = 2131296351;

        public static final int popup_bar_seperate = 2131296352;

        public static final int popupwindow_background_color = 2131296258;

        public static final int popupwindow_border_color = 2131296257;

        public static final int render_view_background = 2131296344;

        public static final int s_item_selected_end = 2131296310;

        public static final int s_item_selected_end_calc = 2131296316;

        public static final int s_item_selected_end_show = 2131296322;

        public static final int s_item_selected_start = 2131296309;

        public static final int s_item_selected_start_calc = 2131296315;

        public static final int s_item_selected_start_show = 2131296321;

        public static final int s_tab_background_gradient_end = 2131296307;

        public static final int s_tab_background_gradient_start = 2131296306;

        public static final int s_tab_name_selected = 2131296304;

        public static final int s_tab_name_selected_calc = 2131296312;

        public static final int s_tab_name_selected_show = 2131296318;

        public static final int s_tab_name_seperate = 2131296303;

        public static final int s_tab_name_seperate_calc = 2131296311;

        public static final int s_tab_name_seperate_show = 2131296317;

        public static final int s_tab_name_unselected = 2131296305;

        public static final int s_tab_name_unselected_calc = 2131296313;

        public static final int s_tab_name_unselected_show = 2131296319;

        public static final int s_text_enable = 2131296308;

        public static final int s_text_enable_calc = 2131296314;

        public static final int s_text_enable_show = 2131296320;

        public static final int search_item_selected_background = 2131296343;

        public static final int selected_background = 2131296342;

        public static final int show_comment_btn_selection_color = 2131296516;

        public static final int show_comment_btn_text_color = 2131296517;

        public static final int show_comment_content_text_color = 2131296518;

        public static final int show_slide_show_toolbar_touch_color = 2131296515;

        public static final int sp_abstract_pressed_bg = 2131296509;

        public static final int sp_basiccolorchooser_color1 = 2131296443;

        public static final int sp_basiccolorchooser_color10 = 2131296452;

        public static final int sp_basiccolorchooser_color11 = 2131296453;

        public static final int sp_basiccolorchooser_color12 = 2131296454;

        public static final int sp_basiccolorchooser_color2 = 2131296444;

        public static final int sp_basiccolorchooser_color3 = 2131296445;

        public static final int sp_basiccolorchooser_color4 = 2131296446;

        public static final int sp_basiccolorchooser_color5 = 2131296447;

        public static final int sp_basiccolorchooser_color6 = 2131296448;

        public static final int sp_basiccolorchooser_color7 = 2131296449;

        public static final int sp_basiccolorchooser_color8 = 2131296450;

        public static final int sp_basiccolorchooser_color9 = 2131296451;

        public static final int sp_border = 2131296506;

        public static final int sp_button_normal_bg = 2131296503;

        public static final int sp_button_pressed_bg = 2131296502;

        public static final int sp_calc_handler_line_color = 2131296367;

        public static final int sp_calc_ok_text_color = 2131296360;

        public static final int sp_calc_scrollview_solid_color = 2131296356;

        public static final int sp_calccolorchooser_color1 = 2131296455;

        public static final int sp_calccolorchooser_color10 = 2131296464;

        public static final int sp_calccolorchooser_color11 = 2131296465;

        public static final int sp_calccolorchooser_color12 = 2131296466;

        public static final int sp_calccolorchooser_color13 = 2131296467;

        public static final int sp_calccolorchooser_color14 = 2131296468;

        public static final int sp_calccolorchooser_color15 = 2131296469;

        public static final int sp_calccolorchooser_color16 = 2131296470;

        public static final int sp_calccolorchooser_color17 = 2131296471;

        public static final int sp_calccolorchooser_color18 = 2131296472;

        public static final int sp_calccolorchooser_color19 = 2131296473;

        public static final int sp_calccolorchooser_color2 = 2131296456;

        public static final int sp_calccolorchooser_color20 = 2131296474;

        public static final int sp_calccolorchooser_color21 = 2131296475;

        public static final int sp_calccolorchooser_color22 = 2131296476;

        public static final int sp_calccolorchooser_color23 = 2131296477;

        public static final int sp_calccolorchooser_color24 = 2131296478;

        public static final int sp_calccolorchooser_color25 = 2131296479;

        public static final int sp_calccolorchooser_color26 = 2131296480;

        public static final int sp_calccolorchooser_color27 = 2131296481;

        public static final int sp_calccolorchooser_color28 = 2131296482;

        public static final int sp_calccolorchooser_color29 = 2131296483;

        public static final int sp_calccolorchooser_color3 = 2131296457;

        public static final int sp_calccolorchooser_color30 = 2131296484;

        public static final int sp_calccolorchooser_color31 = 2131296485;

        public static final int sp_calccolorchooser_color32 = 2131296486;

        public static final int sp_calccolorchooser_color33 = 2131296487;

        public static final int sp_calccolorchooser_color34 = 2131296488;

        public static final int sp_calccolorchooser_color35 = 2131296489;

        public static final int sp_calccolorchooser_color36 = 2131296490;

        public static final int sp_calccolorchooser_color37 = 2131296491;

        public static final int sp_calccolorchooser_color38 = 2131296492;

        public static final int sp_calccolorchooser_color39 = 2131296493;

        public static final int sp_calccolorchooser_color4 = 2131296458;

        public static final int sp_calccolorchooser_color40 = 2131296494;

        public static final int sp_calccolorchooser_color41 = 2131296495;

        public static final int sp_calccolorchooser_color5 = 2131296459;

        public static final int sp_calccolorchooser_color6 = 2131296460;

        public static final int sp_calccolorchooser_color7 = 2131296461;

        public static final int sp_calccolorchooser_color8 = 2131296462;

        public static final int sp_calccolorchooser_color9 = 2131296463;

        public static final int sp_caption_font_color = 2131296370;

        public static final int sp_caption_font_shadow_color = 2131296371;

        public static final int sp_color_item_seperator_view_color = 2131296389;

        public static final int sp_colorchooser_text = 2131296404;

        public static final int sp_contextmenu_selected = 2131296282;

        public static final int sp_contextmenubar_bg = 2131296280;

        public static final int sp_contextmenubar_shadow = 2131296281;

        public static final int sp_contextmenubar_top_line = 2131296279;

        public static final int sp_depthcaption_bottom_line = 2131296409;

        public static final int sp_depthcaption_font = 2131296407;

        public static final int sp_depthcaption_okbutton_normal_bg = 2131296408;

        public static final int sp_depthcontent_back_arrow = 2131296412;

        public static final int sp_depthcontent_backbuttonlayout_bg = 2131296411;

        public static final int sp_depthcontent_bg = 2131296410;

        public static final int sp_gallery_inner_separator = 2131296496;

        public static final int sp_gallery_item_count = 2131296497;

        public static final int sp_groupbutton_inner_separator = 2131296372;

        public static final int sp_inner_separator = 2131296354;

        public static final int sp_list_pressed_bg = 2131296401;

        public static final int sp_listitem_bg_pressed = 2131296398;

        public static final int sp_listitem_bg_selected = 2131296396;

        public static final int sp_listitem_selector = 2131296395;

        public static final int sp_listitem_shadow_end = 2131296400;

        public static final int sp_listitem_shadow_selected = 2131296397;

        public static final int sp_listitem_shadow_start_pressed = 2131296399;

        public static final int sp_listtext_default_textcolor = 2131296403;

        public static final int sp_listtext_vertual_textcolor = 2131296402;

        public static final int sp_naturalcolorchooser_thumb = 2131296442;

        public static final int sp_numberpicker_arrow = 2131296510;

        public static final int sp_outer_border = 2131296353;

        public static final int sp_partbutton_normal_bg = 2131296505;

        public static final int sp_partbutton_pressed_bg = 2131296504;

        public static final int sp_selected_focused_bg = 2131296508;

        public static final int sp_selected_pressed_bg = 2131296507;

        public static final int sp_seperator_view_color = 2131296499;

        public static final int sp_show_handler_line_color = 2131296366;

        public static final int sp_show_ok_text_color = 2131296359;

        public static final int sp_show_scrollview_solid_color = 2131296357;

        public static final int sp_standardcolorchooser_basic_color1 = 2131296418;

        public static final int sp_standardcolorchooser_basic_color10 = 2131296427;

        public static final int sp_standardcolorchooser_basic_color11 = 2131296428;

        public static final int sp_standardcolorchooser_basic_color12 = 2131296429;

        public static final int sp_standardcolorchooser_basic_color13 = 2131296430;

        public static final int sp_standardcolorchooser_basic_color14 = 2131296431;

        public static final int sp_standardcolorchooser_basic_color15 = 2131296432;

        public static final int sp_standardcolorchooser_basic_color16 = 2131296433;

        public static final int sp_standardcolorchooser_basic_color17 = 2131296434;

        public static final int sp_standardcolorchooser_basic_color18 = 2131296435;

        public static final int sp_standardcolorchooser_basic_color19 = 2131296436;

        public static final int sp_standardcolorchooser_basic_color2 = 2131296419;

        public static final int sp_standardcolorchooser_basic_color20 = 2131296437;

        public static final int sp_standardcolorchooser_basic_color21 = 2131296438;

        public static final int sp_standardcolorchooser_basic_color22 = 2131296439;

        public static final int sp_standardcolorchooser_basic_color23 = 2131296440;

        public static final int sp_standardcolorchooser_basic_color24 = 2131296441;

        public static final int sp_standardcolorchooser_basic_color3 = 2131296420;

        public static final int sp_standardcolorchooser_basic_color4 = 2131296421;

        public static final int sp_standardcolorchooser_basic_color5 = 2131296422;

        public static final int sp_standardcolorchooser_basic_color6 = 2131296423;

        public static final int sp_standardcolorchooser_basic_color7 = 2131296424;

        public static final int sp_standardcolorchooser_basic_color8 = 2131296425;

        public static final int sp_standardcolorchooser_basic_color9 = 2131296426;

        public static final int sp_standardcolorchooser_colorview_selected_bg = 2131296416;

        public static final int sp_standardcolorchooser_colorview_selected_stroke = 2131296414;

        public static final int sp_standardcolorchooser_colorview_stroke = 2131296413;

        public static final int sp_standardcolorchooser_recentcolorview_stroke = 2131296415;

        public static final int sp_standardcolorchooser_separator = 2131296417;

        public static final int sp_sub_tabaction_pressed = 2131296369;

        public static final int sp_tab_name_selected = 2131296406;

        public static final int sp_tab_name_unselected = 2131296405;

        public static final int sp_tabaction_content_bg = 2131296368;

        public static final int sp_tabbar_background_color = 2131296363;

        public static final int sp_tabbar_btn_bg = 2131296361;

        public static final int sp_tabbar_cancel_btn_color = 2131296364;

        public static final int sp_tabbar_top_outline = 2131296362;

        public static final int sp_table_bg = 2131296511;

        public static final int sp_table_draw = 2131296512;

        public static final int sp_table_selected = 2131296513;

        public static final int sp_toolbar_background = 2131296500;

        public static final int sp_toolbar_bottom_background = 2131296501;

        public static final int sp_toolbar_bottom_view_color = 2131296498;

        public static final int sp_write_handler_line_color = 2131296365;

        public static final int sp_write_ok_text_color = 2131296358;

        public static final int sp_write_scrollview_solid_color = 2131296355;

        public static final int text = 2131296340;

        public static final int text_calc = 2131296534;

        public static final int text_default = 2131296531;

        public static final int text_filelist_desc = 2131296541;

        public static final int text_filelist_title = 2131296540;

        public static final int text_home_menu = 2131296532;

        public static final int text_hwp = 2131296537;

        public static final int text_pdf = 2131296536;

        public static final int text_selected = 2131296341;

        public static final int text_show = 2131296535;

        public static final int text_template_category = 2131296598;

        public static final int text_template_category_item = 2131296599;

        public static final int text_template_category_normal = 2131296555;

        public static final int text_template_category_selected = 2131296556;

        public static final int text_template_item_disabled = 2131296557;

        public static final int text_template_item_name = 2131296600;

        public static final int text_template_item_name_normal = 2131296558;

        public static final int text_template_item_size = 2131296601;

        public static final int text_template_item_size_normal = 2131296559;

        public static final int text_template_module = 2131296602;

        public static final int text_template_module_normal = 2131296553;

        public static final int text_template_module_selected = 2131296554;

        public static final int text_write = 2131296533;

        public static final int textsub_arrow = 2131296374;

        public static final int textsub_arrow_border = 2131296373;

        public static final int textsub_defalt_background = 2131296377;

        public static final int textsub_pressed_background = 2131296378;

        public static final int textsub_selected_text_color = 2131296376;

        public static final int textsub_text_color = 2131296375;

        public static final int tooltip_background_color = 2131296548;

        public static final int write_caret = 2131296585;

        public static final int write_cell_handler = 2131296591;

        public static final int write_cell_handler_border = 2131296592;

        public static final int write_document_background = 2131296584;

        public static final int write_dragging_area = 2131296595;

        public static final int write_dragging_frame = 2131296594;

        public static final int write_editor_document_background = 2131296597;

        public static final int write_selection_area = 2131296586;

        public static final int write_selection_bar = 2131296587;

        public static final int write_shape_tracker = 2131296588;

        public static final int write_table_gridlines = 2131296593;

        public static final int write_table_handler = 2131296589;

        public static final int write_table_mod_preview = 2131296590;

        public static final int write_viewer_document_background = 2131296596;
    }

    public static final class integer {

        public static final int actionbar_itemlabel_textsize = 2131427328;

        public static final int caption_text_color = 2131427338;

        public static final int calc_extended_zoom_default = 2131427365;

        public static final int calc_zoom_default = 2131427364;

        public static final int chart_title_edit_ok_text_size = 2131427349;

        public static final int chart_title_edit_text_size = 2131427350;

        public static final int disable_text_color = 2131427337;

        public static final int enable_text_color = 2131427336;

        public static final int fixed_dpi = 2131427366;

        public static final int fs_findview_edit_textsize = 2131427329;

        public static final int fs_findview_popup_textsize = 2131427330;

        public static final int gridcontrol_header_color_alpha = 2131427354;

        public static final int gridcontrol_header_color_background = 2131427355;

        public static final int gridcontrol_header_color_line = 2131427357;

        public static final int gridcontrol_header_color_selection = 2131427358;

        public static final int gridcontrol_header_color_text = 2131427356;

        public static final int gridcontrol_sheet_color_activerange = 2131427352;

        public static final int gridcontrol_sheet_color_alpha = 2131427353;

        public static final int gridcontrol_sheet_color_selection_line = 2131427351;

        public static final int item_text_size = 2131427335;

        public static final int kpopup_arrow_color = 2131427334;

        public static final int kpopup_background_color = 2131427333;

        public static final int kpopup_border_color = 2131427332;

        public static final int max_length = 2131427340;

        public static final int recent_preview_col_count = 2131427362;

        public static final int recent_preview_max_count = 2131427363;

        public static final int recent_preview_row_count = 2131427361;

        public static final int show_comment_content_label_text_style = 2131427359;

        public static final int show_comment_content_text_style = 2131427360;

        public static final int sp_caption_font_size = 2131427343;

        public static final int sp_depthcaption_font_size = 2131427347;

        public static final int sp_listtext_textsize = 2131427348;

        public static final int sp_numberpicker_text_size = 2131427345;

        public static final int sp_ok_text_size = 2131427342;

        public static final int sp_onenumberpicker_text_size = 2131427346;

        public static final int sp_tabbar_count = 2131427341;

        public static final int sp_textsub_font_size = 2131427344;

        public static final int spopup_tab_name_seperate_height = 2131427339;

        public static final int tficocontextmenu_text_size = 2131427331;

        public static final int write_zoom_default = 2131427367;

        public static final int write_zoom_max = 2131427369;

        public static final int write_zoom_min = 2131427368;
    }
}
