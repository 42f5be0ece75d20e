/*
 * Fetches images over HTTP in three ways. geturlbmp reads a response into memory, posting progress
 * messages to a handler, then decodes it. getfilesize asks only for the content length. saveurlbmp
 * streams a response straight to a file in the temp folder. geturlbmp and saveurlbmp need a 200
 * response and use a six-second connect timeout. Progress lives in the static
 * Constants.Image.load_process field, so concurrent downloads share one value.
 */
package com.WelneVia;

import ObviDor.Constants;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class GetUrlPicture {

	public Bitmap geturlbmp(String strurl, Handler handler) {
		URL imageurl = null;
		Bitmap bitmap = null;
		try {
			imageurl = new URL(strurl);
			HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
			conn.setConnectTimeout(6000);
			conn.setUseCaches(false);
			// A non-200 response returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			} else {
				try (BufferedInputStream datainput = new BufferedInputStream(conn.getInputStream())) {
					// Content length is -1 when unknown; the progress then stays at 0.
					byte[] bytes = getBytes(datainput, handler, conn.getContentLength());
					// decodeByteArray gives null for data that is not an image, so the caller can
					// get null without an exception.
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
				conn.disconnect();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	public int getfilesize(String strurl){
		URL imageurl = null;
		int size = 0;
		try {
			imageurl = new URL(strurl);
			HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
			// getContentLength returns -1 when the server sends no length; on a bad URL or I/O
			// error, the method returns 0.
			size = conn.getContentLength();
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return size;
	}

	// reads the whole stream, reporting the progress percentage to the handler after each chunk
	private byte[] getBytes(BufferedInputStream datainput, Handler handler, int totallength) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int buffer_size = 1024;
		byte[] buffer = new byte[buffer_size];
		// The value is reset first so a previous download's percentage does not carry over.
		Constants.Image.load_process = 0;
		double temp_length = 0;
		int n = 0;
		while (-1 != (n = datainput.read(buffer, 0, buffer_size))) {
			output.write(buffer, 0, n);
			temp_length += n;
			// Example: 3072 of 10240 bytes read gives 30.0. The update is skipped when the length
			// is -1 or 0, since a zero length would give infinity.
			if (totallength > 0)
				Constants.Image.load_process = (temp_length / totallength) * 100;
			// A message goes out after every chunk of at most 1024 bytes, so a 100 KB image sends
			// at least 100 messages.
			Message msg = handler.obtainMessage();
			msg.arg1 = Constants.Image.SHOW_PROCESS;
			handler.sendMessage(msg);
			output.flush();
		}
		byte[] bytes = output.toByteArray();
		output.close();
		return bytes;
	}

	public void saveurlbmp(String str_url) {
		String str_save_path = "/sdcard/jjwallpapers/temp/";
		String strFileName = str_url.substring(str_url.lastIndexOf("/"));
		// The file name comes from the raw URL, so spaces stay in it even though the request
		// encodes them.
		File file = new File(str_save_path + strFileName);
		Log.v("CategoryActivity01", "url = " + str_url);
		Log.v("CategoryActivity01", "file.getAbsolutePath() = " + file.getAbsolutePath());
		try {
			// Only spaces are encoded; other characters go out as they are.
			String strURL = str_url.replaceAll(" ", "%20");
			Log.v("dev", "strURL = " + strURL);
			URL imageurl = new URL(strURL);
			HttpURLConnection conn = (HttpURLConnection) imageurl.openConnection();
			conn.setConnectTimeout(6000);
			conn.setUseCaches(false);
			// Any other status writes nothing and is not reported to the caller.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				try (BufferedInputStream datainput = new BufferedInputStream(conn.getInputStream());
						FileOutputStream output = new FileOutputStream(file)) {
					byte[] buffer = new byte[Constants.Image.ByteSize];
					int temp;
					while ((temp = datainput.read(buffer, 0, Constants.Image.ByteSize)) != -1) {
						output.write(buffer, 0, temp);
					}
				}
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
