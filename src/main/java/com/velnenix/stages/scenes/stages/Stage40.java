/*
 * Runs a lock of four wheels, each turned by a fixed step per tap, and opens the doors when every
 * wheel rests at its own target step count. rotateVal holds each wheel's step in degrees and
 * rotateAnswers the step count wanted, both indexed like the wheels list. A touch down on a wheel
 * rotates it, then rechecks all wheels and plays a click.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage40 extends TopRoom {
    private ArrayList<StageSprite> wheels;
    private int[] rotateVal;
    private int[] rotateAnswers;

    public Stage40(GameScene gameScene){
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        rotateVal = new int[] { 52, 36, 40, 45};
        rotateAnswers = new int[]{2, 6, 4, 3};

        final TextureRegion wTexture = getSkin("stage40/wheel.png", 128, 128);

        wheels = new ArrayList<StageSprite>(){{
            add(new StageSprite(17, 160, 81, 80, wTexture, getDepth()));
            // The other three wheels get deep copies of the region instead of sharing the first
            // one.
            add(new StageSprite(17, 318, 81, 80, wTexture.deepCopy(), getDepth()));
            add(new StageSprite(382, 160, 81, 80, wTexture.deepCopy(), getDepth()));
            add(new StageSprite(382, 318, 81, 80, wTexture.deepCopy(), getDepth()));
        }};

        for (StageSprite w : wheels)
            attachAndRegisterTouch(w);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        // Wheels turn on touch down, so each press gives exactly one step.
        if (pSceneTouchEvent.isActionDown()) {
            for (int i=0; i < wheels.size(); i++){
                if (wheels.get(i).equals(pTouchArea)){
                    rotateWheel(i);
                    checkTheWin();
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }
        return false;
    }

    // every wheel has to be turned the number of steps given in rotateAnswers
    private void checkTheWin(){
        boolean win = true;
        for (int i=0; i < wheels.size(); i++){
            // Rotation is divided by the step and rounded. For example, wheel 0 after two taps
            // sits at 104 degrees, and 104 / 52 = 2 matches its answer. The target angles work out
            // to 104, 216, 160 and 135 degrees.
            if (Math.round(wheels.get(i).getRotation()/rotateVal[i]) != rotateAnswers[i])
                win = false;
        }

        if (win)
            openDoors();
    }

    private void rotateWheel(int pId){
        StageSprite wheel = wheels.get(pId);
        float newRot = wheel.getRotation() + rotateVal[pId];

        // This wraps only past 360. Wheel 0 at 312 goes to 364 and becomes 4, which rounds to 0
        // steps, so counting carries on from that small offset.
        newRot = newRot > 360 ? newRot - 360 : newRot;

        wheel.setRotation(newRot);
    }
}
