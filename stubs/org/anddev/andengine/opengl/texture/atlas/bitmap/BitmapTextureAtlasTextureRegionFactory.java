// Stand-in for AndEngine GLES1 (not the real engine): makes regions on an atlas. No asset is read: a region placed at (x, y) runs to the
// atlas's edges.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        // Unchecked here; AndEngine throws unless the path has length zero or ends with '/'.
        sAssetBasePath = pAssetBasePath;
    }

    public static void reset() {
        setAssetBasePath("");
    }

    public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath,
                                                final int pX, final int pY) {
        return new TextureRegion(pAtlas, pX, pY, pAtlas.getWidth() - pX, pAtlas.getHeight() - pY);
    }

    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath,
                                                          final int pX, final int pY, final int pTileColumns, final int pTileRows) {
        return new TiledTextureRegion(pAtlas, pX, pY, pAtlas.getWidth() - pX, pAtlas.getHeight() - pY, pTileColumns, pTileRows);
    }
}
