/*
 * Shows a grid of places, each a map of strings read by key, where a cell shows the "name", an
 * online marker and two click targets that open gPlacedetails. placesListItems is the caller's
 * list and is what the grid displays, while placesList is a copy taken at construction that filter
 * draws from. Clicks carry the row's "reference" and one location string built per adapter.
 */
package dranoVan.in.com.dranoVan.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import dranoVan.in.com.dranoVan.Configs;
import dranoVan.in.com.dranoVan.R;
import dranoVan.in.com.dranoVan.gPlacedetails;

public class GridPlacesAdapter extends BaseAdapter {

	private Context context;
	ProgressDialog pd;
	ArrayList<HashMap<String, String>> placesListItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> placesList = new ArrayList<HashMap<String, String>>();
	String catloc = "";

	public GridPlacesAdapter(Context context,
			ArrayList<HashMap<String, String>> objects, String srcText,
			String loc) {
		placesListItems = objects;
		placesList.addAll(objects);
		this.context = context;
		// Joined with a bar, so search text "cafe" and location "x" give "cafe|x"; every row gets
		// this same string.
		catloc = srcText + "|" + loc;
	}

	public View getView(int position, View cell, ViewGroup parent) {

		if (cell == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cell = inflater.inflate(R.layout.cell_place, null);

		}

		final TextView titleTxt = cell.findViewById(R.id.cadAdTitleTxt);
		final TextView txtOn = cell.findViewById(R.id.cadAdOnline);

		titleTxt.setTypeface(Configs.qsBold);
		txtOn.setTypeface(Configs.qsRegular);
		
		titleTxt.setText(placesListItems.get(position).get("name"));

		// Every map needs an "ON" entry or this call fails; "1" in any case shows the marker in
		// green, and anything else hides it while keeping its space.
		if (placesListItems.get(position).get("ON").equalsIgnoreCase("1")) {
			txtOn.setVisibility(View.VISIBLE);
			txtOn.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			txtOn.setVisibility(View.INVISIBLE);
		}

		final Button placeMore = cell.findViewById(R.id.plmoreButt);

		final RelativeLayout cellLayout = cell.findViewById(R.id.cadCellLayout);

		// Tags are reset on every getView call, so a recycled cell's listeners send the current
		// row's reference when clicked.
		placeMore.setTag(placesListItems.get(position).get("reference"));
		placeMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, gPlacedetails.class);
				Bundle extras = new Bundle();
				
				extras.putString("reference", placeMore.getTag().toString());
				extras.putString("location", cellLayout.getTag().toString());
				i.putExtras(extras);
				context.startActivity(i);
			}
		});
		
		
		// Set after the button listener is made but before either target can be clicked, so both
		// listeners read this value.
		cellLayout.setTag(catloc);
		cellLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, gPlacedetails.class);
				Bundle extras = new Bundle();

				extras.putString("reference", placeMore.getTag().toString());
				extras.putString("location", cellLayout.getTag().toString());
				i.putExtras(extras);
				context.startActivity(i);
			}
		});

		return cell;
	}

	@Override
	public int getCount() {
		return placesListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return placesListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Filters the displayed places by name
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		placesListItems.clear();
		if (charText.length() == 0) {
			placesListItems.addAll(placesList);
		} else {
			// Each map must hold a "name"; matching is a case-insensitive substring test, and
			// empty text restores the full copy.
			for (HashMap<String, String> wp : placesList) {
				if (wp.get("name").toLowerCase(Locale.getDefault())
						.contains(charText)) {

					placesListItems.add(wp);

				}
			}
		}
		notifyDataSetChanged();
	}

}
