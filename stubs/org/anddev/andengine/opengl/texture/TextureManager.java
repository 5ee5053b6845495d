// Stand-in for AndEngine GLES1 (not the real engine): keeps the set of loaded textures.
package org.anddev.andengine.opengl.texture;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TextureManager {
    private final Set<ITexture> mTexturesLoaded = ConcurrentHashMap.newKeySet();

    public boolean loadTexture(final ITexture pTexture) {
        return mTexturesLoaded.add(pTexture);
    }

    public void loadTextures(final ITexture... pTextures) {
        for (final ITexture texture : pTextures) loadTexture(texture);
    }

    /**
     * This is true right after loadTexture here, while AndEngine waits until the GL thread uploads
     * the texture.
     */
    public boolean isTextureLoaded(final ITexture pTexture) {
        return mTexturesLoaded.contains(pTexture);
    }

    public boolean unloadTexture(final ITexture pTexture) {
        return mTexturesLoaded.remove(pTexture);
    }
}
