/*
 * Implements a rotation puzzle of sixteen tiles, fifteen of which turn by 90 degrees on each
 * touch. initRoom starts every movable tile away from its solved angle. onAreaTouched advances the
 * touched tile and runs checkTheWon, which hides all tiles and opens the doors once every tile
 * sits at its solved angle. passLevel hides the tiles too.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage127 extends TopRoom {
    private ArrayList<StageSprite> items;

    public Stage127(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();
        int counter = 1;
        // A tile's index in this list, which the rotation rules below use, is one less than the
        // number in its image name.
        items = new ArrayList<StageSprite>() {{
            add(new StageSprite(130, 393, 95, 95, getSkin("stage127/1.png", 128, 128), getDepth()));
            add(new StageSprite(24, 393, 95, 95, getSkin("stage127/2.png", 128, 128), getDepth()));
            add(new StageSprite(24, 280, 95, 95, getSkin("stage127/3.png", 128, 128), getDepth()));
            add(new StageSprite(130, 280, 95, 95, getSkin("stage127/4.png", 128, 128), getDepth()));
            add(new StageSprite(130, 168, 95, 95, getSkin("stage127/5.png", 128, 128), getDepth()));
            add(new StageSprite(24, 168, 95, 95, getSkin("stage127/6.png", 128, 128), getDepth()));
            add(new StageSprite(24, 55, 95, 95, getSkin("stage127/7.png", 128, 128), getDepth()));
            add(new StageSprite(130, 55, 95, 95, getSkin("stage127/8.png", 128, 128), getDepth()));
            add(new StageSprite(242, 55, 95, 95, getSkin("stage127/9.png", 128, 128), getDepth()));
            add(new StageSprite(355, 55, 95, 95, getSkin("stage127/10.png", 128, 128), getDepth()));
            add(new StageSprite(355, 160, 95, 95, getSkin("stage127/11.png", 128, 128), getDepth()));
            add(new StageSprite(242, 160, 95, 95, getSkin("stage127/12.png", 128, 128), getDepth()));
            add(new StageSprite(242, 280, 95, 95, getSkin("stage127/13.png", 128, 128), getDepth()));
            add(new StageSprite(242, 393, 95, 95, getSkin("stage127/14.png", 128, 128), getDepth()));
            add(new StageSprite(355, 393, 95, 95, getSkin("stage127/15.png", 128, 128), getDepth()));
            add(new StageSprite(355, 280, 95, 95, getSkin("stage127/16.png", 128, 128), getDepth()));
        }};

        // the first piece is fixed; pieces 7, 8 and 12 are straight and also fit at 180 degrees
        for (StageSprite stageSprite : items) {
            // Attached without touch registration, so touches never reach it and its rotation
            // stays at the default of 0, which is already its solved angle.
            if (items.indexOf(stageSprite) == 0)
                attachChild(stageSprite);
            else {
                if (items.indexOf(stageSprite) == 7 || items.indexOf(stageSprite) == 8 || items.indexOf(stageSprite) == 12) {
                    stageSprite.setRotation(90);
                    attachAndRegisterTouch(stageSprite);
                } else {
                    // counter starts at 1, is increased before use and wraps from 4 to 1, so the
                    // remaining tiles in list order start at 180, 270, 90, 180, 270, 90 and so on:
                    // index 1 at 180, 2 at 270, 3 at 90. None of them starts at 0.
                    counter++;
                    if (counter == 4) counter = 1;
                    stageSprite.setRotation(counter * 90);
                    attachAndRegisterTouch(stageSprite);
                }
            }
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;
        try {
            if (pSceneTouchEvent.isActionDown())
                for (StageSprite pressed : items) {
                    if (pressed.equals(pTouchArea)) {

                        pressed.setRotation(getNextRotation(pressed));
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        checkTheWon();
                        return true;
                    }
                }
        } catch (Exception e) {
        }
        return false;
    }

    private void checkTheWon() {
        boolean isEverythingInPlace = true;
        for (StageSprite stageSprite : items) {
            if (items.indexOf(stageSprite) == 7 || items.indexOf(stageSprite) == 8 || items.indexOf(stageSprite) == 12) {
                // Rotations only ever take the values 0, 90, 180 and 270, so the exact float
                // comparisons hold.
                if (stageSprite.getRotation() != 0 && stageSprite.getRotation() != 180)
                    isEverythingInPlace = false;
            } else {
                if (stageSprite.getRotation() != 0)
                    isEverythingInPlace = false;
            }
        }
        // On success every tile is hidden, including the fixed first one.
        if (isEverythingInPlace) {
            for (StageSprite stageSprite : items) {
                stageSprite.hide();
            }
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
            openDoors();
        }
    }

    /**
     * Adds 90 and wraps 360 to 0, so four touches bring a tile back to its start. For example, a
     * straight tile starting at 90 is solved after one touch (180) or after three (0).
     */
    private float getNextRotation(StageSprite stageSprite) {
        return (stageSprite.getRotation() + 90 == 360) ? 0 : stageSprite.getRotation() + 90;
    }

    @Override
    public void passLevel() {
        super.passLevel();

        for (StageSprite stageSprite : items) {
            stageSprite.hide();
        }
    }
}
