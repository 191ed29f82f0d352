package com.fendavio.office.dislikeshow.spopup.view;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The format menu: an item that has a page (font name and size, font colour, bullets, numbering, fill, outline, line
 * width, dash and ends, table, shape, chart and picture insert, picture and table style, chart type)
 * opens it beside itself; the other items run their actions.
 */
final class SubMenuListener extends SpopupItemListener {

    /** The page id each item opens. */
    private final SparseArray<Integer> pages = new SparseArray<Integer>();
    /** The row a picker's page opens at (a picker hands the position of its number), as EditorSpopup$11 opens them. */
    private final SparseIntArray rows = new SparseIntArray();

    SubMenuListener(EditorSpopup host, int fontColorItemId, int bulletsChooserId, int numberingChooserId,
            int tableInsertId, DepthContent tableInsertDepth, int shapeInsertId, DepthContent autoShapeDepth,
            int chartInsertId, DepthContent chartTypeDepth, int pictureInsertId, DepthContent pictureInsertDepth,
            int fillColorChooserId, int outlineChooserId, int lineDashChooserId, int lineEndId,
            int imageStyleMenuId, DepthContent imageStyleDepth, int tableStyleId, DepthContent tableStyleDepth,
            int chartTypeChooserId, DepthContent chartTypeChooserDepth, int chartStyleId) {
        super(host, null);
        int[] itemIds = host.activity.itemIds;
        pages.put(itemIds[22], itemIds[23]);
        pages.put(fontColorItemId, itemIds[10]);
        pages.put(R.id.show_action_format_text_font_size, itemIds[9]);
        rows.put(R.id.show_action_format_text_font_size, 2);
        pages.put(R.id.show_action_format_shape_line_width, itemIds[13]);
        rows.put(R.id.show_action_format_shape_line_width, 3);
        pages.put(bulletsChooserId, itemIds[8]);
        pages.put(numberingChooserId, itemIds[11]);
        pages.put(fillColorChooserId, itemIds[12]);
        pages.put(outlineChooserId, itemIds[14]);
        pages.put(lineDashChooserId, itemIds[25]);
        pages.put(lineEndId, itemIds[26]);
        pages.put(tableInsertId, tableInsertDepth.getId());
        pages.put(shapeInsertId, autoShapeDepth.getId());
        pages.put(chartInsertId, chartTypeDepth.getId());
        pages.put(pictureInsertId, pictureInsertDepth.getId());
        pages.put(imageStyleMenuId, imageStyleDepth.getId());
        pages.put(tableStyleId, tableStyleDepth.getId());
        pages.put(chartTypeChooserId, chartTypeChooserDepth.getId());
    }

    @Override
    public void onItemSelected(int index, int id) {
        Integer page = pages.get(id);
        if (page != null) {
            host.spopupManager.showDepthContent(page.intValue(), rows.get(id, index));
        } else {
            super.onItemSelected(index, id);
        }
    }
}
