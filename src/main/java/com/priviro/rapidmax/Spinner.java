/*
 * Runs a reward wheel: each press of the spin button turns the wheel to a random sector, and when
 * the animation ends a dialog offers that sector's points; collecting starts a countdown, and only
 * the end of the countdown pays and counts the round. At spincount 0 to 10 the button spins; at 11
 * it offers a dollar bonus taken from the database, and paying that bonus also stores a lock time
 * under "spintime" derived from the database's break_time; at 12 or more it refuses. The counters
 * live in the "RapidMax" preferences: onResume loads them into fields, and each countdown's end
 * writes them back. A live database listener keeps dollar_for_install and break_time current until
 * onDestroy removes it.
 */
package com.priviro.rapidmax;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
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
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.Random;

public class Spinner extends AppCompatActivity {
    //point values of the wheel's sectors, clockwise from the pointer
    private static final int[] SECTORS = {5, 10, 15, 20, 25, 30, 35, 40};

    ImageView wheel;
    Button btn_spin;
    TextView tv_spincount;
    /**
     * spincount counts finished rounds and point is the running total; both mirror the preference
     * values that onResume reloads.
     */
    int spincount, point;
    /**
     * Points of the sector the wheel last stopped on, read by the countdown's end when it pays a
     * normal round.
     */
    int spin_point = 0;
    /**
     * dollar_for_install comes from the database and stays 0 until the first snapshot arrives;
     * dollarcount mirrors the saved dollar balance.
     */
    float dollarcount, dollar_for_install;
    /**
     * Break length in minutes, taken from the database; waitforspin converts it to milliseconds.
     */
    long break_time;
    CountDownTimer countDownTimer;
    /**
     * Set on the first tick and cleared in onFinish; countDownTimer stays null until the first
     * countdown, so cancel is only reached when this is true.
     */
    boolean isRunning = false;
    private StartAppAd startAppAd;
    private AppLovinAd loadedAd;
    ValueEventListener databaseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinner);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(" Spin Play ");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        wheel = findViewById(R.id.wheel);
        btn_spin = findViewById(R.id.btn_spin);
        tv_spincount = findViewById(R.id.tv_spincount);

        // The listener is kept in a field because onDestroy must pass this same instance to
        // removeEventListener on the same root reference.
        databaseListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The value is turned into text first and then parsed, so a whole number and a
                // decimal both become a float, e.g. 1 becomes "1" and then 1.0f.
                String dollar = "" + snapshot.child("dollar_for_install").getValue();
                dollar_for_install = Float.parseFloat(dollar);

                // Firebase delivers whole numbers as Long, so this cast holds only while
                // break_time is stored as an integer.
                break_time = (long) snapshot.child("break_time").getValue();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Both ad networks load up front so an ad can be ready when showWinDialog asks for one;
        // loadedAd receives the interstitial the AppLovin service returns.
        startAppAd = new StartAppAd(getApplicationContext());
        startAppAd.loadAd();
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                loadedAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {

            }
        });

        btn_spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked through: counts 0 to 10 give eleven spins, and the twelfth press, at 11,
                // is the bonus; the bonus payout saves 12, and from then on every press gets the
                // refusal toast.
                if (spincount >= 0 && spincount <= 10) {
                    spinWheel();
                } else if (spincount == 11) {
                    showWinDialog(R.layout.dialogue_for_dollar, "Collect your $ \n " + dollar_for_install + " Bonus !", true);
                } else {
                    MDToast.makeText(getApplicationContext(), "No More for Now", MDToast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //turns the wheel to a random sector; its value is the points won
    void spinWheel() {
        final int sector = new Random().nextInt(SECTORS.length);
        // Disabling the button keeps a second press from restarting the rotation midway; the
        // countdown keeps it disabled until onFinish.
        btn_spin.setEnabled(false);
        // Resetting the angle to 0 makes every spin start from the same place, so the final angle
        // depends only on the sector.
        wheel.setRotation(0);
        // The wheel turns five full turns less one 45-degree sector width per index. For example,
        // sector 2 ends at 1800 − 90 = 1710 degrees, which brings SECTORS[2] = 15 under the
        // pointer; the animation lasts 3 s.
        wheel.animate().rotation(5 * 360 - sector * 360f / SECTORS.length).setDuration(3000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // spin_point is set only once the wheel stops, so the dialog and the later
                        // payout both use the sector the wheel shows.
                        spin_point = SECTORS[sector];
                        showWinDialog(R.layout.dialogue_for_point, "Congratulation \n You Win " + spin_point + " point", false);
                    }
                }).start();
    }

    //its button starts the countdown after which the points or the bonus are paid
    void showWinDialog(int layout, String message, final boolean bonus) {
        // One interstitial shows as the dialog opens, and another shows after the user collects.
        StartAppAd.showAd(getApplicationContext());

        AlertDialog.Builder builder = new AlertDialog.Builder(Spinner.this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Inflating against the content view without attaching gives the root its layout
        // parameters; the dialog then takes the view through setView.
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(layout, viewGroup, false);
        TextView wincointext = dialogView.findViewById(R.id.wincointext);
        Button collectid = dialogView.findViewById(R.id.collectid);
        wincointext.setText(message);
        // Both dialogs share the collect button, and only the bonus dialog changes its label.
        if (bonus) {
            collectid.setText("Get Bonus");
        }
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Because the dialog can't be cancelled, its button is the only way out, so closing it
        // always starts a countdown.
        alertDialog.setCancelable(false);

        collectid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                countdown(bonus);
                StartAppAd.showAd(getApplicationContext());
            }
        });
    }

    @SuppressLint("SetTextI18n")
    void countdown(final boolean bonus) {
        // A bonus waits 120 s and a point round 30 s, with a tick every second; on each tick the
        // button shows the whole seconds left.
        countDownTimer = new CountDownTimer(bonus ? 120000 : 30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_spin.setText(String.valueOf(millisUntilFinished / 1000));
                // Disabling again on every tick keeps the button off for the whole wait.
                btn_spin.setEnabled(false);
                isRunning = true;
            }

            @Override
            public void onFinish() {
                isRunning = false;
                btn_spin.setText("SPIN");
                btn_spin.setEnabled(true);
                // The round is counted only here, so a countdown cancelled by leaving the screen
                // neither pays nor counts.
                spincount = spincount + 1;
                SharedPreferences.Editor editor = getSharedPreferences("RapidMax", MODE_PRIVATE).edit();
                editor.putInt("spincount", spincount);
                if (bonus) {
                    // Only the bonus round writes the lock, at the moment it pays.
                    waitforspin();
                    dollarcount = dollarcount + dollar_for_install;
                    editor.putFloat("dollarcount", dollarcount);
                    MDToast.makeText(getApplicationContext(), "Congratulation \n You Win $" + dollar_for_install + " as Bonus", MDToast.LENGTH_LONG).show();
                } else {
                    point = point + spin_point;
                    editor.putInt("point", point);
                    MDToast.makeText(getApplicationContext(), "Congratulation \n You Win " + spin_point + " point", MDToast.LENGTH_LONG).show();
                }
                // A single apply writes the count and the payout together.
                editor.apply();
                tv_spincount.setText(String.valueOf(spincount));
            }
        }.start();
    }

    //lock the game in MainActivity until the break is over
    public void waitforspin() {
        // break_time is in minutes, e.g. 30 gives now + 1,800,000 ms, stored as text in its own
        // "spintime" file.
        long endtime = System.currentTimeMillis() + (break_time * 60 * 1000);
        SharedPreferences.Editor editor = getSharedPreferences("spintime", MODE_PRIVATE).edit();
        editor.putString("spintime", "" + endtime);
        editor.apply();
    }

    void backToMain() {
        // Cancelling means onFinish never runs, so a round in progress is lost.
        if (isRunning) {
            countDownTimer.cancel();
        }
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToMain();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        backToMain();
    }

    @Override
    protected void onDestroy() {
        // Removing the same instance from the same reference stops updates to this closed screen.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        if (isRunning) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The fields are reloaded every time the screen returns, so values written by other
        // screens are picked up before the next payout adds to them.
        SharedPreferences sharedPreferences = getSharedPreferences("RapidMax", MODE_PRIVATE);
        spincount = sharedPreferences.getInt("spincount", 0);
        point = sharedPreferences.getInt("point", 0);
        dollarcount = sharedPreferences.getFloat("dollarcount", 0);
        tv_spincount.setText(String.valueOf(spincount));

        super.onResume();
    }
}
