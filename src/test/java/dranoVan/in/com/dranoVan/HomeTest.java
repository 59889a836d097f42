/*
 * Robolectric tests that drive Home and gPlacedetails end to end against the Parse server and the
 * Places service named in the app's resources, whose data they expect: ATMs near a fixed location
 * and a details record per place. startHome grants the location permission and sets a GPS fix,
 * tests tap grid cells, and waitFor polls while idling the main looper so callbacks posted from
 * worker threads run. Parse is reset after each test because every test builds a new Application
 * that initializes it again.
 */
package dranoVan.in.com.dranoVan;

import static com.parse.ServerHelper.alertMessage;
import static com.parse.ServerHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ServerHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.TreeSet;

import dranoVan.in.com.dranoVan.widget.GridPlacesAdapter;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @After
    public void tearDown() {
        ServerHelper.reset();
    }

    // Does the device's part (location permission, a last known location), then starts Home
    static Home startHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Without the grant searchPlaces would only request permission and return; the GPS fix
        // makes its first lookup succeed, so the network provider is never consulted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(28.6139);
        loc.setLongitude(77.2090);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        // setup() runs create, start and resume, so the category grid and the ads query exist on
        // return.
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    // Taps the category at that position and waits for the places grid
    static GridView showPlaces(Home home, int position) throws Exception {
        final GridView grid = home.findViewById(R.id.homeGridView);
        // The id argument equals the position; Home's listener looks the category up by position,
        // so the clicked view can be null.
        grid.performItemClick(null, position, position);
        // True once the worker's result has been posted and run, which replaces the category
        // adapter.
        waitFor(() -> grid.getAdapter() instanceof GridPlacesAdapter);
        return grid;
    }

    static GridView adsGrid(Home home) {
        // The ads fragment's root view is the grid that receives the ads adapter.
        return (GridView) home.getSupportFragmentManager().findFragmentById(R.id.homeAdsFragment).getView();
    }

    @Test
    public void categoriesFilterByName() {
        Home home = startHome();
        GridView grid = home.findViewById(R.id.homeGridView);
        ListAdapter adapter = grid.getAdapter();
        String[] names = home.getResources().getStringArray(R.array.gdispname);
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            View cell = adapter.getView(i, null, grid);
            // Cells show names upper-cased, and each has an image.
            assertEquals(names[i].toUpperCase(), text(cell, R.id.chCatNameTxt));
            assertNotNull(((ImageView) cell.findViewById(R.id.chCatImage)).getDrawable());
        }
        EditText search = home.findViewById(R.id.homeSearchTxt);
        // No search has run, so typing filters the category adapter; "ba" leaves only one
        // category.
        search.setText("ba");
        assertEquals(1, adapter.getCount());
        assertEquals("BANK", text(adapter.getView(0, null, grid), R.id.chCatNameTxt));
        // An empty query restores the full list.
        search.setText("");
        assertEquals(names.length, adapter.getCount());
    }

    @Test
    public void categoryShowsNearbyPlacesNearestFirst() throws Exception {
        Home home = startHome();
        // Position 0 is the ATM category, as the "atm" prefix checked in
        // placeCellAndMoreOpenDetails shows.
        GridView grid = showPlaces(home, 0);
        ListAdapter adapter = grid.getAdapter();
        // the airport ATM is out of the radius, the bank is of another type
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, grid);
        View second = adapter.getView(1, null, grid);
        assertEquals("Central ATM", text(first, R.id.cadAdTitleTxt));
        // The open indicator is visible for an "ON" of "1" and hidden but still laid out for "0".
        assertEquals(View.VISIBLE, first.findViewById(R.id.cadAdOnline).getVisibility());
        assertEquals("Market ATM", text(second, R.id.cadAdTitleTxt));
        assertEquals(View.INVISIBLE, second.findViewById(R.id.cadAdOnline).getVisibility());

        ((EditText) home.findViewById(R.id.homeSearchTxt)).setText("market");
        assertEquals(1, adapter.getCount());
        assertEquals("Market ATM", text(adapter.getView(0, null, grid), R.id.cadAdTitleTxt));
    }

    @Test
    public void categoryWithNoPlaceNearShowsEmptyGrid() throws Exception {
        // A type with nothing in range gives an empty places grid, not an error.
        assertEquals(0, showPlaces(startHome(), 5).getAdapter().getCount());
    }

    @Test
    public void placeCellAndMoreOpenDetails() throws Exception {
        Home home = startHome();
        GridView grid = showPlaces(home, 0);
        View cell = grid.getAdapter().getView(1, null, grid);
        // Both the more button and the cell start the details screen; the two intents must carry
        // the same extras.
        cell.findViewById(R.id.plmoreButt).performClick();
        cell.findViewById(R.id.cadCellLayout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The category key joined to the location, whose longitude 77.2090 prints as 77.209.
        assertEquals("atm|28.6139,77.209", intent.getStringExtra("location"));
        assertEquals(intent.getExtras().toString(), shadowOf(home).getNextStartedActivity().getExtras().toString());

        // The details screen is built from the intent Home produced, so the reference round-trips.
        gPlacedetails details = Robolectric.buildActivity(gPlacedetails.class, intent).setup().get();
        final TextView name = details.findViewById(R.id.pdNameTxt);
        waitFor(() -> name.length() > 0);
        assertEquals("Market ATM", name.getText().toString());
        assertEquals("4 Connaught Place, New Delhi", text(details.getWindow().getDecorView(), R.id.pdAddressTxt));
        assertEquals("011 2331 0002", text(details.getWindow().getDecorView(), R.id.pdPhoneTxt));
    }

    @Test
    public void unknownPlaceShowsStatus() throws Exception {
        // A reference the service does not know gives a reply whose status is NOT_FOUND, shown as
        // the alert text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), gPlacedetails.class).putExtra("reference", "ref-none");
        Robolectric.buildActivity(gPlacedetails.class, intent).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("NOT_FOUND", alertMessage());
    }

    // 600dp at density 2: 1200 px wide, 4 columns of 150dp
    @Test
    @Config(qualifiers = "w600dp-xhdpi")
    public void adsFromServerShowTheirTitles() throws Exception {
        // Clears the Ads class first so the empty case is reproducible.
        for (ParseObject old : ParseQuery.getQuery(Configs.ADS_CLASS_NAME).find()) {
            old.delete();
        }
        final GridView empty = adsGrid(startHome());
        waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getCount());
        // An empty but successful query still sets an adapter and raises no alert.
        assertNull(ShadowDialog.getLatestDialog());

        for (String title : new String[]{"Summer sale", "Free coffee"}) {
            ParseObject ad = new ParseObject(Configs.ADS_CLASS_NAME);
            ad.put(Configs.ADS_TITLE, title);
            ad.save();
        }
        final GridView grid = adsGrid(startHome());
        waitFor(() -> grid.getAdapter() != null);
        // A TreeSet sorts the titles, so the check does not depend on the server's order.
        Set<String> titles = new TreeSet<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            titles.add(text(grid.getAdapter().getView(i, null, grid), android.R.id.text1));
        }
        assertEquals("[Free coffee, Summer sale]", titles.toString());
        assertEquals(4, grid.getNumColumns());
    }
}
