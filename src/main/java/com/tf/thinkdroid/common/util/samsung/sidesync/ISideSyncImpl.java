package com.tf.thinkdroid.common.util.samsung.sidesync;

/**
 * <code>ISideSyncImpl</code> interface may be implemented by the clients to use the side sync functionality.
 * 
 */
public interface ISideSyncImpl
{	
	/**
	 * Returns the document path.
	 * 
	 * @return the document path.
	 */
	public String getSideSyncDocPath();
	
	/**
	 * Returns the active page no. from the document.
	 * 
	 * @return the focused page no .
	 */
	public int getSideSyncFocusedPage();

}
