/*
 * Opens the doors when the code typed into a code tab matches the one given to CodeTab. An
 * invisible button shows or hides the tab, and each down touch is also passed to the tab for its
 * own buttons.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage11 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;

    private UnseenButton showTab;

    public Stage11(GameScene mainScene) {
        super(mainScene);

    }

    @Override
    protected void initRoom() {

        initSides();

        tab = new CodeTab(mainScene, this, this, "4213");

        showTab = new UnseenButton(65, 242, 60, 72, getDepth());

        attachAndRegisterTouch(showTab);

        super.initRoom();

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        // Any exception thrown by the tab handling or the toggle is caught and ignored, so the
        // touch simply goes unhandled.
        try {
            if (pSceneTouchEvent.isActionDown()) {
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                }
            }
        } catch (Exception ex) {

        }

        // Unlike the toggle in the other code-tab stages, this handler returns false even after
        // showing or hiding the tab, so the touch is never reported as consumed here.
        return false;
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }
}
