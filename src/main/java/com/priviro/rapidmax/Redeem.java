/*
 * Shows the user's stored point and dollar balance and files withdrawal requests through a set of
 * payout rows. A listener on the Firebase root keeps four row minimums and a notice text current
 * and writes those minimums into the row labels; the other rows use fixed minimums set in their
 * own click handlers. A row click stores its minimum and method name in shared fields and opens a
 * dialog whose submit button checks the account and amount, then calls changeData. changeData
 * compares the amount with the dollar balance in the "RapidMax" preferences, lets addData push a
 * pending request under the user's name, and then deducts the amount. onResume reloads name and
 * balances from those preferences, so they are set before any submit can reach addData.
 */
package com.priviro.rapidmax;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

/**
 * Activity behind the redeem screen; all state lives in instance fields that the row handlers,
 * changeData and addData share, so only one withdrawal dialog's values are live at a time.
 */
public class Redeem extends AppCompatActivity {
    /**
     * Balance views filled in onCreate and again in onResume from the stored preferences.
     */
    private TextView tv_point,tv_dollar,tv_name,tv_gmail,tv_notice;
    /**
     * One clickable row per payout method; each gets its own listener in onCreate that opens the
     * same withdraw dialog layout.
     */
    private LinearLayout llrecharge,llbkash,llnagad,llrocket,llpaypal,llpaytm,llgcash,llpubg,llfreefire;
    /**
     * name is read from preferences in onResume and becomes the child key under the "withdraw"
     * node in addData.
     */
    String name,email;
    /**
     * pointcount mirrors the stored "point" integer and is only displayed here.
     */
    int pointcount,captchacount,mathcount,watchadscount,spincount;
    /**
     * dollarcount is the displayed balance; changeData reads its own fresh copy from preferences
     * instead of using this field.
     */
    float dollarcount,daily_checking_dollar;
    /**
     * Notice text from the database's Withdraw_Notice child; it stays null until the first
     * snapshot arrives and holds the literal text "null" if that child is absent.
     */
    String notice;
    /**
     * minimum_withdraw is the threshold for whichever dialog was opened last; the four per-row
     * values start at these defaults and are replaced by each database snapshot.
     */
    float minimum_withdraw,Minimum_withdraw_for_recharge=2,Minimum_withdraw_for_bkash=5,Minimum_withdraw_for_nagad=5,Minimum_withdraw_for_rocket=5;
    /**
     * Inputs of the current request: the submit handler sets mnumber and mamount, the row click
     * sets paymentmethod, and addData writes all three, so they must be set before changeData
     * runs.
     */
    String mnumber,mamount,paymentmethod;
    /**
     * Two label views per database-driven row: a title and a "Need $x" hint, both rewritten on
     * every snapshot.
     */
    TextView tv_recharge1,tv_recharge2,tv_bkash1,tv_bkash2,tv_nagad1,tv_nagad2,tv_rocket1,tv_rocket2;
    ImageView iv_notice;
    /**
     * Kept so onDestroy can detach the same listener from the root reference.
     */
    ValueEventListener databaseListener;

    /**
     * Builds the toolbar and views, shows the stored balances, starts the live database listener
     * and wires the notice icon and every payout row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        // The toolbar becomes the support action bar so the home arrow reaches
        // onOptionsItemSelected.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Redeem");
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);
        iv_notice = findViewById(R.id.iv_notice);
        llrecharge = findViewById(R.id.llrecharge);
        llbkash = findViewById(R.id.llbkash);
        llnagad = findViewById(R.id.llnagad);
        llrocket = findViewById(R.id.llrocket);
        llpaypal = findViewById(R.id.llpaypal);
        llpaytm = findViewById(R.id.llpaytm);
        llgcash = findViewById(R.id.llgcash);
        llpubg = findViewById(R.id.llpubg);
        llfreefire = findViewById(R.id.llfreefire);
        tv_recharge1 = findViewById(R.id.tv_recharge1);
        tv_recharge2 = findViewById(R.id.tv_recharge2);
        tv_bkash1 = findViewById(R.id.tv_bkash1);
        tv_bkash2 = findViewById(R.id.tv_bkash2);

        tv_nagad1 = findViewById(R.id.tv_nagad1);
        tv_nagad2 = findViewById(R.id.tv_nagad2);
        tv_rocket1 = findViewById(R.id.tv_rocket1);
        tv_rocket2 = findViewById(R.id.tv_rocket2);

        // Balances are read here and again in onResume; both read the same "RapidMax" preference
        // file with 0 as default.
        pointcount=getSharedPreferences("RapidMax", MODE_PRIVATE).getInt("point",0);
        tv_point.setText(String.valueOf(pointcount));
        dollarcount=getSharedPreferences("RapidMax", MODE_PRIVATE).getFloat("dollarcount",0);
        // The "##.##" pattern keeps at most two decimals and drops trailing zeros, so 3.456 shows
        // as "3.46 $" and 5.0 as "5 $".
        String dollarcountst=new DecimalFormat("##.##").format(dollarcount);
        tv_dollar.setText(dollarcountst+" $");

        // Attached to the database root, so the callback receives the whole tree once at start and
        // again on every change anywhere in it, and each time re-parses all four minimums.
        databaseListener = FirebaseDatabase.getInstance().getReference().addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // getValue() plus an empty string turns a stored number such as 2 into "2", which
                // feeds both parseFloat and the labels; if the child is absent the text is "null"
                // and parseFloat throws NumberFormatException inside the callback.
                String recharge=snapshot.child("Minimum_withdraw_for_recharge").getValue()+"";
                // Only the per-row field changes here; a dialog already open keeps the
                // minimum_withdraw copied when it was opened.
                Minimum_withdraw_for_recharge=Float.parseFloat(recharge);
                // With a stored value of 2 the title reads "$2 Mobile Recharge" and the hint "Need
                // $2 Dollar for Redeem".
                tv_recharge1.setText("$"+recharge+" Mobile Recharge");
                tv_recharge2.setText("Need $"+recharge+" Dollar for Redeem");

                // Same read, parse and label steps as the row above, for the second
                // database-driven minimum.
                String bkash=snapshot.child("Minimum_withdraw_for_bkash").getValue()+"";
                Minimum_withdraw_for_bkash=Float.parseFloat(bkash);
                tv_bkash1.setText("$"+bkash+" Bkash");
                tv_bkash2.setText("Need $"+bkash+" Dollar for Redeem");

                // Same pattern for the third database-driven minimum.
                String nagad=snapshot.child("Minimum_withdraw_for_nagad").getValue()+"";
                Minimum_withdraw_for_nagad=Float.parseFloat(nagad);
                tv_nagad1.setText("$"+nagad+" Nagad");
                tv_nagad2.setText("Need $"+nagad+" Dollar for Redeem");

                // Same pattern for the fourth database-driven minimum.
                String rocket=snapshot.child("Minimum_withdraw_for_rocket").getValue()+"";
                Minimum_withdraw_for_rocket=Float.parseFloat(rocket);
                tv_rocket1.setText("$"+rocket+" Rocket");
                tv_rocket2.setText("Need $"+rocket+" Dollar for Redeem");

                // Stored as text only; it is shown when the notice icon is tapped.
                notice=snapshot.child("Withdraw_Notice").getValue()+"";
            }

            // Read errors are ignored, so the minimums keep their defaults or last loaded values
            // and the labels are left as they were.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        // Shows the latest notice text in a plain dialog each time the icon is tapped.
        iv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Redeem.this);
                builder.setTitle("Notice...");
                builder.setMessage(notice);
                // Not cancelable, so back or an outside touch leaves it open and only the Ok
                // button closes it.
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        // Each row handler copies its minimum into minimum_withdraw and sets paymentmethod at
        // click time, then builds a fresh dialog with new input views.
        llrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the current live value, so a later snapshot does not change the minimum
                // for this open dialog.
                minimum_withdraw=Minimum_withdraw_for_recharge;
                paymentmethod="Recharge";
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Redeem.this);
                // The content view is passed only so the inflated layout gets proper layout
                // parameters; attachToRoot is false because the view goes into the dialog.
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                EditText enteraccount,howmuch;
                Button submitid;
                enteraccount=dialogView.findViewById(R.id.enteraccount);
                howmuch=dialogView.findViewById(R.id.howmuch);
                submitid=dialogView.findViewById(R.id.submitid);
                TextView close;
                close=dialogView.findViewById(R.id.close);
                alert.setView(dialogView);
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                // A transparent window background lets the layout's own background shape show
                // instead of the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                // Set after show; back and outside touches no longer close the dialog, so only
                // close or submit ends it.
                alertDialog.setCancelable(false);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // The validation chain runs in a fixed order and stops at the first failing check,
                // each with its own toast.
                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before validation, so any rejected input means tapping
                        // the row again and retyping.
                        alertDialog.dismiss();
                        mnumber=enteraccount.getText().toString();
                        mamount=howmuch.getText().toString();
                        // Both fields empty gives one combined message; an empty account with a
                        // valid amount falls to the next check.
                        if (TextUtils.isEmpty(mnumber)&&TextUtils.isEmpty(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(mnumber)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }else if (!isAmount(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }else{
                            // For example, with a minimum of 2 an entry of "1.5" shows "Minimum
                            // Amount is 2.0", because the float is appended in its default form,
                            // while "3" passes to changeData.
                            if (Float.parseFloat(mamount)<minimum_withdraw){
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                            }else{

                                // Any runtime exception from changeData or addData, such as
                                // Firebase rejecting a path built from name, is caught and its
                                // text appended to the toast, so the activity stays open.
                                try {
                                    changeData();
                                }
                                catch (Exception ex){
                                    MDToast.makeText(getApplicationContext(), "This is very sad "+ex, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                    }
                });
            }
        });

        // Same dialog flow as the first row, with the second database-driven minimum.
        llbkash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimum_withdraw=Minimum_withdraw_for_bkash;
                paymentmethod="Bkash";
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Redeem.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                EditText enteraccount,howmuch;
                Button submitid;
                enteraccount=dialogView.findViewById(R.id.enteraccount);
                howmuch=dialogView.findViewById(R.id.howmuch);
                submitid=dialogView.findViewById(R.id.submitid);
                TextView close;
                close=dialogView.findViewById(R.id.close);
                alert.setView(dialogView);
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing first means the toasts below appear over the redeem screen, not
                        // over the dialog.
                        alertDialog.dismiss();
                        mnumber=enteraccount.getText().toString();
                        mamount=howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber)&&TextUtils.isEmpty(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(mnumber)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }else if (!isAmount(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }else{
                            // Compared against the minimum copied when this row was tapped.
                            if (Float.parseFloat(mamount)<minimum_withdraw){
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                            }else{

                                try {
                                    changeData();
                                }
                                catch (Exception ex){
                                    MDToast.makeText(getApplicationContext(), "This is very sad "+ex, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                    }
                });
            }
        });
        // Same dialog flow, using the third database-driven minimum.
        llnagad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken from the field that the listener updates, or its default of 5 before any
                // snapshot.
                minimum_withdraw=Minimum_withdraw_for_nagad;
                paymentmethod="Nagad";
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Redeem.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                EditText enteraccount,howmuch;
                Button submitid;
                enteraccount=dialogView.findViewById(R.id.enteraccount);
                howmuch=dialogView.findViewById(R.id.howmuch);
                submitid=dialogView.findViewById(R.id.submitid);
                TextView close;
                close=dialogView.findViewById(R.id.close);
                alert.setView(dialogView);
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        mnumber=enteraccount.getText().toString();
                        mamount=howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber)&&TextUtils.isEmpty(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(mnumber)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }else if (!isAmount(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }else{
                            if (Float.parseFloat(mamount)<minimum_withdraw){
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                            }else{

                                try {
                                    changeData();
                                }
                                catch (Exception ex){
                                    MDToast.makeText(getApplicationContext(), "This is very sad "+ex, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                    }
                });
            }
        });
        // Same dialog flow, using the fourth database-driven minimum.
        llrocket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimum_withdraw=Minimum_withdraw_for_rocket;
                paymentmethod="Rocket";
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Redeem.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                EditText enteraccount,howmuch;
                Button submitid;
                enteraccount=dialogView.findViewById(R.id.enteraccount);
                howmuch=dialogView.findViewById(R.id.howmuch);
                submitid=dialogView.findViewById(R.id.submitid);
                TextView close;
                close=dialogView.findViewById(R.id.close);
                alert.setView(dialogView);
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        mnumber=enteraccount.getText().toString();
                        mamount=howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber)&&TextUtils.isEmpty(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(mnumber)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }else if (!isAmount(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }else{
                            if (Float.parseFloat(mamount)<minimum_withdraw){
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                            }else{

                                try {
                                    changeData();
                                }
                                catch (Exception ex){
                                    MDToast.makeText(getApplicationContext(), "This is very sad "+ex, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                    }
                });
            }
        });
        // This row and the ones after it set fixed minimums directly rather than reading a field
        // the listener updates.
        llpaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed at 10, so entries from 0 up to 9.99 are rejected with "Minimum Amount is
                // 10.0".
                minimum_withdraw=10;
                paymentmethod="Paypal";
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Redeem.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                EditText enteraccount,howmuch;
                Button submitid;
                enteraccount=dialogView.findViewById(R.id.enteraccount);
                howmuch=dialogView.findViewById(R.id.howmuch);
                submitid=dialogView.findViewById(R.id.submitid);
                TextView close;
                close=dialogView.findViewById(R.id.close);
                alert.setView(dialogView);
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        mnumber=enteraccount.getText().toString();
                        mamount=howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber)&&TextUtils.isEmpty(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(mnumber)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }else if (!isAmount(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }else{
                            if (Float.parseFloat(mamount)<minimum_withdraw){
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                            }else{

                                try {
                                    changeData();
                                }
                                catch (Exception ex){
                                    MDToast.makeText(getApplicationContext(), "This is very sad "+ex, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                    }
                });
            }
        });
        // Same flow with a fixed minimum of 10.
        llpaytm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimum_withdraw=10;
                paymentmethod="Paytm";
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Redeem.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                EditText enteraccount,howmuch;
                Button submitid;
                enteraccount=dialogView.findViewById(R.id.enteraccount);
                howmuch=dialogView.findViewById(R.id.howmuch);
                submitid=dialogView.findViewById(R.id.submitid);
                TextView close;
                close=dialogView.findViewById(R.id.close);
                alert.setView(dialogView);
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        mnumber=enteraccount.getText().toString();
                        mamount=howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber)&&TextUtils.isEmpty(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(mnumber)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }else if (!isAmount(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }else{
                            if (Float.parseFloat(mamount)<minimum_withdraw){
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                            }else{

                                try {
                                    changeData();
                                }
                                catch (Exception ex){
                                    MDToast.makeText(getApplicationContext(), "This is very sad "+ex, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                    }
                });
            }
        });

        // Same flow with a fixed minimum of 5.
        llgcash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed at 5, the only hard-coded row below 10.
                minimum_withdraw=5;
                paymentmethod="Gcash";
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Redeem.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                EditText enteraccount,howmuch;
                Button submitid;
                enteraccount=dialogView.findViewById(R.id.enteraccount);
                howmuch=dialogView.findViewById(R.id.howmuch);
                submitid=dialogView.findViewById(R.id.submitid);
                TextView close;
                close=dialogView.findViewById(R.id.close);
                alert.setView(dialogView);
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        mnumber=enteraccount.getText().toString();
                        mamount=howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber)&&TextUtils.isEmpty(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(mnumber)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }else if (!isAmount(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }else{
                            if (Float.parseFloat(mamount)<minimum_withdraw){
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                            }else{

                                try {
                                    changeData();
                                }
                                catch (Exception ex){
                                    MDToast.makeText(getApplicationContext(), "This is very sad "+ex, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                    }
                });
            }
        });

        // Same flow with a fixed minimum of 10.
        llfreefire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimum_withdraw=10;
                paymentmethod="Freefire";
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Redeem.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                EditText enteraccount,howmuch;
                Button submitid;
                enteraccount=dialogView.findViewById(R.id.enteraccount);
                howmuch=dialogView.findViewById(R.id.howmuch);
                submitid=dialogView.findViewById(R.id.submitid);
                TextView close;
                close=dialogView.findViewById(R.id.close);
                alert.setView(dialogView);
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        mnumber=enteraccount.getText().toString();
                        mamount=howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber)&&TextUtils.isEmpty(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(mnumber)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }else if (!isAmount(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }else{
                            // Float.parseFloat accepts forms such as "1e1", which counts as 10 and
                            // passes this check.
                            if (Float.parseFloat(mamount)<minimum_withdraw){
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                            }else{

                                try {
                                    changeData();
                                }
                                catch (Exception ex){
                                    MDToast.makeText(getApplicationContext(), "This is very sad "+ex, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                    }
                });
            }
        });
        // Same flow with a fixed minimum of 10; its handler follows the same steps as the rows
        // above.
        llpubg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minimum_withdraw=10;
                paymentmethod="Pubg";
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Redeem.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_withdraw, viewGroup, false);
                EditText enteraccount,howmuch;
                Button submitid;
                enteraccount=dialogView.findViewById(R.id.enteraccount);
                howmuch=dialogView.findViewById(R.id.howmuch);
                submitid=dialogView.findViewById(R.id.submitid);
                TextView close;
                close=dialogView.findViewById(R.id.close);
                alert.setView(dialogView);
                androidx.appcompat.app.AlertDialog alertDialog = alert.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                alertDialog.setCancelable(false);

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                submitid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        mnumber=enteraccount.getText().toString();
                        mamount=howmuch.getText().toString();
                        if (TextUtils.isEmpty(mnumber)&&TextUtils.isEmpty(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Minimum Withdraw amount, account Number and Payment Method", MDToast.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(mnumber)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your account Number Where you want to receve money..", MDToast.LENGTH_SHORT).show();
                        }else if (!isAmount(mamount)){
                            MDToast.makeText(getApplicationContext(), "Please Enter your Amount", MDToast.LENGTH_SHORT).show();
                        }else{
                            if (Float.parseFloat(mamount)<minimum_withdraw){
                                MDToast.makeText(getApplicationContext(), "Minimum Amount is "+minimum_withdraw, Toast.LENGTH_SHORT).show();
                            }else{

                                try {
                                    changeData();
                                }
                                catch (Exception ex){
                                    MDToast.makeText(getApplicationContext(), "This is very sad "+ex, Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                    }
                });
            }
        });



    }

    /**
     * Called only after the amount passed isAmount and the minimum check, so the parse below is
     * safe. Example: a stored balance of 7.5 with an amount of 5 pushes the request and stores
     * 2.5; an amount of 8 only shows the shortage toast.
     */
    public void changeData(){
        // Reads the balance straight from preferences instead of the dollarcount field, so the
        // check uses the last stored value.
        float dollarcount=getSharedPreferences("RapidMax", MODE_PRIVATE).getFloat("dollarcount",0);
        float amount=Float.parseFloat(mamount);
        // Equal values pass, so a balance of exactly 5 can withdraw 5 and leave 0.
        if (dollarcount >= amount ) {
            Log.i("123321",dollarcount+"selected amount   "+amount);
            // addData runs before the deduction; its finish() only schedules the close, so the
            // lines below still run and store the new balance.
            addData();
            SharedPreferences.Editor editor = getSharedPreferences("RapidMax", MODE_PRIVATE).edit();
            dollarcount = dollarcount - amount;
            editor.putFloat("dollarcount", dollarcount);
            // apply writes asynchronously; the MainActivity started in addData reads through the
            // same shared preference object, which already holds the new value in memory.
            editor.apply();
        }else{
            MDToast.makeText(getApplicationContext(), "  Not enough dollar found", MDToast.LENGTH_SHORT).show();
        }
    }


    /**
     * Writes one request and leaves the screen. push() makes a new unique key under
     * withdraw/<name>, so repeated requests never overwrite each other.
     */
    public void addData(){
        // name comes from onResume, which always runs before any row can be tapped.
        DatabaseReference request = FirebaseDatabase.getInstance().getReference("withdraw").child(name).push();
        request.child("account").setValue(mnumber);
        // Stored as the text the user typed, such as "5" or "5.50", not as a number.
        request.child("amount").setValue(mamount);
        request.child("method").setValue(paymentmethod);
        // Each new request starts as "pending"; the four setValue calls are separate writes to the
        // same pushed node.
        request.child("status").setValue("pending");
        MDToast.makeText(getApplicationContext(), "Success! Please Wait some moment", MDToast.LENGTH_SHORT).show();
        // Opens the main screen and finishes this one, so the user cannot go back into a dialog
        // they already submitted.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        Redeem.this.finish();
    }

    //an amount that is empty or no number, such as a lone decimal point, is no amount
    boolean isAmount(String amount){
        // The parsed value is dropped; only the chance of parsing matters. Surrounding spaces and
        // forms such as "1e1" also parse, so they count as amounts.
        try {
            Float.parseFloat(amount);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The toolbar home arrow starts MainActivity and finishes this screen instead of relying on
     * the parent activity setting.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            Redeem.this.finish();
        }
        // Still passes every item to the superclass after the home case is handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call the superclass, so back always starts a new MainActivity and finishes this
     * screen rather than popping the stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        Redeem.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches from the same root reference it was added to, so no snapshot callbacks reach
        // this activity's views after it is destroyed.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }

    /**
     * Runs after onCreate and after each return to the screen, refreshing name, email and both
     * balances from preferences so they reflect any change made elsewhere.
     */
    @Override
    protected void onResume() {
        // Default is an empty string when no name was saved; addData uses this value as the
        // database path segment.
        name=getSharedPreferences("RapidMax", MODE_PRIVATE).getString("name","");
        email=getSharedPreferences("RapidMax", MODE_PRIVATE).getString("gmail","");
        pointcount=getSharedPreferences("RapidMax", MODE_PRIVATE).getInt("point",0);
        tv_point.setText(String.valueOf(pointcount));
        // Refreshes the dollar field and its label with the same two-decimal format as in
        // onCreate.
        dollarcount=getSharedPreferences("RapidMax", MODE_PRIVATE).getFloat("dollarcount",0);
        String dollarcountst=new DecimalFormat("##.##").format(dollarcount);
        tv_dollar.setText(dollarcountst+" $");
        super.onResume();
    }

}
