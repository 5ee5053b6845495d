/*
 * Runs a shake-triggered key room: the first frame that sees Constants.IS_SHAKE drops the hanging
 * lamp, which lands as a broken lamp and reveals a key. The player picks the key up into the
 * inventory, selects it and taps either door, which opens both doors and removes the key from the
 * inventory.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage16 extends TopRoom {

    private StageSprite lamp;
    private StageSprite lamp_broken;

    private StageSprite key;

    /**
     * Set on the first shake so the fall starts only once, even though onEnterFrame runs every
     * frame.
     */
    private boolean isShacked;

    public Stage16(final GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isShacked = false;

        // Hidden until the lamp lands, and the touch handler checks isVisible, so it cannot be
        // picked up before then.
        key = new StageSprite(303, 484,  53, 64, getSkin("stage16/key.png", 64, 64), getDepth());
        key.setVisible(false);

        lamp = new StageSprite(200, 0, 81, 174, getSkin("stage16/lamp.png", 128, 256), getDepth());
        // The broken lamp sits at the floor where the fall ends and stays hidden until it is
        // swapped in.
        lamp_broken = new StageSprite(150, 500, 192, 71, getSkin("stage16/lamp_broken.png", 256, 128), getDepth());
        lamp_broken.setVisible(false);

        attachChild(lamp);
        attachChild(lamp_broken);

        attachAndRegisterTouch(key);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        if (Constants.IS_SHAKE && !isShacked) {
            isShacked = true;

            // Moves the lamp over 2 s from its current y down to 389 as scaled by
            // StagePosition.applyV; the sound and the swap to lamp_broken and key happen only once
            // it arrives.
            lamp.registerEntityModifier(new MoveYModifier(2f, lamp.getY(), StagePosition.applyV(389), new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    SoundsEnum.playSound(SoundsEnum.BALL_FALL);
                    lamp.setVisible(false);
                    lamp_broken.setVisible(true);
                    key.setVisible(true);
                }
            }));
        }
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        try {
            if (pSceneTouchEvent.isActionDown()) {

                // isInventoryItem keeps a key that was already picked up from being added again.
                if (key.isVisible() && !isInventoryItem(key) && key.equals(pTouchArea)) {
                    addItem(key);
                    return true;
                } else if (leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) {
                    // Doors respond only while the key is the selected item; otherwise the tap
                    // falls through and returns false.
                    if (isSelectedItem(key)) {
                        openDoors();
                        removeSelectedItem();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        return true;
                    }
                }
            }
        } catch (Exception e){
        }
        // Exceptions are swallowed and reported as an unhandled tap.
        return false;
    }
}
