/*
 * Tells a listener when the download set changes and when one template finishes.
 */
package com.fendavio.office.namager.template.task;

public interface DownloadListener {
    void onDownloadsChanged();

    void onItemDownloaded(RemoteTemplate remoteTemplate);
}
