// Stand-in for AndEngine GLES1 (not the real engine): a sprite of a plain region; without a size it takes the region's.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends BaseSprite {
    public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
    }

    public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
        super(pX, pY, pWidth, pHeight, pTextureRegion);
    }

    @Override
    public TextureRegion getTextureRegion() { return (TextureRegion) mTextureRegion; }
}
