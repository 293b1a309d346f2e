/*
 * Asks the attached view to redraw when a TILE_LOADED message arrives; other message codes,
 * TILE_NOT_LOADED included, do nothing, and so does a null view.
 */
package com.android.lib.map.osm;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class TileHandler extends Handler {
	
	public View mView;

	public static final int TILE_NOT_LOADED = 10;
	public static final int TILE_LOADED = 11;
	
	
	public TileHandler() {
		
	}
	
	public TileHandler(View view ) {
		this.mView = view;
	}
	
	public void handleMessage ( Message message ) {
		
		int code = message.what;
		
		switch ( code ) {
			case TILE_LOADED : {
				if ( mView != null ) {
					mView.invalidate();
				}
				break;
			}
		}
	}
}
