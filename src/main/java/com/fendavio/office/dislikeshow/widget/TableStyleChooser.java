/*
 * Builds a swipeable popup that lists table styles in a three-column grid whose height fits every
 * row. Item size depends on whether the screen counts as large, and each cell adds a margin on
 * both sides of the item. The adapter and the item click listener are both given this chooser,
 * which also keeps the current index, the style id list and the chosen style.
 */
package com.fendavio.office.dislikeshow.widget;

import com.estrong.office.document.editor.global.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.popup.SweepTouchListener;
import com.tf.thinkdroid.common.widget.popup.SweepableView;

import java.util.ArrayList;

public class TableStyleChooser extends SweepableView {
	/** the horizontal padding */
	private final int horizontalPadding = (int) DensityUtils.dpToPx(10.0f);
	/** the top padding */
	private final int topPadding = (int) DensityUtils.dpToPx(0.0f);
	/** the bottom padding */
	private final int bottomPadding = (int) DensityUtils.dpToPx(7.0f);
	private final int backgroundColor = -2063833;

	TableStyleAdapter adapter = null;

	final int itemWidth;
	final int itemHeight;

	final int itemMarginX;
	final int itemMarginY;

	final int cellWidth;
	final int cellHeight;

	int styleIndex;
	private GridView gridView;
	TableStyleIDList styleIdList = null;

	/** The style last picked, shown as chosen. */
	TableStyleIDList selectedStyle = null;

	/** The action a picked style runs. */
	final int actionId = R.id.show_action_format_shape_table_style;

	/**
	 * Creates the table style chooser.
	 */
	public TableStyleChooser(Context context,
			ArrayList tableStyleResourceIds, int curIndex, TableStyleIDList styleIdList) {
		super(context);

		final boolean largeScreen = DisplayUtils2.isLargeScreen(context);

		// set the item image size
		if (largeScreen) {
			itemWidth = (int) DensityUtils.dpToPx(103.0f);
			itemHeight = (int) DensityUtils.dpToPx(77.0f);
		} else {
			itemWidth = (int) DensityUtils.dpToPx(69.0f);
			itemHeight = (int) DensityUtils.dpToPx(51.0f);
		}

		// set the margin of the item image
		itemMarginX = (int) DensityUtils.dpToPx(7.0f);
		itemMarginY = (int) DensityUtils.dpToPx(7.0f);

		// get the size of the cell
		cellWidth = itemWidth + (itemMarginX * 2);
		// Each cell is the item plus a margin on both sides; on a small screen that is 69 + 2 × 7
		// = 83 dp wide and 51 + 14 = 65 dp high, each part converted to pixels first.
		cellHeight = itemHeight + (itemMarginY * 2);

		this.styleIndex = curIndex;
		Context slideContext = getContext();

		// create the adapter
		this.adapter = new TableStyleAdapter(this, slideContext, tableStyleResourceIds);

		// create the GridView
		gridView = new GridView(slideContext);
		gridView.setAdapter(adapter);
		// Touches on the grid go to a sweep listener bound to this chooser.
		gridView.setOnTouchListener(new SweepTouchListener(this));
		gridView.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
		gridView.setNumColumns(3);
		gridView.setGravity(Gravity.CENTER);
		gridView.setOnItemClickListener(new TableStyleClickListener(this));
		// A transparent selector hides the grid's own highlight on the pressed item.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Rows are the item count over 3, rounded up: 10 styles give 3 full rows plus 1, so 4.
		int rows = adapter.getCount() / 3;
		if (adapter.getCount() % 3 > 0)
			rows++;
		// The grid gets a fixed height of all rows of cells plus top and bottom padding; an empty
		// adapter gives 0 rows and only the padding.
		LinearLayout.LayoutParams inputParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, bottomPadding + rows * cellHeight + topPadding);

		// add the GridView
		this.addView(gridView, inputParam);

		// Assigned after the adapter is built, so during the adapter's constructor this field is
		// still null.
		this.styleIdList = styleIdList;
	}

	@Override
	public View getContentsView() {
		// The chooser itself serves as the popup's content view.
		return this;
	}

}
