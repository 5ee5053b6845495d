/*
 * A dial puzzle: each tap on the wheel turns it another 22.5 degrees, and each press of the hidden
 * button beside it reads the wheel's current angle as a letter, A to D, or "-" for any other
 * angle, and appends it to clickedData. The doors open once that string contains "ABCD" in order.
 * The wheel's rotation is the only state the two handlers share, so the letter read depends on how
 * many wheel taps came before. passLevel only adds hiding the wheel.
 */
package com.velnenix.stages.scenes.stages;

import android.util.Log;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage73 extends TopRoom {

    private StageSprite wheel;
    private float rotateValue;
    private String clickedData;
    private UnseenButton calcButton;
    private String code;

    public Stage73 (GameScene parentScene) {
        super(parentScene);
    }

    @Override
    protected void initRoom() {
        rotateValue = 22.5f;
        clickedData = "";
        // clickedData is never cleared and the test uses contains(), so the code may follow
        // earlier wrong letters: "-BABCD" opens the doors.
        code = "ABCD";

        initSides();

        wheel = new StageSprite(180, 241, 118, 118, getSkin("stage73/wheel.png", 128, 128), getDepth());

        // keep the wheel square and centred when the screen scales unevenly
        if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y) {
            // Both branches size the wheel by the smaller scale, put the rotation centre in the
            // middle of the sprite, and place the top-left corner half a side left of and above
            // the scaled point (240, 300). With equal scales neither branch runs and the
            // constructor's values stay.
            wheel.setSize(StagePosition.applyH(118), StagePosition.applyH(118));
            wheel.setRotationCenter(StagePosition.applyH(59), StagePosition.applyH(118) / 2);
            wheel.setPosition(StagePosition.applyH(240) - StagePosition.applyH(59), StagePosition.applyV(300) - StagePosition.applyH(59));
        } else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y) {
            wheel.setSize(StagePosition.applyV(118), StagePosition.applyV(118));
            wheel.setRotationCenter(StagePosition.applyV(59), StagePosition.applyV(118) / 2);
            wheel.setPosition(StagePosition.applyH(240) - StagePosition.applyV(59), StagePosition.applyV(300) - StagePosition.applyV(59));
        }

        calcButton = new UnseenButton(11,247,87,91, getDepth());

        attachAndRegisterTouch(wheel);
        attachAndRegisterTouch(calcButton);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            if (wheel.equals(pTouchArea)) {
                wheel.setRotation(getNextRotation());
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            } else if (calcButton.equals(pTouchArea) && !isLevelComplete) {
                // Exact float comparison works here because getNextRotation only produces
                // multiples of 22.5, which floats hold exactly. Opposite angles give the same
                // letter: 45 and 225 are both A, and 0, 180 and 360 are all B.
                if (wheel.getRotation() == 45 || wheel.getRotation() == 225) {
                    clickedData += "A";
                } else if(wheel.getRotation() == 0 || wheel.getRotation() == 360 || wheel.getRotation() == 180) {
                    clickedData += "B";
                } else if(wheel.getRotation() == rotateValue || wheel.getRotation() == 202.5f) {
                    clickedData += "C";
                } else if(wheel.getRotation() == 315 || wheel.getRotation() == 135) {
                    clickedData += "D";
                } else {
                    clickedData += "-";
                }
                Log.i(TAG, "rotate = "+ clickedData +" val = "+ wheel.getRotation());
                if (clickedData.contains(code)) {
                    wheel.hide();
                    openDoors();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                } else {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one step to the current angle, but restarts at 22.5 once the sum would pass 360. From
     * 337.5 the next angle is 360, and from 360 it is 22.5, so 0 is only seen before the first
     * tap.
     */
    private float getNextRotation() {
        float result = rotateValue;
        if (!(wheel.getRotation() + rotateValue > 360)) {
            result += wheel.getRotation();
        }
        return result;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        wheel.hide();
    }
}
