/*
 * Runs a two-part puzzle: drag a wire sideways until it meets the tree, and carry a star from the
 * inventory onto the treetop. Either part may be finished first. Each part sets its own flag and
 * calls lightTheStar, which acts only once both flags are set. It then shows the glowing star and
 * opens the doors after a delay. Touch-down selects the wire or handles the star, and the scene's
 * move events drag the wire.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage146 extends TopRoom
{
	private StageSprite wire;
	private StageSprite firActive;
	private StageSprite star;
	private StageSprite starActive;

	/**
	 * isWireSelected marks an active drag, isWireConnected locks the wire after it meets the tree,
	 * and isStarMounted marks the star placed on the tree.
	 */
	private boolean isWireSelected, isWireConnected, isStarMounted;

	private float shiftX, shiftY;

	public Stage146(GameScene scene)
	{
		super(scene);
	}

	protected void initRoom()
	{
		initSides();

		star = new StageSprite(6, 102, 105, 104, getSkin("stage146/star.png", 128, 128), getDepth());
		// Starts mostly off the left edge, at x = -281 with a width of 390, so only its tip is
		// visible to grab.
		wire = new StageSprite(-281, 529, 390, 63, getSkin("stage146/wire.png", 512, 64), getDepth());
		// Hidden glow sprite, but still registered for touch and used as the collision target that
		// ends the wire drag.
		firActive = new StageSprite(341, 205, 139, 395, getSkin("stage146/spruce_glow.jpg", 256, 512), getDepth());
		firActive.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		firActive.setVisible(false);
		starActive = new StageSprite(384, 162, 105, 104, getSkin("stage146/star_glow.png", 128, 128), getDepth());
		firActive.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		starActive.setVisible(false);

		attachAndRegisterTouch(star);
		attachAndRegisterTouch(wire);
		attachAndRegisterTouch(firActive);
		attachAndRegisterTouch(starActive);

		super.initRoom();
	}

	@Override public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

		if (pSceneTouchEvent.isActionDown())
		{
			try
			{
				if (wire.equals(pTouchArea) && !isWireConnected && !isWireSelected)
				{
					isWireSelected = true;
					// Stores the finger's offset inside the wire so it does not jump under the
					// finger. Only the horizontal offset is used while dragging.
					shiftX = pSceneTouchEvent.getX() - wire.getX();
					shiftY = pSceneTouchEvent.getY() - wire.getY();
					playSuccessSound();
					return true;
				}
				else if (star.equals(pTouchArea) && !isInventoryItem(star) && star.isVisible())
				{
					addItem(star);
					return true;
				}
				else if (starActive.equals(pTouchArea) && isSelectedItem(star))
				{
					dropSelection();
					star.setPosition(starActive);
					isStarMounted = true;
					lightTheStar();
					playSuccessSound();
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
			try
			{
				if (isWireSelected)
				{
					// The wire moves only horizontally, keeping its own y.
					wire.setPosition(pSceneTouchEvent.getX() - shiftX, wire.getY());
					if (wire.collidesWith(firActive))
					{
						isWireSelected = false;
						isWireConnected = true;
						// Snaps the wire to a fixed plugged-in x so it ends at the same place
						// however far the finger overshot.
						wire.setPosition(StagePosition.applyH(-62), wire.getY());
						// Each cycle ramps alpha 0→0.5→0.3→1 in 0.1 s steps and then waits 0.1 s.
						// That is 0.4 s per cycle, and two loops make a flicker of about 0.8 s.
						IEntityModifier iem = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.1f, 0, 0.5f), new AlphaModifier(0.1f, 0.5f, 0.3f), new AlphaModifier(0.1f, 0.3f, 1f), new DelayModifier(0.1f)), 2);
						firActive.setVisible(true);
						firActive.registerEntityModifier(iem);
						// The glow star gets its own deepCopy so the two sprites do not share one
						// modifier instance.
						starActive.registerEntityModifier(iem.deepCopy());
						lightTheStar();
						return true;
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		if (pSceneTouchEvent.isActionUp())
		{
			// Releasing the finger ends the drag. The wire can be grabbed again as long as it is
			// not connected.
			isWireSelected = false;
		}
		return false;
	}

	private void lightTheStar()
	{
		if (isStarMounted && isWireConnected)
		{
			starActive.setVisible(true);
			star.setVisible(false);
			// The doors open 1.5 s after both conditions are met, leaving the glow visible first.
			mainScene.registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback()
			{
				@Override public void onTimePassed(TimerHandler pTimerHandler)
				{
					openDoors();
				}
			}));
		}
	}
}
