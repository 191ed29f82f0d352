/*
 * Draws a scrollable strip of slide thumbnails, laid out as one row when orientation is 1 and as
 * one column when it is 2, with page numbers, hidden and animation markers, and a highlight behind
 * the current slide. measureContent sizes each cell from the scroll container. The scroll and
 * layout callbacks keep viewRect and the firstVisible..lastVisible range current, and drawSlides
 * paints only that range from pictures held by the SlideViewManager. Taps switch the controller to
 * a slide or open a context menu. A long press starts a drag reorder that floats a DragImageView
 * in the window and reports source and target to the SlideMoveListener on release. Right-to-left
 * rows map slide indices to columns as count - 1 - index.
 */
package com.fendavio.office.dislikeshow.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.animation.FeatureFlags;
import com.fendavio.office.dislikeshow.doc.ShowDocLoader;
import com.fendavio.office.dislikeshow.event.StateChangeEvent;
import com.fendavio.office.dislikeshow.event.StateChangeListener;
import com.fendavio.office.dislikeshow.view.SlidePicture;
import com.fendavio.office.dislikeshow.view.SlideViewManager;
import com.fendavio.office.dislikeshow.widget.ContextMenuController;
import com.fendavio.office.dislikeshow.widget.SlideView;
import com.fendavio.office.dislikeshow.widget.adapter.DrawableChangeEvent;
import com.fendavio.office.dislikeshow.widget.adapter.DrawableChangeListener;
import com.estrong.office.document.editor.global.R;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.ShowTimeNode;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;

import java.util.ArrayList;

public class PreviewSlideView extends ZoomableView implements View.OnLongClickListener, StateChangeListener, DrawableChangeListener {
	/**
	 * 最长点击时间
	 */
	private static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

	/**
	 * 最大触摸时间
	 */
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

	// our activity must be a ShowActivity
	public ShowActivity activity;

	/**
	 * Size of one cell of the strip, margins included, recomputed in measureContent; the margins
	 * place the thumbnail box inside the cell, and the indicator size is the slide-shaped box
	 * fitted inside that thumbnail by aspectRatio.
	 */
	private int itemWidth;
	private int itemHeight;
	private int topMargin;
	private int bottomMargin;
	private int leftMargin;
	private int rightMargin;
	private int indicatorWidth;
	private int indicatorHeight;

	/**
	 * Thumbnail box inside a cell, always 4:3 because measureContent links the two sides by 0.75.
	 */
	int thumbWidth;
	int thumbHeight;

	/**
	 * Index range of cells currently on screen; the initial MAX/MIN pair makes every first..last
	 * loop empty until updateVisibleRange runs, and both become -1 when there are no slides or
	 * viewRect is empty.
	 */
	public int firstVisible = Integer.MAX_VALUE;
	public int lastVisible = Integer.MIN_VALUE;

	/**
	 * 当前横竖展示状态
	 */
	public int orientation = 1;

	/**
	 * 重新排序中的拖拽和指示器
	 */
	private DragImageView dragView;
	/**
	 * Built once by getDragLayoutParams and reused for both adding and moving the floating drag
	 * view.
	 */
	private WindowManager.LayoutParams dragLayoutParams;

	/**
	 * Index last chosen by a tap or followed by stateChanged; findSlideIndex also writes it and
	 * returns it unchanged when no visible cell matches.
	 */
	private int currentSlide = 0;

	/**
	 * Receives onSlideMoved(source, target) from endArrange when a drag ends on a different slot.
	 */
	private SlideMoveListener arrangeListener;

	/**
	 * 动画的图片和隐藏的图片
	 */
	private Bitmap animationBitmap = null;
	/**
	 * Icon bitmaps are loaded from resources on first use and kept for later draws.
	 */
	private Bitmap hideBitmap = null;
	/**
	 * When true, touch handling and drawing run even while the state manager is in mode three.
	 */
	private boolean fullScreen = false;


	/**
	 * 是否正在滚动
	 */
	private boolean scrolling = false;

	/**
	 * 是否正在排序中
	 */
	private boolean arranging = false;

	/**
	 * 排序中时候的位置，如果不在排序中则为-1
	 */
	private int dragPosition = -1;

	/**
	 * 按下时的坐标
	 */
	private int downX = 0;
	/**
	 * View coordinates of the last ACTION_DOWN; onLongClick hit-tests them, since the long click
	 * carries no position.
	 */
	private int downY = 0;

	/**
	 * 页码文字和图标的画笔
	 */
	private Paint textPaint = new Paint();
	private Paint iconPaint = new Paint();

	/**
	 * 是否可编辑或者重新排序
	 */
	private boolean slidesEditable = true;
	/**
	 * slidesEditable gates both the context menu and the start of a reorder; supportsArranging
	 * gates only the long-press reorder.
	 */
	private boolean supportsArranging = true;

	/**
	 * 重新排序的开始结束位置标识
	 */
	private int arrangeStart = -1; // unchanged
	/**
	 * Both are -1 outside a reorder; isArranging tests arrangeStart >= 0, and ACTION_MOVE updates
	 * only arrangeTarget.
	 */
	private int arrangeTarget = -1; // where slide is

	/**
	 * 从右到左横向排列时需要重新布局
	 */
	boolean layoutDirty = false;

	/**
	 * 比例
	 */
	public float aspectRatio = 0.75f;

	/**
	 * 内容的宽高值
	 */
	private int contentWidth = 0;
	/**
	 * Both come from the scroll container's measured size, so viewRect spans one screenful of the
	 * strip.
	 */
	private int contentHeight = 0;

	/**
	 * 上次定位时的幻灯片总数
	 */
	private int lastSlide = 0;

	/**
	 * Cleared when a drag leaves every cell; the next ACTION_UP then neither selects a slide nor
	 * reports the move, and sets it back to true.
	 */
	private boolean touchValid = true;


	/**
	 * Scratch rectangles reused on every draw; slideRect also keeps the current slide's cell from
	 * the last draw, which onLongClick compares with the press point.
	 */
	private final Rect highlightRect = new Rect();
	private final Rect slideRect = new Rect();
	private final Rect textBounds = new Rect();
	private final Rect viewRect = new Rect();
	private final Rect thumbRect = new Rect();
	/**
	 * viewRect is the visible part of the strip: scroll offset plus content size.
	 */
	private int[] windowLocation = new int[2];
	private boolean largeScreen;
	/**
	 * Set when the visible range changes; onTransitionEnd or onScrollStateChanged(1) consumes it
	 * to load thumbnails.
	 */
	private boolean pendingUpdate = false;
	/**
	 * Message 1 is the delayed long-press timer posted on ACTION_DOWN; LongPressCallback handles
	 * it.
	 */
	private Handler handler = new Handler(new LongPressCallback(this, (byte) 0));


	/**
	 * 边空
	 */
	private final float thumbWidthRatio;
	/**
	 * Margin ratios fixed by screen size: the column layout multiplies the width, top, right and
	 * bottom ratios by the cell size, and the row layout multiplies the left, height, inset and
	 * footer ratios by the cell height.
	 */
	private final float thumbTopRatio;
	private final float thumbRightRatio;
	private final float thumbBottomRatio;
	private final float thumbLeftRatio;
	private final float thumbHeightRatio;
	private final float thumbInset;
	private final float thumbFooterRatio;
	/**
	 * borderPadding grows the highlight frame around each thumbnail; indicatorTopMargin is the gap
	 * between the thumbnail and the icon and label row.
	 */
	private int borderPadding;
	private int indicatorTopMargin;
	private final Paint borderPaint = new Paint();
	/**
	 * Loaded on first use and drawn behind the current slide's cell.
	 */
	private Drawable quickButtonBackground;
	/**
	 * Supplies page count, slide ids, cached pictures and drawPage; the constructor takes it from
	 * the activity.
	 */
	public SlideViewManager thumbnailManager;

	/**
	 * The cast requires the view to be created with a ShowActivity context; a ClassCastException
	 * is thrown otherwise.
	 */
	public PreviewSlideView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		this.activity = (ShowActivity) context;

		this.thumbnailManager = this.activity.getViewManager();
		// Registering here routes thumbnail change events to onDrawableChanged.
		this.thumbnailManager.addDrawableListener(this);
		this.largeScreen = DisplayUtils2.isLargeScreen(context);
		// Large screens get a different set of margin ratios, which fixes the proportion of each
		// cell given to the thumbnail.
		if (this.largeScreen) {
			this.thumbWidthRatio = 0.19F;
			this.thumbTopRatio = 0.08F;
			this.thumbRightRatio = 0.07F;
			this.thumbBottomRatio = 0.22F;
			this.thumbLeftRatio = 0.2F;
			this.thumbHeightRatio = 0.14F;
			this.thumbInset = 0.06F;
			this.thumbFooterRatio = 0.14F;
		} else {
			this.thumbWidthRatio = 0.16F;
			this.thumbTopRatio = 0.08F;
			this.thumbRightRatio = 0.1F;
			this.thumbBottomRatio = 0.22F;
			this.thumbLeftRatio = 0.07F;
			this.thumbHeightRatio = 0.08F;
			this.thumbInset = 0.07F;
			this.thumbFooterRatio = 0.28F;
		}

		Resources localResources = getResources();

		this.textPaint.setTextSize(localResources.getDimension(R.dimen.show_slides_preview_text_size));
		this.textPaint.setAntiAlias(true);

		// Drawing and scrolling both multiply by getZoomScale, so this sets the starting scale
		// that the base class reports.
		setZoomRatio(1.0F);
		this.borderPadding = (int) DensityUtils.pxToDp(1.0F);
		this.indicatorTopMargin = localResources.getDimensionPixelOffset(R.dimen.show_slides_indicator_margin_top);
		this.borderPaint.setColor(-4934476);
	}


	/**
	 * 监听手指操作手势
	 *
	 * @param event 事件
	 * @return 是否
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bool;

		// Dual view consumes every event without handling it; in mode three outside full screen
		// only the base class sees it; otherwise the gestures below run and the base class still
		// gets the event afterwards.
		if (this.activity.supportsDualView()) {
			bool = true;
		} else if (this.activity.getStateManager().isModeThree() && !fullScreen) {
			bool = super.onTouchEvent(event);
		} else {
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// 点击音效
					this.playSoundEffect(SoundEffectConstants.CLICK);
					// 按下的位置
					this.downX = (int) event.getX();
					this.downY = (int) event.getY();
					// 重新计时长按
					this.handler.removeMessages(1);
					long downTime = event.getDownTime();
					// 延迟执行
					this.handler.sendEmptyMessageAtTime(1, (downTime + TAP_TIMEOUT + LONG_PRESS_TIMEOUT));
					break;
				case MotionEvent.ACTION_CANCEL:
					this.handler.removeMessages(1);
					break;
				case MotionEvent.ACTION_UP: {
					// 清除查找框焦点
					if (this.activity.getStateManager().isInputEnabled() && this.activity.getFinderView() != null) {
						this.activity.getFinderView().clearFocus();
					}
					// 是否排序中
					if (!this.arranging) {
						// When touchValid is false, an earlier drag left the strip, so this
						// release only restores the flag.
						if (this.touchValid) {
							// findSlideIndex adds the viewRect origin back before dividing by the
							// zoom scale.
							int x = (int) event.getX() - this.viewRect.left;
							int y = (int) event.getY() - this.viewRect.top;
							this.currentSlide = this.findSlideIndex(x, y);
							// firstVisible of -1 means nothing is laid out, so the tap is ignored.
							if (this.firstVisible < 0) {
								// 无效
							} else { // 不同位置
								int currentIndex = this.activity.getController().currentIndex;
								ShowBaseMode showBaseMode = this.activity.getStateManager();
								// A tap on another slide loads its picture, including unfinished
								// renders, moves the controller to it and, outside mode one,
								// switches the activity to full screen.
								if (currentIndex != this.currentSlide) {
									// 其他位置直接切换，然后隐藏
									this.selectSlide(this.currentSlide, true);
									// 直接切换
									this.activity.getController().goToSlide(this.currentSlide);
									this.invalidate();
									if (!showBaseMode.isModeOne()) {
										this.activity.fullScreener.setFullScreen(true);
									}
								} else {
									// A tap on the current slide opens a context menu at screen
									// coordinates, with type 2 for a row and 3 for a column, only
									// when the document loader is not busy.
									if (!showBaseMode.isEnabled() && !showBaseMode.isModeOne()) {
										// 获取到坐标
										int[] location = new int[2];
										this.getLocationOnScreen(location);
										int paramInt1 = (int) (location[0] + event.getX());
										int paramInt2 = (int) (location[1] + event.getY());
										ContextMenuController menuController = this.activity.getThumbnailBar();
										if (menuController != null && slidesEditable && !this.activity.getController().getDocumentHolder().owner.isBusy()) {
											int type = this.orientation == 1 ? 2 : 3;
											menuController.showContextMenu(5, this, type, paramInt1, paramInt2, null, null);
										}
									}
								}
							}
						} else {
							this.touchValid = true;
						}
					} else {
						// Releasing during a reorder commits it and lets the scroll container
						// intercept touches again, undoing the block set in onLongClick.
						this.endArrange();
						this.getScrollContainer().requestDisallowInterceptTouchEvent(false);
					}
					this.handler.removeMessages(1);
					break;
				}
				case MotionEvent.ACTION_MOVE:
					// 如果是重新排序则显示效果
					if (this.arranging) {
						int x = (int) event.getX();
						int y = (int) event.getY();
						int slideSize = this.getSlideCount();
						Rect rect;
						int position = 0;
						for (position = slideSize - 1; position >= 0; position--) {
							if (this.orientation == 2) {
								rect = new Rect(0, this.itemHeight * position, this.itemWidth, this.itemHeight * (position + 1));
							} else {
								rect = new Rect(this.itemWidth * position, 0, this.itemWidth * (position + 1), this.itemHeight);
							}
							if (rect.contains(x, y)) {
								break;
							}
						}

						// A right-to-left row mirrors the cell: with 5 slides, column 0 holds
						// slide 4.
						if (this.activity.isRightToLeft && this.orientation == 1) {
							position = this.getSlideCount() - 1 - position;
						}
						switch (event.getAction()) {
							case 2:
								System.out.println("position : " + position);
								// A position of -1 means the finger left every cell, so the
								// reorder ends without reporting, because touchValid is false when
								// endArrange checks it.
								if (position >= 0) {
									int[] location = new int[2];
									// The drag view follows the finger's screen coordinate along
									// the strip's axis: y for a column, x for a row.
									this.getLocationOnScreen(location);
									int pos;
									if (this.orientation == 2) {
										pos = (int) (location[1] + event.getY());
									} else {
										pos = (int) (location[0] + event.getX());
									}
									if (this.arranging) {
										int totalSlideCount = this.thumbnailManager.getPageCount();
										// 范围内
										if (position >= 0 && position < totalSlideCount) {
											if (!isArranging()) {
												// not yet
											} else if (position != this.arrangeTarget) {
												this.arrangeTarget = position;
											}
											// 更新拖拽视图位置
											this.updateDragView(pos >= 0 ? pos : position);
										}
									}
								} else {
									this.touchValid = false;
									this.endArrange();
								}
								this.invalidate();
								break;
						}
					}
					break;
			}
			bool = super.onTouchEvent(event);
		}
		return bool;
	}

	@Override
	final protected void drawSlides(Canvas canvas) {
		// Paints only outside mode three or in full screen; the canvas is scaled by the zoom so
		// all item math below is in unscaled cell units, and the saved state is restored at the
		// end.
		if (!this.activity.getStateManager().isModeThree() || this.fullScreen) {
			float f = getZoomScale();
			int i = canvas.save();
			canvas.scale(f, f);

			int j = firstVisible;
			int k = lastVisible;
			int cnt = getSlideCount();
			int m = cnt - 1;
			// A negative firstVisible means nothing is visible; the MAX_VALUE starting value skips
			// the loop by failing j <= k.
			if (j >= 0) {
				for (; j <= k; j++) {
					int i3;
					// i3 is the on-screen column and is used only for x; data lookups use j.
					if (this.activity.isRightToLeft && this.orientation == 1) {
						i3 = m - j;
					} else {
						i3 = j;
					}
					ShowDocLoader localShowDocLoader = this.activity.getController().getDocumentHolder().owner;
					// A missing loader or slide finishes the activity and stops the draw.
					if ((localShowDocLoader == null) || (localShowDocLoader.getSlide(j) == null)) {
						this.activity.finish();
						return;
					}
					SlidePicture slidePicture = null;
					// Prefers the manager's picture; once it exists, the slide view's older
					// before-picture is released, and otherwise that older picture stands in.
					int paramView = this.activity.getController().getDocumentHolder().owner.getSlideId(j);
					if (this.thumbnailManager.hasPicture(paramView)) {
						slidePicture = this.thumbnailManager.getPicture(paramView);
					}
					SlideView slideView = this.thumbnailManager.getSlideViewIfPresent(paramView);
					if (slideView != null) {
						SlidePicture beforePicture = slideView.beforeSlidesPicture;
						if (slidePicture != null) {
							if (beforePicture != null) {
								slideView.releaseBeforeSlidesPicture();
								slideView.setBeforeSlidesPicture(null);
							}
						} else if (beforePicture != null) {
							slidePicture = beforePicture;
						}
					}

					int x;
					int y;
					if (this.orientation == 2) {
						x = 0;
						y = this.itemHeight * j;
					} else {
						x = this.itemWidth * i3;
						y = 0;
					}
					// Only the controller's current slide gets the background over its whole cell,
					// and slideRect records that cell.
					if (j == this.activity.getController().currentIndex) {
						if (this.orientation == 2) {
							this.slideRect.set(0, y, this.itemWidth, this.itemHeight + y);
						} else {
							this.slideRect.set(x, 0, this.itemWidth + x, this.itemHeight);
						}
						getQuickButtonDrawable().setBounds(this.slideRect);
						getQuickButtonDrawable().draw(canvas);
					}
					int left;
					int top;
					// Right-to-left puts the thumbnail leftMargin from the cell's right edge: cell
					// 200 wide, thumb 150, margin 30 gives left 20.
					if (this.orientation == 2) {
						if (this.activity.isRightToLeft) {
							left = this.itemWidth - this.thumbWidth - this.leftMargin;
						} else {
							left = this.leftMargin;
						}
						top = y + this.topMargin;
					} else {
						if (this.activity.isRightToLeft) {
							left = x + (this.itemWidth - this.thumbWidth - this.leftMargin);
						} else {
							left = x + this.leftMargin;
						}
						top = y + this.topMargin;
					}
					// Centers the indicator box in the thumbnail: a 160x120 thumb with a 90x120
					// indicator gives dx 35 and dy 0.
					int dx = (int) ((this.thumbWidth - this.indicatorWidth) / 2.0F);
					int dy = (int) ((this.thumbHeight - this.indicatorHeight) / 2.0F);
					this.thumbRect.set(left + dx, top + dy, dx + left + this.indicatorWidth, dy + top + this.indicatorHeight);

					// The highlight is the thumbnail box grown by borderPadding and filled before
					// the picture, so only a thin frame stays visible.
					this.highlightRect.set(this.thumbRect.left - this.borderPadding, this.thumbRect.top - this.borderPadding, this.thumbRect.right + this.borderPadding, this.thumbRect.bottom + this.borderPadding);

					canvas.drawRect(this.highlightRect, this.borderPaint);
					if (slidePicture != null) {
						Picture picture = slidePicture.getPicture();
						if (picture != null) {
							// The clip keeps the picture inside thumbRect, and the saved state is
							// restored right after.
							canvas.save(2);
							canvas.clipRect(this.thumbRect);
							canvas.drawPicture(picture, this.thumbRect);
							canvas.restore();
						}
					} else {
						// Without a cached picture, the manager paints the page directly using its
						// small-text metrics.
						Slide slide = this.activity.getController().getDocumentHolder().owner.getSlide(j);
						SlideViewManager slideViewManager = this.thumbnailManager;
						Rect outRect = this.thumbRect;
						int slideId = slide.slideId;
						slideViewManager.drawPage(canvas, outRect, slideViewManager.smallTextBounds, SlideViewManager.smallTextPaint, slideViewManager.smallAscent, slideViewManager.smallDescent, slideId, true);
					}
					drawSlideLabel(canvas, j, left, top);
				}
			}
			// During a reorder a guideline marks the drop edge: after the target cell when moving
			// forward, before it when moving back, and nothing when target equals source.
			if (this.arranging) {
				boolean rtl = this.activity.isRightToLeft;
				int arrangeSource = this.arrangeStart;
				int arrangeTarget = this.arrangeTarget;
				Drawable verticalIndicator = this.activity.getResources().getDrawable(R.drawable.icon_slide_preview_guideline_vertical);
				Drawable horizontalIndicator = this.activity.getResources().getDrawable(R.drawable.icon_slide_preview_guideline_horizontal);

				int x;
				int y;
				if (this.orientation == 2) {
					y = verticalIndicator.getIntrinsicHeight();
					x = this.leftMargin / 2;
					int i2 = this.rightMargin / 2;
					if (arrangeTarget > arrangeSource) {
						// The line is centred on the boundary: itemHeight 100, target 3, indicator
						// 8 tall gives y 396 to 404; the horizontal extent runs from half the left
						// margin to itemWidth minus half the right margin.
						verticalIndicator.setBounds(x, this.itemHeight * (arrangeTarget + 1) - y / 2, this.itemWidth - x - i2 + x, (arrangeTarget + 1) * this.itemHeight + y / 2);

						verticalIndicator.draw(canvas);
					} else if (arrangeTarget < arrangeSource) {
						verticalIndicator.setBounds(x, this.itemHeight * arrangeTarget - y / 2, this.itemWidth - x - i2 + x, arrangeTarget * this.itemHeight + y / 2);


						verticalIndicator.draw(canvas);
					}
				} else {
					x = horizontalIndicator.getIntrinsicWidth();
					y = this.topMargin / 2;
					if (arrangeTarget > arrangeSource) {
						// In a right-to-left row, index t is drawn in column m - t, so m - t - 1
						// puts the forward line on that column's left edge and m - t + 1 puts the
						// backward line on its right edge.
						if (rtl) {
							arrangeTarget = m - arrangeTarget - 1;
						}
						horizontalIndicator.setBounds(this.itemWidth * (arrangeTarget + 1) - x / 2, this.itemHeight - this.thumbHeight - this.bottomMargin - y, (arrangeTarget + 1) * this.itemWidth + x / 2, this.itemHeight - y);
						horizontalIndicator.draw(canvas);
					} else if (arrangeTarget < arrangeSource) {
						if (rtl) {
							arrangeTarget = m - arrangeTarget + 1;
						}
						horizontalIndicator.setBounds(this.itemWidth * arrangeTarget - x / 2, this.itemHeight - this.thumbHeight - this.bottomMargin - y, arrangeTarget * this.itemWidth + x / 2, this.itemHeight - y);


						horizontalIndicator.draw(canvas);
					}
				}
			}
			canvas.restoreToCount(i);
		}
	}

	/**
	 * 绘制页签
	 */
	private void drawSlideLabel(Canvas canvas, int position, int left, int top) {
		//整体文档
		ShowDocLoader localShowDocLoader = this.activity.getController().getDocumentHolder().owner;
		Slide slide = localShowDocLoader.getSlide(position);
		// Flags default to false when the slide is missing, so only the page number is drawn for
		// it.
		boolean slideHidden = false;
		boolean slideHasTransition = false;
		boolean slideHasAnimation = false;
		if (slide != null) {
			slideHidden = !slide.isVisible();
			slideHasTransition = slide.getTransition() != null;
			int paramInt = slide.slideId;
			// The animation flag is cached per slide id; when it is unset, it is true only if the
			// first time node's first child has children, and it is cached only when the slide has
			// timing.
			if (!FeatureFlags.isFlagUnset(paramInt)) {
				slideHasAnimation = FeatureFlags.getFlag(paramInt);
			} else {
				SlideTiming localSlideTiming = slide.timing;
				if (localSlideTiming != null) {
					CTTimeNodeList localCTTimeNodeList = localSlideTiming.getTimeNodeList();
					if (localCTTimeNodeList != null) {
						slideHasAnimation = (localSlideTiming.element != null) && (localCTTimeNodeList.get(0) != null) && (((ShowTimeNode) localCTTimeNodeList.get(0)).getChildNode(0) != null) && (((DocElement) ((ShowTimeNode) localCTTimeNodeList.get(0)).getChildNode(0)).getChildCount() != 0);
					}
					FeatureFlags.setFlag(paramInt, slideHasAnimation);
				}
			}
		}

		// The label is the document's first slide number plus the index: a first number of 1 and
		// position 0 give "1".
		int firstSlideNumber = localShowDocLoader.document.getDocumentInfo()._nFirstSlideNumber;

		//整体页数
		int totalLabelCount = localShowDocLoader.document.getSlideCount();

		String labelText = String.valueOf(firstSlideNumber + position);

		this.textPaint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
		this.textPaint.setAlpha(255);
		this.textPaint.setColor(-7171438);

		Bitmap labelIcon = this.getHideIconBitmap();

		int labelTextX;
		int labelTextY;
		int animationIconX;
		int hideIconX;
		int iconY;
		if (this.orientation == 2) {
			if (this.activity.isRightToLeft) {
				// Centers the text between the margins: cell 198, margins 14 and 14, text 20 wide
				// gives x 14 + 85 - 10 = 89.
				labelTextX = this.rightMargin + (this.itemWidth - this.leftMargin - this.rightMargin) / 2 - this.textBounds.width() / 2;
				animationIconX = this.rightMargin;
				hideIconX = this.itemWidth - this.leftMargin - labelIcon.getWidth();
			} else {
				labelTextX = this.leftMargin + (this.itemWidth - this.leftMargin - this.rightMargin) / 2 - this.textBounds.width() / 2;
				animationIconX = this.leftMargin;
				hideIconX = this.itemWidth - this.rightMargin - labelIcon.getWidth();
			}
			// The icon row sits below the thumbnail and its frame, after the indicator gap; the
			// text baseline is one text height plus the same gap lower.
			iconY = this.itemHeight * position + this.topMargin + this.thumbHeight + this.borderPadding + this.indicatorTopMargin;
			labelTextY = this.indicatorTopMargin + this.textBounds.height() + iconY;
		} else {
			if (this.activity.isRightToLeft) {
				// Right-to-left rows use the document slide count to mirror the column.
				labelTextX = (totalLabelCount - 1 - position) * this.itemWidth + this.leftMargin + (this.itemWidth - this.leftMargin - this.rightMargin) / 2 - this.textBounds.width() / 2;
				animationIconX = (totalLabelCount - 1 - position) * this.itemWidth + this.leftMargin;
				hideIconX = (totalLabelCount - 1 - position) * this.itemWidth + this.itemWidth - this.rightMargin - labelIcon.getWidth();
			} else {
				labelTextX = this.itemWidth * position + this.leftMargin + (this.itemWidth - this.leftMargin - this.rightMargin) / 2 - this.textBounds.width() / 2;
				animationIconX = this.itemWidth * position + this.leftMargin;
				hideIconX = this.itemWidth * position + this.itemWidth - this.rightMargin - labelIcon.getWidth();
			}
			iconY = this.topMargin + this.thumbHeight + this.borderPadding + this.indicatorTopMargin;
			labelTextY = this.indicatorTopMargin + this.textBounds.height() + iconY;
		}

		canvas.drawText(labelText, labelTextX, labelTextY, this.textPaint);
		// Empty slides get only the number, with no icons.
		if ((slide == null) || (slide.empty)) {
			return;
		}
		try {
			// The hidden icon takes precedence over the animation icon; the transition or
			// animation result overwrites the cached flag either way.
			if (slideHidden) {
				canvas.drawBitmap(getHideIconBitmap(), hideIconX, iconY, this.iconPaint);
			} else if (!slideHasTransition && !slideHasAnimation) {
				FeatureFlags.setFlag(slide.slideId, false);
			} else {
				if (this.animationBitmap == null) {
					this.animationBitmap = ((BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.icon_show_indicator_animation)).getBitmap();
				}
				canvas.drawBitmap(this.animationBitmap, animationIconX, iconY, this.iconPaint);
				FeatureFlags.setFlag(slide.slideId, true);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);

		// Returns early when there is no controller or reading its index throws.
		SlideStateManager controller = this.activity.getController();
		int currentIndex;
		if (controller != null) {
			try {
				currentIndex = controller.currentIndex;
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
		} else {
			return;
		}
		// A range of one cell counts as single, and so does the empty -1..-1 range.
		boolean singleVisible = this.lastVisible - this.firstVisible == 0;
		boolean currentVisible = true;
		// 当前页是否显示在预览区
		if ((this.firstVisible > currentIndex) || (currentIndex > this.lastVisible)) {
			currentVisible = false;
		}
		if ((paramBoolean) || (currentVisible) || (singleVisible)) {
			// When the view shrinks past viewRect's right edge, the rect shifts left by the
			// overhang, clamped at 0: right 1200 and new right 1000 move left 300 to 100.
			if (viewRect.right > paramInt3) {
				int delta = this.viewRect.right - paramInt3;
				int left = Math.max(this.viewRect.left - delta, 0);

				this.viewRect.set(left, this.viewRect.top, this.viewRect.left
						+ this.contentWidth - delta, this.viewRect.top
						+ this.contentHeight);
			}
			// a new visible range (the strip shown, or laid out at a new size) loads its missing
			// thumbnails, as the end of a scroll does
			if (updateVisibleRange()) {
				this.pendingUpdate = true;
				onScrollStateChanged(1);
			}
			// Scrolls to the current slide only when it lies in the range, or when only one cell
			// shows.
			if ((currentVisible) || (singleVisible)) {
				setPositioning(currentVisible);
			}
		}
	}


	/**
	 * 计算尺寸
	 *
	 * @param widthSpec  宽
	 * @param heightSpec 高
	 * @param paramFloat 真实比例
	 */
	@Override
	protected final void measureContent(int widthSpec, int heightSpec, float paramFloat) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);

		// viewRect keeps its origin and takes the scroll container's size.
		this.contentWidth = getScrollContainer().getMeasuredWidth();
		this.contentHeight = getScrollContainer().getMeasuredHeight();

		this.viewRect.set(this.viewRect.left, this.viewRect.top, this.viewRect.left + this.contentWidth, this.viewRect.top + this.contentHeight);


		// With a null slide list the count stays 0, so the content is just the spec size.
		int count = 0;
		ShowDoc showDoc = this.activity.getController().getDocumentHolder().owner.document;
		if (showDoc.getSlides() != null) {
			count = showDoc.getSlideCount();
		}
		if (this.orientation == 2) {
			// The margins read itemWidth and itemHeight before those are reassigned below, so they
			// scale with the cell size from the previous pass.
			this.leftMargin = ((int) (this.itemWidth * this.thumbWidthRatio));
			this.topMargin = ((int) (this.itemHeight * this.thumbTopRatio));
			this.rightMargin = ((int) (this.itemWidth * this.thumbRightRatio));
			this.bottomMargin = ((int) (this.itemHeight * this.thumbBottomRatio));
			this.itemWidth = this.contentWidth;
			width = Math.max(this.itemWidth, width);
			this.thumbWidth = (this.itemWidth - this.leftMargin - this.rightMargin);
			// A width of 300 gives a thumbnail height of 225.
			this.thumbHeight = ((int) (this.thumbWidth * 0.75F));
			this.itemHeight = (this.thumbHeight + this.topMargin + this.bottomMargin);
			height = Math.max(count * this.itemHeight, height);
			// Slides wider than tall (ratio above 1) fill the thumbnail width, others its height:
			// ratio 0.75 and thumb height 120 give indicator width 90.
			if (this.aspectRatio > 1.0F) {
				this.indicatorWidth = this.thumbWidth;
				this.indicatorHeight = ((int) (this.indicatorWidth / this.aspectRatio));
			} else {
				this.indicatorHeight = this.thumbHeight;
				this.indicatorWidth = ((int) (this.indicatorHeight * this.aspectRatio));
			}
			if (this.activity.isRightToLeft) {
				getScrollContainer().setLayoutParams(new FrameLayout.LayoutParams(-1, getScrollContainer().getLayoutParams().height, -1));
			}
		} else {

			// Row mode: contentHeight 200 on a small screen gives margins 14, 16, 14 and 56, a
			// thumbnail of 170x128 and a cell 198 wide.
			this.itemHeight = this.contentHeight;
			this.leftMargin = ((int) (this.itemHeight * this.thumbLeftRatio));
			this.topMargin = ((int) (this.itemHeight * this.thumbHeightRatio));
			this.rightMargin = ((int) (this.itemHeight * this.thumbInset));
			this.bottomMargin = ((int) (this.itemHeight * this.thumbFooterRatio));
			height = Math.max(this.itemHeight, height);
			this.thumbHeight = (this.itemHeight - this.topMargin - this.bottomMargin);
			this.thumbWidth = ((int) (this.thumbHeight / 0.75F));
			this.itemWidth = (this.thumbWidth + this.leftMargin + this.rightMargin);
			width = Math.max(count * this.itemWidth, width);
			if (this.aspectRatio > 1.0F) {
				this.indicatorWidth = this.thumbWidth;
				this.indicatorHeight = ((int) (this.indicatorWidth / this.aspectRatio));
			} else {
				this.indicatorHeight = this.thumbHeight;
				this.indicatorWidth = ((int) (this.indicatorHeight * this.aspectRatio));
			}
			if (this.activity.isRightToLeft) {
				getScrollContainer().setLayoutParams(new FrameLayout.LayoutParams(-2, getScrollContainer().getLayoutParams().height, android.view.Gravity.RIGHT));
			}
		}
		// Reports the content size multiplied by the factor passed in.
		setMeasuredDimension((int) (width * paramFloat), (int) (height * paramFloat));
	}


	/**
	 * Scrolls the strip so the controller's current slide is shown, using lastSlide to tell when
	 * slides were added.
	 */
	public void setPositioning(boolean positioning) {
		SlideStateManager controller = this.activity.getController();
		if (controller != null) {
			int totalPage = 0;
			int currentSlideIndex = 0;
			try {
				totalPage = controller.getDocumentHolder().owner.document.getSlideCount();
				currentSlideIndex = controller.currentIndex;
			} catch (Exception localException) {
				localException.printStackTrace();
				return;
			}
			// With nothing visible, the current page count becomes the baseline.
			if ((this.firstVisible == -1) && (this.lastVisible == -1)) {
				this.lastSlide = totalPage;
			}
			// 当前页数是否处于显示中
			if ((this.firstVisible <= currentSlideIndex) && (currentSlideIndex < this.lastVisible)) {
				if ((positioning) || (this.activity.isRightToLeft)) {
					if ((this.activity.isRightToLeft) && (currentSlideIndex == 0) && (this.viewRect.left == 0) && (this.orientation == 1)) {
						getScrollContainer().fullScrollHorizontal(66);
					}
					scrollToPosition(currentSlideIndex, true);
				}
				this.lastSlide = totalPage;
			} else if ((this.lastSlide != 0) && (this.lastSlide < totalPage) && (!this.activity.isRightToLeft)) {
				if (currentSlideIndex < totalPage - 1) {
					scrollToPosition(1, false);
				} else if (this.orientation == 2) {
					getScrollContainer().fullScrollVertical(130);
				} else {
					getScrollContainer().fullScrollHorizontal(66);
				}
				this.lastSlide = totalPage;
			} else {
				scrollToPosition(currentSlideIndex, true);
				this.lastSlide = totalPage;
			}
		}
	}

	/**
	 * Absolute mode scrolls to index x cell x zoom; relative mode scrolls by that amount, so
	 * position 1 means one cell. Cell 198 at zoom 1 and position 3 gives 594; right-to-left with
	 * 10 slides gives (9 - 3) x 198 = 1188.
	 */
	private void scrollToPosition(int position, boolean absolute) {
		SlideStateManager controller = this.activity.getController();
		if (controller != null) {
			int scrollX = 0;

			if (this.orientation == 2) {
				scrollX = (int) (this.itemHeight * position * getZoomScale());
				if (absolute) {
					getScrollContainer().scrollTo(0, scrollX);
				} else {
					getScrollContainer().scrollBy(0, scrollX);
				}
			} else {
				if (this.activity.isRightToLeft) {
					int totalPage = controller.getDocumentHolder().owner.document.getSlideCount();
					scrollX = (int) ((totalPage - 1 - position) * this.itemWidth * getZoomScale());
				} else {
					scrollX = (int) (this.itemWidth * position * getZoomScale());
				}
				if (absolute) {
					getScrollContainer().scrollTo(scrollX, 0);
				} else {
					getScrollContainer().scrollBy(scrollX, 0);
				}
			}
			// A target past the first visible cell has its picture requested, without unfinished
			// renders.
			if (this.firstVisible < position) {
				selectSlide(position, false);
			}
			invalidate();
		}
	}

	/**
	 * 根据坐标更新视图布局
	 *
	 * @param position 坐标
	 */
	private void updateDragView(int position) {
		// The argument is a slide index when startArrange calls it and a screen coordinate during
		// moves; -1 removes the view, and repeating the last value does nothing.
		int oldPosition = dragPosition;
		if (position != oldPosition) {
			dragPosition = position;
			if (position >= 0) {
				if (oldPosition < 0) { // create
					if (position >= 0) {
						Context context = getContext();
						// An existing drag view for another slide is discarded; a new one shows
						// that slide's bitmap, or the method returns without adding it when no
						// bitmap loads.
						if (dragView != null && dragView.slideIndex != position) {
							dragView.destroyDrawingCache();
							dragView = null;
						}
						if (dragView == null) {
							dragView = new DragImageView(this, context, position);
							int id = thumbnailManager.getSlideId(position);
							Bitmap bmp = thumbnailManager.loadBitmap(id);
							if (bmp == null) {
								return;
							}
							dragView.setImageBitmap(bmp);
							dragView.setBackgroundResource(R.drawable.show_slidespreview_reorderview_border);
						}

						this.getLocationInWindow(windowLocation);
						int x;
						int y;
						// Initial placement in window coordinates: a column starts half a cell in,
						// at the cell's top; a row starts at the cell's left, a quarter cell above
						// the strip.
						if (this.orientation == 2) {
							x = itemWidth / 2;
							y = itemHeight * position;
						} else {
							x = itemWidth * position;
							if (activity.isRightToLeft)
								x = itemWidth * (getSlideCount() - 1 - position);
							y = -(itemHeight / 4);
						}
						x = x + windowLocation[0];
						y = y + windowLocation[1];

						WindowManager.LayoutParams layoutParams = getDragLayoutParams();
						layoutParams.x = x;
						layoutParams.y = y;
						getWindowManager().addView(dragView, layoutParams);
					}
				} else {
					ImageView dragImage = dragView;
					if (dragImage != null) {
						WindowManager.LayoutParams layoutparams = getDragLayoutParams();
						// reposition view
						if (orientation == 2) {
							layoutparams.y = dragPosition - dragImage.getHeight() / 2;
							if (dragImage.getHeight() == 0) {
								layoutparams.y = dragPosition - thumbHeight / 2;
							}
						} else {
							layoutparams.x = dragPosition - dragImage.getWidth() / 2;
							if (dragImage.getWidth() == 0) {
								layoutparams.x = dragPosition - thumbWidth / 2;
							}
						}
						try {
							getWindowManager().updateViewLayout(dragImage, layoutparams);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (oldPosition >= 0) { // 移除
				removeDragView();
			}
		}
	}

	@Override
	public final void onDrawableChanged(DrawableChangeEvent paramDrawableChangeEvent) {
		// Type 1 redraws only when the slide is visible and its slide view is not editing text;
		// types 2 and 3 request a new layout, flagging right-to-left rows as dirty.
		switch (paramDrawableChangeEvent.getEventType()) {
			case 1: {
				int i = paramDrawableChangeEvent.getSlideId();
				int position = this.activity.getController().getDocumentHolder().owner.indexOfSlide(i);
				SlideView localSlideView = this.activity.getViewManager().getSlideViewIfPresent(i);
				if ((localSlideView != null) && (localSlideView.editingText)) {
					break;
				}
				if (firstVisible <= position && position <= lastVisible) {
					invalidate();
				}
				break;
			}
			case 2:
			case 3:
				if (this.activity.isRightToLeft && this.orientation == 1) {
					this.layoutDirty = true;
				}
				requestLayout();
				break;
			default:
				break;
		}
	}

	/**
	 * 开始重新排序
	 *
	 * @param source 原始
	 * @param target 目标
	 */
	private void startArrange(int source, int target) {
		// Only a source within the page count starts a reorder; setArrangeState sets the target
		// equal to the source, and updateDragView(source) creates the floating view.
		if (arranging) {
			return;
		}
		int count = thumbnailManager.getPageCount();
		if (source >= 0 && source < count) {
			// go into arrange state
			arranging = true;
			setArrangeState(true, source);
			updateDragView(source);
		}
	}

	/**
	 * 结束重新排序
	 */
	private void endArrange() {
		// Removes the drag view first, reports the move only when touchValid holds and the target
		// differs, and then resets both positions to -1.
		if (arranging) {
			arranging = false;
			updateDragView(-1);
			if (touchValid) {
				int source = arrangeStart;
				int target = arrangeTarget;
				SlideMoveListener listener = arrangeListener;
				if (listener != null) {
					if (target != source) {
						listener.onSlideMoved(source, target);
					}
				}
			}
			setArrangeState(false, -1);
		}
	}

	@Override
	public boolean onLongClick(View paramView) {
		ShowActivity localShowEditor = (ShowActivity) getContext();
		ShowBaseMode localShowBaseMode = this.activity.getStateManager();
		// Reordering needs a mode other than one, arranging support and a locked state; the scroll
		// container is then stopped from intercepting, so the drag reaches onTouchEvent.
		if (!localShowBaseMode.isModeOne() && this.supportsArranging && this.activity.getStateManager().isLocked()) {
			getScrollContainer().requestDisallowInterceptTouchEvent(true);
			ShowDocLoader localIEIDocLoader = localShowEditor.getController().getDocumentHolder().owner;

			// Nothing starts until the document loader exists and reports ready.
			boolean loaded = (localIEIDocLoader != null) && (localIEIDocLoader.isReady());
			if (loaded) {
				int x = this.downX;
				int y = this.downY;
				int slideSize = getSlideCount();
				Rect rect;
				int position = 0;
				for (position = slideSize - 1; position >= 0; position--) {
					if (this.orientation == 2) {
						rect = new Rect(0, this.itemHeight * position, this.itemWidth, this.itemHeight * (position + 1));
					} else {
						rect = new Rect(this.itemWidth * position, 0, this.itemWidth * (position + 1), this.itemHeight);
					}
					if (rect.contains(x, y)) {
						break;
					}
				}
				// The press must fall inside the current slide's cell across the strip;
				// right-to-left rows convert the column to a document index before starting.
				if ((!this.arranging) && (this.slidesEditable) && (position >= 0)) {
					Rect localRect = this.slideRect;
					if (this.orientation == 2) {
						localRect.offset(this.slideRect.left, 0);
						if ((this.downX > localRect.left) && (this.downX < localRect.right)) {
							startArrange(position, -1);
						}
					} else {
						localRect.offset(0, this.slideRect.top);
						if ((this.downY > localRect.top) && (this.downY < localRect.bottom)) {
							if (this.activity.isRightToLeft) {
								startArrange(localIEIDocLoader.document.getSlideCount() - 1 - position, -1);
							} else {
								startArrange(position, -1);
							}
						}
					}
				}
			}
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

	private void selectSlide(int index, boolean showUnfinishedSlide) {
		// Asks the manager for the picture of the slide at this index; the flag is passed through
		// unchanged.
		int id = activity.getController().getDocumentHolder().owner.getSlideId(index);
		thumbnailManager.getSlidePicture(id, showUnfinishedSlide);
	}

	public final void updateVisibleSlides(int paramInt) {
		// -1 and Integer.MAX_VALUE are the empty-range markers and are ignored.
		boolean bool = (paramInt != -1) && (paramInt != 2147483647);
		if (bool) {
			int offsetX;
			int itemSize;

			if (this.orientation == 2) {
				offsetX = this.viewRect.top;
				itemSize = this.itemHeight;
			} else {
				if (this.activity.isRightToLeft) {
					offsetX = this.viewRect.right;
				} else {
					offsetX = this.viewRect.left;
				}
				itemSize = this.itemWidth;
			}
			// The modulo leaves the scrolled part of a cell; in left-to-right mode more than 60%
			// past counts as the next slide, e.g. cell 200 and offset 530 give 130, over 120, so
			// the index rises by 1.
			if (paramInt != 0) {
				offsetX %= itemSize;
			}
			if (!this.activity.isRightToLeft) {
				if (offsetX > itemSize * 0.6F) {
					paramInt += 1;
				}
			}
			if (firstVisible != -1) {
				// Collects ids from firstVisible to paramInt - 1 and from min(paramInt,
				// lastVisible) to lastVisible, which covers the whole range when paramInt lies
				// within it, and preloads them.
				ArrayList<Integer> localArrayList = new ArrayList<Integer>();
				if (paramInt > firstVisible) {
					for (int i1 = firstVisible; i1 < paramInt; i1++) {
						localArrayList.add(Integer.valueOf(this.activity.getController().getDocumentHolder().owner.getSlideId(i1)));
					}
				}
				for (int i2 = Math.min(paramInt, lastVisible); i2 <= lastVisible; i2++) {
					localArrayList.add(Integer.valueOf(this.activity.getController().getDocumentHolder().owner.getSlideId(i2)));
				}
				this.thumbnailManager.preloadSlides(localArrayList);
			}
		}
	}

	@Override
	public final void stateChanged(StateChangeEvent paramStateChangeEvent) {
		// newState must be an Integer slide index, or the cast throws.
		int slidePosition = (Integer) paramStateChangeEvent.newState;
		invalidate();
		// Scrolls only for a new slide outside [first, last): backwards or right-to-left jump
		// straight to it, forward steps one cell, and the last slide scrolls fully to the end;
		// currentSlide is updated only then.
		if ((slidePosition != this.currentSlide) && ((this.firstVisible > slidePosition) || (slidePosition >= this.lastVisible))) {
			if ((slidePosition < this.currentSlide || this.activity.isRightToLeft)) {
				scrollToPosition(slidePosition, true);
			} else if (slidePosition < this.activity.getController().getDocumentHolder().owner.document.getSlideCount() - 1) {
				scrollToPosition(1, false);
			} else if (this.orientation == 2) {
				getScrollContainer().fullScrollVertical(130);
			} else {
				getScrollContainer().fullScrollHorizontal(66);
			}
			currentSlide = slidePosition;
		}
	}

	@Override
	public final void onScrollStateChanged(int paramInt) {
		super.onScrollStateChanged(paramInt);
		// For state 1 with a pending update, each visible slide without a picture gets an update
		// request while the view is visible; the pending flag is cleared either way.
		if ((paramInt == 1) && (this.pendingUpdate)) {
			if (getVisibility() == 0) {
				int i1 = this.firstVisible;
				while (i1 <= this.lastVisible) {
					int i2 = this.thumbnailManager.getSlideId(i1);
					if (!this.thumbnailManager.hasPicture(i2)) {
						this.thumbnailManager.updateSlide(i2, false, false);
					}
					i1++;
				}
			}
			this.pendingUpdate = false;
		}
	}

	/**
	 * 重设排序坐标
	 *
	 * @param isArranging 是否开始排序
	 * @param position    排序的起始位置
	 */
	private void setArrangeState(boolean isArranging, int position) {
		// Entering records the start only once per reorder, with the target at the same index;
		// leaving resets both to -1.
		if (isArranging) {
			if (!isArranging()) {
				if (position != arrangeStart) {
					arrangeStart = position;
					arrangeTarget = position;
				}
			}
		} else {
			if (isArranging()) {
				arrangeStart = -1;
				arrangeTarget = -1;
			}
		}
	}

	private int findSlideIndex(int x, int y) {
		float position;
		if (this.orientation == 2) {
			// Converts to content units by adding the viewRect origin and dividing by zoom: left
			// 400, x 50 and zoom 1 give 450, which falls in cell 2 of width 198.
			position = (this.viewRect.top + y) / getZoomScale();
		} else {
			position = (this.viewRect.left + x) / getZoomScale();
		}
		for (int index = firstVisible; index <= lastVisible; index++) {
			if (this.orientation == 2) {
				int i2 = this.itemHeight * index;
				// Edges are inclusive, so a point on a boundary goes to the lower index scanned
				// first.
				if ((i2 <= position) && (position <= i2 + this.itemHeight)) {
					this.currentSlide = index;
					break;
				}
			} else {
				int i1 = this.itemWidth * index;
				if (this.activity.isRightToLeft) {
					i1 = (getSlideCount() - 1 - index) * this.itemWidth;
				}
				if ((i1 <= position) && (position <= i1 + this.itemWidth)) {
					this.currentSlide = index;
					break;
				}
			}
		}
		return this.currentSlide;
	}


	private Drawable getQuickButtonDrawable() {
		if (this.quickButtonBackground == null) {
			this.quickButtonBackground = getResources().getDrawable(R.drawable.show_quick_btn_background);
		}
		return this.quickButtonBackground;
	}

	private Bitmap getHideIconBitmap() {
		if (this.hideBitmap == null) {
			this.hideBitmap = ((BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.icon_show_indicator_hide)).getBitmap();
		}
		return this.hideBitmap;
	}

	private boolean updateVisibleRange() {
		boolean isChanged = false;

		int first;
		int last;

		int slideCount = getSlideCount();
		if ((slideCount > 0) && (!this.viewRect.isEmpty())) {
			int offsetX;
			int pos;
			int itemDimension;
			if (this.orientation == 2) {
				offsetX = this.viewRect.top;
				pos = this.viewRect.bottom;
				itemDimension = this.itemHeight;
			} else {
				offsetX = this.viewRect.left;
				pos = this.viewRect.right;
				itemDimension = this.itemWidth;
			}
			// A zero cell size from an unmeasured view becomes 1, so the division cannot fail.
			if (itemDimension == 0) {
				itemDimension = 1;
			}
			// Both ends are clamped to valid indices: left 400, right 1300, cell 198 and 5 slides
			// give 2 and 4.
			first = Math.max(0, Math.min(offsetX / itemDimension, slideCount - 1));
			last = Math.max(0, Math.min(pos / itemDimension, slideCount - 1));
		} else {
			first = -1;
			last = -1;
		}
		// Right-to-left rows swap and mirror the pair: 2 and 4 with 10 slides become 5 and 7.
		if ((this.activity.isRightToLeft) && (this.orientation == 1)) {
			// Skipped while firstVisible still holds its initial Integer.MAX_VALUE, that is,
			// before the first range update, and when nothing is visible.
			if (firstVisible != 2147483647 && first != -1) {
				int i2 = first;
				first = last;
				last = i2;
				first = getSlideCount() - 1 - first;
				last = getSlideCount() - 1 - last;
			}
		}
		// The result is true when either end moved, and callers use it to set pendingUpdate.
		if ((first == this.firstVisible) && (last == this.lastVisible)) {
			isChanged = false;
		} else {
			isChanged = true;
		}
		this.firstVisible = first;
		this.lastVisible = last;
		return isChanged;
	}

	private WindowManager getWindowManager() {
		return (WindowManager) getContext().getSystemService("window");
	}

	private WindowManager.LayoutParams getDragLayoutParams() {
		WindowManager.LayoutParams layoutParams = this.dragLayoutParams;
		if (layoutParams == null) {
			// Wrap-content size at 80% opacity; the other fields are applied as given.
			layoutParams = new WindowManager.LayoutParams();

			layoutParams.flags = 408;
			layoutParams.gravity = 51;
			layoutParams.width = -2;
			layoutParams.height = -2;
			layoutParams.format = -3;
			layoutParams.alpha = 0.8F;

			this.dragLayoutParams = layoutParams;
		}
		return layoutParams;
	}

	/**
	 * 是否排序中
	 */
	private boolean isArranging() {
		// Tracks the start position, not the arranging flag, so it is false until setArrangeState
		// stores a source.
		return arrangeStart >= 0;
	}

	/**
	 * 获取页数
	 */
	private int getSlideCount() {
		// Returns 0 when the manager is not set.
		int totalSlideCount = 0;
		if (thumbnailManager != null) {
			totalSlideCount = thumbnailManager.getPageCount();
		}
		return totalSlideCount;
	}

	/**
	 * 开始滚动
	 */
	@Override
	public final void onTransitionStart() {
		// Any scroll ends text editing first.
		scrolling = true;
		ShowBaseMode showBaseMode = activity.getStateManager();
		if (showBaseMode.isEditing()) {
			showBaseMode.exitTextEditing();
		}
	}

	/**
	 * 滚动结束
	 *
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	@Override
	public final void onTransitionEnd(int x, int y) {
		// Uses firstVisible unless real coordinates arrive or the strip is a right-to-left row; in
		// those cases findSlideIndex picks the slide, and the pending preload then runs once.
		if (pendingUpdate) {
			int currentSlideIndex = firstVisible;
			if (x != -1 && y != -1 || activity.isRightToLeft && orientation != 2)
				currentSlideIndex = findSlideIndex(x, y);

			updateVisibleSlides(currentSlideIndex);
			pendingUpdate = false;
		}
		scrolling = false;
	}

	public void removeDragView() {
		// Removes the view from the window only when it is shown, then drops the reference, so a
		// later drag builds a fresh view.
		if (dragView != null) {
			if (dragView.isShown()) {
				getWindowManager().removeView(dragView);
			}
			dragView.destroyDrawingCache();
			dragView = null;
		}
	}

	@Override
	public void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
		super.onScrollChanged(paramInt1, paramInt2, paramInt3, paramInt4);
		// viewRect follows the container's scroll position; a changed range marks thumbnails for
		// loading when the scroll settles.
		this.viewRect.set(getScrollContainer().getScrollX(), getScrollContainer().getScrollY(), getScrollContainer().getScrollX() + this.contentWidth, getScrollContainer().getScrollY() + this.contentHeight);
		if (updateVisibleRange()) {
			this.pendingUpdate = true;
		}
	}

	/**
	 * 设置重新排序的监听
	 */
	public void setOnSlideArrangeFinishListener(SlideMoveListener paramSlideChangeListener) {
		this.arrangeListener = paramSlideChangeListener;
	}

	/**
	 * 设置横竖展示
	 */
	public void setOrientation(int paramInt) {
		// Takes effect at the next measure and draw.
		this.orientation = paramInt;
	}


	@Override
	public void setPositioning() {
		// Passes false, so a visible current slide is scrolled to only in right-to-left mode.
		setPositioning(false);
	}

	/**
	 * 设置是否可编辑
	 */
	public void setSlidesEditable(boolean paramBoolean) {
		this.slidesEditable = paramBoolean;
	}

	/**
	 * 是否支持重新排序
	 */
	public void setSupportArranging(boolean paramBoolean) {
		this.supportsArranging = paramBoolean;
	}

	public void setUseInFullScreen(boolean paramBoolean) {
		this.fullScreen = paramBoolean;
	}

}
