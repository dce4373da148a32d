/*
 * Checks the settings screen's three toggles and its help button. Each toggle's label names what
 * the next press does, so it switches between Enable and Disable. The chosen states are kept and
 * read back by a newly built SettingsActivity in the same test. The help button here and button25
 * on BreakActivity start the same activity, whose text covers the custom format and the break
 * predictor's entries.
 */
package com.jalnedex.debatetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static String label(Activity activity, int button) {
        return ((Button) activity.findViewById(button)).getText().toString();
    }

    @Test
    public void togglesChangeTheirLabelsAndAreKept() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The label offers to enable sound, so sound starts off.
        assertEquals("Enable sound", label(settings, R.id.button27));
        settings.findViewById(R.id.button27).performClick();
        settings.findViewById(R.id.button29).performClick();
        assertEquals("Disable sound", label(settings, R.id.button27));
        assertEquals("Disable auto screen wake", label(settings, R.id.button29));
        settings.findViewById(R.id.button28).performClick();
        settings.findViewById(R.id.button27).performClick();
        assertEquals("Enable sound", label(settings, R.id.button27));
        assertEquals("Disable vibration", label(settings, R.id.button28));

        // A second instance reads the kept states rather than the layout's defaults: sound was
        // pressed twice and is back where it started, while vibration and screen wake were pressed
        // once each.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Enable sound", label(settings, R.id.button27));
        assertEquals("Disable vibration", label(settings, R.id.button28));
        assertEquals("Disable auto screen wake", label(settings, R.id.button29));
    }

    @Test
    public void helpOpensFromSettingsAndTheBreakPredictor() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.button16).performClick();
        Activity predictor = Robolectric.buildActivity(BreakActivity.class).setup().get();
        predictor.findViewById(R.id.button25).performClick();
        // Intent does not override equals, so the target components are compared instead.
        assertEquals(shadowOf(settings).getNextStartedActivity().getComponent(),
                shadowOf(predictor).getNextStartedActivity().getComponent());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        String text = ((TextView) help.findViewById(R.id.textView7)).getText().toString();
        assertTrue(text.contains("separated by commas"));
        assertTrue(text.contains("Number of teams that break"));
    }
}
