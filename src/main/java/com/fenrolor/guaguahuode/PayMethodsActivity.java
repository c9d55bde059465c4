/*
 * Pays the compensation for cancelling a waiting order, equal to the order's total freight, from
 * the wallet balance or through Alipay. onCreate reads the order, sets up the views and loads the
 * balance. The two pay options toggle each other through their selected state, and confirm calls
 * pay(). Paying by balance cancels the order in one request. Paying by Alipay first gets a payment
 * order, opens it in PayWebViewActivity, and after the page returns asks the server to verify
 * payment. Both success paths end in onPaid.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.AlipayInfo;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.T2WaitDetailsInfo;
import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.bean.WalletInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.Constant;
import com.fenrolor.utils.MultiUtils;

/**
 * 退单赔偿金支付: 金额为运单的总运费, 可用钱包余额或支付宝支付; 支付成功后退单并关闭
 */
public class PayMethodsActivity extends BaseActivity implements View.OnClickListener {
	/** 支付宝付款页面返回 */
	private static final int REQUEST_ALIPAY = 1;

	private View rootView;
	private T2WaitDetailsInfo order;
	private TextView balanceView;
	private View balanceWay;
	private View alipayWay;
	/** 支付宝支付单, 付款页返回后据此校验 */
	private AlipayInfo alipayInfo;
	boolean requesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.activity_pay_methods, null);
		setContentView(rootView);
		// The extra is read under T2WaitInfo's key but cast to T2WaitDetailsInfo, so the sender
		// must store a T2WaitDetailsInfo there.
		order = (T2WaitDetailsInfo) getIntent().getSerializableExtra(T2WaitInfo.class.getName());
		refresh();
		// bindViews must run before loadBalance, whose callback writes to balanceView.
		bindViews();
		loadBalance();
	}

	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.pay_methods_title);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, title, null, null, null, null);
	}

	private void bindViews() {
		((TextView) findViewById(R.id.pay_amount)).setText(MultiUtils.stripDecimalSuffix(order.getTotalFreight()) + "元");
		balanceView = (TextView) findViewById(R.id.pay_balance);
		balanceWay = findViewById(R.id.pay_by_balance);
		alipayWay = findViewById(R.id.pay_by_alipay);
		// 默认用余额支付
		balanceWay.setSelected(true);
		balanceWay.setOnClickListener(this);
		alipayWay.setOnClickListener(this);
		findViewById(R.id.pay_confirm).setOnClickListener(this);
	}

	private void loadBalance() {
		RequestUtils.getInstance().loadWallet(context, userDetail.getUserId(), new IRequest() {
			@Override
			public void onSuccess(BeanBase bean) {
				WalletInfo wallet = (WalletInfo) bean.getData();
				if (wallet != null) {
					// Until the wallet loads, the balance line keeps its layout text.
					balanceView.setText(getString(R.string.pay_methods_balance_left,
							MultiUtils.stripDecimalSuffix(wallet.getBalance())));
				}
			}

			@Override
			public void onError() {
			}

			@Override
			public void onNetworkError() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_by_balance:
		case R.id.pay_by_alipay:
			// Exactly one option ends up selected: the tapped one is set and the other is cleared.
			balanceWay.setSelected(v == balanceWay);
			alipayWay.setSelected(v == alipayWay);
			break;
		case R.id.pay_confirm:
			pay();
			break;
		default:
			break;
		}
	}

	/**
	 * 一次只发一个支付请求, 每个回调都会清除标记
	 */
	private void pay() {
		if (requesting) {
			return;
		}
		requesting = true;
		// The freight string is parsed for the request, so "120.5" becomes 120.5; parseDouble
		// throws on a blank or non-numeric string.
		double amount = Double.parseDouble(order.getTotalFreight());
		// The route follows the selected state set in onClick, with balance as the default.
		if (balanceWay.isSelected()) {
			RequestUtils.getInstance().cancelPayBalanceOrder(context, userDetail.getUserId(),
					order.getWayBillOrderId(), amount, new IRequest() {
						@Override
						public void onSuccess(BeanBase bean) {
							requesting = false;
							onPaid();
						}

						@Override
						public void onError() {
							requesting = false;
						}

						@Override
						public void onNetworkError() {
							requesting = false;
						}
					});
		} else {
			RequestUtils.getInstance().cancelAlipayOrder(context, userDetail.getUserId(),
					order.getWayBillOrderId(), amount, new IRequest() {
						@Override
						public void onSuccess(BeanBase bean) {
							requesting = false;
							// Kept for onActivityResult, which verifies the payment against it
							// after the pay page returns.
							alipayInfo = (AlipayInfo) bean.getData();
							openAlipay();
						}

						@Override
						public void onError() {
							requesting = false;
						}

						@Override
						public void onNetworkError() {
							requesting = false;
						}
					});
		}
	}

	/**
	 * 在支付页面打开支付宝付款, 带上支付单
	 */
	private void openAlipay() {
		// The payment order's id, amount and info are added as query parameters; Uri.Builder
		// encodes each value.
		String url = Uri.parse(Constant.alipayPayUrl).buildUpon()
				.appendQueryParameter("wayOrderId", alipayInfo.getWayOrderId())
				.appendQueryParameter("totalAmount", alipayInfo.getTotalAmount())
				.appendQueryParameter("info", alipayInfo.getInfo())
				.build().toString();
		Intent intent = new Intent(context, PayWebViewActivity.class);
		intent.putExtra("title", getResources().getString(R.string.pay_methods_alipay_title));
		intent.putExtra("url", url);
		// REQUEST_ALIPAY lets onActivityResult recognise this return.
		startActivityForResult(intent, REQUEST_ALIPAY);
	}

	/**
	 * 从支付页面返回后向服务器确认是否已付款; 未付款时服务器的提示由请求给出
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode and data are ignored, so any return from the pay page, even a back press,
		// triggers verification; the server decides whether payment happened.
		if (requestCode == REQUEST_ALIPAY && alipayInfo != null) {
			RequestUtils.getInstance().verifyAlipay(context, userDetail.getUserId(),
					order.getWayBillOrderId(), alipayInfo.getTotalAmount(), new IRequest() {
						@Override
						public void onSuccess(BeanBase bean) {
							onPaid();
						}

						@Override
						public void onError() {
						}

						@Override
						public void onNetworkError() {
						}
					});
		}
	}

	private void onPaid() {
		MultiUtils.showToast(context, "支付成功，已退单");
		// Tells the waiting list to reload, since the order has now been cancelled.
		sendBroadcast(new Intent(Tab2Activity.actionWaitExitOrder));
		finish();
	}
}
