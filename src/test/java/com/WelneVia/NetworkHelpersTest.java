/*
 * Exercises the network helpers and the index parser against a local wallpaper server that is
 * started before each test and stopped after it. Downloads report progress through a main-looper
 * Handler that records each message's arg1. The asynchronous loaders hand their bitmaps to a
 * callback that collects them in loaded, and awaitLoaded pumps the main looper until one arrives.
 * The served cars folder supplies the expected file sizes and bytes, and the pictures checked here
 * are 64 by 40.
 */
package com.WelneVia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.Constants;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.MySAXParser.MySAXParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import wallpaper.WallpaperServer;

// Real decoding, so that a body that is no picture decodes to nothing
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {

	/**
	 * CARS is the base address of the served cars category. SERVED is the local folder whose files
	 * the test expects the server to return, so sizes and bytes can be compared.
	 */
	private static final String CARS = Constants.URL + "cars/";
	private static final File SERVED = new File("stubs/server/files/wallpaperhznew/cars");

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private WallpaperServer server;
	private final List<Bitmap> loaded = new ArrayList<>();
	private final List<Integer> messages = new ArrayList<>();
	/**
	 * Keeps only arg1 of each message. Messages are handled only when the main looper is idled, so
	 * checks on them come after an idle() call.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.arg1);
		}
	};

	@Before
	public void serve() throws Exception {
		server = WallpaperServer.startAsProxy();
	}

	@After
	public void stop() {
		server.stop();
	}

	// Runs the main looper until a callback has handed over its bitmap.
	private Bitmap awaitLoaded() throws InterruptedException {
		// Up to 200 rounds of 25 ms, about five seconds. Each round idles the main looper so
		// posted callbacks run. If nothing arrives in time, remove(0) throws and the test fails.
		for (int wait = 0; wait < 200 && loaded.isEmpty(); wait++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return loaded.remove(0);
	}

	@Test(expected = SAXException.class)
	public void aMalformedIndexEndsInSAXException() throws Exception {
		// The input stops inside an attribute value, so the parser reports a fatal error as a
		// SAXException.
		new MySAXParser().parse(new ByteArrayInputStream("<index><category name=".getBytes()));
	}

	@Test
	public void geturlbmpReturnsThePictureAndReportsProgress() {
		Bitmap bitmap = new GetUrlPicture().geturlbmp(CARS + "1.jpg", handler);
		assertEquals(64, bitmap.getWidth());
		assertEquals(40, bitmap.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		// At least one progress message was sent, all of them carry SHOW_PROCESS, and the shared
		// load_process stands at 100 afterwards.
		assertTrue(messages.size() > 0 && messages.stream().allMatch(m -> m == Constants.Image.SHOW_PROCESS));
		assertEquals(100.0, Constants.Image.load_process, 0.001);
		// A path the server does not have gives null rather than an exception.
		assertNull(new GetUrlPicture().geturlbmp(CARS + "missing.jpg", handler));
	}

	@Test
	public void getfilesizeAndSaveurlbmpFollowTheServedFile() throws Exception {
		File served = new File(SERVED, "night race.jpg");
		// The size request uses the encoded space. saveurlbmp gets the raw space, and the saved
		// file keeps the unencoded name.
		assertEquals(served.length(), new GetUrlPicture().getfilesize(CARS + "night%20race.jpg"));
		// The directory is made beforehand so the save has somewhere to write.
		new File(Constants.Temp_Dir).mkdirs();
		new GetUrlPicture().saveurlbmp(CARS + "night race.jpg");
		File saved = new File(Constants.Temp_Dir, "night race.jpg");
		assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void downloadALeavesAJpegAndRefusesWhatIsNoPicture() throws Exception {
		File path = new File(temp.getRoot(), "2.jpg");
		Bitmap bitmap = new DownLoadUrl().downloadA(CARS + "2.jpg", path.getPath());
		assertEquals(64, bitmap.getWidth());
		byte[] saved = Files.readAllBytes(path.toPath());
		// The saved file begins with the JPEG start-of-image marker.
		assertTrue(saved.length > 2 && saved[0] == (byte) 0xFF && saved[1] == (byte) 0xD8);
		// The index address returns XML, which decodes to no bitmap under native graphics, so
		// downloadA returns null.
		assertNull(new DownLoadUrl().downloadA(Constants.URLINDEX, new File(temp.getRoot(), "x.jpg").getPath()));
	}

	@Test
	public void asyncLoadUrlCachesTheLastTwoPictures() throws Exception {
		AsyncLoadUrl loader = new AsyncLoadUrl();
		// The first request for a URL returns null and delivers the bitmap later through the
		// callback. A repeat request returns that same cached bitmap at once.
		assertNull(loader.loadBitmap(CARS + "1.jpg", handler, loaded::add));
		Bitmap first = awaitLoaded();
		assertEquals(64, first.getWidth());
		assertSame(first, loader.loadBitmap(CARS + "1.jpg", handler, loaded::add));
		assertNull(loader.loadBitmap(CARS + "2.jpg", handler, loaded::add));
		awaitLoaded();
		assertNull(loader.loadBitmap(CARS + "3.jpg", handler, loaded::add));
		awaitLoaded();
		// After three distinct URLs only the last two remain, so the entry for 1.jpg has been
		// dropped.
		assertEquals(2, loader.imageCache.size());
		assertTrue(loader.imageCache.containsKey(CARS + "2.jpg") && loader.imageCache.containsKey(CARS + "3.jpg"));
	}

	@Test
	public void asyncGetBmpDownloadsOnceThenReadsTheFile() throws Exception {
		AsyncGetBmp loader = new AsyncGetBmp();
		File file = new File(temp.getRoot(), "3.jpg");
		// With no file at the path, the loader downloads, writes the file and calls back. The next
		// call for the same path returns a bitmap straight away and fires no callback.
		assertNull(loader.loadBitmap(file.getPath(), CARS + "3.jpg", handler, loaded::add));
		assertEquals(64, awaitLoaded().getWidth());
		assertTrue(file.length() > 0);
		Bitmap cached = loader.loadBitmap(file.getPath(), CARS + "3.jpg", handler, loaded::add);
		assertNotNull(cached);
		assertEquals(40, cached.getHeight());
		assertTrue(loaded.isEmpty());
	}

	@Test
	public void asyncGetBmpSavesDownloadsRunningTogetherEachToItsOwnFile() throws Exception {
		AsyncGetBmp loader = new AsyncGetBmp();
		File first = new File(temp.getRoot(), "1.jpg");
		File second = new File(temp.getRoot(), "2.jpg");
		// Two loads started back to back, each with its own file. Both callbacks must come, and
		// both files must end up non-empty.
		loader.loadBitmap(first.getPath(), CARS + "1.jpg", handler, loaded::add);
		loader.loadBitmap(second.getPath(), CARS + "2.jpg", handler, loaded::add);
		awaitLoaded();
		awaitLoaded();
		assertTrue(first.length() > 0 && second.length() > 0);
	}
}
