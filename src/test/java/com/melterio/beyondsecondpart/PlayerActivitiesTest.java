/*
 * Drives the three player screens with Intents carrying URL, LIVE and WEB_TYPE, and checks what
 * each one shows. Each screen is set up and the main looper idled so that the posted interstitial
 * load runs; then the banner and the interstitial dialog are checked. The web-player test runs a
 * loopback HttpServer whose /area handler blocks on a latch, which shows the screen comes up
 * before its page is fetched, then waits for the built content. The YouTube test walks through the
 * install prompt and the result that comes back from it.
 */
package com.melterio.beyondsecondpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivitiesTest {

    private static <T extends Activity> T play(Class<T> player, String url, String live, String webType) {
        Intent intent = new Intent().putExtra("URL", url).putExtra("LIVE", live).putExtra("WEB_TYPE", webType);
        T activity = Robolectric.buildActivity(player, intent).setup().get();
        // Runs the Runnable that InterstitialAd.loadAd posted, so onAdLoaded has fired before any
        // check; without it no interstitial dialog would exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivityTest.assertBannerLoaded(activity);
        return activity;
    }

    /** The interstitial is shown once its load completes. */
    private static void assertInterstitialShown() {
        // Only the most recent dialog is checked. In the YouTube test the install invite was shown
        // earlier and sits at index 0.
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Test ad", shadowOf(ad).getTitle().toString());
    }

    /** The web player builds its content off the UI thread and shows it on the UI thread. */
    private static WebPlayerActivity awaitContent(WebPlayerActivity activity) throws Exception {
        final WebView player = activity.findViewById(R.id.xwalkWebView);
        final View offline = activity.findViewById(R.id.web_player_textView);
        LinkActivityTest.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(player).getLastLoadDataWithBaseURL() != null || offline.getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared by type itself, so callers pass the
        // declaring class: VideoView, MediaPlayer or WebPlayerActivity.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void videoPlayerPlaysTheUrlAndAddsControlsToNonLiveVideoOfKnownSize() throws Exception {
        VideoPlayerActivity activity = play(VideoPlayerActivity.class, "http://v/clip.mp4", "no", null);
        VideoView video = activity.findViewById(R.id.video_player_videoView);
        ShadowVideoView shadow = shadowOf(video);
        View progress = activity.findViewById(R.id.video_player_progressbar);
        assertEquals("http://v/clip.mp4", shadow.getVideoURIString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertInterstitialShown();

        MediaPlayer mediaPlayer = new MediaPlayer();
        // Preparing must hide the progress bar and start playback, but no media controller is
        // attached yet.
        shadow.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertNull(field(video, VideoView.class, "mMediaController"));
        ((MediaPlayer.OnVideoSizeChangedListener) field(mediaPlayer, MediaPlayer.class, "mOnVideoSizeChangedListener"))
                .onVideoSizeChanged(mediaPlayer, 640, 360);
        // Reporting 640x360 through the size listener the activity set on the MediaPlayer attaches
        // the controller to this non-live video.
        assertNotNull(field(video, VideoView.class, "mMediaController"));
        // An error once prepared leaves the video as it is.
        shadow.getOnErrorListener().onError(mediaPlayer, 1, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.video_player_textView).getVisibility());
    }

    @Test
    public void videoPlayerShowsTheErrorWhenItFailsBeforeItIsPrepared() {
        // An error before onPrepared must show the error text and hide the progress bar.
        VideoPlayerActivity activity = play(VideoPlayerActivity.class, "http://v/live.m3u8", "yes", null);
        shadowOf((VideoView) activity.findViewById(R.id.video_player_videoView)).getOnErrorListener()
                .onError(new MediaPlayer(), 1, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_player_textView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_player_progressbar).getVisibility());
    }

    @Test
    public void webPlayerBuildsItsContentFromTheLaidOutSize() throws Exception {
        // requested keeps paths in arrival order. release holds back the /area answer until the
        // test counts down, and answered turns true only after that wait.
        final List<String> requested = new ArrayList<>();
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicBoolean answered = new AtomicBoolean();
        // Port 0 on loopback takes a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                requested.add(path);
                if (path.startsWith("/area")) {
                    try {
                        // The wait is bounded, so if the test never counts down the handler
                        // answers after 10 s instead of hanging.
                        release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new java.io.IOException(e);
                    }
                    answered.set(true);
                }
                // /area returns player markup inside area-middle, /offline an area-middle holding
                // only an image, and any other path has no area-middle.
                String body = path.startsWith("/area") ? "<div id='area-middle'><b>player</b></div>"
                        : path.startsWith("/offline") ? "<div id='area-middle'><img src='/images/matras.jpg'></div>" : "<p>none</p>";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        String site = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            WebPlayerActivity area = play(WebPlayerActivity.class, site + "/area/640/360", "yes", "web");
            // The screen is up while the page is still being fetched.
            assertFalse(answered.get());
            release.countDown();
            awaitContent(area);
            View layout = area.findViewById(R.id.web_player_layout);
            // The request must carry the laid-out long side and then the short side in place of
            // 640/360. For example, a 480x800 layout gives /area/800/480; shortSide > 0 shows that
            // layout has happened.
            int longSide = Math.max(layout.getWidth(), layout.getHeight());
            int shortSide = Math.min(layout.getWidth(), layout.getHeight());
            assertTrue(shortSide > 0);
            assertEquals("/area/" + longSide + "/" + shortSide, requested.get(0));
            XWalkView xWalkView = area.findViewById(R.id.xwalkWebView);
            // Only the area-middle element is loaded, re-serialized with double quotes, newlines
            // and one-space indent.
            assertEquals("<div id=\"area-middle\">\n <b>player</b>\n</div>",
                    shadowOf(xWalkView).getLastLoadDataWithBaseURL().data);
            assertInterstitialShown();
            // A link followed inside the player must be loaded into the activity's webView field
            // instead.
            shadowOf(xWalkView).getWebViewClient().shouldOverrideUrlLoading(xWalkView, "http://ads/next");
            assertEquals("http://ads/next",
                    shadowOf((WebView) field(area, WebPlayerActivity.class, "webView")).getLastLoadedUrl());

            WebPlayerActivity none = awaitContent(play(WebPlayerActivity.class, site + "/none/640/360", "yes", "web"));
            // A page without area-middle makes the loaded data the size-rewritten URL itself, such
            // as site + "/none/800/480".
            assertEquals(site + "/none/" + longSide + "/" + shortSide,
                    shadowOf((WebView) none.findViewById(R.id.xwalkWebView)).getLastLoadDataWithBaseURL().data);

            WebPlayerActivity offline = awaitContent(play(WebPlayerActivity.class, site + "/offline/640/360", "yes", "web"));
            // An area-middle holding only the image counts as offline: the text shows and nothing
            // is loaded.
            assertEquals(View.VISIBLE, offline.findViewById(R.id.web_player_textView).getVisibility());
            assertNull(shadowOf((WebView) offline.findViewById(R.id.xwalkWebView)).getLastLoadDataWithBaseURL());
        } finally {
            server.stop(0);
        }

        // web2 needs no server. The URL is put in an iframe with & and quotes HTML-escaped, and
        // the regex pins the exact spacing while allowing any digits for width and height.
        WebPlayerActivity frame = awaitContent(play(WebPlayerActivity.class, "http://e/x?a=1&b=\"2\"", "yes", "web2"));
        String html = shadowOf((WebView) frame.findViewById(R.id.xwalkWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.matches("<iframe  width=\"\\d+\" height=\"\\d+\" src= \"http://e/x\\?a=1&amp;b=&quot;2&quot;\".*"));
    }

    @Test
    public void youTubePlayerInvitesInstallingYouTubeThenPlaysOnceItIsThere() {
        YouTubePlayerActivity live = play(YouTubePlayerActivity.class, "liveId", "yes", null);
        TextView player = live.findViewById(R.id.youtube_view);
        // Without YouTube installed the view stays empty and the install invite is shown before
        // the interstitial.
        assertEquals("", player.getText().toString());
        assertInterstitialShown();
        AlertDialog invite = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts an activity for result. Its Intent is handed back with
        // RESULT_OK once the YouTube package is installed, and the player must then load.
        Intent install = shadowOf(live).getNextStartedActivityForResult().intent;

        PackageInfo youTube = new PackageInfo();
        youTube.packageName = "com.google.android.youtube";
        shadowOf(live.getPackageManager()).installPackage(youTube);
        shadowOf(live).receiveResult(install, Activity.RESULT_OK, null);
        // Live ids are expected with MINIMAL style and recorded ones with DEFAULT, as the second
        // screen shows with YouTube already installed.
        assertEquals("liveId (MINIMAL)", player.getText().toString());

        YouTubePlayerActivity recorded = play(YouTubePlayerActivity.class, "clipId", "no", null);
        assertEquals("clipId (DEFAULT)", ((TextView) recorded.findViewById(R.id.youtube_view)).getText().toString());
    }
}
