/*
 * Checks accelerometer tilt using Robolectric's sensor shadows. An accelerometer is added before
 * start, an event is sent to the registered listeners, and the camera target is read after two
 * seconds of frames. The display rotation decides which reading moves the view across and which
 * moves it down, and the test also checks that the renderer listens only while the wallpaper is
 * visible.
 */
package fenvarel.tunnel3dlivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class TiltTest {

	static SensorManager sensors(WallpaperRun run) {
		return (SensorManager) run.service.getSystemService(Context.SENSOR_SERVICE);
	}

	/** Starts with an accelerometer in the phone. */
	static WallpaperRun start(WallpaperRun run) {
		// Added before run.start, so the sensor already exists when the engine starts.
		shadowOf(sensors(run)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return run.start(1080, 1920);
	}

	/** Tilts the phone by 2 along x and 3 along y, and gives where the camera looks two seconds later. */
	static float[] tilt(WallpaperRun run, int rotation) {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
		Sensor accelerometer = sensors(run).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Readings of 2 on x, 3 on y and 0 on z go to every registered listener.
		shadowOf(sensors(run)).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 2, 3, 0 }).build());
		run.frames(2000);
		return run.renderer.getCamera().getLookAt();
	}

	@Test
	public void tiltMovesTheViewAlongTheScreenAxesOfEachRotation() {
		WallpaperRun run = start(new WallpaperRun());
		for (int rotation = 0; rotation < 4; rotation += 2) {
			// Rotations 0 and 2 give x -14 from the x reading of 2, and a y of 21 above the base
			// -200 from the y reading of 3, which is 7 times each reading. Rotations 1 and 3 swap
			// the axes and give 21 across and 14 down.
			assertArrayEquals(new float[] { -14, 21 - 200, 300 }, tilt(run, rotation), 0.01f);
			assertArrayEquals(new float[] { 21, 14 - 200, 300 }, tilt(run, rotation + 1), 0.01f);
		}
	}

	@Test
	public void theSensorListensOnlyWhileVisible() {
		WallpaperRun run = start(new WallpaperRun());
		ShadowSensorManager sensors = shadowOf(sensors(run));
		// The renderer is registered while visible, and hiding the wallpaper must unregister it.
		assertTrue(sensors.hasListener(run.renderer));
		run.engine.onVisibilityChanged(false);
		assertFalse(sensors.hasListener(run.renderer));
	}

	@Test
	public void withTheAccelerometerOffTheTiltIsCleared() {
		WallpaperRun run = start(new WallpaperRun());
		tilt(run, 0);
		run.preferences.edit().putBoolean("accelerometer", false).commit();
		run.hideAndShow();
		// With the accelerometer off, even a fresh event must leave the target exactly at the rest
		// point 0, -200, 300.
		assertArrayEquals(new float[] { 0, -200, 300 }, tilt(run, 0), 0);
	}
}
