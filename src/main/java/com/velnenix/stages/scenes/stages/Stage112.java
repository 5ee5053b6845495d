/*
 * A code-only room: a hidden button toggles a CodeTab built with this room as its listener, and
 * when the tab verifies its code the room opens its doors. Each touch-down goes to the tab's
 * buttons first, so digit presses are handled before the toggle is checked.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage112 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;

    private UnseenButton showTab;

    public Stage112(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "7969");

        // Tapping this area shows the tab if it is hidden and hides it if it is shown.
        attachAndRegisterTouch(showTab = new UnseenButton(13, 120, 83, 91, getDepth()));

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) tab.show();
                else tab.hide();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
        //do nothing
    }
}
