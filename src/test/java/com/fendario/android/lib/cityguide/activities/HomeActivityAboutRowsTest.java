/*
 * Opens the home screen once and clicks each about row and footer link in turn, checking the
 * intent each starts. The help row's intent is built into its web-view screen and its page content
 * checked. Feedback and sharing go through an app chooser wrapping a send intent, rating uses a
 * market link for this package, and the footer links open fixed web pages.
 */
package com.fendario.android.lib.cityguide.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendario.android.lib.cityguide.GuideStart;
import com.fendario.android.lib.cityguide.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about rows and the footer of the home screen: help page, feedback mail, sharing, rating, terms and privacy. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityAboutRowsTest {

    @Rule
    public final GuideStart mGuide = new GuideStart();

    @Test
    public void aboutRowsOpenHelpMailStoreAndLegalPages() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Intent help = click(home, R.string.faq);
        // The started intent is fed into a new OfflineWebViewActivity so the page it would show
        // can be checked.
        OfflineWebViewActivity page = Robolectric.buildActivity(OfflineWebViewActivity.class, help).setup().get();
        assertEquals("FAQ", ((TextView) page.findViewById(R.id.headerTitle)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The page content is read from the last loadDataWithBaseURL call on the web view.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Frequently asked questions"));

        Intent feedback = mail(click(home, R.string.feedback));
        assertEquals("help@riverton-guide.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(feedback.getStringExtra(Intent.EXTRA_SUBJECT).contains("[Riverton v"));
        assertEquals("Have a look at Riverton City guide", mail(click(home, R.string.share_app)).getStringExtra(Intent.EXTRA_SUBJECT));

        Intent rate = click(home, R.string.rate_this_application);
        // The expected link is built from the package the test runs under.
        assertEquals("market://details?id=" + home.getPackageName(), rate.getDataString());

        home.findViewById(R.id.footerLegal).performClick();
        // Each getNextStartedActivity call takes the next queued intent, so every check sees the
        // intent of the click just before it.
        assertEquals("http://www.travel-site.example/pages/terms.html", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.footerPrivacy).performClick();
        assertEquals("http://www.travel-site.example/pages/privacy.html", shadowOf(home).getNextStartedActivity().getDataString());
    }

    /** Clicks the home row with this title and returns the intent it starts. */
    private static Intent click(HomeActivity home, int title) {
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.homeScrollViewLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView titleView = (TextView) rows.getChildAt(i).findViewById(R.id.title);
            if (titleView != null && home.getString(title).equals(titleView.getText().toString())) {
                // Every row whose title matches is clicked; the loop does not stop at the first.
                rows.getChildAt(i).performClick();
            }
        }
        // Returns null if no row started an activity.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The mail inside an app chooser. */
    private static Intent mail(Intent chooser) {
        // The row must start a chooser, and the intent it carries must be a send action, or the
        // test fails here.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }
}
