package com.fendario.android.lib.common.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.fendario.android.lib.common.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Decodes images no larger than a pixel budget (width times height), and rotates bitmaps.
 */
public class ImageHelper {

	/**
	 * Decodes the image file, sampled down by the smallest power of two that brings it within
	 * maxPixels. Returns null when the file is missing or is not an image.
	 */
	public static Bitmap createDownSampledBitmap(String filePath, int maxPixels) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// First pass reads only the size; no pixels are allocated.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bounds);
		// A size of zero or less means the file is missing or can't be decoded.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = getSampleSize(bounds.outWidth, bounds.outHeight, maxPixels);
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Decodes the image body of a repeatable entity (read twice: once for its size, once for the
	 * pixels), sampled down as for a file. Returns null when the body is not an image.
	 */
	public static Bitmap createDownSampledBitmap(HttpEntity entity, int maxPixels) throws IOException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		InputStream in = entity.getContent();
		try {
			BitmapFactory.decodeStream(in, null, bounds);
		} finally {
			StreamUtils.close(in);
		}
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = getSampleSize(bounds.outWidth, bounds.outHeight, maxPixels);
		in = entity.getContent();
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			StreamUtils.close(in);
		}
	}

	/**
	 * A copy of the bitmap turned clockwise by the given degrees.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		// Any whole number of full turns (0, 360, -720) returns the same bitmap, not a copy.
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// filter true smooths pixels at angles other than right angles.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * The smallest power of two that, dividing both sides, leaves at most maxPixels pixels.
	 */
	private static int getSampleSize(int width, int height, int maxPixels) {
		int sampleSize = 1;
		// Long products keep large images from overflowing int; maxPixels of 0 or less means no
		// limit. Example: 4000x3000 within 1,000,000: 12M, then 3M, then 1000x750 = 750,000, so 4.
		while (maxPixels > 0 && ((long) width / sampleSize) * ((long) height / sampleSize) > maxPixels) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
