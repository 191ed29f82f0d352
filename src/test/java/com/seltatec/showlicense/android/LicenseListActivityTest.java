/*
 * Checks that LicenseListActivity builds one preference per project passed in the "project"
 * Parcelable array extra, in array order. Each preference is titled with the project name and
 * summarised with its licence name. The activity should finish at once when the intent carries no
 * projects.
 */
package com.seltatec.showlicense.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;

import com.seltatec.showlicense.LicensedProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseListActivityTest {

    @Test
    public void eachLicensedProjectIsListedWithItsLicence() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LicenseListActivity.class);
        // Projects go in as a Parcelable[], and the assertions below expect entry i to become
        // preference i.
        intent.putExtra("project", new Parcelable[] {
                new LicensedProject("Apache POI", new LicensedProject.License("Apache License 2.0"), "https://poi.apache.org/"),
                new LicensedProject("ICU", new LicensedProject.License("Unicode License"), "https://icu.unicode.org/")});

        LicenseListActivity activity = Robolectric.buildActivity(LicenseListActivity.class, intent).setup().get();

        assertEquals(2, activity.getPreferenceScreen().getPreferenceCount());
        assertEquals("ICU", activity.getPreferenceScreen().getPreference(1).getTitle());
        // The summary holds the licence name. The web address given as the third argument is not
        // checked here.
        assertEquals("Apache License 2.0", activity.getPreferenceScreen().getPreference(0).getSummary());

        // An intent with only a theme extra and no "project" array makes the activity finish
        // during setup.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), LicenseListActivity.class).putExtra("theme", 0);
        assertTrue(Robolectric.buildActivity(LicenseListActivity.class, none).setup().get().isFinishing());
    }
}
