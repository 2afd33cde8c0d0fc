/*
 * Builds the Settings activity under Robolectric and checks that every preference key the
 * wallpaper reads is on its screen. It then shows that a value chosen there reaches the running
 * wallpaper only after a hide and a show.
 */
package fenvarel.tunnel3dlivewallpaper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rajawali.BaseObject3D;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void aChoiceOnTheScreenReachesTheWallpaperAfterHideAndShow() {
		WallpaperRun run = new WallpaperRun().start(1080, 1920);
		run.frames(100);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		for (String key : new String[] { "mode", "speed", "tunel1", "tipostar", "music2", "accelerometer", "usezoom",
				"drag", "ovni", "tardis" })
			assertNotNull(key, settings.findPreference(key));

		((ListPreference) settings.findPreference("mode")).setValue("5");
		// The tunnel is still visible 100 ms after the choice, because the change waits for the
		// next hide.
		run.frames(100);
		assertTrue(run.renderer.mTunel1.isVisible());
		run.hideAndShow();
		assertFalse(run.renderer.mTunel1.isVisible());
		// Mode 5 hides the tunnel and shows the cylinder and every star in starsGroup3 in its
		// place.
		assertTrue(run.renderer.mCilindro1.isVisible());
		for (BaseObject3D star : run.renderer.starsGroup3) assertTrue(star.isVisible());
	}
}
