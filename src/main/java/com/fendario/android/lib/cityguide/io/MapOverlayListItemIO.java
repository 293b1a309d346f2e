/*
 * Plain holder for one map overlay list entry: title, image, the toggle button that shows it, two
 * state values and an id. The short constructor sets only title and image, leaving id and states
 * at 0; the long one sets every field except the button.
 */
package com.fendario.android.lib.cityguide.io;

import android.graphics.drawable.Drawable;
import android.widget.ToggleButton;

/** 
 * IO for an item of the map overlay layer list, shown with a {@link ToggleButton}
 */
public class MapOverlayListItemIO  {

    public String mTitle;
    public Drawable mImage;
    public ToggleButton mToggleButton;
    public int mStateDefault;
    public int mStatePressed;
    public long mId;
    
    public MapOverlayListItemIO(String aTitle, Drawable aImage) {
        mTitle = aTitle;
        mImage = aImage;
    }
    
    public MapOverlayListItemIO(long aId, String aTitle, Drawable aImage, int aStateDefault, int aStatePressed) {
        mId = aId;
        mTitle = aTitle;
        mImage = aImage;
        mStatePressed = aStatePressed;
        mStateDefault = aStateDefault;
    }
    
}
