/*
 * Turns touches on a slide's text view into text selection actions: grabbing and dragging the two
 * selection handles, dragging a collapsed caret while auto-scrolling, selecting a word on long
 * press, and passing other moves to one-finger zoom controls. onDown hit-tests the handles and
 * sets the mode, dragHandle then acts on each move according to that mode, and endTouch resets the
 * mode and re-enables scrolling by the parent. The mode, the last touch point and the shared root
 * view are the state these calls share. It also builds a styled copy of the selected text and
 * starts a platform drag-and-drop with it.
 */
package com.fendavio.office.dislikeshow.text;

import android.content.ClipData;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.common.view.DefaultShowScroller;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextBias;
import com.tf.show.doc.text.TextColorUtils;
import com.tf.show.doc.text.TextDocument;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextParagraph;
import com.tf.show.doc.text.ParagraphAttributes;
import com.fendavio.office.dislikeshow.ShowUtils;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.common.util.DisplayUtils;
import com.tf.thinkdroid.common.widget.ImageDragShadow;
import com.tf.thinkdroid.common.widget.zoom.OneFingerZoomControls;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class SelectionGestureListener extends GestureDetector.SimpleOnGestureListener{

	/** normal mode: default */
	public static final int NORMAL = 0;
	
	/** drag mode for dragging cursor handler */
	public static final int DRAG_RIGHT_HANDLER = 1;
	public static final int DRAG_LEFT_HANDLER = 2;
	
	/** drag-drop mode */
	public static final int DRAG_DROP = 3;
	
	/**
	 * The current mode is one of the four constants above. Any value other than NORMAL also stops
	 * the parent scroller from intercepting touches, through setMode.
	 */
	protected int mode = NORMAL;

	/**
	 * A value of -1 means no previous point. endTouch puts it back, and onDown sets it to the down
	 * position so the first DRAG_DROP move has a direction.
	 */
	protected float lastX = -1;
	protected float lastY = -1;
	protected float downX;
	protected float downY;
	protected boolean forwardingTouch = false;
	protected SelectableRootView view;
	protected OneFingerZoomControls zoomControls;
	protected Handler handler = null;
	public boolean suppressed = false;
	/**
	 * Set in init to 30dp in pixels, for example 60px at density 2. It is the vertical lift
	 * between finger and probed text, the auto-scroll step and the hit-test padding.
	 */
	protected int handleOffset;	// 30dp

	/**
	 * Creates a gesture listener for the given view.
	 * 
	 * @param view the root view
	 */
	public SelectionGestureListener(SelectableRootView view) {
		super();
		this.view = view;
		init();
	}
	
	protected void init(){
		// The result is rounded, so small densities still give a whole-pixel offset; at density
		// 1.5 it is 45px.
		handleOffset = Math.round(30 * view.getContext().getResources().getDisplayMetrics().density);
		
		// One adapter serves as both zoom source and zoom listener, so the zoom controls read and
		// report the zoom through the same object.
		ZoomAdapter zoomAdapter = new ZoomAdapter(this);
		zoomControls = new OneFingerZoomControls(view.getContext());
		zoomControls.setZoomSource(zoomAdapter);
		zoomControls.setZoomListener(zoomAdapter);
		
		ensureHandler();
	}
	
	/**
	 * Changes the mode.
	 * 
	 * @param mode the mode you want to change
	 */
	public void setMode(int mode) {		
		this.mode = mode;		

		// While a handle or caret is being dragged, the scroller must not steal the move as a
		// scroll, so interception is blocked until the mode returns to NORMAL.
		if (mode != NORMAL) {
			disableParentTouch();
		} else {
			enableParentTouch();
		}
		// Redraws so that handle visuals tied to the mode update at once.
		view.invalidate();
	}

	/**
	 * Returns the mode.
	 * 
	 * @return the current mode
	 */
	public final int getMode() {
		return mode;
	}	
	
	protected final void enableParentTouch(){
		view.getScroller().requestDisallowInterceptTouchEvent(false);
	}
	
	protected final void disableParentTouch(){
		view.getScroller().requestDisallowInterceptTouchEvent(true);
	}
	
	/**
	 * Selection Handler
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		super.onDown(e);
		
		downX = e.getX();
		downY = e.getY();
		
		this.lastX = downX;
		this.lastY = downY;
		
		// This stays false unless a handle was hit on the active side. The return value tells the
		// gesture detector whether this down started a handle drag.
		boolean byHandle = false;
		TextSelection ts = view.getSelection().getTextSelection();
		if(ts!=null){
			if(ts.hasSelection()){
				int offset = -1;
				
				// The wide hit areas below the caret are tested first, the left end (lower offset)
				// before the right end.
				if (hitTestHandle(ts, true/*leftOrRight*/, e, true)) {
					offset  = Math.min(ts.markOffset, ts.dotOffset);
					byHandle = true;
				} else if (hitTestHandle(ts, false/*leftOrRight*/, e, true)) {
					offset = Math.max(ts.markOffset, ts.dotOffset);
					byHandle = true;
				}
				
				// only the handle on the active side may be dragged
				boolean onActiveHandle = true;
				if (view.isRightHandler()) {  // It may be Right-handed selection
					if(offset!=Math.max(ts.markOffset, ts.dotOffset)){
						byHandle = false;
						onActiveHandle = false;
					}
				} else {
					if(offset!=Math.min(ts.markOffset, ts.dotOffset)){
						byHandle = false;
						onActiveHandle = false;
					}
				}
				
				if (onActiveHandle) {
					// The mode follows which stored end was grabbed, mark or dot, not its screen
					// side. After a drag reverses the ends, grabbing the left end can therefore
					// give DRAG_RIGHT_HANDLER.
					if (offset == ts.markOffset) {
						setMode(DRAG_LEFT_HANDLER);
					}
					if (offset == ts.dotOffset) {
						setMode(DRAG_RIGHT_HANDLER);
					}
				}
				
			} else{
				// With no range, only the caret is tested, using the hit box that extends around
				// and below it, and a hit starts a caret drag.
				if (hitTestHandle(ts, false/*leftOrRight*/, e, false)) {
					setMode(DRAG_DROP);
					byHandle = true;
				}
			}
		}
		if(!byHandle){
			setMode(NORMAL);
		}
		
		return byHandle;
	}
	
	/**
	 * Context Menu SelectMode Button
	 */
	@Override    
    public boolean onSingleTapConfirmed(MotionEvent event) {
		TextSelection ts = view.getSelection().getTextSelection();
		
		boolean byHandle = false;
		
		int offset  = -1;
		
		if (ts != null && hitTestHandle(ts, true/*leftOrRight*/, event, true)) {
			offset = Math.min(ts.markOffset, ts.dotOffset);
		} else if (ts != null && hitTestHandle(ts, false/*leftOrRight*/, event, true)) {
			offset = Math.max(ts.markOffset, ts.dotOffset);
		}
		
		// A tap counts as on a handle only if one of the two hit tests set an offset; -1 means
		// neither did.
		byHandle = (offset!=(-1));
		
		if(!byHandle){
			// A tap away from the handles closes the context menu and hides the copy action, but
			// the tap is passed on to the view either way and always consumed.
			ShowActivity activity = ((ShowActivity)view.getContext());
			activity.getStateManager().closeContextMenu();
			if(activity.actionMode!=null){
				MenuItem copyItem = activity.actionMode.getMenu().findItem(R.id.show_action_copy);
				if(copyItem!=null){
					copyItem.setVisible(false);
				}
			}
		}
		
		view.onSingleTapped();
		return true;
	}

	/**
	 * Finishes the touch gesture.
	 * 
	 * @param ev the motion event
	 * @return the event handling result
	 */
	public boolean endTouch(MotionEvent ev) {
		boolean handled = false;

		enableParentTouch();
		
		lastX = -1;
		lastY = -1;

		// A forwarded gesture must see its final event so the zoom controls can finish. In that
		// case the mode is left as is.
		if(forwardingTouch) {
			forwardingTouch = false;
			zoomControls.onTouchListener.onTouch(view, ev);
			handled = true;
		}

		if(!handled) {
			// Any drag mode ends here. The result is true only if a drag or a forwarded gesture
			// was ended.
			if(mode != NORMAL) {
				setMode(NORMAL);
				handled = true;
			} else {
				handled = false;
			}
		}
		
		return handled;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean handled = super.onSingleTapUp(e);
		
		// deselect when selection mode
    	if(SelectionGestureListener.this.getMode() != SelectionGestureListener.NORMAL) {
    		SelectionGestureListener.this.setMode(SelectionGestureListener.NORMAL);
    		handled = true;
    	}
		
		return handled;
	}
	
	/**
	 * Processes the dragging for selection handlers (cursors). Here, the motion
	 * event can be forwarded.
	 * 
	 * @param ev the motion event
	 * @return the event handling result
	 */
	public final boolean dragHandle(MotionEvent ev) {
		boolean handled = true;

		RootView rootView = view;
		Selection selectionView = view.getSelection();
		
		if (mode == DRAG_LEFT_HANDLER || mode == DRAG_RIGHT_HANDLER) {
			TextSelection ts = selectionView.getTextSelection();				
			// The text position is probed handleOffset above the finger, clamped at 0, so the
			// finger does not hide the text under it. For example, a touch at y=40 with an offset
			// of 60 probes y=0.
			TextSelection result = rootView.getSelectionAt(Math.round(ev.getX()), Math.round(Math.max(0, ev.getY()-handleOffset)));
			
			if (result != null) {
				if (mode == DRAG_RIGHT_HANDLER) {
					// Moving the right end keeps the old mark and takes the new dot from the
					// probe. The right-handler flag is true while the mark is still at or before
					// the new dot, so the active side follows the range if the drag crosses over.
					TextSelection newTS = new TextSelection(ts.markOffset, TextBias.FORWARD, result.dotOffset, TextBias.BACKWARD, ts.markState, result.dotState);  
					ts = newTS;
					if (ts.markOffset <= result.dotOffset) {
						rootView.setRightHandler(true);
					}else{
						rootView.setRightHandler(false);
					}
				} else if (mode == DRAG_LEFT_HANDLER) {	
					// Moving the left end keeps the old dot and takes the new mark. The flag turns
					// true once the dragged mark passes beyond the fixed dot.
					TextSelection newTS = new TextSelection(result.markOffset, TextBias.FORWARD, ts.dotOffset, TextBias.BACKWARD, result.markState, ts.dotState);
					ts = newTS;
					if (ts.dotOffset < result.markOffset) {
						rootView.setRightHandler(true);
					}else{
						rootView.setRightHandler(false);
					}
				}

				// Only a non-empty range is applied; a drag that collapses both ends onto one
				// offset leaves the previous selection in place.
				if (ts != null && ts.hasSelection()) {					
					selectionView.setTextSelection(ts);					
				}
			}
		} else if (mode == DRAG_DROP) {
			// scroll
			DefaultShowScroller scroller = view.getScroller();
			int scrollX = 0;
			int scrollY = 0;
			boolean movedLeft = lastX > ev.getX();
			boolean movedUp = lastY > ev.getY();
			// Auto-scroll starts when the finger comes within two handle offsets of the visible
			// edge it is moving toward, and scrolls one handle offset per move. With an offset of
			// 60, moving down past scrollY + height - 120 scrolls by 60.
			int margin = handleOffset * 2;
			
			if (movedUp) {
				if (ev.getY() - margin < scroller.getScrollY()) {
					scrollY = -handleOffset;
				}
			} else {
				if (ev.getY() + margin > scroller.getScrollY() + scroller.getHeight()) {
					scrollY = handleOffset;
				}
			}
			
			if (movedLeft) {
				if (ev.getX() - margin < scroller.getScrollX()) {
					scrollX = -handleOffset;
				}
			} else {
				if (ev.getX() + margin > scroller.getScrollX() + scroller.getWidth()) {
					scrollX = handleOffset;
				}
			}
			
			if (scrollX != 0 || scrollY != 0) {
				scroller.scrollBy(scrollX, scrollY);
			}
			
			// After any scroll, the caret is placed at the lifted probe point, so it follows the
			// finger.
			TextSelection result = rootView.getSelectionAt((int)ev.getX(), Math.max(0, (int)ev.getY()-handleOffset));
			if (result != null) {
				selectionView.setTextSelection(result);
			}
		} else {
			if (forwardingTouch) {
				View.OnTouchListener onTouchListener = zoomControls.onTouchListener; 
				SelectableRootView rootView2 = view;
				View scroller = view.getScroller();
				
				// The event is shifted by the scroll position before it goes to the zoom controls.
				// The shifted coordinates are also what gets stored as the last point below.
				ev.offsetLocation(-scroller.getScrollX(), -scroller.getScrollY());
				handled = onTouchListener.onTouch(rootView2, ev);
			} else {
				// No handle drag and no forwarding, so the event is released to the parent
				// scroller and reported as unhandled.
				enableParentTouch();
				handled = false;
			}
		}
		
		lastX = ev.getX();
		lastY = ev.getY();
		
		return handled;
	}
	
	protected final void ensureHandler() {
		// The handler is created once and tied to the main looper, so messages sent from
		// onLongPress are handled on the UI thread.
		if (handler == null)
			handler = new Handler(Looper.getMainLooper(), new HandlerCallback(this));
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {	
		boolean consume = false;
		// A double tap inside the current selection is consumed, and it swaps the active handle
		// side through tapInsideSelection. Any other double tap gets the default handling.
		TextSelection ts = view.getTapSelection(event.getX(), event.getY());
		if (ts != null && tapInsideSelection(ts)) {
			consume = true;
		} else {
			consume = super.onDoubleTap(event);
		}			
		return consume;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Long press does nothing while the state manager reports a lock.
		if (view == null || ((ShowActivity)view.getContext()).getStateManager().isLocked()) return;
		
		TextSelection ts = view.getPressSelection(e.getX(), e.getY(), true);
		if (ts != null) {
			// The pressed position is widened to a whole word in the document. If that fails, the
			// selection is kept but the message is still sent.
			TextSelection selectedWord = ts.expandToWord(view.getDocument());
			if(selectedWord!=null){
				Selection selection = view.getSelection();
				TextSelection oldSel = selection.getTextSelection();
				selection.changeSelection(oldSel, selectedWord, false);
			}
			if(handler!=null){
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	protected final boolean tapInsideSelection(TextSelection ts) {
		boolean consume = false;
		TextSelection selection = view.getSelection().getTextSelection();
		// Without a current text selection the tap is never inside one.
		if (selection != null && selection.hasSelection()) {
			int startOffset = Math.min(selection.markOffset, selection.dotOffset);
			int endOffset = Math.max(selection.markOffset, selection.dotOffset);
			
			// The tapped range must lie fully within the current range. For example, a tap at 5..6
			// inside 3..10 is consumed, while 9..12 is not.
			if (startOffset <= ts.markOffset && ts.dotOffset <= endOffset) {
				consume = true;
				view.setRightHandler(!view.isRightHandler()?true:false);
			}
		}
		return consume;		
	}
	
	protected final boolean hitTestHandle(TextSelection ts, boolean leftOrRight, MotionEvent event, boolean includeMargin) {
		boolean hit = false;
		
		int offset;
		if(leftOrRight){// check left handler
			offset = Math.min(ts.markOffset, ts.dotOffset);
		} else{// check right handler
			offset = Math.max(ts.markOffset, ts.dotOffset);
		}
		
		// Bias and state are taken from whichever stored end, dot or mark, sits at the chosen
		// offset, so the caret box is measured for that exact end.
		TextBias bias = (offset == ts.dotOffset) ? ts.dotBias : ts.markBias;
		int position = (offset == ts.dotOffset) ? ts.dotState : ts.markState;
		Rectangle2D.Float rect2d = view.getCaretBounds(offset, bias, position);
		
		if (rect2d != null) {
			Rectangle r = rect2d.getBounds();
			if (r != null) {
				int x = r.x;
				int y = r.y;
			
				int w = r.width;
				int h = r.height;
				
				// With a margin, the hit box is a handle-sized strip below the caret. For example,
				// with the caret at x=100, y=50, w=2, h=20, a handle of 40x50 and an offset of 60,
				// the left box covers x 0..102 and y 70..120, while the right one covers x
				// 60..162.
				if (includeMargin) {
					int width = DisplayUtils.getHandleWidth();
					int height = DisplayUtils.getHandleHeight();
					if (leftOrRight) {
						r.setBounds(x - width - handleOffset, y + h, w + width + handleOffset, height);
		    		} else {
		    			r.setBounds(x - width, y + h, w + width + handleOffset, height);
		    		}
				} else {
					// Without a margin, the caret box grows sideways by handleOffset and downward
					// by 2*handleOffset. With the same numbers it covers x 40..162 and y 50..190.
					r.setBounds(x - handleOffset, y, w + handleOffset * 2, h + handleOffset * 2);
				}
				
				hit = r.contains(event.getX(), event.getY());
			}
		}
		
		return hit;
	}
	
	final SpannableStringBuilder buildStyledText() {

		try {
		if (view != null) {
			TextSelection sel = view.getSelection().getTextSelection();
			if (sel != null && sel.hasSelection()) {
				DefaultStyledDocument doc = view.getDocument();
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				int offset = 0;
				// The loop walks character runs, jumping pos to each run's end. Each run is
				// clamped to the selection. For example, with a selection of 3..10 and runs 0..5
				// and 5..12, it copies 3..5 and then 5..10.
				for (int pos = sel.getStart(); pos < sel.getEnd();) {

					TextElement elem = doc.getCharacterElement(pos);
					TextParagraph para = elem.getAttributes();
					int elemStart = Math.max(sel.getStart(),	
							elem.getStartOffset());
					int elemEnd = Math.min(sel.getEnd(),	
							elem.getEndOffset());
					int len = elemEnd - elemStart;
					String text = doc.getText(elemStart, len);
					ssb.append(text);

					// Bold and italic use Typeface flags. Strikethrough and underline add their
					// own bits into the same style value handed to TextAppearanceSpan.
					int flag = 0;
					String name = ParagraphAttributes.getFontFamily(para);
					if (ParagraphAttributes.isBold(para)) {
						flag |= Typeface.BOLD;
					}
					if (ParagraphAttributes.isItalic(para)) {
						flag |= Typeface.ITALIC;
					}
					if (ParagraphAttributes.isStrikethrough(para)) { 
						flag |= 0x1000000;
					}
					if (ParagraphAttributes.isUnderline(para)) {
						flag |= 0x2000000;
					}
					int colorValue = TextColorUtils.getColor(para, doc.shape).getRGB();
					int textSize = Math.round(ParagraphAttributes.getFontSize(para));
					

					// Spans are placed at the builder's running offset, not at document offsets,
					// because the builder holds only the selected text.
					ssb.setSpan(	
							new TextAppearanceSpan(name, flag, textSize, ColorStateList.valueOf(colorValue), null),
							offset, offset + text.length(),
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

					if (ParagraphAttributes.isSuperscript(para)) {
						ssb.setSpan(new SuperscriptSpan(), offset, offset + text.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					else if (ParagraphAttributes.isSubscript(para)) {
						ssb.setSpan(new SubscriptSpan(), offset, offset + text.length(),
								Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}

					pos = elem.getEndOffset();
					offset += text.length();
				}

				return ssb;
			}
		}
		}catch (BadLocationException e) {
			e.printStackTrace();
		}

		// A missing view, an empty selection or a BadLocationException all give null, and callers
		// must check for it.
		return null;
	}	
	
	/**
	 * Starts dragging the selected text as plain clip data.
	 * 
	 * @param listener the gesture listener holding the selection
	 */
	static void startTextDrag(SelectionGestureListener listener) {
		ClipData data = null;
		((ShowActivity) listener.view.getContext()).dragging = true;
		SpannableStringBuilder ssb = listener.buildStyledText();
		if (ssb != null) {
			// The styled text is kept in ShowUtils.clipboardData, while the drag itself carries
			// plain text taken from a copy of the selected range.
			ShowUtils.clipboardData = ClipData.newPlainText(null, ssb);
			TextSelection sel = listener.view.getSelection().getTextSelection();
			DefaultStyledDocument doc = listener.view.getDocument().copyRange(sel.getStart(), sel.getEnd());
			data = ClipData.newPlainText(null,
					TextColorUtils.getText((TextDocument) doc, 0, doc.getLength()));
		}
		if (data != null) {
			Drawable drawable = ((ShowActivity) listener.view.getContext()).getResources().getDrawable(R.drawable.drag_text);
			// The drag shadow is the drag_text drawable drawn as a 100dp square, and the view is
			// passed as local state so a drop can identify its source.
			int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F,
					((ShowActivity) listener.view.getContext()).getResources().getDisplayMetrics());
			listener.view.startDrag(data, new ImageDragShadow(listener.view, drawable, size, size), listener.view, 0);
		}
	}
}
