/*
 * Holds the ordered speeches of one debate format as parallel arrays of times and names, with
 * index as a shared cursor. A profile comes either from a preset format key or from an empty
 * fixed-size array filled by addSpeech, and it is passed between activities as a Serializable
 * extra. toString writes each speech as "time;name:", the form TimerActivity parses when it
 * rebuilds a saved custom profile.
 */
package com.jalnedex.debatetools;

import java.io.Serializable;

public class TimeProfile implements Serializable {
    int speechTimes[];
    String speechNames[];
    /**
     * Cursor used both by addSpeech, as the next slot to fill, and by the navigation methods, as
     * the current speech; startRound puts it back to 0.
     */
    int index;
    public TimeProfile(int length) {
        speechTimes = new int[length];
        speechNames = new String[length];
        index = 0;
    }
    /**
     * A key that matches no branch leaves both arrays null.
     */
    public TimeProfile(String type) {
        if (type.equals("hsparli")) {
            int hsTimes[] = {7, 8, 8, 8, 4, 5};
            speechTimes = hsTimes;
            String hsNames[] = {"1AC", "1NC", "2AC", "2NC", "1NR", "1AR"};
            speechNames = hsNames;
        } else if (type.equals("ld")) {
            int ldTimes[] = {6, 3, 7, 3, 4, 6, 3};
            speechTimes = ldTimes;
            String ldNames[] = {"1AC", "Neg CX", "1NC", "Aff CX", "1AR", "1NR", "2AR"};
            speechNames = ldNames;
        } else if (type.equals("pufo")) {
            int pufoTimes[] = {4,4,3,4,4,3,2,2,3,2,2};
            speechTimes = pufoTimes;
            String pufoNames[] = {"1AC", "1NC", "Crossfire", "2AC", "2NC", "Crossfire", "1AR", "1NR",
                    "Crossfire", "2AR", "2NR"};
            speechNames = pufoNames;
        } else if (type.equals("policy")) {
            int policyTimes[] = {8, 3, 8, 3, 8, 3, 8, 3, 5, 5, 5, 5};
            speechTimes = policyTimes;
            String policyNames[] = {"1AC", "1 Neg CX", "1NC", "1 Aff CX", "2AC", "2 Neg CX", "2NC", "2 Aff CX", "1NR", "1AR", "2NR", "2AR"};
            speechNames = policyNames;
        } else if (type.equals("mspdp")) {
            int mspdpTimes[] = {5,5,5,5,5,5};
            speechTimes = mspdpTimes;
            String mspdpNames[] = {"1AC", "1NC", "2AC", "2NC", "1NR", "1AR"};
            speechNames = mspdpNames;
        }
        index = 0;
    }
    public void addSpeech(String name, int min) {
        // Calls beyond the array length are ignored, so a profile built with length n keeps only
        // its first n speeches.
        if (index < speechNames.length) {
            speechTimes[index] = min;
            speechNames[index] = name;

            index++;
        }
    }
    /**
     * Example: times {7, 8} and names {1AC, 1NC} give "7;1AC:8;1NC:". Unfilled slots of a partly
     * filled profile print as 0;null.
     */
    public String toString() {
        String retVal = "";
        for (int i = 0; i < speechTimes.length; i++) {
            retVal += speechTimes[i];
            retVal+= ";";
            retVal+= speechNames[i];
            retVal+=":";
        }
        return retVal;
    }
    public void startRound() {
        index = 0;
    }
    public String getSpeechName() {
        return speechNames[index];
    }
    public int getSpeechTime() {
        return speechTimes[index];
    }
    public void goForward() {
        // Stops at the last speech, so index stays a valid array position.
        if (index + 1 < speechNames.length) {
            index++;
        }
    }
    public void goBackward() {
        if (index > 0) {
            index--;
        }
    }
    /**
     * Returns the name at the current index and then advances; once index equals the length, it
     * returns a single space instead.
     */
    public String getNextSpeechName() {
        if (index < speechNames.length) {
            index++;
            return speechNames[index - 1];
        } else {
            return " ";
        }
    }
    /**
     * After getNextSpeechName this gives the time of the speech that follows the one just
     * returned, or -1 once index is past the end.
     */
    public int getNextSpeechTime() {
        if (index < speechTimes.length) {
            return speechTimes[index];
        }
        return -1;
    }
    /**
     * Steps back one place and returns the name at the index held before the step.
     */
    public String getPreviousSpeechName() {
        if (index >= 0) {
            index--;
            return speechNames[index + 1];
        } else {
            return " ";
        }
    }
    public int getPreviousSpeechTime() {
        if (index >= 0) {
            return speechTimes[index];
        }
        return -1;
    }


}
