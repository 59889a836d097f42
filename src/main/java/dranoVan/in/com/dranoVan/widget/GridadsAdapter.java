/*
 * Adapts a list of Parse ad objects to a grid: each cell is the platform's one-line list item
 * showing the ad's title in bold. The adapter reads the list it was given directly, so positions
 * follow the order the server returned.
 */
package dranoVan.in.com.dranoVan.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.parse.ParseObject;

import java.util.List;

import dranoVan.in.com.dranoVan.Configs;

public class GridadsAdapter extends BaseAdapter {
	private Context context;
	private List<ParseObject> adsArray;

	public GridadsAdapter(Context context, List<ParseObject> adsArray) {
		this.context = context;
		this.adsArray = adsArray;
	}

	public View getView(int position, View cell, ViewGroup parent) {

		// A recycled cell is reused, and only its typeface and text are set again.
		if (cell == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cell = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		TextView titleTxt = cell.findViewById(android.R.id.text1);
		titleTxt.setTypeface(Configs.qsBold);
		titleTxt.setText(adsArray.get(position).getString(Configs.ADS_TITLE));

		return cell;
	}

	@Override
	public int getCount() {
		return adsArray.size();
	}

	@Override
	public Object getItem(int position) {
		return adsArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}
}
