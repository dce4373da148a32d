/*
 * Menu of debate formats that starts UserTimeActivity with a TimeProfile passed as the "User Time
 * Profile" extra. The five preset buttons each build a profile from a fixed format key. The custom
 * button uses customProfile instead, which is the text loadData reads from mydata.txt at the end
 * of onCreate. When that text is empty, the button opens CustomTimeActivity; otherwise it parses
 * the text back into a TimeProfile sized to its speech count.
 */
package com.jalnedex.debatetools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class TimerActivity extends AppCompatActivity {
    /**
     * Saved custom profile text in the TimeProfile.toString form, or "" when none was read.
     */
    String customProfile;
    TimeProfile selectedStyle;
    String savedSettings;
    Button parli;
    Button pufo;
    Button ld;
    Button policy;
    Button ms;
    Button custom;
    Button back;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timeractivity);
        // Set before loadData runs, so a missing mydata.txt, which loadData only logs, leaves this
        // empty rather than null.
        customProfile = "";
        parli = findViewById(R.id.button4);
        ld = findViewById(R.id.button5);
        pufo = findViewById(R.id.button8);
        policy = findViewById(R.id.button6);
        ms = findViewById(R.id.button9);

        custom = findViewById(R.id.button11);
        back = findViewById(R.id.button10);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimerActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        parli.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new profile is built on each click, so its cursor starts at 0.
                selectedStyle = new TimeProfile("hsparli");
                Intent intent = new Intent(TimerActivity.this, UserTimeActivity.class);
                intent.putExtra("User Time Profile", selectedStyle);
                startActivity(intent);
            }
        });
        ld.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedStyle = new TimeProfile("ld");
                Intent intent = new Intent(TimerActivity.this, UserTimeActivity.class);
                intent.putExtra("User Time Profile", selectedStyle);
                startActivity(intent);
            }
        });
        pufo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedStyle = new TimeProfile("pufo");
                Intent intent = new Intent(TimerActivity.this, UserTimeActivity.class);
                intent.putExtra("User Time Profile", selectedStyle);
                startActivity(intent);
            }
        });
        policy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedStyle = new TimeProfile("policy");
                Intent intent = new Intent(TimerActivity.this, UserTimeActivity.class);
                intent.putExtra("User Time Profile", selectedStyle);
                startActivity(intent);
            }
        });
        ms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedStyle = new TimeProfile("mspdp");
                Intent intent = new Intent(TimerActivity.this, UserTimeActivity.class);
                intent.putExtra("User Time Profile", selectedStyle);
                startActivity(intent);
            }
        });
        custom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // customProfile is read at click time, so the value loadData stores later in
                // onCreate is the one used.
                if (customProfile.equals(null) || customProfile.equals("")) {
                    Intent intent = new Intent(TimerActivity.this, CustomTimeActivity.class);
                    startActivity(intent);
                } else {
                    // Example: "7;1AC:8;1NC:" splits into "7;1AC" and "8;1NC" because String.split
                    // drops the trailing empty piece, which gives a profile with two slots.
                    String[] speechArray = customProfile.split(":");
                    TimeProfile curProf = new TimeProfile(speechArray.length);
                    for (String speech : speechArray) {
                        String name = speech.substring(speech.indexOf(";") + 1);
                        // Each piece must hold a ';' with an integer before it; otherwise
                        // substring or parseInt throws inside this handler.
                        int time = Integer.parseInt(speech.substring(0, speech.indexOf(";")));
                        // Fills the slots in order, so index equals the speech count when the
                        // profile is sent.
                        curProf.addSpeech(name, time);
                    }
                    Intent intent = new Intent(TimerActivity.this, UserTimeActivity.class);
                    intent.putExtra("User Time Profile", curProf);
                    startActivity(intent);
                }
            }
        });
        // Runs after the listeners are attached; the label check below depends on the value it
        // stores.
        loadData();
        if (!(customProfile.equals(null) || customProfile.equals("")) ) {
            custom.setText("Saved Profile");
        }
    }
    public void loadData() {
        try {
            FileInputStream fis = openFileInput("mydata.txt");
            // Read as text in the charset CustomTimeActivity wrote it in.
            InputStreamReader reader = new InputStreamReader(fis);
            StringBuffer stringBuffer = new StringBuffer();
            int i;
            while ((i = reader.read()) != -1) {
                stringBuffer.append((char) i);
            }
            fis.close();
            customProfile = stringBuffer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(this, "this is bad", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
