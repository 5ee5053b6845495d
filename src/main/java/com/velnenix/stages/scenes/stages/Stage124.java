/*
 * Implements a lights-out style puzzle on a 3×3 grid of nine two-frame lamps. Touching one lamp
 * advances the frame of that lamp and of the four lamps sharing its row or column. onAreaTouched
 * applies the move and calls checkTheWon, which opens the doors and hides the lamps once no lamp
 * shows frame 0. passLevel also hides the lamps.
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

public class Stage124 extends TopRoom {
    private ArrayList<Lamp> lamps;

    public Stage124(GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // One texture holding two frames side by side; frame 0 is the frame the win check treats
        // as unsolved.
        final TiledTextureRegion lampTexture = getTiledSkin("stage124/lamp.png", 256, 128, 2, 1);

        // List order is row by row, so index = row * 3 + column. Each neighbours array holds the
        // other two lamps in the row and the other two in the column; for example, the centre lamp
        // 4 lists 1 and 7 above and below and 3 and 5 beside it.
        lamps = new ArrayList<Lamp>() {{
            add(new Lamp(144, 178, 60, 70, lampTexture, 0, getDepth(), new int[]{1, 2, 3, 6}));
            // Every lamp after the first gets its own deep copy of the region, because the current
            // frame is stored in the region and a shared one would switch all lamps together.
            add(new Lamp(210, 178, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{0, 2, 4, 7}));
            add(new Lamp(276, 178, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{0, 1, 5, 8}));
            add(new Lamp(144, 268, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{0, 4, 5, 6}));
            add(new Lamp(210, 268, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{1, 5, 7, 3}));
            add(new Lamp(276, 268, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{3, 4, 2, 8}));
            add(new Lamp(144, 356, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{0, 3, 7, 8}));
            add(new Lamp(210, 356, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{6, 4, 1, 8}));
            add(new Lamp(276, 356, 60, 70, lampTexture.deepCopy(), 0, getDepth(), new int[]{6, 7, 2, 5}));
        }};
        for (StageObject stageObject : lamps) {
            attachAndRegisterTouch(stageObject);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if (pSceneTouchEvent.isActionDown())
            try {
                for (Lamp lamp : lamps) {
                    if (lamp.equals(pTouchArea)) {
                        // Example: touching lamp 0 advances lamps 1, 2, 3 and 6 here and lamp 0
                        // itself below, five lamps in all.
                        int[] neighbours = lamp.getNeighbours();
                        for (int i = 0; i < neighbours.length; i++)
                            lamps.get(neighbours[i]).nextTile();
                        lamp.nextTile();
                        checkTheWon();
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        return false;
    }

    private void checkTheWon() {
        boolean isGameComplete = true;

        for (Lamp lamp : lamps)
            if (lamp.getCurrentTileIndex() == 0)
                isGameComplete = false;

        // isLevelComplete stops a later touch after the win from repeating the door opening and
        // the success sound.
        if (isGameComplete && !isLevelComplete) {
            openDoors();
            for (Lamp lamp : lamps)
                lamp.hide();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        }
    }

    @Override
    public void passLevel() {
        super.passLevel();

        for (Lamp lamp : lamps) {
            lamp.hide();
        }

    }

    /**
     * A touchable lamp that also carries the indices of the lamps it is advanced together with.
     */
    private class Lamp extends StageObject {
        // indices of the lamps toggled together with this one
        private int[] neighbours;

        private Lamp(float x, float y, float width, float height, TiledTextureRegion tiledTextureRegion, int tileIndex, int depth, int[] neighbours) {
            super(x, y, width, height, tiledTextureRegion, tileIndex, depth);
            this.neighbours = neighbours;
        }

        public int[] getNeighbours() {
            return neighbours;
        }
    }


}
