/*
 * Drives the main format popup. Each item id or depth page captured at construction is matched in
 * onItemSelected to a showDepthContent call, and most of those pages are closed again by the small
 * back-button listeners beside this class. The chart branches also read the selected shape to fill
 * or pick a page. When the popup is shown or hidden, the activity's content padding is recomputed
 * from the find bar, the screen orientation and the tab bar size, and then the main view is
 * re-laid out. The tabChanged flag on the host is reset when the popup is shown and raised when a
 * tab or back item changes the view.
 */
package com.fendavio.office.dislikeshow.spopup.view;

import android.content.res.Resources;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.util.ChartTypeResolver;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.calcchart.widget.ChartStyles;
import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.TabActionListener;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

import java.util.ArrayList;

final class EditorSpopup$11 implements TabActionListener {
    final DepthContent chartContent;
    final DepthContent effectsContent;
    final DepthContent fillContent;
    final EditorSpopup host;
    final int itemIdArrange;
    final int itemIdBorder;
    final int itemIdChartSeries;
    final int itemIdChartType;
    final int itemIdCrop;
    final int itemIdEffects;
    final int itemIdFillColor;
    final int itemIdLineColor;
    final int itemIdLineWidth;
    final int itemIdPictureFill;
    final int itemIdReflection;
    final int itemIdRotate;
    final int itemIdShadow;
    final int itemIdStorageAction;
    final int itemIdTextColor;
    final DepthContent reflectionContent;
    final DepthContent rotateContent;
    final DepthContent shadowContent;
    final DepthContent storageContent;

    /**
     * Item ids and depth pages are fixed here, so onItemSelected always compares against the
     * values the popup was built with.
     */
    EditorSpopup$11(EditorSpopup editorSpopup, int itemIdFillColor, int itemIdLineColor, int itemIdTextColor, int itemIdPictureFill, DepthContent fillContent, int itemIdShadow, DepthContent shadowContent, int itemIdReflection, DepthContent reflectionContent, int itemIdStorageAction, DepthContent storageContent, int itemIdArrange, int itemIdLineWidth, int itemIdBorder, int itemIdCrop, int itemIdEffects, DepthContent effectsContent, int itemIdRotate, DepthContent rotateContent, int itemIdChartType, DepthContent chartContent, int itemIdChartSeries) {
        this.host = editorSpopup;
        this.itemIdFillColor = itemIdFillColor;
        this.itemIdLineColor = itemIdLineColor;
        this.itemIdTextColor = itemIdTextColor;
        this.itemIdPictureFill = itemIdPictureFill;
        this.fillContent = fillContent;
        this.itemIdShadow = itemIdShadow;
        this.shadowContent = shadowContent;
        this.itemIdReflection = itemIdReflection;
        this.reflectionContent = reflectionContent;
        this.itemIdStorageAction = itemIdStorageAction;
        this.storageContent = storageContent;
        this.itemIdArrange = itemIdArrange;
        this.itemIdLineWidth = itemIdLineWidth;
        this.itemIdBorder = itemIdBorder;
        this.itemIdCrop = itemIdCrop;
        this.itemIdEffects = itemIdEffects;
        this.effectsContent = effectsContent;
        this.itemIdRotate = itemIdRotate;
        this.rotateContent = rotateContent;
        this.itemIdChartType = itemIdChartType;
        this.chartContent = chartContent;
        this.itemIdChartSeries = itemIdChartSeries;
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onGuideButtonChanged(int popupId, boolean enabled) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupDocked(int popupId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupUndocked(int popupId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onValueChanged(Object value, int popupId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onTabActionChanged(int popupId, int tabActionId) {
        // Back handlers for the colour and font-size pages raise this flag too, and onPopupShown
        // clears it.
        this.host.tabChanged = true;
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onTabActionContentChanged(int popupId, int tabActionId) {
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onItemSelected(int popupId, int selectedId) {
        // The value stays 5 unless the ImageEffects check passes. The effects back handler runs
        // the same check, so opening and closing pass equal values, 5 with 5 or 6 with 6.
        int effectsPosition = 5;
        // This is an else-if chain, so the first matching id wins. For example,
        // show_action_format_shape_line_width is tested before itemIdLineWidth, so if the two ids
        // were equal, the itemIds[13] page would open rather than itemIds[14].
        if (selectedId == this.host.activity.itemIds[22]) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[23], 1);
        } else if (selectedId == R.id.show_action_format_text_font_size) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[9], 2);
        } else if (selectedId == this.itemIdFillColor) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[10], 3);
        } else if (selectedId == this.itemIdLineColor) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[8], 7);
        } else if (selectedId == this.itemIdTextColor) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[11], 8);
        } else if (selectedId == this.itemIdPictureFill) {
            this.host.spopupManager.showDepthContent(this.fillContent.getId(), 2);
        } else if (selectedId == this.itemIdShadow) {
            this.host.spopupManager.showDepthContent(this.shadowContent.getId(), 3);
        } else if (selectedId == this.itemIdReflection) {
            this.host.spopupManager.showDepthContent(this.reflectionContent.getId(), 4);
        } else if (selectedId == this.itemIdStorageAction) {
            // A single write-storage permission is requested with request code 11. The storage
            // page opens only if ensurePermissions returns true at once; otherwise this branch
            // does nothing more.
            ArrayList arrayList = new ArrayList();
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            if (PermissionUtils.ensurePermissions(this.host.activity, arrayList, 11)) {
                this.host.spopupManager.showDepthContent(this.storageContent.getId(), 5);
            }
        } else if (selectedId == this.itemIdArrange) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[12], 1);
        } else if (selectedId == R.id.show_action_format_shape_line_width) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[13], 3);
        } else if (selectedId == this.itemIdLineWidth) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[14], 2);
        } else if (selectedId == this.itemIdBorder) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[25], 4);
        } else if (selectedId == this.itemIdCrop) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[26], 5);
        } else if (selectedId == this.host.activity.itemIds[15]) {
            this.host.spopupManager.showDepthContent(this.host.activity.itemIds[16], 6);
        } else if (selectedId == this.itemIdEffects) {
            if (ImageEffects.isAvailable()) {
                effectsPosition = 6;
            }
            this.host.spopupManager.showDepthContent(this.effectsContent.getId(), effectsPosition);
        } else if (selectedId == this.itemIdRotate) {
            this.host.spopupManager.showDepthContent(this.rotateContent.getId(), 2);
        } else if (selectedId == this.itemIdChartType) {
            // The page is shown first, and then its act_chart_type value is set. A null icon from
            // ChartStyles leaves that value as it was.
            this.host.spopupManager.showDepthContent(this.chartContent.getId(), 1);
            IShape selectedShape = this.host.activity.getSelectedShape();
            if (selectedShape instanceof CVHostControlShape) {
                // The host control shape's content must be a ChartModel, or the cast throws
                // ClassCastException.
                Integer chartIconRes = ChartStyles.getChartIconRes(ChartTypeResolver.getChartType((ChartModel) ((CVHostControlShape) selectedShape).getContent()));
                if (chartIconRes != null) {
                    this.chartContent.setValue(R.id.act_chart_type, chartIconRes);
                }
            }
        } else if (selectedId == this.itemIdChartSeries) {
            IShape selectedShape2 = this.host.activity.getSelectedShape();
            if (selectedShape2 instanceof CVHostControlShape) {
                byte chartType = ChartTypeResolver.getChartType((ChartModel) ((CVHostControlShape) selectedShape2).getContent());
                // Chart types that fail isChartType open nothing, and the selection is dropped.
                if (ChartStyles.isChartType(chartType)) {
                    // tagMap must hold an entry for every type that passes isChartType, or
                    // intValue() throws on null.
                    int intValue = ((Integer) this.host.activity.tagMap.get(chartType)).intValue();
                    this.host.spopupManager.showDepthContent(intValue, 2);
                    // This listener is added to the series page on every open; repeated
                    // selections add it again.
                    this.host.spopupManager.getContent(intValue).addListener(this);
                }
            }
        } else if (selectedId == R.id.common_action_back) {
            // Back on the top-level popup hides the whole popup rather than a single depth page.
            this.host.spopupManager.hide();
        }
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupShown(int popupId) {
        // Both flags are set before the early return, so they stay current even when the padding
        // update is skipped.
        this.host.tabChanged = false;
        this.host.popupVisible = true;
        if (this.host.activity.isBusy() || !this.host.activity.isLayoutReady()) {
            return;
        }
        // The flag is cleared before refreshLayout(true), so a deferred refresh runs once per
        // pending request.
        if (this.host.activity.pendingLayout) {
            this.host.activity.pendingLayout = false;
            this.host.activity.refreshLayout(true);
        }
        // Top padding is zero unless the finder view exists and is visible.
        int topPadding = 0;
        if (this.host.activity.getFinderView() != null && this.host.activity.getFinderView().getVisibility() == View.VISIBLE) {
            Resources resources = this.host.activity.getResources();
            int dimension = (int) resources.getDimension(R.dimen.show_finder_bar_height);
            if (this.host.activity.getFinderView().isReplaceVisible()) {
                // Example: with a bar height of 48, divider 1 and margin 4, the padding is 2*48 +
                // (int)(2*1 + 4*4) = 96 + 18 = 114.
                float verticalMargins = 4.0f * resources.getDimension(R.dimen.fs_findview_vertical_margin);
                dimension = (dimension * 2) + ((int) ((resources.getDimension(R.dimen.fs_findview_divider_height) * 2.0f) + verticalMargins));
            }
            topPadding = dimension;
        }
        // Bottom padding equals the tab bar height so content is not covered; turned, the popup stands at the side, the slide beside it.
        boolean upright = this.host.activity.getResources().getConfiguration().orientation == 1;
        this.host.activity.setContentPadding(upright ? 0 : SpopupResources.getTabbarWidth(this.host.activity), topPadding, 0, upright ? SpopupResources.getTabActionHeight(this.host.activity) : 0);
        // The main view is re-laid out so the new padding takes effect; if it is absent, nothing
        // is requested.
        View mainView = this.host.activity.findViewById(R.id.show_ui_main);
        if (mainView != null) {
            mainView.requestLayout();
        }
    }

    @Override // com.tf.thinkdroid.spopup.v2.TabActionListener
    public final void onPopupHidden(int popupId) {
        // Unlike onPopupShown, only the busy state stops the update here; layout readiness is not
        // checked.
        this.host.popupVisible = false;
        if (this.host.activity.isBusy()) {
            return;
        }
        int topPadding = 0;
        if (this.host.activity.getFinderView() != null && this.host.activity.getFinderView().getVisibility() == View.VISIBLE) {
            Resources resources = this.host.activity.getResources();
            int dimension = (int) resources.getDimension(R.dimen.show_finder_bar_height);
            boolean portrait = resources.getConfiguration().orientation == 1;
            // Here the doubled height applies only in portrait, and the margin is counted once:
            // with 48, 1 and 4, the padding is 96 + (int)(4 + 2) = 102. In landscape, only the bar
            // height of 48 is used.
            if (portrait && this.host.activity.getFinderView().isReplaceVisible()) {
                dimension = (dimension * 2) + ((int) (resources.getDimension(R.dimen.fs_findview_vertical_margin) + (resources.getDimension(R.dimen.fs_findview_divider_height) * 2.0f)));
            }
            topPadding = dimension;
        }
        // With the popup gone, the side and bottom padding return to zero and only the find bar
        // space remains.
        this.host.activity.setContentPadding(0, topPadding, 0, 0);
        View mainView = this.host.activity.findViewById(R.id.show_ui_main);
        if (mainView != null) {
            mainView.requestLayout();
        }
    }
}
