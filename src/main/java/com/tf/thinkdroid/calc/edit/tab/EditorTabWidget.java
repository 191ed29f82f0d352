/*
 * Runs the sheet-tab strip of the spreadsheet editor on top of TabWidget, turning touch gestures
 * into tab selection, drag reordering, adding a sheet through a drawn add button, and renaming
 * through an animated title bar kept in a TabContainer. A long press starts a drag, onScroll and
 * scrollBy keep the floating tab and the drop indicator (drawn in a PopupWindow) up to date, and
 * the lift in onTouchEvent commits the move into both tabs and visibleTabs. handleTabAction
 * carries out insert, duplicate, delete, hide and unhide commands and then refreshes the editor
 * controls. When the active sheet is right-to-left, x positions are mirrored against getWidth().
 * The touch handlers rely on the add button, popup, container and hide task that init builds.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.view.tab.SheetTab;
import com.tf.thinkdroid.calc.view.tab.TabNameValidator;
import com.tf.thinkdroid.calc.view.tab.TabScroller;
import com.tf.thinkdroid.calc.view.tab.TabView2;
import com.tf.thinkdroid.calc.view.tab.TabWidget;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.SoftInputUtils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tab strip for the editor that also serves as the text watcher for the rename field and as the
 * listener of the unhide dialog's check boxes.
 */
public class EditorTabWidget extends TabWidget
                                implements DialogInterface.OnMultiChoiceClickListener, TextWatcher {
    
    /**
     * Owning activity, cast from the constructor's context; supplies the book, the handler, the
     * editor state and the views that react to tab changes.
     */
    CalcEditorActivity activity;
    
    /**
     * Gates both the drawing of the add button and every hit test against it; changed through
     * setDrawNewTab.
     */
    private boolean drawNewTab = true;
    
    /**
     * Cleared by selectTab while a selection change is in progress and set by init; onDoubleTap
     * starts a rename only while it is true.
     */
    private boolean ready;

    
    /**
     * Floating copy of the selected tab that follows the finger during a drag; created once in the
     * constructor and refilled on each drag scroll.
     */
    private SheetTab dragTab;
    /**
     * Set once onScroll has placed the floating copy, read by onDraw, and cleared when the finger
     * lifts.
     */
    private boolean dragTabShown;
    
    
    /**
     * Set by a long press on a tab and reset by onDown at the start of each gesture; while true,
     * scrolling moves the dragged tab and flings are ignored.
     */
    public boolean dragging;
    
    /**
     * Shows the drop indicator at popupContent.indicatorX below the strip while dragging; its
     * width follows the strip in onSizeChanged.
     */
    private PopupWindow popup;
    private PopupContent popupContent;
    

    
    /**
     * True from beginRename until endRename; the delayed keyboard task checks it before opening
     * the soft keyboard.
     */
    public boolean editing = false;
    private AddButton addButton;
    /**
     * Fixed width of the add button; it is added after the tabs in computeContentWidth and
     * updateMaxScroll.
     */
    private int addButtonWidth;
    public EditText titleField;
    private View doneButton, clearDoneButton;
    /**
     * Holds the rename title bar as the panel under key 2, which beginRename and onFocusChanged
     * query.
     */
    TabContainer container;
    
    
    /**
     * Builds the add button, drop popup, rename title bar with its show and hide animations, and
     * the hide task, then marks the strip ready for double-tap renames.
     */
    @Override
    protected final void init(Context context) {
        super.init(context);
        
        // The cast holds because createTabView returns a MenuActions.
        addButton = new AddButton((MenuActions) tabView);
        addButtonWidth = getResources().getDimensionPixelSize(R.dimen.calc_tab_new_fixedWidth);
        
        popupContent = new PopupContent(context);
        popup = new PopupWindow(popupContent);
        popup.setAnimationStyle(0);
        // Only the height is fixed here; onSizeChanged sets the width.
        popup.setHeight(popupContent.getContentHeight());
        
        LayoutInflater inflater = LayoutInflater.from(context);
        View titleBar = inflater.inflate(R.layout.calc_tab_title_bar, null);
        final android.view.ViewGroup.LayoutParams barParams =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleBar.setLayoutParams(barParams);
        
        // One listener takes the field's focus and key events and the clicks of both title bar
        // buttons.
        ActionListener listener = new ActionListener(this, this);
        
        container = new TabContainer(context);
        // Hides whatever panel the container is showing; scheduleHide posts it after a delay and
        // cancelHideTask removes it.
        hideTask = new Runnable() {
            @Override
            public void run() {
                container.hidePanel();
            }
        };
                
        titleField = (EditText)titleBar.findViewById(R.id.calc_field_title);
        titleField.setOnFocusChangeListener(listener);
        titleField.setOnKeyListener(listener);
        // Every edit of the title goes through onTextChanged, which enables or dims the done and
        // clear buttons.
        titleField.addTextChangedListener(this);
        
        doneButton = titleBar.findViewById(R.id.calc_btn_edit_done);
        doneButton.setOnClickListener(listener);
        
        clearDoneButton = titleBar.findViewById(R.id.calc_field_title_clear_done);
        clearDoneButton.setOnClickListener(listener);
        
        // The show set fades in while sliding down from one own-height above its place; the hide
        // set reverses both moves; each part lasts 300 ms.
        AlphaAnimation showAlpha = new AlphaAnimation(0, 1);
        AlphaAnimation hideAlpha = new AlphaAnimation(1, 0);
        TranslateAnimation showTrans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        TranslateAnimation hideTrans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        
        showAlpha.setDuration(300);
        hideAlpha.setDuration(300);
        showTrans.setDuration(300);
        hideTrans.setDuration(300);
        
        // Passing true makes both parts of each set share a single interpolator.
        AnimationSet showSet = new AnimationSet(true);
        AnimationSet hideSet = new AnimationSet(true);
        
        showSet.addAnimation(showAlpha);
        showSet.addAnimation(showTrans);
        
        hideSet.addAnimation(hideAlpha);
        hideSet.addAnimation(hideTrans);
        
        // The title bar is inflated with no root, so it has no parent yet and is added to the
        // container here.
        ViewParent parent = titleBar.getParent();
        if(parent == null || parent != container) {
            container.addView(titleBar);
        }
        // Key 2 is the panel number beginRename, onFocusChanged and beginRename's visibility
        // switch look up.
        container.panels.put(2, new TabAnimator(titleBar, showSet, hideSet));
        // Starts hidden; the show animation reveals it when a rename begins.
        titleBar.setVisibility(View.GONE);
        
        ready = true;
        // Moving focus down from the strip goes to the container that holds the title bar.
        setNextFocusDownId(container.getId());
    }
    
    /**
     * On touch down, commits any pending cell input before the strip takes focus; on lift, either
     * finishes a drag by moving the tab or schedules the panel to auto-hide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        
        final int action = e.getAction();
        
        if(action == MotionEvent.ACTION_DOWN) {
            EditorBookView bookView = activity.getBookView2();
            
            // When the strip gains focus outside formula editing, the cell input is committed with
            // keepFocus, the input controller is finished, and formula selection mode is turned
            // off, in that order.
            if(!editLocked) {
                if(!hasFocus() && !bookView.isFormulaEditing()) {
                    ActionExtras extras = new ActionExtras(2);
                    extras.put("keepFocus", true);
                    activity.getAction(R.id.calc_act_input_cell_data).action(extras);
                    activity.getInputController().finish();
                    requestFocus();
                    bookView.setFormulaSelectionMode(false);
                }
            }
            // Any touch on the strip ends auto-fill mode on the sheet.
            if(bookView.autoFillMode) {
                bookView.setAutoFillMode(false);
            }
        } else if(action == MotionEvent.ACTION_UP) {
            // A drag ends here: the edge scroller and indicator popup go away and the drop point
            // comes from the indicator's last position.
            if(dragging) {
                // we're lifting
                edgeScroller.stop();
                popup.dismiss();
    
                // With hidden tabs not shown, the drop index counts visible tabs only and is
                // converted to an index in the full tabs list; a drop past the last visible tab
                // lands right after that tab's full index.
                int index = indexAt(popupContent.indicatorX);
                if(!showHidden) {
                    if(index >= visibleTabs.size()) {
                        index = tabs.indexOf(visibleTabs.get(visibleTabs.size() - 1)) + 1;
                    } else
                        index = tabs.indexOf(visibleTabs.get(index));
                }
                
                SheetTab tab = this.selectedTab;
                int oldIndex = tabs.indexOf(tab);
                boolean cancel = false;
    
                // The move happens only if the position changes and any tab controller allows it;
                // otherwise the drag is cancelled.
                if(oldIndex != index && 
                        (tabController == null || tabController.canMove(oldIndex, index))) {
                    
                    int afterEnd = tabs.size() - 1;
                    
                    // Removing the tab first shifts later slots down by one. Example: tabs A,B,C,D
                    // with B (index 1) dropped at 3 gives index 2, and B ends up as A,C,B,D.
                    if(oldIndex < index)
                        index--;
        
                    if(index > afterEnd)
                        index = afterEnd;
    
                    // Moves the tab within the full list; the index is already clamped to the last
                    // slot.
                    tabs.remove(oldIndex);
                    tabs.add(index, tab);
                
                    // A visible tab is also re-placed in visibleTabs just after the nearest
                    // visible tab before it in the full list; the loop variable is reused to hold
                    // that result.
                    if(!tab.hidden) {
                        visibleTabs.remove(tab);
                        int visibleIndex;
                        if(index < tabs.size()) {
                            for(visibleIndex = index - 1; visibleIndex >= 0; visibleIndex--) {
                                SheetTab t = tabs.get(visibleIndex);
                                if(t.hidden)
                                    continue;
                                visibleIndex = visibleTabs.indexOf(t) + 1;
                                break;
                            }
                            // No visible tab before the new position, so the tab becomes the first
                            // visible one.
                            if(visibleIndex == -1)
                                visibleIndex = 0;
                        } else {
                            visibleIndex = visibleTabs.size();
                        }
                        visibleTabs.add(visibleIndex, tab);
                    }
                    
                    // Clearing the selection first makes selectTab treat the tab as newly
                    // selected, so it ends any rename and hides the keyboard.
                    this.selectedTab = null;
                    selectTab(tab);
                    scrollToTab(tab);
                    
                    tabChangeListener.onTabChanged(tab);
                    // The book view is redrawn only when a sheet is active.
                    if(activity.getBook().getActiveSheet() != null) {
                        activity.getEditorBookView().refreshView();
                    }
                } else {
                    cancel = true;
                }
                
                // A cancelled drag only clears the tab's dragged mark so it redraws normally.
                if(cancel) {
                    this.selectedTab.dragged = false;
                    invalidate();
                }
                dragTabShown = false;
                
            } else if(autoHide) {
                // Auto-hide applies only to a container that is currently shown.
                if(container.getVisibility() == View.VISIBLE)
                    scheduleHide();
            }
            
            // A lift always releases the add button's pressed look.
            if(addButton.pressed) {
                addButton.setPressed(false);
                invalidate();
            }
            
        }
        return super.onTouchEvent(e);
    }
    
    /**
     * Last x seen during a drag; scrollBy reuses it to move the indicator while the strip scrolls
     * under a still finger.
     */
    private int lastTouchX;
    
    /**
     * Starts dragging the selected tab, unless the press is on the add button.
     */
    @Override
    public void onLongPress(MotionEvent e) {

        // Long presses are ignored until the whole book has loaded.
        if(!activity.allLoaded)
            return;
        
        super.onLongPress(e);
        int x = (int) e.getX();
        int y = (int) e.getY();
        
        // A long press on the add button only redraws it and starts no drag.
        if(addButton.contains(x, y)) {
            invalidate();
        } else {
        
            // Any rename panel is closed before the drag starts; the indicator may scroll the
            // strip so the target tab is in view.
            cancelRename();
            dragging = true;
            updateIndicatorPosition(x, true);
            popup.showAsDropDown(this);
            selectedTab.dragged = true;
            invalidate();
        }
    }
    
    /**
     * Task that hides the container panel; built in init and posted by scheduleHide.
     */
    private Runnable hideTask;
    
    /**
     * While dragging, auto-scrolls near the strip edges, moves the indicator and the floating tab
     * copy; otherwise scrolls the strip normally. The add button's pressed look is dropped as soon
     * as the finger leaves it.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        
        if(dragging) {
            final int cur = (int)e2.getX();
            TabScroller scroller = edgeScroller;
            // edgeAt gives -1 or 1 near an edge and 0 elsewhere; a nonzero value means the finger
            // is in an edge zone.
            int edge = scroller.edgeAt(cur);
            boolean byEdge = edge != 0;
            // already scrolling toward the same edge
            boolean alreadyScrolling = scroller.running
                    && (edge == -1 && scroller.direction < 0 || edge == 1 && scroller.direction > 0);
            // The scroller is restarted only on a change of edge, so it is not restarted on every
            // move toward the same edge.
            if(!alreadyScrolling) {
                if(edge != 0) {
                    scroller.start(edge);
                } else {
                    scroller.stop();
                }
            }
            
            final int x = cur;
            
            // While the edge scroller runs, the indicator must not also call scrollToTab, so the
            // popup flag is false.
            updateIndicatorPosition(cur, !byEdge);

            // Total movement since the gesture began, positive when the finger moved left.
            float e = (e1.getX() - e2.getX());
            int roundedE = Math.round(e);
            
            lastTouchX = x;
            int index = indexAt(x);
            if(index < shownTabs.size()) {
                // The copy takes the selected tab's look and bounds each time, then is marked
                // floating so it draws over the strip.
                SheetTab tab = selectedTab;
                SheetTab copy = dragTab;
                copy.sheetIndex = tab.sheetIndex;
                copy.setBounds(tab.bounds);
                copy.setName(tab.name);
                copy.dragged = tab.dragged;
                copy.color = tab.color;
                copy.textColor = tab.textColor;
                copy.highlighted = tab.highlighted;
                copy.floating = true;
                Rect r = dragTab.bounds;
                
                // Shifts the copy by the finger's travel. Example: start at x 200 and now at 260
                // gives e -60, so both edges move 60 px right.
                r.left -= roundedE;
                r.right -= roundedE;
                
                // Left-to-right keeps the copy between the first and last shown tabs by their left
                // edges.
                if(!activity.getBook().getActiveSheet().isRightToLeft()) {
                    if(shownTabs.get(0).bounds.left > r.left)
                        r = shownTabs.get(0).bounds;
                    else if(shownTabs.get(shownTabs.size() - 1).bounds.left < r.left)
                        r = shownTabs.get(shownTabs.size() - 1).bounds;
                } else {
                    // Right-to-left the first tab is rightmost, so both comparisons flip.
                    if(shownTabs.get(0).bounds.left < r.left)
                        r = shownTabs.get(0).bounds;
                    else if(shownTabs.get(shownTabs.size() - 1).bounds.left > r.left)
                        r = shownTabs.get(shownTabs.size() - 1).bounds;
                }
                
                
                dragTab.setBounds(r);
                
                dragTabShown = true;
                invalidate();
            }
        } else
            super.onScroll(e1, e2, distanceX, distanceY);
        
        // The add button counts only when edits are allowed and it is drawn.
        boolean addTab = editEnabled && drawNewTab && 
                            addButton.contains((int)e2.getX(), (int)e2.getY());
        if(!addTab) {
            if(addButton.pressed) {
                addButton.setPressed(false);
                invalidate();
            }
        }
        // The scroll is always consumed.
        return true;
    }

    /**
     * Moves the drop indicator to the tab boundary nearest x2, scrolling the target tab into view
     * when allowed by the popup flag and the boundary lies off-screen.
     */
    private void updateIndicatorPosition(int x2, boolean popup) {
        
        this.lastTouchX = x2;
        int index = indexAt(x2);
        if(index < shownTabs.size()) {
            // Start position of the tab under the finger; offset is one tab step, the width minus
            // the overlap.
            int x = tabPosition(index);
            
            int offset = tabWidth - tabView.overlap;

            

            // The touch x is mirrored for right-to-left sheets before it is compared with the tab
            // position.
            int center = activity.getBook().getActiveSheet().isRightToLeft() ? getWidth() - (x2 + 0) : x2;
            // Past half a step the indicator snaps to the next boundary. Example: step 100, tab at
            // 300, touch at 360 gives 60 > 50, so x becomes 400.
            if(center - x > (offset >> 1))
                x += offset;

            
            // Scrolling happens only when the boundary falls outside the strip.
            if(popup && (x < 0 || x > getWidth())) {
                
                SheetTab tab = shownTabs.get(index);
                scrollToTab(tab);
            }
            
            // The indicator is placed in mirrored coordinates for right-to-left sheets.
            if(activity.getBook().getActiveSheet().isRightToLeft()) {
                x = (getWidth() - (x + 0));
            }
            
            // The popup is redrawn only when the indicator actually moves.
            if(popupContent.indicatorX != x) {
                popupContent.indicatorX = x;
                popupContent.invalidate();
            }
        }
    }

    /**
     * Records whether the last tap landed on the tab that was already selected;
     * onSingleTapConfirmed uses it to open the tab menu.
     */
    private boolean pressedOnSelected;
    
    /**
     * A tap on the add button appends a new sheet at the end of the full list; a tap elsewhere
     * selects the tab under it.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        
        if(!tapDisabled) {
            pressedOnSelected = false;

            // New sheets always go after every tab, hidden ones included.
            if(editEnabled && drawNewTab && addButton.contains((int)e.getX(), (int)e.getY())) {
                int index = tabs.size();
                insertTab(index, null, null, false);
                SheetTab tab = tabs.get(index);
                tab.setInserted(true);
                // Posted so the scroll runs after the new tab has been laid out.
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToShowAddButton();
                    }
                });
                
                tabChangeListener.onTabChanged(tab);
                // Tells the activity the sheet list changed so dependent views update.
                activity.propertyChange(CVMutableEvent.obtain(activity.getBook(), "sheetListModified", null, null));
    
            } else {
                
                int x = (int) e.getX();
                int index = indexAt(x);
                // Taps outside any tab are consumed and change nothing.
                if(!isValidIndex(index))
                    return true;
                
                
                SheetTab tab = shownTabs.get(index);
                
                // Must be read before selectIndex changes selectedTab.
                if(tab != null && selectedTab == tab)
                    pressedOnSelected = true;
                else
                    pressedOnSelected = false;
    
                selectIndex(index);
            }
        }
        
        if(addButton.pressed) {
            addButton.setPressed(false);
            invalidate();
        }
        
        return true;
    }

    /**
     * A confirmed single tap on the already selected tab opens the tab menu with flags that tell
     * it whether hidden sheets exist and whether only one sheet is left; read-only books return
     * false.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        
        // Read-only books leave the tap unhandled.
        if (!activity.readOnly) {
            
            
            int x = (int) e.getX();
            // The add button bounds are already mirrored for right-to-left sheets, so the raw x is used.
            int x3 = x;
                    
            if (!addButton.contains(x3, (int) e.getY()))
            {
                if(addButton.pressed) {
                    addButton.setPressed(false);
                    invalidate();
                }
                
                // Only a tap on the tab that was already selected when the tap went down opens the
                // menu.
                if (editEnabled && pressedOnSelected) {
                    int index = indexAt((int) e.getX());
                    if (index < shownTabs.size()) {
                        SheetTab tab1 = shownTabs.get(index);
                        if (tab1 != null && selectedTab == tab1)
                        {
                            int counter = 0;
                            boolean flag = false;
                            SheetTab tab;
                            
                            // Counts hidden tabs in the full list; flag becomes true when at least
                            // one exists.
                            for (Iterator iterator = tabs.iterator(); iterator.hasNext(); ) {
                                
                                tab = (SheetTab) iterator.next();
                                
                                if(tab.hidden) {
                                    counter++;
                                    flag = true;
                                }
                            }
                            
                            // When hidden tabs are shown too, they are taken off to count only
                            // non-hidden ones. Example: 4 shown tabs with 1 hidden gives 3.
                            int j1 = shownTabs.size();
                            if(showHidden)
                                j1 -= counter;
                            
                            boolean flag1 = false;
                            if(j1 == 1)
                                flag1 = true;
                            
                            ActionExtras actionextras = new ActionExtras();
                            actionextras.put("pressedX", (int) e.getX());
                            actionextras.put("pressedY", (int) e.getY());
                            actionextras.put("existHidden", flag);
                            actionextras.put("isTabHidden", tab1.hidden);
                            actionextras.put("existOneTab", flag1);
                            // The tap position lets the popup anchor near the finger.
                            activity.getEditorState().showPopup(16, actionextras);
                        }
                    }
                
                }
            }
        } else {
            return false;
        }
        return true;
    }
    
    /**
     * Shows the rename title bar filled with the given name and fully selected, gives it focus,
     * and opens the soft keyboard after a delay.
     */
    private void beginRename(String title) {
        
        editing = true;
        
        activity.getEditorState().hidePopups();
        // A pending hide would otherwise close the title bar right after it opens.
        cancelHideTask();
        
        final EditText editText = titleField;
        setButtonEnabled(doneButton, true);
        setButtonEnabled(clearDoneButton, true);
        editText.setText(title);
        editText.selectAll();
        TabContainer container = this.container;
        TabAnimator tabAnimator = container.panels.get(2);
        // Works only when the panel under key 2 exists and its view is still held.
        if((tabAnimator != null ? tabAnimator.viewRef.get() : null) != null) {
            // If another panel is shown it is swapped for the title bar; if the title bar is
            // already shown nothing changes; each switch refreshes the action bar.
            if(container.isPanelShown()) {
                if(!container.isPanelShown(2)) {
                    container.hidePanel();
                    // 0 is View.VISIBLE, shown with the slide-down animation.
                    tabAnimator.setVisibility(0, tabAnimator.showAnimation);
                    container.currentPanel = 2;
                    CalcEditorActivity activity = (CalcEditorActivity)container.getContext();
                    activity.refreshActionBar();
                }
            } else {
                tabAnimator.setVisibility(0, tabAnimator.showAnimation);
                container.currentPanel = 2;
                CalcEditorActivity context = (CalcEditorActivity)container.getContext();
                context.refreshActionBar();
            }
        }
        editText.requestFocus();
        
        final InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // Toggles the soft input once right away; the delayed task below settles the final state.
        imm.toggleSoftInputFromWindow(getWindowToken(), 0, 0);
        
        // After one second the keyboard is shown only if the rename is still going on and the
        // field kept focus, otherwise it is hidden.
        activity.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(editing && editText.hasFocus()) {
                    SoftInputUtils.showSoftInput(imm, editText, 2, null);
                } else {
                    hideSoftKeyboard();
                }
            }
        }, 1000);
        
        activity.onSearchHidden();
    }

    /**
     * Double tap renames the selected tab when edits are allowed and not locked; read-only books
     * return false.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        
        if(!activity.readOnly) {
            if(editEnabled && !editLocked) {
                int index = indexAt((int) e.getX());
                
                // The selected tab is renamed, not the tapped one; the tap index only has to hit a
                // tab.
                if (isValidIndex(index) && ready && selectedTab != null)
                    beginRename(selectedTab.name);
            }
            return super.onDoubleTap(e);
        } else
            return false;
    }
    
    /**
     * Renames the selected tab through the name validator, using its index among shown tabs;
     * nothing changes when there is no validator or it refuses the name.
     */
    final void renameSheet(String name) {
        TabNameValidator validator = getNameValidator();
        if (validator != null)
        {
            int index = shownTabs.indexOf(selectedTab);
            // The tab label changes only after the validator accepts the name.
            if (validator.rename(index, name)) {
                selectedTab.setName(name);
            }
        }
    }
    
    /**
     * Validates the title as it is typed: empty or blank disables both buttons, a name equal to
     * another tab ignoring case disables only done, anything else enables both.
     */
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        
        if(arg0.length() == 0) {
            setButtonEnabled(doneButton, false);
            setButtonEnabled(clearDoneButton, false);
            
            return;
        }
        
        // Cuts the text to 31 characters; the delete triggers this watcher again with the
        // shortened text.
        if(arg0.length() > 31) {
            titleField.getEditableText().delete(31, arg0.length());
        }
        // Read from the field, so the checks below see the cut text.
        String title = titleField.getText().toString();
        boolean contains = false;
        // The selected tab is skipped, so keeping its own name is allowed. Example: "sheet1"
        // matches another tab named "Sheet1".
        for(SheetTab tab : (AbstractList<SheetTab>) tabs) {
            if(tab != selectedTab && tab.name.toLowerCase().equals(title.toLowerCase())) {
                contains = true;
                break;
            }
        }
        
        // A duplicate keeps clear enabled so the user can wipe the text.
        if(contains) {
            setButtonEnabled(doneButton, false);
            setButtonEnabled(clearDoneButton, true);

            return;
        }
        
        // A title of only spaces is treated like an empty one.
        if(title.trim().length() == 0) {
            setButtonEnabled(doneButton, false);
            setButtonEnabled(clearDoneButton, false);
            return;
        }
        
        setButtonEnabled(doneButton, true);
        setButtonEnabled(clearDoneButton, true);
    }
    
    /**
     * Disabled buttons are also dimmed to 45% alpha; enabled ones are fully opaque.
     */
    private void setButtonEnabled(View b, boolean enable) {
        
        b.setEnabled(enable);
        if(enable) {
            b.setAlpha(1);
        } else {
            b.setAlpha(0.45f);
        }
    }
    
    /** Checks a character against the characters not allowed in a title; mode 1 also checks the extra set. */
    static boolean isInvalidTitleChar(int mode, char ch) {
        // Mode 1 returns at once on a match in the extra set; any other mode checks only the base
        // set.
        boolean invalid = false;
        if(mode == 1) {
            for(int n = 0; n < extraInvalidChars.length; n++) {
                if(extraInvalidChars[n] == ch) {
                    return true;
                }
            }
        }
        for(int n = 0; n < invalidChars.length; n++) {
            if(invalidChars[n] == ch) {
                invalid = true;
                break;
            }
        }
        return invalid;
    }
    
    public void afterTextChanged(Editable s) {
    }

    /** The unhide dialog ticks its own array of choices; nothing else to do. */
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    

    /**
     * Places the add button right after the last tab, mirroring it for right-to-left sheets, then
     * paints its shape and a plus sign.
     */
    @Override
    protected final void drawAddButton(Canvas c, int pos) {

        if(drawNewTab) {
            // Bounds are reset first, so the hit tests see an empty area until a position is set.
            addButton.bounds.set(0, 0, 0, 0);
                        
            if(activity.getBook() != null && activity.getBook().getActiveSheet() != null
                    && activity.getBook().getActiveSheet().isRightToLeft()) {
                // Mirrors the right edge. Example: width 800, pos 500, button width 60 gives a
                // button from 240 to 300.
                int rPos = getWidth() - (pos + 0);
                int lPos = rPos - addButtonWidth;
                addButton.setBounds(lPos, 0, rPos, tabHeight);
            } else {
                addButton.setBounds(pos, 0, pos + addButtonWidth, tabHeight);
            }
            AddButton button = addButton;
            // Pressed state chooses the paint, so onDown and the tap handlers only flip the flag
            // and redraw.
            if(button.pressed) {
                button.paint = button.paints.pressed;
            } else {
                button.paint = button.paints.normal;
            }
            c.drawPath(button.path, button.paint);
            // plus sign centered in the button
            float size = button.bounds.height() * 0.4f;
            float centerX = button.bounds.centerX();
            float centerY = button.bounds.centerY();
            // Two 6 px thick bars, each 40% of the button height long; a height of 50 gives bars
            // 20 px long.
            c.drawRect(centerX - 3, centerY - size / 2, centerX + 3, centerY + size / 2, button.paints.sign);
            c.drawRect(centerX - size / 2, centerY - 3, centerX + size / 2, centerY + 3, button.paints.sign);
        }
    }
    
    /**
     * Closes the rename panel and drops any pending hide; unlike endRename it leaves the editing
     * flag and popups as they are.
     */
    private void cancelRename() {
        cancelHideTask();
        container.hidePanel();
    }
    
    /**
     * Removes a pending hideTask from the view's handler.
     */
    private void cancelHideTask() {
        getHandler().removeCallbacks(hideTask);
    }


    /** Scroll Tab for the New Tab button */
    protected final boolean scrollToShowAddButton() {

        // Stops any running scroll first so the bounds are read from a still strip.
        scroller.stop();
        int width = getWidth();
        int step = tabWidth - tabView.overlap;
        Rect r = addButton.bounds;
    
        
        // One tab step of space is kept after the button. Example: width 800, step 100 and right
        // edge 760 give 860 > 800, so delta is 60; a left edge of -30 gives -30.
        if(r.left < 0 || r.right + step > width) {
            int delta = 0;
    
            if(r.right + step > width)
                delta += r.right + step - width;
            else
                if(r.left < 0)
                    delta += r.left;
    
            if(delta != 0) {
                
                // Right-to-left scrolls by the full width instead of the measured delta.
                if(!activity.getBook().getActiveSheet().isRightToLeft()) {
                    scroller.startScroll(delta, 300);
                } else {
                    scroller.startScroll(-width, 300);
                }
                
                
                return true;
            }
        }
        return false;
    }
    
    /**
     * Runs one tab menu command on the selected tab: insert, duplicate, delete after confirmation,
     * hide, or unhide chosen sheets, then refreshes the editor controls.
     */
    public final void handleTabAction(int action) {
        if(action == R.id.calc_act_tab_insert) {
            int index = shownTabs.indexOf(selectedTab);
            
            if(index >= 0) {
                
                // Position in the full list, so the new sheet goes right after the selected one
                // even when hidden tabs sit before it. Example: selected at full index 2 puts the
                // new tab at 3.
                int hiddenIndex = tabs.indexOf(selectedTab);

                insertTab(hiddenIndex + 1, null, null, false);
                SheetTab tab = tabs.get(hiddenIndex + 1);
                
                tab.setInserted(true);
                
                // Keeps the selected tab in view when at least two are visible and the last
                // visible index reaches it; otherwise scrolls to the new tab.
                scrollToTab(visibleCount >= 2 && lastVisibleIndex >= index ? selectedTab : tab);
                tabChangeListener.onTabChanged(tab);
                
            } else {
                // no shown tab selected: insert at index 0
                insertTab(0, null, null, false);
                invalidate();
            }
            
        } else if(action == R.id.calc_act_tab_duplicate) {
            // Same placement as insert; a selected tab missing from the list gives a full index of
            // -1, so the copy goes to position 0.
            int index = shownTabs.indexOf(selectedTab);
            int hiddenIndex = tabs.indexOf(selectedTab);
            duplicateTab(hiddenIndex + 1, null, null, false);
            SheetTab tab = tabs.get(hiddenIndex + 1);
            tab.setInserted(true);
            
            scrollToTab(visibleCount >= 2 && lastVisibleIndex >= index ? selectedTab : tab);
            tabChangeListener.onTabChanged(tab);
            
        } else if(action == R.id.calc_act_tab_delete) {
            // Deletion needs a shown selected tab and a confirmed dialog.
            int index = shownTabs.indexOf(selectedTab);
            
            if(index >= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.calc_title_delete_sheet);
                builder.setMessage(R.string.calc_msg_delete_sheet);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        
                        // Read before the delete, while the old layout still holds.
                        final boolean visibleSelected = isAddButtonVisible();
                        
                        deleteTab(selectedTab);
                        
                        activity.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted so it runs after the strip has re-laid out; the new
                                // selection scrolls into view unless it is the last shown tab or
                                // the add button was visible, which then scroll to the add button.
                                int i = shownTabs.indexOf(selectedTab);
                                
                                if(i != shownTabs.size() - 1 && !visibleSelected)
                                    scrollToTab(selectedTab);
                                else
                                    scrollToShowAddButton();
                            }
                        });
                        // Reports the tab that is selected after the delete.
                        tabChangeListener.onTabChanged(selectedTab);
                    }
                });
                
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dia = builder.create();
                dia.show();
            }
            
        } else if(action == R.id.calc_act_tab_hide) {
            
            // Hiding an already hidden tab does nothing.
            if(!selectedTab.hidden) {
                
                final boolean visibleSelected = isAddButtonVisible();
                
                selectedTab.setHidden(true);
                // Full index taken before the tab leaves visibleTabs; the controller is told this
                // index.
                int hadIndex = tabs.indexOf(selectedTab);
                visibleTabs.remove(selectedTab);
                // Drops keyboard focus from any tab before the relayout.
                focusIndex = -1;
                getWidth();
                layoutTabs();
                updateLayout(false);
                invalidate();
                
                // move to the next available one
                if(!showHidden) {
                    // With hidden tabs not shown the hidden tab disappears, so selection moves on
                    // to the next visible one.
                    int i = nextVisibleIndex();
                    
                    selectIndex(i);
                }
                
                // Hide requires a tab controller here.
                tabController.onTabHidden(hadIndex);
                
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        int i = shownTabs.indexOf(selectedTab);
                        
                        if(i != shownTabs.size() - 1 && !visibleSelected)
                            scrollToTab(selectedTab);
                        else
                            scrollToShowAddButton();
                    }
                });
            }
            
        } else if(action == R.id.calc_act_tab_unhide) {
            // Collects hidden tabs in list order; the dialog names and the check array share these
            // indices.
            final ArrayList<SheetTab> hiddenSheets = new ArrayList<>();
            for(SheetTab tab : (AbstractList<SheetTab>) tabs) {
                if(tab.hidden) {
                    hiddenSheets.add(tab);
                }
            }

            if(hiddenSheets.size() != 0) {
                String[] sheetNames = new String[hiddenSheets.size()];
                int i = 0;
                for (Iterator iterator2 = hiddenSheets.iterator(); iterator2.hasNext();) {
                    SheetTab tab = (SheetTab) iterator2.next();
                    sheetNames[i++] = tab.name;
                }

                // Starts all unticked; the dialog updates this array as the user ticks names.
                final boolean[] wasChecked = new boolean[sheetNames.length];

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.calc_unhide);
                builder.setMultiChoiceItems(sheetNames, wasChecked, this);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                        // Unhides every ticked sheet and picks the first ticked one to select,
                        // unless the currently selected sheet is also ticked.
                        SheetTab tabTobeSelected = null;
                        for(int n = 0; n < wasChecked.length; n++) {
                            if(wasChecked[n]) {
                                SheetTab tab = hiddenSheets.get(n);
                                
                                unhideTab(tab);
                                
                                if(tabTobeSelected == null || tab.equals(selectedTab))
                                    tabTobeSelected = tab;
                            }
                        }
                        // Layout runs both before and after refreshTabs so the tab bounds match
                        // the new visible set.
                        layoutTabs();
                        refreshTabs();
                        
                        layoutTabs();
                        updateLayout(false);
                        invalidate();
                        
                        if(tabTobeSelected != null) {
                            selectTab(tabTobeSelected);
                                    activity.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    int i = shownTabs.indexOf(selectedTab);
        
                                    // The last shown tab brings the add button into view; any
                                    // other is scrolled to.
                                    if(i == shownTabs.size() - 1)
                                        scrollToShowAddButton();
                                    else
                                        scrollToTab(selectedTab);
                                }
                            });
                        }
                    }
                });
                
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create();
                builder.show();
            }
        }
        
        // Runs after every command, including before a delete dialog is answered.
        activity.getEditorState().controls.refresh();
    
    }
    
    /**
     * Reports whether the add button lies within the strip, using the bounds from the last
     * drawAddButton after stopping any running scroll.
     */
    final boolean isAddButtonVisible() {
        scroller.stop();
        int width = getWidth();
        Rect bounds = addButton.bounds;
        
        // Left-to-right any overlap with the strip counts; right-to-left the right edge must lie
        // strictly inside it.
        if(!activity.getBook().getActiveSheet().isRightToLeft()) {
            return bounds.right >= 0 && bounds.left < width;
        } else {
            return bounds.right > 0 && bounds.right < width;
        }
    }

    /** Hide the soft keyboard */
    public final void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only hides when the input method is active, and only then tells the activity.
        if (imm.isActive() ) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            activity.onSoftInputHidden();
        }
    }

    /**
     * Replaces any pending hide, so only the latest request counts; the delay is the system zoom
     * controls timeout.
     */
    final void scheduleHide() {
        cancelHideTask();
        postDelayed(hideTask, ViewConfiguration.getZoomControlsTimeout());
    }

    /**
     * Ends a rename: clears the editing flag, hides the title bar panel and closes editor popups.
     */
    public final void endRename() {
        editing = false;
        container.hidePanel();
        activity.getEditorState().hidePopups();
    }

    /**
     * Calls that arrive before init has created the add button are dropped.
     */
    @Override
    public void setEnableEdit(boolean enabled) {
        if (addButton != null)
            super.setEnableEdit(enabled);
    }
    
    /**
     * Selects the neighboring shown tab, left meaning a lower index; nothing happens with no
     * selection, one or no tabs, or at either end, and there is no wrap-around.
     */
    public final void moveSelection(boolean left) {

        if(selectedTab == null || (shownTabs == null || shownTabs.size() <= 1))
            return;
        
        int index = shownTabs.indexOf(selectedTab);
        
        if((left && index <= 0) || (!left && index >= shownTabs.size() - 1))
            return;

        // After the end checks above, index stays within shownTabs.
        index += left ? -1 : 1; 
        
        if(index < 0 || 
           shownTabs.size() <= index) {
            return;
        }
        
        selectIndex(index);
    }

    /**
     * Every gesture starts with dragging cleared; a touch on the add button shows its pressed look
     * right away.
     */
    @Override
    public boolean onDown(MotionEvent e) {

        // A new gesture must not inherit the drag of the last one.
        dragging = false;
        
        if(editEnabled && drawNewTab && addButton.contains((int)e.getX(), (int)e.getY())) {
            addButton.setPressed(true);
            invalidate();
        }
        
        return super.onDown(e);
    }

    /**
     * Draws the strip, then the floating drag copy on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);
        
        // The copy is drawn only after onScroll has placed it.
        if(dragTabShown)
            dragTab.draw(canvas);

        // Sets the accessibility description from resources on each draw.
        setContentDescription(activity.getResources().getString(R.string.calc_sheet_tab));
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // disable fling when dragging
        return dragging ? false : super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * On losing focus, unless the rename panel is shown, the selected tab is scrolled into view
     * and any rename is cancelled, which keeps the title bar open while its field has focus.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        
        if(!gainFocus) {
            if(!container.isPanelShown(2)) {
                scrollToTab(selectedTab);
                cancelRename();
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Keeps the drop popup as wide as the strip.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        popup.setWidth(w);
    }
    
    /**
     * Turns the add button on or off and redraws.
     */
    public void setDrawNewTab(boolean b){
        drawNewTab = b;
        invalidate();
    }
    
    
    /**
     * Supplies MenuActions, the type init casts tabView to when building the add button.
     */
    @Override
    protected TabView2 createTabView() {
        return new MenuActions(getContext());
    }

    /**
     * Negates the delta for right-to-left sheets so scrolling moves the mirrored layout the right
     * way.
     */
    @Override
    protected final void scrollBy(int delta, boolean useAnimation) {


        if(activity.getBook().getActiveSheet().isRightToLeft()) {
            super.scrollBy(-delta, useAnimation);
        } else {
            super.scrollBy(delta, useAnimation);
        }
        
        // Tabs move under a still finger, so the indicator is recomputed from the last touch x.
        if(dragging)
            updateIndicatorPosition(lastTouchX, false);
        invalidate();
    }

    /**
     * Selects a tab; a change of tab, or null, first ends any rename and hides the keyboard and
     * holds ready false during the base selection so double taps are ignored.
     */
    @Override
    protected final void selectTab(SheetTab tab) {
        
        boolean ready = false;
        // The local flag records whether this call cleared the field, so only then is it restored.
        if(tab == null || tab != selectedTab) {
            endRename();
            hideSoftKeyboard();
            this.ready = false;
            ready = true;
        }
        super.selectTab(tab);
        // The edit state refresh runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshEditState();
            }
        });
        // If ready was already false and the tab did not change, it stays false.
        if(ready)
            this.ready = true;
    }
    
    /**
     * The context must be a CalcEditorActivity; the drag copy starts with an empty name and is
     * hidden.
     */
    public EditorTabWidget(Context context) {
        super(context);
        this.activity = (CalcEditorActivity)context;
        dragTab = new SheetTab(tabView, "", null, false, false);
        dragTabShown = false;
    }

    /**
     * Tabs overlap, so each adds its width minus the overlap, plus the add button. Example: 5
     * tabs, width 120, overlap 20, button 60 gives 560.
     */
    @Override
    protected final int computeContentWidth() {
        int k = shownTabs.size() * (tabWidth - tabView.overlap) + addButtonWidth;
        return k;
    }

    /**
     * Sets the furthest scroll from the view width rounded up to whole tab steps, plus the add
     * button, minus the view width.
     */
    @Override
    protected final void updateMaxScroll() {
        int k = getWidth();
        int l = tabWidth - tabView.overlap;
        int i1;
        // Rounds the width up to a multiple of the step. Example: width 450 and step 100 end at
        // 500.
        for(i1 = 0; i1 < k; i1 += l);
        // Continuing the example with a 60 px button: 500 + 60 - 450 gives 110; a width of 0
        // leaves just the button width.
        i1 += addButtonWidth - k;
        maxScroll = i1;
    }
    
}
