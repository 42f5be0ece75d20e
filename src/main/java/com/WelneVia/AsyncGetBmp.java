/*
 * Returns a bitmap for a local path. If the file exists, it is read and decoded directly.
 * Otherwise the image is downloaded from the URL on a two-thread pool, written as JPEG to that
 * path, and handed to the callback on the thread that built this object. A cached file gives a
 * direct return and no callback; a download gives a null return and a later callback, which gets
 * null on failure. Progress messages during the download go to the handler passed in, through
 * GetUrlPicture.
 */
package com.WelneVia;

import ObviDor.Constants;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncGetBmp {

	/**
	 * This is the chunk size from Constants.Image.ByteSize, 4096 bytes.
	 */
	private int size = Constants.Image.ByteSize;
	private int cachecount = 2;
	private ExecutorService executorService = Executors
			.newFixedThreadPool(cachecount);
	/**
	 * The handler binds to the constructing thread's Looper, so the object must be created on a
	 * Looper thread such as the UI thread, and callbacks run there.
	 */
	private final Handler myhandler = new Handler();

	/**
	 * The file of the latest call; a download writes to the path of its own call.
	 */
	private File file;

	private GetUrlPicture gup = new GetUrlPicture();

	public Bitmap loadBitmap(final String image_path, final String imageUrl,
			final Handler handler, final ImageCallback callback) {

		file = new File(image_path);

		if (file.exists()) {
			Bitmap b = null;
			try {
				FileInputStream in = new FileInputStream(file);
				// The whole file is read into memory before decoding.
				byte[] bytes = getBytesbyIn(in);
				b = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return b;
		} else {
			// download in the background, cache to file, then notify on the UI thread
			executorService.submit(new Runnable() {
				public void run() {
					try {
						// geturlbmp returns null on a failed request; compressing null then
						// throws, which sends control to the catch and a null callback.
						final Bitmap bitmap = gup
								.geturlbmp(imageUrl, handler);
						byte[] bytes = getBytesbyBmp(bitmap);
						FileOutputStream fos = new FileOutputStream(image_path);
						DataInputStream dis = new DataInputStream(
								new BufferedInputStream(new ByteArrayInputStream(bytes, 0, bytes.length)));
						int temp;
						while ((temp = dis.read(bytes, 0, Math.min(size, bytes.length))) != -1) {
							fos.write(bytes, 0, temp);
						}
						fos.close();
						// The file is fully written before the callback runs, so a later call for
						// the same path finds it.
						myhandler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(bitmap);
							}
						});
					} catch (Exception e) {
						// A failed download still answers the callback, with no bitmap.
						myhandler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(null);
							}
						});
						// The submitted task's Future keeps this exception, after the null
						// callback has been posted.
						throw new RuntimeException(e);
					}
				}
			});
		}
		return null;
	}

	private byte[] getBytesbyBmp(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 JPEG; JPEG has no alpha channel, so any transparency is lost in the cached
		// file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	private byte[] getBytesbyIn(FileInputStream in) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[size];
		int n = 0;
		// Reads in chunks of size bytes until the stream ends.
		while (-1 != (n = in.read(buffer, 0, size))) {
			output.write(buffer, 0, n);
		}
		byte[] bytes = output.toByteArray();
		output.close();
		return bytes;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap);
	}

}
