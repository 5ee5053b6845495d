/*
 * Runs a combination puzzle: four touchable buttons each cycle through their own tile images, and
 * the string of their four tile indexes is compared with six codes after each press. A match
 * lights the icon at the same list position by switching it to tile 1, and icons stay lit. When
 * all six icons are lit, the buttons are hidden and the doors open.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage138 extends TopRoom {

    private static final String TAG = "Stage138";
    private ArrayList<StageObject> icons;
    private ArrayList<StageObject> objects;

    /**
     * Last tile index of each button, one less than its tile count in the matching getTiledSkin
     * call (5, 4, 4 and 6).
     */
    private int[] maxTileIndex = new int[] {
            4, 3, 3, 5
    };

    /**
     * Each code lists the four button tile indexes in order; keyCodes[i] lights icons.get(i).
     */
    private String[] keyCodes = new String [] {
            "0005", "1200", "2313", "3132", "3221", "4124"
    };

    public Stage138(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 170;

        initSides();

        objects = new ArrayList<StageObject>() {{
            add(new StageObject(118, 242, 61, 60, getTiledSkin("stage138/button1_letters.png", 512, 64, 5, 1), 0, getDepth()));
            add(new StageObject(179, 242, 61, 60, getTiledSkin("stage138/button2_letters.png", 256, 64, 4, 1), 1, getDepth()));
            add(new StageObject(240, 242, 61, 60, getTiledSkin("stage138/button3_letters.png", 256, 64, 4, 1), 2, getDepth()));
            add(new StageObject(301, 242, 61, 60, getTiledSkin("stage138/button4_letters.png", 512, 64, 6, 1), 3, getDepth()));
        }};

        icons = new ArrayList<StageObject>() {{
            // Icons start on tile 0, unlit; tile 1 is the lit state.
            add(new StageObject(16, 143, 61, 60, getTiledSkin("stage138/bear_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(16, 240, 61, 60, getTiledSkin("stage138/crab_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(16, 341, 61, 60, getTiledSkin("stage138/duck_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(398, 143, 61, 60, getTiledSkin("stage138/fish_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(398, 240, 61, 60, getTiledSkin("stage138/frog_icon.png", 128, 64, 2, 1), 0, getDepth()));
            add(new StageObject(398, 341, 61, 60, getTiledSkin("stage138/lion_icon.png", 128, 64, 2, 1), 0, getDepth()));
        }};

        // Only the buttons take touches; the icons are display only.
        for (StageObject obj : objects) {
            attachAndRegisterTouch(obj);
        }
        for (StageObject obj : icons) {
            attachChild(obj);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i).equals(pTouchArea)) {
                        // Advances the tile and wraps after the maximum: button 3 at tile 5 goes
                        // back to 0.
                        int nextTileIndex = objects.get(i).getCurrentTileIndex() == maxTileIndex[i] ? 0
                                : objects.get(i).getCurrentTileIndex() + 1;
                        objects.get(i).setCurrentTileIndex(nextTileIndex);

                        // Builds the code from all four buttons; for example, tiles 1, 2, 0 and 0
                        // give "1200", which matches keyCodes[1] and lights the crab icon.
                        String currentCode = "";
                        for (StageObject obj : objects) {
                            currentCode += Integer.toString(obj.getCurrentTileIndex());
                        }
                        for (i = 0; i < keyCodes.length; i++) {
                            if (currentCode.equals(keyCodes[i])) {
                                // Matching a code whose icon is already lit sets tile 1 again and
                                // replays the lamp sound.
                                icons.get(i).setCurrentTileIndex(1);
                                SoundsEnum.playSound(SoundsEnum.LAMP_ON);
                            }
                        }

                        // Any icon still on tile 0 means the puzzle is unsolved.
                        boolean allIconsLit = true;
                        for (StageObject obj : icons) {
                            if (obj.getCurrentTileIndex() == 0) {
                                allIconsLit = false;
                                break;
                            }
                        }

                        // Hides the buttons just as passLevel does when the level is skipped.
                        if (allIconsLit) {
                            for (StageObject obj : objects) {
                                obj.hide();
                            }
                            openDoors();
                        }

                        // The click plays on every button press, after any lamp sound.
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageObject obj : objects) {
            obj.hide();
        }
    }

}
