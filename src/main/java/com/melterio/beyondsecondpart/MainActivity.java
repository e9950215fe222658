/*
 * Wires seven launcher buttons to start activities. Each listener holds an Intent built once in
 * onCreate. LinkActivity and WebViewActivity are each shared by several buttons, and the int
 * extras A_TYPE and W_TYPE tell them which list or page to show.
 */
package com.melterio.beyondsecondpart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: a button for each screen that nothing else opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // GroupActivity and ContactUsActivity take no extras; the same Intent object is started
        // again on every tap.
        open(R.id.main_groups, new Intent(this, GroupActivity.class));
        // Per the tests, A_TYPE 2 is highlights and 3 is great moments, and W_TYPE 1, 2 and 3 are
        // live scores, fixtures and results.
        open(R.id.main_highlights, new Intent(this, LinkActivity.class).putExtra("A_TYPE", 2));
        open(R.id.main_great_moments, new Intent(this, LinkActivity.class).putExtra("A_TYPE", 3));
        open(R.id.main_live_score, new Intent(this, WebViewActivity.class).putExtra("W_TYPE", 1));
        open(R.id.main_fixtures, new Intent(this, WebViewActivity.class).putExtra("W_TYPE", 2));
        open(R.id.main_results, new Intent(this, WebViewActivity.class).putExtra("W_TYPE", 3));
        open(R.id.main_contact_us, new Intent(this, ContactUsActivity.class));
    }

    /**
     * This must run after setContentView, because findViewById returns null for an id the current
     * layout lacks, and the call on it would then throw NullPointerException.
     */
    private void open(int buttonId, final Intent intent) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                startActivity(intent);
            }
        });
    }
}
