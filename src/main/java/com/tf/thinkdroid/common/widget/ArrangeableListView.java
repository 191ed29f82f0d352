/*
 * Lets the user reorder rows by dragging each row's handle. setAdapter wraps any adapter in a
 * DragReorderAdapter. A down event inside a row's dragHandle starts a drag. Each move then updates
 * the adapter's targetPosition, moves a floating bitmap copy of the row in its own WindowManager
 * window, and auto-scrolls near the edges. Up or cancel ends the drag and removes the overlay. The
 * shared state is dragging, lastDragY and dragImageView.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 일반 리스트뷰에서 Arrange 기능을 구현한 클래스. Arrange 기능을 구현하기 위해서는 ListView.Adapter를
 * DragReorderable 한 형태로 변환해 두어야 한다. Arrange 기능이 실행 중에는 AdapterView.setAdapter()
 * 메서드 호출이 허용되지 않는다.
 * 
 */
public class ArrangeableListView extends ListView {

	/**
	 * Scratch Rect reused by findPositionAt and the handle test; each use overwrites it.
	 */
	private final Rect hitRect = new Rect();

	/**
	 * Scratch buffer for getLocationOnScreen; index 1 is the screen Y used to convert between list
	 * and screen coordinates.
	 */
	private final int[] screenLocation = new int[2];

	private final AutoScrollHandler autoScrollHandler = new AutoScrollHandler(this);

	private final DataSetObserver dataSetObserver = new AdapterChangeObserver(this);

	private boolean dragging;

	private WindowManager.LayoutParams dragLayoutParams;

	private ImageView dragImageView;

	/**
	 * Screen Y of the last overlay update, or -1 when no overlay is shown; updateDragOverlay
	 * compares against it to tell show, move and removal apart.
	 */
	private int lastDragY = -1;

	private OnArrangeFinishListener onArrangeFinishListener;

	/**
	 * Opaque ARGB color used as the drawing-cache background while copying the dragged row, so
	 * transparent parts of the row are filled in the floating image.
	 */
	private int draftBackgroundColor = 0xFF339900;

	public ArrangeableListView(Context context) {
		super(context);
	}

	public ArrangeableListView(Context context, AttributeSet set) {
		super(context, set);
	}

	public ArrangeableListView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {

		// Swapping adapters mid-drag would leave the observer on the old wrapper and the drag
		// state pointing at stale rows, so it is refused.
		if (dragging) {
			throw new IllegalStateException();
		}

		ListAdapter wrapper;
		// An adapter that is already a DragReorderAdapter is kept as is, so passing getAdapter()
		// back in does not wrap it twice.
		if (adapter instanceof DragReorderAdapter) {
			wrapper = adapter;
		} else {
			wrapper = new DragReorderAdapter(adapter);
		}
		super.setAdapter(wrapper);
	}
	
	/** 이동 중 모습 배경색 */
	public void setDraftViewBackgroundColor(final int draftBackgroundColor) {
		this.draftBackgroundColor = draftBackgroundColor;
	}

	/** arrange 종료 리스너 설정 */
	public void setOnArrangeFinishListener(
			final OnArrangeFinishListener onArrangeFinishListener) {
		this.onArrangeFinishListener = onArrangeFinishListener;
	}

	// ////////////
	// ONTOUCH //
	// ////////////

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {

		if (!dragging) {

			if (ev.getAction() == MotionEvent.ACTION_DOWN) {

				float x = ev.getX();
				float y = ev.getY();

				int position = findPositionAt((int) x, (int) y);

				if (position >= 0) {

					// Every visible child is cast to DragItemHolder, so rows must be of that type.
					// The handle's hit rect is relative to the row, and offsetting it by the row's
					// left puts it in the same coordinates as ev.getX().
					DragItemHolder dragItemHolder = (DragItemHolder) getChildAt(position
							- getFirstVisiblePosition());
					Rect hit = hitRect;
					dragItemHolder.dragHandle.getHitRect(hit);
					hit.offset(dragItemHolder.getLeft(), 0);

					// Only a press strictly inside the handle's horizontal span starts a drag,
					// since findPositionAt has already matched the Y. Other presses fall through
					// to normal ListView handling.
					if (x > hit.left && x < hit.right) {
						if (!dragging) {
							DragReorderAdapter dragAdapter = (DragReorderAdapter) getAdapter();
							int adapterCount = dragAdapter.getCount();

							if (position >= 0 && position < adapterCount) {
								dragging = true;
								dragAdapter.registerDataSetObserver(
										dataSetObserver);
								dragAdapter.setDragging(true, position);
								View child = getChildAt(position
										- getFirstVisiblePosition());

								int top = child.getTop();
								int bottom = child.getBottom();
								// The overlay starts at the row's vertical center on screen; a row
								// spanning 100 to 160 gives 130 plus the list's screen top.
								int center = (top + bottom) / 2;

								int screenY = toScreenY(center);

								updateDragOverlay(screenY);

							}
						}
						return true;
					}
				}

				return super.onTouchEvent(ev);
			} else {
				return super.onTouchEvent(ev);
			}
		} else {

			switch (ev.getAction()) {

			case MotionEvent.ACTION_MOVE:

				float x = ev.getX();
				float y = ev.getY();
				int height = getHeight();

				// The outer 20 percent bands auto-scroll with an amount equal to the depth into
				// the band. For a height of 500, y 450 gives 50 and y 60 gives -40, each scheduled
				// after 100 ms; the middle band stops scrolling.
				float scrollDown = y - height * .8f;
				if (scrollDown > 0f) {
					autoScrollHandler.scrollAmount = (int) scrollDown;
					autoScrollHandler.scheduleScroll(100L);
				} else {
					float scrollUp = y - height * .2f;
					if (scrollUp < 0f) {
						autoScrollHandler.scrollAmount = (int) scrollUp;
						autoScrollHandler.scheduleScroll(100L);
					} else {
						autoScrollHandler.stopScroll();
					}
				}

				int position = findPositionAt((int) x, (int) y);

				if (position < 0) {
				} else {

					int screenY = (int) ev.getRawY();

					if (dragging) {
						DragReorderAdapter dragAdapter = (DragReorderAdapter) getAdapter();
						int adapterCount = dragAdapter.getCount();

						if (position >= 0 && position < adapterCount) {

							if (dragAdapter.isDragging()) {

								// Notifying only when the target row changes avoids a relayout on
								// every move within the same row.
								if (position != dragAdapter.targetPosition) {
									dragAdapter.targetPosition = position;
									dragAdapter.observable.notifyChanged();
								}
							}

							// A negative raw Y falls back to the hovered row's center, because -1
							// would make updateDragOverlay remove the overlay.
							if (screenY < 0) {

								View child = getChildAt(position
										- getFirstVisiblePosition());
								int top = child.getTop();
								int bottom = child.getBottom();
								int center = (top + bottom) / 2;

								screenY = toScreenY(center);
							}
							updateDragOverlay(screenY);
						}
					}
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				if (dragging) {

					dragging = false;
					// Passing -1 removes the overlay and recycles its bitmap before the adapter
					// leaves drag mode.
					updateDragOverlay(-1);
					DragReorderAdapter adapter = (DragReorderAdapter) getAdapter();
					adapter.setDragging(false, -1);
					adapter.unregisterDataSetObserver(
							dataSetObserver);
				}

				this.autoScrollHandler.stopScroll();
				break;
			default:
				break;

			}

			// While dragging, every event is consumed, so the list never scrolls or clicks under
			// the finger.
			return true;
		}
	}

	// ///////////////
	// DRAG OVERLAY //
	// ///////////////

	private void updateDragOverlay(final int screenY) {

		// Acts only when screenY changes: going from negative to valid builds and adds the
		// overlay, going from valid to valid moves it, and going from valid to negative removes
		// it.
		int lastDragY = this.lastDragY;
		if (screenY != lastDragY) {

			this.lastDragY = screenY;

			if (screenY >= 0) {

				if (lastDragY < 0) {

					getLocationOnScreen(screenLocation);
					int systemTop = screenLocation[1];
					// x = -1 makes findPositionAt match the row by Y alone.
					int localY = screenY - systemTop;

					int position = findPositionAt(-1, localY);

					if (position >= 0) {

						Context context = getContext();
						ImageView imageView = new ImageView(context);

						int firstPos = getFirstVisiblePosition();
						position -= firstPos;

						View resultView = getChildAt(position);

						boolean orgCacheEnable = resultView
								.isDrawingCacheEnabled();
						int orgCacheBgColor = resultView
								.getDrawingCacheBackgroundColor();

						// The cache is enabled only long enough for createBitmap to copy it, and
						// the original cache flag and background color are then restored.
						resultView.setDrawingCacheEnabled(true);
						resultView
								.setDrawingCacheBackgroundColor(draftBackgroundColor);
						Bitmap cacheBitmap = Bitmap.createBitmap(resultView
								.getDrawingCache());
						resultView
								.setDrawingCacheBackgroundColor(orgCacheBgColor);
						resultView.setDrawingCacheEnabled(orgCacheEnable);

						imageView.setImageBitmap(cacheBitmap);

						int[] locations = screenLocation;
						resultView.getLocationOnScreen(locations);

						WindowManager.LayoutParams dragLayoutParams = getDragLayoutParams();
						dragLayoutParams.x = locations[0];
						dragLayoutParams.y = locations[1];

						WindowManager windowManager = getWindowManager();
						windowManager.addView(imageView, dragLayoutParams);

						dragImageView = imageView;
					}
				} else {
					ImageView dragImageView = this.dragImageView;
					if (dragImageView != null) {
						WindowManager.LayoutParams dragLayoutParams = getDragLayoutParams();
						// Moves keep x and center the image on the finger: lastDragY 400 and image
						// height 60 give a window y of 370.
						dragLayoutParams.y = this.lastDragY
								- dragImageView.getHeight() / 2;
						getWindowManager().updateViewLayout(
								dragImageView, dragLayoutParams);
					}
				}
			} else {
				if (lastDragY >= 0) {
					ImageView dragImageView = this.dragImageView;
					if (dragImageView != null) {
						if (dragImageView.isShown()) {
							getWindowManager().removeView(dragImageView);
						}
						Drawable drawable = dragImageView.getDrawable();
						if (drawable instanceof BitmapDrawable) {
							Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
							if (bitmap != null) {
								bitmap.recycle();
							}
						}
						this.dragImageView = null;
					}
				}
			}
		}
	}

	private int toScreenY(final int localY) {
		int[] locations = screenLocation;
		getLocationOnScreen(locations);
		return locations[1] + localY;
	}

	// //////////////////////////
	// SUPPORTING METHODS //
	// //////////////////////////

	private WindowManager getWindowManager() {
		return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Built once and then reused. It is not focusable or touchable, so touches keep reaching the
	 * list. Top-left gravity makes x and y absolute screen coordinates, shown translucent at 0.8
	 * alpha.
	 */
	private WindowManager.LayoutParams getDragLayoutParams() {

		WindowManager.LayoutParams dragLayoutParams = this.dragLayoutParams;

		if (dragLayoutParams == null) {
			dragLayoutParams = new WindowManager.LayoutParams();
			dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			dragLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dragLayoutParams.format = PixelFormat.TRANSLUCENT;
			dragLayoutParams.alpha = .8f;
			this.dragLayoutParams = dragLayoutParams;
		}

		return dragLayoutParams;
	}

	/**
	 * Scans visible children from last to first and returns first visible position plus child
	 * index for the first hit, or -1. With x below 0 only the vertical span is tested, and
	 * zero-height rows are skipped.
	 */
	private int findPositionAt(final int x, final int y) {

		int result = -1;

		Rect hitRect = this.hitRect;

		int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {

			View child = getChildAt(i);

			child.getHitRect(hitRect);

			if(x >= 0) {
				if (hitRect.contains(x, y)) {

					result = getFirstVisiblePosition() + i;
					break;
				}
			} else {
				int top = hitRect.top;
				int bottom = hitRect.bottom;
				if(top < bottom && y >= top && y < bottom) {
					result = getFirstVisiblePosition() + i;
					break;
				}
			}
		}

		return result;
	}
}
