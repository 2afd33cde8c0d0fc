package fenvarel.tunnel3dlivewallpaper;

import android.preference.PreferenceManager;

import rajawali.wallpaper.Wallpaper;

/**
 * The live wallpaper service that the system binds: each engine draws the tunnel with a new
 * renderer that reads the app's default preferences.
 */
public class Service extends Wallpaper {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(PreferenceManager.getDefaultSharedPreferences(this), new Renderer(this));
	}
}
