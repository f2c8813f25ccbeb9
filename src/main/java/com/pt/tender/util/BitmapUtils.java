/*
 * Bitmap helpers: cropping a bitmap to a centred circle, and writing one to disk as JPEG.
 */
package com.pt.tender.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class BitmapUtils {

	/** The largest centred circle of the bitmap, transparent outside. */
	public static Bitmap toCircle(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque circle is drawn first; SRC_IN then keeps source pixels only where the circle
		// already is, leaving the corners transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the square crop: a 300×200 bitmap gives size 200, left 50 and top 0, so the
		// source rect is (50,0)-(250,200).
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** Writes the bitmap as JPEG to dir/fileName, creating dir; false when it cannot. */
	public static boolean saveBitmap(String dir, String fileName, Bitmap bitmap) {
		File folder = new File(dir);
		// The mkdirs result is not checked; if the folder cannot be made, opening the stream
		// throws and the method returns false.
		folder.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
