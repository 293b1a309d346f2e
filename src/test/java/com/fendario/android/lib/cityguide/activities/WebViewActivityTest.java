package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;
import com.fendario.android.lib.cityguide.helpers.TAWebViewHelper;
import com.fendario.android.lib.cityguide.models.MPointOfInterest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** A place's website opened from its details shows the site under the place's name. */
    @Test
    public void placeWebsiteOpensUnderThePlaceName() throws Exception {
        MPointOfInterest poi = MPointOfInterest.getByServerId(1001);
        CGActivity details = Robolectric.buildActivity(CGActivity.class).setup().get();
        TAWebViewHelper.openWebViewForPOI(details, poi, poi.website, false, 0);
        // started from the application context
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        System.out.println("INTENT " + intent + " " + intent.getExtras());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Zum Goldenen Fisch", ((TextView) web.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals("http://127.0.0.1:8765/site/1001", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
