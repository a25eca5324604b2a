/*
 * Runs the home screen: it shows the user's stored name, email, points and dollar balance, and
 * routes each tile, button and drawer item to another screen or an external link. Remote settings
 * (conversion rate, notice text, three links) come from a Firebase Realtime Database listener on
 * the root reference, and they fill fields that the click handlers check before use. Local
 * progress lives in SharedPreferences: onResume reloads it into fields, and handlers write changes
 * back. Each game tile checks a saved "next allowed" time, stored as a string of epoch
 * milliseconds in its own preferences file, and either opens the game or shows a countdown dialog.
 */
package com.priviro.rapidmax;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Per-game counters and the balance are copies of the stored preferences, refreshed in
     * onResume; click handlers decide on these copies but reset the stored value, so a reset shows
     * in the field only after the next onResume.
     */
    int point, spincount, currentScratch, mathcount, visitcount, watchadscount, server_date, work1visittaskcomplete, work2visittaskcomplete;
    int date, current_date;

    /**
     * Point_convert_rate keeps Java's default 0 until the first database snapshot arrives, and the
     * convert dialog treats 0 as "not loaded yet".
     */
    float daily_checking_dollar, Point_convert_rate, dollarcount;
    ImageButton btnHomeHowtoWork;
    TextView tv_point, tv_dollar, tv_name, tv_email, tv_notice, btn_support, btn_Withdraw, btn_Refer, btn_Rate;
    String name, gmail, noticetext;
    private StartAppAd startAppAd;
    /**
     * These stay null until the first snapshot, which is what the link handlers test before
     * opening a URI.
     */
    String work_video_link, telegram_link, privacy_link;
    AlertDialog.Builder mBuilder;
    CountdownView mCountdownView;
    private DrawerLayout mNavDrawer;
    LinearLayout btnHomeWatchVideo, btnHomeMatchQuiz, btnHomeSpinPLay, btnHomeScratch, btnHomeWebVisit;
    View mView;
    /**
     * Kept so onDestroy can detach the same listener instance; Firebase removes listeners by
     * reference.
     */
    ValueEventListener databaseListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //findViewById
        btnHomeHowtoWork = findViewById(R.id.btnHomeHowtoWork);
        btnHomeMatchQuiz = findViewById(R.id.btnHomeMatchQuiz);
        btnHomeWatchVideo = findViewById(R.id.btnHomeWatchVideo);
        btnHomeSpinPLay = findViewById(R.id.btnHomeSpinPLay);
        btnHomeScratch = findViewById(R.id.btnHomeScratch);
        btnHomeWebVisit = findViewById(R.id.btnHomeWebVisit);
        tv_name = findViewById(R.id.tv_name);
        tv_email = findViewById(R.id.tv_email);
        tv_point = findViewById(R.id.tv_point);
        tv_dollar = findViewById(R.id.tv_dollar);
        tv_notice = findViewById(R.id.tv_notice);
        btn_support = findViewById(R.id.btn_support);
        btn_Withdraw = findViewById(R.id.btn_Withdraw);
        btn_Refer = findViewById(R.id.btn_Refer);
        btn_Rate = findViewById(R.id.btn_Rate);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference();
        // Listening on the root reference delivers the whole database tree on every change, and
        // the fields below are overwritten each time. onCancelled does nothing, so on cancellation
        // the fields keep their last values, or null and 0 if no data ever arrived.
        databaseListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                String getPoint_convert_rate = dataSnapshot.child("Point_convert_rate").getValue() + "";
                // A value read by concatenating with "" becomes its text form, so numbers stored
                // in the database are parsed back to a float here.
                Point_convert_rate = Float.parseFloat(getPoint_convert_rate);
                noticetext = dataSnapshot.child("Notice").getValue() + "";
                tv_notice.setText(noticetext);
                work_video_link = dataSnapshot.child("work_video_link").getValue() + "";
                telegram_link = dataSnapshot.child("telegram_link").getValue() + "";
                privacy_link = dataSnapshot.child("privacy_link").getValue() + "";

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        //nav_drawer
        mNavDrawer = findViewById(R.id.drawer);
        NavigationView view = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mNavDrawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mNavDrawer.addDrawerListener(toggle);
        // The arrow and hamburger icon is tinted white so it stands out on the toolbar; syncState
        // then draws it to match the drawer's current open or closed state.
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorWhite));
        toggle.syncState();
        view.setNavigationItemSelectedListener(this);
        // A null tint list lets drawer icons keep their own colors instead of the theme tint.
        view.setItemIconTintList(null);

        tv_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the point total converts exactly 1000 points per confirmation. With 2500
                // points, one confirm leaves 1500 and a second leaves 500, after which this branch
                // shows the "at least 1000" toast.
                if (point>=1000) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);


                    builder.setIcon(R.drawable.bell_ic);
                    builder.setMessage("After Converting your point , your all point will be Converted to USD . ");
                    builder.setTitle(" Want to Convert Point : ");
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            " Convert  ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Guards against converting before the rate has loaded;
                                    // without it 1000 points would be spent for 0 dollars.
                                    if (Point_convert_rate == 0) {
                                        MDToast.makeText(getApplicationContext(), "Please Wait...", MDToast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // Each conversion adds the remote rate as a flat amount, not a
                                    // per-point multiple: with rate 0.5, 1000 points add 0.5 to
                                    // dollarcount.
                                    point = point - 1000;
                                    dollarcount = dollarcount + Point_convert_rate;

                                    // Both values go to the same preferences file that onResume
                                    // reads, so the new balance survives leaving and reopening the
                                    // screen.
                                    SharedPreferences.Editor editor9 = getSharedPreferences("RapidMax", MODE_PRIVATE).edit();
                                    editor9.putInt("point", point);
                                    editor9.apply();

                                    SharedPreferences.Editor editor10 = getSharedPreferences("RapidMax", MODE_PRIVATE).edit();
                                    editor10.putFloat("dollarcount", dollarcount);
                                    editor10.apply();
                                    tv_point.setText(String.valueOf(point));
                                    // "##.##" keeps at most two decimals and drops trailing zeros,
                                    // so 3.50 shows as "3.5" and 3.0 as "3".
                                    tv_dollar.setText(new DecimalFormat("##.##").format(dollarcount));
                                    // Display Ad
                                    StartAppAd.showAd(getApplicationContext());

                                }
                            });


                    builder.setNegativeButton(
                            " Not Now ",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });




                    android.app.AlertDialog alertDialog = builder.create();

                    alertDialog.show();



                }else {
                    MDToast.makeText(MainActivity.this, "You Need At least 1000 Point For Convert", MDToast.LENGTH_SHORT).show();

                }
            }
        });

        //match quiz game: open it if the wait time is over, else show countdown
        btnHomeMatchQuiz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The stored value is an epoch time in milliseconds kept as a string. The default
                // "0" means the game has never set a wait, so the check below lets it open.
                long savedTimeMillis = Long.parseLong(getSharedPreferences("mathtime", MODE_PRIVATE).getString("mathtime", "0"));
                long currentTimeMillis = System.currentTimeMillis();

                // Example: if the saved time is now plus 90000 ms, the else branch runs a 90
                // second countdown; once the clock passes the saved time, the game opens.
                if (currentTimeMillis > savedTimeMillis) {

                    // The reset to 0 happens only once the wait is over, so a count of 12 or more
                    // starts a new round when the game is next opened.
                    if (mathcount == 12 || mathcount >= 12) {
                        SharedPreferences.Editor editor = getSharedPreferences("RapidMax", MODE_PRIVATE).edit();
                        editor.putInt("mathcount", 0);
                        editor.apply();
                    }

                    Intent i = new Intent(getApplicationContext(), MathQuiz.class);
                    startActivity(i);
                    // Finishing the home screen means returning from the game needs a fresh launch
                    // of this activity, which reloads all values in onCreate and onResume.
                    finish();
                } else {

                    mBuilder = new AlertDialog.Builder(MainActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    // The remaining time is the saved time minus now; it is always positive here
                    // because this branch runs only when now is not past the saved time.
                    mCountdownView.start(savedTimeMillis - currentTimeMillis);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    // The dialog can be dismissed with back or an outside tap; it only informs and
                    // starts nothing.
                    dialog.setCancelable(true);
                    dialog.show();

                }
            }
        });

        //spin_play game: open it if the wait time is over, else show countdown
        btnHomeSpinPLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spin game has its own "spintime" file and key, separate from the other
                // games' wait times.
                long savedTimeMillis = Long.parseLong(getSharedPreferences("spintime", MODE_PRIVATE).getString("spintime", "0"));
                long currentTimeMillis = System.currentTimeMillis();

                if (currentTimeMillis > savedTimeMillis) {

                    // Both branches open the spinner; the only difference is that a count of 12 or
                    // more is reset to 0 in preferences first.
                    if (spincount != 12 && spincount < 12) {

                        Intent i = new Intent(getApplicationContext(), Spinner.class);
                        startActivity(i);
                        finish();

                    } else {

                        SharedPreferences.Editor editor = getSharedPreferences("RapidMax", MODE_PRIVATE).edit();
                        editor.putInt("spincount", 0);
                        editor.apply();

                        Intent i = new Intent(getApplicationContext(), Spinner.class);
                        startActivity(i);
                        finish();

                    }
                } else {

                    mBuilder = new AlertDialog.Builder(MainActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    mCountdownView.start(savedTimeMillis - currentTimeMillis);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();


                }
            }
        });

        //watch_video game: open it if the wait time is over, else show countdown
        btnHomeWatchVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same timed gate as the other tiles, using the "watchtime" file and the
                // watchadscount counter.
                long savedTimeMillis = Long.parseLong(getSharedPreferences("watchtime", MODE_PRIVATE).getString("watchtime", "0"));
                long currentTimeMillis = System.currentTimeMillis();

                if (currentTimeMillis > savedTimeMillis) {

                    // At 12 or more the stored count is zeroed before opening, giving a fresh
                    // round once the wait is over.
                    if (watchadscount != 12 && watchadscount < 12) {

                        Intent i = new Intent(getApplicationContext(), WatchVideo.class);
                        startActivity(i);
                        finish();

                    } else {

                        SharedPreferences.Editor editor = getSharedPreferences("RapidMax", MODE_PRIVATE).edit();
                        editor.putInt("watchadscount", 0);
                        editor.apply();

                        Intent i = new Intent(getApplicationContext(), WatchVideo.class);
                        startActivity(i);
                        finish();

                    }
                } else {

                    mBuilder = new AlertDialog.Builder(MainActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    mCountdownView.start(savedTimeMillis - currentTimeMillis);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });

        //scratch_card game: open it if the wait time is over, else show countdown
        btnHomeScratch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scratch card gate uses the "scratchtime" file and currentScratch as its
                // counter.
                long savedTimeMillis = Long.parseLong(getSharedPreferences("scratchtime", MODE_PRIVATE).getString("scratchtime", "0"));
                long currentTimeMillis = System.currentTimeMillis();

                if (currentTimeMillis > savedTimeMillis) {

                    // A count under 12 opens the card directly; otherwise the stored count is
                    // reset to 0 first.
                    if (currentScratch != 12 && currentScratch < 12) {

                        Intent i = new Intent(getApplicationContext(), ScratchCard.class);
                        startActivity(i);
                        finish();

                    } else {

                        SharedPreferences.Editor editor = getSharedPreferences("RapidMax", MODE_PRIVATE).edit();
                        editor.putInt("currentScratch", 0);
                        editor.apply();

                        Intent i = new Intent(getApplicationContext(), ScratchCard.class);
                        startActivity(i);
                        finish();

                    }
                } else {

                    mBuilder = new AlertDialog.Builder(MainActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    mCountdownView.start(savedTimeMillis - currentTimeMillis);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();


                }
            }
        });

        //webVisit game: open it if the wait time is over, else show countdown
        btnHomeWebVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The web visit gate reads its wait time from the "WebVisittime" file.
                long savedTimeMillis = Long.parseLong(getSharedPreferences("WebVisittime", MODE_PRIVATE).getString("WebVisittime", "0"));
                long currentTimeMillis = System.currentTimeMillis();

                if (currentTimeMillis > savedTimeMillis) {

                    // This tile resets at 11, not 12 like the other games; changing the limit
                    // means changing both sides of this condition.
                    if (visitcount == 11 || visitcount >= 11) {

                        SharedPreferences.Editor editor = getSharedPreferences("RapidMax", MODE_PRIVATE).edit();
                        editor.putInt("visitcount", 0);
                        editor.apply();

                    }
                        // The news screen opens whether or not the counter was reset, as long as
                        // the wait has passed.
                        Intent i = new Intent(getApplicationContext(), ReadNews.class);
                        startActivity(i);
                        finish();
                    }
                 else {
                    mBuilder = new AlertDialog.Builder(MainActivity.this);
                    mView = getLayoutInflater().inflate(R.layout.dialog_timer, null);
                    mCountdownView = mView.findViewById(R.id.ll);
                    mCountdownView.start(savedTimeMillis - currentTimeMillis);
                    mBuilder.setView(mView);
                    AlertDialog dialog = mBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();


                }

            }
        });

        //how to work video link
        btnHomeHowtoWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means no snapshot has arrived yet, so the user is asked to wait instead of
                // parsing a missing link.
                if (work_video_link == null) {
                    MDToast.makeText(getApplicationContext(), "Please Wait...", MDToast.LENGTH_SHORT).show();
                    return;
                }

                Uri uri = Uri.parse(work_video_link); // missing 'http://' will cause crashed
                // ACTION_VIEW hands the URI to whatever app on the device handles it, usually a
                // browser or video app.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                MDToast.makeText(getApplicationContext(), "Please Wait...", MDToast.LENGTH_SHORT).show();

            }
        });

        //support link
        btn_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same not-yet-loaded check as the video link, for the support link.
                if (telegram_link == null) {
                    MDToast.makeText(getApplicationContext(), "Please Wait...", MDToast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = Uri.parse(telegram_link); // missing 'http://' will cause crashed
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                MDToast.makeText(getApplicationContext(), "Please Wait...", MDToast.LENGTH_SHORT).show();
            }
        });

        //withdraw
        btn_Withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdraw, Refer and the drawer's refer item all finish this activity after
                // launching, so none of them leave a home screen on the back stack.
                Intent i = new Intent(getApplicationContext(), Redeem.class);
                startActivity(i);
                finish();
            }
        });

        btn_Refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), Invite.class);
                startActivity(i);
                finish();
            }
        });

        btn_Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The store page is built from this app's own package name, so it needs no remote
                // setting.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                MDToast.makeText(getApplicationContext(), "Please Wait...", MDToast.LENGTH_SHORT).show();

            }
        });


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each link item repeats the null check used by the home buttons; break skips the launch
        // but still reaches the drawer close below.
        switch (item.getItemId()) {

            // Opens the same work video link as the home-screen button.
            case R.id.youtube:
                if (work_video_link == null) {
                    Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                    break;
                }
                Uri uri = Uri.parse(work_video_link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.telegram:
                if (telegram_link == null) {
                    Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                    break;
                }
                Uri uri2 = Uri.parse(telegram_link);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(intent2);
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.privacy:
                if (privacy_link == null) {
                    Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                    break;
                }
                Uri uri5 = Uri.parse(privacy_link); // missing 'http://' will cause crashed
                Intent intent5 = new Intent(Intent.ACTION_VIEW, uri5);
                startActivity(intent5);
                Toast.makeText(getApplicationContext(), "Please Wait...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.rating:

                Uri uri3 = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent3 = new Intent(Intent.ACTION_VIEW, uri3);
                startActivity(intent3);
                MDToast.makeText(getApplicationContext(), "Please Wait...", MDToast.LENGTH_SHORT).show();

                break;

            // Opens the invite screen and finishes the home screen, as btn_Refer does.
            case R.id.refderid:
                Intent i = new Intent(getApplicationContext(), Invite.class);
                startActivity(i);
                finish();
                break;
        }


        // The drawer closes for every item, including those that only showed a "Please Wait..."
        // toast; returning true marks the item as handled.
        mNavDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {

        // All progress is read with defaults of 0 or an empty string, so a first run with an empty
        // preferences file shows 0 points and blank name and email.
        SharedPreferences sharedPreferences = getSharedPreferences("RapidMax", MODE_PRIVATE);
        name = sharedPreferences.getString("name", "");
        gmail = sharedPreferences.getString("gmail", "");
        point = sharedPreferences.getInt("point", 0);
        dollarcount = sharedPreferences.getFloat("dollarcount", 0);
        spincount = sharedPreferences.getInt("spincount", 0);
        currentScratch = sharedPreferences.getInt("currentScratch", 0);
        mathcount = sharedPreferences.getInt("mathcount", 0);
        visitcount = sharedPreferences.getInt("visitcount", 0);
        watchadscount = sharedPreferences.getInt("watchadscount", 0);
        server_date = sharedPreferences.getInt("server_date", 0);
        work1visittaskcomplete = sharedPreferences.getInt("work1visittaskcomplete", 0);
        work2visittaskcomplete = sharedPreferences.getInt("work2visittaskcomplete", 0);

        tv_name.setText(name);
        tv_email.setText(gmail);
        tv_point.setText(String.valueOf(point));
        // Same two-decimal format as the conversion handler, so the balance looks the same after a
        // resume as after a conversion.
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        tv_dollar.setText(decimalFormat.format(dollarcount));

        // The fields and views are updated before super.onResume, so they are set by the time the
        // screen is shown.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the root listener registered in onCreate; left attached, it would keep
        // receiving updates and setting text on views of a destroyed activity.
        FirebaseDatabase.getInstance().getReference().removeEventListener(databaseListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //Show Ad
        StartAppAd.onBackPressed(getApplicationContext());
        // The ad library is told about the back press before the activity handles it normally.
        super.onBackPressed();
    }

}
