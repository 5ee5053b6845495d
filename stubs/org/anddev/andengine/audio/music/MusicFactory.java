// Stand-in for AndEngine GLES1 (not the real engine): makes music; reads no sound file.
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
    private static String sAssetBasePath = "";

    /**
     * Accepts any path, while AndEngine throws unless it ends in '/'.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
        return new Music();
    }
}
