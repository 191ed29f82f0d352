/*
 * Reads the document's selected text aloud with the platform text-to-speech engine, showing a stop
 * button and keeping the screen on while it speaks. The engine is built lazily by getEngines() or
 * speak(), and its init callback sets mIsTtsAvailable; speech only starts once that flag is true.
 * speakImpl() queues the text in chunks and counts them in mCallSpeakCnt, and the completion
 * listener counts down, then hides the button and releases audio focus once nothing is left
 * speaking. Losing audio focus or tapping the stop button calls stop().
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.estrong.office.document.editor.global.R;
import com.tf.ni.Range;
import com.tf.thinkdroid.common.util.DisplayUtils2;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TtsHelper
{
	/**
	 * Every chunk is spoken with this one utterance id, which makes the engine report each
	 * completed chunk to the completion listener.
	 */
	private static final HashMap PARAMS = new HashMap(1);
	/**
	 * Largest number of characters sent in a single speak call.
	 */
	private static final int BUF_SIZE = 3999;
	static {
		PARAMS.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "tfo.write.tts.id");
	}

	TextToSpeech mTts;
	boolean mIsTtsAvailable = false;
	private WriteInterface mNi;
	AbstractWriteActivity mActivity;
	View mTtsButton;
	/**
	 * Number of chunks queued and not yet reported complete; stop() resets it while speaking, and
	 * speakImpl() resets it before queuing.
	 */
	int mCallSpeakCnt;
	private Range mRange;
	
	AudioManager mAudioManager;
	AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
	
	public TtsHelper(AbstractWriteActivity activity, WriteInterface ni) {
		mActivity = activity;
		mNi = ni;
		mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			@Override
			public void onAudioFocusChange(int focusChange) {
				// Both permanent and transient loss end the reading; other focus changes leave it
				// running.
				if( focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ) {
					stop();
				}
			}
		};
	}

	/**
	 * The engine is shut down only if it initialized successfully.
	 */
	public void destroy() {
		if (mIsTtsAvailable && mTts != null) {
		    mTts.shutdown();
		    mIsTtsAvailable = false;
		    // Dropping the reference lets a later speak() or getEngines() build a fresh engine.
		    mTts = null;
		}
	}

	/**
	 * May create the engine, which its init marks available for a later speak() (the editor's
	 * context menu asks for the engines before its Text to speech is tapped).
	 */
	public List getEngines() {
		if( mTts == null ) {
	    	mTts = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int i) { mIsTtsAvailable = (i == TextToSpeech.SUCCESS); } });
			mTts.setOnUtteranceCompletedListener(utteranceCompletedListener);
		}
	    return mTts.getEngines();
	}

	public void initUI() {
		View stopButton = mActivity.findViewById(R.id.write_text_to_speech_stop_button);
		if (stopButton != null) {
		    ((ImageButton) stopButton).setContentDescription(mActivity.getResources().getString(R.string.texttospeech_stop));
		    	// On medium screens the button becomes a 38dp square pinned bottom-right with 20dp
		    	// margins.
		    	if(DisplayUtils2.isMediumScreen(mActivity)){
	    			int width = DisplayUtils2.dipToPx(mActivity, 38);
	    			int height = DisplayUtils2.dipToPx(mActivity, 38);
	    			int right = DisplayUtils2.dipToPx(mActivity, 20);
	    			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
	    			lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
	    			lp.rightMargin = right;
	    			lp.bottomMargin = right;
	    			stopButton.setLayoutParams(lp);
	    		}
			stopButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					stop();
					
				}
			});
		}
	}

	public boolean isSpeaking() {
		// Stays false until the engine's init reports success.
		return mIsTtsAvailable && mTts != null
		        && mTts.isSpeaking();
	}

	public void speak() {
		// Engine init is asynchronous, so the first call returns here and speaking begins from
		// onInit; if init fails nothing is spoken.
		if (mTts == null) {
			mTts = new TextToSpeech(mActivity, new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					// TTS is initialized
					mIsTtsAvailable = (status == TextToSpeech.SUCCESS);
					if (mIsTtsAvailable) {
						speakImpl();
					}
				}
			});
			mTts.setOnUtteranceCompletedListener(utteranceCompletedListener);
			return;
		}
		// If the engine exists but init has not succeeded, the request is dropped.
		if (mIsTtsAvailable) {
			speakImpl();
		}
	}

	public boolean stop() {
		// Focus is released on every call, whether or not anything was speaking.
		mAudioManager.abandonAudioFocus( mAudioFocusChangeListener );
		if (isSpeaking()) {
			mCallSpeakCnt = 0;
		    mTts.stop();
			setStopButtonVisible(false);
		    return true;
		} else {
			setStopButtonVisible(false);
			return false;
		}
	}

	final void setStopButtonVisible(final boolean visible){
		// The view is looked up once and cached; the visibility change is posted to the UI thread
		// because engine callbacks call this off that thread.
		if(mTtsButton == null){
			mTtsButton = mActivity.findViewById(R.id.write_text_to_speech_stop_button);
		}
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(mTtsButton != null){
					mTtsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	OnUtteranceCompletedListener utteranceCompletedListener = new OnUtteranceCompletedListener() {
		@Override
		public void onUtteranceCompleted(String utteranceId) {
			mCallSpeakCnt--;
			// Both checks are needed: the counter alone can hit zero early after stop() reset it,
			// so the engine state is checked too.
			if (!isSpeaking() && mCallSpeakCnt <= 0) {
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						setStopButtonVisible(false);
						mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				});
				mAudioManager.abandonAudioFocus( mAudioFocusChangeListener );
			}
		}
	};

	final void speakImpl() {
		// Flushes any earlier reading and hides the button; it is shown again below once the range
		// is read.
		stop();
		mCallSpeakCnt = 0;
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// From API 19 exclusive transient focus is requested; older versions use plain transient
		// focus.
		if( Build.VERSION.SDK_INT >= 19 )
			mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
		else
			mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		int docId = mActivity.getDocId();
		WriteInterface ni = mNi;
		
		if( mRange == null ) mRange = new Range();
		ni.getRange(mActivity.getDocId(), mRange);
		setStopButtonVisible(true);
		
		int start = 0, end;
		Locale locale = Locale.getDefault();
		int res = mTts.isLanguageAvailable(locale);
		// Falls back to US English when the default locale cannot be spoken.
		if (res == TextToSpeech.LANG_MISSING_DATA || res == TextToSpeech.LANG_NOT_SUPPORTED) {
			locale = Locale.US;
	    }
	    mTts.setLanguage(locale);
		end = ni.getStoryLength(docId);
		// a valid caret without selection reads from the caret to the end of the story
		if (mRange.mValid) {
			start = mRange.mStart;
			if (mRange.mStart != mRange.mEnd) {
				end = mRange.mEnd;
			}
		}

		// For example, a 10000-character range from 0 is sent as 3999, 3999 and 2002 characters,
		// the first flushing the queue and the rest appended.
		for (int i = start; i < end;) {
			int len = Math.min(BUF_SIZE, end - i);
			String text = ni.getText(docId, i, len);
			// Empty chunks are skipped and not counted, so they never wait for a completion.
			if (text.length() > 0) {
				mCallSpeakCnt++;
				Log.d("TtsHelper", "2. mTts.speak() - "+System.currentTimeMillis());
				mTts.speak(text, i == start ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, PARAMS);
			}
			i += len;
		}
	}
}
