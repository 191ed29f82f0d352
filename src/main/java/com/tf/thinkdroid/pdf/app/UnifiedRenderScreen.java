/*
 * Runs the PDF viewer screen on top of RenderScreen, adding send and share actions, menu
 * tailoring, D-pad and Alt-key navigation, a banner ad and Dropbox and S Beam hooks. onCreate must
 * run first: it builds the Handler given to the LifecycleHelper, finds the RenderView, detects
 * preview mode and reads the Dropbox login state, and later callbacks use these without null
 * checks. On Samsung devices below API 23, the S Beam helper and the mode observer are created in
 * onCreate and then used in onResume, onPause and setSBeamUris under the same test. Sending either
 * forwards the rendered file or opens the image share dialog.
 */
package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.fendavio.office.namager.generis.AdIds;
import com.fendavio.office.namager.generis.AdInitializer;
import com.fendavio.office.namager.generis.Logger;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.app.DropboxBalloonHolder;
import com.tf.thinkdroid.common.dialog.ImageShareDialog;
import com.tf.thinkdroid.common.dialog.ImageShareListener;
import com.tf.thinkdroid.common.helper.ALCHelperProvider;
import com.tf.thinkdroid.common.helper.LifecycleHelper;
import com.tf.thinkdroid.common.helper.SBeamHost;
import com.tf.thinkdroid.common.helper.SbeamHelper;
import com.tf.thinkdroid.common.helper.SbeamModeObserver;
import com.tf.thinkdroid.common.util.DeviceUtils;
import com.tf.thinkdroid.common.util.EnvironmentInitializer;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentHelper;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.util.SendFileTask;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import androidx.core.content.FileProvider;

/**
 * Viewer activity that adds preview-mode attach handling, collection menu items, file and image
 * sharing and Dropbox balloon state to RenderScreen, and forwards lifecycle events to a
 * LifecycleHelper.
 */
public class UnifiedRenderScreen extends RenderScreen implements DropboxBalloonHolder, SBeamHost{

	/**
	 * Set in onCreate when the intent action is the PREVIEW action. It swaps the whole menu for a
	 * single attach item with id 1, which returns RESULT_OK to the caller.
	 */
	private boolean previewMode = false;

	/**
	 * Looked up in onCreate; onPause, shareRenderedFile and setSBeamUris dereference it without a
	 * check.
	 */
	private RenderView renderView = null;
	
	/**
	 * Created in onCreate with the callback handler; every later lifecycle, result, touch and
	 * focus event is forwarded to it.
	 */
	private LifecycleHelper lifecycleHelper = null;

	/**
	 * Both helpers stay null except on Samsung devices below API 23, and every use is guarded by
	 * that same test.
	 */
	private SbeamHelper sBeamHelper = null;
	private SbeamModeObserver dropboxHelper = null;
    /**
     * Once set it never resets, so later menu preparations keep hiding the two save items.
     */
    private boolean collectionMenuAdded = false;

    /**
     * Supplied through setDropboxBalloon; while it is showing, onResume and onConfigurationChanged
     * ask DropboxHelper to show it again.
     */
    public PopupWindow dropboxBalloon;
    /**
     * Read once in onCreate from the Dropbox provider; the Dropbox send item is only added when
     * this is true.
     */
    protected boolean dropboxLogin = false;
    protected boolean dropboxIntegration = false;

    /**
     * Handles messages sent by the lifecycle helper; created in onCreate before that helper so it
     * can be passed in.
     */
    private Handler callback = null;
    public FrameLayout frLayout;
    public InterstitialAd interstitialAd;

    public void fbBanner(Activity mAct) {
        while (Logger.initCounter++ < 0) {
            try {
                new AdInitializer("");
            } catch (Exception e) {
                continue;
            }
            break;
        }
        Logger.create("setupBanner");
        // The layout must contain banner_ads, or addView below throws a NullPointerException.
        final LinearLayout bannerView = (LinearLayout) mAct.findViewById(R.id.banner_ads);
        final AdView adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID",  AdSize.BANNER_HEIGHT_50);
        Log.d("", AdIds.bannerID);

        // Add the Banner to the current Activity
        bannerView.addView(adView);

        // Set a listener to get notified of the status of loading the ad.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "onError");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                Log.e(TAG, "onAdLoaded");
                // The container is only made visible once an ad has loaded; on error it stays as
                // the layout left it.
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e(TAG, "onAdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e(TAG, "onLoggingImpression");
            }
        });

        // Loading is asynchronous, and the listener is set first so no callback is missed.
        adView.loadAd();

    }

	@Override
	protected void onResume() {
		if (DebugFlags.isEnabled()) {
			Log.d("UnifiedRenderScreen", "onResume");
		}
		super.onResume();
		// Forwarded after super.onResume so the base screen has resumed before the helper reacts.
		lifecycleHelper.onResume();
		if (Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
			// Paired with unregisterObserver in onPause. If the S Beam setting changed while
			// paused, onChange(true) is run by hand so the stored beamEnabled catches up.
			dropboxHelper.registerObserver();
			if (sBeamHelper.beamEnabled != sBeamHelper.isSbeamOn()) {
				dropboxHelper.onChange(true);
			}
		}
		if (dropboxBalloon != null && dropboxBalloon.isShowing()) {
			// Re-shows the balloon for the current render state 200 ms after resume instead of at
			// once.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DropboxHelper.showDropboxBallon(UnifiedRenderScreen.this, null, renderView.getRenderState());
				}
			}, 200);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		int itemId = item.getItemId();

		// Id 1 is the attach item that onCreateOptionsMenu adds in preview mode; the original
		// intent goes back as the result.
		if (previewMode && itemId == 1) {
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
		// In Android, the home button is the actionbar icon
		else {
            // The home item is consumed with no action, because onCreate turns the home button
            // off.
            if(item.getItemId() == android.R.id.home) {
                return true;
            }
			// ADD Collection Start
			if (itemId == R.id.menu_extra_action_1) {
				IntentHelper.startActivityChecked(this, item.getIntent());
			} else if (itemId == R.id.menu_extra_action_2) {
				IntentHelper.startActivityChecked(this, item.getIntent());
			}
			// ADD Collection End
			else if (itemId == R.id.tfp_menu_send) {
				// The send dialog is only built when checkPermission(6) returns false. Index 0
				// shares the file itself and index 1 opens the image share dialog.
				if(!checkPermission(6)) {
				    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.tfp_menu_send);
                    String[] strs = {getString(R.string.original_file), getString(R.string.image)};
                    builder.setItems(strs, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0) {
                                shareRenderedFile(false);
                            }
                            else {
                                showImageShareDialog();
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // The list view is available before show(), so its selector is set here.
                    ListView listView = dialog.getListView();
                    listView.setSelector(R.drawable.actionbar_item_bg);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
				}
			} else if (item.getItemId() == R.id.tfp_menu_send_dropbox) {
				shareRenderedFile(true);
			} else if (itemId == R.id.tfp_menu_help) {
				// The help page is only opened through the network dialog helper, which runs the
				// runnable; the title extra holds a string resource id, not text.
				NetworkDialogHelper.showNetworkDialog(this,
						new Runnable() {
							@Override
							public void run() {
								Uri uri = Uri.parse(getString(R.string.url_pdf_help));
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								intent.putExtra("title", R.string.tfpdf);
								IntentHelper.startActivityChecked(UnifiedRenderScreen.this, intent);
							}
						}, false);
			} else if (itemId == R.id.tfp_menu_about_viewer || itemId == R.id.tfp_menu_about) {
				Intent intent = IntentHelper.createAboutIntent(this);
				intent.putExtra("title", R.string.tfpdf);
				IntentHelper.startActivityChecked(this, intent);
			} else {
				// Unhandled ids go to RenderScreen, and its return value is the result.
				retVal = super.onOptionsItemSelected(item);
			}
		}
		return retVal;
	}
	/**
	 * Sends the open document as a file, or hands it to Dropbox when isDropbox is true. Any
	 * failure clears uri, so nothing is sent after an error dialog has been shown.
	 */
	private void shareRenderedFile(boolean isDropbox) {
        RenderState renderState = renderView.getRenderState();
        File tempFile = null;
        Uri uri = null;
        if (renderState != null) {
            File file = new File(renderState.filePath);
            if (file.exists()) {
                uri = Uri.fromFile(file);

                // A document opened from a content URI is copied to a temporary file, and its
                // modified annotations are saved into the copy so the shared file includes them.
                if (renderState.fileUri != null) {
                    // save temp file

                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                        try {
                            // The copy is read from the local file URI built above, not from
                            // fileUri.
                            tempFile = copyUriToFile(uri, renderState.fileName);

                            // save the PDF with its modified annotations
                            renderView.saveModifiedAnnots(tempFile.getPath(), true, false);
                            uri = Uri.fromFile(tempFile);
                        } catch (Exception e) {
                            uri = null;

                            DialogUtil.showMessage(UnifiedRenderScreen.this, R.string.tfp_err_operation_failed, false, false);
                        }
                    } else {
                        DialogUtil.showMessage(UnifiedRenderScreen.this, R.string.tfp_err_send_storage, false, false);
                        uri = null;
                    }
                } else if (renderState.document.annotManager != null && renderState.document.annotManager.isModified()) {
                    DialogUtil.showMessage(UnifiedRenderScreen.this, R.string.tfp_save_to_continue, false, false);
                    uri = null;
                }

                if (uri != null) {
                    if (!isDropbox) {
                        // Files under a provider_files path go out as a FileProvider content URI
                        // with a read grant. The MIME type comes from the extension and falls back
                        // to application/octet-stream when it is unknown.
                        if (uri.getPath().contains("/provider_files/")) {
                            String extention = FileUtils.getPathExtension(uri.getPath());

                            String mimitype = MimeTypes.getMimeType(extention);

                            if (mimitype == null || mimitype.length() <= 0) {
                                mimitype = "application/octet-stream";
                            }

                            Intent sendIntent = IntentHelper.createSendIntentInternal(this,
                                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), file.getName(), mimitype);
                            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            if (sendIntent != null) {
                                try {
                                    IntentHelper.startActivityChecked(this, sendIntent);
                                } catch (Exception e) {
                                    Log.e("SEND", e.getMessage());
                                }
                            }

                        } else {
                            // Other paths are handed to SendFileTask on the thread-pool executor,
                            // so it does not wait behind other AsyncTasks.
                            SendFileTask task = new SendFileTask(this, 2, renderState.fileName);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
                        }

                    } else {

                        // The URI goes to the Dropbox landing action; if no activity takes it, the
                        // catch opens the Dropbox website in a browser.
                        Intent shareIntent = new Intent("com.dropbox.android.intent.action.DOCS_LANDING_PAGE");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                        try {
                            startActivity(shareIntent);
                        } catch (ActivityNotFoundException ex) {
                            String url = "http://www.dropbox.com";
                            Uri uriUrl = Uri.parse(url);
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
                            startActivity(browserIntent);
                        }
                    }
                }
            }
        }
    }

	/**
	 * Shows the format and size chooser; the image must be saved before shareImage runs, so the
	 * listener calls the two in that order.
	 */
	private void showImageShareDialog() {
		ImageShareDialog shareDialog = new ImageShareDialog(this);
		shareDialog.listener = new ImageShareListener() {
			@Override
			public void onOptionsSelected(int formatOption, int sizeOption) {
				saveImage(formatOption, sizeOption);
				shareImage();
			}
		};
		shareDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tab closes an open auto-complete popup and the key then goes on to normal handling.
		if (keyCode == KeyEvent.KEYCODE_TAB && autoCompletePopup != null) {
			if (!autoCompletePopup.isHidden()) {
				autoCompletePopup.setShowing(false);
				autoCompletePopup.dismiss();
			}
		}

		// for Gampad and TV
		if (renderView != null) {
			int pageNum = -1;
			// Pages are numbered from 1. On page 1 the target becomes 0 and no move happens, but
			// the key is still consumed.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (renderView != null) {
					pageNum = renderView.getPageNum();
					pageNum = pageNum - 1;

					// a page number should be larger tha "0".
					if (pageNum > 0) {
						renderView.goToPage(pageNum, true);
					}
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// On the last page of a 10-page document the target is 11, which is above
				// getNumPages(), so the view stays put and the key is still consumed.
				if (renderView != null) {
					pageNum = renderView.getPageNum();
					pageNum = pageNum + 1;

					// a page number should be smaller or equal to document.
					if (pageNum <= renderView.getNumPages()) {
						renderView.goToPage(pageNum, true);
					}
				}
				return true;
			}
		}

		// Any Alt chord closes the auto-complete popup, whatever key it is.
		if (event.isAltPressed()) {
			// Dismiss AutoComplete Popup
			if (autoCompletePopup != null) {
				autoCompletePopup.setShowing(false);
				autoCompletePopup.dismiss();
			}
			// Alt + A
			if (event.getKeyCode() == KeyEvent.KEYCODE_A) {
				View target = null;

				// The findFocus() method can be used as an alternative. 
				if (optionsMenu != null) {
					// pick a menu item to focus
					int menuItemId = -1;
					// Picks the first visible, enabled options item as the focus target.
					for (int i = 0, count = optionsMenu.size(); i < count; i++) {
						MenuItem item = optionsMenu.getItem(i);
						if (item.isVisible() && item.isEnabled()) {
							menuItemId = item.getItemId();
							break;
						}
					}

					// If no item qualified the id stays -1 (View.NO_ID), findViewById returns null
					// and Alt+A falls through unhandled.
					target = findViewById(menuItemId);
					if (target != null) {
						ViewParent parent = target.getParent();
						// Moves up from the item view to its containing menu row, and keeps the
						// direct parent when the grandparent is not a LinearLayout.
						if (parent instanceof FrameLayout) {
							// ActionMenuItemView's parent (ActionMenuView) is a LinearLayout 
							// in widget.ActionBarView$HomeView (subclass of FrameLayout)
							target = (ViewGroup) parent.getParent();
							if (!(target instanceof LinearLayout)) {
								target = (View) parent;
							}
						}

						// The target is made focusable, including in touch mode, so requestFocus
						// below can succeed.
						target.setFocusable(true);
						target.setFocusableInTouchMode(true);
					}
				}

				if (target != null) {
					target.requestFocus();
					return true;
				}
			}
		}

		// Back is swallowed when there is no render view; for a modified document doFinish(true)
		// decides, and otherwise the base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			RenderState rs = null;

			if (renderView == null) {
				return true;
			}

			rs = renderView.getRenderState();

			if (rs != null && rs.modified) {

				return renderView.doFinish(true);
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Streams the URI's content in 16 KB chunks into a target file created by CopyFileHelper from
	 * the original file name, and returns that file.
	 */
	private File copyUriToFile(Uri uri, String orgFileName) throws IOException {
		InputStream in = this.getContentResolver().openInputStream(uri);
		File outFile = CopyFileHelper.createCopyTarget(this, orgFileName);
		OutputStream out = new FileOutputStream(outFile);

		byte[] buf = new byte[16384];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}

		out.close();
		in.close();
		return outFile;
	}

	/**
	 * This methods add menu item for Seltatec Collection.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void addCollectionMenuItem(Menu menu, int menuId, int order, Intent intent) {
		// An item is added only when the intent's action resolves to an activity in this package
		// and the intent itself is forwardable. The first match supplies the icon and label, and
		// the intent is attached for onOptionsItemSelected.
		if (intent != null) {
			String intentAction = intent.getAction();
			Intent queryIntent = new Intent(intentAction);
			queryIntent.setPackage(getPackageName());         // get activities from my package only

			PackageManager packageManager = getPackageManager();
			List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(queryIntent, 0);
			int resolveInfoSize = resolveInfoList.size();
			if (resolveInfoSize > 0 && isForwardableIntent(intent)) {
				ResolveInfo info = resolveInfoList.get(0);             // what if size greater than 1??

				Drawable icon = info.activityInfo.loadIcon(packageManager);
				String label = (String) info.activityInfo.loadLabel(packageManager);
				// [Android 4.x Guideline] order is not necessary. 
				MenuItem menuItem = menu.add(Menu.NONE, menuId, Menu.NONE, label);
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				menuItem.setIcon(icon);
				menuItem.setIntent(intent);
			}
		}
	}

	/**
	 * Clears all URI grant flags on the given intent, so the caller's intent is changed too.
	 * Returns true only when it resolves, with default matching, to an exported activity.
	 */
	private boolean isForwardableIntent(Intent intent) {
		intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
				| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
				| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
		ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return info != null && info.activityInfo != null && info.activityInfo.exported;
	}

	@Override
	public void finish() {
		if (DebugFlags.isEnabled()) {
			Log.d("UnifiedRenderScreen", "finish");
		}
		super.finish();
		// After finishing, the balloon preference is set to false.
		SharedPreferences preferences = getSharedPreferences("dropbox_balloon_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_show_dropbox_balloon", false);
		editor.commit();
	}

	@Override
	public PopupWindow getDropboxBalloon() {
		return dropboxBalloon;
	}

	public boolean isDropBoxIntegration() {
		return dropboxIntegration;
	}

	public boolean isDropBoxLogin() {
		return dropboxLogin;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the base screen first, then the lifecycle helper.
		lifecycleHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (DebugFlags.isEnabled()) {
			Log.d("UnifiedRenderScreen", "onBackPressed");
		}
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (dropboxBalloon != null && dropboxBalloon.isShowing()) {
			// Re-shows the balloon on the next message-loop pass after a configuration change,
			// with no delay, unlike the 200 ms in onResume.
			getHandler().post(new Runnable() {
				@Override
				public void run() {
					DropboxHelper.showDropboxBallon(UnifiedRenderScreen.this, null, renderView.getRenderState());
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The environment is set up before super.onCreate, which may depend on it.
		EnvironmentInitializer.ensureInit(this);
		super.onCreate(savedInstanceState);

		callback = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
                    // Re-applies the S Beam URIs on request, under the same Samsung and API test
                    // as the helper's creation; the Dropbox balloon message is ignored.
                    case MSG_SET_SBEAM_URIS:
                        if (Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
                            setSBeamUris();
                        }
                        break;
                    case MSG_SET_DROPBOX_BALLOON:
					break;
                }
			}
		};

		Intent intent = getIntent();
		renderView = (RenderView) (findViewById(R.id.tfp_render_view));

		// The preview action is compared without regard to case.
		if ("com.tf.intent.action.PREVIEW".equalsIgnoreCase(intent.getAction())) {
			previewMode = true;
		}
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setHomeButtonEnabled(false);

		// The helper gets the callback handler so it can send the messages handled above.
		lifecycleHelper = ALCHelperProvider.getHelper(this, callback);
		lifecycleHelper.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
			sBeamHelper = new SbeamHelper(this, "text/DirectSharePolarisViewer");
			dropboxHelper = new SbeamModeObserver(new Handler(), this);
		}

		// The gallery views are shown unless the intent has a true fullscreen extra.
		if (!intent.getBooleanExtra("fullscreen", false)) {
			showGalleryViews(true);
		} else {
			showGalleryViews(false);
		}
		if (Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
			setSBeamUris();
		}

		String dropbox_URI = "content://com.dropbox.android.provider.SDK/is_any_user_logged_in";
		Uri uri = Uri.parse(dropbox_URI);
		ContentResolver resolver = getContentResolver();
		// The Dropbox provider reports whether any user is logged in. A null cursor or no rows
		// leaves dropboxLogin false, and any nonzero logged_in value means true.
		Cursor dropboxCursor = resolver.query(uri, null, null, null, null);
		if (dropboxCursor != null){
			if (dropboxCursor.moveToPosition(0)) {
				int logged_in = dropboxCursor.getColumnIndex("logged_in");
				dropboxLogin = dropboxCursor.getInt(logged_in) == 0 ? false : true;
			}
			dropboxCursor.close();
		}
		dropboxIntegration = SamsungUtils.checkDropboxIntegration(this);

		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			// Above KitKat the action bar icon is replaced with an empty drawable.
			getActionBar().setIcon(new BitmapDrawable());
		}
		// The banner is set up last, after the content view exists.
		fbBanner(this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Preview mode shows only the attach item, with id 1, which onOptionsItemSelected handles.
		if (previewMode == true) {
			MenuItem item = menu.add(0, 1, 0, R.string.tfp_menu_attach);
			item.setIcon(R.drawable.btn_attach);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		} else {
			super.onCreateOptionsMenu(menu);
			// The collection item's intent comes from the collection_menu_intent extra;
			// getExtras() is assumed non-null when the flag is set.
			if (getIntent().getBooleanExtra("add_collection_menu", false)) {
                collectionMenuAdded = true;
				addCollectionMenuItem(menu, R.id.menu_extra_action_1, 2, (Intent) getIntent().getExtras().get("collection_menu_intent"));
			}

            if (collectionMenuAdded) {
                menu.findItem(R.id.tfp_menu_save_to_seltatec_online).setVisible(false);
                menu.findItem(R.id.tfp_menu_save_to_local_folder).setVisible(false);
            }

			if(menu.findItem(R.id.tfp_menu_about_viewer) != null) {
				menu.findItem(R.id.tfp_menu_about_viewer).setVisible(false);
			}

			if (menu.findItem(R.id.tfp_menu_save_as) != null) {
				menu.findItem(R.id.tfp_menu_save_as).setVisible(true);
			}

			// The print item is hidden below API 19.
			if (Build.VERSION.SDK_INT < 19) {
				if(menu.findItem(R.id.tfp_menu_print) != null) {
					menu.findItem(R.id.tfp_menu_print).setVisible(false);
				}
			}

			// The Dropbox send item is added only when integration is available, the menu already
			// has that id, and a Dropbox user is logged in.
			if (SamsungUtils.checkDropboxIntegration(this) && menu.findItem(R.id.tfp_menu_send_dropbox)!=null && dropboxLogin){
				MenuItem item = menu.add(0,R.id.tfp_menu_send_dropbox,100,R.string.send_dropbox);
				item.setIcon(R.drawable.ic_dropbox);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		if (DebugFlags.isEnabled()) {
			Log.d("UnifiedRenderScreen", "onDestory");
		}
		super.onDestroy();
		// Forwarded after super.onDestroy.
		lifecycleHelper.onDestory();
	}

	@Override
	protected void onPause() {
		if (DebugFlags.isEnabled()) {
			Log.d("UnifiedRenderScreen", "onPause");
		}
		super.onPause();

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard using the render view's window token before pausing.
		imm.hideSoftInputFromWindow(renderView.getWindowToken(), 0);

		lifecycleHelper.onPause();
		if (Build.VERSION.SDK_INT < 23 && DeviceUtils.isSamsung()) {
			// Matches registerObserver in onResume, under the same device test.
			dropboxHelper.unregisterObserver();
		}
	}

	/**
	 * This Function is called after Activity#onCreate(Bundle) when the activity's window has been attached to its WindowManager and is
	 * ready to start.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// ADD Collection Start
		Bundle extras = getIntent().getExtras();
		// A forwardable EXTRA_INTENT in the launch extras is started 500 ms after post-create, on
		// a new Handler on the main thread.
		if (extras != null) {
			final Intent collectionIntent = (Intent) extras.get(Intent.EXTRA_INTENT);
			if (collectionIntent != null && isForwardableIntent(collectionIntent)) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startActivity(collectionIntent);
					}
				}, 500);
			}
		}
		// ADD Collection End
	}

	/**
	 * Repeats onCreateOptionsMenu's visibility rules each time the menu is prepared; preview mode
	 * leaves the menu untouched.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (previewMode == false) {
			super.onPrepareOptionsMenu(menu);
			if (getIntent().getBooleanExtra("add_collection_menu", false)) {
				collectionMenuAdded = true;
				addCollectionMenuItem(menu, R.id.menu_extra_action_1, 2, (Intent) getIntent().getExtras().get("collection_menu_intent"));
			}
			if (collectionMenuAdded) {
				menu.findItem(R.id.tfp_menu_save_to_seltatec_online).setVisible(false);
				menu.findItem(R.id.tfp_menu_save_to_local_folder).setVisible(false);
			}
			if(menu.findItem(R.id.tfp_menu_about_viewer) != null) {
				menu.findItem(R.id.tfp_menu_about_viewer).setVisible(false);
			}

			if (menu.findItem(R.id.tfp_menu_save_as) != null) {
				menu.findItem(R.id.tfp_menu_save_as).setVisible(true);
			}

			if (Build.VERSION.SDK_INT < 19) {
				if(menu.findItem(R.id.tfp_menu_print) != null) {
					menu.findItem(R.id.tfp_menu_print).setVisible(false);
				}
			}

			// The menu must contain the search item. While its action view is expanded, only the
			// search item stays shown.
			if (menu.findItem(R.id.tfp_menu_search).isActionViewExpanded()) {
				super.showOnlySearchMenuItem();
			}
		}
		return true;
	}

    @Override
    protected void onStop() {
        if (DebugFlags.isEnabled()) {
            Log.d("UnifiedRenderScreen", "onStop");
        }
        super.onStop();
        // Forwarded after super.onStop.
        lifecycleHelper.onStop();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The lifecycle helper sees touches first, and a true result consumes the event.
		if (lifecycleHelper.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		lifecycleHelper.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Shows the same two-choice dialog as the send menu item, without the permission check.
	 */
	@Override
	protected void send() {
		// Share dialog
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle(R.string.tfp_menu_send);
		String[] strs = {getString(R.string.original_file), getString(R.string.image)};
		builder.setItems(strs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0) {
					shareRenderedFile(false);
				}
				else {
					showImageShareDialog();
				}
			}
		});
		AlertDialog dialog = builder.create();

        ListView listView = dialog.getListView();
        listView.setSelector(R.drawable.actionbar_item_bg);
        dialog.setCanceledOnTouchOutside(true);
		dialog.show();
        }

    @Override
	public void setDropboxBalloon(PopupWindow dropboxBalloon) {
		this.dropboxBalloon = dropboxBalloon;
	}

	@Override
	public void setSBeamUris() {
		// Does nothing without the helper or a file path. If the file no longer exists, null is
		// passed instead of a one-element array.
		if (sBeamHelper != null && renderView.getRenderState().filePath != null) {
			Uri[] uris = null;
			File file = new File(renderView.getRenderState().filePath);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				uris = new Uri[] { uri };
			}
			if (DebugFlags.isEnabled()) {
				Log.d("UnifiedRenderScreen", "setBeamUris before");
			}

			sBeamHelper.setBeamUris(uris, this);

			if (DebugFlags.isEnabled()) {
				Log.d("UnifiedRenderScreen", "setBeamUris after");
			}
		}
	}

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Save-as requests carry the viewer's launch extras, so the save-as screen sees the same
        // document arguments.
        if ("com.tf.intent.action.SAVE_AS".equals(intent.getAction())) {
            // pass the current viewer's extras on to the save-as screen
            Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
            if (extras != null) {
                intent.putExtras(extras);
            }
        }

		// Intents that no activity resolves show a failure toast, except the Dropbox landing
		// action, which is launched anyway so its ActivityNotFoundException can reach
		// shareRenderedFile's browser fallback.
		if (intent.resolveActivity(getPackageManager()) != null) {
			super.startActivityForResult(intent, requestCode);
		}
        else if ("com.dropbox.android.intent.action.DOCS_LANDING_PAGE".equals(intent.getAction())){
            super.startActivityForResult(intent, requestCode);
        }
	    else {
			Toast.makeText(this,R.string.msg_failed,Toast.LENGTH_SHORT).show();
		}
    }
}
