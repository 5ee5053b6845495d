/*
 * Runs a tile-matching puzzle on a tree: nine tappable ornaments and a tenth star object each
 * cycle their tile on touch. After every tap, the tile of each object is compared against a fixed
 * key in list order. When all ten match, the tree and ornaments are hidden and the doors open. A
 * class-level completion flag stops further taps from changing anything.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage145 extends TopRoom
{

	private ArrayList<StageObject> balls;
	private StageSprite spruce;

	/**
	 * Declared in this class and set on success. It blocks the touch handler after the puzzle is
	 * solved.
	 */
	private boolean isLevelComplete = false;

	/**
	 * Holds one target tile index per entry of balls, by list position, so its length must stay
	 * equal to the ball count (ten).
	 */
	private int[] key = { 2, 1, 0, 2, 1, 0, 2, 1, 0, 2 };

	public Stage145(GameScene scene)
	{
		super(scene);
	}

	protected void initRoom()
	{
		initSides();

		spruce = new StageSprite(102, 208, 279, 393, getSkin("stage145/spruce.png", 512, 512), getDepth());
		attachChild(spruce);

		// A 2×2 sheet gives four tiles. Every ball after the first gets a deepCopy so that each
		// keeps its own current tile instead of sharing one.
		TiledTextureRegion sphereTexture = getTiledSkin("stage145/spheres.png", 128, 128, 2, 2);

		balls = new ArrayList<StageObject>();
		balls.add(new StageObject(155, 500, 38, 45, sphereTexture, 0, getDepth()));
		balls.add(new StageObject(225, 483, 38, 45, sphereTexture.deepCopy(), 0, getDepth()));
		balls.add(new StageObject(293, 456, 38, 45, sphereTexture.deepCopy(), 0, getDepth()));
		balls.add(new StageObject(226, 416, 38, 45, sphereTexture.deepCopy(), 0, getDepth()));
		balls.add(new StageObject(151, 385, 38, 45, sphereTexture.deepCopy(), 0, getDepth()));
		balls.add(new StageObject(203, 355, 38, 45, sphereTexture.deepCopy(), 0, getDepth()));
		balls.add(new StageObject(262, 325, 38, 45, sphereTexture.deepCopy(), 0, getDepth()));
		balls.add(new StageObject(187, 290, 38, 45, sphereTexture.deepCopy(), 0, getDepth()));
		balls.add(new StageObject(239, 255, 38, 45, sphereTexture.deepCopy(), 0, getDepth()));
		// The star object starts on tile 3 but must reach key[9] = 2. Every other ball starts on
		// tile 0, so balls 2, 5 and 8 already match their key of 0.
		balls.add(new StageObject(200, 143, 80, 77, getTiledSkin("stage145/stars.png", 256, 256, 2, 2), 3, getDepth()));

		for (StageObject so : balls)
			attachAndRegisterTouch(so);

		super.initRoom();
	}

	@Override public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;

		if (pSceneTouchEvent.isActionDown() && !isLevelComplete)
		{
			try
			{
				for (int i = 0; i < balls.size(); i++)
				{
					StageObject ball = balls.get(i);
					if (ball.equals(pTouchArea))
					{
						ball.nextTile();
						boolean isComplete = true;
						// Scans all objects and stops at the first mismatch. For example, if only
						// ball 0 has reached tile 2 and ball 1 is still at 0 against key 1, the
						// scan breaks at j = 1.
						for (int j = 0; j < balls.size(); j++)
						{
							StageObject o = balls.get(j);
							if (!(o.getCurrentTileIndex() == key[j]))
							{
								isComplete = false;
								break;
							}
						}
						if (isComplete)
						{
							for (StageObject so : balls)
								so.hide();
							spruce.hide();
							openDoors();
							isLevelComplete = true;
						}
						// The click sound plays on every tap of a ball, including the winning one.
						playClickSound();
						return true;
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		return false;
	}

	@Override public void passLevel()
	{
		super.passLevel();
		spruce.hide();
		for (StageObject ball : balls)
			ball.hide();
	}
}
