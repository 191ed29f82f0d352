/*
 * Holds one int constant per animation resource name, so code can refer to an animation through a
 * compile-time field instead of a string. The class is final and declares only static final
 * fields, so nothing needs constructing and no value changes at run time.
 */
package com.beldarex.lordedor.office;

public final class R$anim {
    /**
     * Values rise by exactly one per field in declaration order, from this field to
     * sp_anim_depth_showing, so no two fields here share a value.
     */
    public static final int animation_hide = 2130968576;
    public static final int animation_hide_portrait = 2130968577;
    public static final int animation_show = 2130968578;
    public static final int animation_show_portrait = 2130968579;
    public static final int bounce = 2130968580;
    public static final int center_grow = 2130968581;
    public static final int fade_in = 2130968582;
    public static final int fade_out = 2130968583;
    public static final int layout_bottom_to_top_slide = 2130968584;
    public static final int popup_hide = 2130968585;
    public static final int popup_show = 2130968586;
    public static final int show_slide_in_bottom = 2130968587;
    public static final int show_slide_in_left = 2130968588;
    public static final int show_slide_in_right = 2130968589;
    public static final int show_slide_in_top = 2130968590;
    public static final int show_slide_out_bottom = 2130968591;
    public static final int show_slide_out_left = 2130968592;
    public static final int show_slide_out_right = 2130968593;
    public static final int show_slide_out_top = 2130968594;
    /**
     * These slide_ fields are separate from the show_slide_ fields above and carry their own
     * values, so the two sets are not interchangeable.
     */
    public static final int slide_in_left = 2130968595;
    public static final int slide_in_right = 2130968596;
    public static final int slide_out_left = 2130968597;
    public static final int slide_out_right = 2130968598;
    public static final int slide_top = 2130968599;
    public static final int sp_anim_depth_hiding = 2130968600;
    public static final int sp_anim_depth_showing = 2130968601;
}
