/*
 * Shows a full-screen splash image for a fixed time, fades it out and then switches to the main
 * menu. A chain of entity modifiers on the splash sprite drives the whole sequence: a 0.25 second
 * wait, then a 3 second hold whose start calls the sprite's show. After that comes a 1 second
 * alpha fade from 1 to 0, and its end calls the scene manager. The modifiers run as the engine
 * updates the scene, so the timing starts once this scene is active.
 */
package com.velnenix.stages.scenes;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.TexturesEnum;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class PreviewScene extends Scene {

    StageSprite previewSprite;
    private boolean isMenuLoaded = false;

    public PreviewScene() {
        previewSprite = new StageSprite(0, 0, 480, 800, TexturesEnum.PREVIEW_VELNENIX_GAMES.getTextureRegion(), getZIndex());

        // Standard alpha blending, so the fade's alpha changes show as transparency.
        previewSprite.setBlendFunction(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Stays at alpha 0 until the hold delay begins and show is called.
        previewSprite.setAlpha(0);
        previewSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.25f),
                new DelayModifier(3f, new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierFinished(
                            final IModifier<IEntity> pModifier,
                            final IEntity pItem) {
                        // The fade is registered from the hold's finish callback rather than
                        // placed in the sequence. The menu switch therefore hangs off the fade's
                        // own finish listener.
                        previewSprite
                                .registerEntityModifier(new AlphaModifier(
                                        1, 1, 0,
                                        new IEntityModifier.IEntityModifierListener() {

                                            @Override
                                            public void onModifierFinished(
                                                    final IModifier<IEntity> pModifier,
                                                    final IEntity pItem) {
                                                // Replaces this scene with a newly built MenuScene.
                                                Constants.sceneManager.setMainMenuScreen();
                                            }

                                            @Override
                                            public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
                                            }
                                        }));
                    }

                    @Override
                    public void onModifierStarted(final IModifier<IEntity> pModifier,
                                                  final IEntity pItem) {
                        previewSprite.show();
                    }
                })));
        this.attachChild(previewSprite);
    }

}
