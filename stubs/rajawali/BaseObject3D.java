/*
 * Every setter only stores its argument in a field. Getters exist just for the values the tests
 * read back: position, X rotation, X scale, visibility, depth mask, blending, constant blend,
 * textures and children.
 */
package rajawali;

import java.util.ArrayList;
import java.util.List;

import rajawali.lights.ALight;
import rajawali.materials.AMaterial;
import rajawali.materials.TextureInfo;

/**
 * Stand-in for the Rajawali 3D engine's scene object (0.x API, not served by Maven Central). It
 * keeps the geometry and every state the renderer sets, so the scene can be read back, and draws
 * nothing.
 */
public class BaseObject3D implements Cloneable {
	protected float[] mVertices = new float[0];
	protected int[] mIndices = new int[0];
	private float mX, mY, mZ;
	private float mRotX, mRotY, mRotZ;
	private float mScaleX = 1, mScaleY = 1, mScaleZ = 1;
	private int mColor;
	private boolean mVisible = true;
	private boolean mDoubleSided;
	private boolean mDepthMaskEnabled = true;
	private boolean mBlendingEnabled;
	private int mBlendFuncSFactor, mBlendFuncDFactor;
	private float[] mConstantBlend = { 0, 0, 0, 0 };
	private AMaterial mMaterial;
	private List<ALight> mLights = new ArrayList<ALight>();
	private List<TextureInfo> mTextures = new ArrayList<TextureInfo>();
	private List<BaseObject3D> mChildren = new ArrayList<BaseObject3D>();

	public void setData(float[] vertices, int[] indices) {
		mVertices = vertices;
		mIndices = indices;
	}

	public void setPosition(float x, float y, float z) {
		mX = x;
		mY = y;
		mZ = z;
	}

	public void setZ(float z) {
		mZ = z;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getZ() {
		return mZ;
	}

	public void setRotation(float rotX, float rotY, float rotZ) {
		mRotX = rotX;
		mRotY = rotY;
		mRotZ = rotZ;
	}

	public float getRotX() {
		return mRotX;
	}

	public void setScale(float scale) {
		setScale(scale, scale, scale);
	}

	public void setScale(float scaleX, float scaleY, float scaleZ) {
		mScaleX = scaleX;
		mScaleY = scaleY;
		mScaleZ = scaleZ;
	}

	public float getScaleX() {
		return mScaleX;
	}

	/**
	 * createNewBuffer is ignored and only the int colour is kept; no colour buffer is built.
	 */
	public void setColor(int color, boolean createNewBuffer) {
		mColor = color;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setDoubleSided(boolean doubleSided) {
		mDoubleSided = doubleSided;
	}

	public void setDepthMaskEnabled(boolean enabled) {
		mDepthMaskEnabled = enabled;
	}

	public boolean isDepthMaskEnabled() {
		return mDepthMaskEnabled;
	}

	public void setBlendingEnabled(boolean enabled) {
		mBlendingEnabled = enabled;
	}

	public boolean isBlendingEnabled() {
		return mBlendingEnabled;
	}

	public void setBlendFunc(int sFactor, int dFactor) {
		mBlendFuncSFactor = sFactor;
		mBlendFuncDFactor = dFactor;
	}

	public void setConstantBlend(float red, float green, float blue, float alpha) {
		mConstantBlend = new float[] { red, green, blue, alpha };
	}

	public float[] getConstantBlend() {
		return mConstantBlend;
	}

	public void setMaterial(AMaterial material) {
		mMaterial = material;
	}

	public void addLight(ALight light) {
		mLights.add(light);
	}

	public void addTexture(TextureInfo textureInfo) {
		mTextures.add(textureInfo);
	}

	public void removeTexture(TextureInfo textureInfo) {
		mTextures.remove(textureInfo);
	}

	public List<TextureInfo> getTextures() {
		return mTextures;
	}

	public void addChild(BaseObject3D child) {
		mChildren.add(child);
	}

	public List<BaseObject3D> getChildren() {
		return mChildren;
	}

	/**
	 * The clone shares geometry, material, lights and the texture list with the original, so a
	 * texture swap on the original reaches every clone. It starts with no children.
	 */
	@Override
	public BaseObject3D clone() {
		try {
			BaseObject3D clone = (BaseObject3D) super.clone();
			clone.mChildren = new ArrayList<BaseObject3D>();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
