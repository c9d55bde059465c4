/*
 * Drives a withdrawal through the screens against the test server. A WalletDriver is registered
 * and paid freight through a merchant's cancellation. The wallet screen then starts
 * TiXianActivity, which goes through amount, SMS code and account steps to TiXianSuccessActivity.
 * The helpers share the driver, wallet and activity fields, so driverWith must run before
 * openWithdrawal, and that before click, text or success. Requests answer on background threads,
 * so every check on them goes through Wait.until, which idles the main looper until its condition
 * holds.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrolor.bean.TiXianInfo;
import com.fenrolor.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TiXianActivityTest {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	private WalletDriver driver;
	private ActivityController<MyWalletActivity> wallet;
	private TiXianActivity activity;
	/**
	 * A one-element array so the lambda in success() can store the intent it polled. The test
	 * later builds the success screen from that same intent.
	 */
	private final Intent[] started = new Intent[1];

	/** A driver paid the freight by a merchant who cancelled. */
	private void driverWith(String freight) throws Exception {
		driver = new WalletDriver(RuntimeEnvironment.getApplication());
		// The freight passed here is the balance the withdrawal screen then shows, e.g. 150.00.
		driver.compensated(freight, "上海顺达商贸有限公司");
	}

	/** The driver's wallet and the withdrawal it opens. */
	private void openWithdrawal() {
		wallet = Robolectric.buildActivity(MyWalletActivity.class).setup();
		// walletInfo is filled by a request answered off the main thread, so the click waits until
		// it is set.
		Wait.until("the balance", () -> wallet.get().walletInfo != null);
		wallet.get().findViewById(R.id.dr).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(wallet.get()).getNextStartedActivity();
		// Built from the intent the wallet started, so TiXianActivity receives the same extras as
		// in the app.
		activity = Robolectric.buildActivity(TiXianActivity.class, intent).setup().get();
	}

	private void click(int id) {
		// Idling first runs posted work, among it the runnable that turns clicks back on after
		// ButterKnife's debouncing of the previous click.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(id).performClick();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private TiXianInfo success() {
		// getNextStartedActivity consumes the intent, so the condition keeps it in started[0] the
		// moment it appears.
		Wait.until("the success screen", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(TiXianSuccessActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The TiXianInfo travels as a serializable extra keyed by its class name.
		return (TiXianInfo) started[0].getSerializableExtra(TiXianInfo.class.getName());
	}

	@Test
	public void withdrawsInThreeStepsAndTheBalanceDrops() throws Exception {
		driverWith("150.00");
		openWithdrawal();
		assertEquals("提现申请(1/3)", activity.tv_middleTitle.getText().toString());
		assertEquals("150.00", text(R.id.cT));
		assertTrue("100 is chosen first", activity.findViewById(R.id.ci).isSelected());
		// With a 150.00 balance, the amount chosen through cj is refused with a toast and the
		// title stays on step 1.
		click(R.id.cj);
		click(R.id.dr);
		assertEquals("提现金额不能大于钱包余额!", ShadowToast.getTextOfLatestToast());
		assertEquals("提现申请(1/3)", activity.tv_middleTitle.getText().toString());

		click(R.id.ci);
		click(R.id.dr);
		Wait.until("step 2", () -> "提现申请(2/3)".equals(activity.tv_middleTitle.getText().toString()));
		assertEquals("100元", text(R.id.dw));
		String code = driver.code();
		((EditText) activity.findViewById(R.id.P)).setText((char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
		click(R.id.dr);
		Wait.until("the wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("提现申请(2/3)", activity.tv_middleTitle.getText().toString());
		((EditText) activity.findViewById(R.id.P)).setText(code);
		click(R.id.dr);
		Wait.until("step 3", () -> "提现申请(3/3)".equals(activity.tv_middleTitle.getText().toString()));

		((EditText) activity.findViewById(R.id.C)).setText("zhang.san@example.com");
		((EditText) activity.findViewById(R.id.D)).setText("张三");
		click(R.id.dr);
		TiXianInfo info = success();
		TiXianSuccessActivity done = Robolectric.buildActivity(TiXianSuccessActivity.class, started[0]).setup().get();
		assertEquals("100.00元", ((TextView) done.findViewById(R.id.dw)).getText().toString());
		assertEquals("zhang.san@example.com", ((TextView) done.findViewById(R.id.cp)).getText().toString());
		assertEquals("张三", ((TextView) done.findViewById(R.id.cq)).getText().toString());
		// 150.00 less the 100 withdrawn leaves 50.00.
		assertEquals("50.00", info.getBalance());

		// Pausing and resuming runs the wallet's resume path again, and the wait below then
		// expects the lower balance on screen.
		wallet.pause().resume();
		Wait.until("the lower balance", () -> "50.00".equals(wallet.get().tv_money.getText().toString()));
		done.findViewById(R.id.dr).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyWalletActivity.class.getName(),
				shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aNewAccountUnderTheSameNameAsksToKeepItBeforeTheSuccessScreen() throws Exception {
		driverWith("300.00");
		// A first withdrawal of 100 out of 300, made straight through the endpoint, leaves 200 and
		// an account with the name 张三 on record.
		WalletDriver.call("crashBalance/withdrawals", "uId", driver.uid, "totalAmout", "100",
				"mobile", driver.mobile, "alipayAccount", "13600000000", "alipayName", "张三");
		openWithdrawal();
		click(R.id.cr);
		// showStep(2) is called directly; the fields then come prefilled from the earlier
		// withdrawal, with the whole remaining 200.00 as amount.
		activity.showStep(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13600000000", text(R.id.C));
		assertEquals("张三", text(R.id.D));
		assertEquals("200.00元", text(R.id.dw));

		((EditText) activity.findViewById(R.id.C)).setText("zhang.san@example.com");
		click(R.id.dr);
		Wait.until("the popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// No success screen is started until the popup is confirmed.
		assertNull(shadowOf(activity).getNextStartedActivity());
		popup.getContentView().findViewById(R.id.tv_confirm).performClick();
		assertEquals("200.00", success().getTotalAmout());
	}
}
