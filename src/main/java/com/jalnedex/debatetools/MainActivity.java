/*
 * Shows the home screen and ties four buttons, looked up by id once the layout is set, to starting
 * TimerActivity, TabActivity, BreakActivity or SettingsActivity with an explicit intent. The home
 * screen is not finished, so it stays beneath the tool on the back stack.
 */
package com.jalnedex.debatetools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The home screen. Each button opens one of the app's tools, and the tools' back buttons return
 * here.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate after the layout is inflated and null until then.
     */
    Button timer;
    Button tab;
    Button breakPredictor;
    Button settings;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // findViewById searches the main_activity layout set just above, so setContentView must
        // run first; an id missing from that layout gives null, and the setOnClickListener call on
        // it then throws.
        timer = findViewById(R.id.button1);
        tab = findViewById(R.id.button2);
        breakPredictor = findViewById(R.id.button3);
        settings = findViewById(R.id.button7);

        timer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // MainActivity.this is needed because a plain this inside the anonymous listener
                // is the listener, not a Context.
                Intent intent = new Intent(MainActivity.this, TimerActivity.class);
                startActivity(intent);
            }
        });
        tab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TabActivity.class);
                startActivity(intent);
            }
        });
        breakPredictor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, BreakActivity.class);
                startActivity(intent);
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }
}
