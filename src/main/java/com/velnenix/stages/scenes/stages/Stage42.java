/*
 * Runs a multi-step room. Tilting the device brings a knife into view, the knife cuts two knots,
 * and the freed shtora and torch can then be dragged; a CodeTab opens the doors on the right code.
 * onEnterFrame watches Constants.ACC_Y and starts the knife's slide once, while onAreaTouched
 * handles touch downs: toggling the panel, taking the knife, cutting knots and starting drags.
 * onSceneTouchEvent moves the dragged sprite on move events and ends drags on release. The torch
 * locks in place and hides paper when it reaches its stop.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage42 extends TopRoom implements ICodeTabListener {
    private StageSprite shtora, paper, torch;
    private StageSprite knife, rope1, rope2;
    /**
     * Offsets between finger and sprite at grab time, so the sprite keeps its place relative to
     * the finger instead of jumping to it.
     */
    private float shtoraShift, torchShift;
    /**
     * isKnifeAppear makes the tilt trigger fire once, and isKnifeMove is true while the slide
     * animation runs. isTorchLocked freezes the torch after it reaches its stop, and the two
     * Touched flags mark an active drag.
     */
    private boolean isTorchLocked, isKnifeAppear, isShtoraTouched, isTorchTouched, isKnifeMove;
    private UnseenButton showTab;
    private CodeTab tab;

    public Stage42(GameScene gameScene){
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isTorchLocked = false;
        isKnifeAppear = false;
        isShtoraTouched = false;
        isTorchTouched = false;
        isKnifeMove = false;
        // shtora starts mostly off the left edge at x = -80 and can be dragged right only as far
        // as x = 0.
        shtora = new StageSprite(-80, 0, 135, 501, getSkin("stage42/shtora.png", 256, 512), getDepth());
        rope2 = new StageSprite(-20, 232, 53, 40, getSkin("stage42/knot.png", 64, 64), getDepth());
        paper = new StageSprite(121, 103, 291, 43, getSkin("stage42/paper.png", 512, 64), getDepth());
        knife = new StageSprite(188, 502, 135, 20, getSkin("stage42/knife.png", 256, 32), getDepth());
        knife.setVisible(false);
        torch = new StageSprite(370, 307, 66, 156, getSkin("stage42/torch.png", 64, 256), getDepth());
        rope1 = new StageSprite(394, 387, 53, 40, getSkin("stage42/knot.png", 64, 64), getDepth());
        tab = new CodeTab(mainScene, this, this, "141225");

        attachAndRegisterTouch(showTab = new UnseenButton(326, 2, 62, 70, getDepth()));
        attachAndRegisterTouch(torch);
        attachAndRegisterTouch(rope1);
        attachAndRegisterTouch(rope2);
        attachAndRegisterTouch(shtora);
        attachAndRegisterTouch(knife);
        attachAndRegisterTouch(paper);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // tilting the device makes the knife slide up into view
        if (Constants.ACC_Y < -7 && !isKnifeAppear){
            knife.setVisible(true);
            knife.registerEntityModifier(
                    new MoveYModifier(1.5f, knife.getY(), 0, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                            isKnifeMove = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iEntityIModifier, IEntity iEntity) {
                            isKnifeMove = false;
                        }
                    })
            );

            isKnifeAppear = true;
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if (pSceneTouchEvent.isActionDown()) {
            // Every touch down is passed to the panel buttons first, and here the panel toggle
            // needs no earlier step.
            tab.processButtonsClick(pTouchArea);
            if (showTab.equals(pTouchArea)){
                if (!tab.isVisible())
                    tab.show();
                else
                    tab.hide();
                return true;
            }

            // The knife can be taken only after its slide ends and while it is not already held.
            // Its width is set to applyH(85) with its height unchanged before it goes to the
            // inventory.
            if (knife.isVisible() && isKnifeAppear && !isInventoryItem(knife) && !isKnifeMove){
                knife.setSize(StagePosition.applyH(85), knife.getHeight());
                addItem(knife);
                return true;
            }

            if (rope1.equals(pTouchArea) && isSelectedItem(knife) && rope1.isVisible()){
                rope1.setVisible(false);
                // The knife leaves the inventory only once both knots are cut, in either order.
                if (!rope1.isVisible() && !rope2.isVisible())
                    removeSelectedItem();
                return true;
            }

            if (rope2.equals(pTouchArea) && isSelectedItem(knife) && rope2.isVisible()){
                rope2.setVisible(false);
                if (!rope1.isVisible() && !rope2.isVisible())
                    removeSelectedItem();
                return true;
            }

            // rope2 must be cut before shtora can be grabbed, and rope1 before the torch.
            if (shtora.equals(pTouchArea) && !rope2.isVisible()){
                isShtoraTouched = true;
                // Example: a touch at x = -40 on shtora sitting at x = -80 gives shtoraShift = 40.
                shtoraShift = pSceneTouchEvent.getX() - shtora.getX();
                return true;
            }

            if (torch.equals(pTouchArea) && !rope1.isVisible()){
                isTorchTouched = true;
                torchShift = pSceneTouchEvent.getY() - torch.getY();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent))
            return true;

        if (pSceneTouchEvent.isActionMove()){
            if (isShtoraTouched) {
                // The check uses the position from before this move, so one move may carry shtora
                // past 0. The next move clamps it to 0, and from then on it stays at 0 on every
                // later move.
                if (shtora.getX() < 0) {
                    shtora.setPosition(pSceneTouchEvent.getX() - shtoraShift, shtora.getY());
                } else {
                    shtora.setPosition(0, shtora.getY());
                    return true;
                }
            }

            if (isTorchTouched && !isTorchLocked){
                // The torch follows the finger upward only while below applyV(87). Once at or
                // above that, it is pinned there, paper is hidden and isTorchLocked ends further
                // dragging.
                if (torch.getY() > StagePosition.applyV(87)){
                    torch.setPosition(torch.getX(), pSceneTouchEvent.getY() - torchShift);
                } else {
                    torch.setPosition(torch.getX(), StagePosition.applyV(87));
                    paper.hide();
                    isTorchLocked = true;
                    return true;
                }
            }
        }

        // Release ends both drags, whichever one was active.
        if (pSceneTouchEvent.isActionUp()){
            isTorchTouched = false;
            isShtoraTouched = false;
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
