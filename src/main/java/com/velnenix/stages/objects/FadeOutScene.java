/*
 * Black rectangle the size of the stage that starts opaque and fades to clear over one second,
 * revealing the entities drawn under it.
 */
package com.velnenix.stages.objects;

import com.velnenix.stages.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.util.modifier.IModifier;

public class FadeOutScene extends Rectangle {

    public FadeOutScene() {
        super(0, 0, Constants.STAGE_WIDTH, Constants.STAGE_HEIGHT);
        // Z-index 10000 sits below FadeInScene's 100000, so a level-end fade covers this one.
        this.setZIndex(10000);
        this.setColor(0, 0, 0);
        this.setAlpha(1);
        IEntityModifier fadeOutModifier = new AlphaModifier(1f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

            }
        });
        this.registerEntityModifier(fadeOutModifier);
    }
}
