/*
 * Runs a room with three ways to act on the door. A cover sprite hides when a shake is detected. A
 * panel sprite can be dragged sideways. A code tab, toggled by an invisible button, opens the
 * doors on a correct code. Dragging runs across two handlers: onAreaTouched starts it on a down
 * touch on the panel, and onSceneTouchEvent moves the panel and ends the drag on release.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage108 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;

    private UnseenButton showTab;

    private StageSprite overDoor, corrector;


    /**
     * True between a down touch on the panel and the next up event; only then do move events
     * reposition it.
     */
    private boolean isPanelSelected;

    /**
     * Distance from the panel's left edge to the finger, kept so the panel does not jump under the
     * touch.
     */
    private float dragOffsetX;


    public Stage108(GameScene mainScene) {
        super(mainScene);

    }

    @Override
    protected void initRoom() {

        initSides();

        isPanelSelected = false;

        dragOffsetX = 0;

        overDoor = new StageSprite(137, 165, 202, 266, getSkin("stage108/door2.jpg", 256, 512), getDepth());

        corrector = new StageSprite(-100, 150, 225, 286, getSkin("stage108/panel.png", 256, 512), getDepth());

        tab = new CodeTab(mainScene, this, this, "129242367674");

        showTab = new UnseenButton(16, 56, 73, 78, getDepth());

        attachChild(overDoor);
        attachAndRegisterTouch(corrector);
        attachAndRegisterTouch(showTab);

        super.initRoom();

    }

    @Override
    public void onEnterFrame() {
        // This runs every frame, but the visibility check makes the sound play only on the first
        // detected shake.
        if (Constants.IS_SHAKE) {
            if (overDoor.isVisible()) {
                overDoor.setVisible(false);
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
            }

        }
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            } else if (corrector.equals(pTouchArea)) {
                isPanelSelected = true;
                // Example: touch x 40 with the panel at -100 gives offset 140, so moving the
                // finger to x 90 places the panel at -50.
                dragOffsetX = pSceneTouchEvent.getX() - corrector.getX();
            }
        }
        // The panel touch is not consumed, so the scene touch handler still sees the event.
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }
        if (pSceneTouchEvent.isActionMove()) {
            if (isPanelSelected) {
                // Only x follows the finger; y stays as it was.
                corrector.setPosition(pSceneTouchEvent.getX() - dragOffsetX, corrector.getY());
            }
        }
        if (pSceneTouchEvent.isActionUp()) {
            isPanelSelected = false;
        }
        return false;
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void onCodeVerified() {
        // The check keeps a second verified code from hiding the panel or opening the doors again.
        if (!isLevelComplete) {
            corrector.hide();
            openDoors();
        }

    }

    @Override
    public void passLevel() {
        // Hides the door cover as well when the level is passed, whether or not a shake happened.
        super.passLevel();
        overDoor.hide();
    }


}
