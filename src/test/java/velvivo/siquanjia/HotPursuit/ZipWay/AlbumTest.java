/*
 * Tests the album screens: the cover grid CategoryActivity01, the album thumbnails
 * ThumbActivity01, the BrowseGallery01 gallery and the single-picture SeeActivity01, along with
 * their dialogs and toasts. Each test first runs the launcher with no server answering, so the
 * screen sizes are set, then turns on bSingleAlbum. Helpers copy one 64 by 40 JPEG to make
 * pictures, build intents carrying one string extra, lay out a sample folder of covers, and
 * confirm the set-wallpaper dialog. PictureScreensTest reuses picture and setWallpaper.
 */
package velvivo.siquanjia.HotPursuit.ZipWay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import velvivo.siquanjia.HotPursuit.Compass;
import velvivo.siquanjia.HotPursuit.MainActivityTest;
import velvivo.siquanjia.HotPursuit.R;
import wallpaper.WallpaperServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Before
	public void start() throws Exception {
		// the launcher fills the screen sizes that every album screen reads; no server is up
		WallpaperServer.startAsProxy().stop();
		MainActivityTest.launch();
		// With bSingleAlbum on, the cover screen starts the gallery for its first cover straight
		// after setup. The cover tests drain or check that intent before pressing anything.
		Constants.ThumbImages.bSingleAlbum = true;
	}

	/** Puts a 64 by 40 JPEG at path. */
	public static File picture(File path) throws Exception {
		// Parent folders are made first because Files.copy does not create them. REPLACE_EXISTING
		// lets a path be written again.
		path.getParentFile().mkdirs();
		Files.copy(new File("stubs/server/files/wallpaperhznew/cars/1.jpg").toPath(), path.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return path;
	}

	private static Intent with(Class<?> screen, String name, String value) {
		// Names the screen by package and class name, so no context is needed. The activity
		// controller uses this intent as the launch intent.
		return new Intent().setClassName("velvivo.siquanjia.HotPursuit", screen.getName()).putExtra(name, value);
	}

	/** Covers A.jpg and B.JPG with their folders A (2 pictures) and B (1), and a file that is no picture. */
	private File albums() throws Exception {
		// Each top-level image sits beside a folder of the same name without its extension. B.JPG
		// checks that an upper-case extension still counts as a cover, and notes.txt that other
		// files are skipped, so two covers are expected.
		File part = temp.newFolder("albums");
		picture(new File(part, "A.jpg"));
		picture(new File(part, "B.JPG"));
		picture(new File(part, "A/1.jpg"));
		picture(new File(part, "A/2.jpg"));
		picture(new File(part, "B/1.jpg"));
		Files.write(new File(part, "notes.txt").toPath(), "no picture".getBytes());
		return part;
	}

	private static int cells(Activity activity) {
		// Adapter count, so cells not yet laid out still count.
		return ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount();
	}

	@Test
	public void foldersWithNoPictureOrMissingListNothing() throws Exception {
		// A folder holding only a non-picture file gives no cover, and with no cover nothing is
		// started. An album name with no folder gives an empty thumbnail grid.
		File part = temp.newFolder("no covers");
		Files.write(new File(part, "notes.txt").toPath(), "no picture".getBytes());
		CategoryActivity01 covers = Robolectric.buildActivity(CategoryActivity01.class,
				with(CategoryActivity01.class, "part", part.getPath())).setup().get();
		assertEquals(0, cells(covers));
		assertNull(shadowOf(covers).getNextStartedActivity());
		assertEquals(0, cells(Robolectric.buildActivity(ThumbActivity01.class,
				with(ThumbActivity01.class, "part", "No such album")).setup().get()));
	}

	@Test
	public void filesThatAreNoPictureOrMissingShowNothingAndSetNoWallpaper() throws Exception {
		File part = temp.newFolder("bad covers");
		// A file named like a picture but holding text still counts as one cover cell.
		Files.write(new File(part, "B.jpg").toPath(), "no picture".getBytes());
		assertEquals(1, cells(Robolectric.buildActivity(CategoryActivity01.class,
				with(CategoryActivity01.class, "part", part.getPath())).setup().get()));
		// The Broken album goes under ThumbSavePath plus zippath, where ThumbActivity01 looks up
		// its part name.
		File album = new File(Constants.ThumbImages.ThumbSavePath + Constants.ThumbImages.zippath, "Broken");
		album.mkdirs();
		Files.write(new File(album, "1.jpg").toPath(), "no picture".getBytes());
		assertEquals(1, cells(Robolectric.buildActivity(ThumbActivity01.class,
				with(ThumbActivity01.class, "part", "Broken")).setup().get()));
		BrowseGallery01 gallery = Robolectric.buildActivity(BrowseGallery01.class,
				with(BrowseGallery01.class, "dirpath", album.getPath())).setup().get();
		// Idles the looper so work posted during setup runs before the button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		gallery.findViewById(R.id.set_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls for up to about five seconds. The latest dialog, raised after confirming, must
		// close even though the file does not decode, so a failed decode still ends the
		// set-wallpaper step.
		for (int wait = 0; wait < 200 && ShadowDialog.getLatestDialog().isShowing(); wait++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A path with no file gives an image view with no drawable.
		SeeActivity01 see = Robolectric.buildActivity(SeeActivity01.class,
				with(SeeActivity01.class, "filepath", new File(album, "missing.jpg").getPath())).setup().get();
		assertNull(((ImageView) see.findViewById(R.id.see_image)).getDrawable());
	}

	private static String caption(GridView grid, int position) {
		// Reads a laid-out cell's caption, in the form name (count), such as A (2).
		return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_txt_cat)).getText().toString();
	}

	/** Confirms the set-wallpaper dialog, then finds the wallpaper set and its size in a toast. */
	public static void setWallpaper(Activity activity, int button) throws Exception {
		// Starting from the activity's own button, it presses the positive button of the dialog
		// that appears.
		activity.findViewById(button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Twice the screen width in pixels by the screen height in pixels. For example, 360 by 640
		// dp at density 2 gives 1440 by 1280, since 1280.5 is truncated. Width is truncated, and
		// height is rounded by adding 0.5 first.
		int width = (int) (Constants.SCREEN.width * Constants.SCREEN.density * 2);
		int height = (int) (Constants.SCREEN.height * Constants.SCREEN.density + 0.5);
		String size = "\n" + width + " * " + height;
		// The toast ends with a newline and the size, so the loop waits for that toast in
		// particular. String.valueOf turns a missing toast into "null" instead of failing.
		for (int wait = 0; wait < 200 && !String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(size); wait++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(size));
		// Reads the bitmap the shadow WallpaperManager stored as the system wallpaper, and checks
		// that it has exactly that size.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(width, wallpaper.getWidth());
		assertEquals(height, wallpaper.getHeight());
	}

	@Test
	public void coversShowTheirFolderAndOpenItsGallery() throws Exception {
		// Cell order is not assumed, so captions are compared as a set and each cell's folder is
		// taken from the first letter of its caption.
		File part = albums();
		CategoryActivity01 activity = Robolectric.buildActivity(CategoryActivity01.class,
				with(CategoryActivity01.class, "part", part.getPath())).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		Set<String> captions = new HashSet<>();
		captions.add(caption(grid, 0));
		captions.add(caption(grid, 1));
		assertEquals(Set.of("A (2)", "B (1)"), captions);
		// single album: the gallery opens at once on the folder of the first cover
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowseGallery01.class.getName(), browse.getComponent().getClassName());
		assertEquals(new File(part, caption(grid, 0).substring(0, 1)).getPath(), browse.getStringExtra("dirpath"));
		assertEquals(0, browse.getIntExtra("position", -1));
		// Clicking cell 1 opens the gallery on the other cover's folder.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(new File(part, caption(grid, 1).substring(0, 1)).getPath(),
				shadowOf(activity).getNextStartedActivity().getStringExtra("dirpath"));
	}

	@Test
	public void coverButtonsOpenTheCompassAndTheMarketAndBackAsksToQuit() throws Exception {
		CategoryActivity01 activity = Robolectric.buildActivity(CategoryActivity01.class,
				with(CategoryActivity01.class, "part", albums().getPath())).setup().get();
		// Drains the gallery intent started by the single-album rule, so the next pops return the
		// button intents.
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.save_btn).performClick();
		assertEquals(Compass.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.more_btn).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// onKeyDown returns true for Back, consuming it and showing the quit dialog instead of
		// leaving.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// b_crate_on is "Y": the quit dialog offers rating
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.txt_crate), shadowOf(quit).getMessage().toString());
		// The negative button opens the market details page and finishes the activity.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertTrue(rate.getDataString().startsWith("http://market.android.com/details?id=velvivo.siquanjia.HotPursuit"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void albumThumbnailsOpenTheGalleryAtTheTappedPosition() throws Exception {
		// ThumbActivity01 finds the album by its name under ThumbSavePath plus zippath.
		File album = new File(Constants.ThumbImages.ThumbSavePath + Constants.ThumbImages.zippath, "Album");
		for (int i = 0; i < 3; i++) {
			picture(new File(album, i + ".jpg"));
		}
		ThumbActivity01 activity = Robolectric.buildActivity(ThumbActivity01.class,
				with(ThumbActivity01.class, "part", "Album")).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(((ImageView) grid.getChildAt(0)).getDrawable() != null);
		// Clicking cell 2 passes position 2 and the album folder to the gallery. dirpath goes
		// through File before comparison, so redundant separators do not matter.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowseGallery01.class.getName(), browse.getComponent().getClassName());
		assertEquals(2, browse.getIntExtra("position", -1));
		assertEquals(album.getPath(), new File(browse.getStringExtra("dirpath")).getPath());
	}

	@Test
	public void galleryStepsOpensTheShownPictureAndSetsItAsWallpaper() throws Exception {
		File dir = temp.newFolder("gallery");
		for (int i = 0; i < 3; i++) {
			picture(new File(dir, i + ".jpg"));
		}
		// Opens at position 1 of three. Next moves to 2, and a further next only toasts. Two
		// presses of previous go back to 0, and one more only toasts.
		Intent intent = with(BrowseGallery01.class, "dirpath", dir.getPath()).putExtra("position", 1);
		BrowseGallery01 activity = Robolectric.buildActivity(BrowseGallery01.class, intent).setup().get();
		android.widget.Gallery gallery = (android.widget.Gallery) activity.findViewById(R.id.gallery);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, gallery.getSelectedItemPosition());
		activity.findViewById(R.id.mybrower_next).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, gallery.getSelectedItemPosition());
		ShadowToast.reset();
		activity.findViewById(R.id.mybrower_next).performClick();
		assertEquals(activity.getString(R.string.txt_lastimage_reached), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.mybrower_previous).performClick();
		activity.findViewById(R.id.mybrower_previous).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, gallery.getSelectedItemPosition());
		ShadowToast.reset();
		activity.findViewById(R.id.mybrower_previous).performClick();
		assertEquals(activity.getString(R.string.txt_firstimage_reached), ShadowToast.getTextOfLatestToast());
		// cell 0 shows the last of the listed files
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		// Compared against the raw listFiles order, not a sorted one.
		File[] files = dir.listFiles();
		assertEquals(files[files.length - 1].getPath(),
				shadowOf(activity).getNextStartedActivity().getStringExtra("filepath"));
		// After the size check, the same toast must also begin with the success text.
		setWallpaper(activity, R.id.set_btn);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.txt_set_success)));
	}

	@Test
	public void pictureViewScrollsWithADragAndSetsTheWallpaper() throws Exception {
		File file = picture(temp.newFile("see.jpg"));
		SeeActivity01 activity = Robolectric.buildActivity(SeeActivity01.class,
				with(SeeActivity01.class, "filepath", file.getPath())).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.see_image);
		assertTrue(image.getDrawable() != null);
		// Two moves 10 ms apart, from (100,100) to (110,95). The view scrolls opposite to the
		// finger, giving -10 in x and +5 in y.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0));
		activity.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 110, 95, 0));
		assertEquals(-10, image.getScrollX());
		assertEquals(5, image.getScrollY());
		setWallpaper(activity, R.id.set_btn01);
	}
}
