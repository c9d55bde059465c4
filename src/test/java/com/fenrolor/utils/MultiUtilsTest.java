/*
 * Checks that MultiUtils.compressImage returns null when handed a file named like a JPEG whose
 * bytes are plain text.
 */
package com.fenrolor.utils;

import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileWriter;

/**
 * NATIVE graphics mode has Robolectric decode bitmaps with real native code, so unreadable bytes
 * fail to decode as they would on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiUtilsTest {

	@Test
	public void aFileThatIsNoImageGivesNoCompressedImage() throws Exception {
		// The ".jpg" suffix leaves only the content to show the file is not an image.
		File notes = File.createTempFile("notes", ".jpg");
		FileWriter writer = new FileWriter(notes);
		writer.write("not a picture");
		writer.close();
		assertNull(MultiUtils.compressImage(RuntimeEnvironment.getApplication(), notes.getPath()));
	}
}
