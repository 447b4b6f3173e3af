/*
 * Decodes a drawable resource into a smaller Bitmap: a bounds-only decode reads the image size, a
 * sample factor is derived from it, and a second decode loads the reduced pixels in the given
 * config.
 */
package com.dormerix.main;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		
		if(height > reqHeight || width > reqWidth){
			int heightRatio = Math.round((float)height / (float)reqHeight);
			int widthRatio = Math.round((float)width / (float)reqWidth);
			
			// Takes the smaller of the two rounded ratios so neither side drops far below its
			// requested size; e.g. 2000x1000 for 500x500 gives ratios 4 and 2, hence 2.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		
		return inSampleSize;
	}
	
	public static Bitmap decodeSampledBitmap(Bitmap.Config config, Resources res, int resId, int reqWidth, int reqHeight){
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		
	    return BitmapFactory.decodeResource(res, resId, options);
	}

}
