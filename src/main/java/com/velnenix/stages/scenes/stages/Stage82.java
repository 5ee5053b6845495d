/*
 * Turns presses on four corner buttons into letters and opens the doors once the accumulated
 * letters contain the code string. A press by the first pointer records its button's letter. A
 * press by any other pointer on a button replaces that letter with a combined one. Each release by
 * the first pointer appends the current letter to the history.
 */
package com.velnenix.stages.scenes.stages;

import android.util.Log;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

// Первое касание выбирает кнопку, второе касание другим пальцем задаёт символ:
// A и B дают Q, C и D дают W, остальное даёт E.
public class Stage82 extends TopRoom  {

    private ArrayList<UnseenButton> items;
    private String code;
    /**
     * Holds every letter appended on a first-pointer release, in order.
     */
    private String clickedData;
    /**
     * Holds the letter waiting for the next append; it is empty only until the first button press.
     */
    private String lastClickedData;

    public Stage82(final GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        lastClickedData = clickedData = "";
        // The code's Q and W entries can only come from two-finger combinations, and its A and B
        // entries only from first-finger presses released without a second finger touching a
        // button.
        code = "QWWAAABBBB";

        items = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(0, 128, 114, 131, getDepth(), "A"));
            add(new UnseenButton(364, 128, 114, 131, getDepth(), "B"));

            add(new UnseenButton(0, 308, 114, 131, getDepth(), "C"));
            add(new UnseenButton(364, 308, 114, 131, getDepth(), "D"));
        }};

        for (UnseenButton item : items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
                                 final float pTouchAreaLocalY) {

        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown()) {
            if (pSceneTouchEvent.getPointerID() == 0) {
                for (UnseenButton button : items){
                    if (button.equals(pTouchArea)) {
                        lastClickedData = button.getData();

                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        break;
                    }
                }
            } else {
                for (UnseenButton button : items){
                    // A second finger does nothing until the first finger has pressed a button at
                    // least once.
                    if (button.equals(pTouchArea) && lastClickedData.length() > 0) {
                        if (lastClickedData.equals("A") && button.getData().equals("B")) {
                            lastClickedData = "Q";
                        }else if (lastClickedData.equals("B") && button.getData().equals("A")) {
                            lastClickedData = "Q";
                        }else if (lastClickedData.equals("C") && button.getData().equals("D")) {
                            lastClickedData = "W";
                        }else if (lastClickedData.equals("D") && button.getData().equals("C")) {
                            lastClickedData = "W";
                        }else {
                            // Any other pairing, including the same button touched by both
                            // fingers, yields E.
                            lastClickedData = "E";
                        }

                        SoundsEnum.playSound(SoundsEnum.CLICK);

                        break;
                    }
                }
            }
        }

        if (pSceneTouchEvent.isActionUp() && pSceneTouchEvent.getPointerID() == 0) {
            Log.i(TAG, "UP = " + lastClickedData);

            // lastClickedData is not cleared after it is appended, so each release keeps appending
            // the last letter set until a new press changes it; releasing three times after
            // presses on A adds AAA.
            clickedData+=lastClickedData;

            // The doors open once the history holds the code anywhere; the history is never
            // cleared, so later lifts are passed over once the room is solved.
            if (!isLevelComplete && clickedData.contains(code)) {
                openDoors();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
        }

        return false;
    }

}
