/*
 * Shows the current slide's speaker notes in a popup anchored to the bottom right of the
 * slide-show area, above the control bar. The popup is created once and kept in a field, and its
 * content is rebuilt each time it opens.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.widget.SlideShowControls;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.widget.TFPopupWindow;

public final class NoteAction extends ShowAction
{
    public NoteAction(ShowActivity showActivity, int id)
    {
        super(showActivity, R.id.show_action_slideshow_note);
    }

    /** The popup window. **/
    private TFPopupWindow popupWindow;

    @Override
    protected final boolean runFallback(ActionExtras actExt)
    {
        Slide slide = getShowActivity().getController().getCurrentSlide();

        if (slide != null)
        {
            // Lazy creation means the same popup, and its wrap settings, are reused on every later
            // call.
            if (popupWindow == null)
            {
                popupWindow = new TFPopupWindow(getShowActivity());
                popupWindow.wrapWidth(LayoutParams.WRAP_CONTENT);
                popupWindow.wrapHeight(LayoutParams.WRAP_CONTENT);
            }

            // A popup that is already showing is left alone, so repeated calls neither stack
            // popups nor refresh the text.
            if (!popupWindow.isShowing())
            {
                // Render the popup content in software.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
					// getContentLayout can return null here, for instance before content is first
					// set, so the software layer is only applied when a layout exists.
					View contentLayout = popupWindow.getContentLayout();
					if(contentLayout != null)
					contentLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
				}

                String noteText = slide.getNoteText();
                // A slide with no notes shows an empty popup rather than passing null to the
                // TextView.
                noteText = noteText == null ? "" : noteText;

                int width = 0;
                int height = 0;
                int textSize = 0; // text size of noteText.
                int padding = 0; // horizontal padding : left, right.
                int paddingV = 0; // vertical padding : top, bottom.
                int marginX = 0; // margin for X
                int marginY = 0; // margin for Y

                // On API 11 and higher, fixed pixel sizes and scroll button drawables are used.
                // Older versions get smaller values run through DensityUtils.pxToDp and no scroll
                // buttons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    width = 430; /** Popup width. **/
                    height = 322; /** Popup height. **/
                    textSize = 18;
                    padding = 25;
                    paddingV = 10;
                    marginX = 22;
                    marginY = 30;
                    Resources res = getShowActivity().getResources();
                    Drawable upButton = res.getDrawable(R.drawable.btn_slide_note_preview_up);
                    Drawable downButton = res.getDrawable(R.drawable.btn_slide_note_preview_down);
                    popupWindow.setScrollButtonDrawables(upButton, downButton);
                }
                else
                {
                    width = (int) DensityUtils.pxToDp(291); /** Popup width. **/
                    height = (int) DensityUtils.pxToDp(215); /** Popup height. **/
                    textSize = 11;
                    padding = (int) DensityUtils.pxToDp(17);
                    paddingV = (int) DensityUtils.pxToDp(12);
                    marginX = (int) DensityUtils.pxToDp(15);
                    marginY = (int) DensityUtils.pxToDp(15);
                }

                TextView line = new TextView(getShowActivity());
                line.setText(noteText);
                line.setTextColor(Color.BLACK);
                line.setTextSize(textSize);

                LinearLayout content = new LinearLayout(getShowActivity());
                content.addView(line);

                // The new TextView is wrapped in a fresh LinearLayout and replaces the previous
                // content, so the text always matches the current slide.
                popupWindow.setContent(content);
                popupWindow.setSize(width, height);

                // Padding goes on the content layout, so the text is inset inside the rounded
                // frame drawn by RoundedFrameDrawable.
                popupWindow.getContentLayout().setPadding(padding, paddingV, padding, paddingV);

                popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
                popupWindow.setBackground(new RoundedFrameDrawable());

                SlideShowControls controls = getShowActivity().getSlideShowControls();
                // The y offset lifts the popup above the control bar. For example, with a control
                // height of 80 and a marginY of 30 on API 11 and higher, the popup sits 110 px
                // above the bottom.
                popupWindow.showAtLocation((View) controls.getParent(), Gravity.BOTTOM | Gravity.RIGHT, marginX, controls.getHeight() + marginY);
            }
        }

        // The fallback chain runs whether or not a slide existed or a popup was shown.
        return super.runFallback(actExt);
    }
}
