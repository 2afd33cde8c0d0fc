package rajawali.materials;

import android.graphics.Bitmap;

import rajawali.materials.TextureManager.TextureType;

/** Stand-in for the Rajawali 3D engine's texture handle (0.x API): the bitmap and its type. */
public class TextureInfo {
	private final Bitmap mTexture;
	private final TextureType mTextureType;

	public TextureInfo(Bitmap texture, TextureType textureType) {
		mTexture = texture;
		mTextureType = textureType;
	}

	public Bitmap getTexture() {
		return mTexture;
	}
}
