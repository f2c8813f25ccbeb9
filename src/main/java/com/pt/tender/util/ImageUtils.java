package com.pt.tender.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.util.Base64;

public class ImageUtils {

	/**
	 * Base64 of bitmap compressed as type ("png", else JPEG); of the file at path when bitmap is
	 * null. Null when the file cannot be read.
	 */
	public static String bitmapToBase64(String path, Bitmap bitmap, String type) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (bitmap != null) {
			Bitmap.CompressFormat format = "png".equalsIgnoreCase(type) ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			// Quality 100; PNG is lossless and ignores the quality value.
			bitmap.compress(format, 100, bytes);
		} else {
			InputStream in = null;
			try {
				in = new FileInputStream(new File(path));
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Null rather than a partial encoding when reading fails midway.
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// NO_WRAP gives one line with no line breaks.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}
}
