// Stand-in for AndEngine GLES1 (not the real engine): makes fonts; reads no font file.
package org.anddev.andengine.opengl.font;

import android.content.Context;

import org.anddev.andengine.opengl.texture.ITexture;

public class FontFactory {
    private static String sAssetBasePath = "";

    public static void setAssetBasePath(final String pAssetBasePath) {
        // Unchecked here; AndEngine throws unless the path has length zero or ends with '/'.
        sAssetBasePath = pAssetBasePath;
    }

    public static Font createFromAsset(final ITexture pTexture, final Context pContext, final String pAssetPath, final float pSize,
                                       final boolean pAntiAlias, final int pColor) {
        return new Font(pTexture, pSize);
    }
}
