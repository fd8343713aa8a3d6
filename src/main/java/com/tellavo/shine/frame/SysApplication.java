package com.tellavo.shine.frame;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;

import com.tellavo.shine.network.bean.PhotoAibum;
import com.tellavo.shine.network.bean.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the screens that are open, the colour names the app knows and reads the phone's albums.
 * Not the Application: that is BaseApplication.
 */
public class SysApplication {

	private static SysApplication instance;

	private List<Activity> activityList = new LinkedList<Activity>();
	private Map<String, Integer> colorMap;

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/** Screens that have finished since they were added are dropped on the way. */
	public void addActivity(Activity activity) {
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		activityList.add(activity);
	}

	public Map<String, Integer> getColorMap() {
		return colorMap;
	}

	/**
	 * The colour names are the texts of the swatches on the colour pages (ChooseColor). 花色 and 透明
	 * have drawables of their own and are not in the map.
	 */
	public void setColorMap() {
		String[] names = {
				"黑色", "深灰", "灰色", "银色", "浅灰", "米白色", "乳白色", "白色",
				"橘色", "姜黄", "金色", "柠檬黄", "黄色", "荧光黄", "浅黄", "卡其", "香槟",
				"墨绿色", "军绿色", "绿色", "翠绿", "荧光绿", "青色", "浅绿",
				"深蓝", "藏青", "蓝色", "宝蓝", "孔雀蓝", "天蓝", "湖蓝", "浅蓝",
				"酒红", "红色", "玫红", "西瓜红", "橘红", "粉红", "藕色",
				"深紫色", "紫色", "紫红色", "紫罗兰", "浅紫",
				"栗色", "咖啡色", "深棕色", "浅棕色", "褐色", "驼色", "巧克力色", "深卡其布", "棕色" };
		String[] colors = {
				"#000000", "#4d4d4d", "#9e9e9e", "#c0c0c0", "#d3d3d3", "#f5f0e1", "#fffdf0", "#ffffff",
				"#ff8c00", "#d9a520", "#ffd700", "#fff44f", "#ffff00", "#ccff00", "#ffffe0", "#c3b091", "#f7e7ce",
				"#1b4d3e", "#4b5320", "#008000", "#00a86b", "#39ff14", "#00a3a3", "#90ee90",
				"#00008b", "#2e3b55", "#0000ff", "#4169e1", "#33a1c9", "#87ceeb", "#0095b6", "#add8e6",
				"#722f37", "#ff0000", "#e4007f", "#fc6c85", "#ff4500", "#ffc0cb", "#edd1d8",
				"#4b0082", "#800080", "#c71585", "#8f00ff", "#e6ccff",
				"#954535", "#6f4e37", "#5c4033", "#b5835a", "#964b00", "#c19a6b", "#7b3f00", "#bdb76b", "#a52a2a" };
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < names.length; i++) {
			map.put(names[i], Color.parseColor(colors[i]));
		}
		colorMap = map;
	}

	/** An unknown name gives a transparent colour. */
	public int getColorInt(String name) {
		if (colorMap == null) {
			setColorMap();
		}
		Integer color = colorMap.get(name);
		return color == null ? Color.TRANSPARENT : color;
	}

	/**
	 * The albums (picture folders) of the phone, newest picture first in each. An album's path is
	 * its newest picture, shown as its cover.
	 */
	public List<PhotoAibum> getPhotoAlbum(Context context) {
		Map<String, List<PhotoItem>> albums = new LinkedHashMap<String, List<PhotoItem>>();
		Map<String, String> covers = new HashMap<String, String>();
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				String path = cursor.getString(1);
				String name = cursor.getString(2);
				if (path == null || name == null) {
					continue;
				}
				List<PhotoItem> items = albums.get(name);
				if (items == null) {
					items = new ArrayList<PhotoItem>();
					albums.put(name, items);
					covers.put(name, path);
				}
				PhotoItem item = new PhotoItem(id, false);
				item.setPhotoPath(path);
				items.add(item);
			}
			cursor.close();
		}
		List<PhotoAibum> list = new ArrayList<PhotoAibum>();
		for (Map.Entry<String, List<PhotoItem>> entry : albums.entrySet()) {
			PhotoAibum aibum = new PhotoAibum();
			aibum.setName(entry.getKey());
			aibum.setPath(covers.get(entry.getKey()));
			aibum.setCount(entry.getValue().size());
			aibum.setBitList(entry.getValue());
			list.add(aibum);
		}
		return list;
	}
}
