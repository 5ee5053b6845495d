// Stand-in for AndEngine GLES1 (not the real engine): a font of a size on an atlas; no glyph is made, each character is taken to be half the
// size wide.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {
    private final float mSize;

    public Font(final ITexture pTexture, final float pSize) {
        mSize = pSize;
    }

    /**
     * Takes the size as is; AndEngine measures the line height from the font's metrics.
     */
    public int getLineHeight() { return (int) mSize; }

    public int getStringWidth(final String pText) { return (int) (pText.length() * mSize / 2); }
}
