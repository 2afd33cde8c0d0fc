/*
 * Checks that taps start and stop music. Robolectric's ShadowMediaPlayer collects every
 * MediaPlayer the app creates, and track1 is registered with a duration of 1500 ms and no
 * preparation delay, so the shadow can prepare and play it at once.
 */
package fenvarel.tunnel3dlivewallpaper;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	@Test
	public void aTapInTheBoxPlaysTheChosenTrackAndTheNextTapOrHidingStopsIt() {
		// With music2 set to 2, the player is expected to be given this android.resource URI for
		// R.raw.music1.
		DataSource track1 = DataSource.toDataSource("android.resource://fenvarel.tunnel3dlivewallpaper/" + R.raw.music1);
		ShadowMediaPlayer.addMediaInfo(track1, new ShadowMediaPlayer.MediaInfo(1500, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		WallpaperRun run = new WallpaperRun();
		run.preferences.edit().putString("music2", "2").commit();
		run.start(1080, 1920);
		run.frames(16);

		// A 50 px drag near the centre and a tap near the top must both leave no player created.
		run.touch(ACTION_DOWN, 500, 900);
		run.touch(ACTION_MOVE, 550, 900);
		run.touch(ACTION_UP, 550, 900);
		run.touch(ACTION_DOWN, 500, 100);
		run.touch(ACTION_UP, 500, 100);
		assertEquals(0, players.size());

		// A tap at the centre of the 1080 by 1920 screen, drifting only 5 px, must start the track
		// looping.
		run.touch(ACTION_DOWN, 540, 960);
		run.touch(ACTION_UP, 545, 965);
		MediaPlayer player = players.get(0);
		assertEquals(track1, shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// A second tap in the same place stops that player.
		run.touch(ACTION_DOWN, 540, 960);
		run.touch(ACTION_UP, 540, 960);
		assertFalse(player.isPlaying());

		// A third tap creates a second player rather than restarting the first, and hiding the
		// wallpaper must stop it.
		run.touch(ACTION_DOWN, 540, 960);
		run.touch(ACTION_UP, 540, 960);
		assertTrue(players.get(1).isPlaying());
		run.engine.onVisibilityChanged(false);
		assertFalse(players.get(1).isPlaying());
	}
}
