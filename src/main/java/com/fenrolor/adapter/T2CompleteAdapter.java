/*
 * Lists completed orders (T2CompleteInfo) with layout R.layout.au and no click handling. Each row
 * shows the completion date, reworded as a full-receipt notice, plus the volume, mileage, memo and
 * freight. Numbers pass through MultiUtils.stripDecimalSuffix before display.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolor.bean.T2CompleteInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.adapter.CommonBaseAdapter;
import com.drasalin.utils.DateUtils;

import java.util.ArrayList;

public class T2CompleteAdapter extends CommonBaseAdapter {

    private ArrayList<T2CompleteInfo> list;

    public T2CompleteAdapter(Context context, ArrayList<T2CompleteInfo> list) {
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
        // Null for a null list; a bad position throws from ArrayList.get.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.au;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        TextView date = viewHolder.getView(TextView.class, R.id.cE);
        TextView cubicVol = viewHolder.getView(TextView.class, R.id.do_);
        TextView mileage = viewHolder.getView(TextView.class, R.id.ct);
        TextView memo = viewHolder.getView(TextView.class, R.id.dh);
        TextView freight = viewHolder.getView(TextView.class, R.id.db);

        T2CompleteInfo info = list.get(position);
        // The completion date is converted with DateUtils.convertDateFormat between the two
        // patterns shown, then placed between "于" and "全部确认收货".
        date.setText("于" + DateUtils.convertDateFormat("yyyy年MM月dd号 HH:mm", "yyyy-MM-dd HH:mm:ss", info.getCompleteDate()) + "全部确认收货");
        // The volume gets the unit "立方米" and the mileage gets "km"; the freight below gets no
        // unit.
        cubicVol.setText(MultiUtils.stripDecimalSuffix(info.getTotalProductWeight()) + "立方米");
        mileage.setText(MultiUtils.stripDecimalSuffix(info.getTotalMileage()) + "km");
        memo.setText(info.getMemo());
        freight.setText(MultiUtils.stripDecimalSuffix(info.getTotalFreight()));
        return convertView;
    }
}
