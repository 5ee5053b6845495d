/*
 * Runs a stacking puzzle. Eight picture items wait on two sides of the room, and tapping one sends
 * it to the next free slot on a rope, filling from the bottom up. Only the most recently placed
 * item can be tapped off again, which sends it home and frees its slot, so items_set acts as a
 * stack and currentPosition tracks its size. When all eight slots are full, the items' letters in
 * slot order are compared with the code; a match hides the items and rope and opens the doors.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.MyPointF;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage91 extends TopRoom {

    private StageSprite rope;

    /**
     * Slot targets run from y 527 at the bottom to y 0 at the top, about 75 apart; slot i receives
     * the i-th item placed.
     */
    private ArrayList<MyPointF> positions;
    /**
     * The top of the items_set stack, or null when nothing is placed; only this item can be taken
     * back.
     */
    private StageItem lastItem;
    private ArrayList<StageItem> items;
    private ArrayList<StageItem> items_set;
    private int currentPosition;

    private String clickedData;
    private String code;


    public Stage91(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        // Placed bottom to top, the required order is kolb (A), water (B), shaft (C), pipe (D),
        // cup (E), tabacco (F), screen (G) and coal (H).
        code = "ABCDEFGH";
        lastItem = null;
        currentPosition = 0;

        positions = new ArrayList<MyPointF>() {
            {
                add(new MyPointF(201, 527));
                add(new MyPointF(201, 451));
                add(new MyPointF(201, 376));
                add(new MyPointF(201, 301));
                add(new MyPointF(201, 226));
                add(new MyPointF(201, 150));
                add(new MyPointF(201, 75));
                add(new MyPointF(201, 0));
            }
        };

        rope = new StageSprite(225, 0, 26, 643, getSkin("stage91/rope.png", 32, 1024), getDepth());

        items_set = new ArrayList<StageItem>();

        items = new ArrayList<StageItem>() {
            {
                add(new StageItem(19, 121, 72, 72, getSkin("stage91/screen.jpg", 128, 128), getDepth(), "G"));
                add(new StageItem(19, 196, 72, 72, getSkin("stage91/shaft.jpg", 128, 128), getDepth(), "C"));
                add(new StageItem(19, 272, 72, 72, getSkin("stage91/tabacco.jpg", 128, 128), getDepth(), "F"));
                add(new StageItem(19, 347, 72, 72, getSkin("stage91/coal.jpg", 128, 128), getDepth(), "H"));

                add(new StageItem(390, 121, 72, 72, getSkin("stage91/kolb.jpg", 128, 128), getDepth(), "A"));
                add(new StageItem(390, 196, 72, 72, getSkin("stage91/pipe.jpg", 128, 128), getDepth(), "D"));
                add(new StageItem(390, 272, 72, 72, getSkin("stage91/water.jpg", 128, 128), getDepth(), "B"));
                add(new StageItem(390, 347, 72, 72, getSkin("stage91/cup.jpg", 128, 128), getDepth(), "E"));
            }
        };

        attachChild(rope);


        for (StageItem item : items) {
            attachAndRegisterTouch(item);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if (touchEvent.isActionDown()) {
            for (StageItem item : items) {
                if (item.equals(touchArea)) {
                    // A placed item that is not on top matches neither branch, yet the touch still
                    // returns true.
                    if (item.isPlaced() && item.equals(lastItem)) {
                        items_set.remove(item);
                        item.goBack();
                        --currentPosition;
                        // After a pop, the new top is the last remaining entry, so the next
                        // removal takes the item one slot lower.
                        if(items_set.size() > 0) {
                            lastItem = items_set.get(items_set.size() - 1);
                        } else {
                            lastItem = null;
                        }
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    } else if (!item.isPlaced()) {
                        // currentPosition is below 8 here, because an unplaced item exists only
                        // while fewer than eight items are placed.
                        item.goToMid(positions.get(currentPosition));
                        lastItem = item;
                        items_set.add(item);
                        ++currentPosition;
                        // The code is checked only on a full rope. A wrong full stack just clicks
                        // and stays in place until items are taken back.
                        if (currentPosition == positions.size()) {
                            // The string is rebuilt from scratch each time, so it always follows
                            // the current slot order.
                            clickedData = "";
                            for (int i = 0; i < items_set.size(); i++) {
                                clickedData += items_set.get(i).getObjData();
                            }
                            if (clickedData.equals(code) && !isLevelComplete) {
                                for (StageItem it : items) {
                                    it.hide();
                                }
                                rope.hide();
                                openDoors();
                                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            } else {
                                SoundsEnum.playSound(SoundsEnum.CLICK);
                            }
                        } else {
                            SoundsEnum.playSound(SoundsEnum.CLICK);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        rope.hide();
    }

    private class StageItem extends StageSprite {
        private boolean isPlaced;
        /**
         * The home position is recorded at construction, and goBack returns the item there.
         */
        private float remX;
        private float remY;

        private StageItem(float x, float y, float width, float height, TextureRegion pTextureRegion, int depth, String data) {
            super(x, y, width, height, pTextureRegion, depth);
            setObjData(data);
            isPlaced = false;
            remX = getX();
            remY = getY();
        }

        public void goToMid(MyPointF to) {
            registerEntityModifier(new MoveModifier(.5f, getX(), to.x, getY(), to.y));
            // The item is marked placed at once, before its half-second move ends, so a quick
            // second tap can take it back if it is on top.
            isPlaced = true;
        }

        public void goBack() {
            registerEntityModifier(new MoveModifier(.5f, getX(), remX, getY(), remY));
            isPlaced = false;
        }

        public boolean isPlaced() {
            return isPlaced;
        }
    }
}
