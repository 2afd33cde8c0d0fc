package rajawali.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import android.content.res.Resources;

import rajawali.BaseObject3D;
import rajawali.materials.TextureManager;

/**
 * Stand-in for the Rajawali 3D engine's OBJ parser (0.x API). It reads the raw resource's vertex
 * ("v") and face ("f") lines into one object, fanning faces into triangles; other lines
 * (normals, texture coordinates, materials) are skipped.
 */
public class ObjParser {
	private final Resources mResources;
	private final int mResourceId;
	private final BaseObject3D mRootObject = new BaseObject3D();

	public ObjParser(Resources resources, TextureManager textureManager, int resourceId) {
		mResources = resources;
		mResourceId = resourceId;
	}

	public ObjParser parse() {
		List<Float> vertices = new ArrayList<Float>();
		List<Integer> indices = new ArrayList<Integer>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(mResources.openRawResource(mResourceId)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+");
				if (parts[0].equals("v")) {
					for (int i = 1; i <= 3; i++) vertices.add(Float.parseFloat(parts[i]));
				} else if (parts[0].equals("f")) {
					// A face "f 1/1/1 2/2/2 3/3/3 4/4/4" gives triangles 1 2 3 and 1 3 4; indices start at 1.
					for (int i = 3; i < parts.length; i++) {
						indices.add(vertexIndex(parts[1]));
						indices.add(vertexIndex(parts[i - 1]));
						indices.add(vertexIndex(parts[i]));
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("OBJ resource " + mResourceId + " can't be read", e);
		}
		float[] vertexArray = new float[vertices.size()];
		for (int i = 0; i < vertexArray.length; i++) vertexArray[i] = vertices.get(i);
		int[] indexArray = new int[indices.size()];
		for (int i = 0; i < indexArray.length; i++) indexArray[i] = indices.get(i);
		mRootObject.setData(vertexArray, indexArray);
		return this;
	}

	private static int vertexIndex(String faceVertex) {
		return Integer.parseInt(faceVertex.split("/")[0]) - 1;
	}

	public BaseObject3D getParsedObject() {
		return mRootObject;
	}
}
