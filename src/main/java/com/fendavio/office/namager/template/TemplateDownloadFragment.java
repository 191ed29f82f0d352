/*
 * Lets the user pick a module (write, calc or show), then a category of that module, and fills a
 * grid with remote templates that can be downloaded by tapping them. Module clicks go through a
 * network dialog to loadModule, which shows categories from categoryCache or starts a
 * CategoryLoadTask. Checking a category button shows items from itemCache or starts a
 * TemplateListTask, whose results come back through onTemplatesLoaded. Tapping an unselected item
 * starts a TemplateDownloadTask. Because the instance is retained, its fields, caches and running
 * tasks outlive activity recreation, and the chosen module is handed to the activity as result 106
 * at several points.
 */
package com.fendavio.office.namager.template;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.MenuHelper;
import com.fendavio.office.namager.ModuleLauncher;
import com.fendavio.office.namager.template.task.RemoteTemplate;
import com.fendavio.office.namager.template.task.TemplateRequest;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TemplateDownloadFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    GridView gridView;
    private RadioButton writeButton, calcButton, showButton;
    private RadioGroup categoryGroup;

    Toast toast;

    /**
     * Null until a module arrives in the arguments or is loaded; getModule falls back to "write"
     * while it is null.
     */
    String selectedModule = null;
    /**
     * Type of the checked category; onClick resets it to null so that showCategories checks the
     * first category of the new module.
     */
    String selectedCategory = null;

    private CategoryLoadTask categoryLoadTask;
    TemplateListTask itemLoadTask;
    com.fendavio.office.namager.template.task.TemplateDownloadTask downloadTask;

    /**
     * Keyed by module tag and read with containsKey, so a key mapped to null counts as present and
     * leads showCategories to the empty message.
     */
    HashMap categoryCache = new HashMap();
    /**
     * Keyed by group and type joined with a hyphen, as built in the category listener.
     */
    HashMap itemCache = new HashMap();

    TemplateInstallAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here; if the key is absent, selectedModule stays null
        // and onActivityCreated clicks the write button.
        selectedModule = getArguments().getString("selectedModule");
        
        // With the instance retained, onCreate runs once, so the adapter, caches and tasks survive
        // a configuration change while the views are rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {                    
            actionBar.setTitle(R.string.template_download);        
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Activity activity = getActivity();
        // The adapter is built once and reattached to each new grid, so loaded items stay after
        // the view is recreated.
        adapter = new TemplateInstallAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_download_fragment, null);

        FrameLayout categoryLayout = (FrameLayout) view.findViewById(R.id.template_download_category_frame);
        // The category frame stays hidden; only categoryGroup inside it is shown or hidden later.
        categoryLayout.setVisibility(View.GONE);

        writeButton = (RadioButton) view.findViewById(R.id.template_module_write);
        writeButton.setOnClickListener(this);
        // The tags are the module keys that onClick passes to loadModule and that
        // selectModuleButton compares against.
        writeButton.setTag("write");
        calcButton = (RadioButton) view.findViewById(R.id.template_module_calc);
        calcButton.setOnClickListener(this);
        calcButton.setTag("calc");
        showButton = (RadioButton) view.findViewById(R.id.template_module_show);
        showButton.setOnClickListener(this);
        showButton.setTag("show");

        categoryGroup = (RadioGroup) view.findViewById(R.id.template_download_category);
        gridView = (GridView)view.findViewById(R.id.template_download_list_gridview);

        // The empty view appears whenever the adapter is empty; loadModule, showLoadingProgress
        // and showEmptyMessage toggle its children.
        gridView.setEmptyView(view.findViewById(R.id.template_download_empty_view));
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);

        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set again here because onCreate does not run for the retained instance when the
        // activity, and its action bar, is recreated.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {            
             actionBar.setTitle(R.string.template_download);          
             getActivity().getActionBar().setDisplayHomeAsUpEnabled(true); 
        }


        // With no module yet, performClick runs onClick, so the first load goes through the
        // network dialog; a known module is loaded directly, and loadModule reuses categoryCache
        // if that module was already fetched.
        if(selectedModule == null) {
            writeButton.performClick();
        } else {    
            selectModuleButton(selectedModule);    
            loadModule(selectedModule);
        }
        
        // A download still running from before recreation gets a new listener bound to this
        // fragment.
        if (downloadTask!=null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            downloadTask.callback = new TemplateAdapterListener(this, (byte) 0);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        
        // Only the category and item loads are cancelled here; a running download is left to
        // finish.
        if(categoryLoadTask != null && categoryLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            categoryLoadTask.cancel(true);
        }

        if(itemLoadTask != null && itemLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            itemLoadTask.cancel(true);
        }
        
        // The caller receives result code 106 with the last module, which may be null if none was
        // ever chosen.
        Intent intent = new Intent();
        intent.putExtra("selectedModule", selectedModule);
		getActivity().setResult(106, intent);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // If the fragment in home_content is this type, the templates module opens for its
                // module and false is returned; otherwise the result is set, the activity finishes
                // and control falls through to the tablet check below.
                Fragment fragment =getFragmentManager().findFragmentById(R.id.home_content);
                if (fragment instanceof TemplateDownloadFragment) {                    
                    ModuleLauncher.openTemplatesModule(getActivity(), ((TemplateDownloadFragment)fragment).getModule());
                    return false;
                } else {         			
             			Intent intent = new Intent();
             			intent.putExtra("selectedModule", selectedModule);
						getActivity().setResult(106, intent);
						getActivity().finish();                                                
                }            
                break;
        }

        // On tablets the default handling is used; on phones MenuHelper handles every item that
        // reaches this line.
        return getResources().getBoolean(R.bool.isTablet)? super.onOptionsItemSelected(item)
                : MenuHelper.handleMenuSelection(getActivity(), item);
    }

    public void onClick(View v) {
        final String tag = (String) v.getTag();
        // Clearing the category makes showCategories auto-check the first category of the newly
        // loaded module.
        selectedCategory = null; // reinit
        if(v instanceof RadioButton) {
            final RadioButton button = (RadioButton) v;
            if(button != null) {
                // The button is unchecked first and checked again only inside the Runnable handed
                // to the network dialog helper, together with the load.
                button.setChecked(false);
            }
               
            NetworkDialogHelper.showNetworkDialog(getActivity(), 
                new Runnable() {
                    public void run() {
                        loadModule(tag);
                        if(button != null) {
                            button.setChecked(true);
                        }
                    }
                }, false
            );
        } else {
            loadModule(tag);
        }
    }

    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
        final RemoteTemplate item = (RemoteTemplate) adapter.getItem(position);
        // Items whose selected flag is set are ignored.
        if(item.selected == false) {
            NetworkDialogHelper.showNetworkDialog(getActivity(), 
                new Runnable() {
                    public void run() {
                        // For sourceType 10 a batch is queued: each unselected item from position
                        // 1 onward, skipping position 0 whatever was tapped. With four items where
                        // positions 1 and 3 are unselected, the array holds those two.
                        if(item.sourceType == 10) {
                            ArrayList list = new ArrayList();
                            if(adapter.getCount() > 1) {
                                for(int i=1;i<adapter.getCount();i++) {
                                    RemoteTemplate template = (RemoteTemplate) adapter.getItem(i);
                                    if(template.selected == false) {
                                        list.add(template);
                                    }
                                }
                            }
                            
                            // The sized array gives a typed RemoteTemplate[]; an empty list gives
                            // an empty array.
                            RemoteTemplate[] templates = (RemoteTemplate[]) list.toArray(new RemoteTemplate[list.size()]);
                            
                            downloadTask = new com.fendavio.office.namager.template.task.TemplateDownloadTask(getActivity());
                            downloadTask.callback = new TemplateAdapterListener(TemplateDownloadFragment.this, (byte) 0);
                            // Each tap replaces downloadTask, so only the newest task has its
                            // callback rebound in onActivityCreated; earlier tasks keep running.
                            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, templates);
                        } else {
                            downloadTask = new com.fendavio.office.namager.template.task.TemplateDownloadTask(getActivity());
                            downloadTask.callback = new TemplateAdapterListener(TemplateDownloadFragment.this, (byte) 0);
                            // The cast passes the one-element array as the varargs parameters
                            // instead of wrapping it as a single argument.
                            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) new RemoteTemplate[] { item });
                        }
                    }
                }, false
            );
        }
            
    }

    private void loadModule(String module) {
        // getResources and getActivity need an attached activity, so a load requested after
        // detaching is dropped.
        if (isAdded() == false){
            return;
        }
        
        // Show uses its own column width; a module name matching none of the three keeps the
        // previous width.
        if(module.equalsIgnoreCase("write")) {
            gridView.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.template_item_width));
        } else if(module.equalsIgnoreCase("calc")) {
            gridView.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.template_item_width));
        } else if(module.equalsIgnoreCase("show")) {
            gridView.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.template_item_width_show));
        }
        
        // The grid is emptied and both empty-view indicators hidden before the new module's data
        // arrives.
        adapter.clear();
        View emptyView = gridView.getEmptyView();
        if(emptyView != null) {
            emptyView.findViewById(R.id.empty_message).setVisibility(View.GONE);
            emptyView.findViewById(R.id.empty_progress).setVisibility(View.GONE);
        }

        categoryGroup.setVisibility(View.GONE);

        // Recorded before any load starts, so getModule and the activity result report it while
        // categories are still loading.
        selectedModule = module;
        if(categoryCache.containsKey(module)) {
            ArrayList categories = (ArrayList) categoryCache.get(module);
            showCategories(categories);
        } else {
            // A category load still running for an earlier module is cancelled so that only the
            // newest module's load continues.
            if(categoryLoadTask != null && categoryLoadTask.getStatus()==AsyncTask.Status.RUNNING) {
                categoryLoadTask.cancel(true);
            }
            categoryLoadTask = new CategoryLoadTask(this);            
            categoryLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, module);
        }
        
        // setSelected drives the selected drawable state only; the checked state of these buttons
        // is handled in onClick.
        selectModuleButton(selectedModule);
        
        Intent intent = new Intent();
        intent.putExtra("selectedModule", selectedModule);
		getActivity().setResult(106, intent);
    }

    void showNetworkErrorToast() {
        if (isAdded() == false) {
            return;
        }

        Context activity = getActivity();
        // One toast is created and reused, so repeated errors show it again instead of stacking
        // new toasts.
        if(toast == null) {
            toast = Toast.makeText(activity, activity.getString(R.string.template_network_err_msg), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    void showLoadingProgress() {
        View emptyView = gridView.getEmptyView();
        if(emptyView != null) {
            emptyView.findViewById(R.id.empty_message).setVisibility(View.GONE);
            emptyView.findViewById(R.id.empty_progress).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matching is case-sensitive, unlike loadModule; any other string changes no button.
     */
    private void selectModuleButton(String selectedModule){    

        if(selectedModule.equals("write")){
            writeButton.setSelected(true);
            showButton.setSelected(false);
            calcButton.setSelected(false);
        }else if(selectedModule.equals("show")){
            showButton.setSelected(true);
            calcButton.setSelected(false);
            writeButton.setSelected(false);
        }else if(selectedModule.equals("calc")){
            calcButton.setSelected(true);
            writeButton.setSelected(false);
            showButton.setSelected(false);
        }     
    }

    void showCategories(ArrayList categories) {
        if (isAdded() == false){
            return;
        }
        
        
        // The group is shown even for a null list, which ends in the empty message.
        categoryGroup.setVisibility(View.VISIBLE);
        
        // The buttons are rebuilt from scratch on every call, including calls for cached
        // categories.
        categoryGroup.removeAllViews();
        if(categories == null) {
            showEmptyMessage();
        } else {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            
            int dividerHeight = getResources().getDimensionPixelSize(R.dimen.template_category_item_divider_height);
            int dividerPadding = getResources().getDimensionPixelSize(R.dimen.template_category_item_divider_padding);
            
            for(int i=0; i<categories.size(); i++) {
                final TemplateRequest request = (TemplateRequest) categories.get(i);
                RadioButton rb = (RadioButton) inflater.inflate(R.layout.template_category_item, null);
                
                // Each button is 34 dp high, converted to pixels for this display.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dipToPx(getActivity(), 34));
                rb.setLayoutParams(params);
                
                // A titleResId of 0 means no string resource, so the plain title is shown; the
                // content description always uses the plain title.
                if(request.titleResId == 0) {
                    rb.setText(request.title);
                } else {
                    rb.setText(request.titleResId);
                }
                rb.setContentDescription(request.title);
                rb.setTag(request);
                
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {                    
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            TemplateRequest request = (TemplateRequest) buttonView.getTag();
                            if (isAdded() == false){
                                return;
                            }
                            
                            // Checking a category also sets the module from the request's group,
                            // so module and category stay consistent.
                            selectedModule = request.group;
                            selectedCategory = request.type;
                            
                            // A group of calc and a type of X give the key calc-X.
                            String itemKey = request.group + "-" + request.type;
                            if(itemCache.containsKey(itemKey)) {
                                ArrayList list = (ArrayList) itemCache.get(itemKey);
                                showItems(list);
                            } else {
                                // A load still running for another category is cancelled;
                                // onTemplatesLoaded also drops any results whose type no longer
                                // matches.
                                if(itemLoadTask != null && itemLoadTask.getStatus()==AsyncTask.Status.RUNNING) {
                                    itemLoadTask.cancel(true);
                                }
                                
                                
                                itemLoadTask = new TemplateListTask(TemplateDownloadFragment.this, (byte) 0);
                                itemLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
                            }
                        }
                    }
                });
                
                ViewUtils.setLocaleTextDirection(rb);
                categoryGroup.addView(rb);
                // Dividers go only between buttons, so n categories give 2n-1 children; three
                // categories give five.
                if(i<categories.size()-1) {
                    View divider = new View(getActivity());
                    divider.setBackgroundResource(R.color.text_template_item_disabled);
                    params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dividerHeight);
                    divider.setLayoutParams(params);
                    params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dividerHeight);
                    params.topMargin = dividerPadding;
                    params.bottomMargin = dividerPadding;
                    categoryGroup.addView(divider, params);
                }
            }
                        
            // Clicking the first child checks it and fires its listener, which loads that
            // category's items.
            if(selectedCategory==null) {
                View cat = categoryGroup.getChildAt(0);
                if(cat != null) {
                    cat.performClick();
                }
            } else {
                // The search skips dividers and compares types ignoring case; setChecked fires the
                // listener, and if nothing matches, no category is checked and the grid stays
                // empty.
                for(int i=0;i<categoryGroup.getChildCount();i++) {
                    if(categoryGroup.getChildAt(i) instanceof RadioButton) {
                        RadioButton rb = (RadioButton) categoryGroup.getChildAt(i);
                        TemplateRequest req = (TemplateRequest) rb.getTag();
                        if(req.type.equalsIgnoreCase(selectedCategory)) {
                            rb.setChecked(true);
                            break;
                        }
                    }
                }
            }
            
            categoryGroup.postInvalidate();
        }
    }

    void showEmptyMessage() {
        // Failure state: message and image shown, progress and label hidden.
        View emptyView = gridView.getEmptyView();
        if(emptyView != null) {
            emptyView.findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.empty_progress).setVisibility(View.GONE);
            emptyView.findViewById(R.id.empty_label).setVisibility(View.GONE);
        }
    }

    private void showItems(ArrayList list) {
        if (isAdded() == false) {
            return;
        }

        // A null item list means the load failed, so the adapter is cleared and the empty message
        // replaces the grid.
        if(list == null) {
            adapter.clear();
            showEmptyMessage();
        } else {
            // Notifications are held back so that clear and addAll do not each refresh the grid;
            // the single notifyDataSetChanged call redraws it once.
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }
    
    /** Shows the loaded templates when they belong to the category chosen now. */
    final void onTemplatesLoaded(TemplateRequest request, ArrayList list) {
        // The comparison is case-sensitive, and a null selectedCategory never matches. If the user
        // switches from category A to B before A's load finishes, A's list is dropped here.
        if (request.type.equals(selectedCategory)) {
            showItems(list);
        }
    }

    /**
     * Falls back to "write" so that callers such as the home-button handler always get a module
     * name.
     */
    public final String getModule(){
	    return selectedModule == null ? "write" : selectedModule;
    }    
}
