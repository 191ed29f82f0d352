/*
 * Callbacks from a LoadTask: onLoadStarted before loading, onLoaded with the result list.
 */
package com.fendavio.office.namager.content;

import java.util.ArrayList;

public interface LoadListener {
    void onLoaded(ArrayList arrayList);

    void onLoadStarted();
}
