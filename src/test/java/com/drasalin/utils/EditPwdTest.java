package com.drasalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditPwdTest {
	@Test
	public void aTypedPasswordShowsOnlyItsFirstTwoCharactersAndIsNotPrinted() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		new EditPwd(field);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			for (char c : "q7k9".toCharArray()) {
				field.append(String.valueOf(c));
			}
		} finally {
			System.setOut(out);
		}
		assertEquals("q7**", field.getText().toString());
		assertFalse(printed.toString().contains("7k"));
	}
}
