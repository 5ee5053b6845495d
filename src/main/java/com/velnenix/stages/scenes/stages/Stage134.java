/*
 * Runs a balloon puzzle in which the player picks up a small balloon lying at the bottom-left and
 * places it by tapping the balloon spot at the right with the item selected. The player then
 * inflates it by tapping the pump. A single counter, currentBaloonSize, counts the placement and
 * every pump tap. The pump swaps the small sprite for the medium one when the counter reads 5 and
 * the medium for the big one at 12, and the big balloon then floats up and opens the doors when it
 * stops.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage134 extends TopRoom {
    private static final String TAG = Stage134.class.getSimpleName();

    private StageSprite button;
    private StageSprite baloonBig;
    private StageSprite baloonMed;
    private StageSprite baloonSmall;
    private StageSprite cord;
    private StageSprite pump;
    private StageSprite baloonSmallItem;
    private UnseenButton takeBalloonItem;

    /**
     * Counts the balloon placement plus every pump tap; only the values 5 and 12 change anything
     * on screen.
     */
    private int currentBaloonSize = 0;

    public Stage134(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        oldDoorX = 118;
        oldDoorY = 170;

        initSides();

        button = new StageSprite(412, 83, 35, 30,
                getSkin("stage134/button.png", 64, 32), getDepth());
        baloonBig = new StageSprite(386, 247, 85, 146,
                getSkin("stage134/baloon_big.png", 128, 256), getDepth());

        baloonMed = new StageSprite(406, 320, 46, 70,
                getSkin("stage134/baloon_med.png", 64, 128), getDepth());

        baloonSmall = new StageSprite(419, 358, 22, 32,
                getSkin("stage134/baloon_small.png", 32, 32), getDepth());

        cord = new StageSprite(82, 390, 348, 74, getSkin("stage134/cord.png", 512, 128), getDepth());

        pump = new StageSprite(59, 376, 37, 96, getSkin("stage134/pump.png", 64, 128), getDepth());

        // Inventory copy of the small balloon, drawn from a deep copy of its region and first
        // shown lying on its side at the bottom-left.
        baloonSmallItem = new StageSprite(0,451,22,32, baloonSmall.getTextureRegion().deepCopy(), getDepth());

        // Invisible hit area around the lying balloon; tapping it picks the balloon up.
        takeBalloonItem = new UnseenButton(0,433, 60,68, getDepth());

        // The three balloon stages start hidden and are only shown by the touch handler.
        baloonBig.setVisible(false);
        attachChild(baloonBig);
        baloonMed.setVisible(false);
        attachChild(baloonMed);
        attachChild(baloonSmall);
        baloonSmall.setVisible(false);
        mainScene.attachChild(baloonSmallItem);
        baloonSmallItem.setRotationCenter(baloonSmallItem.getWidth()/2, baloonSmallItem.getHeight()/2);
        baloonSmallItem.setRotation(90);

        // These three pieces go straight onto the main scene rather than onto this room.
        mainScene.attachChild(button);
        mainScene.attachChild(cord);
        mainScene.attachChild(pump);

        attachAndRegisterTouch(takeBalloonItem);
        // Registered although hidden; the handler treats a tap here with the balloon item selected
        // as placing the balloon.
        registerTouchArea(baloonSmall);
        registerTouchArea(baloonSmallItem);
        registerTouchArea(pump);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
                // Picking up happens once: the hit area is unregistered and the inventory check
                // blocks a second add; the item is turned upright and resized for the inventory.
                if (takeBalloonItem.equals(pTouchArea) && !isInventoryItem(baloonSmallItem)) {
                    mainScene.unregisterTouchArea(takeBalloonItem);
                    baloonSmallItem.setRotation(0);
                    baloonSmallItem.setSize(StagePosition.applyH(50), StagePosition.applyV(70));
                    addItem(baloonSmallItem);
                    return true;
                }

                // Placing uses up the selected item, shows the small balloon and adds one to the
                // counter, taking it from 0 to 1 if the pump was not touched before.
                if (baloonSmall.equals(pTouchArea) && isSelectedItem(baloonSmallItem)) {
                    removeSelectedItem();
                    baloonSmall.setVisible(true);
                    currentBaloonSize++;
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }

                if (pump.equals(pTouchArea)) {
                    // The switch reads the counter before this tap's increment. Example: after
                    // placing (counter 1), pump taps see 1 to 5, so the fifth tap shows the medium
                    // balloon; seven more taps see 6 to 12 and the last of them releases the big
                    // one.
                    switch (currentBaloonSize) {
                        case 5: {
                            baloonSmall.setVisible(false);
                            baloonMed.setVisible(true);
                            break;
                        }
                        case 12: {
                            baloonMed.setVisible(false);
                            baloonBig.setVisible(true);
                            // Floats the big balloon from its current y to the scaled y of 91 over
                            // one second; the doors open only when this animation finishes.
                            baloonBig.registerEntityModifier(new MoveYModifier(1f, baloonBig.getY(), StagePosition.applyV(91), new IEntityModifier.IEntityModifierListener() {
                                @Override
                                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                                }

                                @Override
                                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                    openDoors();
                                    SoundsEnum.playSound(SoundsEnum.CLICK);
                                }
                            }));
                            break;
                        }
                    }
                    // Counts every pump tap, whether before or after the balloon is placed and
                    // also after the big stage.
                    currentBaloonSize++;
                    SoundsEnum.playSound(SoundsEnum.CLICK);

                    return true;
                }

            }
        } catch (Exception e){
            // Any exception makes the touch count as not handled.
            return false;
        }
        return false;
    }
}
