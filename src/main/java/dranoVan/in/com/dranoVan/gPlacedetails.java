/*
 * Shows one place's name, address and phone. The place reference comes from the launching intent's
 * "reference" extra; a worker thread fetches the details through GooglePlaces and posts the result
 * to the main thread, where the text views found in onCreate are filled.
 */
package dranoVan.in.com.dranoVan;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.IOException;

import dranoVan.in.com.dranoVan.NearBy.GooglePlaces;
import dranoVan.in.com.dranoVan.NearBy.PlacesDetail;

public class gPlacedetails extends AppCompatActivity {

    TextView nameTxt, addressTxt, phoneTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gplacedetails);
        nameTxt = findViewById(R.id.pdNameTxt);
        addressTxt = findViewById(R.id.pdAddressTxt);
        phoneTxt = findViewById(R.id.pdPhoneTxt);
        nameTxt.setTypeface(Configs.qsBold);

        // Read on the main thread and captured as final so the worker thread can use it.
        final String reference = getIntent().getExtras().getString("reference");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final PlacesDetail detail = new GooglePlaces(gPlacedetails.this).getPlaceDetails(reference);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A reply can arrive yet carry a status other than OK, such as
                            // NOT_FOUND for an unknown reference; then the status text is shown
                            // and the fields stay empty.
                            if (!"OK".equals(detail.status)) {
                                Configs.simpleAlert(detail.status, gPlacedetails.this);
                                return;
                            }
                            nameTxt.setText(detail.result.name);
                            addressTxt.setText(detail.result.formatted_address);
                            phoneTxt.setText(detail.result.formatted_phone_number);
                        }
                    });
                } catch (final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Configs.simpleAlert(e.getMessage(), gPlacedetails.this);
                        }
                    });
                }
            }
        }).start();
    }
}
