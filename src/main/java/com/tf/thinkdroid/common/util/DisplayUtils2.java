/*
 * Answers screen and window questions from the platform display metrics. A diagonal-inch bucket
 * drives the screen-size checks, dp values are scaled by the resource density, and window sizes,
 * orientation and bar heights come from the default display and the decor view's visible frame.
 * Several methods cast the context to Activity, or return null or -1 when it is not one. It also
 * formats dates with the user's date and time settings, and guards wake-lock acquire and release
 * with isHeld.
 */
package com.tf.thinkdroid.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.estrong.office.document.editor.global.R;
import com.tf.base.DebugFlags;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.Date;

/**
 * 디스플레이 관련 유틸리티.
 */
public final class DisplayUtils2 {
	/**
	 * Reassigned on every formatDateTime call; nothing else reads them.
	 */
	private static DateFormat dateFormat;
	private static DateFormat timeFormat;
	
	// 화면 대각선 길이에 따른 구분 값
	private static final int SCREEN_SMALL = 65536;
	/**
	 * These bucket codes ascend from small to xlarge, so isNotLargeScreen can use one <=
	 * SCREEN_MEDIUM test, which also catches the -1 returned for non-Activity contexts.
	 */
	private static final int SCREEN_MEDIUM = 1048576;
	private static final int SCREEN_LARGE = 16777216;
	private static final int SCREEN_XLARGE = 268435456;
	
	/**
	 * 현재 화면의 대각선 길이(인치)에 따른 구분 값을 구한다. Activity가 아니면 -1.
	 */
	@SuppressLint("NewApi")
	private static int getDensityBucket(Context context) {
		// Physical size in inches is pixels divided by the per-axis dpi. Example: 1080x1920 at 480
		// dpi on both axes gives 2.25 x 4 inches, a diagonal of about 4.59, so SCREEN_MEDIUM.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
	        DisplayMetrics metrics = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			int widthPixels = metrics.widthPixels;
			int heightPixels = metrics.heightPixels;
			float widthDpi = metrics.xdpi;
			float heightDpi = metrics.ydpi;
	        
	        float widthInch = widthPixels / widthDpi;
	        float heightInch = heightPixels / heightDpi;
	        
	        double diag = Math.sqrt((heightInch * heightInch) + (widthInch * widthInch));
	        
	        // Boundaries: below 4 is small, 4 through 6 inclusive is medium, above 6 and below 12
	        // is large, and 12 or more is xlarge.
	        if(6 < diag) {
		        if(12 <= diag) {
		        	return SCREEN_XLARGE;
		        } else {
		        	return SCREEN_LARGE;
		        }
	        } else if(4 > diag) {
	        	return SCREEN_SMALL;
	        } else {
	        	return SCREEN_MEDIUM;
	        }
		}
		return -1;
	}
	
	/**
	 * 화면 대각선이 6인치 초과 12인치 미만인지 확인한다.
	 */
	/** Whether the activity runs in a window beside others (multi-window or freeform). */
	public static boolean isWindowMode(Context context) {
		return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
	}

	/**
	 * Reads a boolean resource instead of measuring the display, so it can disagree with the
	 * diagonal buckets used below.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * True only for diagonals above 6 and below 12 inches; xlarge screens and non-Activity
	 * contexts give false.
	 */
	public static boolean isLargeScreen(Context context) {
		return getDensityBucket(context) == SCREEN_LARGE;
	}
	
	/**
	 * 화면 대각선이 4인치 이상 6인치 이하인지 확인한다.
	 */
	public static boolean isMediumScreen(Context context) {
		return getDensityBucket(context) == SCREEN_MEDIUM;
	}
	
	/**
	 * 화면 대각선이 6인치 이하이거나 Activity가 아닌지 확인한다.
	 */
	public static boolean isNotLargeScreen(Context context){
		// XLARGE gives false here because its code exceeds SCREEN_MEDIUM.
		return getDensityBucket(context) <= SCREEN_MEDIUM;
	}
	
	/**
	 * dip to int px
	 */
	public static int dipToPx(Context context, int dipValue) {
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
		// example, 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
		float scale = context.getResources().getDisplayMetrics().density;
		int pixel = (int) (scale * dipValue + 0.5);

		return pixel;
	}

	/**
	 * dip to float px
	 */
	public static float dipToPxFloat(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		
		// Unlike dipToPx this keeps the fraction: 10 dp at density 2.625 is 26.25.
		return scale * dipValue;
	}
	
	/**
	 * 전체 화면 사이즈를 구한다.
	 * 	0: 전체 너비 
	 * 	1: 전체 높이
	 * @return 전체 화면 사이즈, Activity가 아니면 null
	 */
	@SuppressLint("NewApi")
	public static float[] getScreenSize(Context context) {
		// Index 0 is the width and index 1 the height in pixels, as reported by the default
		// display's getMetrics.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			DisplayMetrics metrics = new DisplayMetrics();
			float[] resolution = new float[2];
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			resolution[0] = metrics.widthPixels;
			resolution[1] = metrics.heightPixels;
			
			return resolution;
		}
		return null;
	}
	
	/**
	 * 아직 표시되기 전인 view 의 너비와 높이를 구한다.
	 */
	public static Rect getMeasuredRect(View view) {
		// UNSPECIFIED lets the view report its natural size before layout; the call overwrites the
		// view's measured dimensions.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);	
		int rWidth = view.getMeasuredWidth();
	    int rHeight = view.getMeasuredHeight();
	
	    return new Rect(0, 0, rWidth, rHeight);
	}
	
	private static final int TABLET = 1;
	private static final int PHONE = 2;
	
	/**
	 * 현재 Device 종류를 구분한다.(phone or tablet)
	 */
	public static int getDeviceKind() {
	    // Scans the system build properties through a cat subprocess. Only a
	    // ro.build.characteristics line containing tablet returns TABLET (1); a read failure or no
	    // match falls back to PHONE (2).
	    try {
	        Process process = Runtime.getRuntime().exec("cat /system/build.prop");
	        BufferedReader bufferedReader = new BufferedReader(
	            new InputStreamReader(process.getInputStream(), Charset.defaultCharset()), 1024);
	        String line = null;

	        while ((line = bufferedReader.readLine()) != null) {
	            if (line.startsWith("ro.build.characteristics") && line.contains("tablet")) {
	            	return TABLET;
	            }
	        }
	    } catch (IOException ex) {
	        ex.printStackTrace();
	    }
	    
	    return PHONE;
	}
	
	
	/**
	 * 현재 화면의 방향을 구한다. 너비가 높이보다 크면 1, 아니면 2.
	 */
	public static int getOrientation(Context context) {
		// A square display returns 2, since only a width strictly greater than the height returns
		// 1.
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetricis = new DisplayMetrics();
        display.getMetrics(displayMetricis);
        if(displayMetricis.widthPixels > displayMetricis.heightPixels) {
        	return 1;
        }
        
        return 2;
	}

	/**
	 * status bar height 를 구한다. 
	 */
	public static int getStatusBarHeight(Context context) {
		// Fallback of 25 dp converted to pixels, used when the context is not an Activity.
		float dpi = 25f;
		float statusHeight = DisplayUtils2.dipToPxFloat(context, dpi);
		
		if (context != null) {
			if (context instanceof Activity) {
				Activity activity = (Activity)context;
				Rect rect = new Rect();
				// The top of the visible display frame, in screen pixels, replaces the fallback
				// for activities.
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			    statusHeight = rect.top;
			}
		}

		// Truncates toward zero, so a fractional fallback such as 65.625 px (25 dp at density
		// 2.625) becomes 65.
		return (int)statusHeight;
	}
	
	public static String formatDateTime(Context context, Date date) {
		// Both formats follow the user's locale and 12/24-hour setting and are rebuilt on each
		// call, so setting changes apply immediately.
		dateFormat = android.text.format.DateFormat.getDateFormat(context);
		timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		return dateFormat.format(date)+" "+timeFormat.format(date);
	}
	
	public static void acquireWakeLock(PowerManager.WakeLock wakeLock) {
		if (DebugFlags.isDebug())
        {
            Log.i("com.tf.thinkdroid", "acquire wakelock");
        }
		// Checking isHeld first means repeated calls acquire only once, so a single
		// releaseWakeLock balances them.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}
	
	public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
		if (DebugFlags.isDebug())
        {
            Log.i("com.tf.thinkdroid", "release wakelock");
        }
		// Releases only a held lock, so calling this twice, or without a prior acquire, does
		// nothing.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
	
	/**
	 * 현재 보여지고 있는 window 사이즈를 구한다. 
	 */
	@SuppressLint("NewApi")
	public static int[] getWindowMetrics(Context context) {
		// Requires an Activity context. Returns {width, height, softkey, top}: the full display
		// size in pixels, the gap between the visible frame's bottom and that height, and the
		// visible frame's top.
		Rect rect = new Rect();
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// The full size comes from reflective getRawWidth/getRawHeight on API 14-16 and
		// getRealSize from API 17. Reflection failures are swallowed, which keeps the getMetrics
		// values.
		if(Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
			
			try {
				Method getRawWidth = Display.class.getMethod("getRawWidth");
				width = (Integer)getRawWidth.invoke(display);
				Method getRawHeight = Display.class.getMethod("getRawHeight");
				height = (Integer)getRawHeight.invoke(display);
			} catch (Exception e) {
			}
		} else if(Build.VERSION.SDK_INT >= 17) {
			try {
				Point point = new Point();
			    Display.class.getMethod("getRealSize", Point.class).invoke(display, point);
			    width = point.x;
			    height = point.y;
			} catch (Exception e) {
			}
		}  
		
		int softkey = 0;
		// Example: a full height of 1920 with the visible frame ending at 1776 gives softkey =
		// 144; if the two match it stays 0.
		if (rect.bottom != height) {
		    softkey = height - rect.bottom;
		}  
		int navigationbarheight = rect.top ;
		
		int[] rval = new int[4];
		rval[0] = width;
		rval[1] = height;
		rval[2] = softkey;
		rval[3] = navigationbarheight;
		
		return rval;
	}

    public static void showTooltip(Context context, View anchor, CharSequence label) {
        if (anchor == null) {
            return;
        }

        // Places a short toast at the anchor's left edge, vertically at its center.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int height = anchor.getHeight();
        int x = location[0];
        int y = location[1];
        int fineY = y + height/2;
        // If the anchor's bottom comes within one anchor height of the decor view's bottom, the
        // toast moves up by two heights. Example: height 100, y 1800, decor 1920 gives fineY 1850;
        // since 1820 <= 1900, fineY becomes 1650.
        if (((Activity) context).getWindow().getDecorView().getHeight()-height <= fineY + height/2) {
            fineY = fineY - 2 * height;
        }
        CharSequence description = anchor.getContentDescription();
        // The anchor's content description wins over the label when it is set.
        Toast toast = Toast.makeText(context, description == null ? label : description, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP|Gravity.LEFT, x, fineY);
        toast.show();
    }
    
    @SuppressLint("InlinedApi")
	public static boolean isSmallWidth(Context context) {
    	// Requires an Activity context. It uses the shorter side in dp, so orientation does not
    	// matter: 480 px at density 1.5 is 320 dp and counts as small, while 720 px at density 2
    	// is 360 dp and does not.
    	Activity activity = ((Activity) context);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        return width/metrics.density <= 320;
    }
    
    @SuppressLint("NewApi")
	public static boolean isNote4EdgeModel(Activity activity) {
		boolean isNote4Edge = false;
    	
    	Point totalSize = new Point();
    	DisplayMetrics sizeMetrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		
		display.getMetrics(sizeMetrics);
		display.getRealSize(totalSize);
		
		// The diagonal in inches uses density * 160 as the dpi for both axes, applied to the app
		// metrics size rather than the real size.
		DisplayMetrics densityMetrics = activity.getResources().getDisplayMetrics();
		float displayDensity = densityMetrics.density;
		double dens = (double) (displayDensity * 160f);
		double display_size = Math.sqrt((sizeMetrics.heightPixels*sizeMetrics.heightPixels) + 
					(sizeMetrics.widthPixels*sizeMetrics.widthPixels))/dens;
		
		// Only a diagonal strictly between 4.6 and 5 inches qualifies. The real size must then be
		// 1600 along the axis picked by orientation: y in landscape, x otherwise.
		if (display_size > 4.6 && display_size < 5) {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	      		if (totalSize.y == 1600) {
	      			isNote4Edge = true;
	      		}
			} else {
	      		if (totalSize.x == 1600) {
	      			isNote4Edge = true;
	      		}
			}
 		}
		
        Log.d("com.tf.thinkdroid", "isNote4EdgeModel :  " + isNote4Edge);
        return isNote4Edge;
	}

    /**
     * Returns whether the package name ends with "hidden".
     *
     * @param context the main context
     */
    public static boolean isHiddenPackage(Context context) {
        // The name is lowercased first, so any casing of the suffix matches.
        return (context.getPackageName().toLowerCase().endsWith("hidden"));
    }

    public static boolean isDeskMode(Context context) {
        // Tests whether any bits of UI_MODE_TYPE_DESK are set in uiMode.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_DESK) != 0;
    }
    
    public static String getEmptyLabel(Context context){
        String emptyLabel = "";
        return emptyLabel;
    }
}
