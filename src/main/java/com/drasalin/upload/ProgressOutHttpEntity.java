/*
 * Wraps an HTTP entity so that writing its body reports the running total of bytes written to a
 * listener. writeTo passes the wrapped entity a counting stream, and that stream forwards each
 * write before it adds the length and calls the listener.
 */
package com.drasalin.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressOutHttpEntity extends HttpEntityWrapper {
	private final ProgressListener listener;
	
	public ProgressOutHttpEntity(HttpEntity wrapped, ProgressListener listener)
	{
		super(wrapped);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {		
		// A stream that already counts is reused as it is, so nested wrappers do not count the
		// same bytes twice.
		wrappedEntity.writeTo((out instanceof CountingOutputStream) ? out:
			new CountingOutputStream(out, this.listener));
	}
	
	public static interface ProgressListener {
		void onProgress(long progress);
	}
	
	public static class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        private long count;
     
        CountingOutputStream(final OutputStream out,
                final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.count=0;
        }
     
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            // The count grows from zero for the life of the stream, so each report is a total:
            // writes of 4096 and then 1000 bytes report 4096 and then 5096, on the thread doing
            // the writing.
            this.count += len;
            listener.onProgress(this.count);
        }
     
        public void write(int b) throws IOException {
            out.write(b);
            this.count++;
            listener.onProgress(this.count);
        }   
    }
}
