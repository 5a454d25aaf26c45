package com.nativex.monetization.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nativex.common.Log;

import java.io.InputStream;

/**
 * Loads images that ship in the SDK's assets.
 */
public class ImageService {

	/**
	 * Null when the file is missing or is no image.
	 */
	public Drawable loadDrawableFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				// decodeStream gives null for data it cannot decode.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
			} finally {
				// Closed even when decoding throws.
				in.close();
			}
		} catch (Exception e) {
			Log.e("ImageService: cannot load " + fileName, e);
			return null;
		}
	}
}
