/*
 * Decodes the image described by an ImageDecoderInfo into a Bitmap.
 */
package com.drasalin.imagedownloader;

import android.graphics.Bitmap;

import java.io.IOException;

public interface IImageDecoder {
	  Bitmap decode(ImageDecoderInfo imageDecoderInfo) throws IOException;
}
