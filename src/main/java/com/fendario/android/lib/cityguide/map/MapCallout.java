/*
 * Draws a callout bubble on the map as one bitmap rendered from a view, and tests taps against it.
 * initCallout must run first: it renders the view into mDrawable, copies the parent marker's
 * coordinate and derives mBottomOffset from the marker's focused drawable and anchor. draw and
 * isCalloutTapped both project that coordinate to pixels and place the bubble above it by the
 * offset. Taps inside the bubble go to the map view's interaction listener.
 */
package com.fendario.android.lib.cityguide.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.map.osm.GeoPoint;
import com.android.lib.map.osm.OsmMapView;
import com.android.lib.map.osm.controller.IMapInteractionListener;
import com.android.lib.map.osm.overlay.MapMarker;
import com.android.lib.map.osm.overlay.OsmOverlay;
import com.fendario.android.lib.cityguide.CGContext;

public class MapCallout extends OsmOverlay{

	public boolean mIsCallout;
	public boolean mIsClickable;
	private Drawable mDrawable;
	private OsmMapView mMapView;
	/**
	 * Pixels between the projected coordinate and the bubble's bottom edge; initCallout sets it.
	 */
	private int mBottomOffset = 0; 
	private GeoPoint mCoordinate;
	public MapCallout(OsmMapView mapView )
	{
		this.mMapView = mapView;
	}
	
	
	public int getBottomOffset()
	{
		return mBottomOffset;
	}
	public void setBottomOffset(int offset)
	{
		this.mBottomOffset = offset;
	}
	
	
    public Drawable getDrawable() {
        return mDrawable;
    }
    public void setDrawable (Drawable d)
    {
    	this.mDrawable = d;
    }
    
    public void setCoordinate(GeoPoint g)
    {
    	this.mCoordinate = g;
    }
    
    public GeoPoint getCoordinate()
    {
    	return this.mCoordinate;
    }
    
    
    /**
     * Intrinsic height times display density, rounded, so 50 at density 1.5 gives 75; 0 when no
     * drawable is set.
     */
    public int getItemHeight() {
        Drawable d = getDrawable();
        CGContext cgContext = CGContext.getInstance();
        float scale = cgContext.mContext.getResources().getDisplayMetrics().density;
        return d != null ? Math.round((d.getIntrinsicHeight()  *scale)) : 0;
    }
    
    /**
     * Turns the projected point into the bitmap's top-left corner. For a 100x40 bitmap, offset 30
     * and point (200, 300), the corner is (150, 230).
     */
    private void setBoundForBitmap(Bitmap bitmap, Point p) {
        p.x = p.x - bitmap.getWidth() / 2;
        p.y = p.y - (bitmap.getHeight() + getBottomOffset());
    }
    
    @Override
    public boolean onSingleTap(MotionEvent e, View mapView) {    	
    	boolean tap = false;
    	// The base overlay sees the tap first. True is returned only for a hit, after the listener
    	// has been notified.
    	super.onSingleTap(e, mapView);
    	if (isCalloutTapped(e)) {
    		onTap(e);
    		tap = true;
    	} 
    	return tap;
    }
    
    public boolean isCalloutTapped(MotionEvent e) {
		GeoPoint g = this.getCoordinate();
        Point gPoint = this.mMapView.geopointToPixelProjection(g);
        int markerWidth = getItemWidth();
        int markerHeight = getItemHeight();

        CGContext cgContext = CGContext.getInstance();
		Resources resources = cgContext.mContext.getResources();
        float density = resources.getDisplayMetrics().density;
        // markerWidth / 2 is integer division done before scaling, so a 101-pixel drawable at
        // density 2 spans 50*2 = 100 pixels on each side of the point.
        int XboundaryMax = Math.round(gPoint.x + (markerWidth / 2 * density));
    	int XboundaryMin = Math.round(gPoint.x - (markerWidth / 2 * density));
        // The box rises from the offset point by the scaled height: y 300, offset 30 and height 75
        // give y from 195 to 270, with the edges counted as hits.
        int YboundaryMax = gPoint.y - getBottomOffset();
        int YboundaryMin = gPoint.y - markerHeight - getBottomOffset() ;
    	
        boolean firstClick = e.getX() <= XboundaryMax && e.getX() >= XboundaryMin && e.getY() <= YboundaryMax && e.getY() >= YboundaryMin;
        return firstClick;
	}

    @Override
	public void draw(Canvas canvas, View mapView) {
		super.draw(canvas, mapView);
        
		GeoPoint g = this.getCoordinate();
        Point gPoint = this.mMapView.geopointToPixelProjection(g);
        
        // The cast relies on mDrawable being the BitmapDrawable that initCallout creates.
        BitmapDrawable drawable = (BitmapDrawable)this.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        
        setBoundForBitmap(bitmap, gPoint);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, gPoint.x, gPoint.y, paint);
	}

    
    
	public int getItemWidth() {
        Drawable d = getDrawable();
        return d != null ? d.getIntrinsicWidth() : 0;
    }
    
    public void onTap(MotionEvent e) {
		try {
			// Any exception, including one from a missing listener, is caught and printed.
			IMapInteractionListener listener = this.mMapView.getMapIntereractionListener();
			listener.onMapCalloutTap(e);
		}
		catch (Exception ex ) {
			ex.printStackTrace();
		}
		
	}
    
    @Override
    public boolean onInterceptSingleTap(MotionEvent e, View mapView)
    {
    	return this.isCalloutTapped(e);
    }
    
    public void initCallout(ViewGroup calloutview, MapMarker parentMarker) 
	{
		this.mDrawable =  new BitmapDrawable(loadBitmapFromView(calloutview));
		this.setCoordinate(parentMarker.getCoordinate());

		// Custom anchors use the focused height minus the anchor's y (60 - 14 = 46). Center uses
		// half the height with integer division (61 gives 30). Any other mode uses the full
		// height.
		if (parentMarker.getDrawableFocusedBound() == MapMarker.BOUND_CUSTOM)
		{
			this.setBottomOffset(Math.round(parentMarker.getDrawableFocused().getIntrinsicHeight() - parentMarker.getDrawableFocusedCustomBound().y));
		}else if (parentMarker.getDrawableFocusedBound() == MapMarker.BOUND_CENTER)
		{
			this.setBottomOffset(Math.round(parentMarker.getDrawableFocused().getIntrinsicHeight()/2));
		}else
		{
			this.setBottomOffset(Math.round(parentMarker.getDrawableFocused().getIntrinsicHeight()));
		}
	}
    
	private Bitmap loadBitmapFromView(ViewGroup v) { 
	    // measure(0, 0) passes UNSPECIFIED specs, so the view takes the size it wants. layout then
	    // places it at the origin, so draw fills the bitmap. A zero measured width or height makes
	    // createBitmap throw.
	    v.measure(0, 0); 
	    Bitmap b = Bitmap.createBitmap( v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888); 
	    
	    Canvas c = new Canvas(b); 
	    v.layout(0,0, v.getMeasuredWidth(), v.getMeasuredHeight()); 
	    v.draw(c); 
	    
	    return b; 
	} 
	
}
