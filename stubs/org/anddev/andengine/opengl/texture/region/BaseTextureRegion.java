// Stand-in for AndEngine GLES1 (not the real engine): a rectangle on a texture.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public abstract class BaseTextureRegion {
    protected final ITexture mTexture;
    protected final int mX;
    protected final int mY;
    protected final int mWidth;
    protected final int mHeight;

    public BaseTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
        mTexture = pTexture;
        mX = pX;
        mY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public ITexture getTexture() { return mTexture; }

    public int getWidth() { return mWidth; }

    public int getHeight() { return mHeight; }
}
