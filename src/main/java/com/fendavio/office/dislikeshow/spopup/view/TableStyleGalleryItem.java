/*
 * Shows a grid of table style previews for the selected table shapes and applies the one the user
 * taps. setAdapter finds the style shared by the shapes in the drawing source, then builds a fixed
 * list of 54 style ids from four style categories and installs a TableStyleAdapter over it.
 * setListener attaches a TableStyleClickListener, which runs the action named by actionId.
 * setSelected recomputes the shared style before the base class handles the selection, and image
 * and cell sizes are fixed at construction from the screen size.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.factory.TableStyleCategory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleIDSet;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.spopup.v2.item.GridItem;

import java.util.ArrayList;

/**
 * The {@link GridItem} for displaying available table styles.
 * 
 *
 */
public final class TableStyleGalleryItem extends GridItem {
    private final int backgroundColor = 0xFFBBF1FF;
    /** Which is a width of a table style image */
    final int imageWidth;
    /** Which is a height of a table style image */
    final int imageHeight;
    
    /** Which is an gap between images */
    final int horizontalPadding;
    /** Which is an gap between images */
    final int verticalPadding;
    /** The size of an item */
    final int itemWidth, itemHeight;

    /**
     * Style id shared by the examined tables, or null when they differ; the click listener also
     * sets it to the tapped style.
     */
    TableStyleIDList selectedStyleId = null;

    /**
     * Created by setAdapter only while the grid view exists; the click listener calls
     * notifyDataSetChanged on it.
     */
    TableStyleAdapter adapter = null;

    /** The id of the action run when a style is picked */
    int actionId;

    public TableStyleGalleryItem(Context context, ArrayList tables, int rowNo, int popupId) {
        super(context, null, 3, R.id.show_action_format_shape_table_style);
        boolean isTab = DisplayUtils2.isLargeScreen(context);
        // Large screens get 80 by 80 dp images, other screens 69 by 51 dp.
        imageWidth = isTab ? (int) DensityUtils.dpToPx(80) : (int) DensityUtils.dpToPx(69);
        imageHeight = isTab ? (int) DensityUtils.dpToPx(80) : (int) DensityUtils.dpToPx(51);
        horizontalPadding = (int) DensityUtils.dpToPx(7);
        verticalPadding = (int) DensityUtils.dpToPx(7);
        // Each cell adds the padding on both sides: on a phone, 69 + 2·7 = 83 dp wide and 51 + 2·7
        // = 65 dp high, converted to pixels.
        itemWidth = imageWidth + (horizontalPadding << 1);
        itemHeight = imageHeight + (verticalPadding << 1);
        // The action run on a tap has the same id that is passed to the base class.
        actionId = R.id.show_action_format_shape_table_style;
    }

    @Override
    protected final void setListener() {
        mGridView.setOnItemClickListener(new TableStyleClickListener(this));
    }

    @Override
    public final void setSelected(Object i) {
        ShapeList shapes = ((ShowActivity) mContext).getDrawingSource();
        ShapeList shapeList = shapes;
        // Shapes that are not tables are skipped; with no shapes the earlier selectedStyleId is
        // kept.
        for (int j = 0; j < shapeList.getShapeCount(); j++) {
            IShape shape = shapeList.getShape(j);
            if (shape instanceof ShowTableShape) {
                TableStyleIDList id = ((ShowTableShape) shape).getTableProperties().getTableStyleId()
                        .getTableStyleID();
                // keep the id only while all tables share it
                if (j > 0 && !id.equals(selectedStyleId)) {
                    selectedStyleId = null;
                    break;
                }
                selectedStyleId = id;
            }
        }
        super.setSelected(i);
    }

    @Override
    protected final void setAdapter() {
        {
            ShapeList shapes = ((ShowActivity) mContext).getDrawingSource();
            // Every shape is cast to a table here, so this expects the drawing source to hold only
            // tables; with no shapes selectedStyleId keeps its earlier value.
            for (int j = 0; j < shapes.getShapeCount(); j++) {
                IShape shape = shapes.getShape(j);
                TableStyleIDList styleIDList = ((ShowTableShape) shape).getTableProperties().getTableStyleId()
                        .getTableStyleID();
                // For example, three tables with ids A, A, B leave A after the first two and null
                // after the third.
                if (j > 0 && !styleIDList.equals(selectedStyleId)) {
                    selectedStyleId = null;
                    break;
                }

                selectedStyleId = styleIDList;
            }
        }
        // Without a grid view no adapter is made, and the adapter field keeps its earlier value.
        if (mGridView != null) {
            // Retrieve the available table style list
            Context context = mContext;
            ArrayList idListTheme = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Theme);
            ArrayList idListLight = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Light);
            ArrayList idListMedium = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Medium);
            ArrayList idListDark = TableStyleIDSet.getTableStyleSet(TableStyleCategory.Dark);
            // define the UI order of a table style
            ArrayList idList = new ArrayList();
            // The ids form six groups of nine; group r takes Theme r and r+7, Light r and r+7,
            // Medium r, r+7, r+14 and r+21, and Dark r, for r from 0 to 5. The picks reach index
            // 12 of Theme and Light, 26 of Medium and 5 of Dark, so smaller sets would throw
            // IndexOutOfBoundsException.
            idList.add(idListTheme.get(0));
            idList.add(idListTheme.get(7));
            idList.add(idListLight.get(0));
            idList.add(idListLight.get(7));
            idList.add(idListMedium.get(0));
            idList.add(idListMedium.get(7));
            idList.add(idListMedium.get(14));
            idList.add(idListMedium.get(21));
            idList.add(idListDark.get(0));

            idList.add(idListTheme.get(1));
            idList.add(idListTheme.get(8));
            idList.add(idListLight.get(1));
            idList.add(idListLight.get(8));
            idList.add(idListMedium.get(1));
            idList.add(idListMedium.get(8));
            idList.add(idListMedium.get(15));
            idList.add(idListMedium.get(22));
            idList.add(idListDark.get(1));

            idList.add(idListTheme.get(2));
            idList.add(idListTheme.get(9));
            idList.add(idListLight.get(2));
            idList.add(idListLight.get(9));
            idList.add(idListMedium.get(2));
            idList.add(idListMedium.get(9));
            idList.add(idListMedium.get(16));
            idList.add(idListMedium.get(23));
            idList.add(idListDark.get(2));

            idList.add(idListTheme.get(3));
            idList.add(idListTheme.get(10));
            idList.add(idListLight.get(3));
            idList.add(idListLight.get(10));
            idList.add(idListMedium.get(3));
            idList.add(idListMedium.get(10));
            idList.add(idListMedium.get(17));
            idList.add(idListMedium.get(24));
            idList.add(idListDark.get(3));

            idList.add(idListTheme.get(4));
            idList.add(idListTheme.get(11));
            idList.add(idListLight.get(4));
            idList.add(idListLight.get(11));
            idList.add(idListMedium.get(4));
            idList.add(idListMedium.get(11));
            idList.add(idListMedium.get(18));
            idList.add(idListMedium.get(25));
            idList.add(idListDark.get(4));

            idList.add(idListTheme.get(5));
            idList.add(idListTheme.get(12));
            idList.add(idListLight.get(5));
            idList.add(idListLight.get(12));
            idList.add(idListMedium.get(5));
            idList.add(idListMedium.get(12));
            idList.add(idListMedium.get(19));
            idList.add(idListMedium.get(26));
            idList.add(idListDark.get(5));

            // The adapter's getCount is the size of this list, 54.
            adapter = new TableStyleAdapter(this, context, idList);

            mGridView.setAdapter(adapter);

        }
    }
}
