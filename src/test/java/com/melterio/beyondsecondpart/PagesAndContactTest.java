/*
 * Checks WebViewActivity for each W_TYPE: its title, the URL it loaded, and the progress bar
 * hiding when a page finishes or fails. It also checks ContactUsActivity's two buttons, including
 * the way the Facebook link depends on the versionCode of the installed Facebook app. open can
 * install such a package through Robolectric's package manager before clicking, and returns the
 * data URI of the ACTION_VIEW Intent that the click started.
 */
package com.melterio.beyondsecondpart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesAndContactTest {

    @Test
    public void eachPageLoadsItsUrlAndHidesProgressWhenItFinishesOrFails() {
        String[][] pages = {
                {"1", "Live scores", "http://www.bbc.com/sport/football/live-scores"},
                {"2", "Fixtures", "http://www.bbc.com/sport/football/fixtures"},
                {"3", "Results", "http://www.bbc.com/sport/football/results"},
        };
        for (String[] page : pages) {
            Intent intent = new Intent().putExtra("W_TYPE", Integer.parseInt(page[0]));
            Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            WebView webView = activity.findViewById(R.id.webView_page);
            View progress = activity.findViewById(R.id.webView_progressbar);
            assertEquals(page[1], activity.getTitle().toString());
            assertEquals(page[2], shadowOf(webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, progress.getVisibility());
            WebViewClient client = shadowOf(webView).getWebViewClient();
            if (page[0].equals("2")) {
                // W_TYPE 2 takes the error path and the others onPageFinished; both must hide the
                // progress bar. The request and error are passed as null, so the client must not
                // read them.
                client.onReceivedError(webView, null, null);
            } else {
                client.onPageFinished(webView, page[2]);
            }
            assertEquals(View.GONE, progress.getVisibility());
        }
    }

    private static String open(int button, Integer facebookVersion) {
        Activity activity = Robolectric.setupActivity(ContactUsActivity.class);
        if (facebookVersion != null) {
            // The package is installed after the activity is set up, so the app's version must be
            // looked up at click time, not in onCreate.
            PackageInfo facebook = new PackageInfo();
            facebook.packageName = "com.facebook.katana";
            facebook.versionCode = facebookVersion;
            shadowOf(activity.getPackageManager()).installPackage(facebook);
        }
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void contactButtonsOpenFacebookByItsAppVersionAndTheDeveloperPage() {
        assertEquals("https://www.facebook.com/example.page", open(R.id.facebook_button, null));
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/example.page",
                open(R.id.facebook_button, 3002850));
        assertEquals("fb://page/example.page", open(R.id.facebook_button, 3002849));
        assertEquals("https://play.google.com/store/apps/developer?id=Example_Developer",
                open(R.id.google_play_button, null));
    }
}
