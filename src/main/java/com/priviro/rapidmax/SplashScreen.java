package com.priviro.rapidmax;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplashScreen extends AppCompatActivity {
    Animation topAnim,bottomAnim;
    private TextView textviewid;
    private ImageView imageviewid;
    boolean islogin;
    String app_onoff = "on";
    ValueEventListener databaseListener;
    Handler handler = new Handler();

    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        databaseListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                app_onoff = "" + snapshot.child("app_onoff").getValue();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        StartAppAd.disableSplash();

        imageviewid = findViewById(R.id.imageviewid);
        textviewid = findViewById(R.id.textviewid);
        topAnim = AnimationUtils.loadAnimation(this,R.anim.top_animation);
        bottomAnim = AnimationUtils.loadAnimation(this,R.anim.buttom_animation);
        imageviewid.setAnimation(topAnim);
        textviewid.setAnimation(bottomAnim);
        SharedPreferences sp = getSharedPreferences("RapidMax",MODE_PRIVATE);
        islogin = sp.getBoolean("islogin",false);

        // Internet On
        // Check VPN Connection
        if(new InternetCheck().isInternetOn(this)){
            if(checkvpn()){
                // VPN is on
                if(islogin){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(app_onoff.equals("on")){
                                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                                finish();
                            } else if(app_onoff.equals("off")){
                                Toast.makeText(getApplicationContext(), "App is currently off !!!", Toast.LENGTH_SHORT).show();
                            } else {
                                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                                finish();
                            }
                        }
                    },6000);
                } else {
                    // Take Login first ....
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(app_onoff.equals("on")){
                                startActivity(new Intent(getApplicationContext(),SignIn.class));
                                finish();
                            } else if(app_onoff.equals("off")){
                                Toast.makeText(getApplicationContext(), "App is currently off !!!", Toast.LENGTH_SHORT).show();
                            } else {
                                startActivity(new Intent(getApplicationContext(),SignIn.class));
                                finish();
                            }
                        }
                    },6000);
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
                builder.setTitle("Warning...");
                builder.setMessage("If you want to use this app,you have to use VPN service.Connect with US,UK or Canada as a VPN server");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
            builder.setTitle("Network Alert");
            builder.setMessage("Make sure you connected to Internet .");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public boolean checkvpn(){
        List<String> networkList = new ArrayList<String>();
        try {

            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        }
        catch (Exception ex){

        }
        if (networkList.contains("tun0"))
        {
            return true;
        }
        else {
            return false;
        }
    }
}
