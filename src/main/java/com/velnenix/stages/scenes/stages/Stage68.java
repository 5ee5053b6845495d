/*
 * Runs a drag-and-drop letter puzzle in which ten letter sprites can be dragged onto four
 * invisible slots tagged D, O, O and R. A touch down on a letter in onAreaTouched makes it the
 * held item. onSceneTouchEvent moves that item while dragging, and on release either snaps it to a
 * slot or clears its slot. Each sprite's user data records the slot it sits in, and checkTheWin
 * reads those links after every drop.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage68 extends TopRoom {
    private ArrayList<StageSprite> items;
    private ArrayList<UnseenButton> places;
    /**
     * The letter being dragged. It is set on touch down and cleared on every release, and while it
     * is non-null no other letter can be picked.
     */
    private StageSprite currentItem;

    public Stage68(GameScene mainScene){
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Each slot's data string is the letter it accepts, which checkTheWin compares with a
        // sprite's objData, so either O sprite fits either O slot.
        places = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(15, 232, 78, 97, getDepth(), "D"));
            add(new UnseenButton(150, 232, 78, 97, getDepth(), "O"));
            add(new UnseenButton(251, 232, 78, 97, getDepth(), "O"));
            add(new UnseenButton(385, 232, 78, 97, getDepth(), "R"));
        }};

        // Only the D, R and two O sprites match a slot, so dropping any other letter on a slot
        // creates a mismatch until that letter is dragged off again.
        items = new ArrayList<StageSprite>(){{
            add(new StageSprite(8, 106, 83, 110, getSkin("stage68/T.png", 128, 128), getDepth()).setObjData("T"));
            add(new StageSprite(396, 106, 62, 107, getSkin("stage68/L.png", 128, 128), getDepth()).setObjData("L"));
            add(new StageSprite(22, 349, 48, 110, getSkin("stage68/A.png", 128, 128), getDepth()).setObjData("A"));
            add(new StageSprite(137, 349, 39, 109, getSkin("stage68/I.png", 128, 128), getDepth()).setObjData("I"));
            add(new StageSprite(265, 358, 61, 105, getSkin("stage68/B.png", 128, 128), getDepth()).setObjData("B"));
            add(new StageSprite(393, 345, 63, 111, getSkin("stage68/R.png", 128, 128), getDepth()).setObjData("R"));
            add(new StageSprite(15, 475, 71, 112, getSkin("stage68/C.png", 128, 128), getDepth()).setObjData("C"));
            add(new StageSprite(154, 475, 64, 110, getSkin("stage68/D.png", 128, 128), getDepth()).setObjData("D"));
            add(new StageSprite(267, 489, 90, 98, getSkin("stage68/O2.png", 128, 128), getDepth()).setObjData("O"));
            add(new StageSprite(373, 490, 88, 86, getSkin("stage68/O1.png", 128, 128), getDepth()).setObjData("O"));
        }};
        for (StageSprite object : items) {
            attachAndRegisterTouch(object);
        }

        for (UnseenButton place : places) {
            attachAndRegisterTouch(place);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea iTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, iTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
            return true;
        }

        if (pSceneTouchEvent.isActionDown()){
            if (currentItem == null){
                boolean found = false;
                for (StageSprite item : items){
                    if (item.equals(iTouchArea)){
                        currentItem = item;
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        found = true;
                        break;
                    }
                }
                if (!found){
                    return false;
                }
            }
            // True is returned both for a newly picked letter and when one is already held, so the
            // touch down is consumed either way.
            return true;
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
        if (super.onSceneTouchEvent(pScene, event)){
            return true;
        }

        if (event.isActionMove()){
            if (currentItem != null){
                // The sprite's top-left is placed one full width and height up-left of the finger,
                // so its bottom-right corner follows the touch; a finger at (200, 300) with a 64
                // by 110 sprite puts it at (136, 190).
                currentItem.setPosition(event.getX() - currentItem.getWidth(), event.getY() - currentItem.getHeight());
            }
        }

        if (event.isActionUp()){
            if (currentItem != null){
                boolean needCheck = false;
                for (UnseenButton place : places){
                    // A drop needs overlap plus the point half a size up-left of the finger, which
                    // is the sprite's centre under the drag offset, lying inside the slot; the
                    // first slot in list order that passes is used.
                    if (place.collidesWith(currentItem)
                            && place.contains(event.getX() - currentItem.getWidth()/2, event.getY() - currentItem.getHeight()/2)){
                        // Centres the sprite on the slot: a slot at x 15 of width 78 and a sprite
                        // of width 64 give x = 15 + 39 - 32 = 22.
                        currentItem.setPosition(place.getX() + place.getWidth()/2 - currentItem.getWidth()/2,
                                place.getY() + place.getHeight()/2 - currentItem.getHeight()/2);
                        currentItem.setUserData(place);
                        needCheck = true;
                        checkTheWin();
                        break;
                    }
                }
                // A release away from every slot unlinks the sprite, so a letter dragged off its
                // slot stops counting, and the win is rechecked here too.
                if (!needCheck){
                    currentItem.setUserData(null);
                    checkTheWin();
                }
            }
            currentItem = null;
        }
        return false;
    }

    // Items not on a place are ignored; any misplaced item blocks the win.
    private void checkTheWin(){
        boolean allPlacedCorrectly = true;
        int counterOfCorrect = 0;
        for (StageSprite item : items){
            if (item.getUserData() == null) {
                continue;
            }
            String itemData = item.getObjData();
            String placeData = ((UnseenButton)item.getUserData()).getData();
            if (!itemData.equals(placeData)){
                allPlacedCorrectly = false;
                break;
            } else {
                counterOfCorrect++;
            }
        }

        // At least four matching links are needed, one for each slot, and the early break means a
        // mismatch wins over any count.
        if (allPlacedCorrectly && counterOfCorrect >= 4){
            // The letters are hidden only on the first winning check, but openDoors runs on every
            // one.
            if (!isLevelComplete){
                for (StageSprite item : items){
                    item.hide();
                }
            }
            openDoors();
        }
    }
}
