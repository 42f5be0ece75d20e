package velvivo.siquanjia.HotPursuit;

import ObviDor.Constants;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.MySAXParser.MySAXParser;
import com.google.ads.AdSize;

import MyAdapter.MainAdapter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import velvivo.siquanjia.HotPursuit.ZipWay.CategoryActivity01;

/**
 * The launcher: records the screen, shows the main menu and fetches the online index.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Width and height in dp; the wallpaper size multiplies them by density again.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constants.SCREEN.density = dm.density;
		// For example, 1080 pixels at density 3.0 gives 360 dp.
		Constants.SCREEN.width = dm.widthPixels / dm.density;
		Constants.SCREEN.height = dm.heightPixels / dm.density;
		// 1 small, 2 normal, 3 large, 4 xlarge
		Constants.SCREEN.sizeflags = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		// It is set here so later screens find a non-null ad size.
		Constants.ADTYPE.adsize = AdSize.BANNER;

		GridView gridview = new GridView(this);
		gridview.setNumColumns(2);
		// The grid shares info_list, which the background thread fills after the screen is already
		// shown.
		gridview.setAdapter(new MainAdapter(this, CategoryActivity01.info_list));
		setContentView(gridview);

		// The fetch runs off the main thread, because Android rejects network access on the main
		// thread.
		new Thread(new Runnable() {
			public void run() {
				xmlparser();
			}
		}).start();
	}

	// Fills the shared category list from the online index; any failure means no network.
	private void xmlparser() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Constants.URLINDEX).openConnection();
			// This bounds only the connect; no read timeout is set here.
			conn.setConnectTimeout(6000);
			InputStream input = conn.getInputStream();
			MySAXParser saxParser = new MySAXParser();
			saxParser.parse(input);
			input.close();
			conn.disconnect();
			// setList keeps the same list, so info_list.list and pinfolist refer to one object,
			// written from this thread without locking.
			CategoryActivity01.pinfolist = saxParser.getResult();
			CategoryActivity01.info_list.setList(CategoryActivity01.pinfolist);
			// Reset on success, so an earlier failure does not stick.
			Constants.StateJudge.no_network = false;
		} catch (Exception e) {
			e.printStackTrace();
			Constants.StateJudge.no_network = true;
		}
	}
}
