/*
 * Works for the fragment in three steps. The loading indicator appears on the UI thread, the
 * server call runs in the background for the module passed as the first argument, and the result
 * goes back to the fragment on the UI thread.
 */
package com.fendavio.office.namager.template;

import android.os.AsyncTask;

import com.fendavio.office.namager.template.task.TemplateApi;

import java.util.ArrayList;

/**
 * Loads the template categories of one module from the server and shows them as the fragment's
 * category buttons; a failed load keeps nothing in the cache and says so.
 */
final class CategoryLoadTask extends AsyncTask {
    final TemplateDownloadFragment fragment;
    private String module;

    CategoryLoadTask(TemplateDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onPreExecute() {
        this.fragment.showLoadingProgress();
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Stored here for onPostExecute, which AsyncTask runs after this method returns.
        this.module = (String) objArr[0];
        return TemplateApi.getCategories(this.module);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList categories = (ArrayList) result;
        if (categories == null) {
            this.fragment.showNetworkErrorToast();
        } else {
            this.fragment.categoryCache.put(this.module, categories);
        }
        // Also called on failure, with null, so showCategories must accept null.
        this.fragment.showCategories(categories);
    }
}
