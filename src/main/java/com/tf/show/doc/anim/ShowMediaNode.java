/*
 * Exposes the playback settings and timing of a media node by reading the child element stored
 * under "cMediaNode". Each getter fetches that child afresh and returns null, or false for mute,
 * when the fetched child is null.
 */
package com.tf.show.doc.anim;

/**
 * Represents a media node in the DOM.
 */
public class ShowMediaNode extends ShowTimeNode {

	//---------------------------------------------------------------------------------
	// Constructor
	//---------------------------------------------------------------------------------
	public ShowMediaNode(String name) {
		super(name);
	}

	//---------------------------------------------------------------------------------
	// Setters/Getters
	//---------------------------------------------------------------------------------
	public Object getTargetElementSpecifier() {
		final CTTLCommonMediaNodeData data = getMediaNodeData();
		
		return (data != null) ? data.getTargetElement() : null;
	}
	
	public AnimPercentage getVolume() {
		final CTTLCommonMediaNodeData data = getMediaNodeData();
		
		return (data != null) ? data.getVolume() : null;
	}
	
	public Boolean isMute() {
		final CTTLCommonMediaNodeData data = getMediaNodeData();
		
		// The false default applies only when the media data is absent; if the data is present but
		// its mute value is null, null is returned.
		return (data != null) ? data.getMute() : Boolean.FALSE;
	}
	
	protected CTTLCommonMediaNodeData getMediaNodeData() {
		return (CTTLCommonMediaNodeData)getChildNode("cMediaNode");
	}
	
	@Override
	public CTTLCommonTimeNodeData getTimeNodeData() {
		final CTTLCommonMediaNodeData data = getMediaNodeData();
		
		return (data != null) ? data.getTimeNodeData() : null;
	}
}
