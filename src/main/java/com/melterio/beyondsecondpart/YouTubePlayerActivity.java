/*
 * Plays a YouTube video passed in through the "URL" extra, alongside a banner ad and an
 * interstitial ad. onCreate reads the "URL" and "LIVE" extras, starts both ad loads, and
 * initializes the player view with the API key. The player library then calls back
 * onInitializationSuccess or onInitializationFailure. A recoverable failure shows an error dialog
 * with request code 1, and onActivityResult retries initialization when that dialog returns.
 */
package com.melterio.beyondsecondpart;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{

    /**
     * The same key is used for the first initialize call and for the retry in onActivityResult.
     */
    private final String apiKey = "YOUR_YOUTUBE_API_KEY";
    private String videoUrl;
    private String isLive;
    private YouTubePlayerView playerView;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        // LinkAdapter puts both extras as Strings, which are Serializable, so the casts hold for
        // launches from that adapter.
        videoUrl = (String) getIntent().getSerializableExtra("URL");
        isLive = (String) getIntent().getSerializableExtra("LIVE");

        // Load an ad into the AdMob banner view.
        adView = (AdView) findViewById(R.id.adView_youtube_player);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0")
                .build();
        adView.loadAd(adRequest);

        // Create the interstitialAd.
        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource, unlike the banner, whose unit is set in the
        // layout.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));

        // Begin loading your interstitial.
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0")
                .build();
        interstitialAd.loadAd(adRequest2);

        // Set the ad listener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // Initialization is asynchronous, and its result arrives through this activity's
        // OnInitializedListener methods.
        playerView.initialize(apiKey, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player restored its own state, the video and style setup is skipped, so it is
        // not applied twice.
        if (!wasRestored) {
            player.a(videoUrl);

            // Hiding player controls if its live
            if(isLive.equals("yes")){
                // isLive must be non-null here, and only the exact string "yes" selects the
                // minimal style.
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            } else{
                // Any other LIVE value, such as "no", gets the default controls.
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                player.b(false);
                player.a(false);
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Request code 1 passed to the dialog is what onActivityResult checks to trigger a retry.
        if (errorReason.isUserRecoverableError()) {
            // If user has not installed YouTube, invite them to do so
            errorReason.getErrorDialog(this, 1).show();
        } else {
            //Otherwise, display a toast message or custom error.
            String error = errorReason.toString();
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so the retry runs however the user leaves the error
        // dialog.
        if (requestCode == 1) {
            getPlayer().initialize(apiKey, this);
        }
    }

    /**
     * Returns the same player view, so a retry re-initializes the view already in the layout.
     */
    protected YouTubePlayer.Provider getPlayer() {
        return playerView;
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

    //Called before an activity is destroyed by the system or by the user finishing the activity.
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Checking isLoaded first keeps show() from being called before the ad is ready.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
