// Stand-in for the WeChat voice recognizer SDK: receives the recognized text, errors, recording states and volume.
package com.qq.wx.voice.recognizer;

public interface VoiceRecognizerListener {
	void onGetResult(VoiceRecognizerResult result);

	void onGetError(int errorCode);

	void onGetVoiceRecordState(VoiceRecordState state);

	void onVolumeChanged(int volume);
}
