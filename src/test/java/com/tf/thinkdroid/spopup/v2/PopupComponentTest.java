/*
 * Checks two things popups rest on. A listener handed from a popup to a child hears the child's
 * choices. IdFactory derives ids from a container id and rejects an id that is out of place. Part
 * is the smallest concrete PopupComponent, and its choose method fires onItemSelected to every
 * listener the component holds.
 */
package com.tf.thinkdroid.spopup.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;

import com.tf.thinkdroid.spopup.v2.util.IdFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What property popups rest on: a child's choice reaches the popup's listener, and ids never clash. */
@RunWith(RobolectricTestRunner.class)
public class PopupComponentTest {

    /**
     * The abstract members are given empty answers; only the listener handling of PopupComponent
     * is exercised.
     */
    private static class Part extends PopupComponent {
        public boolean isLayouted() { return false; }
        public View getView() { return null; }
        public void onComponenetStateChanged(ComponentStates state, Object... params) { }

        /**
         * Casts every held listener to ItemSelectionListener and passes -1 as the index, so a
         * listener of another type would throw ClassCastException.
         */
        void choose(int id) {
            for (Object l : mListeners) {
                ((ItemSelectionListener) l).onItemSelected(-1, id);
            }
        }
    }

    @Test
    public void childChoiceReachesTheOwnersListener() {
        Part popup = new Part();
        Part item = new Part();
        List<Integer> chosen = new ArrayList<>();
        popup.addListener((ItemSelectionListener) (index, id) -> chosen.add(id));
        // After the handover, item's listeners include the popup's, so choosing 7 on item reaches
        // the list that popup registered.
        popup.handoverListenerTo(item);
        item.choose(7);
        assertEquals(List.of(7), chosen);
    }

    @Test
    public void rowIdsFollowTheirContainer() {
        // For container 9000 the first row id is 9002, and the next id at step 1 is 9016.
        int row = IdFactory.createId(9000, 0);
        assertEquals(9002, row);
        assertEquals(9016, IdFactory.nextId(9000, 1));
        // Checking 9100 against 9050 must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> IdFactory.checkId(9100, 9050));
    }
}
