package rajawali;

import android.opengl.Matrix;

/**
 * Stand-in for the Rajawali 3D engine's camera (0.x API). It keeps what the renderer sets and
 * builds the projection matrix; nothing is drawn with it.
 */
public class Camera {
	private float mX, mY, mZ;
	private float[] mLookAt = { 0, 0, 0 };
	private float mNearPlane = 1, mFarPlane = 120, mFieldOfView = 45;
	private float mFogNear, mFogFar;
	private int mFogColor;
	private final float[] mProjMatrix = new float[16];

	public void setPosition(float x, float y, float z) {
		mX = x;
		mY = y;
		mZ = z;
	}

	public void setLookAt(float x, float y, float z) {
		mLookAt = new float[] { x, y, z };
	}

	public float[] getLookAt() {
		return mLookAt;
	}

	public void setNearPlane(float nearPlane) {
		mNearPlane = nearPlane;
	}

	public void setFarPlane(float farPlane) {
		mFarPlane = farPlane;
	}

	public void setFieldOfView(float fieldOfView) {
		mFieldOfView = fieldOfView;
	}

	public float getFieldOfView() {
		return mFieldOfView;
	}

	public void setFogNear(float fogNear) {
		mFogNear = fogNear;
	}

	public void setFogFar(float fogFar) {
		mFogFar = fogFar;
	}

	public void setFogColor(int fogColor) {
		mFogColor = fogColor;
	}

	public void setProjectionMatrix(int width, int height) {
		Matrix.perspectiveM(mProjMatrix, 0, mFieldOfView, (float) width / height, mNearPlane, mFarPlane);
	}
}
