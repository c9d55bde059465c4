/*
 * Lists income and expense records (ShouZhiInfo). Each record's payment flag picks a Chinese label
 * and a "+" or "-" sign for the amount. A record that is not income shows its amount in the
 * selected (expense) state. A tap on a flag 0 record opens T2CompleteDetailsActivity with a
 * T2CompleteInfo built from the record's merchant and waybill ids. A tap on any other record opens
 * ShouZhiDetailsActivity with the record itself.
 */
package com.fenrolor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolor.bean.ShouZhiInfo;
import com.fenrolor.bean.T2CompleteInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.guaguahuode.ShouZhiDetailsActivity;
import com.fenrolor.guaguahuode.T2CompleteDetailsActivity;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.adapter.CommonBaseAdapter;

import java.util.ArrayList;

public class ShouZhiAdapter extends CommonBaseAdapter {
    private ArrayList<ShouZhiInfo> list;

    public ShouZhiAdapter(Context context, ArrayList<ShouZhiInfo> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must not be null; there is no empty-list guard here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.at;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder viewHolder) {
        TextView title = viewHolder.getView(TextView.class, R.id.du);
        TextView time = viewHolder.getView(TextView.class, R.id.cE);
        TextView amount = viewHolder.getView(TextView.class, R.id.cT);

        final ShouZhiInfo info = list.get(position);
        // Both start empty, so a flag outside 0 to 3 shows no label and an amount with no sign.
        String label = "";
        String prefix = "";
        // Flags 0 and 2 are income and take "+"; flags 1 and 3 are payouts and take "-".
        switch (info.getPaymentFlg()) {
            case 0: {// 运费收入
                label = "运费收入";

                prefix = prefix + "+";
            }
            break;
            case 1: {// 赔偿批发商
                label = "赔偿批发商";
                prefix = prefix + "-";
            }
            break;
            case 2: {// 补偿金收入
                label = "补偿金收入";
                prefix = prefix + "+";
            }
            break;
            case 3: {// 提现
                label = "提现";
                prefix = prefix + "-";

            }
            break;
        }
        title.setText(label);

        // The sign and the amount are joined as text: flag 1 with amount 50 shows "-50".
        amount.setText(prefix + info.getTotalAmount());
        // Only "+" rows are unselected; "-" rows, and rows with an unknown flag and no sign, are
        // selected.
        if (prefix.contains("+")) {
            amount.setSelected(false);
        } else {
            amount.setSelected(true);
        }

        time.setText(MultiUtils.formatPublishTime(info.getBalanceTime()));

        // Set again on each bind so a recycled row acts on the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag 0 record missing its merchant id or waybill id does nothing when tapped.
                if (info.getPaymentFlg() == 0) {
                    if (!TextUtils.isEmpty(info.getMerchantId()) && !TextUtils.isEmpty(info.getWayOrderId())) {
                        Intent intent = new Intent(context,
                                T2CompleteDetailsActivity.class);
                        // A fresh T2CompleteInfo carries only these two ids to the details screen.
                        T2CompleteInfo completeInfo = new T2CompleteInfo();
                        completeInfo.setMerchantId(info.getMerchantId());
                        completeInfo.setWayBillOrderId(info.getWayOrderId());
                        intent.putExtra(T2CompleteInfo.class.getName(), completeInfo);
                        context.startActivity(intent);
                    }
                } else {
                    // Covers flags 1 to 3 and any other value.
                    Intent intent = new Intent(context, ShouZhiDetailsActivity.class);
                    intent.putExtra(ShouZhiInfo.class.getName(), info);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
