package com.jalnedex.debatetools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Predicts a debate tournament break from four entries: teams, rounds, break size and the user's
 * wins. Each count starts at 0, which the later checks read as not entered.
 */
public class BreakActivity extends AppCompatActivity{
    int numTeam;
    int numRound;
    int numBreak;
    int numWins;
    Button help;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.break_activity);
        EditText teamsField = findViewById(R.id.textView3);
        help = findViewById(R.id.button25);
        // The Next action only parses. Returning false lets the keyboard still move focus to the
        // following field. A failed parse shows a toast and leaves the count at its previous
        // value.
        teamsField.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent){
                if(actionId == EditorInfo.IME_ACTION_NEXT){
                    try{
                        numTeam = Integer.parseInt(textView.getText().toString());
                    }catch(Exception e){
                        Toast.makeText(BreakActivity.this, "This must be a positive integer.", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });
        EditText roundsField = findViewById(R.id.textView4);
        roundsField.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent){
                if(actionId == EditorInfo.IME_ACTION_NEXT){ //Next button pressed is equivalent to when user presses enter
                    try{
                        numRound = Integer.parseInt(textView.getText().toString());
                    }catch(Exception e){
                        Toast.makeText(BreakActivity.this, "This must be a positive integer.", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });
        EditText breakField = findViewById(R.id.textView5);
        breakField.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent){
                if(actionId == EditorInfo.IME_ACTION_NEXT) {
                    try{
                        numBreak = Integer.parseInt(textView.getText().toString());
                    }catch(Exception e){
                        Toast.makeText(BreakActivity.this, "This must be a positive integer.", Toast.LENGTH_LONG).show();
                    }
                }
                return false;
            }
        });
        EditText winsField = findViewById(R.id.textView6);
        winsField.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent){
                if(actionId == EditorInfo.IME_ACTION_DONE){//If user presses done, hide the keyboard
                    try{
                        numWins = Integer.parseInt(textView.getText().toString());
                    }catch(Exception e){
                        Toast.makeText(BreakActivity.this, "This must be a positive integer.", Toast.LENGTH_LONG).show();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning true consumes the Done action once the keyboard is hidden.
                    return true;
                }
                return false;
            }
        });
        help.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){//On the help button being clicked, the activity switched to the help for this particular topic
                Intent intent = new Intent(BreakActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });

        Button calculate = findViewById(R.id.button);
        calculate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                //if the user has not clicked the done button since changing the wins, numWins is out of date, so the update must be forced
                try{
                    EditText winsField = findViewById(R.id.textView6);
                    numWins = Integer.parseInt(winsField.getText().toString());
                }catch(Exception e){
                    numWins = 0;
                    Toast.makeText(BreakActivity.this, "This must be a positive integer.", Toast.LENGTH_LONG).show();
                }
                // All three counts are reread here so that values typed without pressing Next
                // still count. If one fails, all three are cleared, so no earlier value is used.
                try{
                    EditText breakField = findViewById(R.id.textView5);
                    numBreak = Integer.parseInt(breakField.getText().toString());
                    EditText roundsField = findViewById(R.id.textView4);
                    numRound = Integer.parseInt(roundsField.getText().toString());
                    EditText teamsField = findViewById(R.id.textView3);
                    numTeam = Integer.parseInt(teamsField.getText().toString());
                }catch(Exception e){
                    numTeam = numRound = numBreak = 0;
                    Toast.makeText(BreakActivity.this, "This must be a positive integer.", Toast.LENGTH_LONG).show();
                }
                // Checks run in order: missing counts, then more rounds than teams, then output.
                // With no wins given, only the break prediction is shown.
                if (numTeam <= 0 || numBreak <= 0 || numRound <= 0)
                    ((TextView) findViewById(R.id.textView11)).setText("You have not provided enough information to predict the break.");
                else if(numRound>numTeam){
                    ((TextView) findViewById(R.id.textView11)).setText("There are more rounds than teams.");
                }else if(numWins<=0){
                    String result = willBreak();
                    TextView res = findViewById(R.id.textView11);
                    res.setText(result);
                }
                else{
                    String result = place() + "\n" + willBreak();
                    TextView res = findViewById(R.id.textView11);
                    res.setText(result);
                }
            }
        });

    }
    /**
     * Builds a placement range from the same estimated record table as willBreak. teamsByLosses[i]
     * holds the teams with i losses, so index 0 is undefeated.
     */
    public String place(){
        String result; //string for returning result
        // Empty for two rounds, so the combined output shows only willBreak's message.
        if(numRound==2)
            return "";
        if(numBreak>=numTeam)
            return "There is not enough information to determine your place.";
        int[] teamsByLosses = new int[numRound+1]; //array to hold the number of teams at each record
        for(int i = 0; i<teamsByLosses.length;i++){
            // Row numRound of Pascal's triangle sums to 2^numRound. For 4 rounds it is 1, 4, 6, 4,
            // 1 out of 16.
            teamsByLosses[i]=(int)(binomialCoefficient(numRound, i));
        }
        int lower = findLower();
        int diff = numTeam-lower;
        for(int i = 0; i<teamsByLosses.length; i++){//makes values proportional based on percentage of space filled
            // The *= casts the product back to int, so each count rounds toward zero. With 4
            // rounds and lower = 32 the factor is 2, giving 2, 8, 12, 8, 2.
            teamsByLosses[i]*=lower/Math.pow(2,numRound);
        }
        // Even steps count up from the top record and odd steps count down from the bottom one,
        // both wrapping round. With 5 records and 3 leftover teams, indices 0, 3 and 2 each gain one.
        for(int i = 0; i<diff; i++){//if their is space left over, they are allocated to deal with the leftover hopefully as evenly as possible
            if(i%2==0)
                teamsByLosses[i%teamsByLosses.length]+=1;
            else
                teamsByLosses[teamsByLosses.length-1-i%teamsByLosses.length]+=1;
        }

        // A numWins above numRound has no row in the table.
        if(numWins<teamsByLosses.length){
            int leastPlace = 0;//least possible place
            // Teams with fewer losses rank ahead. With 4 rounds, counts 2, 8, 12, 8, 2 and 3 wins,
            // the 2 undefeated teams come first, so the range is 3rd to 10th.
            for(int i = 0; i<numRound-numWins; i++){//finds the least possible place by adding up all teams in categories outside of win range
                leastPlace+=teamsByLosses[i];
            }
            result = "Your team will most likely place between "+getRank(leastPlace+1)+" and "+getRank(leastPlace+teamsByLosses[numRound-numWins])+" place.";
            return result;

        }else{
            result = "Your number of wins is not possible.";
            return result;
        }
    }
    /**
     * Numbers ending in 1, 2 and 3 get their own endings, except 11, 12 and 13. Every other number
     * takes "th".
     */
    public String getRank(int i){//Gets the proper Rank ending for the number
        if(i%10==1&&i%100!=11){
            return i+"st";
        }else if(i%10==2&&i%100!=12){
            return i+"nd";
        }else if(i%10==3&&i%100!=13){
            return i+"rd";
        }else{
            return i+"th";
        }
    }
    /**
     * Walks the records from best to worst until the teams counted reach the break size. The last
     * record reached is where the cutoff falls and speaker points decide.
     */
    public String willBreak(){
        String result;
        if(numRound==2)
            return "More rounds are needed to effectively predict the break.";
        if(numBreak>=numTeam)
            return "All teams will break.";
        int[] teamsByLosses = new int[numRound+1];
        int total = 0;
        for(int i = 0; i< teamsByLosses.length;i++){
            teamsByLosses[i]=(int)(binomialCoefficient(numRound, i));
        }
        int lower = findLower();
        int diff = numTeam-lower;
        for(int i = 0; i< teamsByLosses.length; i++){//makes values proportional based on percentage of space filled
            teamsByLosses[i]*=lower/Math.pow(2,numRound);
        }
        for(int i = 0; i<diff; i++){//if their is space left over, they are allocated to deal with the leftover hopefully as evenly as possible
            if(i%2==0)
                teamsByLosses[i%teamsByLosses.length]+=1;
            else
                teamsByLosses[teamsByLosses.length-1-i%teamsByLosses.length]+=1;
        }
        // When the undefeated teams alone exceed the break, only some of them can break.
        if(teamsByLosses[0]>numBreak)return "No number of wins will guarantee a break. "+numBreak+" out of "+teamsByLosses[0]+" teams with a record of "+numRound+"-"+"0 will break.";
        // When they exactly fill it, they alone break.
        if(teamsByLosses[0]==numBreak)return numBreak+" team(s) with a record of "+numRound+"-0 are guaranteed to break.";
        int nextRecord = 0;
        // After the loop, nextRecord is one past the record that crossed numBreak. Running out of
        // records means the break holds every team.
        while(total<numBreak){
            if(nextRecord>=teamsByLosses.length){
                return "All teams will break.";
            }
            total+=teamsByLosses[nextRecord];
            nextRecord++;
        }
        // With counts 2, 8, 12, 8, 2 over 4 rounds and a break of 6, the total reaches 10 at the
        // 3-1 record. So the 2 teams at 4-0 are guaranteed, and 4 of the 8 at 3-1 may break.
        result = total-teamsByLosses[nextRecord-1]+" team(s) with a record of at least "+(numRound-(nextRecord-2))+"-"+(nextRecord-2)+" are guaranteed to break. "+(numBreak-(total-teamsByLosses[nextRecord-1]))+" out of "+teamsByLosses[nextRecord-1]+" team(s) with a record of "+(numRound-(nextRecord-1))+"-"+(nextRecord-1)+" may break on high speaks.";
        return result;
    }
    /*
    Largest multiple of (2 ^ numRound) that does not exceed the number of teams
     */
    public int findLower(){
        return (int)Math.pow(2,numRound)*(numTeam/(int)Math.pow(2,numRound));
    }
    /**
     * Uses C(n,k) = C(n,n-k) to shorten the loop. For 0 <= k <= n, accum equals C(n, i+1) after
     * each step, so the division is always exact. C(5,2) goes 5, then 5*4/2 = 10.
     */
    public long binomialCoefficient(final int n, int k) {
        if (k > n - k)
            k = n - k;
        if (k == 0 || k == n)
            return 1;
        if (k == 1)
            return n;

        long accum = 1;
        for (int i=0; i < k; ++i) {
            accum *= (n - i);
            accum /= (i + 1);
        }
        return accum;
    }
    /**
     * Floating-point version. The 0.0001 nudge keeps a result like 9.9999 from truncating to 9.
     */
    public int nCr(int n,int r){
        double resultD =1;
        for(int i = 0; i<r;i++){
            resultD=resultD*(n-i)/(r-i);
        }
        int result = (int)(resultD+.0001);
        return result;
    }
}
