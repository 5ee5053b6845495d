/*
 * Implements a stage where two plugs are dragged upward, each by its own finger, until both sit
 * near the top and the doors open. onAreaTouched only records which plug a pointer grabbed and the
 * offset between the finger and the plug's top edge. onSceneTouchEvent then moves the grabbed plug
 * on each move event from that same pointer and tests the win condition. Lifting a pointer
 * releases its plug and, unless the stage is already won, drops it back to its start height.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage123 extends TopRoom {
    private StageSprite probka1;
    private StageSprite probka2;
    private StageSprite topCover;
    /**
     * Set on touch-down and cleared on release of the matching pointer; only a selected plug
     * follows move events.
     */
    private boolean isProbka1Selected;
    private boolean isProbka2Selected;
    /**
     * Vertical offset from the plug's top to the finger, so the plug does not jump to put its top
     * under the finger.
     */
    private float shift1Y, shift2Y;
    /**
     * Pointer IDs that grabbed each plug, -1 before any grab, so two fingers can drag the two
     * plugs independently.
     */
    private int pointer1, pointer2;


    public Stage123(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        pointer1 = -1;
        pointer2 = -1;
        isProbka1Selected = false;
        isProbka2Selected = false;
        shift1Y = 0;
        shift2Y = 0;


        probka1 = new StageSprite(177, 440, 45, 71, getSkin("stage123/plug.png", 64, 128), getDepth());
        probka2 = new StageSprite(254, 440, 45, 71, getSkin("stage123/plug.png", 64, 128), getDepth());
        // Attached after the plugs and without touch registration, so it receives no touches.
        topCover = new StageSprite(0, 0, 480, 129, getSkin("stage123/tubes.jpg", 512, 256), getDepth());


        attachAndRegisterTouch(probka1);
        attachAndRegisterTouch(probka2);
        attachChild(topCover);

        super.initRoom();
    }


    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete)
            try {
                if (probka1.equals(pTouchArea)) {
                    isProbka1Selected = true;
                    // Example: a touch at y 460 on a plug whose top is at 440 stores 20, so a
                    // later move to y 300 places the top at 280.
                    shift1Y = pSceneTouchEvent.getY() - probka1.getY();
                    pointer1 = pSceneTouchEvent.getPointerID();
                }
                if (probka2.equals(pTouchArea)) {
                    isProbka2Selected = true;
                    pointer2 = pSceneTouchEvent.getPointerID();
                    shift2Y = pSceneTouchEvent.getY() - probka2.getY();
                }
            } catch (Exception e) {
            }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent))
            return true;
        if (pSceneTouchEvent.isActionMove() && !isLevelComplete) {
            if (isProbka1Selected && pointer1 == pSceneTouchEvent.getPointerID()) {
                // The new top must be above the current one and below applyV(90), so a plug only
                // travels upward while dragged; moving the finger back down leaves it where it is
                // until release.
                if (pSceneTouchEvent.getY() - shift1Y < probka1.getY() && pSceneTouchEvent.getY() - shift1Y > StagePosition.applyV(90)) {
                    probka1.setPosition(probka1.getX(), pSceneTouchEvent.getY() - shift1Y);
                }
            }
            if (isProbka2Selected && pointer2 == pSceneTouchEvent.getPointerID()) {
                if (pSceneTouchEvent.getY() - shift2Y < probka2.getY() && pSceneTouchEvent.getY() - shift2Y > StagePosition.applyV(90)) {
                    probka2.setPosition(probka2.getX(), pSceneTouchEvent.getY() - shift2Y);
                }
            }

            // Checked after every move by either pointer, so the doors open as soon as both tops
            // are in the band between applyV(90) and applyV(100).
            if (probka1.getY() < StagePosition.applyV(100) && probka2.getY() < StagePosition.applyV(100)) {
                openDoors();
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }
        }

        if (pSceneTouchEvent.isActionUp()) {

            if (pointer1 == pSceneTouchEvent.getPointerID()) {
                isProbka1Selected = false;
            }
            if (pointer2 == pSceneTouchEvent.getPointerID()) {
                isProbka2Selected = false;
            }

            // a released plug falls back to its start position
            if (!isLevelComplete) {
                // Only the pointer that held a plug resets it; a release by another finger leaves
                // that plug in place.
                if (pointer1 == pSceneTouchEvent.getPointerID())
                    probka1.setPosition(probka1.getX(), StagePosition.applyV(440));
                if (pointer2 == pSceneTouchEvent.getPointerID())
                    probka2.setPosition(probka2.getX(), StagePosition.applyV(440));
            }
        }
        return false;
    }
}
