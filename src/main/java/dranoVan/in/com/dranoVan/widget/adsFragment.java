/*
 * Holds a grid of ads: onCreateView inflates the layout and finds the grid, and setAdapter, which
 * needs that grid and so must come after onCreateView, fills it with a GridadsAdapter and sets the
 * column count.
 */
package dranoVan.in.com.dranoVan.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.parse.ParseObject;

import java.util.List;

import dranoVan.in.com.dranoVan.R;

public class adsFragment extends Fragment {
	GridView aGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.adsfragment, null);

		aGrid = rootView.findViewById(R.id.alAdsGridView);

		return rootView;
	}

	
	public void setAdapter(Context context, int number, List<ParseObject> adsArray) {

		// Creates an adapter for retrieved list of ads
		aGrid.setAdapter(new GridadsAdapter(context, adsArray));

		// Each column is 150 dp in pixels; with number 1080 and density 3 a column takes 450,
		// giving 2 columns after truncation.
		float scalefactor = getResources().getDisplayMetrics().density * 150;

		int columns = (int) (number / scalefactor);
		aGrid.setNumColumns(columns);

	}
	
	
}
