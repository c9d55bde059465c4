package com.drasalin.imagedownloader;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

public class IoUtilsTest {
	@Test
	public void aStopWithAnUnknownTotalEndsTheCopy() throws IOException {
		// a network stream that has nothing buffered yet reports 0
		InputStream in = new InputStream() {
			@Override
			public int read() {
				return 1;
			}
		};
		assertFalse(IoUtils.copyStream(in, new ByteArrayOutputStream(), new IoUtils.CopyListener() {
			@Override
			public boolean onBytesCopied(int current, int total) {
				return false;
			}
		}));
	}
}
