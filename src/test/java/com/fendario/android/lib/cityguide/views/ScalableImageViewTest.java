package com.fendario.android.lib.cityguide.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pinch zoom of a photo: relative to the pinch start, never below the fitted size, reset by a new photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScalableImageViewTest {

    @Test
    public void pinchZoomsFromItsStartAndANewPhotoStartsFitted() {
        ScalableImageView photo = new ScalableImageView(RuntimeEnvironment.getApplication());

        // Fingers moving apart zoom in; the first span only sets the start of the pinch.
        photo.onScale(100);
        // 150 / 100 gives 1.5 times the fitted size.
        photo.onScale(150);
        photo.onScaleEnd();
        assertTrue(photo.isZoomed());

        // A second pinch closing to half its span goes back to the fitted size, not below it.
        photo.onScale(300);
        // 50 / 300 is one sixth; applied to 1.5 that is 0.25, which is held at the fitted size.
        photo.onScale(50);
        photo.onScaleEnd();
        assertFalse(photo.isZoomed());

        photo.onScale(100);
        photo.onScale(400);
        // Mid-pinch at 400 / 100, four times; the new bitmap resets it even without onScaleEnd.
        photo.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertFalse(photo.isZoomed());
    }
}
