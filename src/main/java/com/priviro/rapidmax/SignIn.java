/*
 * Checks the typed credentials against the profile SignUp stores in the "RapidMax" preferences. On
 * a match it marks the user logged in and opens MainActivity. onResume reloads the stored email,
 * password value, salt and registered flag each time the screen appears, and the login click
 * compares against those cached copies. The create-account button hands off to SignUp and finishes
 * this screen.
 */
package com.priviro.rapidmax;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

public class SignIn extends AppCompatActivity {

    private EditText email;
    private TextInputEditText password;
    private Button btn_login,btn_create_account;
    private boolean islogin,isregistered;
    /**
     * Stored email, stored password value and its salt. Each defaults to the empty string when
     * nothing has been saved.
     */
    private String dgmail,dpassword,dsalt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        btn_login = findViewById(R.id.btn_login);

        btn_create_account = findViewById(R.id.btn_create_account);
        btn_create_account.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(),SignUp.class);
                        startActivity(intent);
                        finish();
                    }
                }
        );

       btn_login.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String getemail = email.getText().toString();
                        String getpassword = password.getText().toString();

                        // The combined check runs first so that a blank form gets one message
                        // rather than the email-only one.
                        if (getemail.isEmpty()&&getpassword.isEmpty()){
                            Toast.makeText(getApplicationContext(),"Please Enter your Login Gmail and Password",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(getemail.isEmpty()){
                            Toast.makeText(getApplicationContext(),"Please Enter your Login Gmail",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (getpassword.isEmpty()){
                            Toast.makeText(getApplicationContext(),"Please Enter your Login Password",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // isregistered stays false until SignUp has saved a profile, so no
                        // comparison is attempted before then.
                        if (isregistered){


                            //a password saved before it was hashed has no salt, and is hashed once it matches
                            if (dgmail.equals(getemail)&&dpassword.equals(dsalt.isEmpty() ? getpassword : SignUp.hash(getpassword, dsalt))){

                                // The login flag and, for an unsalted profile, the new hash and
                                // salt all go into one editor, so a single apply saves them
                                // together. From then on the salted branch is used.
                                SharedPreferences sharedPreferences = getSharedPreferences("RapidMax", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("islogin",true);
                                if (dsalt.isEmpty()){
                                    SignUp.savePassword(editor,getpassword);
                                }
                                editor.apply();

                                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                                }
                            else{
                                Toast.makeText(getApplicationContext(),"Gmail and Password Not Matched",Toast.LENGTH_LONG).show();
                                return;
                            }

                        }
                        else{
                            Toast.makeText(getApplicationContext(),"Please SignUp First",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
        );

    }

    @Override
    protected void onResume() {

        // Read here rather than in onCreate, so a profile saved while this activity was stopped is
        // seen when it returns.
        SharedPreferences sharedPreferences = getSharedPreferences("RapidMax", Context.MODE_PRIVATE);
        dgmail =  sharedPreferences.getString("gmail","");
        dpassword =  sharedPreferences.getString("password","");
        dsalt =  sharedPreferences.getString("password_salt","");
        isregistered =  sharedPreferences.getBoolean("isregistered",false);


       super.onResume();
    }

    @Override
    public void onBackPressed() {

        // Keeps the default back behaviour.
        super.onBackPressed();
    }
}
