/*
 * Supplies one TableStyleItem per table style id for a TableStyleChooser list, each previewing a
 * style against the table shape selected in the ShowActivity. The constructor reads the current
 * slide's master and the first selected shape. Built styles and their ids are kept in parallel
 * caches indexed by position, so TableStyleFactory is called only the first time a row is shown.
 * When no table is selected, every row view is null.
 */
package com.fendavio.office.dislikeshow.widget;

import com.tf.show.doc.ShowDoc;
import com.tf.show.util.MasterUtils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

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
 * Adapter of table style preview items; created styles are cached by position.
 */
final class TableStyleAdapter extends BaseAdapter {

    final TableStyleChooser chooser;
    private Context context;
    /**
     * Parallel to idCache: entry i holds the style built for the id at entry i.
     */
    private ArrayList styleCache = new ArrayList();
    private ArrayList idCache = new ArrayList();
    private ArrayList styleIds = null;
    private ShowTableShape tableShape = null;
    private Master master = null;
    
    public TableStyleAdapter(TableStyleChooser chooser, Context context, ArrayList styles) {
        super();
        this.chooser = chooser;
        this.context = context;
        this.styleIds = styles;
        // The context must be a ShowActivity; the master of the current slide is passed to the
        // factory for every style built here.
        master = MasterUtils.getMaster(((ShowActivity) context).getCurrentSlide().document, ((ShowActivity) context).getCurrentSlide());
        
        // Get selected table shape object.
        ShapeList selected = ((ShowActivity) context).getDrawingSource();
        IShape targetShape = null;
        // Only the first selected shape is considered, and it is kept only if it is a
        // ShowTableShape.
        if (selected.getShapeCount() > 0) {
            targetShape = selected.getShape(0);
        }
        if (targetShape != null && targetShape instanceof ShowTableShape) {
            tableShape = (ShowTableShape) targetShape;
        }
    }

    @Override
    public final int getCount() {
        return styleIds.size();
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        DefaultTableStyle tableStyle = null;
        TableStyleIDList styleId = null;
        TableStyleItem adapterView = null;
        if (tableShape == null) {
            return null;
        }
        // A miss occurs when the cache is no longer than position. For example, with an empty
        // cache, getView(0) sees 0 <= 0, so it builds the style and appends it. A later getView(0)
        // sees size 1 and reuses entry 0.
        if (styleCache.size() <= position) {
            styleId = (TableStyleIDList) styleIds.get(position);
            idCache.add(styleId);
            // A null id falls back to a fixed location from TableStyleIDList.getLocation, and the
            // null id itself is still cached.
            tableStyle = TableStyleFactory.createTableStyle(styleId == null ? TableStyleIDList.getLocation(7, false, 2, 0) :
                styleId.getLocation(), master);
            styleCache.add(tableStyle);
        } else {
            styleId = (TableStyleIDList) idCache.get(position);
            tableStyle = (DefaultTableStyle) styleCache.get(position);
        }
        // A new item view is built on every call; convertView is not reused.
        adapterView = new TableStyleItem(chooser, context, styleId, tableStyle, tableShape);
        return adapterView;
    }
}
