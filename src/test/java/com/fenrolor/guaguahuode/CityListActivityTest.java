package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OnboardingDriver.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.fenrolor.bean.OpenArea;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	@Test
	public void listsTheOpenCitiesAndATapReturnsTheCity() throws Exception {
		final CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		final JSONArray areas = SERVER.store.seedArray("areas");
		assertEquals("选择城市", ((TextView) cities.findViewById(R.id.cS)).getText().toString());
		Wait.until("the cities", () -> cities.adapter.getCount() == areas.length() + 2);

		cities.adapter.getView(2, null, cities.listView).findViewById(R.id.cC).performClick();
		assertTrue(cities.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		OpenArea city = (OpenArea) shadowOf(cities).getResultIntent().getSerializableExtra(OpenArea.class.getName());
		assertEquals(areas.getJSONObject(1).getString("name"), city.getName());
		assertEquals(Integer.valueOf(areas.getJSONObject(1).getInt("code")), city.getCode());
	}
}
