// Stand-in for AndEngine GLES1 (not the real engine): a region cut into columns x rows tiles. The current tile lives here, so sprites that
// share one region show the same tile; deepCopy gives a sprite its own.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends BaseTextureRegion {
    private final int mTileColumns;
    private final int mTileRows;
    private int mCurrentTileIndex;

    public TiledTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight,
                              final int pTileColumns, final int pTileRows) {
        super(pTexture, pX, pY, pWidth, pHeight);
        mTileColumns = pTileColumns;
        mTileRows = pTileRows;
    }

    public int getTileWidth() { return mWidth / mTileColumns; }

    public int getTileHeight() { return mHeight / mTileRows; }

    public int getTileCount() { return mTileColumns * mTileRows; }

    public int getCurrentTileIndex() { return mCurrentTileIndex; }

    public void setCurrentTileIndex(final int pTileIndex) { mCurrentTileIndex = pTileIndex; }

    public void nextTile() { mCurrentTileIndex = (mCurrentTileIndex + 1) % getTileCount(); }

    public TiledTextureRegion deepCopy() {
        return new TiledTextureRegion(mTexture, mX, mY, mWidth, mHeight, mTileColumns, mTileRows);
    }
}
