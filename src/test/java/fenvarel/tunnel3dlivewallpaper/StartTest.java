/*
 * Checks the scene that a fresh run builds with no preference set. This covers which objects sit
 * at the top level, the textures they wear, and the defaults applied after a second of frames: an
 * opaque, depth-writing turning tunnel, with the cylinder, star field and visitors hidden.
 */
package fenvarel.tunnel3dlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rajawali.BaseObject3D;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The twelve textures a tunnel may wear; HideShowTest reuses this list.
	 */
	static final int[] TUNNELS = { R.drawable.tunel1, R.drawable.tunel2, R.drawable.tunel3, R.drawable.tunel4,
			R.drawable.tunel5, R.drawable.tunel6, R.drawable.tunel7, R.drawable.t8, R.drawable.t9, R.drawable.t10,
			R.drawable.t11, R.drawable.t12 };

	@Test
	public void serviceBuildsTheSceneAndAppliesTheDefaults() {
		WallpaperRun run = new WallpaperRun().start(1080, 1920);
		Renderer renderer = run.renderer;
		assertTrue(renderer.getChildren().contains(renderer.mOvni));
		assertTrue(renderer.getChildren().contains(renderer.mTardis));
		assertTrue(renderer.getChildren().contains(renderer.mTunel1));
		assertTrue(renderer.getChildren().contains(renderer.mCilindro1));
		// mTunel1 must carry exactly 50 children of its own.
		assertEquals(50, renderer.mTunel1.getChildren().size());
		// The top level must hold exactly 35 objects, written as 5 plus 30, including the four
		// named above.
		assertEquals(5 + 30, renderer.getChildren().size());
		assertTrue(run.wears(renderer.mOvni, R.drawable.manilamap));
		assertTrue(run.wears(renderer.mTardis, R.drawable.tardis_roja_reducida));
		assertTrue(run.wears(renderer.mStar2, R.drawable.star2));

		run.frames(16);
		float turn = renderer.mTunel1.getRotX();
		run.frames(1000);
		assertTrue(renderer.mTunel1.isVisible());
		assertTrue(renderer.mTunel1.isDepthMaskEnabled());
		assertFalse(renderer.mTunel1.isBlendingEnabled());
		assertFalse(renderer.mCilindro1.isVisible());
		for (BaseObject3D star : renderer.starsGroup3) assertFalse(star.isVisible());
		assertFalse(renderer.mOvni.isVisible());
		assertFalse(renderer.mTardis.isVisible());
		int worn = 0;
		// By default exactly one of the twelve textures must be on the tunnel.
		for (int tunnel : TUNNELS) if (run.wears(renderer.mTunel1, tunnel)) worn++;
		assertEquals(1, worn);
		// The tunnel must turn by more than 0.01 between the 16 ms mark and one second later.
		assertNotEquals(turn, renderer.mTunel1.getRotX(), 0.01f);
	}
}
