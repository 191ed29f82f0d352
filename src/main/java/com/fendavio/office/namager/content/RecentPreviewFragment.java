/*
 * Shows recent files as pages of preview cards in a RecentPreviewViewPager, with an
 * IconPageIndicator. loadRecentFiles starts a RecentFilesLoadTask. Its onLoadStarted callback
 * shows a progress view, and onLoaded builds a fresh SheetStateController and swaps it into the
 * pager. Two RecentFilesObserver instances and a thumbnail-save broadcast receiver are registered
 * in onCreateView and unregistered in onDestroyView; they request reloads or redraws. While the
 * fragment is not resumed, those requests are held in pendingLoad and needsRefresh and replayed in
 * onResume.
 */
package com.fendavio.office.namager.content;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.estrong.office.document.editor.global.R;

import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.ThumbnailCache;
import com.fendavio.office.namager.local.LocalFileOperator;
import com.fendavio.office.namager.observer.RecentFilesObserver;
import com.fendavio.office.namager.widget.IconPageIndicator;
import com.tf.thinkdroid.common.util.RtlUtil;
import com.tf.thinkdroid.common.util.ThumbnailUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class RecentPreviewFragment extends Fragment implements androidx.viewpager.widget.ViewPager.OnPageChangeListener, LoadListener {
    /**
     * Grid size and page capacity are read from resources in onCreate. They are static, so they
     * are shared by all instances and copied into SheetStateController on each load.
     */
    public static int rowCount;
    public static int colCount;
    public static int maxCount;
    private Animation slideInLeftAnim;
    private Animation slideInRightAnim;
    private Animation slideOutLeftAnim;
    private Animation slideOutRightAnim;
    private RecentPreviewViewPager pager;
    FileManager fileManager;
    /**
     * Set when a visible thumbnail changed while the fragment was not resumed; onResume then
     * redraws the adapter once.
     */
    boolean needsRefresh;
    /**
     * True until the first onLoaded; it controls the progress view and the right-to-left jump to
     * the last page.
     */
    private boolean firstLoad = true;
    /**
     * Runs for each SAVE_THUMBNAIL broadcast and redraws the cards only when a visible thumbnail
     * changed.
     */
    private BroadcastReceiver saveReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (RecentPreviewFragment.this.getActivity() != null && RecentPreviewFragment.this.adapter != null) {
                boolean changed = false;
                // First pass: updateThumbnail reports whether it refreshed an item, and every
                // visible item is tried even after a hit.
                if (RecentPreviewFragment.this.isAdded() && RecentPreviewFragment.this.adapter.items != null
                        && RecentPreviewFragment.this.adapter.getVisibleItems() != null) {
                    for (FileItem item : (ArrayList<FileItem>) RecentPreviewFragment.this.adapter.getVisibleItems()) {
                        if (ThumbnailCache.updateThumbnail(item)) {
                            changed = true;
                        }
                    }
                }
                // Otherwise look for a visible item whose thumbnail was saved but is not cached yet
                if (!changed && RecentPreviewFragment.this.adapter.items != null
                        && RecentPreviewFragment.this.adapter.getVisibleItems() != null) {
                    Iterator iterator = RecentPreviewFragment.this.adapter.getVisibleItems().iterator();
                    while (iterator.hasNext()) {
                        FileItem item = (FileItem) iterator.next();
                        // item.file must be a java.io.File at runtime, or this cast throws.
                        if (!ThumbnailCache.isCached(item)
                                && ThumbnailUtil.hasThumbnail(context, Uri.fromFile((File) item.file))) {
                            changed = true;
                            break;
                        }
                    }
                }
                if (changed) {
                    // A redraw while paused is put off to onResume through needsRefresh.
                    if (RecentPreviewFragment.this.isResumed()) {
                        RecentPreviewFragment.this.adapter.notifyDataSetChanged();
                    } else {
                        RecentPreviewFragment.this.needsRefresh = true;
                    }
                }
            }
        }
    };
    public SheetStateController adapter;
    private View emptyView;
    private RecentFilesObserver fileObserver;
    /**
     * Set when a non-forced load is asked for while not resumed; onResume turns any number of such
     * requests into one delayed forced load.
     */
    private boolean pendingLoad;
    /**
     * Elapsed-realtime time of the last favourite toggle, used to suppress the file observer's
     * reload for 500 ms afterwards.
     */
    long lastClickTime;
    private IconPageIndicator indicator;
    private RecentFilesObserver thumbnailObserver;
    private RecentFilesLoadTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recent_preview, null);
        this.emptyView = rootView.findViewById(com.estrong.office.document.editor.global.R.id.recent_preview_empty);
        this.pager = (RecentPreviewViewPager) rootView.findViewById(com.estrong.office.document.editor.global.R.id.recent_preview_pager);
        this.indicator = (IconPageIndicator) rootView.findViewById(com.estrong.office.document.editor.global.R.id.recent_preview_pager_indicator);
        this.indicator.setOnPageChangeListener(this);
        this.indicator.setFocusable(false);
        // Thumbnail-side changes reload only while the fragment is attached; the non-forced load
        // defers itself when the fragment is not resumed.
        this.thumbnailObserver = new RecentFilesObserver(getActivity(), RecentFilesObserver.MODE_SECONDARY, new Runnable() {
            @Override
            public final void run() {
                if (RecentPreviewFragment.this.isAdded()) {
                    RecentPreviewFragment.this.loadRecentFiles(false);
                }
            }
        });
        this.thumbnailObserver.register(getActivity());
        this.fileObserver = new RecentFilesObserver(getActivity(), RecentFilesObserver.MODE_PRIMARY, new Runnable() {
            @Override
            public final void run() {
                // Changes within 500 ms of a favourite toggle are ignored. For example, a toggle
                // at 10000 ms and a change at 10300 ms differ by 300, so no reload starts.
                if (SystemClock.elapsedRealtime() - RecentPreviewFragment.this.lastClickTime > 500) {
                    RecentPreviewFragment.this.loadRecentFiles(false);
                }
            }
        });
        this.fileObserver.register(getActivity());
        // Visibility 0 is VISIBLE and 8 is GONE: the empty view starts with its spinner shown and
        // its image hidden until a load ends.
        if (isAdded()) {
            this.emptyView.setVisibility(0);
            this.emptyView.findViewById(com.estrong.office.document.editor.global.R.id.recent_empty_progress).setVisibility(0);
            this.emptyView.findViewById(com.estrong.office.document.editor.global.R.id.recent_empty_image).setVisibility(8);
        }
        // Registered on the activity, so onDestroyView must unregister it through the same
        // activity.
        getActivity().registerReceiver(this.saveReceiver, new IntentFilter("com.tf.intent.action.SAVE_THUMBNAIL"));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred load runs 500 ms after resuming and is forced, so it starts regardless of
        // state when the delay ends. needsRefresh is cleared because the reload builds a new
        // adapter anyway.
        if (this.pendingLoad) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    RecentPreviewFragment.this.loadRecentFiles(true);
                }
            }, 500);
            this.pendingLoad = false;
            this.needsRefresh = false;
        }
        if (this.needsRefresh) {
            this.adapter.notifyDataSetChanged();
            this.needsRefresh = false;
        }
    }

    @Override
    public final void onLoaded(ArrayList list) {
        if (isAdded() && getActivity() != null) {
            // Each load replaces the adapter instead of updating it, so nothing from the previous
            // adapter carries over.
            this.adapter = new SheetStateController(getActivity(), list, new RecentItemActionHandler(this));
            SheetStateController recentPreviewPagerAdapter = this.adapter;
            int rows = rowCount;
            int columns = colCount;
            int maxItems = maxCount;
            Animation inRight = this.slideInRightAnim;
            Animation outLeft = this.slideOutLeftAnim;
            Animation inLeft = this.slideInLeftAnim;
            Animation outRight = this.slideOutRightAnim;
            // The grid sizes are static on SheetStateController, so they apply to every adapter
            // instance at once.
            SheetStateController.rowCount = rows;
            SheetStateController.columnCount = columns;
            SheetStateController.maxItems = maxItems;
            // The animations are assigned crosswise: slide_in_left becomes slideInFromRight,
            // slide_out_right becomes slideOutToRight, slide_in_right becomes slideInFromLeft and
            // slide_out_left becomes slideOutToLeft.
            recentPreviewPagerAdapter.slideInFromRight = inLeft;
            recentPreviewPagerAdapter.slideOutToRight = outRight;
            recentPreviewPagerAdapter.slideInFromLeft = inRight;
            recentPreviewPagerAdapter.slideOutToLeft = outLeft;
            this.pager.setAdapter(this.adapter);
            this.indicator.setViewPager(this.pager);
            this.indicator.notifyDataSetChanged();
            // An empty list hides the indicator and swaps the spinner for the empty image.
            if (list.size() == 0) {
                this.indicator.setVisibility(8);
                showEmptyState();
            } else {
                this.indicator.setVisibility(0);
                this.emptyView.setVisibility(8);
            }
            // In right-to-left layouts only the first load moves the pager to its last page.
            if (this.firstLoad && RtlUtil.isRtl(getActivity())) {
                this.pager.setCurrentItem(this.adapter.getCount() - 1);
            }
            this.firstLoad = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forced because the fragment is not resumed yet at this point, so a plain call would only
        // set pendingLoad.
        loadRecentFiles(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as adapter, fileManager and firstLoad across
        // activity recreation, while views are rebuilt in onCreateView.
        setRetainInstance(true);
        Activity context = getActivity();
        this.fileManager = new LocalFileOperator(context);
        rowCount = getResources().getInteger(com.estrong.office.document.editor.global.R.integer.recent_preview_row_count);
        colCount = getResources().getInteger(com.estrong.office.document.editor.global.R.integer.recent_preview_col_count);
        maxCount = getResources().getInteger(com.estrong.office.document.editor.global.R.integer.recent_preview_max_count);
        this.slideInLeftAnim = AnimationUtils.loadAnimation(context, com.estrong.office.document.editor.global.R.anim.slide_in_left);
        this.slideOutRightAnim = AnimationUtils.loadAnimation(context, com.estrong.office.document.editor.global.R.anim.slide_out_right);
        this.slideOutLeftAnim = AnimationUtils.loadAnimation(context, com.estrong.office.document.editor.global.R.anim.slide_out_left);
        this.slideInRightAnim = AnimationUtils.loadAnimation(context, com.estrong.office.document.editor.global.R.anim.slide_in_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the instance is retained, cached thumbnails are cleared only when the fragment
        // is finally destroyed, not on each view teardown.
        ThumbnailCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity activity = getActivity();
        // With no activity nothing is unregistered; the observers and the receiver were registered
        // through getActivity() in onCreateView.
        if (activity != null) {
            this.thumbnailObserver.unregister(activity);
            this.fileObserver.unregister(activity);
            activity.unregisterReceiver(this.saveReceiver);
        }
    }

    private void showEmptyState() {
        if (isAdded()) {
            this.emptyView.setVisibility(0);
            this.emptyView.findViewById(com.estrong.office.document.editor.global.R.id.recent_empty_progress).setVisibility(8);
            this.emptyView.findViewById(com.estrong.office.document.editor.global.R.id.recent_empty_image).setVisibility(0);
        }
    }

    /**
     * force skips the resumed check. Without it, a call while paused only sets pendingLoad, so the
     * load waits for onResume.
     */
    void loadRecentFiles(boolean force) {
        int shouldLoad;
        if (force || isResumed()) {
            shouldLoad = 1;
        } else {
            shouldLoad = 0;
        }
        if (shouldLoad != 0) {
            this.loadTask = new RecentFilesLoadTask(getActivity());
            this.loadTask.setListener(this);
            // THREAD_POOL_EXECUTOR runs this load alongside other AsyncTasks instead of queueing
            // it on the serial executor. loadTask is overwritten, so it refers only to the newest
            // task.
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        this.pendingLoad = true;
    }

    @Override
    public final void onLoadStarted() {
        // Only the first load shows the spinner; later reloads leave the current cards on screen
        // until onLoaded swaps the adapter.
        if (this.firstLoad && isAdded()) {
            this.emptyView.setVisibility(0);
            this.emptyView.findViewById(com.estrong.office.document.editor.global.R.id.recent_empty_progress).setVisibility(0);
            this.emptyView.findViewById(com.estrong.office.document.editor.global.R.id.recent_empty_image).setVisibility(8);
        }
    }

    // Page changed: hide every item's menu bar and show its title bar again
    @Override
    public final void onPageScrollStateChanged(int arg1) {
        // Runs on every scroll state change. Each pager child must be a ViewGroup whose children
        // are LinearLayout rows, or the casts throw ClassCastException.
        for (int page = 0; page < this.pager.getChildCount(); page++) {
            ViewGroup rowContainer = (ViewGroup) this.pager.getChildAt(page);
            for (int row = 0; row < rowContainer.getChildCount(); row++) {
                LinearLayout rowLayout = (LinearLayout) rowContainer.getChildAt(row);
                for (int item = 0; item < rowLayout.getChildCount(); item++) {
                    View itemView = rowLayout.getChildAt(item);
                    View menuBar = itemView.findViewById(com.estrong.office.document.editor.global.R.id.recent_preview_item_menubar);
                    if (menuBar != null) {
                        menuBar.setVisibility(8);
                    }
                    View titleBar = itemView.findViewById(com.estrong.office.document.editor.global.R.id.recent_preview_item_titlebar);
                    if (titleBar != null) {
                        titleBar.setVisibility(0);
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageSelected(int state) {
    }
}
