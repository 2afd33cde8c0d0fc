package rajawali.lights;

/** Stand-in for the Rajawali 3D engine's directional light (0.x API); nothing is lit. */
public class DirectionalLight extends ALight {
}
