// Stand-in for AndEngine GLES1 (not the real engine): a shape showing a texture region (nothing is drawn).
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public abstract class BaseSprite extends Shape {
    protected final BaseTextureRegion mTextureRegion;
    private boolean mFlippedHorizontal;

    public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight, final BaseTextureRegion pTextureRegion) {
        super(pX, pY, pWidth, pHeight);
        mTextureRegion = pTextureRegion;
    }

    public BaseTextureRegion getTextureRegion() { return mTextureRegion; }

    public void setFlippedHorizontal(final boolean pFlippedHorizontal) { mFlippedHorizontal = pFlippedHorizontal; }
}
