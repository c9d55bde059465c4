package com.drasalin.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrolor.testsupport.Wait;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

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
		final AsynIniGridView loader = new AsynIniGridView(null, view, activity);
		assertAFailureIsTold(activity, view, (dialog, callback) -> {
			loader.setProgressDialog(dialog);
			loader.setMessages(new String[] { "网络连接失败", "数据有误" });
			loader.loadData("http://127.0.0.1:1/orders", null, callback);
		});
	}

	/** Loads from an unreachable server through load, shared with AsynIniListViewTest. */
	static void assertAFailureIsTold(Activity activity, AdapterView<?> view,
			BiConsumer<Dialog, AsynJsonLoader.JsonCallback> load) {
		Dialog dialog = new Dialog(activity);
		dialog.show();
		final List<String> told = new ArrayList<String>();
		load.accept(dialog, new AsynJsonLoader.JsonCallback() {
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
