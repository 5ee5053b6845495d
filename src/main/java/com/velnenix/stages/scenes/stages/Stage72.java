/*
 * A chain of inventory steps ends in a key card. The screw and fomka sprites are picked up by
 * tapping them. Using fomka on shitok hides it, and using the screw on the takeCard hotspot after
 * that reveals the card and adds it to the inventory. Inserting the selected card into the code
 * tab hides and locks the tab and opens the doors, while entering a code does nothing.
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

public class Stage72 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private UnseenButton showTab;
    private StageSprite screw, fomka, shitok, card;
    private UnseenButton takeCard;

    public Stage72(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        screw = new StageSprite(0, 425, 116, 21, getSkin("stage72/screw.png", 128, 32), getDepth());
        fomka = new StageSprite(30, 213, 54, 149, getSkin("stage72/remover.png", 64, 256), getDepth());
        shitok = new StageSprite(373, 260, 107, 223, getSkin("stage72/cover.jpg", 128, 256), getDepth());
        // The card starts hidden but is attached and registered now, so this same sprite becomes
        // the inventory item later.
        card = new StageSprite(0, 0, 64, 50, getSkin("stage72/card.png", 64, 64), getDepth());
        card.setVisible(false);
        takeCard = new UnseenButton(373, 257, 87, 91, getDepth());

        tab = new CodeTab(mainScene, this, this, "");
        showTab = new UnseenButton(28, 10, 69, 71, getDepth());

        attachAndRegisterTouch(showTab);
        attachAndRegisterTouch(screw);
        attachAndRegisterTouch(fomka);
        attachAndRegisterTouch(shitok);
        attachAndRegisterTouch(card);
        attachAndRegisterTouch(takeCard);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            if (tab.processButtonsClick(iTouchArea)) {
                return true;
            }

            if (showTab.equals(iTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            }

            if (screw.equals(iTouchArea) && !isInventoryItem(screw)) {
                // Resizes the sprite to 80 by 14, passed through StagePosition.applyH and applyV,
                // before it enters the inventory; fomka below is resized to 29 by 80 the same way.
                screw.setSize(StagePosition.applyH(80), StagePosition.applyV(14));
                addItem(screw);
                return true;

            } else if (fomka.equals(iTouchArea) && !isInventoryItem(fomka)) {
                fomka.setSize(StagePosition.applyH(29), StagePosition.applyV(80));
                addItem(fomka);
                return true;
            }

            // The card can only be taken with the screw selected and after shitok is hidden, so
            // fomka has to be used first.
            if (takeCard.equals(iTouchArea) && isSelectedItem(screw) && !shitok.isVisible()) {
                removeSelectedItem();
                card.setVisible(true);
                addItem(card);
                return true;
            }

            // Hiding shitok is what makes the takeCard step above possible, and the success sound
            // is its only feedback.
            if (shitok.equals(iTouchArea) && isSelectedItem(fomka)) {
                removeSelectedItem();
                shitok.setVisible(false);
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onKeyCardInsert() {
        // Only the revealed card opens the doors; with any other item selected, the tab is left as
        // it is.
        if (isSelectedItem(card)) {
            removeSelectedItem();
            tab.hide();
            tab.lock();
            openDoors();
        }
    }

    @Override
    public void onCodeVerified() {

    }
}
