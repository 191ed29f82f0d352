/*
 * Loads the template list for one request off the main thread and hands it to the owning fragment.
 * onPreExecute clears the adapter and shows progress, and doInBackground fetches templates for the
 * request's group. onPostExecute caches the result under a group-type key before calling
 * onTemplatesLoaded. The request is stored in doInBackground and read in onPostExecute, so it must
 * be the first execute argument.
 */
package com.fendavio.office.namager.template;

import android.os.AsyncTask;

import com.fendavio.office.namager.template.task.TemplateApi;
import com.fendavio.office.namager.template.task.TemplateRequest;

import java.util.ArrayList;

final class TemplateListTask extends AsyncTask {
    final TemplateDownloadFragment fragment;
    private TemplateRequest request;

    private TemplateListTask(TemplateDownloadFragment fragment) {
        this.fragment = fragment;
    }

    TemplateListTask(TemplateDownloadFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    protected final void onPreExecute() {
        this.fragment.adapter.clear();
        this.fragment.showLoadingProgress();
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        this.request = (TemplateRequest) objArr[0];
        return TemplateApi.getTemplates(this.request.group, null);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList arrayList = (ArrayList) result;
        // A null result removes any earlier cache entry for this key instead of storing null.
        String str = this.request.group + "-" + this.request.type;
        if (arrayList == null) {
            this.fragment.itemCache.remove(str);
        } else {
            this.fragment.itemCache.put(str, arrayList);
        }
        if (this.fragment.isAdded() && arrayList == null) {
            this.fragment.showEmptyMessage();
        }
        // Called even when the fragment is detached or the list is null.
        this.fragment.onTemplatesLoaded(this.request, arrayList);
    }
}
