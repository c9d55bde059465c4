package com.drasalin.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.GridView;

import com.fenrolor.testsupport.Wait;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsynIniGridViewTest {
	@Test
	public void unreachableServerClosesTheDialogShowsTheMessageAndTellsTheCaller() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridView view = new GridView(activity);
		Dialog dialog = new Dialog(activity);
		dialog.show();
		AsynIniGridView loader = new AsynIniGridView(null, view, activity);
		loader.setProgressDialog(dialog);
		loader.setMessages(new String[] { "网络连接失败", "数据有误" });
		final List<String> told = new ArrayList<String>();
		loader.loadData("http://127.0.0.1:1/orders", null, new AsynJsonLoader.JsonCallback() {
			@Override
			public void onSuccess(String results) {
				told.add(results);
			}

			@Override
			public void onError() {
				told.add("onError");
			}
		});
		Wait.until("the callback", () -> !told.isEmpty());
		assertEquals("onError", told.get(0));
		assertFalse(dialog.isShowing());
		assertEquals("网络连接失败", view.getAdapter().getItem(0));
	}
}
