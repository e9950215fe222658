/*
 * End-to-end tests of LinkActivity against a LinkServer that serves three JSON files written to a
 * temporary folder before each test. Each test opens the screen from an Intent carrying A_TYPE, or
 * through a GroupActivity button. It then waits until the progress bar is GONE, reads the row
 * texts and taps rows. Each tap is checked through the next started Intent: its class and its URL,
 * LIVE and WEB_TYPE extras. waitUntil alternates real sleeping, which gives other threads time to
 * finish, with idling the main looper, which runs what they post back.
 */
package com.melterio.beyondsecondpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import linkserver.LinkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void startLinkServer() throws Exception {
        // Single quotes keep the JSON readable here; write swaps them for double quotes. Rows are
        // keyed by no: Two and Three both have no 2, so tapping group 2 must list exactly
        // "Two,Three".
        write("livestreams.json", "{'live':[{'link':'http://a/1','info':'One','type':'video','no':'1'},"
                + "{'link':'yt2','info':'Two','type':'youtube','no':'2'},"
                + "{'link':'http://a/3','info':'Three','type':'web','no':'2'}]}");
        // One row for each type that the tap test maps to a player: youtube, web, web2 and mp4.
        write("highlights.json", "{'live':[{'link':'yt','info':'H1','type':'youtube','no':'1'},"
                + "{'link':'http://w/640/360','info':'H2','type':'web','no':'2'},"
                + "{'link':'http://w2','info':'H3','type':'web2','no':'3'},"
                + "{'link':'http://v.mp4','info':'H4','type':'mp4','no':'4'}]}");
        write("greatmoments.json", "{'live':[{'link':'g','info':'G1','type':'youtube','no':'9'}]}");
        // The port is fixed rather than chosen free, so each test's server must be stopped in
        // @After before the next test binds the same port.
        server = LinkServer.start(LinkServer.PORT, data.getRoot());
    }

    @After
    public void stopLinkServer() {
        // null when the test has already stopped the server itself.
        if (server != null) {
            server.stop(0);
        }
    }

    private void write(String name, String json) throws Exception {
        // Every single quote becomes a double quote, so fixture values here cannot contain an
        // apostrophe.
        Files.write(new File(data.getRoot(), name).toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 10 ms real sleep plus 20 ms of looper time. That is about 5 s of
        // wall clock and 10 s of simulated time before the final check.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more so that a condition met during the last round still passes.
        assertTrue("timed out", condition.call());
    }

    private static Activity open(Intent intent) throws Exception {
        // setup runs the activity through create, start and resume. The progress bar turning GONE
        // marks the load as over whether it succeeded or failed, and the server-problem test
        // relies on the latter.
        final Activity activity = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.link_progressbar).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    private static Intent links(int type) {
        return new Intent().putExtra("A_TYPE", type);
    }

    private static String rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.link_recyclerView);
        StringBuilder texts = new StringBuilder();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // needs every row to fit on screen; the fixtures have at most four.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // A comma goes before every row but the first: rows H1 to H4 give "H1,H2,H3,H4".
            texts.append(texts.length() == 0 ? "" : ",")
                    .append(((TextView) row.itemView.findViewById(R.id.link_row_info)).getText());
        }
        return texts.toString();
    }

    private static Intent tap(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.link_recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity removes the Intent it returns, so each tap's Intent is read once;
        // it gives null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void groupButtonListsOnlyThatGroupsLiveStreams() throws Exception {
        Activity groups = Robolectric.setupActivity(GroupActivity.class);
        // Group buttons must be one fifth of the screen width tall; group9 is checked as the
        // example.
        assertEquals(groups.getResources().getDisplayMetrics().widthPixels / 5,
                groups.findViewById(R.id.group9).getLayoutParams().height);
        groups.findViewById(R.id.group2).performClick();
        // The Intent that GroupActivity started for group 2 is passed on to open LinkActivity.
        Activity live = open(shadowOf(groups).getNextStartedActivity());

        assertEquals("Two,Three", rows(live));
        // update_info is expected only on a list opened from a group; highlights and great moments
        // keep it GONE.
        assertEquals(View.VISIBLE, live.findViewById(R.id.update_info).getVisibility());
        Intent youtube = tap(live, 0);
        assertEquals(YouTubePlayerActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("yt2", youtube.getStringExtra("URL"));
        // Rows on a group's list pass LIVE "yes"; highlights rows pass "no".
        assertEquals("yes", youtube.getStringExtra("LIVE"));
    }

    @Test
    public void highlightsAndGreatMomentsListAllRowsWithoutUpdateInfo() throws Exception {
        Activity highlights = open(links(2));
        assertEquals("H1,H2,H3,H4", rows(highlights));
        assertEquals(View.GONE, highlights.findViewById(R.id.update_info).getVisibility());

        Activity greatMoments = open(links(3));
        assertEquals("G1", rows(greatMoments));
        assertEquals(View.GONE, greatMoments.findViewById(R.id.update_info).getVisibility());
    }

    @Test
    public void rowTapOpensThePlayerOfItsType() throws Exception {
        Activity highlights = open(links(2));
        // Each row gives the expected player class, the WEB_TYPE extra (null when absent) and the
        // URL. web and web2 both open WebPlayerActivity and differ only in WEB_TYPE; mp4 opens
        // VideoPlayerActivity.
        String[][] expected = {
                {YouTubePlayerActivity.class.getName(), null, "yt"},
                {WebPlayerActivity.class.getName(), "web", "http://w/640/360"},
                {WebPlayerActivity.class.getName(), "web2", "http://w2"},
                {VideoPlayerActivity.class.getName(), null, "http://v.mp4"},
        };
        for (int i = 0; i < expected.length; i++) {
            Intent intent = tap(highlights, i);
            assertEquals(expected[i][0], intent.getComponent().getClassName());
            assertEquals(expected[i][1], intent.getStringExtra("WEB_TYPE"));
            assertEquals(expected[i][2], intent.getStringExtra("URL"));
            assertEquals("no", intent.getStringExtra("LIVE"));
        }
    }

    @Test
    public void serverThatDoesNotAnswerGivesServerProblem() throws Exception {
        // With the server stopped the fetch cannot connect. The screen must still hide its
        // progress bar, toast server_problem and leave the list empty.
        server.stop(0);
        server = null;
        Activity activity = open(links(2));
        assertEquals(activity.getString(R.string.server_problem), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.link_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void noNetworkGivesNoInternetWithoutFetching() throws Exception {
        // Any activity gives the ConnectivityManager, and clearing its active network also affects
        // the activities built after it.
        ConnectivityManager connectivity = (ConnectivityManager) Robolectric.setupActivity(MainActivity.class)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity groups = Robolectric.setupActivity(GroupActivity.class);
        // GroupActivity already toasts no_internet when it is created, so after the list screen
        // opens the toast count must be 2.
        assertEquals(groups.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        Activity activity = open(links(3));
        // Extra real time and a second of looper time give any fetch the chance to finish. A third
        // toast or any rows would then show that the screen fetched despite having no network.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.link_recyclerView)).getAdapter().getItemCount());
    }
}
