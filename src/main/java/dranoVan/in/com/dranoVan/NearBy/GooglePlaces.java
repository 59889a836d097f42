/*
 * Builds Places web service requests from a base URL and key read from string resources, sends
 * them with google-http-client and maps the JSON reply onto @Key-annotated classes. search and
 * getPlaceDetails only set their endpoint and parameters; both go through get, which adds the key
 * and performs the blocking call, so callers must run off the main thread.
 */
package dranoVan.in.com.dranoVan.NearBy;

import android.content.Context;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;

import dranoVan.in.com.dranoVan.R;

/**
 * Client of the Places web service; its base URL and key are the app's settings.
 */
public class GooglePlaces {

	// Search radius in metres
	public static final int RADIUS = 5000;

	private String placesUrl;
	private String placesKey;

	public GooglePlaces(Context context) {
		placesUrl = context.getString(R.string.places_url);
		placesKey = context.getString(R.string.places_key);
	}

	// location is "latitude,longitude", types a category key
	public PlacesList search(String location, String types) throws IOException {
		// placesUrl is joined without a separator, so the resource must end with a slash.
		GenericUrl url = new GenericUrl(placesUrl + "nearbysearch/json");
		url.put("location", location);
		url.put("radius", RADIUS);
		url.put("types", types);
		return get(url, PlacesList.class);
	}

	public PlacesDetail getPlaceDetails(String reference) throws IOException {
		GenericUrl url = new GenericUrl(placesUrl + "details/json");
		url.put("reference", reference);
		return get(url, PlacesDetail.class);
	}

	private <T> T get(GenericUrl url, Class<T> type) throws IOException {
		url.put("key", placesKey);
		// A new transport is made per call; execute throws an IOException for a non-success HTTP
		// status, while a service status such as NOT_FOUND inside a normal reply is left for
		// callers to check.
		HttpRequest request = new NetHttpTransport().createRequestFactory().buildGetRequest(url);
		request.setParser(new JsonObjectParser(GsonFactory.getDefaultInstance()));
		return request.execute().parseAs(type);
	}
}
