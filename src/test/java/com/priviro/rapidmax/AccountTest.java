/*
 * Drives the sign-up and sign-in screens through their own views and checks what they leave
 * behind: saved preferences, the last toast and the next activity started. Sign-up must store the
 * name, the address, a registered flag, a digits-only refer code and a password that doesn't
 * contain the typed text. Sign-in must accept those credentials, rewrite a password stored as
 * plain text, and refuse empty, unregistered or wrong input, each with its own message.
 */
package com.priviro.rapidmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

/** Sign up, then sign in. */
public class AccountTest extends RapidMaxTest {

    /**
     * Fills every sign-up field and presses the button, then returns the screen so callers can
     * check which activity it started next.
     */
    static SignUp signUp(String name, String email, String password, String confirm, String refer) {
        SignUp screen = start(SignUp.class);
        setText(screen, R.id.et_username, name);
        setText(screen, R.id.et_email, email);
        setText(screen, R.id.et_password, password);
        setText(screen, R.id.et_cnfpassword, confirm);
        setText(screen, R.id.et_refercode, refer);
        screen.findViewById(R.id.btn_signup).performClick();
        return screen;
    }

    @Test
    public void signUpSavesTheUserAndOpensSignIn() {
        SignUp screen = signUp("Rahim", "rahim@gmail.com", "secret1", "secret1", "");
        assertEquals("Rahim", prefs().getString("name", null));
        assertEquals("rahim@gmail.com", prefs().getString("gmail", null));
        // Checks only that the typed password doesn't appear inside the stored value; any stored
        // form that hides it passes.
        assertFalse(prefs().getString("password", "").contains("secret1"));
        assertTrue(prefs().getBoolean("isregistered", false));
        assertTrue(prefs().getString("refercode", "").matches("\\d+"));
        assertEquals(0f, prefs().getFloat("dollarcount", 0), 0);
        follow(screen, SignIn.class);
    }

    @Test
    public void referCode12345PaysACent() {
        signUp("Rahim", "rahim@gmail.com", "secret1", "secret1", "12345");
        // The tolerance of 0.0001 absorbs float rounding of 0.01.
        assertEquals(0.01f, prefs().getFloat("dollarcount", 0), 0.0001);
    }

    @Test
    public void signUpRefusesEmptyOrInvalidForms() {
        // An all-empty form and a form missing only the name both get the same toast, so each
        // field is required on its own.
        SignUp screen = signUp("", "", "", "", "");
        assertEquals("Please input all the fields", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen = signUp("", "rahim@gmail.com", "secret1", "secret1", "");
        assertEquals("Please input all the fields", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Each row is address, password and confirmation: an address without @, a confirmation
        // that differs, and a three-letter password; every one must be refused with the same
        // message.
        String[][] invalid = {
                {"rahim-at-gmail", "secret1", "secret1"},
                {"rahim@gmail.com", "secret1", "secret2"},
                {"rahim@gmail.com", "abc", "abc"}};
        for (String[] form : invalid) {
            screen = signUp("Rahim", form[0], form[1], form[2], "");
            assertEquals("Please Enter A Valid Gmail And Password", toast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        // After all the refusals, nothing may be marked as registered.
        assertFalse(prefs().getBoolean("isregistered", false));
    }

    static SignIn signIn(SignIn screen, String email, String password) {
        setText(screen, R.id.email, email);
        setText(screen, R.id.password, password);
        screen.findViewById(R.id.btn_login).performClick();
        return screen;
    }

    @Test
    public void registeredUserSignsInToMain() {
        SignIn screen = follow(signUp("Rahim", "rahim@gmail.com", "secret1", "secret1", ""), SignIn.class);
        signIn(screen, "rahim@gmail.com", "secret1");
        assertTrue(prefs().getBoolean("islogin", false));
        follow(screen, MainActivity.class);
    }

    @Test
    public void passwordSavedBeforeHashingSignsInAndIsHashed() {
        // Seeds a registration whose password is still plain text, which SignIn must accept.
        prefs().edit().putString("gmail", "rahim@gmail.com").putString("password", "secret1").putBoolean("isregistered", true).apply();
        SignIn screen = signIn(start(SignIn.class), "rahim@gmail.com", "secret1");
        follow(screen, MainActivity.class);
        assertFalse(prefs().getString("password", "").contains("secret1"));
        // This second sign-in proves that the rewritten stored value still matches the same
        // password.
        follow(signIn(start(SignIn.class), "rahim@gmail.com", "secret1"), MainActivity.class);
    }

    @Test
    public void signInRefusesEmptyUnregisteredAndWrongCredentials() {
        SignIn screen = start(SignIn.class);
        // The cases run in order: both fields empty, only the address missing, only the password
        // missing, then valid input with no registration, each with its own toast.
        signIn(screen, "", "");
        assertEquals("Please Enter your Login Gmail and Password", toast());
        signIn(screen, "", "secret1");
        assertEquals("Please Enter your Login Gmail", toast());
        signIn(screen, "rahim@gmail.com", "");
        assertEquals("Please Enter your Login Password", toast());
        signIn(screen, "rahim@gmail.com", "secret1");
        assertEquals("Please SignUp First", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen = follow(signUp("Rahim", "rahim@gmail.com", "secret1", "secret1", ""), SignIn.class);
        // A registered address with the wrong password must be refused and leave islogin unset.
        signIn(screen, "rahim@gmail.com", "secret2");
        assertEquals("Gmail and Password Not Matched", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(prefs().getBoolean("islogin", false));
    }
}
