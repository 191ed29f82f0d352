/*
 * Text-to-speech callback that clears the given activity's isSpeaking flag when an utterance
 * finishes.
 */
package com.tf.thinkdroid.common.app;

import android.speech.tts.TextToSpeech;

/**
 * Marks the editor as no longer speaking once the text to speech engine has read its text.
 */
final class TtsCompletionListener implements TextToSpeech.OnUtteranceCompletedListener {
    private final TFActivity activity;

    TtsCompletionListener(TFActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // The utterance id is not checked, so any finished utterance ends the speaking state.
        activity.isSpeaking = false;
    }
}
