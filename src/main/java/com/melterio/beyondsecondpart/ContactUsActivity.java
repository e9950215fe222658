/*
 * Shows the contact screen with a banner ad and two image buttons that open external pages through
 * ACTION_VIEW intents. The Facebook button's target comes from getFacebookUrl. That method checks
 * whether the Facebook app is installed and what its version code is, so the link opens in the app
 * when possible and in a browser otherwise. The banner is paused, resumed and destroyed together
 * with the activity.
 */
package com.melterio.beyondsecondpart;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ContactUsActivity extends AppCompatActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);


        // Mobile Ads Banner
        adView = (AdView) this.findViewById(R.id.adView_contact_us);
        // The builder marks the emulator and one listed device as test devices, so those devices
        // receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("74AA8E3B49CECCE9353A85879EBF01F0").build();
        adView.loadAd(adRequest);

        // Facebook button listener
        ImageView facebook = (ImageView) findViewById(R.id.facebook_button);
        facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Intent facebookIntent = new Intent (Intent.ACTION_VIEW);
                // The URL is worked out at click time, so installing or updating the Facebook app
                // while this screen is open changes where the next tap goes.
                String facebookUrl = getFacebookUrl();
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
            }
        });


        // Google Play Store button listener
        ImageView google_play = (ImageView) findViewById(R.id.google_play_button);
        google_play.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example_Developer");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns one of three forms. App version codes at or above the threshold get a facewebmodal
     * deep link that wraps the web URL. Older app versions get a page deep link built from the
     * page id. If the package is not installed, getPackageInfo throws NameNotFoundException and
     * the plain web URL is returned.
     */
    private String getFacebookUrl() {
        PackageManager packageManager = getPackageManager();
        String FACEBOOK_URL = "https://www.facebook.com/example.page";
        String FACEBOOK_PAGE_ID = "example.page";
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses and resumed only after super.onResume, so it
        // never runs while the activity is inactive.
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
