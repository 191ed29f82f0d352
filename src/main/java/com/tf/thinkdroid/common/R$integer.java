/*
 * Maps names to the int IDs of Android integer resources, used for text sizes, counts, zoom
 * levels, style numbers and a few colors. The forty-two fields take every value from 0x7f0b0000 to
 * 0x7f0b0029 exactly once. These are compile-time constants copied into each class that reads
 * them, so callers must be rebuilt to see a changed value.
 */
package com.tf.thinkdroid.common;

/**
 * A new field needs an unused value, such as 0x7f0b002a.
 */
public final class R$integer {
    
    /**
     * item_text_size (0x07) sits between the kpopup colors (0x04 to 0x06) and the enable, disable
     * and caption text colors (0x08 to 0x0a).
     */
    public static final int item_text_size = 0x7f0b0007;
    
    /**  Color of kpopup menu border.
    */
    public static final int kpopup_border_color = 0x7f0b0004;
    
    /**  Color of kpopup menu background.
    */
    public static final int kpopup_background_color = 0x7f0b0005;
    
    /**  Color of kpopup menu's arrow.
    */
    public static final int kpopup_arrow_color = 0x7f0b0006;
    
    /** Color of enable text color.
     */
    public static final int enable_text_color = 0x7f0b0008;
    
    /** Color of disable text color.
     */
    public static final int disable_text_color = 0x7f0b0009;
    
    /** Color of caption text color.
     */
    public static final int caption_text_color = 0x7f0b000a;
    
    public static final int max_length = 0x7f0b000c;
    
    public static final int sp_tabbar_count = 0x7f0b000d;
    
    public static final int sp_ok_text_size = 0x7f0b000e;
    
    public static final int sp_caption_font_size = 0x7f0b000f;
    
    public static final int sp_textsub_font_size = 0x7f0b0010;
    
    public static final int sp_onenumberpicker_text_size = 0x7f0b0012;
    
    public static final int sp_numberpicker_text_size = 0x7f0b0011;
    
    public static final int sp_depthcaption_font_size = 0x7f0b0013;
    
    public static final int sp_listtext_textsize = 0x7f0b0014;
    
    public static final int chart_title_edit_ok_text_size = 0x7f0b0015;
    
    public static final int chart_title_edit_text_size = 0x7f0b0016;
    
    /**
     * These defaults are separate from the calc_zoom_values and calc_extended_zoom_values arrays
     * in R$array, and nothing here checks that a default appears in its array.
     */
    public static final int calc_zoom_default = 0x7f0b0024;
    
    public static final int calc_extended_zoom_default = 0x7f0b0025;
    
    public static final int fixed_dpi = 0x7f0b0026;
    
    public static final int recent_preview_row_count = 0x7f0b0021;
    
    public static final int recent_preview_col_count = 0x7f0b0022;
    
    public static final int recent_preview_max_count = 0x7f0b0023;
    
    /**
     * The gridcontrol header IDs parallel calc_header_color_* in R$color but are distinct, so
     * changing one set leaves the other untouched.
     */
    public static final int gridcontrol_sheet_color_selection_line = 0x7f0b0017;
    
    public static final int gridcontrol_sheet_color_alpha = 0x7f0b0019;
    
    public static final int gridcontrol_sheet_color_activerange = 0x7f0b0018;
    
    public static final int gridcontrol_header_color_alpha = 0x7f0b001a;
    
    public static final int gridcontrol_header_color_background = 0x7f0b001b;
    
    public static final int gridcontrol_header_color_text = 0x7f0b001c;
    
    public static final int gridcontrol_header_color_line = 0x7f0b001d;
    
    public static final int gridcontrol_header_color_selection = 0x7f0b001e;
    
    public static final int show_comment_content_label_text_style = 0x7f0b001f;
    
    public static final int show_comment_content_text_style = 0x7f0b0020;
    
    public static final int fs_findview_edit_textsize = 0x7f0b0001;
    
    public static final int fs_findview_popup_textsize = 0x7f0b0002;
    
    public static final int tficocontextmenu_text_size = 0x7f0b0003;
    
    public static final int spopup_tab_name_seperate_height = 0x7f0b000b;
    
    public static final int actionbar_itemlabel_textsize = 0x7f0b0000;
    
    /**
     * write_zoom_default, write_zoom_min and write_zoom_max take 0x27 through 0x29, and nothing
     * here enforces that min ≤ default ≤ max.
     */
    public static final int write_zoom_default = 0x7f0b0027;
    
    public static final int write_zoom_min = 0x7f0b0028;
    
    public static final int write_zoom_max = 0x7f0b0029;
}
