/*
 * Shows a list of freight orders (BasicYunDanInfo), one row each, with layout R.layout.am. Each
 * row shows the time since creation, the distance from the user, the volume, the mileage, the memo
 * and the freight. getItemView fills the row's views through the ViewHolder handed in by
 * CommonBaseAdapter. A tap on the row's wrapper opens Near2NewestOrderDetailsActivity with that
 * row's order attached.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolor.bean.BasicYunDanInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.guaguahuode.Near2NewestOrderDetailsActivity;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.adapter.CommonBaseAdapter;

import java.util.ArrayList;

public class Near2NewestOrderAdapter extends CommonBaseAdapter {

    private ArrayList<BasicYunDanInfo> orders;

    public Near2NewestOrderAdapter(Context context, ArrayList<BasicYunDanInfo> orders) {
        super(context);
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise an out-of-range position throws from
        // ArrayList.get.
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.am;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {

        TextView createDate = viewHolder.getView(TextView.class, R.id.cE);

        TextView distance = viewHolder.getView(TextView.class, R.id.cP);

        TextView cubicVol = viewHolder.getView(TextView.class, R.id.do_);

        TextView mileage = viewHolder.getView(TextView.class, R.id.ct);
        TextView memo = viewHolder.getView(TextView.class, R.id.dh);

        TextView freight = viewHolder.getView(TextView.class, R.id.db);

        // Final so the click listener below can capture this row's order; each bind captures its
        // own order.
        final BasicYunDanInfo info = orders.get(position);
        createDate.setText(MultiUtils.formatRelativeTime(info.getCreateDate()));

        distance.setText("距你" + MultiUtils.stripDecimalSuffix(info.getDistance()) + "km");

        cubicVol.setText(MultiUtils.stripDecimalSuffix(info.getTotalProductWeight()) + "立方米");

        mileage.setText(MultiUtils.stripDecimalSuffix(info.getTotalMileage()) + "km");
        //备注
        memo.setText(info.getMemo());

        freight.setText(MultiUtils.stripDecimalSuffix(info.getTotalFreight()));

        LinearLayout wrapper = viewHolder.getView(LinearLayout.class, R.id.aL);
        // The listener is set again on every bind, so a recycled row opens the order it shows now,
        // not the one it showed before.
        wrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Near2NewestOrderDetailsActivity.class);
                // The extra key is the full class name of BasicYunDanInfo; the details screen has
                // to read it under the same key.
                intent.putExtra(BasicYunDanInfo.class.getName(), info);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
