package com.WelneVia;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Memory cache of downloaded bitmaps, held through soft references and capped at cachecount
 * entries.
 */
public class AsyncLoadUrl {

	public Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private int cachecount = 2;
	private Queue<String> queue = new LinkedList<String>();
	private ExecutorService executorService = Executors
			.newFixedThreadPool(cachecount);
	private final Handler handler = new Handler();

	private GetUrlPicture gup = new GetUrlPicture();

	public Bitmap loadBitmap(final String imageUrl, final Handler handler,
			final ImageCallback callback) {

		// A key whose reference was cleared falls through to a new download. The pool's threads
		// change the cache, so it is read and changed under its own lock.
		synchronized (imageCache) {
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
				if (softReference.get() != null) {
					return softReference.get();
				}
			}
		}

		executorService.submit(new Runnable() {
			public void run() {
				try {
					final Bitmap bitmap = gup.geturlbmp(imageUrl, handler);
					// evict the oldest entry once the cache is full; the queue holds each key once
					synchronized (imageCache) {
						if (imageCache.size() == cachecount) {
							String oldUrl = queue.remove();
							imageCache.remove(oldUrl);
						}
						imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
						queue.remove(imageUrl);
						queue.add(imageUrl);
						Log.d("Touch", imageCache.size()+" "+imageCache.toString());
					}
					// Uses the handler argument, which hides the field of the same name.
					handler.post(new Runnable() {
						public void run() {
							callback.imageLoaded(bitmap);
						}
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});

		// Null means the bitmap arrives later through the callback.
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap);
	}

}
