/*
 * Builds a settings menu from two parallel arrays, titles and icons, indexed by the same position.
 * Every row shares layout R.layout.as. Each row's position decides which of four layout parts are
 * shown, so the first and last rows get their own top and bottom pieces.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.adapter.CommonBaseAdapter;

public class SettingAdapter extends CommonBaseAdapter {
    /**
     * Parallel to icons: icons needs at least titles.length entries, since getItemView reads
     * icons[position].
     */
    private String[] titles;
    private int[] icons;

    public SettingAdapter(Context context, int[] icons, String[] titles) {
        super(context);
        this.icons = icons;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // titles must not be null; its length sets the row count.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null instead of throwing.
        return position < titles.length ? titles[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.as;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {

        LinearLayout top = viewHolder.getView(LinearLayout.class, R.id.cg);
        LinearLayout middle = viewHolder.getView(LinearLayout.class, R.id.ch);
        LinearLayout bottom = viewHolder.getView(LinearLayout.class, R.id.r);
        LinearLayout divider = viewHolder.getView(LinearLayout.class, R.id.s);

        TextView item = viewHolder.getView(TextView.class, R.id.du);

        // Every branch sets all four parts, because a recycled row keeps its last settings. Rows
        // take these branches: the first shows top and divider, the last shows only bottom, and
        // the rest show only divider; middle is always hidden. With three titles, positions 0, 2
        // and 1 take the branches in that order. With one title, position 0 takes the first
        // branch, so bottom stays hidden.
        if (position == 0) {
            top.setVisibility(View.VISIBLE);
            middle.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        } else if (position == (titles.length - 1)) {
            top.setVisibility(View.GONE);
            middle.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        } else {
            top.setVisibility(View.GONE);
            middle.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }

        // The icon comes from the same position as the title, with R.drawable.g passed as the
        // other drawable.
        MultiUtils.setDrawables(context,item, icons[position], R.drawable.g);
        item.setText(titles[position]);
        return convertView;
    }
}
