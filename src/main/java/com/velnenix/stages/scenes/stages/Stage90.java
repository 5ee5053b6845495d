/*
 * Runs a first-person walk puzzle. Four wall pictures sit stacked in one spot; the left and right
 * buttons turn the view while a compass rotates to match, the next button records a step in the
 * current facing, and restart resets everything. Every view change goes through Shadow: a cover
 * fades in, wallIndex is set and the chosen wall is raised, then the cover fades out. As a result,
 * the shown wall and wallIndex change only after the first half-second fade. The recorded string
 * starts as B, and the doors open after a final fade once it contains the code.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.HideRect;
import com.velnenix.stages.objects.StageCircle;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage90 extends TopRoom {

    private ArrayList<StageSprite> maze;
    private Shadow shadow;
    private StageSprite compass;

    private UnseenButton moveLeft;
    private UnseenButton moveRight;
    private UnseenButton moveNext;
    private UnseenButton restart;

    /**
     * Index into maze of the wall now shown. It is set only in Shadow's fade-in callback, so a
     * step taken during a fade records the previous wall.
     */
    private int wallIndex;
    /**
     * Turns taken since the start or the last restart, left counting up: it picks the next wall
     * and the compass angle, so a tap during a turn turns once more from where that turn ends.
     */
    private int turns;
    private boolean isLocked;

    /**
     * Starts as B and gains one of N, W, S or E for each step taken.
     */
    private String clickedData;

    private String code;

    public Stage90(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        wallIndex = 0;
        turns = 0;
        isLocked = false;

        clickedData = "B";
        // After the starting B, the code requires the steps N, N, E, E, N, E, S, S, E, E as one
        // unbroken run.
        code = "BNNEENESSEE";

        // The order N, W, S, E follows left turns: turns 1 gives W, 2 gives S and 3 gives E.
        maze = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(137, 165, 205, 267, getSkin("stage90/north.jpg", 256, 512), getDepth()).setObjData("N"));
                add(new StageSprite(137, 165, 205, 267, getSkin("stage90/west.jpg", 256, 512), getDepth()).setObjData("W"));
                add(new StageSprite(137, 165, 205, 267, getSkin("stage90/south.jpg", 256, 512), getDepth()).setObjData("S"));
                add(new StageSprite(137, 165, 205, 267, getSkin("stage90/east.jpg", 256, 512), getDepth()).setObjData("E"));
            }
        };

        shadow = new Shadow(137, 165, 205, 267, getDepth());

        compass = new StageCircle(192, 59, 92, 92, getSkin("stage90/compass.png", 128, 128), getDepth());

        // Sides 1 and 2 are given the room depth before the scene is sorted below.
        sides[1].setZIndex(getDepth());
        sides[2].setZIndex(getDepth());

        moveLeft = new UnseenButton(3, 264, 100, 100, getDepth());
        moveRight = new UnseenButton(370, 264, 100, 100, getDepth());
        moveNext = new UnseenButton(188, 348, 100, 100, getDepth());
        restart = new UnseenButton(370, 33, 100, 100, getDepth());

        for (StageSprite item : maze) {
            attachChild(item);
        }
        attachAndRegisterTouch(moveLeft);
        attachAndRegisterTouch(moveRight);
        attachAndRegisterTouch(moveNext);
        attachAndRegisterTouch(restart);

        attachChild(compass);
        attachChild(shadow);

        // Orders the scene's children by z index once everything is attached, so the walls,
        // compass and cover stack by their depths.
        mainScene.sortChildren();

        // Fades to the north wall, which also sets wallIndex to 0 when the fade-in ends.
        shadow.showShadow(0);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(touchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY))
            return true;

        if (touchEvent.isActionDown()) {
            if (restart.equals(touchArea)) {
                doRestart();
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
            if (moveLeft.equals(touchArea)) {
                // wallIndex itself is updated once the shadow has faded in
                turns++;
                // floorMod keeps the index in 0..3 for any turn count: turns 5 gives 1 (W), turns
                // 4 gives 0 (N).
                int nextIndex = Math.floorMod(turns, maze.size());
                shadow.showShadow(nextIndex);
                // Each turn rotates the compass to 90 degrees a turn, so turns accumulate.
                final float rotation = turns * 90f;
                compass.registerEntityModifier(new RotationModifier(0.5f, compass.getRotation(), rotation));
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
            if (moveRight.equals(touchArea)) {
                // Right turns count down. Turns -1 gives floorMod 3, the east wall, and sends the
                // compass to -90.
                turns--;
                int nextIndex = Math.floorMod(turns, maze.size());
                shadow.showShadow(nextIndex);
                final float rotation = turns * 90f;
                compass.registerEntityModifier(new RotationModifier(0.5f, compass.getRotation(), rotation));
                SoundsEnum.playSound(SoundsEnum.CLICK);
                return true;
            }
            if (moveNext.equals(touchArea)) {
                // Appends the facing of the wall shown now. The index passed to the shadow stays
                // the same, so the view only flashes over the same wall.
                clickedData += maze.get(wallIndex).getObjData();
                if (clickedData.contains(code)) {
                    // Passing -1 makes the shadow hide every wall and then open the doors after
                    // its fade-out.
                    shadow.showShadow(-1);
                    SoundsEnum.playSound(SoundsEnum.SUCCESS);
                } else {
                    shadow.showShadow(wallIndex);
                    SoundsEnum.playSound(SoundsEnum.CLICK);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the string to B, the turn count to 0 and the compass angle to 0. wallIndex returns to
     * 0 only when the shadow's fade-in ends.
     */
    private void doRestart() {
        shadow.showShadow(0);
        clickedData = "B";
        turns = 0;
        compass.setRotation(0f);
    }

    @Override
    public void passLevel() {
        super.passLevel();

        for (StageSprite item : maze) {
            item.hide();
        }
    }

    private class Shadow extends HideRect {
        private Shadow(float x, float y, float width, float height, int depth) {
            super(x, y, width, height, depth);
        }

        /**
         * An index of 0..3 picks a wall and -1 finishes the level. Each call registers a new
         * half-second fade of the cover from alpha 0 to 1.
         */
        public void showShadow(final int index) {
            registerEntityModifier(new AlphaModifier(0.5f, 0, 1, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                }

                @Override
                public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                    if (index == -1) {
                        for (StageSprite item : maze) {
                            item.setVisible(false);
                        }
                        iEntity.registerEntityModifier(new AlphaModifier(0.5f, 1, 0, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                Stage90.this.openDoors();
                            }
                        }));
                    } else {
                        // Gives the chosen wall and the cover the room depth and re-sorts the
                        // scene before the cover fades out to reveal the wall.
                        wallIndex = index;
                        maze.get(index).setZIndex(Stage90.this.getDepth());
                        iEntity.setZIndex(Stage90.this.getDepth());
                        Stage90.this.mainScene.sortChildren();
                        iEntity.registerEntityModifier(new AlphaModifier(0.5f, 1, 0));
                    }
                }
            }));
        }
    }
}
