package rajawali.materials;

/** Stand-in for the Rajawali 3D engine's diffuse material (0.x API); no shader is built. */
public class DiffuseMaterial extends AMaterial {
}
