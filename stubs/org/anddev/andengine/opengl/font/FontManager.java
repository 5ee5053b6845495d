// Stand-in for AndEngine GLES1 (not the real engine): keeps the loaded fonts.
package org.anddev.andengine.opengl.font;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FontManager {
    private final Set<Font> mFontsLoaded = ConcurrentHashMap.newKeySet();

    public void loadFont(final Font pFont) {
        mFontsLoaded.add(pFont);
    }
}
