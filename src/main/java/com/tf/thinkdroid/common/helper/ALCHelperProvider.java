/*
 * Builds one LifecycleHelper and caches it for the whole process, so every later call gets the
 * same object back and its arguments are ignored. On the first call, if the application has a
 * description, an activity that implements ProductTypeProvider picks a helper class by its type
 * code. That class is loaded by reflection through an (Activity, Handler) constructor. In every
 * other case, including any reflection failure, a plain BaseALCHelper is created instead.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.os.Handler;

import com.tf.base.DebugFlags;
import com.tf.common.api.ProductTypeProvider;

import java.lang.reflect.Constructor;

/**
 * ALCHelperProvider class is a factory for {@link com.tf.thinkdroid.common.helper.LifecycleHelper}.
 *
 */
public class ALCHelperProvider {

	
	/**
	 * Holds the cached helper. It is set once, under the class lock, from the first caller's
	 * activity and handler, and the shown code never clears it.
	 */
	private static LifecycleHelper helper = null;
	
	
	public static final LifecycleHelper getHelper(Activity activity) {
		// Passes a null handler. Once the helper exists, the handler argument has no effect
		// anyway.
		return getHelper(activity, null);
	}

	/**
	 * Static factory method to get {@link com.tf.thinkdroid.common.helper.LifecycleHelper}.
	 *
	 * @param activity	Activity class i.e. {@link android.app.Activity}
	 *
	 */
	public static final LifecycleHelper getHelper(Activity activity, Handler handler) {
		// Locking on the class makes the null check and the assignment one step, so two first
		// calls made at the same time still build only one helper.
		synchronized (ALCHelperProvider.class) {
			if (helper == null) {
				
				boolean hasDescriptionFile = false;
				// A non-null application description is the only thing that enables add-on
				// helpers. Without one, the base helper is used.
				if(activity.getApplicationInfo().loadDescription(activity.getPackageManager()) != null){
					hasDescriptionFile = true;
				}
				
				if(hasDescriptionFile){
					String name = null;
					try {
						if (activity instanceof ProductTypeProvider) {
							int type = ((ProductTypeProvider)activity).getType();
							// A type code with no case here leaves name null, and that leads to
							// the base helper below.
							switch (type) {
								case 1:
									name = "com.tf.thinkdroid.calc.CalcAddOnFunctionALCHelper";
									break;
									
								case 3:
									name = "com.fendavio.office.dislikeshow.ShowAddOnFunctionALCHelper";
									break;
									
								case 2:
									name = "com.tf.thinkdroid.write.WriteAddOnFunctionALCHelper";
									break;
									
								case 6:
									name = "com.tf.thinkdroid.pdf.app.PdfAddOnFunctionALCHelper";
								default:
									break;
							}
						}
						
						if (name != null) {
							BaseALCHelper.log(name);
							Class<?> clazz = Class.forName(name);
							// The chosen class must have a public (Activity, Handler) constructor
							// and must be an AddOnFunctionALCHelper. If it is not, the exception
							// branch builds the base helper instead.
							Constructor<?> con = clazz.getConstructor(new Class<?>[]{Activity.class, Handler.class});
							helper = (AddOnFunctionALCHelper)con.newInstance(new Object[]{activity, handler});
							BaseALCHelper.log(name+" created.");
						} else {
							BaseALCHelper.log("BaseALCHelper created.");
							helper = new BaseALCHelper(activity);
						}
						
					} catch(Exception e) {
						// Any failure while loading the class falls back to the base helper. The
						// stack trace is printed only when debug flags are on.
						if(DebugFlags.isEnabled()) {
							e.printStackTrace();
						}
						BaseALCHelper.log("BaseALCHelper created.");
						helper = new BaseALCHelper(activity);
					}
				} else {
					BaseALCHelper.log("BaseALCHelper created.");
					helper = new BaseALCHelper(activity);	
				}
				
			}
		}
		return helper;
		
	}

}
