/*
 * Static helpers that map the popup's needs onto app resources: tab bar sizes, arrow icons that
 * follow layout direction, line style icon tables and color palettes. Methods that take a Context
 * resolve values through its Resources and return pixels or ARGB colors; the others return raw R
 * ids for the caller to resolve. Each getter builds a new array on every call, while lineDashIcons
 * and lineEndIcons are shared static arrays whose elements any caller can overwrite. The calc and
 * standard palettes come as value and id pairs built in the same order, so a position in one names
 * the same color in the other.
 */
package com.tf.thinkdroid.spopup.v2.util;

import android.content.Context;
import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;

/**
 * {@link Resources} lookups of Spopup: drawables, colors and dimensions.
 */
public final class SpopupResources {
	
	/**
	 * The height of the tab bar plus the tab action content.
	 * 
	 * @param aContext
	 *            {@link Context} of application
	 * @return The height of the tab bar and its action content
	 */
	public static int getTabActionHeight(Context aContext) {
		Resources res = aContext.getResources();
		// getDimensionPixelOffset truncates each dimension to whole pixels before the two are
		// added. For example, 48.6 and 30.6 give 48 + 30 = 78, not 79.
		int height = res.getDimensionPixelOffset(R.dimen.sp_phone_tabbar_height);
		/* Add the tab action content's height */
		height += res.getDimensionPixelOffset(R.dimen.sp_tabaction_content_height);
		return height;
	}

	public static int getTabbarWidth(Context context) {
		// Width in whole pixels, truncated rather than rounded.
		int width = context.getResources().getDimensionPixelOffset(R.dimen.sp_tabbar_width);
		return width;
	}
	
	public static int getArrowIcon(Context aContext, boolean isArrowsForShow) {
		// Shortcut for the first arrow, index 0.
		return getArrowIconForIndex(aContext, isArrowsForShow, 0);
	}
	
	public static int getArrowIconForIndex(Context aContext, boolean isArrowsForShow, int aIndex) {
		int icon = R.drawable.sp_fs_left;
		boolean isRtl = RtlUtil.isRtl(aContext);
		// The result depends only on layout direction, on show versus hide, and on whether aIndex
		// is 0.
		if (isRtl) {
			// rtl
			if (aIndex == 0) {
				// In right-to-left layouts the first arrow is mirrored: left to show, right to
				// hide.
				icon = isArrowsForShow ? R.drawable.sp_fs_left : R.drawable.sp_fs_right;
			} else {
				// The second arrow
				icon = isArrowsForShow ? R.drawable.sp_fs_down : R.drawable.sp_fs_up;
			}
		} else {
			// ltr
			if (aIndex == 0) {
				// For example, in a left-to-right layout with index 0, isArrowsForShow true
				// returns sp_fs_right and false returns sp_fs_left.
				icon = isArrowsForShow ? R.drawable.sp_fs_right : R.drawable.sp_fs_left;
			} else {
				// The second arrow
				icon = isArrowsForShow ? R.drawable.sp_fs_down : R.drawable.sp_fs_up;
			}
		}
		return icon;
	}

	/**
	 * Icons for line dash.
	 */
	public static final int[] lineDashIcons = new int[] { R.drawable.sp_item_line_dash_solid,
			R.drawable.sp_item_line_dash_round_dot, R.drawable.sp_item_line_dash_square_dot,
			R.drawable.sp_item_line_dash_dash, R.drawable.sp_item_line_dash_dash_dot,
			R.drawable.sp_item_line_dash_long_dash, R.drawable.sp_item_line_dash_long_dash_dot,
			R.drawable.sp_item_line_dash_long_dash_dot_dot };

	/**
	 * @return returns dash line drawables.
	 */

	public static int[] getDashLineIcons() {
		// Returns a fresh seven-entry array on every call, so callers may change it freely. Its
		// order differs from lineDashIcons and it has no long dash dot dot entry, so an index into
		// one does not pick the same style in the other.
		return new int[] { R.drawable.sp_item_line_dash_dash, R.drawable.sp_item_line_dash_dash_dot,
				R.drawable.sp_item_line_dash_long_dash, R.drawable.sp_item_line_dash_long_dash_dot,
				R.drawable.sp_item_line_dash_round_dot, R.drawable.sp_item_line_dash_solid,
				R.drawable.sp_item_line_dash_square_dot };
	}

	/**
	 * Icons for line end.
	 */
	public static final int[] lineEndIcons = new int[] { R.drawable.sp_item_line_end_01, R.drawable.sp_item_line_end_02,
			R.drawable.sp_item_line_end_03, R.drawable.sp_item_line_end_04, R.drawable.sp_item_line_end_05,
			R.drawable.sp_item_line_end_06, R.drawable.sp_item_line_end_07, R.drawable.sp_item_line_end_08,
			R.drawable.sp_item_line_end_09, R.drawable.sp_item_line_end_10, R.drawable.sp_item_line_end_11 };

	/**
	 * The four button size icons are plain drawable ids that depend on neither a Context nor
	 * layout direction; the caller resolves them.
	 */
	public static int getButtonSizeTopIcon() {
		return R.drawable.sp_button_size_top;
	}

	public static int getButtonSizeBottomIcon() {
		return R.drawable.sp_button_size_bottom;
	}

	public static int getButtonSizeLeftIcon() {
		return R.drawable.sp_button_size_left;
	}

	public static int getButtonSizeRightIcon() {
		return R.drawable.sp_button_size_right;
	}

	/**
	 * Returns only the drawable id; the caller sets it as a background.
	 */
	public static int getPressedBg() {
		return R.drawable.sp_selecteditem_bg_pressed;
	}

	/**
	 * Also a bare drawable id, so the same drawable is used whatever the layout direction or
	 * theme.
	 */
	public static int getGroupSelectedBg() {
		return R.drawable.sp_group_item_selected_bg;
	}
	
	public static int getTabbarBackgroundColor(Context aContext) {
		// Resolved through the Context's Resources, so the result is an ARGB color value, not a
		// resource id.
		return aContext.getResources().getColor(R.color.sp_tabbar_background_color);
	}
	
	public static int[] getDefaultBlueColors(Context aContext) {
		Resources res = aContext.getResources();
		// Five colors in the order blue, green, yellow, red, black, resolved again on every call.
		int[] colors = new int[] { res.getColor(R.color.colorview_default_blue),
				res.getColor(R.color.colorview_default_green), res.getColor(R.color.colorview_default_yellow),
				res.getColor(R.color.colorview_default_red), res.getColor(R.color.colorview_default_black) };
		return colors;
	}

	public static int[] getCalcDefaultColors(Context aContext) {
		Resources res = aContext.getResources();
		// Five colors, with color1 through color5 at indexes 0 to 4.
		int[] colors = new int[] { res.getColor(R.color.colorview_calc_default_color1),
				res.getColor(R.color.colorview_calc_default_color2),
				res.getColor(R.color.colorview_calc_default_color3),
				res.getColor(R.color.colorview_calc_default_color4),
				res.getColor(R.color.colorview_calc_default_color5) };
		return colors;
	}
	
	public static int[] getCalcColors(Context aContext) {
		Resources res = aContext.getResources();
		// Forty-two slots: slot 0 holds the literal 0, and slot i holds color i for i from 1 to
		// 41. This matches getCalcColorIds position for position.
		int[] colors = new int[] { 
				0, 
				res.getColor(R.color.sp_calccolorchooser_color1),
				res.getColor(R.color.sp_calccolorchooser_color2),
				res.getColor(R.color.sp_calccolorchooser_color3),
				res.getColor(R.color.sp_calccolorchooser_color4),
				res.getColor(R.color.sp_calccolorchooser_color5),
				res.getColor(R.color.sp_calccolorchooser_color6),
				res.getColor(R.color.sp_calccolorchooser_color7),
				res.getColor(R.color.sp_calccolorchooser_color8),
				res.getColor(R.color.sp_calccolorchooser_color9),
				res.getColor(R.color.sp_calccolorchooser_color10),
				res.getColor(R.color.sp_calccolorchooser_color11),
				res.getColor(R.color.sp_calccolorchooser_color12),
				res.getColor(R.color.sp_calccolorchooser_color13),
				res.getColor(R.color.sp_calccolorchooser_color14),
				res.getColor(R.color.sp_calccolorchooser_color15),
				res.getColor(R.color.sp_calccolorchooser_color16),
				res.getColor(R.color.sp_calccolorchooser_color17),
				res.getColor(R.color.sp_calccolorchooser_color18),
				res.getColor(R.color.sp_calccolorchooser_color19),
				res.getColor(R.color.sp_calccolorchooser_color20),
				res.getColor(R.color.sp_calccolorchooser_color21),
				res.getColor(R.color.sp_calccolorchooser_color22),
				res.getColor(R.color.sp_calccolorchooser_color23),
				res.getColor(R.color.sp_calccolorchooser_color24),
				res.getColor(R.color.sp_calccolorchooser_color25),
				res.getColor(R.color.sp_calccolorchooser_color26),
				res.getColor(R.color.sp_calccolorchooser_color27),
				res.getColor(R.color.sp_calccolorchooser_color28),
				res.getColor(R.color.sp_calccolorchooser_color29),
				res.getColor(R.color.sp_calccolorchooser_color30),
				res.getColor(R.color.sp_calccolorchooser_color31),
				res.getColor(R.color.sp_calccolorchooser_color32),
				res.getColor(R.color.sp_calccolorchooser_color33),
				res.getColor(R.color.sp_calccolorchooser_color34),
				res.getColor(R.color.sp_calccolorchooser_color35),
				res.getColor(R.color.sp_calccolorchooser_color36),
				res.getColor(R.color.sp_calccolorchooser_color37),
				res.getColor(R.color.sp_calccolorchooser_color38),
				res.getColor(R.color.sp_calccolorchooser_color39),
				res.getColor(R.color.sp_calccolorchooser_color40),
				res.getColor(R.color.sp_calccolorchooser_color41)
		};
		// A new array on every call, so changing its entries does not affect later calls or other
		// callers.
		return colors;
	}
	
	public static int[] getCalcColorIds(Context aContext) {
		Resources res = aContext.getResources();
		// Ids laid out the same way as getCalcColors. Slot 0 is 0, which is not a valid resource
		// id, so resolving it with Resources.getColor throws NotFoundException and that slot has
		// to be handled apart.
		int[] colors = new int[] { 
				0, 
				R.color.sp_calccolorchooser_color1,
				R.color.sp_calccolorchooser_color2,
				R.color.sp_calccolorchooser_color3,
				R.color.sp_calccolorchooser_color4,
				R.color.sp_calccolorchooser_color5,
				R.color.sp_calccolorchooser_color6,
				R.color.sp_calccolorchooser_color7,
				R.color.sp_calccolorchooser_color8,
				R.color.sp_calccolorchooser_color9,
				R.color.sp_calccolorchooser_color10,
				R.color.sp_calccolorchooser_color11,
				R.color.sp_calccolorchooser_color12,
				R.color.sp_calccolorchooser_color13,
				R.color.sp_calccolorchooser_color14,
				R.color.sp_calccolorchooser_color15,
				R.color.sp_calccolorchooser_color16,
				R.color.sp_calccolorchooser_color17,
				R.color.sp_calccolorchooser_color18,
				R.color.sp_calccolorchooser_color19,
				R.color.sp_calccolorchooser_color20,
				R.color.sp_calccolorchooser_color21,
				R.color.sp_calccolorchooser_color22,
				R.color.sp_calccolorchooser_color23,
				R.color.sp_calccolorchooser_color24,
				R.color.sp_calccolorchooser_color25,
				R.color.sp_calccolorchooser_color26,
				R.color.sp_calccolorchooser_color27,
				R.color.sp_calccolorchooser_color28,
				R.color.sp_calccolorchooser_color29,
				R.color.sp_calccolorchooser_color30,
				R.color.sp_calccolorchooser_color31,
				R.color.sp_calccolorchooser_color32,
				R.color.sp_calccolorchooser_color33,
				R.color.sp_calccolorchooser_color34,
				R.color.sp_calccolorchooser_color35,
				R.color.sp_calccolorchooser_color36,
				R.color.sp_calccolorchooser_color37,
				R.color.sp_calccolorchooser_color38,
				R.color.sp_calccolorchooser_color39,
				R.color.sp_calccolorchooser_color40,
				R.color.sp_calccolorchooser_color41
		};
		return colors;
	}
	public static int[] getBasicColors(Context aContext) {
		Resources res = aContext.getResources();
		// Twelve colors, with color i at index i - 1.
		int[] colors = new int[] { 
				res.getColor(R.color.sp_basiccolorchooser_color1),
				res.getColor(R.color.sp_basiccolorchooser_color2),
				res.getColor(R.color.sp_basiccolorchooser_color3),
				res.getColor(R.color.sp_basiccolorchooser_color4),
				res.getColor(R.color.sp_basiccolorchooser_color5),
				res.getColor(R.color.sp_basiccolorchooser_color6),
				res.getColor(R.color.sp_basiccolorchooser_color7),
				res.getColor(R.color.sp_basiccolorchooser_color8),
				res.getColor(R.color.sp_basiccolorchooser_color9),
				res.getColor(R.color.sp_basiccolorchooser_color10),
				res.getColor(R.color.sp_basiccolorchooser_color11),
				res.getColor(R.color.sp_basiccolorchooser_color12),
		};
		
		return colors;
	}
	
	
	public static int[] getStandardColors(Context aContext) {
		Resources res = aContext.getResources();
		// Twenty-four colors in the same order as getStandardColorIds, so index i here is the
		// resolved value of index i there.
		int[] colors = new int[] { 
				res.getColor(R.color.sp_standardcolorchooser_basic_color1),
				res.getColor(R.color.sp_standardcolorchooser_basic_color2),
				res.getColor(R.color.sp_standardcolorchooser_basic_color3),
				res.getColor(R.color.sp_standardcolorchooser_basic_color4),
				res.getColor(R.color.sp_standardcolorchooser_basic_color5),
				res.getColor(R.color.sp_standardcolorchooser_basic_color6),
				res.getColor(R.color.sp_standardcolorchooser_basic_color7),
				res.getColor(R.color.sp_standardcolorchooser_basic_color8),
				res.getColor(R.color.sp_standardcolorchooser_basic_color9),
				res.getColor(R.color.sp_standardcolorchooser_basic_color10),
				res.getColor(R.color.sp_standardcolorchooser_basic_color11),
				res.getColor(R.color.sp_standardcolorchooser_basic_color12),
				res.getColor(R.color.sp_standardcolorchooser_basic_color13),
				res.getColor(R.color.sp_standardcolorchooser_basic_color14),
				res.getColor(R.color.sp_standardcolorchooser_basic_color15),
				res.getColor(R.color.sp_standardcolorchooser_basic_color16),
				res.getColor(R.color.sp_standardcolorchooser_basic_color17),
				res.getColor(R.color.sp_standardcolorchooser_basic_color18),
				res.getColor(R.color.sp_standardcolorchooser_basic_color19),
				res.getColor(R.color.sp_standardcolorchooser_basic_color20),
				res.getColor(R.color.sp_standardcolorchooser_basic_color21),
				res.getColor(R.color.sp_standardcolorchooser_basic_color22),
				res.getColor(R.color.sp_standardcolorchooser_basic_color23),
				res.getColor(R.color.sp_standardcolorchooser_basic_color24)
		};
		
		return colors;
	}
	
	public static int[] getStandardColorIds() {
		// The same twenty-four ids, left unresolved so no Context is needed; resolving id i gives
		// entry i of getStandardColors.
		int[] colorIds = new int[] { 
				R.color.sp_standardcolorchooser_basic_color1,
				R.color.sp_standardcolorchooser_basic_color2,
				R.color.sp_standardcolorchooser_basic_color3,
				R.color.sp_standardcolorchooser_basic_color4,
				R.color.sp_standardcolorchooser_basic_color5,
				R.color.sp_standardcolorchooser_basic_color6,
				R.color.sp_standardcolorchooser_basic_color7,
				R.color.sp_standardcolorchooser_basic_color8,
				R.color.sp_standardcolorchooser_basic_color9,
				R.color.sp_standardcolorchooser_basic_color10,
				R.color.sp_standardcolorchooser_basic_color11,
				R.color.sp_standardcolorchooser_basic_color12,
				R.color.sp_standardcolorchooser_basic_color13,
				R.color.sp_standardcolorchooser_basic_color14,
				R.color.sp_standardcolorchooser_basic_color15,
				R.color.sp_standardcolorchooser_basic_color16,
				R.color.sp_standardcolorchooser_basic_color17,
				R.color.sp_standardcolorchooser_basic_color18,
				R.color.sp_standardcolorchooser_basic_color19,
				R.color.sp_standardcolorchooser_basic_color20,
				R.color.sp_standardcolorchooser_basic_color21,
				R.color.sp_standardcolorchooser_basic_color22,
				R.color.sp_standardcolorchooser_basic_color23,
				R.color.sp_standardcolorchooser_basic_color24
		};
		
		return colorIds;
	}
}
