/*
 * Checks DrawUtils conversion between dip and pixels at hdpi, which the Config qualifier sets to a
 * density of 1.5. Both the Resources overloads and the overload that takes the density directly
 * are tested.
 */
package com.fendario.android.lib.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "hdpi")
public class DrawUtilsTest {

    @Test
    public void dipAndPixelsConvertByTheScreenDensity() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // hdpi: 1.5 pixels per dip
        assertEquals(15.0f, DrawUtils.getPixelsFromDip(10, resources), 0.001f);
        // The reverse conversion: 15 / 1.5 = 10.
        assertEquals(10.0f, DrawUtils.getDipFromPixels(15, resources), 0.001f);
        // The density is passed directly, so 4.5 * 1.5 = 6.75 whatever the qualifier is.
        assertEquals(6.75f, DrawUtils.getPixelsFromDip(4.5f, 1.5f), 0.001f);
    }
}
