/*
 * Runs a single-digit addition quiz that rewards a correct answer with points, then locks the
 * submit button behind a countdown before the next question can be answered. Reward per question,
 * bonus amount and break length come from a Firebase listener on the database root and sit in
 * fields that the timers read later. onResume reloads the question count, points and bonus total
 * from the "RapidMax" preferences. The submit handler picks a dialog by that count, and each
 * dialog's collect button shows an interstitial and starts a 30-second or 120-second countdown.
 * That countdown's onFinish increments the count and saves it. countDownTimer and isRunning are
 * shared so that back navigation, up navigation and onDestroy can cancel a running timer.
 */
package com.priviro.rapidmax;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.iwgang.countdownview.CountdownView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Random;

public class MathQuiz extends AppCompatActivity {

    TextView math1,math2;
    /**
     * random1 and random2 are the operands set by nextmath, and a correct answer must equal their
     * sum. point and mathcount are reloaded in onResume and written back only when a countdown
     * finishes.
     */
    int random1,random2,point,mathcount;
    int rightanswer =0;
    int wronganswer=0;
    private Button submitid;
    private EditText inputid;
    private TextView tvquiznumber;
    TextView tv_point;
    private StartAppAd startAppAd;


    CountdownView mCountdownView;
    CountDownTimer countDownTimer;
    private TextView tv_timer;
    /**
     * dollarcount is the running bonus total, saved as a float under "dollarcount".
     * dollar_for_install is the per-bonus amount read from the database.
     */
    float dollarcount,dollar_for_install;
    private AppLovinAd loadedAd;
    /**
     * Points granted per answered question, read from the "math_point" child and added in
     * countdown's onFinish.
     */
    int math_point;
    /**
     * Break length in minutes; waitformath converts it with *60*1000.
     */
    long break_time;
    /**
     * Set true on every tick and false on finish. Every cancel call checks it first, because
     * countDownTimer stays null until one of the countdown methods has run.
     */
    boolean isRunning = false;
    ValueEventListener databaseListener;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_math_quiz);



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Math Quiz");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }


        FirebaseDatabase rootnode=FirebaseDatabase.getInstance();
        // The listener sits on the root reference, so onDataChange fires once with the current
        // data and again on any change under the root. The fields always hold the latest values.
        // Each value is turned into text by concatenation before parsing, so a missing child
        // becomes the text "null", which parseFloat and parseInt reject with
        // NumberFormatException.
        databaseListener = rootnode.getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                String dollar = ""+ snapshot.child("dollar_for_install").getValue();
                dollar_for_install = Float.parseFloat(dollar);

                String mathpoint = ""+ snapshot.child("math_point").getValue();
                math_point = Integer.parseInt(mathpoint);

                // The cast to long needs a whole number stored at "break_time", because Firebase
                // returns integer values as Long and decimal values as Double.
                break_time = (long) snapshot.child("break_time").getValue();



            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // This instance is loaded ahead of time for showadsforclick; the other reward paths use
        // the static StartAppAd.showAd instead.
        startAppAd = new StartAppAd(getApplicationContext());
        startAppAd.loadAd();

        AppLovinSdk.getInstance( this ).getAdService( ).loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener( ) {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });

        math1 = findViewById(R.id.math1);
        math2 = findViewById(R.id.math2);
        inputid = findViewById(R.id.inputid);
        submitid = findViewById(R.id.submitid);
        tvquiznumber = findViewById(R.id.tvquiznumber);
        // Runs after math1 and math2 are bound, because nextmath writes the first operands into
        // them.
        nextmath();


        submitid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String input = inputid.getText().toString().trim();

                if (input.isEmpty()) {

                    inputid.setError(" Enter your answer ");
                    inputid.requestFocus();

                }else if (Integer.parseInt(input) == random1+random2){





                    // Only counts 0 through 11 lead to a reward dialog. The count does not change
                    // until a countdown finishes, so exactly one inner branch runs per click. For
                    // example, a count of 8 matches only the mathcount==8 branch, and a count of
                    // 11 gets the bonus dialog.
                    if (mathcount>=0&& mathcount<=11){
                        if (mathcount>=0 && mathcount<=7){
                            StartAppAd.showAd(getApplicationContext());

                            AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);

                            ViewGroup viewGroup = findViewById(android.R.id.content);
                            View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                            TextView textView = dialogView.findViewById(R.id.wincointext);
                            Button collectid = dialogView.findViewById(R.id.collectid);

                            textView.setText("Congratulation " + "\n You Win "+ String.valueOf(math_point)+" point");
                            builder.setView(dialogView);
                            AlertDialog alertDialog = builder.create();
                            // The transparent window background lets the custom layout's own shape
                            // show. setCancelable(false) leaves the collect button as the only way
                            // to close the dialog.
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                            collectid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertDialog.dismiss();
                                    // The reward is not granted here. showad only shows an ad and
                                    // starts the 30-second lock, and the count and points change
                                    // when that timer finishes.
                                    showad();

                                }
                            });



                        }

                        if (mathcount==8){
                            StartAppAd.showAd(getApplicationContext());

                            AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);

                            ViewGroup viewGroup = findViewById(android.R.id.content);
                            View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                            TextView textView = dialogView.findViewById(R.id.wincointext);
                            Button collectid = dialogView.findViewById(R.id.collectid);

                            textView.setText("Congratulation " + "\n You Win "+ String.valueOf(math_point)+" point");
                            builder.setView(dialogView);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                            collectid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertDialog.dismiss();
                                    // showads has the same body as showad, so question 8 follows
                                    // the same 30-second points path as the other point questions.
                                    showads();

                                }
                            });


                        }


                        if (mathcount>=9 && mathcount<=10){
                            StartAppAd.showAd(getApplicationContext());

                            AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);

                            ViewGroup viewGroup = findViewById(android.R.id.content);
                            View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                            TextView textView = dialogView.findViewById(R.id.wincointext);
                            Button collectid = dialogView.findViewById(R.id.collectid);

                            textView.setText("Congratulation " + "\n You Win "+ String.valueOf(math_point)+" point");
                            builder.setView(dialogView);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                            collectid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertDialog.dismiss();
                                    showad();

                                }
                            });

                        }


                        if (mathcount==11){
                            StartAppAd.showAd(getApplicationContext());

                            AlertDialog.Builder builder = new AlertDialog.Builder(MathQuiz.this);

                            ViewGroup viewGroup = findViewById(android.R.id.content);
                            // The bonus question uses the dialog_for_dollar layout, shows
                            // dollar_for_install and relabels the button. Collecting leads to the
                            // 120-second countdown that adds to dollarcount instead of point.
                            View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                            TextView textView = dialogView.findViewById(R.id.wincointext);
                            Button collectid = dialogView.findViewById(R.id.collectid);

                            textView.setText("Collect your ৳ " + "\n "+ String.valueOf(dollar_for_install)+" Bonus !" );
                            collectid.setText("Get Bonus");
                            builder.setView(dialogView);
                            AlertDialog alertDialog = builder.create();
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertDialog.show();
                            alertDialog.setCancelable(false);
                            collectid.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    alertDialog.dismiss();
                                    showadsforclick();

                                }
                            });


                        }










                    }else {

                        // Once the saved count reaches 12, every correct answer ends here until
                        // the stored "mathcount" changes.
                        MDToast.makeText(getApplicationContext(),"No More for Now",Toast.LENGTH_SHORT).show();
                    }






                }else {

                    // The operands are left unchanged, so the user retries the same sum.
                    Toast.makeText(getApplicationContext(),"Sorry ! Try again",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public void showad() {


        StartAppAd.showAd(getApplicationContext());

        countdown();

    }

    public void showads() {


        StartAppAd.showAd(getApplicationContext());

        countdown();

    }

    /**
     * Shows the preloaded instance, then calls showAd again with a listener whose callbacks are
     * empty. It then starts the 120-second bonus countdown.
     */
    public void showadsforclick() {


        startAppAd.showAd();

        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {

            }
            @Override
            public void adDisplayed(Ad ad) {
            }
            @Override
            public void adClicked(Ad ad) {
            }
            @Override
            public void adNotDisplayed(Ad ad) {
            }
        });

        countdownforclick();
    }

    /**
     * nextInt(10) gives 0–9 for each operand, so expected answers range from 0 to 18. For example,
     * operands 7 and 5 expect 12.
     */
    protected void nextmath(){

        Random rand = new Random();
        random1 = rand.nextInt(10);
        math1.setText(""+random1);

        Random rand2 = new Random();
        random2 = rand2.nextInt(10);
        math2.setText(""+random2);


    }



    @Override
    public void onBackPressed() {

        // Both branches return to MainActivity and finish. finish does not destroy the activity at
        // once, so the cancel that follows still runs and stops the timer's later callbacks.
        if (isRunning){
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            countDownTimer.cancel();

        }
        else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar up arrow follows the same rule as the back button, then falls through to
            // the superclass handler.
            case android.R.id.home:
                if (isRunning) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                    countDownTimer.cancel();

                } else {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        // Reading the file on every resume picks up values other screens saved. ReadNews writes
        // "point" to the same "RapidMax" file, so the point total here includes its rewards.
        // tvquiznumber is refreshed only here, not when a timer increments the count.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "RapidMax", MODE_PRIVATE);
        mathcount = sharedPreferences.getInt("mathcount", 0);
        tvquiznumber.setText(""+mathcount);
        point = sharedPreferences.getInt("point", 0);
        dollarcount = sharedPreferences.getFloat("dollarcount", 0);

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Removes the root listener added in onCreate so its callbacks stop writing fields of a
        // destroyed activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        if (isRunning) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    void countdown(){
        // 30000 ms with 1000 ms ticks shows the seconds left on the button, counting down from
        // about 30. Each tick clears the input and disables the button, so nothing typed during
        // the lock survives.
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {

                submitid.setText(String.valueOf(millisUntilFinished / 1000));
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning = true;

            }

            // Draws new operands, unlocks the button, then adds one question and math_point points
            // and saves both. For example, count 3, point 40 and math_point 5 become 4 and 45.
            // apply writes asynchronously; the in-memory fields already hold the new values.
            public void onFinish() {

                nextmath();
                isRunning = false;

                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);

                mathcount = mathcount+1;
                point = point + math_point;


                SharedPreferences countfor_mathcount = getSharedPreferences(
                        "RapidMax", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = countfor_mathcount.edit();
                editor2.putInt("mathcount", mathcount);
                editor2.apply();

                SharedPreferences countfor_point = getSharedPreferences(
                        "RapidMax", MODE_PRIVATE);
                SharedPreferences.Editor editor3 = countfor_point.edit();
                editor3.putInt("point", point);
                editor3.apply();


                MDToast.makeText(getApplicationContext(),"Congratulation \n You Win "+ String.valueOf(math_point)+" point",MDToast.LENGTH_LONG).show();


            }
        }.start();
    }

    void countdownforclick(){
        // The 120000 ms bonus lock. Its onFinish adds dollar_for_install to dollarcount rather
        // than adding points. It also records a break end time through waitformath and shows a
        // static interstitial.
        countDownTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {

                submitid.setText(String.valueOf(millisUntilFinished / 1000));
                inputid.setText("");
                submitid.setEnabled(false);
                submitid.setClickable(false);
                isRunning = true;

            }

            public void onFinish() {

                waitformath();
                isRunning = false;
                StartAppAd.showAd(getApplicationContext());

                submitid.setText("Submit");
                submitid.setEnabled(true);
                submitid.setClickable(true);

                // Takes the count from 11 to 12, so later correct answers reach the "No More for
                // Now" branch.
                mathcount = mathcount+1;



                SharedPreferences countfor_mathcount = getSharedPreferences(
                        "RapidMax", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = countfor_mathcount.edit();
                editor2.putInt("mathcount", mathcount);
                editor2.apply();

                // Adds the bonus to the float total; for example, 0.5 saved plus a 0.5 bonus
                // stores 1.0.
                dollarcount = (dollarcount + dollar_for_install);

                SharedPreferences countfor_dollar = getSharedPreferences(
                        "RapidMax", MODE_PRIVATE);
                SharedPreferences.Editor editor9 = countfor_dollar.edit();
                editor9.putFloat("dollarcount", dollarcount);
                editor9.apply();


                MDToast.makeText(getApplicationContext(),"Congratulation \n You Win ৳"+ String.valueOf(dollar_for_install)+" as Bonus",MDToast.LENGTH_LONG).show();


            }
        }.start();
    }

    /**
     * Converts break_time minutes to milliseconds past now; for example, a break_time of 30 gives
     * now plus 1,800,000. The result is stored as a string in its own "mathtime" file under the
     * key "mathtime".
     */
    public void waitformath() {


        //add break time
        long endtime = System.currentTimeMillis() + break_time*60*1000;

        SharedPreferences moneytime = getSharedPreferences( "mathtime", MODE_PRIVATE);
        SharedPreferences.Editor editor = moneytime.edit();
        editor.putString("mathtime", endtime + "");
        editor.apply();


    }


}
