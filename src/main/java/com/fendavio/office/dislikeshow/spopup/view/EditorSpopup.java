package com.fendavio.office.dislikeshow.spopup.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;

import com.estrong.office.document.editor.global.R;
import com.tf.show.doc.ShowDoc;
import com.fendavio.office.dislikeshow.ShowEditorActivity;
import com.fendavio.office.dislikeshow.widget.SlideTransitionGallery;
import com.lordedor.TestImageEffects.ImageEffects;
import com.tf.common.font.FontManager;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeFillUtil;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.calcchart.widget.ChartStyles;
import com.tf.thinkdroid.calcchart.widget.ChartTypeChooser;
import com.tf.thinkdroid.common.util.FontList;
import com.tf.thinkdroid.drawing.util.DrawingColorUtil;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.ColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.ColorRowItem;
import com.tf.thinkdroid.spopup.v2.item.ContainerItem;
import com.tf.thinkdroid.spopup.v2.item.FontListItem;
import com.tf.thinkdroid.spopup.v2.item.FontNameItem;
import com.tf.thinkdroid.spopup.v2.item.FormulaInputController;
import com.tf.thinkdroid.spopup.v2.item.GalleryItem;
import com.tf.thinkdroid.spopup.v2.item.GalleryItemBuilder;
import com.tf.thinkdroid.spopup.v2.item.GridItem;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.NumberPicker;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerButton;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerValues;
import com.tf.thinkdroid.spopup.v2.item.TextImageItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;
import com.tf.thinkdroid.spopup.v2.item.grid.GridEntry;
import com.tf.thinkdroid.spopup.v2.item.grid.StyleCatalog;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;
import com.tf.thinkdroid.spopup.v2.util.SpopupResources;

import java.util.ArrayList;

/**
 * The spopup menu class.
 */
public final class EditorSpopup {

    /**
     * The owning editor activity. The popup manager, resources, document, drawing source and the
     * shared itemIds, galleryItems and subTabContents arrays are all reached through it, so every
     * build and update method depends on it; the constructor assigns it once.
     */
    public ShowEditorActivity activity;

    /** A flag for whether the spopup is enabled or not. */
    public boolean enabled = false;

    /**
     * The last action id passed to updateForAction, kept so refresh can replay it. It stays -1
     * until the first call, and -1 takes the non-insert branch there.
     */
    public int selectedActionId = -1;

    /** The in-text menu view. */
    public BasePopupView textMenu = null;

    /** The in-shape menu view. */
    public BasePopupView shapeMenu = null;

    /** The transition menu view. */
    public BasePopupView transitionMenu = null;

    /** The picture insert menu view. */
    public BasePopupView pictureMenu = null;

    /** The table menu view. */
    public BasePopupView tableMenu = null;

    /** the style menu view. */
    public BasePopupView styleMenu = null;

    /** the list edit menu view. */
    public BasePopupView listMenu = null;

    /** The display mode of text menu. */
    public int displayMode = 2;

    /**
     * Taken from the activity in the constructor. Every popup and depth content in this class is
     * created, looked up, shown and dismissed through this one manager, so the ids stored in
     * itemIds are only meaningful to it.
     */
    public SPopupManager spopupManager = null;

    /**
     * Picture and video insert item, built near the end of buildTextMenu; null until that method
     * has run.
     */
    public GalleryItem galleryItem;

    public boolean dismissed = false;

    /** Set when the popup's tab changed since it was shown. */
    public boolean tabChanged = false;

    /** Set while the popup is shown. */
    public boolean popupVisible = false;

    /** The popup shown last for the selection. */
    public BasePopupView currentPopup = null;

    public int highlightColor = Color.RED;

    /** Which popup the editor shows now, as ShowEditorPresenter sets and reads it. */
    public int popupType = 0;

    /** The slide show pen's colour, as the laser colour popup sets it and the pen tools read it. */
    public int penColor = Color.RED;

    /** Set while the text editor keeps the soft keyboard hidden. */
    public boolean keyboardHidden = false;

    /** The slide show's pen popup, built once by ShowEditorActivity and kept here. */
    public BasePopupView popupView = null;

    /** The slide background and slide layout popups, made by their actions on first use. */
    public BasePopupView backgroundPopup = null;

    public BasePopupView layoutPopup = null;

    /**
     * Constructor.
     *
     * @param activity Activity to use to get the views.
     */
    public EditorSpopup(final ShowEditorActivity activity) {

        // No menus are built here. Each build method is called separately, and getTransitionMenu
        // and getTableMenu build their menus on first use.
        this.activity = activity;
        spopupManager = activity.getPopupMenu();
    }

    /** Brings the popup's tabs up to the selection (the presenter's onResume sets popupType, the selection's tab) and opens the next popup on that tab. */
    public void prepareShow() {
        // The order matters: popupType is read only after onResume returns, so a value set during
        // onResume is the one that becomes displayMode for the next show.
        activity.getStateManager().onResume();
        displayMode = popupType;
    }

    /**
     * Updates the selected action of the spopup action.
     *
     * @param actionId The action id for selecting.
     */
    public void updateForAction(int actionId) {

        // Stored before any early return, so refresh replays this action even when the no-shape
        // message was shown instead of a popup.
        selectedActionId = actionId;

        // changes the spopup menu if necessary.
        if (actionId == R.id.show_action_insert_object_spopup) {

            // The insert-object action shows only the Insert tab. The Text tab and every format
            // and arrange tab added in buildTextMenu are hidden by their tab action ids, so
            // textMenu must already be built. This branch skips the shape-count check below, so
            // the insert view opens even on a slide with no shapes.
            textMenu.setVisibility(R.id.show_action_format_text, View.GONE);
            textMenu.setVisibility(R.id.show_action_insert_shape, View.VISIBLE);

            textMenu.setVisibility(R.id.show_action_format_shape, View.GONE);
            textMenu.setVisibility(R.id.show_action_format_shape_other, View.GONE);
            textMenu.setVisibility(R.id.show_action_format_shape_table, View.GONE);
            textMenu.setVisibility(R.id.show_action_format_shape_table_other, View.GONE);
            textMenu.setVisibility(R.id.act_chart_property_menu, View.GONE);
            textMenu.setVisibility(R.id.act_chart_property_menu_other, View.GONE);
            textMenu.setVisibility(R.id.show_action_format_multi_selection_tab, View.GONE);
            // Forces mode 2 for the insert view. The else branch treats mode 2 as the state in
            // which the expanded check runs and the quick menu selection is cleared.
            displayMode = 2;

        }
        else {

            // Only a popup last shown in mode 2 is handled here. For any other mode the quick menu
            // keeps its selection and the mode is left as it is.
            if (displayMode == 2) {

                // While the manager reports itself expanded, the mode drops to -1 and keeps that
                // value for later calls until the insert branch or prepareShow sets it again. For
                // example, mode 2 while expanded becomes -1, and a second call then skips this
                // whole block.
                if (spopupManager.isExpanded()) {
                    displayMode = -1;
                }

                /* clears the quick menu selection. */
                activity.getQuickMenu().clearSelection();
            }

            // With no shapes in the drawing source there is nothing to format, so a message is
            // shown and the method returns without showing any popup. currentPopup keeps its
            // earlier value.
            if (activity.getDrawingSource().getShapeCount() == 0) {
                String text = activity.getResources().getString(R.string.show_spopup_no_selection_properties);
                activity.showMessage(text, false);
                return;
            }

        }

        // Slot 0 of itemIds holds the text menu's id from buildTextMenu, so both branches show the
        // same menu and differ only in visible tabs and mode. The mode passed is displayMode as
        // left by the steps above: 2, -1 or whatever prepareShow copied in.
        currentPopup = spopupManager.getPopup(activity.itemIds[0]);
        spopupManager.show(currentPopup, displayMode);
    }

    /**
     * Returns the ARGB colour of a slide's background fill. It falls back to Color.WHITE when the
     * slide is null, when its background shape has no fill format, or when the fill is switched
     * off. A filled background is converted by DrawingColorUtil from its fill colour and
     * FILL_OPACITY property, with the background shape passed as the third argument. The method is
     * static, so it needs no built menus.
     */
    public static int getSlideFillColor(final Slide slide) {

        int colorToUse = Color.WHITE;
        if (slide != null) {

            final IShape slideBg = slide.getBackgroundShape();

            // ShapeFillUtil.hasFillFormat is checked before getFillFormat is called on the
            // background shape. Only a FILLED flag of true leads on to the conversion.
            if (ShapeFillUtil.hasFillFormat(slideBg)) {
                final FillFormat fillFormat = slideBg.getFillFormat();
                if (fillFormat.getBooleanProperty(FillFormat.FILLED) == true) {
                    FillFormat ft = slideBg.getFillFormat();
                    // Colour and opacity come from the same fill format. For example, an unfilled
                    // background returns white even if it stores a fill colour.
                    colorToUse = DrawingColorUtil.toArgb(ft.getFillColor(),
                            ft.getDoubleProperty(FillFormat.FILL_OPACITY), slideBg);
                }
            }
        }
        return colorToUse;
    }

    /**
     * Creates the single-tab slide transition popup once: a duration picker, a direction spinner,
     * a transition gallery and an apply row, plus a separate depth content listing duration
     * values. It stores the popup id in itemIds[6] and the depth content id in itemIds[17], which
     * setTransitionDuration reads. It returns at once if the menu already exists.
     */
    public void buildTransitionMenu() {

        // Makes repeated calls cost nothing and keeps slots 6 and 17 pointing at the first build.
        if (transitionMenu != null) {
            return;
        }

        Resources res = activity.getResources();

        BasePopupView menu = spopupManager.createPopup(false);
        // The tab is given -1 where the text menu's tabs pass an icon, and it is tagged with the
        // transition tab view id.
        menu.addTab(res.getString(R.string.show_label_slide_transition), -1, R.id.show_ui_slide_transition_tab_view);

        menu.addItem(res.getString(R.string.show_transition_duration),
                R.drawable.sp_show_submenu_btn_transition_duration);
        // Builds 120 labels. Index 0 is "0.01", and each later index adds 0.5 to a running float,
        // so index 1 is "0.5", index 2 is "1.0" and index 119 is "59.5"; String.valueOf on a float
        // gives the ".0" forms. Halves are exact in binary floating point, so the running sum does
        // not drift. setTransitionDuration selects entries with the same String.valueOf form, and
        // its enable limits 0.01 and 59.5 are the first and last labels here.
        final String[] durationCollection = new String[120];
        durationCollection[0] = "0.01";
        float f = 0;
        for (int i = 1; i < 120; i++) {
            f = (float) (f + 0.5);
            durationCollection[i] = String.valueOf(f);
        }

        // The picker is three pieces added in order: decrease button, value gallery, increase
        // button. Each carries its own action id, and setTransitionDuration enables or disables
        // each one separately.
        final NumberPicker durationPicker = new NumberPicker(activity, 1);
        final NumberPickerButton durationDecBtn = new NumberPickerButton(activity,
                R.id.show_action_slide_transition_duration_decrease, false);
        final NumberGalleryItem durationGallery = new NumberGalleryItem(activity, durationCollection,
                R.id.show_action_slide_transition_duration);
        final NumberPickerButton durationIncBtn = new NumberPickerButton(activity,
                R.id.show_action_slide_transition_duration_increase, true);

        durationPicker.addItem(durationDecBtn);
        durationPicker.addItem(durationGallery);
        durationPicker.addItem(durationIncBtn);

        // The control row is added straight after the label row from addItem above. Every section
        // of every menu in this class follows this label-then-control pattern.
        menu.addItemWithAction(null, durationPicker);

        menu.addItem(res.getString(R.string.show_transition_type), R.drawable.sp_show_submenu_btn_transition_option);
        // type
        final SpinnerItem spinner = new SpinnerItem(activity, R.id.show_action_slide_transition_direction);
        // The label list starts empty and is handed to both the adapter and, further down, the
        // gallery. ArrayAdapter keeps the list it is given as its data, so anything later added to
        // this same list object shows in the spinner once the adapter is told of the change.
        final ArrayList<String> labels = new ArrayList<String>();

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.getBaseContext(),
                android.R.layout.simple_spinner_item, labels);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // If the spinner's view does not exist yet, the adapter is kept in spinnerAdapter instead
        // of being set; otherwise it is attached to the spinner straight away.
        if (spinner.spinner == null) {
            spinner.spinnerAdapter = adapter;
        }
        else {
            spinner.spinner.setAdapter(adapter);
        }
        // The direction spinner goes in before the transition gallery's label row, so it sits
        // above the gallery in the menu.
        menu.addItemWithAction(null, spinner);

        final ArrayList<GridEntry> items = new ArrayList<GridEntry>();
        // One GridEntry per icon in SlideTransitionGallery.transitionIcons, passing the same icon
        // value as both arguments, so the gallery's order follows that array.
        for (int i = 0; i < SlideTransitionGallery.transitionIcons.length; i++) {
            items.add(new GridEntry(SlideTransitionGallery.transitionIcons[i],
                    SlideTransitionGallery.transitionIcons[i]));
        }
        final SlideTransitionGallery gal = new SlideTransitionGallery(activity, items, 3, true,
                R.id.show_action_slide_transition_type, false);
        menu.addItem(res.getString(R.string.show_label_slide_transition), R.drawable.sp_show_submenu_btn_transition);
        menu.addItemWithAction(null, gal);
        // These three fields are assigned after construction, so the gallery's constructor cannot
        // see them; only code that runs later gets the shared label list, its adapter and the
        // spinner.
        gal.labels = labels;
        gal.adapter = adapter;
        gal.directionGallery = spinner;
        // the apply row, which the gallery enables when the choice differs from the slide's
        menu.addItemWithAction(null, new com.tf.thinkdroid.spopup.v2.item.OkButtonItem(activity, R.id.show_action_slide_transition));

        // The title bar and single-tab mode are set after all items are in place.
        menu.setTitleBarVisible(true);
        menu.setSingleTab(true);

        // Slot 6 records this popup's id so it can be found again through the manager.
        activity.itemIds[6] = menu.getId();

        // A separate depth content with one row holding a value chooser fed from
        // SlideTransitionGallery.durationValues. It uses the same duration action id as the inline
        // gallery, so a choice in either place targets one action.
        DepthContent dc = spopupManager.createContent();
        dc.addRow();
        dc.addItem(null,
                new NumberPickerValues(activity, SlideTransitionGallery.durationValues,
                        4, R.id.show_action_slide_transition_duration));
        dc.addListener(new DurationListener(this));
        // setTransitionDuration finds this content again through slot 17.
        activity.itemIds[17] = dc.getId();

        // The EditorSpopup$15 listener is attached last, and the field is assigned only after
        // everything is added. A getter that finds transitionMenu non-null therefore gets a
        // finished menu.
        menu.addListener(new EditorSpopup$15(this));
        transitionMenu = menu;
    }

    /**
     * Creates the table row and column popup once: an insert grid, a delete pair, and merge and
     * split rows, each behind its own header. It then records the popup id in itemIds[3]. It
     * returns at once when tableMenu already exists.
     */
    public void buildTableMenu() {

        if (tableMenu != null) {
            return;
        }

        Resources res = activity.getResources();

        BasePopupView menu = spopupManager.createPopup(false);
        menu.addTab(res.getString(R.string.edit_rows_columns), -1, R.id.show_ui_table_editor_tab_view);

        // The insert section gets a plain addItem header, while the delete, merge and split
        // sections below use addTabItem with their own view ids.
        menu.addItem(res.getString(R.string.insert), R.drawable.sp_submenu_btn_table_add_cell);

        // Nine buttons follow in a fixed order: filler, row above, filler, column left, centre
        // cross, column right, filler, row below, filler. Only the four insert buttons carry
        // labels. The five others use show_ui_table_insert_list ids and are disabled once the
        // container is on the menu, so moving an entry changes where the working buttons fall
        // among the fillers.
        GroupButtonContainer insertTable = new GroupButtonContainer(activity,
                3, false,
                R.id.show_ui_table_insert_list_item);

        GroupButtonItem insertTableItem = null;

        insertTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_add_col_empty,
                R.id.show_ui_table_insert_list_empty1);
        insertTable.addItem(insertTableItem);

        insertTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_add_row_up,
                R.id.show_action_format_shape_table_insert_row_up,
                res.getString(R.string.insert_table_row_above));
        insertTable.addItem(insertTableItem);

        insertTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_add_col_empty,
                R.id.show_ui_table_insert_list_empty2);
        insertTable.addItem(insertTableItem);

        insertTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_add_col_left,
                R.id.show_action_format_shape_table_insert_column_left,
                res.getString(R.string.insert_table_column_left));
        insertTable.addItem(insertTableItem);

        insertTableItem = new GroupButtonItem(activity, R.drawable.sp_add, R.id.show_ui_table_insert_list_cross);
        insertTable.addItem(insertTableItem);

        insertTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_add_col_right,
                R.id.show_action_format_shape_table_insert_column_right,
                res.getString(R.string.insert_table_column_right));
        insertTable.addItem(insertTableItem);

        insertTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_add_col_empty,
                R.id.show_ui_table_insert_list_empty3);
        insertTable.addItem(insertTableItem);

        insertTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_add_row_below,
                R.id.show_action_format_shape_table_insert_row_below,
                res.getString(R.string.insert_table_row_below));
        insertTable.addItem(insertTableItem);

        insertTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_add_col_empty,
                R.id.show_ui_table_insert_list_empty4);
        insertTable.addItem(insertTableItem);

        // Set on the container before it is added to the menu, so the value is already in place
        // when it is attached.
        insertTable.alignment = 0;

        menu.addItemWithAction(null, insertTable);

        // The four fillers and the cross are switched off through the menu by their ids, after the
        // container was added. Only row above, row below, column left and column right respond.
        menu.setEnabled(R.id.show_ui_table_insert_list_empty1, false);
        menu.setEnabled(R.id.show_ui_table_insert_list_empty2, false);
        menu.setEnabled(R.id.show_ui_table_insert_list_empty3, false);
        menu.setEnabled(R.id.show_ui_table_insert_list_empty4, false);
        menu.setEnabled(R.id.show_ui_table_insert_list_cross, false);

        menu.addTabItem(res.getString(R.string.delete), R.drawable.sp_submenu_btn_table_delete_cell,
                R.id.show_ui_table_delete_list_item);

        // The delete container is given -1 in place of a view id and holds just two buttons,
        // delete row and delete column.
        GroupButtonContainer deleteTable = new GroupButtonContainer(activity,
                6, false, -1);

        GroupButtonItem deleteTableItem = null;

        final String deleteRowLabel = res.getString(R.string.label_delete_row);
        final String deleteColLabel = res.getString(R.string.label_delete_column);

        deleteTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_delete_row,
                R.id.show_action_format_shape_table_delete_row, deleteRowLabel);
        deleteTable.addItem(deleteTableItem);

        deleteTableItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_delete_col,
                R.id.show_action_format_shape_table_delete_column, deleteColLabel);
        deleteTable.addItem(deleteTableItem);

        menu.addItemWithAction(null, deleteTable);

        // Merge and split each get a tab item plus a TextItem2 row. The row's label and content
        // text are the same string, and the row carries the merge or split action id.
        final String mergeCellLabel = res.getString(R.string.show_label_table_merge_cells);

        menu.addTabItem(mergeCellLabel, R.drawable.sp_submenu_btn_merge_cells, R.id.show_ui_table_merge_button_row);
        menu.addItemWithAction(null, new TextItem2(activity, mergeCellLabel, false,
                R.id.show_action_table_merge_cells, mergeCellLabel));

        final String splitCell = res.getString(R.string.show_label_table_split_cells);

        menu.addTabItem(splitCell, R.drawable.sp_submenu_btn_split_cells, R.id.show_ui_table_split_button_row);
        menu.addItemWithAction(null, new TextItem2(activity, splitCell, false,
                R.id.show_action_table_split_cells, splitCell));

        // Single-tab mode is set, then slot 3 receives the popup id. tableMenu is assigned last,
        // after every item exists.
        menu.setSingleTab(true);
        activity.itemIds[3] = menu.getId();

        tableMenu = menu;

    }

    /**
     * Gets the transition menu view.
     *
     * @return The transition menu view.
     */
    public BasePopupView getTransitionMenu() {

        // Lazy build. The first call creates the menu and fills slots 6 and 17; later calls return
        // the same instance.
        if (transitionMenu == null) {
            buildTransitionMenu();
        }
        return transitionMenu;
    }

    /**
     * Gets the table menu view.
     *
     * @return The table menu view.
     */
    public BasePopupView getTableMenu() {

        // Lazy build. The first call creates the menu and fills slot 3; later calls return the
        // same instance.
        if (tableMenu == null) {
            buildTableMenu();
        }
        return tableMenu;
    }

    /**
     * Updates the period of the slide transition.
     *
     * @param value null disables the duration controls
     * @param value2 the duration to show
     */
    public void setTransitionDuration(Float value, float value2) {

        // Looks up the duration depth content through slot 17, so buildTransitionMenu or
        // getTransitionMenu must have run first. transitionMenu is also used without a null check.
        DepthContent content = spopupManager.getContent(activity.itemIds[17]);

        // A null value means there is no duration to edit. All three controls are disabled, and
        // both the inline gallery and the depth content are set to "0.01", the first label,
        // whatever value2 holds.
        if (value == null) {
            transitionMenu.setEnabled(R.id.show_action_slide_transition_duration, false);
            transitionMenu.setEnabled(R.id.show_action_slide_transition_duration_decrease, false);
            transitionMenu.setEnabled(R.id.show_action_slide_transition_duration_increase, false);
            transitionMenu.setSelectedObject(R.id.show_action_slide_transition_duration, "0.01");
            content.setSelectedObject(R.id.show_action_slide_transition_duration, "0.01");
        }
        else {
            transitionMenu.setEnabled(R.id.show_action_slide_transition_duration, true);
            // Otherwise value2 alone drives the display. Decrease is enabled above 0.01 and
            // increase below 59.5, the two ends of the label list. For example, 0.5 enables both
            // and selects "0.5", 59.5 disables increase, and 0.01f disables decrease because as a
            // float it is slightly below the double 0.01.
            transitionMenu.setEnabled(R.id.show_action_slide_transition_duration_decrease, value2 > 0.01);
            transitionMenu.setEnabled(R.id.show_action_slide_transition_duration_increase, value2 < 59.5);
            // The same String.valueOf text goes to the inline gallery and the depth content, so
            // both show one value.
            transitionMenu.setSelectedObject(R.id.show_action_slide_transition_duration, String.valueOf(value2));
            content.setSelectedObject(R.id.show_action_slide_transition_duration, String.valueOf(value2));
        }
    }

    /**
     * Updates the font name of the formatting text.
     *
     * @param fontName The font name for updating.
     */
    public void setFontName(final String fontName) {

        // Font name depth content from slot 23, which buildTextMenu fills; textMenu and that slot
        // must both exist. The name is pushed unchanged to the inline FontNameItem and to the
        // depth list, so both show the same selection.
        DepthContent content = spopupManager.getContent(activity.itemIds[23]);
        this.textMenu.setSelectedObject(R.id.show_action_format_text_font_name, fontName);
        content.setSelectedObject(R.id.show_action_format_text_font_name, fontName);
    }

    /**
     * Sets the recognized fill color for drawing object.
     *
     * @param enableFillColor whether the fill color item is enabled
     * @param showShapeFillColor the fill color; Integer.MAX_VALUE clears the selection
     */
    public void setFillColor(final boolean enableFillColor, final Integer showShapeFillColor) {
        // When enabled, showShapeFillColor must be non-null because intValue is called on it.
        // Integer.MAX_VALUE clears the selection in both the inline row and the fill colour depth
        // content from slot 12; any other value is selected in both.
        if (enableFillColor) {
            DepthContent content = spopupManager.getContent(activity.itemIds[12]);
            if (showShapeFillColor.intValue() == Integer.MAX_VALUE) {
                this.textMenu.setSelectedObject(R.id.show_action_format_shape_fill_color, null);
                content.setSelectedObject(R.id.show_action_format_shape_fill_color, null);
            }
            else {
                this.textMenu.setSelectedObject(R.id.show_action_format_shape_fill_color, showShapeFillColor);
                content.setSelectedObject(R.id.show_action_format_shape_fill_color, showShapeFillColor);
            }
        }
        else {
            // When disabled, only the inline row is set, to Color.TRANSPARENT, and the depth
            // content keeps its last selection. The colour argument is not read on this path, so
            // null is accepted here.
            this.textMenu.setSelectedObject(R.id.show_action_format_shape_fill_color, Color.TRANSPARENT);
        }

        // The enabled state is applied last on both paths, after the selection.
        this.textMenu.setEnabled(R.id.show_action_format_shape_fill_color, enableFillColor);
    }

    /**
     * Sets the recognized font styles.
     *
     * @param bold
     * @param italic
     * @param superScript
     * @param subScript
     */
    public void setFontStyle(final boolean bold, final boolean italic, final boolean superScript,
            final boolean subScript) {

        // Each flag maps straight onto one toggle in the text tab. All four are set on every call,
        // so a false clears a toggle left over from an earlier selection.
        this.textMenu.setSelected(R.id.show_action_format_text_font_bold, bold);
        this.textMenu.setSelected(R.id.show_action_format_text_font_italic, italic);
        this.textMenu.setSelected(R.id.show_action_format_text_font_super, superScript);
        this.textMenu.setSelected(R.id.show_action_format_text_font_sub, subScript);
    }

    /**
     * Builds the main multi-tab editing popup once and wires its depth contents. It adds nine tabs
     * in order: text, insert, shape properties, shape arrange, table properties, table arrange,
     * chart properties, chart arrange and multi-selection arrange; updateForAction shows and hides
     * these by their action ids. It then creates the depth contents for font, bullets, numbering,
     * insertion, colours, lines, table style and chart type, records some ids in fixed itemIds
     * slots, and hands the rest to one EditorSpopup$11 listener. It returns at once when textMenu
     * exists.
     */
    public void buildTextMenu(String[] fontNames) {

        if (textMenu != null) {
            return;
        }

        Resources res = activity.getResources();

        BasePopupView menu = spopupManager.createPopup(false);
        menu.addTab(res.getString(R.string.menu_text), R.drawable.sp_menu_btn_font, R.id.show_action_format_text);

        // Font name
        menu.addItem(res.getString(R.string.font), R.drawable.sp_submenu_btn_font_style);

        // Font name list.
        final ShowDoc document = activity.getController().getDocumentHolder().owner.document;

        // Font names come from the document first, in its own order. Duplicates among them are not
        // removed.
        ArrayList<String> fontNameList = new ArrayList<String>();
        for (int i = 0; i < document.getFontCount(); i++) {
            fontNameList.add(document.getFontName(i));
        }

        // The default show font is appended only when the document does not already list it, so
        // this step adds it at most once. For example, a document with fonts A and B gives [A, B,
        // default], while one already using the default gives just its own names.
        String defFontName = FontManager.getDefaultFontNameForShow();
        if (!fontNameList.contains(defFontName)) {
            fontNameList.add(defFontName);
        }

        // FontList combines the passed fontNames with the document's names for the depth font
        // chooser further down. The inline FontNameItem just below is built from fontNames alone.
        String[] mergedFontNames = fontNameList.toArray(new String[fontNameList.size()]);
        final FontList fontList = new FontList();
        fontList.init(fontNames, mergedFontNames);

        final FontNameItem fontNameItem = new FontNameItem(activity, fontNames, true,
                R.id.show_action_format_text_font_name, res.getString(R.string.font));

        // addItemWithAction returns the row id, which is kept in slot 22.
        activity.itemIds[22] = menu.addItemWithAction(null, fontNameItem);

        // Font size
        menu.addItem(res.getString(R.string.font_size), R.drawable.sp_submenu_btn_font_size);

        // Font size gallery.
        final NumberPicker fontSizePicker = new NumberPicker(activity, 1);
        // Same three-part picker as for transition duration, with smaller and bigger buttons, but
        // the gallery here is given null instead of a value list.
        final NumberPickerButton fontSizeDecButton = new NumberPickerButton(activity,
                R.id.show_action_format_text_font_smaller, false);
        final NumberGalleryItem fontSizeGallery = new NumberGalleryItem(activity, null,
                R.id.show_action_format_text_font_size);
        final NumberPickerButton fontSizeIncButton = new NumberPickerButton(activity,
                R.id.show_action_format_text_font_bigger, true);

        fontSizePicker.addItem(fontSizeDecButton);
        fontSizePicker.addItem(fontSizeGallery);
        fontSizePicker.addItem(fontSizeIncButton);

        menu.addItemWithAction(null, fontSizePicker);

        menu.addItem(res.getString(R.string.font_color), R.drawable.sp_submenu_btn_shape_fill_color);

        // Font color gallery
        int fontColorItemId = menu.addItemWithAction(null,
                new ColorRowItem(activity, R.id.show_action_format_text_font_color));

        // Font effects
        menu.addItem(res.getString(R.string.effect), R.drawable.sp_submenu_btn_font_effect);

        // Six effect buttons share one container. Bold and italic are given no group id,
        // superscript and subscript share the text style group, and horizontal and vertical flow
        // share the text flow group. setFontStyle and setTextFlow later set these buttons by their
        // action ids.
        GroupButtonContainer fontEffectGroup = new GroupButtonContainer(activity,
                6,
                R.id.show_ui_text_style_list_item);
        GroupButtonItem fontEffectItem = null;

        fontEffectItem = new GroupButtonItem(activity, R.drawable.sp_btn_font_bold,
                R.id.show_action_format_text_font_bold, res.getString(R.string.bold));
        fontEffectGroup.addItem(fontEffectItem);
        fontEffectItem = new GroupButtonItem(activity, R.drawable.sp_btn_font_italic,
                R.id.show_action_format_text_font_italic, res.getString(R.string.italic));
        fontEffectGroup.addItem(fontEffectItem);
        fontEffectItem = new GroupButtonItem(activity, R.drawable.sp_btn_font_superscript,
                R.id.show_action_format_text_font_super, R.id.show_ui_text_style_list_group,
                res.getString(R.string.superscript));
        fontEffectGroup.addItem(fontEffectItem);
        fontEffectItem = new GroupButtonItem(activity, R.drawable.sp_btn_font_subscript,
                R.id.show_action_format_text_font_sub, R.id.show_ui_text_style_list_group,
                res.getString(R.string.subscript));
        fontEffectGroup.addItem(fontEffectItem);

        fontEffectItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_font_horizontal, R.id.show_action_edit_text_flow_horizontal,
                R.id.show_ui_text_flow_list_group,
                res.getString(R.string.label_shape_horizontal));
        fontEffectGroup.addItem(fontEffectItem);
        fontEffectItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_font_vertical, R.id.show_action_edit_text_flow_vertical,
                R.id.show_ui_text_flow_list_group,
                res.getString(R.string.label_shape_vertical));
        fontEffectGroup.addItem(fontEffectItem);

        menu.addItemWithAction(null, fontEffectGroup);

        // aligns
        menu.addItem(res.getString(R.string.horizontal_align), R.drawable.sp_submenu_btn_align);

        GroupButtonContainer alignGroup = new GroupButtonContainer(activity,
                4,
                R.id.show_ui_text_align_list_item);
        GroupButtonItem alignItem = null;

        // Both layouts use the same four action ids, and only their order changes with
        // activity.isRightToLeft. setTextAlign selects by action id, so it behaves the same in
        // either direction.
        if (activity.isRightToLeft) {
            // for RTL: items should be Right, Center, Left, Justified
            alignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_right,
                R.id.show_action_format_text_align_right, R.id.show_ui_text_align_list_group,
                res.getString(R.string.sp_align_right));
            alignGroup.addItem(alignItem);

            alignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_center,
                R.id.show_action_format_text_align_center, R.id.show_ui_text_align_list_group,
                res.getString(R.string.sp_align_center));
            alignGroup.addItem(alignItem);

            alignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_left,
                R.id.show_action_format_text_align_left, R.id.show_ui_text_align_list_group,
                res.getString(R.string.sp_align_left));
            alignGroup.addItem(alignItem);

            alignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_justify,
                R.id.show_action_format_text_align_justify, R.id.show_ui_text_align_list_group,
                res.getString(R.string.sp_align_justified));
            alignGroup.addItem(alignItem);
        }
        else {
            // for LTR: items should be Left, Center, Right, Justified
            alignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_left,
                    R.id.show_action_format_text_align_left, R.id.show_ui_text_align_list_group,
                    res.getString(R.string.sp_align_left));
            alignGroup.addItem(alignItem);

            alignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_center,
                    R.id.show_action_format_text_align_center, R.id.show_ui_text_align_list_group,
                    res.getString(R.string.sp_align_center));
            alignGroup.addItem(alignItem);

            alignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_right,
                    R.id.show_action_format_text_align_right, R.id.show_ui_text_align_list_group,
                    res.getString(R.string.sp_align_right));
            alignGroup.addItem(alignItem);

            alignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_justify,
                    R.id.show_action_format_text_align_justify, R.id.show_ui_text_align_list_group,
                    res.getString(R.string.sp_align_justified));
            alignGroup.addItem(alignItem);
        }
        menu.addItemWithAction(null, alignGroup);

        // Vertical aligns
        menu.addItem(res.getString(R.string.vertical_align), R.drawable.sp_submenu_btn_vertical_align);

        // Five buttons share one container: three vertical alignments in one group and the two
        // indent actions in another. setVerticalAlign touches only the three alignment ids.
        GroupButtonContainer vAlignGroup = new GroupButtonContainer(activity,
                5, R.id.show_ui_text_vertical_align_list_item);
        GroupButtonItem vAlignItem = null;

        vAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_top,
                R.id.show_action_format_text_vertical_align_top,
                R.id.show_ui_text_vertical_align_list_group,
                res.getString(R.string.write_page_margins_top));
        vAlignGroup.addItem(vAlignItem);

        vAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_middle,
                R.id.show_action_format_text_vertical_align_center,
                R.id.show_ui_text_vertical_align_list_group,
                res.getString(R.string.write_page_header_footer_center));
        vAlignGroup.addItem(vAlignItem);

        vAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_bottom,
                R.id.show_action_format_text_vertical_align_bottom,
                R.id.show_ui_text_vertical_align_list_group,
                res.getString(R.string.write_page_margins_bottom));
        vAlignGroup.addItem(vAlignItem);

        vAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_decrease_indent,
                R.id.show_action_edit_text_paragraph_decrease_indent,
                R.id.show_ui_text_indent_list_group,
                res.getString(R.string.write_indent_decrease));
        vAlignGroup.addItem(vAlignItem);

        vAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_increase_indent,
                R.id.show_action_edit_text_paragraph_increase_indent,
                R.id.show_ui_text_indent_list_group,
                res.getString(R.string.write_indent_increase));
        vAlignGroup.addItem(vAlignItem);

        menu.addItemWithAction(null, vAlignGroup);

        // Bullets

        menu.addItem(res.getString(R.string.show_label_bullet), R.drawable.sp_submenu_btn_bullets);

        // Bullet selection
        int bulletsChooserId = menu.addItemWithAction(null,
                new TextItem2(activity, res.getString(R.string.show_label_bullet), true, -1,
                        res.getString(R.string.show_label_bullet)));

        // Numberings
        menu.addItem(res.getString(R.string.show_label_numbering), R.drawable.sp_submenu_btn_numberings);
        // numbering selection
        int numberingChooserId = menu.addItemWithAction(null,
                new TextItem2(activity, res.getString(R.string.show_label_numbering), true, -1,
                        res.getString(R.string.show_label_numbering)));

        // Insert

        menu.addTab(res.getString(R.string.insert), R.drawable.sp_menu_btn_insert,
                R.id.show_action_insert_shape);

        // Textboxes
        menu.addItem(res.getString(R.string.insert_textbox), R.drawable.sp_submenu_btn_text_box);

        // Insert textbox is a direct action row, built with false and its own action id. The
        // chooser rows around it pass true and -1 instead, and their returned ids are collected
        // for the EditorSpopup$11 listener.
        menu.addItemWithAction(null, new TextItem2(activity, res.getString(R.string.insert_textbox), false,
                R.id.show_action_insert_textbox, res.getString(R.string.insert_textbox)));

        // Table
        menu.addItem(res.getString(R.string.insert_table), R.drawable.sp_submenu_btn_table);
        // table insert dialog
        int tableInsertId = menu.addItemWithAction(null,
                new TextItem2(activity, res.getString(R.string.insert_table), true, -1,
                        res.getString(R.string.insert_table)));

        // Shapes
        menu.addItem(res.getString(R.string.insert_shape), R.drawable.sp_submenu_btn_autoshape);
        // autoshape dialog
        int shapeInsertId = menu.addItemWithAction(null,
                new TextItem2(activity, res.getString(R.string.insert_shape), true, -1,
                        res.getString(R.string.insert_shape)));

        // Charts
        menu.addItem(res.getString(R.string.insert_chart), R.drawable.sp_submenu_btn_chart_property);
        // This row id is handed to the listener together with chartTypeDepth, the chart type
        // chooser built further down.
        int chartInsertId = menu.addItemWithAction(null,
                new TextItem2(activity, res.getString(R.string.insert_chart), true, -1,
                        res.getString(R.string.insert_chart)));

        // Pictures / Videos
        menu.addItem(res.getString(R.string.sp_insert_picture_video),
                R.drawable.sp_show_submenu_btn_from_gallery_video);
        // picture insert dialog
        int pictureInsertId = menu.addItemWithAction(null,
                new TextItem2(activity, res.getString(R.string.sp_insert_picture_video), true,
                        -1, res.getString(R.string.sp_insert_picture_video)));

        // Freedraw
        menu.addItem(res.getString(R.string.from_free_draw), R.drawable.sp_submenu_btn_from_freedrawing);

        // Free drawing is a direct action row, like insert textbox and insert comment.
        menu.addItemWithAction(null, new TextItem2(activity, res.getString(R.string.from_free_draw), false,
                R.id.show_action_insert_shape_with_direct_drawing,
                res.getString(R.string.from_free_draw)));

        // Comment
        menu.addItem(res.getString(R.string.show_label_insert_comment),
                R.drawable.sp_submenu_btn_from_newcomment);

        menu.addItemWithAction(null, new TextItem2(activity,
                res.getString(R.string.show_label_insert_comment), false,
                R.id.show_action_insert_comment, res.getString(R.string.show_label_insert_comment)));

        // Shapes formats
        menu.addTab(res.getString(R.string.object_properties), R.drawable.sp_menu_btn_property,
                R.id.show_action_format_shape);
        // The fill and line colour rows are ColorRowItems keyed by the same action ids that
        // setFillColor and setLineColor select and enable.
        menu.addItem(res.getString(R.string.fill_color),
                R.drawable.sp_submenu_btn_shape_fill_color);

        // Fill color gallery
        int fillColorChooserId = menu.addItemWithAction(null,
                new ColorRowItem(activity, R.id.show_action_format_shape_fill_color,
                        res.getString(R.string.fill_color)));

        menu.addItem(res.getString(R.string.line_color),
                R.drawable.sp_submenu_btn_shape_line_color);

        // Outline color gallery
        int outlineChooserId = menu.addItemWithAction(null,
                new ColorRowItem(activity, R.id.show_action_format_shape_line_color,
                        res.getString(R.string.line_color)));

        // Line width
        menu.addItem(res.getString(R.string.line_width), R.drawable.sp_submenu_btn_shape_line_width);
        // Line width gallery
        final NumberPicker lineWidthPicker = new NumberPicker(activity, 1);
        // The line width picker uses NumberGalleryItem.fractionValues as its list, with thinner
        // and thicker buttons around it.
        final NumberPickerButton lineWidthThinnerButton = new NumberPickerButton(activity,
                R.id.show_action_format_shape_line_width_thinner, false);
        final NumberGalleryItem lineWidthGallery = new NumberGalleryItem(activity,
                NumberGalleryItem.fractionValues, R.id.show_action_format_shape_line_width);
        final NumberPickerButton lineWidthThickerButton = new NumberPickerButton(activity,
                R.id.show_action_format_shape_line_width_thicker, true);

        lineWidthPicker.addItem(lineWidthThinnerButton);
        lineWidthPicker.addItem(lineWidthGallery);
        lineWidthPicker.addItem(lineWidthThickerButton);

        menu.addItemWithAction(null, lineWidthPicker);

        // Line dash
        menu.addItem(res.getString(R.string.line_dash), R.drawable.sp_submenu_btn_shape_line_dash);

        // Line dash gallery
        int lineDashChooserId = menu.addItemWithAction(null,
                new TextImageItem(activity, SpopupResources.getDashLineIcons(),
                        R.id.show_action_format_shape_line_dash,
                        res.getString(R.string.line_dash)));

        // Line ends
        ContainerItem containerItem = null;
        SubTabActionContent containerAction = null;

        // From here on, each ContainerItem and its SubTabActionContent are stored in the
        // activity's galleryItems and subTabContents at the same index before addSubItem. The
        // indices are fixed per section: 0 line end, 1 picture style, 2 shape style, 3 shape
        // rotate, 4 multi rotate, 6 shape align, 7 shape distribute, 8 table align, 9 table
        // distribute, 10 chart align, 11 chart distribute, 12 multi align, 13 multi distribute.
        // The two local variables are reused for every section, so each pair must be stored before
        // it is overwritten.
        containerItem = new ContainerItem(activity, res.getString(R.string.line_end),
                R.drawable.sp_submenu_btn_shape_line_end);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[0] = containerItem;
        activity.subTabContents[0] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        // Line end gallery.
        int lineEndId = menu.addItemWithAction(null,
                new TextImageItem(activity, SpopupResources.getDashLineIcons(),
                        R.id.show_action_format_shape_line_end,
                        res.getString(R.string.line_end)));

        // Shape styles
        if (ImageEffects.isAvailable() == true) {

            // Shape styles are added only when ImageEffects.isAvailable() is true. Otherwise this
            // method writes nothing to slot 2 of galleryItems and subTabContents or to itemIds 15
            // and 16.
            containerItem = new ContainerItem(activity,
                    res.getString(R.string.shape_style),
                    R.drawable.sp_submenu_btn_stylelist);
            containerAction = new SubTabActionContent(activity);
            activity.galleryItems[2] = containerItem;
            activity.subTabContents[2] = containerAction;

            menu.addSubItem(containerItem, containerAction);

            // Slot 15 holds the style row id, and slot 16, set below, holds the id of its depth
            // content, whose grid uses StyleCatalog.getShapeStyles().
            activity.itemIds[15] = menu
                    .addItemWithAction(null, new TextItem2(activity, res.getString(R.string.shape_style), true,
                            R.id.show_action_format_shape_style,
                            res.getString(R.string.shape_style)));

            // A caption row, then a grid row with the same shape style action id as the inline
            // row, attached to ShapeStyleListener.
            DepthContent dc = spopupManager.createContent();
            dc.addRow();
            dc.addItem(null,
                    new CaptionItem2(activity, R.string.shape_style, -1, false));
            dc.addRow();
            dc.addItem(null, new GridItem(activity,
                    StyleCatalog.getShapeStyles(), 3, R.id.show_action_format_shape_style));

            dc.addListener(new ShapeStyleListener(this));

            activity.itemIds[16] = dc.getId();
        }

        // Picture styles
        containerItem = new ContainerItem(activity, res.getString(R.string.image_style),
                R.drawable.sp_submenu_btn_stylelist);
        containerAction = new SubTabActionContent(activity);
        // The picture style container always takes slot 1, whatever the effects check gave.
        activity.galleryItems[1] = containerItem;
        activity.subTabContents[1] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        int imageStyleMenuId = menu.addItemWithAction(null,
                new TextItem2(activity, res.getString(R.string.image_style), true,
                        R.id.show_action_format_shape_image_style,
                        res.getString(R.string.image_style)));

        // The picture style depth content picks its grid by the same availability check: full
        // image styles when effects are available, the compact set otherwise. It is not stored in
        // itemIds; it reaches ImageStyleListener and the EditorSpopup$11 listener only as an
        // argument.
        DepthContent dcImageCompactStyleGallery_ = spopupManager.createContent();
        dcImageCompactStyleGallery_.addRow();
        dcImageCompactStyleGallery_
                .addItem(null, new CaptionItem2(activity, R.string.image_style, -1, false));
        dcImageCompactStyleGallery_.addRow();
        dcImageCompactStyleGallery_.addItem(null,
                new GridItem(activity,
                        (ImageEffects.isAvailable() ? StyleCatalog.getImageStyles()
                                : StyleCatalog.getCompactImageStyles()), 3,
                        R.id.show_action_format_shape_image_style));
        dcImageCompactStyleGallery_.addListener(new ImageStyleListener(this, dcImageCompactStyleGallery_));

        // Shape order
        menu.addTab(res.getString(R.string.spopup_menu_arrange),
                R.drawable.sp_menu_btn_align, R.id.show_action_format_shape_other);
        menu.addItem(res.getString(R.string.show_label_format_shape_order),
                R.drawable.sp_submenu_btn_shape_multiselection_align);

        // Order buttons for a single shape. The table, chart and multi-selection tabs repeat this
        // four-button layout with their own action ids but the same container and group view ids.
        GroupButtonContainer shapeOrderGroup = new GroupButtonContainer(activity,
                4, false,
                R.id.show_ui_shape_order_list_item);
        GroupButtonItem shapeItem = null;

        shapeItem = new GroupButtonItem(activity, R.drawable.sp_btn_bring_to_front_selected,
                R.id.show_action_format_shape_order_bring_to_front,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_front));
        shapeOrderGroup.addItem(shapeItem);

        shapeItem = new GroupButtonItem(activity, R.drawable.sp_btn_bring_forward_selected,
                R.id.show_action_format_shape_order_bring_forward,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_forward));
        shapeOrderGroup.addItem(shapeItem);

        shapeItem = new GroupButtonItem(activity, R.drawable.sp_btn_send_backward_selected,
                R.id.show_action_format_shape_order_bring_backward,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_backward));
        shapeOrderGroup.addItem(shapeItem);

        shapeItem = new GroupButtonItem(activity, R.drawable.sp_btn_send_to_back_selected,
                R.id.show_action_format_shape_order_bring_to_back,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_back));
        shapeOrderGroup.addItem(shapeItem);

        menu.addItemWithAction(null, shapeOrderGroup);

        // Shape rotation
        containerItem = new ContainerItem(activity, res.getString(R.string.rotate),
                R.drawable.sp_submenu_btn_multiselection_rotate);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[3] = containerItem;
        activity.subTabContents[3] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        // Rotate left, rotate right, flip horizontal and flip vertical, each with its own action
        // id in the shape rotate group.
        GroupButtonContainer shapeRotateGroup = new GroupButtonContainer(activity,
                4, false,
                R.id.show_ui_shape_rotate_list_item);
        GroupButtonItem shapeRotateItem = null;

        shapeRotateItem = new GroupButtonItem(activity, R.drawable.sp_btn_rotate_left90,
                R.id.show_action_format_shape_rotate_left_90,
                R.id.show_ui_shape_rotate_list_group,
                res.getString(R.string.sp_rotate_left_90));
        shapeRotateGroup.addItem(shapeRotateItem);

        shapeRotateItem = new GroupButtonItem(activity, R.drawable.sp_btn_rotate_right90,
                R.id.show_action_format_shape_rotate_right_90,
                R.id.show_ui_shape_rotate_list_group,
                res.getString(R.string.sp_rotate_right_90));
        shapeRotateGroup.addItem(shapeRotateItem);

        shapeRotateItem = new GroupButtonItem(activity, R.drawable.sp_btn_rotate_horizontal,
                R.id.show_action_format_shape_flip_horizontal,
                R.id.show_ui_shape_rotate_list_group,
                res.getString(R.string.sp_rotate_flip_horizontal));
        shapeRotateGroup.addItem(shapeRotateItem);

        shapeRotateItem = new GroupButtonItem(activity, R.drawable.sp_btn_rotate_vertical,
                R.id.show_action_format_shape_flip_vertical,
                R.id.show_ui_shape_rotate_list_group,
                res.getString(R.string.sp_rotate_flip_vertical));
        shapeRotateGroup.addItem(shapeRotateItem);

        menu.addItemWithAction(null, shapeRotateGroup);

        // Shape align
        containerItem = new ContainerItem(activity, res.getString(R.string.align),
                R.drawable.sp_submenu_btn_multiselection_align);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[6] = containerItem;
        activity.subTabContents[6] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        // Six align buttons with drawables numbered 01 to 06, labelled top, middle, bottom, left,
        // centre and right in that order. The table, chart and multi-selection copies keep this
        // order.
        GroupButtonContainer shapeAlignGroup = new GroupButtonContainer(activity,
                6, false, R.id.show_ui_shape_align_list_item);
        GroupButtonItem shapeAlignItem = null;

        shapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_01,
                R.id.show_action_multi_selection_shape_align_top,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_top));
        shapeAlignGroup.addItem(shapeAlignItem);

        shapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_02,
                R.id.show_action_multi_selection_shape_align_middle,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_middle));
        shapeAlignGroup.addItem(shapeAlignItem);

        shapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_03,
                R.id.show_action_multi_selection_shape_align_bottom,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_bottom));
        shapeAlignGroup.addItem(shapeAlignItem);

        shapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_04,
                R.id.show_action_multi_selection_shape_align_left,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_left));
        shapeAlignGroup.addItem(shapeAlignItem);

        shapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_05,
                R.id.show_action_multi_selection_shape_align_center,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_center));
        shapeAlignGroup.addItem(shapeAlignItem);

        shapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_06,
                R.id.show_action_multi_selection_shape_align_right,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_right));
        shapeAlignGroup.addItem(shapeAlignItem);

        menu.addItemWithAction(null, shapeAlignGroup);

        // Shape distribute
        containerItem = new ContainerItem(activity, res.getString(R.string.distribute),
                R.drawable.sp_submenu_btn_multiselection_distribute);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[7] = containerItem;
        activity.subTabContents[7] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        // Two distribute buttons, horizontal then vertical, repeated later for tables, charts and
        // multi-selection with their own action ids.
        GroupButtonContainer shapeDistributeGroup = new GroupButtonContainer(activity,
                2, false,
                R.id.show_ui_shape_distribute_list_item);
        GroupButtonItem shapeDistributeItem = null;

        shapeDistributeItem = new GroupButtonItem(activity, R.drawable.sp_btn_distribute_01,
                R.id.show_action_multi_selection_shape_distribute_horizontally,
                R.id.show_ui_shape_distribute_list_group, res.getString(R.string.sp_distribute_horizontal));
        shapeDistributeGroup.addItem(shapeDistributeItem);

        shapeDistributeItem = new GroupButtonItem(activity, R.drawable.sp_btn_distribute_02,
                R.id.show_action_multi_selection_shape_distribute_vertically,
                R.id.show_ui_shape_distribute_list_group, res.getString(R.string.sp_distribute_vertical));
        shapeDistributeGroup.addItem(shapeDistributeItem);

        menu.addItemWithAction(null, shapeDistributeGroup);

        // Table formats.
        menu.addTab(res.getString(R.string.object_properties), R.drawable.sp_menu_btn_property,
                R.id.show_action_format_shape_table);
        menu.addItem(res.getString(R.string.table_style_options),
                R.drawable.sp_submenu_btn_table_color);

        // Table style options are six labelled toggles with no group id: first, last and banded
        // rows, then first, last and banded columns.
        GroupButtonContainer tableFormatGroup = new GroupButtonContainer(activity,
                6,
                R.id.show_ui_text_style_list_item);
        GroupButtonItem tableFormatItem = null;

        tableFormatItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_color_top,
                R.id.show_action_format_shape_table_firstrow,
                res.getString(R.string.sp_table_style_first_row));
        tableFormatGroup.addItem(tableFormatItem);

        tableFormatItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_color_bottom,
                R.id.show_action_format_shape_table_lastrow,
                res.getString(R.string.sp_table_style_last_row));
        tableFormatGroup.addItem(tableFormatItem);
        tableFormatItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_color_top_bottom,
                R.id.show_action_format_shape_table_bandrow,
                res.getString(R.string.sp_table_style_band_row));
        tableFormatGroup.addItem(tableFormatItem);

        tableFormatItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_color_left,
                R.id.show_action_format_shape_table_firstcol,
                res.getString(R.string.sp_table_style_first_col));
        tableFormatGroup.addItem(tableFormatItem);

        tableFormatItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_color_right,
                R.id.show_action_format_shape_table_lastcol,
                res.getString(R.string.sp_table_style_last_col));
        tableFormatGroup.addItem(tableFormatItem);

        tableFormatItem = new GroupButtonItem(activity, R.drawable.sp_btn_table_color_left_right,
                R.id.show_action_format_shape_table_bandcol,
                res.getString(R.string.sp_table_style_band_col));
        tableFormatGroup.addItem(tableFormatItem);

        menu.addItemWithAction(null, tableFormatGroup);

        menu.addItem(res.getString(R.string.table_style),
                R.drawable.sp_submenu_btn_tablestylelist);

        // Table style gallery.
        int tableStyleId = menu.addItemWithAction(null,
                new TextItem2(activity, res.getString(R.string.table_style), true,
                        R.id.show_action_format_shape_table_style,
                        res.getString(R.string.table_style)));

        // Table order
        menu.addTab(res.getString(R.string.spopup_menu_arrange), R.drawable.sp_menu_btn_align,
                R.id.show_action_format_shape_table_other);
        menu.addItem(res.getString(R.string.show_label_format_shape_order),
                R.drawable.sp_submenu_btn_shape_multiselection_align);

        // Table arrange repeats the shape order, align and distribute layout with table action ids
        // and gallery slots 8 and 9.
        GroupButtonContainer tableOrderGroup = new GroupButtonContainer(activity,
                4, false,
                R.id.show_ui_shape_order_list_item);
        GroupButtonItem tableOrderItem = null;

        tableOrderItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_bring_to_front_selected,
                R.id.show_action_format_table_order_bring_to_front,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_front));
        tableOrderGroup.addItem(tableOrderItem);

        tableOrderItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_bring_forward_selected,
                R.id.show_action_format_table_order_bring_forward,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_forward));
        tableOrderGroup.addItem(tableOrderItem);

        tableOrderItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_send_backward_selected,
                R.id.show_action_format_table_order_bring_backward,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_backward));
        tableOrderGroup.addItem(tableOrderItem);

        tableOrderItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_send_to_back_selected,
                R.id.show_action_format_table_order_bring_to_back,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_back));
        tableOrderGroup.addItem(tableOrderItem);

        menu.addItemWithAction(null, tableOrderGroup);

        // Table align
        containerItem = new ContainerItem(activity, res.getString(R.string.align),
                R.drawable.sp_submenu_btn_multiselection_align);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[8] = containerItem;
        activity.subTabContents[8] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        GroupButtonContainer tableAlignGroup = new GroupButtonContainer(activity,
                6, false, R.id.show_ui_shape_align_list_item);
        GroupButtonItem tableAlignItem = null;

        tableAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_01,
                R.id.show_action_multi_selection_table_align_top,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_top));
        tableAlignGroup.addItem(tableAlignItem);

        tableAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_02,
                R.id.show_action_multi_selection_table_align_middle,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_middle));
        tableAlignGroup.addItem(tableAlignItem);

        tableAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_03,
                R.id.show_action_multi_selection_table_align_bottom,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_bottom));
        tableAlignGroup.addItem(tableAlignItem);

        tableAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_04,
                R.id.show_action_multi_selection_table_align_left,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_left));
        tableAlignGroup.addItem(tableAlignItem);

        tableAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_05,
                R.id.show_action_multi_selection_table_align_center,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_center));
        tableAlignGroup.addItem(tableAlignItem);

        tableAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_06,
                R.id.show_action_multi_selection_table_align_right,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_right));
        tableAlignGroup.addItem(tableAlignItem);

        menu.addItemWithAction(null, tableAlignGroup);

        // Table distribute
        containerItem = new ContainerItem(activity, res.getString(R.string.distribute),
                R.drawable.sp_submenu_btn_multiselection_distribute);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[9] = containerItem;
        activity.subTabContents[9] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        GroupButtonContainer tableDistributeGroup = new GroupButtonContainer(activity,
                2, false,
                R.id.show_ui_shape_distribute_list_item);
        GroupButtonItem tableDistributeItem = null;

        tableDistributeItem = new GroupButtonItem(activity, R.drawable.sp_btn_distribute_01,
                R.id.show_action_multi_selection_table_distribute_horizontally,
                R.id.show_ui_shape_distribute_list_group, res.getString(R.string.sp_distribute_horizontal));
        tableDistributeGroup.addItem(tableDistributeItem);

        tableDistributeItem = new GroupButtonItem(activity, R.drawable.sp_btn_distribute_02,
                R.id.show_action_multi_selection_table_distribute_vertically,
                R.id.show_ui_shape_distribute_list_group, res.getString(R.string.sp_distribute_vertical));
        tableDistributeGroup.addItem(tableDistributeItem);

        menu.addItemWithAction(null, tableDistributeGroup);

        // Chart format menu

        menu.addTab(res.getString(R.string.object_properties), R.drawable.sp_menu_btn_property,
                R.id.act_chart_property_menu);

        menu.addItem(res.getString(R.string.chart_type),
                R.drawable.sp_submenu_btn_chart_property);

        // This chooser row id is paired with chartTypeChooserDepth when both go to the listener.
        int chartTypeChooserId = menu.addItemWithAction(null,
                new TextItem2(activity, res.getString(R.string.chart_type), true, -1,
                        res.getString(R.string.chart_type)));

        menu.addItem(res.getString(R.string.chart_style), R.drawable.sp_chart_style);

        // Unlike the other chooser rows, chart style carries its own action id, act_chart_style,
        // together with the true flag.
        int chartStyleId = menu.addItemWithAction(
                null,
                new TextItem2(activity, res.getString(R.string.chart_style), true,
                        R.id.act_chart_style, res.getString(R.string.chart_style)));

        menu.addTab(res.getString(R.string.spopup_menu_arrange), R.drawable.sp_menu_btn_align,
                R.id.act_chart_property_menu_other);

        menu.addItem(res.getString(R.string.show_label_format_shape_order),
                R.drawable.sp_submenu_btn_shape_multiselection_align);
        // Chart arrange repeats the order, align and distribute layout with chart action ids and
        // gallery slots 10 and 11.
        GroupButtonContainer chartOrderGroup = new GroupButtonContainer(activity,
                4, false,
                R.id.show_ui_shape_order_list_item);
        GroupButtonItem chartItem = null;

        chartItem = new GroupButtonItem(activity, R.drawable.sp_btn_bring_to_front_selected,
                R.id.show_action_format_chart_order_bring_to_front,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_front));
        chartOrderGroup.addItem(chartItem);

        chartItem = new GroupButtonItem(activity, R.drawable.sp_btn_bring_forward_selected,
                R.id.show_action_format_chart_order_bring_forward,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_forward));
        chartOrderGroup.addItem(chartItem);

        chartItem = new GroupButtonItem(activity, R.drawable.sp_btn_send_backward_selected,
                R.id.show_action_format_chart_order_bring_backward,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_backward));
        chartOrderGroup.addItem(chartItem);

        chartItem = new GroupButtonItem(activity, R.drawable.sp_btn_send_to_back_selected,
                R.id.show_action_format_chart_order_bring_to_back,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_back));
        chartOrderGroup.addItem(chartItem);

        menu.addItemWithAction(null, chartOrderGroup);

        // Chart align
        containerItem = new ContainerItem(activity, res.getString(R.string.align),
                R.drawable.sp_submenu_btn_multiselection_align);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[10] = containerItem;
        activity.subTabContents[10] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        GroupButtonContainer chartAlignGroup = new GroupButtonContainer(activity,
                6, false, R.id.show_ui_shape_align_list_item);
        GroupButtonItem chartAlignItem = null;

        chartAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_01,
                R.id.show_action_multi_selection_chart_align_top,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_top));
        chartAlignGroup.addItem(chartAlignItem);

        chartAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_02,
                R.id.show_action_multi_selection_chart_align_middle,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_middle));
        chartAlignGroup.addItem(chartAlignItem);

        chartAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_03,
                R.id.show_action_multi_selection_chart_align_bottom,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_bottom));
        chartAlignGroup.addItem(chartAlignItem);

        chartAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_04,
                R.id.show_action_multi_selection_chart_align_left,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_left));
        chartAlignGroup.addItem(chartAlignItem);

        chartAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_05,
                R.id.show_action_multi_selection_chart_align_center,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_center));
        chartAlignGroup.addItem(chartAlignItem);

        chartAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_06,
                R.id.show_action_multi_selection_chart_align_right,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_right));
        chartAlignGroup.addItem(chartAlignItem);

        menu.addItemWithAction(null, chartAlignGroup);

        // Chart distribute
        containerItem = new ContainerItem(activity, res.getString(R.string.distribute),
                R.drawable.sp_submenu_btn_multiselection_distribute);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[11] = containerItem;
        activity.subTabContents[11] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        GroupButtonContainer chartDistributeGroup = new GroupButtonContainer(activity,
                2, false,
                R.id.show_ui_shape_distribute_list_item);
        GroupButtonItem chartDistributeItem = null;

        chartDistributeItem = new GroupButtonItem(activity, R.drawable.sp_btn_distribute_01,
                R.id.show_action_multi_selection_chart_distribute_horizontally,
                R.id.show_ui_shape_distribute_list_group, res.getString(R.string.sp_distribute_horizontal));
        chartDistributeGroup.addItem(chartDistributeItem);

        chartDistributeItem = new GroupButtonItem(activity, R.drawable.sp_btn_distribute_02,
                R.id.show_action_multi_selection_chart_distribute_vertically,
                R.id.show_ui_shape_distribute_list_group, res.getString(R.string.sp_distribute_vertical));
        chartDistributeGroup.addItem(chartDistributeItem);

        menu.addItemWithAction(null, chartDistributeGroup);

        // Multi-selection format.
        menu.addTab(res.getString(R.string.spopup_menu_arrange), R.drawable.sp_menu_btn_align,
                R.id.show_action_format_multi_selection_tab);
        menu.addItem(res.getString(R.string.show_label_format_shape_order),
                R.drawable.sp_submenu_btn_shape_multiselection_align);

        // Multi-selection arrange repeats the same layout once more with multi action ids and
        // gallery slots 4, 12 and 13.
        GroupButtonContainer multiShapeOrderGroup = new GroupButtonContainer(activity,
                4, false,
                R.id.show_ui_shape_order_list_item);
        GroupButtonItem multiShapeItem = null;

        multiShapeItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_bring_to_front_selected,
                R.id.show_action_format_multi_order_bring_to_front,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_front));
        multiShapeOrderGroup.addItem(multiShapeItem);

        multiShapeItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_bring_forward_selected,
                R.id.show_action_format_multi_order_bring_forward,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_forward));
        multiShapeOrderGroup.addItem(multiShapeItem);

        multiShapeItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_send_backward_selected,
                R.id.show_action_format_multi_order_bring_backward,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_backward));
        multiShapeOrderGroup.addItem(multiShapeItem);

        multiShapeItem = new GroupButtonItem(activity,
                R.drawable.sp_btn_send_to_back_selected,
                R.id.show_action_format_multi_order_bring_to_back,
                R.id.show_ui_shape_order_list_group,
                res.getString(R.string.sp_order_back));
        multiShapeOrderGroup.addItem(multiShapeItem);

        menu.addItemWithAction(null, multiShapeOrderGroup);

        // Shape rotation
        containerItem = new ContainerItem(activity, res.getString(R.string.rotate),
                R.drawable.sp_submenu_btn_multiselection_rotate);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[4] = containerItem;
        activity.subTabContents[4] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        GroupButtonContainer multiShapeRotateGroup = new GroupButtonContainer(activity,
                4, false,
                R.id.show_ui_shape_rotate_list_item);
        GroupButtonItem multiShapeRotateItem = null;

        multiShapeRotateItem = new GroupButtonItem(activity, R.drawable.sp_btn_rotate_left90,
                R.id.show_action_format_multi_shape_rotate_left_90,
                R.id.show_ui_shape_rotate_list_group,
                res.getString(R.string.sp_rotate_left_90));
        multiShapeRotateGroup.addItem(multiShapeRotateItem);

        multiShapeRotateItem = new GroupButtonItem(activity, R.drawable.sp_btn_rotate_right90,
                R.id.show_action_format_multi_shape_rotate_right_90,
                R.id.show_ui_shape_rotate_list_group,
                res.getString(R.string.sp_rotate_right_90));
        multiShapeRotateGroup.addItem(multiShapeRotateItem);

        multiShapeRotateItem = new GroupButtonItem(activity, R.drawable.sp_btn_rotate_horizontal,
                R.id.show_action_format_multi_shape_flip_horizontal,
                R.id.show_ui_shape_rotate_list_group,
                res.getString(R.string.sp_rotate_flip_horizontal));
        multiShapeRotateGroup.addItem(multiShapeRotateItem);

        multiShapeRotateItem = new GroupButtonItem(activity, R.drawable.sp_btn_rotate_vertical,
                R.id.show_action_format_multi_shape_flip_vertical,
                R.id.show_ui_shape_rotate_list_group,
                res.getString(R.string.sp_rotate_flip_vertical));
        multiShapeRotateGroup.addItem(multiShapeRotateItem);

        menu.addItemWithAction(null, multiShapeRotateGroup);

        // Shape align
        containerItem = new ContainerItem(activity, res.getString(R.string.align),
                R.drawable.sp_submenu_btn_multiselection_align);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[12] = containerItem;
        activity.subTabContents[12] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        GroupButtonContainer multiShapeAlignGroup = new GroupButtonContainer(activity,
                6, false, R.id.show_ui_shape_align_list_item);
        GroupButtonItem multiShapeAlignItem = null;

        multiShapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_01,
                R.id.show_action_multi_selection_multi_align_top,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_top));
        multiShapeAlignGroup.addItem(multiShapeAlignItem);

        multiShapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_02,
                R.id.show_action_multi_selection_multi_align_middle,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_middle));
        multiShapeAlignGroup.addItem(multiShapeAlignItem);

        multiShapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_03,
                R.id.show_action_multi_selection_multi_align_bottom,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_bottom));
        multiShapeAlignGroup.addItem(multiShapeAlignItem);

        multiShapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_04,
                R.id.show_action_multi_selection_multi_align_left,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_left));
        multiShapeAlignGroup.addItem(multiShapeAlignItem);

        multiShapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_05,
                R.id.show_action_multi_selection_multi_align_center,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_center));
        multiShapeAlignGroup.addItem(multiShapeAlignItem);

        multiShapeAlignItem = new GroupButtonItem(activity, R.drawable.sp_btn_align_06,
                R.id.show_action_multi_selection_multi_align_right,
                R.id.show_ui_shape_align_list_group, res.getString(R.string.sp_align_right));
        multiShapeAlignGroup.addItem(multiShapeAlignItem);

        menu.addItemWithAction(null, multiShapeAlignGroup);

        // Shape distribute
        containerItem = new ContainerItem(activity, res.getString(R.string.distribute),
                R.drawable.sp_submenu_btn_multiselection_distribute);
        containerAction = new SubTabActionContent(activity);
        activity.galleryItems[13] = containerItem;
        activity.subTabContents[13] = containerAction;
        menu.addSubItem(containerItem, containerAction);

        GroupButtonContainer multiShapeDistributeGroup = new GroupButtonContainer(activity,
                2, false,
                R.id.show_ui_shape_distribute_list_item);
        GroupButtonItem multiShapeDistributeItem = null;

        multiShapeDistributeItem = new GroupButtonItem(activity, R.drawable.sp_btn_distribute_01,
                R.id.show_action_multi_selection_multi_distribute_horizontally,
                R.id.show_ui_shape_distribute_list_group, res.getString(R.string.sp_distribute_horizontal));
        multiShapeDistributeGroup.addItem(multiShapeDistributeItem);

        multiShapeDistributeItem = new GroupButtonItem(activity, R.drawable.sp_btn_distribute_02,
                R.id.show_action_multi_selection_multi_distribute_vertically,
                R.id.show_ui_shape_distribute_list_group, res.getString(R.string.sp_distribute_vertical));
        multiShapeDistributeGroup.addItem(multiShapeDistributeItem);

        menu.addItemWithAction(null, multiShapeDistributeGroup);

        // Scrolling is switched on only after all nine tabs exist.
        menu.setTabsScrollable(true);

        // Slot 0 is what updateForAction uses to find and show this popup.
        activity.itemIds[0] = menu.getId();

        // Font name Gallery item.
        DepthContent fontNameDepth = spopupManager.createContent();

        // From here on, each depth content is created through the manager, given a row and one
        // chooser, and attached to a listener. Their ids are written to itemIds only near the end,
        // after all of them are built.
        fontNameDepth.addRow();

        // The depth font chooser uses the combined FontList, so document fonts missing from
        // fontNames can be picked here.
        final FontListItem newFontNameItem = new FontListItem(activity, fontList,
                R.id.show_action_format_text_font_name);

        fontNameDepth.addItem(null, newFontNameItem);
        fontNameDepth.addListener(new FontNameListener(this));

        // Font size dialog box.
        DepthContent fontSizeDepth = spopupManager.createContent();
        fontSizeDepth.addRow();
        // Null values list, as for the inline font size gallery; FontSizeListener handles the
        // picks.
        final NumberPickerValues fontSizeGallery_ = new NumberPickerValues(activity, null,
                4, R.id.show_action_format_text_font_size);
        fontSizeDepth.addItem(null, fontSizeGallery_);
        fontSizeDepth.addListener(new FontSizeListener(this));

        // Font color gallery item.
        DepthContent fontColorDepth = spopupManager.createContent();
        fontColorDepth.addRow();
        // The boolean differs between colour choosers: false for font colour here, true for the
        // fill and line colour choosers below.
        final ColorChooserItem fontColorGallery = new ColorChooserItem(activity,
                R.id.show_action_format_text_font_color, false);
        fontColorDepth.addItem(null, fontColorGallery);
        fontColorDepth.addListener(new FontColorListener(this));

        // Bullet characters gallery item.
        DepthContent bulletCharacterDepth = spopupManager.createContent();
        bulletCharacterDepth.addRow();
        final ArrayList<GridEntry> items = new ArrayList<GridEntry>();
        // The first entry is a none label with value 0, and each later entry pairs a drawable with
        // a number. Entry order is display order.
        items.add(new GridEntry(R.string.show_label_none, 0));
        items.add(new GridEntry(R.drawable.show_symbol_bullet_2, 0x2022));
        items.add(new GridEntry(R.drawable.show_symbol_bullet_3, 0x0075));
        items.add(new GridEntry(R.drawable.show_symbol_bullet_4, 0x00A7));
        items.add(new GridEntry(R.drawable.show_symbol_bullet_5, 0x006C));
        items.add(new GridEntry(R.drawable.show_symbol_bullet_6, 0x0076));
        items.add(new GridEntry(R.drawable.show_symbol_bullet_7, 0x00D8));
        items.add(new GridEntry(R.drawable.show_symbol_bullet_8, 0x00FC));

        bulletCharacterDepth.addItem(null, new GridItem(activity, items, 4, true,
                R.id.show_action_format_text_font_bullet));
        bulletCharacterDepth.addListener(new BulletListener(this));

        DepthContent numberDepth = spopupManager.createContent();

        numberDepth.addRow();
        // values hold the numbering type in the upper 16 bits
        final ArrayList<GridEntry> numberItems = new ArrayList<GridEntry>();
        // Apart from the none entry, every value has low 16 bits equal to 1 and differs only in
        // the upper half. For example, 196609 = 3 * 65536 + 1, 131073 = 2 * 65536 + 1, 1 = 0 *
        // 65536 + 1 and 1769473 = 27 * 65536 + 1.
        numberItems.add(new GridEntry(R.string.show_label_none, 0));
        numberItems.add(new GridEntry(R.drawable.sp_btn_list_numbering_decimal_dot, 196609));
        numberItems.add(new GridEntry(R.drawable.sp_btn_list_numbering_decimal_brace, 131073));
        numberItems.add(new GridEntry(R.drawable.sp_btn_list_numbering_alpha_upper_dot, 65537));
        numberItems.add(new GridEntry(R.drawable.sp_btn_list_numbering_alpha_lower_dot, 1));
        numberItems.add(new GridEntry(R.drawable.sp_btn_list_numbering_roman_upper_dot, 458753));
        numberItems.add(new GridEntry(R.drawable.sp_btn_list_numbering_roman_lower_dot, 1769473));
        numberItems.add(new GridEntry(R.drawable.sp_btn_list_numbering_decimal_enclosed, 1179649));

        numberDepth.addItem(null, new GridItem(activity, numberItems, 4, true,
                R.id.show_action_format_text_font_numbering));

        numberDepth.addListener(new NumberingListener(this));

        // Table Insertion Dialog.
        DepthContent tableInsertDepth = spopupManager.createContent();
        tableInsertDepth.addRow();
        // The caption's returned item id goes to TableInsertListener together with the depth
        // content and the input controller, both tied to the insert table action id.
        int caption_tableinsertdepth = tableInsertDepth.addItem(null,
                new CaptionItem2(activity, R.string.insert_table, R.id.show_action_insert_table));

        tableInsertDepth.addRow();

        FormulaInputController labelinputcontroller = new FormulaInputController(activity,
                R.id.show_action_insert_table);
        tableInsertDepth.addItem(null, labelinputcontroller);

        tableInsertDepth.addListener(new TableInsertListener(this, tableInsertDepth,
                caption_tableinsertdepth, labelinputcontroller));

        // Auto shapes for insertion
        DepthContent autoShapeDepth = spopupManager.createContent();
        autoShapeDepth.addRow();
        // The insert shape grid uses StyleCatalog.getPageStyles() under the insert autoshape
        // action id.
        autoShapeDepth.addItem(
                null,
                new GridItem(activity, StyleCatalog.getPageStyles(), 4,
                        R.id.show_action_insert_autoshape));
        autoShapeDepth.addListener(new AutoShapeListener(this, autoShapeDepth));

        // Chart type gallery item.
        DepthContent chartTypeDepth = spopupManager.createContent();
        chartTypeDepth.addRow();
        // The chart type chooser for insertion uses act_insert_chart. The later chooser for
        // changing an existing chart's type uses act_chart_type and an extra true argument.
        final ChartTypeChooser chartTypeGallery = new ChartTypeChooser(activity,
                ChartStyles.getChartTypeItems(), 3,
                R.id.act_insert_chart);
        chartTypeDepth.addItem(null, chartTypeGallery);
        chartTypeDepth.addListener(new ChartInsertListener(this, chartTypeDepth));

        // Picture insert dialog...
        DepthContent pictureInsertDepth = spopupManager.createContent();
        pictureInsertDepth.addRow();

        // The picture and video insert item is set up through the builder chain with the gallery
        // and camera action ids, and the result is also kept in the galleryItem field.
        GalleryItemBuilder builder_ = new GalleryItemBuilder(activity).
                        setTitleResId(12).
                        setType(R.id.show_action_insert_picture_from_gallery).
                        addVideoFromGallery(R.id.show_action_insert_video_from_gallery).
                        setMaxCount(R.id.show_action_insert_picture_video_from_gallery).
                        addPictureVideoFromGallery(R.id.show_action_insert_picture_video_from_gallery).
                        setLimit(R.id.show_action_insert_picture_from_camera).
                        addVideoFromCamera(R.id.show_action_insert_video_from_camera);

        // setAnimated is called before build, so the built item takes that setting.
        builder_.setAnimated(false);
        galleryItem = builder_.build();

        pictureInsertDepth.addItem(null, galleryItem);
        pictureInsertDepth.addListener(new PictureInsertListener(this, pictureInsertDepth));

        // Fill color gallery item.
        DepthContent fillColorDepth = spopupManager.createContent();
        fillColorDepth.addRow();
        final ColorChooserItem fillColorGallery = new ColorChooserItem(activity,
                R.id.show_action_format_shape_fill_color, true);
        fillColorDepth.addItem(null, fillColorGallery);
        fillColorDepth.addListener(new FillColorListener(this));

        // Line width dialog.
        final DepthContent lineWidthDepth = spopupManager.createContent();
        lineWidthDepth.addRow();
        // Line width values pass true where the font size and duration value choosers pass a list
        // or null.
        final NumberPickerValues lineWidthValues = new NumberPickerValues(activity, true,
                4, R.id.show_action_format_shape_line_width);
        lineWidthDepth.addItem(null, lineWidthValues);
        lineWidthDepth.addListener(new LineWidthListener(this));

        // Line outline color gallery item.
        final DepthContent lineColorDepth = spopupManager.createContent();
        lineColorDepth.addRow();
        final ColorChooserItem lineColorGallery = new ColorChooserItem(activity,
                R.id.show_action_format_shape_line_color, true);
        lineColorDepth.addItem(null, lineColorGallery);
        lineColorDepth.addListener(new LineColorListener(this));

        // Line dash gallery item.
        final DepthContent lineDashDepth = spopupManager.createContent();
        int[] idResDash = {
                R.drawable.sp_item_line_dash_solid,
                R.drawable.sp_item_line_dash_round_dot,
                R.drawable.sp_item_line_dash_square_dot,
                R.drawable.sp_item_line_dash_dash,
                R.drawable.sp_item_line_dash_dash_dot,
                R.drawable.sp_item_line_dash_long_dash,
                R.drawable.sp_item_line_dash_long_dash_dot,
                R.drawable.sp_item_line_dash_long_dash_dot_dot };
        lineDashDepth.addRow();

        // Eight drawables and eight action ids in the same order: solid, round dot, square dot,
        // dash, dash dot, long dash, long dash dot, long dash dot dot. Entry k of one array sits
        // with entry k of the other.
        final ListItemPanel lineDashGallery = new ListItemPanel(activity, idResDash,
                R.id.show_action_format_shape_line_dash, new int[] {
                        R.id.show_action_format_shape_line_dash_solid,
                        R.id.show_action_format_shape_line_dash_round_dot,
                        R.id.show_action_format_shape_line_dash_square_dot,
                        R.id.show_action_format_shape_line_dash_dash,
                        R.id.show_action_format_shape_line_dash_dash_dot,
                        R.id.show_action_format_shape_line_dash_long_dash,
                        R.id.show_action_format_shape_line_dash_long_dash_dot,
                        R.id.show_action_format_shape_line_dash_long_dash_dot_dot });

        lineDashDepth.addItem(null, lineDashGallery);
        // LineDashListener, like the insert, picture, line end and style listeners, is given its
        // depth content as well as this object. The font, size, colour, bullet, numbering and
        // width listeners get only this object.
        lineDashDepth.addListener(new LineDashListener(this, lineDashDepth));

        // Line end styles gallery item.
        final DepthContent lineendsDepth = spopupManager.createContent();
        int[] idResLineEnd = {
                R.drawable.sp_item_line_end_01, R.drawable.sp_item_line_end_02,
                R.drawable.sp_item_line_end_03, R.drawable.sp_item_line_end_04,
                R.drawable.sp_item_line_end_05, R.drawable.sp_item_line_end_06,
                R.drawable.sp_item_line_end_07, R.drawable.sp_item_line_end_08,
                R.drawable.sp_item_line_end_09, R.drawable.sp_item_line_end_10,
                R.drawable.sp_item_line_end_11 };

        lineendsDepth.addRow();

        // Eleven line end drawables and eleven action ids, numbered 01 to 11 in matching order.
        final ListItemPanel linendGallery = new ListItemPanel(activity, idResLineEnd,
                R.id.show_action_format_shape_line_end, new int[] {
                        R.id.show_action_format_shape_line_end_style_01,
                        R.id.show_action_format_shape_line_end_style_02,
                        R.id.show_action_format_shape_line_end_style_03,
                        R.id.show_action_format_shape_line_end_style_04,
                        R.id.show_action_format_shape_line_end_style_05,
                        R.id.show_action_format_shape_line_end_style_06,
                        R.id.show_action_format_shape_line_end_style_07,
                        R.id.show_action_format_shape_line_end_style_08,
                        R.id.show_action_format_shape_line_end_style_09,
                        R.id.show_action_format_shape_line_end_style_10,
                        R.id.show_action_format_shape_line_end_style_11 });

        lineendsDepth.addItem(null, linendGallery);
        lineendsDepth.addListener(new LineEndListener(this, lineendsDepth));

        DepthContent tableStyleDepth = spopupManager.createContent();

        tableStyleDepth.addRow();

        // The table style gallery is built with null as its list, and its depth content is
        // attached to BackItemListener.
        TableStyleGalleryItem tableStyleGallery = new TableStyleGalleryItem(activity, null, 3,
                R.id.show_action_format_shape_table_style);

        tableStyleDepth.addItem(null, tableStyleGallery);

        tableStyleDepth.addListener(new BackItemListener(this, tableStyleDepth));

        // Chart type menu.
        DepthContent chartTypeChooserDepth = spopupManager.createContent();
        chartTypeChooserDepth.addRow();
        final ChartTypeChooser chartTypeGallery_ = new ChartTypeChooser(activity,
                ChartStyles.getChartTypeItems(), 3, true,
                R.id.act_chart_type);
        chartTypeChooserDepth.addItem(null, chartTypeGallery_);
        chartTypeChooserDepth.addListener(new ChartTypeListener(this, chartTypeChooserDepth));

        // Depth content slots. This class reads 23 in setFontName, 10 in setFontColor, 12 in
        // setFillColor and 14 in setLineColor; slots 9, 8, 11, 13, 25 and 26 are not read in this
        // class.
        activity.itemIds[23] = fontNameDepth.getId();
        activity.itemIds[9] = fontSizeDepth.getId();
        activity.itemIds[10] = fontColorDepth.getId();
        activity.itemIds[8] = bulletCharacterDepth.getId();
        activity.itemIds[11] = numberDepth.getId();
        activity.itemIds[12] = fillColorDepth.getId();
        activity.itemIds[13] = lineWidthDepth.getId();
        activity.itemIds[14] = lineColorDepth.getId();
        activity.itemIds[25] = lineDashDepth.getId();
        activity.itemIds[26] = lineendsDepth.getId();

        // The chart style map is built from the activity and the manager after the depth contents
        // exist, and is stored on the activity.
        activity.tagMap = ChartStyles.createChartStyleMap(activity, spopupManager);

        // One listener receives every chooser row id and, where one exists, its depth content, for
        // example tableInsertId with tableInsertDepth and chartTypeChooserId with
        // chartTypeChooserDepth. Most arguments are plain ints, so a swapped pair still compiles;
        // the order must match that class's constructor.
        menu.addListener(new EditorSpopup$11(this, fontColorItemId,
                bulletsChooserId, numberingChooserId, tableInsertId,
                tableInsertDepth, shapeInsertId, autoShapeDepth, chartInsertId,
                chartTypeDepth, pictureInsertId, pictureInsertDepth,
                fillColorChooserId, outlineChooserId, lineDashChooserId,
                lineEndId, imageStyleMenuId, dcImageCompactStyleGallery_, tableStyleId, tableStyleDepth,
                chartTypeChooserId, chartTypeChooserDepth, chartStyleId));

        // Assigned last, so the guard at the top only ever sees a finished menu.
        textMenu = menu;
    }

    /**
     * Updates the font color of the formatting text.
     *
     * @param color The font color for updating; Integer.MAX_VALUE clears the selection.
     */
    public void setFontColor(final int color) {

        // Slot 10 holds the font colour depth content. Unlike the fill and line setters there is
        // no enable flag, so both places are always updated; Integer.MAX_VALUE clears the
        // selection and any other value selects it.
        DepthContent content = spopupManager.getContent(activity.itemIds[10]);

        if (color == Integer.MAX_VALUE) {
            this.textMenu.setSelectedObject(R.id.show_action_format_text_font_color, null);
            content.setSelectedObject(R.id.show_action_format_text_font_color, null);
        }
        else {
            this.textMenu.setSelectedObject(R.id.show_action_format_text_font_color, color);
            content.setSelectedObject(R.id.show_action_format_text_font_color, color);
        }
    }

    /**
     * Sets the line color of a drawing object.
     *
     * @param enable whether the line color item is enabled
     * @param lineColor the line color; Integer.MAX_VALUE clears the selection
     */
    public void setLineColor(final boolean enable, Integer lineColor) {

        // Same scheme as setFillColor, with slot 14. lineColor must be non-null when enable is
        // true; when disabled only the inline row turns Color.TRANSPARENT, and the enabled state
        // is applied last.
        if (enable) {
            DepthContent content = spopupManager.getContent(activity.itemIds[14]);
            if (lineColor.intValue() == Integer.MAX_VALUE) {
                this.textMenu.setSelectedObject(R.id.show_action_format_shape_line_color, null);
                content.setSelectedObject(R.id.show_action_format_shape_line_color, null);
            }
            else {
                this.textMenu.setSelectedObject(R.id.show_action_format_shape_line_color, lineColor);
                content.setSelectedObject(R.id.show_action_format_shape_line_color, lineColor);
            }
        }
        else {
            this.textMenu.setSelectedObject(R.id.show_action_format_shape_line_color, Color.TRANSPARENT);
        }

        this.textMenu.setEnabled(R.id.show_action_format_shape_line_color, enable);
    }

    /**
     * Sets the text flow of a selected text.
     *
     * @param flowViewType 0 for horizontal, 1 for vertical
     */
    public void setTextFlow(int flowViewType) {

        // 0 selects horizontal and 1 vertical. Any other value clears both, so for example -1
        // leaves neither button selected.
        switch (flowViewType) {

            case 0:
                this.textMenu.setSelected(R.id.show_action_edit_text_flow_horizontal, true);
                this.textMenu.setSelected(R.id.show_action_edit_text_flow_vertical, false);
                break;
            case 1:
                this.textMenu.setSelected(R.id.show_action_edit_text_flow_horizontal, false);
                this.textMenu.setSelected(R.id.show_action_edit_text_flow_vertical, true);
                break;
            default:
                this.textMenu.setSelected(R.id.show_action_edit_text_flow_horizontal, false);
                this.textMenu.setSelected(R.id.show_action_edit_text_flow_vertical, false);
                break;

        }
    }

    /**
     * Sets the text align of the formatting text.
     *
     * @param textAlign The text align for updating.
     */
    public void setTextAlign(final int textAlign) {

        // clears all of the paragraph align
        this.textMenu.setSelected(R.id.show_action_format_text_align_left, false);
        // All four are cleared first, so at most one ends up selected.
        this.textMenu.setSelected(R.id.show_action_format_text_align_right, false);
        this.textMenu.setSelected(R.id.show_action_format_text_align_center, false);
        this.textMenu.setSelected(R.id.show_action_format_text_align_justify, false);

        // set text align to align action id.
        int actionId = -1;
        // 0 maps to left, 1 to center, 2 to right and 3 to justify. Any other value leaves
        // actionId at -1, so all four stay cleared; for example, 5 shows no alignment.
        switch (textAlign) {
            case 0:
                actionId = R.id.show_action_format_text_align_left;
                break;
            case 1:
                actionId = R.id.show_action_format_text_align_center;
                break;
            case 2:
                actionId = R.id.show_action_format_text_align_right;
                break;
            case 3:
                actionId = R.id.show_action_format_text_align_justify;
                break;
        }

        if (actionId != -1) {
            this.textMenu.setSelected(actionId, true);
        }
    }

    /**
     * Sets the vertical text align of the formatting text.
     *
     * @param valign The vertical text align for updating.
     */
    public void setVerticalAlign(final int valign) {

        // clears all of the paragraph align
        this.textMenu.setSelected(R.id.show_action_format_text_vertical_align_top, false);
        // Only the three alignment buttons are cleared; the indent buttons in the same container
        // are left alone.
        this.textMenu.setSelected(R.id.show_action_format_text_vertical_align_center, false);
        this.textMenu.setSelected(R.id.show_action_format_text_vertical_align_bottom, false);

        // set text align to align action id.
        int actionId = -1;
        // Ten inputs fold onto three buttons: 0, 3, 6 and 8 to top; 1 and 4 to middle; 2, 5, 7 and
        // 9 to bottom. Any other value, such as 10 or -1, leaves all three cleared.
        switch (valign) {
            case 0:
            case 3:
            case 6:
            case 8:
                actionId = R.id.show_action_format_text_vertical_align_top;
                break;
            case 1:
            case 4:
                actionId = R.id.show_action_format_text_vertical_align_center;
                break;
            case 2:
            case 5:
            case 7:
            case 9:
                actionId = R.id.show_action_format_text_vertical_align_bottom;
                break;
        }

        if (actionId != -1) {
            this.textMenu.setSelected(actionId, true);
        }
    }

    /** Shows the selection's state (font, colours, alignment ...) again in the popup shown. */
    public void refresh() {
        // Runs only while the manager reports a popup showing. It replays selectedActionId through
        // updateForAction, so the visible tabs and mode follow the same rules as the first show,
        // including the no-shape message and its early return.
        if (spopupManager.isShowing()) {
            updateForAction(selectedActionId);
        }
    }

    /**
     * Dismisses the spopup menu when it is showing and nothing is expanded.
     */
    public void dismissIfIdle() {

        // An expanded manager is left open; dismissIfVisible closes it regardless.
        if (spopupManager.isShowing() && !spopupManager.isExpanded()) {
            spopupManager.dismiss();
        }
    }

    /**
     * Dismisses the spopup menu when it is showing.
     */
    public void dismissIfVisible() {
        // Closes whatever the manager shows, expanded or not; nothing happens when no popup is
        // showing.
        if (spopupManager.isShowing()) {
            spopupManager.dismiss();
        }
    }

}
