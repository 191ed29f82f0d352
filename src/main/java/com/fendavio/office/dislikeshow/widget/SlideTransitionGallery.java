/*
 * Grid of transition-effect icons in the slide transition popup, tied to a direction spinner.
 * loadSlideTransition reads the current slide's stored transition and pushes its effect, duration
 * and direction into the popup. onItemClick reacts to a tapped icon by sending the effect's speed
 * value, refilling the direction labels and then calling updateApplyState, which compares the
 * popup's choices with the stored transition. The speed and direction tables are indexed by the
 * same effect position as the icon list. The labels list, its adapter and the direction
 * SpinnerItem are public fields that must be assigned before either path runs, and
 * loadSlideTransition must run before updateApplyState because it sets the stored transition.
 */
package com.fendavio.office.dislikeshow.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.spopup.view.SpinnerItem;
import com.tf.show.doc.SlideTransition;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.PopupComponent;

import java.util.ArrayList;

/**
 * Acts as its own grid click listener, registered in setListener, so taps arrive in onItemClick.
 */
public final class SlideTransitionGallery extends GridItem implements AdapterView.OnItemClickListener {
    /**
     * Icon resource for each effect position, chosen once at class load by API level: below API 23
     * there are 24 entries, from API 23 on 22, with effect_18 and effect_23 left out, so every
     * later entry shifts down; loadSlideTransition remaps stored types to match.
     */
    public static final int[] transitionIcons = Build.VERSION.SDK_INT < 23 ? new int[]{
            R.drawable.show_transition_effect_01,
            R.drawable.show_transition_effect_02,
            R.drawable.show_transition_effect_03,
            R.drawable.show_transition_effect_04,
            R.drawable.show_transition_effect_05,
            R.drawable.show_transition_effect_06,
            R.drawable.show_transition_effect_07,
            R.drawable.show_transition_effect_08,
            R.drawable.show_transition_effect_09,
            R.drawable.show_transition_effect_10,
            R.drawable.show_transition_effect_11,
            R.drawable.show_transition_effect_12,
            R.drawable.show_transition_effect_13,
            R.drawable.show_transition_effect_14,
            R.drawable.show_transition_effect_15,
            R.drawable.show_transition_effect_16,
            R.drawable.show_transition_effect_17,
            R.drawable.show_transition_effect_18,
            R.drawable.show_transition_effect_19,
            R.drawable.show_transition_effect_20,
            R.drawable.show_transition_effect_21,
            R.drawable.show_transition_effect_22,
            R.drawable.show_transition_effect_23,
            R.drawable.show_transition_effect_24
    } : new int[] {
            R.drawable.show_transition_effect_01,
            R.drawable.show_transition_effect_02,
            R.drawable.show_transition_effect_03,
            R.drawable.show_transition_effect_04,
            R.drawable.show_transition_effect_05,
            R.drawable.show_transition_effect_06,
            R.drawable.show_transition_effect_07,
            R.drawable.show_transition_effect_08,
            R.drawable.show_transition_effect_09,
            R.drawable.show_transition_effect_10,
            R.drawable.show_transition_effect_11,
            R.drawable.show_transition_effect_12,
            R.drawable.show_transition_effect_13,
            R.drawable.show_transition_effect_14,
            R.drawable.show_transition_effect_15,
            R.drawable.show_transition_effect_16,
            R.drawable.show_transition_effect_17,
            R.drawable.show_transition_effect_19,
            R.drawable.show_transition_effect_20,
            R.drawable.show_transition_effect_21,
            R.drawable.show_transition_effect_22,
            R.drawable.show_transition_effect_24
    };
    /**
     * Stored transition of the current slide, set by loadSlideTransition; updateApplyState
     * dereferences it, so it must be loaded first.
     */
    private SlideTransition slideTransition;
    /**
     * Value handed to setTransitionDuration for each effect position, with 24 entries parallel to
     * the full icon list; position 0 holds null, and onItemClick then passes 0 as the second
     * argument.
     */
    private Float[] speedValues = {
            null,
            Float.valueOf(1.0f),
            Float.valueOf(0.7f),
            Float.valueOf(1.0f),
            Float.valueOf(1.35f),
            Float.valueOf(1.5f),
            Float.valueOf(1.0f),
            Float.valueOf(1.6f),
            Float.valueOf(1.2f),
            Float.valueOf(1.0f),
            Float.valueOf(1.4f),
            Float.valueOf(1.2f),
            Float.valueOf(1.2f),
            Float.valueOf(1.6f),
            Float.valueOf(2.5f),
            Float.valueOf(1.4f),
            Float.valueOf(1.2f),
            Float.valueOf(1.2f),
            Float.valueOf(1.0f),
            Float.valueOf(1.6f),
            Float.valueOf(1.0f),
            Float.valueOf(1.15f),
            Float.valueOf(1.7f),
            Float.valueOf(1.0f)
    };
    /**
     * Direction choices per effect position. A null entry (positions 0, 2, 3 and 10) disables the
     * direction spinner. Otherwise the group gives the label string ids, the stored direction code
     * for the label at the same index, and, in the three-argument form, the label index selected
     * by default. For example, position 5 maps label 0 to code 3 and label 1 to code 1.
     */
    private DirectionGroup[] directionGroups = {
            null,
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right, R.string.transition_type_up,
                    R.string.transition_type_down}, new int[]{1, 2, 3, 4}, 1),
            null,
            null,
            new DirectionGroup(new int[]{R.string.transition_type_leftup, R.string.transition_type_rightdown, R.string.transition_type_rightup, R.string.transition_type_leftdown},
                    new int[]{5, 8, 7, 6}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_vertical, R.string.transition_type_horizontal}, new int[]{3, 1}),
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right, R.string.transition_type_up,
                    R.string.transition_type_down}, new int[]{1, 2, 3, 4}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right}, new int[]{1, 2}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right, R.string.transition_type_up,
                    R.string.transition_type_down}, new int[]{1, 2, 3, 4}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_clockwise, R.string.transition_type_counterclockwise},
                    new int[]{65536, 131072}),
            null,
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right, R.string.transition_type_up,
                    R.string.transition_type_down}, new int[]{1, 2, 3, 4}),
            new DirectionGroup(new int[]{R.string.transition_type_leftup_in, R.string.transition_type_leftdown_in,
                    R.string.transition_type_rightup_in, R.string.transition_type_rightdown_in,
                    R.string.transition_type_leftup_out, R.string.transition_type_leftdown_out,
                    R.string.transition_type_rightup_out, R.string.transition_type_rightdown_out},
                    new int[]{5, 6, 7, 8, 1048581, 1048582, 1048583, 1048584},
                    2),
            new DirectionGroup(new int[]{R.string.transition_type_leftaxis, R.string.transition_type_rightaxis,
                    R.string.transition_type_upaxis, R.string.transition_type_downaxis},
                    new int[]{1, 2, 3, 4}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_right, R.string.transition_type_down}, new int[]{1, 4}),
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right}, new int[]{1, 2}),
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right, R.string.transition_type_up,
                    R.string.transition_type_down}, new int[]{1, 2, 3, 4}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right, R.string.transition_type_up,
                    R.string.transition_type_down}, new int[]{1, 2, 3, 4}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right}, new int[]{1, 2}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_vertical, R.string.transition_type_horizontal},
                    new int[]{1, 3}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_vertical, R.string.transition_type_horizontal},
                    new int[]{3, 1}, 1),
            new DirectionGroup(new int[]{R.string.transition_type_leftfront, R.string.transition_type_rightfront,
                    R.string.transition_type_upfront, R.string.transition_type_downfront},
                    new int[]{1, 2, 3, 4}, 3),
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right, R.string.transition_type_up,
                    R.string.transition_type_down, R.string.transition_type_leftup, R.string.transition_type_rightdown,
                    R.string.transition_type_rightup, R.string.transition_type_leftdown},
                    new int[]{1, 2, 3, 4, 5, 8, 7, 6}, 6),
            new DirectionGroup(new int[]{R.string.transition_type_left, R.string.transition_type_right, R.string.transition_type_up,
                    R.string.transition_type_down}, new int[]{1, 2, 3, 4}, 3)
    };
    /**
     * Duration choices as text, ascending from "0.01" to "59.5"; loadSlideTransition resets the
     * duration item to the first of these.
     */
    public static final String[] durationValues = {"0.01","0.5", "0.7", "1.0", "1.15", "1.2", "1.35", "1.4", "1.5", "1.6", "1.7", "2.0", "2.5", "3.0", "5.0", "10.0", "15.0", "20.0", "25.0", "30.0", "35.0", "40.0", "45.0", "50.0", "59.5"};

    /**
     * Direction label strings; cleared and refilled whenever the effect changes, so it must be set
     * before onItemClick or loadSlideTransition runs.
     */
    public ArrayList labels = null;
    /**
     * Notified after every refill of labels in both onItemClick and loadSlideTransition.
     */
    public ArrayAdapter adapter = null;
    /**
     * Direction spinner item; its selected label index is turned into a stored direction code
     * through the current DirectionGroup.
     */
    public SpinnerItem directionGallery = null;

    /**
     * Passes the context and icon resource list to GridItem together with fixed grid settings and
     * the transition-type item id.
     */
    public SlideTransitionGallery(Context ctx, ArrayList imgResIdList, int stat, boolean bool, int id, boolean bool2) {
        super(ctx, imgResIdList, 3, true, R.id.show_action_slide_transition_type, false);
    }

    /**
     * Shrinks each cell below the GridItem default by the pxToDp value of 4, truncated to int;
     * makeNewImageView uses this height for both the layout size and the minimum height.
     */
    protected final int getItemHeight() {
        return super.getItemHeight() - (int) DensityUtils.pxToDp(4.0F);
    }

    /**
     * setAdjustViewBounds lets the ImageView resize its bounds to keep the drawable's aspect ratio
     * within the cell.
     */
    protected final View makeNewImageView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new AbsListView.LayoutParams(getItemWidth(), getItemHeight()));
        imageView.setMinimumHeight(getItemHeight());
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    protected final void setListener() {
        mGridView.setOnItemClickListener(this);
    }
    /**
     * Tapping position 7, for example, sends speed 1.6, fills the labels left and right, and
     * selects label 1.
     */
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Keeps the icon lookup inside the list, which on API 23+ is shorter than the speed and
        // direction tables; the position is stored even when no icon is selected.
        if (transitionIcons.length > position) {
            setSelected(Integer.valueOf(transitionIcons[position]));
        }
        // getSelectedIndex, getTransitionType and updateApplyState all read this position.
        mSeletedItemNumber = position;
        mAdapter.notifyDataSetChanged();

        view.setSelected(true);
        view.setBackgroundResource(R.drawable.sp_button_gallery_selected);

        // The grid position doubles as the index into speedValues and directionGroups.
        int transitionType = getSelectedIndex();
        ShowEditorActivity reader = (ShowEditorActivity) mContext;
        reader.getSpopupViewManager().setTransitionDuration(speedValues[transitionType], speedValues[transitionType] == null ? 0.0f : speedValues[transitionType].floatValue());
        // Cleared before the group check, so an effect without directions leaves the spinner empty
        // as well as disabled.
        labels.clear();
        DirectionGroup dirGroup = directionGroups[transitionType];
        if (dirGroup == null) {
            directionGallery.getSpinner().setEnabled(false);
        } else {
            directionGallery.getSpinner().setEnabled(true);
            for (int i : dirGroup.labelIds) {
                labels.add(mContext.getResources().getString(i));
            }
            // Selection is by label index, not by direction code.
            directionGallery.setSelected(Integer.valueOf(dirGroup.defaultIndex));
        }
        // Runs in both branches so the spinner reflects the cleared or refilled list.
        adapter.notifyDataSetChanged();
        // Runs last because it reads the spinner position that was just set.
        updateApplyState();
    }


    /**
     * Enables the apply action only when the chosen settings differ from the slide's stored transition.
     */
    public final void updateApplyState() {
        // Float.parseFloat throws NumberFormatException if the duration item's value is not
        // numeric.
        BasePopupView slideTransitionPopup = ((ShowEditorActivity) mContext).getSpopupViewManager().getTransitionMenu();
        float transitionDuration = Float.parseFloat(((NumberGalleryItem) slideTransitionPopup.findItem(R.id.show_action_slide_transition_duration)).getValue());
        // A position of -1, meaning no spinner selection, counts as matching the stored direction.
        int direction = directionGallery.getSpinner().getSelectedItemPosition();
        // The spinner position is mapped to its stored direction code through the effect's
        // direction group; without a group, positions count from 0 and codes from 1.
        DirectionGroup dirGroup = directionGroups[mSeletedItemNumber];
        // Apply stays disabled only when type, duration and direction all equal the stored
        // transition, and the duration check is exact float equality. For example, effect 1 with
        // spinner position 2 gives code 3, which matches a stored transition of type 1, direction
        // 3 and the same duration.
        if (mSeletedItemNumber == slideTransition.type && transitionDuration == slideTransition.duration && (direction == -1 || (dirGroup == null ? direction + 1 : dirGroup.directions[direction]) == slideTransition.direction)) {
            ((PopupComponent) slideTransitionPopup.findItem(R.id.show_action_slide_transition)).setEnabled(false);
        } else {
            ((PopupComponent) slideTransitionPopup.findItem(R.id.show_action_slide_transition)).setEnabled(true);
        }
    }

    public final int getSelectedIndex() {
        return mSeletedItemNumber;
    }

    public final int getTransitionType() {
        // Returns 0 for effects without directions and otherwise the code at the selected label
        // index; at position 5, label 0 gives 3 and label 1 gives 1.
        DirectionGroup dirGroup = directionGroups[mSeletedItemNumber];
        return dirGroup == null ? 0 : dirGroup.directions[((Integer) directionGallery.getSelected()).intValue()];
    }

    /**
     * Fetches the current slide's transition, maps its type onto an icon index, selects that icon
     * and resets the duration, then rebuilds the direction labels and selects the label whose code
     * matches the stored direction.
     */
    public final void loadSlideTransition() {
        ShowEditorActivity editor = (ShowEditorActivity) mContext;
        // Must precede getAnimationController so that a controller exists to look the transition
        // up.
        editor.ensureAnimationController();
        slideTransition = editor.getAnimationController().getSlideTransition(editor.getCurrentSlide().slideId);
        int type = slideTransition.type;
        // From API 23 on, some effects have no icon; map the stored type onto the shorter icon list
        if(Build.VERSION.SDK_INT >= 23) {
            // For example, stored type 19 becomes 18, the index of effect_20 in the shorter list,
            // and type 23 becomes 21, its last entry; types 17 and 22 have no icon and fall back
            // to 0.
            if (type == 17) {
                type = 0;
            } else if (type > 17 && type <= 21) {
                type--;
            } else if (type == 22) {
                type = 0;
            } else if (type == 23) {
                type -= 2;
            }
        }
        // Any type beyond the icon list falls back to position 0.
        type = type < transitionIcons.length ? type : 0;
        EditorSpopup spop = editor.getSpopupViewManager();

        int transitionIcon = transitionIcons[type];
        // The remapped index is also used for the speed and direction tables below.
        Float speedValue = speedValues[type];
        float durationValue = slideTransition.duration;
        ((PopupComponent) spop.getTransitionMenu().findItem(R.id.show_action_slide_transition_duration)).setSelected("0.01");
        ((PopupComponent) spop.getTransitionMenu().findItem(R.id.show_action_slide_transition_type)).setSelected(Integer.valueOf(transitionIcon));
        // Runs after the duration item was reset to "0.01" and passes the slide's stored duration
        // as the second argument.
        spop.setTransitionDuration(speedValue, durationValue);
        DirectionGroup dirGroup = directionGroups[type];
        labels.clear();
        if (dirGroup == null) {
            // While pendingEnable is set, the spinner's enabled state is left untouched; the
            // enabled flag still records whether this effect has directions.
            if (!directionGallery.pendingEnable) {
                directionGallery.getSpinner().setEnabled(false);
            }
            directionGallery.enabled = false;
        } else {
            if (!directionGallery.pendingEnable) {
                directionGallery.getSpinner().setEnabled(true);
            }
            directionGallery.enabled = true;
            for (int i : dirGroup.labelIds) {
                labels.add(mContext.getResources().getString(i));
            }
            // No group lists a code twice, so at most one label matches; if none matches, the
            // spinner keeps its previous selection.
            for (int i = 0; i < dirGroup.directions.length; i++) {
                if (dirGroup.directions[i] == slideTransition.direction) {
                    directionGallery.setSelected(Integer.valueOf(i));
                }
            }
        }
        // Refreshes the spinner after the labels changed in either branch.
        adapter.notifyDataSetChanged();
    }
}
