/*
 * Runs a room with six tappable items, each cycling through a tiled image. The doors open once the
 * six answer tiles are all on show at the same time. Each tap advances the touched item one tile
 * and immediately rechecks the win condition.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage151 extends TopRoom {

    private ArrayList<StageObject> itemList;
    private int[] answerIndexes;

    public Stage151(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        // Tile indices that must all be showing. Which item shows which answer tile does not
        // matter.
        answerIndexes = new int[]{3, 6, 7, 11, 13, 14};

        final TiledTextureRegion itemTexture = getTiledSkin("stage151/items.png", 512, 256, 6, 3);

        itemList = new ArrayList<StageObject>() {
            {
                add(new StageObject(21, 124, 75, 75, itemTexture, 0, getDepth()));
                add(new StageObject(21, 227, 75, 75, itemTexture.deepCopy(), 0, getDepth()));
                add(new StageObject(21, 331, 75, 75, itemTexture.deepCopy(), 0, getDepth()));

                add(new StageObject(384, 124, 75, 75, itemTexture.deepCopy(), 0, getDepth()));
                add(new StageObject(384, 227, 75, 75, itemTexture.deepCopy(), 0, getDepth()));
                add(new StageObject(384, 331, 75, 75, itemTexture.deepCopy(), 0, getDepth()));
            }
        };

        for (StageObject object : itemList) {
            attachAndRegisterTouch(object);
        }

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        try {
            if (!pSceneTouchEvent.isActionDown() || isLevelComplete) {
                return false;
            }

            for (StageObject itemSprite : itemList) {
                if (itemSprite.equals(pTouchArea)) {
                    // The win check runs before the click sound plays on the same tap.
                    itemSprite.nextTile();
                    checkTheWon();
                    playClickSound();
                    return true;
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return false;
    }

    /**
     * Counts how many answer tiles are shown by at least one item, stopping at the first match for
     * each tile. Items showing 3, 6, 7, 11, 13 and 14 in any order give a count of 6. Two items
     * both on tile 3 still count only once, which leaves the count below 6.
     */
    private void checkTheWon() {
        int isWinCounter = 0;
        for (int i = 0; i < answerIndexes.length; i++) {
            for (StageObject itemSprite : itemList) {

                if (itemSprite.getCurrentTileIndex() == answerIndexes[i]) {
                    isWinCounter++;
                    break;
                }
            }
        }
        // With six items and six distinct answers, reaching the full count means each item shows a
        // different answer tile.
        if (isWinCounter == answerIndexes.length) {
            openDoors();
        }
    }
}
