package com.jalnedex.debatetools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Also used by CustomFormatTest. The click's intent is taken off Robolectric's record, so one
     * call per click sees only that click's target; a click that starts nothing makes getComponent
     * throw.
     */
    static String opens(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensEachToolAndToolsComeHome() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // All four buttons are clicked on one home instance; each opens call removes the intent it
        // reads, so the next call sees only its own.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(TimerActivity.class.getName(), opens(home, R.id.button1));
        assertEquals(TabActivity.class.getName(), opens(home, R.id.button2));
        assertEquals(BreakActivity.class.getName(), opens(home, R.id.button3));
        assertEquals(SettingsActivity.class.getName(), opens(home, R.id.button7));

        assertEquals(MainActivity.class.getName(),
                opens(Robolectric.buildActivity(TimerActivity.class).setup().get(), R.id.button10));
        assertEquals(MainActivity.class.getName(),
                opens(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.button30));
        // R.id.button32 is on two layouts: on SelectEventActivity it opens the pairings, and on
        // DisplayActivity it returns home.
        assertEquals(MainActivity.class.getName(),
                opens(Robolectric.buildActivity(DisplayActivity.class).setup().get(), R.id.button32));
    }
}
