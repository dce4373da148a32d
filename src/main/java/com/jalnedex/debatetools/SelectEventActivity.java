/*
 * Lets the user pick one event of the tournament chosen in TabActivity and sends it on to
 * DisplayActivity. onCreate reads the tournament name and postings URL from the intent, wires the
 * button, then starts a worker thread that downloads that page with Jsoup and cuts its HTML into
 * entries for the parallel eventList and urlList. The thread then posts a runnable to the UI
 * thread that fills the spinner and attaches a listener. Selecting an item sets selectedEvent and
 * selectedEventURL, which the button passes to DisplayActivity.
 */
package com.jalnedex.debatetools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SelectEventActivity extends AppCompatActivity {
    Button b;
    String selectedTournament;
    String selectedEvent;
    TextView text;
    String finalStr;
    /**
     * eventList and urlList are parallel: index i of each comes from the same option piece, so one
     * spinner position picks both the name and the id.
     */
    ArrayList<String> eventList;
    ArrayList<String> urlList;
    Spinner dropdown;
    String selectedURL;
    String selectedEventURL;
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.select_pairing_activity);
        Intent intent = getIntent();
        // Keys must match the ones TabActivity puts; selectedURL is both the page the worker
        // thread downloads and the base that an event id is appended to.
        selectedTournament = (String) intent.getSerializableExtra("selected tournament");
        selectedURL = (String) intent.getSerializableExtra("selectedURL");

        dropdown = findViewById(R.id.spinner);
        text = findViewById(R.id.textView10);
        b = findViewById(R.id.button32);
        eventList = new ArrayList<String>();
        urlList = new ArrayList<String>();
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectEventActivity.this, DisplayActivity.class);
                // selectedEvent and selectedEventURL stay null until the spinner listener has run,
                // so a click before any selection sends null extras.
                intent.putExtra("selected event", selectedEvent);
                intent.putExtra("selectedURL", selectedEventURL);
                startActivity(intent);
            }
        });



        new Thread(new Runnable() {
            public void run() {
                // a potentially  time consuming task
                dropdown = findViewById(R.id.spinner);
                eventList = new ArrayList<String>();
                urlList = new ArrayList<String>();
                try {

                    String str = "";

                    // Network call on the worker thread; any failure here or in the string slicing
                    // below jumps to the catch, which sets the error text.
                    Document doc = Jsoup.connect(selectedURL).get();
                    Element body = doc.body();
                    Elements es = body.select("div.even.full.centeralign >*>*");
                    for (Element e : es) {
                        str += e.toString();
                    }
                    // Drops the first 27 characters of the joined HTML before it is split on
                    // option tags.
                    str = str.substring(27);

                    String events[] = str.split("<option value=");
                    String string = "";
                    for (String s : events) {
                        // Takes the five characters after the first double quote as the event id,
                        // and the text between the first '>' and the first '<' as the name; for a
                        // piece "12345">Varsity< (with a leading quote) that gives id 12345 and
                        // name Varsity.
                        urlList.add(s.substring(s.indexOf("\"") + 1, s.indexOf("\"") + 6));
                        eventList.add(s.substring(s.indexOf(">") + 1, s.indexOf("<")));
                        string += s.substring(s.indexOf("\"") + 1, s.indexOf("\"") + 6) + " ---------- ";
                    }
                    finalStr = string;

                } catch (Exception e) {
                    // Entries added before the exception stay in the lists, and this message is
                    // shown only when no entries were parsed.
                    finalStr = "There was an error loading tabroom data. Either this tournament has not yet uploaded pairings or there is an internet connection issue.";
                }

                // Views may only be touched on the UI thread, so the adapter work is posted there,
                // and it is posted only after the loop has filled the lists.
                text.post(new Runnable() {
                    public void run() {
                        String[] items = new String[eventList.size()];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = eventList.get(i);
                        }
                        ArrayAdapter adapter = new ArrayAdapter(SelectEventActivity.this, android.R.layout.simple_spinner_dropdown_item, items);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        dropdown.setAdapter(adapter);
                        if (items.length == 0)
                            text.setText(finalStr);
                        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                selectedEvent = eventList.get(pos);
                                // Example: a selectedURL ending in ?tourn_id=1 and the id 12345
                                // give ...?tourn_id=1&event_id=12345.
                                selectedEventURL = selectedURL + "&event_id=" +urlList.get(pos);
                                text.setText("Event Data Loaded");
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }

                        });
                    }
                });
            }
        }).start();

    }
}
