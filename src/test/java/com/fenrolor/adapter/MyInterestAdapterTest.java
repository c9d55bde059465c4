package com.fenrolor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrolor.bean.Interest;
import com.fenrolor.guaguahuode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyInterestAdapterTest {

	@Test
	public void bindsEachInterestAsAColouredLabel() {
		List<Interest> interests = new ArrayList<Interest>();
		for (String name : new String[]{"钓鱼", "登山"}) {
			Interest interest = new Interest();
			interest.setName(name);
			interests.add(interest);
		}
		MyInterestAdapter adapter = new MyInterestAdapter(RuntimeEnvironment.getApplication(), interests);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		TextView first = (TextView) adapter.getView(0, null, parent).findViewById(R.id.du);
		TextView second = (TextView) adapter.getView(1, null, parent).findViewById(R.id.du);
		assertEquals("钓鱼", first.getText().toString());
		assertEquals("登山", second.getText().toString());
		assertNotEquals(first.getCurrentTextColor(), second.getCurrentTextColor());
	}
}
