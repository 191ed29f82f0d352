/*
 * Turns the all-files browser into a multi-select chooser. On creation, selection is enabled and
 * favourites are disabled, and the action bar is titled for file selection. updateActionMenu hides
 * send and shows upload, which serves as the confirm action. Pressing upload gathers the paths at
 * the selected adapter positions into a filePaths string array, sets RESULT_OK and finishes the
 * activity; every other click goes to the base class.
 */
package com.fendavio.office.namager.local;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.FileItem;

import java.util.ArrayList;

public class FileChooserFragment extends AllFilesFragment {

@Override
public final String getViewModePrefKey() {
    // A separate preference key stores this chooser's view mode under a key of its own.
    return "file_chooser_pref_key";
    }

@Override
protected final void updateActionMenu() {
        super.updateActionMenu();

sendButton.setVisibility(View.GONE);
// The upload button is this screen's confirm: it hands the selection back.
uploadButton.setVisibility(View.VISIBLE);

        // In view mode 0 the single alternative offered is grid on tablets and thumbnail
        // otherwise; in modes 1 and 2 only the list button is offered.
        if (this.fileAdapter.viewMode == 0) {
            if (isTablet) {
                viewModeGridButton.setVisibility(View.VISIBLE);
                viewModeThumbnailButton.setVisibility(View.GONE);
            } else {
                viewModeGridButton.setVisibility(View.GONE);
                viewModeThumbnailButton.setVisibility(View.VISIBLE);
            }
            viewModeListButton.setVisibility(View.GONE);
        } else if (this.fileAdapter.viewMode == 2) {
            viewModeListButton.setVisibility(View.VISIBLE);
            viewModeThumbnailButton.setVisibility(View.GONE);
            viewModeGridButton.setVisibility(View.GONE);
        } else if (this.fileAdapter.viewMode == 1) {
            viewModeListButton.setVisibility(View.VISIBLE);
            viewModeThumbnailButton.setVisibility(View.GONE);
            viewModeGridButton.setVisibility(View.GONE);
        }

// Relayout is needed after the visibility changes so the bar reflects which buttons are shown.
menuBar.relayout();
    }

    @Override
    public final void exitSelectionMode() {
// Leaves selection mode by dropping the selected positions, then redraws the rows and rebuilds the
// menu.
fileAdapter.selectedPositions.clear();
fileAdapter.notifyDataSetChanged();
updateActionMenu();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        ActionBar actionbar = activity.getActionBar();
        if (actionbar != null) {
            actionbar.setTitle(R.string.select_files);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fileAdapter.selectable = true;
        this.fileAdapter.favoritable = false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.file_menu_upload) {
            ArrayList positions = this.fileAdapter.selectedPositions;
            // With nothing selected the activity finishes without setting a result, which the
            // caller receives as cancelled.
            if (positions.size() > 0) {
                String[] selectedPath = new String[positions.size()];
                for (int i = 0; i < positions.size(); i++) {
                    // Each stored position is an Integer index into the adapter and is unboxed to
                    // look up its item.
                    FileItem item = (FileItem) this.fileAdapter.getItem((Integer) positions.get(i));
                    selectedPath[i] = item.file.getPath();
                }

                Intent intent = new Intent();
                intent.putExtra("filePaths", selectedPath);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The check button is hidden and the exit button shown on every new view.
        checkButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.VISIBLE);
        return rootView;
    }
}
