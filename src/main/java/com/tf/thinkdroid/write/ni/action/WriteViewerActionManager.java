/*
 * Routes the word processor viewer's menu and toolbar commands, identified by integer ids, to
 * their handlers. Those handlers cover saving, PDF export, sharing, sending, zoom, the find and
 * replace panel, dictionary lookup and the activities for preferences, properties and help.
 * onClick and onMenuItemClick both feed performAction, which switches on the id and, for every id
 * it recognises, ends with updateStatus. Save-as and PDF export open a chooser with
 * startActivityForResult, and onActivityResult maps request codes 9999015 and 9999016 back into
 * save or savsAsPDF. While the native side is still filtering or laying out, a PDF export is
 * parked in mReserveSaveAsPdf instead of running, and the activity can fetch it later through
 * getReserveSaveAsPdfRunnable. The host activity and native interface are shared with the
 * FindContext and TtsHelper built in the constructor.
 */
package com.tf.thinkdroid.write.ni.action;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.common.framework.context.ContextManager;
import com.tf.common.util.MathUtils;
import com.tf.ni.Bounds;
import com.tf.ni.Position;
import com.tf.ni.Range;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.CommonUtils;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.util.PermissionUtils;
import com.tf.thinkdroid.common.util.PurchaseDialogs;
import com.tf.thinkdroid.common.util.SendFileTask;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.popup.PopupDimens;
import com.tf.thinkdroid.common.widget.wiktionary.IDicContentHelper;
import com.tf.thinkdroid.common.widget.wiktionary.DictionaryPopup;
import com.tf.thinkdroid.common.widget.wiktionary.WordLookupTask;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.IWriteStatusManager;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.WriteViewerPreferences;
import com.tf.thinkdroid.write.ni.ui.WriteViewerUIManager;
import com.tf.thinkdroid.write.ni.util.WriteAsyncTaskUtils;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;
import com.seltatec.io.FileRoBinary;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.content.FileProvider;

public class WriteViewerActionManager implements IWriteActionManager
{

	/**
	 * Host activity. Every action reads the document id, document type and session manager through
	 * it, and every native call passes its getDocId().
	 */
	public AbstractWriteActivity mWriteActivity;
	/**
	 * Native document engine. Every call takes the document id from mWriteActivity, so both fields
	 * must refer to the same open document.
	 */
	public WriteInterface mNativeInterface;
	/**
	 * Built in the constructor, and rebuilt by getFinderViewAction if it has been set to null.
	 */
	protected FindContext mFindContext;
	/**
	 * Built once in the constructor and reused each time the preferences screen is opened with
	 * request code 9999030.
	 */
	protected Intent mPreferenceIntent;
	/** Bitmap 크기 제한 */
	protected static final int FIXED_MAX_BITMAP_SIZE = 10000;
	/**
	 * Scratch position reused by changeZoom, so no new object is allocated per zoom. It holds the
	 * scroll position in screen pixels, read from and written back to the native view.
	 */
	protected Position mZoomPos;
	/**
	 * Deferred PDF export. savsAsPDF and saveAsPdfForPrint set it when the document is still
	 * filtering or laying out, and the runnable re-enters the same method with the whole page
	 * range.
	 */
	protected Runnable mReserveSaveAsPdf;

	/**
	 * Field order matters: mWriteActivity must be assigned before createPreferenceIntent runs,
	 * because the default implementation builds its Intent from that activity.
	 */
	public WriteViewerActionManager(AbstractWriteActivity aWriteActivity, WriteInterface aNativeInterface)
	{
		mWriteActivity = aWriteActivity;
		mNativeInterface = aNativeInterface;

		// createPreferenceIntent is overridable, so an override runs here, before any subclass
		// field initialisers have run.
		mPreferenceIntent = createPreferenceIntent();

		mZoomPos = new Position();
		
		mFindContext = new FindContext(aWriteActivity, aNativeInterface);
		
		// mTtsHelper is declared near the end of the class. It gets the same activity and native
		// interface as the FindContext.
		mTtsHelper = new TtsHelper(aWriteActivity, aNativeInterface);
	}

	/**
	 * Returns a search context attached to current active document
	 */
	@Override
	public FindContext getFindContext()
	{
		return mFindContext;
	}

	/**
	 * Recreates the FindContext if it was cleared, then delegates the lookup of the finder action
	 * for actionId to it.
	 */
	@Override
	public Object getFinderViewAction(int actionId){
		
		if (mFindContext == null) {
			mFindContext = new FindContext(mWriteActivity, mNativeInterface);
		}
		return mFindContext.getFinderViewAction(actionId);
	}

	/**
	 * Looks up the current selection in a dictionary popup and positions the popup next to the
	 * selected text on screen. Nothing happens unless the selection is a valid, non-empty range
	 * whose trimmed text is non-empty and whose start and end bounds both map to the screen.
	 */
	private void findDefinition()
	{
		AbstractWriteActivity mainActivity = mWriteActivity;
		WriteInterface mInterface = mNativeInterface;
		int id = mainActivity.getDocId();
		Range sr = new Range();
		mInterface.getRange(id, sr);
		// A collapsed caret (start equal to end) or an invalid range returns with no popup.
		if (sr.mValid && sr.mStart != sr.mEnd)
		{
			String text = mInterface.getText(mainActivity.getDocId(), sr.mStart, sr.mEnd - sr.mStart);

			// Trimming means a whitespace-only selection yields an empty string and shows nothing.
			String srcText = (text == null ? "" : text.trim());
			if (srcText.length() > 0)
			{
				DictionaryPopup pop = new DictionaryPopup(mainActivity);
				// The language comes from the stored preference, defaulting to ENGLISH. Enum
				// valueOf throws IllegalArgumentException if the stored string is not exactly a
				// constant name.
				IDicContentHelper.Languages language = IDicContentHelper.Languages.valueOf(
						PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext())
								.getString("write_pref_key_dictionary_language",
										IDicContentHelper.Languages.ENGLISH.toString()));
				pop.task = new WordLookupTask(pop, pop, language, srcText);
				Bounds sb = new Bounds();
				Bounds eb = new Bounds();
				// true asks for the bounds of the selection start and false for its end. If either
				// call fails, the lookup task is never executed and the popup never shown.
				boolean sf = mInterface.modelToScreen(id, true, sb);
				boolean ef = mInterface.modelToScreen(id, false, eb);
				if (sf && ef)
				{
					View pv = mainActivity.getWriteView();
					// The bounds are relative to the write view, so the view's screen origin in l
					// is added to convert them into screen coordinates for showAtLocation.
					int[] l = new int[2];
					pv.getLocationOnScreen(l);
					int pw = (int) PopupDimens.getDictionaryWidth();
					int ph = (int) PopupDimens.getDictionaryHeight();
					int sw = pv.getMeasuredWidth();
					int sh = pv.getMeasuredHeight();
					int dx = 0, dy = 0;
					int left, right, tw;
					// Different tops mean the selection runs over several lines, so its width is
					// taken as the content width of the line at mStart, clipped to the view width.
					// Example: l[0]=0, sb.left=100, line width 500, sw=480 gives left=100,
					// right=min(600,480)=480 and tw=380.
					if (sb.getTop() != eb.getTop())
					{
						int width = Math.round(MathUtils.logicalToPixel(mInterface.getLineContentWidth(id, sr.mStart)));
						left = Math.max(0, l[0] + sb.getLeft());
						right = Math.min(width + left, sw);
						tw = right - left;

					}
					else
					{
						left = Math.max(0, l[0] + sb.getLeft());
						right = Math.min(l[0] + eb.getLeft(), sw);
						tw = right - left;
					}

					// Side placement is used when the selection is no wider than the popup and at
					// least one side margin is at most pw. It tries right of the selection, then
					// left, then pins the popup to the right edge. Example: sw=1080, pw=400,
					// left=100, right=300 gives tw=200, the right margin of 780 fits, so dx=300.
					if (tw <= pw && (left <= pw || sw - right <= pw))
					{
						int tmph = l[1] + sb.getTop();
						int below = sh - tmph;
						if (sw - right >= pw)
						{
							dx = right;
						}
						else if (left >= pw)
						{
							dx = left - pw;
						}
						else
						{
							dx = sw - pw;
							dy = (sh - ph) / 2;
						}

						// below is the space from the selection top to the view bottom. If the
						// popup fits there, its top aligns with the selection top.
						if (below >= ph)
						{
							dy = l[1] + sb.getTop();
						}
						else if (tmph >= ph)
						{
							// Otherwise the popup bottom is aligned with the selection bottom: top
							// minus ph plus the line height.
							dy = l[1] + sb.getTop() - ph + sb.getHeight();
						}
						else
						{
							dy = (sh - ph) / 2;
						}
					}
					else
					{
						// Wide selection: the popup is centred horizontally over it. Example:
						// left=0, right=1000 (tw=1000) and pw=400 give dx=300. Vertically it goes
						// below the selection bottom, else above the top, else falls back to side
						// placement.
						dx = (tw - pw) / 2 + left;
						int tmph = l[1] + sb.getTop();
						int below = sh - tmph + sb.getHeight();
						if (below >= ph)
						{
							dy = l[1] + sb.getBottom();
						}
						else if (tmph >= ph)
						{
							// The popup's bottom edge sits on the selection top.
							dy = tmph - ph;
						}
						else
						{
							if (sw - right >= pw)
							{
								dx = right;
							}
							else if (left >= pw)
							{
								dx = left - pw;
							}
							else
							{
								dx = sw - pw;
							}

							// In the fallback, the side-placed popup is tested top-aligned first,
							// then bottom-aligned; if neither fits, it is centred vertically.
							if (sb.getHeight() + below >= ph)
							{
								dy = l[1] + sb.getTop();
							}
							else if (tmph + sb.getHeight() >= ph)
							{
								dy = l[1] + sb.getBottom();
							}
							else
							{
								dy = (sh - ph) / 2;
							}
						}
					}

					// The lookup starts just before the popup is shown, so the popup fills in once
					// the task delivers its result.
					pop.task.execute();
					pop.popupWindow.showAtLocation(pv, Gravity.NO_GRAVITY, dx, dy);

				}
			}

		}
	}

	/**
	 * Opens a browser on Wiktionary for the selected text, in the UI locale's language, with the
	 * text URL-encoded.
	 */
	private void findDefinitionInWiki()
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		String lang = mWriteActivity.getResources().getConfiguration().locale.getLanguage();
		String key = mNativeInterface.getSelectedText(mWriteActivity.getDocId());

		// Selections over 200 characters are refused with a toast; exactly 200 is still looked up.
		if(key != null && key.length() > 200)
		{
			mWriteActivity.getWriteUIManager().showToastMessage(mWriteActivity.getString(R.string.msg_dictionary_too_many_selection));
		}
		else
		{
			intent.setData(Uri.parse("http://" + lang + ".wiktionary.org/wiki/" + Uri.encode(key)));

			// The same flag is set before every action in this class that leaves the viewer for
			// another activity (preferences, properties, about).
			mWriteActivity.SetActivityHided(true);
			mWriteActivity.startActivity(intent);
		}
	}

	/**
	 * Same flow as findDefinitionInWiki but targets the Baidu dictionary and runs only as the
	 * continuation passed to NetworkDialogHelper.showNetworkDialog.
	 */
	private void findDefinitionInBaidu()
	{
		NetworkDialogHelper.showNetworkDialog(mWriteActivity, new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				String key = mNativeInterface.getSelectedText(mWriteActivity.getDocId());

				if(key != null && key.length() > 200)
				{
					// The too-long toast is prefixed with the bracketed dictionary language label
					// so the user can tell which lookup refused.
					mWriteActivity.getWriteUIManager().showToastMessage("[" + mWriteActivity.getString(R.string.cloud_dictionary_languages_china) + "] " + mWriteActivity.getString(R.string.msg_dictionary_too_many_selection));
				}
				else
				{
					intent.setData(Uri.parse("http://dict.baidu.com/s?wd=" + Uri.encode(key)));

					mWriteActivity.SetActivityHided(true);
					mWriteActivity.startActivity(intent);
				}
			}
		}, false);
	}

	/**
	 * Returns false for null extras or a missing key. A stored value that is not a Boolean throws
	 * ClassCastException, and a stored null throws NullPointerException on unboxing.
	 */
	public static boolean getExtraExit(ActionExtras extras)
	{
		boolean exit = false;
		if(extras != null)
		{
			if(extras.has("write.action.save.exit"))
			{
				exit = (Boolean)(extras.get("write.action.save.exit"));
			}
		}
		return exit;
	}

	/**
	 * Same contract as getExtraExit but for the save-as key. The local named exit holds the
	 * save-as flag here.
	 */
	public static boolean getExtraSaveAs(ActionExtras extras)
	{
		boolean exit = false;
		if(extras != null)
		{
			if(extras.has("write.action.save.saveas"))
			{
				exit = (Boolean)(extras.get("write.action.save.saveas"));
			}
		}
		return exit;
	}

	/**
	 * extras must be non-null. The value is stored under the same key that getExtraExit reads.
	 */
	public static void setExtraExit(ActionExtras extras, boolean exit)
	{
		extras.put("write.action.save.exit", Boolean.valueOf(exit));
	}

	public static void setExtraSaveAs(ActionExtras extras, boolean saveAs)
	{
		extras.put("write.action.save.saveas", Boolean.valueOf(saveAs));
	}

	/**
	 * Writes the document to path with filter type. If the document is unmodified and the
	 * extension (text after the last dot, case-sensitive) matches, it just copies the file.
	 * Example: unmodified /a/x.docx to /b/y.docx is a plain copy, but x.docx to y.DOCX goes
	 * through the exporter. A path with no dot yields the whole string as its extension.
	 */
	final void save(String path, int type)
	{
		DocumentSessionManager sessionManager = mWriteActivity.getDocumentSessionManager();
		String docExt = sessionManager.getFilePath();
		docExt = docExt.substring(docExt.lastIndexOf('.') + 1);
		String newExt = path.substring(path.lastIndexOf('.') + 1);
		if(!sessionManager.isModified() && docExt.equals(newExt))
		{
			try
			{
				FileUtils.copyFile(new File(sessionManager.getFilePath()), new File(path));
				// The copy path reports completion to the activity directly, since no SaveTask
				// runs to call onFilterEnded.
				mWriteActivity.onFilterEnded(1, mWriteActivity.getDocId(), mWriteActivity.getDocType(), 9);

			}
			catch (IOException e)
			{
				// If the copy fails, the trace is only printed and onFilterEnded is not called.
				e.printStackTrace();
			}
		}
		else
		{
			// Author fields are refreshed before the background export so the saved file carries
			// them.
			updateAuthorInfo();
			new SaveTask(type).execute((Void[]) null);
		}

		// The extra is removed right after the save is started in either branch, while a SaveTask
		// may still be running.
		if(mWriteActivity.getIntent().getStringExtra("local_contenturi_realpath") != null)
		{
			mWriteActivity.getIntent().removeExtra("local_contenturi_realpath");
		}
	}

	/**
	 * Entry point for saving with a permission gate. A null path, or WRITE_EXTERNAL_STORAGE not
	 * granted (request code 4), returns without saving. exit is recorded via setSaveOnline before
	 * any branch.
	 */
	protected void save(final String fullPath, final boolean saveAs, final int filterType, boolean exit)
	{
		if(fullPath != null)
		{
			ArrayList<String> requiredPermissions = new ArrayList<String>();
			requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			boolean requiredGranted = PermissionUtils.ensurePermissions(mWriteActivity,
					requiredPermissions, 4);

			if(!requiredGranted)
				return;

			DocumentSessionManager sessionManager = mWriteActivity.getDocumentSessionManager();
			sessionManager.setSaveOnline(exit);
			String docExt = sessionManager.getFilePath();
			// Saving an unmodified document onto its own path writes nothing and only shows the
			// saved-to toast. If the ContextManager holds "action.save.send", the original is sent
			// 1000 ms later on the activity handler.
			if(!sessionManager.isModified() && docExt.equals(fullPath))
			{
				mWriteActivity.getWriteUIManager().showToastMessage(String.format(mWriteActivity.getString(R.string.msg_saved_to), fullPath));

				final ContextManager context = ContextManager.getInstance(mWriteActivity);
				if (context.contains("action.save.send"))
				{
					mWriteActivity.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							sendOriginalDocument(mWriteActivity);
						}
					}, 1000);
				}
			}
			else
			{
				// onPreSave runs before the text-file warning, so it has already run even if the
				// user then cancels.
				mWriteActivity.onPreSave(fullPath);

				docExt = fullPath.substring(fullPath.lastIndexOf('.') + 1);
				// Only a lowercase "txt" extension triggers the warning, and the save happens only
				// on the positive button.
				if(docExt.equals("txt"))
				{
					AlertDialog dialog = new AlertDialog.Builder(mWriteActivity).create();
					dialog.setTitle(mWriteActivity.getApplicationName());
					dialog.setMessage(mWriteActivity.getString(R.string.saving_text_file_warning));
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(which == DialogInterface.BUTTON_POSITIVE)
							{
								save(fullPath, filterType);
							}
							dialog.dismiss();
						}
					};

					dialog.setButton(AlertDialog.BUTTON_POSITIVE, mWriteActivity.getString(R.string.ok), listener);
					// With a null listener the negative button just closes the dialog and nothing
					// is saved.
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE, mWriteActivity.getString(R.string.cancel), (DialogInterface.OnClickListener)null);

					dialog.show();
				}
				else
				{
					save(fullPath, filterType);
				}
			}
		}
	}

	// 맨처음에 Saveas를 했을때 나타나는 directory chooser다.
	protected void showSaveDirectoryChooser(boolean lostPassword, boolean saveForPdf)
	{
		ArrayList<String> requiredPermissions = new ArrayList<String>();
		requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean requiredGranted = PermissionUtils.ensurePermissions(mWriteActivity,
				requiredPermissions, 5);

		if(!requiredGranted)
			return;

		mWriteActivity.SetActivityHided(true);

		DocumentSessionManager sessionMgr = mWriteActivity.getDocumentSessionManager();
		String currentPath = sessionMgr.getFilePath();

		final int requestType = (saveForPdf ? 9999016 : 9999015);

		// Files that should use the default location, and board files, start the chooser in the
		// documents folder under the external root, keeping the current file name.
		if(sessionMgr.shouldUseDefaultSavePath() || sessionMgr.isBoardFile()){
			currentPath = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName()+"/" + sessionMgr.getFilename();
		}

		boolean hasMacro = mNativeInterface.isContainedMacro(mWriteActivity.getDocId());
		// The docm option appears only when the current name ends in docm, ignoring case. For
		// example, "a.DOCM" offers four formats and "a.docx" offers three.
		boolean acceptDocm = sessionMgr.getFilename().substring(sessionMgr.getFilename().lastIndexOf(".") + 1).equalsIgnoreCase("docm");

		final Intent intent;
		if(saveForPdf)
		{
			intent = IntentHelper.createSaveAsIntentFull(currentPath, "pdf", mWriteActivity, 2, -1, sessionMgr.getFilename());
		}
		else
		{
			SaveAsRadioItem items[];
			if( acceptDocm )
				items = new SaveAsRadioItem[] {
					new SaveAsRadioItem(151, R.string.write_filter_type_doc, ".doc"),
					new SaveAsRadioItem(161, R.string.write_filter_type_docx, ".docx"),
					new SaveAsRadioItem(162, R.string.write_filter_type_docm, ".docm"),
					new SaveAsRadioItem(182, R.string.write_filter_type_txt, ".txt")
				};
			else
				items = new SaveAsRadioItem[] {
					new SaveAsRadioItem(151, R.string.write_filter_type_doc, ".doc"),
					new SaveAsRadioItem(161, R.string.write_filter_type_docx, ".docx"),
					new SaveAsRadioItem(182, R.string.write_filter_type_txt, ".txt")
				};


			// The pre-selected radio id defaults to 161. File type 0 selects 182, and types 2 and
			// 6 select 151.
			int checkedId = 161;
			switch(sessionMgr.getFileType())
			{
			case 0:
				checkedId = 182;
				break;
			case 2:
			case 6:
				checkedId = 151;
				break;
			}

			intent = IntentHelper.createSaveAsIntent(mWriteActivity, currentPath, checkedId, items, 2);
		}

		intent.putExtra("write.action.save.saveas", true);
		intent.putExtra("write.action.save.exit", true);

		// A lost-password confirmation takes priority over the macro warning. Cancelling either
		// dialog starts no chooser. Only the direct path hides the soft keyboard first.
		if(lostPassword)
		{
			AlertDialog dialog = new AlertDialog.Builder(mWriteActivity).create();
			dialog.setMessage(mWriteActivity.getString(R.string.msg_lost_password));
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(which == DialogInterface.BUTTON_POSITIVE)
					{
						IntentHelper.startActivityForResultSafely(mWriteActivity, intent, requestType);
					}
					dialog.dismiss();
				}
			};
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, mWriteActivity.getString(R.string.ok), listener);
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, mWriteActivity.getString(R.string.cancel), (DialogInterface.OnClickListener)null);
			dialog.show();
		}
		else if(hasMacro)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mWriteActivity);
			builder.setMessage(String.format(mWriteActivity.getString(R.string.macro_unsupport_message), mWriteActivity.getString(R.string.app_name)));
			builder.setCancelable(true)
			.setPositiveButton(R.string.continuation, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					IntentHelper.startActivityForResultSafely(mWriteActivity, intent, requestType);
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		}
		else
		{
			mWriteActivity.hideSoftKeyboard();

			IntentHelper.startActivityForResultSafely(mWriteActivity, intent, requestType);
		}
	}

	protected void tts()
	{
		// Logs a timestamp under the TtsHelper tag before speaking.
		Log.d("TtsHelper", "1. mTtsHelper.speak() - " + System.currentTimeMillis());
		mTtsHelper.speak();
	}

	/**
	 * Toggles the panel in replace mode. It hides only if it is visible and already in replace
	 * mode; otherwise it shows in replace mode. Example: visible in find mode stays visible and
	 * switches to replace.
	 */
	private void showReplaceViewAction()
	{
		FinderView finderView = mWriteActivity.getWriteUIManager().getFinderView();
		boolean is = finderView.isReplaceVisible();
		finderView.setReplaceVisible(true);
		finderView.setVisibility(finderView.getVisibility() == View.VISIBLE &&
				is ? View.GONE : View.VISIBLE);
	}

	/**
	 * Mirror of showReplaceViewAction: it hides only when visible in find mode, otherwise it shows
	 * in find mode.
	 */
	private void showFinderViewAction()
	{
		FinderView finderView = mWriteActivity.getWriteUIManager().getFinderView();
		boolean is = finderView.isReplaceVisible();
		finderView.setReplaceVisible(false);
		finderView.setVisibility(finderView.getVisibility() == View.VISIBLE && !is ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shares the selected text as text/plain. Up to 80000 characters pass; longer selections get a
	 * toast instead.
	 */
	private void shareTextAction()
	{
		String t = mNativeInterface.getSelectedText(mWriteActivity.getDocId());

		// check the max length of selected text
		if (t != null && t.length() > 80000)
		{
			mWriteActivity.getWriteUIManager().showToastMessage(
							mWriteActivity.getString(R.string.msg_too_large_text_share_selected_area_size));
		}
		else
		{
			Intent intent = IntentHelper.createShareChooserIntent(mWriteActivity, "text/plain", t, null);
			IntentHelper.startActivityChecked(mWriteActivity, intent);
		}
	}

	/**
	 * Renders the selected shape to a PNG and shares it. Width and height must be positive. The
	 * bitmap size is the shape size plus its extents, scaled uniformly by sqrt(500000/area) when
	 * the area exceeds 500000. Example: 1000x1000 gives scale ≈0.7071 and a 707x707 bitmap
	 * (≈499,849 px).
	 */
	private void shareShapeAction()
	{
		ShapeInfo info = new ShapeInfo();
		mNativeInterface.getSelectedShapeInfo(mWriteActivity.getDocId(), info);
		if (!(info.mW <= 0.0f) && !(info.mH <= 0.0f))
		{
			float width = info.mW + info.mExtentW;
			float height = info.mH + info.mExtentH;
			float area = width * height;
			float bitmapWidth;
			float bitmapHeight;
			// limit the shape image to about 500000 pixels
			if (area > 500000.0f)
			{
				float scale = (float) Math.sqrt(500000.0f / area);
				bitmapWidth = width * scale;
				bitmapHeight = height * scale;
				// If either summed dimension is not positive, the scaling is undone and the
				// unscaled size is kept.
				if (!(width > 0.0f) || !(height > 0.0f))
				{
					bitmapHeight = height;
					bitmapWidth = width;
				}
			}
			else
			{
				bitmapHeight = height;
				bitmapWidth = width;
			}

			// The float sizes are truncated to ints for the bitmap, while drawShape receives the
			// untruncated floats.
			Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
			if (mNativeInterface.drawShape(mWriteActivity.getDocId(), bitmap, info.mId, bitmapWidth, bitmapHeight))
			{
				try
				{
					// The file goes into provider_files under the cache directory, named by the
					// current milliseconds. That folder is what the FileProvider authority
					// packageName + ".fileprovider" serves.
					String dirPath = mWriteActivity.getCacheDir().getAbsolutePath() + "/provider_files/";
					String fileName = System.currentTimeMillis() + ".png";
					File file = new File(dirPath, fileName);
					if (!file.exists())
					{
						FileUtils.ensureDirectory(dirPath);
						file.createNewFile();
					}
					BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
					// PNG is lossless, so the quality argument 0 is ignored by the encoder.
					bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
					out.close();

					Uri uri = FileProvider.getUriForFile(mWriteActivity, mWriteActivity.getPackageName() + ".fileprovider", file);
					Intent intent = IntentHelper.createShareChooserIntent(mWriteActivity, "image/png", null, uri);
					// The receiving app needs this grant to read the content Uri.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					try
					{
						IntentHelper.startActivityChecked(mWriteActivity, intent);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// Reached whether drawing, writing or sharing failed, so the bitmap is always released
			// once created.
			bitmap.recycle();
		}
	}

	private void shareChartAction() {}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 6516850 goes to startPrint. 9999030 refreshes preferences whatever the result code.
		// 9999015 and 9999016 finish the chooser flows started by showSaveDirectoryChooser.
		switch(requestCode)
		{
		case 6516850:
			startPrint(data);
			break;
		case 9999030:
			mWriteActivity.updatePreferences();
			break;
		case 9999015:
			if (resultCode == Activity.RESULT_OK)
			{
				// When the chooser reports a board save, all its result extras are merged into the
				// activity's intent before saving.
				if(data.getBooleanExtra("is_save_to_board", false))
				{
					mWriteActivity.getIntent().putExtras(data);
				}
				// The chooser's selected_dir is passed as the full target path. A missing radio id
				// falls back to 0.
				save(data.getStringExtra("selected_dir"), true,
						data.getIntExtra("selected_radio_item_id", 0), false);
			}
			else
			{
				// A cancelled chooser cancels a pending finish of the activity.
				mWriteActivity.cancelFinishing();
			}
			break;
		case 9999016:
			if (resultCode == Activity.RESULT_OK)
			{
				if(data.getBooleanExtra("is_save_to_board", false))
				{
					mWriteActivity.getIntent().putExtras(data);
				}
				savsAsPDF(data.getStringExtra("selected_dir"), -1, -1);
			}
			else
			{
				mWriteActivity.cancelFinishing();
			}
			break;

		}
	}

	/*
	 * Print
	 * */
	private void startPrint(Intent intent)
	{
	}

	/**
	 * Lets the activity pick up and run the export that was parked while filtering or layout was
	 * in progress.
	 */
	public Runnable getReserveSaveAsPdfRunnable()
	{
		return mReserveSaveAsPdf;
	}

	public void setReserveSaveAsPdfRunnable(Runnable run)
	{
		mReserveSaveAsPdf = run;
	}

	/**
	 * True for types 1 and 2, for type 3 unless the extension is "dotx", and for any type when the
	 * extension is "txt". Example: (3,"dotx") is false and (0,"txt") is true.
	 */
	protected boolean checkSupportedFilterType(int type, String ext)
	{
		return (!ext.equals("dotx") && type == 3) || type == 2 || type == 1 || ext.equals("txt");
	}

	/**
	 * start and end are ignored; the whole document, pages 0 to getTotalPageCount(), is exported.
	 * The destination is read back from getTargetPath() after onPreSave rather than from fullPath.
	 */
	protected void savsAsPDF(String fullPath, int start, int end)
	{
		if(fullPath != null)
		{
			mWriteActivity.onPreSave(fullPath);
			mWriteActivity.setSaveForPrint(false);

			// While the document is still filtering or laying out, a progress dialog (code 170) is
			// shown and the export is parked in mReserveSaveAsPdf.
			if (mWriteActivity.isFiltering() || mWriteActivity.isLayouting())
			{
				String msg = mWriteActivity.getResources().getString(R.string.write_preparing_to_save);
				mWriteActivity.getWriteUIManager().handleProgressDlg(170, -1, msg, false);
				mReserveSaveAsPdf = new Runnable() {

					@Override
					public void run()
					{
						savsAsPDF(mWriteActivity.getTargetPath(), -1, -1);
					}
				};
			}
			else
			{
				// The export runs on a background thread with final flag false, unlike the print
				// export which passes true.
				WriteAsyncTaskUtils.doAsyncTaskJobWithBackgroundThread(mWriteActivity, null, new Runnable() {

					@Override
					public void run()
					{
						mNativeInterface.saveAsPDF(mWriteActivity.getDocType(), mWriteActivity.getDocId(),
								mWriteActivity.getTargetPath(), 0, mWriteActivity.getTotalPageCount(), false);
					}
				}, null, false);
			}
		}
	}

	/**
	 * Background export of the document with filter type mType. A progress dialog is shown on the
	 * UI thread before the export and hidden after it, and onFilterEnded is called once it
	 * finishes.
	 */
	class SaveTask extends AsyncTask<Void, Void, Void>
	{
		int mType;
		SaveTask(int type)
		{
			mType = type;
		}

		protected void onPreExecute() {
			setProgress(true);
		};

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// Any Throwable from the native export is logged and swallowed, so onPostExecute
				// still runs and the progress dialog is always dismissed.
				mNativeInterface.exportFilter(mWriteActivity.getDocType(), mWriteActivity.getDocId(), mType);
			}
			catch (Throwable e)
			{
				Log.e(AbstractWriteActivity.TAG, "", e);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			setProgress(false);
			mWriteActivity.onFilterEnded(1, mWriteActivity.getDocId() , mWriteActivity.getDocType(), mType);
		};

		private void setProgress(boolean show)
		{
			// 170 shows the dialog with the saving message; 204 dismisses it and passes an empty
			// message.
			int what = show ? 170 : 204;
			String msg = (show ? mWriteActivity.getResources().getString(R.string.write_saving_file) : "");
			mWriteActivity.getWriteUIManager().handleProgressDlg(what, -1, msg, false);
		}
	}

	/**
	 * Exports the whole document to a fresh PDF for printing and marks it ready with
	 * setSavePdfForPrint. The directory is cache/send/<name with dots as underscores>_<4 random
	 * digits>/<millis>/. Example: "Report.v2.docx" with digits 4821 gives groupDir
	 * "Report_v2_docx_4821" and file Report_v2_docx_4821.pdf.
	 */
	protected void saveAsPdfForPrint(int start, int end)
	{
		DocumentSessionManager dsm = mWriteActivity.getDocumentSessionManager();
		if (dsm != null)
		{
			final long currentTime = System.currentTimeMillis();
			String filename = dsm.getFilename();
			StringBuffer random = new StringBuffer();
			// The random generator is seeded with the current time, so the four digits differ
			// between calls made at different milliseconds.
			Random rnd = new Random(System.currentTimeMillis());
			for (int i = 0; i < 4; i++)
			{
				random.append(rnd.nextInt(10));
			}
			String groupDir = filename.replace(".", "_") + "_" + random.toString();
			String envFilePath = FileUtils.getCacheBaseDir() + "/send/" + groupDir + "/" + currentTime + "/";
			// Every dot in the whole directory path is removed, including any in the cache base
			// directory, before the file name (which has no dots) is appended.
			if (envFilePath.contains("."))
			{
				envFilePath = envFilePath.replace(".", "");
			}

			File file = new File(envFilePath);
			file.mkdirs();

			String savePath = envFilePath + groupDir + ".pdf";
			mWriteActivity.setPdfPrintFilePath(savePath);
			mWriteActivity.onPreSave(savePath);

			// If filtering or layout is still running, a printing progress dialog is shown and the
			// export is parked, to be retried with the full page range.
			if (mWriteActivity.isFiltering() || mWriteActivity.isLayouting())
			{
				String msg = String.format(mWriteActivity.getResources().getString(R.string.msg_printing), dsm.getFilename());
				mWriteActivity.getWriteUIManager().handleProgressDlg(170, -1, msg, false);
				mReserveSaveAsPdf = new Runnable() {

					@Override
					public void run()
					{
						saveAsPdfForPrint(0, mWriteActivity.getTotalPageCount());
					}
				};
			}
			else
			{
				// Unlike savsAsPDF, this export runs synchronously on the calling thread. A result
				// of 11 is reported as a print failure.
				int ret = mNativeInterface.saveAsPDF(mWriteActivity.getDocType(), mWriteActivity.getDocId(), savePath, 0, mWriteActivity.getTotalPageCount(), true);

				if (ret == 11)
				{
					String msg = mWriteActivity.getResources().getString(R.string.msg_print_fail);
					Toast.makeText(mWriteActivity, msg, Toast.LENGTH_SHORT).show();
				}
				else
				{
					mWriteActivity.setSavePdfForPrint(true);
				}
			}
		}
	}

	protected void showKitkatPrintDialog()
	{
		// The print action gets the document name and session through ActionExtras under the keys
		// "document_name" and "document_session".
		WriteKitkatPrintAction kp = new WriteKitkatPrintAction(this, mWriteActivity, 0);
		ActionExtras extra = new ActionExtras();
		extra.put("document_name", mWriteActivity.getDocumentSessionManager().getFilename());
		extra.put("document_session", mWriteActivity.getDocumentSessionManager().getDocumentSession());
		kp.doIt(extra);
	}

	protected void showPrintDialog() {}

	/**
	 * Overridable so a subclass can open a different preferences screen. It is called from the
	 * constructor, which then stores the result.
	 */
	protected Intent createPreferenceIntent()
	{
		return new Intent(mWriteActivity, WriteViewerPreferences.class);
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer action id. Views without a tag are ignored, and any other tag
		// type throws ClassCastException.
		if (v.getTag() != null) {
			performAction(((Integer)v.getTag()).intValue());
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Always consumes the click, even for ids that performAction ignores.
		performAction(item.getItemId());
		return true;
	}

	@Override
	public void performAction(int actionId) {
		performAction(actionId, null);
	}

	@Override
	public void performAction(int actionId, Object tag) {
		// Nothing runs without a session manager. File types 6 and 7 count as special and take the
		// lost-password paths in the save actions.
		DocumentSessionManager sessionMgr = mWriteActivity.getDocumentSessionManager();
		if (sessionMgr == null)
			return;

		boolean isSpecialFile = false;
		if (sessionMgr.getFileType() == 6 || sessionMgr.getFileType() == 7) {
			isSpecialFile = true;
		}

		new ArrayList<String>().add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// 9999014 is a plain save and 9999017 a save-and-exit; saveExit is true only for the
		// latter.
		switch (actionId) {
		case 9999014:
		case 9999017:
			int fileType = sessionMgr.getFileType();
			String ext = sessionMgr.getFilename().substring(sessionMgr.getFilename().lastIndexOf(".") + 1);
			final boolean saveExit = (actionId == 9999017);

			// Filter type from file type: 0→182, 1/3/5/7→162, 2/6→151, anything else 0.
			// showMacroWarningDialog maps 1/3/5/7 to 161 instead.
			int type = 0;
			switch (fileType) {
			case 0:
				type = 182;
				break;
			case 1:
			case 3:
			case 5:
			case 7:
				ext.equalsIgnoreCase("");
				type = 162;
				break;
			case 2:
			case 6:
				ext.equalsIgnoreCase("doc");
				type = 151;
				break;
			}

			WriteInterface writeInterface = mNativeInterface;
			// A Boolean true tag means auto-save. It is skipped entirely for documents containing
			// macros, and the break still leads to updateStatus. A non-Boolean tag throws
			// ClassCastException.
			if (tag != null && (Boolean) tag) {
				if (!writeInterface.isContainedMacro(mWriteActivity.getDocId())) {
					startAutoSave(type, saveExit);
				}
				break;
			}

			// Decision order: a needed save-as dialog (unless exiting) opens the chooser.
			// Otherwise a special file (unless exiting) asks for lost-password confirmation.
			// Otherwise a macro document gets the macro warning, and everything else saves in
			// place.
			if (sessionMgr.shouldShowSaveAsDialog() && !saveExit) {
				showSaveDirectoryChooser(isSpecialFile, false);
			} else if (isSpecialFile && !saveExit) {
				if (actionId == 9999014) {
					if (fileType != 2 && fileType != 6 && (fileType == 3 || fileType == 7)) {
						writeInterface.isContainedMacro(mWriteActivity.getDocId());
					}

					if (isSpecialFile) {
						AlertDialog dialog = new AlertDialog.Builder(mWriteActivity).create();
						dialog.setMessage(mWriteActivity.getString(R.string.msg_lost_password));
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									DocumentSessionManager manager = mWriteActivity.getDocumentSessionManager();
									// Confirmed special files are saved at their existing path,
									// with type 151 for file type 6 and 162 otherwise.
									save(manager.getFilePath(), false,
											manager.getFileType() == 6 ? 151 : 162, saveExit);
								}
								dialog.dismiss();
							}
						};
						dialog.setButton(AlertDialog.BUTTON_POSITIVE, mWriteActivity.getString(R.string.ok), listener);
						dialog.setButton(AlertDialog.BUTTON_NEGATIVE, mWriteActivity.getString(R.string.cancel),
								(DialogInterface.OnClickListener) null);
						dialog.show();
					} else {
						showSaveDirectoryChooser(isSpecialFile, false);
					}
				}
			} else {
				if (writeInterface.isContainedMacro(mWriteActivity.getDocId())) {
					showMacroWarningDialog(saveExit);
				} else {
					save(sessionMgr.getFilePath(), false, type, saveExit);
				}
			}
			break;
		case 9999015:
			showSaveDirectoryChooser(isSpecialFile, false);
			break;
		case 9999016:
			showSaveDirectoryChooser(isSpecialFile, true);
			break;
		case 9999028:
			showZoomDialogAction();
			break;
		case 9999023:
			showPreferenceActivity();
			break;
		case 9999029:
			tts();
			break;
		case 9999019:
			sendAction();
			break;
		case 9999003:
		case 9999057:
			showFinderViewAction();
			break;
		case 9999056:
			showReplaceViewAction();
			break;
		case 9999059:
			shareTextAction();
			break;
		case 9999060:
			shareShapeAction();
			break;
		case 9999061:
			shareChartAction();
			break;
		case 9999024:
			CommonUtils.prepareForPurchase(mWriteActivity);
			mWriteActivity.hideSoftKeyboard();
			PurchaseDialogs.showPurchaseDialog(mWriteActivity, 2, null);
			break;
		case 9999068:
			mWriteActivity.hideSoftKeyboard();
			showKitkatPrintDialog();
			break;
		case 9999069:
			mWriteActivity.hideSoftKeyboard();
			showSamsungPrintDialog();
			break;
		case 9999025:
			showPropertiesActivity();
			break;
		case 9999007:
			mWriteActivity.setFullScreenMode(true);
			break;
		case 9999066:
			goHelpPage();
			break;
		case 9999067:
			mWriteActivity.SetActivityHided(true);

			Intent intent = IntentHelper.createAboutIntent(mWriteActivity);
			intent.putExtra("title", R.string.tfwrite);
			IntentHelper.startActivityChecked(mWriteActivity, intent);
			break;
		case 9999035:
			// Returns RESULT_OK with the activity's own intent and closes the viewer.
			mWriteActivity.setResult(Activity.RESULT_OK, mWriteActivity.getIntent());
			mWriteActivity.finish();
			break;
		case 9999064:
			selectAll();
			break;
			
		case 9999071:
			WriteMaintainEncodingUtils.initEncodingFile(mWriteActivity.getDocumentSessionManager().getDocumentSession());
			String msg = mWriteActivity.getString(R.string.encoding_initailize_complete);
			mWriteActivity.getWriteUIManager().showToastMessage(msg);
			break;
		case 9999072:
			sendDropbox();
			break;
		case 9999004:
			// Devices for which isChinaTargetDevice() is true use the Baidu dictionary; all others
			// use Wiktionary.
			if (SamsungUtils.isChinaTargetDevice())
				findDefinitionInBaidu();
			else
				findDefinitionInWiki();
			break;

		case 9999070:
			SamsungUtils.editAction(mWriteActivity);
			break;
		// These ids have no handler here but still reach updateStatus. Ids missing from every case
		// return at the default without a status update.
		case 9999001:
		case 9999002:
		case 9999005:
		case 9999006:
		case 9999008:
		case 9999009:
		case 9999010:
		case 9999011:
		case 9999012:
		case 9999013:
		case 9999018:
		case 9999021:
		case 9999022:
		case 9999026:
		case 9999027:
		case 9999031:
		case 9999032:
		case 9999033:
		case 9999034:
		case 9999036:
		case 9999037:
		case 9999038:
		case 9999039:
		case 9999040:
		case 9999041:
		case 9999042:
		case 9999043:
		case 9999044:
		case 9999045:
		case 9999046:
		case 9999047:
		case 9999048:
		case 9999049:
		case 9999050:
		case 9999051:
		case 9999052:
		case 9999053:
		case 9999054:
			break;
		default:
			return;
		}
		updateStatus(actionId);
	}

	/**
	 * Selects the whole document, shows the selection context menu, and invalidates the view so
	 * the highlight is drawn.
	 */
	private void selectAll()
	{
		mNativeInterface.selectAll(mWriteActivity.getDocType(), mWriteActivity.getDocId());
		mWriteActivity.getWriteUIManager().getContextMenuHandler().showContextMenuOnTextSelection(
				8, WriteEventHandler.SelectionState.NONE);
		mWriteActivity.getWriteView().invalidate();
	}

	/**
	 * Sends the session's file through the Dropbox landing action, opening the Dropbox website
	 * when no app handles it. If the path does not exist, it is resolved under the parent of the
	 * session binary's source file and copied there. Example: srcFile /c/x/src with Path "a.docx"
	 * gives /c/x/a.docx. The binary must be a FileRoBinary or the cast throws.
	 */
	final void sendOriginalDocument(AbstractWriteActivity aw)
	{
		DocumentSessionManager sessionManager = aw.getDocumentSessionManager();
		if (sessionManager == null)
			return;
		String Path = sessionManager.getFilePath();
		if (Path == null)
			return;
		File f = new File(Path);
		if (!f.exists()){
			FileRoBinary frb = (FileRoBinary)sessionManager.getDocumentSession().getBinary();
			File file =  frb.srcFile;
			f = new File(file.getParentFile(), Path);

			if (!f.exists()) {
				try {
					FileUtils.copyRecursively(file, f);
				} catch (IOException e) {
					if (DebugFlags.isDebug()) e.printStackTrace();
				}
			}
		}

		final Uri u = Uri.fromFile(f);
		final Intent i = new Intent("com.dropbox.android.intent.action.DOCS_LANDING_PAGE");
		i.putExtra(Intent.EXTRA_STREAM, u);
		try {
			aw.startActivity(i);
		} catch (ActivityNotFoundException e) {
			final Uri uri = Uri.parse("http://www.dropbox.com");
			aw.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
	/**
	 * Sends the file behind the activity's intent data. A missing intent, Uri or file returns
	 * silently. Paths under /provider_files/ are shared through the FileProvider when there is no
	 * cached real path, or else the cached real file is sent. Any other path is sent through
	 * SendFileTask on the thread pool.
	 */
	@Override
	public void sendOriginalDocument() {
		Intent i = mWriteActivity.getIntent();
		if (i == null)
			return;
		Uri u = i.getData();
		if (u == null)
			return;
		DocumentSessionManager dsm = mWriteActivity
				.getDocumentSessionManager();
		File f = new File(u.getPath());
		if (!f.exists())
			return;

		if ((u.getPath().contains("/provider_files/"))) {
			if (dsm.getCachedFileRealpath() == null) {
				final String extension = FileUtils.getPathExtension(f
						.getPath());
				String mimeType = MimeTypes.getMimeType(extension);
				// An unknown extension falls back to the generic binary type so the share chooser
				// still lists targets.
				if (mimeType == null || mimeType.length() <= 0)
					mimeType = "application/octet-stream";
				Uri uri = FileProvider.getUriForFile(mWriteActivity, mWriteActivity.getPackageName() + ".fileprovider", f);
				Intent intent = IntentHelper.createSendIntentInternal(
						mWriteActivity, uri, f.getName(), mimeType);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				if (intent != null) {
					try {
						IntentHelper.startActivityChecked(mWriteActivity,
								intent);
					} catch (Exception e) {
						Log.e("SEND", e.getMessage());
					}
				}
			} else {
				f = new File(dsm.getCachedFileRealpath());
				if (f.exists()) {
					u = Uri.fromFile(f);
					final String title = mWriteActivity.getFileName()
							+ " - " + mWriteActivity.getString(R.string.tfwrite);
					new SendFileTask(mWriteActivity, 2, title)
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, u);
				}
			}
		} else {
			final String title = mWriteActivity.getFileName() + " - "
					+ mWriteActivity.getString(R.string.tfwrite);
			new SendFileTask(mWriteActivity, 2, title)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, u);
		}
	}

	/**
	 * Gated on WRITE_EXTERNAL_STORAGE with request code 6. A modified document offers
	 * save-then-send, send-without-save or cancel; an unmodified one is sent at once.
	 */
	private void sendAction()
	{
		ArrayList<String> requiredPermissions = new ArrayList<String>();
		requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean requiredGranted = PermissionUtils.ensurePermissions(mWriteActivity,
				requiredPermissions, 6);

		if(!requiredGranted)
			return;

		if(mWriteActivity.getDocumentSessionManager().isModified())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mWriteActivity);
			builder.setTitle(R.string.menu_send);
			builder.setMessage(R.string.msg_ask_to_memo_save_before_send);

			builder.setPositiveButton(R.string.sendwithsave, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// sent once saved (SendAfterSaveJob hands the file to Dropbox, this sends it), posted: onPostSave
					// runs the job before it points the intent at a file saved under a new name
					mWriteActivity.setAfterSaveJob(new Runnable() {
						public void run() {
							mWriteActivity.getHandler().post(new SendOriginalAndSaveRunnable(WriteViewerActionManager.this,
									ContextManager.getInstance(mWriteActivity)));
						}
					});
					// The save runs through the normal performAction path with no tag, so it may
					// open the chooser or a warning dialog rather than save immediately.
					performAction(9999014);
				}
			});
			builder.setNeutralButton(R.string.sendwithoutsave, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					sendOriginalDocument();
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});

			builder.show();
		}
		else
		{
			sendOriginalDocument();
		}
	}

	/**
	 * Same three-way dialog as sendAction, with no permission check. The unmodified path uses the
	 * activity overload that sends the file through the Dropbox action.
	 */
	private void sendDropbox()
	{
		DocumentSessionManager sessionManager = mWriteActivity.getDocumentSessionManager();
		if(sessionManager == null)
			return;

		if(sessionManager.isModified())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mWriteActivity);
			builder.setTitle(R.string.menu_send);
			builder.setMessage(R.string.msg_ask_to_memo_save_before_send);

			builder.setPositiveButton(R.string.sendwithsave, new SendAfterSaveListener(this));
			builder.setNeutralButton(R.string.sendwithoutsave, new SendOriginalClickListener(this));
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
				}
			});

			builder.show();
		}
		else
		{
			sendOriginalDocument(mWriteActivity);
		}
	}

	@Override
	public void updateStatus(int what){
		// Does nothing when the activity has no status manager.
		IWriteStatusManager status = mWriteActivity.getWriteStatusManager();
		if(status!=null){
			status.updateUIStatus(what);
		}
	}
	private void showZoomDialogAction()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mWriteActivity);
		builder.setTitle(R.string.zoom);
		// The array is sized from write_zoom_list plus one for the fit-width entry, and six
		// entries are filled below. The resource array must hold at least five items or indexing
		// throws.
		String[] zooms = new String[mWriteActivity.getResources().getIntArray(R.array.write_zoom_list).length + 1];
		zooms[0] = mWriteActivity.getString(R.string.write_fit_to_screen_width);
		zooms[1] = mWriteActivity.getResources().getString(R.string.scale25);
		zooms[2] = mWriteActivity.getResources().getString(R.string.scale50);
		zooms[3] = mWriteActivity.getResources().getString(R.string.scale75);
		zooms[4] = mWriteActivity.getResources().getString(R.string.scale100);
		zooms[5] = mWriteActivity.getResources().getString(R.string.scale200);
		builder.setItems(zooms, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which) {
					case 0:
						// -1 selects fit to screen width. changeZoom handles it as a marker rather
						// than a scale factor.
						changeZoom(-1);
						break;
					case 1:
						changeZoom(0.25f);
						break;
					case 2:
						changeZoom(0.5f);
						break;
					case 3:
						changeZoom(0.75f);
						break;
					case 4:
						changeZoom(1.0f);
						break;
					case 5:
						changeZoom(2.0f);
						break;
				}
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.getListView().setSelector(mWriteActivity.getResources().getDrawable(R.drawable.actionbar_item_bg));
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.show();
	}

	/**
	 * Zooms while keeping the document point at the centre of the visible area fixed. The centre
	 * and scroll position are converted to document units at the old zoom, and the scroll is
	 * recomputed at the applied zoom. Example with identity unit conversion: old zoom 1, new zoom
	 * 2, wx=540, x=100 gives dx=640, tnwx=270 and new x=(640−270)×2=740.
	 */
	protected void changeZoom(float zoom)
	{
		// keep current position in model
		float oldZoom = mNativeInterface.getZoom(mWriteActivity);
		mNativeInterface.getPosition(mWriteActivity, mZoomPos);
		float[] screenSize = DisplayUtils2.getScreenSize(mWriteActivity);
		final boolean isActionBarShow = mWriteActivity.getActionBar().isShowing();
		final boolean isFullScreenMode = mWriteActivity.fullScreener.isFullScreen();
		// The bars are subtracted from the usable height only when the action bar is showing in
		// full-screen mode; otherwise both are 0.
		final int actionBarHeight = (isActionBarShow && isFullScreenMode) ? mWriteActivity.getActionBar().getHeight() : 0;
		final int statusBarHeight = (isActionBarShow && isFullScreenMode) ? DisplayUtils2.getStatusBarHeight(mWriteActivity) : 0;

		float wx = (screenSize[0] / 2.0f);
		float wy = (screenSize[1] - actionBarHeight  - statusBarHeight) / 2.0f;
		float twx = MathUtils.pixelToLogical(wx) / oldZoom;
		float twy = MathUtils.pixelToLogical(wy) / oldZoom;
		float tx = MathUtils.pixelToLogical(mZoomPos.x) / oldZoom;
		float ty = MathUtils.pixelToLogical(mZoomPos.y) / oldZoom;
		float dx = tx + twx;
		float dy = ty + twy;

		// Change
		mWriteActivity.setShowZoomToastState(true);
		mNativeInterface.changeZoom(mWriteActivity, zoom);

		// Get an actual changed zoom value and position in logical pixel
		float realAppliedZoom = mNativeInterface.getZoom(mWriteActivity);
		float tnwx = MathUtils.pixelToLogical(wx) / realAppliedZoom;
		float tnwy = MathUtils.pixelToLogical(wy) / realAppliedZoom;
		// Fit to width resets the horizontal scroll to the left edge; the vertical position is
		// still kept centred.
		if (zoom == -1)
			mZoomPos.x = 0.0f;
		else
			mZoomPos.x = MathUtils.logicalToPixel(dx - tnwx) * realAppliedZoom;
		mZoomPos.y = MathUtils.logicalToPixel(dy - tnwy) * realAppliedZoom;

		// Update position
		((WriteViewerUIManager)(mWriteActivity.getWriteUIManager())).setShowPageToastState(false);
		mNativeInterface.moveTo(mWriteActivity, mZoomPos);
	}

	/**
	 * Saves to the current path unless the document is new, a template or file type 1. In those
	 * cases it builds an unused path in the documents folder and passes isAutoSave=true as the
	 * save-as flag. For non-type-1 files the name is the first line of the document's opening
	 * text, or the current name without its extension if that text is empty.
	 */
	protected void startAutoSave(int filterType, boolean isSaveAndExit) {
		WriteInterface writeInterface = mNativeInterface;
		DocumentSessionManager sessionMgr = mWriteActivity.getDocumentSessionManager();

		String filePath = sessionMgr.getFilename();
		int lastDotIdx = filePath.lastIndexOf(".");
		// A name without a dot gets an empty extension and keeps the whole name as its stem.
		if (lastDotIdx < 0) lastDotIdx = filePath.length();
		String fileExt = filePath.substring(lastDotIdx, filePath.length());
		boolean useDefaultExt = (sessionMgr.getFileType() == 1) ? true : false;
		boolean isAutoSave = false;

		if (sessionMgr.isNewFile() || sessionMgr.isTemplateFile() || useDefaultExt) {
			String dirPath = FileUtils.getExternalRoot() + FileUtils.getDocumentsFolderName() + "/";
			String fileName = filePath.substring(0, lastDotIdx);
			int suffix = 0;
			File file = null;

			if (!useDefaultExt) {
				String getTxt = writeInterface.getText(mWriteActivity.getDocId(), 0, 70); //70글씨를 부르게 되면 최대 70글자가 출력되네요
				// Only the text before the first line feed is used as the name.
				int newLinePos = getTxt.indexOf(0x0a); // 첫 줄바꿈(0x0A) 위치

				if (newLinePos != -1) {
					getTxt = getTxt.substring(0, newLinePos);
				}

				if (getTxt.length() > 0) {
					getTxt = getTxt.replaceAll("", "");
					// Only leading ASCII spaces are stripped. For example, "  Title" becomes
					// "Title", while a leading tab stays.
					if (getTxt.startsWith(" ")) {
						getTxt = getTxt.replaceFirst("[ ]+", "");
					}
				}

				fileName = ((getTxt.length() > 0) ? getTxt : fileName);
			} else {
				// if TXT, needs "" string
				fileExt = "";
			}
			fileName = dirPath + fileName;
			file = new File(fileName + fileExt);
			// Appends 1, 2, … before the extension until a free name is found. Example: with
			// Notes.docx and Notes1.docx present, the file becomes Notes2.docx.
			while (file.exists()) {
				suffix++;
				file = new File(fileName + suffix + fileExt);
			}
			filePath = file.getPath();
			isAutoSave = true;
		} else {
			filePath = sessionMgr.getFilePath();
		}
		save(filePath, isAutoSave, filterType, isSaveAndExit);
	}

	/**
	 * After the user accepts the macro warning, it saves in place with saveAs false, using filter
	 * type 2/6→151, 1/3/5/7→161, 0→182, anything else 0. Cancel does nothing.
	 */
	final void showMacroWarningDialog(final boolean exit)
	{
		final DocumentSessionManager sessionMgr = mWriteActivity.getDocumentSessionManager();
		AlertDialog.Builder builder = new AlertDialog.Builder(mWriteActivity);
		builder.setMessage(String.format(mWriteActivity.getString(R.string.macro_unsupport_message), mWriteActivity.getString(R.string.app_name)));
		builder.setCancelable(true)
		.setPositiveButton(R.string.continuation, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				int type = 0;
				switch (sessionMgr.getFileType()) {
				case 2:
				case 6:
					type = 151;
					break;
				case 1:
				case 3:
				case 5:
				case 7:
					type = 161;
					break;
				case 0:
					type = 182;
					break;
				}
				save(sessionMgr.getFilePath(), false, type, exit);
			}
		})
		.setNegativeButton(R.string.cancel, null)
		.show();
	}

	public void applyStyle(int position)
	{
	}

	/**
	 * Writes the empty-label string into document info field 6 on every save. Field 0 is written
	 * as well only for new or template documents.
	 */
	public void updateAuthorInfo()
	{
		if(mWriteActivity != null)
		{
			String info = DisplayUtils2.getEmptyLabel(mWriteActivity);
			DocumentSessionManager sessionManager = mWriteActivity.getDocumentSessionManager();
			if (sessionManager != null && (sessionManager.isNewFile() || sessionManager.isTemplateFile()))
			{	
				mNativeInterface.setDocInfo(mWriteActivity.getDocId(), 0, info);
			}
			mNativeInterface.setDocInfo(mWriteActivity.getDocId(), 6, info);
		}
	}
	
	/*
	 * Print
	 * */

	protected Integer[] checkPrintRanges(String ranges, int totalPageNumber){

		/*
		 * 10, 12, 14-18, 21, 19-18
		 * */
	    final String NUMBER_REGEX = "";
	    ArrayList list = new ArrayList<Integer>();
	    
	    ranges = ranges.replaceAll(" ", "");

	    Matcher matcher = Pattern.compile(NUMBER_REGEX).matcher((CharSequence) ranges);

	    if(matcher.matches()){

		    String [] pageByRange = ranges.split(",");
		    
		    int index = -1;
		    
		    for(int i=0;i<pageByRange.length;i++){
		    	if((index = pageByRange[i].indexOf("-")) != -1){

		    		int startPage = Integer.parseInt(pageByRange[i].substring(0, index)) - 1; 
		    		int endPage = Integer.parseInt(pageByRange[i].substring(index + 1)) - 1;

		    		// A reversed range such as "19-18" adds no pages, since the start is already
		    		// past the end.
		    		for(int page=startPage;page<=endPage;page++){
		    			list.add(page);
		    		}
		    	}else{
		    		list.add(Integer.parseInt(pageByRange[i]) - 1);
		    	}
		    }
	    }else{
	    	throw new NumberFormatException();
	    }
	    /*
	     * Remove invalid number...
	     * Ex) if total page : 5
	     * 1, 2, 7
	     * if valid is OK -> Here 7 is not a number. so remove
	     * */
		Collections.sort(list);
		// After sorting, the out-of-range indices are at the end. The i-- re-checks the element
		// that shifts into the removed slot. Only indices at or above totalPageNumber are dropped.
		for(int i=0;i<list.size();i++){
			if((Integer)list.get(i) >= totalPageNumber){
				list.remove(i);
				i--;
			}
		}
		
		/*
		 * specific page for
		 * Ex) 2, 3, 1, 4-2
		 * */
		Set<Integer> set = new HashSet<Integer>(list);
		Integer[] sendPageByRange = new Integer[set.size()];
		set.toArray(sendPageByRange);

	    return sendPageByRange;
	}

	/*
	 * Get Page bitmap and make to files
	 * */
	protected void createTempPagesImageFiles(Integer[] pages, String parentPath){


		FileOutputStream out = null;
		Bitmap pageBitmap = null;
		Bounds pageBounds = new Bounds();
		/*
		 * Figure out Bitmap Size
		 * */
		int originWidth = -1;
		int originHeight = -1;
		int currentWidth = -1;
		int currentHeight = -1;
		int bitmapWidth = -1;
		int bitmapHeight = -1;
		// With the origin sizes starting at -1, the first rendered page always allocates a bitmap.
		int lastPageType = 1;
		int currentPageType = 1; /* 1 Vertical , 0 Horizontal */

		try{

			for(int i=0;i<pages.length;i++){
				int currentPage = pages[i];
	
				File file = new File(parentPath, "page_" + (currentPage + 1) + ".png");
	
				if(!file.exists()){
					out = new FileOutputStream(file);
					mNativeInterface.getPageBounds(mWriteActivity.getDocId(), currentPage, pageBounds);
	
	
					/*
					 * 1.< Vertical > 
					 * W : 700, H : 1600 
					 * bW = 10000 * W / H
					 * bH = 10000 
					 * -----------------------------------------------------------------
					 * 2.< Horizontal > 
					 * W : 5000, H : 1000 
					 * bW = 10000
					 * bH = 10000 * H / W 
					 */
	
					if (pageBounds.getWidth() <= pageBounds.getHeight()) {
						currentPageType = 1;
	
						currentWidth = FIXED_MAX_BITMAP_SIZE * pageBounds.getWidth() / pageBounds.getHeight();
						currentHeight = FIXED_MAX_BITMAP_SIZE;
					} else {
						currentPageType = 0;
	
						currentWidth = FIXED_MAX_BITMAP_SIZE;
						currentHeight = FIXED_MAX_BITMAP_SIZE * pageBounds.getHeight() / pageBounds.getWidth();
					}
	
					/*
					 * if PageType ( Landscape or Vertical is Chage
					 * */
					if (currentPageType != lastPageType || currentWidth != originWidth || currentHeight != originHeight) {
	
						if (pageBitmap != null)
							pageBitmap.recycle();
	
						bitmapWidth = (int) MathUtils.logicalToPixel(currentWidth);
						bitmapHeight = (int) MathUtils.logicalToPixel(currentHeight);
						
						pageBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
					}
	
					/*
					 * do draw
					 * */
					mNativeInterface.drawPage(mWriteActivity.getDocId(), pageBitmap, currentPage, bitmapWidth, bitmapHeight);
					/*
					 * Save png to file
					 * */
					pageBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
	
					// These are updated only after a page is written, so a skipped existing file
					// does not affect the reuse check.
					lastPageType = currentPageType;
					originWidth = currentWidth;
					originHeight = currentHeight;
				}
			}

		}catch(FileNotFoundException e){	
		}catch(IOException e){
			// A FileNotFoundException ends the loop silently at that page. Other I/O errors are
			// printed. Either way the finally block releases the bitmap and the last stream.
			e.printStackTrace();
		}finally{
			
			if (pageBitmap != null) {	
				pageBitmap.recycle();
			}
			
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void showSamsungPrintDialog(){
		String rawFilePath = IntentHelper.getDataPath(mWriteActivity.getContentResolver(), mWriteActivity.getIntent());
		
		if(rawFilePath==null){
			rawFilePath = (String)mWriteActivity.getDocumentSessionManager().getDocumentSession().getAttribute(
			"rawFilePath");
		}
		
		// Printing here always exports the whole document through saveAsPdfForPrint.
		saveAsPdfForPrint(0, mWriteActivity.getTotalPageCount());
		
	}

	private void showPreferenceActivity()
	{
		mWriteActivity.SetActivityHided(true);

		// Request code 9999030 makes onActivityResult call updatePreferences when the screen
		// closes.
		IntentHelper.startActivityForResultSafely(mWriteActivity, mPreferenceIntent, 9999030);
	}

	/**
	 * The file path comes from the intent data, falling back to the session attribute
	 * "rawFilePath". That path must be non-null for new File to succeed.
	 */
	private void showPropertiesActivity()
	{
		mWriteActivity.SetActivityHided(true);

		DocumentSessionManager dsm = mWriteActivity.getDocumentSessionManager();

		String filename = IntentHelper.getDataPath(mWriteActivity.getContentResolver(), mWriteActivity.getIntent());
		
		if(filename == null)
		{
			filename = (String)dsm.getDocumentSession().getAttribute("rawFilePath");
		}

		Intent intent = IntentHelper.createFilePropertiesIntent(Uri.fromFile(new File(filename)), mWriteActivity.getFileName(), mWriteActivity);
		mWriteActivity.startActivity(intent);
	}

	/**
	 * Asks for confirmation, showing the current encoding, and resets the stored encoding file for
	 * the session only on the positive button.
	 */
	private void showInitEncodingDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mWriteActivity);
		builder.setTitle(mWriteActivity.getString(R.string.encoding_initailize));
		String encoding = mWriteActivity.getEncoding();
		String encodingStr = "현재 인코딩 타입 : " + encoding;
		builder.setMessage("정말 초기화 하시겠습니까? " + "\n" + encodingStr);
		builder.setPositiveButton(mWriteActivity.getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				if (which != DialogInterface.BUTTON_POSITIVE) {
					dialog.cancel();
					return;
				}
				WriteMaintainEncodingUtils.initEncodingFile(mWriteActivity.getDocumentSessionManager().getDocumentSession());
				mWriteActivity.getWriteUIManager().showToastMessage("정말 클리어 완료 ..!!!!");
			}
		});
		builder.setNegativeButton(mWriteActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
			}
		});

		AlertDialog dialog = builder.create();

		dialog.show();
	}

	/**
	 * Created in the constructor and exposed through getTtsHelper and getEngines.
	 */
	protected TtsHelper mTtsHelper; //TTS
	@Override
	public TtsHelper getTtsHelper() {
		return mTtsHelper;
	}
	public List getEngines() {
		return mTtsHelper.getEngines();
	}
	
	/**
	 * After the network dialog, opens the help page with a lang parameter from the default Locale.
	 * The Wiktionary lookup instead uses the resources' configuration locale.
	 */
	private void goHelpPage() {
		NetworkDialogHelper.showNetworkDialog(mWriteActivity, new Runnable() {
			@Override
			public void run() {
				String url = "http://help.example/editorhelp.php?";
				StringBuilder builder = new StringBuilder(url);
				builder.append("lang=").append(Locale.getDefault().getLanguage());

				final Uri u = Uri.parse(builder.toString());
				mWriteActivity.startActivity(new Intent(Intent.ACTION_VIEW, u));
			}
		}, false);
	}
}
