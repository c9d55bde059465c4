/*
 * Lists the stops of a shipment (PlaceDetailsInfo). Each row shows the address, trade name,
 * contact name and phone, and a status icon when the stop's order status is 0. The last row uses
 * R.layout.aw with type 1; other rows use R.layout.av and are numbered from 1. A line above each
 * row is hidden on the first row. Each row also gets a call button for the contact's phone.
 * Outside T2TransportingDetailsActivity, each row gets a toggle that shows or hides a detail
 * section.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolor.bean.PlaceDetailsInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.guaguahuode.T2TransportingDetailsActivity;
import com.drasalin.adapter.CommonBaseAdapter;
import com.drasalin.utils.Utils;

import java.util.ArrayList;

public class T2TransportingAdapter extends CommonBaseAdapter {
    private ArrayList<PlaceDetailsInfo> list;

    public T2TransportingAdapter(Context context, ArrayList<PlaceDetailsInfo> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        // Must agree with getItemViewType: the last row's layout goes with type 1.
        return position == (list.size() - 1) ? R.layout.aw : R.layout.av;
    }

    @Override
    public View getItemView(int position, View convertView, final ViewGroup parent,
                  ViewHolder viewHolder) {
        TextView topLine = viewHolder.getView(TextView.class, R.id.dx);
        TextView placeView = viewHolder.getView(TextView.class, R.id.da);
        TextView tradeNameView = viewHolder.getView(TextView.class, R.id.de);
        TextView memberName = viewHolder.getView(TextView.class, R.id.df);
        TextView memberMoblie = viewHolder.getView(TextView.class, R.id.ds);

        ImageView icon = viewHolder.getView(ImageView.class, R.id.at);

        PlaceDetailsInfo info = list.get(position);
        placeView.setText(info.getAddress());
        tradeNameView.setText(info.getTradeName());
        memberName.setText(info.getMemberName());
        memberMoblie.setText(info.getMemberMoile());

        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without it stay
        // aligned.
        if (info.getOrderStatus()==0){
            icon.setVisibility(View.VISIBLE);
        }else {
            icon.setVisibility(View.INVISIBLE);
        }

        // Only type 0 rows are numbered; the last row is type 1 and is not. Position 0 shows "1".
        if (getItemViewType(position) == 0) {
            viewHolder.getView(TextView.class, R.id.cV).setText(String.valueOf(position + 1));
        }

        // Reset to visible first, because a recycled row may come from a first row where the line
        // was hidden.
        topLine.setVisibility(View.VISIBLE);
        if (position == 0 || list.size() == 1) {
            topLine.setVisibility(View.INVISIBLE);
        }

        // Bound on every row so the listeners capture this row's views and this row's phone
        // number.
        setupToggle(viewHolder);
        setupCallButton(viewHolder, info.getMemberMoile());
        return convertView;
    }

    /**
     * Passes the row's mobile, as stored on the PlaceDetailsInfo, to Utils.dialPhone when the call
     * area is tapped.
     */
    private void setupCallButton(ViewHolder viewHolder, final String mobile) {
        LinearLayout callLayout = viewHolder
                .getView(LinearLayout.class, R.id.aS);
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.dialPhone(context, mobile);
            }
        });
    }


    /**
     * context is fixed for the adapter, so every row takes the same branch. In
     * T2TransportingDetailsActivity the toggle icon is hidden and no tap handler is set.
     */
    private void setupToggle(ViewHolder viewHolder) {
        LinearLayout clickLayout = viewHolder.getView(LinearLayout.class, R.id.aR);
        final ImageView orderToggle = viewHolder.getView(ImageView.class, R.id.aj);
        final LinearLayout toggleLayout = viewHolder
                .getView(LinearLayout.class, R.id.aJ);
        if (context instanceof T2TransportingDetailsActivity) {
            orderToggle.setVisibility(View.GONE);
        } else {
            // Each bind collapses the row, so a recycled row never shows the previous row's
            // expanded section; expansion is lost when a row scrolls away.
            clickLayout.setSelected(false);
            orderToggle.setSelected(false);
            toggleLayout.setVisibility(View.GONE);

            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open or closed state lives only in the toggle icon's selected flag; each
                    // tap flips it and shows or hides the section to match.
                    if (orderToggle.isSelected()) {
                        orderToggle.setSelected(false);
                        toggleLayout.setVisibility(View.GONE);
                    } else {
                        orderToggle.setSelected(true);
                        toggleLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the last row, matching the R.layout.aw choice in getLayoutId.
        if (position == (list.size() - 1)) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }

    }

    @Override
    public int getViewTypeCount() {
        // Two types: 1 for the last row and the base adapter's type for the rest.
        return 2;
    }
}
