/*
 * Runs a balance-scale puzzle in which seven weighted objects can be dragged onto two invisible
 * pans, and the doors open when both pans hold equal positive totals. A touch-down picks an object
 * and takes its weight off the pan it was on. On lift, the object is either dropped on a pan,
 * which adds its weight and moves that side's pointer, or left loose. The frame callback adds two
 * device-driven events: a shake hides the light and drops the curling stone into reach, and
 * tilting pulls the sled left until the sled is first touched.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/*
 * Класс для комнаты 47
 *
 */

public class Stage47 extends TopRoom {

    private ArrayList<StageSprite> items;
    private ArrayList<UnseenButton> places;
    private StageSprite currentItem;
    /**
     * Running totals of the values on each pan. A value is subtracted on pick-up and added on
     * drop, so each total matches what sits on its pan.
     */
    private int leftWeight;
    private int rightWeight;
    /**
     * Pan names, stored in each pan's data and compared against the pan an object sits on.
     */
    private String LEFT_SIDE;
    private String RIGHT_SIDE;
    /**
     * Pointer sprites that move up by StagePosition.applyV(value) when weight is added to their
     * side and down by the same amount when it is removed.
     */
    private StageSprite leftMetr;
    private StageSprite rightMetr;
    private StageSprite light;
    /**
     * Indexes into items set by the order of initRoom: 6 is the curling stone and 5 is the sled.
     */
    private int curlingIndex = 6;
    private int sledIndex = 5;
    /**
     * Leftmost x the sled slides to when tilted, in screen coordinates.
     */
    private float leftSledX;
    /**
     * True until the sled is first touched; while it is true, tilting can slide the sled.
     */
    private boolean isNeverTouched;

    public Stage47(GameScene _mainScene) {
        super(_mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isNeverTouched = true;
        leftWeight = 0;
        rightWeight = 0;
        LEFT_SIDE = "leftSide";
        RIGHT_SIDE = "rightSide";
        leftSledX = StagePosition.applyH(213);

        items = new ArrayList<StageSprite>(){{
           add(new StageSprite(3f,430f,64f,96f,getSkin("stage47/3kg.png",64,128),getDepth()).setValue(27));
           add(new StageSprite(26f,482f,128f,100f,getSkin("stage47/Case.png",128,128),getDepth()).setValue(33));
           add(new StageSprite(146f,383f,73f,102f,getSkin("stage47/Girya.png",128,128),getDepth()).setValue(48));
           add(new StageSprite(222f,374f,102f,111f,getSkin("stage47/bag.png",128,128),getDepth()).setValue(32));
           add(new StageSprite(329f,459f,128f,68f,getSkin("stage47/dumbmell.png",128,128),getDepth()).setValue(30));
           add(new StageSprite(486f,510f,128f,60f,getSkin("stage47/sled.png",128,128),getDepth()).setValue(83));
           // The curling stone starts at the top, y -4, and is made visible and dropped only after
           // a shake.
           add(new StageSprite(186f,-4f,104f,84f,getSkin("stage47/curling.png",128,128),getDepth()).setValue(27));
        }};
        light = new StageSprite(116f,-64f,244f,216f,getSkin("stage47/Light.png", 256, 256), getDepth());
        places = new ArrayList<UnseenButton>(){{
            add(new UnseenButton(10f,350f,112f,74f,getDepth(),LEFT_SIDE));
            add(new UnseenButton(363f,350f,112f,74f,getDepth(),RIGHT_SIDE));
        }};
        leftMetr = new StageSprite(63f,396f,41f,22f,getSkin("stage47/pimp.png",64,32),getDepth());
        rightMetr = new StageSprite(372f,396f,41f,22f,getSkin("stage47/pimp.png",64,32),getDepth());
        rightMetr.setFlippedHorizontal(true);

        for(StageSprite item : items) {
            // No object starts on a pan.
            item.setUserData(null);
            attachAndRegisterTouch(item);
        }
        for(UnseenButton place : places){
            attachChild(place);
        }
        attachChild(leftMetr);
        attachChild(rightMetr);
        attachChild(light);
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        if(Constants.IS_SHAKE) {
            // The light's visibility makes this a one-time event: once the light is hidden, later
            // shakes do nothing.
            if (light.isVisible()) {
                light.setVisible(false);
                items.get(curlingIndex).setVisible(true);
                // Drops the stone over two seconds from wherever it is to y 457, mapped through
                // StagePosition.
                items.get(curlingIndex).registerEntityModifier(new MoveYModifier(2f, items.get(curlingIndex).getY(), StagePosition.applyV(457)));
            }
        }
        // While the device tilts past -7 on the x axis and the sled was never touched, the sled
        // moves 2 units left per frame until its x is no longer above leftSledX.
        if(Constants.ACC_X< -7f){
            if(isNeverTouched) {
                if(items.get(sledIndex).getX()>leftSledX){
                    items.get(sledIndex).setPosition(items.get(sledIndex).getX() - 2f, items.get(sledIndex).getY());
                }
            }
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            // No object can be picked once the level is complete.
            if(!isLevelComplete) {
                for (StageSprite item : items) {
                    if (item.equals(pTouchArea)) {
                        currentItem = item;
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        // Touching the sled ends the tilt slide for good.
                        if(item.equals(items.get(sledIndex))){
                            if(isNeverTouched) {
                                isNeverTouched = false;
                            }
                        }
                        // An object lifted from a pan still has that pan as user data. Its pointer
                        // therefore moves down by the value height and that side's total falls by
                        // the value.
                        if(item.getUserData()!=null){
                            float value =(float) item.getValue();
                            float valueHeight = StagePosition.applyV(value);
                            if(((UnseenButton)item.getUserData()).getData().equals(LEFT_SIDE)){
                                leftMetr.setPosition(leftMetr.getX(),leftMetr.getY()+valueHeight);
                                leftWeight-=value;
                            }
                            if(((UnseenButton)item.getUserData()).getData().equals(RIGHT_SIDE)){
                                rightMetr.setPosition(rightMetr.getX(),rightMetr.getY()+valueHeight);
                                rightWeight-=value;
                            }
                        }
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
            if(currentItem!=null){
                // The object's top-left is put at the finger minus its full size, so its
                // bottom-right corner follows the finger.
                currentItem.setPosition(pSceneTouchEvent.getX()-currentItem.getWidth(),pSceneTouchEvent.getY()-currentItem.getHeight());
            }
        }
        if (pSceneTouchEvent.isActionUp()) {
            if(currentItem!=null){
                boolean moved = false;
                for (UnseenButton place : places) {
                    // The point at the finger minus half the size is the object's centre. A pan
                    // takes the object only if the two overlap and that centre lies on the pan.
                    if (place.collidesWith(currentItem)
                            && place.contains(pSceneTouchEvent.getX()-currentItem.getWidth()/2,pSceneTouchEvent.getY()-currentItem.getHeight()/2)) {
                        currentItem.setPosition(place.getX() + place.getWidth() / 2 - currentItem.getWidth() / 2, place.getY() + place.getHeight() / 2 - currentItem.getHeight() / 2);
                        currentItem.setUserData(place);

                        float value =(float) currentItem.getValue();
                        float valueHeight = StagePosition.applyV(value);

                        if(place.getData().equals(LEFT_SIDE)){
                            leftMetr.setPosition(leftMetr.getX(),leftMetr.getY()-valueHeight);
                            leftWeight+=value;
                        }
                        if(place.getData().equals(RIGHT_SIDE)){
                            rightMetr.setPosition(rightMetr.getX(),rightMetr.getY()-valueHeight);
                            rightWeight+=value;
                        }

                        // Both totals must be above zero, so two empty pans at 0 and 0 do not
                        // count. For example, the 3kg object (27) on the left and the curling
                        // stone (27) on the right open the doors.
                        if(rightWeight>0&&leftWeight>0&&rightWeight==leftWeight){
                            openDoors();
                        }

                        moved = true;
                        break;
                    }
                }
                // An object dropped off the pans keeps the weight already removed at pick-up and
                // loses its pan, so a later pick-up removes nothing.
                if(!moved) currentItem.setUserData(null);
            }
            currentItem = null;

        }
        return false;
    }

    private void checkTheWin(){
        boolean isWin = true;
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
}
