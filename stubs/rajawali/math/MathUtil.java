package rajawali.math;

/** Stand-in for the Rajawali 3D engine's math helpers (0.x API). */
public class MathUtil {
	public static float degreesToRadians(float degrees) {
		return (float) Math.toRadians(degrees);
	}
}
