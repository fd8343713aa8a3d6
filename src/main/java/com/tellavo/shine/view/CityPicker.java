/*
 * Fills two NumberPickers from a read-only SQLite city database copied out of the app's raw
 * resources. The constructor loads everything once: provinces into a list and cities into a map
 * keyed by province id. It then fills the province picker and shows the first province's cities.
 * Turning the province picker refills the city picker and resets it to its first entry;
 * getCity_string reads both pickers' values against the same lists. If the copy fails, both stay
 * empty.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.tellavo.shine.R;
import com.tellavo.shine.db.DBManager;
import com.tellavo.shine.network.bean.Cityinfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Two pickers side by side: the provinces of the bundled city database (district rows with fid 1)
 * and the cities of the chosen province. getCity_string gives "province city".
 */
public class CityPicker extends LinearLayout {

	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	/**
	 * Index i here matches provincePicker value i; the list stays empty if loading fails.
	 */
	private List<Cityinfo> provinces = new ArrayList<Cityinfo>();
	/**
	 * Maps a province's id, as a String, to its cities.
	 */
	private HashMap<String, List<Cityinfo>> cities = new HashMap<String, List<Cityinfo>>();

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		provincePicker = new NumberPicker(context);
		cityPicker = new NumberPicker(context);
		addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		loadCities();
		provincePicker.setDisplayedValues(names(provinces));
		provincePicker.setMinValue(0);
		// Math.max keeps the maximum at 0 when there are no provinces, so the range never becomes
		// 0..-1.
		provincePicker.setMaxValue(Math.max(0, provinces.size() - 1));
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showCities(newVal);
			}
		});
		showCities(0);
	}

	public String getCity_string() {
		if (provinces.isEmpty()) {
			return "";
		}
		String province = provinces.get(provincePicker.getValue()).getCity_name();
		List<Cityinfo> list = citiesOf(provincePicker.getValue());
		if (list.isEmpty()) {
			return province;
		}
		return province + " " + list.get(cityPicker.getValue()).getCity_name();
	}

	private void showCities(int provinceIndex) {
		List<Cityinfo> list = citiesOf(provinceIndex);
		cityPicker.setDisplayedValues(names(list));
		cityPicker.setMinValue(0);
		cityPicker.setMaxValue(Math.max(0, list.size() - 1));
		// Reset to 0 because the new list may be shorter than the previous value.
		cityPicker.setValue(0);
	}

	private List<Cityinfo> citiesOf(int provinceIndex) {
		// An out-of-range index, such as 0 when there are no provinces, gives an empty list.
		if (provinceIndex >= provinces.size()) {
			return new ArrayList<Cityinfo>();
		}
		return cities.get(provinces.get(provinceIndex).getId());
	}

	private String[] names(List<Cityinfo> list) {
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).getCity_name();
		}
		return names;
	}

	/**
	 * Copies R.raw.city into the app's database folder on first use, then reads provinces and
	 * their cities through DBManager.
	 */
	private void loadCities() {
		File file = getContext().getDatabasePath(DBManager.DB_NAME);
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				// The data is written to a .tmp file and then renamed, so an interrupted copy
				// never leaves a partial file under the real name, which the exists check would
				// later accept.
				File temp = new File(file.getPath() + ".tmp");
				InputStream in = getResources().openRawResource(R.raw.city);
				try {
					OutputStream out = new FileOutputStream(temp);
					try {
						byte[] buffer = new byte[8192];
						int count;
						while ((count = in.read(buffer)) > 0) {
							out.write(buffer, 0, count);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
				if (!temp.renameTo(file)) {
					throw new IOException("city database not moved into place");
				}
			}
		} catch (IOException e) {
			Log.e("CityPicker", "city database not copied", e);
			return;
		}
		DBManager manager = new DBManager(getContext());
		// The database is opened read-only after the copy and closed once both queries finish; the
		// lists then hold everything the pickers use.
		manager.setDatabase(SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY));
		provinces = manager.queryProvince();
		cities = manager.queryCity(provinces);
		manager.closeDatabase();
	}
}
