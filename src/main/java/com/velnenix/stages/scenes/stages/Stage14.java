/*
 * A two-drag puzzle that opens the doors. Each drag must start on an invisible "finger" area and
 * end in a target corner. The left finger must go to the upper left first, then the right finger
 * to the lower right. onAreaTouched records which finger a touch went down on. onSceneTouchEvent
 * checks where the touch is released and opens the doors once both drags have succeeded.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage14 extends TopRoom {
	private UnseenButton leftFinger;
	private UnseenButton rightFinger;
	/**
	 * Ready flags mark that the current touch went down on that finger. Complete flags record a
	 * finished drag, and after initRoom they are only ever set to true.
	 */
	private boolean isLeftSideReady;
	private boolean isLeftSideComplete;
	private boolean isRightSideReady;
	private boolean isRightSideComplete;

	public Stage14(GameScene aGameScene) {
		super(aGameScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		leftFinger = new UnseenButton(34, 325, 67, 83, getDepth());
		rightFinger = new UnseenButton(377, 143, 67, 83, getDepth());
		
		isLeftSideReady = false;
		isLeftSideComplete = false;
		isRightSideReady = false;
		isRightSideComplete = false;

		attachAndRegisterTouch(leftFinger);
		attachAndRegisterTouch(rightFinger);

		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();

	}

	@Override
	public boolean onAreaTouched(final TouchEvent aSceneTouchEvent, final Scene.ITouchArea aTouchArea, final float aTouchAreaLocalX, final float aTouchAreaLocalY) {
		if (super.onAreaTouched(aSceneTouchEvent, aTouchArea, aTouchAreaLocalX, aTouchAreaLocalY)) {
			return true;
		}
		if (aSceneTouchEvent.isActionDown()) {
            // Even on a finger hit this method returns false; it only sets the flag, and the
            // release is judged in onSceneTouchEvent.
            if (leftFinger.equals(aTouchArea)) {
            	isLeftSideReady = true;
            }
            if (rightFinger.equals(aTouchArea)) {
            	isRightSideReady = true;
            }
            return false;
        }
        return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
			return true;
		}
		if (pSceneTouchEvent.isActionUp()) {
			try {
				if (isLeftSideReady && !isLeftSideComplete) {
					// The release point must lie above applyV(175f) and left of applyH(120f); the
					// thresholds pass through StagePosition like the other layout values.
					if (pSceneTouchEvent.getY() < StagePosition.applyV(175f) &&
						pSceneTouchEvent.getX() < StagePosition.applyH(120f)) {
						isLeftSideComplete = true;
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}
				}
				// The right drag only counts once the left one is complete, so a correct right
				// drag made first is discarded.
				if (isRightSideReady && isLeftSideComplete && !isRightSideComplete) {
					if (pSceneTouchEvent.getY() > StagePosition.applyV(370f) &&
						pSceneTouchEvent.getX() > StagePosition.applyH(356f)) {
						isRightSideComplete = true;
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}
				}
				if (isLeftSideComplete && isRightSideComplete && !isLevelComplete) {
					openDoors();
				}
				// Both ready flags clear on every release, whether it succeeded or not, so each
				// attempt needs a fresh touch-down on a finger.
				isRightSideReady = false;
				isLeftSideReady = false;
			} catch (Exception e) {
				// suppress to crash
			}
		}
		return false;
	}
}
