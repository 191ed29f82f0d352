/*
 * Drives FinderView through its public setters and buttons while one Listener records every
 * callback as a string in events, in order. The tests check that a keyword enables the arrow
 * buttons, that option checkboxes report their ids, that replace works in two steps, and that
 * hiding the bar clears the keyword and reports close. Each test reads the last events, so only
 * the newest entries matter.
 */
package com.tf.thinkdroid.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The find bar as an editor's find action drives it: keyword, next/previous, options, replace, close. */
@RunWith(RobolectricTestRunner.class)
public class FinderViewTest {

    /**
     * Per-test log of callbacks, each written as "find:", "with:", "option<id>:" or a bare word.
     * It is a fresh list for every test instance.
     */
    private final List<String> events = new ArrayList<>();
    private FinderView finder;

    /**
     * A single object takes all six listener roles, so every callback lands in the same ordered
     * log.
     */
    private class Listener implements FinderKeywordChangeListener, FinderNextListener, FinderPreviousListener,
            FinderReplaceListener, FinderOptionsListener, FinderCloseListener {
        public void onKeywordChange(CharSequence keyword) { events.add("find:" + keyword); }
        public void onReplaceKeywordChange(CharSequence keyword) { events.add("with:" + keyword); }
        public void onNext() { events.add("next"); }
        public void onPrevious() { events.add("previous"); }
        public void onReplace() { events.add("replace"); }
        public void onChangeChecked(int id, boolean checked) { events.add("option" + id + ":" + checked); }
        public void onClose() { events.add("close"); }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        finder = new FinderView(activity);
        // The finder is set as the activity's content so it is attached like a real find bar.
        activity.setContentView(finder);
        Listener l = new Listener();
        finder.setOnKeywordChangeListener(l);
        finder.setOnNextListener(l);
        finder.setOnPreviousListener(l);
        finder.setOnReplaceListener(l);
        finder.setOnOptionsListener(l);
        finder.setOnCloseListener(l);
    }

    @Test
    public void keywordEnablesArrowsAndArrowsReachTheListener() {
        // With no keyword, the next button starts disabled.
        assertFalse(finder.nextButton.isEnabled());
        // Setting the keyword text fires the keyword listener and enables both arrow buttons.
        finder.setFindKeywordText("cat");
        assertEquals("find:cat", events.get(events.size() - 1));
        assertTrue(finder.nextButton.isEnabled());
        assertTrue(finder.prevButton.isEnabled());
        finder.nextButton.performClick();
        finder.prevButton.performClick();
        assertEquals(List.of("next", "previous"), events.subList(events.size() - 2, events.size()));
        // Clearing the keyword disables the arrows again.
        finder.setFindKeywordText("");
        assertFalse(finder.nextButton.isEnabled());
    }

    @Test
    public void optionCheckboxReportsItsId() {
        finder.addOption(1, "Match case");
        // The option's id becomes its checkbox's view id inside popupContent, and checking the box
        // reports that id together with the new state.
        CheckBox box = (CheckBox) finder.popupContent.findViewById(1);
        box.setChecked(true);
        assertEquals("option1:true", events.get(events.size() - 1));
    }

    @Test
    public void replaceFirstShowsTheFieldThenReplaces() {
        finder.setFindKeywordText("cat");
        assertFalse(finder.isReplaceVisible());
        // The first replace tap only reveals the replace field and sends no replace event.
        finder.replaceButton.performClick();
        assertTrue(finder.isReplaceVisible());
        assertFalse(events.contains("replace"));
        finder.setReplaceKeywordText("dog");
        assertTrue(events.contains("with:dog"));
        // With the field showing and a replacement typed, the next tap reports replace.
        finder.replaceButton.performClick();
        assertEquals("replace", events.get(events.size() - 1));
    }

    @Test
    public void hidingClearsTheKeywordAndTellsTheCloseListener() {
        finder.setFindKeywordText("cat");
        // Setting the visibility to GONE empties the keyword and reports close, so hiding the view
        // acts as closing the find bar.
        finder.setVisibility(View.GONE);
        assertEquals("", finder.findEditText.getKeyword());
        assertEquals("close", events.get(events.size() - 1));
    }
}
