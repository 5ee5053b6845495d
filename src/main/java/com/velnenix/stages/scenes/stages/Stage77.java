/*
 * A petal puzzle: tapping a petal hides or shows it, and a hidden button behind the urn checks the
 * visible petals against answers, one round at a time. The urn must first be dragged sideways.
 * onAreaTouched starts the drag, and onSceneTouchEvent moves the urn and ends the drag on release;
 * isUrnClicked, startUrnX and urnShift carry the drag between the two. After the fourth round,
 * whose list is empty, the doors open.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage77 extends TopRoom {

    private ArrayList<StageSprite> petals;
    private UnseenButton fixButton;
    private String clickedData;
    /**
     * Only the letters listed for the current round are counted, so extra visible petals never
     * fail it. The final empty round passes on any press, since a result of 0 equals its length.
     */
    private String[][] answers;
    private int answerIndex;
    private StageSprite urn;

    private boolean isUrnClicked;
    private float startUrnX;
    private float urnShift;

    public Stage77 (GameScene parentScene) {
        super(parentScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isUrnClicked = false;
        startUrnX = 0;
        urnShift = 0;
        answerIndex = 0;
        clickedData = "";

        answers = new String[][]{{"A","B","J","K"},{"C","E","F"},{"R","E","G","Q"},{}};

        final TextureRegion flowerTexture = getSkin("stage77/camomile.png", 64, 64);
        petals = new ArrayList<StageSprite>() {{
            // The objData letter is what the check matches, and no two petals share one, so a
            // round's count cannot exceed its length.
            add(new StageSprite(114, 274, 48, 48, flowerTexture, getDepth()).setObjData("A").setValue(0));
            add(new StageSprite(135, 226, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("B").setValue(0));
            add(new StageSprite(163, 178, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("C").setValue(0));
            add(new StageSprite(215, 162, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("E").setValue(1));
            add(new StageSprite(266, 178, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("F").setValue(1));
            add(new StageSprite(294, 226, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("G").setValue(1));
            add(new StageSprite(315, 274, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("H").setValue(-2));
            add(new StageSprite(294, 332, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("J").setValue(-2));
            add(new StageSprite(266, 370, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("K").setValue(-2));
            add(new StageSprite(215, 386, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("Q").setValue(-2));
            add(new StageSprite(163, 370, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("W").setValue(-1));
            add(new StageSprite(135, 322, 48, 48, flowerTexture.deepCopy(), getDepth()).setObjData("R").setValue(-1));
        }};

        for (StageSprite image : petals) {
            attachAndRegisterTouch(image);
        }

        urn = new StageSprite(363, 329, 119, 152, getSkin("stage77/pot.png", 128, 256), getDepth());
        fixButton = new UnseenButton(374, 338, 86, 84, getDepth());

        attachAndRegisterTouch(urn);

        attachAndRegisterTouch(fixButton);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            if (urn.equals(pTouchArea)) {
                isUrnClicked = true;
                // urnShift keeps the finger's offset inside the urn so the urn does not jump under
                // the finger. startUrnX anchors the 10-pixel dead zone in onSceneTouchEvent.
                urnShift = pSceneTouchEvent.getX() - urn.getX();
                startUrnX = pSceneTouchEvent.getX();
            }

            // Petals are hit-tested by scene coordinates rather than by pTouchArea, so a
            // touch-down on any registered area that overlaps a petal also toggles it. The first
            // petal found in list order wins.
            for (StageSprite sprite : petals) {
                if (sprite.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                    sprite.setVisible(!sprite.isVisible());
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }

            if (fixButton.equals(pTouchArea) && !isLevelComplete) {
                // the button only works once the urn has been dragged off it
                if (urn.getX() < StagePosition.applyH(292) || urn.getX() > StagePosition.applyH(420)) {
                    // Counts the current round's letters that sit on visible petals. Example:
                    // round two lists C, E and F; with E hidden, result is 2, not 3, so only the
                    // click sound plays.
                    int result = 0;
                    for (StageSprite sprite : petals) {
                        for (int i = 0; i < answers[answerIndex].length; i++) {
                            if (sprite.isVisible() && sprite.getObjData().equals(answers[answerIndex][i])) {
                                result++;
                            }
                        }
                    }
                    if (result == answers[answerIndex].length) {
                        answerIndex++;
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        if (answerIndex == answers.length) {
                            openDoors();
                        }
                    } else {
                        SoundsEnum.playSound(SoundsEnum.CLICK);
                    }
                }
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
            return true;
        }

        // The urn moves only horizontally and keeps its y. It follows the finger only after the
        // finger has moved more than 10 pixels from where the drag began.
        if (pSceneTouchEvent.isActionMove() && isUrnClicked) {
            if (Math.abs(pSceneTouchEvent.getX() - startUrnX) > 10) {
                urn.setPosition(pSceneTouchEvent.getX() - urnShift, urn.getY());
            }
        }

        // Any release ends the drag and is consumed here, whether or not the urn was being
        // dragged.
        if (pSceneTouchEvent.isActionUp()) {
            isUrnClicked = false;
            return true;
        }

        return false;
    }

    @Override
    public void passLevel() {
        super.passLevel();
        for (StageSprite petal : petals) {
            petal.hide();
        }
    }
}
