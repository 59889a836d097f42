package dranoVan.in.com.dranoVan.NearBy;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * Class is a place of the json REST object, in a list or a detail.
 */
public class Places implements Serializable {

	@Key
	public String name;

	@Key
	public String reference;

	@Key
	public String vicinity;

	@Key
	public String formatted_address;

	@Key
	public String formatted_phone_number;

	@Key
	public OpeningHours opening_hours;

	public static class OpeningHours implements Serializable {
		@Key
		public boolean open_now;
	}

	@Override
	public String toString() {
		return name + " - " + vicinity;
	}
}
