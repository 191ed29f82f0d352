/*
 * Callbacks a DeleteTask makes on the UI thread: start, each deleted item, end.
 */
package com.fendavio.office.namager.content;

import com.fendavio.office.namager.FileItem;

public interface DeleteListener {
    void onEnd();

    void onItemDeleted(FileItem fileItem);

    void onStart();
}
