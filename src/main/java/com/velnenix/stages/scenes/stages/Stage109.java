/*
 * Runs a tilt-and-tap puzzle with four two-tile buttons lettered A to D. Each frame, the
 * accelerometer values in Constants set which pair is active on tile 1 and reset all of them to
 * tile 0 when the device is level. Tapping an active button appends its letter to clickedData. The
 * doors open once that string contains code. Input stops after the level completes.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage109 extends TopRoom {

    private ArrayList<StageObject> items;

    private String clickedData;

    private String code;


    public Stage109(GameScene mainScene) {
        super(mainScene);

    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        code = "CDCBACDDABAABA";

        TiledTextureRegion buttonRegion = getTiledSkin("stage109/button.png", 256, 128, 2, 1);

        items = new ArrayList<StageObject>() {{
            int depth = getDepth();
            add(new StageObject(21, 166, 68, 68, buttonRegion, 0, depth).setObjData("A"));

            TiledTextureRegion region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(21, 323, 68, 68, region, 0, depth).setObjData("B"));

            region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(377, 166, 68, 68, region, 0, depth).setObjData("C"));

            region = buttonRegion.deepCopy();
            depth = getDepth();
            add(new StageObject(377, 323, 68, 68, region, 0, depth).setObjData("D"));
        }};

        for (StageObject o : items) {
            attachAndRegisterTouch(o);
        }

        super.initRoom();

    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        // Guards the indexed get calls below against an empty list.
        if (items.size() < 1) {
            return;
        }
        // Example: ACC_X -6 with ACC_Y 1 activates C and D, while ACC_X 6 activates A and B; an
        // ACC_Y of exactly 3 or -3 falls through to the reset.
        if (Constants.ACC_Y < 3 && Constants.ACC_Y > -3 && Constants.ACC_X < -5) {
            items.get(2).setCurrentTileIndex(1);
            items.get(3).setCurrentTileIndex(1);
        } else if (Constants.ACC_Y < 3 && Constants.ACC_Y > -3 && Constants.ACC_X > 5) {
            items.get(0).setCurrentTileIndex(1);
            items.get(1).setCurrentTileIndex(1);
        } else {
            for (StageObject o : items) {
                o.setCurrentTileIndex(0);
            }
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
            for (StageObject u : items) {
                // Buttons on tile 0 ignore taps, so the device must be tilted towards a pair
                // before its letters count.
                if (u.getCurrentTileIndex() == 1 && u.equals(pTouchArea)) {
                    clickedData += u.getObjData();
                    // The letters build up over all taps, so the code only has to appear somewhere
                    // in the full sequence.
                    if (clickedData.contains(code)) {
                        openDoors();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
