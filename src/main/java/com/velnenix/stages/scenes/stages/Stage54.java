/*
 * Runs a three-stage puzzle built from four sliding columns and three nested pairs of inner doors,
 * plus a CodeTab that opens the room's own doors. Each column holds a value from 0 to 8; a tap
 * advances it by one, wrapping to 0, and moveStage slides the column to a height set by that
 * value. Pressing the green button compares the four values with currentAnswer. A match opens the
 * next door pair, switches currentAnswer to the next array and counts currentCodeIndex down from
 * 3; once it reaches 0, the button no longer checks. A separate invisible button shows or hides
 * the tab, and a verified code calls openDoors.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.Door;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage54 extends TopRoom implements ICodeTabListener {

    private CodeTab tab;
    private UnseenButton showTab;
    private StageSprite floor;

    private ArrayList<StageSprite> columns;

    /**
     * Target column values for door pairs 1, 2 and 3, each in column order and each as long as the
     * columns list.
     */
    private int[] answer1;
    private int[] answer2;
    private int[] answer3;
    private int[] currentAnswer;
    /**
     * Number of stages still to solve: 3 before the first match, 0 after the third; it also
     * selects which door pair opens next.
     */
    private int currentCodeIndex;

    private UnseenButton greenButton;

    private Door leftDoor1;
    private Door leftDoor2;
    private Door leftDoor3;
    private Door rightDoor1;
    private Door rightDoor2;
    private Door rightDoor3;
    private ArrayList<StageSprite> doors;

    /**
     * Vertical step per column value; startY is the column position for value 0, and both are
     * scaled by StagePosition.applyV.
     */
    private float stageHeight;
    private float startY;

    public Stage54(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        startY = StagePosition.applyV(395);
        stageHeight = StagePosition.applyV(28);
        answer1 = new int[]{7,4,2,5};
        answer2 = new int[]{5,8,7,3};
        answer3 = new int[]{1,8,5,6};
        currentCodeIndex = 3;
        currentAnswer = answer1;
        final TextureRegion tubeTexture = getSkin("stage54/tube.png", 128, 512);
        final TiledTextureRegion doorTiledTexture1 = getTiledSkin("stage54/door1.jpg", 256, 512, 2, 1);
        final TiledTextureRegion doorTiledTexture2 = getTiledSkin("stage54/door2.jpg", 256, 512, 2, 1);
        final TiledTextureRegion doorTiledTexture3 = getTiledSkin("stage54/door3.jpg", 256, 512, 2, 1);

        leftDoor3 = new Door(137, 165, 103, 270, doorTiledTexture3, getDepth(), 0, -1);
        rightDoor3 = new Door(240, 165, 103, 270, doorTiledTexture3.deepCopy(), getDepth(), 1, 1);

        leftDoor2 = new Door(137, 165, 103, 270, doorTiledTexture2, getDepth(), 0, -1);
        rightDoor2 = new Door(240, 165, 103, 270, doorTiledTexture2.deepCopy(), getDepth(), 1, 1);

        leftDoor1 = new Door(137, 165, 103, 270, doorTiledTexture1, getDepth(), 0, -1);
        rightDoor1 = new Door(240, 165, 103, 270, doorTiledTexture1.deepCopy(), getDepth(), 1, 1);

        sides[1].setZIndex(getDepth());
        sides[2].setZIndex(getDepth());
        columns = new ArrayList<StageSprite>() {{
           // Starting at -1 lets the moveStage call in the loop below bring each column to value 0
           // and its resting height.
           add(new StageSprite(-8, 171, 68, 277, tubeTexture, getDepth()).setValue(-1));
           add(new StageSprite(62, 171, 68, 277, tubeTexture.deepCopy(), getDepth()).setValue(-1));
           add(new StageSprite(350, 171, 68, 277, tubeTexture.deepCopy(), getDepth()).setValue(-1));
           add(new StageSprite(420, 171, 68, 277, tubeTexture.deepCopy(), getDepth()).setValue(-1));
        }};

        floor = new StageSprite(0, 433, 480, 167, getSkin("stage54/down.jpg", 512, 256), getDepth());
        greenButton = new UnseenButton(184, 468, 109, 86, getDepth());

        tab = new CodeTab(mainScene, this, this, "222724");
        showTab = new UnseenButton(204, 49, 69, 78, getDepth());

        for (StageSprite column : columns) {
            attachAndRegisterTouch(column);
            moveStage(column);
        }
        // Pair 1 has the highest depth of the three, so once the scene is sorted it is drawn over
        // pair 2, and pair 2 over pair 3.
        attachChild(leftDoor1);
        attachChild(rightDoor1);
        attachChild(leftDoor2);
        attachChild(rightDoor2);
        attachChild(leftDoor3);
        attachChild(rightDoor3);
        attachChild(floor);
        attachAndRegisterTouch(greenButton);
        attachAndRegisterTouch(showTab);

        // Sorting after every child is attached puts the door pairs, floor and columns into depth
        // order before the base setup runs.
        mainScene.sortChildren();
        super.initRoom();

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {

        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        if (pSceneTouchEvent.isActionDown()) {
            // Every down touch goes to the tab first, so its buttons are handled even when the
            // touch also matches something else below.
            tab.processButtonsClick(pTouchArea);
            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
                return true;
            }

            for (StageSprite column : columns) {
                if (column.equals(pTouchArea)) {
                    moveStage(column);
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }

            if (greenButton.equals(pTouchArea) && currentCodeIndex > 0) {
                boolean isEqual = true;
                // All four columns are compared without stopping early; any single mismatch makes
                // the whole check fail.
                for (int i = 0; i < columns.size(); i++) {
                    if (!columns.get(i).getValue().equals(currentAnswer[i])) {
                        isEqual = false;
                    }
                }

                if (isEqual) {
                    // The index before the decrement picks the pair: 3 opens pair 1 and loads
                    // answer2, 2 opens pair 2 and loads answer3, and 1 opens pair 3 and leaves
                    // currentAnswer as is, since the button stops checking at 0.
                    if (currentCodeIndex == 3) {
                        leftDoor1.openDoor();
                        rightDoor1.openDoor();
                        currentAnswer = answer2;
                    } else if (currentCodeIndex == 2) {
                        leftDoor2.openDoor();
                        rightDoor2.openDoor();
                        currentAnswer = answer3;
                    } else if (currentCodeIndex == 1) {
                        leftDoor3.openDoor();
                        rightDoor3.openDoor();
                    }
                    currentCodeIndex --;
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                } else {
                    // A wrong combination only clicks; nothing is reset, so the player can keep
                    // adjusting the columns.
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
            }

        }

        return false;
    }

    private void moveStage(StageSprite column) {
        int stageValue = 0;
        // Values run from 0 to 8: a column at 8 goes to 0, and one at 3 goes to 4.
        if ((column.getValue() + 1) >= 9) {
            stageValue = 0;
        } else {
            stageValue = column.getValue() + 1;
        }
        column.setValue(stageValue);
        // Higher values sit higher: value 4 targets a y four stageHeight steps above startY,
        // reached over half a second from the current y.
        column.registerEntityModifier(new MoveYModifier(0.5f, column.getY(), startY - stageValue * stageHeight));
    }

    @Override
    public void onCodeVerified() {
        // Opens the room's own doors from the base class, not any of the three inner pairs.
        openDoors();
    }

    @Override
    public void passLevel() {
        super.passLevel();

        leftDoor1.hide();
        rightDoor1.hide();
        leftDoor2.hide();
        rightDoor2.hide();
        leftDoor3.hide();
        rightDoor3.hide();
    }

    @Override
    public void onKeyCardInsert() {

    }
}
