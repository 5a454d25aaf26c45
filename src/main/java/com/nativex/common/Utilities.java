package com.nativex.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utilities {

	public static boolean stringIsEmpty(String s) {
		// A string of only whitespace counts as empty, and so does null.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Reads the whole stream as UTF-8, keeping its line breaks, and closes it.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, the last one included, ends in '\n' whatever break the stream used.
				// For example, "a\r\nb" gives "a\nb\n".
				sb.append(line).append('\n');
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	/**
	 * The six hex digits of a colour's red, green and blue, without a leading '#'.
	 */
	public static String convertColorToRGBHex(int color) {
		// The mask drops alpha and %06X pads to six digits, so 0xFF0000FF gives "0000FF".
		return String.format("%06X", color & 0xFFFFFF);
	}
}
