/*
 * Runs a hidden-button code puzzle. Twenty-six invisible buttons fill the inherited buttons list;
 * four carry letters and the rest carry a dash. Each tap appends the button's data to a running
 * string, and the doors open once that string contains the code as one unbroken run.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage92 extends TopRoom {

    private String clickedData;
    private String code;


    public Stage92(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // Taps needed in order: C (x 425, top row), Z (x 241, top row), G (x 189, middle row)
        // twice, then J (x 367, middle row).
        code = "CZGGJ";

        // Three rows of eight buttons at y 185, 261 and 337, then two more lower down; only the Z,
        // C, G and J buttons carry letters.
        buttons = new ArrayList<UnseenButton>() {
            {
                add(new UnseenButton(7, 185, 50, 51, getDepth(), "-"));
                add(new UnseenButton(65, 185, 50, 51, getDepth(), "-"));
                add(new UnseenButton(136, 185, 50, 51, getDepth(), "-"));
                add(new UnseenButton(189, 185, 50, 51, getDepth(), "-"));
                add(new UnseenButton(241, 185, 50, 51, getDepth(), "Z"));
                add(new UnseenButton(294, 185, 50, 51, getDepth(), "-"));
                add(new UnseenButton(367, 185, 50, 51, getDepth(), "-"));
                add(new UnseenButton(425, 185, 50, 51, getDepth(), "C"));

                add(new UnseenButton(7, 261, 50, 51, getDepth(), "-"));
                add(new UnseenButton(65, 261, 50, 51, getDepth(), "-"));
                add(new UnseenButton(136, 261, 50, 51, getDepth(), "-"));
                add(new UnseenButton(189, 261, 50, 51, getDepth(), "G"));
                add(new UnseenButton(241, 261, 50, 51, getDepth(), "-"));
                add(new UnseenButton(294, 261, 50, 51, getDepth(), "-"));
                add(new UnseenButton(367, 261, 50, 51, getDepth(), "J"));
                add(new UnseenButton(425, 261, 50, 51, getDepth(), "-"));

                add(new UnseenButton(7, 337, 50, 51, getDepth(), "-"));
                add(new UnseenButton(65, 337, 50, 51, getDepth(), "-"));
                add(new UnseenButton(136, 337, 50, 51, getDepth(), "-"));
                add(new UnseenButton(189, 337, 50, 51, getDepth(), "-"));
                add(new UnseenButton(241, 337, 50, 51, getDepth(), "-"));
                add(new UnseenButton(294, 337, 50, 51, getDepth(), "-"));
                add(new UnseenButton(367, 337, 50, 51, getDepth(), "-"));
                add(new UnseenButton(425, 337, 50, 51, getDepth(), "-"));

                add(new UnseenButton(37, 410, 50, 51, getDepth(), "-"));
                add(new UnseenButton(398, 419, 50, 51, getDepth(), "-"));
            }
        };

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        // Once the level is complete, taps are not consumed and fall through to return false.
        if (touchEvent.isActionDown() && !isLevelComplete) {
            for (UnseenButton button : buttons) {
                if (button.equals(touchArea)) {
                    clickedData += button.getData();
                    // A dash tap inside the run breaks it, so C Z G - G J fails. A fresh C Z G G J
                    // afterwards still matches, because contains looks anywhere in the string.
                    if (clickedData.contains(code)) {
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        openDoors();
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
