/*
 * Builds and drives the slide-animation popup. The constructor assembles an apply-effect tab,
 * whose entrance and exit buttons open depth lists of effect labels, and an effect-list tab, and
 * it stores the ids of these parts in the activity's itemIds slots. showDialog reads the current
 * slide's timing into the activity's actionQueue and fills the effect list from it, and
 * removeEffectAt edits that same queue. On OK the queue is rebuilt into a new SlideTiming, which
 * is swapped into the slide with an undo edit and passed to the document holder so that playback
 * shows it. showDialog has to run before OK or a removal, because both rely on the queue it
 * installs.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.graphics.Color;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShapeBoundsUtils;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.ShowAnimationEdit;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.editor.filter.slidetiming.AnimationInfo;
import com.tf.show.editor.filter.slidetiming.AnimationShapeResolver;
import com.tf.show.editor.filter.slidetiming.SlideTimingBuilder;
import com.tf.show.editor.filter.slidetiming.SlideTimingReader;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.RemoveListener;
import com.tf.thinkdroid.spopup.v2.item.TextItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Reached from the editor under the timing-list action id; the popup tree is built once, in the
 * constructor, and reused by each later showDialog.
 */
public final class AnimationPanelAction extends DialogAction {

    /**
     * Popup, button and depth-content ids, all -1 until the constructor reads them from the popup
     * manager; they stay -1 when the activity has no popup manager.
     */
    int effectListTabId;
    int entranceTabId;
    int exitTabId;
    int entranceItemId;
    int exitItemId;
    /**
     * Localized labels matching entranceEffectNames and exitEffectNames index for index; the
     * arrays are static, so each construction replaces the arrays that every instance shares.
     */
    public static String[] entranceLabels;
    public static String[] exitLabels;

    public AnimationPanelAction(final ShowEditorActivity showActivity, int id) {
        super(showActivity, R.id.show_action_format_shape_timing_list);

        effectListTabId = -1;
        entranceTabId = -1;
        exitTabId = -1;
        entranceItemId = -1;
        exitItemId = -1;

        // Without a popup manager the constructor returns early, so no popup is built and every id
        // field keeps its -1.
        final SPopupManager popupMenu = showActivity.getPopupMenu();
        if (popupMenu == null) {
            return;
        }
        /*------------------------------------------------------------------------------------------
            앱 애니메이션
        ------------------------------------------------------------------------------------------*/
        final BasePopupView basePopupView = popupMenu.createPopup(false);

        basePopupView.addActionItem(showActivity.getResources().getString(R.string.show_label_animation), -1, -1);
        /*------------------------------------------------------------------------------------------
            앱 애니메이션 focus tab
        ------------------------------------------------------------------------------------------*/
        basePopupView.addItem(showActivity.getResources().getString(R.string.show_label_animation_apply_effect_tab), R.drawable.sp_show_animation);
        basePopupView.setTabColor(Color.parseColor("#d6d8d9"));
        basePopupView.addItemAtIndex("apply effect", new TextItem(getShowActivity(), showActivity.getResources().getString(R.string.show_label_animation_apply_effect), -1), 1);
        // The ids returned for the entrance and exit buttons are the ones the popup listener below
        // compares against to open the matching depth list.
        entranceTabId = basePopupView.addItemAtIndex("entrance", new TextItem2(getShowActivity(), showActivity.getResources().getString(R.string.show_label_animation_entrance), true, R.id.show_action_format_shape_timing_entrance_text_item), 1);
        exitTabId = basePopupView.addItemWithAction("exit", new TextItem2(getShowActivity(), showActivity.getResources().getString(R.string.show_label_animation_exit), true, R.id.show_action_format_shape_timing_exit_text_item));
        /*------------------------------------------------------------------------------------------
            효과 목록 tab
        ------------------------------------------------------------------------------------------*/
        basePopupView.addItem(showActivity.getResources().getString(R.string.show_label_animation_effect_list_tab), R.drawable.sp_show_animation_list);
        basePopupView.addItemWithAction("effect list", new TextItem(getShowActivity(), showActivity.getResources().getString(R.string.show_label_animation_effect_list), -1));
        /*------------------------------------------------------------------------------------------
            효과 목록 tab 하단 효과 목록의 item
        ------------------------------------------------------------------------------------------*/
        String[] emptyNames = new String[0];
        // Created with no rows; showDialog adds one row per queued animation, and a row's remove
        // control calls removeEffectAt with its position.
        effectListItem = new ListItemPanel(showActivity, emptyNames, R.id.show_action_format_shape_timing_item, false, true, new RemoveListener() {
			@Override
			public final void onRemove(int position) {
				removeEffectAt(position);
			}
        });
        effectListItem.backgroundColor = Color.parseColor("#f9f9f9");
        basePopupView.addItemWithAction("effect list item", effectListItem);
        basePopupView.setCancelButtonVisible(true);
        basePopupView.setOKButtonVisible(true);
        basePopupView.disableDock(false);

        // The popup's own id is the one showDialog passes to show and getPopup, and it is also
        // published in slot 7 of the activity's itemIds.
        effectListTabId = basePopupView.getId();
        showActivity.itemIds[7] = effectListTabId;

        // Each label comes from getEffectLabel with the "ENTRANCE" category, so entranceLabels[i]
        // is the text shown for entranceEffectNames[i].
        entranceLabels = new String[entranceEffectNames.length];
        for (int index = 0; index < entranceEffectNames.length; index++) {
            entranceLabels[index] = ShapeBoundsUtils.getEffectLabel(showActivity, "ENTRANCE", entranceEffectNames[index]);
        }

        // The depth page holds a caption row above the list of entrance labels; its back button
        // returns to the popup through navigateBack.
        final DepthContent entranceContent = popupMenu.createContent();
        entranceContent.addRow();
        entranceContent.addItem("entrance item", new CaptionItem2(showActivity, R.string.show_label_animation_entrance, -1, false));
        entranceContent.addRow();
        entranceContent.addItem("entrance item", new ListItemPanel(showActivity, entranceLabels, R.id.show_action_format_shape_timing_entrance, false));
        entranceContent.addListener(new ItemSelectionListener() {
            @Override
            public final void onItemSelected(int index, int id) {
                if (id == R.id.common_action_back) {
                    // entranceItemId is read when back is pressed, not when the listener is made,
                    // so it already holds the id assigned further down.
                    popupMenu.navigateBack(entranceItemId, 1);
                }
            }
        });

        exitLabels = new String[exitEffectNames.length];
        for (int index = 0; index < exitEffectNames.length; index++) {
            exitLabels[index] = ShapeBoundsUtils.getEffectLabel(showActivity, "EXIT", exitEffectNames[index]);
        }

        final DepthContent exitContent = popupMenu.createContent();
        exitContent.addRow();
        exitContent.addItem("exit item", new CaptionItem2(showActivity, R.string.show_label_animation_exit, -1, false));
        exitContent.addRow();
        exitContent.addItem("exit item", new ListItemPanel(showActivity, exitLabels, R.id.show_action_format_shape_timing_exit, false));
        exitContent.addListener(new ItemSelectionListener() {
            @Override
            public final void onItemSelected(int index, int id) {
                if (id == R.id.common_action_back) {
                    popupMenu.navigateBack(exitItemId, 1);
                }
            }
        });
        
        // The depth content ids are kept in fields for navigation and published in slots 19 and 20
        // of the activity's itemIds.
        entranceItemId = entranceContent.getId();
        showActivity.itemIds[19] = entranceItemId;
        exitItemId = exitContent.getId();
        showActivity.itemIds[20] = exitItemId;

        basePopupView.addListener(new ItemSelectionListener() {
			@Override
			public final void onItemSelected(int index, int id) {
				// OK turns the edited actionQueue into a fresh SlideTiming, replaces the slide's
				// timing, records the change for undo and closes the popup.
				if (id == R.id.common_action_ok) {

					/*------------------------------------------------------------------------------------------
					    재생 설정.
					------------------------------------------------------------------------------------------*/
					SlideTiming slideTiming = new SlideTiming();
					ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
					Slide currentSlide = showActivity.getCurrentSlide();
					int slideNumber = showActivity.getController().currentIndex;
					LinkedList<AnimationInfo> infoList = showActivity.actionQueue;
					// Both the raw animation list and its resolution against the current slide's
					// shapes go to the builder, which produces the time node list and the build
					// list.
					LinkedList infoList2 = AnimationShapeResolver.resolve(infoList, getShowActivity().getCurrentSlide().getShapes());
					SlideTimingBuilder timingBuilder = new SlideTimingBuilder(showActivity.getCurrentSlide(), infoList, infoList2);
					CTTimeNodeList seq = timingBuilder.buildTimeNodeList();
					CTBuildList bldLst = timingBuilder.buildBuildList();
					// A null result from the builder leaves that part of the new timing unset.
					if (seq != null) {
						slideTiming.setTimeNodeList(seq);
					}
					if (bldLst != null) {
						slideTiming.setBuildList(bldLst);
					}

					/*------------------------------------------------------------------------------------------
					    undo, backup
					------------------------------------------------------------------------------------------*/
					ShowUndoManager2 undoManager = showActivity.getUndoManager2();
					// Tracks whether an undo manager was found, so the edit is only added, and the
					// update only closed, when beginUpdate was called.
					boolean undoState = false;
					if (undoManager != null) {
						undoState = true;
						undoManager.slideEdits.beginUpdate();
					}

					// The edit captures the slide's previous timing, so it must be built before
					// the next line overwrites currentSlide.timing.
					ShowAnimationEdit edit = new ShowAnimationEdit(showActivity, slideNumber, currentSlide.timing, slideTiming);

					currentSlide.timing = slideTiming;

					if (undoState) {
						undoManager.slideEdits.addEdit(edit);
						undoManager.slideEdits.endUpdate();
						undoManager.slideEdits.notifyChanged();
					}
					// Passes the changed slide to the document holder so the new animations play.
					notifyChanged();

					if (popupMenu != null) {
						popupMenu.dismiss();
					}

				} else if (id == entranceTabId) {
					// Opens the entrance or exit depth list at depth 1, using the ids stored by
					// the constructor.
					popupMenu.showDepthContent(entranceItemId, 1);
				} else if (id == exitTabId) {
					popupMenu.showDepthContent(exitItemId, 1);
				}
			}
        });
    }

    private ListItemPanel effectListItem = null;

    @Override
	protected final void showDialog(Context context, Object arg) {
    	Slide currentSlide;
    	ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
        LinkedList<AnimationInfo> animationQueue = new LinkedList<AnimationInfo>();
    	currentSlide = showActivity.getCurrentSlide();
        SlideTiming slideTiming = currentSlide.timing;
        ShapeList drawingSource = showActivity.getDrawingSource();

        /*------------------------------------------------------------------------------------------
            현재 슬라이드의 애니메이션 목록
        ------------------------------------------------------------------------------------------*/
        if (slideTiming != null) {
            SlideTimingReader timingFilter = new SlideTimingReader(slideTiming, currentSlide);
            animationQueue = timingFilter.animationInfos;
        }
        // The OK handler and removeEffectAt both work on this queue, so edits stay off the slide
        // until OK is pressed.
        showActivity.actionQueue = animationQueue;

        SPopupManager popupMenu = showActivity.getPopupMenu();
        if (popupMenu != null) {
            popupMenu.show(effectListTabId, -1);
        	// If the popup reopens on the entrance or exit depth page, it is taken back one level
        	// so the user starts from the tab view.
        	if(popupMenu.getCurrentContentId() == entranceItemId){
        		popupMenu.navigateBack(entranceItemId, 1);
        	} else if(popupMenu.getCurrentContentId() == exitItemId){
        		popupMenu.navigateBack(exitItemId, 1);
        	}
        }
        BasePopupView basePopupView = popupMenu.getPopup(effectListTabId);
        // Entrance and exit can only be chosen when the drawing source has at least one shape.
        basePopupView.setItemEnabled(R.id.show_action_format_shape_timing_entrance_text_item, (drawingSource.getShapeCount() > 0));
        basePopupView.setItemEnabled(R.id.show_action_format_shape_timing_exit_text_item, (drawingSource.getShapeCount() > 0));
        
        // Old rows are cleared so the list matches the queue just read and holds no rows from an
        // earlier opening.
        effectListItem.clearItems();
        IShape shape;
        // select the effects whose shapes are on the slide
        ArrayList<Integer> selectedList = new ArrayList<Integer>();
        for (int i = 0; i < animationQueue.size(); i++) {
            // Each row label is looked up by the animation's type name and effect name, in the
            // same way the constructor builds the entrance and exit labels.
            effectListItem.addItem(ShapeBoundsUtils.getEffectLabel(showActivity, animationQueue.get(i).type.name, animationQueue.get(i).name), true, new RemoveListener() {
				@Override
				public final void onRemove(int position) {
					removeEffectAt(position);
				}
            });

            // A row is selected when its shape id matches a shape in the drawing source, once for
            // each matching shape; with three effects whose shapes are ids 5, 9 and 5 and a slide
            // holding only shape 5, selectedList becomes [0, 2].
            for (int j = 0; j < drawingSource.getShapeCount(); j++) {
                shape = drawingSource.getShape(j);
                if (shape.getShapeID() == animationQueue.get(i).getShapeID()) {
                    selectedList.add(i);
                }
            }
        }
        effectListItem.setSelected(selectedList);
	}
    
    @Override
    protected final void notifyChanged() {
		ShowActivity showActivity = getShowActivity();
		Slide currentSlide = showActivity.getCurrentSlide();
		SlideStateManager slideStateManager = showActivity
				.getController();
		// 애니메이션이 추가된 경우 실제 문서 반영으로 재생이 되도록 한다
		slideStateManager.getDocumentHolder().updateSlide(currentSlide, -1);
	}

	@Override
	protected final List getItems() {
		// No item list is supplied here; the list rows are filled in showDialog instead.
		return null;
	}

	@Override
	protected final boolean applySelection(List list, Object arg, ActionExtras actionExtras) {
        // Returns false; the slide is changed only by the OK listener registered in the
        // constructor.
        return false;
	}

	@Override
	protected final Object computeResult(Object arg) {
        return null;
	}

	/**
	 * Twelve entrance effect names, passed to getEffectLabel with the "ENTRANCE" category; their
	 * order fixes the order of entranceLabels.
	 */
	public static final String[] entranceEffectNames = {
			"SPLIT",
			"APPEAR",
			"FLYIN",
			"PEEKIN",
			"DIAMOND",
			"WIPE",
			"CHECKERBOARD",
			"BLIND",
			"RANDOMBARS",
			"PLUS",
			"CIRCLE",
			"DISSOLVEIN" };

	/**
	 * Eleven exit effect names, passed to getEffectLabel with the "EXIT" category; their order
	 * fixes the order of exitLabels.
	 */
	public static final String[] exitEffectNames = {
			"SPLIT",
			"FLYOUT",
			"PEEKOUT",
			"WIPE",
			"CHECKERBOARD",
			"BLIND",
			"DISAPPEAR",
			"WHEEL",
			"RANDOMBARS",
			"PLUS",
			"CIRCLE" };

	/**
	 * Removes the queued animation at index and recomputes which remaining rows are selected; the
	 * slide's timing only changes later, on OK.
	 */
	public final boolean removeEffectAt(int index) {
		ShowEditorActivity showActivity = (ShowEditorActivity) getShowActivity();
		LinkedList animationQueue = showActivity.actionQueue;
		// Accepts only 0 to size-1; with three queued effects, index 3 or -1 returns false and
		// changes nothing.
		if(index <= animationQueue.size()-1 && index >= 0){
			animationQueue.remove(index);

			// selected
			IShape shape;
			ShapeList shapeList = getShowActivity().getDrawingSource();

			ArrayList<Integer> selectedList = new ArrayList<Integer>();
			// select the remaining effects whose shapes are on the slide
			for (int i = 0; i < animationQueue.size(); i++) {
				for (int j = 0; j < shapeList.getShapeCount(); j++) {
					shape = shapeList.getShape(j);
					if (shape.getShapeID() == ((AnimationInfo)animationQueue.get(i)).getShapeID()) {
						selectedList.add(i);
					}
				}
			}
			// The null check skips updating the selection if the list panel has not been created.
			if(effectListItem != null){
				effectListItem.setSelected(selectedList);
			}
			return true;
		}
		return false;
	}
}
