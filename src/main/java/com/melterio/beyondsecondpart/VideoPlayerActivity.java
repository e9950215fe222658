/*
 * Plays the URL passed in the URL extra in a VideoView, with a banner ad and an interstitial that
 * appears as soon as it finishes loading. A progress bar covers preparation and later buffering,
 * driven by the prepared and info listeners. An error before playback starts replaces the video
 * with an error text. The LIVE extra decides whether playback controls are attached: only "no"
 * gives the player a MediaController, added once the video size is known. The prepared flag is
 * shared between the prepared and error listeners.
 */
package com.melterio.beyondsecondpart;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class VideoPlayerActivity extends AppCompatActivity {
    private AdView adView;

    private InterstitialAd interstitialAd;
    /**
     * Compared with "no" in onPrepared; any other value leaves playback without controls.
     */
    private String liveFlag;

    private VideoView videoView;
    private ProgressBar progressBar;
    private TextView errorText;

    /**
     * Becomes true once playback starts; after that, errors no longer switch to the error text.
     */
    private boolean prepared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);
        // Both extras are read with getSerializableExtra and cast to String.
        String url = (String) getIntent().getSerializableExtra("URL");
        liveFlag = (String) getIntent().getSerializableExtra("LIVE");

        // Mobile Ads Banner
        adView = (AdView) this.findViewById(R.id.adView_video_player);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0").build();
        adView.loadAd(adRequest);

        // Mobile Ads Interstitial
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad));
        // The interstitial gets its own request, with the same test devices as the banner.
        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0").build();
        interstitialAd.loadAd(adRequest1);
        // The ad is shown from the load callback, so it appears over the player whenever loading
        // finishes, which may be during playback.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });


        // set up video and progress bar
        videoView = (VideoView) findViewById(R.id.video_player_videoView);
        progressBar = (ProgressBar) findViewById(R.id.video_player_progressbar);
        progressBar.setVisibility(View.GONE);

        errorText = (TextView) findViewById(R.id.video_player_textView);
        errorText.setVisibility(View.GONE);

        // Called only after all views are looked up, because playVideo's listeners use
        // progressBar, errorText and videoView.
        playVideo(url);
    }

    /**
     * Any exception from parsing or setting the URI shows the error text on a white background and
     * returns before any listener is registered.
     */
    private void playVideo(final String url) {
        Uri video;
        try {
            video = Uri.parse(url);
            videoView.setVideoURI(video);
        } catch (Exception e) {
            videoView.setBackgroundColor(Color.WHITE);
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            return;
        }

        // Stays visible until onPrepared hides it.
        progressBar.setVisibility(View.VISIBLE);
        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                // Playback starts only from onPrepared, after the source is ready.
                videoView.start();

                prepared = true;

                // Buffering start and end toggle the progress bar; returning false reports the
                // event as not handled.
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        switch (what){
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                progressBar.setVisibility(View.VISIBLE);
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                progressBar.setVisibility(View.GONE);
                                break;
                        }
                        return false;
                    }
                });
                if (liveFlag.equals("no")) {
                    // A new MediaController is created and anchored each time the video size
                    // changes.
                    mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            MediaController mc = new MediaController(VideoPlayerActivity.this);
                            videoView.setMediaController(mc);
                            mc.setAnchorView(videoView);
                        }
                    });
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Errors after playback has started leave the screen unchanged. Returning true
                // marks every error as handled, so VideoView shows no dialog of its own and does
                // not call a completion listener.
                if (!prepared) {
                    videoView.setBackgroundColor(Color.WHITE);
                    progressBar.setVisibility(View.GONE);
                    errorText.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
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
        super.onDestroy();
    }

    /**
     * The ad is shown only when it reports that it is loaded.
     */
    private void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
