/*
 * Builds the table properties tab of a popup and the depth pages it opens, and records the ids
 * needed to find them again. initTab adds a heading and rows for style options, table style, fill
 * color, line color, line width, line dash and borders, then sets starting values.
 * initDepthContent creates pages for the style grid, fill color, line color, line width and dash
 * list, each answering the back action. addListener registers a listener whose callbacks do
 * nothing. The constructor runs these three in that order, and each is skipped when no popup
 * manager is given; item ids shared by a tab row and its page are mapped to the page id through
 * WriteEditorSPopupHandler.appendDepthViewIdMap.
 */
package com.tf.thinkdroid.write.ni.ui.spopup.tab;

import android.content.res.Resources;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.spopup.v2.BasePopupView;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.SPopupManager;
import com.tf.thinkdroid.spopup.v2.TabActionListener;
import com.tf.thinkdroid.spopup.v2.item.ColorChooserItem;
import com.tf.thinkdroid.spopup.v2.item.ColorRowItem;
import com.tf.thinkdroid.spopup.v2.item.CaptionItem2;
import com.tf.thinkdroid.spopup.v2.item.GroupButtonItem;
import com.tf.thinkdroid.spopup.v2.item.ListItemPanel;
import com.tf.thinkdroid.spopup.v2.item.ListenableItem;
import com.tf.thinkdroid.spopup.v2.item.NumberGalleryItem;
import com.tf.thinkdroid.spopup.v2.item.NumberPicker;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerButton;
import com.tf.thinkdroid.spopup.v2.item.NumberPickerValues;
import com.tf.thinkdroid.spopup.v2.item.SpinnerItem;
import com.tf.thinkdroid.spopup.v2.item.TextItem2;
import com.tf.thinkdroid.spopup.v2.item.groupbutton.GroupButtonContainer;
import com.tf.thinkdroid.write.ni.ui.WriteEditorSPopupHandler;
import com.tf.thinkdroid.write.ni.view.TableStyleGridView;
import com.tf.thinkdroid.write.ni.view.WriteEditorView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class TablePropertiesTab {
    /**
     * Drawables for the eight border line styles, shared by the dash spinner on the tab and the
     * dash list page; index i here pairs with index i of CELL_BORDER_STYLE_ACTION_IDS, so both
     * arrays must keep the same length and order.
     */
    public static final int[] CELL_BORDER_IMAGE_IDS =
            { R.drawable.sp_write_btn_underline_single, // 0 single
            R.drawable.sp_write_btn_underline_dot, // 1 dot
            R.drawable.sp_write_btn_underline_dash, // 2 dash
            R.drawable.sp_write_btn_underline_dashdot, // 3 dashdot
            R.drawable.sp_write_btn_underline_dashdotdot, // 4 dashdotdot
            R.drawable.sp_write_btn_underline_double, // 5 double
            R.drawable.sp_write_btn_underline_wave, // 6 wave
            R.drawable.sp_write_btn_underline_doublewave };// 7 double wave
    
    /**
     * Action ids matched by position to CELL_BORDER_IMAGE_IDS: index 0, the single line drawable,
     * pairs with 8888168, and index 5, double, with 8888169. The ids are not in ascending order,
     * so entries must be moved in pairs.
     */
    private final int[] CELL_BORDER_STYLE_ACTION_IDS =
        { 8888168,
            8888171,
            8888173,
            8888177,
            8888179,
            8888169,
            8888181,
            8888183
        };
    
    /**
     * Page ids returned by createDepthContent in initDepthContent; these fields are
     * package-private and readable elsewhere in the package.
     */
    int mDepthCellBorderSizeListViewId;
    int mDepthCellShadingColorViewId;
    int mDepthCellBorderColorViewId;
    int mDepthCellBorderStyleListViewId;
    int mDepthTableStyleListViewId;
    /**
     * Ids returned by addItemWithAction in initTab for the rows that own a depth page; they are
     * set before the pages exist, because the constructor calls initTab first.
     */
    int mDepthTableStyleListOwnerViewId;
    int mDepthCellShadingColorOwnerId;
    int mDepthCellBorderColorOwnerId;
    int mDepthCellBorderStyleOwnerId;
    
    AbstractWriteActivity mWriteActivity;
    private Resources mRes = null;
    SPopupManager mSPopupManager = null;
    private BasePopupView mSPopup = null;
    

    public TablePropertiesTab(AbstractWriteActivity activity, SPopupManager sPopupManager,
            BasePopupView sPopup) {
        mWriteActivity = activity;
        mSPopupManager = sPopupManager;
        mSPopup = sPopup;
        // Resources must be read before initTab and initDepthContent, which take all labels from
        // mRes.
        mRes = mWriteActivity.getResources();

        initTab();
        initDepthContent();
        addListener();
    }

    private void addListener() {
        if (mSPopupManager != null) {
            mSPopup.addListener(new TabActionListener() {
                public void onItemSelected(int buttonId, int resId) {
                }

                public void onValueChanged(Object value, int id) {
                }

                public void onPopupShown(int id) {
                }

                public void onPopupHidden(int id) {
                }

                public void onPopupDocked(int column) {
                }

                public void onPopupUndocked(int column) {
                }

                public void onTabActionChanged(int id, int type) {
                }

                @Override
                public void onTabActionContentChanged(int id, int action) {
                }

                public void onSubTabActionChanged(int id, int action) {

                }

                @Override
                public void onGuideButtonChanged(int action, boolean isLeftGuide) {
                }
            });
        }
    }

    private void initDepthContent() {
        if (mSPopupManager != null) {
            // 테이블 스타일 그리드
            {
                // A caption row, then a row holding a TableStyleGridView bound to the write
                // interface of the view with id write_view, which must already be in the activity
                // layout when the tab is built.
                final DepthContent table_style_list = mSPopupManager.createDepthContent();
                table_style_list.addRow2();
                table_style_list.addItem(null, new CaptionItem2(mWriteActivity, R.string.table_style_options, -1, false));

                table_style_list.addRow2();

                WriteEditorView writeEditorView = (WriteEditorView) mWriteActivity.findViewById(R.id.write_view);
                table_style_list.addItem(null, new TableStyleGridView(mWriteActivity, writeEditorView.getWriteInterface(), null, 3,
                        8888193));
                
                // Each page listens for the common back action and navigates back starting from
                // its own page id.
                table_style_list.addListener(new ItemSelectionListener() {
                    public void onItemSelected(int buttonId, int resId) {
                        if (resId == R.id.common_action_back) {
                            mSPopupManager.navigateBack(table_style_list.getId(),
                                    3);
                        }
                    }
                });
                
                // The page id is stored for resetTableStyleGridView and mapped under 8888193, the
                // id the grid was created with above.
                mDepthTableStyleListViewId = table_style_list.getId();
                
                WriteEditorSPopupHandler.appendDepthViewIdMap(8888193, mDepthTableStyleListViewId);
            }

            {
                // 색 선택하는 depth content
                final DepthContent change_cell_shading_color = mSPopupManager.createDepthContent();
                // A caption and a ColorChooserItem under 8888162, the same id as the fill color
                // row built in initTab, which is also the key mapped to this page below.
                change_cell_shading_color.addRow2();
                change_cell_shading_color.addItem(mRes.getString(R.string.caption_color_chooser),
                        new CaptionItem2(mWriteActivity, R.string.caption_color_chooser, -1, false));

                change_cell_shading_color.addRow2();
                change_cell_shading_color.addItem(mRes.getString(R.string.caption_color_chooser),
                        new ColorChooserItem(mWriteActivity, 8888162, true, false));
                change_cell_shading_color.addListener(new ItemSelectionListener() {
                    public void onItemSelected(int buttonId, int resId) {
                        if (resId == R.id.common_action_back) {
                            mSPopupManager.navigateBack(change_cell_shading_color.getId(),
                                    3);
                        }
                    }
                });

                mDepthCellShadingColorViewId = change_cell_shading_color.getId();
                
                WriteEditorSPopupHandler.appendDepthViewIdMap(8888162, mDepthCellShadingColorViewId);
            }

            // 색 선택하는 depth content
            {
                // Built like the fill color page but with id 8888164; its page id is stored in
                // mDepthCellBorderColorViewId and is not passed to appendDepthViewIdMap here.
                final DepthContent change_cell_border_color = mSPopupManager.createDepthContent();
                change_cell_border_color.addRow2();
                change_cell_border_color.addItem(mRes.getString(R.string.caption_color_chooser),
                        new CaptionItem2(mWriteActivity, R.string.caption_color_chooser, -1, false));

                change_cell_border_color.addRow2();
                change_cell_border_color.addItem(mRes.getString(R.string.caption_color_chooser),
                        new ColorChooserItem(mWriteActivity, 8888164));
                change_cell_border_color.addListener(new ItemSelectionListener() {
                    public void onItemSelected(int buttonId, int resId) {
                        if (resId == R.id.common_action_back) {
                            mSPopupManager.navigateBack(change_cell_border_color.getId(),
                                    6);
                        }
                    }
                });

                mDepthCellBorderColorViewId = change_cell_border_color.getId();
            }

            // 셀 선 두께
            {
                // Uses a NumberPickerValues item under 8888165, the id the width gallery on the
                // tab also uses, and that id is mapped to this page.
                final DepthContent change_cell_border_size = mSPopupManager.createDepthContent();
                change_cell_border_size.addRow2();
                change_cell_border_size.addItem(null,
                        new CaptionItem2(mWriteActivity, R.string.line_width, -1, false));

                change_cell_border_size.addRow2();
                change_cell_border_size.addItem(null, new NumberPickerValues(mWriteActivity, true, 4,
                        8888165));
                change_cell_border_size.addListener(new ItemSelectionListener() {
                    public void onItemSelected(int buttonId, int resId) {
                        if (resId == R.id.common_action_back) {
                            mSPopupManager.navigateBack(change_cell_border_size.getId(),
                                    2);
                        }
                    }
                });

                mDepthCellBorderSizeListViewId = change_cell_border_size.getId();
                WriteEditorSPopupHandler.appendDepthViewIdMap(8888165, mDepthCellBorderSizeListViewId);
            }

            // 셀 선
            {
                // Built from the same image and action arrays as the tab's dash spinner and under
                // the same id 8888163, so both offer identical style lists.
                final DepthContent change_cell_border_style = mSPopupManager.createDepthContent();
                change_cell_border_style.addRow2();
                change_cell_border_style.addItem(null,
                        new CaptionItem2(mWriteActivity, R.string.line_dash, -1, false));

                change_cell_border_style.addRow2();
                change_cell_border_style.addItem(null,
                        new ListItemPanel(mWriteActivity, CELL_BORDER_IMAGE_IDS, 8888163, CELL_BORDER_STYLE_ACTION_IDS));
                change_cell_border_style.addListener(new ItemSelectionListener() {
                    public void onItemSelected(int buttonId, int resId) {
                        if (resId == R.id.common_action_back) {
                            mSPopupManager.navigateBack(change_cell_border_style.getId(),
                                    3);
                        }
                    }
                });

                mDepthCellBorderStyleListViewId = change_cell_border_style.getId();
                WriteEditorSPopupHandler.appendDepthViewIdMap(8888163, mDepthCellBorderStyleListViewId);
            }
        }
    }

    /**
     * Adds the rows in display order; most rows are an addItem heading followed by
     * addItemWithAction with the control, and the id returned for rows that open a depth page is
     * saved in an owner field. Starting values are set only after every control exists, since
     * setItemValue and findItem look items up by id.
     */
    private void initTab() {
        if (mSPopupManager != null) {

            mSPopup.addActionItem(mRes.getString(R.string.write_table),
                    -1, 8888194);
            
            
            {
                mSPopup.addItem(mRes.getString(R.string.table_style_options), R.drawable.sp_submenu_btn_table_color);
                GroupButtonContainer cg = null;
                GroupButtonItem gb = null;
                // Six option toggles whose ids do not follow the order they are added: first row
                // 8888196, last row 8888198, banded rows 8888200, then first, last and banded
                // columns 8888197, 8888199 and 8888201.
                cg = new GroupButtonContainer(mWriteActivity, 6,
                        8888195);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_btn_table_color_top,
                        8888196, mRes.getString(R.string.sp_table_style_first_row));
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_btn_table_color_bottom,
                        8888198, mRes.getString(R.string.sp_table_style_last_row));
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_btn_table_color_top_bottom,
                        8888200, mRes.getString(R.string.sp_table_style_band_row));
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_btn_table_color_left,
                        8888197, mRes.getString(R.string.sp_table_style_first_col));
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_btn_table_color_right,
                        8888199, mRes.getString(R.string.sp_table_style_last_col));
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_btn_table_color_left_right,
                        8888201, mRes.getString(R.string.sp_table_style_band_col));
                cg.addItem(gb);
                mSPopup.addItemWithAction(mRes.getString(R.string.table_style_options), cg);
            }

             {
                 mSPopup.addItem(mRes.getString(R.string.table_style), R.drawable.sp_submenu_btn_table);
                 // The returned id is kept as the owner of the style grid page.
                 mDepthTableStyleListOwnerViewId = mSPopup.addItemWithAction(mRes.getString(R.string.table_style),
                     new TextItem2(mWriteActivity, mRes.getString(R.string.table_style), true, 8888192,
                         (char)0));
             }

            // 셀 배경색
             {
                 mSPopup.addItem(mRes.getString(R.string.fill_color), R.drawable.sp_submenu_btn_shape_fill_color);
                 // The fill color row uses item id 8888162, matching the chooser on the fill color
                 // page.
                 mDepthCellShadingColorOwnerId = mSPopup.addItemWithAction(mRes.getString(R.string.fill_color),
                     new ColorRowItem(mWriteActivity, 8888162, mRes.getString(R.string.fill_color)));
             }
             // 셀 선 색
             {
                 // Unlike the other rows, the line color row has no addItem call before it; its id
                 // 8888164 matches the chooser on the line color page.
                 mDepthCellBorderColorOwnerId = mSPopup.addItemWithAction(mRes.getString(R.string.line_color), 
                     new ColorRowItem(mWriteActivity, 8888164, mRes.getString(R.string.line_color)));
             }

            // 셀 선 두께
            {
                mSPopup.addItem(mRes.getString(R.string.calc_border_style_spopup), R.drawable.sp_cell_submenu_border_group);
                // The picker holds three items in order: a NumberPickerButton 8888166, a
                // NumberGalleryItem over NumberGalleryItem.fractionValues with id 8888165, and a
                // NumberPickerButton 8888167; the gallery shares its id with the width page.
                NumberPicker n = new NumberPicker(mWriteActivity, 1);
                n.addItem((ListenableItem) new NumberPickerButton(mWriteActivity, 8888166,
                        false));
                n.addItem((ListenableItem) new NumberGalleryItem(mWriteActivity, NumberGalleryItem.fractionValues, 8888165));
                n.addItem((ListenableItem) new NumberPickerButton(mWriteActivity, 8888167, true));
                mSPopup.addItemWithAction(mRes.getString(R.string.line_width), n);
            }

            // 셀 선 스타일
            {
                mSPopup.addItem(mRes.getString(R.string.line_dash), R.drawable.sp_submenu_btn_shape_line_dash);
                // The spinner is built from both border arrays and shows the dash drawable as its
                // icon; the returned id owns the dash page.
                mDepthCellBorderStyleOwnerId = mSPopup
                        .addItemWithAction(mRes.getString(R.string.line_dash),
                                new SpinnerItem(mWriteActivity, CELL_BORDER_IMAGE_IDS,
                                        8888163, CELL_BORDER_STYLE_ACTION_IDS,
                                        R.drawable.sp_submenu_btn_shape_line_dash, mRes.getString(R.string.line_dash)));
            }

            {
                GroupButtonContainer cg = null;
                GroupButtonItem gb = null;
                // Eight border buttons; the drawable sp_cell_submenu_border_group goes in the
                // argument position where the edit tab passes a container id, and each button
                // passes -1 before its label.
                cg = new GroupButtonContainer(mWriteActivity, 4, false,
                        R.drawable.sp_cell_submenu_border_group);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_cell_submenu_border_none,
                        8888184, -1, 
                        mRes.getString(R.string.write_table_border_none_all));
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_cell_submenu_border_all,
                        8888189, -1, 
                        mRes.getString(R.string.write_table_border_all)); 
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_cell_submenu_border_inner,
                        8888190, -1, 
                        mRes.getString(R.string.write_table_border_inner)); 
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_cell_submenu_border_outer,
                        8888191, -1, 
                        mRes.getString(R.string.write_table_border_outer)); 
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_cell_submenu_border_left,
                        8888185, -1, 
                        mRes.getString(R.string.write_table_border_left)); 
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_cell_submenu_border_right,
                        8888186, -1, 
                        mRes.getString(R.string.write_table_border_right)); 
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_cell_submenu_border_bottom,
                        8888187, -1, 
                        mRes.getString(R.string.write_table_border_bottom)); 
                cg.addItem(gb);
                gb = new GroupButtonItem(mWriteActivity,
                        R.drawable.sp_cell_submenu_border_top_bottom,
                        8888188, -1, 
                        mRes.getString(R.string.write_table_border_top_bottom)); 
                cg.addItem(gb);
                mSPopup.addItemWithAction(mRes.getString(R.string.border), cg);
            }

            // Starting values: width 1, line color 0xFF000000, which as an ARGB int is opaque
            // black, and fill color 0. The dash spinner gets the single-line drawable, index 0 of
            // CELL_BORDER_IMAGE_IDS, so its value is a drawable id rather than an index. The casts
            // need findItem to return the ColorRowItem objects added above.
            mSPopup.setItemValue(8888165, 1);
            ((ColorRowItem) (mSPopup.findItem(8888164)))
                    .setSelected(0xFF000000);
            ((ColorRowItem) (mSPopup.findItem(8888162))).setSelected(0);
            mSPopup.setItemValue(8888163,
                    R.drawable.sp_write_btn_underline_single);
        }
    }

    /**
     * Reset table style grid selection
     * @see TableStyleGridView#reset()
     */
    final void resetTableStyleGridView() {
        // Needs initDepthContent to have run with a non-null manager, since the page is found by
        // the id stored there and the grid by its item id 8888193.
        DepthContent table_style_list = mSPopupManager.findDepthContent(mDepthTableStyleListViewId);
        TableStyleGridView tsgv = ((TableStyleGridView) table_style_list.findItem(8888193));
        tsgv.reset();
    }    
}
