/*
 * Implements a stage with four controllers, each stepping through forty states on successive
 * touches. A state's tens digit picks one of four tiles and its units digit picks one of ten
 * heights. Each touch therefore moves a controller up one step, or changes its tile and returns it
 * to the bottom. checkTheWon opens the doors once the four states read 35, 15, 26 and 7.
 */
package com.velnenix.stages.scenes.stages;

import android.graphics.PointF;
import android.util.Log;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage126 extends TopRoom {
    private ArrayList<StageObject> controls;
    private ArrayList<PointF> positions;

    public Stage126(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();


        final TiledTextureRegion controlTexture = getTiledSkin("stage126/controller.png", 256, 256, 2, 2);

        // Each controller after the first gets its own deep copy of the region, because the
        // current tile lives in the region and must differ per controller.
        controls = new ArrayList<StageObject>() {{
            add(new StageObject(7, 366, 55, 55, controlTexture, 0, getDepth()));
            add(new StageObject(67, 366, 55, 55, controlTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(358, 366, 55, 55, controlTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(418, 366, 55, 55, controlTexture.deepCopy(), 0, getDepth()));
        }};

        positions = new ArrayList<PointF>();
        float yStart = StagePosition.applyV(133.5F);
        float yEnd = StagePosition.applyV(366.5F);
        // Ten evenly spaced heights from yEnd up to yStart, one delta apart: index 0 is the lowest
        // position and index 9 the highest. Only the y of each point is read.
        float delta = (yEnd - yStart) / 9;
        for (int i = 0; i < 10; i++)
            positions.add(new PointF(0, yEnd - (delta * i)));

        for (StageObject stageObject : controls) {
            stageObject.setValue(0);
            attachAndRegisterTouch(stageObject);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        try {
            if (pSceneTouchEvent.isActionDown())
                for (StageObject thisContorller : controls) {
                    if (thisContorller.equals(pTouchArea)) {
                        // Values run from 0 to 39, and 40 wraps to 0. Example: value 26 gives tile
                        // 2 and step 6, so y is yEnd - 6 * delta; one more touch gives 27, the
                        // same tile one step higher. From 29 the next touch gives 30, which is
                        // tile 3 back at the bottom.
                        thisContorller.setValue(thisContorller.getValue() + 1);
                        if (thisContorller.getValue() == 40)
                            thisContorller.setValue(0);
                        // tens pick the tile, units pick the vertical position
                        int showIndexData = thisContorller.getValue() / 10;
                        thisContorller.setCurrentTileIndex(showIndexData);
                        int step = thisContorller.getValue() - showIndexData * 10;
                        thisContorller.setPosition(thisContorller.getX(), positions.get(step).y);
                        Log.i(TAG, "DATA: " + thisContorller.getValue());
                        checkTheWon();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
        } catch (Exception e) {
        }
        return false;
    }

    private void checkTheWon() {
        if (controls.get(0).getValue() == 35 && controls.get(1).getValue() == 15 && controls.get(2).getValue() == 26 && controls.get(3).getValue() == 7) {
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
            openDoors();
        }
    }
}
