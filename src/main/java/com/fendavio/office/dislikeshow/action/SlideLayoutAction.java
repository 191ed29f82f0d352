/*
 * Changes the layout of the selected slides and drives the layout picker popup. showDialog builds,
 * once, a scrollable popup with a disabled title and a LayoutPopup for each master that owns
 * layouts. It keeps those popups in layoutItems, then refreshes layoutIndex and currentMaster from
 * the first selected slide before showing them. A chosen layout id arrives through
 * selectLayoutById or the action pipeline. applySelection finds the matching layout across all
 * masters, sets it on every selected slide inside one compound edit, posts a SlideLayoutEdit only
 * where the layout id changes, and finally reloads the current slide.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.spopup.view.LayoutMasterTitleItem;
import com.fendavio.office.dislikeshow.spopup.view.SlideLayoutRunnable;
import com.fendavio.office.dislikeshow.undo.edit.SlideLayoutEdit;
import com.fendavio.office.dislikeshow.widget.LayoutPopup;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ChangeLayout Action.
 */
public final class SlideLayoutAction extends SingleSlideAction {

    /**
     * One LayoutPopup per master that has layouts, in master order; filled by showDialog and
     * refreshed each time the popup is shown.
     */
    public LayoutPopup[] layoutItems;
    public Master currentMaster;
    /**
     * Index of the first selected slide's layout as reported by ShowDoc.getLayoutIndex, or -1 when
     * nothing is selected.
     */
    public int layoutIndex;

    /**
     * Reads only the first selected slide; with no selection layoutIndex becomes -1, but
     * currentMaster keeps its previous value.
     */
    public final void refreshLayoutSelection() {
        Integer currentIndex = null;
        List slides = getItems();
        if (slides != null && !slides.isEmpty()) {
            final ShowDoc doc = getShowActivity().getController().getDocumentHolder().owner.document;
            Slide slide = (Slide) slides.get(0);
            Layout currentLayout = doc.getLayoutOf(slide);
            currentMaster = doc.getMasterOf(currentLayout);
            currentIndex = doc.getLayoutIndex(currentLayout);
        }
        layoutIndex = currentIndex == null ? -1 : currentIndex.intValue();
    }

    /**
     * Thumbnail Cache.
     */
    public SparseArray thumbnailCache = new SparseArray();

    /**
     * 
     * @param layoutId selected layout ID
     */
    public final void selectLayoutById(long layoutId) {
        // Narrows the id to int and hands it to applyResult.
        applyResult((int)layoutId);
    }

    public SlideLayoutAction(ShowEditorActivity activity, int viewId) {
        // viewId is ignored; the fixed layout action id is used, the same id showDialog uses to
        // look the action up.
        super(activity, R.id.show_action_format_slide_layout);
    }

    /**
     * Get a thumbnail drawable.
     * 
     * @param layoutId - A target layout ID
     * @return thumbnail drawable
     */
    public final BitmapDrawable getThumbnail(Integer layoutId) {
        return (BitmapDrawable) thumbnailCache.get(layoutId);
    }

    @Override
    protected final Object computeResult(final Object param) {
        final Integer layoutId = (Integer) param;

        // Stays null unless some layout in the document has that slideId, so an unknown id yields
        // no result.
        Integer ret = null;
        if (layoutId != null) {
            final ShowDoc doc = getShowActivity().getController().getDocumentHolder().owner.document;

            ArrayList allLayouts = doc.getLayouts();
            for (Iterator iter = allLayouts.iterator(); iter.hasNext();) {
                Layout layout = (Layout) iter.next();
                if (layoutId.intValue() == layout.slideId) {
                    ret = layout.slideId;
                }
            }
        }

        return ret;
    }

    @Override
    protected final boolean applySelection(final List slides, final Object newValue,
            ActionExtras extras) {
        final Integer selected = (Integer) newValue;
        boolean ret = false;

        if ((slides != null && !slides.isEmpty()) && (selected != null)) {
            final ShowDoc doc = ((Slide) slides.get(0)).document;

            Layout layout = null;

            // Searches masters in order and, within each, its layout ids; the labelled break stops
            // at the first layout whose slideId equals the selection. With no match nothing
            // changes and false is returned.
            ArrayList masters = doc.getMasters();
            out : for (Iterator iter = masters.iterator(); iter.hasNext();) {
                Master master = (Master) iter.next();
                for (Iterator iter2 = doc.getLayoutIds(master).iterator(); iter2.hasNext();) {
                    Integer layoutId = (Integer) iter2.next();
                    final Layout layout2 = doc.getLayoutById(layoutId.intValue());

                    if (layout2.slideId == selected.intValue()) {
                        layout = layout2;
                        break out;
                    }
                }
            }

            if (layout != null) {
                ShowEditorActivity activity = (ShowEditorActivity) getShowActivity();
                // One compound edit covers all slides, so a single undo reverts the whole change.
                activity.getUndoManager2().createCompoundEdit();
                for (Iterator iter2 = slides.iterator(); iter2.hasNext();) {
                    Slide slide = (Slide) iter2.next();

                    SlideLayoutEdit edit = null;
                    // The slide's linkInfo.layoutId holds its current layout id (masterId its
                    // master's, as the clipboard helper reads it); no layout edit is posted when
                    // the layout does not change.
                    final int oldLayoutId = slide.linkInfo.layoutId;
                    // Example: a slide already on layout 5 choosing 5 gets no edit, yet setLayout
                    // below still runs for it.
                    if (oldLayoutId != layout.slideId) {
                        edit = new SlideLayoutEdit(activity, slide, oldLayoutId, layout.slideId);
                    }

                    ShapeRange shapRanges = slide.getChildren();
                    
                    // The layout is set inside slideEdits updates, and notifyChanged is sent once
                    // after both are closed.
                    activity.getUndoManager2().slideEdits.beginUpdate();
                    activity.getUndoManager2().slideEdits.beginUpdate();
                    slide.setLayout(layout.slideId);
                    activity.getUndoManager2().slideEdits.endUpdate();
                    activity.getUndoManager2().slideEdits.endUpdate();
                    activity.getUndoManager2().slideEdits.notifyChanged();
                    
                    
                    if (edit != null) {
                        activity.getUndoManager2().postEdit(edit);
                    }
                }
                activity.getUndoManager2().endCompoundEdit();
                ret = true;
            }
        }

        if (ret) {
            // After a successful change the slide at the controller's currentIndex is reloaded
            // with the given flags.
            getShowActivity().getController().changeSlideFull(getShowActivity().getController().currentIndex, false, false, true, true, true);
        }

        return ret;
    }

    @Override
    protected final void showDialog(Context context, Object preSelection) {
        EditorSpopup spopupViewManager = ((ShowEditorActivity) getShowActivity())
                .getSpopupViewManager();
        // The popup is built once and cached as layoutPopup; later calls only refresh and show it.
        if (spopupViewManager.layoutPopup == null) {
            Resources resources = spopupViewManager.activity.getResources();
            BasePopupView popup = spopupViewManager.spopupManager.createPopup(false);
            popup.addTab(resources.getString(R.string.show_label_slide_layout), -1,
                    R.id.show_ui_slide_layout_tab_view);
            SlideLayoutAction action = (SlideLayoutAction) spopupViewManager.activity
                    .getAction(R.id.show_action_format_slide_layout);
            ShowDoc doc = spopupViewManager.activity.getController().getDocumentHolder().owner.document;
            ArrayList masters = new ArrayList();
            for (Iterator iter = doc.getMasters().iterator(); iter.hasNext();) {
                Master master = (Master) iter.next();
                // Masters without layouts get no section.
                if (doc.getLayoutIds(master).size() > 0) {
                    masters.add(master);
                }
            }
            LayoutPopup[] popups = new LayoutPopup[masters.size()];
            for (int i = 0; i < masters.size(); i++) {
                Master master = (Master) masters.get(i);
                String name = master.getName();
                // Each master section is a header item, a disabled title with the master's name,
                // an item with no label and then that master's LayoutPopup.
                popup.addItem(resources.getString(R.string.show_label_slide_layout),
                        R.drawable.sp_show_submenu_btn_slide_layout);
                TextItem2 titleItem = new LayoutMasterTitleItem(spopupViewManager,
                        spopupViewManager.activity, name, false, -1, name);
                titleItem.setEnabled(false);
                popup.addItemWithAction(null, titleItem);
                popup.addItem((String) null, -1);
                popups[i] = new LayoutPopup(spopupViewManager.activity, null, 3,
                        R.id.show_action_format_slide_layout, action, doc, master, false);
                popup.addItemWithAction(null, popups[i]);
            }
            // The popups are stored on the action registered under the layout id, which is the
            // instance refreshed below.
            action.layoutItems = popups;
            // itemIds[4] keeps the popup id for the showSPopup call in the non-editing branch.
            spopupViewManager.activity.itemIds[4] = popup.getId();
            popup.setScrollable(true);
            popup.setStayOpen(true);
            spopupViewManager.layoutPopup = popup;
        }

        final SlideLayoutAction slideLayoutAction = (SlideLayoutAction) spopupViewManager.activity
                .getAction(R.id.show_action_format_slide_layout);

        // Updates layoutIndex and currentMaster from the first selected slide before any popup is
        // refreshed.
        slideLayoutAction.refreshLayoutSelection();

        ShowBaseMode stateManager = spopupViewManager.activity.getStateManager();

        final LayoutPopup[] items = slideLayoutAction.layoutItems;
        // During text editing, editing is ended and showing is deferred 100 ms to
        // SlideLayoutRunnable with the same popups; otherwise the popup is shown and each
        // LayoutPopup is refreshed at once.
        if (stateManager.isEditing()) {
            stateManager.exitTextEditing();
            spopupViewManager.activity.getHandler().postDelayed(
                    new SlideLayoutRunnable(spopupViewManager, items), 100);

        } else {
            spopupViewManager.spopupManager.showSPopup(spopupViewManager.activity.itemIds[4], false);

            for (int i = 0; i < items.length; i++) {
                items[i].refresh();
            }
        }
    }
}
