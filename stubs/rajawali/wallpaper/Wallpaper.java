package rajawali.wallpaper;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import rajawali.renderer.RajawaliRenderer;

/**
 * Stand-in for the Rajawali 3D engine's wallpaper service (0.x API). Its engine hands the
 * preferences to the renderer and passes the system's calls on to it. There is no GL thread:
 * while visible, the engine posts onDrawFrame on the main looper about every 16 ms, and nothing
 * is drawn.
 */
public abstract class Wallpaper extends WallpaperService {
	public class WallpaperEngine extends Engine {
		private static final long FRAME_MILLIS = 16;
		private final RajawaliRenderer mRenderer;
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private final Runnable mDrawFrame = new Runnable() {
			@Override
			public void run() {
				mRenderer.onDrawFrame(null);
				mHandler.postDelayed(this, FRAME_MILLIS);
			}
		};

		public WallpaperEngine(SharedPreferences preferences, RajawaliRenderer renderer) {
			mRenderer = renderer;
			mRenderer.setSharedPreferences(preferences);
		}

		public RajawaliRenderer getRenderer() {
			return mRenderer;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mRenderer.onSurfaceCreated(null, null);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mRenderer.onSurfaceChanged(null, width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mRenderer.onVisibilityChanged(visible);
			drawFrames(visible);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			mRenderer.onTouchEvent(event);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			drawFrames(false);
			mRenderer.onSurfaceDestroyed();
			super.onSurfaceDestroyed(holder);
		}

		private void drawFrames(boolean draw) {
			mHandler.removeCallbacks(mDrawFrame);
			if (draw) mHandler.post(mDrawFrame);
		}
	}
}
