/*
 * Holds the attribute tables for five custom views. Each int[] lists attribute ids, and each
 * constant named after it is the position of one attribute inside the array with the same prefix,
 * so a value read by index from that array maps back to its attribute. The index constants are
 * declared alphabetically, not by position, so their order on the page says nothing about the
 * order in the array.
 */
package com.fendavio.office.dislikeshow.common;

public final class R$styleable {
    /**
     * Four entries, addressed by the indices 0 to 3 below; for example
     * ColorFilteredImageView_pressedColor = 2 selects the third id.
     */
    public static final int[] ColorFilteredImageView = {16843033, 2130771999, 2130772000, 2130772001};
    public static final int ColorFilteredImageView_android_src = 0x00000000;
    public static final int ColorFilteredImageView_colorFilterMode = 1;
    public static final int ColorFilteredImageView_pressedColor = 2;
    public static final int ColorFilteredImageView_skipColorFilter = 3;
    /**
     * Ten ids; the ten FinderView_ indices cover 0 to 9 once each, e.g. textViewBackground is 1
     * and visibleFindIcon is 5.
     */
    public static final int[] FinderView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977};
    public static final int FinderView_mainBackground = 0x00000000;
    public static final int FinderView_nextButtonBackground = 0x00000003;
    public static final int FinderView_optionButtonBackground = 0x00000004;
    public static final int FinderView_optionPopupBackground = 0x00000008;
    public static final int FinderView_optionPopupTextColor = 0x00000009;
    public static final int FinderView_prevButtonBackground = 0x00000002;
    public static final int FinderView_textViewBackground = 0x00000001;
    public static final int FinderView_textViewColor = 0x00000006;
    public static final int FinderView_textViewHintColor = 0x00000007;
    public static final int FinderView_visibleFindIcon = 0x00000005;
    /**
     * Four ids: position 0 is animationDuration, 1 position, 2 openedHandle and 3 closedHandle.
     */
    public static final int[] ShowSlidingDrawer = {2130771981, 2130771982, 2130771983, 2130771984};
    public static final int ShowSlidingDrawer_animationDuration = 0x00000000;
    public static final int ShowSlidingDrawer_closedHandle = 0x00000003;
    public static final int ShowSlidingDrawer_openedHandle = 0x00000002;
    public static final int ShowSlidingDrawer_position = 0x00000001;
    /**
     * Fourteen ids; the indices below run from 0 (mode) to 0x0d, which is 13 (selectorDrawable),
     * with none repeated.
     */
    public static final int[] SlidingMenu = {
        2130771985,
        2130771986,
        2130771987,
        2130771988,
        2130771989,
        2130771990,
        2130771991,
        2130771992,
        2130771993,
        2130771994,
        2130771995,
        2130771996,
        2130771997,
        2130771998
    };
    public static final int SlidingMenu_behindOffset = 0x00000003;
    public static final int SlidingMenu_behindScrollScale = 0x00000005;
    public static final int SlidingMenu_behindWidth = 0x00000004;
    public static final int SlidingMenu_fadeDegree = 0x0000000b;
    public static final int SlidingMenu_fadeEnabled = 0x0000000a;
    public static final int SlidingMenu_mode = 0x00000000;
    public static final int SlidingMenu_selectorDrawable = 0x0000000d;
    public static final int SlidingMenu_selectorEnabled = 0x0000000c;
    public static final int SlidingMenu_shadowDrawable = 0x00000008;
    public static final int SlidingMenu_shadowWidth = 0x00000009;
    public static final int SlidingMenu_touchModeAbove = 0x00000006;
    public static final int SlidingMenu_touchModeBehind = 0x00000007;
    public static final int SlidingMenu_viewAbove = 0x00000001;
    public static final int SlidingMenu_viewBehind = 0x00000002;
    /**
     * Three ids for the common_-prefixed attributes, indexed 0 to 2; this is a separate table from
     * ColorFilteredImageView, whose array has four entries.
     */
    public static final int[] common_colorFilteredImageView = {2130771978, 2130771979, 2130771980};
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0x00000000;
    public static final int common_colorFilteredImageView_common_pressedColor = 0x00000001;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 0x00000002;
}
