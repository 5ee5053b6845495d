/*
 * A room solved by two conditions checked together: three coloured sticks must each be dragged
 * into their own slot, and eight clocks must each be tapped round to a target rotation. Clock taps
 * and stick drops both call checkTheWin, which opens the doors only when every stick is placed and
 * every clock matches. Dragging spans two handlers. onAreaTouched picks the stick and records the
 * grab offset on touch-down, and onSceneTouchEvent moves it on move and snaps or releases it on
 * touch-up.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage113 extends TopRoom {

    /**
     * Each clock's value holds the rotation it must show; the win check compares every clock, so
     * list order does not matter.
     */
    private ArrayList<StageSprite> clocks;
    private StageSprite redStick, blueStick, greenStick;
    /**
     * The stick being dragged, or null. It is set only on a touch-down on an unplaced stick and is
     * cleared on every touch-up.
     */
    private StageSprite currentItem;

    private UnseenButton redPlace, bluePlace, greenPlace;

    /**
     * Offset from the sprite's corner to the finger at grab time, so the stick keeps its place
     * under the finger instead of jumping.
     */
    private float shiftX, shiftY;

    public Stage113(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        shiftX = 0;
        shiftY = 0;
        currentItem = null;

        final TextureRegion clockTexture = getSkin("stage113/clock.png", 64, 64);
        // each clock's value is the rotation it must reach
        clocks = new ArrayList<StageSprite>() {{
            add(new StageSprite(0, 208, 55, 55, clockTexture, getDepth()).setValue(0));
            // Each clock after the first gets its own deep copy of the texture region instead of
            // sharing one.
            add(new StageSprite(58, 208, 55, 55, clockTexture.deepCopy(), getDepth()).setValue(180));
            add(new StageSprite(0, 264, 55, 55, clockTexture.deepCopy(), getDepth()).setValue(90));
            add(new StageSprite(58, 264, 55, 55, clockTexture.deepCopy(), getDepth()).setValue(270));
            add(new StageSprite(0, 322, 55, 55, clockTexture.deepCopy(), getDepth()).setValue(0));
            add(new StageSprite(58, 322, 55, 55, clockTexture.deepCopy(), getDepth()).setValue(180));
            add(new StageSprite(0, 379, 55, 55, clockTexture.deepCopy(), getDepth()).setValue(90));
            add(new StageSprite(58, 379, 55, 55, clockTexture.deepCopy(), getDepth()).setValue(270));
        }};

        // A stick's user data stays null until the stick is snapped into its slot, then becomes
        // true. That flag both blocks further dragging and counts toward the win.
        redStick = new StageSprite(206, 161, 64, 84, getSkin("stage113/red.png", 64, 128), getDepth());
        greenStick = new StageSprite(-61, 25, 141, 73, getSkin("stage113/green.png", 256, 128), getDepth());
        blueStick = new StageSprite(396, -40, 139, 139, getSkin("stage113/Blue.png", 256, 256), getDepth());

        // The slots are attached but not registered for touch; they serve only as collision areas
        // on drop.
        redPlace = new UnseenButton(0, 138, 58, 71, getDepth());
        greenPlace = new UnseenButton(6, 425, 111, 72, getDepth());
        bluePlace = new UnseenButton(338, 338, 104, 156, getDepth());

        attachChild(redPlace);
        attachChild(greenPlace);
        attachChild(bluePlace);

        attachAndRegisterTouch(redStick);
        attachAndRegisterTouch(blueStick);
        attachAndRegisterTouch(greenStick);

        for (StageSprite clock : clocks) {
            attachAndRegisterTouch(clock);
        }

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            for (StageSprite clock : clocks) {
                if (clock.equals(pTouchArea)) {
                    // Rotation steps by 90 and wraps to 0, so four taps bring a clock back to its
                    // starting rotation.
                    clock.setRotation(getNextRotation(clock));
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    checkTheWin();
                    return true;
                }
            }

            if (redStick.equals(pTouchArea) && redStick.getUserData() == null) {
                currentItem = redStick;
                shiftX = pSceneTouchEvent.getX() - currentItem.getX();
                shiftY = pSceneTouchEvent.getY() - currentItem.getY();
                return true;
            }
            if (greenStick.equals(pTouchArea) && greenStick.getUserData() == null) {
                currentItem = greenStick;
                shiftX = pSceneTouchEvent.getX() - currentItem.getX();
                shiftY = pSceneTouchEvent.getY() - currentItem.getY();
                return true;
            }
            if (blueStick.equals(pTouchArea) && blueStick.getUserData() == null) {
                currentItem = blueStick;
                shiftX = pSceneTouchEvent.getX() - currentItem.getX();
                shiftY = pSceneTouchEvent.getY() - currentItem.getY();
                return true;
            }
        }
        return false;
    }

    private void checkTheWin() {
        // A win first needs all three sticks placed; only then are the clocks compared. The
        // labelled break stops at the first clock whose rounded rotation differs from its value.
        boolean isWin = redStick.getUserData() != null && blueStick.getUserData() != null && greenStick.getUserData() != null;
        outer:
        {
            if (isWin) {
                for (StageSprite clock : clocks) {
                    if (Math.round(clock.getRotation()) != clock.getValue()) {
                        isWin = false;
                        break outer;
                    }
                }
            }
        }
        // The isLevelComplete guard keeps a later tap or drop from opening the doors again.
        if (isWin && !isLevelComplete) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }

        if (pSceneTouchEvent.isActionMove()) {
            if (currentItem != null) {
                // Moving only repositions the stick; slot checks wait for touch-up.
                currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);

            }
        }

        if (pSceneTouchEvent.isActionUp()) {
            if (currentItem != null) {
                // A stick released over its own slot snaps to a fixed scaled position. Released
                // anywhere else, it stays where it was dropped and can be grabbed again.
                if (currentItem.equals(redStick) && redPlace.collidesWith(redStick)) {
                    redStick.setPosition(StagePosition.applyH(-4), StagePosition.applyV(136));
                    redStick.setUserData(true);
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    checkTheWin();
                }
                if (currentItem.equals(greenStick) && greenPlace.collidesWith(greenStick)) {
                    greenStick.setPosition(StagePosition.applyH(24), StagePosition.applyV(427));
                    greenStick.setUserData(true);
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    checkTheWin();
                }
                if (currentItem.equals(blueStick) && bluePlace.collidesWith(blueStick)) {
                    blueStick.setPosition(StagePosition.applyH(287), StagePosition.applyV(326));
                    blueStick.setUserData(true);
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    checkTheWin();
                }
            }
            // Cleared even when no slot matched, so the next move event drags nothing.
            currentItem = null;
        }

        return false;
    }

    private float getNextRotation(StageSprite clock) {
        // For example, 270 plus 90 gives 360, which is returned as 0, while 90 gives 180. The
        // exact float comparison works because this room changes a clock's rotation only in steps
        // of 90.
        return clock.getRotation() + 90 == 360 ? 0 : clock.getRotation() + 90;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Passing the level hides only the red stick.
        redStick.hide();
    }
}
