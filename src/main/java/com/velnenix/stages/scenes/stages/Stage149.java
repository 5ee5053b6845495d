/*
 * Runs a room where the player presses a hidden button to hoist a cover on a rope, drags a fir
 * tree sideways under it, and lets go so the cover lands on the tree and frees a key that opens
 * the doors. Touch-down selects the fir or presses the button, and frame updates raise the cover
 * and resize the rope. Touch-up decides where the cover drops. The shared flag isCoverHold splits
 * the room into two phases: before it is set, the fir and button respond; after it is set, only
 * the key can be taken.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage149 extends TopRoom {

    private StageSprite rope, cover, fir, key;
    private UnseenButton pushButton;
    /**
     * Set once on touch-up when the cover lands on the fir, and never cleared here; it locks the
     * fir and the button and unlocks the key.
     */
    private boolean isCoverHold;

    public Stage149(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isCoverHold = false;
        // The button starts hidden, and its visibility then serves as the "held down" flag that
        // onEnterFrame and touch-up read. Touch-down on it is still expected while it is
        // invisible.
        pushButton = new UnseenButton(373, 219, 97, 97, getDepth());
        pushButton.setAlpha(0);
        pushButton.setVisible(false);

        key = new StageSprite(29, 251, 64, 64, getSkin("stage149/key.png", 64, 64), getDepth());

        rope = new StageSprite(21, 65, 43, 185, getSkin("stage149/rope.png", 64, 256), getDepth());
        cover = new StageSprite(4, 235, 108, 99, getSkin("stage149/cap.png", 128, 128), getDepth());
        fir = new StageSprite(151, 244, 184, 269, getSkin("stage149/fir.png", 256, 512), getDepth());

        attachAndRegisterTouch(pushButton);
        attachAndRegisterTouch(key);
        // Rope and cover only draw and never receive touches. The cover is attached after the key,
        // so it draws on top of the key.
        attachChild(rope);
        attachChild(cover);
        attachAndRegisterTouch(fir);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            if (!pSceneTouchEvent.isActionDown() || isLevelComplete) {
                return false;
            }

            if (fir.equals(pTouchArea) && !isCoverHold) {
                fir.setSelected(true);
                fir.setShift(pSceneTouchEvent);
                playClickSound();
                return true;
            }

            if (pushButton.equals(pTouchArea) && !pushButton.isVisible() && !isCoverHold) {
                pushButton.setVisible(true);
                playClickSound();
                return true;
            }

            // The key can be picked up only after the cover has landed on the fir, and only once,
            // because of the inventory check.
            if (key.equals(pTouchArea) && isCoverHold && !isInventoryItem(key)) {
                addItem(key);
                return true;
            }

            if (leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) {
                if (isSelectedItem(key)) {
                    hideSelectedItem();
                    openDoors();
                    playSuccessSound();
                    return true;
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return false;
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        try {
            if (pushButton.isVisible()) {
                // While the button is held, the cover climbs by applyV(2) each frame until its Y
                // is no longer above applyV(70).
                if (cover.getY() > StagePosition.applyV(70)) {
                    cover.setPosition(cover.getX(), cover.getY() - StagePosition.applyV(2));
                }
            }

            // The rope shortens by exactly the distance the cover has risen. With the cover at
            // applyV(235), move is 0 and the rope keeps its applyV(185) height.
            float move = StagePosition.applyV(235) - cover.getY();

            rope.setHeight(StagePosition.applyV(185) - move);
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }
        try {
            if (pSceneTouchEvent.isActionMove()) {
                if (fir.isSelected()) {
                    // Only the touch X is passed, so the fir follows the finger horizontally.
                    fir.drag(pSceneTouchEvent.getX(), 0);
                }
            }

            if (pSceneTouchEvent.isActionUp()) {
                if (pushButton.isVisible()) {
                    pushButton.setVisible(false);
                    // The cover lands on the fir only if the fir's X lies strictly between
                    // applyH(-58) and applyH(86). Otherwise it falls back to its start height.
                    if (fir.getX() < StagePosition.applyH(86) && fir.getX() > StagePosition.applyH(-58)) {
                        cover.registerEntityModifier(new MoveYModifier(0.25f, cover.getY(), StagePosition.applyV(163)));
                        isCoverHold = true;
                    } else {
                        cover.registerEntityModifier(new MoveYModifier(0.25f, cover.getY(), StagePosition.applyV(235)));
                    }
                }
                // Runs on every release, so an active fir drag ends even if the button was never
                // pressed.
                fir.setSelected(false);
                pushButton.setVisible(false);
            }
        } catch (Exception e) {
            //do nothing
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        fir.hide();
    }
}
