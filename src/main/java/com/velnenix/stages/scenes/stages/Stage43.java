/*
 * Runs a room whose only puzzle is a code panel: a hidden button toggles the CodeTab, and
 * onCodeVerified opens the doors once the panel accepts the code.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage43 extends TopRoom implements ICodeTabListener {
    private UnseenButton showTab;
    private CodeTab tab;

    public Stage43(GameScene gameScene){
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "81231");
        attachAndRegisterTouch(showTab = new UnseenButton(26, 19, 56, 62, getDepth()));

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if (pSceneTouchEvent.isActionDown()) {
            // Each touch down reaches the panel buttons before the toggle check, so a panel press
            // and the toggle are handled in the same pass.
            tab.processButtonsClick(pTouchArea);
            if (showTab.equals(pTouchArea)){
                if (!tab.isVisible())
                    tab.show();
                else
                    tab.hide();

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
