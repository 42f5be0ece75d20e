package velvivo.siquanjia.HotPursuit;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velvivo.siquanjia.HotPursuit.ZipWay.CategoryActivity01;
import wallpaper.WallpaperServer;

/**
 * Starts the app here: the wallpaper server stand-in, then MainActivity as the launcher would,
 * and prints what its screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		WallpaperServer server = WallpaperServer.startAsProxy();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView menu = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println(activity.getTitle() + ", main menu:");
		for (int i = 0; i < menu.getChildCount(); i++) {
			System.out.println("  [" + ((TextView) menu.getChildAt(i).findViewById(R.id.main_txt)).getText() + "]");
		}
		for (int wait = 0; wait < 50 && CategoryActivity01.info_list.list.isEmpty(); wait++) {
			Thread.sleep(100);
		}
		System.out.println("online categories: " + CategoryActivity01.info_list.list.size());
		server.stop();
	}
}
