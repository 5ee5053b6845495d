/*
 * Black overlay over the whole camera area that fades from clear to opaque in one second to end a
 * level. The level-complete sound starts with the fade, and when the fade finishes the room's
 * textures are unloaded and Constants.isLevelComplete is set.
 */
package com.velnenix.stages.objects;

import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeInScene extends Rectangle {
    private boolean isInProcess;

    public FadeInScene(final TopRoom currentRoom) {
        super(0, 0, Constants.CAMERA_WIDTH, Constants.CAMERA_HEIGHT);
        // A very high z-index keeps it above entities with lower depths once children are sorted.
        this.setZIndex(100000);
        this.setColor(0, 0, 0);
        this.setAlpha(0);

        IEntityModifier fadeInModifier = new AlphaModifier(1.0f, 0.0f, 1.0f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundsEnum.LEVEL_COMPLETE.play();
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                currentRoom.unloadTextures();
                Constants.isLevelComplete = true;
            }
        });
        this.registerEntityModifier(fadeInModifier);
    }
}
