/*
 * Knight's-move puzzle on a 4 by 4 board. A horse sprite starts on the top-left tile and may jump
 * only to tiles a chess knight's move away. Each landing flips that tile between its two frames.
 * When no tile is left on frame 0, the board and horse are hidden and the doors open.
 * currentHorsePosition holds the horse's tile, which isValidTile passes to calculatePoint for the
 * eight knight offsets. passLevel hides the same sprites when the level is passed that way.
 */
package com.velnenix.stages.scenes.stages;

import android.util.Log;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage130 extends TopRoom {

    private static final String TAG = Stage130.class.getSimpleName();
    private GameScene mainScene = null;

    private String clickedData;
    private String wonPhrase;

    private ArrayList<StageObject> tiles;
    /**
     * Index into tiles in row-major order: 0 is top-left, 3 top-right, 15 bottom-right.
     */
    private int currentHorsePosition = 0;
    /**
     * Board side; calculatePoint uses it both to split an index and to rebuild one.
     */
    private int gridSize = 4;
    private StageSprite horse;

    public Stage130(final GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        clickedData = "";
        wonPhrase = "FLWHNM";

        final TiledTextureRegion w_tile = getTiledSkin("stage130/white_tile.png", 128, 64, 2, 1);
        final TiledTextureRegion b_tile = getTiledSkin("stage130/black_tile.png", 128, 64, 2, 1);

        // Sixteen 62-pixel tiles starting at (120, 170), row by row, in alternating colours, all
        // on frame 0 at start. Each loaded region is used once as is and deep-copied for the other
        // tiles, so no two tiles share a region object.
        tiles = new ArrayList<StageObject>() {{
            add(new StageObject(120, 170, 62, 62, b_tile, 0, getDepth()));
            add(new StageObject(120 + 62, 170, 62, 62, w_tile, 0, getDepth()));
            add(new StageObject(120 + 62 * 2, 170, 62, 62, b_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62 * 3, 170, 62, 62, w_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120, 170 + 62, 62, 62, w_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62, 170 + 62, 62, 62, b_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62 * 2, 170 + 62, 62, 62, w_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62 * 3, 170 + 62, 62, 62, b_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120, 170 + 62 * 2, 62, 62, b_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62, 170 + 62 * 2, 62, 62, w_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62 * 2, 170 + 62 * 2, 62, 62, b_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62 * 3, 170 + 62 * 2, 62, 62, w_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120, 170 + 62 * 3, 62, 62, w_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62, 170 + 62 * 3, 62, 62, b_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62 * 2, 170 + 62 * 3, 62, 62, w_tile.deepCopy(), 0, getDepth()));
            add(new StageObject(120 + 62 * 3, 170 + 62 * 3, 62, 62, b_tile.deepCopy(), 0, getDepth()));
        }};

        // The horse starts on tile 0 without flipping it, so tile 0 must be landed on later for
        // the board to finish.
        horse = new StageSprite(120, 170, 62, 62, getSkin("stage130/horse.png", 64, 64), getDepth());

        attachChild(horse);
        for (StageObject object : tiles) {
            attachAndRegisterTouch(object);
        }

        super.initRoom();
    }

    /**
     * True when clickTile is one of the eight knight jumps from the horse. Jumps that leave the
     * board come back as -1, which never matches a tile index.
     */
    private boolean isValidTile(int clickTile) {
        ArrayList<Integer> correctIndex = new ArrayList<Integer>();

        correctIndex.add(calculatePoint(currentHorsePosition, -2, -1));
        correctIndex.add(calculatePoint(currentHorsePosition, -2, 1));
        correctIndex.add(calculatePoint(currentHorsePosition, -1, 2));
        correctIndex.add(calculatePoint(currentHorsePosition, 1, 2));
        correctIndex.add(calculatePoint(currentHorsePosition, 2, 1));
        correctIndex.add(calculatePoint(currentHorsePosition, 2, -1));
        correctIndex.add(calculatePoint(currentHorsePosition, -1, -2));
        correctIndex.add(calculatePoint(currentHorsePosition, 1, -2));

        for (int i = 0; i < correctIndex.size(); i++) {
            Log.i(TAG, " correctIndex = " + correctIndex.get(i) + " " + clickTile);
            if (clickTile == correctIndex.get(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits curStep into column and row, adds the shifts, and rebuilds the index, or returns -1
     * when off the board. For example, from 5 (column 1, row 1), a shift of 2 rows and 1 column
     * gives 2 + 3*4 = 14. A shift of -2 rows gives row -1, so the result is -1.
     */
    private int calculatePoint(int curStep, int rowShift, int columnShift) {

        int result = -1;

        int xPos = curStep % gridSize;
        int yPos = curStep / gridSize;

        xPos += columnShift;
        yPos += rowShift;

        if (xPos >= 0 && xPos < gridSize && yPos >= 0 && yPos < gridSize) {
            result = xPos + yPos * gridSize;
        }

        return result;
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean result = super.onAreaTouched(sceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY);
        boolean actionDown;
        // Starts true and turns false if any tile still shows frame 0 after the move.
        boolean isEndLevel = true;
        if (result) {
            return true;
        }
        try {
            actionDown = sceneTouchEvent.isActionDown();

            if (actionDown) {
                if(!isLevelComplete){
                    for (int i = 0; i < tiles.size(); i++) {
                        if (tiles.get(i).equals(touchArea)) {
                            if (isValidTile(i)) {
                                // With two frames, this toggles 0 to 1 and 1 to 0, so a tile
                                // landed on twice goes back to 0.
                                tiles.get(i).setCurrentTileIndex(tiles.get(i).getCurrentTileIndex() == 1 ? 0 : tiles.get(i).getCurrentTileIndex() + 1);
                                horse.setPosition(tiles.get(i).getX(), tiles.get(i).getY());
                                // Updated only after a valid jump; a touch on an unreachable tile
                                // changes nothing and plays no sound.
                                currentHorsePosition = i;
                                // Scans all tiles after every jump and stops at the first one
                                // still on frame 0.
                                for (StageObject object : tiles) {
                                    if (object.getCurrentTileIndex() == 0) {
                                        isEndLevel = false;
                                        break;
                                    }
                                }
                                if (isEndLevel) {

                                    for (StageObject object : tiles) {
                                        object.hide();
                                    }
                                    horse.hide();

                                    openDoors();
                                }
                                SoundsEnum.playSound(SoundsEnum.CLICK);
                                // A touch matches at most one tile, so the loop ends once that
                                // tile is handled.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Down touches on the board still return false.
        return false;
    }

    @Override
    public void passLevel() {
        // Hides the board and horse after the parent's handling, the same sprites a solved board
        // hides.
        super.passLevel();

        horse.hide();
        for (StageObject object : tiles) {
            object.hide();
        }
    }
}
