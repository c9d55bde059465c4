/*
 * Shows place names with three layouts: the first row uses R.layout.ar (type 1), the last row uses
 * R.layout.aq (type 2), and every row between uses R.layout.ap with the type from the base
 * adapter. getLayoutId and getItemViewType make the same three-way choice, so recycled views keep
 * a matching layout.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolor.guaguahuode.R;
import com.drasalin.adapter.CommonBaseAdapter;

import java.util.ArrayList;

public class PlacesAdapter extends CommonBaseAdapter {
    private ArrayList<String> places;

    public PlacesAdapter(Context context, ArrayList<String> places) {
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
        // With a single place, position 0 is also the last, and this first branch wins: the row
        // gets R.layout.ar.
        if (position == 0) {
            return R.layout.ar;
        } else if (position == (places.size() - 1)) {
            return R.layout.aq;
        } else {
            return R.layout.ap;
        }

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        viewHolder.getView(TextView.class, R.id.da).setText(places.get(position));

        if (getItemViewType(position) == 0) {
            // The raw position is shown, not position + 1, because row 0 is the start row; so
            // position 1 shows "1" and position 2 shows "2".
            viewHolder.getView(TextView.class, R.id.cV).setText(String.valueOf(position));
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors getLayoutId: the first row wins over the last, so a one-item list gives type 1.
        if (position == 0) {
            return 1;
        } else if (position == (places.size() - 1)) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }

    }

    @Override
    public int getViewTypeCount() {
        // Three types: 1, 2 and the base adapter's type for middle rows.
        return 3;
    }

}
