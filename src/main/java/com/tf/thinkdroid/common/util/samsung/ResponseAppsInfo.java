/*
 * Immutable holder for one update-check reply. The constructor stores all nine values once, and
 * only getters follow, so no field changes after construction. Every field except the result code
 * is kept as a String, so version code and content size stay as text and any numeric comparison is
 * left to the caller. SamsungAppsUpdateCheckThread reads only the result code and treats 2 as
 * meaning a newer version exists.
 */
package com.tf.thinkdroid.common.util.samsung;

/**
 * Response of the app update check.
 * 
 */
public class ResponseAppsInfo
{

	/**
	 * Application ID
	 */
	private String appId;
	
	/**
	 * Version Code
	 */
	private String versionCode;
	
	/**
	 * Version Name
	 */
	private String versionName;
	
	/**
	 * Result Message
	 */
	private String resultMsg;
	
	/**
	 * Download URI
	 */
	private String downloadURI;
	
	/**
	 * Product ID
	 */
	private String productId;
	
	/**
	 * Product Name
	 */
	private String productName;
	
	/**
	 * Content Size
	 */
	private String contentSize;
	
	/**
	 * Result Code (2: New Version)
	 */
	private int resultCode;

	/**
	 * Constructor
	 * 
	 * @param appId
	 * @param versionCode
	 * @param versionName
	 * @param resultMsg
	 * @param downloadURI
	 * @param productId
	 * @param productName
	 * @param contentSize
	 * @param resultCode
	 */
	public ResponseAppsInfo(String appId, String versionCode, String versionName,
			String resultMsg, String downloadURI, String productId,
			String productName, String contentSize, int resultCode)
	{
		// The explicit super() only reaches Object's constructor. The assignments store each
		// argument as given, with no null check or parsing, so a null or empty value comes back
		// unchanged from its getter.
		super();
		this.appId = appId;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.resultMsg = resultMsg;
		this.downloadURI = downloadURI;
		this.productId = productId;
		this.productName = productName;
		this.contentSize = contentSize;
		this.resultCode = resultCode;
	}

	/**
	 * @return Application ID
	 */
	public String getAppId()
	{
		return appId;
	}

	/**
	 * @return Content Size
	 */
	public String getContentSize()
	{
		return contentSize;
	}

	/**
	 * @return Download URI
	 */
	public String getDownloadURI()
	{
		return downloadURI;
	}

	/**
	 * @return Product ID
	 */
	public String getProductId()
	{
		return productId;
	}

	/**
	 * @return Product Name
	 */
	public String getProductName()
	{
		return productName;
	}

	/**
	 * @return Result Code (2: New Version)
	 */
	public int getResultCode()
	{
		return resultCode;
	}

	/**
	 * @return Result Message
	 */
	public String getResultMsg()
	{
		return resultMsg;
	}

	/**
	 * @return Version Code
	 */
	public String getVersionCode()
	{
		return versionCode;
	}

	/**
	 * @return Version Name
	 */
	public String getVersionName()
	{
		return versionName;
	}

}
