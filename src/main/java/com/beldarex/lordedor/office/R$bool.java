/*
 * Lists int constants naming boolean resources, such as whether the device counts as a tablet and
 * whether galley views get shadows or rounding.
 */
package com.beldarex.lordedor.office;

public final class R$bool {
    /**
     * The eight values fill one unbroken range, from shodow, the lowest, to isTablet, the highest,
     * in an order unrelated to field order.
     */
    public static final int drawable_background_render_view = 2131623937;
    public static final int drawable_context_menu = 2131623941;
    public static final int enable_change_default_annot_properties = 2131623942;
    public static final int has_shadow_selected_galley_view = 2131623938;
    public static final int highlight_selected_page_number_galley_view = 2131623940;
    public static final int isTablet = 2131623943;
    public static final int rounded_selected_galley_view = 2131623939;
    public static final int shodow = 2131623936;
}
