/*
 * Checks how ActionFrameWorkActivity dispatches actions. Actions are registered by id with
 * putAction and run through the interceptor returned by createStateUpdater, whether they are
 * called directly or through getClickListener. The recording editor logs each run's selected
 * extra, the label seen before the run and the code seen after it. Disabled or unregistered ids
 * run nothing. Full-screen mode depends on fullScreener being enabled and not being in search
 * mode.
 */
package com.tf.thinkdroid.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActionFrameWorkActivityTest {

    /** An editor whose state updater notes each action that ran, with the type it gave itself. */
    public static class Editor extends ActionFrameWorkActivity {
        /**
         * ran holds the selected extra of each run, after holds the event code seen once a run is
         * over, and types holds the label seen by the before-hook.
         */
        final List<Object> ran = new ArrayList<Object>();
        final List<Integer> after = new ArrayList<Integer>();
        final List<String> types = new ArrayList<String>();

        @Override
        protected ActionInterceptor createStateUpdater() {
            return new ActionInterceptor() {
                public boolean onBeforeAction(ActionEvent event) {
                    types.add(event.label);
                    // Returns true, and the test sees the action body run afterwards.
                    return true;
                }

                public boolean onAfterAction(ActionEvent event) {
                    after.add(event.code);
                    return false;
                }
            };
        }
    }

    static Action record(final Editor editor, int id) {
        return new Action(editor, id) {
            @Override
            protected void doIt(ActionExtras extras) {
                editor.ran.add(getExtraSelected(extras));
                // The type set here is the one the test expects to find as the event label
                // recorded by the updater.
                setExtraActionType(extras, "NAVIGATION");
            }
        };
    }

    @Test
    public void actionsRunByIdThroughTheStateUpdater() {
        Editor editor = Robolectric.buildActivity(Editor.class).create().get();
        editor.putAction(7, record(editor, 7));

        ActionExtras extras = new ActionExtras(1);
        Action.setExtraSelected(extras, "bold");
        editor.getAction(7).action(extras);
        assertEquals("bold", editor.ran.get(0));
        // The event code after the run equals the id 7 that the action was registered under.
        assertEquals(Integer.valueOf(7), editor.after.get(0));
        assertEquals("NAVIGATION", editor.types.get(0));

        // The click listener for the same id runs the action a second time, so ran grows to two.
        editor.getClickListener(7).onClick(new View(editor));
        assertEquals(2, editor.ran.size());
    }

    @Test
    public void disabledOrMissingActionsDoNotRun() {
        Editor editor = Robolectric.buildActivity(Editor.class).create().get();
        editor.putAction(7, record(editor, 7));
        editor.setActionEnabled(7, false);
        // A null view is enough, because the disabled action never runs.
        editor.getClickListener(7).onClick(null);
        // Id 8 was never registered, yet a listener is returned, and clicking it does nothing.
        editor.getClickListener(8).onClick(null);
        assertTrue(editor.ran.isEmpty());
    }

    @Test
    public void fullScreenOnlyWhenEnabledAndNotInSearch() {
        Editor editor = Robolectric.buildActivity(Editor.class).create().get();
        editor.fullScreener.setEnabled(false);
        // With fullScreener disabled, the request is ignored.
        editor.setFullScreenMode(true);
        assertFalse(editor.isFullScreenMode());
        editor.fullScreener.setEnabled(true);
        editor.toggleFullScreenMode();
        assertTrue(editor.isFullScreenMode());
        // Turning search mode on leaves full screen, and a later request stays refused while
        // search is on.
        editor.fullScreener.setSearchMode(true);
        assertFalse(editor.isFullScreenMode());
        editor.setFullScreenMode(true);
        assertFalse(editor.isFullScreenMode());
    }
}
