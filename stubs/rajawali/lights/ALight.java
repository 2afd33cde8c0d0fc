package rajawali.lights;

/**
 * Stand-in for the Rajawali 3D engine's light (0.x API). It keeps its power and colour; nothing
 * is lit.
 */
public abstract class ALight {
	private float mPower = 1;
	private float[] mColor = { 1, 1, 1 };

	public void setPower(float power) {
		mPower = power;
	}

	public void setColor(float r, float g, float b) {
		mColor = new float[] { r, g, b };
	}
}
