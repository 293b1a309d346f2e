package com.fendario.android.lib.cityguide.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** What the start runners share: launching a screen, following it to the next one, and reading what it shows. */
final class Screens {

    private Screens() {
    }

    /** Builds, starts and shows the activity that the intent names. */
    static Activity launch(Intent intent) throws ClassNotFoundException {
        // Class.forName fails at once for an unknown class; a class that is no activity fails only
        // when built.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work the screen posted while starting, so it shows its content before it is
        // read or followed.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the activity starts another one (its background work included), then launches that. */
    static Activity follow(Activity activity, long timeoutMillis) throws Exception {
        // A wall-clock deadline; the sleep lets background threads post their results before idle
        // runs them.
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException(activity.getClass().getSimpleName() + " opened no other screen");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return launch(next);
    }

    /** The texts of the visible text views, in layout order. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden and gone views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Trimmed, so texts of whitespace only are left out.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : visibleTexts(activity)) {
            System.out.println(text);
        }
    }
}
