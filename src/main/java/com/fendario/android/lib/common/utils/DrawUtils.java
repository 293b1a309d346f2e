package com.fendario.android.lib.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Conversions between density-independent pixels and screen pixels, and numbered marker bitmaps.
 */
public class DrawUtils {

	/** Text size of the number drawn on a marker, in dip. */
	private static final float MARKER_NUMBER_TEXT_SIZE = 14.0f;
	/** Text size of the number drawn on a slider marker, in dip. */
	private static final float SLIDER_NUMBER_TEXT_SIZE = 12.0f;

	/**
	 * Pixels for the given dip at the density of the given resources (1 dip is 1 pixel at 160 dpi).
	 */
	public static float getPixelsFromDip(float dip, Resources resources) {
		return getPixelsFromDip(dip, resources.getDisplayMetrics().density);
	}

	/**
	 * Pixels for the given dip at the given density (DisplayMetrics.density, 1.0 at 160 dpi).
	 */
	public static float getPixelsFromDip(float dip, float density) {
		// Example: 14 dip at density 1.5 (240 dpi) is 21 pixels; the result is not rounded.
		return dip * density;
	}

	/**
	 * Dip for the given pixels at the density of the given resources.
	 */
	public static float getDipFromPixels(float px, Resources resources) {
		// The inverse: 21 pixels at density 1.5 is 14 dip.
		return px / resources.getDisplayMetrics().density;
	}

	/**
	 * Returns a copy of a map pin marker with the number centred in the round head of the pin, that
	 * is in the square at the top of the bitmap.
	 */
	public static Bitmap drawNumberOnMapMarker(Bitmap marker, int number, float density) {
		// The head is a square at the top as wide as the marker; min keeps it inside a marker
		// wider than tall. Example: 40x60 gives the 40x40 top.
		int headSize = Math.min(marker.getWidth(), marker.getHeight());
		return drawNumber(marker, number, getPixelsFromDip(MARKER_NUMBER_TEXT_SIZE, density),
				new Rect(0, 0, marker.getWidth(), headSize));
	}

	/**
	 * Returns a copy of a slider marker with the number centred on it.
	 */
	public static Bitmap drawNumberOnSliderMarker(Bitmap marker, int number, float density) {
		return drawNumber(marker, number, getPixelsFromDip(SLIDER_NUMBER_TEXT_SIZE, density),
				new Rect(0, 0, marker.getWidth(), marker.getHeight()));
	}

	/**
	 * Draws the number in bold white text centred in the area of a mutable copy of the bitmap; the
	 * source bitmap is left unchanged.
	 */
	private static Bitmap drawNumber(Bitmap marker, int number, float textSize, Rect area) {
		// A bitmap whose config is unknown (null) is copied as ARGB_8888 so it can still be drawn
		// on.
		Bitmap.Config config = marker.getConfig() != null ? marker.getConfig() : Bitmap.Config.ARGB_8888;
		// Only a mutable copy can back a Canvas; the marker passed in is left untouched.
		Bitmap output = marker.copy(config, true);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);

		String text = String.valueOf(number);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The baseline is placed so the glyphs' bounds sit centred vertically in the area.
		float x = area.exactCenterX();
		// Bounds are relative to the baseline (top negative): area centre 20 and bounds -10..0
		// (centre -5) give baseline 25.
		float y = area.exactCenterY() - bounds.exactCenterY();
		canvas.drawText(text, x, y, paint);
		return output;
	}
}
