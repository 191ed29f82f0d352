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
	public void documentsWhoseNameHasTheKeywordAreSuggested() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		MediaFiles media = MediaFiles.install(context);
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		for (String name : new String[] {"report.docx", "report.png", "budget.xlsx"}) {
			File file = new File(dir, name);
			file.createNewFile();
			media.add(file);
		}
		Robolectric.setupContentProvider(SearchableFilesProvider.class, context.getPackageName() + ".searchable");

		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://" + context.getPackageName() + ".searchable/" + SearchManager.SUGGEST_URI_PATH_QUERY),
				null, null, new String[] {"rep"}, null);

		assertEquals(1, cursor.getCount());
		cursor.close();
	}
}
