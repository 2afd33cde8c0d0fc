/*
 * Runs the wallpaper through WallpaperRun and checks its animation frame by frame: the tunnel
 * turns, the visitors move and the stars twinkle. It also checks the tunnel position, camera
 * target and blend state for each mode, the cylinder and star field in mode 5, and the turn rate
 * for each speed. Preferences are committed before start, or followed by hideAndShow, so the
 * renderer has reloaded them before the frames that are checked.
 */
package fenvarel.tunnel3dlivewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rajawali.BaseObject3D;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {

	@Test
	public void framesTurnTheTunnelMoveTheVisitorsAndTwinkleTheStars() {
		WallpaperRun run = new WallpaperRun();
		// Committed before start, so both visitors are on from the first frame; StartTest shows
		// that both are hidden by default.
		run.preferences.edit().putBoolean("ovni", true).putBoolean("tardis", true).commit();
		run.start(1080, 1920);
		run.frames(32);
		Renderer renderer = run.renderer;
		float turn = renderer.mTunel1.getRotX(), ovniX = renderer.mOvni.getX(), tardisX = renderer.mTardis.getX();
		// Sampled after 32 ms; 16 ms later the scale must differ by more than 0.01.
		float twinkle = renderer.starsGroup2[0].getScaleX();
		run.frames(16);
		assertNotEquals(twinkle, renderer.starsGroup2[0].getScaleX(), 0.01f);
		run.frames(1000);
		// With delta 1, the rotation must move by more than one degree over the 1000 ms.
		assertNotEquals(turn, renderer.mTunel1.getRotX(), 1f);
		assertNotEquals(ovniX, renderer.mOvni.getX(), 0.1f);
		assertNotEquals(tardisX, renderer.mTardis.getX(), 0.1f);
	}

	@Test
	public void eachModePlacesTheTunnelAimsTheCameraAndBlendsAsItSays() {
		WallpaperRun run = new WallpaperRun().start(1080, 1920);
		// One row for each of modes 1 to 4; mode 5 has no row because the loop breaks before the
		// tunnel check. Modes 1 and 3 share a placement and a target, as do modes 2 and 4, and
		// they differ only in blending.
		float[][] tunnel = { { 0, -92, 0 }, { 92, 0, 0 }, { 0, -92, 0 }, { 92, 0, 0 } };
		float[][] lookAt = { { 0, -200, 300 }, { 200, 0, 300 }, { 0, -200, 300 }, { 200, 0, 300 }, { 0, 0, 300 } };
		for (int mode = 1; mode <= 5; mode++) {
			run.preferences.edit().putString("mode", "" + mode).commit();
			// A committed change reaches the renderer only on a frame after a hide, so each mode
			// needs its own hideAndShow.
			run.hideAndShow();
			BaseObject3D tunel = run.renderer.mTunel1;
			assertArrayEquals(lookAt[mode - 1], run.renderer.getCamera().getLookAt(), 0.001f);
			if (mode == 5) break;
			assertArrayEquals(tunnel[mode - 1], new float[] { tunel.getX(), tunel.getY(), tunel.getZ() }, 0.001f);
			// Modes 1 and 2 must blend; modes 3 and 4 must write depth instead, so mode 3 gives
			// blending false and depth mask true.
			assertEquals(mode <= 2, tunel.isBlendingEnabled());
			assertEquals(mode > 2, tunel.isDepthMaskEnabled());
		}
	}

	@Test
	public void modeFiveKeepsTheCylinderNearAndWrapsAndFadesTheStars() {
		WallpaperRun run = new WallpaperRun();
		run.preferences.edit().putString("mode", "5").putString("speed", "4").commit();
		run.start(1080, 1920);
		int wraps = 0;
		for (int frame = 0; frame < 700; frame++) {
			float z = run.renderer.starsGroup3[0].getZ();
			run.frames(16);
			float cylinderZ = run.renderer.mCilindro1.getZ();
			// At speed 4 the cylinder must stay between z 80 and 120 on every one of the 700
			// frames.
			assertTrue(cylinderZ + "", cylinderZ >= 80 && cylinderZ <= 120);
			for (BaseObject3D star : run.renderer.starsGroup3) {
				assertTrue(star.getZ() >= 0 && star.getZ() <= 200);
				// Expected alpha is full up to z 150 and then falls linearly to 0 at z 200; for
				// example, z 175 gives (200 - 175) / 50 = 0.5.
				float alpha = star.getZ() > 150 ? (200 - star.getZ()) / 50 : 1;
				assertEquals(alpha, star.getConstantBlend()[3], 0.001f);
			}
			float after = run.renderer.starsGroup3[0].getZ();
			// A star's z normally shrinks from frame to frame, so a rise marks a wrap, and the
			// wrapped star must land above 199.
			if (after > z) {
				wraps++;
				assertTrue(after > 199);
			}
		}
		assertTrue(wraps > 0);
	}

	@Test
	public void speedsOneToFourTurnTheTunnelAtHalfOneTwoAndFourTimes() {
		WallpaperRun run = new WallpaperRun().start(1080, 1920);
		float[] factor = { 0.5f, 1, 2, 4 };
		for (int speed = 1; speed <= 4; speed++) {
			run.preferences.edit().putString("speed", "" + speed).commit();
			run.hideAndShow();
			float turn = run.renderer.mTunel1.getRotX();
			run.frames(16);
			// The double modulo maps the change into 0 to 360, so a turn past 360 still counts as
			// a small positive step; for example, a raw -359.808 gives 0.192.
			float step = ((run.renderer.mTunel1.getRotX() - turn) % 360 + 360) % 360;
			// 0.012 degrees per ms over 16 ms is 0.192 at speed 2; speed 1 halves that to 0.096,
			// and speed 4 gives 0.768.
			assertEquals(0.012f * 16 * factor[speed - 1], step, 0.001f);
		}
	}
}
