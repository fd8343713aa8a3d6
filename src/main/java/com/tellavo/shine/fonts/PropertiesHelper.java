/*
 * Loads .properties files from the app's assets and keeps each parsed file in a static map by
 * name, so later lookups in the same file skip the asset read. getInstance must be called with a
 * Context before getProperty, because loading uses the stored context.
 */
package com.tellavo.shine.fonts;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesHelper {

	private static PropertiesHelper sInstance;
	private static Context sContext;
	private static Map<String, Properties> sdata = new LinkedHashMap<String, Properties>();

	private PropertiesHelper() {
	}

	public static PropertiesHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PropertiesHelper();
			// The context is kept only on the first call; contexts passed later are ignored.
			sContext = context;
		}
		return sInstance;
	}

	public String getProperty(String file, String key, String defVal) {
		if (sdata.containsKey(file)) {
			defVal = sdata.get(file).getProperty(key, defVal);
		} else {
			Properties props = new Properties();
			InputStream is = null;
			try {
				is = sContext.getAssets().open(file);
				props.load(is);
			} catch (IOException e) {
				Log.e("load property error", file, e);
				// Nothing is cached on failure, so the next lookup in this file tries the asset
				// again.
				return defVal;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
			sdata.put(file, props);
			defVal = props.getProperty(key, defVal);
		}
		return defVal;
	}
}
