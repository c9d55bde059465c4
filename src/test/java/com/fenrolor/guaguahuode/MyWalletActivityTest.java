/*
 * Robolectric tests of the wallet screen against the stub server. A WalletDriver account is
 * credited through compensated, and the screen loads the balance asynchronously, so the tests poll
 * with Wait.until. One test checks that the balance reloads on resume and that the two buttons
 * open the records and withdrawal screens; the other checks that a zero balance blocks withdrawal.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fenrolor.bean.WalletInfo;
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
public class MyWalletActivityTest {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	@Test
	public void showsTheBalanceReloadsItOnReturnAndOpensWithdrawalAndRecords() throws Exception {
		WalletDriver driver = new WalletDriver(RuntimeEnvironment.getApplication());
		driver.compensated("300.00", "上海顺达商贸有限公司");
		ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
		final MyWalletActivity activity = controller.get();
		Wait.until("the balance", () -> "300.00".equals(activity.tv_money.getText().toString()));

		driver.compensated("120.50", "杭州鲜果批发市场");
		// Pausing and resuming must reload the balance: 300.00 plus the new 120.50 gives 420.50.
		controller.pause().resume();
		Wait.until("the balance reloaded", () -> "420.50".equals(activity.tv_money.getText().toString()));

		activity.findViewById(R.id.di).performClick();
		assertEquals(ShouZhiListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.dr).performClick();
		// Tasks the tap posted to the main looper run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent withdraw = shadowOf(activity).getNextStartedActivity();
		assertEquals(TiXianActivity.class.getName(), withdraw.getComponent().getClassName());
		// The withdrawal screen receives the loaded WalletInfo as a serializable extra keyed by
		// its class name, carrying the reloaded balance.
		assertEquals("420.50", ((WalletInfo) withdraw.getSerializableExtra(WalletInfo.class.getName())).getBalance());
	}

	@Test
	public void aZeroBalanceCannotBeWithdrawn() {
		new WalletDriver(RuntimeEnvironment.getApplication());
		final MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		// The test waits for the wallet object itself rather than for the text, then checks that
		// the text reads 0.00.
		Wait.until("the wallet", () -> activity.walletInfo != null);
		assertEquals("0.00", activity.tv_money.getText().toString());

		activity.findViewById(R.id.dr).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A zero balance gives this toast and starts no withdrawal screen.
		assertEquals("余额为0不支持提现", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
