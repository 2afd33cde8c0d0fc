package rajawali.lights;

/** Stand-in for the Rajawali 3D engine's ambient light (0.x API); nothing is lit. */
public class AmbientLight extends ALight {
}
