/*
 * Maps names to the int IDs of Android array resources, one public static final field per array.
 * The thirty fields take every value from 0x7f080000 to 0x7f08001d exactly once. These are
 * compile-time constants, so Java copies each value into every class that reads it, and a changed
 * value reaches a caller only when that caller is rebuilt.
 */
package com.tf.thinkdroid.common;

/**
 * Declaration order does not follow value order. For example, send_items has the lowest ID,
 * 0x7f080000, yet it is the seventh field declared. No code should infer an ID from a field's
 * position.
 */
public final class R$array {
    
    /** Back key entries.
     */
    public static final int back_key_entries = 0x7f080007;
    
    /** Back key summaries phone.
     */
    public static final int back_key_summaries_phone = 0x7f080008;
    
    /** Back key summaries tablet.
     */
    public static final int back_key_summaries_tablet = 0x7f080009;
    
    public static final int download_dir_entries = 0x7f08000a;
    
    public static final int image_quality_items = 0x7f080003;
    
    public static final int image_share_types = 0x7f080002;
    
    /** send Items.
     */
    public static final int send_items = 0x7f080000;
    
    /** send Items without pdf.
     */
    public static final int send_items_without_pdf = 0x7f080001;
    
    /** Show transiton talkback.
     */
    public static final int show_transiton_talkback = 0x7f080006;
    
    public static final int spellchecker_language_values = 0x7f080005;
    
    public static final int symbol_font = 0x7f080004;
    
    /**
     * The calc arrays take the consecutive IDs 0x0b through 0x10, in the same order as they are
     * declared.
     */
    public static final int calc_zoom_values = 0x7f08000b;
    
    public static final int calc_extended_zoom_values = 0x7f08000c;
    
    public static final int calc_font_sizes = 0x7f08000d;
    
    public static final int calc_indent_sizes = 0x7f08000e;
    
    /** Conditional formatting Cell value entries.
     */
    public static final int calc_conditional_formatting_cell_value_operators = 0x7f08000f;
    
    /** Function category names.
     */
    public static final int calc_func_categories = 0x7f080010;
    
    /**
     * write_zoom_values is a separate resource from write_zoom_default, write_zoom_min and
     * write_zoom_max in R$integer, and nothing here ties them together.
     */
    public static final int write_zoom_values = 0x7f080011;
    
    public static final int write_display_modes = 0x7f080012;
    
    /**
     * write_style_property is 0x7f080014, yet it is declared before write_style_size at
     * 0x7f080013. Because every value up to 0x1d is taken, a new array must use an unused ID, such
     * as 0x7f08001e.
     */
    public static final int write_style_property = 0x7f080014;
    
    /** text size values
     */
    public static final int write_style_size = 0x7f080013;
    
    /** Bold stringArray
     */
    public static final int write_style_bold = 0x7f080015;
    
    /** Italic stringArray
     */
    public static final int write_style_italic = 0x7f080016;
    
    /** Outline stringArray
     */
    public static final int write_style_property_outline = 0x7f080017;
    
    public static final int write_style_property_after = 0x7f080018;
    
    public static final int write_style_property_before = 0x7f080019;
    
    public static final int write_style_property_line = 0x7f08001a;
    
    public static final int write_style_property_linerule = 0x7f08001b;
    
    public static final int write_style_property_border = 0x7f08001c;
    
    public static final int write_style_property_color = 0x7f08001d;
}
