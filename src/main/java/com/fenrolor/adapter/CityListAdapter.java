/*
 * Lists open areas between a header row and a footer row, and returns the tapped area to the
 * calling activity. getCount, getLayoutId and getItemViewType use the same position scheme.
 * Position 0 is the header, the last position is the footer, and each position in between maps to
 * areas[position - 1]. With three areas, getCount is 5, rows 1 to 3 show areas 0 to 2, and row 4
 * is the footer. An empty list shows no rows at all, not even the header or footer.
 */
package com.fenrolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolor.bean.OpenArea;
import com.fenrolor.guaguahuode.R;
import com.drasalin.adapter.CommonBaseAdapter;

import java.util.ArrayList;

public class CityListAdapter extends CommonBaseAdapter {

	private ArrayList<OpenArea> areas;
	public CityListAdapter(Context context, ArrayList<OpenArea> areas) {
		super(context);
		this.areas = areas;
	}
	
	@Override
	public int getCount() {
		// one header row and one footer row around the areas
		return areas.size() == 0?0:areas.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return areas == null? null:areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getLayoutId(int position) {
		return position == 0?R.layout.R:position == getCount()-1?R.layout.A:R.layout.ac;
	}

	@Override
	public int getViewTypeCount() {
		// Three view types, so header, footer and area rows are each recycled only into rows of
		// their own kind.
		return 3;
	}

	public int getItemViewType(int position) {
		return position == 0?1:position == getCount()-1?2:super.getItemViewType(position);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		// Header and footer rows are returned as inflated, with nothing bound.
		if(getItemViewType(position) == 0){
			TextView city = holder.getView(TextView.class, R.id.cC);
			final OpenArea area = areas.get(position-1);
			city.setText(area.getName());
			LinearLayout line = holder.getView(LinearLayout.class, R.id.aM);
			line.setVisibility(View.VISIBLE);
			// The divider is hidden only under the last area, since the footer follows it. It is
			// set visible just above because views are reused.
			if((position -1) == areas.size() -1){
				line.setVisibility(View.INVISIBLE);
			}			
			// The context must be an Activity, since the click casts it to set the result and
			// finish. OpenArea travels as an Intent extra keyed by its class name, and the
			// receiver must read it back with that key.
			city.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra(OpenArea.class.getName(), area);
						((Activity)context).setResult(Activity.RESULT_OK, intent);
						((Activity)context).finish();
					}
			});
		}
		return convertView;
	}
}
