package com.parse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Test helper: signs a user up on the parse-server of bin/servers, waits for answers on the main
 * looper, and resets Parse so that the next test's Application can initialize it again.
 */
public class ServerHelper {

    public static void signUp(int coins) throws ParseException {
        ParseUser user = new ParseUser();
        user.setUsername("user" + System.nanoTime());
        user.setPassword("secret");
        user.put("COINS", coins);
        user.signUp();
    }

    // The signed-in user's COINS as the server holds them
    public static int serverCoins() {
        try {
            return ParseQuery.getQuery(ParseUser.class).get(ParseUser.getCurrentUser().getObjectId()).getInt("COINS");
        } catch (ParseException e) {
            return -1;
        }
    }

    public static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void reset() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
