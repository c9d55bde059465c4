package com.fenrolor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.adapter.CommonBaseAdapter;
import com.drasalin.utils.DateUtils;

import java.util.ArrayList;

/**
 * List adapter for waiting waybill orders; each row wires map, dial, exit, depart and detail
 * clicks to that row's order.
 */
public class T2WaitAdapter extends CommonBaseAdapter {

	private ArrayList<T2WaitInfo> waitInfos;
	/**
	 * View that the exit-order popups are anchored to.
	 */
	View anchorView;
	
	public T2WaitAdapter(Context context, ArrayList<T2WaitInfo> waitInfos, View anchorView) {
		super(context);
		this.waitInfos = waitInfos;
		this.anchorView = anchorView;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than throwing.
		return waitInfos == null ? 0 : waitInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return waitInfos == null ? null : waitInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getLayoutId(int position) {
		return R.layout.ay;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		TextView tvDate = holder.getView(TextView.class, R.id.cE);
		TextView tvAddress = holder.getView(TextView.class, R.id.cn);
		TextView tvWeight = holder.getView(TextView.class, R.id.do_);
		TextView tvMeters = holder.getView(TextView.class, R.id.ct);
		TextView tvMerchant = holder.getView(TextView.class, R.id.dl);
		TextView tvAdmin = holder.getView(TextView.class, R.id.dn);
		TextView tvPhone = holder.getView(TextView.class, R.id.ds);
		// Unlike getCount, this assumes the list is non-null, which holds whenever getCount
		// returned more than zero.
		T2WaitInfo info  = waitInfos.get(position);
		// Reformats the server timestamp for display, e.g. "2020-01-02 08:30:00" becomes
		// "2020年01月02号 08:30".
		tvDate.setText(DateUtils.convertDateFormat("yyyy年MM月dd号 HH:mm", "yyyy-MM-dd HH:mm:ss", info.getScheduledDate()));
		tvAddress.setText(info.getStartPoint());
		tvWeight.setText(MultiUtils.stripDecimalSuffix(info.getTotalProductWeight())+"立方米");
		tvMeters.setText(MultiUtils.stripDecimalSuffix(info.getTotalMileage())+"km");
		tvMerchant.setText(info.getMerchantName());
		tvAdmin.setText(info.getAdminName());
		tvPhone.setText(info.getMobile());
		
		LinearLayout tvMap = holder.getView(LinearLayout.class, R.id.aP);
		LinearLayout tvPhoneIcon = holder.getView(LinearLayout.class, R.id.aS);
		TextView tvExit = holder.getView(TextView.class, R.id.cJ);
		LinearLayout tvFache = holder.getView(LinearLayout.class, R.id.aK);
		
		// Listeners are replaced on every bind so a recycled row never acts on the order it showed
		// before.
		tvMap.setOnClickListener(new T2WaitAdapter$1(this, info));
		tvPhoneIcon.setOnClickListener(new T2WaitAdapter$2(this, info));
		tvExit.setOnClickListener(new T2WaitAdapter$3(this, info));
		tvFache.setOnClickListener(new T2WaitAdapter$4(this, info));
		convertView.setOnClickListener(new T2WaitAdapter$5(this, info));
		return convertView;
	}
}
