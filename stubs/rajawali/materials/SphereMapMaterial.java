package rajawali.materials;

/** Stand-in for the Rajawali 3D engine's sphere map material (0.x API); no shader is built. */
public class SphereMapMaterial extends AMaterial {
	private float mSphereMapStrength = 1;

	public void setSphereMapStrength(float strength) {
		mSphereMapStrength = strength;
	}
}
