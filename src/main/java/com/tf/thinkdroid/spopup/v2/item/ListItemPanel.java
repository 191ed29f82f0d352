/*
 * Shows a list of text or icon rows in a popup and turns a tap on a row into an action, listener
 * calls and a new selected index. The constructors, addItems and addItem fill the shared items
 * list, which layout() hands to a ListItemAdapter. That adapter reads selectedIndex,
 * selectedPositions, keepSelection and showEmptyHint back from this panel when it draws rows.
 * Adding or removing rows calls adjustHeight, which grows or shrinks the enclosing sub tab views
 * by a row height per row and then refreshes the adapter. In empty-hint mode, layout() also adds a
 * hint view with id 19840901. The add, remove and clear methods show or hide that view by looking
 * it up in container.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.FontUtils;
import com.tf.thinkdroid.layout.rtl.RTLSupportTextView;
import com.tf.thinkdroid.spopup.v2.ComponentListener;
import com.tf.thinkdroid.spopup.v2.DepthContent;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.ValueChangeListener;
import com.tf.thinkdroid.spopup.v2.container.ItemContainer;
import com.tf.thinkdroid.spopup.v2.container.SubTabActionContent;
import com.tf.thinkdroid.spopup.v2.container.TabBarContent;
import com.tf.thinkdroid.spopup.v2.container.TabComponent;
import com.tf.thinkdroid.spopup.v2.container.subtab.SubTabRegistry;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItemContract;

import java.util.ArrayList;
import java.util.Collections;

public class ListItemPanel extends ActionItem {

    protected RelativeLayout container;
    protected Resources resources;

    protected ListView listView;
    protected BaseAdapter adapter;
    protected ArrayList items;

    /**
     * The row shown as selected. -1 means none, and -2 means multi-selection mode, in which
     * selectedPositions decides instead.
     */
    protected int selectedIndex = 0;
    
    // selected multi positions 관련
    protected ArrayList selectedPositions;
    
    /**
     * When false, the selection is cleared each time the list is attached to a window, and
     * setSelected only accepts a list of positions.
     */
    protected boolean keepSelection = true;
    /**
     * Turns on the shadows and the hint in layout(), and makes the adapter rebuild every row view
     * each time it is drawn.
     */
    public boolean showEmptyHint = false;

    /**
     * Applied as the ListView background in layout(). The default 0 is a fully transparent color.
     */
    public int backgroundColor = 0;

    public ListItemPanel(Context context, int actionId) {
        super(context, actionId);
        mContext = context;
        resources = mContext.getResources();
        items = new ArrayList();
    }
    
    public ListItemPanel(Context context, int[] names, int actionId, int[] ids) {
        super(context, actionId);
        mContext = context;
        resources = mContext.getResources();
        items = new ArrayList();
        
        // Names and ids are paired by position. If the two arrays differ in length, no rows are
        // added.
        if (names.length == ids.length) {
            for (int i = 0; i < names.length; i++) {
                String text = resources.getString(names[i]);
                // A name whose string value starts with "res/" becomes a ListItem. Any other name
                // becomes a TextListItem. Both get the matching id.
                if (!(!text.startsWith("res/"))) {

                    ListItem item = new ListItem(context, names[i], ids[i]);
                    items.add(item);
                } else {
                    TextListItem item = new TextListItem(context, names[i], ids[i]);
                    items.add(item);
                }
            }
        }
    }

    public ListItemPanel(Context context, String[] items, int actionId, int[] ids) {
        // The base constructor gets the fixed action id 8888253, while each row keeps its own id
        // from ids.
        this(context, 8888253);

        // A null array or a length mismatch leaves the panel with no rows.
        if (items != null && items.length == ids.length) {
            for (int i = 0; i < items.length; i++) {
                TextListItem item = new TextListItem(context, items[i], ids[i]);
                this.items.add(item);
            }
        }
    }

    public ListItemPanel(Context context, String[] items, int actionId) {
        // Every row gets the same action id 8888253.
        this(context, 8888253);
        addPlainItems(context, items, 8888253);
    }

    public ListItemPanel(Context context, String[] items, int actionId, boolean keepSelection) {
        // This builds a panel with the given keepSelection, no remove buttons and no empty hint.
        this(context, items, actionId, keepSelection, false, null);
    }

    public ListItemPanel(Context context, String[] items, int actionId, boolean keepSelection, boolean showEmptyHint, RemoveListener l) {
        this(context, actionId);
        // The empty-hint flag is passed as addItems' remove-button flag, so an empty-hint panel
        // gets deletable rows. Both fields are set only after the rows are added.
        addItems(context, items, actionId, showEmptyHint, l);
        this.keepSelection = keepSelection;
        this.showEmptyHint = showEmptyHint;
    }

    /**
     * Appends one TextListItem per string, all with the given action id. Null adds nothing, and
     * the height is not adjusted.
     */
    private void addPlainItems(Context context, String[] items, int actionId) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextListItem item = new TextListItem(context, items[i], actionId);
                this.items.add(item);
            }
        }
    }

    /**
     * Appends one row per string, then grows the enclosing views by that many rows. With
     * showRemoveBtn, each row is a DeletableItem. Its delete listener finds the row's current
     * index, removes the row, shrinks the views by one row, shows the hint once the list is empty,
     * and then passes that index to l. For example, deleting the second of three rows removes
     * index 1, calls adjustHeight(-1) and then calls l.onRemove(1).
     */
    public final void addItems(Context context, String[] items, int actionId, boolean showRemoveBtn, RemoveListener l) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                TextListItem item;
                if (showRemoveBtn) {
                	final DeletableItem delItem = new DeletableItem(context, items[i], actionId);
                    item = delItem;
                    delItem.deleteListener = new RemoveListener() {
                        public final void onRemove(int index) {
                            // The row may already be gone, for example after clearItems or an
                            // earlier tap. In that case nothing happens and l is not called.
                            if(ListItemPanel.this.items.contains(delItem)){
                                int idx = ListItemPanel.this.items.indexOf(delItem);
                                if(idx <= ListItemPanel.this.items.size()-1 && idx >= 0){
                                    ListItemPanel.this.items.remove(idx);
                                    adjustHeight(-1);
                                    
                                    if (showEmptyHint && ListItemPanel.this.items.size() == 0) {
                                        View v = container.findViewById(19840901);
                                        if (v != null)
                                            v.setVisibility(View.VISIBLE);
                                    }
                                }
                                if(delItem.removeListener!=null){
                                    delItem.removeListener.onRemove(idx);
                                }
                            }
                        }
                    };
                    if (l != null)
                        delItem.removeListener = l;
                } else {
                    item = new TextListItem(context, items[i], actionId);
                }
                
                this.items.add(item);
                
                // Any added row hides the hint. The lookup goes through container, which only
                // layout() creates.
                if (showEmptyHint) {
                    View v = container.findViewById(19840901);
                    if (v != null)
                        v.setVisibility(View.INVISIBLE);
                }
            }
            
            // There is one height change for the whole batch; for example, three strings grow the
            // views by three rows.
            adjustHeight(items.length);
        }
    }

    /**
     * Resizes the views that hold this panel by size rows, where size is the change in row count
     * and is negative when rows go. Only a SubTabActionContent parent is resized, and only for a
     * non-zero size. The adapter is refreshed in every case.
     */
    final void adjustHeight(int size) {
        
        ItemContainer parent = (ItemContainer) getParent();
        if (parent instanceof SubTabActionContent) {
            
            SubTabActionContent subTabAction = (SubTabActionContent) parent;
            if (size != 0) {
                for (int i = 0; i < subTabAction.items.size(); i++) {
                    Object comp = subTabAction.findItem(i);
                    // Only the panels in this sub tab that show the empty hint are resized,
                    // because their hint occupies a row while they are empty.
                    boolean needsResize = comp instanceof ListItemPanel && ((ListItemPanel) comp).showEmptyHint;

                    if (needsResize) {
                        // account for the empty-hint row when the list becomes or stops being empty
                        if (((ListItemPanel) comp).items.size() == 0) {
                            // Example: removing the last row gives size -1 with an empty list, so
                            // size becomes 0. The height then stays the same, and the hint takes
                            // that row.
                            size++;
                        } else if (size == 1 && ((ListItemPanel) comp).items.size() == 1) {
                            // The first row added into the hint's place needs no new height.
                            size = 0;
                        } else if (size == ((ListItemPanel) comp).items.size()) {
                            // Adding n rows to an empty list needs only n - 1 more rows, because
                            // one of them replaces the hint; for example, 3 becomes 2.
                            size--;
                        }
                        int imgHeight = subTabAction.resources.getDimensionPixelSize(R.dimen.sp_sub_tabbar_height);
                        int borderThickness = subTabAction.resources.getDimensionPixelSize(R.dimen.sp_tabaction_content_border_thickness);

                        // Pixel change: for example, a row height of 40 and a border of 1 with
                        // size 2 give 82. Size 0 gives 0.
                        int rtnY = 0;
                        if (size != 0)
                            rtnY = (imgHeight + borderThickness) * size;

                        // For a sub tab inside a DepthContent, only its content view and the
                        // wrapping layout are grown. Otherwise the container item, the sub tab
                        // view and the wrapping layout are grown, and the tab bar's content height
                        // is set from a fresh measurement.
                        if (subTabAction.parent instanceof DepthContent) {
                            ViewGroup.LayoutParams parentLayoutParams = subTabAction.contentView.getLayoutParams();

                            // A negative height is the MATCH_PARENT or WRAP_CONTENT constant. In
                            // that case the measured bottom is taken as the real height before
                            // rtnY is added.
                            if (parentLayoutParams.height < 0) {
                                Rect rect = DisplayUtils2.getMeasuredRect(subTabAction.contentView);
                                parentLayoutParams.height = rect.bottom;
                            }

                            parentLayoutParams.height = parentLayoutParams.height + rtnY;

                            // Setting the params back, then forceLayout and invalidate, make the
                            // view measure and draw again at the new height.
                            subTabAction.contentView.setLayoutParams(parentLayoutParams);
                            subTabAction.contentView.requestFocus();
                            subTabAction.contentView.forceLayout();
                            subTabAction.contentView.invalidate();

                            // The wrapping layout is looked up by id inside the content view and
                            // grows by the same amount.
                            View largeContainer = subTabAction.contentView.findViewById(R.id.sp_listitem_delbtn_wrapping_layout);

                            ViewGroup.LayoutParams layoutParams = largeContainer.getLayoutParams();
                            layoutParams.height = layoutParams.height + rtnY;
                            largeContainer.setLayoutParams(layoutParams);

                            largeContainer.requestFocus();
                            largeContainer.forceLayout();
                            largeContainer.invalidate();
                        } else {
                            // The sub tab's parent's parent is cast to the TabComponent that holds
                            // the sub tab registry.
                            TabComponent tabCom = (TabComponent) subTabAction.parent.parent;

                            ContainerItem containerItem = null;

                            if (subTabAction instanceof SubTabActionContent) {
                                // 선택된 sub tab의 container item
                                SubTabRegistry registry = tabCom.subTabRegistry;
                                // The container item sits at the same index in containerItems as
                                // this sub tab does in subTabContents.
                                int index = registry.subTabContents.indexOf(subTabAction);
                                ContainerItem rtnContainerItem = (ContainerItem) registry.containerItems.get(index);
                                containerItem = rtnContainerItem;
                            }

                            ViewGroup.LayoutParams layoutParams = containerItem.getView().getLayoutParams();
                            layoutParams.height = layoutParams.height + rtnY;
                            containerItem.getView().setLayoutParams(layoutParams);

                            containerItem.getView().requestFocus();
                            containerItem.getView().forceLayout();
                            containerItem.getView().invalidate();

                            ViewGroup.LayoutParams subTabLayoutParams = subTabAction.getView().getLayoutParams();
                            subTabLayoutParams.height = subTabLayoutParams.height + rtnY;
                            subTabAction.getView().setLayoutParams(subTabLayoutParams);

                            subTabAction.getView().requestFocus();
                            subTabAction.getView().forceLayout();
                            subTabAction.getView().invalidate();

                            View largeContainer = subTabAction.getView().findViewById(R.id.sp_listitem_delbtn_wrapping_layout);

                            ViewGroup.LayoutParams layoutParams2 = largeContainer.getLayoutParams();
                            layoutParams2.height = layoutParams2.height + rtnY;
                            largeContainer.setLayoutParams(layoutParams2);

                            largeContainer.requestFocus();
                            largeContainer.forceLayout();
                            largeContainer.invalidate();

                            // After all heights have changed, the tab view is measured again, and
                            // its bottom becomes the tab bar's content height.
                            Rect rect = DisplayUtils2.getMeasuredRect(tabCom.getView());
                            if (tabCom.parent instanceof TabBarContent)
                                ((TabBarContent) tabCom.parent).setContentHeight(rect.bottom);
                            
                        }
                    }
                }
            }
        }
        
        // This refresh makes the ListView pick up rows that were already added to or removed from
        // items.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Appends one DeletableItem with this panel's action id and grows the views by one row. Its
     * delete listener works as in addItems, and l, when not null, is told the removed index.
     */
    public final void addItem(String item, boolean showRemoveBtn, RemoveListener l) {
    	final DeletableItem delItem = new DeletableItem(mContext, item, mActionId);
        delItem.deleteListener = new RemoveListener() {

            public final void onRemove(int index) {
                if (ListItemPanel.this.items.contains(delItem)) {
                    int idx = ListItemPanel.this.items.indexOf(delItem);
                    if (idx <= ListItemPanel.this.items.size() - 1 && idx >= 0) {
                        ListItemPanel.this.items.remove(idx);

                        adjustHeight(-1);
                        if (showEmptyHint && ListItemPanel.this.items.size() == 0) {
                            View v = container.findViewById(19840901);
                            if (v != null)
                                v.setVisibility(View.VISIBLE);
                        }
                    }
                    if (delItem.removeListener != null)
                        delItem.removeListener.onRemove(idx);
                }
            }
        };
        if (l != null)
            delItem.removeListener = l;
        
        // The index is the current size, so the row goes at the end.
        int index = items.size();
        
        if (!(index > items.size() || index < 0)) {
            items.add(index, delItem);
            adjustHeight(1);
            if (showEmptyHint) {
                View v = container.findViewById(19840901);
                if (v != null) {
                    v.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public final int getItemCount() {
        return items.size();
    }

    /**
     * Builds a new container on each call, with a new ListView bound to a new adapter over the
     * same items list. Rows added later therefore appear after a refresh.
     */
    @Override
    public void layout() {
        container = new RelativeLayout(mContext);

        View topShadow = new View(mContext);
        topShadow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, resources.getDimensionPixelSize(R.dimen.sp_list_shadow_width)));
        topShadow.setBackgroundResource(R.drawable.sp_listitem_top_shadow);

        View leftShadow = new View(mContext);
        leftShadow.setLayoutParams(new ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.sp_list_shadow_width), ViewGroup.LayoutParams.FILL_PARENT));
        leftShadow.setBackgroundResource(R.drawable.sp_listitem_left_shadow);

        listView = new ListView(mContext);

        // A new ListView has no adapter yet. The adapter made here is kept in the field for the
        // refresh calls in the other methods.
        if (listView.getAdapter() == null) {
            adapter = new ListItemAdapter(this, items);
            listView.setAdapter(adapter);
        } else {
            Log.e("ListItem", "adapter update ?");
        }

        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        listView.setDivider(new ColorDrawable(resources.getColor(R.color.sp_listitem_selector)));
        // A divider height of 0 hides the divider, so rows sit edge to edge.
        listView.setDividerHeight(0);
        listView.setSelector(new ColorDrawable(resources.getColor(R.color.sp_listitem_selector)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // A tap redraws the rows, records the position as selectedIndex and fires one action.
            // That action is itemClickListener if one is set. Otherwise, a side-padded text row
            // fires the panel's action with the row text as a display font name, and any other row
            // fires its own action id. Listeners then receive the row as a new value, or the
            // position as a selection.
            public final void onItemClick(AdapterView parent, View view, int position, long id) {
            	adapter.notifyDataSetChanged();
                SupportItemContract item = (SupportItemContract) ListItemPanel.this.items.get(position);
                ListItemPanel.this.selectedIndex = position;

                // In empty-hint mode the row is not marked selected here. Highlighting there comes
                // only from the multi-selection positions.
                if(!showEmptyHint){
                	item.setSelected(true);
                }
                
                if (item instanceof TextListItem) {
                    if (ListItemPanel.this.itemClickListener != null)
                        ListItemPanel.this.itemClickListener.onItemClick(parent, view, position, ((TextListItem) item).getActionId());
                    else if (((TextListItem) item).isSidePadded()) {
                        ActionItem.onAction(mContext, mActionId, FontUtils.toDisplayFontName(((TextListItem) item).getText()));
                        
                        if(ListItemPanel.this.mListeners != null){
                        }
                    } else {
                        ActionItem.onAction(mContext, ((TextListItem) item).getActionId(), null);
                    }
                }else if(item instanceof ListItem){
                    ActionItem.onAction(mContext, ((ListItem) item).getActionId(), null);
                }

                if (mListeners != null) {

                    ArrayList<ComponentListener> listeners = mListeners;
                    for (ComponentListener l : listeners) {
                        if (l instanceof ValueChangeListener)
                            ((ValueChangeListener) l).onValueChanged(item, mId);
                        else if (l instanceof ItemSelectionListener)
                            ((ItemSelectionListener) l).onItemSelected(mActionId, position);
                    }
                }

            }
        });

        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            public final void onViewAttachedToWindow(View arg0) {
                // Each time the list is shown again, a panel that does not keep its selection
                // starts with no row selected.
                if (!keepSelection)
                    selectedIndex = -1;

                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

            public final void onViewDetachedFromWindow(View arg0) {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });

        container.addView(listView);
        listView.setBackgroundColor(backgroundColor);

        if (showEmptyHint) {
            // The shadows and the hint are added after the list, so the RelativeLayout draws them
            // over it.
            container.addView(topShadow);
            container.addView(leftShadow);

            RTLSupportTextView emptyHint = new RTLSupportTextView(mContext);
            emptyHint.setLayoutParams(new ViewGroup.LayoutParams(resources.getDimensionPixelSize(R.dimen.sp_sub_tab_width), resources.getDimensionPixelSize(R.dimen.sp_sub_tab_height)));
            emptyHint.setGravity(Gravity.CENTER_VERTICAL);
            emptyHint.setPaddingRelative(resources.getDimensionPixelSize(R.dimen.sp_item_horizontal_margin), 0, resources.getDimensionPixelSize(R.dimen.sp_item_horizontal_margin), 0);
            emptyHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.getInteger(R.integer.sp_listitem_hint_text_size));
            emptyHint.setTextColor(resources.getColor(R.color.textsub_text_color));
            emptyHint.setText(mContext.getString(R.string.sp_listitem_none));
            emptyHint.setId(19840901);

            // The hint is hidden while the list has rows, matching the add and remove methods.
            if (items.size() != 0)
                emptyHint.setVisibility(View.INVISIBLE);

            container.addView(emptyHint);
        }

        // The base layout runs last, once container and listView both exist.
        super.layout();
    }

    public View getView() {
        return container;
    }

    /**
     * True once layout() has created the list view.
     */
    public boolean isLayouted() {
        return listView != null;
    }

    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * When set, it replaces the default row action in onItemClick.
     */
    protected AdapterView.OnItemClickListener itemClickListener;

    /* listItem의 index 선택이 아닌 선택된 값으로 처리 가능하도록 */
    @Override
    public void setSelected(Object obj) {

        // Accepts a String (a font name), an Integer (a resource id or -1), a String[] (new rows)
        // or an ArrayList (multi-selection positions).
        super.setSelected(obj);

        // While the list is not yet built or keepSelection is false, only an ArrayList is taken.
        // It switches the panel to mode -2 and is sorted in place. Any other value is ignored
        // after the base call.
        if(listView==null || keepSelection == false){ 
            if(obj instanceof ArrayList) {
                selectedIndex = -2;
                selectedPositions = (ArrayList)obj;
                Collections.sort(selectedPositions);

                if (adapter !=null)
                    adapter.notifyDataSetChanged();
            }
            return;
        }

        if (obj instanceof String) {
            // The name is converted to its fallback form and compared with each row's text. The
            // first match is selected, and no match keeps the old selection.
            String fontName = FontUtils.toFallbackFontName((String) obj);

            for (int i=0; i < items.size();i++) {
                if (((TextListItem) items.get(i)).getText().equals(fontName)) {
                    selectedIndex = i;
                    return;
                }
            }
        } else if (obj instanceof Integer) {
            int v = (Integer) obj;
            // -1 clears the selection without redrawing.
            if(v == -1) {
                selectedIndex = -1;
                return;
            }

            for (int i=0; i < items.size();i++) {
                if(items.get(i) instanceof ListItem) {
                    // Icon rows match on iconResId and text rows on their resource id. Only an
                    // icon match refreshes the adapter.
                    if (((ListItem) items.get(i)).iconResId == v) {
                        selectedIndex = i;
                        if (adapter !=null)
                            adapter.notifyDataSetChanged();
                        return;
                    }
                } else {
                    if (((TextListItem) items.get(i)).getResId() == v) {
                        selectedIndex = i;
                        return;
                    }
                }
            }
        }
        else if(obj instanceof String[]) {
            
            if(!items.isEmpty()){
                items.clear();
            }

            String[] titles  = (String[])obj;
            // A string array replaces every row. The height is not adjusted; the adapter is
            // refreshed.
            addPlainItems(mContext, titles, getActionId());
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns -2 while multi-selection is active; in that case selectedPositions holds the
     * selected rows.
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the row of the index, -1 for none. */
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /** The value of the row selected: its index in the list. */
    public final int getSelectedValue() {
        return selectedIndex;
    }

    /** Hears a row chosen (addListener by the word processor's name). */
    public final void setItemSelectedListener(com.tf.thinkdroid.spopup.v2.ItemSelectedListener listener) {
        addListener(listener);
    }
    
    public final boolean isPositionSelected(int pos) {
        boolean isSelected = false;
        // The scan stops at index pos, which relies on the sort in setSelected. For example, with
        // [1, 3, 4], position 3 is found at index 1.
        for(int i=0; i<selectedPositions.size() && i<=pos; i++) {
            int p = (Integer)selectedPositions.get(i);
            if(p == pos) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * Adds to the list passed to setSelected, which is stored without copying, so the caller's
     * list grows too.
     */
    public final void addSelectedPosition(int curPosition) {
        selectedPositions.add(curPosition);
    }

    /**
     * Empties the rows, shrinks the views by the old count and shows the hint. For example, with 3
     * rows, adjustHeight(-3) runs. An empty-hint panel counts its hint row there, which makes the
     * change -2 rows.
     */
    public final void clearItems() {
        int size = items.size();
        items.clear();
        adjustHeight(size * -1);
        if (showEmptyHint) {
            View v = container.findViewById(19840901);
            if (v != null)
                v.setVisibility(View.VISIBLE);
        }
    }

}
