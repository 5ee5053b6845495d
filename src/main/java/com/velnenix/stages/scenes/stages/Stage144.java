/*
 * Runs a puzzle room in which a hidden button first hides a dark overlay, and the player then
 * drags a present onto an invisible target area to open the doors. The touch-down handler flips
 * the overlay and picks up the present. The scene handler moves the present and, on release,
 * checks it against the target. The dark sprite's visibility is the state that gates the second
 * step.
 */
package com.velnenix.stages.scenes.stages;

import android.graphics.PointF;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage144 extends TopRoom
{
	/**
	 * Attached before the dark overlay, so the overlay is drawn on top of it until hidden.
	 */
	private StageSprite present;
	private StageSprite dark;

	private UnseenButton button;
	private UnseenButton place;

	/**
	 * Snap position for the present once it is dropped over the target area.
	 */
	private PointF rightPlace = new PointF(StagePosition.applyH(400), StagePosition.applyV(306));
	private float fault = StagePosition.applyH(30);

	public Stage144(GameScene scene)
	{
		super(scene);
	}

	protected void initRoom()
	{
		initSides();

		// Created here but attached only after the other sprites, so it is the last child added.
		place = new UnseenButton(327, 356, 151, 215, getDepth());

		present = new StageSprite(70, 481, 64, 64, getSkin("stage144/present.png", 64, 64), getDepth());
		attachAndRegisterTouch(present);
		dark = new StageSprite(0, 0, 480, 800, getSkin("stage144/back_dark.jpg", 512, 1024), getDepth());
		attachChild(dark);

		button = new UnseenButton(52, 264, 64, 64, getDepth());
		attachAndRegisterTouch(button);

		attachChild(place);

		super.initRoom();
	}

	@Override public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

		if (pSceneTouchEvent.isActionDown() && !isLevelComplete)
		{
			try
			{
				// The hidden button has an effect only while the overlay is still shown, so the
				// success sound plays once.
				if (button.equals(pTouchArea) && dark.isVisible())
				{
					playSuccessSound();
					dark.setVisible(false);
					return true;
				}
				// The present can be picked up only after the overlay is gone. The touch point is
				// stored so the drag can follow the finger.
				if (present.equals(pTouchArea) && !dark.isVisible())
				{
					present.setSelected(true);
					present.setShiftX(pSceneTouchEvent.getX());
					present.setShiftY(pSceneTouchEvent.getY());
					playClickSound();
					return true;
				}
			}
			catch (Exception e)
			{
			}
		}
		return false;
	}

	@Override public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{
		if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) return true;

		if (pSceneTouchEvent.isActionMove())
		{
			if (present.isSelected())
			{
				present.drag(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
			}
		}
		if (pSceneTouchEvent.isActionUp())
		{
			// The collision is tested on every release, whether or not the present was being
			// dragged. A hit snaps the present to rightPlace and opens the doors.
			if (place.collidesWith(present))
			{
				present.setPosition(rightPlace.x, rightPlace.y);
				openDoors();
			}
			present.setSelected(false);
		}
		return false;
	}

	@Override public void passLevel()
	{
		super.passLevel();
		// Makes sure the overlay is not left covering the finished room when the level is skipped.
		dark.hide();
	}
}
