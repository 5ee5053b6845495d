// Stand-in for AndEngine GLES1 (not the real engine): an atlas of a given size.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
    private final int mWidth;
    private final int mHeight;

    public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
        // No power-of-two check; AndEngine throws on other sizes.
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public int getWidth() { return mWidth; }

    @Override
    public int getHeight() { return mHeight; }
}
