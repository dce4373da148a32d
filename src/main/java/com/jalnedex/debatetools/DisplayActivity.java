/*
 * Shows a chosen team's pairing for the current round by scraping the pairings page whose URL
 * arrives in the intent. A background thread downloads the page with Jsoup and fills three
 * parallel lists. Each table row adds one room, two teams and one judge, so team index i belongs
 * to row i/2. The thread also reads the round label and start time, then posts to the UI thread,
 * which loads the teams into the spinner. Picking a team shows its side, opponent, judge and room.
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

public class DisplayActivity extends AppCompatActivity{
    Spinner dropdown;
    /**
     * Holds two entries per pairing row, in page order: the first is the AFF team, the second the
     * NEG team or "BYE".
     */
    ArrayList<String> teamList;
    /**
     * One judge per pairing row, or "BYE"; judgeList and roomList are indexed by row, teamList by
     * twice the row.
     */
    ArrayList<String> judgeList;
    ArrayList<String> roomList;
    String currentSide;
    String currentOpponent;
    String currentRoom;
    String judge;
    String roundNumber = "";
    String roundTime = "";
    String selectedTeam;
    String selectedEvent;
    String selectedEventURL;
    TextView text;
    Button b;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_activity);
        Intent theIntent = this.getIntent();
        selectedEvent = (String) theIntent.getSerializableExtra("selected event");
        selectedEventURL = (String) theIntent.getSerializableExtra("selectedURL");
        dropdown = findViewById(R.id.spinner);
        text = findViewById(R.id.textView10);
        teamList = new ArrayList<>();
        judgeList = new ArrayList<>();
        roomList = new ArrayList<>();
        b = findViewById(R.id.button32);
        b.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent theIntent = new Intent(DisplayActivity.this, MainActivity.class);
                startActivity(theIntent);
            }
        });
            // Network access must stay off the main thread, so scraping runs here and all view
            // updates go through text.post.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String pairs = "";
                    try {
                        // Blocks until the page is fetched, following any redirects; a failure
                        // jumps to the catch below with the lists still empty.
                        Document doc = Jsoup.connect(selectedEventURL).followRedirects(true).get();
                        Elements temp = doc.body().select("tbody");
                        for(Element x: temp){
                            pairs=pairs+x.toString();
                        }
                        pairs = pairs.substring(8);
                        // Each piece after this split holds one pairing row, cut at the row's
                        // opening tag.
                        String[] others = pairs.split("<tr class=\"smallish\"");
                        String information = "";
                       for(String z: others){
                            if(!z.equals(null) && !z.equals("") && z.length()>=5) {
                                // The room is the text after the first "<td> " marker, which is
                                // five characters long, up to the next "</td".
                                String roomCell = z.substring(z.indexOf("<td> ") + 5);
                                roomList.add(roomCell.substring(0, roomCell.indexOf("</td")));
                                information = information + " Room: " + roomCell.substring(0, roomCell.indexOf("</td"));
                                String teams = z.substring(z.indexOf("href"));
                                // A team name is the link text between the first "\">" and "</a>"
                                // after the row's first href.
                                String teamName = teams.substring(teams.indexOf("\">")+2,teams.indexOf("</a>"));
                                // Removing "amp;" turns an escaped "&amp;" back into "&".
                                if(teamName.contains("amp;"))
                                    teamName=teamName.replaceAll("amp;","");
                                teamList.add(teamName);
                                information = information + " Team: " + teamName;
                                // Moving five characters past "href" makes the next indexOf find
                                // the following link instead of the same one.
                                teams = teams.substring(teams.indexOf("href") + 5);
                                // A second link means two teams plus a judge link. No second link
                                // marks a bye, and "BYE" fills both the opponent and judge slots
                                // so the lists stay aligned.
                                if(teams.contains("href")){
                                    teams = teams.substring(teams.indexOf("href"));
                                    teamName=teams.substring(teams.indexOf("\">")+2,teams.indexOf("</a>"));
                                    if(teamName.contains("amp;"))
                                        teamName=teamName.replaceAll("amp;","");
                                    teamList.add(teamName);
                                    information = information + " Team: " + teamName;
                                    teams = teams.substring(teams.indexOf("href")+5);
                                    teams = teams.substring(teams.indexOf("href"));
                                    teamName=teams.substring(teams.indexOf("\">")+2,teams.indexOf("</a>"));
                                    if(teamName.contains("amp;"))
                                        teamName=teamName.replaceAll("amp;","");
                                    // Strips any markup in front of the judge's name by cutting up
                                    // to each '>' in turn; for example "<b>Name" becomes "Name".
                                    while(teamName.contains(">")){
                                        teamName=teamName.substring(teamName.indexOf(">")+1);
                                    }
                                    judgeList.add(teamName);
                                    information = information + " Judge: " + teamName;
                                }else{
                                    teamList.add("BYE");
                                    judgeList.add("BYE");
                                }
                            }
                       }
                        Elements tempTwo = doc.body().select("#content");
                        String pairsTwo = "";
                        for(Element x: tempTwo){
                            pairsTwo=pairsTwo+x.toString();
                        }
                        // The header search starts at "tabnav", so the "Round" and "Start" lookups
                        // below only see text after it.
                        pairsTwo = pairsTwo.substring(pairsTwo.indexOf("tabnav"));
                        // Takes "Round" and its one or two digits, e.g. "Round 3" or "Round 10".
                        int round = pairsTwo.indexOf("Round");
                        String number = pairsTwo.substring(round,Character.isDigit(pairsTwo.charAt(round+7))?round+8:round+7);
                        // The start time runs from "Start" up to the first "</h6" in that text.
                        String time = pairsTwo.substring(pairsTwo.indexOf("Start"),pairsTwo.indexOf("</h6"));
                        roundNumber = number;
                        roundTime = time;
                    }catch(Exception ex){//On a network or parsing failure, the rows read in full so far are shown
                        // An exception can stop partway through a row, after its room or first
                        // team was added but before its judge. Each finished row ends with its
                        // judge, so cutting rooms to the judge count and teams to twice that drops
                        // the partial row. For example, 3 judges, 4 rooms and 7 teams become 3, 3
                        // and 6.
                        roomList.subList(judgeList.size(), roomList.size()).clear();
                        teamList.subList(2*judgeList.size(), teamList.size()).clear();
                    }
                    text.post(new Runnable() {
                        @Override
                        public void run() {
                            String[] tempArray = new String[teamList.size()];
                            for(int i = 0; i<tempArray.length;i++){
                                tempArray[i]=teamList.get(i);
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(DisplayActivity.this, android.R.layout.simple_spinner_dropdown_item, tempArray);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            dropdown.setAdapter(adapter);
                            // An empty list means no row was read, whether from a failed fetch or
                            // a page without pairings.
                            if(tempArray.length==0)
                                text.setText("There was an error loading tabroom data. Either this event has not yet posted pairings or there is an internet connection issue.");
                            dropdown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                    selectedTeam = teamList.get(position);
                                    // Even positions are the first team in a row and take AFF; odd
                                    // positions take NEG, with the team just before as opponent.
                                    // For example, position 5 is NEG against position 4, in row 2.
                                    if(position%2==0){
                                        currentSide = "AFF";
                                        if(teamList.size()>position+1) {
                                            currentOpponent = teamList.get(position + 1);
                                        }else{
                                            currentOpponent="BYE";
                                        }
                                        // Integer division maps both teams of a row to the same
                                        // judge and room index.
                                        judge=judgeList.get(position/2);
                                        currentRoom = roomList.get(position/2);
                                    }else{
                                        currentSide = "NEG";
                                        currentOpponent = teamList.get(position - 1);
                                        judge=judgeList.get(position/2);
                                        currentRoom = roomList.get(position/2);
                                    }
                                    currentSide=currentSide.trim();
                                    currentOpponent = currentOpponent.trim();
                                    judge = judge.trim();
                                    currentRoom = currentRoom.trim();
                                    text.setText(roundNumber + " " + roundTime + " Side: " + currentSide + ", Opponent: " + currentOpponent + ", Judge: " + judge + ", Room: " + currentRoom);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    });
                }
            });
            thread.start();
    }

}
