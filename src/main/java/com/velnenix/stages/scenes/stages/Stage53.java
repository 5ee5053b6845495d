/*
 * Runs a nine-light puzzle where a tap turns a light on and the doors open once all nine are on. A
 * cap of six applies unless Constants.ACC_Y is below -6, which onEnterFrame rechecks every frame
 * into isMaxSix. Tapping any light while six or more are lit and the cap holds turns every light
 * off instead. Tile 0 of a light shows it off and tile 1 shows it on, and getTotalOn and
 * checkTheWin both count by that index.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage53 extends TopRoom {

    private ArrayList<StageObject> lights;
    /**
     * True while the six-light cap applies; it is recomputed every frame, so it holds only while
     * the reading stays below -6.
     */
    private boolean isMaxSix;

    public Stage53(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isMaxSix = true;
        final TiledTextureRegion lightTexture = getTiledSkin("stage53/lights.png", 256, 128, 2, 1);
        lights = new ArrayList<StageObject>() {{
            add(new StageObject(26, 317, 80, 75, lightTexture, 0, getDepth()));
            // The first light uses the loaded region and each later light gets its own deep copy,
            // so no two lights share one region.
            add(new StageObject(26, 235, 80, 75, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(26, 154, 80, 75, lightTexture.deepCopy(), 0, getDepth()));

            add(new StageObject(115, 60, 80, 75, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(198, 60, 80, 75, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(285, 60, 80, 75, lightTexture.deepCopy(), 0, getDepth()));

            add(new StageObject(374, 154, 80, 75, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(374, 235, 80, 75, lightTexture.deepCopy(), 0, getDepth()));
            add(new StageObject(374, 317, 80, 75, lightTexture.deepCopy(), 0, getDepth()));
        }};

        for (StageObject light : lights) {
            attachAndRegisterTouch(light);
        }

        super.initRoom();

    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        if (Constants.ACC_Y < -6) {
            isMaxSix = false;
        } else {
            isMaxSix = true;
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {

            for (StageObject light : lights) {
                if (light.equals(pTouchArea)) {

                    // Example: with six lit and ACC_Y at -7 the cap is off, so the tap lights a
                    // seventh; with ACC_Y at -3 the same tap darkens all of them, the tapped one
                    // included.
                    if (getTotalOn() >= 6 && isMaxSix) {
                        turnOffAllTheLights();
                    } else {
                        light.setCurrentTileIndex(1);
                        checkTheWin();
                    }


                    // The click plays for either branch.
                    SoundsEnum.playSound(SoundsEnum.CLICK);


                    return true;
                }
            }
        }

        return false;
    }

    private int getTotalOn() {
        int result = 0;
        for (StageObject light : lights) {
            if (light.getCurrentTileIndex() == 1) {
                result++;
            }
        }
        return result;
    }

    private void turnOffAllTheLights() {
        for (StageObject light : lights) {
            light.setCurrentTileIndex(0);
        }
    }

    private void checkTheWin() {
        // A win needs every light on tile 1; a single light on tile 0 clears the flag.
        boolean isWin = true;
        for (StageObject light : lights) {
            if (light.getCurrentTileIndex() == 0) {
                isWin = false;
            }
        }

        if (isWin) {
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }
}
