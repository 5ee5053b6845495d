/*
 * Plain sprite placed at the origin with the given texture region.
 */
package com.velnenix.stages.objects;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class FloorSide extends Sprite {

    public FloorSide(int depth, TextureRegion pTextureRegion) {
        super(0, 0, pTextureRegion);
    }
}
