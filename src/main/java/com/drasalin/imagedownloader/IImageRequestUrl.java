/*
 * Reports the url a target currently wants; may return null.
 */
package com.drasalin.imagedownloader;

public  interface  IImageRequestUrl {
	 String  getRequestUrl();	
}
