/*
 * Runs a cup puzzle in which three cups toggle between a lowered and a raised position when
 * tapped. Every tap appends that cup's number to a growing record. Once the record contains the
 * sequence 1,2,1,3,3,2,1,2,3 and the third cup is not raised right after a tap, a key appears. The
 * player picks the key up, then taps a door with it selected to hide the cups and open the doors.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage135 extends TopRoom {
    private static final String TAG = Stage135.class.getSimpleName();
    private StageSprite key;
    private GameScene mainScene = null;
    /**
     * Every cup number tapped so far, in order; it is never cleared.
     */
    private String clickedData;
    /**
     * Unscaled y values of the lowered and raised cup positions; both pass through
     * StagePosition.applyV before use.
     */
    private int downY;
    private int upY;
    private String wonPhrase;
    /**
     * Set once the key has been revealed and never cleared, so the key can be picked up at any
     * later time.
     */
    private boolean isKeyReady = false;
    private boolean levelComplete;
    private ArrayList<StageSprite> objects;

    public Stage135(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        oldDoorX = 118;
        oldDoorY = 170;

        initSides();

        clickedData = "";
        wonPhrase = "121332123";
        levelComplete = false;
        upY = 348;
        downY = 422;

        // The key starts hidden and can't be collected until isKeyReady is set.
        key = new StageSprite(319, 463, 50, 33, getSkin("stage135/key.png", 64, 64), getDepth());
        key.setVisible(false);

        final TextureRegion cupTexture = getSkin("stage135/cup.png", 128, 128);

        objects = new ArrayList<StageSprite>() {
            {
                // Each cup's object data is its number, which is what gets appended to
                // clickedData.
                add(new StageSprite(100, downY, 77, 77, cupTexture, getDepth()).setObjData("1"));
                add(new StageSprite(205, downY, 77, 77, cupTexture.deepCopy(), getDepth()).setObjData("2"));
                add(new StageSprite(307, downY, 77, 77, cupTexture.deepCopy(), getDepth()).setObjData("3"));
            }
        };
        for (StageSprite obj : objects) {
            // All cups start lowered, so the first tap on each raises it.
            obj.setSelected(false);
            attachAndRegisterTouch(obj);
        }
        attachAndRegisterTouch(key);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {

                // Picking up the key needs it revealed and not already carried; it is resized for
                // the inventory.
                if (key.equals(pTouchArea) && isKeyReady && !isInventoryItem(key)) {
                    key.setSize(StagePosition.applyH(70),StagePosition.applyV(50));
                    addItem(key);
                    return true;
                }

                for (StageSprite obj : objects) {
                    if (obj.equals(pTouchArea)) {
                        // Tapping a raised cup lowers it and tapping a lowered cup raises it;
                        // isSelected records which position it is in.
                        if (obj.isSelected()) {
                            obj.setPosition(obj.getX(), StagePosition.applyV(downY));
                            obj.setSelected(false);
                        } else {
                            obj.setPosition(obj.getX(), StagePosition.applyV(upY));
                            obj.setSelected(true);
                        }

                        // record the sequence of cup clicks and look for the winning one
                        clickedData += obj.getObjData();
                        // Because of contains, the sequence can sit anywhere in the record and
                        // extra taps don't spoil it. Example: tapping exactly the sequence from
                        // the start leaves cup 3 raised after its third tap, so the ninth tap
                        // fails the check; one more tap on cup 3 lowers it and reveals the key.
                        if (clickedData.contains(wonPhrase) && !objects.get(2).isSelected()) {

                            key.setVisible(true);
                            isKeyReady = true;
                        }
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }

                // With the key selected, a tap on either door hides the cups, uses up the key and
                // opens the doors; without it the tap falls through.
                if (leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) {
                    if (isSelectedItem(key)) {
                        for (StageSprite obj : objects) {
                            obj.hide();
                        }
                        removeSelectedItem();
                        openDoors();

                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception makes the touch count as not handled.
            return false;
        }
        return false;
    }
}
