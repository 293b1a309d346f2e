package com.fendario.android.lib.cityguide.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Jobs9ProbeTest {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void home() throws Exception {
        Activity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        clickText(a.getWindow().getDecorView(), "Food and drink");
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras());
        Activity b = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        for (int i = 0; i < 20; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        dump(b.getWindow().getDecorView(), "");
        System.out.println("CLICK search " + clickText(b.getWindow().getDecorView(), "Search"));
        for (int i = 0; i < 30; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        dump(b.getWindow().getDecorView(), "");
    }
    static boolean clickText(View v, String t) {
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString())) {
            View p = v; while (!p.hasOnClickListeners() && p.getParent() instanceof View) p = (View) p.getParent();
            return p.performClick();
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), t)) return true;
        return false;
    }
}
