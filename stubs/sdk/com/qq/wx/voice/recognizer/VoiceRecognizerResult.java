// Stand-in for the WeChat voice recognizer SDK: the recognized words (no semantic analysis is done).
package com.qq.wx.voice.recognizer;

import java.util.ArrayList;
import java.util.List;

public class VoiceRecognizerResult {
	public List<Word> words = new ArrayList<Word>();

	public static class Word {
		public String text;
		public String semantic;
	}
}
