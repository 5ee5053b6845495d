/*
 * Runs a drag-and-drop puzzle in which four labelled pieces must each be dropped onto the
 * invisible slot that carries the same label. A touch-down on a piece selects it, and scene move
 * events then drag it. On lift, the piece either snaps onto the slot under its centre or stays
 * loose. currentItem carries the selection between these calls, and each piece's user data
 * remembers its slot for the win check.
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

/*
 * Класс для комнаты 44
 *
 */

public class Stage44 extends TopRoom {

    /**
     * Drop slots; each carries a name string that the win check compares with a piece's object
     * data.
     */
    private ArrayList<UnseenButton> places;
    /**
     * Piece being dragged; it is set on touch-down and cleared on every touch-up.
     */
    private StageSprite currentItem;
    /**
     * Draggable pieces; each piece's object data names the slot it belongs in, and its user data
     * holds the slot it sits on, or null.
     */
    private ArrayList<StageSprite> items;


    public Stage44(GameScene _mainScene) {
        super(_mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        currentItem = null;

        places = new ArrayList<UnseenButton>(){{
           add(new UnseenButton(390f,123f,65f,62f,getDepth(),"trap"));
           add(new UnseenButton(390f,203f,65f,62f,getDepth(),"six"));
           add(new UnseenButton(390f,282f,65f,62f,getDepth(),"seven"));
           add(new UnseenButton(390f,358f,65f,62f,getDepth(),"star"));
        }};
        items = new ArrayList<StageSprite>(){{
            add(new StageSprite(346f,12f,65f,50f,getSkin("stage44/trap.png",128,64),getDepth()).setObjData("trap"));
            add(new StageSprite(160f,138f,55f,60f,getSkin("stage44/six.png",64,64),getDepth()).setObjData("six"));
            add(new StageSprite(60f,479f,60f,61f,getSkin("stage44/cat.png",64,64),getDepth()).setObjData("seven"));
            add(new StageSprite(306f,381f,66f,60f,getSkin("stage44/star.png",128,64),getDepth()).setObjData("star"));
        }};

        for(UnseenButton place : places){
            attachChild(place);
        }
        for(StageSprite item : items){
            attachAndRegisterTouch(item);
        }
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            for(StageSprite item : items){
                // Only a touch on one of the four pieces starts a drag; any other area falls
                // through to false.
                if(item.equals(pTouchArea)){
                    currentItem = item;
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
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
            if(currentItem!=null){
                // The piece's top-left is put at the finger minus its full size, so its
                // bottom-right corner follows the finger.
                currentItem.setPosition(pSceneTouchEvent.getX()-currentItem.getWidth(),pSceneTouchEvent.getY()-currentItem.getHeight());
            }
        }
        if (pSceneTouchEvent.isActionUp()) {
            if(currentItem!=null){
                boolean moved = false;
                for (UnseenButton place : places) {
                    // Because the top-left is at the finger minus the size, the point at the
                    // finger minus half the size is the piece's centre. A slot takes the piece
                    // only if the two overlap and that centre lies inside the slot.
                    if (place.collidesWith(currentItem)
                            && place.contains(pSceneTouchEvent.getX()-currentItem.getWidth()/2,pSceneTouchEvent.getY()-currentItem.getHeight()/2)) {
                        // Centres the piece on the slot: the 65 by 50 trap piece on the 65 by 62
                        // slot at (390,123) lands at x 390+32.5-32.5=390, y 123+31-25=129.
                        currentItem.setPosition(place.getX() + place.getWidth() / 2 - currentItem.getWidth() / 2, place.getY() + place.getHeight() / 2 - currentItem.getHeight() / 2);
                        currentItem.setUserData(place);
                        checkTheWin();
                        moved = true;
                        break;
                    }
                }
                // A piece dropped elsewhere stays where it fell but loses its slot, so the win
                // check counts it as unplaced.
                if(!moved) currentItem.setUserData(null);
            }
            currentItem = null;

        }
        return false;
    }

    private void checkTheWin(){
        boolean isWin = true;
        // Every piece needs a slot whose name equals its own object data. A mismatched slot ends
        // the scan at once, while an unplaced piece only clears the flag.
        for(StageSprite item : items){
            if(item.getUserData()==null){
                isWin = false;
            } else {
                String placeName = ((UnseenButton)item.getUserData()).getData();
                if(!item.getObjData().equals(placeName)){
                    isWin = false;
                    break;
                }
            }
        }
        if(isWin){
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for(StageSprite item : items){
            item.hide();
        }
    }
}
