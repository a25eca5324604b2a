/*
 * Plays each of the five earning screens through its views and checks the payout rule they share:
 * the won amount appears in a dialog, collecting starts a countdown, and the points and counter
 * change only when it ends. Presetting a counter one below full makes the next round the bonus,
 * which must pay dollar_for_install from the database after 120 s and write a lock time; the web
 * visit instead locks on its eleventh visit for a number of hours. Expected amounts come from the
 * same database the screens read.
 */
package com.priviro.rapidmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import dev.skymansandy.scratchcardlayout.ui.ScratchCardLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The five games, each paying points after its countdown and a bonus that locks it. */
public class GamesTest extends RapidMaxTest {

    /**
     * Database numbers can arrive as Long or Double, so the value goes through Number.
     */
    static int databaseInt(String path) {
        return ((Number) database(path)).intValue();
    }

    /** Checks the won-points dialog, collects, and checks that the points come only when the countdown ends. */
    static int collectPoints(int seconds, String countKey) {
        String won = ((TextView) dialog().findViewById(R.id.wincointext)).getText().toString();
        assertTrue(won, won.startsWith("Congratulation \n You Win "));
        // Strips every non-digit, e.g. "Congratulation \n You Win 15 point" becomes 15, which
        // holds only while the message carries no other digits.
        int points = Integer.parseInt(won.replaceAll("\\D+", ""));
        dialog().findViewById(R.id.collectid).performClick();
        // Two seconds short of the countdown, point must still be 0; three seconds later, past the
        // end, the amount must be paid and the counter set to 1. For a 30 s round that is 28 and
        // then 31 seconds.
        idle(seconds - 2);
        assertEquals(0, prefs().getInt("point", 0));
        idle(3);
        assertEquals(points, prefs().getInt("point", 0));
        assertEquals(1, prefs().getInt(countKey, 0));
        return points;
    }

    /** Collects the bonus of the 12th round: dollar_for_install after 120 s, and the game locked for its break. */
    static void collectBonus(String countKey, String lock) {
        // The bonus dialog reuses the same layout and differs only in its button text.
        Dialog bonus = dialog();
        assertEquals("Get Bonus", ((TextView) bonus.findViewById(R.id.collectid)).getText().toString());
        bonus.findViewById(R.id.collectid).performClick();
        // Same split for the 120 s bonus: unpaid at 118 s, paid at 121 s.
        idle(118);
        assertEquals(0f, prefs().getFloat("dollarcount", 0), 0);
        idle(3);
        assertEquals(((Number) database("dollar_for_install")).floatValue(), prefs().getFloat("dollarcount", 0), 0.0001);
        assertEquals(12, prefs().getInt(countKey, 0));
        // break_time is in minutes, hence 60000 ms per unit.
        assertLocked(lock, databaseInt("break_time") * 60000L);
    }

    static void assertLocked(String lock, long millis) {
        String until = RuntimeEnvironment.getApplication().getSharedPreferences(lock, Context.MODE_PRIVATE).getString(lock, "0");
        // The lock is read as text under a key named like its preferences file; the 2000 ms
        // tolerance covers the time that passes between writing and checking.
        assertEquals(System.currentTimeMillis() + millis, Long.parseLong(until), 2000);
    }

    static void answer(MathQuiz quiz, String answer) {
        setText(quiz, R.id.inputid, answer);
        quiz.findViewById(R.id.submitid).performClick();
    }

    static String sum(MathQuiz quiz) {
        // The expected answer is the sum of the two operands shown on screen.
        return "" + (Integer.parseInt(text(quiz, R.id.math1)) + Integer.parseInt(text(quiz, R.id.math2)));
    }

    @Test
    public void mathQuizRightAnswerPaysMathPoint() {
        MathQuiz quiz = start(MathQuiz.class);
        answer(quiz, sum(quiz));
        assertEquals(databaseInt("math_point"), collectPoints(30, "mathcount"));
    }

    @Test
    public void mathQuizRefusesWrongAndEmptyAnswers() {
        MathQuiz quiz = start(MathQuiz.class);
        // One more than the sum is always wrong; an empty answer must set the field's error and
        // open no dialog.
        answer(quiz, "" + (Integer.parseInt(sum(quiz)) + 1));
        assertEquals("Sorry ! Try again", toast());
        answer(quiz, "");
        assertNotNull(((EditText) quiz.findViewById(R.id.inputid)).getError());
        assertNull(dialog());
    }

    @Test
    public void mathQuiz12thAnswerPaysTheBonusAndLocks() {
        // Eleven finished rounds make the next answer the twelfth round, the bonus.
        prefs().edit().putInt("mathcount", 11).apply();
        MathQuiz quiz = start(MathQuiz.class);
        answer(quiz, sum(quiz));
        collectBonus("mathcount", "mathtime");
        answer(quiz, sum(quiz));
        // After the bonus the counter stands at 12, so the quiz refuses.
        assertEquals("No More for Now", toast());
    }

    static Spinner spinnerFromMain() {
        MainActivity main = start(MainActivity.class);
        // Enters through the main tile, so the tile's own checks run first.
        main.findViewById(R.id.btnHomeSpinPLay).performClick();
        return follow(main, Spinner.class);
    }

    @Test
    public void spinPaysTheSectorItStopsOn() {
        Spinner spinner = spinnerFromMain();
        spinner.findViewById(R.id.btn_spin).performClick();
        // The dialog opens only when the 3 s wheel animation ends, so there is none at once and
        // one after 4 s.
        assertNull(dialog());
        idle(4);
        int points = collectPoints(30, "spincount");
        // Every sector value is a multiple of 5 from 5 to 40.
        assertTrue(points >= 5 && points <= 40 && points % 5 == 0);
        assertEquals("1", text(spinner, R.id.tv_spincount));
    }

    @Test
    public void spin12thPaysTheBonusAndLocksTheTile() {
        prefs().edit().putInt("spincount", 11).apply();
        Spinner spinner = spinnerFromMain();
        spinner.findViewById(R.id.btn_spin).performClick();
        collectBonus("spincount", "spintime");
        spinner.findViewById(R.id.btn_spin).performClick();
        assertEquals("No More for Now", toast());

        // A fresh main screen must now show the countdown dialog for the spin tile and start
        // nothing.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnHomeSpinPLay).performClick();
        assertNotNull(dialog().findViewById(R.id.ll));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void watchVideoPaysWatchadsPoint() {
        WatchVideo watch = start(WatchVideo.class);
        watch.findViewById(R.id.watchads).performClick();
        assertEquals(databaseInt("watchads_point"), collectPoints(30, "watchadscount"));
    }

    @Test
    public void watchVideo12thPaysTheBonusAndLocks() {
        prefs().edit().putInt("watchadscount", 11).apply();
        WatchVideo watch = start(WatchVideo.class);
        watch.findViewById(R.id.watchads).performClick();
        collectBonus("watchadscount", "watchtime");
    }

    static void scratch(ScratchCard screen) {
        ScratchCardLayout card = screen.findViewById(R.id.scratchCard);
        int width = card.getWidth(), height = card.getHeight();
        assertTrue(width > 0 && height > 0);
        // Swipes across the full width on rows about a tenth of the height apart and stops as soon
        // as a dialog opens; for example, a height of 500 gives rows 1, 51, 101 and so on.
        for (int y = 1; y < height && dialog() == null; y += height / 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, width - 1, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width - 1, y, 0));
        }
    }

    @Test
    public void scratchCardPaysTheScratchedPoints() {
        ScratchCard screen = start(ScratchCard.class);
        // The points printed under the scratch layer must equal the points paid, within 10 to 99.
        String shown = text(screen, R.id.tv_scratch_point).replaceAll("\\D+", "");
        scratch(screen);
        int points = collectPoints(30, "currentScratch");
        assertEquals(shown, "" + points);
        assertTrue(points >= 10 && points <= 99);
    }

    @Test
    public void scratchCard12thPaysTheBonusAndLocks() {
        prefs().edit().putInt("currentScratch", 11).apply();
        scratch(start(ScratchCard.class));
        collectBonus("currentScratch", "scratchtime");
    }

    static void visit(ReadNews news) {
        news.findViewById(R.id.tv_visitnow).performClick();
        // The visit must open the database's link as a view intent.
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(database("web_visit_link"), page.getDataString());
    }

    @Test
    public void webVisitPaysAfterAMinute() {
        ReadNews news = start(ReadNews.class);
        assertEquals(database("Notice_for_web_visit"), text(news, R.id.tv_notice));
        visit(news);
        // Still unpaid at 58 s and paid by 61 s, so the payout comes about a minute after the
        // visit.
        idle(58);
        assertEquals(0, prefs().getInt("point", 0));
        idle(3);
        assertEquals(databaseInt("web_visit_point"), prefs().getInt("point", 0));
        assertEquals(1, prefs().getInt("visitcount", 0));
        int shown = 0;
        // Counts the toasts that weren't cancelled; exactly two may remain.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            shown += shadowOf(toast).isCancelled() ? 0 : 1;
        }
        assertEquals("only Please Wait... and You Can Back Now stay", 2, shown);
        assertEquals("You Can Back Now", toast());
    }

    @Test
    public void webVisit11thLocksForTheBreakHours() {
        // Ten visits are preset, so this visit is the eleventh.
        prefs().edit().putInt("visitcount", 10).apply();
        ReadNews news = start(ReadNews.class);
        visit(news);
        idle(61);
        assertEquals(11, prefs().getInt("visitcount", 0));
        // web_visit_break_time is counted in hours, 3600000 ms each.
        assertLocked("WebVisittime", databaseInt("web_visit_break_time") * 3600000L);
        news.findViewById(R.id.tv_visitnow).performClick();
        assertEquals("No More for Now", toast());
    }
}
