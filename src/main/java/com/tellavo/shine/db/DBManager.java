/*
 * Copies a bundled city SQLite database from a raw resource into the app's data directory the
 * first time it is needed, opens it, and reads a three-level hierarchy from the district table,
 * where each row's fid holds its parent's id. openDatabase must run first, because every query
 * uses the shared database field. The queries chain: queryProvince lists rows whose fid is 1,
 * queryCity maps each of those ids to its child rows, and queryArea maps each child id from that
 * map to its own children. closeDatabase releases the shared handle.
 */
package com.tellavo.shine.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.tellavo.shine.R;
import com.tellavo.shine.network.bean.Cityinfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 数据库管理
 */
public class DBManager {
	/**
	 * Chunk size in bytes for each read and write while the raw resource is copied to disk.
	 */
	private final int BUFFER_SIZE = 400000;
	public static final String PACKAGE_NAME = "com.tellavo.shine";
	public static final String DB_NAME = "city.db"; // 保存的数据库文件名
	/**
	 * On a device whose data directory is "/data" this yields "/data/data/com.tellavo.shine"; the
	 * database file is city.db inside it.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	private SQLiteDatabase database;
	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	public void openDatabase() {
		System.out.println(this.DB_PATH + "/" + this.DB_NAME);
		// If the copy or open fails, the private overload returns null and database stays null, so
		// no query may run until an open succeeds.
		this.database = this.openDatabase(this.DB_PATH + "/" + this.DB_NAME);
	}

	/**
	 * Copies only when the file is absent, so an existing city.db is reused as it is and never
	 * refreshed from the resource.
	 */
	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase ret = null;
		try {
			if (!(new File(dbfile).exists())) {
				InputStream is = context.getResources().openRawResource(
						R.raw.city);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				try {
					// read returns -1 at end of stream, which ends the loop; a 400000-byte buffer
					// lets a small database copy in a single pass.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
				}
			}
			ret = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		return ret;
	}
	
	public  List < Cityinfo >  queryProvince(){
		
		// Rows with fid=1 are treated as the top level; their ids become the parents that
		// queryCity looks up.
		String provinceSQL= "SELECT  * FROM district where fid=1";
		 List < Cityinfo >    list = new ArrayList< Cityinfo> ();
		Cursor c =database.rawQuery(provinceSQL, null);
		
		 while (c.moveToNext()) {
			 
			 Cityinfo cityinfo = new Cityinfo();
	            String cityName = c.getString(c.getColumnIndex("name"));
	            String id=c.getString(c.getColumnIndex("id"));
	            cityinfo.setCity_name(cityName);
	            cityinfo.setId(id);
	            list.add(cityinfo);
	        }
		 c.close();
		return list;
		
	}
	
	public  HashMap<String, List < Cityinfo > >  queryCity(List < Cityinfo > list){

		HashMap<String, List < Cityinfo > > hashMap = new HashMap<String, List < Cityinfo > >();

		for(Cityinfo info:list){
			// The id is concatenated into the SQL, so each parent costs one query; with 30
			// provinces this runs 30 queries.
			String provinceSQL= "SELECT  * FROM district where fid=" + info.getId();
			Cursor c =database.rawQuery(provinceSQL, null);
			List < Cityinfo >  templist = new ArrayList< Cityinfo> ();
			while (c.moveToNext()) {
				 
				 Cityinfo cityinfo = new Cityinfo();
		            String cityName = c.getString(c.getColumnIndex("name"));
		            String id=c.getString(c.getColumnIndex("id"));
		            cityinfo.setCity_name(cityName);
		            cityinfo.setId(id);
		            templist.add(cityinfo);
		        }
			
			// Keys are parent ids. A parent with no children still gets an empty list, and a
			// repeated id replaces the earlier entry.
			hashMap.put(info.getId(), templist);
			if (c != null) {
				c.close();
			}
		}
		 
		return hashMap;
		
	}
	
	/**
	 * Provinces are flattened away: the result is keyed by city id only, holding one list of child
	 * rows per city across all provinces.
	 */
	public HashMap<String, List < Cityinfo > >  queryArea(HashMap<String, List < Cityinfo > > cityMap){
		
		HashMap<String, List < Cityinfo > > hashMap = new HashMap<String, List < Cityinfo > >();
		
		Iterator<String> it = cityMap.keySet().iterator();
		while(it.hasNext()){
			String key = it.next();
			List<Cityinfo> list = cityMap.get(key);
			for(Cityinfo info:list){
				String provinceSQL= "SELECT  * FROM district where fid=" + info.getId();
				Cursor c =database.rawQuery(provinceSQL, null);
				List < Cityinfo >  templist = new ArrayList< Cityinfo> ();
				while (c.moveToNext()) {
					 
					 Cityinfo cityinfo = new Cityinfo();
			            String cityName = c.getString(c.getColumnIndex("name"));
			            String id=c.getString(c.getColumnIndex("id"));
			            cityinfo.setCity_name(cityName);
			            cityinfo.setId(id);
			            templist.add(cityinfo);
			        }
				
				hashMap.put(info.getId(), templist);
				if (c != null) {
					c.close();
				}
			}
			
		}
		
		
		return hashMap;
		
	}
	
	public void closeDatabase() {
		// Throws NullPointerException if openDatabase never produced a database.
		this.database.close();
	}
}
