/*
 * A grid popup item listing the layouts of one master: setAdapter fills the grid with a
 * LayoutAdapter over that master's layout ids, setListener attaches a LayoutItemClickListener, and
 * refresh redraws the cells after a selection.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.action.SlideLayoutAction;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.thinkdroid.spopup.v2.item.GridItem;

import java.util.ArrayList;

public final class LayoutPopup extends GridItem {
    Context context;

    private LayoutAdapter layoutAdapter;

    Master master;

    private java.util.List layouts;

    private SlideLayoutAction action;

    ShowDoc doc;

    public LayoutPopup(Context context, ArrayList list, int columns, int viewId,
                       SlideLayoutAction action, ShowDoc doc, Master master, boolean flag) {
        // The delegated constructor receives a null list, three columns, the slide layout action
        // id and false; the context, action, document and master are stored afterwards and read by
        // setAdapter and by the click listener.
        this(context, null, 3, R.id.show_action_format_slide_layout, false);
        this.context = context;
        this.action = action;
        this.doc = doc;
        this.master = master;
    }

    @Override
    protected final void setAdapter() {
        if (mGridView != null) {
            layouts = doc.getLayoutIds(master);
            layoutAdapter = new LayoutAdapter(action, doc, layouts, master);
            mGridView.setAdapter(layoutAdapter);
        }
    }

    @Override
    protected final void setListener() {
        mGridView.setOnItemClickListener(new LayoutItemClickListener(this, action));
    }

    private LayoutPopup(Context context, ArrayList list, int columns, int actionId, boolean needRecentSelected) {
        super(context, list, columns, actionId, needRecentSelected);
    }

    public final void refresh() {
        if (layoutAdapter != null) layoutAdapter.notifyDataSetChanged();
    }
}
