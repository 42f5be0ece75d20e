package velvivo.siquanjia.HotPursuit;

import org.junit.Test;
import org.junit.runner.RunWith;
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
		// The server has to run before launch, or the fetch fails and no categories load.
		WallpaperServer server = WallpaperServer.startAsProxy();
		MainActivity activity = MainActivityTest.launch();
		System.out.println(activity.getTitle() + ", main menu:");
		for (String entry : MainActivityTest.entries(activity)) {
			System.out.println("  [" + entry + "]");
		}
		// Prints 0 when the fetch failed.
		System.out.println("online categories: " + CategoryActivity01.info_list.list.size());
		server.stop();
	}
}
