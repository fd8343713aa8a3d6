package com.tellavo.shine.wxvoice;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes a JSON text to the debug log, indented; text that is not JSON is written as it is.
 */
public class JsonPrint {
	private static final String TAG = "JsonPrint";

	public static void print(String json) {
		String text = json;
		try {
			String trimmed = json.trim();
			if (trimmed.startsWith("{")) {
				text = new JSONObject(trimmed).toString(2);
			} else if (trimmed.startsWith("[")) {
				text = new JSONArray(trimmed).toString(2);
			}
		} catch (Exception e) {
			text = json;
		}
		for (String line : text.split("\n")) {
			Log.d(TAG, line);
		}
	}
}
