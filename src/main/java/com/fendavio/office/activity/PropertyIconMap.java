package com.fendavio.office.activity;

import androidx.appcompat.R;

import java.util.HashMap;
import java.util.Set;

/**
 * Static maps from property id to drawable resource, one for small icons and one for large. Both
 * are filled once when the class loads.
 */
public final class PropertyIconMap {
    /**
     * The keys are boxed Integers, so contains and get must be given an int or Integer, not a
     * long.
     */
    private static HashMap smallIcons = new HashMap();
    private static HashMap largeIcons = new HashMap();

    static {
        smallIcons.put(4, R.drawable.abc_scrubber_control_to_pressed_mtrl_000);
        smallIcons.put(2, R.drawable.abc_list_selector_holo_light);
        smallIcons.put(1, com.google.android.material.R.drawable.abc_ratingbar_small_material);
        smallIcons.put(15, com.google.android.material.R.drawable.abc_switch_thumb_material);
        smallIcons.put(9, com.google.android.material.R.drawable.abc_seekbar_tick_mark_material);
        smallIcons.put(5, R.drawable.abc_scrubber_control_to_pressed_mtrl_005);
        smallIcons.put(14, com.google.android.material.R.drawable.abc_spinner_textfield_background_material);
        smallIcons.put(10, com.google.android.material.R.drawable.abc_seekbar_track_material);
        smallIcons.put(8, com.google.android.material.R.drawable.abc_seekbar_thumb_material);
        smallIcons.put(6, R.drawable.abc_scrubber_primary_mtrl_alpha);
        smallIcons.put(3, R.drawable.abc_scrubber_control_off_mtrl_alpha);
        smallIcons.put(7, R.drawable.abc_scrubber_track_mtrl_alpha);
        smallIcons.put(11, com.google.android.material.R.drawable.abc_spinner_mtrl_am_alpha);
        largeIcons.put(18, R.drawable.abc_list_selector_background_transition_holo_dark);
        largeIcons.put(4, R.drawable.abc_ic_star_half_black_36dp);
        largeIcons.put(16, R.drawable.abc_list_pressed_holo_light);
        largeIcons.put(6, R.drawable.abc_ic_voice_search_api_material);
        largeIcons.put(12, com.google.android.material.R.drawable.abc_list_divider_mtrl_alpha);
        largeIcons.put(5, R.drawable.abc_ic_star_half_black_48dp);
        largeIcons.put(11, R.drawable.abc_list_divider_material);
        largeIcons.put(13, com.google.android.material.R.drawable.abc_tab_indicator_material);
        largeIcons.put(14, R.drawable.abc_list_longpressed_holo);
        largeIcons.put(3, R.drawable.abc_ic_star_half_black_16dp);
        largeIcons.put(7, R.drawable.abc_item_background_holo_dark);
        largeIcons.put(2, R.drawable.abc_ic_star_black_48dp);
        largeIcons.put(15, R.drawable.abc_list_pressed_holo_dark);
        largeIcons.put(19, com.google.android.material.R.drawable.abc_switch_track_mtrl_alpha);
        largeIcons.put(8, R.drawable.abc_list_selector_disabled_holo_light);
    }

    /**
     * Only largeIcons' keys are exposed. InfoLoader copies summary properties 2, 4 and 8 only when
     * their ids are in this set, so removing one of those keys drops that field. The set is a live
     * view of the map, and removing through it changes the map.
     */
    public static Set getKeys() {
        return largeIcons.keySet();
    }
}
