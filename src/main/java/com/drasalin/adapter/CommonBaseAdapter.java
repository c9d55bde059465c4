/*
 * Base for list adapters. getView inflates a row from the subclass's layout only when no reusable
 * row fits, and stores a ViewHolder as that row's tag. It then passes the row and its holder to
 * the subclass's getItemView for binding. The holder caches child views by id, so each id is
 * searched once per row.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 通用适配器基类: 子类给出每行的布局和绑定方法, 行视图的复用和子视图的缓存在这里完成
 */
public abstract class CommonBaseAdapter extends BaseAdapter {
	public Context context;

	public CommonBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 某一行使用的布局; 同一视图类型的行必须使用同一布局
	 */
	public abstract int getLayoutId(int position);

	/**
	 * 绑定一行的数据, convertView 已经是可用的行视图
	 */
	public abstract View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row is reused only when it carries a holder of this adapter for the same
		// layout; ListView hands back rows of the same view type.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)
				|| ((ViewHolder) convertView.getTag()).layoutId != getLayoutId(position)) {
			int layoutId = getLayoutId(position);
			// Passing parent with attachToRoot false lets the root's layout params be read against
			// the list without adding the row, which ListView does itself.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			// The holder records the layout it came from; the reuse check above compares it with
			// the layout the new position wants.
			holder = new ViewHolder(convertView, layoutId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return getItemView(position, convertView, parent, holder);
	}

	/**
	 * 缓存一行的子视图
	 */
	public static class ViewHolder {
		private final View convertView;
		private final int layoutId;
		private final SparseArray<View> views = new SparseArray<View>();
		private boolean firstBind = true;

		public ViewHolder(View convertView, int layoutId) {
			this.convertView = convertView;
			this.layoutId = layoutId;
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T getView(Class<T> clazz, int id) {
			// A child that findViewById can't find is stored as null, which reads as a miss, so it
			// is searched again on every call.
			View view = views.get(id);
			if (view == null) {
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			// clazz only fixes T; the cast is unchecked, so a wrong type fails with
			// ClassCastException where the caller assigns it.
			return (T) view;
		}

		/**
		 * 该行视图是否第一次绑定数据
		 */
		public boolean isFirstBind() {
			return firstBind;
		}

		public void setFirstBind(boolean firstBind) {
			this.firstBind = firstBind;
		}
	}
}
