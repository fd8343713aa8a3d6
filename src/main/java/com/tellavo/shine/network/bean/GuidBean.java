/*
 * Parcelable holder for a name, a picture string and a color string, plus a bitmap that lives only
 * in memory.
 */
package com.tellavo.shine.network.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class GuidBean implements Parcelable {

	private String name;
	private String pic;
	private String color;
	// Only kept in memory: not written to the Parcel.
	private Bitmap bgBitmap;

	public GuidBean() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Bitmap getBgBitmap() {
		return bgBitmap;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel: name, pic, color.
		// Changing one side alone silently swaps the fields.
		dest.writeString(name);
		dest.writeString(pic);
		dest.writeString(color);
	}

	public static final Parcelable.Creator<GuidBean> CREATOR = new Parcelable.Creator<GuidBean>() {
		@Override
		public GuidBean createFromParcel(Parcel source) {
			// Builds the copy through the no-arg constructor and sets the fields directly, so
			// bgBitmap is always null in a copy read back from a Parcel.
			GuidBean bean = new GuidBean();
			bean.name = source.readString();
			bean.pic = source.readString();
			bean.color = source.readString();
			return bean;
		}

		@Override
		public GuidBean[] newArray(int size) {
			return new GuidBean[size];
		}
	};
}
