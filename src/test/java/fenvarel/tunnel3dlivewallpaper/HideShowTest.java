/*
 * Checks what hiding and showing the wallpaper does: hiding bumps the counter in Settings,
 * preferences reload on the next visible frame, a random tunnel texture is drawn again, and the
 * star type retextures the stars.
 */
package fenvarel.tunnel3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rajawali.BaseObject3D;

@RunWith(RobolectricTestRunner.class)
public class HideShowTest {

	@Test
	public void hidingBumpsTheCounterAndTheNextVisibleFrameReloads() {
		WallpaperRun run = new WallpaperRun().start(1080, 1920);
		run.frames(100);
		run.preferences.edit().putBoolean("ovni", true).putBoolean("tardis", true).commit();
		// The ovni and tardis values are committed while the wallpaper is visible, so they must
		// not take effect until it has been hidden.
		int counter = Settings.actualizarPreferencias;
		run.engine.onVisibilityChanged(false);
		assertEquals(counter + 1, Settings.actualizarPreferencias);
		run.frames(100);
		// Frames run while hidden still leave mOvni hidden, even though the new value is
		// committed.
		assertFalse(run.renderer.mOvni.isVisible());
		run.engine.onVisibilityChanged(true);
		// One 16 ms frame after showing is enough to reload the preferences and apply them.
		run.frames(16);
		assertTrue(run.renderer.mOvni.isVisible());
		assertTrue(run.renderer.mTardis.isVisible());
	}

	@Test
	public void aRandomTunnelRerollsAmongAllTwelveOnEachShow() {
		WallpaperRun run = new WallpaperRun().start(1080, 1920);
		Set<Integer> seen = new HashSet<Integer>();
		// The test expects 200 shows to reach all twelve textures. Each show must put exactly one
		// of them on mTunel1 and the same one on mCilindro1.
		for (int show = 0; show < 200; show++) {
			run.hideAndShow();
			int worn = 0;
			for (int tunnel : StartTest.TUNNELS) {
				if (!run.wears(run.renderer.mTunel1, tunnel)) continue;
				worn++;
				seen.add(tunnel);
				assertTrue(run.wears(run.renderer.mCilindro1, tunnel));
			}
			assertEquals(1, worn);
		}
		assertEquals(12, seen.size());
	}

	@Test
	public void starTypeOneHidesTheRingAndTypesThreeAndFourRetextureEveryStar() {
		WallpaperRun run = new WallpaperRun().start(1080, 1920);
		run.preferences.edit().putString("tipostar", "1").commit();
		run.hideAndShow();
		for (BaseObject3D star : run.renderer.starsGroup2) assertFalse(star.isVisible());
		// Each pair is a tipostar value and the drawable every star must then wear: 3 gives star1
		// and 4 gives star3.
		int[][] types = { { 3, R.drawable.star1 }, { 4, R.drawable.star3 } };
		for (int[] type : types) {
			run.preferences.edit().putString("tipostar", "" + type[0]).commit();
			run.hideAndShow();
			for (BaseObject3D star : run.renderer.starsGroup2) assertTrue(star.isVisible() && run.wears(star, type[1]));
			for (BaseObject3D star : run.renderer.starsGroup3) assertTrue(run.wears(star, type[1]));
		}
	}
}
