/*
 * Runs a six-button tap puzzle. Each tap on a hidden button appends that button's letter to a
 * running string, and the doors open once the string contains the code as one unbroken run.
 * Touches go to the base room handler first, and only down events it leaves unhandled reach the
 * letter check.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage89 extends TopRoom {

    private String code;
    private String clickedData;

    private ArrayList<UnseenButton> animals;

    public Stage89(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // This is the order of taps needed. Because the check uses contains, wrong taps before the
        // run do no harm: A followed by D, B, C, E, A, F still opens the doors.
        code = "DBCEAF";

        // The buttons form two columns (x 146 and 251) by three rows (y 170, 258, 345), lettered
        // left to right and top to bottom, so D is the right button of the middle row.
        animals = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(146, 170, 80, 78, getDepth(), "A"));
                add(new UnseenButton(251, 170, 80, 78, getDepth(), "B"));
                add(new UnseenButton(146, 258, 80, 78, getDepth(), "C"));
                add(new UnseenButton(251, 258, 80, 78, getDepth(), "D"));
                add(new UnseenButton(146, 345, 80, 78, getDepth(), "E"));
                add(new UnseenButton(251, 345, 80, 78, getDepth(), "F"));
            }
        };

        for (UnseenButton item : animals) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if (touchEvent.isActionDown()) {
            for (UnseenButton button : animals) {
                // Once the level is complete, no button passes this test, so the touch falls
                // through the loop and the method returns false.
                if (button.equals(touchArea) && !isLevelComplete) {
                    clickedData += button.getData();
                    if (clickedData.contains(code)) {
                        openDoors();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
