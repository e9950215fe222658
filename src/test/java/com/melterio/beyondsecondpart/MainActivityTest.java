/*
 * Clicks each launcher button in turn and checks the started Intent's class and int extra. It then
 * builds that screen from the same Intent and checks that its banner loaded. assertBannerLoaded
 * searches the window's view tree depth-first for the first AdView and expects the "Test ad" text
 * that AdView.loadAd sets; PlayerActivitiesTest reuses it.
 */
package com.melterio.beyondsecondpart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreenAndTheScreenStarts() {
        Activity main = Robolectric.setupActivity(MainActivity.class);
        // Each row gives the button id, the target class, the extra's name (null when the screen
        // takes none) and its expected value; the 0 in rows without an extra is never read.
        Object[][] buttons = {
                {R.id.main_groups, GroupActivity.class, null, 0},
                {R.id.main_highlights, LinkActivity.class, "A_TYPE", 2},
                {R.id.main_great_moments, LinkActivity.class, "A_TYPE", 3},
                {R.id.main_live_score, WebViewActivity.class, "W_TYPE", 1},
                {R.id.main_fixtures, WebViewActivity.class, "W_TYPE", 2},
                {R.id.main_results, WebViewActivity.class, "W_TYPE", 3},
                {R.id.main_contact_us, ContactUsActivity.class, null, 0},
        };
        for (Object[] button : buttons) {
            main.findViewById((Integer) button[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            if (button[2] != null) {
                // getIntExtra falls back to 0, which no row expects, since all expected values are
                // 1 to 3, so a missing extra fails here.
                assertEquals(button[3], intent.getIntExtra((String) button[2], 0));
            }
            // asSubclass throws ClassCastException at once if a row names a class that is not an
            // Activity.
            Activity screen = Robolectric.buildActivity(((Class<?>) button[1]).asSubclass(Activity.class), intent)
                    .setup().get();
            assertBannerLoaded(screen);
        }
    }

    static void assertBannerLoaded(Activity screen) {
        // banner returns null when no AdView exists, so such a screen fails with
        // NullPointerException rather than an assertion message.
        assertEquals("Test ad", banner(screen.getWindow().getDecorView()).getText().toString());
    }

    private static AdView banner(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        // The loop body runs only for a ViewGroup, so any other view gives null. Children are
        // searched in order, and the first match found at any depth wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdView found = banner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
