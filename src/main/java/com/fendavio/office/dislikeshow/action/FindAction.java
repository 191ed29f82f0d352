/*
 * Drives the slide text finder. Finder-bar callbacks update the keyword and the match-case and
 * trim options, and onNext/onPrevious run a search. Each search starts from the current slide and
 * a start shape id taken from the edited text, the flow view's tracked shape or the selected
 * shape. searchFrom asks the text index for a match and wraps once to the first or last slide; on
 * success, selectMatch switches slide and highlights the match through posted tasks. The searching
 * flag and the activity's searchKeyword are shared with SearchTimerTask, which shows a hint toast
 * when a search runs past searchDelay.
 */
package com.fendavio.office.dislikeshow.action;

import android.util.Log;
import android.view.View;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.dislikeshow.ShowActivity;
import com.fendavio.office.dislikeshow.ShowBaseMode;
import com.fendavio.office.dislikeshow.SlideStateManager;
import com.fendavio.office.dislikeshow.common.view.flow.FlowSlideView;
import com.fendavio.office.dislikeshow.findreplace.FindTextDirection;
import com.fendavio.office.dislikeshow.findreplace.MatchRange;
import com.fendavio.office.dislikeshow.findreplace.SearchHandlerBase;
import com.fendavio.office.dislikeshow.text.SelectableRootView;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShapeBoundsUtil;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.widget.FinderKeywordChangeListener;
import com.tf.thinkdroid.common.widget.FinderNextListener;
import com.tf.thinkdroid.common.widget.FinderOptionsListener;
import com.tf.thinkdroid.common.widget.FinderPreviousListener;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.track.TrackOverlay;

import java.util.ArrayList;
import java.util.Timer;

public class FindAction extends ShowAction implements
	FinderKeywordChangeListener, FinderNextListener, FinderOptionsListener,
	FinderPreviousListener
{
	/**
	 * False while searchFrom runs and true once it returns; SearchTimerTask reads it from the
	 * timer thread.
	 */
	boolean searching;

	/** The string which is being searched. */
	protected CharSequence searchText;

	/**
	 * The replace string that will replace the matched string while replacing
	 * is performed.
	 */
	protected CharSequence replaceText = "";

	/** The SearchHandlerBase which will perform the search */
	SearchHandlerBase finder;

	/**
	 * The option indicating whether the case of matched text should be the same
	 * as of search text.
	 */
	private boolean matchCase = false;

	/**
	 * The option indicating that the trailing and leading spaces in the search
	 * text should be neglected while search.
	 */
	private boolean trimSpaces = false;

	/**
	 * The match range which was found after last search.
	 */
	public MatchRange currentResult = null;

	/**
	 * the delay time when search given keyword
	 */
	private long searchDelay = 3000;

	/**
	 * 当前页码
	 */
	private int currentSlideIndex()
	{
		// In flow mode the index comes from the tracked shape: -1 when there is no overlay, and
		// the first visible page when there is no target or the target's slide is off screen.
		// Otherwise it is the controller's current slide.
		int currentIndex;
		if (this.getShowActivity().getFlowController().enabled)
		{
			FlowSlideView flowView = (FlowSlideView)this.getShowActivity()
				.findViewById(R.id.show_ui_flow);
			final TrackOverlay currentOverlay = flowView.trackOverlay;
			if (currentOverlay == null)
			{
				currentIndex = -1;
			}
			else
			{
				final IShape shape = (IShape)currentOverlay.getTarget();

				if (shape == null)
				{
					currentIndex = flowView.firstVisiblePage;
				}
				else
				{
					final Slide s = ShapeBoundsUtil.getSlide(shape);
					currentIndex = s.document.getSlides().indexOf(s);

					// Fall back to the first visible page if the slide of the
					// selected shape is out of screen.
					final boolean visible = flowView.firstVisiblePage <= currentIndex
						&& currentIndex <= flowView.lastVisiblePage;

					if (!visible)
					{
						currentIndex = flowView.firstVisiblePage;
					}
				}
			}
		}
		else
		{
			currentIndex = this.getShowActivity().getController().currentIndex;
		}
		return currentIndex;
	}

	private Long getSearchStartId(FindTextDirection direction)
	{
		// These are the start ids used when nothing is selected: -1 going forward and
		// Long.MAX_VALUE going backward. searchFrom passes the same values when it wraps.
		Long startId;
		if (direction == FindTextDirection.ON_NEXT)
		{
			startId = Long.valueOf(-1);
		}
		else
		// ON_PREV;
		{
			startId = Long.valueOf(Long.MAX_VALUE);
		}

		ShowBaseMode editor = this.getShowActivity().getStateManager();
		SelectableRootView selectableRootView = editor.getSelectableRootView();
		// Text being edited takes priority, and its shape id becomes the start point.
		if (selectableRootView != null)
		{
			startId = selectableRootView.getDocument().shape.getShapeID();
		}
		else
		{
			if (this.getShowActivity().getFlowController().enabled)
			{
				FlowSlideView flowView = (FlowSlideView)this.getShowActivity()
					.findViewById(R.id.show_ui_flow);
				final TrackOverlay currentOverlay = flowView.trackOverlay;
				if (currentOverlay == null)
				{
					// With no overlay the start is -1 for either direction.
					startId = Long.valueOf(-1);
				}
				else
				{
					final IShape shape = (IShape)currentOverlay.getTarget();

					if (shape != null)
					{
						final Slide s = ShapeBoundsUtil.getSlide(shape);
						int currentIndex = s.document.getSlides().indexOf(s);

						// Only start from the selected shape if its slide is
						// on screen.
						final boolean visible = flowView.firstVisiblePage <= currentIndex
							&& currentIndex <= flowView.lastVisiblePage;

						if (visible)
						{
							startId = shape.getShapeID();
						}
					}
				}
			}
			else
			{
				ArrayList<Long> selectedShape = this.getShowActivity()
					.getController().getSelectedShapeIds();
				// Outside flow mode, only the first selected shape id is used.
				if (selectedShape != null && selectedShape.size() != 0)
				{
					startId = selectedShape.get(0);
				}
			}
		}
		return startId;
	}

	private boolean prepareSearch()
	{
		// The finder is fetched once and reused by later searches.
		boolean prepared = finder != null || prepareFinder();

		if (!prepared)
		{
			return false;
		}

		if (searchText == null)
		{
			return false;
		}

		ShowActivity activity = getShowActivity();
		ShowBaseMode editor = getShowActivity().getStateManager();
		// Hides the soft keyboard before each search.
		editor.hideKeyboard(activity.getFlowScroller());

		return true;
	}

	private void searchFrom(ShowActivity activity, SlideStateManager editor,
			Long start, int index, int lastIndex, FindTextDirection direction)
	{
		// Null or empty text ends the search with no message and leaves the finder focus
		// untouched.
		if (searchText == null || searchText.equals(""))
		{
			return;
		}
		// Perform the searching for the target from the current slide.
		MatchRange found = finder.textIndex.findText(searchText.toString(), index,
			start, direction, matchCase, trimSpaces);

		// Overwritten on every search that passes the empty check, with null on a miss.
		currentResult = found;
		// Check whether the target was found.
		if (found != null)
		{
			// Display selection of the target.
			selectMatch(activity, editor, found);
		}
		else if (index != lastIndex)
		{
			// Reached on the second pass. For example, a forward search calls with index 5 and
			// lastIndex 5, misses, then recurses with 0 and -1; a second miss lands here.
			showNoMatchMessage(activity, R.string.show_msg_no_matched_text);
			// Search is finished; reset find
			// result.
			FinderView finderView = this.getShowActivity().getFinderView();
			if (finderView != null)
			{
				if (finderView.isReplaceVisible())
				{
					// Disable replace button.
					finderView.replaceButton.setEnabled(false);
				}
				finderView.setTextFinded(false);
			}

			// After a miss while editing, any text selection left from an earlier match is
			// cleared.
			ShowBaseMode m = activity.getStateManager();
			if (m.isEditing())
			{
				SelectableRootView view = m.getSelectableRootView();
				if (view != null)
				{
					view.clearSelection();
				}
			}
		}
		else
		{
			// Continue searching from the first slide.
			if (direction == FindTextDirection.ON_NEXT)
			{
				// This is the wrap-around pass. Because lastIndex is -1, a miss there shows the
				// message instead of wrapping again, unless the restart index is itself -1.
				searchFrom(activity, editor, Long.valueOf(-1), 0, -1, direction);
			}
			else
			// if (direction == FindTextDirection.ON_PREVIOUS)
			{
				// A backward wrap starts at the last slide.
				int slideCount = editor.getDocumentHolder().owner.getSlideCount();
				searchFrom(activity, editor, Long.valueOf(Long.MAX_VALUE),
					slideCount - 1, -1, direction);
			}
		}

		// Runs after every pass, so on a wrapped search it runs twice.
		FinderView finderView = activity.getFinderView();
		if (finderView != null)
		{
			finderView.clearFocus();
		}
	}

	private static void showNoMatchMessage(ShowActivity activity, int resId)
	{
		activity.showMessage(activity.getResources().getString(
			R.string.show_msg_no_matched_text), false);
	}

	public void selectMatch(ShowActivity activity, SlideStateManager controller,
			MatchRange result)
	{
		int index = result.slideIndex;

		// The slide changes only when the match is on another slide. In that case the preview
		// strip is repositioned, and its missing thumbnails are filled in later by a posted task.
		if (controller.currentIndex != index)
		{
			controller.changeSlide(index, false, false, true, true);
			activity.getPreviewView().setPositioning();
			activity.postToHandler(new PreviewRefreshTask(this, activity));
		}

		if (activity.getFlowController().enabled)
		{
			// In flow mode the scroll and the highlight are deferred into one posted task, so the
			// highlight follows the scroll.
			FlowShowTask flowActivateTask = new FlowShowTask(this, activity, index,
				controller, result);
			activity.postToHandler(flowActivateTask);
		}
		else
		{
			highlightResult(activity, controller, result);
		}
	}

	final void highlightResult(ShowActivity activity,
			SlideStateManager controller, MatchRange result)
	{
		ArrayList<Long> selectedShapeList = new ArrayList<Long>();
		// The match's sequence is used as the id of the shape to select.
		selectedShapeList.add(Long.valueOf(result.sequence));
		controller.setSelectedShapes(selectedShapeList);
		FindResultTask findResultTask = new FindResultTask(this, activity, result);
		// Updating the finder bar and highlighting the text are posted rather than run now.
		activity.postToHandler(findResultTask);
	}

	public FindAction(ShowActivity activity, int id)
	{
		super(activity, id);
	}

	protected final boolean prepareFinder()
	{
		finder = this.getShowActivity().getFindReplaceManager();
		return finder != null;
	}

	@Override
	protected void doIt(ActionExtras toolbarAction)
	{
		// Without a find manager nothing is shown.
		if (!prepareFinder())
		{
			return;
		}

		if (this.getShowActivity().getFlowController().enabled)
		{
			if (this.getShowActivity().getFlowScroller().lastZoom == -1)
			{
				this.getShowActivity().getFlowScroller().fitZoom();
			}
		}
		else
		{
			if (!this.getShowActivity().getZoomController().isReady())
			{
				this.getShowActivity().getZoomController().prepare();
			}
		}
		// Get the FinderView. Create one if the <code>FinderView</code> is not
		// available.
		FinderView findView = this.getShowActivity().getFinderView();
		// The finder bar is created on first use, with this action passed in.
		if (findView == null)
		{
			findView = this.getShowActivity().setupFinderView(this);
		}
		// Hide a visible finder; if it was showing the replace bar, show it
		// again as a plain finder.
		if (findView.getVisibility() == View.VISIBLE)
		{
			findView.setVisibility(View.GONE);
			// Invoking find while the plain finder is open therefore just closes it.
			if (!findView.isReplaceVisible())
			{
				return;
			}
		}
		if (this.getShowActivity().getFlowController().enabled)
		{
			if (this.getShowActivity().getFlowScroller().lastZoom == -1)
			{
				this.getShowActivity().getFlowScroller().fitZoom();
			}
		}
		else
		{
			if (!this.getShowActivity().getZoomController().isReady())
			{
				this.getShowActivity().getZoomController().prepare();
			}
		}
		// Reaching here always opens the bar in find-only mode, hiding any replace row.
		findView.setReplaceVisible(false);
		findView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onChangeChecked(int checkbox, boolean isChecked)
	{
		Log.d("FindAction", "onChangeChecked:" + checkbox + " " + isChecked);
		// Checkbox 0 toggles match case and checkbox 1 toggles trimming; other ids are ignored.
		switch (checkbox)
		{
		case 0:
			if (isChecked)
			{
				matchCase = true;
			}
			else
			{
				matchCase = false;
			}
			break;

		case 1:
			if (isChecked)
			{
				trimSpaces = true;
				if (searchText != null)
				{
					// The current keyword is trimmed at once and stays trimmed if the option is
					// later turned off.
					searchText = searchText.toString().trim();
				}
			}
			else
			{
				trimSpaces = false;
			}
			break;
		}
	}

	@Override
	public void onKeywordChange(CharSequence keyword)
	{
		this.searchText = keyword;
		if (this.trimSpaces)
		{
			// Keeps the stored keyword trimmed while the option is on; for example, " deck " is
			// stored as "deck".
			this.searchText = this.searchText.toString().trim();
		}
		Log.d("FindAction", "onKeywordChange:" + searchText);
	}

	@Override
	public void onNext()
	{
		if (prepareSearch())
		{
			int index = currentSlideIndex();
			FindTextDirection direction = FindTextDirection.ON_NEXT;
			Long start = getSearchStartId(direction);
			// Cleared before the search, so a timer that fires during it sees the search as still
			// running.
			searching = false;
			// Show a hint if the search is still running after the delay.
			Timer timer = new Timer();
			// Each search gets a new Timer. The task shows the hint only if searching is still
			// false and the activity's searchKeyword is null.
			timer.schedule(new SearchTimerTask(this), searchDelay);
			// The current index is passed as both the start and the last slide, so a miss wraps
			// exactly once.
			searchFrom(this.getShowActivity(), this.getShowActivity().getController(), start,
				index, index, direction);
			searching = true;
			// Cleared only after a forward search; onPrevious leaves it as it is.
			if (this.getShowActivity().searchKeyword != null)
				this.getShowActivity().searchKeyword = null;
		}
	}

	@Override
	public void onPrevious()
	{
		if (prepareSearch())
		{
			// With no current slide, a backward search reports no match without searching.
			if (this.getShowActivity().getCurrentSlide() == null)
			{
				showNoMatchMessage(this.getShowActivity(), R.string.show_msg_no_matched_text);
			}
			else
			{
				int index = currentSlideIndex();
				FindTextDirection direction = FindTextDirection.ON_PREVIOUS;
				Long start = getSearchStartId(direction);
				searching = false;
				// Show a hint if the search is still running after the delay.
				Timer timer = new Timer();
				timer.schedule(new SearchTimerTask(this), searchDelay);
				searchFrom(this.getShowActivity(), this.getShowActivity().getController(), start,
					index, index, direction);
				searching = true;
			}

		}
	}

	@Override
	public void onReplaceKeywordChange(CharSequence replaceKeyword)
	{
		// The replace text is only stored; nothing here performs a replacement.
		replaceText = replaceKeyword;
		Log.d("FindAction", "onReplaceKeywordChange:" + replaceKeyword);
	}
}
