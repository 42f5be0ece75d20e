package velvivo.siquanjia.HotPursuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ObviDor.ObviDor_2;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static GridView menu(MainActivity activity) {
		return (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startShowsTheFourEntriesAndFillsTheScreen() {
		GridView menu = menu(Robolectric.buildActivity(MainActivity.class).setup().get());
		String[] shown = new String[menu.getChildCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = ((TextView) menu.getChildAt(i).findViewById(R.id.main_txt)).getText().toString();
		}
		assertEquals("[Local pictures, Online pictures, More apps, Share]", java.util.Arrays.toString(shown));
		assertTrue(ObviDor_2.SCREEN.sizeflags >= 1 && ObviDor_2.SCREEN.sizeflags <= 4);
		assertTrue(ObviDor_2.SCREEN.width > 0 && ObviDor_2.SCREEN.height > 0 && ObviDor_2.SCREEN.density > 0);
		assertTrue(ObviDor_2.ADTYPE.adsize != null);
	}
}
