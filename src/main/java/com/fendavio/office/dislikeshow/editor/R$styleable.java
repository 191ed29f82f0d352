/*
 * Each int array lists the attribute ids for one styleable group, and each int constant below it
 * gives a position in that array. For example, ColorFilteredImageView_pressedColor is 2, so it
 * selects the third entry, 0x7F010020. The constants depend only on array order. Inserting,
 * removing or reordering an entry therefore shifts every later index, and the constants must be
 * renumbered to match. Each group's indices run from 0 to one less than its array length.
 */
package com.fendavio.office.dislikeshow.editor;

/**
 * Resources used in the project.
 */
public final class R$styleable {

    // Attributes of the {@link ColorFilteredImageView}
    public static final int[] ColorFilteredImageView = { 0x01010119, 0x7F01001F,
            0x7F010020, 0x7F010021 };

    /**
     * Valid indices are 0 through 3 because the array has four entries.
     */
    public static final int ColorFilteredImageView_android_src = 0;
    public static final int ColorFilteredImageView_colorFilterMode = 1;
    public static final int ColorFilteredImageView_pressedColor = 2;
    public static final int ColorFilteredImageView_skipColorFilter = 3;

    // Attribute of the {@link FinderView}
    public static final int[] FinderView = {0x7F010000, 0x7F010001, 0x7F010002,
            0x7F010003, 0x7F010004, 0x7F010005, 0x7F010006, 0x7F010007,
            0x7F010008, 0x7F010009};

    /**
     * FinderView has ten entries, so its indices cover 0 through 9 with no gaps.
     */
    public static final int FinderView_mainBackground = 0;
    public static final int FinderView_textViewBackground = 1;
    public static final int FinderView_prevButtonBackground = 2;
    public static final int FinderView_nextButtonBackground = 3;
    public static final int FinderView_optionButtonBackground = 4;
    public static final int FinderView_visibleFindIcon = 5;
    public static final int FinderView_textViewColor = 6;
    public static final int FinderView_textViewHintColor = 7;
    public static final int FinderView_optionPopupBackground = 8;
    public static final int FinderView_optionPopupTextColor = 9;

    // Attribute of the {@link ShowSlidingDrawer}
    public static final int[] ShowSlidingDrawer = { 0x7F01000D, 0x7F01000E,
            0x7F01000F, 0x7F010010 };

    /**
     * These four indices follow the array order, from animationDuration at 0 to closedHandle at 3.
     */
    public static final int ShowSlidingDrawer_animationDuration = 0;
    public static final int ShowSlidingDrawer_position = 1;
    public static final int ShowSlidingDrawer_openedHandle = 2;
    public static final int ShowSlidingDrawer_closedHandle = 3;

    // Attribute of the {@link SlidingMenu}
    public static final int[] SlidingMenu = { 0x7F010011, 0x7F010012,
            0x7F010013, 0x7F010014, 0x7F010015, 0x7F010016, 0x7F010017,
            0x7F010018, 0x7F010019, 0x7F01001A, 0x7F01001B, 0x7F01001C,
            0x7F01001D, 0x7F01001E };

    /**
     * SlidingMenu holds fourteen ids, so the last valid index is 13, which is selectorDrawable.
     */
    public static final int SlidingMenu_mode = 0;
    public static final int SlidingMenu_viewAbove = 1;
    public static final int SlidingMenu_viewBehind = 2;
    public static final int SlidingMenu_behindOffset = 3;
    public static final int SlidingMenu_behindWidth = 4;
    public static final int SlidingMenu_behindScrollScale = 5;
    public static final int SlidingMenu_touchModeAbove = 6;
    public static final int SlidingMenu_touchModeBehind = 7;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_fadeEnabled = 10;
    public static final int SlidingMenu_fadeDegree = 11;
    public static final int SlidingMenu_selectorEnabled = 12;
    public static final int SlidingMenu_selectorDrawable = 13;



    /**
     * The three entries here have their own index constants, starting again at 0, separate from
     * the ColorFilteredImageView group above.
     */
    public static final int[] common_colorFilteredImageView = { 0x7F01000A,
            0x7F01000B, 0x7F01000C };
    
    public static final int common_colorFilteredImageView_common_colorFilterMode = 0;
    public static final int common_colorFilteredImageView_common_pressedColor = 1;
    public static final int common_colorFilteredImageView_common_skipColorFilter = 2;
}
