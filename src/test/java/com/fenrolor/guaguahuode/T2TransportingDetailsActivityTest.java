/*
 * Opens the in-transport details screen with an order built in memory whose place list is empty.
 * It checks that the freight shows with the yuan suffix and that the list holds no place rows.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.fenrolor.bean.PlaceDetailsInfo;
import com.fenrolor.bean.T2TransportingDetailsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class T2TransportingDetailsActivityTest {
	@Test
	public void anOrderWithoutPlacesOpens() {
		T2TransportingDetailsInfo order = new T2TransportingDetailsInfo();
		order.setDepartureDate("2025-06-02 09:05:00");
		order.setTotalFreight("280.00");
		order.setPlaces(new ArrayList<PlaceDetailsInfo>());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), T2TransportingDetailsActivity.class)
				.putExtra(T2TransportingDetailsInfo.class.getName(), order);
		T2TransportingDetailsActivity details = Robolectric.buildActivity(T2TransportingDetailsActivity.class, open).setup().get();
		assertEquals("280.00元", details.priceView.getText().toString());
		// Headers and footers are subtracted so that only place rows are counted. With no places,
		// that count is zero.
		assertEquals(0, details.listView.getAdapter().getCount() - details.listView.getHeaderViewsCount()
				- details.listView.getFooterViewsCount());
	}
}
