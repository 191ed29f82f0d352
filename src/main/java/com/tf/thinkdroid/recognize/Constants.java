/*
 * Enums that name what recognition looks for and what a stroke or gesture can be taken as.
 */
package com.tf.thinkdroid.recognize;

/** Names of what the recognizer tells apart. */
public final class Constants {

	private Constants() {
	}

	/** What a recognize view looks for in strokes. */
	public enum RecognizeType {
		/**
		 * RecognizeView reports strokes only in RECOG_SHAPE mode; in RECOG_GESTURE mode a finished
		 * stroke is drawn but not reported.
		 */
		RECOG_SHAPE, RECOG_GESTURE
	}

	/** The shapes a stroke can be taken for; S_UNKNOWN keeps it as drawn. */
	public enum _ShapeType {
		/**
		 * RecognizeView.recognize never returns S_ARROW.
		 */
		S_UNKNOWN, S_LINE, S_ARROW, S_TRIANGLE, S_RECTANGLE, S_CIRCLE, S_ELLIPSE
	}

	/**
	 * The kinds passed to RecognizeListener.onGesturePerformed.
	 */
	public enum GestureType {
		G_UNKNOWN, G_TAP, G_SCRATCH
	}
}
