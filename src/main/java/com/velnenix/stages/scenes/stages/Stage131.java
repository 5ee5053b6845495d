/*
 * Keypad room: twelve invisible buttons in a 3 by 4 grid each carry a one-character label. Every
 * down press appends its label to clickedData. The doors open as soon as the accumulated string
 * contains wonPhrase anywhere in it.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.Door;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage131 extends TopRoom {

    private static final String TAG = Stage131.class.getSimpleName();
    private GameScene mainScene = null;

    /**
     * Holds every press since the room was built and is never cleared, so earlier wrong presses do
     * not block a later correct sequence.
     */
    private String clickedData;
    private String wonPhrase;

    private ArrayList<UnseenButton> objects;
    private Door door;
    private Door door2;
    private boolean levelComplete;
    private StageSprite stairs;
    private StageSprite arrow;

    public Stage131(final GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // Must appear as a contiguous run. For example, presses 5, 0, 0, 3, 0 give "50030", which
        // contains it.
        wonPhrase = "0030";
        levelComplete = false;


        // Keys are 66 apart horizontally and about 60 vertically. The bottom row is "-", "0", "-",
        // and both dash keys add the same character.
        objects = new ArrayList<UnseenButton>() {{
            add(new UnseenButton(150, 197, 55, 55, getDepth(), "1"));
            add(new UnseenButton(150+66, 197, 55, 55, getDepth(), "2"));
            add(new UnseenButton(150+66*2, 197, 55, 55, getDepth(), "3"));

            add(new UnseenButton(150, 197+60, 55, 55, getDepth(), "4"));
            add(new UnseenButton(150+66, 197+60, 55, 55, getDepth(), "5"));
            add(new UnseenButton(150+66*2, 197+60, 55, 55, getDepth(), "6"));

            add(new UnseenButton(150, 197+121, 55, 55, getDepth(), "7"));
            add(new UnseenButton(150+66, 197+121, 55, 55, getDepth(), "8"));
            add(new UnseenButton(150+66*2, 197+121, 55, 55, getDepth(), "9"));

            add(new UnseenButton(150, 197+181, 55, 55, getDepth(), "-"));
            add(new UnseenButton(150+66, 197+181, 55, 55, getDepth(), "0"));
            add(new UnseenButton(150+66*2, 197+181, 55, 55, getDepth(), "-"));
        }};

        for (UnseenButton object : objects) {
            attachAndRegisterTouch(object);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(sceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        boolean actionDown;
        try {
            actionDown = sceneTouchEvent.isActionDown();

            if (actionDown) {
                if(!levelComplete) {
                    for (UnseenButton object : objects) {
                        if (object.equals(touchArea)) {

                            // Appended before the check, so the press that completes the phrase
                            // counts.
                            clickedData += object.getData();

                            if (clickedData.contains(wonPhrase)) {
                                // The winning press opens the doors without the click sound; every
                                // other press clicks.
                                openDoors();
                                return true;
                            }

                            SoundsEnum.playSound(SoundsEnum.CLICK);

                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }
}
