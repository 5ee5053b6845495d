/*
 * Builds one atlas per image, sized by the caller and holding the image at 0,0, then queues it on
 * the engine's texture manager and returns the region over it. getTiledTexture cuts the same image
 * into countW columns and countH rows of equal frames. Both need Constants.defaultContext and
 * defaultEngine, which MainActivity sets in onLoadResources.
 */
package com.velnenix.stages.vo.factories;

import com.velnenix.stages.vo.Constants;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Loads one image from Constants.ASSETS_PLACEMENT into its own atlas of the given size, placed at
 * 0,0, and hands back its region.
 */
public class TextureFactory {

    public static TextureRegion getTexture(String path, int width, int height) {
        BitmapTextureAtlas atlas = createAtlas(width, height);
        TextureRegion res = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, Constants.defaultContext, path, 0, 0);
        Constants.defaultEngine.getTextureManager().loadTexture(atlas);
        return res;
    }

    public static TiledTextureRegion getTiledTexture(String path, int width, int height, int countW, int countH) {
        BitmapTextureAtlas atlas = createAtlas(width, height);
        TiledTextureRegion res = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(atlas, Constants.defaultContext, path, 0, 0, countW, countH);
        Constants.defaultEngine.getTextureManager().loadTexture(atlas);
        return res;
    }

    private static BitmapTextureAtlas createAtlas(int width, int height) {
        // The asset base path is static in the region factory, so it is set on each call; the path
        // given is relative to Constants.ASSETS_PLACEMENT.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(Constants.ASSETS_PLACEMENT);
        return new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    }
}
