/*
 * Runs a two-finger puzzle in which each door must be dragged fully open and held there by sliding
 * its pylon down. Lock drags and door drags are tracked separately by pointer ID, so one finger
 * can hold a door while another moves a pylon. onAreaTouched only starts drags and records grab
 * offsets. onSceneTouchEvent moves and clamps the dragged sprites, fixes a door when its pylon is
 * pushed past the bottom limit while that door is at its open position, and on release slides
 * unfixed doors back. The level completes on the first release after both doors are fixed.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage80 extends TopRoom {

    private StageSprite leftLock;
    private StageSprite rightLock;

    private StageSprite leftLockCover;
    private StageSprite rightLockCover;

    private float topLockY;
    private float bottomLockY;
    private float shiftY;

    private float leftDoorX;
    private float leftDoorFixX;
    private float rightDoorX;
    private float rightDoorFixX;

    private float leftDoorShift;
    private float rightDoorShift;

    /**
     * A value of -1 means no finger owns that drag; any other value is the pointer ID that started
     * it.
     */
    private int lockPointer;
    private int doorPointer;

    private boolean rightDoorFixed;
    private boolean leftDoorFixed;
    private boolean rightDoorClicked;
    private boolean leftDoorClicked;

    private StageSprite currentLock;

    public Stage80(final GameScene mainScene) {
        super(mainScene);
    }

    @Override
    protected void initRoom() {
        initSides();

        lockPointer = doorPointer = -1;

        leftDoorX = leftDoor.getX(); 
        // The left door opens leftward by exactly its own width; for example, a door at x 100 with
        // width 140 has its open limit at -40. The right door mirrors this to the right.
        leftDoorFixX = leftDoor.getX() - leftDoor.getWidth();
        rightDoorX = rightDoor.getX();
        rightDoorFixX = rightDoor.getX() + rightDoor.getWidth();

        leftDoorClicked = rightDoorClicked = false;
        rightDoorFixed = leftDoorFixed = false;

        rightDoorShift = leftDoorShift = 0;
        
        currentLock = null;
        
        shiftY = 0;
        topLockY = StagePosition.applyV(90);
        // Pylons can travel 87 design units vertically, from topLockY down to bottomLockY, with
        // both limits scaled by applyV.
        bottomLockY = StagePosition.applyV(90+87);

        leftLock = new StageSprite(43, 90, 42, 230, getSkin("stage80/pilon.png", 64, 256), getDepth());
        rightLock = new StageSprite(395, 90, 42, 230, getSkin("stage80/pilon.png", 64, 256), getDepth());
        
        leftLockCover = new StageSprite(0, 377, 104, 34, getSkin("stage80/left_urn.jpg", 128, 64), getDepth());
        rightLockCover = new StageSprite(368, 377, 112, 34, getSkin("stage80/left_urn.jpg", 128, 64), getDepth());

        attachAndRegisterTouch(leftLock);
        attachAndRegisterTouch(rightLock);
        
        attachAndRegisterTouch(leftLockCover);
        attachAndRegisterTouch(rightLockCover);
        
        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {

        if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

        if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {

            // A new pylon drag starts only when none is in progress, and a pylon whose door is
            // already fixed cannot be grabbed again.
            if (currentLock == null && lockPointer < 0) {

                if (leftLock.equals(pTouchArea) && !leftDoorFixed) {
                    currentLock = leftLock;
                    // shiftY keeps the finger's offset on the sprite. A touch at y 200 on a pylon
                    // at y 150 stores 50, so moving the finger to y 260 puts the pylon at 210
                    // instead of snapping its top to the finger.
                    shiftY = pSceneTouchEvent.getY() - leftLock.getY();

                    SoundsEnum.playSound(SoundsEnum.CLICK);

                    lockPointer = pSceneTouchEvent.getPointerID();
                }

                if (rightLock.equals(pTouchArea) && !rightDoorFixed) {
                    currentLock = rightLock;
                    shiftY = pSceneTouchEvent.getY() - rightLock.getY();

                    SoundsEnum.playSound(SoundsEnum.CLICK);

                    lockPointer = pSceneTouchEvent.getPointerID();
                }
            }

            // Door drags are independent of pylon drags, so a second finger can grab a door while
            // a pylon is held.
            if (doorPointer < 0) {
                if (leftDoor.equals(pTouchArea)) {
                    leftDoorClicked = true;
                    leftDoorShift = pSceneTouchEvent.getX() - leftDoor.getX();

                    SoundsEnum.playSound(SoundsEnum.CLICK);

                    doorPointer = pSceneTouchEvent.getPointerID();
                }

                if (rightDoor.equals(pTouchArea)) {
                    rightDoorClicked = true;
                    rightDoorShift = pSceneTouchEvent.getX() - rightDoor.getX();

                    SoundsEnum.playSound(SoundsEnum.CLICK);

                    doorPointer = pSceneTouchEvent.getPointerID();
                }
            }
        }

        return false;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene,
                                     TouchEvent pSceneTouchEvent) {
        if(super.onSceneTouchEvent(pScene, pSceneTouchEvent)) return true;

        if (pSceneTouchEvent.isActionMove() && !isLevelComplete) {

            if (lockPointer == pSceneTouchEvent.getPointerID() && currentLock != null) {

                currentLock.setPosition(currentLock.getX(), pSceneTouchEvent.getY() - shiftY);

                // The test is strictly greater, so the pylon must be pushed past the limit before
                // it is clamped and the door check runs. Stopping exactly at bottomLockY fixes
                // nothing.
                if (currentLock.getY() > bottomLockY) {
                    currentLock.setPosition(currentLock.getX(), bottomLockY);

                    // Fixing requires the door to be at or beyond its open limit at that moment,
                    // so another finger must hold the door open while the pylon is pushed down.
                    if (currentLock.equals(leftLock) && leftDoor.getX() <= leftDoorFixX && !leftDoorFixed) {
                        leftDoorFixed = true;
                        leftDoor.setDoorOpen(true);

                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }

                    if (currentLock.equals(rightLock) && rightDoor.getX() >= rightDoorFixX && !rightDoorFixed) {
                        rightDoorFixed = true;
                        rightDoor.setDoorOpen(true);

                        SoundsEnum.playSound(SoundsEnum.SUCCESS);
                    }
                } else if (currentLock.getY() < topLockY) {
                    currentLock.setPosition(currentLock.getX(), topLockY);
                }
            }
            
            if (doorPointer == pSceneTouchEvent.getPointerID()){
                if (leftDoorClicked) {
                    leftDoor.setPosition(pSceneTouchEvent.getX() - leftDoorShift, leftDoor.getY());

                    // Clamping keeps the left door between its open limit and its resting x; the
                    // right door below uses the mirrored bounds.
                    if (leftDoor.getX() < leftDoorFixX) {
                        leftDoor.setPosition(leftDoorFixX, leftDoor.getY());
                    } else if (leftDoor.getX() > leftDoorX) {
                        leftDoor.setPosition(leftDoorX, leftDoor.getY());
                    }
                }

                if (rightDoorClicked) {
                    rightDoor.setPosition(pSceneTouchEvent.getX() - rightDoorShift, rightDoor.getY());

                    if (rightDoor.getX() > rightDoorFixX) {
                        rightDoor.setPosition(rightDoorFixX, rightDoor.getY());
                    } else if (rightDoor.getX() < rightDoorX) {
                        rightDoor.setPosition(rightDoorX, rightDoor.getY());
                    }
                }
            }

        }

        if (pSceneTouchEvent.isActionUp() && !isLevelComplete) {

            if (lockPointer == pSceneTouchEvent.getPointerID()) {
                lockPointer = -1;
                currentLock = null;
            }
            
            if (doorPointer == pSceneTouchEvent.getPointerID()){
                // Both click flags are cleared because only one door drag can be active at a time.
                leftDoorClicked = rightDoorClicked = false;

                // Unfixed doors slide from where they were released back to rest over 0.3 seconds.
                if(!leftDoorFixed) leftDoor.registerEntityModifier(new MoveXModifier(0.3f, leftDoor.getX(), leftDoorX));

                if(!rightDoorFixed) rightDoor.registerEntityModifier(new MoveXModifier(0.3f, rightDoor.getX(), rightDoorX));

                doorPointer = -1;
            }

            // This check runs on every up event, so completion waits for the next finger lift
            // after the second door is fixed. The assignment also shuts off further handling
            // through the isLevelComplete guards in both touch methods.
            if (rightDoorFixed && leftDoorFixed) {
                return isLevelComplete = true;
            }
        }

        return false;
    }
}
