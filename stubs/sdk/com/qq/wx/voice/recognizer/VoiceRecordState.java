// Stand-in for the WeChat voice recognizer SDK: the states of a recording.
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
	Start, Complete, Canceling, Canceled
}
