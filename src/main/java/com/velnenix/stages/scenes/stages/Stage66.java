/*
 * Runs a lift stage: the player first taps the doors to open them, then drags the ropes downward
 * to lower the lift, which onEnterFrame pins 254 scaled units above the ropes. Once the lift
 * passes y 130, the next-level button becomes tappable; initRoom unregisters it at the start.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage66 extends TopRoom {
	private StageSprite lift, ropes;
	private float ropesShift;
	private boolean isRopesClicked, isActivate;
	private boolean isLevelPassed = false;

	public Stage66(GameScene aScene) {
		super(aScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		// The next-level button cannot be tapped until the lift has been lowered.
		mainScene.unregisterTouchArea(nextLevelButton);
		isRopesClicked = false;
		isActivate = false;
		ropesShift = 0;
		nextLevelButton.setZIndex(getDepth());

		lift = new StageSprite(137, -102, 203, 266, getSkin("stage66/lift.jpg", 256, 512), getDepth());
		ropes = new StageSprite(213, 152, 48, 302, getSkin("stage66/ropes.png", 64, 512), getDepth());

		attachAndRegisterTouch(lift);
		attachAndRegisterTouch(ropes);

		// The frame sides and doors get depths after the lift and ropes, and sortChildren applies
		// the new order.
		sides[0].setZIndex(getDepth());
		leftDoor.setZIndex(getDepth());
		rightDoor.setZIndex(getDepth());
		sides[1].setZIndex(getDepth());
		sides[2].setZIndex(getDepth());
		sides[3].setZIndex(getDepth());

		mainScene.sortChildren();
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();

		if (!isLevelPassed) {
			// Example: the ropes at their starting y of 152 put the lift at 152 - 254 = -102,
			// which is its starting y (before scaling).
			lift.setPosition(lift.getX(), ropes.getY() - StagePosition.applyV(254));
		}
	}

	@Override
	public boolean onAreaTouched(TouchEvent aTouch, Scene.ITouchArea aArea, float aX, float aY) {
		if (super.onAreaTouched(aTouch, aArea, aX, aY)) {
			return true;
		}

		if (aTouch.isActionDown()) {
			if (leftDoor.equals(aArea) || rightDoor.equals(aArea)) {
				if(!leftDoor.isDoorOpenInProcess() && !leftDoor.isOpen()) {
					openDoors();
					// isLevelComplete is cleared right after openDoors, so opening the doors here
					// does not leave the stage marked complete.
					isLevelComplete = false;
				}
				return true;
			}

			if (ropes.equals(aArea) && leftDoor.isOpen()) {
				isRopesClicked = true;
				ropesShift = aTouch.getY() - ropes.getY();
			}
		}

		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touch) {
		if (super.onSceneTouchEvent(scene, touch))
			return true;

		if (touch.isActionMove()) {
			// The ropes follow the finger only while it is below their top edge, keeping the grab
			// offset, and the lift passing y 130 registers the button only once.
			if (isRopesClicked && touch.getY() > ropes.getY()) {
				ropes.setPosition(ropes.getX(),touch.getY() - ropesShift);

				if (lift.getY() > StagePosition.applyV(130) && !isActivate) {
					isActivate = true;
					mainScene.registerTouchArea(nextLevelButton);
				}
			}
		}

        if (touch.isActionUp())
                    isRopesClicked = false;

		return false;
	}


	@Override
	public void passLevel() {
		super.passLevel();
		// isLevelPassed stops onEnterFrame from pinning the lift to the ropes, so the lift stays
		// where it is placed below.
		isLevelPassed = true;
		isActivate = true;
		mainScene.registerTouchArea(nextLevelButton);
		ropes.setVisible(false);
		lift.setPosition(StagePosition.applyH(137), StagePosition.applyV(170));
	}
}
