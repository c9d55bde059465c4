package com.drasalin.imagedownloader;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class ContentLengthInputStreamTest {
	@Test
	public void availableIsWhatRemainsAfterMarkAndShortRead() throws IOException {
		ContentLengthInputStream in = new ContentLengthInputStream(new ByteArrayInputStream(new byte[100]), 100);
		in.mark(1024);
		assertEquals(100, in.available());
		// the 100 bytes come in one read into a larger buffer
		assertEquals(100, in.read(new byte[150]));
		assertEquals(0, in.available());
	}
}
