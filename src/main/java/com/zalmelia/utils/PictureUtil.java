/*
 * Prepares pictures for upload in two steps. getSmallBitmap reads only the image size, picks a
 * power-free sample factor and decodes a reduced bitmap. compressPicture writes that bitmap as a
 * JPEG into the cache directory. Every failure falls back to the original path, so callers always
 * get a usable path.
 */
package com.zalmelia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalmelia.application.ZalmeliaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads pictures scaled down to about 480x800 and writes compressed JPEG copies for upload.
 */
public class PictureUtil {

	private static final int REQ_WIDTH = 480;
	private static final int REQ_HEIGHT = 800;

	public static Bitmap getSmallBitmap(String filePath) {
		if (StringUtils.isEmpty(filePath)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode reads only outWidth and outHeight and allocates no pixels; the second
		// decode uses the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// The smaller ratio keeps both sides at or above roughly the target size. A 1080x1920
			// image gives round(2.25)=2 and round(2.4)=2, so it is decoded at 540x960.
			inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
		}
		return inSampleSize;
	}

	/**
	 * 压缩图片到缓存目录，返回压缩后的路径；失败时返回原路径
	 */
	public static String compressPicture(String filePath) {
		Bitmap bitmap = getSmallBitmap(filePath);
		if (bitmap == null) {
			// An empty path or an undecodable file keeps the original path.
			return filePath;
		}
		File out = new File(BasicUtils.getExternalCacheDir(ZalmeliaApplication.context),
				"compress_" + BasicUtils.getNowTime() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			// Quality 80 trades size for detail. The output name combines a fixed prefix with
			// BasicUtils.getNowTime().
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			return out.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return filePath;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// ignore
				}
			}
			// The finally block runs after the return value is chosen, so the bitmap is recycled
			// on both the success path and the failure path and must not be used afterwards.
			bitmap.recycle();
		}
	}
}
