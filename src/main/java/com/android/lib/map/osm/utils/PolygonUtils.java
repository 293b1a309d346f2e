/*
 * Tests whether a point lies inside a polygon of E6 coordinates, using longitude as x and latitude
 * as y. An empty or null list returns false.
 */
package com.android.lib.map.osm.utils;

import com.android.lib.map.osm.GeoPoint;

import java.util.List;

public class PolygonUtils {
	
	public static boolean isPointInsidePolygon ( List<GeoPoint> polygon, GeoPoint g ) {
		
		if ( polygon == null || polygon.size() == 0 )
			return false;
		
		int x[] = new int[ polygon.size() ];
		int y[] = new int[ polygon.size() ];
		
		int i = 0;
		for ( GeoPoint gp : polygon ) {
			x[i] = gp.getLongitudeE6();
			y[i] = gp.getLatitudeE6();
			i++;
		}
		
		return isPointInsidePolygon(x, y, g.getLongitudeE6(), g.getLatitudeE6());
	}
	
	public static boolean isPointInsidePolygon (int[] x, int[] y, int posx, int posy ) {
		
		boolean inside = false;
		// j starts at the second-to-last entry and trails i, and the loop never visits the last
		// entry.
		int i = 0, j = x.length - 2;
		
	    for (i = 0; i < x.length - 1; j = i++) {
	        // Counts edges crossed by a ray running to the right of the point, toggling inside at
	        // each crossing. The long cast keeps the E6 product from overflowing int.
	        if ((y[i] <= posy && posy< y[j] || y[j] <= posy&& posy< y[i]) && 
	        		(posx < (long) (x[j] - x[i]) * (posy- y[i]) / (y[j] - y[i]) + x[i])) {
	        	if ( inside == false )
	        		inside = true;
	        	else 
	        		inside = false;
	        }
	    }
		
		return inside;
	}
}
