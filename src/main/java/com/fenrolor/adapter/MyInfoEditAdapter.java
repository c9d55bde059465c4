/*
 * Lists the logged-in user's profile fields for editing, one row per label. The user is read once
 * from shared preferences in the constructor, so later changes show only after a new adapter is
 * built. The row position decides which frame pieces show (head, bottom and their lines). It also
 * picks the user field for the value: 0 drive age, 1 mobile, 2 truck model, 3 car number, 4 max
 * size, 5 city name.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolor.bean.UserDetail;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.adapter.CommonBaseAdapter;

public class MyInfoEditAdapter extends CommonBaseAdapter {

	private String[] labels;
	private UserDetail user;
	public MyInfoEditAdapter(Context context,String[] labels) {
		super(context);
		this.labels = labels;
		// Read once here. getItemView reads fields from it for every row, so a logged-in user must
		// already be stored.
		user = SharePreferencesUtils.getLoginUserInfo(context);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return position < labels.length? labels[position]:null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getLayoutId(int position) {
		return R.layout.al;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		LinearLayout head= holder.getView(LinearLayout.class, R.id.cg);
		LinearLayout head_line= holder.getView(LinearLayout.class, R.id.ch);
		LinearLayout bottom= holder.getView(LinearLayout.class, R.id.r);
		LinearLayout bottom_line= holder.getView(LinearLayout.class, R.id.s);
		TextView label = holder.getView(TextView.class, R.id.du);
		TextView valueView = holder.getView(TextView.class, R.id.dC);
		
		// The first row shows the head piece, the last row the bottom piece, and every other row
		// only the bottom line; head_line is always gone. With a single label, position 0 takes
		// the first branch.
		if(position == 0){
			head.setVisibility(View.VISIBLE);
			head_line.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);
			bottom_line.setVisibility(View.VISIBLE);
		}else if(position == labels.length-1){
			head.setVisibility(View.GONE);
			head_line.setVisibility(View.GONE);
			bottom.setVisibility(View.VISIBLE);
			bottom_line.setVisibility(View.GONE);
		}else{
			head.setVisibility(View.GONE);
			head_line.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);
			bottom_line.setVisibility(View.VISIBLE);
		}
		// The value's drawable is attached once per holder, tracked by the holder's first-bind
		// flag, not on every rebind.
		if(holder.isFirstBind()){
			MultiUtils.setDrawables(context, valueView, 0, R.drawable.g);
			holder.setFirstBind(false);
		}
		label.setText(labels[position]);
		// Positions past 5 keep null, which leaves the value text empty.
		String value = null;
		if(position == 0){
			value = user.getDriveAge();
		}else if(position == 1){
			value = user.getMobile();
		}else if(position == 2){
			value = user.getCarStyle().getTruckModel();
		}else if(position == 3){
			value = user.getCarNumber();
		}else if(position == 4){
			value = user.getMaxSize()+"";
		}else if(position == 5){
			value = user.getCity().getName();
		}
		valueView.setText(value );
		return convertView;
	}

}
