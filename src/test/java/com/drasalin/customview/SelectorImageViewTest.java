package com.drasalin.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.InputType;
import android.widget.EditText;

import com.fenrolor.guaguahuode.LoginActivity;
import com.fenrolor.guaguahuode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectorImageViewTest {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	private static int shown(SelectorImageView view) {
		return shadowOf(view.getDrawable().getCurrent()).getCreatedFromResId();
	}

	@Test
	public void thePasswordEyeShowsItsSelectedImageWhileThePasswordIsShown() {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		SelectorImageView eye = (SelectorImageView) screen.findViewById(R.id.al);
		EditText password = (EditText) screen.findViewById(R.id.J);
		assertEquals(R.drawable.M, shown(eye));

		eye.performClick();
		assertTrue(eye.isSelected());
		assertEquals(R.drawable.N, shown(eye));
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());

		eye.performClick();
		assertFalse(eye.isSelected());
		assertEquals(R.drawable.M, shown(eye));
	}
}
