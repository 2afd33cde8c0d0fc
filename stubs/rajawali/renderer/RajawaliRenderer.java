package rajawali.renderer;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import rajawali.BaseObject3D;
import rajawali.Camera;
import rajawali.materials.TextureManager;

/**
 * Stand-in for the Rajawali 3D engine's renderer (0.x API). It holds the scene, the camera, the
 * textures and the viewport; creating the surface builds the scene through initScene(). Nothing
 * is drawn: onDrawFrame is where a subclass moves the scene.
 */
public class RajawaliRenderer implements GLSurfaceView.Renderer {
	private final Context mContext;
	protected Camera mCamera = new Camera();
	protected TextureManager mTextureManager = new TextureManager();
	protected SharedPreferences preferences;
	private final List<BaseObject3D> mChildren = new ArrayList<BaseObject3D>();
	private int mViewportWidth, mViewportHeight;
	private int mBackgroundColor;
	private boolean mFogEnabled;

	public RajawaliRenderer(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setSharedPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public void setFogEnabled(boolean enabled) {
		mFogEnabled = enabled;
	}

	public void addChild(BaseObject3D child) {
		mChildren.add(child);
	}

	public List<BaseObject3D> getChildren() {
		return mChildren;
	}

	public int getViewportWidth() {
		return mViewportWidth;
	}

	public int getViewportHeight() {
		return mViewportHeight;
	}

	public void initScene() {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		initScene();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mViewportWidth = width;
		mViewportHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 glUnused) {
	}

	/** The scene and its textures go with the surface; the next surface builds them again. */
	public void onSurfaceDestroyed() {
		mChildren.clear();
		mTextureManager.reset();
	}

	public void onVisibilityChanged(boolean visible) {
	}

	public void onTouchEvent(MotionEvent event) {
	}
}
