/*
 * Checks two entry points. ShareUtils.share wraps a send intent in a chooser and fills empty parts
 * with defaults. WXEntryActivity starts LaunchPageActivity when created with a WeChat message. The
 * test server is touched once before the class runs.
 */
package com.fenrolor.guaguahuode.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenrolor.guaguahuode.LaunchPageActivity;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.stubserver.TestServer;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
	@BeforeClass
	public static void server() {
		TestServer.get();
	}

	@Test
	public void sharesThroughTheChooserWithDefaultsForEmptyParts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With all three parts empty, the subject falls back to share_def_title and the text to a
		// default beginning with 我是分享文本.
		ShareUtils.share(activity, "", "", "");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent itself as its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.share_def_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我是分享文本"));

		ShareUtils.share(activity, "运单", "快来抢", "http://127.0.0.1/order");
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("运单", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// A non-empty text and link are joined with one space.
		assertEquals("快来抢 http://127.0.0.1/order", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aWechatMessageOpensTheLauncher() {
		Intent intent = new Intent().putExtra(WechatHandlerActivity.EXTRA_MESSAGE, new WXMediaMessage());
		// Only create() runs, so the launch screen must already be started during creation.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertEquals(LaunchPageActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}
}
