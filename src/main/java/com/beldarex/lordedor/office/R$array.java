/*
 * Maps array resource names to int constants for back-key choices, download folders, sharing and
 * image options, spreadsheet zoom, font and function lists, and document style lists. Every member
 * is a static final int on a final class, read without creating an instance.
 */
package com.beldarex.lordedor.office;

public final class R$array {
    /**
     * The 30 values fill one unbroken range with no repeats, but field order does not follow value
     * order: send_items holds the lowest and write_style_property_color the highest, so a field's
     * position says nothing about its value.
     */
    public static final int back_key_entries = 2131230727;
    /**
     * Phone and tablet summaries are separate constants, so the caller has to choose which one to
     * load.
     */
    public static final int back_key_summaries_phone = 2131230728;
    public static final int back_key_summaries_tablet = 2131230729;
    public static final int calc_conditional_formatting_cell_value_operators = 2131230735;
    /**
     * calc_extended_zoom_values and calc_zoom_values are two distinct constants with different
     * values.
     */
    public static final int calc_extended_zoom_values = 2131230732;
    public static final int calc_font_sizes = 2131230733;
    public static final int calc_func_categories = 2131230736;
    public static final int calc_indent_sizes = 2131230734;
    public static final int calc_zoom_values = 2131230731;
    public static final int download_dir_entries = 2131230730;
    public static final int image_quality_items = 2131230723;
    public static final int image_share_types = 2131230722;
    public static final int send_items = 2131230720;
    public static final int send_items_without_pdf = 2131230721;
    public static final int show_transiton_talkback = 2131230726;
    public static final int spellchecker_language_values = 2131230725;
    public static final int symbol_font = 2131230724;
    public static final int write_display_modes = 2131230738;
    public static final int write_style_bold = 2131230741;
    public static final int write_style_italic = 2131230742;
    public static final int write_style_property_outline = 2131230743;
    public static final int write_style_property = 2131230740;
    public static final int write_style_property_after = 2131230744;
    public static final int write_style_property_before = 2131230745;
    public static final int write_style_property_border = 2131230748;
    public static final int write_style_property_color = 2131230749;
    public static final int write_style_property_line = 2131230746;
    public static final int write_style_property_linerule = 2131230747;
    public static final int write_style_size = 2131230739;
    public static final int write_zoom_values = 2131230737;
}
