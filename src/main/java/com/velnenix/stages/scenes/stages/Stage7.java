/*
 * A room opened by a key card instead of a code. Tapping the card sprite moves it into the
 * inventory, and an invisible hotspot toggles the code tab. Inserting the card into the tab while
 * it is the selected item opens the doors, and onCodeVerified is empty.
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

public class Stage7 extends TopRoom implements ICodeTabListener {
    private CodeTab tab;
    private StageSprite keyCard;
    private UnseenButton showTab;

    public Stage7(GameScene mainScene){
        super(mainScene);
    }


    @Override
    protected void initRoom() {
        initSides();

        keyCard = new StageSprite(0, 546, 69, 54, getSkin("stage7/card.png", 64, 64), getDepth());
        tab = new CodeTab(mainScene, this, this, "");
        showTab = new UnseenButton(34, 221, 50, 61, getDepth());

        attachChild(keyCard);
        registerTouchArea(keyCard);

        attachChild(showTab);
        registerTouchArea(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }

        if (pSceneTouchEvent.isActionDown()){
            try {
                // The inventory check stops the card from being added a second time when its
                // sprite is touched again.
                if (keyCard.equals(iTouchArea) && !isInventoryItem(keyCard)){
                    addItem(keyCard);
                    return true;
                }

                // Touches the tab handles end here, before the show/hide hotspot is tested.
                if (tab.processButtonsClick(iTouchArea)){
                    return true;
                }

                if (showTab.equals(iTouchArea)){
                    if (!tab.isVisible()){
                        tab.show();
                    } else {
                        tab.hide();
                    }
                }
            } catch (Exception e){
                // Any exception thrown while handling the touch is swallowed, and the touch is
                // reported as unhandled.
                return false;
            }
        }
        return false;
    }

    @Override
    public void onKeyCardInsert() {
        // This only acts when the key card is the selected inventory item; the tab is then hidden
        // and locked before the doors open.
        if (isSelectedItem(keyCard)){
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
