/*
 * Runs a rotation puzzle: each touch turns one of four triangle sprites a quarter turn, and the
 * doors open when the four states, read in list order, spell wonPhrase. Each sprite's objData
 * holds its state, "1" to "4", which equals its tap count modulo four plus one and gives a
 * rotation of (state - 1) × 90 degrees.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage139 extends TopRoom {

    private static final String TAG = "Stage139";
    private ArrayList<StageSprite> objects;
    private String wonPhrase;

    public Stage139(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        // Read in list order (red, green, yellow, blue), "1243" means 0, 1, 3 and 2 taps, that is
        // 0, 90, 270 and 180 degrees.
        wonPhrase = "1243";

        objects = new ArrayList<StageSprite>() {{
            add(new StageSprite(15, 174, 71, 72, getSkin("stage139/red_triangle.png", 128, 128), getDepth()).setObjData("1"));
            add(new StageSprite(15, 352, 71, 72, getSkin("stage139/green_triangle.png", 128, 128), getDepth()).setObjData("1"));
            add(new StageSprite(400, 174, 71, 72, getSkin("stage139/yellow_triangle.png", 128, 128), getDepth()).setObjData("1"));
            add(new StageSprite(400, 352, 71, 72, getSkin("stage139/blue_triangle.png", 128, 128), getDepth()).setObjData("1"));
        }};
        for (StageSprite obj : objects) {
            // Turns about the horizontal middle, at a scaled 36 down from the top.
            obj.setRotationCenter(obj.getWidth() / 2, StagePosition.applyV(36));
            attachAndRegisterTouch(obj);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
                for (StageSprite obj : objects) {
                    if (obj.equals(pTouchArea)) {
                        int currentIndex = Integer.parseInt(obj.getObjData());
                        // Sets the rotation from the current state, then advances it: at "1" the
                        // sprite turns to 90 and the state becomes "2"; at "4" it turns to 360,
                        // which looks the same as 0, and the state wraps to "1".
                        obj.setRotation(currentIndex * 90);
                        obj.setObjData(Integer.toString(currentIndex + 1 == 5 ? 1 : currentIndex + 1));

                        String currentCode = "";
                        for (StageSprite pice : objects) {
                            currentCode += pice.getObjData();
                        }

                        // Checked after every tap, so the doors open as soon as the last triangle
                        // reaches its needed turn.
                        if (currentCode.equals(wonPhrase)) {
                            openDoors();
                        }

                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
