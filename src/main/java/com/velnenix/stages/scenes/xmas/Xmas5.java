/*
 * Runs a three-step room puzzle. First, tap each wall cap three times to reveal the wire behind
 * it. Next, hold both wires at once until the lamp breaks, then pick up the key that drops and use
 * it on a door. A wire counts as held from its press until any touch is released anywhere, because
 * onSceneTouchEvent clears both wires' selected flags on every release. Holding one wire alone
 * only flashes the lamp for 0.3 s; with both held, the lamp stays lit, and if it is still lit
 * after 3 s it shatters and the key appears.
 */
package com.velnenix.stages.scenes.xmas;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Xmas5 extends TopRoom {

    /**
     * Hidden until the cap in front of it is knocked off. Its selected flag means the wire is
     * being held.
     */
    private StageSprite leftWire;
    private StageSprite rightWire;
    /**
     * The value counts the taps left before the cap falls, starting at 3.
     */
    private StageSprite leftCap;
    private StageSprite rightCap;

    /**
     * Lit-lamp overlay, visible only while a wire press is in progress. Its selected flag records
     * that the lamp has broken, which stops both wire branches from acting again.
     */
    private StageSprite lampOn;
    private StageSprite lampGone;
    private StageSprite lampBroken;
    private StageSprite key;
    /**
     * Set during the 0.3 s flash after a single-wire press. Area touches are swallowed while it
     * holds.
     */
    private boolean isScreenLock = false;

    public Xmas5(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {

        initXmasSides(142, 155, 190, 292);
        isLastStage = true;

        leftWire = new StageSprite(0,146,118,135,getSkin("xmas5/left_hit4.jpg",128,256), getDepth());
        leftWire.setVisible(false);
        leftCap = new StageSprite(15,157,83,109,getSkin("xmas5/left_hit2.jpg",128,128), getDepth()).setValue(3);
        rightWire = new StageSprite(365,128,115,150,getSkin("xmas5/right_hit4.jpg",128,256), getDepth());
        rightWire.setVisible(false);
        rightCap = new StageSprite(383,158,83,109,getSkin("xmas5/right_hit2.jpg",128,128), getDepth()).setValue(3);

        lampOn = new StageSprite(0,0,480,454, getSkin("xmas5/lapm_working.jpg",512,512), getDepth());
        lampGone = new StageSprite(153,0,175,85,getSkin("xmas5/lamp_gone.jpg",256,128), getDepth());
        lampBroken = new StageSprite(140,455,267,145,getSkin("xmas5/broken_glass.jpg",512,256), getDepth());
        key = new StageSprite(195,482,100,50,getSkin("xmas5/key.png",128,64), getDepth());
        key.setVisible(false);

        lampBroken.setVisible(false);
        lampOn.setVisible(false);
        lampGone.setVisible(false);

        attachAndRegisterTouch(rightCap);
        attachAndRegisterTouch(rightWire);
        attachAndRegisterTouch(leftCap);
        attachAndRegisterTouch(leftWire);

        // Attached after the wires and caps, so these overlays draw over them. The key, attached
        // last, draws over the broken glass and is the only one of them registered for touch.
        attachChild(lampBroken);
        attachChild(lampGone);
        attachChild(lampOn);

        attachAndRegisterTouch(key);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (!isLoaded() || isScreenLock) return true;

        if (pSceneTouchEvent.isActionDown() && !doorsXLAd.isSelected()) {
            // The key is taken only once it has dropped and while it is not already held. Its
            // width is changed before it goes into the inventory.
            if (key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key)) {
                key.setSize(StagePosition.applyH(90), key.getHeight());
                addItem(key);
                return true;
            } else if ((leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) && isSelectedItem(key)) {
                removeSelectedItem();
                openDoors();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                return true;
            } else if (leftCap.equals(pTouchArea) && leftCap.isVisible()) {
                leftCap.setValue(leftCap.getValue() - 1);
                SoundsEnum.playSound(SoundsEnum.BALL_FALL);
                if (leftCap.getValue() == 0) {
                    leftCap.setVisible(false);
                    leftWire.setVisible(true);
                }
                return true;
            } else if (rightCap.equals(pTouchArea) && rightCap.isVisible()) {
                rightCap.setValue(rightCap.getValue() - 1);
                SoundsEnum.playSound(SoundsEnum.BALL_FALL);
                if (rightCap.getValue() == 0) {
                    rightCap.setVisible(false);
                    rightWire.setVisible(true);
                }
                return true;
            } else if (leftWire.equals(pTouchArea) && leftWire.isVisible() && !lampOn.isSelected() && !leftWire.isSelected() && !lampOn.isVisible() && !leftCap.isVisible() && !rightCap.isVisible()) {
                leftWire.setSelected(true);
                // leftWire was just selected, so this holds only if the right wire is still held
                // from an earlier press with no release in between.
                if (rightWire.isSelected() && leftWire.isSelected()) {
                    startLampOnProcess();
                } else {
                    // One wire alone: flash the lamp for 0.3 s and lock area touches meanwhile.
                    lampOn.registerEntityModifier(
                            new DelayModifier(0.3f,
                                    new IEntityModifier.IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                            lampOn.setVisible(true);
                                            isScreenLock = true;
                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                            lampOn.setVisible(false);
                                            isScreenLock = false;
                                        }
                                    }));
                }
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            } else if (rightWire.equals(pTouchArea) && rightWire.isVisible() && !lampOn.isSelected() && !rightWire.isSelected() && !lampOn.isVisible() && !leftCap.isVisible() && !rightCap.isVisible()) {
                rightWire.setSelected(true);
                if (rightWire.isSelected() && leftWire.isSelected()) {
                    startLampOnProcess();
                } else {
                    lampOn.registerEntityModifier(
                            new DelayModifier(0.3f,
                                    new IEntityModifier.IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                            lampOn.setVisible(true);
                                            isScreenLock = true;
                                        }

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                            lampOn.setVisible(false);
                                            isScreenLock = false;
                                        }
                                    }));
                }
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    /**
     * Lights the lamp for 3 s. A release in that time hides lampOn through onSceneTouchEvent, so
     * the visibility test at the end tells whether both wires were held throughout.
     */
    private void startLampOnProcess() {
        lampOn.registerEntityModifier(
                new DelayModifier(3,
                        new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                lampOn.setVisible(true);
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                if (lampOn.isVisible()) {
                                    // Marking lampOn selected blocks both wire branches from here
                                    // on.
                                    lampOn.setSelected(true);
                                    lampOn.setVisible(false);
                                    lampGone.setVisible(true);
                                    lampBroken.setVisible(true);
                                    key.setVisible(true);
                                }
                            }
                        }));
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        // Unlike onAreaTouched, this does not check isScreenLock, so a release during a flash
        // still hides the lamp.
        if (!isLoaded()) return true;

        // Any release ends all holds: both wires drop their selection and the lamp goes dark,
        // which cancels a pending break.
        if (pSceneTouchEvent.isActionUp()) {
            if (leftWire.isSelected()) leftWire.setSelected(false);
            if (rightWire.isSelected()) rightWire.setSelected(false);
            lampOn.setVisible(false);
        }
        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

}
