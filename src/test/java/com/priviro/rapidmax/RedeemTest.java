/*
 * Tests of the Redeem screen. Each test stores a user name and dollar balance, opens the screen,
 * taps a payment method, fills the dialog's account and amount fields and submits. An accepted
 * request is checked by the return to MainActivity, by the balance left in preferences and by the
 * entries read back from withdraw/<name>. Refused ones are checked by the toast, by an unchanged
 * balance, by nothing stored and by no screen being started.
 */
package com.priviro.rapidmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;

import java.util.Iterator;
import java.util.Map;

/** Redeeming dollars stores a pending request in the database. */
public class RedeemTest extends RapidMaxTest {

    static Redeem redeem(String name, float dollars) {
        // apply() updates the in-memory preferences at once, so the screen started next reads this
        // name and balance.
        prefs().edit().putString("name", name).putFloat("dollarcount", dollars).apply();
        return start(Redeem.class);
    }

    /**
     * The method's row must open a dialog; this fills and submits the latest one and leaves the
     * caller to check the outcome.
     */
    static void request(Redeem screen, int method, String account, String amount) {
        screen.findViewById(method).performClick();
        Dialog form = dialog();
        setText(form, R.id.enteraccount, account);
        setText(form, R.id.howmuch, amount);
        form.findViewById(R.id.submitid).performClick();
    }

    /**
     * Views inside the dialog can't be reached through the activity's findViewById, hence this
     * overload for a Dialog.
     */
    static void setText(Dialog form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void withdrawalTakesTheDollarsAndStoresAPendingRequest() {
        // 11.5 dollars less 5, then less 6, leaves the 0.5 checked below.
        Redeem screen = redeem("Karim", 11.5f);
        request(screen, R.id.llbkash, "01712345678", "5");
        // Checks that the submit opened MainActivity and consumes that intent; a fresh Redeem is
        // then started for the second request.
        follow(screen, MainActivity.class);
        screen = start(Redeem.class);
        request(screen, R.id.llnagad, "01812345678", "6");
        follow(screen, MainActivity.class);
        assertEquals(0.5f, prefs().getFloat("dollarcount", 0), 0.0001);

        // Each push key is later than the one before, and the maps keep insertion order, so the
        // first value is the Bkash request and the second the Nagad one.
        Iterator<?> requests = ((Map<?, ?>) database("withdraw/Karim")).values().iterator();
        Map<?, ?> stored = (Map<?, ?>) requests.next();
        assertEquals("01712345678", stored.get("account"));
        assertEquals("5", stored.get("amount"));
        assertEquals("Bkash", stored.get("method"));
        assertEquals("pending", stored.get("status"));
        stored = (Map<?, ?>) requests.next();
        assertEquals("01812345678", stored.get("account"));
        assertEquals("6", stored.get("amount"));
        assertEquals("Nagad", stored.get("method"));
        assertEquals("pending", stored.get("status"));
    }

    @Test
    public void withdrawalRefusesEmptyFieldsLowAmountsAndMissingDollars() {
        Redeem screen = redeem("Salma", 3);
        // Each row is account, amount and the expected toast. A lone "." counts as no amount. The
        // minimum is read from the seeded database, and the row expects 1.5 to fall below it. 3.5
        // is more than the balance of 3.
        String[][] refused = {
                {"", "", "Please Enter your Minimum Withdraw amount, account Number and Payment Method"},
                {"", "3", "Please Enter your account Number Where you want to receve money.."},
                {"01712345678", "", "Please Enter your Amount"},
                {"01712345678", ".", "Please Enter your Amount"},
                {"01712345678", "1.5", "Minimum Amount is " + ((Number) database("Minimum_withdraw_for_recharge")).floatValue()},
                {"01712345678", "3.5", "  Not enough dollar found"}};
        for (String[] form : refused) {
            // The same screen serves every row, so each refused submit must leave it open.
            request(screen, R.id.llrecharge, form[0], form[1]);
            assertEquals(form[2], toast());
        }
        assertEquals(3f, prefs().getFloat("dollarcount", 0), 0);
        assertNull(database("withdraw/Salma"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A "." in the name can't be part of a database key, because child() throws on it. The
        // screen must answer with a toast and must not deduct the dollars or open a screen.
        screen = redeem("Md. Salma", 3);
        request(screen, R.id.llrecharge, "01712345678", "3");
        // The toast text is the assertion message, so a failure shows what actually appeared.
        assertTrue(toast(), toast().startsWith("This is very sad"));
        assertEquals(3f, prefs().getFloat("dollarcount", 0), 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
