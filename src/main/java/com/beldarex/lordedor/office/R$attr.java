/*
 * Gives int constants for attribute names covering sliding-menu geometry and touch modes, handles,
 * fading, shadows, selectors, colour filtering and find-bar colours. Callers read these static
 * fields directly, and the final class keeps no state of its own.
 */
package com.beldarex.lordedor.office;

public final class R$attr {
    /**
     * The 34 values fill one unbroken range with no repeats, but the fields are sorted by name
     * rather than by value: mainBackground is the lowest and skipColorFilter the highest.
     */
    public static final int animationDuration = 2130771981;
    public static final int behindOffset = 2130771988;
    public static final int behindScrollScale = 2130771990;
    public static final int behindWidth = 2130771989;
    public static final int closedHandle = 2130771984;
    public static final int colorFilterMode = 2130771999;
    /**
     * These common_ fields are separate constants from colorFilterMode, pressedColor and
     * skipColorFilter further down, so using one in place of the other refers to a different
     * attribute.
     */
    public static final int common_colorFilterMode = 2130771978;
    public static final int common_pressedColor = 2130771979;
    public static final int common_skipColorFilter = 2130771980;
    public static final int fadeDegree = 2130771996;
    public static final int fadeEnabled = 2130771995;
    public static final int mainBackground = 2130771968;
    public static final int mode = 2130771985;
    public static final int nextButtonBackground = 2130771971;
    public static final int openedHandle = 2130771983;
    public static final int optionButtonBackground = 2130771972;
    public static final int optionPopupBackground = 2130771976;
    public static final int optionPopupTextColor = 2130771977;
    public static final int position = 2130771982;
    public static final int pressedColor = 2130772000;
    public static final int prevButtonBackground = 2130771970;
    public static final int selectorDrawable = 2130771998;
    public static final int selectorEnabled = 2130771997;
    public static final int shadowDrawable = 2130771993;
    public static final int shadowWidth = 2130771994;
    public static final int skipColorFilter = 2130772001;
    public static final int textViewBackground = 2130771969;
    public static final int textViewColor = 2130771974;
    public static final int textViewHintColor = 2130771975;
    /**
     * The Above and Behind pairs, both for touch mode and for view, are adjacent values that
     * differ by one.
     */
    public static final int touchModeAbove = 2130771991;
    public static final int touchModeBehind = 2130771992;
    public static final int viewAbove = 2130771986;
    public static final int viewBehind = 2130771987;
    public static final int visibleFindIcon = 2130771973;
}
