/*
 * Base class for map overlays whose every hook does nothing, and whose tap hooks return false (not
 * handled) unless a subclass overrides them.
 */
package com.android.lib.map.osm.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public abstract class OsmOverlay {

	public void draw( Canvas canvas, View view ) {}
	
	public void onZoomLevelChanges ( View view ) {}
	
	public boolean onSingleTap(MotionEvent event, View view) { return false; }
	
	public boolean onInterceptSingleTap(MotionEvent event, View view) { return false; }
	
}
