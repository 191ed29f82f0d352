/*
 * Extends ViewPager with D-pad and Enter navigation over the cards of a SheetStateController
 * adapter. Left and right keys move selectedIndex within the current page, and the selected card
 * is shown through its pressed state. Centre or Enter clicks the selected card. When the selection
 * crosses a page edge, the key falls through to arrowScroll so the pager turns the page. Both
 * constructors install their own focus and page-change listeners through super, while the public
 * setters only store the caller's listener in fields.
 */
package com.fendavio.office.namager.content;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RecentPreviewViewPager extends ViewPager {
    ViewPager.OnPageChangeListener pageListener;
    View.OnFocusChangeListener focusListener;
    /**
     * Index of the selected card within the current page; -1 means no card is selected, and Enter
     * then goes to ViewPager.
     */
    int selectedIndex = -1;

    public RecentPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed through super because the overridden setters below only store listeners and
        // would not install them.
        super.setOnFocusChangeListener(new PagerFocusListener(this));
        super.setOnPageChangeListener(new PagerPageChangeListener(this));
    }

    @Override
    public final boolean executeKeyEvent(KeyEvent event) {
        boolean consumed;
        // Only key-down events (action 0) are handled here; other actions go straight to
        // ViewPager.
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            consumed = true;
            switch (keyCode) {
                // 21 and 22 are DPAD_LEFT and DPAD_RIGHT, mapped to FOCUS_LEFT (17) and
                // FOCUS_RIGHT (66). If the selection cannot move within the page, arrowScroll
                // handles the key.
                case 21:
                    consumed = moveSelection(17);
                    if (!consumed) {
                        consumed = arrowScroll(17);
                        break;
                    }
                    break;
                case 22:
                    consumed = moveSelection(66);
                    if (!consumed) {
                        consumed = arrowScroll(66);
                        break;
                    }
                    break;
                // DPAD_CENTER (23) and ENTER (66) click the selected card, then press it again 1
                // ms later so the highlight comes back after the click. With no selection or no
                // card view, consumed ends false and ViewPager gets the key.
                case 23:
                case 66:
                    if (this.selectedIndex >= 0) {
                        View recentPreview = ((SheetStateController) getAdapter()).getPreviewView(getCurrentItem(), this.selectedIndex);
                        if (recentPreview != null) {
                            recentPreview.callOnClick();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    // The adapter and the selection are checked again because they
                                    // can change between the click and this delayed run.
                                    if (RecentPreviewViewPager.this.selectedIndex >= 0) {
                                        View recentPreview;
                                        SheetStateController adapter = (SheetStateController) RecentPreviewViewPager.this.getAdapter();
                                        if (adapter != null) {
                                            recentPreview = adapter.getPreviewView(RecentPreviewViewPager.this.getCurrentItem(), RecentPreviewViewPager.this.selectedIndex);
                                        } else {
                                            recentPreview = null;
                                        }
                                        if (recentPreview != null) {
                                            recentPreview.setPressed(true);
                                        }
                                    }
                                }
                            }, 1);
                            break;
                        }
                    }
                    consumed = false;
                    break;
                default:
                    consumed = false;
                    break;
            }
            if (!consumed) {
                return super.executeKeyEvent(event);
            }
            return true;
        }
        return super.executeKeyEvent(event);
    }

    public RecentPreviewViewPager(Context context) {
        super(context);
        super.setOnFocusChangeListener(new PagerFocusListener(this));
        super.setOnPageChangeListener(new PagerPageChangeListener(this));
    }

    /**
     * Moves selectedIndex one step within a page of rowCount × columnCount cards, wrapping to the
     * last or first slot of the neighbouring page. It returns true only when the new slot exists
     * on the same page. A page change still updates selectedIndex but returns false, so the caller
     * scrolls. For example, with 2 rows and 3 columns, moving left from index 0 on page 1 gives
     * page 0 and index 5. If hasItemAt(0, 5) is true, selectedIndex becomes 5, the old card is
     * unpressed and false is returned.
     */
    private boolean moveSelection(int keyCode) {
        boolean status = true;
        SheetStateController pagerAdapter = (SheetStateController) getAdapter();
        int newItemIndex = this.selectedIndex;
        int newPageIndex = getCurrentItem();
        int oldItemIndex = newItemIndex;
        int oldPageIndex = newPageIndex;
        switch (keyCode) {
            case 17:
                newItemIndex -= 1;
                if (newItemIndex < 0) {
                    newPageIndex--;
                    newItemIndex = (SheetStateController.rowCount * SheetStateController.columnCount) - 1;
                }
                // Moving left from page 0 fails and leaves the selection unchanged.
                if (newPageIndex < 0 || !pagerAdapter.hasItemAt(newPageIndex, newItemIndex)) {
                    status = false;
                    break;
                }
                break;
            case 66:
                newItemIndex++;
                if (newItemIndex >= SheetStateController.rowCount * SheetStateController.columnCount) {
                    newPageIndex++;
                    newItemIndex = 0;
                }
                // Moving right past the last card fails because hasItemAt rejects the empty slot.
                if (!pagerAdapter.hasItemAt(newPageIndex, newItemIndex)) {
                    status = false;
                    break;
                }
                break;
            default:
                status = false;
                break;
        }
        if (status) {
            this.selectedIndex = newItemIndex;
            if (!(oldPageIndex == newPageIndex && oldItemIndex == newItemIndex)) {
                View oldPreview = pagerAdapter.getPreviewView(oldPageIndex, oldItemIndex);
                if (oldPreview != null) {
                    oldPreview.setPressed(false);
                }
            }
            if (oldPageIndex == newPageIndex) {
                View newPreview = pagerAdapter.getPreviewView(newPageIndex, newItemIndex);
                if (newPreview != null) {
                    newPreview.setPressed(true);
                }
            } else {
                status = false;
            }
        }
        return status;
    }

    /** Shows the card at the index of the current page as focused or not. */
    final void setPageFocused(int index, boolean focused) {
        // A null adapter or a missing card leaves every view untouched.
        SheetStateController adapter = (SheetStateController) getAdapter();
        View preview = adapter == null ? null : adapter.getPreviewView(getCurrentItem(), index);
        if (preview != null) {
            preview.setPressed(focused);
        }
    }

    /**
     * Both setters store the caller's listener instead of replacing the internal listeners set in
     * the constructors.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }
}
