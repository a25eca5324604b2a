/*
 * Tests of app start-up. launch() finds the activity that the manifest marks as the launcher and
 * builds it with that intent, as the home screen would. Each test then runs the main looper for
 * six seconds and checks what the start screen opened. It should open SignIn for a new user and
 * MainActivity once islogin is true. It should open nothing when app_onoff in the database is off,
 * or when there is no network, in which case it shows a network alert.
 */
package com.priviro.rapidmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app starts from the manifest's launcher intent (needs an interface tun0 that is up). */
public class StartTest extends RapidMaxTest {

    @SuppressWarnings("unchecked")
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; get(0) throws when no launcher activity is declared in this
        // package.
        ResolveInfo found = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // An explicit component makes the intent match the one the built activity receives from
        // the launcher.
        launcher.setClassName(app, found.activityInfo.name);
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(found.activityInfo.name);
        return Robolectric.buildActivity(screen, launcher).setup().get();
    }

    @Test
    public void newUserIsSentToSignInAndSignedInUserToMain() throws Exception {
        Activity splash = launch();
        System.out.println("Started " + splash.getClass().getSimpleName() + " from the launcher intent");
        // Six seconds must cover any delay the start screen waits before moving on.
        idle(6);
        assertEquals(SignIn.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        System.out.println("After 6 s it opened SignIn");

        // With islogin true, the same launch must go to MainActivity.
        prefs().edit().putBoolean("islogin", true).apply();
        splash = launch();
        idle(6);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appSwitchedOffOpensNothing() throws Exception {
        // The in-memory database keeps this value, so the finally block sets it back to on for
        // later tests.
        setDatabase("app_onoff", "off");
        try {
            Activity splash = launch();
            idle(6);
            assertEquals("App is currently off !!!", toast());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            setDatabase("app_onoff", "on");
        }
    }

    @Test
    public void noNetworkShowsTheNetworkAlert() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi info are both cleared, so no network is reported.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Activity splash = launch();
        // The alert must appear during setup, before the looper is idled.
        assertEquals("Network Alert", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        idle(6);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
