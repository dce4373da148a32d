/*
 * Collects a custom speech format from three fields: a speech count, comma-separated speech names
 * and comma-separated times. The enter button rereads all three fields and checks that the counts
 * agree. It then fills a TimeProfile one speech at a time, writes its text form to private storage
 * through saveData, and opens UserTimeActivity with the profile attached. The Next-key listeners
 * store the same values earlier, but enter overwrites them before they are used. The back button
 * opens TimerActivity.
 */
package com.jalnedex.debatetools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CustomTimeActivity extends AppCompatActivity {
    EditText numSpeech;
    EditText speechName;
    EditText speechTime;
    int numSpeeches;
    String speechTimes;
    String speechNames;
    /**
     * Built fresh on each successful enter press; saveData reads it, so it must be filled before
     * saveData runs.
     */
    TimeProfile userFormat;
    Button back;
    TextView title;
    Context context;
    File mydata;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_time_activity);
        numSpeech = findViewById(R.id.textView12);
        speechName = findViewById(R.id.textView13);
        speechTime = findViewById(R.id.textView9);
        Button enter = findViewById(R.id.button12);
        title = findViewById(R.id.textView8);
        back = findViewById(R.id.button13);
        context = getApplicationContext();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomTimeActivity.this, TimerActivity.class);
                startActivity(intent);
            }
        });

        numSpeech.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent){
                if(actionId == EditorInfo.IME_ACTION_NEXT){//Next button is equivalent to if user presses enter
                    try{
                        numSpeeches = Integer.parseInt(textView.getText().toString());
                    } catch(Exception e){
                        Toast.makeText(CustomTimeActivity.this, "This must be a positive integer.", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });
        speechTime.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent){
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    speechTimes=textView.getText().toString();
                }
                return false;
            }
        });
        speechName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    speechNames = textView.getText().toString();
                }
                return false;
            }
        });
        enter.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try{
                    // If parsing fails, numSpeeches keeps its last value; it starts at 0, so with
                    // no earlier valid count the check below rejects the entry.
                    numSpeeches = Integer.parseInt(numSpeech.getText().toString());
                } catch(Exception e){
                    Toast.makeText(CustomTimeActivity.this, "This must be a positive integer.", Toast.LENGTH_LONG).show();
                }
                speechTimes = speechTime.getText().toString();
                speechNames = speechName.getText().toString();

                // All three inputs must be present: a count above zero and non-empty name and time
                // strings.
                if(numSpeeches > 0 && !speechTimes.equals(null) && !speechTimes.equals("") && !speechNames.equals(null) && !speechNames.equals("")) {
                    userFormat = new TimeProfile(numSpeeches);
                    // split drops trailing empty pieces, so "1AC,CX," gives two names, not three.
                    String[] speech = speechNames.split(",");
                    String[] time = speechTimes.split(",");
                    // The count, name list and time list must all be the same length. For example,
                    // count 2 with "1AC,CX" and "6,3" passes, while count 3 with the same lists is
                    // rejected.
                    if(speech.length!=time.length||numSpeeches!=speech.length) {
                        Toast.makeText(CustomTimeActivity.this, "Please enter good data. For more info, visit settings", Toast.LENGTH_LONG).show();
                        return;
                    }
                    try{
                        for(int i = 0; i < speech.length; i++){
                            // Times are trimmed before parsing, so "6, 3" is accepted. Names keep
                            // their spaces. A time that is not a whole number builds nothing.
                            userFormat.addSpeech(speech[i], Integer.parseInt(time[i].trim()));
                        }
                    }catch(NumberFormatException e){
                        Toast.makeText(CustomTimeActivity.this, "Please enter good data. For more info, visit settings", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The profile travels under the key "User Time Profile", and it is saved
                    // before the next screen starts.
                    Intent intent = new Intent(CustomTimeActivity.this, UserTimeActivity.class);
                    intent.putExtra("User Time Profile",userFormat);
                    saveData();
                    startActivity(intent);
                }else{
                        Toast.makeText(CustomTimeActivity.this, "Please enter good data. For more info, visit settings", Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    /**
     * Writes the toString text of userFormat, so it must be called only after the enter handler
     * has filled the profile.
     */
    public void saveData(){
        try{
            mydata = new File(context.getExternalFilesDir(null), "mydata.txt");
            // openFileOutput with MODE_PRIVATE writes the app's internal mydata.txt and replaces
            // any earlier contents, so only the most recent profile is kept.
            FileOutputStream fos = openFileOutput("mydata.txt", Context.MODE_PRIVATE);
            // getBytes encodes with the platform default charset.
            fos.write(userFormat.toString().getBytes());
            fos.close();
            // The saved message appears only when both the write and the close succeed.
            Toast.makeText(CustomTimeActivity.this, "Profile Saved", Toast.LENGTH_LONG).show();
        }catch(FileNotFoundException e){
            Toast.makeText(this, "don't discriminize", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }catch(IOException e){
            Toast.makeText(this, "ok this bad", Toast.LENGTH_LONG).show();
        }
    }
}
