/*
 * Shows a dialog of fixed zoom levels and applies the chosen one to the slide view. Labels are
 * built once in the constructor from zoomValues. The click handler zooms the flow view when the
 * activity is in portrait with the flow controller active, and the regular zoom controller
 * otherwise, and then reports the old and new scale.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ZoomController;
import com.fendavio.office.dislikeshow.common.view.FlowViewScroller;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.common.app.ActionExtras;

public final class ZoomAction extends ShowAction {

    private ArrayAdapter adapter;

    private ListView listView;


    Dialog zoomDialog;

    /**
     * Holds one label per entry of zoomValues, in the same order, so a list position indexes both
     * arrays.
     */
    private String zoomLabels[] = new String[5];

    /**
     * Percent levels; position 0, which is 100%, resets to fit instead of scaling.
     */
    int zoomValues[] = { 100, 150, 200, 300, 400};

    public ZoomAction(final ShowActivity activity, int layout) {
        super(activity, R.id.show_action_zoom);

        StringBuilder zoomLabel = new StringBuilder();
        for (int i = 0; i < zoomLabels.length; i++) {
            zoomLabel.delete(0, zoomLabel.length());

            // Right-to-left layouts put the percent sign first, giving "%150" instead of "150%".
            if (activity.isRightToLeft) {
                zoomLabel.append("%");
                zoomLabel.append(zoomValues[i]);
            } else {
                zoomLabel.append(zoomValues[i]);
                zoomLabel.append("%");
            }
            zoomLabels[i] = zoomLabel.toString();
        }
    }

    /**
     * Builds a new adapter and dialog on every call and returns false at once; the zoom is applied
     * later from the click listener.
     */
    @Override
    protected final boolean runFallback(ActionExtras extra) {
        final ShowActivity activity = getShowActivity();
        adapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, zoomLabels);
        zoomDialog = new Dialog(activity);
        zoomDialog.setContentView(R.layout.show_zoom_dialog);
        zoomDialog.setTitle(activity.getResources().getString(R.string.zoom));

        listView = (ListView) zoomDialog.findViewById(R.id.zoom_menu_list);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.actionbar_item_bg);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {

                int selectedZoomValue = zoomValues[position];

                float previousZoomScale;
                float currentZoomScale;

                boolean isPortraitFlow = activity.isPortrait() && activity.getFlowController().active;
                if (isPortraitFlow) {
                    FlowViewScroller scroller = activity.getFlowScroller();
                    FlowSlideView slideView = activity.getFlowView();

                    previousZoomScale = slideView.getScale();
                    // The new scale is the chosen percent of the current scale: 200% with a
                    // current scale of 0.5 gives 1.0.
                    currentZoomScale = selectedZoomValue * previousZoomScale / 100;

                    // The flow scroller takes a factor relative to fit: when the fit zoom equals
                    // the current scale the divisor rounds to 100, so 200% gives a factor of 2.
                    float zoomScale = ((float) selectedZoomValue) / Math.round(slideView.getFitZoom() / previousZoomScale * 100);

                    if (position == 0) {
                        scroller.fitZoom();
                    } else {
                        scroller.zoomToScale(zoomScale, slideView.getWidth() / 2, slideView.getHeight() / 2);
                    }
                    slideView.updateZoomFactor();
                } else {
                    ZoomController zoomController = activity.getZoomController();
                    previousZoomScale = zoomController.getZoom();
                    currentZoomScale = selectedZoomValue * previousZoomScale / 100;
                    // Choosing 100% refreshes the state and lets the controller recompute its
                    // zoom; any other value sets the scaled zoom and enables zooming.
                    if (position == 0) {
                        activity.getStateManager().refresh();
                        zoomController.refreshZoom(true);
                    } else {
                        zoomController.setZoom(currentZoomScale);
                        zoomController.zoomEnabled = true;
                    }
                }
                activity.showZoomPercent(currentZoomScale, previousZoomScale);
                zoomDialog.dismiss();
            }
        });

        zoomDialog.show();

        return false;
    }
}
