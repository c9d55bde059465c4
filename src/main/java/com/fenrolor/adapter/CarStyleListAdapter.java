/*
 * Shows a list of truck styles as one-line labels and lets the user pick one. The choice is not
 * kept as an index. Clicking a row copies that row's code and model into the selectedStyle object
 * the caller passed in, so the caller sees the choice through that same instance. A row is marked
 * selected when its code equals selectedStyle's code. After a click the list redraws, and if a
 * popup callback was given, the current car-style popup is dismissed and the callback is told.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrolor.bean.CarStyle;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.popup.IPop;
import com.fenrolor.popup.PopupWindowCarStyle;
import com.fenrolor.utils.MultiUtils;

import java.util.ArrayList;

public class CarStyleListAdapter extends BaseAdapter {
	private ArrayList<CarStyle> styles;
	private Context context;

	/**
	 * Changed in place on click. It must be non-null, because getView reads its code for every
	 * row.
	 */
	CarStyle selectedStyle;
	IPop popup;
	public CarStyleListAdapter(Context context,ArrayList<CarStyle> styles,CarStyle selectedStyle, IPop popup){
		this.context = context;
		this.styles = styles;
		this.selectedStyle = selectedStyle;
		this.popup = popup;
	}
	@Override
	public int getCount() {
		return styles.size();
	}

	@Override
	public Object getItem(int position) {
		return styles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.ab, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.cA);
			// The drawable is set only when a row view is first inflated, and recycled rows keep
			// it.
			MultiUtils.setDrawables(context, holder.label,0,R.drawable.bk);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CarStyle style = styles.get(position);
		holder.label.setText(style.getTruckModel());
		// Both branches set the state, because a recycled view would otherwise keep the highlight
		// of the row it last showed.
		if(style.getTruckCode() == selectedStyle.getTruckCode()){
			holder.label.setSelected(true);
		}else{
			holder.label.setSelected(false);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedStyle.setTruckCode(style.getTruckCode());
				selectedStyle.setTruckModel(style.getTruckModel());
				// Redraws every row so the old highlight clears and the new one shows.
				notifyDataSetChanged();
				if(popup != null){
					PopupWindowCarStyle.dismissCurrent();
					// The callback receives null; the chosen style is read from selectedStyle
					// instead.
					popup.onItemSelected(null);
				}
			}
		});
		return convertView;
	}
	
	private static class ViewHolder {
		public TextView label;
	}
}
