/*
 * Tiled door sprite that can slide open along a horizontal path and can fade out. The path is
 * fixed at construction from the door's own position and width, so moving the sprite later does
 * not change where the slide goes. openDoor runs the slide only when the door is neither open nor
 * opening; its callbacks set doorOpenInProcess while it moves and doorOpen when it ends.
 */
package com.velnenix.stages.objects;

import com.velnenix.stages.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Door extends TiledSprite {
    private boolean doorOpen = false;
    private boolean doorOpenInProcess = false;

    public static final int LEFT_DOOR = -1;
    public static final int RIGHT_DOOR = 1;
    /**
     * Runs from the start position to one full width left for LEFT_DOOR or right for RIGHT_DOOR;
     * for example x 100, width 80 and direction 1 end at x 180.
     */
    private PathModifier.Path path;

    public Door(
            float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, int zIndex, int tileIndex, int direction) {
        super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTiledTextureRegion);
        setZIndex(zIndex);
        setCurrentTileIndex(tileIndex);

        path = new PathModifier.Path(2).to(getX(), getY()).to(getX() + getWidth() * direction, getY());

    }

    public void openDoor() {
        if (!doorOpenInProcess && !doorOpen) {
            // The loop runs once, so this is a single one second slide.
            LoopEntityModifier doorOpenAnimation = new LoopEntityModifier(
                    new PathModifier(1f, path, new IEntityModifier.IEntityModifierListener() {

                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            doorOpenInProcess = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            doorOpen = true;
                            doorOpenInProcess = false;
                        }

                    }), 1);

            this.registerEntityModifier(doorOpenAnimation);
        }
    }

    /**
     * Fades alpha from 1 to 0 over one second; the alpha blend function is set first so the fade
     * is visible, and the modifier is removed when done.
     */
    public void hide() {
        this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        IEntityModifier hideDoorAnimation = new AlphaModifier(1f, 1f, 0f);
        hideDoorAnimation.setRemoveWhenFinished(true);
        this.registerEntityModifier(hideDoorAnimation);
    }

    /**
     * Marks the door open or closed without animating, which also decides whether openDoor will
     * run.
     */
    public void setDoorOpen(boolean isDoorOpen) {
        doorOpen = isDoorOpen;
    }

    public boolean isOpen() {
        return doorOpen;
    }

    public boolean isDoorOpenInProcess() {
        return doorOpenInProcess;
    }
}
