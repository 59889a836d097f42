/*
 * Lets the signed-in Parse user earn coins by watching a rewarded video ad and send a request for
 * one of two coin packages. onCreate wires the views, starts loading an ad and shows the coin
 * balance read from the current user. The earn button shows a loaded ad at once, or shows a wait
 * dialog and checks once a second, for up to five seconds, whether the ad has loaded. When a
 * reward arrives, the amount goes to balanceTrans and the balance label is rebuilt; closing an ad
 * starts loading the next one. The buy button reveals a package table, built on first use, whose
 * two checkboxes clear each other; the send button checks the choice and email and then saves a
 * request object in the background.
 */
package dranoVan.in.com.dranoVan;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import dranoVan.in.com.dranoVan.widget.balanceTrans;

public class rewardvideoAd extends AppCompatActivity implements
        RewardedVideoAdListener {

    /**
     * Single ad instance used by the click handler, the polling timer, the load calls and the
     * lifecycle methods; it is created in onCreate, so those methods assume onCreate has run.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private Button mShowVideoButton;
    /**
     * Polling timer; createTimer replaces it on each wait, and onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Wait dialog shown while an ad is still loading; the timer dismisses it once the ad shows or
     * the wait runs out.
     */
    ProgressDialog pd;

    TableLayout package_tbl;
    TextView coinTxt,TxtPur;
    /**
     * Built in code rather than found in the layout; they only get a parent when BuildTablerow
     * adds them to the table.
     */
    CheckBox pkg1,pkg2;
    EditText eEmail;
    Button sRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rewardvideoad);
        // Locks the screen to portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar().hide(); // hide the action bar
        pd = new ProgressDialog(this);
        pd.setTitle(R.string.app_name);
        pd.setIndeterminate(false);
        pd.setIcon(R.drawable.logo);

        package_tbl = findViewById(R.id.tblpackage);

        eEmail = findViewById(R.id.buyemailTxt);
        sRequest = findViewById(R.id.buyReqButt);
        TxtPur = findViewById(R.id.textpurchase);

        // The SDK is initialized before the rewarded ad instance is fetched from it.
        MobileAds.initialize(this, getResources().getString(R.string.ADMOB_APP_ID));

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load, so load failures and later reward callbacks
        // reach this activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        loadRewardedVideoAd();

        mShowVideoButton = findViewById(R.id.accEarnCoinsButt);
        mShowVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardedVideo();
            }
        });


        Button backButton = findViewById(R.id.accbackButt);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Created here, before any handler reads isChecked, so the send handler finds two
        // unchecked boxes (pack 0) if the table was never built.
        pkg1 = new CheckBox(this);
        pkg2 = new CheckBox(this);

        // Button Buy Click
        Button buyButton = findViewById(R.id.accbuyButt);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Build the package table only once; the checkboxes can have a single parent
                if (pkg1.getParent() == null) {
                    BuildTableheader();
                    BuildTablerow();
                }
                showBuy(true);
            }
        });

        // Button Send Request Click
        Button sendButton = findViewById(R.id.buyReqButt);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pack 0 means nothing chosen. pkg2 is tested last, so it would win if both were
                // checked, e.g. both checked gives pack 2.
                int pack = 0;
                if (pkg1.isChecked()) {
                    pack = 1;
                }
                if (pkg2.isChecked()) {
                    pack = 2;
                }
                // Only an empty field is rejected; any other text is passed on exactly as typed.
                String email = eEmail.getText().toString();
                if (pack == 0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(rewardvideoAd.this);
                    alert.setMessage(R.string.selpackage).setTitle(R.string.app_name)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).setIcon(R.drawable.logo);
                    AlertDialog dialog = alert.create();
                    dialog.show();
                } else if (email.isEmpty()) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(rewardvideoAd.this);
                    alert.setMessage(R.string.inputemail).setTitle(R.string.app_name)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).setIcon(R.drawable.logo);
                    AlertDialog dialog = alert.create();
                    dialog.show();
                } else {
                    createRequest(email,pack);
                }
            }
        });
        // The purchase panel starts hidden. This must run after package_tbl, eEmail, sRequest and
        // TxtPur are assigned above, since showBuy touches all four.
        showBuy(false);
        // Checking one box clears the other; unchecking a box leaves both clear, which the send
        // handler reads as pack 0.
        pkg1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pkg1.isChecked())
                    pkg2.setChecked(false);
            }
        });

        pkg2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pkg2.isChecked())
                    pkg1.setChecked(false);
            }
        });

        // Show coin balance
        ParseUser currUser = ParseUser.getCurrentUser();
        coinTxt = findViewById(R.id.accCoinsTxt);
        coinTxt.setTypeface(Configs.titRegular);
        coinTxt.setText(getResources().getString(R.string.balance) + ":" + currUser.get(Configs.USER_COINS).toString() + " " + getResources().getString(R.string.totcoins));
    }

    /**
     * Cancels any earlier timer first, so repeated taps never leave two timers showing the ad.
     */
    private void createTimer(long milliseconds) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Ticks every 1000 ms; with the 5000 ms passed by showRewardedVideo, that is about five
        // checks before onFinish.
        mCountDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUnitFinished) {
                // The first tick that finds the ad loaded dismisses the dialog, shows the ad and
                // cancels the timer, which also stops onFinish from running.
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                    pd.dismiss(); // dismiss dialog
                    mRewardedVideoAd.show();
                    mCountDownTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                // Reached only when no tick found a loaded ad; the dialog closes and no ad is
                // shown.
                pd.dismiss(); // dismiss dialog
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad is paused and resumed in step with the activity.
        mRewardedVideoAd.pause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRewardedVideoAd.resume(this);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before the ad is destroyed, so a late tick cannot call show on a
        // destroyed ad; the dialog is dismissed so it is not left attached to the finishing
        // activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        pd.dismiss();
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }


    /**
     * Shows a ready ad at once; otherwise waits up to 5000 ms through createTimer. No new load is
     * started here, so the wait depends on a load that is already running.
     */
    private void showRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            pd.setMessage(getString(R.string.pwait));
            // now display dialog
            pd.show();
            createTimer(5000);
            mCountDownTimer.start();
        }
    }

    private void loadRewardedVideoAd() {
        // Skips the request when an ad is already loaded. It is called from onCreate and again
        // after each ad closes.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(getResources().getString(R.string.ADMOB_REWARDVID_UNIT_ID),
                            new AdRequest.Builder().build());
        }
    }
    /**
     * Shows the amount as a toast and passes it to balanceTrans.upBalance, which does the balance
     * update.
     */
    private void addCoins(int coins) {
        Toast.makeText(this, coins + " Coins", Toast.LENGTH_LONG).show();
        balanceTrans upTrans = new balanceTrans();
        upTrans.upBalance(coins);
    }

    // Required overrides
    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "onRewardedVideoAdLeftApplication",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Toast.makeText(this, "onRewardedVideoAdClosed", Toast.LENGTH_SHORT).show();
        // Starts loading the next ad after one closes, so a later tap can find it ready.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failed load is only reported; no new load is started from here.
        Toast.makeText(this, "onRewardedVideoAdFailedToLoad",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewarded(RewardItem reward) {
        addCoins(reward.getAmount());
        updatecoins();
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Rebuilds the balance text in the same form as onCreate, as "balance:N totcoins", reading N
     * from the current Parse user.
     */
    void updatecoins() {
        ParseUser currUser = ParseUser.getCurrentUser();
        coinTxt.setTypeface(Configs.titRegular);
        coinTxt.setText(getResources().getString(R.string.balance) + ":"+currUser.get(Configs.USER_COINS).toString() + " "+getResources().getString(R.string.totcoins));
    }

    /**
     * Header row: an empty corner cell over the label column, then the two package names. The
     * column widths 250, 250 and 300 are raw pixels and match the rows below, so the columns line
     * up.
     */
    private void BuildTableheader() {
        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        TextView tv = new TextView(this);
        tv.setLayoutParams(new TableRow.LayoutParams(250, TableRow.LayoutParams.WRAP_CONTENT));
        tv.setPadding(5, 5, 5, 5);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setText("");
        tv.setBackgroundResource(R.color.tool_color);
        row.addView(tv);
        TextView tv1 = new TextView(this);
        tv1.setLayoutParams(new TableRow.LayoutParams(250, TableRow.LayoutParams.WRAP_CONTENT));
        tv1.setPadding(5, 5, 5, 5);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextSize(16);
        tv1.setText("  " + getResources().getString(R.string.packname1) + "  ");
        tv1.setBackgroundResource(R.color.subhead_color);
        row.addView(tv1);
        TextView tv2 = new TextView(this);
        tv2.setLayoutParams(new TableRow.LayoutParams(300, TableRow.LayoutParams.WRAP_CONTENT));
        tv2.setPadding(5, 5, 5, 5);
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextSize(16);
        tv2.setText("  " + getResources().getString(R.string.packname2) + "  ");
        tv2.setBackgroundResource(R.color.subhead_color);
        row.addView(tv2);
        package_tbl.addView(row);
    }

    /**
     * Adds three label/value rows (coins, price, value) and then a row holding the two checkboxes.
     * The first column is the label, and the pack 1 and pack 2 columns keep the list_end and
     * list_mid colours, so each checkbox sits under its own package.
     */
    private void BuildTablerow() {
        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        TextView tv = new TextView(this);
        tv.setLayoutParams(new TableRow.LayoutParams(250, TableRow.LayoutParams.WRAP_CONTENT));
        tv.setPadding(5, 5, 5, 5);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        tv.setText("  " + getResources().getString(R.string.totcoins) + "  ");
        tv.setBackgroundResource(R.color.label_color);
        row.addView(tv);
        TextView tv1 = new TextView(this);
        tv1.setLayoutParams(new TableRow.LayoutParams(250, TableRow.LayoutParams.WRAP_CONTENT));
        tv1.setPadding(5, 5, 5, 5);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextSize(12);
        tv1.setText("  " + getResources().getString(R.string.pack1coins) + "  ");
        tv1.setBackgroundResource(R.color.list_end);
        row.addView(tv1);
        TextView tv2 = new TextView(this);
        tv2.setLayoutParams(new TableRow.LayoutParams(300, TableRow.LayoutParams.WRAP_CONTENT));
        tv2.setPadding(5, 5, 5, 5);
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextSize(12);
        tv2.setText("  " + getResources().getString(R.string.pack2coins) + "  ");
        tv2.setBackgroundResource(R.color.list_mid);
        row.addView(tv2);
        package_tbl.addView(row);

        TableRow row1 = new TableRow(this);
        row1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        TextView tv3 = new TextView(this);
        tv3.setLayoutParams(new TableRow.LayoutParams(250, TableRow.LayoutParams.WRAP_CONTENT));
        tv3.setPadding(5, 5, 5, 5);
        tv3.setGravity(Gravity.CENTER);
        tv3.setTextSize(12);
        tv3.setText("  " + getResources().getString(R.string.price) + "  ");
        tv3.setBackgroundResource(R.color.label_color);
        row1.addView(tv3);
        TextView tv4 = new TextView(this);
        tv4.setLayoutParams(new TableRow.LayoutParams(250, TableRow.LayoutParams.WRAP_CONTENT));
        tv4.setPadding(5, 5, 5, 5);
        tv4.setGravity(Gravity.CENTER);
        tv4.setTextSize(12);
        tv4.setText("  " + getResources().getString(R.string.pack1price) + "  ");
        tv4.setBackgroundResource(R.color.list_end);
        row1.addView(tv4);
        TextView tv5 = new TextView(this);
        tv5.setLayoutParams(new TableRow.LayoutParams(300, TableRow.LayoutParams.WRAP_CONTENT));
        tv5.setPadding(5, 5, 5, 5);
        tv5.setGravity(Gravity.CENTER);
        tv5.setTextSize(12);
        tv5.setText("  " + getResources().getString(R.string.pack2price) + "  ");
        tv5.setBackgroundResource(R.color.list_mid);
        row1.addView(tv5);
        package_tbl.addView(row1);

        TableRow row2 = new TableRow(this);
        row2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        TextView tv6 = new TextView(this);
        tv6.setLayoutParams(new TableRow.LayoutParams(250, TableRow.LayoutParams.WRAP_CONTENT));
        tv6.setPadding(5, 5, 5, 5);
        tv6.setGravity(Gravity.CENTER);
        tv6.setTextSize(12);
        tv6.setText("  " + getResources().getString(R.string.val) + "  ");
        tv6.setBackgroundResource(R.color.label_color);
        row2.addView(tv6);
        TextView tv7 = new TextView(this);
        tv7.setLayoutParams(new TableRow.LayoutParams(250, TableRow.LayoutParams.WRAP_CONTENT));
        tv7.setPadding(5, 5, 5, 5);
        tv7.setGravity(Gravity.CENTER);
        tv7.setTextSize(12);
        tv7.setText("  " + getResources().getString(R.string.pack1val) + "  ");
        tv7.setBackgroundResource(R.color.list_end);
        row2.addView(tv7);
        TextView tv8 = new TextView(this);
        tv8.setLayoutParams(new TableRow.LayoutParams(300, TableRow.LayoutParams.WRAP_CONTENT));
        tv8.setPadding(5, 5, 5, 5);
        tv8.setGravity(Gravity.CENTER);
        tv8.setTextSize(12);
        tv8.setText("  " + getResources().getString(R.string.pack2val) + "  ");
        tv8.setBackgroundResource(R.color.list_mid);
        row2.addView(tv8);
        package_tbl.addView(row2);

        TableRow row3 = new TableRow(this);
        row3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        TextView tv9 = new TextView(this);
        tv9.setLayoutParams(new TableRow.LayoutParams(250, TableRow.LayoutParams.WRAP_CONTENT));
        tv9.setPadding(5, 5, 5, 5);
        tv9.setGravity(Gravity.CENTER);
        tv9.setTextSize(12);
        tv9.setText("  " + getResources().getString(R.string.choose) + "  ");
        tv9.setBackgroundResource(R.color.label_color);
        row3.addView(tv9);
        // The checkboxes fill their cells and keep tags "1" and "2"; the send handler takes the
        // pack number from isChecked, not from these tags.
        pkg1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        pkg1.setGravity(Gravity.CENTER_HORIZONTAL);
        pkg1.setTag("1");
        pkg1.setBackgroundResource(R.color.list_end);
        row3.addView(pkg1);
        pkg2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        pkg2.setGravity(Gravity.CENTER_HORIZONTAL);
        pkg2.setTag("2");
        pkg2.setBackgroundResource(R.color.list_mid);
        row3.addView(pkg2);
        package_tbl.addView(row3);
    }

    /**
     * Saves a request holding the email, the pack number (1 or 2) and a pointer to the current
     * user in the class named by Configs. The save runs in the background, and the callback shows
     * the result.
     */
    public void createRequest(String email,int pack) {
        ParseObject reqObj = new ParseObject(Configs.REQUEST_CLASS_NAME);
        ParseUser currUser = ParseUser.getCurrentUser();
        reqObj.put(Configs.REQUEST_EMAIL, email);
        reqObj.put(Configs.REQUEST_PACK, pack);
        reqObj.put(Configs.REQUEST_USER, currUser);
        reqObj.saveInBackground(new SaveCallback() {
            public void done(ParseException e) {
                // On success, pressing OK hides the panel; the chosen checkbox and the typed email
                // are kept. On failure, the exception message is shown and the panel stays open.
                if (e == null) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(rewardvideoAd.this);
                    alert.setMessage(R.string.reqSent).setTitle(R.string.app_name)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showBuy(false);
                        }
                    }).setIcon(R.drawable.logo);
                    AlertDialog dialog = alert.create();
                    dialog.show();
                } else {
                    Configs.simpleAlert(e.getMessage(), rewardvideoAd.this);
                }
            }
        });
    }

    /**
     * INVISIBLE hides the table, email field, send button and label while keeping their layout
     * space, so the rest of the screen does not move when the panel is toggled.
     */
    private void showBuy (Boolean show) {
        if (show==false) {
            package_tbl.setVisibility(View.INVISIBLE);
            eEmail.setVisibility(View.INVISIBLE);
            sRequest.setVisibility(View.INVISIBLE);
            TxtPur.setVisibility(View.INVISIBLE);
        }
        else {
            package_tbl.setVisibility(View.VISIBLE);
            eEmail.setVisibility(View.VISIBLE);
            sRequest.setVisibility(View.VISIBLE);
            TxtPur.setVisibility(View.VISIBLE);
        }

    }
}
