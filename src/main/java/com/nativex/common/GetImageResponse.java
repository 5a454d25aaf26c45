package com.nativex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * The response of a GetImageRequest: the body is decoded into a Bitmap instead of a string.
 */
public class GetImageResponse extends Response {
	private Bitmap bitmap;

	public GetImageResponse() {
		setResponseType(TYPE.OTHER);
	}

	@Override
	public void setResponse(InputStream input) {
		// A null stream gives a null bitmap. So does a body that BitmapFactory cannot decode.
		bitmap = (input == null) ? null : BitmapFactory.decodeStream(input);
	}

	public Bitmap getBitmapResponse() {
		return bitmap;
	}
}
