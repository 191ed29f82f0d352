package com.fendavio.office.dislikeshow.spopup.view;

import android.util.SparseArray;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.DepthContent;

/**
 * The format menu: an item that has a page (font name and size, font colour, bullets, numbering, fill, outline, line
 * dash and ends, table, shape, chart and picture insert, picture and table style, chart type)
 * opens it beside itself; the other items run their actions.
 */
final class SubMenuListener extends SpopupItemListener {

    /** The page id each item opens. */
    private final SparseArray<Integer> pages = new SparseArray<Integer>();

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
            // the font size picker hands the position of its number: its page opens at its row, 2 (EditorSpopup$11)
            host.spopupManager.showDepthContent(page.intValue(), id == R.id.show_action_format_text_font_size ? 2 : index);
        } else {
            super.onItemSelected(index, id);
        }
    }
}
