/*
 * Deletes a file tree on its own thread through LocalFileOperator.deleteRecursively. It passes the
 * operator's activity, so media entries are removed as well.
 */
package com.fendavio.office.namager.local;

import java.io.File;

final class FileDeleteThread extends Thread {
    private String path;
    final LocalFileOperator operator;

    FileDeleteThread(LocalFileOperator localFileOperator, String str) {
        this.operator = localFileOperator;
        this.path = str;
    }

    @Override
    public final void run() {
        // Any failure ends the thread without further action.
        try {
            LocalFileOperator.deleteRecursively(new File(this.path), this.operator.activity);
        } catch (Exception e) {
        }
    }
}
