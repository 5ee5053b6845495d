/*
 * Runs a puzzle with eight two-tile scroll objects lettered A to H and an invisible hand button.
 * Tapping a scroll advances its tile. Pressing the hand collects the letters of every scroll whose
 * tile index is 0, in list order. It appends them to clickedData and opens the doors once that
 * string contains code. Several hand presses can therefore build the code step by step.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage106 extends TopRoom {

    private UnseenButton handButton;
    private ArrayList<StageObject> scrolls;

    private String clickedData;

    private String code;


    public Stage106(GameScene mainScene) {
        super(mainScene);

    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "ABHCDG";

        // One texture split into two tiles, so each scroll has two states that nextTile moves
        // between.
        TiledTextureRegion buttonRegion = getTiledSkin("stage106/roll.png", 256, 128, 2, 1);

        scrolls = new ArrayList<StageObject>() {{
            int depth = getDepth();
            add(new StageObject(7, 125, 80, 65, buttonRegion, 1, depth).setObjData("A"));

            // Each later scroll gets its own copy of the region, so changing one scroll's tile
            // does not change the tile shown by the others.
            TiledTextureRegion region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(7, 207, 80, 65, region, 1, depth).setObjData("B"));

            region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(7, 287, 80, 65, region, 1, depth).setObjData("C"));

            region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(7, 367, 80, 65, region, 1, depth).setObjData("D"));

            region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(396, 125, 80, 65, region, 1, depth).setObjData("E"));

            region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(396, 207, 80, 65, region, 1, depth).setObjData("F"));

            region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(396, 287, 80, 65, region, 1, depth).setObjData("G"));

            region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(396, 367, 80, 65, region, 1, depth).setObjData("H"));
        }};

        handButton = new UnseenButton(180, 245, 112, 112, getDepth());

        for (StageObject o : scrolls) {
            attachAndRegisterTouch(o);
        }

        attachAndRegisterTouch(handButton);

        super.initRoom();

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            // Letters are gathered in A-to-H list order, so one press can only yield them
            // alphabetically; for example, "ABH" on one press then "CDG" on the next builds
            // "ABHCDG".
            if (handButton.equals(pTouchArea) && !isLevelComplete) {
                String letters = "";
                for (int i = 0; i < scrolls.size(); i++) {
                    if (scrolls.get(i).getCurrentTileIndex() == 0) {
                        letters += scrolls.get(i).getObjData();
                    }
                }
                // The string is appended to, not replaced, so a code can span several presses and
                // earlier wrong presses stay as a prefix.
                clickedData += letters;
                if (clickedData.contains(code)) {
                    openDoors();
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                } else {
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
                return true;
            } else {
                // A touch on the hand after the level is complete also reaches this loop, finds no
                // matching scroll and returns false.
                for (StageObject o : scrolls) {
                    if (o.equals(pTouchArea)) {
                        o.nextTile();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
