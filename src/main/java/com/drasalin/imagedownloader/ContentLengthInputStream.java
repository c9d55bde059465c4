/*
 * Wraps a stream whose length is known in advance and counts the bytes consumed, so available()
 * reports contentLength minus bytes read instead of asking the wrapped stream; for example, a
 * 1000-byte body reports 700 after 300 bytes are read. Reads, skips and mark/reset keep the count
 * in step.
 */
package com.drasalin.imagedownloader;

import java.io.IOException;
import java.io.InputStream;

public class ContentLengthInputStream extends InputStream {
	private final InputStream stream;
    private final long contentLength;

    private long bytesRead;
    private long markedBytes;
    public ContentLengthInputStream(InputStream stream, long contentLength) {
        this.stream = stream;
        this.contentLength = contentLength;
    }
    @Override
	public synchronized int available() {
    	  return (int) (contentLength - bytesRead);
	}
     @Override
	public void close() throws IOException {
    	 stream.close();
	}
     @Override
	public void mark(int readlimit) {
     markedBytes=bytesRead;
     stream.mark(readlimit);
	}
 	 @Override
	public int read() throws IOException {
	   int b = stream.read();
	   // End of stream (-1) is not counted.
	   if (b != -1) {
		   bytesRead++;
	   }
	   return b;
	}
	@Override
	public int read(byte[] buffer) throws IOException {
	 return read(buffer, 0, buffer.length);
	}
 
	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		int count = stream.read(buffer, byteOffset, byteCount);
		if (count > 0) {
			bytesRead+=count;
		}
		return count;
	}
	@Override
	public synchronized void reset() throws IOException {
 	 // Restores the count saved by mark, so available() matches the rewound position.
 	 bytesRead=markedBytes;
 	 stream.reset();
	}
	@Override
	public long skip(long byteCount) throws IOException {
		long skipped = stream.skip(byteCount);
		bytesRead+=skipped;
		return skipped;
	}
}
