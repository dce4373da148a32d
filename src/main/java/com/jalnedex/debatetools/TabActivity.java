/*
 * Lists tournaments scraped from the tabroom.com home page and passes the chosen one to
 * SelectEventActivity. onCreate starts a worker thread that downloads the page with Jsoup, cuts
 * the #tournlist HTML into pieces and fills the parallel tournamentList and urlList. The thread
 * then posts to the UI thread, which fills the spinner and attaches a selection listener.
 * Selecting a tournament rewrites its link into a postings URL stored in selectedURL, and the
 * button sends that URL together with the name.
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

public class TabActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    TextView text;
    String address;
    String parsed;
    Spinner dropdown;
    Spinner events;
    String selectedTournament;
    String selectedURL;
    ArrayList<String> tournamentList;
    ArrayList<String> urlList;
    Button b;
    public TabActivity() {
        // Page downloaded by the worker thread in onCreate.
        address = "http://www.tabroom.com/";
    }
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.tab_activity);
        text = findViewById(R.id.textView10);
        parsed = "abc";
        dropdown = findViewById(R.id.spinner);
        tournamentList = new ArrayList<String>();
        urlList = new ArrayList<String>();
        b = findViewById(R.id.button31);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TabActivity.this, SelectEventActivity.class);
                // Extra keys must match the ones SelectEventActivity reads; both values are null
                // until a spinner item has been selected.
                intent.putExtra("selected tournament", selectedTournament);
                intent.putExtra("selectedURL",selectedURL);
                startActivity(intent);
            }
        });

        new Thread(new Runnable() {
            public void run() {
                // a potentially time consuming task
                try {
                    String str = "";

                    Document doc = Jsoup.connect(address).get();
                    Element body = doc.body();
                    Elements es = body.select("#tournlist");
                    for (Element e : es) {
                        str += e.toString();
                    }
                    // Splitting on this class string leaves text that belongs to one row in each
                    // piece; pieces without an href are skipped.
                    String split[] = str.split("white smallish nearfull");
                    String str2 = "";
                    for (String s : split) {
                        if (s.contains("href")) {
                            // The name is the text between the first '>' and the first '</a>'; the
                            // URL is the text between 'href="' and the first '">'. Both are cut
                            // twice, once for the list and once for the unused summary string.
                            tournamentList.add(s.substring(s.indexOf(">") + 1, s.indexOf("</a>")));
                            urlList.add(s.substring(s.indexOf("href=\"") + 6, s.indexOf("\">")));
                            str2 += "Tournament: " + s.substring(s.indexOf(">") +1, s.indexOf("</a>")) + " URL: " + s.substring(s.indexOf("href=\"") + 6, s.indexOf("\">"))
                                    + "\n";
                        }
                    }



                } catch (Exception e) {

                }
                // Posted after the loop ends, so the UI thread reads the finished lists.
                text.post(new Runnable() {
                    public void run() {
                        final String[] items = new String[tournamentList.size()];
                        for (int i = 0; i < items.length; i++) {
                            items[i] = tournamentList.get(i);
                        }
                        ArrayAdapter adapter = new ArrayAdapter(TabActivity.this, android.R.layout.simple_spinner_dropdown_item, items);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        dropdown.setAdapter(adapter);
                        // An empty list is the only failure signal shown, since the catch above
                        // sets no message.
                        if (items.length == 0)
                            text.setText("There was an error loading tabroom data. There may be an internet connection issue.");
                        dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                selectedTournament = tournamentList.get(pos);
                                selectedURL = ("http://www.tabroom.com/index/tourn/postings/index.mhtml" + urlList.get(pos).substring(urlList.get(pos).indexOf("?")));
                                text.setText("Tournament Data Loaded");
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
    /**
     * Same selection logic as the listener set in onCreate, but this one writes the name and the
     * built URL into the status text. The spinner in onCreate is given the anonymous listener, not
     * this object.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        selectedTournament = tournamentList.get(pos);
        selectedURL = ("http://www.tabroom.com/index/tourn/postings/index.mhtml" + urlList.get(pos).substring(urlList.get(pos).indexOf("?")));
        text.setText("Tournament Selected: " + tournamentList.get(pos) + "Tournament url: " + selectedURL);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
