/*
 * Runs a rotation puzzle in which six identical sectors share one pivot and two buttons turn all
 * of them together. One button turns them by +180 degrees and the other by -120 degrees, each with
 * a half-second animation. Each sector's current angle is kept as a string in its object data, and
 * every press moves exactly one sector onto 330, whose visibility then flips when its animation
 * ends. checkVisible mirrors that expected visibility so the win check can run on it. When no
 * entry is still true the doors open, and passLevel hides the pieces when the level is skipped.
 */
package com.velnenix.stages.scenes.stages;

import android.util.Log;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage132 extends TopRoom {

    private static final String TAG = Stage132.class.getSimpleName();
    /**
     * The six sectors in a fixed order; index i here matches index i in checkVisible.
     */
    private ArrayList<StageSprite> sectors;
    private StageSprite arrowWheel;
    private StageSprite minus2Button;
    private StageSprite plus3Button;
    /**
     * Set while a rotation animation runs; button presses are ignored until a finishing animation
     * clears it.
     */
    private boolean isMove = false;
    public final int angleStart = 0;
    /**
     * Expected visibility of each sector once pending animations finish; true means still shown,
     * and all six start true because every sector starts visible.
     */
    private boolean[] checkVisible;
    private boolean isWon = true;

    public Stage132(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        initSides();

        mainScene = mainScene;
        checkVisible = new boolean[6];
        for (int i = 0; i < checkVisible.length; i++) {
            checkVisible[i] = true;
        }

        oldDoorX = 113;
        oldDoorY = 167;

        final TextureRegion sectorTexture = getSkin("stage132/sector.png", 128, 128);

        // Every sector is created at the same spot with the same size; the object data holds its
        // starting angle, and the six angles are 60 degrees apart.
        sectors = new ArrayList<StageSprite>() {
            {
                // The first sector uses the loaded region directly and the other five use deep
                // copies of it.
                add(new StageSprite(244, 225, 84, 97, sectorTexture, getDepth()).setObjData("30"));
                add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("90"));
                add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("150"));
                add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("210"));
                add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("270"));
                add(new StageSprite(244, 225, 84, 97, sectorTexture.deepCopy(), getDepth()).setObjData("330"));
            }
        };

        arrowWheel = new StageSprite(225, 208, 46, 57, getSkin("stage132/arrow.png", 64, 64), getDepth());

        plus3Button = new StageSprite(396, 258, 79, 67, getSkin("stage132/plus_three_button.png", 128, 128), getDepth());
        minus2Button = new StageSprite(17, 258, 79, 67, getSkin("stage132/minus_two_button.png", 128, 128), getDepth());

        attachAndRegisterTouch(plus3Button);
        attachAndRegisterTouch(minus2Button);

        attachChild(arrowWheel);


        for (StageSprite obj : sectors) {
            // Pivots each sector around its bottom-left corner, so all six turn around one shared
            // point, then applies the starting angle parsed from the object data.
            obj.setRotationCenter(0, obj.getHeight());
            obj.setRotation(Integer.parseInt(obj.getObjData()));
            attachChild(obj);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // The base room gets the touch first; when it handles it, the puzzle does nothing.
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            // Only a finger-down on a button counts, and only while the level is open and no
            // rotation is running.
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete && !isMove) {

                if (plus3Button.equals(pTouchArea)) {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    // Rotates every sector by +180 degrees. Example: the sector holding 150 goes
                    // to 330 and so is the one whose visibility flips, while the one holding 210
                    // animates to 390 and is stored as 30.
                    for (int i = 0; i < sectors.size(); i++) {
                        final int angleStart = Integer.parseInt(sectors.get(i).getObjData());
                        Log.i(TAG, " angleStart = " + angleStart + " isVisible "+sectors.get(i).isVisible());
                        int angleFinish = angleStart + 180;
                        final StageSprite currObj = sectors.get(i);
                        // The animation runs from the stored angle to the unwrapped target, so a
                        // sector may end at 390 degrees, which looks the same as the 30 stored for
                        // it below.
                        sectors.get(i).registerEntityModifier(new RotationModifier(0.5f, angleStart, angleFinish, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                isMove = true;
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                // By the time this runs the object data already holds the wrapped
                                // target, so this asks whether this sector has just landed on 330;
                                // only that sector toggles visibility.
                                if(Integer.parseInt(currObj.getObjData()) == 330) {
                                    if(currObj.isVisible()) {
                                        currObj.setVisible(false);
                                        Log.i(TAG, "SETVISIBLE");
                                    } else {
                                        currObj.setVisible(true);
                                    }

                                }
                                isMove = false;
                                // Each finishing animation rechecks the win against checkVisible.
                                checkTheWon();
                            }
                        }));

                        // Wraps into the range kept in object data; stored angles never exceed
                        // 330, so one subtraction is enough.
                        if (angleFinish > 360) {
                            angleFinish -= 360;
                        }
                        // Records now, before the animation ends, the visibility the sector will
                        // have once the listener toggles it.
                        if(angleFinish == 330) {
                            if(sectors.get(i).isVisible()) {
                                checkVisible[i] = false;
                            } else {
                                checkVisible[i] = true;
                            }
                        }
                        // Stores the wrapped angle as the starting point for the next press.
                        sectors.get(i).setObjData(Integer.toString(angleFinish));

                    }
                    return true;
                } else if (minus2Button.equals(pTouchArea)) {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    // Rotates every sector by -120 degrees; for example 90 goes to -30, is wrapped
                    // to 330 and so flips visibility, while 30 goes to -90 and is stored as 270.
                    for (int i = 0; i < sectors.size(); i++) {
                        final int angleStart = Integer.parseInt(sectors.get(i).getObjData());
                        Log.i(TAG, " angleStart = " + angleStart + " isVisible " + sectors.get(i).isVisible());
                        int angleFinish = angleStart - 120;
                        final StageSprite currObj = sectors.get(i);
                        sectors.get(i).registerEntityModifier(new RotationModifier(0.5f, angleStart, angleFinish, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                                isMove = true;
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                if (Integer.parseInt(currObj.getObjData()) == 330) {
                                    if (currObj.isVisible()) {
                                        currObj.setVisible(false);
                                        Log.i(TAG, "SETVISIBLE");
                                    } else {
                                        currObj.setVisible(true);
                                    }

                                }
                                isMove = false;
                                checkTheWon();
                            }
                        }));

                        // Stored angles are at least 30, so the target is at least -90 and one
                        // addition brings it into range.
                        if (angleFinish < 0) {
                            angleFinish += 360;
                        }
                        if(angleFinish == 330) {
                            if(sectors.get(i).isVisible()) {
                                checkVisible[i] = false;
                            } else {
                                checkVisible[i] = true;
                            }
                        }
                        sectors.get(i).setObjData(Integer.toString(angleFinish));
                    }
                    return true;
                }

            }
        } catch (Exception e) {
            // Exceptions, such as a failed parse of object data, are printed and the touch is
            // reported as not handled.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Scans checkVisible and, if no sector is expected to stay visible and the level isn't already
     * complete, opens the doors and hides the arrow.
     */
    private void checkTheWon() {

        // the level is won once every sector has been hidden
        boolean theWon = true;
        for (int i = 0; i < checkVisible.length; i++) {
            if (checkVisible[i] == true) {
                theWon = false;
                break;
            }
        }

        if (theWon && !isLevelComplete) {
            openDoors();
            arrowWheel.hide();
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        arrowWheel.hide();
        for (StageSprite obj : sectors) {
            obj.hide();
        }

    }
}
