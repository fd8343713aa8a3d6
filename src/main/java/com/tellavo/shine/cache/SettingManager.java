/*
 * Stores two network permission switches, one for cellular and one for roaming use, as booleans in
 * the app's default SharedPreferences. Each setter commits synchronously and returns whether the
 * write succeeded, and the matching getter reads the same key.
 */
package com.tellavo.shine.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingManager {

    /**
     * Key names under which the two switches are stored in the default preferences file.
     */
    public static final String CELLULAR_LIMIT = "CELLULAR_LIMIT";
    public static final String ROAMING_LIMIT = "ROAMING_LIMIT";

    private SettingManager() {

    }

    /**
     * 设置是否允许使用Cellular网络
     */
    public static boolean setCellular(Context context, boolean ret) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        return setting.edit().putBoolean(CELLULAR_LIMIT, ret).commit();
    }

    /**
     * 获取是否允许使用Cellular网络
     */
    public static boolean getCellular(Context context) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        // A switch that was never set reads as true, so both kinds of network are allowed until a
        // setter stores false.
        return setting.getBoolean(CELLULAR_LIMIT, true);
    }

    /**
     * 设置是否允许使用漫游网络
     */
    public static boolean setRoaming(Context context, boolean ret) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        return setting.edit().putBoolean(ROAMING_LIMIT, ret).commit();
    }

    /**
     * 获取是否允许使用漫游网络
     */
    public static boolean getRoaming(Context context) {
        SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(context);
        return setting.getBoolean(ROAMING_LIMIT, true);
    }
}
