/*
 * Keeps a track as a list of points, optional start and end markers and a paint, and strokes the
 * points as one open path on the map's canvas. The markers are kept for callers through their
 * getters and setters; draw itself uses only the points and the paint.
 */
package com.android.lib.map.osm.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.OsmMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline drawn with its paint, with optional markers at its start and end.
 */
public class MapTrack {

	/**
	 * Starts empty rather than null, so draw skips a new track until points are added; setTrack
	 * can still set null, which draw also skips.
	 */
	private List<GeoPoint> mTrack = new ArrayList<GeoPoint>();
	private MapMarker mStartMarker;
	private MapMarker mEndMarker;
	private Paint mPaint;

	public MapTrack() {
		mPaint = new Paint();
		// Stroke style draws the path as a line; a fill would shade the area between its ends.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);
		mPaint.setAntiAlias(true);
	}

	public List<GeoPoint> getTrack() {
		return mTrack;
	}

	public void setTrack(List<GeoPoint> track) {
		this.mTrack = track;
	}

	public MapMarker getStartMarker() {
		return mStartMarker;
	}

	public void setStartMarker(MapMarker startMarker) {
		this.mStartMarker = startMarker;
	}

	public MapMarker getEndMarker() {
		return mEndMarker;
	}

	public void setEndMarker(MapMarker endMarker) {
		this.mEndMarker = endMarker;
	}

	/**
	 * The live paint: changing its colour changes the track at the next draw.
	 */
	public Paint getPaint() {
		return mPaint;
	}

	public void setPaint(Paint paint) {
		this.mPaint = paint;
	}

	public void draw(Canvas canvas, OsmMapView map) {
		// A line needs two points; with one or none nothing is drawn.
		if (mTrack == null || mTrack.size() < 2) {
			return;
		}
		Path path = map.geopointsToPixelPath(mTrack);
		canvas.drawPath(path, mPaint);
	}
}
