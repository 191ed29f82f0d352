/*
 * Checks search suggestions end to end. Files are put in the media store that MediaFiles serves,
 * and the suggestions provider is queried with a keyword. The chosen suggestion's id is then
 * handed to the search result activity, which must start the chooser on the file and finish. The
 * chooser resolves only because a ResolveInfo for ACTION_CHOOSER is registered, and AsyncTasks run
 * inline so the result activity's work is done before it is checked.
 */
package com.fendavio.office.namager;

import static org.junit.Assert.assertEquals;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fendavio.office.provider.SearchableFilesProvider;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SearchSuggestionsTest {

	@Test
	public void documentsWhoseNameHasTheKeywordAreSuggestedAndTheChosenOneOpens() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		MediaFiles media = MediaFiles.install(context);
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		// report.png also matches "rep", yet only one suggestion comes back, so the picture is
		// left out.
		for (String name : new String[] {"report.docx", "report.png", "budget.xlsx"}) {
			File file = new File(dir, name);
			file.createNewFile();
			media.add(file);
		}
		Robolectric.setupContentProvider(SearchableFilesProvider.class, context.getPackageName() + ".searchable");

		// The keyword goes in as the first selection argument.
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://" + context.getPackageName() + ".searchable/" + SearchManager.SUGGEST_URI_PATH_QUERY),
				null, null, new String[] {"rep"}, null);

		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		// The suggestion's intent data id is the media store row id, which becomes the last
		// segment of the content URI below.
		String id = cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
		cursor.close();

		// the search screen hands the chosen suggestion on as the searchable's intent and data;
		// the device's chooser takes the file on
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
		chooser.activityInfo = new android.content.pm.ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "ChooserActivity";
		org.robolectric.Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new android.content.Intent(android.content.Intent.ACTION_CHOOSER), chooser);
		android.content.Intent chosen = new android.content.Intent(android.content.Intent.ACTION_VIEW,
				Uri.parse("content://media/external/file/" + id)).setClass(context, com.fendavio.office.activity.SearchableResultActivity.class);
		android.app.Activity result = Robolectric.buildActivity(com.fendavio.office.activity.SearchableResultActivity.class, chosen).setup().get();
		Home.idle();
		android.content.Intent open = org.robolectric.Shadows.shadowOf(result).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_CHOOSER, open.getAction());
		// The media URI is turned back into the file URI of report.docx.
		assertEquals(Uri.fromFile(new File(dir, "report.docx")), ((android.content.Intent) open.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getData());
		org.junit.Assert.assertTrue(result.isFinishing());
	}
}
