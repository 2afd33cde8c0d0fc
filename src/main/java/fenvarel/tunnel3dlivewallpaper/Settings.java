package fenvarel.tunnel3dlivewallpaper;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The preference screen opened from the wallpaper picker. Renderers reload the preferences on the
 * frame after actualizarPreferencias changes, which hiding the wallpaper does.
 */
public class Settings extends PreferenceActivity {

	public static int actualizarPreferencias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
