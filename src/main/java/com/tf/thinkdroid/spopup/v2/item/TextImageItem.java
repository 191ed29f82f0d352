/*
 * Shows the current choice of a setting, as text or as an image depending on its resource, with an
 * arrow button at the trailing edge. layout builds the text view, image view, arrow and container
 * once, and setSelected(Object) later empties and refills them to show a new choice. A tap
 * notifies each registered ItemSelectionListener with this item's id, and a long press shows a
 * toast.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.layout.rtl.RTLSupportTextView;
import com.tf.thinkdroid.spopup.v2.ItemSelectionListener;
import com.tf.thinkdroid.spopup.v2.item.support.SupportItem;

/**
 * Item representing a title or an image icon, followed by a more button.
 * 
 */

public final class TextImageItem extends SupportItem {

	private FrameLayout container;
	private TextView textView;
	private ImageView imageView;
	private ImageButton moreButton;

	@Override
	protected final void onItemClick() {
		if (mListeners != null) {
			// Only listeners that implement ItemSelectionListener are notified, each with -1 as
			// the first argument and mId as the second.
			for (Object tmp : mListeners) {
				if (tmp instanceof ItemSelectionListener) {
					ItemSelectionListener lis = (ItemSelectionListener) tmp;
					lis.onItemSelected(-1, mId);
				}
			}
		}
	}

	@Override
	protected final void onItemLongClick(View v) {
		this.showToast(v);
	}

	/**
	 * Resource id of the choice shown when layout first runs.
	 */
	private int selected = -1;

	private String description;

	/**
	 * Default Constructor
	 * 
	 * @param context
	 *            Context
	 */
	public TextImageItem(Context context, int[] items, int actionId, String desc) {
		super(context, actionId);
		// Takes the starting resource id from items at the inherited position index, so items
		// needs an entry at that index.
		this.selected = items[this.position];
		this.description = desc;
	}

	@Override
	public final void layout() {
		super.layout();

		this.setContentDescription(this.description);

		final int sideMarginSize = (int) this.resources.getDimension(R.dimen.sp_textitem_side_margin);

		String str = this.resources.getString(this.selected);
		// A resource value starting with res/ is a file and is drawn as an image; anything else is
		// shown as text.
		boolean isText = !str.startsWith("res/");
		this.container = new FrameLayout(mContext);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerParams);

		this.textView = new RTLSupportTextView(mContext);
		final FrameLayout.LayoutParams vText = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Start margins exist from API 17; older versions fall back to a left margin of the same
		// size.
		boolean supportRTL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
		if (supportRTL) {
			vText.setMarginStart(sideMarginSize);
		} else {
			vText.setMargins(sideMarginSize, 0, 0, 0);
		}

		this.textView.setLayoutParams(vText);
		this.textView.setGravity(Gravity.CENTER_VERTICAL);
		// The none string is a placeholder; below, the resolved text replaces it when the choice
		// is text.
		this.textView.setText(this.mContext.getResources().getString(R.string.none));
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.resources.getInteger(com.estrong.office.document.editor.global.R.integer.sp_listtext_textsize));
		this.textView.setTextColor(this.resources.getColor(R.color.textsub_text_color));

		this.imageView = new ImageView(mContext);
		// The image view shares the text view's params object, so both get the same start margin.
		imageView.setLayoutParams(vText);

		moreButton = new ImageButton(mContext);
		moreButton.setPadding(0, 0, 0, 0);
		moreButton.setImageResource(R.drawable.sp_arrow);
		moreButton.setBackgroundColor(Color.TRANSPARENT);

		moreButton.setContentDescription(this.resources.getString(R.string.more));
		FrameLayout.LayoutParams moreButtonContainer = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		if (supportRTL) {
			moreButtonContainer.setMarginEnd(sideMarginSize);
		} else {
			moreButtonContainer.setMargins(0, 0, sideMarginSize, 0);
		}
		// The arrow is pinned left in right-to-left layouts and right otherwise, which keeps it on
		// the end side.
		if (RtlUtil.isRtl(mContext)) {
			moreButtonContainer.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		} else {
			moreButtonContainer.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		}
		moreButton.setLayoutParams(moreButtonContainer);

		// Only one of the two views joins the container; the arrow is added after it so it draws
		// on top.
		if (isText) {
			this.textView.setText(str);
			container.addView(this.textView);
		} else {
			this.imageView.setImageDrawable(this.resources.getDrawable(this.selected));
			container.addView(this.imageView);
		}
		container.addView(moreButton);
		this.rootLayout.addView(container);
	}

	@Override
	public final void setSelected(Object objectItem) {
		super.setSelected(objectItem);
		// The views are rebuilt only after layout; before that, only the superclass records the
		// choice.
		if (this.rootLayout != null && this.container != null) {
			this.container.removeAllViews();
			this.rootLayout.removeAllViews();
			// Null shows the none text, and in this case the arrow is not put back.
			if (objectItem == null) {
				Log.e("ImageItem", "null not use");
				this.container.addView(this.textView);
				this.rootLayout.addView(container);
				this.textView.setText(this.resources.getString(R.string.none));
			} else if (objectItem instanceof Integer) {
				final int id = ((Integer) objectItem).intValue();
				// An id of -1, or any object that is not an Integer, leaves both layouts empty.
				if (id != -1) {
					final String str = this.resources.getString(id);
					boolean isText = !str.startsWith("res/");
					if (isText) {
						this.container.addView(this.textView);
						this.rootLayout.addView(container);

						this.textView.setText(this.resources.getString(id));

					} else {
						this.container.addView(this.imageView);
						this.rootLayout.addView(container);
						this.imageView.setImageDrawable(this.resources.getDrawable(id));

					}

					this.container.addView(moreButton);
				}
			}
		}
	}

	@Override
	public final void setSelected(boolean selected) {
		// Forwards the selected flag only when nothing is laid out yet or the row is not shown; a
		// visible row ignores it.
		if (this.rootLayout == null || !this.rootLayout.isShown()) {
			super.setSelected(selected);
		}
	}
}
