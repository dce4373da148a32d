/*
 * Checks the custom format screen, where a speech count, comma-separated speech names and
 * comma-separated minutes are typed in and the save button is pressed. Good entries write
 * mydata.txt in the app's files folder and start UserTimeActivity with that format, while bad
 * entries only show a toast. Once a profile is saved, TimerActivity's format button shows "Saved
 * Profile" and opens the timer directly. After button17 on the settings screen is pressed, it
 * opens the entry screen again.
 */
package com.jalnedex.debatetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomFormatTest {
    /**
     * Returns the activity so a test can read the intent it started and its files folder.
     */
    static CustomTimeActivity enter(String count, String names, String times) {
        CustomTimeActivity custom = Robolectric.buildActivity(CustomTimeActivity.class).setup().get();
        ((EditText) custom.findViewById(R.id.textView12)).setText(count);
        ((EditText) custom.findViewById(R.id.textView13)).setText(names);
        ((EditText) custom.findViewById(R.id.textView9)).setText(times);
        custom.findViewById(R.id.button12).performClick();
        return custom;
    }

    @Test
    public void customFormatIsSavedAndOpensTheTimer() {
        // Each Robolectric test starts with an empty files folder, so with nothing saved the
        // format button opens the entry screen.
        assertEquals(CustomTimeActivity.class.getName(),
                StartTest.opens(Robolectric.buildActivity(TimerActivity.class).setup().get(), R.id.button11));

        CustomTimeActivity custom = enter("3", "1AC,CX,1NC", "6,3,7");
        assertTrue(new File(custom.getFilesDir(), "mydata.txt").exists());
        // The intent the save started is passed to a new UserTimeActivity, as the system would do
        // on a device.
        UserTimeActivity timer = Robolectric.buildActivity(UserTimeActivity.class,
                shadowOf(custom).getNextStartedActivity()).setup().get();
        assertEquals("1AC", TimerTest.text(timer, R.id.textView16));
        assertEquals("Current Speech Length: 6 min.", TimerTest.text(timer, R.id.textView17));
        // button20 moves to the next speech, whose length is taken from the same position in the
        // minutes list, so CX gets 3.
        timer.findViewById(R.id.button20).performClick();
        assertEquals("CX", TimerTest.text(timer, R.id.textView16));
        assertTrue(TimerTest.text(timer, R.id.textView17).endsWith(" 3 min."));
    }

    @Test
    public void badEntriesAreRefusedAndNothingIsSaved() {
        // The count of 2 does not match the three names and three times given.
        CustomTimeActivity custom = enter("2", "1AC,CX,1NC", "6,3,7");
        assertEquals("Please enter good data. For more info, visit settings", ShadowToast.getTextOfLatestToast());
        custom = enter("three", "1AC,CX,1NC", "6,3,7");
        assertTrue(ShadowToast.showedToast("This must be a positive integer."));
        // Two times for three speeches is refused, and so are fractional minutes.
        custom = enter("3", "1AC,CX,1NC", "6,3");
        assertEquals("Please enter good data. For more info, visit settings", ShadowToast.getTextOfLatestToast());
        custom = enter("3", "1AC,CX,1NC", "6,3.5,7");
        assertEquals("Please enter good data. For more info, visit settings", ShadowToast.getTextOfLatestToast());
        // All four activities share the app's files folder, so the file check covers every
        // attempt, while the intent check covers only the last.
        assertNull(shadowOf(custom).getNextStartedActivity());
        assertFalse(new File(custom.getFilesDir(), "mydata.txt").exists());
    }

    @Test
    public void savedProfileOpensUntilDeleted() {
        // The started intent from this save is not used; the test only needs the saved file.
        enter("2", "Aff,Neg", "4,5");
        TimerActivity formats = Robolectric.buildActivity(TimerActivity.class).setup().get();
        assertEquals("Saved Profile", ((Button) formats.findViewById(R.id.button11)).getText().toString());
        UserTimeActivity timer = TimerTest.openFormat(R.id.button11);
        assertEquals("Aff", TimerTest.text(timer, R.id.textView16));
        assertEquals("Current Speech Length: 4 min.", TimerTest.text(timer, R.id.textView17));
        timer.findViewById(R.id.button20).performClick();
        assertEquals("Neg", TimerTest.text(timer, R.id.textView16));

        // Pressing button17 on settings removes the saved profile, so the format button goes back
        // to opening the entry screen.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.button17).performClick();
        assertEquals(CustomTimeActivity.class.getName(),
                StartTest.opens(Robolectric.buildActivity(TimerActivity.class).setup().get(), R.id.button11));
    }
}
