/*
 * Extends the base lifecycle helper with three optional add-ons: motion detection, Android Beam
 * sharing and service handlers. Each add-on is enabled only if the class named for it in
 * AddOnClassNames can be loaded. The constructor builds the listeners through overridable factory
 * methods and then runs initialize(), which sets static capability flags. onCreate reads those
 * flags to build the motion provider, rear gesture detector and service handlers, and onResume and
 * onPause install and replace the beam provider. The flags are static, so all instances share
 * them; motionable and beamable are never set back to false.
 */
package com.tf.thinkdroid.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.estrong.office.document.editor.global.R;
import com.tf.base.AddOnClassNames;
import com.tf.common.api.ProductTypeProvider;
import com.tf.thinkdroid.common.nfc.AndroidBeamProvider;
import com.tf.thinkdroid.common.nfc.BeamManager;
import com.tf.thinkdroid.common.sensor.MotionHandler;
import com.tf.thinkdroid.common.sensor.MotionProvider;
import com.tf.thinkdroid.common.sensor.RearGestureDetector;
import com.tf.thinkdroid.common.sensor.ServiceChangeListener;
import com.tf.thinkdroid.common.sensor.ServiceHandler;

import java.io.File;
import java.lang.reflect.Constructor;

/**
 * AddOnFunction(Motion, AndroidBeam, ServiceHandler )<br>
 * ...Please add new functions like Service in here!!!
 * 
 */
@SuppressWarnings("deprecation")
public class AddOnFunctionALCHelper extends BaseALCHelper {

	
	/* ----------------------------------------------------------------------
	 * for Motion 
	 */
	private static boolean motionable = false;
	/**
	 * Request code checked in onActivityResult. A RESULT_OK reply with this code turns off the
	 * tutorial flag.
	 */
	public static final int RESULT = 6532;
	/**
	 * Name of the shared preferences file that stores PREFERENCE_SHOW_TUTORIAL.
	 */
	public static final String PREFERENCE = "vega_motion";
	public static final String THINKFREEOFFICE_DIALOG = "thinkfreeoffice.dialog";
	public static final String PREFERENCE_SHOW_TUTORIAL = "ShowAnimation";
	private MotionProvider motionProvider;
	

	/* ----------------------------------------------------------------------
	 * for AndroidBeam
	 */
	private static boolean beamable = false;
	/**
	 * The real beam provider. It is reused on each resume as long as it still belongs to
	 * mActivity.
	 */
	private AndroidBeamProvider beamImpl = null;
	/**
	 * An empty provider that does nothing. It is installed on pause in place of the real one and
	 * is created lazily, once per helper.
	 */
	private AndroidBeamProvider nullImpl = null;
	
	
	/* ----------------------------------------------------------------------
	 * for ServiceHandler
	 */
	private static boolean hasService = false;
	/**
	 * One handler per listener, kept in the same index order as mServiceChangeListeners and
	 * AddOnClassNames.serviceHandlerClasses.
	 */
	private ServiceHandler[] mServiceHandlers = null;
	
	
	/* ----------------------------------------------------------------------
	 * member
	 */
	protected MotionHandler mMotionHandler = null;
	private RearGestureDetector rearGD = null;
	
	/**
	 * Set in the constructor by createOnFlingListener(), before onCreate passes it to the rear
	 * gesture detector.
	 */
	protected RearGestureDetector.OnFlingListener mFlingListener = null;
	
	protected ServiceChangeListener[] mServiceChangeListeners = null;
	
	
	/* --------------------------------------------------------------------------------------------------------------
	 * 
	 * functions
	 * 
	 * -------------------------------------------------------------------------------------------------------------- */
	
	

	/**
	 * Constructor.
	 *
	 * @param activity
	 */
	protected AddOnFunctionALCHelper(Activity activity) {
		this(activity, null);
	}
	
	
	public AddOnFunctionALCHelper(Activity activity, Handler handler) {
		// The factory methods run inside this constructor, so a subclass override of them runs
		// before the subclass's own field initialisers and constructor body.
		super(activity, handler);
		
		//----------------------------------------------------------------
		// for Flinging /shaking
		
		mFlingListener = createOnFlingListener();
		mMotionHandler = createMotionHandler();
		
		//----------------------------------------------------------------
		// for Service
		mServiceChangeListeners = createOnServiceChangeListeners();
		
		// initialize() must run before onCreate, because setupMotionProvider, initServiceHandler
		// and the beam methods only read the flags it sets.
		initialize();
	}
	
	
	//------------------------------------------------------------
	// private and protected methods
	

	private void deinitAndroidBeam() {
		log("deinitAndroidBeam");
		// A new BeamManager is created on every call, and the provider is handed to it together
		// with the activity.
		BeamManager beamMng = new BeamManager();
		
		if (beamable) {
			if (this.nullImpl == null) {
				nullImpl = new AndroidBeamProvider(mActivity) {
				
					@Override
					public void d(String message) {
					}
				
					@Override
					public void e(String message, Throwable t) {
					}
				
					@Override
					public File createShareTempFile(String fileName) {
						return null;
					}
					
					@Override
					public String buildPayload(File[] fileList, Context con){
						return null;
						
					}
				};//end NullAndroidBeamProvider
			}
	
			try {
				// Installs the empty provider. Any failure is rethrown as a RuntimeException,
				// which propagates out of onPause.
				beamMng.setBeamProvider(null, nullImpl, null, mActivity);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
	}
	
	
	private void initAndroidBeam() {
		log("initAndroidBeam");
		BeamManager beamMng = new BeamManager();
		
		if(beamable){
			// Rebuilds the provider when none exists yet or when it was built for a different
			// activity.
			if (beamImpl == null || beamImpl.getActivity() != mActivity) {
				log("beamImpl null");
				try {
					// If the class name is null, beamImpl keeps its current value, which may be
					// null, and that value is still passed to setBeamProvider.
					if (AddOnClassNames.beamProviderClass != null) {
						Class<?> clazz = Class.forName(AddOnClassNames.beamProviderClass);
						Constructor<?> con = clazz.getConstructor(Activity.class);
						beamImpl = (AndroidBeamProvider) con.newInstance(mActivity);
					}
					beamMng.setBeamProvider(null, beamImpl, null, mActivity);
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				} 
			} else {
				log("beamImpl not null");
				beamMng.setBeamProvider(null, beamImpl, null, mActivity);
			}
		}
	}
	
	
	
	private void initServiceHandler() {
		
		if (hasService) {
			try {
				int i = 0;
				// The array size comes from the listener count, so serviceHandlerClasses needs at
				// least that many entries. For example, two listeners need two class names. With
				// the default empty listener array, this produces an empty handler array.
				int serviceListenerSize = mServiceChangeListeners.length;
				mServiceHandlers = new ServiceHandler[serviceListenerSize];
				for (i = 0; i < serviceListenerSize; i++) {
					Class<?> clazz = Class.forName(AddOnClassNames.serviceHandlerClasses[i]);
					// Each handler class needs a (Context, ServiceChangeListener) constructor. It
					// receives the activity and the listener at the same index.
					Constructor<?> con = clazz.getDeclaredConstructor(new Class<?>[] {Context.class, ServiceChangeListener.class});
					mServiceHandlers[i] = (ServiceHandler)con.newInstance(new Object[] { mActivity, mServiceChangeListeners[i] });
				}
			} catch (Exception ex) {
				// Any failure here is rethrown unchecked and ends onCreate.
				throw new RuntimeException(ex);
			}
		} else {
			mServiceHandlers = null;
		}
	}
	
	
	private void initialize() {
		//[1] : Motion check
		try {
			// This only checks that the class can be loaded; the instance is created later in
			// setupMotionProvider. The catch is for Throwable, so linkage errors also just leave
			// motionable unchanged.
			if (AddOnClassNames.motionProviderClass != null) {
				Class.forName(AddOnClassNames.motionProviderClass);
				motionable = true;
			}
		} catch(Throwable t) {
			t.printStackTrace();
		} finally {
			log(motionable ? "Motion" : "No Motion");
		}
		
		//[2] : AndroidBeam check
		try{
			// Beam is considered only below API level 23. At 23 or above beamable stays false, and
			// onResume and onPause skip beam entirely.
			if (android.os.Build.VERSION.SDK_INT < 23 && AddOnClassNames.beamProviderClass != null) {
				Class.forName(AddOnClassNames.beamProviderClass);
				beamable = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			log(beamable ? "Android Beam" : "No Android Beam");
		}
		
		//[3] Service check
		try{
			// Every listed class must load. A single failure sets hasService to false, even if an
			// earlier instance had set it to true.
			if(AddOnClassNames.serviceHandlerClasses != null && AddOnClassNames.serviceHandlerClasses.length>0){
				for(int i=0; i<AddOnClassNames.serviceHandlerClasses.length; i++){
					Class.forName(AddOnClassNames.serviceHandlerClasses[i]);
				}
				hasService = true;
			}
		}catch (Exception e) {
			hasService = false;
		} finally {
			log(hasService ? "Has Service" : "No Service");
		}
	}
	
	
	private void setupMotionProvider() {
		if (motionable) {
			try {
				// The provider class must have a public constructor that takes an Activity.
				Class<?> clazz = Class.forName(AddOnClassNames.motionProviderClass);
				Constructor<?> con = clazz.getConstructor(Activity.class);
				motionProvider = (MotionProvider)con.newInstance(mActivity);
				
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		} else {
			// Without the add-on, a MotionProvider built with null is used. Either way,
			// motionProvider is non-null after onCreate.
			motionProvider = new MotionProvider(null);
		}
	
		log("motionProvider=" + motionProvider);
		// Connects the provider to the handler that the constructor created.
		motionProvider.setMotionHandler(mMotionHandler);
		
		if (mActivity instanceof ProductTypeProvider) {
			((ProductTypeProvider) mActivity).getType();
		}
	}
	

	//------------------
	// life cycle
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These objects are built after the base onCreate. onTouchEvent uses rearGD, so rearGD has
		// to exist before touch events arrive.
		setupMotionProvider();
		rearGD = new RearGestureDetector(mActivity, mFlingListener);
		initServiceHandler();
	}
	


	@Override
	public void onDestory() {
		super.onDestory();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to RESULT writes false for the tutorial flag. Every result is
		// still passed on to the base helper.
		if (requestCode == RESULT) {
			if (resultCode == Activity.RESULT_OK) {
				SharedPreferences motionpreference = mActivity.getSharedPreferences(PREFERENCE, Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor edit = motionpreference.edit();
				edit.putBoolean(PREFERENCE_SHOW_TUTORIAL, false);
				edit.commit();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Paired with onResume: the real provider is installed on resume and replaced by the empty
		// one on pause.
		if (beamable) {
			deinitAndroidBeam();
		}
	}


	@Override
	public void onResume() {
		super.onResume();

		if (beamable) {
			initAndroidBeam();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean b = super.onTouchEvent(ev);
		
		// The rear detector only sees events that the base helper did not consume. The method
		// returns true if either one handled the event.
		if (!b) {
			b = rearGD.onTouchEvent(ev);
		}
		
		return b;
	}
	
	/* Key events from input source 64 move the focus to a hidden dummy view
	 * that is created on demand. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = false;
		
		// Such events return true here and never reach the base helper. The dummy view is found
		// again later by its id, so it is added only once per content view.
		if (event.getSource() == 64) {
			log("dispatchKeyEvent+"+event);
			View decorView = mActivity.getWindow().getDecorView();
			View parentView = decorView.findViewById(android.R.id.content);
			View dummyView = parentView.findViewById(R.id.common_dummy_view);
			
			if (dummyView == null) {
				dummyView = new View(mActivity);
				dummyView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
				dummyView.setFocusable(true);
				dummyView.setFocusableInTouchMode(true);
				dummyView.setId(R.id.common_dummy_view);
				
				((ViewGroup) parentView).addView(dummyView);
			}
			dummyView.requestFocus();
			b = true;
		} else {
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	//------------------
	// create override methods
	
	public MotionHandler createMotionHandler() {
		// handleNotify forwards a shake to the motion provider and maps the multi-window codes to
		// the base helper's hide, show, close and resize hooks. Any other code is ignored.
		return new MotionHandler(null) {
			// This method as be called by the OS.
			// If the device is shaken, run on new thread.
			@Override
			public void handleNotify(int what) {
				switch (what) {
					case MotionHandler.SHAKED:
						// motionProvider stays null until onCreate has run.
						if (motionProvider != null) {
							motionProvider.frontGestureDetected();
						}
						break;
					case MotionHandler.MULTIWINDOW_CHANGING:
						AddOnFunctionALCHelper.this.handleHide();
						break;
					case MotionHandler.MULTIWINDOW_OPENED:
						AddOnFunctionALCHelper.this.handleShow();
						break;
					case MotionHandler.MULTIWINDOW_CLOSING:
						AddOnFunctionALCHelper.this.handleClose();
						break;
					case MotionHandler.MULTIWINDOW_RESIZING:
						AddOnFunctionALCHelper.this.handleResize();
						break;
				}
			}
		};
	}
	
	
	/**
	 * A right-to-left fling at the rear is reported to the motion provider as a rear gesture.
	 */
	public RearGestureDetector.OnFlingListener createOnFlingListener() {
		return new RearGestureDetector.OnFlingListener() {

			@Override
			public void onFlingRightToLeftAtRear() {
				if (motionProvider != null) {
					motionProvider.rearGestureDetected();
				}
				
			}
		};
	}
	
	
	public ServiceChangeListener[] createOnServiceChangeListeners() {
		// The default returns an empty array, so even when hasService is true, initServiceHandler
		// builds no handlers. A subclass overrides this to return listeners in the same order as
		// serviceHandlerClasses.
		ServiceChangeListener[] mServiceArray = new ServiceChangeListener[0];
		return mServiceArray;
	}

		
	//------------------
	// getter
	
	public MotionProvider getMotionProvider() {
		// Returns null before onCreate.
		return motionProvider;
	}
	
}
// end class
