/*
 * Supplies the table style previews for the style grid, one TableStyleImageView per id in the
 * ordered list it is given. The constructor resolves the master of the current slide and takes the
 * first drawing-source shape if it is a table. getView then builds or reuses a style template for
 * the requested position and draws it against that table. Templates and their ids are cached per
 * position, but a new view is made on every call.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import com.tf.show.doc.ShowDoc;
import com.tf.show.util.MasterUtils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Master;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

import java.util.ArrayList;

/**
 * The {@link BaseAdapter} for retrieving {@link TableStyleImageView} views.
 * 
 *
 */
final class TableStyleAdapter extends BaseAdapter {
    final TableStyleGalleryItem gallery;

    private Context context;
    private ArrayList styles = new ArrayList();
    private ArrayList styleIds = new ArrayList();
    private ArrayList styleIdList = null;
    private ShowTableShape shape = null;
    /**
     * Master of the current slide; it is passed to the style factory so each template is built for
     * that master.
     */
    private Master master = null;

    public TableStyleAdapter(TableStyleGalleryItem gallery, Context context, ArrayList styleIdList) {
        super();
        this.gallery = gallery;

        this.context = context;
        this.styleIdList = styleIdList;
        master = MasterUtils.getMaster(((ShowActivity) context).getCurrentSlide().document, ((ShowActivity) context).getCurrentSlide());

        ShapeList shapes = ((ShowActivity)context).getDrawingSource();
        // Only the first shape of the drawing source is used; if there is none or it is not a
        // table, shape stays null and every getView returns null.
        IShape shape = shapes.getShapeCount() > 0 ? shapes.getShape(0) : null;
        if (shape instanceof ShowTableShape) {
            this.shape = (ShowTableShape) shape;
        }
    }

    @Override
    public final int getCount() {
        // One grid cell per style id, whether or not a preview can be drawn for it.
        return styleIdList.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ImageView image = null;

        if (shape != null) {
            DefaultTableStyle styleTemplate = null;
            TableStyleIDList styleID = null;

            // The cache is padded up to the requested position, so positions may be requested in
            // any order; each template is stored at its own index.
            if (styles.size() <= position || styles.get(position) == null) {
                styleID = (TableStyleIDList) styleIdList.get(position);

                // For example, a first request for position 5 on an empty cache pads both lists to
                // size 6 with nulls and fills index 5; a later request for position 2 finds null
                // there and builds it.
                while (styles.size() <= position) {
                    styles.add(null);
                    styleIds.add(null);
                }
                styleIds.set(position, styleID);

                // A null id falls back to a fixed location, while the cached id stays null.
                styleTemplate = TableStyleFactory.createTableStyle(styleID == null
                        ? TableStyleIDList.getLocation(7, false, 2, 0) : styleID.getLocation(), master);

                styles.set(position, styleTemplate);
            } else {
                styleID = (TableStyleIDList) styleIds.get(position);
                styleTemplate = (DefaultTableStyle) styles.get(position);
            }

            // The recycled view passed in is not reused; only the cached template and id carry
            // over between calls.
            image = new TableStyleImageView(gallery, context, styleID, styleTemplate, shape);
            image.setContentDescription("\u00a0");
        }

        return image;
    }
}
