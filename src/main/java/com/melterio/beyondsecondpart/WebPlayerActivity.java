/*
 * Plays a stream inside a Crosswalk XWalkView, whose HTML is built from the URL and WEB_TYPE
 * extras once Crosswalk reports it is ready. onXWalkReady starts a background thread that runs
 * prepareContent. prepareContent reads the layout size, then scrapes a page for "web", wraps the
 * URL in an iframe for "web2", or marks the content "OFFLINE". The resulting playerHtml is applied
 * on the UI thread, and navigation from the player is routed to a hidden WebView. Banner and
 * interstitial ads behave as in the other player screens.
 */
package com.melterio.beyondsecondpart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class WebPlayerActivity extends XWalkActivity {
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * For the "web" type, prepareContent rewrites this field with the layout size, and scrapeUrl
     * then fetches the rewritten value.
     */
    private String url;
    private String webType;
    /**
     * Holds page HTML, an iframe tag, or the marker "OFFLINE", which the UI thread checks for.
     */
    private String playerHtml;

    private XWalkView xWalkView;
    private WebView webView;
    private TextView offlineText;
    private FrameLayout layout;

    /**
     * Layout side lengths in pixels, reordered so shortSide is never larger than longSide.
     */
    private int shortSide = 0;
    private int longSide = 0;

    /**
     * Written by the scrape thread and read after join; stays null when the fetch throws.
     */
    private String scrapedHtml = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_player);

        url = (String) getIntent().getSerializableExtra("URL");
        webType = (String) getIntent().getSerializableExtra("WEB_TYPE");

        // Mobile Ads Banner
        adView = (AdView) this.findViewById(R.id.adView_web_player);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0").build();
        adView.loadAd(adRequest);

        // Mobile Ads Interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0").build();
        interstitialAd.loadAd(adRequest1);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        offlineText = (TextView)findViewById(R.id.web_player_textView);
        offlineText.setVisibility(View.GONE);

        layout = (FrameLayout)findViewById(R.id.web_player_layout);
        // Used only after onXWalkReady, which Crosswalk calls once its runtime is initialized.
        xWalkView = (XWalkView) findViewById(R.id.xwalkWebView);
    }

    @Override
    public void onPause() {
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
        // The hidden WebView exists only after onXWalkReady, hence the null check.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    @Override
    protected void onXWalkReady() {
        // Hidden web view that loads the URLs the player navigates to
        webView = new WebView(this);

        // Prepare the player content off the UI thread, then show it on the UI thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // For "web", prepareContent waits on a network fetch, which is why it runs off the
                // UI thread; playerHtml is assigned before the UI runnable is posted.
                prepareContent();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (playerHtml.equals("OFFLINE")) {
                            offlineText.setVisibility(View.VISIBLE);
                            layout.setBackgroundColor(Color.WHITE);
                        } else {
                            // Passing a null URL with a content string renders playerHtml directly
                            // as the page.
                            xWalkView.load(null, playerHtml);
                            xWalkView.setInitialScale(100);
                            xWalkView.setBackgroundColor(Color.BLACK);
                            xWalkView.setResourceClient(new XWalkResourceClient(xWalkView) {
                                @Override
                                public boolean shouldOverrideUrlLoading(XWalkView view, String adUrl) {
                                    // Every navigation is loaded in the hidden WebView. A URL
                                    // containing "table" may also load in the player (false is
                                    // returned); any other URL is kept from replacing the player
                                    // (true is returned).
                                    if (adUrl.contains("table")) {
                                        webView.loadUrl(adUrl);
                                        return false;
                                    } else {
                                        webView.loadUrl(adUrl);
                                        return true;
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        thread.start();
    }



    // Builds the player content from the layout size and the stream type
    public void prepareContent() {
        // Read from a background thread; both sizes are zero if the layout has not been measured
        // yet.
        shortSide = layout.getHeight();
        longSide = layout.getWidth();

        // The swap makes the result independent of orientation: a 1080x1920 portrait layout gives
        // longSide 1920 and shortSide 1080, the same as landscape.
        if (shortSide > longSide) {
            int temp = shortSide;
            shortSide = longSide;
            longSide = temp;
        }

        if (webType.equals("web")){

            // Replace the trailing size part of the URL with the layout size
            url = url.substring(0, url.length() - 7);
            url = url + longSide + "/" + shortSide;

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    scrapeUrl();
                }
            });
            thread.start();
            try {
                // join blocks this thread until the scrape ends, so scrapedHtml is set, or left
                // null, before it is read.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            playerHtml = "OFFLINE";

            try {
                // A page containing this image path is treated as offline.
                if (!scrapedHtml.contains("/images/matras.jpg")) {
                    playerHtml = scrapedHtml;
                }
            }
            catch (Exception e) {
                // The page could not be fetched: playerHtml stays OFFLINE, so the offline text shows
            }

        }
        else if (webType.equals("web2")) {
            // The iframe is sized to the layout in pixels, and the URL is escaped so a quote
            // inside it cannot close the src attribute.
            playerHtml = "<iframe  width=\"" + longSide + "\" height=\"" + shortSide + "\" src= \"" + escapeHtml(url) + "\" frameborder=\"0\" allowfullscreen></iframe>";
        }
        else {
            playerHtml = "OFFLINE";
        }
    }

    // Fetches the page and keeps the middle area, or the URL itself if there is none
    public void scrapeUrl() {
        // Keeps only the first div with id area-middle, or the escaped URL when there is none. Any
        // failure, network errors included, is caught and printed, leaving scrapedHtml unchanged.
        try {
            Document rawpage = Jsoup.connect(url).get();
            Elements middleAreas = rawpage.select("div#area-middle");
            if (middleAreas.size() != 0) {
                scrapedHtml = middleAreas.first().toString();
            } else {
                scrapedHtml = escapeHtml(url);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character
     * unchanged, e.g. a"b&c becomes a&quot;b&amp;c. The builder starts at the input length and
     * grows as entities lengthen the output.
     */
    private static String escapeHtml(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
