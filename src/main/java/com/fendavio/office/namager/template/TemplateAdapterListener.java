/*
 * Refreshes the owning fragment's template list when download events arrive, and does nothing once
 * the fragment is no longer added. After each downloaded item it marks that item selected. It then
 * sets item 0's selected flag to true only when every item from index 1 onward is selected.
 */
package com.fendavio.office.namager.template;

import com.fendavio.office.namager.template.task.DownloadListener;
import com.fendavio.office.namager.template.task.RemoteTemplate;

final class TemplateAdapterListener implements DownloadListener {
    final TemplateDownloadFragment fragment;

    private TemplateAdapterListener(TemplateDownloadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored and only delegates to the private constructor.
     */
    TemplateAdapterListener(TemplateDownloadFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final void onDownloadsChanged() {
        if (this.fragment.isAdded()) {
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemDownloaded(RemoteTemplate remoteTemplate) {
        if (this.fragment.isAdded()) {
            remoteTemplate.selected = true;
            // With one item or none the scan is skipped and item 0 keeps its flag. Example: with
            // items 0, a, b where a is selected and b is not, the scan stops at index 2 and item 0
            // becomes false.
            if (this.fragment.adapter.getCount() > 1) {
                int i = 1;
                boolean allSelected = true;
                while (true) {
                    if (i >= this.fragment.adapter.getCount()) {
                        break;
                    } else if (!((RemoteTemplate) this.fragment.adapter.getItem(i)).selected) {
                        allSelected = false;
                        break;
                    } else {
                        i++;
                    }
                }
                // the first item reflects whether all other items are selected
                ((RemoteTemplate) this.fragment.adapter.getItem(0)).selected = allSelected;
            }
        }
    }
}
