/*
 * Shows and toggles three preferences (sound, vibration, keeping the screen on), which are stored
 * as one line of text in the private file userSettings.txt. It can also delete the saved custom
 * timer profile in mydata.txt. On start the file is read into currentSettings, and changeText
 * derives both the button labels and the three boolean fields from that text. Each toggle flips
 * its field, rebuilds the line with getFile, stores the line in currentSettings, overwrites the
 * file and calls changeText again. As a result the fields are re-derived from the text just built.
 */
package com.jalnedex.debatetools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SettingsActivity extends AppCompatActivity {
    Button delete;
    Button help;
    /**
     * Settings text in the form getFile builds; changeText reads the three flags back from it by
     * phrase search.
     */
    String currentSettings;
    File userData;
    Button sound;
    Button vibration;
    Button screen;
    Button back;
    boolean soundEnabled;
    boolean vibrationEnabled;
    boolean screenWake;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        delete = findViewById(R.id.button17);
        help = findViewById(R.id.button16);
        sound = findViewById(R.id.button27);
        vibration = findViewById(R.id.button28);
        screen = findViewById(R.id.button29);
        back = findViewById(R.id.button30);
        // Must run before changeText, which reads currentSettings. On any read error
        // loadCurrentSettings sets it to "", never null.
        loadCurrentSettings();
        changeText();
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // mydata.txt is the file TimerActivity.loadData reads as the custom profile,
                    // so once it is deleted the custom button there opens the profile editor
                    // again. deleteFile reports a missing file by returning false rather than
                    // throwing, so the toast shows in either case.
                    getApplicationContext().deleteFile("mydata.txt");
                    Toast.makeText(SettingsActivity.this, "Profile Erased", Toast.LENGTH_LONG).show();
                }catch(Exception e) {

                }
            }
        });
        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SettingsActivity.this, HelpActivity.class);
                startActivity(intent);

            }
        });
        sound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is flipped first so that getFile sees the new value; changeText then
                // sets the label from currentSettings, which already holds that value.
                soundEnabled = !(soundEnabled);
                currentSettings = getFile(soundEnabled, vibrationEnabled, screenWake);
                try {
                    // MODE_PRIVATE replaces the whole file, so the file holds only the newest
                    // line, and that line has all three settings.
                    FileOutputStream fos = openFileOutput("userSettings.txt", Context.MODE_PRIVATE);
                    fos.write(getFile(soundEnabled, vibrationEnabled, screenWake).getBytes());
                    fos.close();

                }catch(Exception e) {
                    Toast.makeText(SettingsActivity.this, " Saved", Toast.LENGTH_LONG).show();
                }
                changeText();
            }
        });

        vibration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                vibrationEnabled = !( vibrationEnabled);
                currentSettings = getFile(soundEnabled, vibrationEnabled, screenWake);
                try {
                    FileOutputStream fos = openFileOutput("userSettings.txt", Context.MODE_PRIVATE);
                    fos.write(getFile(soundEnabled, vibrationEnabled, screenWake).getBytes());
                    fos.close();

                }catch(Exception e) {

                }
                changeText();
            }
        });

        screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                screenWake = !(screenWake);
                currentSettings = getFile(soundEnabled, vibrationEnabled, screenWake);
                try {
                    FileOutputStream fos = openFileOutput("userSettings.txt", Context.MODE_PRIVATE);
                    fos.write(getFile(soundEnabled, vibrationEnabled, screenWake).getBytes());
                    fos.close();

                }catch(Exception e) {

                }
                changeText();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a new MainActivity instead of finishing this one.
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });


    }
    /**
     * Reads the file one byte at a time and casts each byte to a char, which keeps ASCII text such
     * as getFile's output intact.
     */
    public void loadCurrentSettings() {
        try {
            FileInputStream fis = openFileInput("userSettings.txt");
            StringBuffer stringBuffer = new StringBuffer();
            int i;
            while ((i = fis.read()) != -1) {
                stringBuffer.append((char) i);
            }
            fis.close();
            currentSettings = stringBuffer.toString();
        }catch (Exception e) {
            // no saved settings yet: treat everything as disabled
            currentSettings = "";
        }
    }

    public void changeText() {
        // The searches match whole phrases: "vibration disabled" does not contain "vibration
        // enabled", and "keep screen off" does not contain "keep screen on". As a result the
        // disabled phrases and the empty string all read as off.
        if (currentSettings.indexOf("vibration enabled") >= 0) {
            vibration.setText("Disable vibration");
            vibrationEnabled = true;
        } else  {
            vibration.setText("Enable vibration");
            vibrationEnabled = false;
        }
        if (currentSettings.indexOf("sound enabled") >= 0) {
            sound.setText("Disable sound");
            soundEnabled = true;
        } else {
            sound.setText("Enable sound");
            soundEnabled = false;
        }
        if (currentSettings.indexOf("keep screen on") >= 0) {
            screen.setText("Disable auto screen wake");
            screenWake = true;
        } else {
            screen.setText("Enable auto screen wake");
            screenWake = false;
        }


    }
    /**
     * Builds the three-part line written to userSettings.txt; for example, (true, false, true)
     * gives "sound enabled, vibration disabled, keep screen on". The phrases must stay in step
     * with the searches in changeText.
     */
    public String getFile(boolean sound, boolean vibration, boolean wakeScreen) {
        String tog = "";
        if (sound) {
            tog+="sound enabled";
        } else {
            tog+="sound disabled";
        }
        tog+=", ";
        if (vibration) {
            tog+="vibration enabled";
        } else {
            tog+="vibration disabled";
        }
        tog+=", ";
        if (wakeScreen) {
            tog+="keep screen on";
        } else {
            tog+="keep screen off";
        }
        return tog;
    }
}
