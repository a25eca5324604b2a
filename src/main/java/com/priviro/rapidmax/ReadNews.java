/*
 * Opens a web page configured in the database and rewards points after a one-minute wait. Visits
 * are counted in the "RapidMax" preferences, whose "point" total MathQuiz also uses. The Firebase
 * root listener supplies the link, points per visit, notice text and break length. The visit
 * button opens the link and starts one of two 60-second timers, and each timer's onFinish adds
 * taskpoint, increments visitcount and saves both. The tenth-index visit also stores a break end
 * time in hours. onResume reloads the counters and cancels a wait that is still running.
 */
package com.priviro.rapidmax;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

public class ReadNews extends AppCompatActivity {


    private int taskpoint;
    int visitcount;
    private String web_visit_link;
    /**
     * Wait length in milliseconds used by both visit timers.
     */
    private long watchtime = 60000;
    private long clicktime = 10000;
    int point;
    LinearLayout llwatchnow;
    TextView tv_dollar;
    TextView tv_point;
    private AppLovinAd loadedAd;


    //watch 1
    private int watchvisit1;
    private String link1;

    //watch 2
    private int watchvisit2;
    private String link2;

    //watch 3
    private int watchvisit3;
    private String link3;


    //watch 4
    private int watchvisit4;
    private String link4;

    //watch 5
    private int watchvisit5;
    private String link5;


    //watch 6
    private int watchvisit6;
    private String link6;

    //watch 7
    private int watchvisit7;
    private String link7;

    //watch 8
    private int watchvisit8;
    private String link8;

    //watch 9
    private int watchvisit9;
    private String link9;

    //watch 10
    private int watchvisit10;
    private String link10;
    TextView tv_notice;
    TextView tv_visitcount,tv_visitnow;
    CountDownTimer countDownTimer;
    /**
     * Holds the current wait toast so each tick can cancel the previous one before showing the
     * next.
     */
    MDToast waitToast;
    boolean isrunning = false;
    ValueEventListener databaseListener;
    /**
     * Break length in hours; waitingtime multiplies it by 60*60*1000.
     */
    private long break_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_news);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Web Visit");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }



        tv_notice = findViewById(R.id.tv_notice);
        tv_visitcount = findViewById(R.id.tv_visitcount);
        tv_visitnow = findViewById(R.id.tv_visitnow);

        FirebaseDatabase rootnode=FirebaseDatabase.getInstance();
        // Root-level listener: every change under the root refreshes the link, the reward and the
        // notice. A missing "web_visit_point" becomes the text "null", which parseInt rejects. The
        // break_time cast needs a whole number, which Firebase returns as Long.
        databaseListener = rootnode.getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                web_visit_link = ""+ snapshot.child("web_visit_link").getValue();



                String task = ""+ snapshot.child("web_visit_point").getValue();
                taskpoint = Integer.parseInt(task);

                String notice = ""+ snapshot.child("Notice_for_web_visit").getValue();
                tv_notice.setText(notice);

                break_time = (long) snapshot.child("web_visit_break_time").getValue();

            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {

                // When the read is cancelled, a fixed built-in notice replaces the remote one; the
                // other fields keep their previous values.
                tv_notice.setText("নিয়ম মেনে কাজ করুন প্রতিদিনের প্রেমেন্ট প্রতিদিন বিকাশে নিন ");
            }
        });


        AppLovinSdk.getInstance( this ).getAdService( ).loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener( ) {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });

        tv_visitnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts 0–9 take the plain timer and count 10 takes the timer that also sets a
                // break, so 11 visits are rewarded in all. Tapping again while a wait runs reopens
                // the page and restarts the wait, because each timer method cancels the previous
                // timer.
                if (visitcount>=0&& visitcount<=10){


                    if (visitcount>=0 && visitcount<=9){

                        Uri webpage = Uri.parse(web_visit_link);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
                        countdownForvisit();

                    }

                    if (visitcount==10){

                        Uri webpage = Uri.parse(web_visit_link);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(),"Please Wait...",Toast.LENGTH_SHORT).show();
                        countdownForvisitclick();

                    }







                    }else {
                    MDToast.makeText(getApplicationContext(),"No More for Now",Toast.LENGTH_SHORT).show();
                }






            }
        });

    }

    void countdownForvisit(){

        // Cancelling first means only one timer can finish for a visit, so points are not added
        // twice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(watchtime, 1000) {
            public void onTick(long millisUntilFinished) {

                //one wait toast at a time: the last one goes as the next comes
                if (waitToast != null) {
                    waitToast.cancel();
                }
                // Dividing by 1000 shows whole seconds. The first tick arrives as the timer
                // starts, so waitToast is set before onFinish cancels it.
                waitToast = MDToast.makeText(getApplicationContext(),"Wait : "+millisUntilFinished / 1000,MDToast.LENGTH_LONG);
                waitToast.show();
                isrunning = true;

            }

            public void onFinish() {

                isrunning = false;
                // For example, point 100, taskpoint 10 and visitcount 4 become 110 and 5.
                // tv_visitcount shows the new count only after the next onResume.
                point = point + taskpoint;
                visitcount = visitcount + 1;


                SharedPreferences newpopup = getSharedPreferences(
                        "RapidMax", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = newpopup.edit();
                editor2.putInt("point", point);
                editor2.apply();


                SharedPreferences countview = getSharedPreferences(
                        "RapidMax", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = countview.edit();
                editor1.putInt("visitcount", visitcount);
                editor1.apply();


                waitToast.cancel();
                MDToast.makeText(getApplicationContext(),"You Can Back Now",MDToast.LENGTH_LONG).show();



            }
        }.start();

    }


    void countdownForvisitclick() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(watchtime, 1000) {
            public void onTick(long millisUntilFinished) {

                //one wait toast at a time: the last one goes as the next comes
                if (waitToast != null) {
                    waitToast.cancel();
                }
                waitToast = MDToast.makeText(getApplicationContext(),"Wait : "+millisUntilFinished / 1000,MDToast.LENGTH_LONG);
                waitToast.show();
                isrunning = true;

            }

            public void onFinish() {

                isrunning = false;
                // Records the break end time before counting this visit, so the last rewarded
                // visit also starts the break.
                waitingtime();
                point = point + taskpoint;
                visitcount = visitcount + 1;



                SharedPreferences newpopup = getSharedPreferences(
                        "RapidMax", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = newpopup.edit();
                editor2.putInt("point", point);
                editor2.apply();


                SharedPreferences countview = getSharedPreferences(
                        "RapidMax", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = countview.edit();
                editor1.putInt("visitcount", visitcount);
                editor1.apply();

                waitToast.cancel();
                MDToast.makeText(getApplicationContext(),"You Can Back Now",MDToast.LENGTH_LONG).show();




            }
        }.start();

    }


    @Override
    protected void onResume() {

        // Coming back to this screen before the 60 seconds are up cancels the timer, so its
        // onFinish never runs and that visit earns nothing.
        if (isrunning){
            countDownTimer.cancel();

        }

        //count view
        SharedPreferences sharedPreferences = getSharedPreferences(
                "RapidMax", MODE_PRIVATE);
        visitcount = sharedPreferences.getInt("visitcount", 0);
        point = sharedPreferences.getInt("point", 0);

        // The count is displayed only here, so it stays as loaded until the activity resumes
        // again.
        tv_visitcount.setText(""+ visitcount);

        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                if (isrunning) {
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
    public void onBackPressed() {
        // The timer is cancelled only when one is running, because countDownTimer is null until
        // the first visit.
        if (isrunning) {
            countDownTimer.cancel();

        }
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();


    }


    @Override
    protected void onDestroy() {
        // Removes the root listener so database changes stop touching this activity's views.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }

    /**
     * Converts break_time hours to milliseconds past now; for example, 2 gives now plus 7,200,000.
     * The result is stored as a string under "WebVisittime" in its own file.
     */
    public void waitingtime() {

        //add break time
        long endtime = System.currentTimeMillis() + break_time*60*60*1000;

        SharedPreferences moneytime = getSharedPreferences( "WebVisittime", MODE_PRIVATE);
        SharedPreferences.Editor editor = moneytime.edit();
        editor.putString("WebVisittime", endtime + "");
        editor.apply();


    }







}
