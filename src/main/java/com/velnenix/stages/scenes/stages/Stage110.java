/*
 * A tilt-driven press puzzle. The player takes a box or a ball into the inventory, places the
 * selected item under the raised press, then tilts the device so the press comes down and crushes
 * it, which appends one letter per crushed item to a history string. Touch handling fills the
 * inventory and places items. onEnterFrame reads Constants.ACC_Y and starts one MoveYModifier at a
 * time. The flags isPressOnTop, isPressOnBottom, isMoveActive and isPlaced, shared by both paths,
 * enforce the order raise, place, lower, and the doors open once the history contains the code
 * sequence.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.MyPointF;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage110 extends TopRoom {

    private StageSprite ball;
    private StageSprite box;
    private StageSprite press;
    /**
     * Grows by one letter per crushed item, "R" for the box and "C" for the ball. It is never
     * cleared, so earlier crushes stay in it.
     */
    private String clickedData;
    /**
     * Matched as a substring of clickedData: crushing box, ball, ball, ball, box in a row yields
     * "RCCCR" and solves the room, even if earlier crushes left a prefix such as "C".
     */
    private String code;
    /**
     * True from the start of a press animation until its end; while set it blocks new animations
     * and placing.
     */
    private boolean isMoveActive;
    /**
     * Starts as bottom-only, and both flags are flipped together only when an animation finishes,
     * so during a move they still describe the starting position.
     */
    private boolean isPressOnTop, isPressOnBottom;
    /**
     * Set when an item is dropped under the raised press and cleared as soon as the next downward
     * move starts, whether or not anything was crushed.
     */
    private boolean isPlaced;
    private UnseenButton place;
    private UnseenButton takeBall, takeBox;
    private MyPointF itemPos;
    private float bottomY;
    private float topY;

    public Stage110(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "RCCCR";
        isMoveActive = false;
        isPressOnTop = false;
        isPressOnBottom = true;
        isPlaced = false;

        bottomY = StagePosition.applyV(199);
        topY = StagePosition.applyV(137);

        // Drop spot for a placed item, scaled by MyPointF and passed as-is to setPosition.
        itemPos = new MyPointF(206, 373);

        // Box and ball start hidden at the origin. They become visible only when taken from their
        // pick-up spots, and are moved to itemPos when placed.
        box = new StageSprite(0, 0, 69, 66, getSkin("stage110/box.png", 128, 128), getDepth());
        ball = new StageSprite(0, 0, 68, 68, getSkin("stage110/ball.png", 128, 128), getDepth());
        press = new StageSprite(135, 199, 207, 242, getSkin("stage110/press.jpg", 256, 256), getDepth());

        box.setVisible(false);
        ball.setVisible(false);

        // Invisible hit area under the press where the selected item is dropped.
        place = new UnseenButton(136, 362, 206, 85, getDepth());

        // Pick-up areas for the ball and the box respectively.
        takeBall = new UnseenButton(0, 393, 102, 127, getDepth());
        takeBox = new UnseenButton(357, 342, 116, 165, getDepth());

        attachAndRegisterTouch(box);
        attachAndRegisterTouch(ball);

        attachAndRegisterTouch(place);

        attachAndRegisterTouch(takeBall);
        attachAndRegisterTouch(takeBox);

        // The press is attached without touch registration, so it moves only through the tilt
        // handling.
        attachChild(press);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // Tilt is ignored while an animation runs or after the room is solved; the base per-frame
        // work also runs only outside those cases.
        if (!isMoveActive && !isLevelComplete) {
            // Between the two thresholds, from -6 up to 5, neither branch fires, so small tilts
            // leave the press where it is.
            if (Constants.ACC_Y > 5) {
                // A strong positive ACC_Y lowers a raised press to bottomY over one second.
                // Crushing happens when the move starts, not when it lands.
                if (isPressOnTop)
                    press.registerEntityModifier(new MoveYModifier(1, press.getY(), bottomY, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isMoveActive = true;
                            // A visible item that is not in the inventory is the one lying under
                            // the press, so it is hidden and its letter recorded.
                            if (isPlaced) {
                                if (box.isVisible() && !isInventoryItem(box)) {
                                    box.setVisible(false);
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                    clickedData += "R";
                                }
                                if (ball.isVisible() && !isInventoryItem(ball)) {
                                    ball.setVisible(false);
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                    clickedData += "C";
                                }
                                // Checked after each crush, so the doors open on the move that
                                // completes the sequence.
                                if (clickedData.contains(code)) {
                                    openDoors();
                                    press.hide();
                                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                                }
                            }
                            isPlaced = false;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isPressOnTop = false;
                            isPressOnBottom = true;
                            isMoveActive = false;
                        }
                    }));
            } else if (Constants.ACC_Y < -6) {
                // A strong negative ACC_Y raises a lowered press to topY over one second; placing
                // becomes possible once that move finishes.
                if (isPressOnBottom)
                    press.registerEntityModifier(new MoveYModifier(1, press.getY(), topY, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isMoveActive = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isPressOnTop = true;
                            isPressOnBottom = false;
                            isMoveActive = false;
                        }
                    }));
            }
            super.onEnterFrame();
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            // An item is offered again only when it is neither held nor lying under the press, so
            // a crushed item can be picked up anew and crushed again.
            if (takeBox.equals(pTouchArea) && !isInventoryItem(box) && !box.isVisible()) {
                box.setVisible(true);
                addItem(box);
                return true;
            }
            if (takeBall.equals(pTouchArea) && !isInventoryItem(ball) && !ball.isVisible()) {
                ball.setVisible(true);
                addItem(ball);
                return true;
            }

            // Placing needs a selected item, the press fully raised and still, and nothing already
            // under it.
            if (place.equals(pTouchArea) && mainScene.getInventory().getSelectedItem() != null && isPressOnTop && !isMoveActive && !isPlaced) {
                // Any selected inventory item can be placed, but only the box and the ball are
                // checked, and so recorded, when the press comes down.
                StageSprite item = mainScene.getInventory().getSelectedItem();
                hideSelectedItem();
                item.setVisible(true);
                item.setPosition(itemPos.x, itemPos.y);
                isPlaced = true;
            }

        }
        // A placement does not consume the touch; it ends here with false like an unhandled touch.
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        // The press is hidden on pass, just as when the code sequence is met.
        press.hide();
    }
}
