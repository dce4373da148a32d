/*
 * Checks UserTimeActivity as opened by TimerActivity's format buttons: the speech clock, moving
 * between speeches, the bell and vibration alerts, keeping the screen on, and the two prep clocks.
 * Time moves only when the test idles Robolectric's paused main looper for a span, which runs the
 * timer's posted ticks without real waiting. Media sources get a fixed length before each test so
 * the bell can be loaded and played. openFormat, text and seconds are also used by
 * CustomFormatTest.
 */
package com.jalnedex.debatetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    @Before
    public void playMedia() {
        // Any data source reports 500 ms of audio and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Opens the timer the way TimerActivity's button for that format does. */
    static UserTimeActivity openFormat(int button) {
        TimerActivity formats = Robolectric.buildActivity(TimerActivity.class).setup().get();
        formats.findViewById(button).performClick();
        Intent intent = shadowOf(formats).getNextStartedActivity();
        return Robolectric.buildActivity(UserTimeActivity.class, intent).setup().get();
    }

    static String text(UserTimeActivity timer, int view) {
        return ((TextView) timer.findViewById(view)).getText().toString();
    }

    static void seconds(int n) {
        // idleFor moves the looper's clock forward and runs every task that falls due in that
        // span, including tasks posted again during it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    @Test
    public void presetFormatsOpenOnTheirFirstSpeech() {
        // Buttons and first-speech lengths are paired by index, so button4 gives 7 min and button9
        // gives 5.
        int[] buttons = {R.id.button4, R.id.button5, R.id.button8, R.id.button6, R.id.button9};
        String[] lengths = {"7", "6", "4", "8", "5"};
        for (int i = 0; i < buttons.length; i++) {
            UserTimeActivity timer = openFormat(buttons[i]);
            assertEquals("1AC", text(timer, R.id.textView16));
            assertEquals("Current Speech Length: " + lengths[i] + " min.", text(timer, R.id.textView17));
            assertEquals("0:00", text(timer, R.id.textView15));
        }
    }

    @Test
    public void speechClockRunsStopsResetsAndMovesBetweenSpeeches() {
        UserTimeActivity timer = openFormat(R.id.button5);
        // button22 starts and stops the speech clock. The shown time runs one second ahead of the
        // idled time: 60 s shows 1:01, and 2 s after the restart below shows 0:03.
        timer.findViewById(R.id.button22).performClick();
        seconds(60);
        assertEquals("1:01", text(timer, R.id.textView15));
        timer.findViewById(R.id.button22).performClick();
        seconds(5);
        assertEquals("1:01", text(timer, R.id.textView15));
        // button19 sets the stopped clock back to 0:00.
        timer.findViewById(R.id.button19).performClick();
        assertEquals("0:00", text(timer, R.id.textView15));
        // Three presses mean start, stop and start, so the clock is running.
        for (int i = 0; i < 3; i++) {
            timer.findViewById(R.id.button22).performClick();
        }
        seconds(2);
        assertEquals("0:03", text(timer, R.id.textView15));

        // button14 pressed on the first speech leaves it on the first speech.
        timer.findViewById(R.id.button14).performClick();
        assertEquals("1AC", text(timer, R.id.textView16));
        timer.findViewById(R.id.button20).performClick();
        assertEquals("Neg CX", text(timer, R.id.textView16));
        assertTrue(text(timer, R.id.textView17).endsWith(" 3 min."));
        timer.findViewById(R.id.button22).performClick();
        // After the full 180 s of a 3 min speech the clock shows the end message instead of a
        // time.
        seconds(180);
        assertEquals("Time's up!", text(timer, R.id.textView15));

        // Seven more moves from the second speech reach the ninth, and the clock shows 0:00 again
        // after moving away from the speech that ran out.
        for (int i = 0; i < 7; i++) {
            timer.findViewById(R.id.button20).performClick();
        }
        assertEquals("2AR", text(timer, R.id.textView16));
        assertEquals("0:00", text(timer, R.id.textView15));
    }

    /** True when the bell plays and the phone vibrates just after the tick at that second. */
    static boolean alerts(UserTimeActivity timer, int second) {
        // Checks right after the span's last tick, while a 500 ms bell started on that tick is
        // still playing; the vibrator must agree with the player.
        seconds(second);
        Vibrator vibrator = (Vibrator) timer.getSystemService(Context.VIBRATOR_SERVICE);
        boolean playing = timer.media.isPlaying();
        assertEquals(playing, shadowOf(vibrator).isVibrating());
        return playing;
    }

    @Test
    public void alertsFollowTheSettings() {
        // Sound and vibration start off (see SettingsTest), so one press each turns them on, and
        // the timer built next reads this.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.button27).performClick();
        settings.findViewById(R.id.button28).performClick();
        UserTimeActivity timer = openFormat(R.id.button9);
        timer.findViewById(R.id.button22).performClick();
        // The span totals are 59, 119, 239 and 299 s after the start of the 5 min speech, and the
        // alerts are heard at every check except 119.
        assertTrue(alerts(timer, 59));
        assertFalse(alerts(timer, 60));
        assertTrue(alerts(timer, 120));
        assertTrue(alerts(timer, 60));
        // Screen wake is still off, so the keep-screen-on flag is clear.
        assertFalse((timer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // A second press turns sound and vibration back off, and a first press turns screen wake
        // on; the flag is set when the timer is created, before any clock runs.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.button27).performClick();
        settings.findViewById(R.id.button28).performClick();
        settings.findViewById(R.id.button29).performClick();
        timer = openFormat(R.id.button9);
        assertTrue((timer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        timer.findViewById(R.id.button22).performClick();
        assertFalse(alerts(timer, 59));
        // With both alerts switched off, button21 still plays the bell and vibrates at once, with
        // no time idled.
        timer.findViewById(R.id.button21).performClick();
        assertTrue(alerts(timer, 0));
    }

    @Test
    public void prepClocksKeepTheirOwnTime() {
        // button18 starts the prep clock shown in textView18, and button24 switches between my
        // prep and my opponent's. Neither clock counts while the other is shown: mine still reads
        // 0:06 after four more idled seconds, and the opponent's is still 0:03 when shown again.
        // button23 resets only the clock that is shown.
        UserTimeActivity timer = openFormat(R.id.button4);
        timer.findViewById(R.id.button18).performClick();
        seconds(5);
        assertEquals("0:06", text(timer, R.id.textView18));
        timer.findViewById(R.id.button24).performClick();
        assertEquals("My Opponent's Prep Time:", text(timer, R.id.textView14));
        timer.findViewById(R.id.button18).performClick();
        seconds(2);
        assertEquals("0:03", text(timer, R.id.textView18));
        timer.findViewById(R.id.button24).performClick();
        seconds(2);
        assertEquals("My Prep Time:", text(timer, R.id.textView14));
        assertEquals("0:06", text(timer, R.id.textView18));
        timer.findViewById(R.id.button23).performClick();
        assertEquals("0:00", text(timer, R.id.textView18));
        timer.findViewById(R.id.button24).performClick();
        assertEquals("0:03", text(timer, R.id.textView18));
    }
}
