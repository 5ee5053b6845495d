/*
 * Runs a room puzzle that ties together a ladder, a falling key and the room's doors through flags
 * that only ever go from false to true. Each frame, onEnterFrame reads Constants.ACC_Y and
 * Constants.IS_SHAKE. The first slides the ladder out once, and a later shake, after the ladder is
 * out, drops the key. Touches then let the player pick up the key, drag the ladder sideways, and
 * open the doors with the selected key once the ladder has been pushed aside. onAreaTouched starts
 * a drag by setting isLadderSelected and shiftX, and onSceneTouchEvent moves the ladder and ends
 * the drag.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage52 extends TopRoom {

    /**
     * Set once the key drop has started, so later shakes do not restart it.
     */
    private boolean isShaked;
    private StageSprite ladder;
    private boolean isLadderOut;
    private StageSprite key;

    private float shiftX;
    private boolean isLadderSelected;

    /**
     * Stays false until the key's drop animation finishes, so the key cannot be picked up while it
     * is still moving.
     */
    private boolean isKeyReady;

    public Stage52(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isShaked = false;
        isLadderOut = false;
        isKeyReady = false;

        isLadderSelected = false;
        shiftX = 0;

        ladder = new StageSprite(200, 109, 80, 412, getSkin("stage52/ladder.png", 128, 512), getDepth());
        key = new StageSprite(198, 477, 79, 32 ,getSkin("stage52/key.png", 128, 32), getDepth());
        key.setVisible(false);
        attachAndRegisterTouch(ladder);
        attachAndRegisterTouch(key);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // The flag is set in the same frame the modifier is registered, so the slide starts only
        // once even though this condition is checked every frame.
        if (Constants.ACC_Y < -8 && !isLadderOut) {
            ladder.registerEntityModifier(new MoveYModifier(1, ladder.getY(), StagePosition.applyV(25)));
            isLadderOut = true;
        }

        // A shake only counts after the ladder is out; shakes before that are ignored and have no
        // lasting effect.
        if (Constants.IS_SHAKE && !isShaked && isLadderOut) {
            key.setVisible(true);
            key.registerEntityModifier(new MoveYModifier(2, key.getY(), 0,
                    new IEntityModifier.IEntityModifierListener() {

                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                            isKeyReady = true;
                        }
                    }));
            isShaked = true;
        }

        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {

            if (key.equals(pTouchArea) && key.isVisible()) {
                if (!isInventoryItem(key) && isKeyReady) {
                    addItem(key);
                    return true;
                }
            }

            if (ladder.equals(pTouchArea) && isLadderOut) {
                isLadderSelected = true;
                // shiftX keeps the grab offset so the ladder does not jump under the finger:
                // touching at x 250 while the ladder sits at x 200 gives 50, and a later move to
                // 300 puts the ladder at 250.
                shiftX = pSceneTouchEvent.getX() - ladder.getX();
                return true;
            }

            if (leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) {
                // The doors respond only once the ladder has been dragged left of applyH(40) or
                // right of applyH(370), and only to a selected key while the level is not yet
                // complete; the key is then removed from the selection.
                if (ladder.getX() < StagePosition.applyH(40) || ladder.getX() > StagePosition.applyH(370)) {
                    if (isSelectedItem(key) && !isLevelComplete) {
                        removeSelectedItem();
                        openDoors();
                        return true;
                    }
                }
            }

        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }

        if (pSceneTouchEvent.isActionMove()) {
            if (isLadderSelected) {
                // Only x follows the finger; y stays wherever the slide left it.
                ladder.setPosition(pSceneTouchEvent.getX() - shiftX, ladder.getY());
            }

        }

        if (pSceneTouchEvent.isActionUp()) {
            // Any release ends the drag, wherever it happens on the scene.
            isLadderSelected = false;
        }

        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        ladder.hide();
    }
}
