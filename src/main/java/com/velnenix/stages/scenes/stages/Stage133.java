/*
 * Runs a three-letter dial puzzle in which each of three tiled buttons shows one frame of a
 * ten-frame letter strip and advances its frame on each tap. After every tap the frames are
 * compared with the target 4, 3 and 9 for the first, second and third button. On a match the
 * buttons are hidden and the doors open, and passLevel hides the buttons when the level is
 * skipped.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage133 extends TopRoom {
    private static final String TAG = Stage133.class.getSimpleName();
    private ArrayList<StageObject> objects;

    public Stage133(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {

        oldDoorX = 118;
        oldDoorY = 172;

        initSides();

        // One texture strip of ten tiles in a single row; each button after the first uses a deep
        // copy of it.
        final TiledTextureRegion lettersTexture = getTiledSkin("stage133/letter_button.png", 1024, 128, 10, 1);

        objects = new ArrayList<StageObject>() {
            {
                add(new StageObject(120, 264, 75, 75, lettersTexture, 5, getDepth()));
                add(new StageObject(204, 264, lettersTexture.deepCopy(), 6, getDepth()));
                add(new StageObject(288, 264, lettersTexture.deepCopy(), 5, getDepth()));
            }
        };

        for (StageObject obj: objects) {
            attachAndRegisterTouch(obj);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        // The base room gets the touch first; when it handles it, the buttons do nothing.
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            // A finger-down on one of the buttons advances its frame, rechecks the win and plays a
            // click; other touches fall through.
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
                for (StageObject obj : objects) {
                    if (obj.equals(pTouchArea)) {

                        obj.nextTile();
                        checkTheWon();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            }
        } catch (Exception e){

        }

        // Reached for touches on anything else and after an exception, which is swallowed without
        // logging.
        return false;
    }

    private void checkTheWon(){
        // Win needs all three frames at once; any other combination leaves the buttons in place.
        boolean isWon = objects.get(0).getCurrentTileIndex() == 4 && objects.get(1).getCurrentTileIndex() == 3 && objects.get(2).getCurrentTileIndex() == 9;

        if(isWon) {
            for (StageObject obj: objects) {
                obj.hide();
            }
            openDoors();
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageObject o : objects) {
            o.hide();
        }
    }
}
