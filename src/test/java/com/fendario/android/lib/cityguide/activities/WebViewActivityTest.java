package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** "Read more" on a place's overview shows its Wikipedia article under the place's name. */
    @Test
    public void readMoreShowsTheArticleUnderThePlaceName() {
        Intent overviewIntent = new Intent(RuntimeEnvironment.getApplication(), OverviewActivity.class);
        overviewIntent.putExtra(OverviewActivity.INTENT_POI_ID, 3001);
        OverviewActivity overview = Robolectric.buildActivity(OverviewActivity.class, overviewIntent).setup().get();
        overview.findViewById(R.id.readMoreButton).performClick();
        Intent intent = shadowOf(overview).getNextStartedActivity();

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Riverton Covered Bridge", ((TextView) web.findViewById(R.id.headerTitle)).getText().toString());
        assertEquals("http://127.0.0.1:8765/files/wiki/covered_bridge.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
