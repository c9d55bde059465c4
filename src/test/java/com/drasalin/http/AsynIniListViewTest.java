package com.drasalin.http;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsynIniListViewTest {
	@Test
	public void unreachableServerClosesTheDialogShowsTheMessageAndTellsTheCaller() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView view = new ListView(activity);
		final AsynIniListView loader = new AsynIniListView(null, view, activity);
		AsynIniGridViewTest.assertAFailureIsTold(activity, view, (dialog, callback) -> {
			loader.setProgressDialog(dialog);
			loader.setMessages(new String[] { "网络连接失败", "数据有误" });
			loader.loadData("http://127.0.0.1:1/orders", null, callback);
		});
	}
}
