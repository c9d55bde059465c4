/*
 * Robolectric test of MessageListActivity. WalletDriver and ProfileDriver generate twelve events
 * on the server: one delivery, nine compensated cancellations, one withdrawal and one rejected
 * review. The activity loads them ten to a page, newest first, and the footer click fetches the
 * remaining two.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrolor.bean.MessageInfo;
import com.fenrolor.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

	@Test
	public void theDriversOrdersWalletAndVerificationWriteHisMessagesNewestFirstByPages() throws Exception {
		WalletDriver driver = new WalletDriver(RuntimeEnvironment.getApplication());
		String delivered = driver.delivered("280.00", "杭州鲜果批发市场");
		String cancelled = null;
		for (int i = 1; i <= 9; i++) {
			// Only the id of the last of the nine cancellations is kept, and that one is the
			// newest of them.
			cancelled = driver.compensated("30.00", "商家" + i);
		}
		WalletDriver.call("crashBalance/withdrawals", "uId", driver.uid, "totalAmout", "200",
				"mobile", driver.mobile, "alipayAccount", "zhang.san@example.com", "alipayName", "张三");
		ProfileDriver.upload(driver.uid, "plate");
		ProfileDriver.review(driver.uid, "plate", false, "车牌号不清晰");

		final MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		// The first page holds 10 of the 12 messages, newest first: the review rejection, then the
		// withdrawal, then the ninth cancellation.
		Wait.until("page 1", () -> activity.messages.size() == 10);
		assertEquals("您的货车车头照片未通过审核，原因：车牌号不清晰", activity.messages.get(0).getContent());
		assertEquals("提现200.00元已转入支付宝账户zhang.san@example.com", activity.messages.get(1).getContent());
		assertEquals("运单YD" + cancelled + "已被商家9取消，赔偿金30.00元已存入钱包", activity.messages.get(2).getContent());

		ListView list = (ListView) activity.findViewById(R.id.dU);
		// Adapter position 1 shows messages.get(0) and position 2 shows messages.get(1), so
		// adapter positions run one ahead of the message list.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("证件审核未通过", ((TextView) row.findViewById(R.id.dp)).getText().toString());
		// The messages were written moments earlier, so the age shows 0 minutes.
		assertEquals("发布于0分钟前", ((TextView) row.findViewById(R.id.cE)).getText().toString());
		assertEquals(R.drawable.aU, shadowOf(((ImageView) row.findViewById(R.id.av)).getDrawable()).getCreatedFromResId());
		android.view.View withdrawal = list.getAdapter().getView(2, null, list);
		assertEquals("提现成功", ((TextView) withdrawal.findViewById(R.id.dp)).getText().toString());
		assertEquals(R.drawable.aT, shadowOf(((ImageView) withdrawal.findViewById(R.id.av)).getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.xlistview_footer_content).performClick();
		// Page two adds the last 2 of the 12, and the oldest event, the delivery, comes last.
		Wait.until("page 2", () -> activity.messages.size() == 12);
		MessageInfo last = activity.messages.get(11);
		assertEquals("运单已完成", last.getTitle());
		assertEquals("运单YD" + delivered + "已全部确认收货，运费280.00元已存入钱包", last.getContent());
	}
}
