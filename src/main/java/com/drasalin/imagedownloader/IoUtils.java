package com.drasalin.imagedownloader;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {
    private IoUtils() {
    }
    public static final int DEFAULT_BUFFER_SIZE = 32 * 1024; // 32 Kb
    public static final int MIN_PROGRESS_PERCENT = 75;
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener) throws IOException {
        return copyStream(is, os, listener, DEFAULT_BUFFER_SIZE);
    }
    /**
     * Copies until end of stream and returns false if the listener stops it. The total comes from
     * available(), which for a ContentLengthInputStream is the remaining content length.
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyListener listener, int bufferSize)
            throws IOException {
        int current = 0;
        int total = is.available();
        byte[] bytes = new byte[bufferSize];
        int count;
        // Checked once before any read, so a listener can stop the copy at 0 bytes.
        if (shouldStopCopy(listener, current, total)) return false;
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (shouldStopCopy(listener, current, total)) return false;
        }
        return true;
    }

    // Returns true when the listener cancels the copy before MIN_PROGRESS_PERCENT is reached, or
    // at any point when the total is unknown
    private static boolean shouldStopCopy(CopyListener listener, int current, int total) {
        return listener != null
        && !listener.onBytesCopied(current, total)
        && (total <= 0 || (current * 100 / total) < MIN_PROGRESS_PERCENT);
    }
    /** Closes the given closeable, ignoring any exception */
    public static void closeSilently(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
    /**
     * Called with the bytes copied so far and the expected total; returning false asks to stop,
     * which only takes effect below MIN_PROGRESS_PERCENT or when the total is unknown.
     */
    public interface CopyListener {
       
        boolean onBytesCopied(int current, int total);
    }
}
