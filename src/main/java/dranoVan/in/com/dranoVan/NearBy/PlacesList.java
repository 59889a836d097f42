package dranoVan.in.com.dranoVan.NearBy;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

/**
 * Class is a place to filter json REST object.
 * */
public class PlacesList implements Serializable {
	@Key
	public String status;

	@Key
	public List<Places> results;

}
