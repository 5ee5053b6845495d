// Stand-in for AndEngine GLES1 (not the real engine): a sprite of one tile of a tiled region; without a size it takes a tile's.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends BaseSprite {
    public TiledSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
        this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
    }

    public TiledSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
    }

    @Override
    public TiledTextureRegion getTextureRegion() { return (TiledTextureRegion) mTextureRegion; }

    public int getCurrentTileIndex() { return getTextureRegion().getCurrentTileIndex(); }

    public void setCurrentTileIndex(final int pTileIndex) { getTextureRegion().setCurrentTileIndex(pTileIndex); }

    public void nextTile() { getTextureRegion().nextTile(); }
}
