/*
 * Tests the three screens that read the tournament site: the tournament list, a tournament's
 * events and an event's pairings. A local HTTP server built by TabroomStub from
 * stubs/tabroom/tournaments.txt starts once for the class, and the JVM's http proxy properties
 * point at it, so the app requests its usual addresses. Each screen fetches in the background and
 * fills a spinner. loaded waits for that, pick selects an entry and returns the status or detail
 * text, and next presses the screen's button and returns the intent it started, which is then
 * passed to the next screen.
 */
package com.jalnedex.debatetools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tabroom.TabroomStub;

@RunWith(RobolectricTestRunner.class)
public class PairingsTest {
    /**
     * Shared by every test in the class; nothingAnsweringLeavesTheListsEmpty points the proxy
     * elsewhere and then back at this server.
     */
    static HttpServer site;

    @BeforeClass
    public static void startSite() throws Exception {
        site = TabroomStub.start(0, Paths.get("stubs/tabroom/tournaments.txt"));
        // Port 0 lets the system choose a free port, so the port actually bound is read back from
        // the server's address.
        proxyTo(site.getAddress().getPort());
    }

    @AfterClass
    public static void stopSite() {
        site.stop(0);
    }

    /**
     * These are process-wide system properties, so every later plain-http connection in the JVM
     * goes to this port, including AppStart's; only the http.* keys are set, so https is not
     * redirected.
     */
    static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Waits for the activity's background fetch to fill its spinner, and returns the items. */
    static List<String> loaded(Activity activity) throws InterruptedException {
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Waits up to 200 rounds of 25 ms, about five seconds. The sleep gives the background
        // fetch real time to run, and idling the paused main looper runs whatever it has posted.
        // If no adapter appears in that time, getCount below throws a NullPointerException.
        for (int i = 0; i < 200 && spinner.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // toString gives each item's shown label, whatever type the adapter holds.
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    static String pick(Activity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
        // The selection listener runs through the main looper, so the looper is idled before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.textView10)).getText().toString();
    }

    /** Picks a spinner entry, presses the screen's button and returns what it starts. */
    static Intent next(Activity activity, int position, int button) {
        pick(activity, position);
        activity.findViewById(button).performClick();
        // Gives null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Position 0 is the first tournament listed; the intent returned is for its events screen.
     */
    static Intent tournament(int position) throws InterruptedException {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        loaded(tab);
        return next(tab, position, R.id.button31);
    }

    @Test
    public void tournamentsAreListed() throws Exception {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        assertEquals(Arrays.asList("Winter Classic", "Spring Invitational"), loaded(tab));
        // Picking a tournament shows this status. The intent then carries that tournament's
        // postings page with tourn_id 1002, the second one in the data file.
        assertEquals("Tournament Data Loaded", pick(tab, 1));
        tab.findViewById(R.id.button31).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(SelectEventActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.tabroom.com/index/tourn/postings/index.mhtml?tourn_id=1002",
                intent.getStringExtra("selectedURL"));
    }

    @Test
    public void eventsAreListed() throws Exception {
        // The events screen gets its URL from the intent that tournament(0) returns; choosing the
        // second event adds its event_id to that URL.
        Activity events = Robolectric.buildActivity(SelectEventActivity.class, tournament(0)).setup().get();
        assertEquals(Arrays.asList("Varsity LD", "Novice Public Forum"), loaded(events));
        assertEquals("Event Data Loaded", pick(events, 1));
        Intent intent = next(events, 1, R.id.button32);
        assertEquals(DisplayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("selectedURL").endsWith("?tourn_id=1001&event_id=23456"));
    }

    /**
     * Goes through all three screens for the tournament at that position and opens the pairings of
     * its first event.
     */
    static Activity display(int tournament) throws InterruptedException {
        Activity events = Robolectric.buildActivity(SelectEventActivity.class, tournament(tournament)).setup().get();
        loaded(events);
        return Robolectric.buildActivity(DisplayActivity.class, next(events, 0, R.id.button32)).setup().get();
    }

    @Test
    public void pairingsShowSideOpponentJudgeAndRoom() throws Exception {
        Activity display = display(0);
        assertEquals(Arrays.asList("Lincoln AB", "Douglas CD", "Adams EF", "Jefferson GH", "Madison IJ", "BYE"),
                loaded(display));
        // Each entry's text gives the round and start heading, then the side and the opponent,
        // judge and room from that row. Entry 1 is paired against entry 0 on the opposite side,
        // and an entry against a bye gets BYE as judge.
        assertEquals("Round 3 Start 9:00 AM Side: NEG, Opponent: Lincoln AB, Judge: Jane Smith, Room: Room 101",
                pick(display, 1));
        assertEquals("Round 3 Start 9:00 AM Side: AFF, Opponent: Jefferson GH, Judge: Tom Brown, Room: Room 102",
                pick(display, 2));
        assertEquals("Round 3 Start 9:00 AM Side: AFF, Opponent: BYE, Judge: BYE, Room: Room 103",
                pick(display, 4));

        // Reading stops at a row with no judge yet; the rows read in full are shown.
        display = display(1);
        assertEquals(Arrays.asList("Franklin MN", "Jay OP"), loaded(display));
        // The two leading spaces take the place of the round and start text that the first
        // tournament's event has.
        assertEquals("  Side: NEG, Opponent: Franklin MN, Judge: Sam Green, Room: Hall A", pick(display, 1));
    }

    @Test
    public void nothingAnsweringLeavesTheListsEmpty() throws Exception {
        // Starting and then stopping a server gives a port that was just free and now has no
        // listener, so connections to it are refused.
        HttpServer closed = TabroomStub.start(0, Paths.get("stubs/tabroom/tournaments.txt"));
        closed.stop(0);
        proxyTo(closed.getAddress().getPort());
        try {
            assertTrue(loaded(Robolectric.buildActivity(TabActivity.class).setup().get()).isEmpty());
            // The URL extra is given directly, since no tournament list could be loaded to supply
            // it.
            Intent intent = new Intent().putExtra("selectedURL",
                    "http://www.tabroom.com/index/tourn/postings/index.mhtml?tourn_id=1001");
            assertTrue(loaded(Robolectric.buildActivity(SelectEventActivity.class, intent).setup().get()).isEmpty());
        } finally {
            // Restores the shared server in finally, so other tests in the class still reach it
            // whatever their run order and even if an assertion here fails.
            proxyTo(site.getAddress().getPort());
        }
    }
}
