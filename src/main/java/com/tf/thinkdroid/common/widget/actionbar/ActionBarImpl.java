/*
 * Concrete action bar on top of the platform ActionBar. Item state kept in ActionItemManager
 * becomes options-menu entries, each with an ImageButton as its action view. populateMenu builds
 * the entries when the activity creates its menu: popup items first, shown on the bar, then action
 * items sent to the overflow or to a submenu of a parent entry. onPrepareOptionsMenu later pushes
 * text, enabled and visibility changes of changed action items into the existing entries.
 * updateTitleMode decides whether and what title shows, from the limited, refresh-pending and
 * initialized flags and the orientation.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.widget.popup.ItemStateManager;

import java.util.ArrayList;
import java.util.Enumeration;

public final class ActionBarImpl extends AbstractActionBar implements
        MenuItem.OnMenuItemClickListener {
    /** The disabled color filter. */
    private static final ColorFilter disabledColorFilter = new PorterDuffColorFilter(Color.rgb(222,
            222, 222), PorterDuff.Mode.MULTIPLY);

    /**
     * Horizontal padding of each action button: 10 dp converted to pixels once, when the class
     * loads.
     */
    public static final int ICON_PADDING = (int) DensityUtils.dpToPx(10.0F);

    /**
     * Each MenuItem created by addMenuItem, stored under its item id.
     */
    private SparseArray menuItems = null;
    private ActionBar actionBar;
    /**
     * True only while invalidateMenu is asking the activity to rebuild the menu.
     */
    private boolean invalidating;
    private View decorView;
    /**
     * Popup ids listed here are added with SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW as well, and
     * without this class as their click listener; while this is null, every popup item takes the
     * plain path.
     */
    private ArrayList popupIds;

    public ActionBarImpl(ActionFrameWorkActivity frameworkActivity) {
        super(frameworkActivity);
        // The popup menu state is an ItemStateManager, the handler that getHandler uses for ids
        // unknown to the item store.
        this.popupMenu = new ItemStateManager(frameworkActivity);
        this.actionBar = frameworkActivity.getActionBar();
        this.decorView = frameworkActivity.getWindow().getDecorView();
        menuItems = new SparseArray(4);
    }

    /**
     * Replaces the overflow button image. The button is found by its content description, the
     * localized "more" string, on each global layout pass rather than just once, and the listener
     * removes itself after the first pass that finds a match. Only the first matching view is
     * changed, and it is cast to ImageView.
     */
    public static void setMoreIcon(Activity activity, Drawable icon) {
        final String moreText = activity.getString(R.string.more);

        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                final ArrayList<View> childs = new ArrayList<View>();
                decorView.findViewsWithText(childs, moreText, ViewGroup.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                if( !childs.isEmpty() )
                {
                    ImageView moreButton = (ImageView) childs.get(0);
                    moreButton.setImageDrawable(icon);
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Adds one entry at the given order, titled with the item's stored text. An ImageButton
     * becomes its action view, carrying the stored icon, the id as tag and the text as content
     * description.
     */
    private void addMenuItem(Menu menu, int itemId, int showAsAction, MenuItem.OnMenuItemClickListener listener, int order) {
        MenuItem item = menu.add(0, itemId, order, this.items.getText(itemId));

        ImageButton btn = new ImageButton(activity);
        btn.setBackground(activity.getResources().getDrawable(R.drawable.actionbar_item_bg));
        btn.setImageDrawable(this.items.getIcon(itemId));
        btn.setPadding(ICON_PADDING, 0, ICON_PADDING, 0);
        btn.setTag(Integer.valueOf(itemId));
        btn.setContentDescription(this.items.getText(itemId));

        // Items with their own action get listeners from the activity by id: a menu-click
        // listener, falling back to the activity's action, plus a separate click listener for the
        // button. Other items get this class as listener only when a listener is passed in, which
        // populateMenu does for popup items outside popupIds.
        if (this.items.hasSpecificAction(itemId)) {
            int internalId = item.getItemId();

            MenuItem.OnMenuItemClickListener itemListener = activity.getMenuClickListener(internalId);
            View.OnClickListener clickListener = activity.getClickListener(internalId);
            if (itemListener == null) {
                itemListener = activity.getAction(internalId);
            }
            item.setOnMenuItemClickListener(itemListener);
            btn.setOnClickListener(clickListener);
        } else {
            if (listener != null) {
                item.setOnMenuItemClickListener(this);
            }
        }

        item.setShowAsAction(showAsAction);

        // An item is shown only when the bar's items as a whole are visible and its own stored
        // visibility is VISIBLE, which is also the default for items that never had one set.
        boolean itemVisible = this.items.getVisibility(itemId) == View.VISIBLE;

        if ((this.itemsVisible) && (itemVisible)) {
            btn.setVisibility(View.VISIBLE);
            item.setVisible(true);
        } else {
            btn.setVisibility(View.INVISIBLE);
            item.setVisible(false);
        }
        item.setActionView(btn);

        // Runs after setActionView so the button's enabled state follows too. Items start
        // disabled, since isEnabled reports false until setEnabled(true) is stored.
        updateItemEnabled(item, items.isEnabled(itemId).booleanValue());

        menuItems.put(itemId, item);
    }

    /**
     * Returns false, which leaves the click to the menu's normal handling.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        item.getItemId();
        decorView.findViewById(item.getItemId());
        return false;
    }

    /**
     * Action items (type 4) only toggle the entry's enabled state. Every other type is restyled
     * instead: a disabled icon gets the gray multiply filter and alpha 64 of 255, an enabled one
     * loses the filter at full alpha, and the entry and its action view are enabled to match. With
     * no stored icon, nothing changes at all.
     */
    private void updateItemEnabled(MenuItem item, boolean isEnabled) {
        if (item != null) {
            int itemId = item.getItemId();

            if (items.getType(itemId) == 4) {
                item.setEnabled(isEnabled);
            } else {
                Drawable icon = items.getIcon(itemId);
                if (icon != null) {
                    if (isEnabled) {
                        icon.clearColorFilter();
                        icon.setAlpha(255);
                    } else {
                        icon.setColorFilter(disabledColorFilter);
                        icon.setAlpha(64);
                    }
                    item.setIcon(icon);
                    item.setEnabled(isEnabled);
                    View actionView = item.getActionView();
                    if (actionView != null) {
                        actionView.setEnabled(isEnabled);
                    }
                }
            }
        }
    }

    @Override
    public final void show() {
        if (actionBar != null)
            actionBar.show();
    }

    /**
     * Updates the shown title and the title display option of the action bar
     * for the given orientation.
     *
     * @param pOrientation
     *            - current orientation
     */
    @Override
    public final void updateTitleMode(int pOrientation) {
        // Nothing is done without a platform bar or in list navigation mode. Each XOR below runs
        // only when the title flag is in the wrong state, so it works as a set or clear. For
        // example, old = DISPLAY_SHOW_HOME | DISPLAY_SHOW_TITLE = 2 | 8 = 10 becomes 10 ^ 8 = 2 to
        // hide the title.
        if (actionBar != null && actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {
            int old = actionBar.getDisplayOptions();
            // Limited mode always shows the title: the limited-mode string alone in portrait, the
            // stored title in landscape. Other orientation values leave the text unchanged.
            if (limited) {
                if (ActionBar.DISPLAY_SHOW_TITLE != (old & ActionBar.DISPLAY_SHOW_TITLE)) {
                    actionBar.setDisplayOptions(old ^ ActionBar.DISPLAY_SHOW_TITLE);
                }
                String str = this.activity.getResources().getString(R.string.actionbar_limited_mode_title_postfix);
                //Show modified title
                if (pOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setTitle(str);
                    actionBar.setTitle(str);
                } else if (pOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setTitle(title);
                    actionBar.setTitle(title);
                }
            } else {
                // Outside limited mode the title is forced on, whatever the orientation, once
                // applyOrientation has run or while a refresh is pending.
                if (refreshPending || initialized) {
                    if (ActionBar.DISPLAY_SHOW_TITLE != (old & ActionBar.DISPLAY_SHOW_TITLE)) {
                        actionBar.setDisplayOptions(old ^ ActionBar.DISPLAY_SHOW_TITLE);
                    }
                    activity.setTitle(title);
                    actionBar.setTitle(title);
                } else {
                    // Before that, portrait hides the title and landscape shows it; for example,
                    // setLimitedMode(false) in portrait before applyOrientation clears the title
                    // flag.
                    if (pOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (ActionBar.DISPLAY_SHOW_TITLE == (old & ActionBar.DISPLAY_SHOW_TITLE)) {
                            actionBar.setDisplayOptions(old ^ ActionBar.DISPLAY_SHOW_TITLE);
                        }
                    } else if (pOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (ActionBar.DISPLAY_SHOW_TITLE != (old & ActionBar.DISPLAY_SHOW_TITLE)) {
                            actionBar.setDisplayOptions(old ^ ActionBar.DISPLAY_SHOW_TITLE);
                        }
                        activity.setTitle(title);
                        actionBar.setTitle(title);
                    }
                }
            }
        }
    }

    @Override
    public final void setTitle(String pTitle) {
        // Null becomes the empty string, and the value is kept in title so later updateTitleMode
        // calls can restore it after showing the limited-mode text.
        if (pTitle == null) pTitle = "";
        title = pTitle;
        activity.setTitle(pTitle);
        actionBar.setTitle(pTitle);
    }

    @Override
    public final void showItems() {
        // Marking the store changed makes invalidateMenu request a rebuild, during which
        // addMenuItem applies the new bar-wide visibility to every entry.
        this.itemsVisible = true;
        this.items.changed = true;
        invalidateMenu();
    }

    @Override
    public final void hideItems() {
        this.itemsVisible = false;
        this.items.changed = true;
        invalidateMenu();
    }

    @Override
    public final void setRefreshPending(boolean pPending) {
        // While pending, the title is always shown in non-limited mode.
        this.refreshPending = pPending;
        updateTitleMode(this.activity.getResources().getConfiguration().orientation);
    }

    @Override
    public final void setProgressIndeterminate(boolean visible) {
        this.activity.setProgressBarIndeterminateVisibility(visible);
    }

    @Override
    public final boolean isItemsVisible() {
        return this.itemsVisible;
    }

    @Override
    public final View getHomeView() {
        // Walks up from the platform home view. If it sits in a FrameLayout, the FrameLayout's
        // parent is returned when that is a LinearLayout, and the FrameLayout itself otherwise;
        // any other parent leaves the home view itself. The result is made focusable, also in
        // touch mode, and null is returned when no home view exists.
        View homeView = this.decorView.findViewById(android.R.id.home);
        if (homeView != null) {
            ViewParent parent = homeView.getParent();
            if ((parent instanceof FrameLayout)) {
                homeView = (ViewGroup) parent.getParent();
                if (!(homeView instanceof LinearLayout)) {
                    homeView = (View) parent;
                }
            }
            homeView.setFocusable(true);
            homeView.setFocusableInTouchMode(true);
        }
        return homeView;
    }

    @Override
    public final void setHomeEnabled(boolean enabled) {
        // Looks the bar up again rather than using the field, and switches the home icon, logo and
        // home button together.
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(enabled);
            actionBar.setDisplayUseLogoEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    @Override
    public final void invalidateMenu() {
        // Without a recorded change this does nothing, so repeated calls do not rebuild the menu;
        // the flag is cleared only after the rebuild request.
        if (this.items.changed) {
            this.invalidating = true;
            activity.invalidateOptionsMenu();
            this.items.changed = false;
            invalidating = false;
        }
    }

    @Override
    public final boolean populateMenu(Menu menu) {
        try {
            // Popup ids already added; sized to the number of stored popup ids, which bounds how
            // many distinct ids can be written.
            int[] addedIds = new int[this.items.getPopupCount()];
            int addedCount = 0;
            for (Enumeration popupEnum = this.items.getPopupItemIds(); popupEnum.hasMoreElements();) {
                Integer itemId = (Integer) popupEnum.nextElement();
                int itemId2 = itemId.intValue();

                // skip ids that were already added
                boolean alreadyAdded = false;
                for (int index = 0; index < addedIds.length; index++) {
                    if (addedIds[index] == itemId2) {
                        alreadyAdded = true;
                        break;
                    }
                }
                if (alreadyAdded) {
                    continue;
                }
                addedIds[addedCount++] = itemId2;

                // Entries default to order 100, while items added with order carry 1, so they sort
                // ahead of the rest in the menu.
                int grouping = 100;
                Object orderObj = this.items.getProperty(itemId2, "order");
                if (orderObj != null) {
                    grouping = ((Integer) orderObj).intValue();
                }

                // Popup items are always placed on the bar; those listed in popupIds may collapse
                // their action view and get no listener from here.
                if (this.popupIds != null && popupIds.contains(itemId)) {
                    addMenuItem(menu, itemId2,
                            MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW,
                            null, grouping);
                } else {
                    addMenuItem(menu, itemId2, MenuItem.SHOW_AS_ACTION_ALWAYS, this, grouping);
                }
            }
            // the order of the last item that had one is used for the following items
            int grouping = 100;
            for (Enumeration actionEnum = this.items.getActionItemIds(); actionEnum.hasMoreElements();) {
                Integer itemId = ((Integer) actionEnum.nextElement());
                int itemId2 = itemId.intValue();

                Object orderObj = this.items.getProperty(itemId2, "order");

                if (orderObj != null) {
                    grouping = ((Integer) orderObj).intValue();
                }

                // A nonzero parent id puts the item in a submenu of the entry with that id, which
                // must already be in the menu.
                int parentId = this.items.getParentId(itemId2);
                if (parentId != 0) {
                    MenuItem parentItem = menu.findItem(parentId);
                    SubMenu subMenu;
                    // A plain parent entry is replaced by a submenu with the same group, id, order
                    // and title. Its icon and enabled state are copied onto the new entry and the
                    // icon becomes the submenu header; later children reuse that submenu.
                    if (!parentItem.hasSubMenu()) {
                        menu.removeItem(parentId);
                        subMenu = menu.addSubMenu(parentItem.getGroupId(),
                                parentItem.getItemId(), parentItem.getOrder(), parentItem.getTitle());
                        menu.findItem(parentItem.getItemId()).setIcon(parentItem.getIcon());
                        menu.findItem(parentItem.getItemId()).setEnabled(parentItem.isEnabled());

                        subMenu.setHeaderIcon(parentItem.getIcon());
                    } else {
                        subMenu = parentItem.getSubMenu();
                    }

                    // Action items use SHOW_AS_ACTION_NEVER, so they appear in the overflow or in
                    // the parent's submenu and never on the bar itself.
                    addMenuItem(subMenu, itemId2, MenuItem.SHOW_AS_ACTION_NEVER, null, grouping);

                } else {
                    addMenuItem(menu, itemId2, MenuItem.SHOW_AS_ACTION_NEVER, null, grouping);
                }
            }
        } catch (Exception ex) {
            // A failure stops adding further items, but true is still returned, so the menu built
            // so far is shown.
            ex.printStackTrace();
        }

        return true;
    }

    @Override
    public final int getBarHeight() {
        return this.activity.getActionBar().getHeight();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The listener is notified first, so property updates it makes through this bar are
        // already in the change list read below.
        super.onPrepareOptionsMenu(menu);
        try {
            Enumeration changedIds = this.items.getChangedIds();
            while (changedIds.hasMoreElements()) {
                int itemId = ((Integer) changedIds.nextElement()).intValue();
                MenuItem menuItem = menu.findItem(itemId);
                int type = this.items.getType(itemId);
                // Only action items (type 4) already in the menu are patched in place; changes to
                // other items wait for a menu rebuild.
                if ((menuItem != null) && (type == 4)) {
                    menuItem.setTitle(this.items.getText(itemId));

                    updateItemEnabled(menuItem, this.items.isEnabled(itemId).booleanValue());

                    if (this.items.getVisibility(itemId) == View.VISIBLE) {
                        menuItem.setVisible(true);
                    } else {
                        menuItem.setVisible(false);
                    }
                }
            }
            // The change list is emptied, including ids that were skipped above.
            this.items.clearChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
