/*
 * Shows place names in order. The last row uses layout R.layout.aq and view type 1. Every other
 * row uses R.layout.ap and takes its type from the base adapter. Rows of type 0 are numbered from
 * 1.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolor.guaguahuode.R;
import com.drasalin.adapter.CommonBaseAdapter;

import java.util.ArrayList;

public class Places2Adapter extends CommonBaseAdapter {
    private ArrayList<String> places;

    public Places2Adapter(Context context, ArrayList<String> places) {
        super(context);
        this.places = places;
    }

    @Override
    public int getCount() {
        return places == null ? 0 : places.size();
    }

    @Override
    public Object getItem(int position) {
        return places == null ? null : places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        // The last position gets the end-of-route layout; this must agree with getItemViewType, or
        // a recycled view could have the wrong layout.
        if (position == (places.size() - 1)) {
            return R.layout.aq;
        } else {
            return R.layout.ap;
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        viewHolder.getView(TextView.class, R.id.da).setText(places.get(position));
        // Only type 0 rows have a number; the last row is type 1 and is never numbered. Numbers
        // are 1-based: position 0 shows "1".
        if (getItemViewType(position) == 0) {
            viewHolder.getView(TextView.class, R.id.cV).setText(String.valueOf(position + 1));
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == (places.size() - 1)) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }

    }

    @Override
    public int getViewTypeCount() {
        // Android expects every type returned to lie below this count.
        return 2;
    }
}
