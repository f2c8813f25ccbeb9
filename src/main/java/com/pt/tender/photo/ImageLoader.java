package com.pt.tender.photo;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/** Loads local image files as thumbnails on a few worker threads, cached in memory. */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;

	private final ExecutorService pool;
	private final Type type;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The budget is in bytes, an eighth of the maximum heap, so sizeOf must count bytes too.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private ImageLoader(int threadCount, Type type) {
		this.pool = Executors.newFixedThreadPool(threadCount);
		this.type = type;
	}

	/** The one loader; threadCount and type take effect on the first call. */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			// Later calls return this instance and ignore their arguments.
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/** Shows the file at localPath in imageView, decoded to about the view's size, unless the view is reused meanwhile. */
	public void loadImage(final String localPath, final ImageView imageView) {
		// Tagged before the cache check, so a pending load for an earlier path sees the new tag
		// and does not overwrite the view.
		imageView.setTag(localPath);
		Bitmap cached = cache.get(localPath);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Clears the picture of a reused view while the new one loads.
		imageView.setImageDrawable(null);
		// Before layout the width is 0, so a quarter of the screen width is used instead.
		final int size = imageView.getWidth() > 0 ? imageView.getWidth()
				: imageView.getResources().getDisplayMetrics().widthPixels / 4;
		enqueue(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decodeThumbnail(localPath, size);
				if (bitmap == null) {
					return;
				}
				// Cached before posting, so a view that was reused meanwhile still finds the
				// bitmap next time.
				cache.put(localPath, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (localPath.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	// Each pool job runs the oldest (FIFO) or newest (LIFO) waiting task.
	private void enqueue(Runnable task) {
		synchronized (tasks) {
			tasks.add(task);
		}
		// One pool job is submitted per task, so every task is run once. Under LIFO the most
		// recent request runs first.
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable next;
				synchronized (tasks) {
					next = type == Type.FIFO ? tasks.pollFirst() : tasks.pollLast();
				}
				if (next != null) {
					next.run();
				}
			}
		});
	}

	private static Bitmap decodeThumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Finds the largest power of two that keeps both sides at least size. A 4000x3000 file at
		// size 270 gives sample 8, about 500x375. If the bounds cannot be read, sample stays 1 and
		// the decode returns null.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
