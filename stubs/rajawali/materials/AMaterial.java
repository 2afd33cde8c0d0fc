package rajawali.materials;

/**
 * Stand-in for the Rajawali 3D engine's material (0.x API). It keeps its settings; no shader is
 * built.
 */
public abstract class AMaterial {
	private boolean mUseColor;

	public void setUseColor(boolean useColor) {
		mUseColor = useColor;
	}
}
