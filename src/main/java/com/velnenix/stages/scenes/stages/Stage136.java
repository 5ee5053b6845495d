/*
 * Runs a water-and-ball puzzle: using a bucket on the tank area animates the water and the
 * floating ball with MoveYModifier, and the raised ball then rolls right in onEnterFrame until a
 * second bucket use lowers it and opens the doors. Two flags fix the order of steps. When the
 * raise animation ends, isBallReadytoMove is set, and processLevel shifts the ball by half of
 * Constants.ACC_X per frame. Once the ball passes the right stop, isBallReadytoDown takes over,
 * the empty bucket becomes collectable, and the next bucket use lowers the ball; when that
 * animation ends, the doors open.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage136 extends TopRoom {
    private static final String TAG = "Stage136";

    private StageSprite backDoors;
    private StageSprite ball;
    private StageSprite water;
    private StageSprite button;
    private StageSprite glassDoors;
    private StageSprite bucket;
    private StageSprite fullBucket;

    private UnseenButton area;

    /**
     * Set when a ball animation ends away from the right stop; only then does processLevel move
     * the ball sideways.
     */
    private boolean isBallReadytoMove = false;
    /**
     * Set once the ball reaches the right stop; it allows picking up the empty bucket and makes
     * the next ball animation end open the doors.
     */
    private boolean isBallReadytoDown = false;

    /**
     * Animation end points, converted once through StagePosition.applyV: the up values raise the
     * ball and water, the down values lower them.
     */
    private int ballUpY;
    private int ballDownY;

    private int waterUpY;
    private int waterDownY;

    /**
     * Start, end and ball duration of the current animation run, filled in again on each area
     * touch that uses a bucket.
     */
    private float ballFinish;
    private float waterFinish;
    private float waterStart;
    private float ballStart;
    private float ballTime;

    public Stage136(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        oldDoorX = 118;
        oldDoorY = 175;

        initSides();

        ballUpY = (int) StagePosition.applyV(299);
        ballDownY = (int) StagePosition.applyV(389);
        waterUpY = (int) StagePosition.applyV(302);
        waterDownY = (int) StagePosition.applyV(419);

        backDoors = new StageSprite(118, 175, 248, 286, getSkin("stage136/back_doors.png", 256, 512), getDepth());
        water = new StageSprite(135, 419, 207, 167, getSkin("stage136/water.png", 256, 256), getDepth());
        sides[3].setZIndex(getDepth());
        ball = new StageSprite(157, 394, 17, 17, getSkin("stage136/ball.png", 32, 32), getDepth());
        button = new StageSprite(298, 392, 24, 21, getSkin("stage136/button.png", 32, 32), getDepth());
        glassDoors = new StageSprite(118, 177, 248, 286, getSkin("stage136/glass_door.png", 256, 512), getDepth());
        bucket = new StageSprite(26, 426, 59, 53, getSkin("stage136/bucket2.png", 64, 64), getDepth());
        fullBucket = new StageSprite(26, 426, 59, 53, getSkin("stage136/full_bucket.png", 64, 64), getDepth());

        // The empty bucket shares the full bucket's spot and only appears after a bucket has been
        // used on the area.
        bucket.setVisible(false);

        // Invisible touch region over the tank; touching it with a bucket selected starts the
        // water and ball animations.
        area = new UnseenButton(153, 288, 170, 123, getDepth());

        attachChild(backDoors);
        attachChild(water);
        attachChild(ball);
        attachChild(button);
        attachChild(glassDoors);

        attachAndRegisterTouch(bucket);
        attachAndRegisterTouch(fullBucket);
        attachAndRegisterTouch(area);

        // Re-sorts the scene by z-index so the getDepth() values given above decide draw order.
        mainScene.sortChildren();
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        // Exceptions thrown during a frame's update are caught here, so the frame loop keeps
        // running.
        try {
            processLevel();
        } catch (Exception e) {
        }
    }

    private void processLevel() {
        // Step applied per frame; a negative value moves the ball left.
        float deltaX = Constants.ACC_X / 2f;
        if (isBallReadytoMove) {
            // A step is applied only if the new X stays within applyH(157)..applyH(301); otherwise
            // it is dropped and the ball stays put. In scaled units: from 299, a step of 1.5 gives
            // 300.5, which is past 300, so the ball snaps to 301; a step of 3 gives 302, which is
            // out of range, so the ball stays at 299.
            if (ball.getX() + deltaX >= StagePosition.applyH(157)
                    && ball.getX() + deltaX <= StagePosition.applyH(301)) {
                if (ball.getX() + deltaX > StagePosition.applyH(300)) {
                    // The ball must land on exactly applyH(301), because onAreaTouched picks the
                    // lowering path by testing ball.getX() for equality with that value.
                    ball.setPosition(StagePosition.applyH(301), ball.getY());
                    isBallReadytoMove = false;
                    isBallReadytoDown = true;
                } else
                    ball.setPosition(ball.getX() + deltaX, ball.getY());
            }
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Touches that TopRoom handles itself stop here.
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }

        try {
            if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
                if (fullBucket.equals(pTouchArea)) {
                    // The full bucket can be picked up whenever it is visible and not already in
                    // the inventory.
                    if (fullBucket.isVisible() && !isInventoryItem(fullBucket)) {
                        addItem(fullBucket);
                        return true;
                    }
                } else if (bucket.equals(pTouchArea)) {
                    // The empty bucket can only be picked up after the ball has reached the right
                    // stop.
                    if (bucket.isVisible() && !isInventoryItem(bucket) && isBallReadytoDown) {
                        addItem(bucket);
                        return true;
                    }
                } else if (area.equals(pTouchArea)) {
                    if (isSelectedItem(fullBucket) || isSelectedItem(bucket)) {
                        hideSelectedItem();
                        // Both animations start from wherever the sprites are now.
                        waterStart = water.getY();
                        ballStart = ball.getY();
                        // At the right stop, water and ball head down and the ball takes 0.7 s;
                        // anywhere else they head up and the ball takes 1.5 s. The water always
                        // takes 1 s.
                        if (ball.getX() == StagePosition.applyH(301)) {
                            waterFinish = waterDownY;
                            ballFinish = ballDownY;
                            ballTime = .7f;
                        } else {
                            waterFinish = waterUpY;
                            ballFinish = ballUpY;
                            ballTime = 1.5f;
                        }
                        // Shows the empty bucket in the old spot after the first use.
                        bucket.setVisible(true);
                        water.registerEntityModifier(new MoveYModifier(1, waterStart, waterFinish, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }
                        }));
                        ball.registerEntityModifier(new MoveYModifier(ballTime, ballStart, ballFinish, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                                // An animation that ends with the ball at the stop solves the room
                                // and hides the puzzle sprites; otherwise the ball has just been
                                // raised and may start rolling.
                                if (isBallReadytoDown) {
                                    openDoors();
                                    backDoors.hide();
                                    water.hide();
                                    glassDoors.hide();
                                    ball.hide();
                                    button.hide();
                                    SoundsEnum.playSound(SoundsEnum.CLICK);
                                } else {
                                    isBallReadytoMove = true;
                                }
                            }
                        }));
                    }
                    // Every touch on the area is consumed, even when no bucket is selected.
                    return true;
                }
            }
        } catch (Exception e) {
            ;
        }
        return false;
    }

    @Override
    public void passLevel() {
        // Skipping the level hides the same sprites the solved path hides.
        super.passLevel();
        backDoors.hide();
        glassDoors.hide();
        water.hide();
        ball.hide();
        button.hide();
    }
}
