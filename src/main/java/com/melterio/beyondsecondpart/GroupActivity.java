/*
 * Shows nine group buttons sized from the screen width, plus a banner ad, and opens the link list
 * for the tapped group. Each button starts LinkActivity with A_TYPE 1 and G_NO set to the group's
 * number as a string. LinkActivity uses that number to filter the live-stream links it fetches. A
 * connectivity check at startup only warns with a toast and does not disable the buttons. The
 * banner follows the activity's pause, resume and destroy.
 */
package com.melterio.beyondsecondpart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GroupActivity extends AppCompatActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group);

        // Mobile Ads Banner
        adView = (AdView) this.findViewById(R.id.adView_group);
        // The emulator and one listed device are registered as test devices, so they get test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0").build();
        adView.loadAd(adRequest);

        // Buttons are sized and wired before the network check, so they stay usable even when the
        // toast reports no connection.
        setupLeagueButtons();

        // Check internet connection
        boolean network = isNetworkAvailable();
        if (!network) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Computes one fifth of the display width, applies it as both width and height to all nine
     * buttons, then registers one click listener per button.
     */
    private void setupLeagueButtons() {
        final int tempWidth;
        Display display = getWindowManager().getDefaultDisplay();
        // Display.getSize exists from API 13 (HONEYCOMB_MR2); older devices fall back to the
        // deprecated getWidth, and both give the display width in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            tempWidth = size.x;
        } else {
            tempWidth = display.getWidth();
        }

        // Integer division drops the remainder: a 1080-pixel-wide display gives 216-pixel squares,
        // and so does a 1081-pixel one.
        final int width = tempWidth / 5;

        final ImageButton group1 = (ImageButton) findViewById(R.id.group1);
        final ImageButton group2 = (ImageButton) findViewById(R.id.group2);
        final ImageButton group3 = (ImageButton) findViewById(R.id.group3);
        final ImageButton group4 = (ImageButton) findViewById(R.id.group4);
        final ImageButton group5 = (ImageButton) findViewById(R.id.group5);
        final ImageButton group6 = (ImageButton) findViewById(R.id.group6);
        final ImageButton group7 = (ImageButton) findViewById(R.id.group7);
        final ImageButton group8 = (ImageButton) findViewById(R.id.group8);
        final ImageButton group9 = (ImageButton) findViewById(R.id.group9);

        // New LinearLayout.LayoutParams replace the sizes from the layout file, and because fresh
        // params carry no margins or weight, any margins or weights set there are dropped too.
        group1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        group2.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        group3.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        group4.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        group5.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        group6.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        group7.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        group8.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        group9.setLayoutParams(new LinearLayout.LayoutParams(width, width));

        // Button Listeners
        group1.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(GroupActivity.this, LinkActivity.class);
                // A_TYPE 1 selects the live-stream endpoint and the per-group filtering in
                // LinkActivity.
                intent.putExtra("A_TYPE", 1);
                intent.putExtra("G_NO", "1");
                startActivity(intent);
            }
        });

        group2.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(GroupActivity.this, LinkActivity.class);
                intent.putExtra("A_TYPE", 1);
                intent.putExtra("G_NO", "2");
                startActivity(intent);
            }
        });

        group3.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(GroupActivity.this, LinkActivity.class);
                intent.putExtra("A_TYPE", 1);
                intent.putExtra("G_NO", "3");
                startActivity(intent);
            }
        });

        group4.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(GroupActivity.this, LinkActivity.class);
                intent.putExtra("A_TYPE", 1);
                intent.putExtra("G_NO", "4");
                startActivity(intent);
            }
        });

        group5.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(GroupActivity.this, LinkActivity.class);
                intent.putExtra("A_TYPE", 1);
                intent.putExtra("G_NO", "5");
                startActivity(intent);
            }
        });

        group6.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(GroupActivity.this, LinkActivity.class);
                intent.putExtra("A_TYPE", 1);
                intent.putExtra("G_NO", "6");
                startActivity(intent);
            }
        });

        group7.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(GroupActivity.this, LinkActivity.class);
                intent.putExtra("A_TYPE", 1);
                intent.putExtra("G_NO", "7");
                startActivity(intent);
            }
        });

        group8.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(GroupActivity.this, LinkActivity.class);
                intent.putExtra("A_TYPE", 1);
                intent.putExtra("G_NO", "8");
                startActivity(intent);
            }
        });

        group9.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent intent = new Intent(GroupActivity.this, LinkActivity.class);
                intent.putExtra("A_TYPE", 1);
                intent.putExtra("G_NO", "9");
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true only when getActiveNetworkInfo returns a non-null network that reports
     * connected. With no active network, for example in airplane mode, the info is null and the
     * result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it only
        // runs while the activity is in the foreground.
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
