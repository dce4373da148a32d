package com.jalnedex.debatetools;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BreakTest {
    /** Types the four entries into a fresh BreakActivity, presses Calculate and reads the result. */
    static String predict(String teams, String rounds, String size, String wins) {
        BreakActivity predictor = Robolectric.buildActivity(BreakActivity.class).setup().get();
        ((EditText) predictor.findViewById(R.id.textView3)).setText(teams);
        ((EditText) predictor.findViewById(R.id.textView4)).setText(rounds);
        ((EditText) predictor.findViewById(R.id.textView5)).setText(size);
        ((EditText) predictor.findViewById(R.id.textView6)).setText(wins);
        predictor.findViewById(R.id.button).performClick();
        return ((TextView) predictor.findViewById(R.id.textView11)).getText().toString();
    }

    // 40 teams, 4 rounds: lower = 6 * (40 / 6) = 36, records 1,4,6,4,1 * 36/16 = 2,9,13,9,2, and the
    // 4 leftover teams go to indices 0, 3, 2, 1: 3,10,14,10,2 teams at 0 to 4 losses.
    @Test
    public void placingAndBreakFromAFullEntry() {
        assertEquals("Your team will most likely place between 4th and 13th place.\n"
                + "3 team(s) with a record of at least 4-0 are guaranteed to break. "
                + "5 out of 10 team(s) with a record of 3-1 may break on high speaks.",
                predict("40", "4", "8", "3"));
    }

    @Test
    public void entriesThatCannotBePredicted() {
        assertEquals("You have not provided enough information to predict the break.", predict("", "4", "8", "3"));
        assertEquals("There are more rounds than teams.", predict("4", "6", "2", ""));
        assertEquals("Your number of wins is not possible.", predict("40", "4", "8", "5").split("\n")[0]);
        assertEquals("All teams will break.", predict("10", "4", "10", ""));
        assertEquals("More rounds are needed to effectively predict the break.", predict("10", "2", "4", ""));
        assertEquals("No number of wins will guarantee a break. 2 out of 3 teams with a record of 4-0 will break.",
                predict("40", "4", "2", ""));
    }
}
