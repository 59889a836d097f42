package dranoVan.in.com.dranoVan.NearBy;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * Class is a place to filter json REST object
 */
public class PlacesDetail implements Serializable {

	@Key
	public String status;

	@Key
	public Places result;

	@Override
	public String toString() {
		if (result!=null) {
			return result.toString();
		}
		return super.toString();
	}
}
