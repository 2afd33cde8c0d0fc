package fenvarel.tunnel3dlivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

import rajawali.BaseObject3D;
import rajawali.wallpaper.Wallpaper;

/** Starts the wallpaper as the system does: Service, its engine, a surface, visibility, frames. */
class WallpaperRun {
	final Service service = Robolectric.setupService(Service.class);
	final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
	WallpaperService.Engine engine;
	Renderer renderer;

	WallpaperRun start(int width, int height) {
		engine = service.onCreateEngine();
		renderer = (Renderer) ((Wallpaper.WallpaperEngine) engine).getRenderer();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		return this;
	}

	/** Runs the frames that the engine posts in this much time. */
	void frames(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(int action, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Hides and shows the wallpaper, then runs the frames that reload and apply the preferences. */
	void hideAndShow() {
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		frames(16);
	}

	/** Whether the object wears the texture decoded from this drawable. */
	boolean wears(BaseObject3D object, int drawable) {
		return object.getTextures().size() == 1 && object.getTextures().get(0).getTexture()
				.sameAs(BitmapFactory.decodeResource(service.getResources(), drawable));
	}
}
