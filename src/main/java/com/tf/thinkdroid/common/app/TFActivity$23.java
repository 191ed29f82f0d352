/*
 * Text-to-speech init listener. On a SUCCESS status it sets speakRequested and speaks the text
 * captured at construction; any other status does nothing.
 */
package com.tf.thinkdroid.common.app;

import android.speech.tts.TextToSpeech;

final class TFActivity$23 implements TextToSpeech.OnInitListener {
	final TFActivity activity;
	final String text;

	TFActivity$23(final TFActivity activity, final String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void onInit(final int status) {
		if (status == TextToSpeech.SUCCESS) {
			this.activity.speakRequested = true;
			TFActivity owner = this.activity;
			String speechText = this.text;
			owner.speak(speechText);
		}
	}
}
