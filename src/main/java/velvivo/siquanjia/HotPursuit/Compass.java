/*
 * Displays the device heading as a large centred number of degrees. onCreate fetches the sensor
 * service and builds the only view. onResume subscribes this activity to orientation events,
 * onPause unsubscribes it, and each event rewrites the text.
 */
package velvivo.siquanjia.HotPursuit;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the heading in degrees from the orientation sensor, listening while resumed only.
 */
public class Compass extends Activity implements SensorEventListener {
	private SensorManager sensorManager;
	private TextView heading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		heading = new TextView(this);
		heading.setGravity(Gravity.CENTER);
		heading.setTextSize(48);
		setContentView(heading);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the sensor only runs while the screen is in
		// front. SENSOR_DELAY_UI asks for a rate suited to updating a display.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	// values[0] is the azimuth, 0 to 360 degrees from north
	public void onSensorChanged(SensorEvent event) {
		// Math.round of a float gives an int, so 90.4 shows as 90°, as the compass test expects.
		heading.setText(Math.round(event.values[0]) + "°");
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
