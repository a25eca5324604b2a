/*
 * Runs a scratch-card reward screen. The player scratches an overlay to reveal a card, collects a
 * random coin award on each of the first eleven cards and a dollar bonus on the twelfth, and each
 * collection waits out a visible countdown before it is credited. This screen reads progress
 * (currentScratch, point, dollarcount) from the "RapidMax" preferences in onResume and writes it
 * only in the countdown finish callbacks, so leaving early loses the pending award. The bonus
 * amount and the break length come from a Firebase Realtime Database listener on the root, which
 * stays attached until onDestroy.
 */
package com.priviro.rapidmax;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;
import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import java.util.Timer;
import java.util.TimerTask;

public class ScratchCard extends AppCompatActivity implements ScratchListener{
    CountDownTimer countDownTimer;
    ScratchCardLayout scratchCardLayout;
    /**
     * Index of the bonus card. currentScratch values 0 to 10 pay coins and exactly 11 pays the
     * dollar bonus, so twelve cards are played in all.
     */
    int totalCard = 11;
    ImageView img1,img2,img3,img4,img5,img6,img7,img8;
    /**
     * Selects which of the four image sets setcardImage shows. Each collect click advances it, and
     * setcardImage wraps it back to 0 at SKETCH.length.
     */
    int sketch = 0;
    /**
     * Number of cards already credited. It is loaded from preferences in onResume and incremented
     * only when a countdown finishes.
     */
    int currentScratch;
    int point;
    /**
     * Coins for the card on screen. genarateRandom redraws it for every new card, and it is added
     * to point when the 30-second countdown ends.
     */
    int Scratch_point = 0;
    TextView  card_left,tv_scratch_point,tv_point;
    TextView timer;
    /**
     * True while a countdown is ticking. onBackPressed and onDestroy use it to decide whether
     * countDownTimer must be cancelled.
     */
    boolean isRunning = false;
    Timer swipeTimer;
    TimerTask task;
    float dollar_for_install;
    /**
     * Minutes of break after the bonus card, read from Firebase. It stays 0 until the first
     * snapshot arrives.
     */
    long break_time;
    CountdownView mCountdownView;
    Handler handler;
    Runnable Update;
    float dollarcount;
    ValueEventListener databaseListener;
    /**
     * All four entries are the same overlay, so only the array length matters, as the wrap-around
     * bound for sketch.
     */
    private static final Integer[] SKETCH = {R.drawable.scratch_overly,R.drawable.scratch_overly,R.drawable.scratch_overly,R.drawable.scratch_overly};

    private AppLovinAd loadedAd;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(" ScratchCard ");

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        // Views must be looked up before initSketch, because setcardImage writes into the image
        // views and the coin label.
        initViews();
        initSketch();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                // Shows an ad, returns to MainActivity and finishes this screen. A running
                // countdown is cancelled later, by onDestroy.
                showaplovinads();
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);

    }

    private void initViews() {
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);
        img7 = findViewById(R.id.img7);
        img8 = findViewById(R.id.img8);

        card_left = findViewById(R.id.card_left);

        timer = findViewById(R.id.timer);

        tv_scratch_point = findViewById(R.id.tv_scratch_point);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference reference = database.getReference();
        // Listens on the database root, so a change anywhere under it re-reads both fields. The
        // returned listener is kept so onDestroy can detach it.
        databaseListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Concatenating with an empty string accepts either a stored number or a stored
                // string. A missing child becomes the text "null", which Float.parseFloat rejects
                // with NumberFormatException.
                String dollar = ""+snapshot.child("dollar_for_install").getValue();
                dollar_for_install = Float.parseFloat(dollar);


                // Firebase returns whole numbers as Long, so the cast unboxes. The child must
                // exist and hold a whole number for the cast to succeed.
                break_time = (long) snapshot.child("break_time").getValue();

            }

            // Errors are ignored, so both fields keep their previous values, which are 0 if the
            // first read fails.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Preloads an interstitial into loadedAd. A failed load leaves it null.
        AppLovinSdk.getInstance( this ).getAdService().loadNextAd( AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad)
            {
               loadedAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode)
            {
            }
        } );

    }

    private void initSketch() {
        scratchCardLayout= findViewById(R.id.scratchCard);

        // Completion of every card drawn on this layout is reported to this activity's
        // onScratchComplete.
        scratchCardLayout.setScratchListener(this);

        setcardImage();

    }


    @Override
    public void onScratchComplete() {

        // Scratching is switched off at once so further strokes cannot fire completion again while
        // the dialog and countdown run. setcardImage switches it back on.
        scratchCardLayout.setScratchEnabled(false);
        // Outside 0 to totalCard there is no card to pay, so only a toast appears. For example,
        // after the bonus has been credited, currentScratch is 12.
        if(!(currentScratch>=0 && currentScratch<=totalCard)){
            Toast.makeText(this,"No More Card Left....",Toast.LENGTH_SHORT).show();
        }

        // Values 0 to 10 are coin cards. For example, currentScratch 3 opens the points dialog
        // showing the Scratch_point drawn for this card.
        if (currentScratch>=0 && currentScratch<=10){

            StartAppAd.showAd(getApplicationContext());

            AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard.this);
            @SuppressLint({"NewApi", "LocalSuppress"}) ViewGroup viewGroup=findViewById(android.R.id.content);

            // The content view is passed only so the inflated root gets layout parameters. Passing
            // false keeps it unattached, because the dialog adds it.
            final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point,viewGroup,false);

            TextView wincoin = dialogView.findViewById(R.id.wincointext);
            Button collectid = dialogView.findViewById(R.id.collectid);

            wincoin.setText("Congratulation \n You Win "+String.valueOf(Scratch_point)+" point");

            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            // The dialog cannot be cancelled, so the collect button is the only way to close it
            // and the countdown always starts from there.
            alertDialog.setCancelable(false);
            collectid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    // Moves to the next image set now. The card itself is redrawn only when the
                    // countdown finishes.
                    sketch = sketch+1;
                    showads();
                }
            });

            alertDialog.show();


        }

        // Exactly totalCard (11) is the bonus card. Its award is dollar_for_install printed as a
        // float, so 0.5 shows as "$ 0.5".
        if (currentScratch==totalCard){

            StartAppAd.showAd(getApplicationContext());

            AlertDialog.Builder builder = new AlertDialog.Builder(ScratchCard.this);
            @SuppressLint({"NewApi", "LocalSuppress"}) ViewGroup viewGroup=findViewById(android.R.id.content);

            final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar,viewGroup,false);

            TextView wincoin = dialogView.findViewById(R.id.wincointext);
            Button collectid = dialogView.findViewById(R.id.collectid);

            wincoin.setText("Collect your \n $ "+String.valueOf(dollar_for_install)+"  Bonus ! ");
            collectid.setText("Get Bonus");

            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            alertDialog.setCancelable(false);
            collectid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    sketch = sketch+1;
                    // Starts the 120-second countdown, which begins the break and adds the dollar
                    // bonus instead of coins.
                    showadsforclick();
                }
            });

            alertDialog.show();


        }

    }

    private void setcardImage() {
        // Clears the scratched area so the new card starts fully covered.
        scratchCardLayout.resetScratch();

        // After four collects sketch is 4, and it is reset here to 0, so the sets repeat 0, 1, 2,
        // 3.
        if (sketch == SKETCH.length)
            sketch =0;
        scratchCardLayout.setScratchEnabled(true);

        // Draws a fresh coin value for the new card.
        genarateRandom();


            // Each set fills the eight image views from drawables img1 to img14, starting at a
            // different offset and wrapping. For example, set 1 runs img9 to img14 and then img1,
            // img2.
            switch (sketch) {
                case 0:
                    scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_overly));
                    img1.setImageResource(R.drawable.img1);
                    img2.setImageResource(R.drawable.img2);
                    img3.setImageResource(R.drawable.img3);
                    img4.setImageResource(R.drawable.img4);
                    img5.setImageResource(R.drawable.img5);
                    img6.setImageResource(R.drawable.img6);
                    img7.setImageResource(R.drawable.img7);
                    img8.setImageResource(R.drawable.img8);
                    break;
                case 1:
                    scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_overly));
                    img1.setImageResource(R.drawable.img9);
                    img2.setImageResource(R.drawable.img10);
                    img3.setImageResource(R.drawable.img11);
                    img4.setImageResource(R.drawable.img12);
                    img5.setImageResource(R.drawable.img13);
                    img6.setImageResource(R.drawable.img14);
                    img7.setImageResource(R.drawable.img1);
                    img8.setImageResource(R.drawable.img2);
                    break;
                case 2:
                    scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_overly));
                    img1.setImageResource(R.drawable.img3);
                    img2.setImageResource(R.drawable.img4);
                    img3.setImageResource(R.drawable.img5);
                    img4.setImageResource(R.drawable.img6);
                    img5.setImageResource(R.drawable.img7);
                    img6.setImageResource(R.drawable.img8);
                    img7.setImageResource(R.drawable.img9);
                    img8.setImageResource(R.drawable.img10);
                    break;
                case 3:
                    scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratch_overly));
                    img1.setImageResource(R.drawable.img11);
                    img2.setImageResource(R.drawable.img12);
                    img3.setImageResource(R.drawable.img13);
                    img4.setImageResource(R.drawable.img14);
                    img5.setImageResource(R.drawable.img1);
                    img6.setImageResource(R.drawable.img2);
                    img7.setImageResource(R.drawable.img3);
                    img8.setImageResource(R.drawable.img4);
                    break;
            }


        Log.i("123321","current:"+sketch);
    }




    /**
     * Math.random() returns a value in [0,1), so the award is 10 to 99. For example, 0.5 gives
     * 0.5*90+10 = 55.
     */
    private void genarateRandom() {


        //scratch point for every card
        Scratch_point = (int) (Math.random() * 90 + 10);
        tv_scratch_point.setText("  "+Scratch_point+"\nCoins!");

    }

    public void waitforscratch(){
        // Break end in epoch milliseconds: break_time minutes times 60,000. For example, 5 minutes
        // adds 300000 ms to the current time.
        long endtime = System.currentTimeMillis()+break_time*60*1000;

        // Saved as a string in a separate "scratchtime" file, apart from the "RapidMax" progress
        // values.
        SharedPreferences sharedPreferences = getSharedPreferences("scratchtime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("scratchtime",""+endtime);
        editor.apply();

    }

    public void  showads(){
        // The countdown starts first and the ad is requested after. The award waits for the timer,
        // not for the ad.
        countdown();
        StartAppAd.showAd(getApplicationContext());
    }
    public void  showadsforclick(){
        countdownforclick();
        StartAppAd.showAd(getApplicationContext());
    }

    void countdown(){
        // Runs 30 seconds in 1-second ticks. The label shows whole seconds left, so 29999 ms
        // remaining displays 29.
        countDownTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                timer.setVisibility(View.VISIBLE);
                timer.setText(String.valueOf(millisUntilFinished / 1000));
                // Set on each tick rather than before start. CountDownTimer delivers its first
                // tick right after start(), so the flag turns true almost at once.
                isRunning = true;

            }
            @Override
            public void onFinish() {
                timer.setVisibility(View.GONE);
                isRunning = false;
                // Credits the card only here. currentScratch and point grow together, and each is
                // saved with its own apply() to the same file.
                currentScratch = currentScratch+1;
                point = point+Scratch_point;
                SharedPreferences sharedPreferences = getSharedPreferences("RapidMax", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("currentScratch",currentScratch);
                editor.apply();

                SharedPreferences sharedPreferences1 = getSharedPreferences("RapidMax", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.putInt("point",point);
                editor1.apply();

                MDToast mdToast = MDToast.makeText(getApplicationContext(), "Congratulation \n You Win "+String.valueOf(Scratch_point)+" point", MDToast.LENGTH_LONG);
                mdToast.show();

                // Draws the next card and re-enables scratching, which closes the loop started in
                // onScratchComplete.
                setcardImage();
            }

        }.start();
    }
    void countdownforclick(){
        // Two-minute countdown for the bonus card, with the same tick display as countdown.
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timer.setVisibility(View.VISIBLE);
                timer.setText(String.valueOf(millisUntilFinished / 1000));
                isRunning = true;

            }

            @Override
            public void onFinish() {
                // Records when the scratch break ends, using break_time as known at this moment.
                waitforscratch();
                timer.setVisibility(View.GONE);
                isRunning = false;
                currentScratch = currentScratch+1;
                SharedPreferences sharedPreferences = getSharedPreferences("RapidMax", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("currentScratch",currentScratch);
                editor.apply();

                // Adds the bonus to the running dollar total. For example, a stored 0.01 plus a
                // 0.5 bonus saves about 0.51, subject to float rounding.
                dollarcount = dollarcount+dollar_for_install;
                SharedPreferences sharedPreferences1 = getSharedPreferences("RapidMax", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.putFloat("dollarcount",dollarcount);
                editor1.apply();

                // No setcardImage call follows. Scratching stays disabled after the bonus until
                // the screen is created again.
                StartAppAd.showAd(getApplicationContext());

                MDToast mdToast = MDToast.makeText(getApplicationContext(), "Congratulation \n You Win $"+String.valueOf(dollar_for_install)+" as Bonus", MDToast.LENGTH_LONG);
                mdToast.show();

            }

        }.start();
    }

    @Override
    public void onBackPressed() {
        showaplovinads();

        // Cancelling a running countdown prevents its onFinish, so the pending card is neither
        // counted nor paid. Both branches return to MainActivity.
        if(isRunning){
            Intent intent = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(intent);
            finish();
            countDownTimer.cancel();
        }
        else{
            Intent intent = new Intent(getApplicationContext(),MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {

        // Progress is reread on every resume, so values written elsewhere under "RapidMax", such
        // as dollarcount, are picked up.
        SharedPreferences sharedPreferences=getSharedPreferences("RapidMax",
                Context.MODE_PRIVATE);
        // With currentScratch 0 the label shows 12 cards left, at 11 it shows 1, and at 12 it
        // shows 0.
        currentScratch =  sharedPreferences.getInt("currentScratch",0);

        //cards 0 to totalCard are played, the last for the bonus
        card_left.setText(String.valueOf(totalCard + 1 - currentScratch));
        point =  sharedPreferences.getInt("point",0);

        dollarcount =  sharedPreferences.getFloat("dollarcount",0);

        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Detaches the root listener added in initViews, so Firebase stops calling back into a
        // finished activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        if (isRunning) {
            // Cancelled only while running, because countDownTimer stays null until the first
            // collect.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows a StartAppAd ad. It is called on both ways back to MainActivity.
     */
    public void showaplovinads(){
        StartAppAd.showAd(getApplicationContext());
    }

    /**
     * Progress and start events are unused; only completion drives this screen.
     */
    @Override
    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int i) {

    }

    @Override
    public void onScratchStarted() {

    }
}
