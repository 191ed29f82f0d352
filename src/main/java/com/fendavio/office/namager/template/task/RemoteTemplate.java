/*
 * Template offered by a server, adding remote file, thumbnail and category fields plus a selection
 * flag.
 */
package com.fendavio.office.namager.template.task;

public final class RemoteTemplate extends TemplateItem {
    public String category;
    public String remoteFile;
    public String remoteTitle;
    public boolean selected;
    public String serverPath;
    public String thumbName;
    public String thumbnailBig;
}
