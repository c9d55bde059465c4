/*
 * Holds permission name strings as constants: the platform flashlight permission and the app's own
 * JPush message permission.
 */
package com.fenrolor.guaguahuode;

public final class Manifest {

	public static final class permission {
		public static final java.lang.String FLASHLIGHT = "android.permission.FLASHLIGHT";
		public static final java.lang.String JPUSH_MESSAGE = "com.fenrolor.guaguahuode.permission.JPUSH_MESSAGE";
	}
}
