/*
 * Fills BreakActivity's four entries (teams, rounds, break size, wins), presses Calculate and
 * checks the exact text written to the result view, both for full predictions and for each case
 * the predictor refuses. Both predict helpers take the same steps, so a test can reuse one
 * activity across calls or get a fresh one each time.
 */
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
        // A new activity is built and set up for each call, so the entries start from the layout's
        // initial state.
        return predict(Robolectric.buildActivity(BreakActivity.class).setup().get(), teams, rounds, size, wins);
    }

    static String predict(BreakActivity predictor, String teams, String rounds, String size, String wins) {
        ((EditText) predictor.findViewById(R.id.textView3)).setText(teams);
        ((EditText) predictor.findViewById(R.id.textView4)).setText(rounds);
        ((EditText) predictor.findViewById(R.id.textView5)).setText(size);
        ((EditText) predictor.findViewById(R.id.textView6)).setText(wins);
        // performClick runs the listener at once on this thread, so the result text is already set
        // when it is read.
        predictor.findViewById(R.id.button).performClick();
        return ((TextView) predictor.findViewById(R.id.textView11)).getText().toString();
    }

    // 32 teams, 4 rounds: records 1,4,6,4,1 * 32/16 = 2,8,12,8,2 teams at 0 to 4 losses.
    // 40 teams: the same 32, and the 8 leftover teams go to indices 0,3,2,1,4,4,1,2: 3,10,14,9,4.
    @Test
    public void placingAndBreakFromAFullEntry() {
        // One activity serves the first two calls; the second call's first line is the new
        // placing, so a second Calculate replaces the earlier text rather than adding to it.
        BreakActivity predictor = Robolectric.buildActivity(BreakActivity.class).setup().get();
        assertEquals("Your team will most likely place between 3rd and 10th place.\n"
                + "2 team(s) with a record of at least 4-0 are guaranteed to break. "
                + "4 out of 8 team(s) with a record of 3-1 may break on high speaks.",
                predict(predictor, "32", "4", "6", "3"));
        // Four wins out of four rounds places the team among the 2 unbeaten teams.
        assertEquals("Your team will most likely place between 1st and 2nd place.",
                predict(predictor, "32", "4", "6", "4").split("\n")[0]);
        // With wins left empty, only the break line is written. A break of 2 equals the two 4-0
        // teams exactly, so the wording has no "at least".
        assertEquals("2 team(s) with a record of 4-0 are guaranteed to break.", predict("32", "4", "2", ""));
        // Traced with the 40-team counts above: 3 unbeaten teams break, and the other 5 places
        // come from the 10 at 3-1; a 3-1 team ranks after the 3 unbeaten teams, giving 4th to
        // 13th.
        assertEquals("Your team will most likely place between 4th and 13th place.\n"
                + "3 team(s) with a record of at least 4-0 are guaranteed to break. "
                + "5 out of 10 team(s) with a record of 3-1 may break on high speaks.",
                predict("40", "4", "8", "3"));
    }

    @Test
    public void entriesThatCannotBePredicted() {
        // An empty team count stops the prediction.
        assertEquals("You have not provided enough information to predict the break.", predict("", "4", "8", "3"));
        assertEquals("There are more rounds than teams.", predict("4", "6", "2", ""));
        // Five wins in four rounds is refused; only the first line is checked.
        assertEquals("Your number of wins is not possible.", predict("40", "4", "8", "5").split("\n")[0]);
        assertEquals("All teams will break.", predict("10", "4", "10", ""));
        assertEquals("More rounds are needed to effectively predict the break.", predict("10", "2", "4", ""));
        // A break of 2 is less than the 3 unbeaten teams in a 40-team field, so no record is
        // certain to break.
        assertEquals("No number of wins will guarantee a break. 2 out of 3 teams with a record of 4-0 will break.",
                predict("40", "4", "2", ""));
    }
}
