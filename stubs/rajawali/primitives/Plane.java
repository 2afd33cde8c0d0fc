package rajawali.primitives;

import rajawali.BaseObject3D;

/**
 * Stand-in for the Rajawali 3D engine's plane (0.x API): a grid in the XY plane, centred on the
 * origin, two triangles a segment. Nothing is drawn.
 */
public class Plane extends BaseObject3D {
	public Plane(float width, float height, int segmentsW, int segmentsH, int numTextureTiles) {
		float[] vertices = new float[(segmentsW + 1) * (segmentsH + 1) * 3];
		int[] indices = new int[segmentsW * segmentsH * 6];
		int v = 0, i = 0;
		for (int row = 0; row <= segmentsH; row++) {
			for (int col = 0; col <= segmentsW; col++) {
				vertices[v++] = width * col / segmentsW - width / 2;
				vertices[v++] = height * row / segmentsH - height / 2;
				vertices[v++] = 0;
				if (row < segmentsH && col < segmentsW) {
					int corner = row * (segmentsW + 1) + col;
					int above = corner + segmentsW + 1;
					indices[i++] = corner;
					indices[i++] = corner + 1;
					indices[i++] = above;
					indices[i++] = corner + 1;
					indices[i++] = above + 1;
					indices[i++] = above;
				}
			}
		}
		setData(vertices, indices);
	}
}
