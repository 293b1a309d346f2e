package com.android.lib.map.osm.controller;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.android.lib.map.osm.overlay.MapMarker;

/**
 * Callbacks the map uses to report gestures, drawing and zoom changes; onMapTouchEvent can claim a
 * touch by returning true.
 */
public interface IMapInteractionListener {
	
	/**
	 * when single tap on map
	 * 
	 * @param event
	 */
	public void onMapSingleTapConfirmed(MotionEvent event);
	
	
	public void onMapLongClick(MotionEvent event);
	
	public void onMapDraw( Canvas canvas);
	
	public void onMapZoomChanged ( int zoom );
	
	/**
	 * when tap on marker
	 * @param marker
	 */
	public void onMapMarkerTap ( MapMarker marker );
	
	/**
	 * when tap on marker callout
	 * 
	 * @param event
	 */
	public void onMapCalloutTap(MotionEvent event);
	
	/**
	 * when ended dragging and scrolling motion
	 */
	public void onMapStopPanning();
	
	/**
	 * intercept touch event
	 * 
	 * @param event
	 * 
	 * @return true if touch have been handled, false otherwise
	 */
	public boolean onMapTouchEvent( MotionEvent event );
	
}
