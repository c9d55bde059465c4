/*
 * Adapter with exactly one row, a centred TextView built in code that shows a fixed message, so a
 * list can display a notice such as a loading failure in place of its items.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 只有一行的适配器, 在列表位置显示一条提示信息(加载失败等)
 */
public class NotificationAdapter extends BaseAdapter {
	private Context context;
	private String message;

	public NotificationAdapter(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return message;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text;
		// A TextView handed back for reuse keeps its setup and only gets new text. Otherwise a new
		// one gets full-width list params and 20dp padding, e.g. 40px at density 2.
		if (convertView instanceof TextView) {
			text = (TextView) convertView;
		} else {
			text = new TextView(context);
			text.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			text.setGravity(Gravity.CENTER);
			int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
			text.setPadding(padding, padding, padding, padding);
		}
		text.setText(message);
		return text;
	}
}
