/*
 * Static helpers that build cache locations under the app's internal cache directory, report
 * whether external storage is mounted, and turn arbitrary keys into file names. The private
 * constructor keeps the class from being instantiated.
 */
package com.tellavo.shine.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;

public class FileManager {

    private FileManager() {

    }

    /**
     * 录音缓存路径
     */
    public static File getSpeechInputCacheFile(Context context) {
        // Only builds the File object; unlike getImageCachePath, it creates nothing on disk.
        File cachePath = new File(context.getCacheDir().getAbsolutePath()
                + File.separator + "sipcm");
        return cachePath;
    }

    /**
     * 获取图片缓存路径
     */
    public static File getImageCachePath(Context context) {
        File cachePath = new File(context.getCacheDir().getAbsolutePath()
                + File.separator + "image");
        // Creates the image directory on first use, so callers can write files into it right away.
        if (!cachePath.exists()) {
            cachePath.mkdirs();
        }
        return cachePath;
    }

    /**
     * 获取SdCard是否存在
     */
    public static boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String encodeKey(String key) {
        if (key == null || key.length() == 0) {
            // A null or empty key yields null instead of a name.
            return null;
        }
        char[] keyArray = key.toCharArray();
        String encodeName = "";
        // Each char is appended as its hex code without padding: "ab" becomes "6162", and a char
        // below 16 contributes a single digit.
        for (int ascii : keyArray) {
            encodeName += Integer.toHexString(ascii);
        }
        // Names longer than the usual 255-byte file name limit are replaced by an MD5 digest.
        if (encodeName.length() > 255) {
            try {
                byte[] hash = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
                // A digest name is "md5_" plus 32 hex digits, 36 characters in all, however long
                // the key is.
                StringBuilder sb = new StringBuilder("md5_");
                for (byte b : hash) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                encodeName = sb.toString();
            } catch (Exception e) {
                // Keep the hex name if the digest is unavailable.
            }
        }
        return encodeName;
    }

}
