/*
 * Shows or hides a CodeTab, built with this room's code string, each time the player taps an
 * invisible button, and opens the room's doors once the tab reports the code as verified.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage55 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage55(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "53124");
        showTab = new UnseenButton(14, 232, 72, 76, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            // Each down touch reaches the tab before the toggle check, so the tab's buttons are
            // handled whether or not the invisible button was hit.
            tab.processButtonsClick(pTouchArea);
            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    // Each tap on the invisible button flips the tab between shown and hidden.
                    tab.show();
                } else {
                    tab.hide();
                }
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

    }
}
