/*
 * Runs a room where a swipe yields a tile, placing the tile unlocks a code panel, and the right
 * code opens the doors. A touch down on startSlideButton arms the swipe, and a later move event
 * left of leftX adds the tile to the inventory once. Tapping tile_key with the tile selected
 * consumes the tile and shows tile_key. After that, touches reach the CodeTab and showTab toggles
 * it, and the CodeTab calls back onCodeVerified to open the doors.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage41 extends TopRoom implements ICodeTabListener {
    private StageSprite tile, tile_key;
    /**
     * Scaled x threshold that the finger must pass leftward to finish the swipe.
     */
    private float leftX;
    private UnseenButton startSlideButton, showTab;
    /**
     * isSlideStart records that the slide button was pressed, and isSlideLock stops the tile from
     * being granted twice.
     */
    private boolean isSlideLock, isSlideStart;
    private CodeTab tab;

    public Stage41(GameScene gameScene){
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isSlideLock = false;
        isSlideStart = false;
        leftX = StagePosition.applyH(110);

        tile = new StageSprite(0, 0, 52, 52, getSkin("stage41/tile.png", 64, 64), getDepth());
        tile_key = new StageSprite(119, 90, 52, 52, getSkin("stage41/tile_key.png", 64, 64), getDepth());
        startSlideButton = new UnseenButton(367, 478, 87, 60, getDepth());
        // Both tiles start hidden, and tile appears only once the swipe earns it.
        tile.setVisible(false);
        tile_key.setVisible(false);

        tab = new CodeTab(mainScene, this, this, "7914");
        showTab = new UnseenButton(45, 134, 56, 67, getDepth());

        attachAndRegisterTouch(startSlideButton);
        attachAndRegisterTouch(tile);
        attachAndRegisterTouch(tile_key);
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if (pSceneTouchEvent.isActionDown() ) {
            // The code panel ignores touches until tile_key is shown, so the tile must be placed
            // before the code can be entered.
            if (tile_key.isVisible()){
                // Every touch down is offered to the panel buttons before the toggle check,
                // whatever the panel does with it.
                tab.processButtonsClick(pTouchArea);
                if (showTab.equals(pTouchArea)){
                    if (!tab.isVisible())
                        tab.show();
                    else
                        tab.hide();
                    return true;
                }
            }

            // The tile must be the selected inventory item, and removeSelectedItem then consumes
            // it.
            if (tile_key.equals(pTouchArea) && isSelectedItem(tile)) {
                removeSelectedItem();
                tile_key.setVisible(true);
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }

            // This only arms the swipe; onSceneTouchEvent grants the tile later.
            if (startSlideButton.equals(pTouchArea)){
                isSlideStart = true;
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent))
            return true;

        // a swipe started on the slide button and dragged far enough left yields the tile
        if (pSceneTouchEvent.isActionMove()) {
            // The scene-level handler sees moves anywhere on screen, so the finger may leave the
            // button's area while dragging.
            if (isSlideStart && !isSlideLock && pSceneTouchEvent.getX() < leftX){
                addItem(tile);
                tile.setVisible(true);
                isSlideLock = true;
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
