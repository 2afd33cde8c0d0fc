/*
 * Checks pinch zoom by handing the engine two-pointer MotionEvents built by hand. It then reads
 * the camera's field of view over later frames, both while the pinch narrows the view and while
 * the view eases back to 40.
 */
package fenvarel.tunnel3dlivewallpaper;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinchTest {

	/** A first finger stays at x 100; the second moves from one x to another in 20 steps. */
	static void pinch(WallpaperRun run, float from, float to) {
		// The first finger goes down alone before the second pointer is added.
		run.touch(ACTION_DOWN, 100, 960);
		for (int step = 0; step <= 20; step++) {
			PointerProperties[] properties = { new PointerProperties(), new PointerProperties() };
			PointerCoords[] coords = { new PointerCoords(), new PointerCoords() };
			properties[1].id = 1;
			coords[0].x = 100;
			// Linear steps between the two x values; step 10 of a pinch from 400 to 1400 is at x
			// 900.
			coords[1].x = from + (to - from) * step / 20;
			coords[0].y = coords[1].y = 960;
			// The first event is a pointer-down for index 1, with the index shifted into the
			// action bits; every later event moves both pointers.
			int action = step == 0 ? ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT : ACTION_MOVE;
			// Event times advance 10 ms a step. The trailing arguments are meta state 0, button
			// state 0, x and y precision 1, and device, edge flags, source and flags all 0.
			run.engine.onTouchEvent(MotionEvent.obtain(0, step * 10, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		run.frames(16);
	}

	static float fieldOfView(WallpaperRun run) {
		return run.renderer.getCamera().getFieldOfView();
	}

	@Test
	public void pinchNarrowsTheFieldOfViewToNoLessThan20AndItEasesBackTo40() {
		WallpaperRun run = new WallpaperRun().start(1080, 1920);
		pinch(run, 400, 1400);
		float narrowest = 40;
		// Spreading the fingers from 300 to 1300 px apart must bring the field of view down to at
		// least 20 but below 21 at some point within the next 60 frames.
		for (int frame = 0; frame < 60; frame++, run.frames(16)) narrowest = Math.min(narrowest, fieldOfView(run));
		assertTrue(narrowest + "", narrowest >= 20 && narrowest < 21);
		pinch(run, 1400, 400);
		// Pinching back in may never widen the view past 40.
		for (int frame = 0; frame < 60; frame++, run.frames(16)) assertTrue(fieldOfView(run) <= 40);
		pinch(run, 400, 1400);
		// Ten seconds with no touch must ease the view back to 40 within 0.0001.
		run.frames(10000);
		assertEquals(40, fieldOfView(run), 0.0001f);
	}

	@Test
	public void withUseZoomOffPinchLeavesTheFieldOfViewAt40() {
		WallpaperRun run = new WallpaperRun();
		run.preferences.edit().putBoolean("usezoom", false).commit();
		run.start(1080, 1920);
		pinch(run, 400, 1400);
		// With a delta of 0, the field of view must be exactly the untouched 40.
		assertEquals(40, fieldOfView(run), 0);
	}
}
