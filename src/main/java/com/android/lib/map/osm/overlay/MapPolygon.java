package com.android.lib.map.osm.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.OsmMapView;

import java.util.List;

/**
 * A closed outline, filled with its paint and then outlined with its stroke paint; either paint
 * may be left unset.
 */
public class MapPolygon {

	private List<GeoPoint> mPolygon;
	private Paint mPaint;
	private Paint mPaintStroke;

	public MapPolygon() {
	}

	/**
	 * The very list given to setPolygon, so callers can compare it by reference.
	 */
	public List<GeoPoint> getPolygon() {
		return mPolygon;
	}

	public void setPolygon(List<GeoPoint> polygon) {
		this.mPolygon = polygon;
	}

	public void setPaint(Paint paint) {
		this.mPaint = paint;
	}

	public void setPaintStroke(Paint paintStroke) {
		this.mPaintStroke = paintStroke;
	}

	public void draw(Canvas canvas, OsmMapView map) {
		// Fewer than three points enclose no area, so a null or shorter outline draws nothing.
		if (mPolygon == null || mPolygon.size() < 3) {
			return;
		}
		Path path = map.geopointsToPixelPath(mPolygon);
		// Joins the last point back to the first, so the stroke also draws the closing side.
		path.close();
		if (mPaint != null) {
			canvas.drawPath(path, mPaint);
		}
		// Drawn after the fill so the outline stays on top of it.
		if (mPaintStroke != null) {
			canvas.drawPath(path, mPaintStroke);
		}
	}
}
