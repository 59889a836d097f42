/*
 * Shows a grid of place categories with a search box, a button to the coins screen and a strip of
 * ads fetched from Parse. Tapping a category reads the device's last known location, runs a nearby
 * search on a worker thread through GooglePlaces, and swaps the grid's adapter for a places
 * adapter on the main thread. The search box filters whichever adapter is active: categories until
 * the first search finishes, places from then on, because pAdapter is set once and never cleared.
 */
package dranoVan.in.com.dranoVan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dranoVan.in.com.dranoVan.NearBy.GooglePlaces;
import dranoVan.in.com.dranoVan.NearBy.Places;
import dranoVan.in.com.dranoVan.NearBy.PlacesList;
import dranoVan.in.com.dranoVan.widget.GridAdapter;
import dranoVan.in.com.dranoVan.widget.GridPlacesAdapter;
import dranoVan.in.com.dranoVan.widget.adsFragment;
import dranoVan.in.com.dranoVan.widget.gListNames;

public class Home extends AppCompatActivity {

    GridView hGrid;
    EditText searchTxt;
    GridAdapter gAdapter;
    /**
     * Null until a category search succeeds; afterTextChanged relies on that to choose which
     * adapter to filter.
     */
    GridPlacesAdapter pAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // Categories: display names and their keys
        String[] names = getResources().getStringArray(R.array.gdispname);
        // keys must match names in length and order: keys[i] is the place type searched when
        // names[i] is tapped.
        String[] keys = getResources().getStringArray(R.array.gdispkey);
        ArrayList<gListNames> catList = new ArrayList<gListNames>();
        for (int i = 0; i < names.length; i++) {
            catList.add(new gListNames(names[i], keys[i]));
        }
        gAdapter = new GridAdapter(this, catList);
        hGrid = findViewById(R.id.homeGridView);
        hGrid.setAdapter(gAdapter);
        hGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchPlaces(((gListNames) gAdapter.getItem(position)).getkName());
            }
        });

        searchTxt = findViewById(R.id.homeSearchTxt);
        searchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pAdapter != null) {
                    pAdapter.filter(s.toString());
                } else {
                    gAdapter.filter(s.toString(), 0);
                }
            }
        });

        Button coinsButton = findViewById(R.id.homeCoinsButt);
        coinsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, rewardvideoAd.class));
            }
        });

        // Ads from the server
        ParseQuery<ParseObject> query = ParseQuery.getQuery(Configs.ADS_CLASS_NAME);
        // The callback runs on the main thread; on success the ads fragment gets the list and the
        // screen width in pixels, and on error the server's message is shown.
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    adsFragment ads = (adsFragment) getSupportFragmentManager().findFragmentById(R.id.homeAdsFragment);
                    ads.setAdapter(Home.this, getResources().getDisplayMetrics().widthPixels, objects);
                } else {
                    Configs.simpleAlert(e.getMessage(), Home.this);
                }
            }
        });
    }

    // Places of the category's type near the device's last known location
    void searchPlaces(final String key) {
        // Without the permission it only requests it, with request code 1, and returns without
        // searching; nothing in this method retries the tapped category after the grant.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A GPS fix is tried first and a network fix is the fallback; with neither, the noloc
        // alert shows and no search runs.
        Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (loc == null) {
            loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (loc == null) {
            Configs.simpleAlert(getString(R.string.noloc), this);
            return;
        }
        // Doubles print in their shortest form, so 28.6139 and 77.2090 give "28.6139,77.209".
        final String location = loc.getLatitude() + "," + loc.getLongitude();
        // The HTTP call blocks and Android forbids network access on the main thread, so it runs
        // on a new thread and results come back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<HashMap<String, String>> places = new ArrayList<HashMap<String, String>>();
                try {
                    PlacesList list = new GooglePlaces(Home.this).search(location, key);
                    for (Places p : list.results) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("name", p.name);
                        map.put("reference", p.reference);
                        // "1" only when the place reports opening hours and open_now is true;
                        // missing hours count as closed.
                        map.put("ON", p.opening_hours != null && p.opening_hours.open_now ? "1" : "0");
                        places.add(map);
                    }
                } catch (final IOException e) {
                    // On a failed request the message is shown and the grid keeps its current
                    // adapter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Configs.simpleAlert(e.getMessage(), Home.this);
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before pAdapter changes, so the watcher filters the old adapter
                        // with an empty string; on the first search that resets the category
                        // filter rather than touching the new places list.
                        searchTxt.setText("");
                        // key and location go to the adapter; HomeTest expects them in the details
                        // intent as "atm|28.6139,77.209".
                        pAdapter = new GridPlacesAdapter(Home.this, places, key, location);
                        hGrid.setAdapter(pAdapter);
                    }
                });
            }
        }).start();
    }
}
