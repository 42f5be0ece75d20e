/*
 * Downloads one image over HTTP, decodes it, and saves a JPEG copy to the given path. It returns
 * the bitmap, or null on a non-200 response, a failed decode or an I/O error. While writing, each
 * chunk's byte count is added to the shared Constants.Image.load_progress counter.
 */
package com.WelneVia;

import ObviDor.Constants;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadUrl {

	private int size = Constants.Image.ByteSize;

	public Bitmap downloadA(String strurl,
			String path) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		DataInputStream datainput = null;
		DataInputStream input = null;
		FileOutputStream output = null;
		File file = null;
		try {
			URL imageurl = new URL(strurl);
			conn = (HttpURLConnection) imageurl.openConnection();
			// This sets a six-second connect timeout; no read timeout is set here.
			conn.setConnectTimeout(6000);
			conn.setUseCaches(false);
			// getResponseCode sends the request, so network failures arrive here as IOException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			} else {
				 file = new File(path);
				datainput = new DataInputStream(new BufferedInputStream(
						conn.getInputStream()));
				bitmap = BitmapFactory.decodeStream(datainput);
				if(bitmap == null){
					return null;
				}
				 // The file is created only for a decoded picture, so a failed decode leaves none.
				 output = new FileOutputStream(file);
				// The saved bytes are the re-encoded JPEG, not the server's original bytes.
				byte[] bytes = getBytesbyBmp(bitmap);
				input = new DataInputStream(new BufferedInputStream(
						new ByteArrayInputStream(bytes, 0,
								bytes.length)));
				int temp;
				while ((temp = input.read(bytes, 0, Math.min(size, bytes.length))) != -1) {
					output.write(bytes, 0, temp);
					// This counts bytes of the JPEG copy, so the total can differ from the
					// server's content length.
					Constants.Image.load_progress += temp;
				}

				datainput.close();
				input.close();
				output.close();

				return bitmap;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Ends the connection and its stream on every way out.
			if (conn != null)
				conn.disconnect();
		}

		return null;
	}
	
	private byte[] getBytesbyBmp(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

}
