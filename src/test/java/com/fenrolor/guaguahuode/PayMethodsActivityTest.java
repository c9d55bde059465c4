/*
 * Robolectric tests of paying to leave a grabbed order early. MyOrdersDriver creates the logged-in
 * account and its orders on the stub server. exitEarly opens the Tab2 waiting list, taps the
 * order's row button, confirms in the popup and builds the payment screen from the started intent.
 * The tests check payment from the balance, refusal when the balance is short, and an Alipay
 * payment that completes only once the server records it. Results are polled with Wait.until
 * because every server call is asynchronous.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.MyOrdersDriver.ids;
import static com.fenrolor.guaguahuode.MyOrdersDriver.order;
import static com.fenrolor.guaguahuode.MyOrdersDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.bean.WalletInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.stubserver.MyOrders;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayMethodsActivityTest {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	/**
	 * The Tab2 screen that exitEarly opened, kept so a test can later check that the order left
	 * its waiting list.
	 */
	private Tab2Activity tab;

	/** The waiting list of Tab2 with the order; its exit button confirmed: returns the payment screen it opens. */
	private PayMethodsActivity exitEarly(final String id) {
		tab = Robolectric.buildActivity(Tab2Activity.class).setup().get();
		Wait.until("the waiting list", () -> ids(tab.waitFragment).contains(id));
		row(tab.waitFragment, id).findViewById(R.id.cJ).performClick();
		// The confirmation popup is the last window shown, so its confirm button is looked up
		// there.
		MyOrdersDriver.topWindow().findViewById(R.id.tv_confirm).performClick();
		Intent pay = shadowOf(tab).getNextStartedActivity();
		assertEquals(PayMethodsActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen must receive this order as a serializable T2WaitInfo extra keyed by
		// its class name.
		assertEquals(id, ((T2WaitInfo) pay.getSerializableExtra(T2WaitInfo.class.getName())).getWayBillOrderId());
		return Robolectric.buildActivity(PayMethodsActivity.class, pay).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void earlyExitPaysTheFreightFromTheBalance() throws Exception {
		MyOrdersDriver driver = new MyOrdersDriver(RuntimeEnvironment.getApplication());
		// The delivered order credits 500.00 to the wallet, and the order grabbed next, due three
		// hours ahead, is the one left early.
		driver.delivered("500.00");
		final String id = driver.grabbed(3, "320.00");
		final PayMethodsActivity pay = exitEarly(id);
		// The balance loads asynchronously; the amount due is the order's 320.00 freight, and the
		// balance method starts selected.
		Wait.until("the balance", () -> text(pay, R.id.pay_balance).equals("余额500元"));
		assertEquals("320元", text(pay, R.id.pay_amount));
		assertTrue(pay.findViewById(R.id.pay_by_balance).isSelected());

		pay.findViewById(R.id.pay_confirm).performClick();
		Wait.until("the payment", () -> pay.isFinishing());
		assertEquals("支付成功，已退单", ShadowToast.getTextOfLatestToast());
		Wait.until("the order leaves the list", () -> !ids(tab.waitFragment).contains(id));
		// Paying the exit puts the order back in the open pool.
		assertEquals("open", order(id).optString("_state"));
		final WalletInfo[] wallet = new WalletInfo[1];
		// The wallet is read straight through RequestUtils; the error callbacks do nothing, so a
		// failure makes the wait below time out.
		RequestUtils.getInstance().loadWallet(pay, driver.uid, new IRequest() {
			@Override
			public void onSuccess(BeanBase bean) {
				wallet[0] = (WalletInfo) bean.getData();
			}

			@Override
			public void onError() {
			}

			@Override
			public void onNetworkError() {
			}
		});
		Wait.until("the wallet", () -> wallet[0] != null);
		// 500.00 minus the 320.00 paid leaves 180.00.
		assertEquals("180.00", wallet[0].getBalance());
	}

	@Test
	public void aShortBalanceIsRefused() throws Exception {
		// No order was delivered, so the balance is 0 and cannot cover the 260.00 freight.
		final String id = new MyOrdersDriver(RuntimeEnvironment.getApplication()).grabbed(0.5, "260.00");
		final PayMethodsActivity pay = exitEarly(id);
		Wait.until("the balance", () -> text(pay, R.id.pay_balance).equals("余额0元"));
		pay.findViewById(R.id.pay_confirm).performClick();
		Wait.until("the refusal", () -> "钱包余额不足，请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		// A refused payment leaves the screen open and the order still waiting.
		assertEquals("waiting", order(id).optString("_state"));
	}

	@Test
	public void alipayStaysUnpaidUntilAlipayReportsThePayment() throws Exception {
		final String id = new MyOrdersDriver(RuntimeEnvironment.getApplication()).grabbed(2, "150.50");
		final PayMethodsActivity pay = exitEarly(id);
		View alipay = pay.findViewById(R.id.pay_by_alipay);
		// Selecting Alipay clears the balance option's selection.
		alipay.performClick();
		assertTrue(alipay.isSelected());
		assertFalse(pay.findViewById(R.id.pay_by_balance).isSelected());

		pay.findViewById(R.id.pay_confirm).performClick();
		// Confirming starts the payment page only after an asynchronous step, so the test waits
		// for it.
		Wait.until("the payment page", () -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent page = shadowOf(pay).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), page.getComponent().getClassName());
		Uri url = Uri.parse(page.getStringExtra("url"));
		// The page URL is the Alipay pay URL with the order id and the freight as totalAmount.
		assertTrue(url.toString().startsWith(Constant.alipayPayUrl + "?"));
		assertEquals(id, url.getQueryParameter("wayOrderId"));
		assertEquals("150.50", url.getQueryParameter("totalAmount"));
		PayWebViewActivity web = Robolectric.buildActivity(PayWebViewActivity.class, page).setup().get();
		// The web screen loads exactly that URL, with an Authorization header starting "bearer ".
		assertEquals(url.toString(), shadowOf((WebView) web.findViewById(R.id.bh)).getLastLoadedUrl());
		assertTrue(shadowOf((WebView) web.findViewById(R.id.bh)).getLastAdditionalHttpHeaders().get("Authorization").startsWith("bearer "));

		// back from the page without paying
		shadowOf(pay).receiveResult(page, Activity.RESULT_CANCELED, null);
		// On returning from the page the screen checks the server; while no payment is recorded it
		// shows this toast and stays open.
		Wait.until("the check", () -> "尚未收到支付宝付款，请完成支付".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals("waiting", order(id).optString("_state"));

		// Marking the payment in the store makes the same cancelled result finish the screen,
		// which shows that the server's state decides the outcome, not the result code.
		MyOrders.alipayPaid(MyOrdersDriver.SERVER.store, id);
		shadowOf(pay).receiveResult(page, Activity.RESULT_CANCELED, null);
		Wait.until("the payment", () -> pay.isFinishing());
		assertEquals("支付成功，已退单", ShadowToast.getTextOfLatestToast());
		// The paid exit returns the order to the open pool, as with a balance payment.
		assertEquals("open", order(id).optString("_state"));
	}
}
