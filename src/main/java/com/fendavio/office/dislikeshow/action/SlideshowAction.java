/*
 * Shows a dialog asking whether to play the slide show from the beginning or from the current
 * slide, with an optional presenter-mode switch. runFallback builds the dialog once and keeps it
 * in the dialog field; later calls only show it again when it is not already showing. On OK, the
 * listener moves the controller to the chosen start slide, enters the slide show and, if the
 * switch is on, runs the R.id.show_action_slideshow_dual action. The show listener resets the
 * radio selection to the beginning option each time the dialog appears.
 */
package com.fendavio.office.dislikeshow.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowPreferences;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.common.app.ActionExtras;

/**
 * The Class SlideshowAction, presents play slide show dialog.
 */
public final class SlideshowAction extends ShowAction {

    /**
     * The slideshow dialog.
     */
    AlertDialog dialog = null;

    /**
     * Instantiates a new slideshow action without extras.
     *
     * @param activity  the host activity.
     * @param commandID the command ID.
     */
    public SlideshowAction(ShowActivity activity, int commandID) {

        super(activity, commandID);
    }

    @Override
    protected final boolean runFallback(ActionExtras extras) {
        // The dialog and its listeners are built only on the first call, so the views captured
        // here, including the switch, are reused for every later showing.
        if (dialog == null) {
            final ShowActivity activity = getShowActivity();
            final CharSequence title = activity.getResources().getText(R.string.show_slideshow_dialog_title);
            final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.show_slideshow_dialog, (ViewGroup) activity
                    .findViewById(R.id.show_ui_slide_slideshow_dialog_radiobutton_group));

            // Kept in a local so the show listener can re-check this button each time the dialog
            // appears.
            final RadioButton fromBeginning = (RadioButton) layout.findViewById(R.id.show_ui_slide_slideshow_dialog_frombeginning_radiobutton);
            Switch presenterMode = (Switch) layout.findViewById(R.id.show_ui_slide_slideshow_dialog_presenter_mode_switch);
            // The switch starts unchecked and is enabled only when the activity reports that a
            // presentation display is available.
            if (presenterMode != null) {
                presenterMode.setChecked(false);
                if (activity.isPresentationAvailable())
                    presenterMode.setEnabled(true);
                else
                    presenterMode.setEnabled(false);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(layout);
            builder.setTitle(title);

            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            RadioGroup radioHost = (RadioGroup) ((AlertDialog) dialog).findViewById(R.id.show_ui_slide_slideshow_dialog_radiobutton_group);
                            // The checked button's position within the group picks the branch, and
                            // index 0 means play from the beginning.
                            int checkedIndex = radioHost.indexOfChild(((AlertDialog) dialog).findViewById(radioHost.getCheckedRadioButtonId()));

                            if (checkedIndex == 0) {
                                //do : play from beginning
                                int beginSlide = 0;
                                // When hidden slides are not shown, the show starts at the first
                                // visible slide from index 0; a result at or beyond the slide
                                // count means none was found, and the show falls back to slide 0.
                                if (!ShowPreferences.isShowHiddenSlides(activity)) {
                                    beginSlide = activity.getController().findVisibleSlide(0, true);
                                    if (beginSlide >= activity.getController().getDocumentHolder().owner.getSlideCount()) {
                                        beginSlide = 0;
                                    }
                                }
                                activity.getController().changeSlide(beginSlide, false, false, true, false);
                            } else {
                                // do : play from current
                                if (activity.getFlowController().visible) {
                                    // Playing from the current slide moves the controller only
                                    // when the flow view is visible, to the flow's center page;
                                    // otherwise the controller keeps its slide.
                                    FlowSlideView flow = (FlowSlideView) activity.findViewById(R.id.show_ui_flow);
                                    final int centerIndex = flow.getCenterPage();
                                    activity.getController().changeSlide(centerIndex, false, false, true, false);
                                }
                            }

                            // do: go slide show
                            activity.enterSlideShow();
                            // the presenter view, as the show's presenter button starts it
                            if (presenterMode != null && presenterMode.isChecked()) {
                                // The presenter action runs after the slide show is entered, with
                                // null extras.
                                activity.getAction(R.id.show_action_slideshow_dual).action(null);
                            }
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            // cancel
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };

            builder.setPositiveButton(activity.getResources().getText(R.string.show_label_ok), listener);
            builder.setNegativeButton(activity.getResources().getText(R.string.show_label_cancel), listener);

            // Stored in the field so the null check above skips rebuilding on later calls.
            dialog = builder.create();
            dialog.setOnShowListener(new android.content.DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.actionbar_item_bg);
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundResource(R.drawable.actionbar_item_bg);
                    // Links focus from the play-from-current button down to Cancel each time the
                    // dialog is shown.
                    View fromCurrent = ((AlertDialog) dialog).findViewById(R.id.show_ui_slide_slideshow_dialog_fromcurrent_radiobutton);
                    fromCurrent.setNextFocusDownId(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getId());
                    fromBeginning.setChecked(true);
                }
            });
        }

        // Guards against calling show on a dialog that is already visible when the action fires
        // again.
        if (!dialog.isShowing())
            dialog.show();

        // Always returns false, whether the dialog was just built or only shown again.
        return false;
    }

}
