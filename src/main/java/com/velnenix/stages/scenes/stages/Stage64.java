/*
 * Runs a room in which the player picks up a rope coil, uses it on the hidden spot at the left
 * edge, drags the trolley by the hanging rope, takes the hammer, hides the statue with it and then
 * enters a direction code with a rotating wheel and a hidden green button. initRoom builds and
 * registers every sprite, and onAreaTouched advances the puzzle on each tap. onSceneTouchEvent
 * moves the trolley while the rope is held, and onEnterFrame keeps the rope and the loose hammer
 * lined up with the trolley each frame. The doors open once the recorded directions contain the
 * code.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage64 extends TopRoom {
    private UnseenButton greenButton, useRope;
    private StageSprite hammer, wheel, statue, trolley, rope, rope_item;
    /**
     * Horizontal distance from the trolley's x to the finger when the rope was grabbed, kept so
     * that dragging does not make the trolley jump to the finger.
     */
    private float trolleyShift;
    private boolean isRopeSelected;
    /**
     * clickedData gains one letter per green-button press and is never cleared, so earlier wrong
     * presses do no harm as long as four consecutive presses spell the code.
     */
    private String clickedData, code;

    public Stage64(GameScene aScene) {
        super(aScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isRopeSelected = false;
        clickedData = "";
        code = "WESN";
        trolleyShift = 0;

        wheel = new StageSprite(176, 230, 121, 119, getSkin("stage64/cifer.png", 128, 128), getDepth());
        statue = new StageSprite(340, 239, 138, 275, getSkin("stage64/cat.jpg", 256, 512), getDepth());
        hammer = new StageSprite(-122, 347, 124, 91, getSkin("stage64/molot.png", 128, 128), getDepth());
        trolley = new StageSprite(-123, 355, 154, 166, getSkin("stage64/trolley.png", 256, 256), getDepth());
        rope = new StageSprite(12, 325, 150, 55, getSkin("stage64/rope.png", 256, 64), getDepth());
        // The hanging rope stays hidden until the coil is used on useRope, and the other handlers
        // test its visibility to know that step is done.
        rope.setVisible(false);
        rope_item = new StageSprite(178, 467, 145, 88, getSkin("stage64/Motok.png", 256, 128), getDepth());
        greenButton = new UnseenButton(372, 315, 78, 95, getDepth());
        useRope = new UnseenButton(0, 331, 73, 80, getDepth());

        attachAndRegisterTouch(wheel);
        attachAndRegisterTouch(statue);
        attachAndRegisterTouch(hammer);
        attachAndRegisterTouch(trolley);
        attachAndRegisterTouch(rope);
        attachAndRegisterTouch(rope_item);
        attachAndRegisterTouch(greenButton);
        attachAndRegisterTouch(useRope);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        // While the rope hangs, the hammer rides along with the trolley until it is picked up, and
        // the rope is kept 135 scaled units right of the trolley's x.
        if (rope.isVisible()) {
            if (!isInventoryItem(hammer))
                hammer.setPosition(trolley.getX(), hammer.getY());

            rope.setPosition(trolley.getX() + StagePosition.applyH(135), rope.getY());
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent aTouch, Scene.ITouchArea aArea, float aX, float aY) {
        if (super.onAreaTouched(aTouch, aArea, aX, aY)) {
            return true;
        }

        if (aTouch.isActionDown()) {
            if (wheel.equals(aArea) && wheel.getAlpha() == 1) {
                // Each accepted tap turns the wheel 30 degrees through getNextRotation.
                wheel.setRotation(getNextRotation());
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }

            if (rope_item.equals(aArea) && !isInventoryItem(rope_item)) {
                rope_item.setSize(StagePosition.applyH(80), StagePosition.applyV(48));
                addItem(rope_item);
                return true;
            }

                if (useRope.equals(aArea) && isSelectedItem(rope_item)) {
                    removeSelectedItem();
                    rope.setVisible(true);
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }

            if (rope.equals(aArea) && rope.isVisible()) {
                isRopeSelected = true;
                // Grabbing the rope starts a drag but does not consume the tap, so the checks
                // below still run for it. Example: a finger at x 100 with the trolley at 60 stores
                // 40, and a later move to 150 puts the trolley at 110.
                trolleyShift = aTouch.getX() - trolley.getX();
            }

            // The hammer can only be taken once the rope is hung.
            if (hammer.equals(aArea) && !isInventoryItem(hammer) && rope.isVisible()) {
                    hammer.setSize(StagePosition.applyH(80), StagePosition.applyV(59));
                    addItem(hammer);
                    return true;
            }

                if (statue.equals(aArea) && isSelectedItem(hammer)) {
                    statue.setVisible(false);
                    hideSelectedItem();
                    // The used hammer is parked off screen at scaled (-100, -100).
                    hammer.setPosition(StagePosition.applyH(-100), StagePosition.applyV(-100));
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    return true;
                }

            // A press records the direction the wheel points to: 0 is N, 90 is E, 180 is S and 270
            // is W, and the other 30-degree steps add nothing. Presses at 270, 90, 180 and 0 in
            // that order append WESN and open the doors.
            if (greenButton.equals(aArea) && !statue.isVisible() && !isLevelComplete) {
                if (wheel.getRotation() == 0)
                    clickedData += "N";
                if (wheel.getRotation() == 90)
                    clickedData += "E";
                if (wheel.getRotation() == 180)
                    clickedData += "S";
                if (wheel.getRotation() == 270)
                    clickedData += "W";

                if (clickedData.contains(code)) {
                    openDoors();
                    wheel.hide();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                } else {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene scene, TouchEvent touch) {
        if (super.onSceneTouchEvent(scene, touch))
            return true;

        if (touch.isActionMove()) {
            if (isRopeSelected) {
                // The trolley moves only horizontally and keeps its y.
                trolley.setPosition(touch.getX() - trolleyShift, trolley.getY());
            }
        }

        // Any finger lift ends the rope drag, wherever it happens.
        if (touch.isActionUp())
            isRopeSelected = false;

        return false;
    }

    /**
     * Adds 30 degrees and wraps 360 back to 0, so the wheel cycles through twelve positions: 0,
     * 30, ... 330, then 0.
     */
    private float getNextRotation() {
        return (wheel.getRotation() + 30) == 360 ? 0 :
                wheel.getRotation() + 30;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Passing the stage also hides the wheel, as solving the code does.
        wheel.hide();
    }
}
