/*
 * Supplies the show editor's listeners to the base add-on helper. The motion handler does nothing.
 * The fling listener turns rear flings into slide navigator key codes. The only service change
 * listener holds just a helper reference. The fling listener reaches the navigator through
 * mShowActivity.
 */
package com.fendavio.office.dislikeshow;

import android.app.Activity;
import android.os.Handler;

import com.tf.thinkdroid.common.helper.AddOnFunctionALCHelper;
import com.tf.thinkdroid.common.sensor.MotionHandler;
import com.tf.thinkdroid.common.sensor.ServiceChangeListener;
import com.tf.thinkdroid.common.sensor.RearGestureDetector;

public class ShowAddOnFunctionALCHelper extends AddOnFunctionALCHelper
{
    
    private static final int SCROLL_IDLE_TIME = 100;
    private static final int SCROLL_DISTANCE = 15;
    
    private boolean bNextSlide;
    private boolean bPreviousSlide;

    /**
     * Set only when the constructing activity is a ShowActivity, and null for any other activity.
     */
    ShowActivity mShowActivity = null;

    // Constructors and Initializers -------------------------------------------
    
    public ShowAddOnFunctionALCHelper (Activity act)
    {
        // Same as the two-argument constructor with a null handler.
        this(act, null);
    }

    /*
     * Creates an add-on ALC helper.
     * 
     * @param act - the activity which uses this helper
     */
    public ShowAddOnFunctionALCHelper (Activity act, Handler handler)
    {
        super(act, handler);
        if (act instanceof ShowActivity)
            this.mShowActivity = (ShowActivity)act;
    }

    @Override
    public MotionHandler createMotionHandler()
    {
        MotionHandler analyzedListener = new ShowAddOnFunctionALCHelper$1(this);
        return analyzedListener;
    }

    @Override
    public RearGestureDetector.OnFlingListener createOnFlingListener()
    {
        RearGestureDetector.OnFlingListener analyzedListener = new ShowAddOnFunctionALCHelper$2(this);
        return analyzedListener;
    }

    @Override
    public ServiceChangeListener[] createOnServiceChangeListeners()
    {
        // Each call builds a one-element array holding a new listener instance.
        return new ServiceChangeListener[] 
        {
                new ShowAddOnFunctionALCHelper$3(this)
        };
    }
}
