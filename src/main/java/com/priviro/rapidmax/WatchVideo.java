package com.priviro.rapidmax;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class WatchVideo extends AppCompatActivity {
    private LinearLayout watchads,getbonus,layoutforbonus;
    TextView tv_watchads,tv_point,tv_getbonus,tv_watchcount;
    int watch_video_point;
    int watchads_completed,install_completed,point;
    int watchadscount;
    float dollarcount;
    long break_time;
    float dollar_for_install;
    float point_for_reference;
    double pointcount;
    private AppLovinAd loadedAd;
    CountDownTimer countDownTimer;
    private StartAppAd startAppAd;
    boolean isrunning = false;
    ValueEventListener databaseListener;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(" Watch Video ");
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }
        watchads = findViewById(R.id.watchads);
        tv_watchads = findViewById(R.id.tv_watchads);
        tv_watchcount = findViewById(R.id.tv_watchcount);

        databaseListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                String dollar_for_install1 = ""+snapshot.child("dollar_for_install").getValue();
                String watch_point = ""+snapshot.child("watchads_point").getValue();
                break_time = (long)snapshot.child("break_time").getValue();

                dollar_for_install = Float.parseFloat(dollar_for_install1);
                watch_video_point = Integer.parseInt(watch_point);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Start App Ads
        startAppAd = new StartAppAd(getApplicationContext());
        startAppAd.loadAd();
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL,new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd appLovinAd1) {
                // Ad is ready to display.
                loadedAd = appLovinAd1;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // Ad couldn't be loaded.
            }
        });

        watchads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(watchadscount>=0 && watchadscount<=11){
                    if(watchadscount>=0&&watchadscount<=10){
                        StartAppAd.showAd(getApplicationContext());

                        AlertDialog.Builder builder = new AlertDialog.Builder(WatchVideo.this);
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);
                        TextView wincointext = dialogView.findViewById(R.id.wincointext);
                        Button collect = dialogView.findViewById(R.id.collectid);
                        wincointext.setText("Congratulation \n You Win "+watch_video_point+" point");
                        builder.setView(dialogView);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        alertDialog.setCancelable(false);

                        collect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                DisplayInterstitialAd();
                            }
                        });
                    }
                    if(watchadscount == 11){
                        StartAppAd.showAd(getApplicationContext());

                        AlertDialog.Builder builder = new AlertDialog.Builder(WatchVideo.this);
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);
                        TextView wincointext = dialogView.findViewById(R.id.wincointext);
                        Button collect = dialogView.findViewById(R.id.collectid);
                        wincointext.setText("Collect your $ \n "+ dollar_for_install+" Bonus !");
                        collect.setText("Get Bonus");
                        builder.setView(dialogView);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.show();
                        alertDialog.setCancelable(false);

                        collect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                DisplayInterstitialforInstall();
                            }
                        });
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No more for Now", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    public void DisplayInterstitialAd() {
        StartAppAd.showAd(getApplicationContext());
        countdown();
    }

    public void DisplayInterstitialforimpression() {
        countdown();
        StartAppAd.showAd(getApplicationContext());
    }

    public void DisplayInterstitialforInstall() {
        countdownForInstall();
        StartAppAd.showAd(getApplicationContext());
    }

    @Override
    protected void onResume() {

        SharedPreferences sp = getSharedPreferences("RapidMax",MODE_PRIVATE);
        watchadscount = sp.getInt("watchadscount",0);
        tv_watchcount.setText(String.valueOf(watchadscount));
        point = sp.getInt("point",0);
        watchads_completed = sp.getInt("watchads_completed",0);
        install_completed = sp.getInt("install_completed",0);

        dollarcount = sp.getFloat("dollarcount",0);

        super.onResume();
    }


    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if(isrunning){
            countDownTimer.cancel();
            startActivity(new Intent(getApplicationContext() , MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext() , MainActivity.class));
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        if (isrunning) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    void countdown() {

        countDownTimer = new CountDownTimer(30000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                tv_watchads.setText(String.valueOf(millisUntilFinished / 1000));
                watchads.setEnabled(false);
                watchads.setClickable(false);
                isrunning = true;
            }

            @Override
            public void onFinish() {
                isrunning = false;
                tv_watchads.setText("WATCH ADS");
                watchads.setEnabled(true);
                watchads.setClickable(true);
                watchadscount++;
                point = point +watch_video_point;
                SharedPreferences sp = getSharedPreferences("RapidMax",MODE_PRIVATE);
                SharedPreferences.Editor Ed = sp.edit();
                Ed.putInt("watchadscount",watchadscount);
                Ed.apply();

                SharedPreferences sp3 = getSharedPreferences("RapidMax",MODE_PRIVATE);
                SharedPreferences.Editor editor = sp3.edit();
                editor.putInt("point",point);
                editor.apply();

                MDToast.makeText(getApplicationContext(), "Congratulations You have own "+watch_video_point+" " +
                        "Points", Toast.LENGTH_SHORT).show();

            }
        }.start();



    }

    void countdownForInstall() {
        countDownTimer = new CountDownTimer(2*60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                long sec = millisUntilFinished / 1000 ;
                tv_watchads.setText(sec/60 + " : " + sec%60);
                isrunning = true;
                watchads.setFocusable(false);
                watchads.setClickable(false);
            }

            @Override
            public void onFinish() {
                watchads.setFocusable(true);
                watchads.setClickable(true);
                waitforwatch();
                isrunning = false;
                tv_watchads.setText("WATCH ADS");
                watchadscount++;
                SharedPreferences sp = getSharedPreferences("RapidMax",MODE_PRIVATE);
                SharedPreferences.Editor Ed = sp.edit();
                Ed.putInt("watchadscount",watchadscount);
                Ed.apply();
                dollarcount = dollarcount + dollar_for_install;
                SharedPreferences sp5 = getSharedPreferences("RapidMax",MODE_PRIVATE);
                SharedPreferences.Editor Ed5 = sp5.edit();
                Ed5.putFloat("dollarcount",dollarcount);
                Ed5.putInt("install_completed",1);
                Ed5.apply();
                MDToast.makeText(getApplicationContext(), "Congratulation \n You Win $"+ dollar_for_install +" as Bonus", Toast.LENGTH_LONG).show();
                StartAppAd.showAd(getApplicationContext());
            }
        }.start();

    }

    public void waitforwatch(){
        long futureInMillis = System.currentTimeMillis() + break_time*60*1000;
        SharedPreferences sp = getSharedPreferences("watchtime",MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("watchtime",""+futureInMillis);
        editor.apply();
    }
}
