/*
 * Exercises the main screen through its views: the saved user and totals it shows, converting 1000
 * points to dollars at the database's rate, game tiles that open a game only once its lock time
 * has passed, and buttons and drawer items that open database addresses, the store page or the
 * Invite screen. Tests that change a database value save it first and restore it in finally, so
 * later tests see the original. Expected results come from the seeded preferences and from
 * database values read while the test runs.
 */
package com.priviro.rapidmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen, converting points, the game tiles, the links and inviting friends. */
public class MainActivityTest extends RapidMaxTest {

    /**
     * Seeds the profile and totals before the screen starts, so it reads them as it opens.
     */
    static MainActivity main(int point, float dollars) {
        prefs().edit().putString("name", "Rahim").putString("gmail", "rahim@gmail.com")
                .putInt("point", point).putFloat("dollarcount", dollars).apply();
        return start(MainActivity.class);
    }

    @Test
    public void showsTheUserAndTheNotice() {
        MainActivity screen = main(1500, 0.5f);
        assertEquals("Rahim", text(screen, R.id.tv_name));
        assertEquals("rahim@gmail.com", text(screen, R.id.tv_email));
        assertEquals("1500", text(screen, R.id.tv_point));
        // The float 0.5 must be shown as "0.5".
        assertEquals("0.5", text(screen, R.id.tv_dollar));
        assertEquals(database("Notice"), text(screen, R.id.tv_notice));
    }

    @Test
    public void convertTakes1000PointsForTheRate() {
        MainActivity screen = main(1500, 0.5f);
        screen.findViewById(R.id.tv_point).performClick();
        // Pressing the positive button confirms the conversion, and the totals are read only after
        // idle(0).
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // 1500 − 1000 leaves 500 points, and the dollar total grows by exactly one rate, e.g. 0.5
        // + rate.
        assertEquals(500, prefs().getInt("point", 0));
        assertEquals(0.5 + ((Number) database("Point_convert_rate")).doubleValue(), prefs().getFloat("dollarcount", 0), 0.0001);
    }

    @Test
    public void convertWaitsForTheRate() {
        Object rate = database("Point_convert_rate");
        // With a rate of 0 the screen must treat the rate as not yet known: it toasts "Please
        // Wait..." and leaves both totals as they were.
        setDatabase("Point_convert_rate", 0);
        try {
            MainActivity screen = main(1500, 0);
            screen.findViewById(R.id.tv_point).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle(0);
            assertEquals("Please Wait...", toast());
            assertEquals(1500, prefs().getInt("point", 0));
            assertEquals(0f, prefs().getFloat("dollarcount", 0), 0);
        } finally {
            setDatabase("Point_convert_rate", rate);
        }
    }

    @Test
    public void linksWaitForTheDatabase() {
        // Built step by step without the seeded profile; every link is expected to answer "Please
        // Wait..." and open nothing.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        screen.findViewById(R.id.btnHomeHowtoWork).performClick();
        screen.findViewById(R.id.btn_support).performClick();
        NavigationView drawer = screen.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.youtube, 0);
        drawer.getMenu().performIdentifierAction(R.id.telegram, 0);
        drawer.getMenu().performIdentifierAction(R.id.privacy, 0);
        assertEquals("Please Wait...", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void closedMainHearsNoMoreOfTheDatabase() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String notice = text(controller.get(), R.id.tv_notice);
        // After destroy, a changed Notice must not reach the view, which requires the screen's
        // database listener to be gone.
        controller.pause().stop().destroy();
        try {
            setDatabase("Notice", "Changed");
            assertEquals(notice, text(controller.get(), R.id.tv_notice));
        } finally {
            setDatabase("Notice", notice);
        }
    }

    @Test
    public void convertNeeds1000Points() {
        MainActivity screen = main(999, 0);
        screen.findViewById(R.id.tv_point).performClick();
        assertEquals("You Need At least 1000 Point For Convert", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(999, prefs().getInt("point", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tilesOpenTheirGameOnlyWhenTheWaitIsOverAndResetFullCounts() {
        // Each row holds the tile id, the lock file and key, the counter key, the full count and
        // the game screen; the web visit is full at 11, the other games at 12.
        Object[][] tiles = {
                {R.id.btnHomeMatchQuiz, "mathtime", "mathcount", 12, MathQuiz.class},
                {R.id.btnHomeSpinPLay, "spintime", "spincount", 12, Spinner.class},
                {R.id.btnHomeWatchVideo, "watchtime", "watchadscount", 12, WatchVideo.class},
                {R.id.btnHomeScratch, "scratchtime", "currentScratch", 12, ScratchCard.class},
                {R.id.btnHomeWebVisit, "WebVisittime", "visitcount", 11, ReadNews.class}};
        for (Object[] tile : tiles) {
            String lock = (String) tile[1], count = (String) tile[2];
            prefs().edit().putInt(count, (Integer) tile[3]).apply();
            // A lock one minute ahead must show the countdown dialog and open nothing.
            lockUntil(lock, System.currentTimeMillis() + 60000);
            MainActivity screen = start(MainActivity.class);
            screen.findViewById((Integer) tile[0]).performClick();
            Dialog countdown = dialog();
            assertNotNull(lock, countdown.findViewById(R.id.ll));
            assertTrue(lock, countdown.isShowing());
            assertNull(lock, shadowOf(screen).getNextStartedActivity());

            // A lock that has already passed must reset the full counter to 0 and open the game.
            lockUntil(lock, System.currentTimeMillis() - 1);
            screen = start(MainActivity.class);
            screen.findViewById((Integer) tile[0]).performClick();
            assertEquals(count, 0, prefs().getInt(count, -1));
            follow(screen, (Class<? extends Activity>) tile[4]);
        }
    }

    static void lockUntil(String lock, long millis) {
        // Writes the lock as text of epoch milliseconds under a key named like its file, the same
        // form the games write.
        RuntimeEnvironment.getApplication().getSharedPreferences(lock, Context.MODE_PRIVATE).edit().putString(lock, "" + millis).apply();
    }

    @Test
    public void linksOpenTheDatabaseAddresses() {
        MainActivity screen = main(0, 0);
        // The store address expected from both the rate button and the rating drawer item.
        String store = "https://play.google.com/store/apps/details?id=com.priviro.rapidmax";
        Object[][] buttons = {
                {R.id.btnHomeHowtoWork, database("work_video_link")},
                {R.id.btn_support, database("telegram_link")},
                {R.id.btn_Rate, store}};
        for (Object[] button : buttons) {
            screen.findViewById((Integer) button[0]).performClick();
            assertView(screen, (String) button[1]);
        }
        Object[][] items = {
                {R.id.youtube, database("work_video_link")},
                {R.id.telegram, database("telegram_link")},
                {R.id.privacy, database("privacy_link")},
                {R.id.rating, store}};
        NavigationView drawer = screen.findViewById(R.id.nav_view);
        for (Object[] item : items) {
            drawer.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertView(screen, (String) item[1]);
        }
        // The drawer's referral item opens Invite instead of an address.
        drawer.getMenu().performIdentifierAction(R.id.refderid, 0);
        follow(screen, Invite.class);
    }

    static void assertView(MainActivity screen, String address) {
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(address, opened.getDataString());
    }

    @Test
    public void inviteShowsTheReferCodeAndSharesIt() {
        // Signing up creates the refer code that Invite must show.
        follow(AccountTest.signUp("Rahim", "rahim@gmail.com", "secret1", "secret1", ""), SignIn.class);
        String code = prefs().getString("refercode", null);
        MainActivity screen = start(MainActivity.class);
        screen.findViewById(R.id.btn_Refer).performClick();
        Invite invite = follow(screen, Invite.class);
        assertEquals(code, text(invite, R.id.tv_refercode));

        invite.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT, so the checks look inside
        // it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains(code) && shared.contains("https://play.google.com/store/apps/details?id=com.priviro.rapidmax"));
    }
}
