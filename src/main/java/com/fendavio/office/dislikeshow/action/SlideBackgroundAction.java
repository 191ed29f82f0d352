/*
 * Applies a slide background colour chosen in a colour popup to each selected slide and records
 * the change for undo. showDialog builds the popup once, then shows it with the current slide's
 * fill colour, leaving text editing first when needed. A chosen value reaches applySelection,
 * which turns an ARGB int or the automatic marker into a FillFormat. For each slide it installs a
 * new background shape, or keeps an existing one when the slide follows its master, and posts one
 * BackgroundEdit per slide inside a single compound edit. The colour of the last slide handled is
 * written back into the extras.
 */
package com.fendavio.office.dislikeshow.action;

import android.content.Context;
import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.spopup.view.EditorSpopup;
import com.fendavio.office.dislikeshow.spopup.view.SlideBackgroundRunnable;
import com.fendavio.office.dislikeshow.undo.ShowUndoManager2;
import com.fendavio.office.dislikeshow.undo.edit.BackgroundEdit;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.Action;
import com.tf.thinkdroid.drawing.util.DrawingColorUtil;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.item.ColorChooserItem;

import java.util.Iterator;
import java.util.List;

/**
 * A slide background action
 */
public final class SlideBackgroundAction extends SingleSlideAction {
    /**
     * The viewId argument is ignored; the action always registers under the slide background id
     * that the popup's colour chooser is also given.
     */
    public SlideBackgroundAction(final ShowEditorActivity activity, final int viewId) {
        super(activity, R.id.show_action_format_slide_background);
    }

    @Override
    protected final Object computeResult(final Object param) {
        // Returns the parameter unchanged; applySelection handles either an ARGB Integer or
        // Action.SELECTED_AUTOMATIC.
        return param;
    }

    @Override
    protected final boolean applySelection(final List items, final Object newValue, ActionExtras extras) {
        // Stays false unless the loop visits at least one slide; the loop's update clause sets it
        // after each pass.
        boolean ret = false;

        if ((items != null && !items.isEmpty()) && (newValue != null)) {
            MSOColor bgcolor;
            float alpha;

            // The automatic marker is matched by identity and becomes a fully opaque MSOColor of
            // type 8 with value 0, which the check below turns into following the master
            // background.
            if (Action.SELECTED_AUTOMATIC == newValue) {
                bgcolor = new MSOColor(0);
                bgcolor.type = 8;
                bgcolor.value = 0;
                alpha = 1.0f;
            } else {
                int color = (Integer) newValue;
                int bgcolorval = 0;
                // Red and blue bytes swap places and green stays: for 0x80FF0000 the value is
                // 0x0000FF, and alpha is 0x80/255, about 0.50.
                bgcolorval |= (color & 0x000000FF) << 16;
                bgcolorval |= color & 0x0000FF00;
                bgcolorval |= (color & 0x00FF0000) >> 16;
                bgcolor = new MSOColor(bgcolorval);
                // The unsigned shift keeps the top byte in 0..255 even for a negative int, so
                // alpha stays within 0..1.
                alpha = (color >>> 24) / 255f;
            }

            // A solid fill with the chosen colour and opacity; every new background shape in the
            // loop gets this format or a copy of it.
            FillFormat format = new FillFormat(false);
            format.setFilled(true); // hasFill
            format.setFillType(0);
            format.setColor(bgcolor);
            format.setOpacity(alpha); // opacity

            boolean following = false;

            ShowDoc presentation = getShowActivity().getController().getDocumentHolder().owner.document;

            ShowUndoManager2 undoMgr2 = null;
            // Undo is recorded only for the editor activity; the compound edit groups every
            // slide's BackgroundEdit so one undo restores all selected slides, and it is closed
            // after the loop.
            if (getShowActivity() instanceof ShowEditorActivity) {
                undoMgr2 = ((ShowEditorActivity) getShowActivity()).getUndoManager2();
                undoMgr2.createCompoundEdit();
            }

            // automatic color: type 8 with value 0
            if (bgcolor.type == 8 && bgcolor.value == 0) {
                following = true;
            }

            // Ends as the ARGB colour of the last slide that yields a filled format, or 0 when
            // none does.
            int slideBGColor = 0;

            for (Iterator iter = items.iterator(); iter.hasNext(); ret = true) {
                Slide slide = (Slide) iter.next();
                // Background presence, the old shape and the slide index are captured before any
                // change so the BackgroundEdit can restore them.
                boolean hadBG = slide.hasBackground();
                IShape old_background = slide.getBackground();

                int old_index = presentation.getSlideIndex(slide);

                slide.setFollowMasterBackground(following);

                // A new background shape is created when an explicit colour is chosen or when the
                // slide has none after the follow-master flag is set; otherwise an existing
                // background keeps its fill and only its display colour is read.
                if (!following || !slide.hasBackground()) {
                    ShowAutoShape background = new ShowAutoShape(1);
                    background.setShapeID(slide.nextShapeId());

                    background.setContainer(slide);
                    // Let's decide which should be used the given format or one from it.
                    if (background.isDefined(IShape.FILL_FORMAT)) {
                        background.setFillFormat(format);
                    } else {
                        background.setFillFormat(format.copyFormat());
                    }
                    if (format.getBooleanProperty(FillFormat.FILLED)) {
                        // update slideBGColor
                        final MSOColor color2 = format.getColor();
                        final double fillOpacity = format.getDoubleProperty(FillFormat.OPACITY);
                        // DrawingColorUtil.toArgb combines the MSOColor, the opacity and the shape
                        // into the ARGB int later stored in the extras.
                        slideBGColor = DrawingColorUtil.toArgb(color2, fillOpacity, background);
                    }
                    slide.setBackground(background);
                } else {
                    IShape shape = slide.getBackground();
                    if (shape.isDefined(IShape.FILL_FORMAT)) {
                        if (shape.getFillFormat().getBooleanProperty(FillFormat.FILLED)) {
                            FillFormat fillFormat2 = shape.getFillFormat();
                            slideBGColor = DrawingColorUtil.toArgb(fillFormat2.getColor(),
                                    fillFormat2.getDoubleProperty(FillFormat.OPACITY), shape);
                        }
                    }
                }

                if (undoMgr2 != null) {
                    BackgroundEdit backgroundEdit2 = new BackgroundEdit((ShowEditorActivity) getShowActivity(),
                            old_index, hadBG, old_background, following, slide.getBackground());

                    undoMgr2.postEdit(backgroundEdit2);
                }
            }

            // If succeeded then sets a new value.
            if (ret) {
                // Set only when a slide was processed; with several slides the value is the one
                // from the last slide that produced a filled colour.
                setExtraNewValue(extras, slideBGColor);
            }

            if (undoMgr2 != null) {
                undoMgr2.endCompoundEdit();
            }
        }

        return ret;
    }

    @Override
    protected final void showDialog(Context context, Object preSelection) {
        EditorSpopup spopupViewManager = ((ShowEditorActivity) getShowActivity())
                .getSpopupViewManager();
        // The popup is built once and cached on the spopup manager; its id goes into itemIds[1],
        // which the show call below reads.
        if (spopupViewManager.backgroundPopup == null) {
            Resources resources = spopupViewManager.activity.getResources();
            BasePopupView popup = spopupViewManager.spopupManager.createPopup(false);
            popup.addTab(resources.getString(R.string.show_label_background), -1,
                    R.id.show_ui_background_color_chooser_tab_view);
            popup.addItem(resources.getString(R.string.show_label_background),
                    R.drawable.sp_submenu_btn_fill_color);
            popup.addItemWithAction(null, new ColorChooserItem(spopupViewManager.activity,
                    R.id.show_action_format_slide_background, false, true));
            // Starts with -1 as the selected colour until the real fill colour is set when the
            // popup is shown.
            popup.setSelectedObject(R.id.show_action_format_slide_background, Integer.valueOf(-1));
            popup.setStayOpen(true);
            spopupViewManager.activity.itemIds[1] = popup.getId();
            spopupViewManager.backgroundPopup = popup;
        }

        ShowBaseMode stateManager = spopupViewManager.activity.getStateManager();

        // During text editing, editing is ended first and showing is deferred 100 ms to
        // SlideBackgroundRunnable; otherwise the popup opens at once.
        if (stateManager.isEditing()) {
            stateManager.exitTextEditing();
            spopupViewManager.activity.getHandler().postDelayed(
                    new SlideBackgroundRunnable(spopupViewManager), 100);

        } else {
            spopupViewManager.spopupManager.showSPopup(spopupViewManager.activity.itemIds[1], false);
            // Preselects the current slide's fill colour in the chooser after the popup is shown.
            int value = EditorSpopup.getSlideFillColor(spopupViewManager.activity
                    .getCurrentSlide());

            spopupViewManager.backgroundPopup.setItemValue(
                    R.id.show_action_format_slide_background, Integer.valueOf(value));
        }
    }
}
