package rajawali.materials;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;

/**
 * Stand-in for the Rajawali 3D engine's texture manager (0.x API). It keeps the textures that
 * are added and not yet removed; nothing is uploaded to a GPU.
 */
public class TextureManager {
	public enum TextureType {
		DIFFUSE, SPHERE_MAP
	}

	private final List<TextureInfo> mTextureInfoList = new ArrayList<TextureInfo>();

	public TextureInfo addTexture(Bitmap texture) {
		return addTexture(texture, TextureType.DIFFUSE);
	}

	public TextureInfo addTexture(Bitmap texture, TextureType textureType) {
		TextureInfo textureInfo = new TextureInfo(texture, textureType);
		mTextureInfoList.add(textureInfo);
		return textureInfo;
	}

	public void removeTexture(TextureInfo textureInfo) {
		mTextureInfoList.remove(textureInfo);
	}

	public void reset() {
		mTextureInfoList.clear();
	}
}
