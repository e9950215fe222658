/*
 * Shows one of three fixed football pages in a WebView, chosen by the integer "W_TYPE" extra.
 * Value 1 is live scores, 2 is fixtures and 3 is results, and each sets a matching title. A banner
 * ad loads alongside the page and follows the activity's pause, resume and destroy calls. A
 * progress bar stays visible until the page finishes or an error is reported.
 */
package com.melterio.beyondsecondpart;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    private int webType;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // A missing extra defaults to 1, so a plain launch shows live scores.
        webType = getIntent().getIntExtra("W_TYPE", 1);

        if(webType == 1){
            setTitle(R.string.live_score);
            url = "http://www.bbc.com/sport/football/live-scores";
        } else if(webType == 2){
            setTitle(R.string.fixtures);
            url = "http://www.bbc.com/sport/football/fixtures";
        } else if(webType == 3){
            setTitle(R.string.results);
            url = "http://www.bbc.com/sport/football/results";
        }

        // Load an ad into the AdMob banner view.
        adView = (AdView) findViewById(R.id.adView_webView);
        // The emulator and the one listed device are registered as test devices, so they get test
        // ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0")
                .build();
        adView.loadAd(adRequest);

        progressBar = (ProgressBar) findViewById(R.id.webView_progressbar);

        webView = (WebView)findViewById(R.id.webView_page);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled so the page's scripts can run and fill in scores.
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
            // This overload is called for failures of any resource, such as images or frames, not
            // just the main page, so one failed sub-resource also hides the bar.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                progressBar.setVisibility(View.GONE);
            }
        });


        webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it only runs
        // while the activity is in the foreground.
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

    //Called before an activity is destroyed by the system or by the user finishing the activity.
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
