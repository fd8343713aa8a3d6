package com.tellavo.shine.frame;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tellavo.shine.R;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ConstantsTool {

	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.shine_defult)
			.showImageForEmptyUri(R.drawable.shine_defult)
			.showImageOnFail(R.drawable.shine_defult).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** No placeholder: the big pictures that size their tags on load start empty. */
	public static DisplayImageOptions optionsNone = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public static DisplayImageOptions optionsNoCache = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.shine_defult)
			.showImageForEmptyUri(R.drawable.shine_defult)
			.showImageOnFail(R.drawable.shine_defult).cacheInMemory(false)
			.cacheOnDisk(false).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public static DisplayImageOptions optionsRounded = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.shine_defult)
			.showImageForEmptyUri(R.drawable.shine_defult)
			.showImageOnFail(R.drawable.shine_defult).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(20)).build();

	/** A corner radius beyond half the side draws a square head picture as a circle. */
	public static DisplayImageOptions optionsCircle = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.shine_defult)
			.showImageForEmptyUri(R.drawable.shine_defult)
			.showImageOnFail(R.drawable.shine_defult).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(1000)).build();

	/** The circle for a picture chosen on the phone: never kept, since the file may change. */
	public static DisplayImageOptions circle = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.shine_defult)
			.showImageForEmptyUri(R.drawable.shine_defult)
			.showImageOnFail(R.drawable.shine_defult).cacheInMemory(false)
			.cacheOnDisk(false).considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(1000)).build();

	/**
	 * Every reply is {"code":0,"msg":payload}. Returns the payload as text (an object or array
	 * re-serialized, a string as it is) when code is 0; null for any other code or a reply that
	 * is not such JSON.
	 */
	public static String parsingJson(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if (json.getInt("code") != 0) {
				return null;
			}
			return json.get("msg").toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The folder name under external storage, or under the app's cache when no card is mounted.
	 */
	public static File createFileDir(Context context, String name) {
		File parent;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			parent = Environment.getExternalStorageDirectory();
		} else {
			parent = context.getCacheDir();
		}
		File dir = new File(parent, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Registers the folder with the media store so that the gallery lists it as an album. The
	 * saving goes on if the store refuses it.
	 */
	public static void create_sys_folder(Context context, String name, String path) {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, path);
			values.put(MediaStore.MediaColumns.TITLE, name);
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
			context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fades a picture in the first time its address is shown in this run.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && view instanceof ImageView) {
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate((ImageView) view, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
