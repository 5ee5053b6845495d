/*
 * Runs a room with two banks of eight toggle lights, one on each side, where lighting the right
 * characters in sequence opens the doors. Each light carries one character, and "-" marks a decoy.
 * Every light switched on appends its character to one shared string. A bank locks once its code
 * appears in that string, and the doors open on a touch-up after both codes appear.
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

public class Stage15 extends TopRoom {
    public Stage15(GameScene gameScene) {
        super(gameScene);
    }

    private ArrayList<StageSprite> rightLights, leftLights;
    /**
     * lightsData is a shared log of switch-on events for both banks. Characters are only appended,
     * never removed when a light is turned off.
     */
    private String lightsData, rightCode, leftCode;

    @Override
    protected void initRoom() {
        initSides();

        lightsData = "";

        rightCode = "56789A";
        leftCode = "01234";

        final TextureRegion lightTexture = getSkin("stage15/light.png", 64, 64);

        leftLights = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(0, 150, 52, 49, lightTexture, getDepth()).setObjData("0"));
                // The first light uses lightTexture itself and every other light gets a deepCopy,
                // so each sprite has its own region.
                add(new StageSprite(0, 217, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(0, 283, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("2"));
                add(new StageSprite(0, 350, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("-"));

                add(new StageSprite(56, 150, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(56, 217, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("1"));
                add(new StageSprite(56, 283, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("3"));
                add(new StageSprite(56, 350, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("4"));
            }
        };

        rightLights = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(371, 150, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("A"));
                add(new StageSprite(371, 217, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("9"));
                add(new StageSprite(371, 283, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("6"));
                add(new StageSprite(371, 350, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("-"));

                add(new StageSprite(427, 150, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("-"));
                add(new StageSprite(427, 217, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("8"));
                add(new StageSprite(427, 283, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("7"));
                add(new StageSprite(427, 350, 52, 49, lightTexture.deepCopy(), getDepth()).setObjData("5"));
            }
        };

        // All lights start hidden, and visibility is each light's on/off state. Taps on them are
        // still handled while they are invisible.
        for (StageSprite light : leftLights) {
            attachAndRegisterTouch(light);
            light.setVisible(false);
        }

        for (StageSprite light : rightLights) {
            attachAndRegisterTouch(light);
            light.setVisible(false);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea,
                pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            try {
                // A bank stops responding once its code is in lightsData, which freezes its lights
                // in their final state.
                if (!lightsData.contains(leftCode)) {
                    for (StageSprite light : leftLights) {
                        if (light.equals(pTouchArea)) {
                            light.setVisible(!light.isVisible());
                            if (light.isVisible()) {
                                // The code must appear as one unbroken run. Lighting 0,1,2,3,4 in
                                // order yields "01234" and succeeds. Lighting 0 then 2 gives "02",
                                // which no later taps can repair into a match at that point.
                                // Turning a light off and on again appends its character a second
                                // time.
                                lightsData += light.getObjData();
                                if (lightsData.contains(leftCode)) {
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                }
                            }
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                    }
                }

                // Both banks write into the same string, so mixing them breaks a run. Lighting
                // left 0,1, then right 5, then left 2,3,4 gives "015234", which does not contain
                // "01234".
                if (!lightsData.contains(rightCode)) {
                    for (StageSprite light : rightLights) {
                        if (light.equals(pTouchArea)) {
                            light.setVisible(!light.isVisible());
                            if (light.isVisible()) {
                                lightsData += light.getObjData();
                                if (lightsData.contains(rightCode)) {
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                }
                            }
                            // The click sound also plays on the tap that completes a code, right
                            // after the success sound.
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                //do nothing
            }
        }

        if (pSceneTouchEvent.isActionUp()) {
            try {
                // The doors open only on a touch-up that lands on a registered touch area, and
                // only after both codes have appeared.
                if (lightsData.contains(leftCode)
                        && lightsData.contains(rightCode)
                        && !isLevelComplete) {
                    openDoors();
                }
            } catch (Exception e) {
                //do nothing
            }
        }
        return false;
    }
}
