package com.fendavio.office.dislikeshow;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import com.fendavio.office.dislikeshow.action.TextDocumentHelper;
import com.fendavio.office.dislikeshow.event.DocumentChangeListener;
import com.fendavio.office.dislikeshow.table.ShowTableUtils;
import com.fendavio.office.dislikeshow.view.ScribbleSlideView;
import com.tf.chart.doc.util.ChartDataHelper;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.ChartElement;
import com.tf.cvcalc.doc.HostControlContent;
import com.tf.cvchart.doc.ChartModel;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.util.ShapeFinder;
import com.tf.spreadsheet.doc.ChartDataRange;
import com.tf.thinkdroid.calcchart.ActivityCallback;
import com.tf.thinkdroid.common.widget.ActionbarListener;
import com.tf.thinkdroid.scribblepad.ScribbleShape;

/**
 * Editor activity for slide documents. It receives document-change callbacks, and onSlideChanged
 * rebuilds the context action bar for whatever is currently selected.
 */
public class ShowEditorActivity extends ShowActivity implements View.OnKeyListener, ActivityCallback, ActionbarListener, DocumentChangeListener {

    @Override
    public final void onSlideChanged(int contextType, boolean hasHyperlink, boolean isHyperlinked) {
        // API level 11 gates the shared cut/copy/paste ids. Below it, the text contexts (6, 7 and
        // 8) fall back to the text-specific edit ids, and the other contexts simply offer no
        // clipboard actions.
        boolean isGreaterHoneycomb = Build.VERSION.SDK_INT >= 11;
        Resources res = getResources();
        // The bar is fetched again on every call and stored in the field, so every item below goes
        // to the current thumbnail bar.
        contextBar = getThumbnailBar();

        // Every paste item in this method is offered only when isSlideSorter() is true. Context 9
        // is the one exception: it checks the current slide instead.
        boolean contentsAvailable = isSlideSorter();
        switch (contextType) {
        // Single shape that can hold text.
        case 1: {
            IShape src = null;
            // With an empty selection src stays null and is passed to
            // TextDocumentHelper.getDocument as null. The label below then stays "add text" unless
            // a document comes back.
            if (getDrawingSource().size() > 0) {
                src = getDrawingSource().get(0);
            }
            DefaultStyledDocument styledDoc = TextDocumentHelper.getDocument(src);
            // edit or add text action
            int stringId = com.estrong.office.document.editor.global.R.string.show_label_add_text;
            // The label switches to "edit text" only when the shape's document holds at least one
            // character. A null or empty document keeps "add text".
            if (styledDoc != null && styledDoc.getLength() > 0) {
                stringId = com.estrong.office.document.editor.global.R.string.show_label_edit_text;
            }
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text, res.getString(stringId), com.estrong.office.document.editor.global.R.drawable.contextmenu_add_text);

            // Inside a group, copy and duplicate are withheld, but cut and delete are still
            // offered.
            boolean bGroup = ShapeFinder.isInGroup(src);

            // cut, copy and paste action
            if (isGreaterHoneycomb && !ShapeFinder.isClipboardDisabled(src)) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                if (!bGroup) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                }
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            if (!bGroup) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            }
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);

            // hyperlink action
            if (hasHyperlink) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_hyperlink);
            }
            // delete hyperlink action
            if (isHyperlinked) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.delete_hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_delete_hyperlink);
            }

            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            break;
        }
        // Picture or media shape.
        case 2: {
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);

                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            // duplicate action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);

            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);

            // hyperlink action
            if (hasHyperlink) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_hyperlink);
            }
            // delete hyperlink action
            if (isHyperlinked) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.delete_hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_delete_hyperlink);
            }

            // resize, crop and share actions
            boolean audioAvailable = false;
            // These defaults apply to an empty selection: resize is offered and the shape is not
            // treated as media, so crop is offered too.
            boolean resizeEnabled = true;
            if (getDrawingSource().size() > 0) {
                IShape shape = getDrawingSource().get(0);
                resizeEnabled = ShapeTypeUtil.isResizable(shape.getShapeType());

                // A media shape keeps resize but never gets crop.
                if (shape instanceof ShowMediaShape) {
                    audioAvailable = true;
                }
            }
            // Share is added on both branches, so it always comes last whether or not resize is
            // offered.
            if (resizeEnabled) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_picture_resize, res.getString(com.estrong.office.document.editor.global.R.string.resize), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_resize);
                if (!audioAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_picture_crop, res.getString(com.estrong.office.document.editor.global.R.string.crop), com.estrong.office.document.editor.global.R.drawable.contextmenu_crop);
                }
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            } else {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);
            }
            break;
        }
        // Table selected as a whole object. Unlike most other contexts, duplicate sits inside the
        // API-level check here, so it disappears below level 11 along with cut, copy and paste.
        case 3: {
            // edit rows and columns
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_edit_row_spopup, res.getString(com.estrong.office.document.editor.global.R.string.edit_rows_columns), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_edit_rows_columns);
            if (isGreaterHoneycomb) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);

            }
            // Delete and multi-selection are offered at every API level.
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);

            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            break;
        }
        // Cell inside a table. The cast below expects the first selected shape to be a
        // ShowTableShape. Any other type would throw ClassCastException, and an empty selection
        // skips the check entirely.
        case 4: {
            IShape src = null;
            if (getDrawingSource().size() > 0) {
                src = getDrawingSource().get(0);
            }
            DefaultStyledDocument styledDoc = TextDocumentHelper.getDocument(src);
            // edit or add text action
            int stringId = com.estrong.office.document.editor.global.R.string.show_label_add_text;
            if (styledDoc != null && styledDoc.getLength() > 0) {
                stringId = com.estrong.office.document.editor.global.R.string.show_label_edit_text;
            }
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text, res.getString(stringId), com.estrong.office.document.editor.global.R.drawable.contextmenu_add_text);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_edit_row_spopup, res.getString(com.estrong.office.document.editor.global.R.string.edit_rows_columns), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_edit_rows_columns);

            // select rows and columns action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_row, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_row), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_row);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_column, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_column), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_column);

            // select all cells action
            if (src != null && !ShowTableUtils.hasSingleCell((ShowTableShape) src)) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_all_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_all_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_all_cell);
            }
            // select table action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_table, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_table), com.estrong.office.document.editor.global.R.drawable.contextmenu_select_table);

            // split cells action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_split_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_split_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_split_cells);

            break;
        }
        // Whole slide selected, typically from the thumbnails.
        case 5: {
            // A running slide show is closed before the slide menu is built.
            if (getStateManager().isInSlideShow()) {
                onSlideShowClosed();
            }
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut_slide, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy_slide, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            // duplicate slide action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_slide, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            // delete slide action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_slide, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);
            // format slide background
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_slide_background, res.getString(com.estrong.office.document.editor.global.R.string.show_label_background), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_background_color);
            // slide transition action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_slide_transition_spopup, res.getString(com.estrong.office.document.editor.global.R.string.show_label_slide_transition), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_trasition);

            // Share uses the slide share id, not the shape share id.
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share_slide, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            break;
        }
        // Text range selected inside a shape. It gets the text-specific clipboard ids below API
        // level 11.
        case 6: {
            if (isGreaterHoneycomb) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            } else {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_backward, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_text_delete);
            // select all text action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_select_all, res.getString(com.estrong.office.document.editor.global.R.string.select_all), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_all);
            // hyperlink action, not offered for a single selected group
            ShapeList shapes = getDrawingSource();
            // Hyperlink is withheld only when exactly one shape is selected and that shape is a
            // group. With an empty or multiple selection the hyperlink item is still allowed.
            // Delete-hyperlink is not restricted this way.
            if (shapes.size() != 1 || !(shapes.get(0) instanceof GroupShape)) {
                if (hasHyperlink) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_hyperlink);
                }
            }
            // delete hyperlink action
            if (isHyperlinked) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.delete_hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_delete_hyperlink);
            }
            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_share, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);
            break;
        }
        // Same as context 6 but without select-all.
        case 7: {
            if (isGreaterHoneycomb) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            } else {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_backward, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_text_delete);
            // hyperlink action, not offered for a single selected group
            ShapeList shapes = getDrawingSource();
            if (shapes.size() != 1 || !(shapes.get(0) instanceof GroupShape)) {
                if (hasHyperlink) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_hyperlink);
                }
            }
            // delete hyperlink action
            if (isHyperlinked) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_delete_hyperlink, res.getString(com.estrong.office.document.editor.global.R.string.delete_hyperlink), com.estrong.office.document.editor.global.R.drawable.contextmenu_delete_hyperlink);
            }
            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_share, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);
            break;
        }
        // Text caret without a selection. Paste comes first here and is chosen by API level only
        // when contents are available.
        case 8: {
            if (contentsAvailable) {
                if (isGreaterHoneycomb) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                } else {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_text_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            ShapeList src = getDrawingSource();
            // With an empty selection, only the paste item can appear in this context.
            if (src.size() > 0) {
                IShape shape = src.get(0);
                DefaultStyledDocument styledDoc = TextColorUtils.getDocument(shape);

                // select text action
                if (styledDoc == null) {
                    if (shape instanceof GroupShape) {
                        shape = getStateManager().getActiveShape();
                        styledDoc = TextColorUtils.getDocument(shape);
                    }
                }
                boolean hasText = false;
                // Select and select-all are offered only when the document has at least one
                // character.
                if (styledDoc != null && styledDoc.getLength() > 0) {
                    hasText = true;
                }
                if (hasText) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_select_word, res.getString(com.estrong.office.document.editor.global.R.string.select), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select);
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_text_select_all, res.getString(com.estrong.office.document.editor.global.R.string.select_all), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_all);
                }

                // select table cell action
                if (shape instanceof ShowTableShape) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_cell, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_cell), com.estrong.office.document.editor.global.R.drawable.contextmenu_select_cell);
                }
            }
            break;
        }
        // Empty area of a slide. Paste here needs only a current slide and ignores both the API
        // level and isSlideSorter().
        case 9: {
            if (getCurrentSlide() != null) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
            }
            break;
        }
        // Chart host shape.
        case 10: {
            ShapeList shapes = getDrawingSource();
            CVHostControlShape chartShape = null;
            IShape shape;
            // The shape is assigned inside the condition. The instanceof check fails safely if
            // get(0) returns null, so chartShape then stays null.
            if (shapes.size() > 0 && ((shape = shapes.get(0)) instanceof CVHostControlShape)) {
                chartShape = (CVHostControlShape) shape;
            }
            if (chartShape != null) {
                HostControlContent chartObj = chartShape.getContent();
                if (chartShape.getContent() != null && chartObj instanceof ChartModel) {
                    ChartDataRange chartDR = ChartDataHelper.getDataRange((ChartElement) chartObj);
                    // Edit data is offered when a data range resolves, or when the chart has no
                    // data source at all. A chart with a source but no resolvable range gets
                    // neither chart item.
                    if (chartDR != null || (((ChartElement) chartObj).getDataSource() == null)) {
                        contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.act_chart_edit_data, res.getString(com.estrong.office.document.editor.global.R.string.chart_edit_data), com.estrong.office.document.editor.global.R.drawable.contextmenu_chart_edit_data);
                    }
                    // Switching rows and columns needs a resolved data range.
                    if (chartDR != null) {
                        contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.act_chart_switch_row_column, res.getString(com.estrong.office.document.editor.global.R.string.chart_switch_row_column), com.estrong.office.document.editor.global.R.drawable.contextmenu_switch_row_column);
                    }
                }
            }
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);

                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);

                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            // duplicate action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);
            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);
            break;
        }
        // Shape kind that has no text, share or hyperlink items.
        case 11: {
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            // duplicate action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);
            break;
        }
        // Multiple shapes selected. Group is offered here and nowhere else in this method. There
        // is no share item in this context.
        case 12: {
            if (isGreaterHoneycomb) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_group_shape, res.getString(com.estrong.office.document.editor.global.R.string.group), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_group);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);
            break;
        }
        // Group selected. Ungroup is offered here, the counterpart of group in context 12.
        case 13: {
            if (isGreaterHoneycomb) {
                // cut, copy and paste action
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_cut, res.getString(com.estrong.office.document.editor.global.R.string.cut), com.estrong.office.document.editor.global.R.drawable.contextmenu_cut);
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy, res.getString(com.estrong.office.document.editor.global.R.string.copy), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
                if (contentsAvailable) {
                    contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_paste, res.getString(com.estrong.office.document.editor.global.R.string.paste), com.estrong.office.document.editor.global.R.drawable.contextmenu_paste);
                }
            }

            // duplicate action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_duplicate_shape, res.getString(com.estrong.office.document.editor.global.R.string.show_label_duplicate), com.estrong.office.document.editor.global.R.drawable.contextmenu_duplicate);
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_ungroup_shape, res.getString(com.estrong.office.document.editor.global.R.string.ungroup), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_ungroup);

            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.multi_selection_context_text), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_multi_selection);
            // share action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_share, res.getString(androidx.appcompat.R.drawable.tooltip_frame_light), com.estrong.office.document.editor.global.R.drawable.contextmenu_share);

            break;
        }
        // Direct-draw (scribble) mode.
        case 14: {
            // delete action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_shape, res.getString(com.estrong.office.document.editor.global.R.string.delete_drawnshape), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_delete);

            // This expects the direct-draw panel to be in the current layout. If findViewById
            // returns null, getShapes() throws.
            ScribbleSlideView scribbleSlideView = (ScribbleSlideView) findViewById(com.estrong.office.document.editor.global.R.id.show_ui_directdraw_panel);
            boolean isShapes = false;
            ScribbleShape[] shapes = scribbleSlideView.getShapes();
            // Delete-all is offered only with two or more drawn shapes. With one shape, the single
            // delete above covers it, and null or empty arrays add nothing.
            if (shapes != null && shapes.length > 1) {
                isShapes = true;
            }
            if (isShapes) {
                // delete all ScribbleShapes
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_directdraw_delete_all, res.getString(com.estrong.office.document.editor.global.R.string.delete_drawnshape_all), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_delete_all);
            }
            // exit DirectDraw mode
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_directdraw_exit, res.getString(com.estrong.office.document.editor.global.R.string.show_label_exit_drawnshape), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_exit);
            break;
        }
        // Range of table cells. Like context 4, it expects the first selected shape to be a
        // ShowTableShape. Merge is offered here in addition to split.
        case 15: {
            IShape src = null;
            if (getDrawingSource().size() > 0) {
                src = getDrawingSource().get(0);
            }
            DefaultStyledDocument styledDoc = TextDocumentHelper.getDocument(src);
            if (styledDoc != null) {
                styledDoc.getLength();
            }
            // edit rows and columns
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_edit_row_spopup, res.getString(com.estrong.office.document.editor.global.R.string.edit_rows_columns), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_edit_rows_columns);
            // select rows and columns action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_row, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_row), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_row);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_column, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_column), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_column);

            // select all cells action
            if (src != null && !ShowTableUtils.hasSingleCell((ShowTableShape) src)) {
                contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_all_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_all_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_select_all_cell);
            }
            // select table action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_select_table, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_select_table), com.estrong.office.document.editor.global.R.drawable.contextmenu_select_table);

            // merge cells action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_merge_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_merge_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_merge);

            // split cells action
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_table_split_cells, res.getString(com.estrong.office.document.editor.global.R.string.show_label_table_split_cells), com.estrong.office.document.editor.global.R.drawable.contextmenu_split_cells);

            break;
        }
        // Comment selected. It has fixed items with no conditions.
        case 16:
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_edit_comment, res.getString(com.estrong.office.document.editor.global.R.string.show_label_edit_comment), com.estrong.office.document.editor.global.R.drawable.contextmenu_add_text);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_copy_comment, res.getString(com.estrong.office.document.editor.global.R.string.show_label_copy_comment), com.estrong.office.document.editor.global.R.drawable.contextmenu_copy);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_delete_comment, res.getString(com.estrong.office.document.editor.global.R.string.show_label_delete_comment), com.estrong.office.document.editor.global.R.drawable.contextmenu_object_delete);
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_insert_comment, res.getString(com.estrong.office.document.editor.global.R.string.show_label_insert_comment), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_new_comment);
            break;
        // Multi-selection mode. The only action offered is ending it.
        case 17: {
            contextBar.addItem(contextType, com.estrong.office.document.editor.global.R.id.show_action_format_end_multi_selection_by_context, res.getString(com.estrong.office.document.editor.global.R.string.end_multi_selection), com.estrong.office.document.editor.global.R.drawable.contextmenu_show_unmulti_selection);
            break;
        }
        // Unknown context types leave the bar with no new items.
        default:
            break;
        }
    }

}
