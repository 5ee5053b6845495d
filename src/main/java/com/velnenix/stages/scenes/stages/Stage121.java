/*
 * Runs a water-carrying room: a tap on the water toggles a lit state, and a tap on one of four
 * animals either spends that light to add a drop to the animal's column or, when unlit, removes
 * the column's top drop. Each column is a fixed list of four drop sprites, and their visibility is
 * the only puzzle state. After every animal tap, checkTheWon compares the visible count in each
 * column with a fixed target and opens the doors on a match.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage121 extends TopRoom {
	private StageSprite waterLight;
	/**
	 * animals.get(i) pairs with drops.get(i) by index, so both lists must keep the same length and
	 * order.
	 */
	private ArrayList<UnseenButton> animals;
	/**
	 * drops.get(i) is the column of animal i; the drops are ordered bottom to top (y 556 down to
	 * 490).
	 */
	private ArrayList<ArrayList<StageSprite>> drops;

	public Stage121(final GameScene gameScene) {
		super(gameScene);
	}
	
	@Override
	protected void initRoom() {
		super.initSides();
		
		waterLight = new StageSprite(358, 176, 122, 190, getSkin("stage121/lighted.jpg", 128, 256), getDepth());
		
		final TextureRegion waterTR = getSkin("stage121/full.jpg", 32, 32);
		drops = new ArrayList<ArrayList<StageSprite>>() {{
			add(new ArrayList<StageSprite>() {{
				add(new StageSprite(70, 556, 19, 20, waterTR, getDepth()));
				add(new StageSprite(70, 534, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(70, 512, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(70, 490, 19, 20, waterTR.deepCopy(), getDepth()));
			}});
			add(new ArrayList<StageSprite>() {{
				add(new StageSprite(204, 556, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(204, 534, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(204, 512, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(204, 490, 19, 20, waterTR.deepCopy(), getDepth()));
			}});
			add(new ArrayList<StageSprite>() {{
				add(new StageSprite(321, 556, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(321, 534, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(321, 512, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(321, 490, 19, 20, waterTR.deepCopy(), getDepth()));
			}});
			add(new ArrayList<StageSprite>() {{
				add(new StageSprite(451, 556, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(451, 534, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(451, 512, 19, 20, waterTR.deepCopy(), getDepth()));
				add(new StageSprite(451, 490, 19, 20, waterTR.deepCopy(), getDepth()));
			}});
		}};
		
		animals = new ArrayList<UnseenButton>() {{
			add(new UnseenButton(1, 442, 107, 143, getDepth()));
			add(new UnseenButton(129, 442, 107, 143, getDepth()));
			add(new UnseenButton(246, 442, 107, 143, getDepth()));
			add(new UnseenButton(371, 442, 107, 143, getDepth()));
		}};
		
		// The light and every drop start hidden, so each column begins at zero.
		waterLight.setVisible(false);
		attachAndRegisterTouch(waterLight);
		
		for (ArrayList<StageSprite> arr : drops) {
			for (StageSprite water : arr) {
				water.setVisible(false);
				attachChild(water);
			}
		}
		
		for (UnseenButton animal : animals) {
			attachAndRegisterTouch(animal);
		}

		super.initRoom();
	}
	
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
		if (pSceneTouchEvent.isActionDown()) {
			try	{
				if (waterLight.equals(pTouchArea)) {
					waterLight.setVisible(!waterLight.isVisible());
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				
				for (int i=0; i<animals.size(); i++) {
					if (animals.get(i).equals(pTouchArea))	{
						// The light is turned off even when the column is already full, so a tap
						// on a full column spends the water without adding a drop.
						if (waterLight.isVisible())	{
							waterLight.setVisible(false);
							// Revealing the first hidden drop from the bottom keeps each column
							// filled upward with no gaps.
							for (int j=0; j<drops.get(i).size(); j++) {
								if (!drops.get(i).get(j).isVisible()) {
									drops.get(i).get(j).setVisible(true);
									break;
								}
							}
						} else {
							// Scanning from the top down hides the highest visible drop, so a
							// column of 3 drops to 2. On an empty column nothing changes.
							for (int j=drops.get(i).size()-1; j>-1; j--) {
								if (drops.get(i).get(j).isVisible()) {
									drops.get(i).get(j).setVisible(false);
									break;
								}
							}
						}
						// This runs after every animal tap, even when no drop changed.
						checkTheWon();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
				
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}
	
	// Each column must show the expected number of water drops.
	private void checkTheWon() {
		// evaluate[i] is the exact count column i must show, indexed by column, so drops may hold
		// at most four columns. For example, counts 3,1,4,2 complete the room, while 3,1,4,3 do
		// not.
		int[] evaluate = {3, 1, 4, 2};
		boolean isComplete = true;
		
		for (int i=0; i<drops.size(); i++) {
			int tempCount = 0;
			for (int j=0; j<drops.get(i).size(); j++) {
				if (drops.get(i).get(j).isVisible()) tempCount++;
			}
			if (evaluate[i] != tempCount) isComplete = false;
		}
		
		// The isLevelComplete test skips opening the doors and playing the sound again once the
		// level counts as complete.
		if (isComplete && !isLevelComplete) {
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
}
