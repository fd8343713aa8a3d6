/*
 * Saves bitmaps as JPEG files in app storage and supplies colour filters for photo effects.
 * saveImage encodes the whole image in memory before it touches the file system, then writes it to
 * a new file in the shine folder. Each get method builds a fresh 4x5 ColorMatrix, where each
 * output channel is a weighted sum of R, G, B and A plus an offset, and wraps it in a filter.
 */
package com.tellavo.shine.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ClipBitmapClass {
	
	public String saveImage(Context ctx, Bitmap finalBitmap, // 保存原始图片
			int type) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the most detail; the full encoded JPEG stays in memory until it is
		// written.
		finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		String m_picPath = null;
		File jpgFile = null;
		try {
			File file = ConstantsTool.createFileDir(ctx, "shine");
			if (!file.exists()) {
				file.mkdirs();
			}

			// The extra folder call runs only while the shared flag in Constants.UserData is
			// false.
			if (!Constants.UserData.shineDirectory) {
				ConstantsTool.create_sys_folder(ctx, "shine",
						file.getAbsolutePath());
			}
			// The name is the current time in milliseconds followed by shine.jpg.
			m_picPath = new StringBuilder(String.valueOf(new Date().getTime())).append("shine.jpg").toString();
			jpgFile = new File(file, m_picPath);
			jpgFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(jpgFile);
			try {
				fos.write(baos.toByteArray());
				fos.flush();
			} finally {
				fos.close();
			}
			baos.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The result is null only if a failure happened before the File object was made;
		// exceptions are printed, not rethrown.
		return jpgFile == null ? null : jpgFile.getAbsolutePath();
	}
	
	public ColorMatrixColorFilter getLOMO(){
		ColorMatrix cm = new ColorMatrix();
		cm.set(new float[]{ 
				1.7f, 0.1f, 0.1f, 0, -73.1f, 
				0, 1.7f, 0.1f, 0, -73.1f, 
				0, 0.1f, 1.6f, 0, -73.1f, 
				0, 0, 0, 1, 0
		});
		return new ColorMatrixColorFilter(cm);
	}
	/**
	 * 哥特
	 * @return
	 */
	public ColorMatrixColorFilter getGothic(){
		ColorMatrix cm = new ColorMatrix();
		cm.set(new float[]{ 
				1.9f, -0.3f, -0.2f, 0, -87.0f, 
				-0.2f, 1.7f, -0.1f, 0, -87.0f, 
				-0.1f, -0.6f, 2.0f, 0, -87.0f, 
				0, 0, 0, 1, 0 
		});
		return new ColorMatrixColorFilter(cm);
	}
	/**
	 * 红酒
	 * @return
	 */
	public ColorMatrixColorFilter getRedwine(){
		ColorMatrix cm = new ColorMatrix();
		// A plain per-channel scale with no offset: a pixel of (100, 100, 100) becomes (120, 90,
		// 80), which warms the image.
		cm.set(new float[]{ 
				1.2f, 0, 0, 0, 0, 
				0, 0.9f, 0, 0, 0, 
				0, 0, 0.8f, 0, 0, 
				0, 0, 0, 1, 0 
		});
		return new ColorMatrixColorFilter(cm);
	}
	/**
	 * 清酥
	 * @return
	 */
	public ColorMatrixColorFilter getLime(){
		ColorMatrix cm = new ColorMatrix();
		cm.set(new float[]{ 
				0.9f, 0, 0, 0, 0, 
				0, 1.1f, 0, 0, 0, 
				0, 0, 0.9f, 0, 0, 
				0, 0, 0, 1, 0 
		});
		return new ColorMatrixColorFilter(cm);
	}
	/**
	 * 蓝调
	 * @return
	 */
	public ColorMatrixColorFilter getBlues(){
		ColorMatrix cm = new ColorMatrix();
		cm.set(new float[]{ 
				2.1f, -1.4f, 0.6f, 0.0f, -31.0f, 
				-0.3f, 2.0f, -0.3f, 0, -31.0f, 
				-1.1f, -0.2f, 2.6f, 0, -31.0f, 
				0, 0, 0, 1, 0 
		});
		return new ColorMatrixColorFilter(cm);
	}
	/**
	 * 梦幻
	 * @return
	 */
	public ColorMatrixColorFilter getDream(){
		ColorMatrix cm = new ColorMatrix();
		// The positive offset of 46.5 lifts every channel; for (100, 100, 100), red becomes 80 +
		// 30 + 10 + 46.5 = 166.5.
		cm.set(new float[]{ 
				0.8f, 0.3f, 0.1f, 0, 46.5f, 
				0.1f, 0.9f, 0.0f, 0, 46.5f, 
				0.1f, 0.3f, 0.7f, 0, 46.5f, 
				0, 0, 0, 1, 0 
		});
		return new ColorMatrixColorFilter(cm);
	}
	/**
	 * 黑夜
	 * @return
	 */
	public ColorMatrixColorFilter getNight(){
		ColorMatrix cm = new ColorMatrix();
		cm.set(new float[]{ 
				1.0f, 0, 0, 0, -66.6f, 
				0, 1.1f, 0, 0, -66.6f, 
				0, 0, 1.0f, 0, -66.6f, 
				0, 0, 0, 1, 0 
		});
		return new ColorMatrixColorFilter(cm);
	}
	
	/**
	 * 黑白
	 * @return
	 */
	public ColorMatrixColorFilter getHeib(){
		ColorMatrix cm = new ColorMatrix();
		// All three colour rows are identical, so R, G and B come out equal and the result is
		// grey; for (100, 100, 100) each becomes 0.8*100 + 1.6*100 + 0.2*100 - 163.9 = 96.1.
		cm.set(new float[]{ 
				0.8f, 1.6f, 0.2f, 0, -163.9f, 
				0.8f, 1.6f, 0.2f, 0, -163.9f, 
				0.8f, 1.6f, 0.2f, 0, -163.9f, 
				0, 0, 0, 1, 0 
		});
		return new ColorMatrixColorFilter(cm);
	}
}
