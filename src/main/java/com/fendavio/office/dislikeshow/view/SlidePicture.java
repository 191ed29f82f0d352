package com.fendavio.office.dislikeshow.view;

import android.graphics.Canvas;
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
	/** The slide drawn into this picture: open from loadPicture(null) until release. */
	public Recorder recorder;
	private Picture recorded;

	/** The canvas that records a slide's drawing into a picture. */
	public static final class Recorder {
		public final Picture picture = new Picture();
		public Canvas canvas;
	}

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
		return recorded != null ? recorded : (player != null)? player.picture : null;   	
	}
	
	public final void loadPicture(String data){     	
		// No data starts a recording of the page's size, which release ends.
		if (data == null) {
			recorder = new Recorder();
			recorder.canvas = recorder.picture.beginRecording(pageSize.width, pageSize.height);
			return;
		}
		// Each call replaces the player but does not release the previous one.
		player = ReplayParser.parse(data, pageSize.width, pageSize.height);
	}
	
	public final void release() {
		if (recorder != null) {
			recorder.picture.endRecording();
			recorded = recorder.picture;
			recorder = null;
		}
		if (player != null) {
			player.release();
		}	    	
	}
	
}
