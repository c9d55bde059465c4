/*
 * Shows the details of one compensation record. The date and amount come from a ShouZhiInfo passed
 * in the fragment arguments, and the total freight and the merchant's explanation arrive later
 * from a request keyed by the record's cuid.
 */
package com.fenrolor.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenrolor.base.BaseFragment;
import com.fenrolor.bean.BCJinfo;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.ShouZhiInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;

public class BCJdetailsFragment extends BaseFragment{

	private View rootView;
	/**
	 * 补偿时间
	 */
	@Bind(R.id.tv_date)
	TextView dateView;
	/**
	 * 补偿金额
	 */
	@Bind(R.id.tv_money)
	TextView moneyView;	
	/**
	 * 补偿详情
	 */
	@Bind(R.id.tv_details)
	TextView detailsView;
	/**
	 * 总运费
	 */
	@Bind(R.id.tv_totalFreight)
	TextView freightView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bcj_details, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		// Binding must come before any annotated field is used, because the fields stay null until
		// then.
		ButterKnife.bind(this, rootView);
		Bundle bundle = getArguments();
		// The arguments must hold the ShouZhiInfo under its class name. With no arguments, or
		// without that entry, the next lines throw NullPointerException.
		ShouZhiInfo infos = (ShouZhiInfo) bundle.getSerializable(ShouZhiInfo.class.getName());
		dateView.setText(MultiUtils.formatPublishTime(infos.getBalanceTime()));
		moneyView.setText(infos.getTotalAmount() + "元");
		
		RequestUtils.getInstance().loadAdminBalance(context, infos.getCuid(), new IRequest() {
			
			@Override
			public void onSuccess(BeanBase result) {
				 BCJinfo info = (BCJinfo) result.getData();
				 // Freight and details are filled only when the response carries data; the error
				 // callbacks leave both labels as the layout set them.
				 if (info != null){
					 freightView.setText(info.getSumTotalAmount() + "元");
					 // Html.fromHtml renders the label prefix in black, followed by the merchant
					 // name inside the fixed explanation.
					 detailsView.setText(Html.fromHtml("<font color=\"#000000\">补偿详情:</font>商家" + info.getMerchantName() + "由于在预计发车时间的一个小时内取消运单,对您进行了补偿."));
				 }
			}
			
			@Override
			public void onNetworkError() {
			}
			
			@Override
			public void onError() {
			}
		});
	}
}
