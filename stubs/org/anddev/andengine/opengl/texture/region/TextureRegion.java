// Stand-in for AndEngine GLES1 (not the real engine): a plain region.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion {
    public TextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
        super(pTexture, pX, pY, pWidth, pHeight);
    }

    public TextureRegion deepCopy() {
        return new TextureRegion(mTexture, mX, mY, mWidth, mHeight);
    }
}
