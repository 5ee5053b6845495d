/*
 * A two-part room. Tilting the device slides a puck along the floor, and tapping the puck with the
 * stick selected while it sits in a middle band lifts it and turns off the light cover.
 * Separately, a code tab toggled by a hidden button opens the doors through onCodeVerified once
 * its code is entered.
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
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage111 extends TopRoom implements ICodeTabListener {

    /**
     * cover is only visual. stick and puck are touchable, and the stick is a collectable item.
     */
    private StageSprite cover, stick, puck;
    private CodeTab tab;

    private UnseenButton showTab;

    public Stage111(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        cover = new StageSprite(121, 0, 229, 153, getSkin("stage111/light_off.jpg", 256, 256), getDepth());
        stick = new StageSprite(10, 175, 42, 212, getSkin("stage111/stick.png", 64, 256), getDepth());
        puck = new StageSprite(493, 482, 64, 64, getSkin("stage111/puck.png", 64, 64), getDepth());
        // The room is passed as both owner and listener, so a verified code calls back into
        // onCodeVerified.
        tab = new CodeTab(mainScene, this, this, "8391");

        // Hidden hit area that toggles the code tab.
        attachAndRegisterTouch(showTab = new UnseenButton(8, 35, 83, 91, getDepth()));

        attachChild(cover);

        attachAndRegisterTouch(stick);
        attachAndRegisterTouch(puck);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        // A strong sideways tilt moves the puck 2 units per frame, but only if the new x stays
        // above 0 when moving left or below applyH(500) when moving right. Between -6 and 6 the
        // puck stays put.
        if (Constants.ACC_X < -6)
            if (puck.getX() - 2 > 0)
                puck.setPosition(puck.getX() - 2, puck.getY());
        if (Constants.ACC_X > 6)
            if (puck.getX() + 2 < StagePosition.applyH(500))
                puck.setPosition(puck.getX() + 2, puck.getY());
        super.onEnterFrame();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            // Each touch-down goes to the tab's buttons first, before the toggle and item checks
            // below.
            tab.processButtonsClick(pTouchArea);

            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) tab.show();
                else tab.hide();
                return true;
            }

            if (stick.equals(pTouchArea) && !isInventoryItem(stick)) {
                // The stick is shrunk to a scaled 40 by 80 before it goes into the inventory. Once
                // there, it can't be taken again.
                stick.setSize(StagePosition.applyH(40), StagePosition.applyV(80));
                addItem(stick);
                return true;
            }

            if (puck.equals(pTouchArea) && isSelectedItem(stick)) {
                // The puck must be strictly between scaled x 140 and 330. Outside that band the
                // touch is still consumed, but the stick is kept.
                if (puck.getX() > StagePosition.applyH(140) && puck.getX() < StagePosition.applyH(330)) {
                    removeSelectedItem();
                    // Using the stick spends it and raises the puck by a scaled 74 over half a
                    // second. The cover is hidden only when that move finishes.
                    puck.registerEntityModifier(new MoveYModifier(0.5f, puck.getY(), puck.getY() - StagePosition.applyV(74), new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            cover.setVisible(false);
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        }
                    }));
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public void onCodeVerified() {
        // Entering the code opens the doors whether or not the puck step was done.
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
        //do nothing
    }
}
