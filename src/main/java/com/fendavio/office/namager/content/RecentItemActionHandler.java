/*
 * Handles clicks on the preview cards of a RecentPreviewFragment: the favourite toggle, the send
 * button and opening an item. Every handler first checks the fragment's state or inputs. The send
 * and open handlers reload the fragment's list through loadRecentFiles(true) when their action
 * fails.
 */
package com.fendavio.office.namager.content;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.FileException;
import com.fendavio.office.namager.FileItem;
import com.fendavio.office.namager.file.LocalFile;
import com.fendavio.office.namager.local.FileActions;
import com.fendavio.office.namager.util.RecentFilesManager;

import java.util.ArrayList;

final class RecentItemActionHandler implements RecentPreviewListener {
    final RecentPreviewFragment fragment;

    RecentItemActionHandler(RecentPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFavoriteClick(View view, ImageButton button, FileItem item) {
        if (this.fragment.isAdded()) {
            // Recording the click time makes the fragment's file observer skip any reload it would
            // start within the next 500 ms, because the toggle below writes to the recent list
            // itself.
            this.fragment.lastClickTime = SystemClock.elapsedRealtime();
            // The button's selected state is the current favourite state. A selected button is
            // turned off: its descriptions switch to the add text and the file is removed through
            // RecentFilesManager.
            if (button.isSelected()) {
                view.setContentDescription(this.fragment.getString(R.string.add_to_favorite));
                button.setContentDescription(this.fragment.getString(R.string.add_to_favorite));
                button.setSelected(false);
                button.setImageResource(R.drawable.favorite_unselected);
                RecentFilesManager.removeRecentFile(this.fragment.getActivity(), item.file, true, true);
                return;
            }
            view.setContentDescription(this.fragment.getString(R.string.delete_from_favorite));
            button.setContentDescription(this.fragment.getString(R.string.delete_from_favorite));
            button.setSelected(true);
            button.setImageResource(R.drawable.favorite_selected);
            // An unselected button is turned on, and the file is added back through
            // RecentFilesManager.
            RecentFilesManager.addRecentFile(this.fragment.getActivity(), item.file);
        }
    }

    @Override
    public final void onSendClick(FileItem item) {
        if (this.fragment.isAdded()) {
            ArrayList itemsToDelete = new ArrayList();
            itemsToDelete.add(item.file);
            try {
                // The file is deleted through the fragment's FileManager. No reload happens here
                // on success; a FileException reloads the list at once.
                this.fragment.fileManager.deleteFiles(itemsToDelete);
            } catch (FileException e) {
                this.fragment.loadRecentFiles(true);
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onItemClick(FileItem item) {
        // Directories are never opened, and for files a false result from openFileAndRecord counts
        // as failure. Either case reloads the list, which prunes rows that no longer point at an
        // existing regular file, and shows a short toast naming the file.
        if (!item.file.isDirectory() ? !FileActions.openFileAndRecord(this.fragment.getActivity(), (LocalFile) item.file, false) : true) {
            this.fragment.loadRecentFiles(true);
            Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.msg_cannot_open_file, item.file.getName()), 0).show();
        }
    }
}
