/*
 * Covers the local thumbnail grid, the built-in picture screen and the compass. Before each test a
 * server is started and stopped at once, and MainActivityTest.launch runs the launcher, whose
 * onCreate stores the screen sizes these screens read. Thumbnails are made by copying AlbumTest's
 * test picture, and wallpaper setting is checked through AlbumTest.setWallpaper.
 */
package velvivo.siquanjia.HotPursuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ObviDor.Constants;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.BackgroundDepot.ThumbActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import velvivo.siquanjia.HotPursuit.ZipWay.AlbumTest;
import wallpaper.WallpaperServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest {

	@Before
	public void start() throws Exception {
		// the launcher fills the screen sizes; no server is up
		WallpaperServer.startAsProxy().stop();
		MainActivityTest.launch();
	}

	@Test
	public void localPicturesShowTheSixtyThumbnails() throws Exception {
		File dir = new File(Constants.ThumbImages.ThumbSavePath + Constants.ThumbImages.thumbpath);
		// Writes two-digit names from 00.jpg upward, each a copy of the 64 by 40 test picture. The
		// assertion below expects this to give 60 cells.
		for (int i = 0; i < Constants.ThumbImages.number; i++) {
			AlbumTest.picture(new File(dir, String.format("%02d.jpg", i)));
		}
		ThumbActivity activity = Robolectric.buildActivity(ThumbActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(60, grid.getAdapter().getCount());
		assertTrue(((ImageView) grid.getChildAt(0)).getDrawable() != null);
		// any other count shows too
		for (File file : dir.listFiles()) {
			// Keeps 00.jpg, 01.jpg and 02.jpg and deletes the rest, leaving three files for the
			// second launch.
			if (!file.getName().matches("0[0-2]\\.jpg")) {
				file.delete();
			}
		}
		activity = Robolectric.buildActivity(ThumbActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.gridview);
		// Child count this time, so three cells are actually laid out.
		assertEquals(3, grid.getChildCount());
		assertTrue(((ImageView) grid.getChildAt(0)).getDrawable() != null);
	}

	@Test
	public void builtInPictureShowsToastsMoreAndSetsTheWallpaper() throws Exception {
		// SeeActivity gets a drawable resource id rather than a file path. That drawable's
		// intrinsic width of 48 is checked below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeActivity.class)
				.putExtra("imageid", R.drawable.online_change);
		SeeActivity activity = Robolectric.buildActivity(SeeActivity.class, intent).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.see_image);
		assertEquals(48, image.getDrawable().getIntrinsicWidth());
		ShadowToast.reset();
		activity.findViewById(R.id.more_btn01).performClick();
		assertNotNull(ShadowToast.getLatestToast());
		// setWallpaper confirms the dialog and waits for the toast with the expected size. Running
		// it a second time checks that a repeat set also succeeds.
		AlbumTest.setWallpaper(activity, R.id.set_btn01);
		// and again
		ShadowToast.reset();
		AlbumTest.setWallpaper(activity, R.id.set_btn01);
	}

	@Test
	public void compassShowsTheHeading() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// An orientation sensor is added before the activity starts, so getDefaultSensor finds one
		// when Compass registers in onResume.
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(orientation);
		Compass compass = Robolectric.buildActivity(Compass.class).setup().get();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(orientation, new float[] { 90.4f, 0, 0 }).build());
		TextView heading = (TextView) ((ViewGroup) compass.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("90°", heading.getText().toString());
	}
}
