// Stand-in for AndEngine GLES1 (not the real engine): a background showing a sprite.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.BaseSprite;

public class SpriteBackground {
    private final BaseSprite mSprite;

    /**
     * The sprite is only stored; AndEngine draws it behind the scene.
     */
    public SpriteBackground(final BaseSprite pSprite) {
        mSprite = pSprite;
    }
}
