package com.fendario.android.lib.cityguide.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A swipe in the photo and check-in galleries shows the next or previous picture, never one further. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeGalleryViewTest {

    @Test
    public void aFastFlingMovesByOneItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeGalleryView gallery = new SwipeGalleryView(activity);
        // Without animation the move ends at once (the test clock does not run a scroll animation).
        gallery.setAnimationDuration(0);
        gallery.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "a", "b", "c", "d", "e" }));
        // A sized layout lets the gallery lay out its children before any fling.
        activity.setContentView(gallery, new ViewGroup.LayoutParams(480, 300));
        // Runs the pending layout and posted work on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Negative velocity, fingers moving left, goes forward. 20000 is far past a one-item
        // fling, yet only one step is taken. The MotionEvents are null, so onFling works without
        // them.
        gallery.onFling(null, null, -20000, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, gallery.getSelectedItemPosition());

        gallery.onFling(null, null, 20000, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gallery.getSelectedItemPosition());

        // At the first item a fling back changes nothing.
        gallery.onFling(null, null, 20000, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gallery.getSelectedItemPosition());
    }
}
