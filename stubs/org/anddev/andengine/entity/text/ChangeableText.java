// Stand-in for AndEngine GLES1 (not the real engine): text that can change, up to a number of characters; its size follows the font.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ChangeableText extends Shape {
    private final Font mFont;
    private final int mCharactersMaximum;
    private String mText;

    public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign,
                          final int pCharactersMaximum) {
        // Ignores pHorizontalAlign and line breaks; AndEngine lays out and aligns each line.
        super(pX, pY, 0, 0);
        mFont = pFont;
        mCharactersMaximum = pCharactersMaximum;
        updateText(pText);
    }

    public String getText() { return mText; }

    public void setText(final String pText) {
        updateText(pText);
    }

    private void updateText(final String pText) {
        mText = pText.length() > mCharactersMaximum ? pText.substring(0, mCharactersMaximum) : pText;
        setSize(mFont.getStringWidth(mText), mFont.getLineHeight());
    }

    public int getCharactersMaximum() { return mCharactersMaximum; }
}
