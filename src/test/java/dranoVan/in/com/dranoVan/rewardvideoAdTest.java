/*
 * Robolectric tests of the coins screen rewardvideoAd and of balanceTrans, each run for a freshly
 * signed-up Parse user with a chosen COINS value. The rewarded video used here loads on the main
 * looper's next turn and, when shown, rewards 10 coins at once, so balances step by 10 per watched
 * video. Server-side effects are checked by polling serverCoins or by querying the CoinRequests
 * class, and Parse is reset after each test.
 */
package dranoVan.in.com.dranoVan;

import static com.parse.ServerHelper.alertMessage;
import static com.parse.ServerHelper.serverCoins;
import static com.parse.ServerHelper.signUp;
import static com.parse.ServerHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.ServerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dranoVan.in.com.dranoVan.widget.balanceTrans;

@RunWith(RobolectricTestRunner.class)
public class rewardvideoAdTest {

    @After
    public void tearDown() {
        ServerHelper.reset();
    }

    rewardvideoAd start(int coins) throws Exception {
        // Signing up first makes that user current, so the activity reads the chosen balance when
        // it is created.
        signUp(coins);
        return Robolectric.buildActivity(rewardvideoAd.class).setup().get();
    }

    String balance(rewardvideoAd activity) {
        return ((TextView) activity.findViewById(R.id.accCoinsTxt)).getText().toString();
    }

    @Test
    public void showsBalance() throws Exception {
        assertEquals("Balance:7 Coins", balance(start(7)));
    }

    @Test
    public void watchVideoAddsRewardOnServer() throws Exception {
        rewardvideoAd activity = start(5);
        activity.findViewById(R.id.accEarnCoinsButt).performClick();
        // The ad has loaded by the time setup() returns, so one click gives 5 + 10 = 15 locally at
        // once; the server copy is polled afterwards.
        assertEquals("Balance:15 Coins", balance(activity));
        waitFor(() -> serverCoins() == 15);
    }

    @Test
    public void videoNotLoadedYetShowsOnceLoaded() throws Exception {
        rewardvideoAd activity = start(0);
        activity.findViewById(R.id.accEarnCoinsButt).performClick();
        // the ad reloads on the main thread's next turn: meanwhile the wait dialog shows
        activity.findViewById(R.id.accEarnCoinsButt).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Balance:10 Coins", balance(activity));
        // Idling runs the pending load, which shows the video: 10 + 10 = 20, and the wait dialog
        // closes.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Balance:20 Coins", balance(activity));
    }

    @Test
    public void buyRequestIsSavedOnServer() throws Exception {
        final rewardvideoAd activity = start(0);
        TableLayout table = activity.findViewById(R.id.tblpackage);
        assertEquals(View.INVISIBLE, table.getVisibility());
        activity.findViewById(R.id.accbuyButt).performClick();
        activity.findViewById(R.id.accbuyButt).performClick();
        assertEquals(View.VISIBLE, table.getVisibility());
        // The package table has 5 rows; row 4 holds the package check boxes, with package 1 at
        // child 1 and package 2 at child 2.
        assertEquals(5, table.getChildCount());

        activity.findViewById(R.id.buyReqButt).performClick();
        // A request with no package chosen is refused with the selpackage alert; with a package
        // but no email, with the inputemail alert.
        assertEquals(activity.getString(R.string.selpackage), alertMessage());
        TableRow choose = (TableRow) table.getChildAt(4);
        CheckBox pkg1 = (CheckBox) choose.getChildAt(1);
        pkg1.performClick();
        activity.findViewById(R.id.buyReqButt).performClick();
        assertEquals(activity.getString(R.string.inputemail), alertMessage());
        choose.getChildAt(2).performClick();
        // Checking package 2 unchecks package 1, so only one package is kept.
        assertFalse(pkg1.isChecked());

        String email = "buyer" + System.nanoTime() + "@example.com";
        ((EditText) activity.findViewById(R.id.buyemailTxt)).setText(email);
        activity.findViewById(R.id.buyReqButt).performClick();
        waitFor(() -> alertMessage().equals(activity.getString(R.string.reqSent)));
        ParseObject request = ParseQuery.getQuery(Configs.REQUEST_CLASS_NAME)
                .whereEqualTo(Configs.REQUEST_EMAIL, email).getFirst();
        // The saved request holds the package number, 2, and a pointer to the current user.
        assertEquals(2, request.getInt(Configs.REQUEST_PACK));
        assertEquals(ParseUser.getCurrentUser().getObjectId(), request.getParseUser(Configs.REQUEST_USER).getObjectId());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the success alert with OK hides the table once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, table.getVisibility());
    }

    @Test
    public void backFinishes() throws Exception {
        rewardvideoAd activity = start(0);
        activity.findViewById(R.id.accbackButt).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void balanceTransDownAndGet() throws Exception {
        signUp(20);
        balanceTrans trans = new balanceTrans();
        trans.downBalance(5);
        // downBalance updates the local balance at once, 20 - 5 = 15, and saves it to the server,
        // which is polled afterwards.
        assertEquals(15, trans.getBalance());
        waitFor(() -> serverCoins() == 15);
        // md5 returns a lowercase hex digest; the expected value is the standard MD5 of "hello".
        assertEquals("5d41402abc4b2a76b9719d911017c592", balanceTrans.md5("hello"));
    }
}
