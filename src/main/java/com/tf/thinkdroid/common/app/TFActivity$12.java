/*
 * Background thread that gathers the launch intent's extras, turns a file-scheme URI into a local
 * absolute path and file name, and passes them to the importer that DocumentImporterFactory
 * chooses for the activity. run reads the activity as a DocumentHolder to get its loader and
 * common actions, then calls importDocument once. When the factory returns no importer, nothing is
 * loaded and the end timing mark is not recorded.
 */
package com.tf.thinkdroid.common.app;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.base.DebugFlags;
import com.tf.base.measure.PerfMeasure;
import com.tf.common.api.DocumentHolder;
import com.tf.common.framework.documentloader.DocumentImporter;
import com.tf.common.framework.documentloader.DocumentImporterFactory;
import com.tf.common.framework.documentloader.DocumentLoader;

import java.io.File;
import java.net.URI;
import java.util.List;

final class TFActivity$12 extends Thread {
	final TFActivity activity;

	TFActivity$12(final TFActivity activity, final String threadName) {
		super(threadName);
		this.activity = activity;
	}

	@Override
	public final void run() {
		String fileName = null;
		PerfMeasure.record("INIT_OPEN", TFActivity.class.getName() + ".unifiedLoad-start");
		DocumentHolder documentHolder = this.activity;
		DocumentLoader loader = documentHolder.getDocumentLoader();
		Intent intent = this.activity.getIntent();
		Uri data = intent.getData();
		boolean newFile = intent.getBooleanExtra("newfile", false);
		boolean templateFile = intent.getBooleanExtra("templatefile", false);
		String displayName = intent.getStringExtra("file_display_name");
		List commonActions = documentHolder.getCommonActions();
		DocumentImporter importer = DocumentImporterFactory.getImporter(this.activity);
		if (importer != null) {
			String path;
			// A new file has no source path, so path stays null and only the URI's last segment
			// can give it a name.
			if (newFile) {
				path = null;
			} else {
				path = data.toString();
			}

			if (newFile && data != null) {
				fileName = data.getLastPathSegment();
			}

			if (path != null && path.startsWith("file")) {
				try {
					URI uri = URI.create(path);
					File file = new File(uri);
					fileName = file.getName();
					path = file.getAbsolutePath();
				} catch (Exception e) {
					// strip the "file://" prefix
					path = path.substring(7, path.length());
					// This branch runs when URI.create or new File(URI) rejects the string, for
					// example because of an unescaped space. The name is then taken from the
					// shortened path instead.
					fileName = (new File(path)).getName();
				}
			}

			if (DebugFlags.isDebugEnabled()) {
				Log.d("Thinkdroid", "intent Document Name : " + displayName);
			}

			String realPath = this.activity.getIntent().getStringExtra("local_contenturi_realpath");
			// The file_display_name extra takes priority over the derived fileName. The realPath
			// extra is passed as read, which is null when it is absent.
			importer.importDocument(loader, path, commonActions, displayName != null ? displayName : fileName, templateFile, "", realPath);
			PerfMeasure.record("INIT_OPEN", TFActivity.class.getName() + ".unifiedLoad-end");
		}

	}
}
