/*
 * Helpers for Robolectric tests of the app's screens. They reach the app's preference file, run
 * the paused main looper forward, build activities, follow the intents they start, and read and
 * write the in-memory database. Database listener callbacks are posted to the main looper, so each
 * database helper idles the looper before returning, and values are ready when it returns. Tests
 * write preferences and database values before start(), so the screen it builds sees them.
 */
package com.priviro.rapidmax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the tests share: the app's preferences, its clock, its screens, dialogs, toasts and database. */
@RunWith(RobolectricTestRunner.class)
public abstract class RapidMaxTest {

    /**
     * Tests set and read values such as name, dollarcount and islogin through this file named
     * RapidMax.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("RapidMax", Context.MODE_PRIVATE);
    }

    /**
     * Runs every post due within the given span, so idle(6) runs all that falls due in the next
     * six seconds.
     */
    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * setup() takes the activity through create, start and resume, so its views can be read and
     * clicked.
     */
    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Checks that {@code from} opened {@code screen}, and starts it from that intent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // This call also consumes the intent; it gives null when nothing was started, and that
        // null then fails on getComponent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the same intent gives the new screen the extras the caller put in.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static Dialog dialog() {
        // Null when no dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Any TextView subclass works here, such as an EditText.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void setText(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String toast() {
        // Null when no toast has been shown; MDToast shows a plain Toast, so its messages appear
        // here too.
        return ShadowToast.getTextOfLatestToast();
    }

    static void setDatabase(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        // setValue posts its listener callbacks to the main looper; idling runs them, so screens
        // listening on this path have the new value before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object database(String path) {
        // A one-element array, so the anonymous listener can fill in the value this method
        // returns.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        // The first delivery is posted, so value[0] stays null until this idle runs it; a null
        // result then means nothing is stored at the path.
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }
}
