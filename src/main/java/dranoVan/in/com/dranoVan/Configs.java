/*
 * Starts the Parse client once per process from the server id and URL kept in string resources,
 * and holds app-wide constants: three typefaces and the Parse class and field names that other
 * screens query by. simpleAlert is the shared way screens show a message or an error.
 */
package dranoVan.in.com.dranoVan;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;

import com.parse.Parse;

public class Configs extends Application {

    public static Typeface titRegular = Typeface.create("sans-serif", Typeface.NORMAL);
    public static Typeface qsBold = Typeface.create("sans-serif", Typeface.BOLD);
    public static Typeface qsRegular = Typeface.create("sans-serif-light", Typeface.NORMAL);

    public static String USER_COINS = "COINS";

    public static String REQUEST_CLASS_NAME = "CoinRequests";
    public static String REQUEST_EMAIL = "email";
    public static String REQUEST_PACK = "pack";
    public static String REQUEST_USER = "user";

    public static String ADS_CLASS_NAME = "Ads";
    public static String ADS_TITLE = "title";

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so Parse is ready when Home issues its
        // first query.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    /**
     * Titled with the app name; OK has no listener and only dismisses the dialog.
     */
    public static void simpleAlert(String mess, Activity activity) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setMessage(mess).setTitle(R.string.app_name)
                .setPositiveButton(R.string.ok, null).setIcon(R.drawable.logo);
        alert.create().show();
    }
}
