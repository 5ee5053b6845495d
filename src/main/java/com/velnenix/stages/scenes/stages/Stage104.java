/*
 * Runs a puzzle room with two arrows, three strip sprites, a pliers item and an invisible fix
 * button. Each arrow tap steps that arrow through the seven arrowsData entries. The entry sets the
 * arrow's height and supplies a number. Pressing fix compares the left and right numbers against
 * four rules taken in order, and correctAnswers records progress; the fourth pass opens the doors.
 * The pliers are picked up into the inventory and used on the two cut zones to remove the side
 * strips; once both are gone, the middle strip is hidden as well.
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

public class Stage104 extends TopRoom {

    /**
     * Each arrow's value is an index into this list; each entry pairs an arrow height with the
     * number the fix rules compare.
     */
    private ArrayList<LocalData> arrowsData;

    private StageSprite leftSide, midSide, rightSide, pliers, leftArrow, rightArrow;

    private UnseenButton fixButton, cutLeftSide, cutRightSide;

    /**
     * Counts fix-button rules passed so far, from 0 to 4, and selects which rule the next press
     * tests.
     */
    private int correctAnswers;

    /**
     * Wrap bound for arrow indices; it equals the seven entries of arrowsData, so indices stay
     * within 0..6.
     */
    private int maxValue;

    public Stage104(GameScene mainScene) {
        super(mainScene);

    }

    @Override
    protected void initRoom() {
        initSides();

        // Both arrows start on entry 0, which has height 380 and number 5.
        Integer startIndex = 0;

        correctAnswers = 0;

        maxValue = 7;

        arrowsData = new ArrayList<LocalData>() {{
            add(new LocalData(380f, 5));
            add(new LocalData(341f, 10));
            add(new LocalData(305f, 20));
            add(new LocalData(270f, 30));
            add(new LocalData(233f, 35));
            add(new LocalData(198f, 40));
            add(new LocalData(163f, 50));
        }};

        leftSide = new StageSprite(0, 92f, 153, 22, getSkin("stage104/left_side.jpg", 256, 32), getDepth());
        midSide = new StageSprite(152f, 92f, 178, 64, getSkin("stage104/mid_side.jpg", 256, 64), getDepth());
        rightSide = new StageSprite(331f, 92f, 149, 22, getSkin("stage104/right_side.jpg", 256, 32), getDepth());

        pliers = new StageSprite(21f, 475f, 119, 52, getSkin("stage104/cutter.png", 128, 64), getDepth());

        leftArrow = new StageSprite(13f, 380f, 98, 52, getSkin("stage104/arrow.png", 128, 64), getDepth())
                .setValue(startIndex);
        rightArrow = new StageSprite(370f, 380f, 98, 52, getSkin("stage104/arrow.png", 128, 64), getDepth())
                .setValue(startIndex);

        leftArrow.setFlippedHorizontal(true);

        fixButton = new UnseenButton(180, 444, 127, 79, getDepth());
        cutLeftSide = new UnseenButton(0, 70, 140, 55, getDepth());
        cutRightSide = new UnseenButton(327, 70, 140, 55, getDepth());

        attachChild(leftSide);
        attachChild(rightSide);

        attachAndRegisterTouch(leftArrow);
        attachAndRegisterTouch(rightArrow);

        attachAndRegisterTouch(cutLeftSide);
        attachAndRegisterTouch(cutRightSide);
        attachChild(midSide);


        attachAndRegisterTouch(fixButton);
        attachAndRegisterTouch(pliers);


        super.initRoom();

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            if (pliers.equals(pTouchArea) && !isInventoryItem(pliers)) {
                // The pliers are resized to inventory size before being added, and are only picked
                // up while not already held.
                pliers.setSize(StagePosition.applyH(80), StagePosition.applyV(40));
                addItem(pliers);
                return true;
            } else if (cutLeftSide.equals(pTouchArea) && isSelectedItem(pliers) && leftSide.isVisible()) {
                leftSide.setVisible(false);
                if (!rightSide.isVisible() && !leftSide.isVisible()) {
                    removeSelectedItem();
                    midSide.hide();
                }
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            } else if (cutRightSide.equals(pTouchArea) && isSelectedItem(pliers) && rightSide.isVisible()) {
                rightSide.setVisible(false);
                if (!rightSide.isVisible() && !leftSide.isVisible()) {
                    removeSelectedItem();
                    midSide.hide();
                }
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            } else if (leftArrow.equals(pTouchArea)) {
                // Advances one entry and moves only vertically; from index 6 it wraps to 0, so the
                // arrow jumps from height 163 back to 380.
                leftArrow.setValue(getNextIndex(leftArrow.getValue()));
                leftArrow.setPosition(leftArrow.getX(), arrowsData.get(leftArrow.getValue()).getPosition_y());
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            } else if (rightArrow.equals(pTouchArea)) {
                rightArrow.setValue(getNextIndex(rightArrow.getValue()));
                rightArrow.setPosition(rightArrow.getX(), arrowsData.get(rightArrow.getValue()).getPosition_y());
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            } else if (fixButton.equals(pTouchArea)) {
                // When the current rule fails, control falls through to the click sound and the
                // count stays unchanged; after the fourth success no branch matches, so later
                // presses only click.
                if (correctAnswers == 0) {
                    if (arrowsData.get(leftArrow.getValue()).getValue() == arrowsData.get(rightArrow.getValue()).getValue()) {
                        correctAnswers++;
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        return true;
                    }
                } else if (correctAnswers == 1) {
                    // The division is integer division: left 10 gives 5, which matches the right
                    // arrow on index 0, while left 35 gives 17, which no entry holds.
                    if (Math.round(arrowsData.get(leftArrow.getValue()).getValue() / 2) == arrowsData.get(rightArrow.getValue()).getValue()) {
                        correctAnswers++;
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        return true;
                    }
                } else if (correctAnswers == 2) {
                    if (arrowsData.get(leftArrow.getValue()).getValue() < arrowsData.get(rightArrow.getValue()).getValue()) {
                        correctAnswers++;
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        return true;
                    }
                } else if (correctAnswers == 3) {
                    // Example: left on number 5 (index 0) and right on 20 (index 2), since 20 - 15
                    // = 5.
                    if (arrowsData.get(leftArrow.getValue()).getValue() == arrowsData.get(rightArrow.getValue()).getValue() - 15) {
                        correctAnswers++;
                        openDoors();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        return true;
                    }
                }
                SoundsEnum.playSound(SoundsEnum.CLICK);
            }
        }
        return false;
    }

    /**
     * Returns index + 1, wrapping to 0 when it reaches maxValue; for example, 6 gives 0.
     */
    private int getNextIndex(int index) {
        int next = index + 1;
        if (next == maxValue) {
            next = 0;
        }
        return next;
    }

    private class LocalData {
        private float position_y;
        private int value;


        /**
         * The height is scaled once here, so callers can pass getPosition_y straight to
         * setPosition.
         */
        private LocalData(float position_y, int value) {
            this.position_y = StagePosition.applyV(position_y);
            this.value = value;
        }

        public float getPosition_y() {
            return position_y;
        }

        public int getValue() {
            return value;
        }
    }

}
