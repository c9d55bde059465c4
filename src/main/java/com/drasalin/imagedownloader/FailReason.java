/*
 * Pairs a failure category with the throwable behind it, stored as given, so onLoadingFailed
 * listeners receive both in one value.
 */
package com.drasalin.imagedownloader;

public class FailReason {
     
	private final FailType type;
	private final Throwable cause;
	public FailReason(FailType type,Throwable cause){
		this.type=type;
		this.cause=cause;
	}
	    public FailType getType() {
        return type;
    }
    public Throwable getCause() {
        return cause;
    }

	public static enum FailType {
		/** Input/Output error */
	    IO_ERROR,
	    DECODING_ERROR,
	    NETWORK_DENIED,
	    OUT_OF_MEMORY,
	    /** Unknown error */
	    UNKNOWN;
	}
}
