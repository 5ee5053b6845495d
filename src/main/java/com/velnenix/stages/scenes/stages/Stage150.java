/*
 * Runs a room with a grid of 32 buttons, each showing one of five picture frames, that opens the
 * doors once every button matches a fixed answer. Six buttons are fixed in place: already visible,
 * set to their answer frame, and not touchable. The other 26 start hidden. Each tap reveals a
 * button and moves it to the next frame. After every tap, all 32 buttons are checked against the
 * answer in list order.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage150 extends TopRoom {
    public Stage150(GameScene gameScene) {
        super(gameScene);
    }

    /**
     * Frames cycle through tiles 0 to 4, so the sixth tile of the 3x2 sheet is never shown.
     */
    private final int numberOfFrames = 5;

    private ArrayList<StageObject> buttons;
    private boolean isMotion;

    /**
     * One entry per button, by position in the buttons list: two rows of 8, then four rows of 4
     * (8+8+16 = 32 entries). Its length must equal the number of buttons, or the win loop below
     * runs past the list.
     */
    private int[] key = {2, 0, 1, 4, 3,   2, 0, 1, 3,   2, 0, 1, 4, 3,  2, 0, 4, 3, 3,   2, 1, 4, 4, 3,  0, 1, 1, 4,   2, 0, 0, 1};
    /**
     * Pairs of {button index, frame}. Each frame equals key at that index; for example, key[13] is
     * 3. Because of this, the fixed buttons always pass the win check.
     */
    private int[][] blockedButtons = {
            {0, 2},
            {9, 2},
            {4, 3},
            {13, 3},
            {18, 3},
            {23, 3}
    };

    @Override
    protected void initRoom() {
        initSides();

        final TiledTextureRegion buttonTexture = getTiledSkin("stage150/button.png", 256, 128, 3, 2);

        buttons = new ArrayList<>();
        buttons.add(new StageObject(1, 10, 50, 64, buttonTexture, 0, getDepth()));
        buttons.add(new StageObject(61, 10, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(121, 10, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(184, 10, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(246, 10, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(308, 10, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(369, 10, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(431, 10, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));

        buttons.add(new StageObject(1, 84, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(61, 84, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(121, 84, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(184, 84, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(246, 84, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(308, 84, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(369, 84, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(431, 84, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));

        buttons.add(new StageObject(1, 156, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(61, 156, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(369, 156, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(431, 156, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));

        buttons.add(new StageObject(1, 227, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(61, 227, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(369, 227, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(431, 227, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));

        buttons.add(new StageObject(1, 300, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(61, 300, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(369, 300, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(431, 300, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));

        buttons.add(new StageObject(1, 371, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(61, 371, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(369, 371, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));
        buttons.add(new StageObject(431, 371, 50, 64, buttonTexture.deepCopy(), 0, getDepth()));

        for (int i = 0; i < blockedButtons.length; i++) {
            buttons.get(blockedButtons[i][0]).setCurrentTileIndex(blockedButtons[i][1]);
            // A value of -1 marks a fixed button for the attach loop below.
            buttons.get(blockedButtons[i][0]).setValue(-1);
        }

        // Only non-fixed buttons get touch handling and start hidden. Fixed ones are just attached
        // and stay visible.
        for (StageObject object : buttons) {
            if (object.getValue() != -1) {
                attachAndRegisterTouch(object);
                object.setVisible(false);
            } else {
                attachChild(object);
            }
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

            for (int i = 0; i < buttons.size(); i++) {
                StageObject button = buttons.get(i);
                if (button.equals(pTouchArea)) {
                    // A hidden button appears on its first tap already advanced to frame 1,
                    // because it starts at frame 0.
                    button.setVisible(true);

                    // Frame 4 wraps to 0, so reaching a target takes "target" taps, or 5 taps for
                    // frame 0. For example, key value 2 needs two taps: 0→1→2.
                    int frameIndex = button.getCurrentTileIndex();
                    if (frameIndex == numberOfFrames - 1) {
                        frameIndex = 0;
                    } else {
                        frameIndex++;
                    }

                    button.setCurrentTileIndex(frameIndex);

                    // A button that has never been tapped fails the check even if its frame
                    // matches, because it is still invisible.
                    boolean isWin = true;
                    for (int j = 0; j < key.length; j++) {
                        if (key[j] != buttons.get(j).getCurrentTileIndex() ||
                                !buttons.get(j).isVisible()) {
                            isWin = false;
                            break;
                        }
                    }

                    if (isWin) {
                        openDoors();
                        playSuccessSound();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            //do nothing
        }
        return false;
    }
}
