/*
 * Builds one comment popup (author, date and an editable content field inside a scroll view) in
 * the constructor, then show() fills it from a ShowComment, places it beside the comment button
 * within the visible part of the scroller and adds it to the screen layout, while hide() removes
 * it and clears its fields. The showing flag stops a second show() until hide() runs, and hide()
 * does nothing unless a popup is shown. Registered as the content field's mode listener,
 * onPositionChanged fixes the scroll height and saves the scroll offsets on entering mode 2; on
 * leaving it, it restores both and reports changed text to the listener.
 */
package com.fendavio.office.dislikeshow.comment;

import android.graphics.Point;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.show.doc.CommentAuthor;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowCommentStyle;

/**
 * Manages to show a comment information.
 * This is a UI part
 */
public final class CommentPopupManager implements CommentOffsetListener {

  /** The ShowActivity instance. */
  ShowActivity activity;

  /** The listener which is called when users edits content */
  public
  CommentEditListener listener;

  /** The layout which holds comment UI */
  LinearLayout container;

  /** The layout params of container */
  FrameLayout.LayoutParams containerParams;

  /** Whether a popup UI is being shown */
  public boolean showing;

  /**
   * Takes the zoom controller's visibility at each hide(); it is true until the first hide().
   */
  public boolean wasVisible = true;

  private TextView authorView;

  public ShowCommentEditText contentEdit;

  TextView dateView;

  /** The managed comment */
  ShowComment comment;

  /**
   * Constructs the instance.
   */
  public CommentPopupManager(ShowActivity activity) {
    // The views are set up only when the inflated root is a ViewGroup, which is then cast to the
    // LinearLayout container; otherwise every view field stays null.
    this.activity = activity;

    // create the custom layout of comments.
    final LayoutInflater inflater = activity.getLayoutInflater();
    final View view = inflater.inflate(R.layout.show_comment_popup, null);
    if (view instanceof ViewGroup) {
      final ViewGroup viewGroup = (ViewGroup) view;

      // The author and date views each get half of this rounded width, while the content field and
      // the container get the full width.
      int commentWidth = Math.round(CommentDimens.getContentWidth());
      int padding = Math.round(CommentDimens.resources.getDimension(
          R.dimen.show_comment_content_padding));

      container = (LinearLayout) viewGroup;
      container.setBackgroundDrawable(new CommentBackgroundDrawable());
      // Kept as a field so that show() and the repositioning runnable can fall back to it when the
      // container holds a different params object.
      containerParams = new FrameLayout.LayoutParams(commentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
      container.setLayoutParams(containerParams);
      container.setPadding(0, 0, 0, padding);

      // author
      authorView = (TextView) findChildById(viewGroup, R.id.show_comment_author);
      authorView.setLayoutParams(new LinearLayout.LayoutParams(
          commentWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
      authorView.setPadding(padding, padding, padding, padding);

      // date
      dateView = (TextView) findChildById(viewGroup, R.id.show_comment_date);
      dateView.setLayoutParams(new LinearLayout.LayoutParams(
          commentWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
      dateView.setPadding(padding, padding, padding, padding);

      // content
      contentEdit = (ShowCommentEditText) findChildById(viewGroup, R.id.show_comment_content);
      if (contentEdit != null) {
        // This array replaces any input filters the content field already had, so the length
        // filter is its only filter.
        InputFilter[] f = {new CommentLengthFilter(activity)};
        contentEdit.setFilters(f);
      }

      // rtl
      if (activity.isRightToLeft) {
        contentEdit.setGravity(Gravity.RIGHT);
        contentEdit.setTextDirection(View.TEXT_DIRECTION_RTL);
      }

      contentEdit.setLayoutParams(new FrameLayout.LayoutParams(
          commentWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
      contentEdit.setPadding(padding, 0, padding, 0);
      contentEdit.setHorizontallyScrolling(false);
      // The manager receives the content field's mode changes through onPositionChanged.
      contentEdit.setOnModeChangeListener(this);

      // When edit mode, the soft keyboard will be appeared.
      // so the screen size shall be changed. It makes comment UI move.
      // for handling as above, measure some lines as the maximum height.
      // force the height of contentEdit mode.
      gestureDetector = new GestureDetector(activity, new GestureDetector.OnGestureListener() {

        // None of the basic gesture callbacks consumes an event; only the double-tap listener
        // below acts on taps.
        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
          return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
          return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
          return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
          return false;
        }
      });

      // Both tap callbacks act only outside edit mode: a confirmed single tap opens the context
      // menu, and a double tap enters edit mode.
      gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
          if (!contentEdit.isEditing()) {
            final ContextMenuController contextMenuController = activity.getThumbnailBar();
            // Event coordinates are relative to the view, so adding its on-screen origin gives
            // screen coordinates; for example, a view at (100, 400) tapped at (20, 15) gives (120,
            // 415).
            final int[] pos = new int[] { 0, 0 };
            contentEdit.getLocationOnScreen(pos);
            contextMenuController.showContextMenu(16,
                                                  contentEdit, 2,
                                                  (int) (pos[0] + e.getX()),
                                                  (int) (pos[1] + e.getY()),
                                                  null, null);
            return true;
          }
          return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
          if (!contentEdit.isEditing()) {
            enterEditMode();
            return true;
          }
          return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
          return false;
        }
      });

      // While the field is editing, touches go to the field itself; otherwise each touch is fed to
      // the gesture detector and consumed, so the field gets none of them.
      contentEdit.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (contentEdit.isEditing()) {
            return false;
          }
          else {
            gestureDetector.onTouchEvent(event);
            return true;
          }
        }
      });

      // the height of a lot multiple lines
      contentEdit.setText("\n\n\n\n\n\n\n\n");
      // Eight newlines make nine lines; they are measured at the exact comment width with no
      // height limit, and the result becomes the scroll view's height in edit mode.
      final int widthSpec = View.MeasureSpec.makeMeasureSpec(
          commentWidth, View.MeasureSpec.EXACTLY);
      final int heightSpec = View.MeasureSpec.makeMeasureSpec(
          0, View.MeasureSpec.UNSPECIFIED);
      contentEdit.measure(widthSpec, heightSpec);
      int maxHeight = contentEdit.getMeasuredHeight();

      ShowCommentScrollView scrollView = getScrollView();
      scrollView.maxHeight = maxHeight;
      // Outside edit mode the scroll view fills its parent; onPositionChanged switches between
      // this and maxHeight.
      scrollView.setFixedHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      scrollView.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // In edit mode, lifting a finger anywhere on the scroll view moves the cursor to the end
          // of the text, asks for the soft keyboard and consumes the event.
          if (contentEdit.isEditing() && event.getAction() == MotionEvent.ACTION_UP) {
            contentEdit.setSelection(contentEdit.length());
            contentEdit.showSoftInputDelayed();
            return true;
          }
          return false;
        }
      });

    }
  }

  /**
   * Shows the comment information for the specified comment.
   * @param commentBtnBounds  the boundary of the comment button. The position of contentEdit will be computed by the above boundary
   * @param comment       the comment to be shown.
   */
  public void show(RectF commentBtnBounds, ShowComment comment) {

    // don't duplicate request
    if (showing) {
      // A different comment can be shown only after hide() has reset showing.
      return;
    }

    // if in editing text, close soft keyboard
    final ShowBaseMode stateManager = activity.getStateManager();
    // Any text editing that is under way is ended before the popup opens.
    if (stateManager != null && stateManager.isEditing()) {
      stateManager.exitTextEditing();
    }

    // add the container to the view hierarchy
    final FrameLayout layout = getScreenLayout();
    // Returning here or at the viewport check leaves showing false, so a later call can try again.
    if (layout == null) {
      return;
    }

    final FrameLayout scrollerLayout = getScrollerLayout();
    final RectF viewPort = findBounds(scrollerLayout, layout.getChildAt(0));
    if (viewPort == null) {
      return;
    }

    // set data to views
    final CommentAuthor author = comment.slide.document.getAuthor(comment.authorId);
    // The author's style index picks the colors for the background drawable; the cast relies on
    // the constructor having set a CommentBackgroundDrawable.
    final ShowCommentStyle style = ShowCommentStyle.getStyle(author.styleIndex);
    final CommentBackgroundDrawable drawable = (CommentBackgroundDrawable) container.getBackground();
    drawable.borderColor = style.borderColor;
    drawable.fillColor = style.backgroundColor;
    authorView.setText(author.name);
    dateView.setText(comment.getDateText());
    contentEdit.setText(comment.comment);

    // compute the position
    Point pos = computePosition(viewPort, commentBtnBounds);

    // set layout params
    ViewGroup.MarginLayoutParams commentContainerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
    // The left and top margins carry the computed position, and the right margin is the content
    // padding.
    if (commentContainerParams != containerParams) {
      commentContainerParams = containerParams;
    }
    int padding = Math.round(CommentDimens.getContentPadding());
    commentContainerParams.setMargins(pos.x, pos.y, padding, 0);
    container.setLayoutParams(commentContainerParams);

    // remove if there is old container.
    final ViewGroup oldParent = (ViewGroup) container.getParent();
    // A view may have only one parent, so the container is detached from any earlier parent before
    // it is added again.
    if (oldParent != null) {
      oldParent.removeView(container);
    }

    // RtL, the option LayoutDirection is the LTR.
    if(activity.isRightToLeft) {
      layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }

    // add the container to the view layout with the specified position.
    layout.addView(container);

    // remember the status
    showing = true;
    // The stored comment is the one onPositionChanged passes to the listener.
    this.comment = comment;
  }

  /**
   * Reused by every computePosition call, so a caller must read the returned point before the next
   * call overwrites it.
   */
  private Point tempPoint;

  /**
   * Measures the container at the exact content width with no height limit, then tries four sides
   * in order: right of the button, left of it, below it and above it. For example, with a viewport
   * of 0–1000 by 0–800, a button spanning 860–900 horizontally and 600–640 vertically, a space of
   * 10, and a popup 300 wide and 400 tall: the right side fails because 900+10+300 = 1210 > 1000;
   * the left side fits because 860−10−300 = 550 ≥ 0, so x = 550; top alignment fails because
   * 600+400 > 800; bottom alignment fits because 640−400 = 240 ≥ 0, so y = 240.
   */
  Point computePosition(RectF viewPort, RectF commentBtnBounds) {
    int contentWidth = Math.round(CommentDimens.getContentWidth());
    final int widthSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY);
    final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    container.measure(widthSpec, heightSpec);
    int contentHeight = container.getMeasuredHeight();

    if (DebugFlags.isDebug()) {
      Log.d("ShowCommentUIManager", "[ViewPort] (" + viewPort.left + ", " + viewPort.top + ")-(" + viewPort.width() + ", " + viewPort.height() + ")" );
      Log.d("ShowCommentUIManager", "[commentBtnBounds] (" + commentBtnBounds.left + ", " + commentBtnBounds.top + ")-(" + commentBtnBounds.width() + ", " + commentBtnBounds.height() + ")" );
      Log.d("ShowCommentUIManager", "[UI] width: " + contentWidth + ", height: " + contentHeight);
    }

    int x, y;

    // right of the button first,
    // then left of it, then below it, and above it last.

    float space = CommentDimens.resources.getDimension(R.dimen.show_comment_space);

    if (commentBtnBounds.right + space + contentWidth <= viewPort.right) {
      x = Math.round(commentBtnBounds.right + space);

      // On the left or right side the popup is top-aligned with the button if it fits below,
      // bottom-aligned if it fits above, and top-aligned otherwise.
      if (commentBtnBounds.top + contentHeight <= viewPort.bottom) {
        y = Math.round(commentBtnBounds.top);

      } else if (viewPort.top <= commentBtnBounds.bottom - contentHeight) {
        y = Math.round(commentBtnBounds.bottom - contentHeight);

      } else {
        y = Math.round(commentBtnBounds.top);
      }

    } else if (viewPort.left <= commentBtnBounds.left - space - contentWidth) {
      x = Math.round(commentBtnBounds.left - space - contentWidth);

      if (commentBtnBounds.top + contentHeight <= viewPort.bottom) {
        y = Math.round(commentBtnBounds.top);

      } else if (viewPort.top <= commentBtnBounds.bottom - contentHeight) {
        y = Math.round(commentBtnBounds.bottom - contentHeight);

      } else {
        y = Math.round(commentBtnBounds.top);
      }

    } else if (commentBtnBounds.bottom + space + contentHeight <= viewPort.bottom) {
      y = Math.round(commentBtnBounds.bottom + space);

      // Above or below the button, the popup is left-aligned with it if that fits, right-aligned
      // if that keeps it inside the viewport, and left-aligned otherwise.
      if (commentBtnBounds.left + contentWidth <= viewPort.right) {
        x = Math.round(commentBtnBounds.left);

      } else if (viewPort.left <= commentBtnBounds.right - contentWidth) {
        x = Math.round(commentBtnBounds.right - contentWidth);

      } else {
        x = Math.round(commentBtnBounds.left);
      }

    } else if (viewPort.top <= commentBtnBounds.top - space - contentHeight) {
      y = Math.round(commentBtnBounds.top - space - contentHeight);

      if (commentBtnBounds.left + contentWidth <= viewPort.right) {
        x = Math.round(commentBtnBounds.left);

      } else if (viewPort.left <= commentBtnBounds.right - contentWidth) {
        x = Math.round(commentBtnBounds.right - contentWidth);

      } else {
        x = Math.round(commentBtnBounds.left);
      }

    } else {

      // it can't be shown within viewport, so place it right of the button anyway.
      x = Math.round(commentBtnBounds.right + space);
      y = Math.round(commentBtnBounds.top);
    }

    if (tempPoint == null) {
      tempPoint = new Point();
    }
    Point p = tempPoint;
    p.set(x, y);
    return p;
  }

  /**
   * Returns the visible area in the scroller's scrolled coordinates: the origin is the scroll
   * offset, and each side is the smaller of the child's and the scroller's size. A scroller of
   * 1080×1600 scrolled to (200, 500) with a 3000×1200 child gives (200, 500)–(1280, 1700). It
   * returns null if either view is null.
   */
  static RectF findBounds(View scroller, View child1) {
    if (scroller == null || child1 == null) {
      return null;
    }

    int w = child1.getWidth() < scroller.getWidth() ? child1.getWidth() : scroller.getWidth();
    int h = child1.getHeight() < scroller.getHeight() ? child1.getHeight() : scroller.getHeight();

    int scrollX = scroller.getScrollX();
    int scrollY = scroller.getScrollY();

    return new RectF(scrollX, scrollY, scrollX + w, scrollY + h);
  }

  GestureDetector gestureDetector;

  /**
   * Hides the currently shown popup.
   */
  public void hide() {

    // If the screen layout is missing, showing stays true and the popup stays attached.
    if(!showing) {
      return;
    }

    final FrameLayout layout = getScreenLayout();
    if (layout == null) {
      return;
    }

    // keep the shown status
    wasVisible = activity.getZoomController().isVisible();

    // change the mode to normal mode
    contentEdit.setMode(1);

    // remove the container from the view hierarchy
    layout.removeView(container);

    // clear states
    authorView.setText(null);
    dateView.setText(null);
    contentEdit.setText(null);
    showing = false;
    comment = null;
  }

  /**
   * Enters an edit mode of a comment.
   */
  public void enterEditMode() {
    // Mode 2 is the value onPositionChanged treats as entering edit mode.
    contentEdit.setMode(2);
  }

  @Override
  public void onPositionChanged(int oldPosition, final int newPosition) {

    if (oldPosition == newPosition) {
      return;
    }

    FrameLayout layout = getScrollerLayout();
    ShowCommentScrollView scrollView = getScrollView();

    // Entering edit mode fixes the scroll view at the measured nine-line height and records the
    // scroller offsets; any other mode restores them.
    if (newPosition == 2) {

      scrollView.setFixedHeight(scrollView.maxHeight);

      // memory the current scroll position to migitate the screen-shaking
      // because of soft keyboard.
      savedScrollX = layout.getScrollX();
      savedScrollY = layout.getScrollY();

    } else {

      // restore the height
      scrollView.setFixedHeight(ViewGroup.LayoutParams.MATCH_PARENT);
      // Edits are reported only when the field marks its text as changed and a listener is set.
      if (contentEdit.textChanged && listener != null) {
        listener.onCommentEdited(comment, contentEdit.getText());
      }

      int scrollX = layout.getScrollX();
      int scrollY = layout.getScrollY();
      // Scrolls back only if the offset moved since edit mode was entered.
      if (!(savedScrollX == scrollX && savedScrollY == scrollY)) {
        layout.scrollTo(savedScrollX, savedScrollY);
      }

    }
  }

  /**
   * Both offsets start at 0 and are written only when edit mode is entered.
   */
  private int savedScrollX = 0;

  private int savedScrollY = 0;

  /**
   * Looked up from the activity on each call, so the result is null when the activity has no view
   * with this id.
   */
  FrameLayout getScreenLayout() {
    return (FrameLayout) activity.findViewById(R.id.show_ui_screen);
  }

  FrameLayout getScrollerLayout() {
    return (FrameLayout) activity.findViewById(R.id.show_ui_screen_scroller);
  }

  private ShowCommentScrollView getScrollView() {
    return (ShowCommentScrollView) findChildById(container, R.id.show_comment_content_scroller);
  }

  // finds the specified view by the id.
  private View findChildById(ViewGroup viewGroup, int id) {
    // Searches depth-first and checks each child's id before descending into it; the first match
    // wins, and the root's own id is never checked. It returns null when no view matches.
    int count = viewGroup.getChildCount();
    View target = null;
    for (int i = 0; i < count; i++) {
      final View child = viewGroup.getChildAt(i);
      if (child.getId() == id) {
        target = child;
        break;
      }
      if (child instanceof ViewGroup) {
        final View t = findChildById((ViewGroup) child, id);
        if (t != null) {
          target = t;
          break;
        }
      }
    }
    return target;
  }

}
