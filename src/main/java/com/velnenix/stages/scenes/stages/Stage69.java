/*
 * Toggles a code tab each time an invisible hotspot is tapped, and opens the doors when the tab
 * calls back onCodeVerified.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage69 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;

    public Stage69(GameScene mainScene){
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        tab = new CodeTab(mainScene, this, this, "1234");
        showTab = new UnseenButton(20, 226, 74, 85, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }

        if (pSceneTouchEvent.isActionDown()){
            // The click result is ignored, so a touch the tab handles still goes on to the showTab
            // test below.
            tab.processButtonsClick(iTouchArea);
            if (showTab.equals(iTouchArea)){
                if (!tab.isVisible()){
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Left empty, so a key card inserted into this stage's tab has no effect.
     */
    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
