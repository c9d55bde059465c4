/*
 * Shows interest tags as coloured labels, filled either from plain names or from Interest objects.
 * The constructor that was used sets the mode. getCount and getView check whether interests is set
 * and use names otherwise. Interest rows cycle through four colours by position, while name rows
 * all use one colour resource.
 */
package com.fenrolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenrolor.bean.Interest;
import com.fenrolor.guaguahuode.R;
import com.drasalin.customview.MyTextView;

import java.util.List;

public class MyInterestAdapter extends BaseAdapter {
	private List<String> names;
	private List<Interest> interests;
	private Context context;
	/**
	 * Opaque ARGB colours. With four entries, position 5 gets colors[1].
	 */
	private int[] colors = new int[]{
			0xFFFB8C00, 0xFF43A047, 0xFF1E88E5, 0xFFE53935
	};
	/**
	 * The list's element type picks which constructor applies, and the list not passed stays null.
	 */
	public MyInterestAdapter(Activity context, List<String> names){
		this.context = context;
		this.names = names;
	}
	public MyInterestAdapter(Context context, List<Interest> interests){
		this.context = context;
		this.interests = interests;
	}
	@Override
	public int getCount() {
		return interests == null? names.size(): interests.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.af, null);
			holder = new ViewHolder();
			holder.text = (MyTextView) convertView.findViewById(R.id.du);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Uses whichever list was set. When interests is null, names must be non-null.
		if(interests != null){
			Interest info = interests.get(position);
			holder.text.setColor(colors[position%colors.length]);
			holder.text.setText(info.getName());
		}else{
			String name = names.get(position);
			holder.text.setColor(context.getResources().getColor(R.color.H));
			holder.text.setText(name);
		}
		return convertView;
	}
	private static class ViewHolder {
		public MyTextView text;
	}
}
