/*
 * A safe-dial puzzle: two hidden buttons turn the dial hand one count left or right, and the count
 * must reach each value of answers in order: 3, -4, 2, -7, 5, -1. Every press runs checkTheWin,
 * which compares the count only with the next unmet answer. A hit slides one tube aside and moves
 * on, and the sixth hit opens the doors and hides the hand. The count is never reset, so each
 * answer is reached from the previous one: from 3, seven left presses reach -4.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage74 extends TopRoom {

    private StageSprite hand;
    private UnseenButton rotateLeft;
    private UnseenButton rotateRight;
    private ArrayList<StageSprite> lockers;
    private StageSprite locker_flop1;
    private StageSprite locker_flop2;
    /**
     * Signed count of presses, right minus left; the handlers turn the hand towards value * 45
     * degrees.
     */
    private int value;
    private int[] answers;
    /**
     * Picks both the next answer and the tube that moves on a hit, so answers and lockers must
     * keep the same order and the same length of six.
     */
    private int currentAnswerIndex;

    public Stage74 (GameScene parentScene) {
        super(parentScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        value = 0;
        currentAnswerIndex = 0;
        answers = new int[]{3, -4, 2, -7, 5, -1};

        hand = new StageSprite(171, 228, 142, 142, getSkin("stage74/Safe_Ruch.png", 256, 256), getDepth());
        rotateLeft = new UnseenButton(134, 171, 88, 99, getDepth());
        rotateRight = new UnseenButton(250, 171, 88, 99, getDepth());

        final TextureRegion lockerTexture = getSkin("stage74/tube.png", 256, 64);
        // The tubes alternate between the left column (x -24) and the right column (x 343), row by
        // row. checkTheWin relies on this: even indexes move left, odd ones move right.
        lockers = new ArrayList<StageSprite>() {{
            add(new StageSprite(-24, 215, 160, 51, lockerTexture, getDepth()));
            add(new StageSprite(343, 215, 160, 51, lockerTexture.deepCopy(), getDepth()));
            add(new StageSprite(-24, 256, 160, 51, lockerTexture.deepCopy(), getDepth()));
            add(new StageSprite(343, 256, 160, 51, lockerTexture.deepCopy(), getDepth()));
            add(new StageSprite(-24, 297, 160, 51, lockerTexture.deepCopy(), getDepth()));
            add(new StageSprite(343, 297, 160, 51, lockerTexture.deepCopy(), getDepth()));
        }};

        locker_flop1 = new StageSprite(111, 216, 22, 123, getSkin("stage74/left_wall.jpg", 32, 128), getDepth());
        // The right wall mirrors the left one at the inner edge of the right column.
        locker_flop2 = new StageSprite(346, 216, 22, 123, getSkin("stage74/right-wall.jpg", 32, 128), getDepth());

        attachChild(hand);
        attachAndRegisterTouch(rotateLeft);
        attachAndRegisterTouch(rotateRight);
        for (StageSprite locker : lockers) {
            // Only the right-column tubes have a positive x, so only they are mirrored.
            if(locker.getX() > 0) {
                locker.setFlippedHorizontal(true);
            }
            attachAndRegisterTouch(locker);
        }
        attachAndRegisterTouch(locker_flop1);
        attachAndRegisterTouch(locker_flop2);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            if (rotateLeft.equals(pTouchArea)) {
                // Each press turns the dial 45 degrees and moves the count by one. The dial ends at
                // 45 degrees a count, even when a press comes while it still turns.
                hand.registerEntityModifier(new RotationModifier(0.2f, hand.getRotation(), (value - 1) * 45));
                value--;
                checkTheWin();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            } else if (rotateRight.equals(pTouchArea)) {
                hand.registerEntityModifier(new RotationModifier(0.2f, hand.getRotation(), (value + 1) * 45));
                SoundsEnum.playSound(SoundsEnum.CLICK);
                value++;
                checkTheWin();
                return true;
            }
        }
        return false;
    }

    private void checkTheWin() {
        // The index bound stops comparisons after the sixth answer, so further presses only turn
        // the hand.
        if (currentAnswerIndex < answers.length && !isLevelComplete && value == answers[currentAnswerIndex] && !isLevelComplete) {
            // left lockers slide left, right lockers slide right
            float dx = 75;
            if (currentAnswerIndex % 2 == 0) {
                dx = -75;
            }
            // The shift is scaled like other horizontal stage coordinates. The tube then slides
            // over one second from its current x.
            dx = StagePosition.applyH(dx);
            lockers.get(currentAnswerIndex).registerEntityModifier(new MoveXModifier(1,
                    lockers.get(currentAnswerIndex).getX(),
                    lockers.get(currentAnswerIndex).getX() + dx));
            currentAnswerIndex++;
            if (currentAnswerIndex == answers.length) {
                openDoors();
                hand.hide();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        hand.hide();
    }
}
