package com.fendavio.office.dislikeshow.view;

import android.graphics.Picture;

import com.seltatec.android.replay2d.ReplayParser;
import com.seltatec.android.replay2d.ReplayPicture;

import java.awt.Dimension;

/**
 * 슬라이드 썸네일에 표시되는 슬라이드 이미지
 * 
 */
public final class SlidePicture {
	
	protected Dimension pageSize;
	public ReplayPicture player;

	/**
	 * With this constructor the page size is never set, so loadPicture needs the sized
	 * constructor.
	 */
	public SlidePicture(){}   
	
	public SlidePicture(Dimension size) {
		this.pageSize = size;
		this.player = null;
	}

	public final Picture getPicture(){  	
		// This returns null until a picture has been loaded.
		return (player != null)? player.picture : null;   	
	}
	
	public final void loadPicture(String data){     	
		// Each call replaces the player but does not release the previous one.
		player = ReplayParser.parse(data, pageSize.width, pageSize.height);
	}
	
	public final void release() {
		if (player != null) {
			player.release();
		}	    	
	}
	
}
