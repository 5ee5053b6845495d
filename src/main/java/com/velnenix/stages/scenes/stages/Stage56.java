/*
 * Shows or hides a CodeTab, built with this room's code string, on each tap of an invisible
 * button, and calls openDoors when the tab reports the code as verified.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage56 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;

    public Stage56(GameScene gameScene) {
        super(gameScene);
    }


    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "26224552");
        showTab = new UnseenButton(20, 225, 69, 76, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            // The tab sees every down touch first, so a tap on one of its buttons is handled even
            // when the toggle check below does not match.
            tab.processButtonsClick(pTouchArea);
            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    // A tap on the invisible button shows the tab if it is hidden and hides it
                    // otherwise.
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
