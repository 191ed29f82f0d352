/*
 * Shows the results of a local file search for the "keyword" argument as a list, grid or thumbnail
 * list, and lets the user select results to send, upload or delete. onCreate builds one
 * FileListAdapter and picks the view mode. onCreateView puts a list wrapper and a GridView over
 * that same adapter and shows only one at a time. onActivityCreated starts a SearchTask that fills
 * the adapter in the background. Selection state lives in the adapter's selectable flag and
 * selectedPositions list, and updateViews must run after each change so the action bar buttons
 * match it. A new query replaces this fragment with a fresh instance.
 */
package com.fendavio.office.namager.local;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.ActivityHelper;
import com.fendavio.office.namager.AppPreferences;
import com.fendavio.office.namager.Expirable;
import com.fendavio.office.namager.FavoriteListener;
import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.FileListAdapter;
import com.fendavio.office.namager.FileManager;
import com.fendavio.office.namager.ManagerUtils;
import com.fendavio.office.namager.MenuHelper;
import com.fendavio.office.namager.SelectionListener;
import com.fendavio.office.namager.ShareListener;
import com.fendavio.office.namager.dialog.MessageDialogFragment;
import com.fendavio.office.namager.dialog.SearchDialogFragment;
import com.fendavio.office.namager.dialog.SearchQueryListener;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.local.task.DeleteListener;
import com.fendavio.office.namager.local.task.DeleteTask;
import com.fendavio.office.namager.util.RecentFilesManager;
import com.fendavio.office.namager.widget.FileActionIconView;
import com.fendavio.office.namager.widget.FileActionMenuBar;
import com.fendavio.office.namager.widget.ViewModePreferences;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.widget.ListViewWrapper;

import java.util.ArrayList;

public class SearchFragment extends Fragment implements DialogInterface.OnCancelListener,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, 
        SearchQueryListener, FavoriteListener, SelectionListener, ShareListener,
        DeleteListener, Expirable {
    
    /**
     * Query target for the external volume's MediaStore files table; the projection below asks for
     * each row's id, title and data path.
     */
    static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
    static final String[] PROJECTION = new String[] {
            MediaStore.Files.FileColumns._ID, 
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
    };
    protected FileActionMenuBar actionMenuBar;
    protected View selectModeButton;
    protected FileActionIconView exitSelectionButton;
    protected View sendButton;
    protected View deleteButton;
    protected View listViewButton;
    protected View thumbnailViewButton;
    protected View gridViewButton;
    /**
     * Shared by the list wrapper and the grid. Its viewMode field decides which one is attached
     * and how rows are drawn.
     */
    FileListAdapter fileAdapter;
    /**
     * Filled in onActivityCreated with the adapter count at that moment, which can be 0 while the
     * first search is still running.
     */
    TextView foundText;
    private ListViewWrapper contentList;
    private GridView gridView;
    private View uploadButton;
    /**
     * First visible position, saved before a view mode switch and in onDestroyView. It is applied
     * to both views so the newly shown one opens at the same item.
     */
    private int scrollPosition;
    private FileManager fileOperator;
    /**
     * A single Toast is reused so a new message replaces the visible text instead of queuing
     * behind it.
     */
    private Toast toast;
    private String keyword;
    private TextView queryText;
    private boolean isTablet;
    /**
     * Null only before the first search. onActivityCreated uses this to tell a first creation from
     * a retained instance whose views are being rebuilt.
     */
    private SearchTask searchTask;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps searchTask, the adapter contents and scrollPosition when
        // the activity is recreated, so the search is not repeated.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);
        
        final Resources res = this.getResources();
        this.isTablet = res.getBoolean(R.bool.isTablet);
        
        Bundle args = this.getArguments();
        // The fragment must be created with arguments holding "keyword", as onQuerySubmitted does.
        // getArguments returns null otherwise, and this line would throw.
        this.keyword = args.getString("keyword");
        
        this.fileOperator = new LocalFileOperator(this.getActivity());
        this.fileAdapter = new FileListAdapter(this.getActivity());
        this.fileAdapter.favoriteListener = this;
        this.fileAdapter.selectionListener = this;
        this.fileAdapter.shareListener = this;
        this.fileAdapter.filter = this.fileOperator;
        // Results start outside selection mode with delete and favorite controls off, and each row
        // shows its sub description.
        this.fileAdapter.selectable = false;
        this.fileAdapter.deletable = false;
        this.fileAdapter.favoritable = false;
        this.fileAdapter.showSubDesc = true;
        
        // view modes: 0 = list, 1 = grid, 2 = thumbnail list; -1 = nothing saved yet
        final int dvm = ViewModePreferences.getViewMode(this.getActivity(), 
                "search_viewmode_pref_key");
        // Resolves the mode. With nothing saved, tablets get grid (1) and phones get list (0). A
        // saved list (0) is kept. Any other saved value gives grid on tablets and thumbnail (2) on
        // phones; for example, a saved 1 on a phone becomes 2.
        if (dvm == -1) {
            if (this.isTablet) {
                this.fileAdapter.viewMode = 1;
            } else {
                this.fileAdapter.viewMode = 0;
            }
        } else if (dvm != 0) {
            if (this.isTablet) {
                this.fileAdapter.viewMode = 1;
            } else {
                this.fileAdapter.viewMode = 2;
            }
        } else {
            this.fileAdapter.viewMode = dvm;
        }
    }
    
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a retained instance the adapter already holds the results, so only the empty view's
        // message may need restoring instead of its progress indicator.
        if (this.searchTask == null) {
            this.startSearch();
        } else {
            if (this.fileAdapter.isEmpty()) {
                this.showSearchEmpty();
            }
        }
        
        this.updateViews();
        this.foundText.setText(String.format(
                this.getString(R.string.msg_found), this.fileAdapter.getCount()));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the multi-tap guard armed before another activity was started, so taps work again
        // on return.
        ManagerUtils.resetMultiTapGuard();
    }
    
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Receives the cancel of the progress dialog that showSearchProgressDialog registers this
        // fragment for. cancel(true) interrupts the background search only while it is still
        // running.
        if (this.searchTask != null) {
            if (this.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
                this.searchTask.cancel(true);
            }
        }
    }
    
    
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container argument is not used.
        final View root = inflater.inflate(
                R.layout.search_fragment, null);
        this.actionMenuBar = (FileActionMenuBar) root.findViewById(
                R.id.file_action_menubar);
        
        final FrameLayout fl = (FrameLayout) root.findViewById(
                R.id.content_filelist_list);
        
        // Both the list and the grid are created in code, added to the same FrameLayout, and given
        // the same empty view. The progress or message shown there therefore applies to whichever
        // view is visible.
        this.contentList = new ListViewWrapper(this.getActivity(), null);
        this.contentList.setEmptyView(root.findViewById(R.id.content_filelist_empty));
        this.contentList.setOnItemClickListener(this);
        this.contentList.setOnItemLongClickListener(this);
        // Multi-select gestures from the list wrapper are routed through a SearchSelectionListener
        // bound to this fragment.
        this.contentList.setMultiSelectListener(new SearchSelectionListener(this));
        this.contentList.setDivider(new ColorDrawable(
                this.getResources().getColor(R.color.list_divider)));
        this.contentList.setDividerHeight(
                DisplayUtils2.dipToPx(this.getActivity(), 1));
        this.contentList.setSelector(R.drawable.bg_selectable_item);
        this.contentList.setDrawSelectorOnTop(true);
        this.contentList.setAdapter(this.fileAdapter);
        MenuHelper.configureListView(this.getActivity(), this.contentList);
        
        this.gridView = new GridView(this.getActivity());
        this.gridView.setAdapter(this.fileAdapter);
        this.gridView.setEmptyView(root.findViewById(R.id.content_filelist_empty));
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
        MenuHelper.configureGridView(this.getActivity(), this.gridView);
        
        fl.setBackgroundColor(this.getResources().getColor(R.color.list_background));
        fl.addView(this.contentList.getView());
        fl.addView(this.gridView);
        // Hides one view and detaches the adapter from it, according to the mode chosen in
        // onCreate.
        this.switchViewMode(this.fileAdapter.viewMode);
         
        this.selectModeButton = root.findViewById(R.id.file_menu_check);
        this.selectModeButton.setOnClickListener(this);
        
        this.exitSelectionButton = (FileActionIconView) root.findViewById(
                R.id.file_menu_exit);
        this.exitSelectionButton.setOnClickListener(this);
        
        this.sendButton = root.findViewById(R.id.file_menu_send);
        this.sendButton.setOnClickListener(this);
        
        this.uploadButton = root.findViewById(R.id.file_menu_upload);
        this.uploadButton.setOnClickListener(this);
        
        this.deleteButton = root.findViewById(R.id.file_menu_delete);
        this.deleteButton.setOnClickListener(this);
        
        this.listViewButton = root.findViewById(R.id.file_menu_viewmode_list);
        this.listViewButton.setOnClickListener(this);
        
        this.thumbnailViewButton = root.findViewById(R.id.file_menu_viewmode_thumbnail);
        this.thumbnailViewButton.setOnClickListener(this);
        
        this.gridViewButton = root.findViewById(R.id.file_menu_viewmode_grid);
        this.gridViewButton.setOnClickListener(this);
        
        this.queryText = (TextView) root.findViewById(R.id.search_bar_query);
        this.queryText.setText("'" + this.keyword + "'");
        
        this.foundText = (TextView) root.findViewById(R.id.search_bar_found);
        
        final TextView emptyLabel = (TextView) root.findViewById(R.id.empty_label); 
        // The layout may lack this label, so it is filled only when present. The keyword is quoted
        // the same way as in the search bar.
        if (emptyLabel != null) {
            emptyLabel.setText(this.getResources().getString(
                    R.string.msg_search_no_files, "'" + this.keyword + "'"));
        }
        
        // Restores the position saved in onDestroyView. It is 0 on first creation.
        this.contentList.setSelection(this.scrollPosition);
        this.gridView.setSelection(this.scrollPosition);
        
        return root;
    }
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving the mode under the search key makes the next SearchFragment start in it through
        // onCreate.
        ViewModePreferences.setViewMode(this.getActivity(), "search_viewmode_pref_key", 
                this.fileAdapter.viewMode);
        
        // Only the visible view has a meaningful position: the grid in mode 1, the list wrapper in
        // modes 0 and 2.
        if (this.fileAdapter.viewMode == 1) {
            this.scrollPosition = this.gridView.getFirstVisiblePosition();
        } else {
            this.scrollPosition = this.contentList.getFirstVisiblePosition();
        }
    }
    
    
    @Override
    public void onClick(View view) {
        // Ignores taps while the guard is armed, so a double tap cannot fire an action twice.
        if (ManagerUtils.isMultiTap()) {
            return;
        }
        
        // The thumbnail button shows only while in list mode on phones, so the position is read
        // from the list wrapper.
        if (view == this.thumbnailViewButton) {
            this.scrollPosition = this.contentList.getFirstVisiblePosition();
            this.switchViewMode(2);
            this.updateViews();
        } else if (view == this.listViewButton) {
            // The list button shows in grid or thumbnail mode, so the position is read from
            // whichever of the two views is visible.
            if (this.fileAdapter.viewMode == 1) {
                this.scrollPosition = this.gridView.getFirstVisiblePosition();
            } else {
                this.scrollPosition = this.contentList.getFirstVisiblePosition();
            }
            
            this.switchViewMode(0);
            this.updateViews();
        } else if (view == this.gridViewButton) {
            // The grid button shows only while in list mode on tablets, so the list wrapper holds
            // the current position.
            this.scrollPosition = this.contentList.getFirstVisiblePosition();
            this.switchViewMode(1);
            this.updateViews();
        } else if (view == this.selectModeButton) {
            // Entering selection mode starts with an empty selection, so updateViews shows the
            // exit button with a count of 0.
            this.showToast(this.getString(R.string.enter_selection_mode));
            this.fileAdapter.selectedPositions.clear();
            this.fileAdapter.selectable = true;
            this.fileAdapter.favoritable = false;
            this.fileAdapter.notifyDataSetChanged();
            this.updateViews();
        } else if (view == this.exitSelectionButton) {
            this.showToast(this.getString(R.string.exit_selection_mode));
            this.exitSelectionMode();
        } else if (view == this.sendButton) {
            // The guard is armed before another screen opens. onResume and onActivityResult reset
            // it.
            ManagerUtils.armMultiTapGuard();
            this.shareSelectedFiles();
        } else if (view == this.uploadButton) {
            ManagerUtils.armMultiTapGuard();
            
            // Resolves each selected position to its file path, keeping the order of the selection
            // list.
            final ArrayList<Integer> selectedPositions = this.fileAdapter.selectedPositions;
            final String paths[] = new String[selectedPositions.size()];
            for (int i=0; i<selectedPositions.size(); i++) {
                final FileItem fi = (FileItem) this.fileAdapter.getItem(selectedPositions.get(i));
                paths[i] = fi.file.getPath();
            }
            
            ActivityHelper.get().startUploaderActivity(this.getActivity(), paths);
            
        } else if (view == this.deleteButton) {
            // When the confirm preference is on, deletion runs only if the dialog's positive
            // button is pressed; "no" or dismissal does nothing.
            if (AppPreferences.getInstance(this.getActivity()).isConfirmDeletion()) {
                MessageDialogFragment.showMessage(this.getActivity(),
                        this.getString(R.string.confirm_deletion_title),
                        this.getString(R.string.confirm_deletion_des),
                        this.getString(R.string.yes),
                        this.getString(R.string.no), new DialogInterface.OnClickListener() {
                            
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    SearchFragment.this.deleteSelectedFiles();
                                }
                            }
                        });
            } else {
                this.deleteSelectedFiles();
            }
        }
    }
    
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Callbacks can arrive after detach, so nothing happens unless the fragment is added. A
        // long press enters selection mode and selects the pressed item. The toast appears only on
        // entry. Returning true consumes the event so no item click follows.
        if (this.isAdded()) {
            if (!this.fileAdapter.selectable) {
                this.showToast(this.getString(R.string.enter_selection_mode));
            }
            this.fileAdapter.selectable = true;
            this.fileAdapter.favoritable = false;
            this.fileAdapter.selectItem(position);
            this.fileAdapter.notifyDataSetChanged();
            this.updateViews();
            return true;
        }
        return false;
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!ManagerUtils.isMultiTap()) {
                // The calling activity receives the home item id as the result code before this
                // activity finishes.
                this.getActivity().setResult(android.R.id.home);
                this.getActivity().finish();
            }
        } else if (item.getItemId() == R.id.menu_find) {
            if (!ManagerUtils.isMultiTap()) {
                SearchDialogFragment.showSearchDialogFragment(this.getActivity(), this);
            }
        }
        // Returns true for every item, so menu events never reach other handlers.
        return true;
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        ManagerUtils.resetMultiTapGuard();
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.isAdded()) {
            // In selection mode a tap always marks the item as selected; this path never clears a
            // selection.
            if (this.fileAdapter.selectable) {
                this.fileAdapter.setItemSelected(position, true);
            } else {
                if (!ManagerUtils.isMultiTap()) {
                    final FileItem fi = (FileItem) this.fileAdapter.getItem(position);
                    
                    // When openFile returns false, the same keyword is searched again to refresh
                    // the results, and a toast names the file.
                    if (!FileActions.openFile(this.getActivity(), (LocalFile) fi.file)) {
                        
                        this.showSearchProgress();
                        this.searchTask = new SearchTask(this, this.getActivity(), this.fileAdapter);
                        this.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.keyword);
                        
                        Toast.makeText(this.getActivity(), this.getActivity().getString(
                                R.string.msg_cannot_open_file,
                                fi.file.getName()), 
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
    
    
    private void shareSelectedFiles() {
        final ArrayList sentFiles = new ArrayList<>();
        final ArrayList<Integer> selectedPotiions = this.fileAdapter.selectedPositions;
        
        for (final Integer integer : selectedPotiions) {
            final int position = integer;
            final FileItem fi = (FileItem) this.fileAdapter.getItem(position);
            sentFiles.add(fi.file);
        }
        
        try {
            this.fileOperator.deleteFiles(sentFiles);
        } catch (FileException fe) {
            // ignored
        }
    }
    
    
    /**
     * Positions are resolved to FileItems now, before the DeleteTask runs. The task reports each
     * removed item back through onFileDeleted.
     */
    protected final void deleteSelectedFiles() {
        if (this.isAdded()) {
            final ArrayList<Integer> selectedPotiions = this.fileAdapter.selectedPositions;
            final FileItem[] items = new FileItem[selectedPotiions.size()];
            
            for (int i = 0; i < selectedPotiions.size(); i++) {
                items[i] = (FileItem) this.fileAdapter.getItem(selectedPotiions.get(i));
            }
            final DeleteTask task = new DeleteTask(this.getActivity(), this, this.fileOperator);
            task.listener = this;
            
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, items);
        }
    }
    
    
    @Override
    public final void onFileDeleted(FileItem fi) {
        if (this.isAdded()) {
            this.fileAdapter.remove(fi);
        }
    }
    
    
    /**
     * Leaving selection mode turns favorite controls on, unlike the initial state set in onCreate.
     * It then clears the selection and refreshes the rows and buttons.
     */
    protected final void exitSelectionMode() {
        this.fileAdapter.selectable = false;
        this.fileAdapter.favoritable = true;
        this.fileAdapter.selectedPositions.clear();
        this.fileAdapter.notifyDataSetChanged();
        this.updateViews();
    }
    
    
    /**
     * Recomputes every action bar button from adapter state: the item count, the selectable flag,
     * viewMode and selectedPositions. Callers must run it after changing any of these.
     */
    protected final void updateViews() {
        if (this.fileAdapter.getCount() > 0) {
            this.actionMenuBar.setVisibility(View.VISIBLE);
        } else {
            this.actionMenuBar.setVisibility(View.GONE);
        }
        if (this.fileAdapter.selectable) {
            this.selectModeButton.setVisibility(View.GONE);
            this.exitSelectionButton.setVisibility(View.VISIBLE);
            final int size = this.fileAdapter.selectedPositions.size();
            // The counter is capped at 999; for example, 1200 selected items show "999".
            this.exitSelectionButton.setText(String.format("%d", size > 999 ? 999 : size));
            this.actionMenuBar.setExtMenuVisible(false);
            this.listViewButton.setVisibility(View.GONE);
            this.thumbnailViewButton.setVisibility(View.GONE);
            this.gridViewButton.setVisibility(View.GONE);
        } else {
            this.actionMenuBar.setExtMenuVisible(true);
            this.selectModeButton.setVisibility(View.VISIBLE);
            this.exitSelectionButton.setVisibility(View.GONE);
            
            // Outside selection mode, only the buttons that leave the current mode show. From
            // list, tablets get grid and phones get thumbnail. From grid or thumbnail, only list
            // shows.
            if (this.fileAdapter.viewMode == 0) {
                if (this.isTablet) {
                    this.gridViewButton.setVisibility(View.VISIBLE);
                    this.thumbnailViewButton.setVisibility(View.GONE);
                } else {
                    this.gridViewButton.setVisibility(View.GONE);
                    this.thumbnailViewButton.setVisibility(View.VISIBLE);
                }
                this.listViewButton.setVisibility(View.GONE);
            } else if (this.fileAdapter.viewMode == 2) {
                this.listViewButton.setVisibility(View.VISIBLE);
                this.thumbnailViewButton.setVisibility(View.GONE);
                this.gridViewButton.setVisibility(View.GONE);
            } else if (this.fileAdapter.viewMode == 1) {
                this.listViewButton.setVisibility(View.VISIBLE);
                this.thumbnailViewButton.setVisibility(View.GONE);
                this.gridViewButton.setVisibility(View.GONE);
            }
        }
        
        final ArrayList<Integer> selectedPositions = this.fileAdapter.selectedPositions;
        if (selectedPositions.size() != 0) {
            this.sendButton.setVisibility(View.VISIBLE);
            this.uploadButton.setVisibility(View.VISIBLE);
            
            // The loop stops at the first selected file that is not writable. Delete shows only
            // when every selected file passes. If delete was visible and a new selection hides it,
            // msg_delete_failed is shown.
            boolean allSelectedFilesAreDeletable = true;
            for (final Integer integer : selectedPositions) {
                final int pos = integer;
                allSelectedFilesAreDeletable = 
                        ((FileItem) this.fileAdapter.getItem(pos)).file.canWrite();
                if (!allSelectedFilesAreDeletable) {
                    break;
                }
            }
            if (allSelectedFilesAreDeletable) {
                this.deleteButton.setVisibility(View.VISIBLE);
            } else {
                if (this.deleteButton.getVisibility() == View.VISIBLE) {
                    this.showToast(this.getString(R.string.msg_delete_failed));
                }
                this.deleteButton.setVisibility(View.GONE);
            }
            
            this.uploadButton.setVisibility(View.GONE);
        } else {
            this.uploadButton.setVisibility(View.GONE);
            this.sendButton.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.GONE);
        }
        
        // Asks the menu bar to lay out again after the visibility changes above.
        this.actionMenuBar.relayout();
    }
    
    
    /**
     * Shows the shared progress dialog with this fragment as its cancel listener, so cancelling it
     * reaches onCancel and stops the search. It does nothing when not added.
     */
    final void showSearchProgressDialog(String message) {
        if (this.isAdded()) {
            ManagerUtils.showProgressDialogWithMessage(this.getFragmentManager(), this,
                    this.getString(R.string.msg_search_progress));
        }
    }
    
    
    final void dismissSearchProgressDialog() {
        ManagerUtils.dismissProgressDialog(this.getFragmentManager());
    }
    
    
    // 0 = list, 1 = grid, 2 = thumbnail list
    private void switchViewMode(int viewMode) {
        // List (0) and thumbnail (2) both use the list wrapper and differ only in the adapter's
        // viewMode. Grid (1) uses the GridView. The hidden view always has its adapter cleared.
        if (viewMode == 0) {
            this.contentList.setAdapter(this.fileAdapter);
            this.contentList.setVisibility(View.VISIBLE);
            
            this.gridView.setAdapter(null);
            this.gridView.setVisibility(View.GONE);
        } else if (viewMode == 2) {
            this.contentList.setAdapter(this.fileAdapter);
            this.contentList.setVisibility(View.VISIBLE);
            
            this.gridView.setAdapter(null);
            this.gridView.setVisibility(View.GONE);
        } else if (viewMode == 1) {
            this.contentList.setAdapter(null);
            this.contentList.setVisibility(View.GONE);
            
            this.gridView.setAdapter(this.fileAdapter);
            this.gridView.setVisibility(View.VISIBLE);
        }
        // viewMode is set after the views switch. notifyDataSetChanged rebuilds the rows in the
        // new layout, and both views then move to the saved position.
        this.fileAdapter.viewMode = viewMode;
        this.fileAdapter.notifyDataSetChanged();
        this.contentList.setSelection(this.scrollPosition);
        this.gridView.setSelection(this.scrollPosition);
    }
    
    
    void showToast(String text) {
        if (this.isAdded()) {
            final Activity activity = this.getActivity();
            if (activity != null) {
                // Reuses the existing toast's text when one exists. A toast is created only once,
                // while attached.
                if (this.toast != null) {
                    this.toast.setText(text);
                } else {
                    this.toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
                }
                this.toast.show();
            }
        }
    }
    
    
    @Override
    public final void onMessage(String message) {
        if (!this.isAdded()) {
            return;
        }
        this.startSearch();
        this.exitSelectionMode();
        this.showToast(message);
    }
    
    
    @Override
    public final void onFavoriteChanged(FileItem fileInfo, boolean favorite) {
        // Favorite changes are stored through RecentFilesManager: added when set, removed when
        // cleared.
        if (favorite) {
            RecentFilesManager.addRecentFile(this.getActivity(), fileInfo.file);
        } else {
            RecentFilesManager.removeRecentFile(this.getActivity(), fileInfo.file, true, true);
        }
    }
    
    
    @Override
    public final void onQuerySubmitted(String queryString) {
        // A null query is ignored. Replacement happens only when no content fragment exists or the
        // current one is resumed, so a submit during a transition is dropped.
        if (queryString != null) {
            final FragmentManager fm = this.getFragmentManager();
            final Fragment fragment = fm.findFragmentById(android.R.id.content);
            
            if (fragment == null || fragment.isResumed()) {
                final Fragment sf = new SearchFragment();
                
                final Bundle bundle = new Bundle();
                bundle.putString("keyword", queryString);
                sf.setArguments(bundle);
                
                final FragmentTransaction ft = fm.beginTransaction();
                ft.replace(android.R.id.content, sf);
                ft.commit();
                
            }
        }
    }
    
    
    @Override
    public final void onShare(FileItem fileInfo) {
        this.shareSelectedFiles();
    }
    
    
    @Override
    public final void onDeleteCancelled() {
        // do nothing
    }


    @Override
    public final void onSelectionChanged() {
        // Deselecting the last item leaves selection mode. Otherwise only the buttons and rows
        // refresh.
        if (this.fileAdapter.selectedPositions.size() == 0) {
            this.showToast(this.getString(R.string.exit_selection_mode));
            this.exitSelectionMode();
        } else {
            this.updateViews();
            this.fileAdapter.notifyDataSetChanged();
        }
    }
    
    
    @Override
    public final boolean isExpired() {
        // Returns false after leaving selection mode, so the first call only exits selection. It
        // returns true when not selecting, meaning the screen may close.
        boolean closed = true;
        
        if (this.fileAdapter.selectable) {
            final Resources res = this.getResources();
            
            this.showToast(res.getString(R.string.exit_selection_mode));
            this.exitSelectionMode();
            
            closed = false;
        }
        
        return closed;
    }
    
    
    private void startSearch() {
        this.showSearchProgress();
        
        // Cancels a still-running earlier task so two searches do not fill the adapter at once.
        if (this.searchTask != null && this.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.searchTask.cancel(true);
        }
        
        this.searchTask = new SearchTask(this, this.getActivity(), this.fileAdapter);
        this.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.keyword);
    }
    
    
    /**
     * Switches the shared empty view to its progress indicator. The null checks cover calls made
     * before onCreateView has built the list or when the layout lacks a part.
     */
    final void showSearchProgress() {
        if (this.contentList != null) {
            final View cv = this.contentList.getEmptyView();
            if (cv != null) {
                final View emptyProgress = cv.findViewById(R.id.empty_progress);
                if (emptyProgress != null) {
                    emptyProgress.setVisibility(View.VISIBLE);
                }
                
                final View emptyMessage = cv.findViewById(R.id.empty_message);
                if (emptyMessage != null) {
                    emptyMessage.setVisibility(View.GONE);
                }
            }
        }
    }
    
    
    /**
     * Switches the shared empty view from the progress indicator to the no-results message, with
     * the same null checks as showSearchProgress.
     */
    final void showSearchEmpty() {
        if (this.contentList != null) {
            final View cv = this.contentList.getEmptyView();
            if (cv != null) {
                final View emptyProgress = cv.findViewById(R.id.empty_progress);
                if (emptyProgress != null) {
                    emptyProgress.setVisibility(View.GONE);
                }
                
                final View emptyMessage = cv.findViewById(R.id.empty_message);
                if (emptyMessage != null) {
                    emptyMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
