// Stand-in for the YouTube player API (not served here): the activity a player view lives in.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty here, unlike the real activity, which passes its lifecycle events on to its player views.
 */
public class YouTubeBaseActivity extends Activity {
}
