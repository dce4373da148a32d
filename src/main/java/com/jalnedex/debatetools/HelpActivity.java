package com.jalnedex.debatetools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Explains the custom speech format and the break predictor's four entries. Opened from
 * SettingsActivity and BreakActivity.
 */
public class HelpActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
    }
}
