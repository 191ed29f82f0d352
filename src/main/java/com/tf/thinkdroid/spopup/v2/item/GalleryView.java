/*
 * Lays out the media picker panel: an image grid and a video grid share one slot, followed by a
 * thin separator and a bottom bar. The bar holds either the source buttons or a single insert
 * button. A progress overlay sits under the content in this FrameLayout, and the show and
 * visibility methods flip which view of each pair is visible, so the caller decides what is on
 * screen. A source button is built only for each GalleryItem field that is not -1, and that field
 * doubles as the button's action id. The insert button is stored as the listener of the item's
 * adapter.
 */
package com.tf.thinkdroid.spopup.v2.item;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.estrong.office.document.editor.global.R;

/**
 * Custom View for Image selection dialog.
 *
 */
final class GalleryView extends FrameLayout {
	ProgressBar progressBar;
	LinearLayout contentLayout;
	/**
	 * The grids are supplied by the caller and are only configured and placed here; the video grid
	 * starts hidden, and showImageGrid and showVideoGrid swap the two.
	 */
	GridView imageGrid = null, videoGrid = null;
	RelativeLayout progressContainer;
	/**
	 * Bottom-bar alternatives: after showInsertButton or showMediaButtons exactly one of them is
	 * visible, and the source buttons are the one shown at first.
	 */
	FrameLayout mediaButtons, insertContainer;
	final GalleryItem item;

	/**
	 * Default Constructor
	 *
	 * @param context Context
	 */
	public GalleryView(GalleryItem item, Context context, GridView imageGrid, GridView videoGrid) {
		super(context);

		this.item = item;

		this.imageGrid = imageGrid;
		this.videoGrid = videoGrid;
		
		final Resources res = getResources();
		// Dimensions are read in pixels once and applied to both grids and to the separator.
		final int colWidth = res.getDimensionPixelSize(R.dimen.sp_gallery_column_width);
		final int gridPadding = res.getDimensionPixelSize(R.dimen.sp_gallery_padding);
		final int rowSpacing = res.getDimensionPixelSize(R.dimen.sp_gallery_detail_vertical_spacing);
		final int innerVertcalSeparatorHeight = res.getDimensionPixelSize(R.dimen.sp_gallery_inner_separator_height);

		final int innerSeparatorColor = res.getColor(R.color.sp_gallery_inner_separator);
		final int tabHeight = res.getDimensionPixelSize(R.dimen.sp_sub_tabbar_height);

		// The spinner is centered inside a full-size container, so the overlay spans the whole
		// panel.
		progressBar = new ProgressBar(item.mContext, null, android.R.attr.progressBarStyle);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(layoutParams);

		progressContainer = new RelativeLayout(item.mContext);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressContainer.setLayoutParams(layoutParams2);
		progressContainer.addView(progressBar);
		
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		// Content Layout
		contentLayout = new LinearLayout(item.mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);	
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		final LinearLayout buttonLayout = new LinearLayout(item.mContext);
		
		//Gallery Buttons
		mediaButtons = new FrameLayout(item.mContext);
		mediaButtons.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
		final LinearLayout mediaButtonLayout = new LinearLayout(item.mContext);
		mediaButtonLayout.setGravity(Gravity.CENTER);
		// A weight sum of 1 matches the 1/columnCount weight that each ActionItem2 sets, so the
		// buttons share the row width.
		mediaButtonLayout.setWeightSum(1);
		
		final ActionItem2 fromCameraImage, fromCameraVideo, fromGalleryImage, fromGalleryVideo;

		// A value of -1 means that source is not offered; any other value becomes the button's
		// action id, so with pageSize and sortOrder set and the other two at -1, only two buttons
		// appear.
		if(item.pageSize != -1){
			fromCameraImage = new ActionItem2(item, item.mContext, R.drawable.sp_btn_from_camera_image, item.pageSize, res.getString(R.string.from_camera_image));
			fromCameraImage.layout();
			mediaButtonLayout.addView(fromCameraImage.getView());
		}
		
		if(item.pageStart != -1){
			fromCameraVideo = new ActionItem2(item, item.mContext, R.drawable.sp_btn_from_camera_video, item.pageStart, res.getString(R.string.from_camera_video));
			fromCameraVideo.layout();
			mediaButtonLayout.addView(fromCameraVideo.getView());
		}
		
		if(item.sortOrder != -1){
			fromGalleryImage = new ActionItem2(item, item.mContext, R.drawable.sp_btn_from_gallery_image, item.sortOrder, res.getString(R.string.from_gallery_image));
			fromGalleryImage.layout();
			mediaButtonLayout.addView(fromGalleryImage.getView());
		}
		
		if(item.sourceType != -1){
			fromGalleryVideo = new ActionItem2(item, item.mContext, R.drawable.sp_btn_from_gallery_video, item.sourceType, res.getString(R.string.from_gallery_video));
			fromGalleryVideo.layout();
			mediaButtonLayout.addView(fromGalleryVideo.getView());
		}		
		mediaButtons.addView(mediaButtonLayout);
		buttonLayout.addView(mediaButtons);
		
		insertContainer = new FrameLayout(item.mContext);
		insertContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
		final LinearLayout insertLayout = new LinearLayout(item.mContext);
		insertLayout.setGravity(Gravity.CENTER);
		
		// The insert button has action id -1 and is stored in the adapter's listener field.
		final GalleryDoneItem doneItem = new GalleryDoneItem(item, item.mContext, R.drawable.sp_caption_done, -1, res.getString(R.string.insert));
		doneItem.layout();
		item.itemAdapter.listener = doneItem;

		insertLayout.addView(doneItem.getView());

		insertContainer.addView(insertLayout);
		buttonLayout.addView(insertContainer);
		// The insert bar starts hidden; showInsertButton swaps it in for the source buttons.
		insertContainer.setVisibility(View.GONE);
		
		View inner_separator = new View(item.mContext);
		inner_separator.setBackgroundColor(innerSeparatorColor);

		// Image Grid
		imageGrid.setGravity(Gravity.CENTER);
		// Both grids use two columns that stretch out from colWidth to fill the row.
		imageGrid.setNumColumns(2);
		imageGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		imageGrid.setColumnWidth(colWidth);
		imageGrid.setPaddingRelative(0, gridPadding, 0, 0);
		imageGrid.setSelector(new ColorDrawable(res.getColor(R.color.sp_listitem_selector)));

		// Video Grid
		videoGrid.setGravity(Gravity.CENTER);
		videoGrid.setNumColumns(2);
		videoGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		videoGrid.setColumnWidth(colWidth);
		videoGrid.setVerticalSpacing(rowSpacing);
		// Unlike the image grid, the video grid also gets bottom padding and spacing between rows.
		videoGrid.setPaddingRelative(0, gridPadding, 0, gridPadding);
		videoGrid.setSelector(new ColorDrawable(res.getColor(R.color.sp_listitem_selector)));	
		
		videoGrid.setVisibility(View.GONE);

		// Both grids share one weighted params object that fills the leftover height, so whichever
		// grid is not gone takes all of it.
		final LinearLayout.LayoutParams vPairPlaces = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		vPairPlaces.gravity = Gravity.CENTER;

		contentLayout.addView(imageGrid, vPairPlaces);
		contentLayout.addView(videoGrid, vPairPlaces);
		// The separator and the bottom bar have zero weight, so they keep their fixed or wrapped
		// heights and the grids absorb the rest.
		contentLayout.addView(inner_separator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, innerVertcalSeparatorHeight, 0.0f));
		contentLayout.addView(buttonLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));
		
		// Added first, the progress overlay lies beneath the content layout; to show the spinner
		// alone, the caller hides the content with setContentVisibility.
		addView(progressContainer);
		addView(contentLayout);
	}

	void showInsertButton() {
		mediaButtons.setVisibility(View.GONE);
		insertContainer.setVisibility(View.VISIBLE);
	}

	void showVideoGrid() {
		imageGrid.setVisibility(View.GONE);
		videoGrid.setVisibility(View.VISIBLE);
	}

	void showMediaButtons() {
		mediaButtons.setVisibility(View.VISIBLE);
		insertContainer.setVisibility(View.GONE);
	}

	void showImageGrid() {
		imageGrid.setVisibility(View.VISIBLE);
		videoGrid.setVisibility(View.GONE);
	}

	/**
	 * Applies the same visibility value, such as View.GONE, to both the spinner and its container.
	 */
	void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
		progressContainer.setVisibility(visibility);
	}

	void setContentVisibility(int visibility) {
		contentLayout.setVisibility(visibility);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public final boolean performAccessibilityAction(int action, Bundle arguments) {
		// Reports every accessibility action as not handled and does not pass it on to the
		// superclass.
		return false;
	}
}
