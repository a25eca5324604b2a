/*
 * Shows the refer code saved in the "RapidMax" preferences and lets the user share it through a
 * chooser as plain text, together with the app's store page. Both the toolbar's up arrow and the
 * back key start MainActivity and finish this screen, so leaving always lands on the main screen
 * and not on whatever was under it on the stack.
 */
package com.priviro.rapidmax;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Invite extends AppCompatActivity {
    private TextView tv_refercode;
    private Button btn_share;
    String refercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Invite");
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        tv_refercode = findViewById(R.id.tv_refercode);
        btn_share = findViewById(R.id.btn_share);

        //the code SignUp gave this user
        refercode = getSharedPreferences("RapidMax", MODE_PRIVATE).getString("refercode", "");
        tv_refercode.setText(refercode);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The store address is built from getPackageName(), so it follows the installed
                // package instead of a fixed id.
                intent.putExtra(Intent.EXTRA_TEXT, "Earn money with RapidMax! Use my refer code " + refercode
                        + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                // Wrapping the send intent in createChooser asks the user to pick a plain-text app
                // on every share.
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            Invite.this.finish();
        }
        // After handling home, the call still goes to the superclass, which handles any other
        // item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        Invite.this.finish();
    }
}
