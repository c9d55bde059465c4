/*
 * Checks the setting screen's row adapter under Robolectric. The row at position 0 gets its title
 * and the right visibility for two inner views. Rebinding it for position 4 keeps the same view
 * and holder but changes the content. A click on list position 1 starts AlterPwdActivity.
 */
package com.drasalin.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.fenrolor.guaguahuode.AlterPwdActivity;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.guaguahuode.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonBaseAdapterTest {
	static {
		// Runs once when the class loads, before any activity in the tests is built.
		com.fenrolor.stubserver.TestServer.get();
	}

	@Test
	public void settingRowsAreBoundAndARecycledRowKeepsItsHolder() {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The list wraps its adapter in a HeaderViewListAdapter because it has a header, so the
		// test unwraps it to call getView directly.
		CommonBaseAdapter adapter = (CommonBaseAdapter) ((HeaderViewListAdapter) screen.listView
				.getAdapter()).getWrappedAdapter();

		// Positions passed to getView are adapter positions, so 0 is the first row and the header
		// is not counted.
		View row = adapter.getView(0, null, screen.listView);
		assertEquals("修改密码", ((TextView) row.findViewById(R.id.du)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.cg).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.r).getVisibility());
		Object holder = row.getTag();

		// The last row is bound into the recycled first row: same view, same holder, new content.
		assertSame(row, adapter.getView(4, row, screen.listView));
		assertSame(holder, row.getTag());
		assertEquals("免责声明", ((TextView) row.findViewById(R.id.du)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.cg).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.r).getVisibility());

		// Position 0 of the list is the pull header, so the first row is position 1.
		screen.listView.performItemClick(row, 1, 0);
		// getNextStartedActivity returns the intent that the click started.
		assertEquals(AlterPwdActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
