/*
 * Runs a debate round timer from a TimeProfile passed in the launching Intent. It keeps a speech
 * clock that counts up through each speech and two prep clocks, one per side, that share one
 * display. Two Runnables tick once a second on the main-thread Handler and repost themselves only
 * while their timing flag is true. Button listeners flip those flags, zero the counters and step
 * through speeches via the profile. Settings read from a private file when the activity is created
 * switch the chime sound, vibration and keep-screen-on.
 */
package com.jalnedex.debatetools;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;

public class UserTimeActivity extends AppCompatActivity {

    /**
     * Deserialized from the "User Time Profile" extra; its current position supplies the speech
     * length and name shown on screen.
     */
    TimeProfile debateForm;
    TextView timerText, prepTime, prepName, speechText, speechTextLength;
    Button next, previous, back, start, reset, sound, startPrep, switchPrep, resetPrep;
    Handler handler = new Handler();
    boolean isTiming, isTimingPrep;
    /**
     * currentSpeechLength is in whole minutes. prepSelected is 1 for the user's own prep clock;
     * any other value selects the opponent's clock.
     */
    int currentMinutes, currentSeconds, currentSpeechLength, prepSelected;
    String currentSpeechName, settings;
    MediaPlayer media;
    Boolean vibrate, soundEnabled;
    Vibrator v;
    /**
     * Each prep clock keeps its own counters, so switching between them keeps each side's elapsed
     * time.
     */
    int currentMinutesPrep1, currentMinutesPrep2, currentSecondsPrep1,  currentSecondsPrep2;

    /**
     * Speech tick: it adds one second, rolls 59 seconds into the next minute, and on a rollover
     * chimes and/or vibrates at minute 1, one minute before the speech length and at the speech
     * length. For an 8-minute speech that is at 1:00, 7:00 and 8:00.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            // When isTiming is false, neither branch changes the counters, so a tick that is still
            // pending after a stop only redraws the current time.
            if (currentSeconds == 59) {
                if (isTiming) {
                    currentSeconds = 0;
                    currentMinutes = currentMinutes + 1;

                    // These checks run only on a minute rollover, so each alert fires once, at
                    // x:00. The else-if chain gives a single alert even when two conditions match,
                    // as with a 2-minute speech at minute 1.
                    if (currentMinutes == 1){
                        if (soundEnabled == true) {
                            media.start();
                        }
                        if (vibrate == true){
                            v.vibrate(200);
                        }
                    }
                    else if (currentMinutes == currentSpeechLength-1){
                        if (soundEnabled == true) {
                            media.start();
                        }
                        if (vibrate == true){
                            v.vibrate(200);
                        }
                    }
                    else if (currentMinutes == currentSpeechLength){
                        if (soundEnabled == true) {
                            media.start();
                        }
                        if (vibrate == true){
                            v.vibrate(200);
                        }
                    }
                }
            } else {
                if (isTiming) {
                    currentSeconds += 1;
                }
            }

            // Seconds under 10 get a leading zero, e.g. 3 minutes 5 seconds shows as "3:05". From
            // the speech length on, "Time's up!" shows instead.
            if(currentSeconds<10 || currentMinutes>=currentSpeechLength){
                if (currentMinutes<currentSpeechLength)
                {
                    String time = currentMinutes+":"+"0"+currentSeconds;
                    timerText.setText(time);
                }
                else{
                    String time = "Time's up!";
                    timerText.setText(time);
                }
            }
            else {
                String time = currentMinutes + ":" + currentSeconds;
                timerText.setText(time);
            }

            // Not reposting is what stops the clock; the chain ends after the first tick that sees
            // isTiming false.
            if (isTiming) {
                handler.postDelayed(this, 1000);
            }

        }
    };

    /**
     * Prep tick: it counts up whichever prep clock prepSelected points to, the same way as the
     * speech clock, but it has no alerts and no time limit.
     */
    private Runnable prep = new Runnable() {
        public void run() {
            if (prepSelected == 1) {
                if (currentSecondsPrep1 == 59 && isTimingPrep) {
                    currentMinutesPrep1 += 1;
                    currentSecondsPrep1 = 0;
                } else {
                    if (isTimingPrep) {
                        currentSecondsPrep1 += 1;
                    }
                }

                if (currentSecondsPrep1 < 10) {
                    String time = currentMinutesPrep1 + ":" + "0" + currentSecondsPrep1;
                    prepTime.setText(time);
                } else {
                    String time = currentMinutesPrep1 + ":" + currentSecondsPrep1;
                    prepTime.setText(time);
                }
            }
            else{
                if (currentSecondsPrep2 == 59 && isTimingPrep) {
                    currentMinutesPrep2 += 1;
                    currentSecondsPrep2 = 0;
                } else {
                    if (isTimingPrep) {
                        currentSecondsPrep2 += 1;
                    }
                }

                if (currentSecondsPrep2 < 10) {
                    String time = currentMinutesPrep2 + ":" + "0" + currentSecondsPrep2;
                    prepTime.setText(time);
                } else {
                    String time = currentMinutesPrep2 + ":" + currentSecondsPrep2;
                    prepTime.setText(time);
                }
            }

            // As with the speech tick, the prep chain ends once isTimingPrep is false.
            if (isTimingPrep) {
                handler.postDelayed(this, 1000);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usetimeactivity);

        Intent data = getIntent();
        debateForm = (TimeProfile) data.getSerializableExtra("User Time Profile");

        v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        timerText = findViewById(R.id.textView15);
        speechText = findViewById(R.id.textView16);
        speechTextLength = findViewById(R.id.textView17);
        prepTime = findViewById(R.id.textView18);
        prepName = findViewById(R.id.textView14);

        // loadData returns an empty string when the file can't be read, so sound, vibration and
        // keep-screen-on all stay off.
        settings=loadData();

        // A substring search, so the options can appear in any order or layout in the file.
        if (settings.indexOf("sound enabled") >= 0) {
            soundEnabled = true;
        } else {
            soundEnabled = false;
        }

        if (settings.indexOf("vibration enabled") >= 0) {
            vibrate = true;
        } else {
            vibrate = false;
        }

        if (settings.indexOf("keep screen on") >= 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Created once and reused, so every alert replays the same bells sound.
        media = MediaPlayer.create(UserTimeActivity.this, R.raw.bells);

        start = findViewById(R.id.button22);
        reset = findViewById(R.id.button19);
        next = findViewById(R.id.button20);
        sound = findViewById(R.id.button21);
        previous = findViewById(R.id.button14);
        back = findViewById(R.id.button15);
        startPrep = findViewById(R.id.button18);
        switchPrep = findViewById(R.id.button24);
        resetPrep = findViewById(R.id.button23);

        // startRound runs before the profile is read, so the first length and name come from the
        // round's starting position.
        debateForm.startRound();
        currentSpeechLength = debateForm.getSpeechTime();
        speechTextLength.setText("Current Speech Length: "+currentSpeechLength+" min.");
        currentSpeechName = debateForm.getSpeechName();
        speechText.setText(currentSpeechName);
        isTiming = false;
        // Both ticks are posted while their flags are false, so each draws the display once and
        // stops. They run after onCreate returns on this same thread, so the counters below are
        // already zero when they do.
        handler.postDelayed(runnable, 0);
        handler.postDelayed(prep, 0);
        currentMinutes = 0;
        currentSeconds = 0;
        currentMinutesPrep1 = 0;
        currentMinutesPrep2 = 0;
        currentSecondsPrep1 = 0;
        currentSecondsPrep2 = 0;
        isTimingPrep = false;
        prepSelected = 1;

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tick is posted only when starting, after dropping any tick still pending, so
                // one chain runs. Stopping relies on the runnable not reposting once isTiming is
                // false.
                isTiming = !isTiming;
                if (isTiming == true) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 0);
                }
            }
        });

        startPrep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle pattern as the speech clock, applied to whichever prep clock is
                // selected.
                isTimingPrep = !isTimingPrep;
                if (isTimingPrep == true) {
                    handler.removeCallbacks(prep);
                    handler.postDelayed(prep, 0);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This starts a new TimerActivity; this activity is not finished here.
                Intent myIntent = new Intent(UserTimeActivity.this, TimerActivity.class);
                startActivity(myIntent);
            }
        });

        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zeroing the counters and clearing isTiming stops the clock. A tick still pending
                // runs once without counting and shows 0:00.
                currentMinutes = 0;
                currentSeconds = 0;
                isTiming = false;
                timerText.setText("0:00");
            }
        });

        resetPrep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the selected prep clock is cleared; the other keeps its count.
                if (prepSelected == 1) {
                    currentMinutesPrep1 = 0;
                    currentSecondsPrep1 = 0;
                }
                else{
                    currentMinutesPrep2 = 0;
                    currentSecondsPrep2 = 0;
                }
                isTimingPrep = false;
                prepTime.setText("0:00");
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 from the profile means there is no next speech, and then the click does
                // nothing. Otherwise the clock stops and restarts from 0:00 for the new speech's
                // length and name.
                if (debateForm.getNextSpeechTime() != -1) {
                    isTiming = false;
                    debateForm.goForward();
                    currentSpeechLength = debateForm.getSpeechTime();
                    speechTextLength.setText("Current Speech length: "+currentSpeechLength+" min.");
                    currentSpeechName = debateForm.getSpeechName();
                    speechText.setText(currentSpeechName);
                    currentMinutes = 0;
                    currentSeconds = 0;
                    timerText.setText("0:00");
                }
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the next button: -1 means there is no earlier speech, and then nothing
                // changes.
                if (debateForm.getPreviousSpeechTime() != -1) {
                    isTiming = false;
                    debateForm.goBackward();
                    currentSpeechLength = debateForm.getSpeechTime();
                    speechTextLength.setText("Current Speech length: "+currentSpeechLength+" min.");
                    currentSpeechName = debateForm.getSpeechName();
                    speechText.setText(currentSpeechName);
                    currentMinutes = 0;
                    currentSeconds = 0;
                    timerText.setText("0:00");
                }
            }
        });

        // This plays the chime and vibrates whatever the sound and vibration settings are.
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                media.start();
                v.vibrate(200);
            }
        });

        switchPrep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The display switches straight to the other side's stored time. Prep timing is
                // paused below, so the newly chosen clock never starts counting on its own.
                if (prepSelected == 1){
                    prepSelected = 2;
                    prepName.setText("My Opponent's Prep Time:");
                    if (currentSecondsPrep2 < 10){
                        String time = currentMinutesPrep2 + ":" + "0" + currentSecondsPrep2;
                        prepTime.setText(time);
                    }
                    else {
                        String time =  currentMinutesPrep2 + ":" + currentSecondsPrep2;
                        prepTime.setText(time);
                    }
                }
                else{
                    prepSelected = 1;
                    prepName.setText("My Prep Time:");
                    if (currentSecondsPrep1 < 10){
                        String time = currentMinutesPrep1 + ":" + "0" + currentSecondsPrep1;
                        prepTime.setText(time);
                    }
                    else {
                        String time =  currentMinutesPrep1 + ":" + currentSecondsPrep1;
                        prepTime.setText(time);
                    }
                }
                isTimingPrep = false;
            }
        });

    }

    /**
     * This reads the settings file one byte at a time and casts each byte to a char, so only
     * single-byte characters come back as written. A missing file raises FileNotFoundException, an
     * IOException, and gives an empty string.
     */
    public String loadData() {
        try {
            // Open the file
            FileInputStream fis = openFileInput("userSettings.txt");
            StringBuffer fileContent = new StringBuffer();
            // Read it
            int n;
            while ((n = fis.read()) != -1) {
                fileContent.append((char) n);
            }
            fis.close();

            return fileContent.toString();

        } catch (IOException e) {
            return new String();
        }
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // Passing null drops every pending tick of both Runnables, so none runs after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        // MediaPlayer.create gives null when the sound can't be loaded.
        if (media != null) {
            media.release();
        }
        super.onDestroy();
    }
}
