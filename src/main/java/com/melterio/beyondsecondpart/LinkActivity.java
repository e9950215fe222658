/*
 * Lists links fetched from the server for one of three categories chosen by the A_TYPE extra: 1
 * for live streams filtered by the G_NO group, 2 for highlights, 3 for great moments. onCreate
 * builds the request URL from the server_location string and sets up a RecyclerView whose adapter
 * shares the links list. It then starts FetchLinksTask if a network is connected. The task
 * downloads the page in the background through HttpConnector and passes the text, on the UI
 * thread, to parseLinks. parseLinks appends LinkItem entries to the shared list and notifies the
 * adapter.
 */
package com.melterio.beyondsecondpart;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkActivity extends AppCompatActivity {
    private AdView adView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared with the adapter: parseLinks adds to this same list instance and then calls
     * notifyDataSetChanged, so the field must not be reassigned after the adapter is created.
     */
    private ArrayList<LinkItem> links;
    /**
     * Set and read only for linkType 1.
     */
    private String groupNo;
    private int linkType;
    private String requestUrl;
    private String serverLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_link);

        serverLocation = getString(R.string.server_location);

        // Defaults to 1 when the extra is missing, so such an intent is treated as a live-stream
        // request.
        linkType = getIntent().getIntExtra("A_TYPE", 1);
        if (linkType == 1) {
            groupNo = getIntent().getStringExtra("G_NO");
            setTitle(R.string.live_streaming);
            // The script name is appended directly, so server_location must end with a path
            // separator, e.g. a base ending in "/" followed by "livestreams.php".
            requestUrl = serverLocation + "livestreams.php";
        }
        else if (linkType == 2) {
            setTitle(R.string.highlights);
            requestUrl = serverLocation + "highlights.php";
        }
        else if (linkType == 3) {
            setTitle(R.string.great_moments);
            requestUrl = serverLocation + "greatmoments.php";
        }

        // The update info is only shown for live streams
        if (linkType != 1) {
            TextView updateInfo = (TextView) findViewById(R.id.update_info);
            updateInfo.setVisibility(View.GONE);
        }

        // Mobile Ads Banner
        adView = (AdView) this.findViewById(R.id.adView_link);
        // The emulator and one listed device receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0").build();
        adView.loadAd(adRequest);

        // Progress Bar
        progressBar = (ProgressBar) findViewById(R.id.link_progressbar);

        // Array list for links and info
        links = new ArrayList<>();

        // Initialize recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.link_recyclerView);
        // Declares that content changes never alter the RecyclerView's own size, so it can skip
        // relaying itself out when items are added.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Set the adapter
        if (linkType == 1)
            adapter = new LinkAdapter(links, true);
        else
            adapter = new LinkAdapter(links, false);
        recyclerView.setAdapter(adapter);


        boolean network = isNetworkAvailable();

        // If internet is not present don't try to fetch links
        if (!network) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG)
                    .show();
        } else {
            // The URL is the task's only parameter and fetchPage reads urls[0]. Showing the bar
            // after execute is still in time, because onPostExecute is posted to the UI thread and
            // cannot run before onCreate returns.
            new FetchLinksTask().execute(new String[]{requestUrl});
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * doInBackground runs on a worker thread and its return value is delivered to onPostExecute on
     * the UI thread, so parseLinks and the progress bar are only touched from the UI thread.
     */
    class FetchLinksTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The array handed to execute is a String[], which is why this cast succeeds.
            return fetchPage((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only the first URL is used; a null result from the connector is reported by handleResult
         * as a server problem.
         */
        protected String fetchPage(String... urls) {

            String dynamicURL = urls[0];

            HttpConnector connClient = new HttpConnector();
            String result = connClient.fetch(dynamicURL);

            return result;
        }

        protected void handleResult(String result) {
            super.onPostExecute(result);

            if (result != null) {
                parseLinks(result);
            } else {
                Toast.makeText(LinkActivity.this, R.string.server_problem, Toast.LENGTH_LONG)
                        .show();
            }
            // Hidden in both cases, whether the fetch succeeded or not.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Expects an object whose "live" array holds every category's items, each with string fields
     * link, info and type, plus "no" for live streams. Items are appended in server order. For
     * type 1, with G_NO "3", an element whose "no" is "3" is added and one with "4" is skipped. A
     * missing field or malformed JSON throws JSONException and shows the server-problem toast.
     * Items added before the failure remain in the list, but the adapter is not notified.
     */
    private void parseLinks(String linksString) {
        try {
            JSONObject jObject = new JSONObject(linksString);
            JSONArray jArray = jObject.getJSONArray("live");
            for (int i = 0; i < jArray.length(); i++) {

                JSONObject oneObject = jArray.getJSONObject(i);

                String link = oneObject.getString("link");
                String info = oneObject.getString("info");
                String type = oneObject.getString("type");

                if (linkType == 1) {
                    String no = oneObject.getString("no");
                    // Only adds links of the requested group
                    if (groupNo.equals(no)) {
                        LinkItem information = new LinkItem();
                        information.setLink(link);
                        information.setInfo(info);
                        information.setType(type);

                        links.add(information);
                    }
                }
                else {
                    LinkItem information = new LinkItem();
                    information.setLink(link);
                    information.setInfo(info);
                    information.setType(type);

                    links.add(information);
                }
            }
            // notify adapter so recycler view updates
            adapter.notifyDataSetChanged();

        } catch (final JSONException e) {
            Toast.makeText(this, R.string.server_problem, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * True only for a non-null active network that reports connected; no active network gives
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
