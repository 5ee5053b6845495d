/*
 * Tilt puzzle: the player picks up a crowbar and uses it on the hatch to show it open. Tilting the
 * device then rolls a ball along the tube until it falls through the hatch, and tilting left rolls
 * it on the floor to the exit. onAreaTouched handles the crowbar and hatch. onEnterFrame moves the
 * ball every frame from the tilt flags in Constants, and isBallOnFloor switches it between the
 * tube track and the floor track.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage129 extends TopRoom {

    private StageSprite glass;
    private StageSprite ball;
    private StageSprite crowbar;
    private StageSprite hatch_open;

    /**
     * False while the ball rolls in the tube. Set once it drops through the open hatch, and never
     * reset in this class.
     */
    private boolean isBallOnFloor;

    public Stage129(final GameScene scene) {
        super(scene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isBallOnFloor = false;

        hatch_open = new StageSprite(118, 443, 242, 157, getSkin("stage129/hatch_open.jpg", 256, 256), getDepth());
        // Starts at x -118, left of the tube, so it must be tilted right to reach the hatch.
        ball = new StageSprite(-118, 451, 70, 70, getSkin("stage129/ball.png", 128, 128), getDepth());
        glass = new StageSprite(69, 0, 352, 147, getSkin("stage129/tube.png", 512, 256), getDepth());
        crowbar = new StageSprite(353, 282, 31, 162, getSkin("stage129/crowbar.png", 32, 256), getDepth());

        // Hidden until the crowbar is used, but registered for touches, so the hatch area can be
        // tapped while it is hidden.
        hatch_open.setVisible(false);

        attachAndRegisterTouch(hatch_open);
        attachChild(ball);
        attachChild(glass);
        attachAndRegisterTouch(crowbar);

        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        try {
            if (!isLevelComplete) {

                if (!isBallOnFloor) {

                    if (Constants.isTiltRight()) {
                        // Each frame of right tilt moves the ball 2 scaled units and spins it 4
                        // degrees, as long as the new x stays below 410.
                        if (ball.getX() + StagePosition.applyH(2) < StagePosition.applyH(410)) {
                            ball.setPosition(ball.getX() + StagePosition.applyH(2), ball.getY());
                            ball.setRotation(ball.getRotation() + 4);
                        }
                    }
                    if (Constants.isTiltLeft()) {
                        if (ball.getX() - StagePosition.applyH(2) > StagePosition.applyH(-115)) {
                            ball.setPosition(ball.getX() - StagePosition.applyH(2), ball.getY());
                            ball.setRotation(ball.getRotation() - 4);
                        }
                    }

                    // The ball falls only while its x is strictly between 155 and 254 and the
                    // hatch is showing. With the hatch hidden, it rolls straight over.
                    if (ball.getX() > StagePosition.applyH(155) && ball.getX() < StagePosition.applyH(254)) {
                        if (hatch_open.isVisible()) {
                            isBallOnFloor = true;
                            // The ball jumps to x 305 above the screen, then slides down to y 35
                            // over half a second.
                            ball.setPosition(StagePosition.applyH(305), StagePosition.applyH(-70));
                            ball.registerEntityModifier(new MoveYModifier(0.5f, StagePosition.applyV(-70), StagePosition.applyV(35)));
                        }
                    }
                } else {
                    // Floor movement starts only once the fall has passed y 30, so tilting during
                    // most of the drop does nothing. Here only left tilt moves the ball, and there
                    // is no left limit.
                    if (ball.getY() > StagePosition.applyV(30)) {
                        if (Constants.isTiltLeft()) {
                            ball.setPosition(ball.getX() - StagePosition.applyH(2), ball.getY());
                            ball.setRotation(ball.getRotation() - 4);
                        }

                        // Below x 92 on the floor, the success sound plays and the doors open.
                        // This check runs again on every later frame while isLevelComplete stays
                        // false.
                        if (ball.getX() < StagePosition.applyH(92)) {
                            SoundsEnum.playSound(SoundsEnum.SUCCESS);
                            openDoors();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, Scene.ITouchArea touchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(sceneTouchEvent, touchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        boolean actionDown;
        try {
            actionDown = sceneTouchEvent.isActionDown();

            if (actionDown) {
                if (crowbar.equals(touchArea)) {
                    if (!isInventoryItem(crowbar)) {
                        // Shrinks the crowbar to 80 high before it goes into the inventory.
                        crowbar.setHeight(StagePosition.applyV(80));
                        addItem(crowbar);
                        return true;
                    }
                }

                if (hatch_open.equals(touchArea)) {
                    // The hatch opens only while the crowbar is the selected item, and the crowbar
                    // is then used up.
                    if (isSelectedItem(crowbar)) {
                        hatch_open.setVisible(true);
                        removeSelectedItem();
                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }
}
