/*
 * Robolectric test of GuidePageActivity's four-page pager, run with no stored user. The first
 * page's image loads asynchronously in place of a grey placeholder. Only the last page shows the
 * tv_next enter button, and the aB dots are hidden on that page. Clicking enter leads to
 * Login2RegisterActivity.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OnboardingDriver.screen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	/** How many of the pager's pages show the enter button. */
	private static int enterButtons(ViewPager pager) {
		// This counts only the pager's attached children, which are the pages the ViewPager
		// currently keeps, not all four adapter pages.
		int shown = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.tv_next).getVisibility() == View.VISIBLE) {
				shown++;
			}
		}
		return shown;
	}

	@Test
	public void fourPagesWithDotsAndTheLastPageButtonLeadsANewUserToLogin() {
		OnboardingDriver.storeUser(RuntimeEnvironment.getApplication(), null, null, null);
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		final ViewPager pager = (ViewPager) guide.findViewById(R.id.dN);
		View dots = guide.findViewById(R.id.aB);
		assertEquals(4, pager.getAdapter().getCount());
		Wait.until("the first guide image (green) in place of the grey placeholder", () -> {
			Drawable image = ((ImageView) pager.getChildAt(0).findViewById(R.id.iv_guide)).getDrawable();
			Bitmap bitmap = image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
			// The centre pixel must equal the exact ARGB value 0xFF2E7D32. The loop keeps polling
			// while the drawable is not a BitmapDrawable or is still the placeholder.
			return bitmap != null && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == 0xFF2E7D32;
		});
		assertEquals(0, enterButtons(pager));

		pager.setCurrentItem(3, false);
		assertEquals(View.INVISIBLE, dots.getVisibility());
		assertEquals(1, enterButtons(pager));
		// Each attached page is checked for the visible button, because a child's index need not
		// match its page index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View enter = pager.getChildAt(i).findViewById(R.id.tv_next);
			if (enter.getVisibility() == View.VISIBLE) {
				enter.performClick();
			}
		}
		assertEquals(Login2RegisterActivity.class.getName(), screen(shadowOf(guide).getNextStartedActivity()));

		// Back on page 2 the dots are shown again.
		pager.setCurrentItem(2, false);
		assertEquals(View.VISIBLE, dots.getVisibility());
	}
}
