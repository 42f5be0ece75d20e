/*
 * Drives MainActivity under Robolectric against the local wallpaper server. launch resets the
 * shared category list and network flag, starts the activity, and polls until the background index
 * fetch has either filled the list or set no_network. Other test classes reuse launch and entries.
 * content takes the view set as the screen, entries reads the captions of the menu grid, and click
 * presses an entry's button and returns the intent it started, or null.
 */
package velvivo.siquanjia.HotPursuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.Constants;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.BackgroundDepot.LVCategoryActivity;
import com.BackgroundDepot.ThumbActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import velvivo.siquanjia.HotPursuit.ZipWay.CategoryActivity01;
import wallpaper.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private WallpaperServer server;

	@Before
	public void serve() throws Exception {
		server = WallpaperServer.startAsProxy();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Launches the app and waits until its index fetch has ended, one way or the other. */
	public static MainActivity launch() throws InterruptedException {
		// Both values are static and survive from earlier tests. Without resetting them, the wait
		// below could end at once on stale data.
		CategoryActivity01.info_list.setList(new ArrayList<>());
		Constants.StateJudge.no_network = false;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// At most 100 rounds of 50 ms, about five seconds, ending early once either outcome of the
		// fetch shows. On timeout it returns anyway and leaves the checks to the caller.
		for (int wait = 0; wait < 100 && CategoryActivity01.info_list.list.isEmpty()
				&& !Constants.StateJudge.no_network; wait++) {
			Thread.sleep(50);
		}
		return activity;
	}

	private static View content(android.app.Activity activity) {
		// The first child of the content frame is the view passed to setContentView, here the grid
		// or list built in code.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The texts of the main menu's entries as the screen shows them. */
	static String[] entries(MainActivity activity) {
		GridView menu = (GridView) content(activity);
		// Uses the grid's child count, so only cells actually laid out are read, not the adapter's
		// whole count.
		String[] shown = new String[menu.getChildCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = ((TextView) menu.getChildAt(i).findViewById(R.id.main_txt)).getText().toString();
		}
		return shown;
	}

	private static Intent click(MainActivity activity, int entry) {
		((GridView) content(activity)).getChildAt(entry).findViewById(R.id.main_btn).performClick();
		// Pops the next started intent, or gives null if the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsTheMenuFillsTheScreenAndFetchesTheIndex() throws Exception {
		assertEquals("[Local pictures, Online pictures, More apps, Share]", Arrays.toString(entries(launch())));
		assertTrue(Constants.SCREEN.sizeflags >= 1 && Constants.SCREEN.sizeflags <= 4);
		assertTrue(Constants.SCREEN.width > 0 && Constants.SCREEN.height > 0 && Constants.SCREEN.density > 0);
		assertTrue(Constants.ADTYPE.adsize != null);
		// The served index holds six categories, with Cars first.
		assertEquals(6, CategoryActivity01.info_list.list.size());
		assertEquals("Cars", CategoryActivity01.info_list.list.get(0).getName());
	}

	@Test
	public void onlinePicturesListEachCategoryWithItsCount() throws Exception {
		// Entry 1 is Online pictures. Its intent is then used to build LVCategoryActivity, so the
		// list shows what the launcher fetched.
		Intent next = click(launch(), 1);
		assertEquals(LVCategoryActivity.class.getName(), next.getComponent().getClassName());
		ListView list = (ListView) content(Robolectric.buildActivity(LVCategoryActivity.class, next).setup().get());
		assertEquals(6, list.getAdapter().getCount());
		// Row 1 is the second category, Night Race, with a count of 12.
		View row = list.getChildAt(1);
		assertEquals("Night Race", ((TextView) row.findViewById(R.id.list_name_item)).getText().toString());
		assertEquals("12", ((TextView) row.findViewById(R.id.list_count_item)).getText().toString());
	}

	@Test
	public void withTheServerDownTheOnlineEntryOnlyToasts() throws Exception {
		// Stopping the server before launch makes the fetch fail. xmlparser then sets no_network,
		// and the online entry shows only a toast and starts nothing.
		server.stop();
		MainActivity activity = launch();
		assertTrue(Constants.StateJudge.no_network);
		assertNull(click(activity, 1));
		assertEquals(activity.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuOpensLocalPicturesTheMarketAndSharing() throws Exception {
		MainActivity activity = launch();
		assertEquals(ThumbActivity.class.getName(), click(activity, 0).getComponent().getClassName());
		// Entry 2 opens a market search. Entry 3 wraps a plain-text send in a chooser, whose
		// EXTRA_INTENT carries the subject and text from resources.
		Intent market = click(activity, 2);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().startsWith("http://market.android.com/search?q=pub:"));
		Intent chooser = click(activity, 3);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.txt_mailsubject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.txt_mailcontent), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
