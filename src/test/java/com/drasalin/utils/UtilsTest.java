package com.drasalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {
	@Test
	public void aResourceThatCannotBeOpenedGivesNoBitmap() {
		assertNull(Utils.decodeScaledResource(RuntimeEnvironment.getApplication().getResources(), 100, 100, 0x7f7fffff));
	}

	@Test
	public void aHalfRoundsUp() {
		assertEquals(2.68, Utils.roundTo(2.675, 2), 0);
	}

	@Test
	public void twelveBytesHoldSixChineseCharacters() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		Utils.addLengthLimitWatcher(field, 0);
		for (char c : "一二三四五六七".toCharArray()) {
			field.append(String.valueOf(c));
		}
		assertEquals("一二三四五六", field.getText().toString());
	}
}
