/*
 * Find-and-replace bar: builds find and replace input rows, previous/next, replace and option
 * buttons, and a message strip below them. It arranges these in one or two rows depending on
 * orientation, screen size and whether the replace field is shown, and passes user actions to
 * optional listeners stored by the setOn…Listener methods. Construction reads theme attributes,
 * creates the child views and calls updateLayout, which records the chosen arrangement in
 * layoutMode so rows are rebuilt only when it changes. Option checkboxes live in a lazily created
 * popup and share one checked-change listener. Showing the bar focuses the find field and opens
 * the keyboard; hiding it clears the keyword, hides the keyboard and notifies the close listener.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportLinearLayout;

public class FinderView extends LinearLayout {
  private LinearLayout topLayout;
  private RTLSupportLinearLayout firstRow;
  private RTLSupportLinearLayout secondRow;
  private LinearLayout dividerLayout;
  private RelativeLayout rowLayout;
  private LinearLayout prevNextLayout;
  public FinderView$FindViewEditText findEditText;
  public FinderView$FindViewEditText replaceEditText;
  FinderButton prevButton;
  FinderButton nextButton;
  public FinderButton replaceButton;
  public FinderButton optionButton;
  private LinearLayout messageLayout;
  TextView messageText;
  public PopupWindow optionPopup;
  
  /**
   * Set through setTextFinded; performReplace uses it to decide whether the replace button starts
   * enabled.
   */
  private boolean textFound;
  FinderKeywordChangeListener keywordChangeListener;
  FinderNextListener nextListener;
  FinderPreviousListener previousListener;
  private FinderReplaceListener replaceListener;
  FinderOptionsListener optionsListener;
  private FinderKeyboardOpenListener keyboardOpenListener;
  private FinderKeyboardCloseListener keyboardCloseListener;
  private FinderClearSelectionListener clearSelectionListener;
  private FinderCloseListener closeListener;
  FinderEditTextFocusListener editTextFocusListener;
  
  Context context;
  Resources resources;
  int itemHeight;
  
  /**
   * -1 means nothing laid out yet, so the first updateLayout always builds. 0 is a single row
   * without replace, 1 is a single row with replace, and 2 is two rows.
   */
  private int layoutMode = - 1;
  
  /**
   * Records the last value given to setPrevNextBtnEnable.
   */
  boolean prevNextEnabled = true;
  
  /**
   * Created lazily in onConfigurationChanged and reused, so repeated configuration changes post
   * the same runnable object.
   */
  private Handler handler;
  private Runnable pendingRunnable;
  public boolean editFocused;
  private CompoundButton.OnCheckedChangeListener checkedChangeListener;
  /**
   * A field initializer, so the listener already exists when initViews builds the edit rows that
   * read it.
   */
  View.OnLongClickListener longClickListener = new FinderView$5(this);
  
  public ViewGroup popupContent;
  /**
   * Both constructors store context and resources before initViews, because initViews and the
   * edit-row constructor read them.
   */
  public FinderView(Context context) {
    super(context);
    this.context = context;
    resources = this.context.getResources();
    initViews();
  }
  
  public FinderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    resources = this.context.getResources();
    initViews();
  }
  
  private void initViews() {
    // Reads six attributes from the FinderView style; the indices used below follow this array's
    // order, from 0 for the background to 5 for the popup text color.
    TypedArray a = context.obtainStyledAttributes(
        R.style.FinderView, new int[] {
            R.attr.finderBackground, 
            R.attr.finderButtonBackground, 
            R.attr.finderEnabledOnStart, 
            R.attr.finderTextColor, 
            R.attr.finderHintColor, 
            R.attr.finderPopupTextColor
    });
    
    // Falls back to resource colors when the style leaves an attribute unset.
    int findColor = a.getColor(0, resources.getColor(R.color.fs_finderview_background));
    Drawable solid = a.getDrawable(1);
    enabledOnStart  = a.getBoolean(2, true);
    textColor = a.getColor(3, resources.getColor(R.color.fs_finderview_text));
    hintColor = a.getColor(4, resources.getColor(R.color.fs_finderview_hint));
    // Popup text defaults to opaque black.
    popupTextColor = a.getColor(5, 0xFF000000);
    // The TypedArray goes back to the pool here and must not be read afterwards.
    a.recycle();
    
    // Must be set before the edit rows are built, because their text fields take this height.
    itemHeight = resources.getDimensionPixelSize(R.dimen.fs_findview_item_height);
    
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    setOrientation(LinearLayout.VERTICAL);
    setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
    
    findEditText = new FinderView$FindViewEditText(this, context);
    findEditText.setHint(resources.getString(R.string.finder_view_find));
    findEditText.setId(R.id.findview_find_textview);
    // The find row's clear button starts dimmed and disabled.
    findEditText.setCloseButtonAlpha(false);
    
    // A view is visible by default, so a freshly built bar normally focuses the find field and
    // requests the keyboard at once.
    if (getVisibility() == VISIBLE) {
      findEditText.setFocusOnEditText();
    }
    
    replaceEditText = new FinderView$FindViewEditText(this, context);
    replaceEditText.setHint(resources.getString(R.string.finder_view_replace));
    // Starting GONE makes isReplaceVisible false, so the first layout is the single find-only row.
    replaceEditText.setVisibility(GONE);
    replaceEditText.setId(R.id.findview_replace_textview);
    
    prevButton = new FinderButton(this, context, R.drawable.fs_finderview_btn_prev, resources.getString(R.string.finderview_previous), (byte) 0);
    prevButton.setId(R.id.findview_prev_btn);
    // Previous and next start disabled until setPrevNextBtnEnable turns them on.
    prevButton.setEnabled(false);
    LayoutParams prevButtonLayoutParams = new LayoutParams(resources.getDimensionPixelSize(R.dimen.fs_findview_btn_width), resources.getDimensionPixelSize(R.dimen.fs_findview_btn_height));
    prevButton.setLayoutParams(prevButtonLayoutParams);
    prevButton.setBackgroundResource(R.drawable.fs_btn_bg);
    
    nextButton = new FinderButton(this, context, R.drawable.fs_finderview_btn_next, resources.getString(R.string.finderview_next), (byte) 0);
    nextButton.setId(R.id.findview_next_btn);
    nextButton.setEnabled(false);
    // Both buttons share one LayoutParams object, so changing it for one affects the other.
    nextButton.setLayoutParams(prevButtonLayoutParams);
    nextButton.setBackgroundResource(R.drawable.fs_btn_bg);
    
    prevNextLayout = new LinearLayout(context); 
    prevNextLayout.setOrientation(LinearLayout.HORIZONTAL);
    prevNextLayout.addView(prevButton);
    prevNextLayout.addView(nextButton);
    LayoutParams prevNextLayoutParams = new LayoutParams(
          LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    prevNextLayoutParams.gravity = Gravity.CENTER;
    prevNextLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.fs_findview_prev_next_left_margin), 0, 0, 0);
    prevNextLayout.setLayoutParams(prevNextLayoutParams);
    
    optionButton = new FinderButton(this, context, R.drawable.fs_finderview_btn_option, resources.getString(R.string.finderview_options), (byte) 0);
    optionButton.setId(R.id.findview_option_btn);
    // The option button gets the button background only when the theme supplies attribute 1; the
    // drawable itself is not used.
    if (solid != null){
      optionButton.setBackgroundResource(R.drawable.fs_btn_bg);
    }
    
    replaceButton = new FinderButton(this, context, R.drawable.fs_finderview_btn_replace, resources.getString(R.string.finderview_replace), (byte) 0);
    replaceButton.setBackgroundResource(R.drawable.fs_btn_bg);
    replaceButton.setId(R.id.findview_replace_btn);
    replaceButton.setVisibility(VISIBLE);
    
    messageLayout = new LinearLayout(context); 
    messageLayout.setId(R.id.findview_message);
    messageLayout.setOrientation(LinearLayout.HORIZONTAL); 
    messageLayout.setBackgroundColor(resources.getColor(R.color.fs_finderview_message_layout_bg));
    LayoutParams messageLayoutParams = new LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    messageLayout.setLayoutParams(messageLayoutParams);
    // Large screens get 8 dp of bottom padding under the message.
    messageLayout.setPadding(0, 0, 0, DisplayUtils2.isLargeScreen(context) ? DisplayUtils2.dipToPx(context, 8) : 0);
    messageText = new TextView(context);
    messageText.setVisibility(INVISIBLE);
    messageText.setTextColor(Color.WHITE);
    messageText.setTextSize(resources.getInteger(R.integer.fs_findview_text_size));
    // A single space gives the hidden text view a line of height, so the strip keeps its size
    // before any message is set.
    messageText.setText(" ");
    messageLayout.addView(messageText);
    
    // Each field gets its own watcher, tied to that field's id, which also serves as its key
    // listener. The ids are set above, so getId returns the resource ids here.
    FinderTextWatcher findWatcher = new FinderTextWatcher(this, findEditText.getId(), (byte) 0);
    findEditText.addTextWatcher(findWatcher);
    findEditText.setOnKeyListener(findWatcher);
    
    FinderTextWatcher replaceWatcher = new FinderTextWatcher(this, replaceEditText.getId(), (byte) 0);
    replaceEditText.addTextWatcher(replaceWatcher);
    replaceEditText.setOnKeyListener(replaceWatcher);
    
    // One listener object handles clicks from all four buttons.
    FinderButtonListener finderButtonListener = new FinderButtonListener(this, (byte) 0);
    prevButton.setOnClickListener(finderButtonListener);
    nextButton.setOnClickListener(finderButtonListener);
    replaceButton.setOnClickListener(finderButtonListener);
    optionButton.setOnClickListener(finderButtonListener);
    prevButton.setOnLongClickListener(longClickListener);
    nextButton.setOnLongClickListener(longClickListener);
    replaceButton.setOnLongClickListener(longClickListener);
    optionButton.setOnLongClickListener(longClickListener);
    
    topLayout = new LinearLayout(context);
    topLayout.setOrientation(LinearLayout.VERTICAL);
    // A zero (fully transparent) color leaves the top layout without a background.
    if (findColor != 0){
      topLayout.setBackgroundColor(findColor);
    }
    
    topLayout.setGravity(Gravity.CENTER);
    
    firstRow = new RTLSupportLinearLayout(context);
    firstRow.setOrientation(LinearLayout.HORIZONTAL);
    secondRow = new RTLSupportLinearLayout(context);
    secondRow.setOrientation(LinearLayout.HORIZONTAL);
    
    rowLayout = new RelativeLayout(context);
    dividerLayout = new LinearLayout(context);
    dividerLayout.setOrientation(LinearLayout.VERTICAL);
    dividerLayout.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
    
    View divider = new View(context);
    divider.setBackgroundColor(resources.getColor(R.color.fs_finderview_divider));
    LayoutParams dividerLayoutParams = new LayoutParams(
        LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.fs_findview_divider_height));
    dividerLayoutParams.gravity = Gravity.CENTER;
    dividerLayout.addView(divider, dividerLayoutParams);
    View bottomline = new View(context); 
    bottomline.setBackgroundColor(resources.getColor(R.color.fs_finderview_bottom_line));
    
    // Child order is fixed: first row, divider, second row, bottom line. Single-row mode hides the
    // divider and the second row instead of removing them.
    topLayout.addView(firstRow);
    topLayout.addView(dividerLayout);
    topLayout.addView(secondRow);
    // The bottom line reuses the divider's params, so it has the same height and gravity.
    topLayout.addView(bottomline, dividerLayoutParams);
    addView(topLayout);
    
    addView(messageLayout);
    
    // layoutMode is still -1 here, so this always fills the rows.
    updateLayout();
    
    // Follows the locale direction. The field initializer for prevNextRtl runs before initViews,
    // so this value is kept.
    if (RtlUtil.isRtl(context)) {
      prevNextRtl = true;
    } else {
      prevNextRtl = false;
    }
  }
  
  // Uses two rows in portrait on small screens while replacing, otherwise a single row.
  // Returns true when the layout was rebuilt.
  private boolean updateLayout() {
    // Example: a phone in landscape with replace shown gets mode 1. Rotating it to portrait gives
    // mode 2, rebuilds the layout and returns true, while a second call in the same state returns
    // false. Modes 0 and 1 both use the single-row layout, but keeping them separate forces a
    // rebuild when the replace field appears or disappears, which changes the field widths.
    int screenOrientation = context.getResources().getConfiguration().orientation;
    if ((screenOrientation == Configuration.ORIENTATION_PORTRAIT 
        && DisplayUtils2.isNotLargeScreen(context) 
        && isReplaceVisible())) {

      if(layoutMode != 2) {
        layoutMultiRow();
        layoutMode = 2;
        return true;
      }
      
    } else if ((DisplayUtils2.isNotLargeScreen(context) && screenOrientation == Configuration.ORIENTATION_LANDSCAPE || DisplayUtils2.isLargeScreen(context))
        && isReplaceVisible()){
      if (layoutMode != 1) {
        layoutSingleRow();
        layoutMode = 1;
        return true;
      }
    } else {
      if (layoutMode != 0) {
        layoutSingleRow();
        layoutMode = 0;
        return true;
      }
    }
    return false;
  }
  
  private void layoutSingleRow() {
    boolean isReplaceShown = isReplaceVisible();
    // Every row is emptied before views are added again, because a view can have only one parent
    // and adding one still attached elsewhere throws IllegalStateException.
    firstRow.removeAllViews();
    secondRow.removeAllViews();
    rowLayout.removeAllViews();
    dividerLayout.setVisibility(View.GONE);
    secondRow.setVisibility(View.GONE);
    // In single-row mode the bar height is fixed to one row height.
    LayoutParams topParams = new LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.fs_findview_row_height));
    topLayout.setLayoutParams(topParams);
    LayoutParams topRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    topRowParams.setMargins(resources.getDimensionPixelSize(R.dimen.fs_findview_left_margin), 0, resources.getDimensionPixelSize(R.dimen.fs_findview_right_margin) , 0);
    topRowParams.gravity = Gravity.LEFT;
    firstRow.setLayoutParams(topRowParams);
    firstRow.addView(findEditText);
    // The replace field is added even when GONE; it then takes no space.
    firstRow.addView(replaceEditText);
    firstRow.addView(prevNextLayout);
    
    View NameBoxSeperator = createSeparator();
    firstRow.addView(NameBoxSeperator);
    
    firstRow.addView(replaceButton);
    
    NameBoxSeperator = createSeparator();
    firstRow.addView(NameBoxSeperator);
    
    firstRow.addView(optionButton);
    
    // Copies only width and height, so margins set in initViews or by the two-row layout are
    // dropped.
    LayoutParams prevNextParams = new LayoutParams(prevNextLayout.getLayoutParams().width, prevNextLayout.getLayoutParams().height);
    prevNextParams.gravity = (Gravity.CENTER);
    
    prevNextLayout.setLayoutParams(prevNextParams);
    
    LayoutParams buttonParams = new LayoutParams(resources.getDimensionPixelSize(R.dimen.fs_findview_btn_width), resources.getDimensionPixelSize(R.dimen.fs_findview_btn_height));
    buttonParams.gravity = (Gravity.CENTER);
    
    replaceButton.setLayoutParams(buttonParams);
    optionButton.setLayoutParams(buttonParams);
    
    // With replace shown, weights of 0.5 split the free width equally between the two fields;
    // otherwise the find field takes all of it with weight 1.
    if(isReplaceShown) {
      LayoutParams findEditTextParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f);
      findEditTextParams.gravity = Gravity.CENTER;
      findEditText.setLayoutParams(findEditTextParams);
      
      LayoutParams replaceEditTextParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f);
      replaceEditTextParams.gravity = Gravity.CENTER;
      
      // In RTL the gap before the replace field goes on the right, otherwise on the left.
      if (RtlUtil.isRtl(context)) {
        replaceEditTextParams.rightMargin = resources.getDimensionPixelSize(R.dimen.fs_findview_replace_left_margin);
      } else {
        replaceEditTextParams.leftMargin = resources.getDimensionPixelSize(R.dimen.fs_findview_replace_left_margin);
      }
      
      replaceEditText.setLayoutParams(replaceEditTextParams);
    } else {
      LayoutParams findEditTextParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
      findEditTextParams.gravity = Gravity.CENTER;
      findEditText.setLayoutParams(findEditTextParams);
    }
  }
  
  private void layoutMultiRow() {
    // The bar wraps its content here so both rows and the divider fit.
    topLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    firstRow.removeAllViews();
    secondRow.removeAllViews();
    dividerLayout.setVisibility(View.VISIBLE);
    secondRow.setVisibility(View.VISIBLE);
    rowLayout.removeAllViews();
    
    // Replace and option buttons share this params object.
    LayoutParams buttonParams = new LayoutParams(resources.getDimensionPixelSize(R.dimen.fs_findview_btn_width), resources.getDimensionPixelSize(R.dimen.fs_findview_btn_height));
    buttonParams.gravity = (Gravity.CENTER);
    
    replaceButton.setLayoutParams(buttonParams);
    optionButton.setLayoutParams(buttonParams);
    
    buttonParams.gravity = (Gravity.CENTER);
    
    int horizontalPadding = resources.getDimensionPixelSize(R.dimen.fs_findview_horizontal_padding);
    int verticalPadding = resources.getDimensionPixelSize(R.dimen.fs_findview_vertical_margin);
    int topRowH = resources.getDimensionPixelSize(R.dimen.fs_findview_row_height);
    // Both rows use the row height, with the same horizontal padding and vertical margins.
    LayoutParams topRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, topRowH);
    topRowParams.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    topRowParams.gravity = Gravity.CENTER;
    firstRow.setLayoutParams(topRowParams);
    
    LayoutParams editTextParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
    editTextParams.gravity = Gravity.CENTER;
    
    findEditText.setLayoutParams(editTextParams);
    firstRow.addView(findEditText);
    LayoutParams prevNextParams = new LayoutParams(prevNextLayout.getLayoutParams().width, prevNextLayout.getLayoutParams().height);
    // The gap between the find field and the previous/next pair goes on the right in RTL, on the
    // left otherwise.
    if(RtlUtil.isRtl(context)) {
      prevNextParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.fs_findview_item_margin), 0);
    } else {
      prevNextParams.setMargins(resources.getDimensionPixelSize(R.dimen.fs_findview_item_margin), 0, 0, 0);
    }
    prevNextParams.gravity = (Gravity.CENTER);
    prevNextLayout.setLayoutParams(prevNextParams);
    
    firstRow.addView(prevNextLayout);
    
    int bottomRowH = resources.getDimensionPixelSize(R.dimen.fs_findview_row_height);
    LayoutParams middleRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, bottomRowH);
    middleRowParams.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    secondRow.setLayoutParams(middleRowParams);
    LayoutParams topRepaceTextParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
    topRepaceTextParams.gravity = Gravity.CENTER;
    replaceEditText.setLayoutParams(topRepaceTextParams);
    // The second row holds the replace field followed by the replace and option buttons;
    // previous/next stay on the first row next to the find field.
    secondRow.addView(replaceEditText);
    secondRow.addView(replaceButton);
    secondRow.addView(optionButton);
  }
  
  private View createSeparator() {
    // A new view is needed for each call, since one view cannot be added twice; the single-row
    // layout uses two.
    View separator = new View(context);
    LayoutParams separatorLayoutParams = new LayoutParams(resources.getDimensionPixelSize(R.dimen.fs_findview_separator_width), 
              resources.getDimensionPixelSize(R.dimen.fs_findview_separator_height));
        
    separatorLayoutParams.gravity = Gravity.CENTER;
    separator.setLayoutParams(separatorLayoutParams);  
    separator.setBackgroundColor(resources.getColor(R.color.fs_finderview_separator));
    return separator;
  }
  
  private boolean prevNextRtl = false;
  private boolean enabledOnStart;
  int textColor;
  int hintColor;
  private int popupTextColor;
  
  public final void postFocusRequest() {
    // The Handler binds to the calling thread's looper, so this must be called on a thread that
    // has one, such as the UI thread.
    Handler handler = new Handler();
    handler.postDelayed(new FinderView$1(this), 200);
  }
  
  /**
   * Each call inflates a new checkbox row and adds it to the popup content. Its id becomes the
   * data id that the shared listener reports. The popup, and with it checkedChangeListener, is
   * created first when missing, so the listener is never null here.
   */
  public final void addOption(int id, String value) {
    if (optionPopup == null) {
      createOptionPopup();
    }
    int padding = resources.getDimensionPixelSize(R.dimen.fs_findview_popup_padding);
    popupContent = (ViewGroup) this.optionPopup.getContentView();
    // Padding is set again on every call, always with the same value.
    popupContent.setPadding(padding, padding, padding, padding);
    LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View popupCheckBox = inflater.inflate(R.layout.fs_popup_checkbox, null);
    CheckBox checkBox = (CheckBox)popupCheckBox.findViewById(R.id.popup_checkbox);
    checkBox.setId(id);
    checkBox.setBackgroundResource(R.drawable.fs_focused_rectangle_bg);
    checkBox.setOnCheckedChangeListener(checkedChangeListener);
    checkBox.setText(value);
    checkBox.setTextColor(popupTextColor);
    checkBox.setTextSize(resources.getInteger(R.integer.fs_findview_popup_text_size));
    checkBox.setOnClickListener(new FinderView$3(this));
    popupContent.addView(checkBox);
  }
  
  void createOptionPopup() {
    // Repeated calls keep the first popup and its content.
    if (optionPopup == null) {
      Context context = this.context;
      
      optionPopup = new PopupWindow(context);
      optionPopup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      optionPopup.setBackgroundDrawable(resources.getDrawable(R.drawable.fs_option_popup_bg));
      // A focusable, outside-touchable popup with a background drawable can be dismissed by
      // touching outside it.
      optionPopup.setFocusable(true);
      optionPopup.setOutsideTouchable(true);
      
      LinearLayout layout = new LinearLayout(context);
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.setBackgroundResource(R.drawable.fs_option_popup_layout_bg);
      layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(R.dimen.fs_findview_popup_height)));
      // Created once and shared by every checkbox that addOption adds later.
      checkedChangeListener = new FinderView$4(this);
      optionPopup.setContentView(layout);
    }
  }
  
  public final void setPathText(String text) {
    
    TextView textView = this.messageText;
    
    // Null or empty hides the text; otherwise it is shown with a prefix, so "Sheet1" becomes " >
    // Sheet1".
    if (text != null && text.length() > 0) {
      textView.setVisibility(VISIBLE);
      textView.setText(" > " + text);
    } else {
      textView.setVisibility(INVISIBLE);
    }
  }
  
  public final void setReplaceVisible(boolean replaceMode) {
    // Visibility must change before updateLayout, which reads it through isReplaceVisible. The
    // replace button is disabled while the field is shown and enabled when it is hidden.
    if (replaceMode) {
      replaceEditText.setVisibility(View.VISIBLE);
      updateLayout();
      replaceButton.setEnabled(false);
    } else {
      replaceEditText.setVisibility(View.GONE);
      updateLayout();
      replaceButton.setEnabled(true);
    }
  }
  
  public final boolean isReplaceVisible() {
    return replaceEditText.getVisibility() == View.VISIBLE;
  }
  
  public final void notifyKeyboardClosed() {
    if (keyboardCloseListener != null) {
      keyboardCloseListener.onKeyboardClose();
    }
  }
  
  public final void notifyNext() {
    if (nextListener != null) {
      nextListener.onNext();
    }
  }
  
  // First press reveals the replace field; later presses perform the replacement.
  public final void performReplace() {
    // The field is made visible before updateLayout so the new layout includes it. The button is
    // enabled only if a match was reported and the keyword is not empty, so textFound true with an
    // empty keyword leaves it disabled.
    if (replaceEditText.getVisibility() == View.GONE) {
      replaceEditText.setVisibility(View.VISIBLE);
      replaceEditText.setCloseButtonAlpha(false);
      updateLayout();
      replaceEditText.clearText();
      replaceButton.setEnabled(textFound && findEditText.getKeyword().length() > 0);
      replaceEditText.setFocusOnEditText();
    } else if(replaceListener != null) {
      replaceListener.onReplace();
      InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(replaceEditText.getWindowToken(), 0);
      findEditText.clearFocus();
      replaceEditText.clearFocus();
    }
  }
  
  @Override
  public void clearFocus() {
    // Clears the find row's inner field directly and the replace row as a whole; the null check
    // guards the replace row.
    findEditText.editText.clearFocus();
    if(replaceEditText != null) replaceEditText.clearFocus();
    
  }
  
  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    if (getVisibility() != GONE) {
      // Focus is saved before updateLayout because removing and re-adding the rows loses it. It is
      // restored only if the layout was rebuilt, and the find field wins when both report focus.
      boolean findFocus =  findEditText.hasFocus();
      boolean replaceFocus = replaceEditText.hasFocus();
      if (updateLayout()) {
        if (findFocus) {
          findEditText.requestFocus();
        }else if (replaceFocus) {
          replaceEditText.requestFocus();
        }
      }
      
      // optionPopup is only created by addOption or createOptionPopup: a find bar without options
      // (the presentation editor's) has none.
      if (optionPopup != null && optionPopup.isShowing() && optionButton != null) {
        
        if(handler == null){ 
          handler = new Handler();
        }
        
        if(pendingRunnable == null) {
          pendingRunnable = new FinderView$2(this);
        }
        
        // The same runnable is posted again after 100 ms each time a configuration change arrives
        // while the popup is showing.
        handler.postDelayed(pendingRunnable, 100);
      }
      
    }
  }
  
  public void setDisableExtractUI(boolean disable) {
    // Applies the setting to both rows.
    findEditText.setDisableExtractUI(disable);
    replaceEditText.setDisableExtractUI(disable);
  }
  
  public void setEditMode(boolean replaceMode) {
    // Unlike setReplaceVisible, this changes visibility without calling updateLayout. The rows are
    // rearranged at the next updateLayout call, from setReplaceVisible, performReplace or a
    // configuration change.
    if (replaceButton != null) {
      replaceButton.setVisibility(replaceMode ? View.VISIBLE : View.GONE); // replace button
    }
    if (replaceEditText != null) {
      replaceEditText.setVisibility(replaceMode ? View.VISIBLE : View.GONE);
    }
  }
  
  public void setFindKeywordText(String keywordText) {
    findEditText.setText(keywordText);
  }
  
  public void setFindOnly(boolean findOnly) {
    // Only the replace button is affected; the replace field keeps its visibility.
    if (findOnly) {
      replaceButton.setVisibility(View.GONE); // replace button
    } else {
      replaceButton.setVisibility(View.VISIBLE); // replace button
    }
  }
  
  public void setHintToKeywordView(String hint) {
    findEditText.setHint(hint);
  }
  
  /** Shows the text in the message strip under the find field. */
  public void setMessage(String text) {
    messageText.setText(text);
  }

  public void setMessageLayoutVisibility(int visibility) {
    messageLayout.setVisibility(visibility);
  }
  
  /**
   * Each setter stores a single listener and replaces any earlier one; the notify sites here check
   * for null before calling.
   */
  public void setOnClearSelectionListner(FinderClearSelectionListener listener) {
    clearSelectionListener = listener;
  }
  
  public void setOnCloseListener(FinderCloseListener listener) {
    closeListener = listener;
  }
  
  public void setOnEditTextFocusListener(FinderEditTextFocusListener listener) {
    editTextFocusListener = listener;
  }
  
  public void setOnKeyboardCloseListener(FinderKeyboardCloseListener listener) {
    keyboardCloseListener = listener;
  }
  
  public void setOnKeyboardOpenListener(FinderKeyboardOpenListener listener) {
    keyboardOpenListener = listener;
  }
  
  public void setOnKeywordChangeListener(FinderKeywordChangeListener listener) {
    keywordChangeListener = listener;
  }
  
  public void setOnNextListener(FinderNextListener listener) {
    nextListener = listener;
  }
  
  public void setOnOptionsListener(FinderOptionsListener listener) {
    optionsListener = listener;
  }
  
  public void setOnPreviousListener(FinderPreviousListener listener) {
    previousListener = listener;
  }
  
  public void setOnReplaceListener(FinderReplaceListener listener) {
    replaceListener = listener;
  }
  
  public void setPrevNextBtnEnable(boolean enable) {
    // Stores the flag and applies it to both buttons.
    prevNextEnabled = enable;
    prevButton.setEnabled(enable); // prev button
    nextButton.setEnabled(enable); // next button
  }
  
  public void setPrevNextRTL(boolean rtl) { 
    // Disables both buttons, then sets the keyword to its current value, which fires the find
    // field's text watcher as if the text had changed.
    prevNextRtl = rtl;
    prevButton.setEnabled(false); // prev button
    nextButton.setEnabled(false); // next button
    String keyword = findEditText.getKeyword();
    findEditText.setText(keyword);
  }
  
  public void setReplaceKeyWordFocus() {
    replaceEditText.setFocusOnEditText();
  }
  
  public void setReplaceKeywordText(String replaceKeywordText) {
    replaceEditText.setText(replaceKeywordText);
  }
  
  public void setTextFinded(boolean textFinded) {
    // Read by performReplace when it first reveals the replace field.
    textFound = textFinded;
  }
  
  @Override
  public void setVisibility(int visibility) {
    // Every visibility change made through the standard setter also moves focus and changes the
    // keyboard.
    setVisibility(visibility, true);
    
  }
  
  public void setVisibility(int visibility, boolean setFocus) {
    
    FinderView$FindViewEditText findViewFocus = findEditText;
    boolean visibile = (visibility == VISIBLE);
    // Showing focuses the find field and requests the keyboard. When setFocus is true, it also
    // toggles the soft input for the window and notifies the keyboard-open listener.
    if(visibile) {
      findEditText.setFocusOnEditText();
      
      if (DebugFlags.isEnabled()) {
        PerfMeasure.record("INIT_OPEN");
      }
      findViewFocus.requestFocus();
      
      if (setFocus) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(findViewFocus.getApplicationWindowToken(), 0, 3);
        
        if (keyboardOpenListener != null) {
          keyboardOpenListener.onKeyboardOpen();
        }
      }
    } else {
      // Hiding clears the keyword, which notifies the find field's text watcher, and hides the
      // message. When setFocus is true, it also hides the keyboard and notifies the keyboard-close
      // listener.
      findEditText.setText("");
      messageText.setVisibility(INVISIBLE);
      if (setFocus) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(findViewFocus.getApplicationWindowToken(), 0);
        
        if (keyboardCloseListener != null) {
          keyboardCloseListener.onKeyboardClose();
        }
      }
      
    }
    // The close listener runs after the superclass call, so it sees the view already hidden. Every
    // non-visible call notifies it, even when the view was already hidden.
    super.setVisibility(visibility);
    if(!visibile && closeListener != null){
      closeListener.onClose();
    }
  }
}
