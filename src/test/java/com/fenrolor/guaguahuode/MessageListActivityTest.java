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
	public void listsTheDriversMessagesNewestFirstByPages() throws Exception {
		String phone = OnboardingDriver.newPhone();
		String uid = OnboardingDriver.registered(phone, "secret1");
		OnboardingDriver.storeUser(RuntimeEnvironment.getApplication(), uid, phone, "老王");
		synchronized (OnboardingDriver.SERVER.store) {
			for (int i = 1; i <= 12; i++) {
				OnboardingDriver.SERVER.store.message(uid, i % 2 == 0 ? 2 : 1, "消息" + i, "内容" + i);
			}
		}
		final MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		Wait.until("page 1", () -> activity.messages.size() == 10);
		assertEquals("消息12", activity.messages.get(0).getTitle());

		ListView list = (ListView) activity.findViewById(R.id.dU);
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("消息12", ((TextView) row.findViewById(R.id.dp)).getText().toString());
		assertEquals("发布于0分钟前", ((TextView) row.findViewById(R.id.cE)).getText().toString());
		assertEquals(R.drawable.aT, shadowOf(((ImageView) row.findViewById(R.id.av)).getDrawable()).getCreatedFromResId());
		android.view.View second = list.getAdapter().getView(2, null, list);
		assertEquals(R.drawable.aU, shadowOf(((ImageView) second.findViewById(R.id.av)).getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.xlistview_footer_content).performClick();
		Wait.until("page 2", () -> activity.messages.size() == 12);
		MessageInfo last = activity.messages.get(11);
		assertEquals("消息1", last.getTitle());
	}
}
