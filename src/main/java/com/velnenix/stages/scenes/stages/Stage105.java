/*
 * Runs a sequence puzzle on six invisible buttons, each carrying one digit. On each down touch,
 * the digit of the touched button is appended to clickedData. The doors open as soon as the
 * accumulated string contains code anywhere. Input stops after the level completes.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage105 extends TopRoom {

    private ArrayList<UnseenButton> items;

    /**
     * Every digit tapped so far, never reset, so wrong taps before the right sequence do no harm.
     */
    private String clickedData;

    private String code;


    public Stage105(GameScene mainScene) {
        super(mainScene);

    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "12465432";

        items = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(11, 133, 64, 65, getDepth(), "4"));
            add(new UnseenButton(11, 239, 64, 65, getDepth(), "3"));
            add(new UnseenButton(11, 345, 64, 65, getDepth(), "2"));

            add(new UnseenButton(398, 133, 64, 65, getDepth(), "1"));
            add(new UnseenButton(398, 239, 64, 65, getDepth(), "5"));
            add(new UnseenButton(398, 345, 64, 65, getDepth(), "6"));
        }};

        for (UnseenButton u : items) {
            attachAndRegisterTouch(u);
        }


        super.initRoom();

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
            for (UnseenButton u : items) {
                if (u.equals(pTouchArea)) {
                    clickedData += u.getData();
                    // A substring test: taps "3" then "12465432" give "312465432", which contains
                    // the code and opens the doors.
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
