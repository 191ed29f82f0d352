package com.tf.thinkdroid.calc;

/**
 * Runs the post-save and resume work of the activity.
 */
final class ResumeTask implements Runnable {

    /** The activity */
    private final CalcViewerActivity activity;
    
    /**
     * Constructor.
     * 
     * @param activity The activity
     */
    ResumeTask(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
    	// A NullPointerException is printed and swallowed; if onPostSaveHook throws it, resumeWork
    	// is skipped.
    	try{
	        activity.onPostSaveHook();
	        activity.initFirstViewWithModel();
    	}catch(NullPointerException e){
    		e.printStackTrace();
    	}
    }
}
