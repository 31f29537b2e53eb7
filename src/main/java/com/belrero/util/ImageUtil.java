/*
 * Decodes image bytes into a smaller bitmap. A first pass reads only the size, a power-of-two
 * sample factor is chosen from it, and a second pass decodes at that factor.
 */
package com.belrero.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {

	/**
	 * Decodes the image, halving it while it stays at least reqWidth x reqHeight.
	 */
	public static Bitmap decodeSampledBitmapFromByte(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the bounds into outWidth and outHeight and returns no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// For 4000x3000 with a required 1000x700, factor 2 gives 2000x1500 and factor 4 gives
		// 1000x750, both still large enough. Factor 8 would give 500 wide, so the loop stops at 4.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
