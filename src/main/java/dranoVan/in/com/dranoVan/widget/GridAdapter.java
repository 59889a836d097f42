/*
 * Feeds a grid of category cells, each titled with a gListNames entry's gName in upper case and
 * pictured by a drawable named from its kName. The constructor copies the entries into arrCat but
 * keeps the caller's own list as gList, so filter's clearing and refilling of gList changes that
 * list too. getView and the count and item methods read gList, and filter rebuilds it from arrCat
 * before calling notifyDataSetChanged so the grid redraws.
 */
package dranoVan.in.com.dranoVan.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import dranoVan.in.com.dranoVan.Configs;
import dranoVan.in.com.dranoVan.R;

public class GridAdapter extends BaseAdapter {
	ArrayList<gListNames> arrCat;
	String[] gkeyList;
	boolean search = false;
	private Context context;
	private ArrayList<gListNames> gList;

	public GridAdapter(Context context, ArrayList<gListNames> aCat) {
		this.context = context;

		arrCat = new ArrayList<gListNames>();
		this.arrCat.addAll(aCat);

		gkeyList = context.getResources().getStringArray(R.array.gdispkey);
		
		// Displayed list; arrCat keeps the full copy for filtering
		this.gList = aCat;
		search = false;
	}

	public View getView(int position, View cell, ViewGroup parent) {

		int resId = 0;

		// Only a fresh cell is inflated; a recycled one is reused and all of its content is reset
		// below.
		if (cell == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cell = inflater.inflate(R.layout.cell_home, null);

		}
		TextView titleTxt = cell.findViewById(R.id.chCatNameTxt);
		titleTxt.setTypeface(Configs.qsBold);

		ImageView aImage = cell.findViewById(R.id.chCatImage);
		String imgName = gList.get(position).getkName().toUpperCase();
		
		titleTxt.setText(gList.get(position).getgName().toUpperCase());

		String PACKAGE_NAME = context.getApplicationContext().getPackageName();
		// kName lower-cased with spaces turned to underscores names the drawable, so "Gas Station"
		// looks up gas_station; getIdentifier gives 0 when no such drawable exists.
		resId = context.getResources().getIdentifier(
				PACKAGE_NAME + ":drawable/"
						+ getKey(imgName.toLowerCase()), null, null);

		if (resId > 0) {
			aImage.setImageBitmap(BitmapFactory.decodeResource(
					context.getResources(), resId));
		} else {
			// Clears any picture left in a recycled cell from an earlier row.
			aImage.setImageDrawable(null);
		}

		return cell;
	}

	private String getKey(String dKey){
		return dKey.toLowerCase().replace(" ", "_");		
	}
	// Filters the displayed list by name
	public void filter(String charText, int mode) {
		charText = charText.toLowerCase(Locale.getDefault());
		gList.clear();
		// Empty text restores all entries; otherwise gName must contain the text ignoring case, so
		// "caf" keeps "Cafe".
		if (charText.length() == 0) {
			gList.addAll(arrCat);
		} else {
			for (gListNames wp : arrCat) {
				if (wp.getgName().toLowerCase(Locale.getDefault())
						.contains(charText)) {

					gList.add(wp);

				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gList.size();
	}

	@Override
	public Object getItem(int position) {
		return gList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
