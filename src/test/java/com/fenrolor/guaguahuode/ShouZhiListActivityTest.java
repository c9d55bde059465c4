/*
 * Checks the income and expense list and its details screens against records created on the test
 * server through WalletDriver. The static block gets the server before any activity is built.
 * openList waits until the adapter holds the expected row count, since rows arrive asynchronously.
 * row binds a fresh view through the adapter. details clicks a row, checks that
 * ShouZhiDetailsActivity was started and builds that activity from the same intent.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrolor.bean.T2CompleteInfo;
import com.fenrolor.fragment.BCJdetailsFragment;
import com.fenrolor.fragment.TiXianDetailsFragment;
import com.fenrolor.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShouZhiListActivityTest {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	private ShouZhiListActivity list;

	private ShouZhiListActivity openList(final int rows) {
		list = Robolectric.buildActivity(ShouZhiListActivity.class).setup().get();
		Wait.until(rows + " rows", () -> list.adapter.getCount() == rows);
		return list;
	}

	private View row(int position) {
		// No view is offered for reuse, so each call binds the row anew from the current data.
		return list.adapter.getView(position, null, list.listView);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Clicks the row and opens the details screen it starts. */
	private ShouZhiDetailsActivity details(int position) {
		row(position).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(ShouZhiDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ShouZhiDetailsActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheRecordsNewestFirstWithTheirSignsAndPages() throws Exception {
		WalletDriver driver = new WalletDriver(RuntimeEnvironment.getApplication());
		// Ten compensations plus one withdrawal make eleven records. Newest first, the withdrawal
		// made last is row 0.
		for (int i = 0; i < 10; i++) {
			driver.compensated("30.00", "商家" + i);
		}
		WalletDriver.call("crashBalance/withdrawals", "uId", driver.uid, "totalAmout", "50",
				"mobile", driver.mobile, "alipayAccount", "13600000000", "alipayName", "张三");
		// Waiting for exactly 10 of the 11 records shows that the first page holds ten rows.
		openList(10);
		assertEquals("收支明细", text(list.rootView, R.id.cS));

		View withdrawal = row(0);
		assertEquals("提现", text(withdrawal, R.id.du));
		assertEquals("-50.00", text(withdrawal, R.id.cT));
		// The amount view is selected for money going out and not selected for money coming in.
		// The sign is part of the text itself.
		assertTrue("money out", withdrawal.findViewById(R.id.cT).isSelected());
		View compensation = row(1);
		assertEquals("补偿金收入", text(compensation, R.id.du));
		assertEquals("+30.00", text(compensation, R.id.cT));
		assertFalse(compensation.findViewById(R.id.cT).isSelected());

		// The list view's own adapter includes the header and footer, so its last item is the
		// footer. Clicking the footer's content loads the next page.
		ListAdapter all = list.listView.getAdapter();
		all.getView(all.getCount() - 1, null, list.listView).findViewById(R.id.xlistview_footer_content).performClick();
		// Page two brings the one remaining record, which takes the count to 11 and pageIndex to
		// 2.
		Wait.until("the second page", () -> list.adapter.getCount() == 11);
		assertEquals(2, list.pageIndex);
		assertEquals("+30.00", text(row(10), R.id.cT));
	}

	@Test
	public void eachKindOfRecordOpensItsDetails() throws Exception {
		WalletDriver driver = new WalletDriver(RuntimeEnvironment.getApplication());
		// Three records are made in the order freight, compensation, withdrawal. Newest first,
		// they list as withdrawal at 0, compensation at 1 and freight at 2.
		String delivered = driver.delivered("280.00", "杭州鲜果批发市场");
		driver.compensated("150.50", "上海顺达商贸有限公司");
		WalletDriver.call("crashBalance/withdrawals", "uId", driver.uid, "totalAmout", "200",
				"mobile", driver.mobile, "alipayAccount", "zhang.san@example.com", "alipayName", "张三");
		openList(3);

		final ShouZhiDetailsActivity withdrawal = details(0);
		assertEquals("提现详情", text(withdrawal.findViewById(android.R.id.content), R.id.cS));
		assertTrue(withdrawal.getSupportFragmentManager().findFragmentById(R.id.U) instanceof TiXianDetailsFragment);
		// The withdrawal fragment fills its fields after its own request, so the account text is
		// awaited before the other fields are read. The amount of 200 shows as 200.00 with the
		// yuan suffix.
		Wait.until("the withdrawal", () -> "zhang.san@example.com".equals(text(withdrawal.findViewById(R.id.U), R.id.tv_alipayAccount)));
		assertEquals("张三", text(withdrawal.findViewById(R.id.U), R.id.tv_alipayName));
		assertEquals("200.00元", text(withdrawal.findViewById(R.id.U), R.id.tv_money));

		final ShouZhiDetailsActivity compensation = details(1);
		assertEquals("补偿金收入详情", text(compensation.findViewById(android.R.id.content), R.id.cS));
		assertTrue(compensation.getSupportFragmentManager().findFragmentById(R.id.U) instanceof BCJdetailsFragment);
		// The compensation fragment also loads on its own. Its amount shows with the yuan suffix,
		// and its text names the shipper given to compensated.
		Wait.until("the compensation", () -> "150.50元".equals(text(compensation.findViewById(R.id.U), R.id.tv_totalFreight)));
		assertTrue(text(compensation.findViewById(R.id.U), R.id.tv_details).contains("商家上海顺达商贸有限公司由于在预计发车时间的一个小时内取消运单"));

		assertEquals("运费收入", text(row(2), R.id.du));
		assertEquals("+280.00", text(row(2), R.id.cT));
		// A freight row starts T2CompleteDetailsActivity instead of ShouZhiDetailsActivity. It
		// carries a T2CompleteInfo whose waybill id is the delivered order's.
		row(2).performClick();
		Intent freight = shadowOf(list).getNextStartedActivity();
		assertEquals(T2CompleteDetailsActivity.class.getName(), freight.getComponent().getClassName());
		assertEquals(delivered, ((T2CompleteInfo) freight.getSerializableExtra(T2CompleteInfo.class.getName())).getWayBillOrderId());
	}
}
