/*
 * Gathers static helpers for device features, most of them reached through reflection so that the
 * same code runs where the hidden fields and methods are absent and falls back to a neutral value
 * when a call fails. checkWindowState measures the first layout pass into the shared mWindowState,
 * which isMultiWindow, isPenWindow, isNormalWindow and isAllowMultiWindow then read. The
 * hover-scroll path turns stylus hover events near a view's edge into fling calls on a listener
 * and swaps the pointer icon. It keeps the last icon type, the last view and a dwell timestamp in
 * static fields, and a main-looper Handler restores the default icon after 500 ms without hover
 * moves. checkUpdate builds a query from device identifiers, fetches an XML answer over HTTP and
 * maps its top-level elements into a ResponseAppsInfo. The balloon helpers build and place a popup
 * below the action bar and record in shared preferences which variant has been shown.
 */
package com.tf.thinkdroid.common.util.samsung;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.DropboxBalloonHolder;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.util.ClipPasteListener;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.NetworkDialogHelper;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class SamsungUtils {

    /**
     * Key code of the clipboard key, filled by the static block below. It stays 0 when the
     * platform lacks the field, and showClipboardIfClipboardKey then matches a key code of 0.
     */
    public static int SAMSUNG_KEYCODE_CLIPBOARD = 0;

    static {
        try {
            // The field is looked up by name once, at class load. Any failure (field absent, not
            // accessible, not an int) is swallowed and leaves the value at 0. For a static field
            // the object given to getInt is ignored, so passing the Field itself works.
            Field field = KeyEvent.class.getDeclaredField("SEM_KEYCODE_CLIPBOARD");
            SAMSUNG_KEYCODE_CLIPBOARD = field.getInt(field);
        } catch (Exception e) {
        }
    }

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private SamsungUtils() {
    }

    /**
     * Opens the current document in the editor app, or leads to Samsung Apps when the editor is missing.
     */
    public static void editAction(final Activity activity) {
    	
    	// With the editor package present, the current document goes to it and this activity
    	// finishes. Otherwise, if the store app is present, its page for the editor opens from a
    	// callback run through NetworkDialogHelper. With neither present, only a toast is shown.
    	if (isInstalledApplication(activity, EDITOR_PACKAGE_NAME)) {
    		
    		Intent intent = new Intent();
    		// The Uri comes from the intent that started this activity, so the editor receives the
    		// same document.
    		intent.setData(activity.getIntent().getData());
    		// typed as the document (by its name, else as it was opened), so that the editor of its kind takes it
    		String type = MimeTypes.getMimeType(intent.getData().getPath());
    		// setDataAndType is needed because setData clears any type and setType clears the
    		// data; the Uri set above is read back and stored together with the type.
    		intent.setDataAndType(intent.getData(), type != null ? type : activity.getIntent().resolveType(activity));
    		// Restricting the package keeps other apps that handle the same action and type from
    		// being offered.
    		intent.setPackage(EDITOR_PACKAGE_NAME);
    		intent.setAction(EDITOR_ACTION);
    		activity.startActivity(intent);
    		// Finishing removes this screen from the back stack once the editor has taken the
    		// document.
    		activity.finish();
    	} else {
	    	if (isInstalledApplication(activity, SANGSUNG_APPS_PACKAGE_NAME)) {
	    		
	    		// The runnable that opens the store page is handed to
	    		// NetworkDialogHelper.showNetworkDialog with false as the last argument, and that
	    		// helper decides when it runs.
	    		NetworkDialogHelper.showNetworkDialog(activity, new Runnable() {
	    			@Override
	    			public void run() {
	    				launchSamsungApps(activity, EDITOR_PACKAGE_NAME);
	    			}
	    		}, false);
    		} else {
    			// runOnUiThread lets editAction be called from any thread, since a Toast needs a
    			// thread with a Looper.
    			activity.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
	        			Toast.makeText(activity, R.string.msg_not_installed_samsungApps, Toast.LENGTH_LONG).show();
    				}
        		});
    		}
    	}
    }
    
    /**
     * Watches the layout once to tell a normal, pen or multi window apart.
     */
    public static void checkWindowState(final Activity activity, final View rootView) {

        // Resetting to WINDOW_NOT_INIT makes the next layout pass measure again. Until that pass
        // runs, isMultiWindow, isPenWindow and isNormalWindow all return false.
        mWindowState = WINDOW_NOT_INIT;

        // The listener is never removed, but once mWindowState leaves WINDOW_NOT_INIT the later
        // passes do nothing until checkWindowState is called again. Each call adds one more
        // listener to the view tree.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                if (mWindowState == WINDOW_NOT_INIT) {
                    
                    // The root view's measured size is the window's size, and it is compared below
                    // with the full screen size from DisplayUtils2.
                    int contentViewWidth = rootView.getRootView().getMeasuredWidth();
                    int contentViewHeight = rootView.getRootView().getMeasuredHeight();
                    // 25 dp converted to pixels is the allowance added to the content height
                    // before it is compared with the screen height.
                    int actionBarHeight = DisplayUtils2.dipToPx(activity, 25);

                    float[] sizes = DisplayUtils2.getScreenSize(activity);
                    int width = (int) sizes[0];
                    int height = (int) sizes[1];

                    int orientation = activity.getResources().getConfiguration().orientation;
                    boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;

                    // Normal is the default when no rule below matches. Example: a portrait
                    // 1080x1920 screen at density 3 gives a 75 px allowance. Content of 1080x1845
                    // matches the width and 1845 + 75 = 1920, so the result is WINDOW_PEN.
                    mWindowState = WINDOW_NORMAL;

                    if (width == contentViewWidth && height == contentViewHeight + actionBarHeight) {
                        
                        mWindowState = WINDOW_PEN;
                    } else if (portrait) {
                        if (height > contentViewHeight + actionBarHeight) {
                            mWindowState = WINDOW_MULTI;
                        }
                    } else if (width > contentViewWidth + width / 8) {
                        // 1/8 of the screen width is a rough margin to tell a multi window apart
                        mWindowState = WINDOW_MULTI;
                    }
                    
                    Log.d("PH", "WindowState : " + mWindowState);
                }
            }
        });
        
    } 
    

    /**
     * Method to specify if an input field will accept user input via an on-screen keyboard, by looking at its and the system config.
     * @param context
     * @return
     */
    public static boolean evaluateInputViewShown(Context context) {

        // Returns whether the on-screen keyboard should show. With the setting off and an
        // accessory keyboard reported, it returns false. With no usable hardware keyboard, it
        // returns true. With a hardware keyboard, it returns true only when the setting is on and
        // an accessory keyboard is reported.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Configuration config = context.getResources().getConfiguration();
        
        // The setting defaults to on, and the accessory state is 0 whenever the hidden method is
        // absent. On such devices this test is therefore false.
        boolean bluetoothKeyboardAttached = !getOnScreenKeyboardSettingValue(context) && secInputMethodManager_isAccessoryKeyboardState(imm) != 0;
        if (bluetoothKeyboardAttached) {
            return false;
        }

        // A hardware keyboard counts only when the configuration reports keys and does not report
        // them hidden, so HARDKEYBOARDHIDDEN_UNDEFINED counts as attached.
        boolean physicalKeyboardAttached = config.keyboard != Configuration.KEYBOARD_NOKEYS && config.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES;
        if (!physicalKeyboardAttached) {
            return true;
        }
        
        return getOnScreenKeyboardSettingValue(context) && secInputMethodManager_isAccessoryKeyboardState(imm) != 0;
    }
    
    /**
     * Shows the smart clip panel when the Samsung clipboard key is pressed and calls back upon content paste.
     * @param context
     * @param keyCode
     * @param csl
     * @return true if the panel was shown
     */
    public static boolean showClipboardIfClipboardKey(Context context, int keyCode, ClipPasteListener csl) {
    	
    	// Returns true only when the key matches and the static method returned without throwing.
    	// Every failure, a missing class included, is logged and gives false.
    	boolean shown = false;
    	if (keyCode == SAMSUNG_KEYCODE_CLIPBOARD) {
    		try {
                // The panel class is loaded by name, so its absence at run time only leads to the
                // catch below. invoke gets null as the receiver because showClipboard is static.
                Class<?> samsungClipboardClass = Class.forName("com.tf.thinkdroid.custom.hancomoffice.SamsungClipboard");
                Method m = samsungClipboardClass.getDeclaredMethod("showClipboard", Context.class, ClipPasteListener.class);
                m.invoke(null, context, csl);
                shown = true;
            } catch (Throwable t) {
                Log.d("S-DeviceUtils", String.valueOf(t.getMessage()));
            }
    	}
    	return shown;
    }
    
    /**
     * Function to get current smart clip data
     * @param context
     * @return
     */
    public static ClipData getClipData(Context context) {
    	
    	// Returns null whenever the class or method cannot be reached, the call throws, or the
    	// result is not a ClipData, so callers must handle null.
    	ClipData cd = null;
    	try {
            Class<?> samsungClipboardClass = Class.forName("com.tf.thinkdroid.custom.hancomoffice.SamsungClipboard");
            Method m = samsungClipboardClass.getDeclaredMethod("getClipData", Context.class);
            cd = (ClipData) m.invoke(null, context);
        } catch (Throwable t) {
            if ( t.getMessage() != null ) {
                Log.d("S-DeviceUtils", t.getMessage());
            }
            cd = null;
        }
    	return cd;
    }
    
    /**
     * Wrapper function to get keyboard state
     * @param imm
     * @return
     */
    public static int secInputMethodManager_isAccessoryKeyboardState(InputMethodManager imm) {
    	
    	// getDeclaredMethod searches only the runtime class of imm, not its superclasses, so the
    	// method is found only when that class itself declares it. A null imm or a null result
    	// throws inside the try and also yields 0.
    	int keyboardState = 0;
    	try {
            Class<?> inputMethodManagerClass = imm.getClass();
            Method m = inputMethodManagerClass.getDeclaredMethod("isAccessoryKeyboardState");
            keyboardState = (Integer) m.invoke(imm);
        } catch (Throwable t) {
        	// t.getMessage() may be null here, so its string form is logged.
        	Log.d("S-DeviceUtils", String.valueOf(t.getMessage()));
        	keyboardState = 0;
        }
    	return keyboardState;
    }
    
    /**
     * Wrapper function to detect BT keyboard to connected to device
     * @param imm
     * @return
     */
    public static boolean secInputMethodManager_isBlueToothKeyboard(InputMethodManager imm) {
    	
    	// Builds on the accessory state: only the value 2 counts as a bluetooth keyboard, and 0,
    	// which is also the failure value, never does.
    	boolean isBluetoothKeyboard = false;
    	try {
        	int keyboardState = secInputMethodManager_isAccessoryKeyboardState(imm);
        	if(keyboardState == 2){//2:Bluetooth keyboard connected
        		isBluetoothKeyboard = true;
        	}
        } catch (Exception e) {
        	Log.d("DeviceUtils", e.getMessage());
        }
    	return isBluetoothKeyboard;
    }
    
    /**
     * Function to get keyboard availability
     * @param context
     * @return
     */
    private static boolean getOnScreenKeyboardSettingValue(Context context) {
    	
    	// A missing setting reads as 1, so the on-screen keyboard counts as enabled unless the
    	// setting exists with another value.
    	boolean onScreenKeyboardEnabled = Settings.Secure.getInt(context.getContentResolver(), HARDWARE_KEYBOARD_MODE, 1) == 1;
    	return  onScreenKeyboardEnabled;
    }

	private static int getPointerIndex(MotionEvent event) {
        // Extracts the pointer index bits of the action. Example: 0x0105, a second pointer going
        // down, masks to 0x0100 and shifts to 1. Hover actions carry index 0.
        return  (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
		
    /**
     * Function to check for update
     * 0 : Not updatable
     * 1 : updatable
     * @param context
     * @param url
     * @return
     * @throws IOException
     */
	public static ResponseAppsInfo checkUpdate(Context context, String url) throws IOException, ParserConfigurationException, SAXException {
		// The short form uses the download endpoint (isUpgrade false), whose query carries the
		// device id in place of the version code.
		return checkUpdate(context, url, false);
	}

	/**
	 * The app store's address; the system property tf.store.url points it at another server (a
	 * stand-in on this machine).
	 */
	static String getStoreUrl() {
		return System.getProperty("tf.store.url", "https://vas.samsungapps.com");
	}

	/**
	 * Performs network I/O on the calling thread with 5 s connect and read timeouts. On the main
	 * thread the platform rejects network access, and the swallowing catch below then turns that
	 * into an empty result.
	 */
	public static ResponseAppsInfo checkUpdate(Context context, String url, boolean isUpgrade) throws IOException, ParserConfigurationException, SAXException {
		
		// With isUpgrade the query carries versionCode and the update-check path is used; without
		// it the query carries encImei and the download path.
		String requestQuery = getRequestQuery(context, url, isUpgrade);

		String RequestUrl = null;

		if (isUpgrade) {
			RequestUrl = getStoreUrl() + "/stub/stubUpdateCheck.as?"
					+ requestQuery;
		} else {
			RequestUrl = getStoreUrl() + "/stub/stubDownload.as?" + requestQuery;
		}

		// 중국향에서는 CN_VERSION_CHECKER를 호출하여 URL을 받아오고 위의 RequestUrl 중국
		// 데이터센터 주소로(VAS) 변경한다.
		if (_getMCC(context).equals("460")) {
			// This branch runs only when _getMCC returns "460", and it replaces the host of the
			// URL built above.
			String cnVasUrl = null;
			long newCnVasTime = 0;

			final String preferenceName = "StubAPI";
			// Both values come from the private preference file StubAPI, and cnVasTime is written
			// back unchanged below.
			cnVasUrl = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getString("cnVasURL", null);
			newCnVasTime = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getLong("cnVasTime", 0);

			long now = 0;
			if (cnVasUrl != null) {
				now = System.currentTimeMillis();
			}

			// A fresh lookup runs on every call in this branch, costing a second request with its
			// own timeouts. Its answer replaces the stored cnVasURL, and putString with null
			// removes that key.
			cnVasUrl = getCNVasURL();
			SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit();
			editor.putString("cnVasURL", cnVasUrl);
			editor.putLong("cnVasTime", newCnVasTime);
			editor.commit();

			if (isUpgrade) {
				RequestUrl = "https://" + cnVasUrl + "/stub/stubUpdateCheck.as?"
						+ requestQuery;
			} else {
				RequestUrl = "https://" + cnVasUrl + "/stub/stubDownload.as?" + requestQuery;
			}
		}

		String productId = null;
		String productName = null;
		String appId = null;
		String version = null;
		String versionCode = null;
		String downloadURI = null;
		String contentSize = null;
		String resultMessage = null;
		// NOT_UPDATABLE_APPLICATION (0) stays the result code unless the answer carries a
		// resultCode element.
		int resultCode = NOT_UPDATABLE_APPLICATION;

		URL url_connect = new URL(RequestUrl);
		Log.i(TAG, "RequestUrl : " + url_connect.toString()); // 호출 주소 log
		// setFollowRedirects is static and sets the default for every HttpURLConnection created
		// later in the process, not just this one.
		HttpURLConnection.setFollowRedirects(true);
		// openConnection does not contact the server. The request goes out at getResponseCode
		// inside the try below, so network failures there are swallowed.
		HttpURLConnection conn = (HttpURLConnection) url_connect.openConnection();

		try {
			try {
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);

				// Any status other than 200 skips parsing and returns a ResponseAppsInfo with
				// every string null and the default result code.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = null;
					InputStreamReader isr = null;
					BufferedReader reader = null;
					// Only IOException is caught here. Parse errors, and the NumberFormatException
					// from a non-numeric resultCode, reach the outer catch, which keeps whatever
					// fields were set before the failure.
					try {
						String inputString = null;
						is = conn.getInputStream();
						isr = new InputStreamReader(is, "UTF-8");
						reader = new BufferedReader(isr);
						// readAll drops line breaks, so the XML is parsed from a single joined
						// line.
						inputString = readAll(reader);

						InputSource is2 = new InputSource(new StringReader(inputString));
						DocumentBuilderFactory dbf = newDocumentBuilderFactory();
						DocumentBuilder db = dbf.newDocumentBuilder();
						// When newDocumentBuilderFactory could set its feature, a DOCTYPE in the
						// answer makes parse throw, and the outer catch then returns the empty
						// result.
						Document doc = db.parse(is2);
						Element root = doc.getDocumentElement();

						// Only direct children of the root element are examined, each matched by
						// tag name, and for a repeated tag the last one wins. Example:
						// <r><appId>a</appId><resultCode>2</resultCode></r> yields appId a and
						// result code 2, and every other field stays null.
						NodeList list = root.getChildNodes();
						for (int index = 0; index < list.getLength(); index++) {
							String key = null;
							String value = null;

							Node node = list.item(index);
							// Text and name are read before the type test, which then skips the
							// whitespace text nodes between elements. getTextContent joins all
							// descendant text, so a nested element still gives one flat string.
							value = node.getTextContent();
							key = node.getNodeName();

							if (node.getNodeType() != Node.ELEMENT_NODE)
								continue;
							if (key.equals("productId"))
								productId = value;
							else if (key.equals("productName"))
								productName = value;
							else if (key.equals("appId"))
								appId = value;
							else if (key.equals("versionCode"))
								versionCode = value;
							else if (key.equals("versionName"))
								version = value;
							else if (key.equals("downloadURI"))
								downloadURI = value;
							else if (key.equals("contentSize"))
								contentSize = value;
							else if (key.equals("resultMsg"))
								resultMessage = value;
							else if (key.equals("resultCode"))
								resultCode = Integer.valueOf(value);

						}
					} catch (IOException e) {
						Log.d(TAG, e.getMessage(), e);
					} finally {
						// Close 처리
						try {
							// Each close is tried in turn, and an exception from any of them is
							// ignored so the parsed values are still returned.
							if (reader != null)
								reader.close();
							if (isr != null)
								isr.close();
							if (is != null)
								is.close();
						} catch (Throwable t) {
						}
					}
				}
			} catch (Throwable t) {
				// a failed request or a broken answer returns what was read so far
			}

			// The return is inside the outer try, so the finally below still disconnects the
			// connection.
			return new ResponseAppsInfo(appId, versionCode, version, resultMessage, downloadURI, productId, productName, contentSize, resultCode);
		} finally {
			if (conn != null) {
				conn.disconnect(); // Connection Close
			}
		}
	}

	/**
	 * Asks CN_VERSION_CHECKER for the host to use. Returns the text of the last serverURL element
	 * found anywhere in the answer, or null when the request fails, the status is not 200, the
	 * body does not parse, or no such element exists.
	 */
	private static String getCNVasURL() {
		String serverURL = null;
		HttpURLConnection conn = null;

		try {
			URL url_connect = new URL(CN_VERSION_CHECKER);
			HttpURLConnection.setFollowRedirects(true);
			conn = (HttpURLConnection) url_connect.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = null;
				InputStreamReader isr = null;
				BufferedReader reader = null;
				try {
					is = conn.getInputStream();
					isr = new InputStreamReader(is, "UTF-8");
					reader = new BufferedReader(isr);
					String inputString = readAll(reader);

					InputSource is2 = new InputSource(new StringReader(inputString));
					// getElementsByTagName searches the whole tree, unlike the root-children scan
					// in checkUpdate, so the element may sit at any depth.
					NodeList list = newDocumentBuilderFactory().newDocumentBuilder().parse(is2)
							.getElementsByTagName("serverURL");
					for (int index = 0; index < list.getLength(); index++) {
						Node node = list.item(index);
						if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("serverURL")) {
							serverURL = node.getTextContent();
						}
					}
				} catch (IOException e) {
					Log.d(TAG, e.getMessage(), e);
				} finally {
					// Errors from these closes are not caught here. They reach the outer catch,
					// which only prints them and keeps serverURL as already set.
					if (reader != null)
						reader.close();
					if (isr != null)
						isr.close();
					if (is != null)
						is.close();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return serverURL;
	}

	/**
	 * Every XML answer in this class is parsed with a factory from here. The first choice refuses
	 * any document with a DOCTYPE. If the parser rejects that feature with
	 * ParserConfigurationException, entity references are left unexpanded instead, and a DOCTYPE
	 * is then still accepted.
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// the platform parser does not know this feature
			dbf.setExpandEntityReferences(false);
		}
		return dbf;
	}

	/**
	 * Concatenates every line without its terminator, so the lines <a> and </a> become <a></a>. An
	 * IOException mid-stream is printed, and the text read so far is returned.
	 */
	private static String readAll(BufferedReader reader) {
		StringBuilder builder = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}
	
	  /**
	   * Fields are appended in a fixed order, each followed by & except pd, which is always empty.
	   * The url argument is sent as appId, and values are appended as they are. Example:
	   * isUpgrade, url app, version code 7 and SDK 28 give
	   * appId=app&versionCode=7&deviceId=…&mcc=…&mnc=…&csc=…&sdkVer=28&pd=.
	   */
	  private static String getRequestQuery(Context context, String url, boolean isUpgrade) {
	        String requestQuery = null;
	        StringBuilder buffer = new StringBuilder();
	        
	        String versionCode = getVersionCode(context);
	        // The device id is read only for the download query; for the update check it stays
	        // null and is not appended.
	        String imei        = isUpgrade ? null : getImei(context);
	        String deviceId    = getModelName();
	        String mcc         = _getMCC(context);
	        String mnc         = _getMNC(context);
	        String csc         = _getCSC();
	        int    sdkVer      = Build.VERSION.SDK_INT;
	        String pd          = "";
	        
	        buffer.append("appId="     + url        + "&");
	        if(isUpgrade) {
	        buffer.append("versionCode=" + versionCode + "&");
	        } else {
	        buffer.append("encImei="   + imei        + "&");	        
	        }
	        buffer.append("deviceId="  + deviceId   + "&");
	        buffer.append("mcc="       + mcc        + "&");
	        buffer.append("mnc="       + mnc        + "&");
	        buffer.append("csc="       + csc        + "&");
	        buffer.append("sdkVer="    + sdkVer     + "&");
	        buffer.append("pd="        + pd           );
	        
	        requestQuery = buffer.toString();
	        
	        return requestQuery;
	    }

	/**
	 * Returns this package's versionCode as text, or the empty string when the package lookup
	 * fails.
	 */
	private static String getVersionCode(Context context) {
		String versionCode = "";
		try {
			PackageInfo i = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = String.valueOf(i.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
			versionCode = "";
		}
		return versionCode;
	}

	/**
	 * Return Model Name without the "SAMSUNG-" prefix. <br> 
	 * @return mobile model name. ex) SGH-I337.
	 */
    public static String getModelName() {
    	String modelName;
    	
        String deviceModel = Build.MODEL;
        
        // For this one model string, the name comes from a system file rather than Build.MODEL.
        if ("OMAP_SS".equals(deviceModel)) {
            modelName = readModelCMCC();
			} else {
            // replaceFirst takes a regular expression, but the prefix has no special characters,
            // so it matches literally. Only its first occurrence is removed, wherever in the
            // string it appears.
            modelName = deviceModel.replaceFirst("SAMSUNG-", "");
			}
        
        Log.w(TAG, "model : "+modelName);

        return modelName;
    }
	
	/**
	 * Returns at most the first 128 bytes of /system/version from a single read, decoded with the
	 * platform charset and not trimmed, so a trailing newline stays in the name. Returns the empty
	 * string when the path is not a file or nothing was read.
	 */
	private static String readModelCMCC()  {
		String model = "";
		File fversion = new File("/system/version");
		if (fversion.isFile()) {
			byte[] vbytes = new byte[128];
			InputStream is = null;
			try {
				is = new FileInputStream(fversion);
			} catch (FileNotFoundException e) {
			}
			try {
				int size = is.read(vbytes);
				if (size > 0) {
					model = new String(vbytes, 0, size);
					}
				is.close();
			} catch (IOException e) {
			}
		}
		return model;
	}

    /**
     * Get IMEI
     * @param context
     * @return imei
     */
    private static String getImei(Context context) {

        // Needs the phone-state permission: without it getDeviceId throws SecurityException, which
        // propagates to checkUpdate's caller.
        String imei = "";
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = mTelephonyMgr.getDeviceId();
        
        // getDeviceId may return null, for instance without telephony, and null or empty becomes
        // the fixed value docsuite, so encImei always has a value.
        if (imei == null || imei.equals("")) {
            imei = "docsuite";
        }
        
        return imei;
    }
    
    /**
     * Get MCC code <br>
     * The SIM operator is not read at the moment, so an empty string is returned.
     * @return MCC Code.
     */
    public static String _getMCC(Context context) {
    	String mcc = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        if (telephonyManager == null) {
            Log.e(TAG, "NetworkConfig::_getMCC::telMgr is null.");
            mcc = "";
        } else {
            String simOperator = telephonyManager.getSimOperator();
            // A sim operator is the MCC followed by the MNC, and anything null or shorter than
            // three characters is treated as empty.
            if ( simOperator == null || simOperator.length() < 3 )        
                    simOperator = "";
            
            switch(telephonyManager.getPhoneType()){  
	            case TelephonyManager.PHONE_TYPE_NONE:  
	                if(!"".trim().equals("")){  
	                    try{  
	                        mcc = simOperator.substring(0, 3);
	                    }catch (IndexOutOfBoundsException e) {  
	                        Log.e(TAG, "NetworkConfig::_getMCC::IndexOutOfBoundsException 1");
	                        mcc = "";
	                    }  
	                }else{  
	                    mcc = "";  
	                }
	                break;
	                
	            default:  
	                if(!"".trim().equals("")){  
	                    try{  
	                        mcc = simOperator.substring(0, 3);
	                    }catch (IndexOutOfBoundsException e) {  
	                        Log.e(TAG, "NetworkConfig::_getMCC::IndexOutOfBoundsException 2");
	                        mcc = "";
	                    }  
	                }else{  
	                    mcc = "";  
	                } 
            	break;
            }
        }
        
    	// Guarantees a non-null result, so checkUpdate can call equals on it directly.
    	if (mcc == null)
            mcc = "";
    	
    	return mcc;
    }
    
    /**
     * Get MNC code
     * @param context
     * @return MNC Code. ex)01, 07.
     */
    public static String _getMNC(Context context) {
        // Starts at 00, which is also the result when the telephony service is missing.
        String mnc = "00";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        
        if (telephonyManager == null) {
            Log.e(TAG, "NetworkConfig::_getMNC::telMgr is null");
        } else {
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator == null || simOperator.length() == 0) {
                mnc = "";
            } else {
                try {
                    // Everything after the first three characters is the MNC, so 12345 gives 45. A
                    // three-character operator gives the empty string, a one- or two-character one
                    // throws, and both end as 00 below.
                    mnc = simOperator.substring(3);
                } catch (IndexOutOfBoundsException e) {
                    mnc = "";
                    Log.e(TAG, "NetworkConfig::_getMNC::IndexOutOfBoundsException");
                }
            }
            
            if (mnc == null || mnc.equals("")) {
                mnc = "00";
            }
        }
        
        return mnc;
    }
    /**
     * Get CSC code
     * @return CSC code. ex) WIFI
     */
    public static String _getCSC() {
        // getCSCVersion returns the empty string when the sales code file is missing or
        // unreadable, and substring(0, 3) on it throws, so DEFAULT_CSC is used. FAIL also gives
        // DEFAULT_CSC. Otherwise the first three characters are kept, so XYZ0 gives XYZ.
        String csc        = null;
        String cscVersion = getCSCVersion();
        
        if (cscVersion == null)  {
            Log.w(TAG, "NetworkConfig::_getCSC::getCSCVersion is null");
            csc = DEFAULT_CSC;
        } else {
            if ("FAIL".equalsIgnoreCase(cscVersion)) {
                Log.w(TAG, "NetworkConfig::_getCSC::Fail to read CSC Version");
                csc = DEFAULT_CSC;
            } else {
                try{
                    csc = cscVersion.substring(0, 3);
                } catch (IndexOutOfBoundsException e) {
                    Log.w(TAG, "NetworkConfig::_getCSC::IndexOutOfBoundsException, " + cscVersion);
                    // We don't care the exception, just catch
                    csc = DEFAULT_CSC;
                }
                
                // A value made only of spaces or control characters, such as the zero bytes
                // padding getCSCVersion's buffer, trims to empty and falls back to DEFAULT_CSC.
                if (csc == null || csc.trim().equals("")) {
                    Log.w(TAG, "NetworkConfig::_getCSC::Fail to read csc, " + csc);
                    csc = DEFAULT_CSC;
                }
            }
        }
        
        return csc;
    }
    
    public static void removeAutoHideFullScreenForHover(ActionFrameWorkActivity activity) {
    	
        // Stops the pending auto-hide, but only when the action bar is not pinned and full screen
        // is not active; otherwise nothing is done.
        FullScreener fullScreener = activity.fullScreener;
        if (fullScreener.alwaysShowActionBar == false && fullScreener.isFullScreen() == false) {
            fullScreener.cancelAutoHide();
        }
    }

    /**
     * Counterpart of removeAutoHideFullScreenForHover, with the same guard, that re-arms the
     * auto-hide instead.
     */
    public static void addAutoHideFullScreenForHover(ActionFrameWorkActivity activity) {
    	
        FullScreener fullScreener = activity.fullScreener;
        if (fullScreener.alwaysShowActionBar == false && fullScreener.isFullScreen() == false) {
            fullScreener.scheduleAutoHide();
        }
    }
    
    /**
     * Last view passed to setHoverIcon, which MessageCallback uses to put the default icon back.
     * Being static, it keeps that view referenced until another call replaces it.
     */
    static View mView;
    
    public static void setHoverIcon(View view, Drawable d) {
    	
        mView = view;
        
    	// The icon is set through a hidden static method found by reflection. With a drawable it
    	// passes 0 and the drawable. With null it uses the int overload with 1 and -1 and records
    	// ICON_NONE. On failure the recorded type becomes -1, which matches no icon type, unless
    	// the three-argument form overwrites it right after.
    	try {
            Class<?> pointerIconClass = Class.forName("android.view.PointerIcon");
            if (d != null) {
            	Method m = pointerIconClass.getDeclaredMethod("setHoveringSpenIcon", int.class, Drawable.class);
                m.invoke(null, 0, d);
			} else {
            	Method m = pointerIconClass.getDeclaredMethod("setHoveringSpenIcon", int.class, int.class);
                m.invoke(null, 1, -1);
                mPrevHoverIconType = ICON_NONE;
			}
        } catch (Exception e) {
        	mPrevHoverIconType = -1;
        	if (DebugFlags.isDebug()) Log.d(TAG, "Exception : " + e.toString());
        	
        	e.printStackTrace();
        }
		
	}
    /**
     * Icon type last applied. handleSPenHoverScrollEvent compares against it so the icon changes
     * only when the type changes. It starts at 0, which equals no ICON_ constant.
     */
    private static int mPrevHoverIconType;

    public static void setHoverIcon(View view, int type, Drawable d) {
	    
        setHoverIcon(view, d);
        // Recorded after the call, so it replaces the ICON_NONE or -1 set inside, even when
        // setting the icon failed.
        mPrevHoverIconType = type;
	}

	/**
	 * Debug builds can force true by placing debug.china.prop at the top of external storage.
	 * Otherwise the hidden SystemProperties.get reads the sales code property and compares it with
	 * a fixed list. Any reflection failure is printed and gives false.
	 */
	public static boolean isChinaTargetDevice() {
    	
    	if (DebugFlags.isDebug()) {
            File sd = Environment.getExternalStorageDirectory();
            File debugingfile = new File(sd, "debug.china.prop");
            
            if(debugingfile.exists()) {
                return true;
            }
    	}

        boolean isChinaTargetDevice = false;
        
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getDeclaredMethod("get", new Class[] {String.class});
            
            String salesCode =  (String)m.invoke(null, "ro.csc.sales_code");

            if("CHZ".equals(salesCode) || "CHN".equals(salesCode) || "CHM".equals(salesCode) || "CHU".equals(salesCode) || "CTC".equals(salesCode) || "CHC".equals(salesCode) || "LHS".equals(salesCode))
            {
                isChinaTargetDevice = true;
            }
            else
            {
                isChinaTargetDevice = false;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
		} catch (NoSuchMethodException e) {
	    	e.printStackTrace();
		} catch (IllegalAccessException e) {
		    e.printStackTrace();
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		} catch (InvocationTargetException e) {
		    e.printStackTrace();
		}
        
    	return isChinaTargetDevice;
    }
    
    public static boolean isMultiWindow() {
        
        // Reads the state stored by checkWindowState; before its first layout pass, each of these
        // three checks returns false.
        boolean isMulti = mWindowState == WINDOW_MULTI;
        return isMulti;
    }
    
    public static boolean isPenWindow() {
        
        boolean isPen = mWindowState == WINDOW_PEN;
        return isPen;
    }
    
    public static boolean isNormalWindow() {
        
        boolean isNormal = mWindowState == WINDOW_NORMAL;
        return isNormal;
    }
    /**
     * Runs on the main looper once no hover move has arrived for 500 ms, resetting the icon of the
     * last hovered view. Returning false lets Handler fall through to its own handleMessage, which
     * does nothing for a plain Handler.
     */
    private static class MessageCallback implements Handler.Callback {
    	@Override
		public boolean handleMessage(Message msg) {
			
			switch(msg.what) {
	            case MESSAGE_RETURN_DEFAULT_ICON: {
	            	if (mView != null) {
	            		// The three-argument form also records ICON_NONE, so the next edge hover
	            		// sees a type change and sets its icon again.
	            		setHoverIcon(mView, ICON_NONE, null);
	            		Log.d(TAG, "HoverIconType : none : message");
	            	}
	            }
            break;
			}
			return false;
		}
    };
    /**
     * Maps an icon type to a word for the debug log, and any type without a case prints none.
     */
    private static void printLog(int iconType) {
    	
    	if(DebugFlags.isDebug()) {
    		String log = "none";
    		
    		switch(iconType) {
    		case ICON_TOP   : log = "top"   ; break;
    		case ICON_RIGHT : log = "right" ; break;
    		case ICON_BOTTOM: log = "bottom"; break;
    		case ICON_LEFT  : log = "left"  ; break;
    		}
    		
    		Log.d(TAG, "HoverIconType : " + log);
    	}
    }
    
    /**
     * Uptime at which the current edge icon was chosen. 0 means no edge hover is running, and a
     * fling needs the stamp to be more than 500 ms old.
     */
    private static long mHoverStartStamp  = 0;
    private static final int MESSAGE_RETURN_DEFAULT_ICON = 1;
    /**
     * Bound to the main looper, so the reset message runs on the UI thread whichever thread
     * handled the event.
     */
    private static Handler mMessageHandler = new Handler(Looper.getMainLooper(), new MessageCallback());
    /**
     * Scratch rectangle reused by the shortest overload, so calls through it must not run
     * concurrently.
     */
    private static Rect mTempBounds = new Rect();
    
	public static void handleSPenHoverScrollEvent(Activity activity, View attachedView, MotionEvent ev,
			SPenHoverFlingListener onSPenHoverFlingListener) {
		
	    // Screen bounds moved to 0,0 give the view's own size in the view-local coordinates that
	    // getX and getY report for an event handed to that view.
	    getVisibleBounds(attachedView, mTempBounds);
	    mTempBounds.offsetTo(0, 0);
        handleSPenHoverScrollEvent(activity, attachedView, ev, onSPenHoverFlingListener, mTempBounds);
    }
    
    public static void handleSPenHoverScrollEvent(Activity activity, View attachedView, MotionEvent ev, 
            SPenHoverFlingListener onSPenHoverFlingListener, Rect bounds) {
    	
        // Defaults use to false.
        handleSPenHoverScrollEvent(activity, attachedView, ev, onSPenHoverFlingListener, bounds, false);
	}
    
    public static void handleSPenHoverScrollEvent(Activity activity, View attachedView, MotionEvent ev, 
            SPenHoverFlingListener onSPenHoverFlingListener, Rect bounds, boolean use) {

        // Defaults the threshold to 2.5 times the scroll_edge dimension.
        handleSPenHoverScrollEvent(activity, attachedView, ev, onSPenHoverFlingListener, bounds, use, 2.5f);
    }

    public static void handleSPenHoverScrollEvent(Activity activity, View attachedView, MotionEvent ev, 
            SPenHoverFlingListener onSPenHoverFlingListener, Rect bounds, boolean use, float threshold) {
        
        // Passes no end-of-fling listener.
        handleSPenHoverScrollEvent(activity,  attachedView, ev, onSPenHoverFlingListener, null, bounds, use, threshold);
    }

    public static void handleSPenHoverScrollEvent(Activity activity, final View view, MotionEvent ev, 
            SPenHoverFlingListener onSPenHoverFlingListener, SPenHoverFlingEndedListener onSPenHoverFlingEndedListener, 
            Rect bounds, boolean use, float threshold) {

        // Without a fling listener the event is ignored entirely.
        if (onSPenHoverFlingListener != null) {
            
            if (ev.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                // Each hover move pushes the reset 500 ms further ahead, so the icon returns to
                // default only after the pen has rested or left for that long.
                mMessageHandler .removeMessages(MESSAGE_RETURN_DEFAULT_ICON);
                mMessageHandler .sendEmptyMessageDelayed(MESSAGE_RETURN_DEFAULT_ICON, 500);
            }
            
            int action      = ev.getAction();
            int pointerIndex = getPointerIndex(ev);
            int toolType    = ev.getToolType(pointerIndex);
            boolean isSPen  = toolType == MotionEvent.TOOL_TYPE_STYLUS;
            // Only stylus hover enter, move and exit events go on; finger and mouse hover are
            // ignored.
            boolean isHover = action == MotionEvent.ACTION_HOVER_ENTER || 
                              action == MotionEvent.ACTION_HOVER_MOVE  || 
                              action == MotionEvent.ACTION_HOVER_EXIT;
            
            if (isSPen && isHover) {
                
                Resources r     = activity.getResources();
                float flingX    = 0;
                float flingY    = 0;
                float scrollXY  = r.getDimension(R.dimen.scroll_speed);
                Drawable icon   = null;
                int iconType    = ICON_NONE;
                float edgeConst = r.getDimension(R.dimen.scroll_edge);
                // edge is the band width in pixels. Example: a scroll_edge of 20 px and a
                // threshold of 2.5 give 50 px.
                float edge      = edgeConst * threshold;
                float spenX     = ev.getX();
                float spenY     = ev.getY();
                int left        = bounds.left;
                int right       = bounds.right;
                int top         = bounds.top;
                int bottom      = bounds.bottom;
                
                // Edges are tested top, bottom, left, right, and the first match wins, so a corner
                // scrolls vertically. Example: for a 1000 px tall view with a 50 px band, y 30
                // picks the top with flingY +scroll_speed, and y 960 picks the bottom (1000 - 960
                // = 40) with flingY -scroll_speed.
                if (spenY - top <= edge) {
                    // top
                    flingX   = 0;
                    flingY   = scrollXY;
                    iconType = ICON_TOP;
                    icon     = r.getDrawable(R.drawable.tw_pointer_scroll_hovering_spen_pointer01_dark);
                    
                } else if (bottom - spenY <= edge) {
                    // bottom
                    flingX   = 0;
                    flingY   = -scrollXY;
                    iconType = ICON_BOTTOM;
                    icon     = r.getDrawable(R.drawable.tw_pointer_scroll_hovering_spen_pointer05_dark);
                    
                } else if (spenX - left <= edge) {
                    // left
                    flingX   = scrollXY;
                    flingY   = 0;
                    iconType = ICON_LEFT;
                    icon     = r.getDrawable(R.drawable.tw_pointer_scroll_hovering_spen_pointer07_dark);
                    
                } else if (right - spenX <= edge) {
                    // right
                    flingX   = -scrollXY;
                    flingY   = 0;
                    iconType = ICON_RIGHT;
                    icon     = r.getDrawable(R.drawable.tw_pointer_scroll_hovering_spen_pointer03_dark);
                }

                // An exit event ends the scroll even at an edge.
                boolean endOfScroll   = action == MotionEvent.ACTION_HOVER_EXIT;
                // && binds tighter than ||, so isMoreScroll is asked only when an edge was
                // matched.
                boolean outOfScroll   = flingX == 0 && flingY == 0 || onSPenHoverFlingListener.isMoreScroll(flingX, flingY) == false;
                // A fling needs the current edge to have been held for more than 500 ms since its
                // icon was chosen; toMillis on milliseconds leaves 500 unchanged.
                boolean requestScroll = mHoverStartStamp != 0 && 
                                        SystemClock.uptimeMillis() - mHoverStartStamp > TimeUnit.MILLISECONDS.toMillis(500);
                
                if (endOfScroll || outOfScroll) {
                    iconType = ICON_NONE;
                    icon     = null;
                    
                } else {
                    if (requestScroll && onSPenHoverFlingListener != null) {
                        onSPenHoverFlingListener.onFling(flingX, flingY);
                    }
                }
                
                // Icon, log and listener work happen only on a change of type, so a steady hover
                // at one edge keeps the same icon and timestamp.
                if (iconType != mPrevHoverIconType) {
                    printLog(iconType);
                    if (iconType == ICON_NONE) {
                    	
                        setHoverIcon(view, iconType, null);
                        if (onSPenHoverFlingEndedListener != null) {
                        	
                            onSPenHoverFlingEndedListener.onFlingEnded();
                        }
                        // Clearing the stamp makes the next edge hover wait its 500 ms again.
                        mHoverStartStamp = 0;
                        
                    } else {
                        if (TFContextMenu.isAnyShowing()) {
                        	
                            // An open context menu is closed before scrolling starts.
                            TFContextMenu.dismissCurrent();
                        }
                        // The stamp resets at every change of edge, so moving from the top band to
                        // the left band restarts the 500 ms wait.
                        mHoverStartStamp = SystemClock.uptimeMillis();
                        
                        if (activity instanceof ActionFrameWorkActivity) {
                        	
                            ActionFrameWorkActivity abcActivity = (ActionFrameWorkActivity) activity;
                            final int finalHoverIconType = iconType;
                            final Drawable finalHoverIcon = icon;
                            // For an ActionFrameWorkActivity the icon is set 10 ms later on its
                            // handler, and mPrevHoverIconType changes only when that runnable
                            // runs.
                            abcActivity.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setHoverIcon(view, finalHoverIconType, finalHoverIcon);
                                }
                                
                            }, 10);
                            
                        } else {
                        	
                            setHoverIcon(view, iconType, icon);
                        }
                    }
                }
            }
		}
	}

	/**
	 * Fills temp with the view's on-screen rectangle, creating it when null, and returns it. A
	 * null view leaves temp as given. Example: a view at screen 100,200 sized 300x400 gives
	 * 100,200,400,600.
	 */
	public static Rect getVisibleBounds(View view, Rect temp) {
	    
	    if (temp == null) {
	        temp = new Rect();
	    }
        int[] pos = new int[2];
        if (view != null) {
            view.getLocationOnScreen(pos);
            temp.set(pos[0], pos[1], pos[0] + view.getWidth(), pos[1] + view.getHeight());
        }
	
	    return temp;
	}
	
	/**
	 * Multi window is allowed only while the content takes less than 2/3 of the screen height.
	 * @param activity
	 * @param view
	 * @return
	 */
    public static boolean isAllowMultiWindow(Activity activity, View view) {
    	// Outside multi window the result is false, since isMulti is false there. In multi window,
    	// a 1920 px screen height gives a limit of 1280 px, so content 900 px tall is allowed and
    	// 1300 px is not.
    	boolean isMulti = isMultiWindow();
    	boolean isAllowMultiWindow = true;
    	if(isMulti) {
    	    float[] size = DisplayUtils2.getScreenSize(activity);
    	    float height = size[1];
    	    int contentViewHeight = view.getRootView().getMeasuredHeight();
		    
    	    if(!(contentViewHeight < height/3*2)) {
    	    	isAllowMultiWindow = false;
    	    }
    	} else {
    		isAllowMultiWindow = isMulti;
    	}
		return isAllowMultiWindow;
	} 
	
	/**
	 * Set by checkWindowState's listener and read by the window checks below.
	 */
	static int mWindowState;
	
    /**
     * Values of mWindowState, where 0 is also the field's default before checkWindowState runs.
     */
    private static final int WINDOW_NOT_INIT = 0; 
    private static final int WINDOW_NORMAL   = 1;
    private static final int WINDOW_PEN      = 2;
    private static final int WINDOW_MULTI    = 3;

    /**
     * Icon types kept in mPrevHoverIconType and passed with each icon change.
     */
    private static final int ICON_NONE       = 241;
    private static final int ICON_TOP    = 242;
    private static final int ICON_BOTTOM = 244;
    private static final int ICON_LEFT   = 245;
    private static final int ICON_RIGHT  = 243;
        
    private static final int KEYBOARD_BT     = 2;
	private static final String TAG = "SamsungUtils";
	private static final String HARDWARE_KEYBOARD_MODE = "hardware_keyboard_mode";
	private static final int initValue = 0;
	private static int invalidValue = -1;
	   
    /**
     * Returns false for every context, so showDropboxBalloon and showDropboxBalloonForEditor
     * return at their first check without showing anything.
     */
    public static boolean checkDropboxIntegration(Context context) {
    	
    	return false;
    }
    
    /**
     * Turned into preference keys by string concatenation, giving the keys 0 and 10 in
     * DROPBOX_BALLOON_PREFRENCE, each marking that its first balloon was shown.
     */
    public static final int DROPBOX_FIRST_BALLOON_NOT_LOGIN = 0;
    public static final int DROPBOX_FIRST_BALLOON_LOGIN = 10;
    public static final String DROPBOX_PROMOTION_PROVIDER = "content://com.dropbox.android.provider.SDK/is_samsung_docs_and_gallery_deal_device";
    public static final String DROPBOX_PROMOTION_COLUMN = "is_deal_device";
    public static final String SANGSUNG_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps";

    /**
     * Result code that ResponseAppsInfo gets when the answer has no resultCode element.
     */
    public static final int NOT_UPDATABLE_APPLICATION = 0;
    
	/**
	 * Balloon margins in dp, multiplied by the display density before use.
	 */
	public static final int EDITOR_LOGIN_LAND_MARGIN = 60;
    public static final int VIEWER_LOGIN_MARGIN = 55;
	public static final int EDITOR_LOGIN_PORT_MARGIN = 25;
	private static final String EDITOR_ACTION = "android.intent.action.EDIT";
	public static final String EDITOR_PACKAGE_NAME = "com.estrong.office.document.editor.global";
	public static final String MYFILES_EXTRA_FROM_MYFILES = "from-myfiles";
	public static final String MYFILES_EXTRA_ABSOLUTEPATH = "AbsolutePath";
	private static final String CN_VERSION_CHECKER = "https://cn-ms.samsungapps.com/getCNVasURL.as";
	public static final int DROPBOX_BALLOON_TIME = 4000;
	public static final String DROPBOX_BALLOON_PREFRENCE = "dropbox_balloon_preference";
	public static final String IS_SHOW_DROPBOX_BALLOON = "is_show_dropbox_balloon";
	/**
	 * Deep-link prefix to which launchSamsungApps appends a package name.
	 */
	public static final String SAMSUNG_APPS_OFFICE_UPDATER_URI = "samsungapps://ProductDetail/";
	public static final String SANGSUNG_APPS_PACKAGENAME = "com.sec.android.app.samsungapps";
	
	public static final String APC_EDITOR_SUIT_PACKAGE_NAME = "com.beldarex.lordedor.office.sec";
	
    /**
     * Sales code file read by getCSCVersion.
     */
    private static final String CSC_FILE_PATH = "/system/csc/sales_code.dat";
    
    /**
     * Fallback for _getCSC when the sales code cannot be read.
     */
    private static final String DEFAULT_CSC = "WIFI";
    private static final String DEFAULT_MNC = "00";

    // true inside a Knox container
    public static boolean isKnoxMode(Context context){
        // Either test is enough: a package name starting with sec_container_, or an Android user
        // id of 100 or more, taken as the uid divided by the per-user range of 100000. Example:
        // uid 10123456 gives user 101 and true, while uid 10123 gives user 0. A null context skips
        // the first test.
        return (context != null && context.getPackageName().startsWith("sec_container_")) || android.os.Process.myUid() / 100000 >= 100;
    }

    public static boolean isWifiOnly(Context context) {

        boolean wifiOnly = false;
        // Calls the hidden isNetworkSupported with 0 on the manager's runtime class, and the
        // device counts as Wi-Fi only when mobile is not supported. Reflection failures are
        // printed and keep false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // 0 : ConnectivityManager.TYPE_MOBILE
            wifiOnly = !(Boolean)connectivityManager.getClass().getDeclaredMethod("isNetworkSupported", new Class[]{Integer.TYPE}).invoke(connectivityManager, new Object[]{Integer.valueOf(0)});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return wifiOnly;
    }
    
    /**
     * Reads the sales code file.
     */
    private static String getCSCVersion() {
        
        // Reads at most the first 20 bytes and decodes the whole buffer, so a shorter file leaves
        // zero characters at the end. A read of 0 bytes gives FAIL, and a missing, empty or
        // unreadable file gives the empty string.
        String CSCVersion = "";
        byte[] buffer = null;
        InputStream inputStream = null;
        File file = new File(CSC_FILE_PATH);
        
        if (file.exists() && file.isFile() && file.length() != 0)  {
            try{
                buffer = new byte[20];
                inputStream = new FileInputStream(file);
                
                if (inputStream.read(buffer) != 0) {
                    CSCVersion = new String(buffer);
                } else {
                    CSCVersion = new String("FAIL");
                }
                inputStream.close();
                
            } catch (FileNotFoundException e) {
                Log.w(TAG, "NetworkConfig::getCSCVersion::FileNotFoundException, " + file);
                
            } catch (IOException e) {
                Log.w(TAG, "NetworkConfig::getCSCVersion::IOException, " + file);
            }
            
        } else {
            Log.w(TAG, "NetworkConfig::getCSCVersion::File not existed, " + file);
        }
        
        return CSCVersion;
    }
	 
	 public static void launchSamsungApps(Activity activity, String _packageName) {

         Intent i = new Intent();
         i.setData(Uri.parse(SamsungUtils.SAMSUNG_APPS_OFFICE_UPDATER_URI+_packageName));
         // The store opens in a new task, and activities above an existing instance in that task
         // are cleared.
         i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
                 Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

         // Resolving first avoids the ActivityNotFoundException that startActivity throws when no
         // app handles the deep link; a toast is shown in that case instead.
         List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(i, 0);
         Log.e("", "pkgAppList size : " + list.size());

         if (list.size() > 0) {
             activity.startActivity(i);
         } else {
             Toast.makeText(activity, activity.getResources().getString(R.string.galaxy_apps_not_found), Toast.LENGTH_SHORT).show();
         }
	 }

	/**
     * Shows the Dropbox balloon below the action bar.
     * @param activity
     * @param dropbox_Logged_In
     * @param currentOrientation
     * @param fullscreener
     * @param delay
     */
	public static void showDropboxBalloon(final DropboxBalloonHolder activity, final boolean dropbox_Logged_In, final int currentOrientation,
            final FullScreener fullscreener, boolean delay) {

		// The holder must itself be an Activity, or this cast throws ClassCastException.
		final Activity mActivity = (Activity) activity;
        final Resources res = mActivity.getResources();

	    if (SamsungUtils.checkDropboxIntegration(mActivity) == false) {
	        return;
	    }
       
        final PopupWindow popup = activity.getDropboxBalloon();
        // With delay, the popup the holder already keeps (set by an earlier call without delay) is
        // shown again after 300 ms, so the holder must have one by then.
        if (delay) {
        	mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                
                    if (mActivity != null) {
                    	float density  = mActivity.getResources().getDisplayMetrics().density;
                        View view = mActivity.getWindow().getDecorView();
                        int actionHeight = mActivity.getActionBar().getHeight();
                        // The status bar height is looked up as a platform dimen by name. When it
                        // is not found the id is 0 and the height stays 0.
                        int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        int statusBarHeight = 0;
                        if(id > 0){
                        	statusBarHeight = mActivity.getResources().getDimensionPixelSize(id);
                        }
                        // The status bar is left out of the offset in a split window, when
                        // FullScreener reports the system UI visible, or in landscape when
                        // DisplayUtils2.isNote4EdgeModel is true.
                        if(FullScreener.isInSplittedWindow(mActivity) || fullscreener.checkSystemUiVisible(mActivity)
                        		|| res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtils2.isNote4EdgeModel(mActivity)) {
                        	statusBarHeight = 0;
                        }
                        // Example at density 2 and logged in: the left margin is 110 + 32 = 142 px
                        // and the right margin 32 px, so a 720 px wide decor view gives a 546 px
                        // balloon.
                        int balloonMarginLeft = dropbox_Logged_In ? (int) (density * VIEWER_LOGIN_MARGIN) : 0;
                        balloonMarginLeft += (int) (density * 16);
                        int balloonMarginRight = (int) (16 * density);
                        int balloonWidth = view.getWidth()- balloonMarginRight-balloonMarginLeft;
                        popup.setWidth(balloonWidth);
                        if(!mActivity.isFinishing()) {
                        // With RIGHT gravity the x value counts from the window's right edge, and
                        // y puts the balloon 4 dp below the status bar and action bar.
                        popup.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, balloonMarginLeft, statusBarHeight + actionHeight + ((int) (density * 4)));
                        SharedPreferences.Editor editor = mActivity.getSharedPreferences(DROPBOX_BALLOON_PREFRENCE, Context.MODE_PRIVATE).edit();
                        editor.putBoolean(IS_SHOW_DROPBOX_BALLOON, true);
                        editor.commit();
                        // cancelAutoHide stops the pending full-screen auto-hide while the balloon
                        // is up.
                        fullscreener.cancelAutoHide();
                        }
                    }
                    
                }
                
            }, 300);
            
        } else {
        
            final SharedPreferences preference = mActivity.getSharedPreferences(DROPBOX_BALLOON_PREFRENCE, Context.MODE_PRIVATE);

            // Each first-time variant is shown at most once: the keys 0 and 10 record it, and a
            // variant already shown is skipped.
            final boolean isShownNotLoginBalloon = preference.getBoolean(""+DROPBOX_FIRST_BALLOON_NOT_LOGIN, false);
            final boolean isShownLoginBalloon = preference.getBoolean(""+DROPBOX_FIRST_BALLOON_LOGIN, false);
            
            // Get Screen Width
            int width = mActivity.getWindow().getDecorView().getWidth();
            
            // InflateView
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            // The popup is built now but sized and shown in a posted runnable, once the decor view
            // and action bar have their sizes.
            View popupContainer = inflater.inflate(R.layout.dropbox_balloon, null); 
            final PopupWindow window = new PopupWindow(mActivity);
            
            // Set Animation & Width
            window.setAnimationStyle(android.R.style.Animation_Toast);
            window.setContentView(popupContainer);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setWindowLayoutMode(width, LayoutParams.WRAP_CONTENT);
            window.setOutsideTouchable(true);
            
            TextView headText = (TextView)popupContainer.findViewById(R.id.dropbox_balloon_text_firstline);
            TextView bodyText = (TextView)popupContainer.findViewById(R.id.dropbox_balloon_text_secondline);
            
            // Logged in and not yet shown gives a one-line balloon, and not logged in and not yet
            // shown gives two lines. In any other case the window is built but neither shown nor
            // handed to the holder.
            if (dropbox_Logged_In && isShownLoginBalloon == false) {
                
                headText.setText(mActivity.getResources().getString(R.string.dropbox_balloon_login));
                bodyText.setVisibility(View.GONE);
                
                // post defers the measuring to the UI thread's queue, after the pending layout, so
                // getWidth and the action bar height are available.
                mActivity.getWindow().getDecorView().post(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(mActivity != null && mActivity.getWindow().getDecorView() != null) {
                        	int actionHeight = mActivity.getActionBar().getHeight();
                        	int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                            int statusBarHeight = 0;
                            if(id > 0){
                            	statusBarHeight = mActivity.getResources().getDimensionPixelSize(id);
                            }	
                            float density  = mActivity.getResources().getDisplayMetrics().density;
                            if(FullScreener.isInSplittedWindow(mActivity) || fullscreener.checkSystemUiVisible(mActivity)
    		                			|| res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtils2.isNote4EdgeModel(mActivity)) {
                            	statusBarHeight = 0;
                            }
                            // The logged-in balloon leaves 55 dp plus 16 dp from the right edge
                            // and 16 dp on the other side. Example at density 3: 165 + 48 = 213 px
                            // and 48 px.
                            int balloonMarginLeft = (int) (density * VIEWER_LOGIN_MARGIN);
                            balloonMarginLeft += (int) (density * 16);
                            int balloonMarginRight = (int) (16 * density);
                            int balloonWidth = mActivity.getWindow().getDecorView().getWidth() - balloonMarginRight - balloonMarginLeft;
                            window.setWidth(balloonWidth);
                            
                            if(!mActivity.isFinishing()) {
                            window.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 
                                    balloonMarginLeft, statusBarHeight + actionHeight + ((int)(4*density)));
                            // The variant's shown key and the on-screen flag are written together
                            // in one commit.
                            SharedPreferences.Editor editor = preference.edit();
                            editor.putBoolean(""+DROPBOX_FIRST_BALLOON_LOGIN, true);
                            editor.putBoolean(IS_SHOW_DROPBOX_BALLOON, true);
                            editor.commit();
                            fullscreener.cancelAutoHide();
                            }
                        }
                    }
                });
                
                // The holder keeps the window, so a later call with delay can show it again.
                activity.setDropboxBalloon(window);
                
            } else if (dropbox_Logged_In == false && isShownNotLoginBalloon == false) {
                
                String headTextResult = mActivity.getResources().getString(R.string.dropbox_balloon_not_login_firstline);
                String bodyTextResult = mActivity.getResources().getString(R.string.dropbox_balloon_not_login_secondline);
                headText.setText(headTextResult);
                bodyText.setText(bodyTextResult);
                bodyText.setVisibility(View.VISIBLE);

                mActivity.getWindow().getDecorView().post(new Runnable() {
                    
                    @Override
                	public void run() {
                		if(mActivity != null && mActivity.getWindow().getDecorView() != null) {
                        	int actionHeight = mActivity.getActionBar().getHeight();
                        	int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                            int statusBarHeight = 0;
                            if(id > 0){
                            	statusBarHeight = mActivity.getResources().getDimensionPixelSize(id);
                            }
                         
                            float density  = mActivity.getResources().getDisplayMetrics().density;
                            if(FullScreener.isInSplittedWindow(mActivity) || fullscreener.checkSystemUiVisible(mActivity)
                            		|| res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtils2.isNote4EdgeModel(mActivity)) {
                            	statusBarHeight = 0;
                            }
                            // The not-logged-in balloon uses 16 dp on each side, so density 2 and
                            // a 720 px decor view give a 688 px balloon.
                            int balloonMarginLeft = (int) (16 * density);
                            int balloonMarginRight = (int) (16 * density);
                            int balloonWidth = mActivity.getWindow().getDecorView().getWidth()- balloonMarginRight-balloonMarginLeft;
                            window.setWidth(balloonWidth);
                            
                            if(!mActivity.isFinishing()) {
                            window.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 
                					balloonMarginLeft, statusBarHeight + actionHeight + ((int)(4 * density)));
                            SharedPreferences.Editor editor = preference.edit();
                            editor.putBoolean(""+DROPBOX_FIRST_BALLOON_NOT_LOGIN, true);
                            editor.putBoolean(IS_SHOW_DROPBOX_BALLOON, true);
                            editor.commit();
                            fullscreener.cancelAutoHide();
                            }
                        }
                    }
                });
                
                activity.setDropboxBalloon(window);
            }
            
            // Any dismissal, an outside touch included, clears IS_SHOW_DROPBOX_BALLOON, while the
            // per-variant keys stay set.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                
                @Override
                public void onDismiss() {
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putBoolean(IS_SHOW_DROPBOX_BALLOON, false);
                    editor.commit();
                    
                }
            });
        }
     }

	/**
     * Shows the Dropbox balloon below the action bar of an editor.
     * @param activity
     * @param isLogin
     * @param moduleNumber
     * @param fullscreener
     * @param orientation
     * @param delay
     */
	public static void showDropboxBalloonForEditor(final ActionFrameWorkActivity activity, final boolean isLogin, final int moduleNumber, final FullScreener fullscreener, final int orientation, boolean delay) {
       
        // Same flow as showDropboxBalloon, but the popup is kept in activity.dropboxBalloon and
        // margins follow the orientation passed in rather than the configuration.
        if (SamsungUtils.checkDropboxIntegration(activity) == false) {
            return;
        }
        
        if (delay) {
        
        	Runnable runnable = new Runnable() {
        		
                @Override
                public void run() {
                
                    if (activity != null) {
                    	float density  = activity.getResources().getDisplayMetrics().density;
                        View view = activity.getWindow().getDecorView();
                        int actionHeight = activity.getActionBar().getHeight();
                        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        int statusBarHeight = 0;
                        if(id > 0){
                        	statusBarHeight = activity.getResources().getDimensionPixelSize(id);
                        }
                        
                        if(FullScreener.isInSplittedWindow(activity) || fullscreener.checkSystemUiVisible(activity)
                        		|| orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtils2.isNote4EdgeModel(activity)) {
                        	statusBarHeight = 0;
                        }
                        
                        int margin;
                        // Portrait uses EDITOR_LOGIN_PORT_MARGIN (25 dp), and other orientations
                        // use EDITOR_LOGIN_LAND_MARGIN (60 dp).
                        if (orientation == Configuration.ORIENTATION_PORTRAIT){
                            margin = SamsungUtils.EDITOR_LOGIN_PORT_MARGIN;
                        } else{
                            margin = SamsungUtils.EDITOR_LOGIN_LAND_MARGIN;       	
                        }
                        
                        if(orientation == Configuration.ORIENTATION_PORTRAIT && DisplayUtils2.isNote4EdgeModel(activity)) {
                        	// The edge model adds 17 dp in portrait. Example at density 3,
                        	// portrait, logged in, not edge: 75 + 48 = 123 px from the right edge.
                        	margin += 17;
                        	}
                        
                        int balloonMarginLeft =  isLogin ? ((int) (density * margin)) : 0;
                        balloonMarginLeft += (int) (density * 16);
                        int balloonMarginRight = (int) (16 * density);
                        
                        int balloonWidth = view.getWidth()- balloonMarginRight-balloonMarginLeft;
                        
                        // dropboxBalloon must already hold the popup from an earlier call without
                        // delay.
                        activity.dropboxBalloon.setWidth(balloonWidth);
                        if(!activity.isFinishing()) {
                        activity.dropboxBalloon.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, balloonMarginLeft, statusBarHeight + actionHeight + ((int) (density * 4)));
                        SharedPreferences.Editor editor = activity.getSharedPreferences(DROPBOX_BALLOON_PREFRENCE, Context.MODE_PRIVATE).edit();
                        editor.putBoolean(IS_SHOW_DROPBOX_BALLOON, true);
                        editor.commit();
                        }
                    }
                    
                }
                
            };
        
        	activity.getWindow().getDecorView().postDelayed(runnable, 300);
        
        } else {
        
            final SharedPreferences preference = activity.getSharedPreferences(DROPBOX_BALLOON_PREFRENCE, Context.MODE_PRIVATE);

            final boolean isShownNotLoginBalloon = preference.getBoolean(""+DROPBOX_FIRST_BALLOON_NOT_LOGIN, false);
            final boolean isShownLoginBalloon = preference.getBoolean(""+DROPBOX_FIRST_BALLOON_LOGIN, false);
            
            // Get Screen Width
            int width = activity.getWindow().getDecorView().getWidth();
            
            // InflateView
            LayoutInflater inflater = LayoutInflater.from(activity);
            View popupContainer = inflater.inflate(R.layout.dropbox_balloon, null); 
            final PopupWindow window = new PopupWindow(activity);
            
            // Set Animation & Width
            window.setAnimationStyle(android.R.style.Animation_Toast);
            window.setContentView(popupContainer);
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setWindowLayoutMode(width, LayoutParams.WRAP_CONTENT);
            window.setOutsideTouchable(true);
            
            TextView headText = (TextView) popupContainer.findViewById(R.id.dropbox_balloon_text_firstline);
            TextView bodyText = (TextView) popupContainer.findViewById(R.id.dropbox_balloon_text_secondline);
            
            // Logged in and not yet shown gives the one-line balloon, and not logged in and not
            // yet shown gives two lines. Otherwise the window is built but not shown or stored.
            if (isLogin && isShownLoginBalloon == false) {
                
                headText.setText(activity.getResources().getString(R.string.dropbox_balloon_login));
                bodyText.setVisibility(View.GONE);
                
                activity.getWindow().getDecorView().post(new Runnable() {
                    
                    @Override
                    public void run() {
                        if(activity != null && activity.getWindow().getDecorView() != null) {
                        	int actionHeight = activity.getActionBar().getHeight();
                        	int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                            int statusBarHeight = 0;
                            if(id > 0){
                            	statusBarHeight = activity.getResources().getDimensionPixelSize(id);
                            }	
                            float density  = activity.getResources().getDisplayMetrics().density;
                            if(FullScreener.isInSplittedWindow(activity) || fullscreener.checkSystemUiVisible(activity)
    		                			|| orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtils2.isNote4EdgeModel(activity)) {
                            	statusBarHeight = 0;
                            }
                            int margin;
                            if (orientation == Configuration.ORIENTATION_PORTRAIT){
                                margin = SamsungUtils.EDITOR_LOGIN_PORT_MARGIN;
                            } else{
    						margin = SamsungUtils.EDITOR_LOGIN_LAND_MARGIN;
                            }
                            if(orientation == Configuration.ORIENTATION_PORTRAIT && DisplayUtils2.isNote4EdgeModel(activity)) {
                            	margin += 17;
                            	}
                            
                         
                         // Example at density 2 in landscape: 120 + 32 = 152 px from the right
                         // edge, leaving a 720 px decor view with a 536 px balloon after the 32 px
                         // right margin.
                         int balloonMarginLeft =  (int) (density * margin);                      
                         balloonMarginLeft += (int) (density * 16);
                                     
                         
                         int balloonMarginRight = (int) (16 * density);
                            int balloonWidth = activity.getWindow().getDecorView().getWidth() - balloonMarginRight - balloonMarginLeft;
                            window.setWidth(balloonWidth);
                            if(!activity.isFinishing()) {
                            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 
                            		balloonMarginLeft, statusBarHeight + actionHeight + ((int)(4*density)));
                            SharedPreferences.Editor editor = preference.edit();
                            editor.putBoolean(""+DROPBOX_FIRST_BALLOON_LOGIN, true);
                            editor.putBoolean(IS_SHOW_DROPBOX_BALLOON, true);
                            editor.commit();
                            }
                        }
                    }
                });
                
                activity.dropboxBalloon = window;
                
            } else if (isLogin == false && isShownNotLoginBalloon == false) {
                
                String headTextResult = activity.getResources().getString(R.string.dropbox_balloon_not_login_firstline);
                String bodyTextResult = activity.getResources().getString(R.string.dropbox_balloon_not_login_secondline);
                headText.setText(headTextResult);
                bodyText.setText(bodyTextResult);
                bodyText.setVisibility(View.VISIBLE);
                
            	Runnable runnable = new Runnable() {
            		
                    @Override
                    public void run() {
                        if(activity != null && activity.getWindow().getDecorView() != null) {
                        	int actionHeight = activity.getActionBar().getHeight();
                        	int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                            int statusBarHeight = 0;
                            if(id > 0){
                            	statusBarHeight = activity.getResources().getDimensionPixelSize(id);
                            }
                            float density  = activity.getResources().getDisplayMetrics().density;
                            if(FullScreener.isInSplittedWindow(activity) || fullscreener.checkSystemUiVisible(activity)
                            		|| orientation == Configuration.ORIENTATION_LANDSCAPE && DisplayUtils2.isNote4EdgeModel(activity)) {
                            	statusBarHeight = 0;
                            }
                            // module 2 in portrait shifts the balloon by -12dp
                            int offset = moduleNumber == 2 && orientation == Configuration.ORIENTATION_PORTRAIT ? -12 : 0;
                            // Example at density 2: module 2 in portrait gives -24 + 32 = 8 px,
                            // and any other case gives 32 px.
                            int balloonMarginLeft = (int) (offset * density) + (int) (density * 16);
                            int balloonMarginRight = (int) (16 * density);
                            int balloonWidth = activity.getWindow().getDecorView().getWidth() - balloonMarginRight - balloonMarginLeft;
                            window.setWidth(balloonWidth);
                            if(!activity.isFinishing()) {
                            window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 
                            		balloonMarginLeft, statusBarHeight + actionHeight + ((int)(4 * density)));
                            SharedPreferences.Editor editor = preference.edit();
                            editor.putBoolean(""+DROPBOX_FIRST_BALLOON_NOT_LOGIN, true);
                            editor.putBoolean(IS_SHOW_DROPBOX_BALLOON, true);
                            editor.commit();
                            }
                        }
                    }
            	};
            	
                activity.getWindow().getDecorView().post(runnable);
                
                // Stored right away, while the runnable posted above shows it after layout.
                activity.dropboxBalloon = window;
            }
            
            // Dismissal clears only the on-screen flag, so the first-time keys keep the variant
            // from showing again.
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                
                @Override
                public void onDismiss() {
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putBoolean(IS_SHOW_DROPBOX_BALLOON, false);
                    editor.commit();
                    
                }
            });
        }
     }

    public static boolean isInstalledApplication(Activity activity, String packageName) {
    	// Installed means getPackageInfo finds the package, and only NameNotFoundException counts
    	// as absent. GET_ACTIVITIES also fills an activity list that goes unused here.
    	PackageManager pkgMgr = activity.getPackageManager();
	    boolean isInstalled = true;
	    try {
			pkgMgr.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	    } catch (PackageManager.NameNotFoundException e) {
	    	isInstalled = false;
	    }
    	return isInstalled;
    }

    /**
     * Scrolls a view while the pen hovers at its edge.
     */
    public interface SPenHoverFlingListener {

        /** Whether the view can still scroll by the given amounts. */
        boolean isMoreScroll(float deltaX, float deltaY);

        /**
         * Called with the current edge's step once the 500 ms hold has passed and isMoreScroll
         * agreed. deltaY is positive at the top and negative at the bottom, and deltaX is positive
         * at the left and negative at the right. It runs once per qualifying hover event, so the
         * scroll rate follows the event rate.
         */
        void onFling(float deltaX, float deltaY);
    }

    /**
     * Told when the pen's hover scrolling stops.
     */
    public interface SPenHoverFlingEndedListener {

        /**
         * Called from handleSPenHoverScrollEvent when the icon goes back to none: the pen leaves
         * the band, exits, or isMoreScroll refuses. The 500 ms reset message does not call it.
         */
        void onFlingEnded();
    }
}
