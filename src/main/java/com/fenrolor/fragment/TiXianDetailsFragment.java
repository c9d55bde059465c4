/*
 * Shows a single withdrawal. onCreateView inflates the layout, and initViews binds the views with
 * ButterKnife and fills the date and amount from the ShouZhiInfo passed in the arguments. It then
 * requests the withdrawal detail by that record's cuid. On success the date and amount are
 * overwritten, and the Alipay account and name are filled in. On failure the first values stay.
 */
package com.fenrolor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenrolor.base.BaseFragment;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.ShouZhiInfo;
import com.fenrolor.bean.TiXianDetailsInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;

/**
 * 提现详情
 */
public class TiXianDetailsFragment extends BaseFragment{

	private View rootView;
	/**
	 * 提现时间
	 */
	@Bind(R.id.tv_date)
	TextView dateView;
	/**
	 * 提现金额
	 */
	@Bind(R.id.tv_money)
	TextView moneyView;
	/**
	 * 支付宝账号
	 */
	@Bind(R.id.tv_alipayAccount)
	TextView accountView;
	/**
	 * 支付宝姓名
	 */
	@Bind(R.id.tv_alipayName)
	TextView nameView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tixian_details, null);
		initViews();
		return rootView;
	}

	private void initViews() {
		// Binding must happen before any setText, because the view fields are null until they are
		// bound.
		ButterKnife.bind(this, rootView);
		Bundle bundle = getArguments();
		// Requires arguments that hold a ShouZhiInfo under its class name.
		ShouZhiInfo infos = (ShouZhiInfo) bundle.getSerializable(ShouZhiInfo.class.getName());
		dateView.setText(MultiUtils.formatPublishTime(infos.getBalanceTime()));
		// These values appear at once; the detail reply may replace them.
		moneyView.setText(infos.getTotalAmount() + "元");

		RequestUtils.getInstance().loadWithdrawalDetail(context, infos.getCuid(), new IRequest() {

			@Override
			public void onSuccess(BeanBase result) {
				TiXianDetailsInfo info = (TiXianDetailsInfo) result.getData();
				// A null payload leaves the date and amount from the arguments and the account and
				// name as the layout has them.
				if (info != null){
					dateView.setText(MultiUtils.formatPublishTime(info.getBalanceTime()));
					moneyView.setText(info.getTotalAmout() + "元");
					accountView.setText(info.getAlipayAccount());
					nameView.setText(info.getAlipayName());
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
