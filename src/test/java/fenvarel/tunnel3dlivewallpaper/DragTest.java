package fenvarel.tunnel3dlivewallpaper;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragTest {

	/** Drags 5000 px right and down, runs a frame, and gives how far the view moved right over how far down. */
	static float dragRatio(WallpaperRun run) {
		run.frames(16);
		run.touch(ACTION_DOWN, 100, 100);
		run.touch(ACTION_MOVE, 5100, 5100);
		run.frames(16);
		float[] lookAt = run.renderer.getCamera().getLookAt();
		return -lookAt[0] / (lookAt[1] + 200);
	}

	@Test
	public void dragPansTheViewClampedAt300Or1200AcrossAnd500Down() {
		assertEquals(300 / 500f, dragRatio(new WallpaperRun().start(1920, 1080)), 0.001f);
		assertEquals(1200 / 500f, dragRatio(new WallpaperRun().start(1080, 1920)), 0.001f);
	}

	/** The tunnel's turn in the frame after a drag down, in modes 1 and 3. */
	static float turnAfterDrag(boolean drag) {
		WallpaperRun run = new WallpaperRun();
		run.preferences.edit().putBoolean("drag", drag).commit();
		run.start(1080, 1920);
		dragRatio(run);
		float turn = run.renderer.mTunel1.getRotX();
		run.frames(16);
		return run.renderer.mTunel1.getRotX() - turn;
	}

	@Test
	public void withDragOffTheTunnelTurnsAtItsOwnPace() {
		assertEquals(0.012f * 16, turnAfterDrag(false), 0.0001f);
		assertNotEquals(0.012f * 16, turnAfterDrag(true), 0.01f);
	}
}
