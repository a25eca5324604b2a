/*
 * Registers one local profile. The sign-up click validates the form, may credit a referral bonus,
 * and writes the name, email, salted password hash, a random reference code and the registered
 * flag to the "RapidMax" preferences before opening SignIn. savePassword and hash are static so
 * SignIn can reuse them to check a login and to rehash an unsalted password. A new sign-up
 * overwrites any profile stored before.
 */
package com.priviro.rapidmax;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SignUp extends AppCompatActivity {
    private TextView tv_login;
    private EditText et_username,et_email,et_password,et_cnfpassword,et_refercode;
    private Button btn_signup;
    String refercode;
    /**
     * Code given to this user, from Random.nextInt(999999), so it lies between 0 and 999998.
     */
    int referencecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        et_username = findViewById(R.id.et_username);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        et_cnfpassword = findViewById(R.id.et_cnfpassword);
        et_refercode = findViewById(R.id.et_refercode);

        btn_signup = findViewById(R.id.btn_signup);
        btn_signup.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String username = et_username.getText().toString();
                        String email = et_email.getText().toString();
                        String password = et_password.getText().toString();
                        String cnfpassword = et_cnfpassword.getText().toString();

                         // The referral field is optional and is left out of the empty-field
                         // check.
                         refercode = et_refercode.getText().toString();
                        Random rnd = new Random();
                        referencecode = rnd.nextInt(999999);

                            if (TextUtils.isEmpty(username)||TextUtils.isEmpty(email)||TextUtils.isEmpty(password)||TextUtils.isEmpty(cnfpassword)){

                                Toast.makeText(getApplicationContext(),"Please input all the fields",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Rejects an address that fails Patterns.EMAIL_ADDRESS, a confirmation
                            // that differs, or a password under 6 characters. For example, "abc12"
                            // fails on length.
                            if (!isEmailValid(email)||!password.equals(cnfpassword)||password.length()<6){
                                Toast.makeText(getApplicationContext(),"Please Enter A Valid Gmail And Password",Toast.LENGTH_LONG).show();

                                return;
                            }

                            // Runs before the profile is written and applies through its own
                            // editor, so the bonus is saved separately from the later apply.
                            payrefferer(refercode);
                        SharedPreferences sharedPreferences=getSharedPreferences("RapidMax",
                                Context.MODE_PRIVATE);

                        SharedPreferences.Editor editor= sharedPreferences.edit();
                        editor.putString("name",username);
                        editor.putString("gmail",email);
                        // Hash and salt go into the same editor as the other fields, so the apply
                        // below writes them together.
                        savePassword(editor,password);
                        // islogin is set false, so the user must still sign in with the new
                        // credentials.
                        editor.putBoolean("islogin",false);
                        editor.putBoolean("isregistered",true);
                        // Stored as plain decimal text without padding, so 42 is saved as "42".
                        editor.putString("refercode", String.valueOf(referencecode));
                        editor.apply();

                        Intent intent = new Intent(getApplicationContext(),SignIn.class);
                        startActivity(intent);
                        finish();
                    }
                }
        );

    }

    /**
     * Matches the whole input against the platform email pattern. Any address that fits the
     * pattern is accepted, not only one provider's.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //keeps a salted hash of the password, never the password itself
    static void savePassword(SharedPreferences.Editor editor, String password){
        // A fresh 16-byte salt on every call means the same password saves a different hash each
        // time. Base64 NO_WRAP turns the salt into 24 characters.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltst = Base64.encodeToString(salt, Base64.NO_WRAP);
        // Only puts values into the editor; the caller must apply or commit it.
        editor.putString("password", hash(password, saltst));
        editor.putString("password_salt", saltst);
    }

    /**
     * Uses PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output, returned as 44 Base64
     * characters for 32 bytes. The salt must be the stored Base64 text, because it is decoded back
     * to bytes here. The same password and salt always give the same string.
     */
    static String hash(String password, String salt){
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Algorithm and key-spec failures are rethrown unchecked, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only one fixed code earns a bonus. It sets dollarcount to 0.01 instead of adding to it,
     * which replaces any earlier total.
     */
    public void payrefferer(String refecode){
        if (refecode.equals("12345")){
            SharedPreferences sharedPreferences = getSharedPreferences("RapidMax", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat("dollarcount",(float) 0.01);
            editor.apply();
        }
    }



    @Override
    public void onBackPressed() {
        // Back returns to SignIn and closes this screen.
        Intent intent = new Intent(getApplicationContext(),SignIn.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
