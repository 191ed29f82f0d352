/*
 * Checks runtime permissions across platform versions and forwards a request when they are not
 * granted. checkPermissions returns one result per permission. On M or later with a target SDK of
 * 23 or more, it calls checkSelfPermission through reflection. On M or later with an older target,
 * it maps each permission to an app op and notes it. Below M, it asks the PackageManager.
 * ensurePermissions builds on that, and filterRequested and allGranted let callers narrow the list
 * and test the results.
 */
package com.tf.thinkdroid.common.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tf.thinkdroid.common.app.LordedorActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PermissionUtils {

	public static final List storagePermissions = Collections.unmodifiableList(Arrays.asList(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}));

	public static boolean ensurePermissions(Activity activity, ArrayList<String> permissions, int reqcode){
		String[] perms = permissions.toArray(new String[permissions.size()]);
		int[] res = PermissionUtils.checkPermissions(activity, perms);
		// Only the first result decides. For example, results [GRANTED, DENIED] return true.
		if( res != null && res.length > 0 && res[0] == PackageManager.PERMISSION_GRANTED ){
			return true;
		}else{
			// Passes the permissions and request code to the activity. If the activity is not a
			// LordedorActivity, the cast exception is printed and false is still returned.
			try{
				((LordedorActivity)activity).updateMessage(permissions, reqcode);
			}catch( Exception e ){
				e.printStackTrace();
			}
			return false;
		}
	}

	public static int[] checkPermissions(Activity a, String[] perms) {
		int[] res = new int[perms.length];

		//new API
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
			int versionTargetApi = a.getApplicationInfo().targetSdkVersion;
			if (versionTargetApi >= 23) {
				res = checkSelfPermissions(a, perms);
			} else {
				res = new int[perms.length];
				ArrayList<String> pmarr = new ArrayList<String>();

				for (int i = 0; i < perms.length; i++)
					res[i] = checkAppOp(a, perms[i]);
			}
		//old API
		}else{
			for (int i = 0; i < perms.length; i++)
				res[i] = a.getPackageManager().checkPermission(perms[i], a.getPackageName());
		}

		return res;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private static int checkAppOp(Activity a, String perm){
		// -1 equals PERMISSION_DENIED and is kept when reflection fails or the permission has no
		// op. An op mode of 0 (allowed) compares equal to PERMISSION_GRANTED.
		int res = -1;
		try {
			Method perm2op = AppOpsManager.class.getMethod("permissionToOp", String.class);
			Method mgc = AppOpsManager.class.getMethod("noteProxyOp", String.class, String.class);
			// permissionToOp is static, so it is invoked with a null receiver.
			String op = (String) perm2op.invoke(null, perm);
			if(op != null)
				res = (Integer) mgc.invoke((AppOpsManager)a.getSystemService(Context.APP_OPS_SERVICE), op, a.getPackageName());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return res;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private static int[] checkSelfPermissions(Activity a, String[] perms) {
		int[] res = new int[perms.length];
		try {
			// Looked up on the activity's own class by reflection, then called once per permission
			// in order.
			Method check = a.getClass().getMethod("checkSelfPermission", String.class);
			for (int i = 0; i < perms.length; i++) {
				res[i] = (Integer) check.invoke(a, perms[i]);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();

		} catch (InvocationTargetException e) {
			e.printStackTrace();

		} catch (IllegalAccessException e) {
			e.printStackTrace();

		}
		return res;
	}

	/**
	 * Returns, in input order, only the permissions the app's manifest requests. The result is
	 * empty if the package info lookup fails or nothing is requested.
	 */
	public static String[] filterRequested(Context context, String[] perms) {
		String[] permissions = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			permissions = pi.requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ArrayList<String> res = new ArrayList<String>();
		if (permissions != null) {
			for (String perm : perms) {
				boolean result = containsItem(permissions, perm);
				if (result)
					res.add(perm);
			}
		}
		return res.toArray(new String[res.size()]);
	}

	public static boolean allGranted(int[] res){
		// An empty array returns true, since no entry can fail.
		for (int i : res) {
			if (i != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	private static boolean containsItem(Object[] arr, Object val) {
		for (Object o : arr) {
			// Null-safe equality: a null entry matches only a null value.
			if (o == null ? val == null : val != null && o.equals(val))
				return true;
		}
		return false;
	}


}
