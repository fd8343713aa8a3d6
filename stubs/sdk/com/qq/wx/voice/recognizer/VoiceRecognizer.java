// Stand-in for the WeChat voice recognizer SDK: recognizes through Android's SpeechRecognizer and hands
// the best match to the listener as one word. Its errors are told with the SDK's codes the app knows:
// -301 nothing recognized, 10125 no speech heard, 10134 recording failed; other errors with
// SpeechRecognizer's own code.
package com.qq.wx.voice.recognizer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public class VoiceRecognizer {
	public static final int ERROR_NO_MATCH = -301;
	public static final int ERROR_NO_SPEECH = 10125;
	public static final int ERROR_RECORD = 10134;

	private static final VoiceRecognizer instance = new VoiceRecognizer();

	private SpeechRecognizer recognizer;
	private VoiceRecognizerListener listener;
	private int silentTime;

	public static VoiceRecognizer shareInstance() {
		return instance;
	}

	/** Milliseconds of silence that end the speech. */
	public void setSilentTime(int silentTime) {
		this.silentTime = silentTime;
	}

	/** SpeechRecognizer has no domains. */
	public void setVrDomain(int domain) {
	}

	/** Results are always plain text. */
	public void setResultType(int type) {
	}

	public void setListener(VoiceRecognizerListener listener) {
		this.listener = listener;
	}

	/** 0 when speech recognition is available; call on the main thread. */
	public int init(Context context, String appId) {
		if (!SpeechRecognizer.isRecognitionAvailable(context)) {
			return -1;
		}
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(context);
			recognizer.setRecognitionListener(new Recognition());
		}
		return 0;
	}

	public int start() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS,
				silentTime);
		recognizer.startListening(intent);
		return 0;
	}

	public void destroy() {
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
	}

	private class Recognition implements RecognitionListener {
		public void onReadyForSpeech(Bundle params) {
			listener.onGetVoiceRecordState(VoiceRecordState.Start);
		}

		public void onBeginningOfSpeech() {
		}

		/** rmsdB runs from about -2 to 10; the volume is 0 to 100. */
		public void onRmsChanged(float rmsdB) {
			listener.onVolumeChanged(Math.max(0, Math.min(100, (int) ((rmsdB + 2) * 100 / 12))));
		}

		public void onBufferReceived(byte[] buffer) {
		}

		public void onEndOfSpeech() {
			listener.onGetVoiceRecordState(VoiceRecordState.Complete);
		}

		public void onError(int error) {
			int code;
			if (error == SpeechRecognizer.ERROR_NO_MATCH) {
				code = ERROR_NO_MATCH;
			} else if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
				code = ERROR_NO_SPEECH;
			} else if (error == SpeechRecognizer.ERROR_AUDIO) {
				code = ERROR_RECORD;
			} else {
				code = error;
			}
			listener.onGetError(code);
		}

		public void onResults(Bundle results) {
			VoiceRecognizerResult result = new VoiceRecognizerResult();
			ArrayList<String> matches = results
					.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			if (matches != null && !matches.isEmpty()) {
				VoiceRecognizerResult.Word word = new VoiceRecognizerResult.Word();
				word.text = matches.get(0);
				result.words.add(word);
			}
			listener.onGetResult(result);
		}

		public void onPartialResults(Bundle partialResults) {
		}

		public void onEvent(int eventType, Bundle params) {
		}
	}
}
