/*
 * Runs the contextual action bar for a viewer selection. On creation it marks the activity as
 * being in action mode, inflates the copy/share menu, hides Copy for selection type 1 and enables
 * the shape selection handler. A copy or share click acts and then finishes the mode, and
 * onDestroyActionMode reverses every flag that creation set.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.estrong.office.document.editor.global.R;
import com.tf.thinkdroid.write.ni.WriteInterface;

/**
 * Action mode callback for additional viewer actions such as copy/share
 */
final class ExtendedViewerActionModeCallback implements ActionMode.Callback {
    
    private final WriteViewerActivity writeViewerActivity;
    
    public ExtendedViewerActionModeCallback(WriteViewerActivity activity) {
        writeViewerActivity = activity;
    }
    
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Paired with setActionMode(0) in onDestroyActionMode.
        writeViewerActivity.setActionMode(1);
        writeViewerActivity.fullScreener.setActionModeShown(true);
        
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_actionmode, menu);
        
        // Selection type 1 hides Copy here; for the same type, Share picks the other action id
        // below.
        if (writeViewerActivity.getWriteInterface().getSelectionType(writeViewerActivity.getDocId()) == 1) {
            menu.findItem(R.id.write_actionmode_copy).setVisible(false);
        } else {
            menu.findItem(R.id.write_actionmode_copy).setVisible(true);
        }
        writeViewerActivity.setActiveActionMenu(menu);

        writeViewerActivity.getWriteView().getShapeSelectionHandler().setEnabled(true);

        return true;
    }
    
    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu is left unchanged after creation.
        return false;
    }
    
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.write_actionmode_copy) {
            
            writeViewerActivity.getWriteInterface().copyContents(writeViewerActivity.getDocType(), writeViewerActivity.getDocId());
            // Finishing the mode triggers onDestroyActionMode, which resets the activity state.
            writeViewerActivity.actionMode.finish();
            
        } else if (item.getItemId() == R.id.write_actionmode_share) {
            
            if (writeViewerActivity.getWriteInterface().getSelectionType(writeViewerActivity.getDocId()) == 1) {
                // Both action ids are passed as they stand; only the selection type chooses
                // between them.
                writeViewerActivity.getWriteActionManager().performAction(9999060);
            } else {
                writeViewerActivity.getWriteActionManager().performAction(9999059);
            }
            writeViewerActivity.actionMode.finish();
            
        } else {
            // Returning false leaves unknown items for other handlers.
            return false;
        }
        
        return true;
    }
    
    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        writeViewerActivity.setActionMode(0);
        writeViewerActivity.fullScreener.setActionModeShown(false);
        WriteInterface winf = writeViewerActivity.getWriteInterface();
        // Cleared so the activity no longer sees an active mode once it ends.
        writeViewerActivity.actionMode = null;
        writeViewerActivity.setActiveActionMenu(null);
        writeViewerActivity.getWriteView().getShapeSelectionHandler().setEnabled(false);
        // Sets the document range to 0 to 0 after the handler is disabled.
        winf.setRange(writeViewerActivity.getDocId(), 0, 0);
    }
}
