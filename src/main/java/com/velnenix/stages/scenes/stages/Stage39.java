/*
 * Runs a tilt puzzle. Three balls drop one after another from above the screen, and tilting the
 * device toward the side marked on the current ball parks it if the ball is inside its Y window.
 * onEnterFrame reads Constants.ACC_X and calls setTheBall, which either moves the ball to its
 * resting slot and starts the next drop, or rolls it off the side and restarts the same drop.
 * After the third ball is parked, the flap and the door cover slide away and the code tab starts
 * to take touches. currentBallIndex links balls, locations and ballSetPosition, which share the
 * same index order.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage39 extends TopRoom implements ICodeTabListener {

    /**
     * Modifier of the current drop; moveBallDown replaces it on each call, and setTheBall removes
     * it from the current ball to stop the drop.
     */
    private IEntityModifier ballModifier;
    private ArrayList<StageSprite> balls;
    /**
     * Resting slot for each ball, by ball index.
     */
    private ArrayList<MyPointF> ballSetPosition;
    /**
     * True while a missed ball rolls off the side; it blocks new tilt checks until the ball is
     * back on top.
     */
    private boolean isBallMotion;
    private StageSprite tubes;
    private ArrayList<StageSprite> buttons;
    private int currentBallIndex;
    /**
     * Set once all three balls are parked; after that, tilt is ignored and the tab takes touches.
     */
    private boolean isButtonsPressed;
    private UnseenButton showTab;
    private CodeTab tab;
    private StageSprite flap;
    private StageSprite door_over;
    private float leftX;
    private float rightX;
    /**
     * Y windows rather than points: x is the lower bound and y the upper bound, both exclusive,
     * within which ball i can be parked.
     */
    private ArrayList<MyPointF> locations;

    public Stage39(GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        isBallMotion = false;
        isButtonsPressed = false;
        currentBallIndex = 0;

        leftX = StagePosition.applyH(14);
        rightX = StagePosition.applyH(410);

        locations = new ArrayList<MyPointF>() {
            {
                add(new MyPointF(150, 205));
                add(new MyPointF(210, 300));
                add(new MyPointF(310, 450));
            }
        };

        ballSetPosition = new ArrayList<MyPointF>() {
            {
                add(new MyPointF(412, 179));
                add(new MyPointF(12, 265));
                add(new MyPointF(412, 367));
            }
        };

        door_over = new StageSprite(139, 165, 205, 268, getSkin("stage39/door_over.jpg", 256, 512), getDepth());
        final TextureRegion ball = getSkin("stage39/ball.png", 64, 64);

        balls = new ArrayList<StageSprite>() {
            {
                // Balls start at Y -55, above the top edge, in the column for their side; the data
                // "L" or "R" names the tilt that parks them.
                add(new StageSprite(284, -55, 54, 54, ball, getDepth()).setObjData("R"));
                add(new StageSprite(140, -55, 54, 54, ball.deepCopy(), getDepth()).setObjData("L"));
                add(new StageSprite(284, -55, 54, 54, ball.deepCopy(), getDepth()).setObjData("R"));
            }
        };

        tubes = new StageSprite(130, 0, 221, 66, getSkin("stage39/tube.png", 256, 128), getDepth());

        flap = new StageSprite(20, 144, 64, 74, getSkin("stage39/flap.png", 64, 128), getDepth());

        TextureRegion tubeButton = getSkin("stage39/button.png", 128, 128);
        buttons = new ArrayList<StageSprite>() {
            {
                add(new StageSprite(414, 160, 66, 90, tubeButton, getDepth()));
                add(new StageSprite(0, 246, 66, 90, tubeButton.deepCopy(), getDepth()));
                add(new StageSprite(414, 349, 66, 90, tubeButton.deepCopy(), getDepth()));
            }
        };

        // Mirrored horizontally, since this button sits on the left edge and the other two sit on
        // the right.
        buttons.get(1).setFlippedHorizontal(true);

        tab = new CodeTab(mainScene, this, this, "72112");
        // The tab button has the same rectangle as flap, which covers it until the flap slides off
        // to the left.
        showTab = new UnseenButton(20,144,64,74, getDepth());

        // Attach order sets draw order: balls are drawn over door_over and under tubes, flap and
        // buttons.
        attachChild(door_over);
        attachAndRegisterTouch(showTab);
        for (StageSprite b : balls) {
            attachChild(b);
        }
        attachChild(tubes);
        attachChild(flap);
        for (StageSprite b : buttons) {
            attachChild(b);
        }

        // Only the first ball drops now; each following drop is started from setTheBall.
        moveBallDown();
        super.initRoom();
    }

    @Override
    public void onEnterFrame() {
        super.onEnterFrame();
        if (!isButtonsPressed) {
            if (!isBallMotion) {
                // The thresholds are -6 and 6 on ACC_X, and a tilt that does not match the current
                // ball's data is ignored; for example, ACC_X of -7 does nothing while ball 0 ("R")
                // is falling.
                if (Constants.ACC_X < -6) {
                    StageSprite ball = balls.get(currentBallIndex);
                    if (ball.getObjData().equals("L")) {
                        setTheBall();
                    }
                }
                if (Constants.ACC_X > 6) {
                    StageSprite ball = balls.get(currentBallIndex);
                    if (ball.getObjData().equals("R")) {
                        setTheBall();
                    }
                }
            }

        }
    }

    private void setTheBall() {
        if (isBallMotion) return;

        final StageSprite currBall = balls.get(currentBallIndex);
        // Example: ball 1 at Y 250 lies inside its window of 210 to 300, so it moves to (12, 265);
        // at Y 320 it would roll off instead.
        if (currBall.getY() > locations.get(currentBallIndex).x && currBall.getY() < locations.get(currentBallIndex).y) {
            currBall.unregisterEntityModifier(ballModifier);
            currBall.registerEntityModifier(new MoveModifier(.5f, currBall.getX(), ballSetPosition.get(currentBallIndex).x,
                    currBall.getY(), ballSetPosition.get(currentBallIndex).y));
            // The index advances at the start of the 0.5-second park move, so the next ball starts
            // falling at once.
            if (++currentBallIndex >= balls.size()) {
                isButtonsPressed = true;
                // Third ball parked: the flap slides left to applyH(-64) and door_over rises to
                // applyV(-275), each over 1 second, and no further drop is started.
                flap.registerEntityModifier(new MoveXModifier(1, flap.getX(), StagePosition.applyH(-64)));
                door_over.registerEntityModifier(new MoveYModifier(1, door_over.getY(), StagePosition.applyV(-275)));
                return;
            }
            moveBallDown();
        } else {
            currBall.unregisterEntityModifier(ballModifier);
            // A miss rolls the ball to just past the edge on its side: applyH(-61) for "L" and
            // applyH(483) for "R".
            currBall.registerEntityModifier(new MoveXModifier(.5f, currBall.getX(), StagePosition.applyH(currBall.getObjData().equals("L") ? -61 : 483),
                    new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isBallMotion = true;
                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                            isBallMotion = false;
                            // Puts the same ball back on top of its column and restarts its drop,
                            // so currentBallIndex is unchanged after a miss.
                            iEntity.setPosition(StagePosition.applyH(currBall.getObjData().equals("L") ? 140 : 284), StagePosition.applyV(-55));
                            moveBallDown();
                        }
                    }));
        }

    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            // Before all balls are parked, touches here are not handled and the method returns
            // false.
            if (isButtonsPressed) {
                tab.processButtonsClick(pTouchArea);

                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();

                    } else {
                        tab.hide();
                    }
                    return true;
                }

            }
        }
        return false;
    }

    private void moveBallDown() {

        // Each drop runs 3 seconds from applyV(-55) to applyV(650) and always starts at the top,
        // so an unparked ball that reaches the bottom starts over from the top.
        ballModifier = new MoveYModifier(3, StagePosition.applyV(-55), StagePosition.applyV(650), new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {

            }

            @Override
            public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                moveBallDown();
            }
        });
        balls.get(currentBallIndex).registerEntityModifier(ballModifier);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {

    }

    @Override
    public void passLevel() {
        super.passLevel();
        // Hides every ball, parked or not, and then the door cover.
        for (StageSprite b : balls) {
            b.hide();
        }
        door_over.hide();
    }

}
