/*
 * A code room with a board picture in the middle. A hidden button toggles a CodeTab, and once its
 * code is verified the board is hidden and the doors open. Passing the level by other means hides
 * the board too, so the room ends in the same state either way.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage114 extends TopRoom implements ICodeTabListener {

    private StageSprite board;

    private UnseenButton showTab;
    private CodeTab tab;

    public Stage114(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // The board is attached without touch registration, so it is shown but never reacts to
        // touches.
        board = new StageSprite(100, 149, 280, 281, getSkin("stage114/board683.jpg", 512, 512), getDepth());
        tab = new CodeTab(mainScene, this, this, "683");

        attachAndRegisterTouch(showTab = new UnseenButton(10, 71, 88, 98, getDepth()));

        attachChild(board);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            // The tab's buttons see each touch-down before the toggle check.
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
        // Hidden before the doors open, matching passLevel.
        board.hide();
        openDoors();
    }

    @Override
    public void passLevel() {
        super.passLevel();
        board.hide();
    }

    @Override
    public void onKeyCardInsert() {
        //do nothing
    }
}
