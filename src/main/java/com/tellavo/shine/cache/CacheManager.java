/*
 * Keeps two kinds of cache: string values in a named SharedPreferences file, and bitmaps saved as
 * PNG files in the image directory that FileManager provides. Each string value gets a write
 * timestamp stored under its key plus TIME. Callers write with insterCaChe, then call
 * isCaCheTimeValid with the same key and file name to decide whether the result of getCaCheInfo is
 * fresh enough. Image files are named by FileManager.encodeKey, so getCacheImage, saveImageToCache
 * and isCacheImageExist all resolve the same key to the same file. cleanCacheData deletes the
 * entries directly inside the app's cache directories.
 */
package com.tellavo.shine.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheManager {

    /**
     * Suffix appended to a value's key to form the key of its timestamp; for example, the value
     * "news" is timed under "newstime".
     */
    static String TIME = "time";

    public static String getCaCheInfo(Context context, String key, String name) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        System.out.println("INFO-12");
        // Returns null when the key was never written or has been removed or cleared.
        return preferences.getString(key, null);
    }

    public static Boolean isCaCheTimeValid(Context context, String key, String name,
            long validTime) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // A key that was never written reads as time 0, so uptime becomes the whole current epoch
        // time and the entry is invalid for any realistic validTime. For example, a value written
        // at 1000 ms and checked at 6000 ms with validTime 10000 gives uptime 5000, so the result
        // is true; an uptime equal to validTime counts as expired.
        Long oldTime = preferences.getLong(key + TIME, 0l);
        Long time = System.currentTimeMillis();
        Long uptime = time - oldTime;
        if ((uptime < validTime)) {
            System.out.println("INFO-13");
            return true;// valid
        } else {
            System.out.println("INFO-2");
            return false;// invalid
        }
    }

    public static boolean insterCaChe(Context context, String info, String key, String name) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // The timestamp is committed first, in its own commit. The returned flag reflects only the
        // commit of the value.
        preferences.edit().putLong(key + TIME, System.currentTimeMillis()).commit();
        System.out.println("INFO-14");
        return preferences.edit().putString(key, info).commit();
    }

    public static void removeCaChe(Context context, String key, String name) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // Only the value is removed; its key plus TIME timestamp entry stays in the file.
        preferences.edit().remove(key).commit();
    }

    public static void clearCaChe(Context context, String name) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // Clears every entry of the named file, timestamps included.
        preferences.edit().clear().commit();
    }

    public static Bitmap getCacheImage(Context context, String imageKey) {
        if (imageKey == null) {
            System.out.println("EROR-15");
            return null;
        }
        File imageFile = new File(FileManager.getImageCachePath(context),
                FileManager.encodeKey(imageKey));
        if (imageFile.exists()) {
            Bitmap image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (image != null) {
                return image;
            }
            // A file that exists but can't be decoded is deleted, so the next lookup misses
            // instead of failing on it again.
            imageFile.delete();
        }
        System.out.println("INFO-15");
        return null;
    }

    public static boolean saveImageToCache(Context context, Bitmap image, String imageKey) {
        boolean ret = false;

        if (image == null) {
            System.out.println("EROR-16");
            return false;
        }

        if (imageKey == null) {
            System.out.println("EROR-17");
            return false;
        }
        File imageFile = new File(FileManager.getImageCachePath(context),
                FileManager.encodeKey(imageKey));
        try {
            imageFile.createNewFile();
            FileOutputStream outputStream;
            outputStream = new FileOutputStream(imageFile);
            // The finally block closes the stream even when compress or flush throws. ret becomes
            // true only when no IOException escapes.
            try {
                image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            ret = true;
        } catch (FileNotFoundException e) {
            System.out.println("EROR-18");
        } catch (IOException e) {
            System.out.println("EROR-19");
        }

        return ret;
    }

    public static boolean isCacheImageExist(Context context, String imageKey) {
        boolean ret = false;

        if (imageKey == null) {
            System.out.println("EROR-20");
            return ret;
        }
        File imageFile = new File(FileManager.getImageCachePath(context),
                FileManager.encodeKey(imageKey));
        // Checks only that the file exists, not whether it decodes.
        if (imageFile.exists()) {
            ret = true;
        }

        return ret;
    }

    public static void cleanCacheData(Context context) {
        File[] files = context.getCacheDir().listFiles();
        for (File f : files) {
            f.delete();
        }
        // The external cache directory is cleared only when external storage reports
        // MEDIA_MOUNTED.
        if (FileManager.isSdCardExist()) {
            files = context.getExternalCacheDir().listFiles();
            for (File f : files) {
                f.delete();
            }
        }
    }
}
