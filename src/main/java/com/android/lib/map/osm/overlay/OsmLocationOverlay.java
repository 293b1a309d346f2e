package com.android.lib.map.osm.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.OsmMapView;
import com.android.lib.map.osm.Projection;
import com.android.lib.map.osm.R;

/**
 * Draws the user's position: a translucent circle of the fix accuracy, then the blue arrow turned
 * to the compass heading, or the blue dot while no heading is known. Nothing is drawn without a
 * location.
 */
public class OsmLocationOverlay extends OsmOverlay {

	private OsmMapView mMapView;
	private Location mLocation;
	private Integer mHeading;

	private Drawable mArrowIndicator;
	private Drawable mPositionIndicator;
	private Paint mAccuracyFillPaint;
	private Paint mAccuracyStrokePaint;

	/**
	 * The builder's settings are the map's own; the indicators come from the library resources.
	 */
	public OsmLocationOverlay(Context ctx, OsmMapView.OsmMapViewBuilder builder, OsmMapView map) {
		this.mMapView = map;
		mArrowIndicator = ctx.getResources().getDrawable(R.drawable.blue_arrow_indicator);
		mPositionIndicator = ctx.getResources().getDrawable(R.drawable.blue_position_indicator);

		mAccuracyFillPaint = new Paint();
		mAccuracyFillPaint.setColor(Color.argb(40, 51, 102, 255));
		mAccuracyFillPaint.setStyle(Paint.Style.FILL);
		mAccuracyFillPaint.setAntiAlias(true);

		mAccuracyStrokePaint = new Paint();
		mAccuracyStrokePaint.setColor(Color.argb(120, 51, 102, 255));
		mAccuracyStrokePaint.setStyle(Paint.Style.STROKE);
		mAccuracyStrokePaint.setStrokeWidth(2);
		mAccuracyStrokePaint.setAntiAlias(true);
	}

	public void setLocation(Location location) {
		this.mLocation = location;
	}

	/**
	 * Degrees clockwise from north; null shows the position dot instead of the arrow.
	 */
	public void setHeading(Integer heading) {
		this.mHeading = heading;
	}

	@Override
	public void draw(Canvas canvas, View view) {
		if (mLocation == null) {
			return;
		}
		// Degrees to micro-degrees. The int cast truncates toward zero, e.g. 48.8566123 gives
		// 48856612.
		GeoPoint g = new GeoPoint((int) (mLocation.getLatitude() * 1E6), (int) (mLocation.getLongitude() * 1E6));
		Point p = mMapView.geopointToPixelProjection(g);

		if (mLocation.hasAccuracy()) {
			// Accuracy in metres divided by metres per pixel at this latitude and zoom gives the
			// radius in pixels, e.g. 30 m at 2 m per pixel is 15 px.
			float radius = (float) (mLocation.getAccuracy() / Projection.getMetersPerPixel(mLocation.getLatitude(), mMapView.getZoomLevel()));
			canvas.drawCircle(p.x, p.y, radius, mAccuracyFillPaint);
			canvas.drawCircle(p.x, p.y, radius, mAccuracyStrokePaint);
		}

		Drawable indicator = mHeading != null ? mArrowIndicator : mPositionIndicator;
		int w = indicator.getIntrinsicWidth();
		int h = indicator.getIntrinsicHeight();
		// Centres the indicator on the point while keeping its full size, e.g. width 25 at x 100
		// spans 88 to 113.
		indicator.setBounds(p.x - w / 2, p.y - h / 2, p.x - w / 2 + w, p.y - h / 2 + h);
		// Saved so the rotation does not carry over to later drawing on this canvas.
		canvas.save();
		if (mHeading != null) {
			// Turns about the point itself, so the arrow stays centred on the position.
			canvas.rotate(mHeading, p.x, p.y);
		}
		indicator.draw(canvas);
		canvas.restore();
	}
}
