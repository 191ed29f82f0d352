package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.DisplayUtils2;

import java.util.ArrayList;

/**
 * Vertical layout that places a PopupScrollView between an up and a down ScrollArrowButton; the
 * scroll view and the buttons reach back into its package fields.
 */
public class ContentWrapper extends LinearLayout {

	// ContentView를 보여줄 공간이 부족할 경우 스크롤처리를 하기 위해 사용하는 ScrollView
	PopupScrollView scrollView;

	ArrayList scrollButtons = new ArrayList(); // list of scroll buttons

	public View contentView;

	Context context;

	// 컨텐츠뷰의 사이즈가 고정일 경우의 값을 가지고 있음,null일 경우 처리안함.
	Integer fixedWidth;
	Integer fixedHeight;

  /**
   * Loaded while the instance is built, so setScrollButtonDrawable only affects buttons made by a
   * later setScrollView call.
   */
  private Drawable upDrawable = this.getResources().getDrawable(R.drawable.up);
  private Drawable downDrawable = this.getResources().getDrawable(R.drawable.down);

	public ContentWrapper(Context context) {
		super(context);
		this.context = context;

		setOrientation(LinearLayout.VERTICAL);
		LayoutParams sclvp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
		int padadingSize = DisplayUtils2.dipToPx(context, 2);

		scrollView = new PopupScrollView(this, context);
		scrollView.setPadding(padadingSize, 0, padadingSize, 0);
		scrollView.setLayoutParams(sclvp);

    // PopupDimens.resources must be set before the first ContentWrapper is built, or this line throws a
    // NullPointerException.
    scrollView.maxHeight = (int) PopupDimens.resources.getDimension(R.dimen.kpopup_max_height);

		addView(scrollView, sclvp);
	}

	// 스크롤 버튼을 ScrollView의 위아래에 다시 배치한다.
	public void setScrollView() {
		// The scroll view's own layout params are reused so its weight of 1 survives being removed
		// and added again.
		LayoutParams sclvp = (LayoutParams) scrollView.getLayoutParams();

    // Removing from the end keeps each index valid, so this loop drops every entry in the list.
    for (int i = scrollButtons.size() - 1; i >= 0; i--)
			scrollButtons.remove(i);

		// Rebuilds the children in the order up button, scroll view, down button; PopupScrollView
		// relies on index 0 being up and index 1 being down.
		removeAllViews();

    addScrollButton(context, true, upDrawable);
		addView(scrollView, sclvp);
    addScrollButton(context, false, downDrawable);
	}

	/** ScrollView에 사용하려는 View를 넣어준다. */
	public void setContentView(View v) {
		// The scroll view holds only one child, so the old content is dropped before the new one
		// is added.
		scrollView.removeAllViews();
		scrollView.addView(v);
		contentView = v;
	}

	public void setMaxHeight(int maxHeight) {
		scrollView.maxHeight = maxHeight;
	}

	private boolean addScrollButton(Context context, Boolean type, Drawable arrowDrawable) {
		ScrollArrowButton imView = new ScrollArrowButton(this, context, type, arrowDrawable);
		if (type != null) imView.setOnTouchListener(new ScrollArrowListener(this, type));
		LayoutParams lvp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollButtons.add(imView);
		addView(imView, lvp);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/** ScrollButtonDrawable을 설정한다. up 버튼 , down버튼 순 */
	public void setScrollButtonDrawable(Drawable dp1, Drawable dp2) {
		upDrawable = dp1;
		downDrawable = dp2;
	}

	/**
	 * PopupWindow의 사이즈가 고정일경우 설정해준다.
	 */
	public void setSize(int width, int height) {
		// Once set, these fixed values override the measured size of the scroll view on every
		// measure pass.
		fixedWidth = width;
		fixedHeight = height;
	}
}
