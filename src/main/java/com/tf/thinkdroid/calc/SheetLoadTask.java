package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVSheet;

/**
 * Sets the current sheet of the book view and lays it out again.
 */
final class SheetLoadTask implements Runnable {

    /** The activity */
    private final CalcViewerActivity activity;
    
    /** The current sheet */
    private final CVSheet sheet;
    
    /**
     * Constructor.
     * 
     * @param activity The activity
     * @param sheet The current sheet
     */
    SheetLoadTask(CalcViewerActivity activity, CVSheet sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
    	// A NullPointerException is printed and swallowed, so the sheet is left unchanged and
    	// nothing is thrown.
    	try{
	        activity.bookView.onSheetChanged(sheet);
	        activity.bookView.relayout();
    	}catch(NullPointerException e){
    		e.printStackTrace();
    	}
    }
}
