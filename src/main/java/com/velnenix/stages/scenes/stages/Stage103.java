/*
 * Runs a rotation puzzle of eight matches in two columns. Each touch-down turns the touched match
 * a quarter turn, then checks all eight rotations against answers. When every match agrees, the
 * doors open and the matches are hidden. passLevel hides them too.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage103 extends TopRoom {
	/**
	 * Target rotation in degrees for each match, by the same index as matches: the first four are
	 * the left column from top to bottom, and the last four are the right column.
	 */
	private float[] answers;
	private ArrayList<StageSprite> matches;

	public Stage103(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		answers = new float[] {270, 90, 180, 270, 270, 0, 270, 90};
		TextureRegion matchTexture = getSkin("stage103/match.png", 64, 64);
		matches = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(161, 171, 57, 60, matchTexture, getDepth()));
				// The first sprite takes the loaded region, and each later sprite gets its own
				// deepCopy of it.
				add(new StageSprite(161, 236, 57, 60, matchTexture.deepCopy(), getDepth()));
				add(new StageSprite(161, 298, 57, 60, matchTexture.deepCopy(), getDepth()));
				add(new StageSprite(161, 362, 57, 60, matchTexture.deepCopy(), getDepth()));
				add(new StageSprite(263, 171, 57, 60, matchTexture.deepCopy(), getDepth()));
				add(new StageSprite(263, 236, 57, 60, matchTexture.deepCopy(), getDepth()));
				add(new StageSprite(263, 298, 57, 60, matchTexture.deepCopy(), getDepth()));
				add(new StageSprite(263, 362, 57, 60, matchTexture.deepCopy(), getDepth()));
			}
		};
		
		for (StageSprite match : matches) {
			super.attachAndRegisterTouch(match);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		if (pSceneTouchEvent.isActionDown()) {
			for (StageSprite match : matches) {
				if (match.equals(pTouchArea)) {
					match.setRotation(getNextRotation(match));
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		
		return false;
	}
	
	private void checkTheWin() {
		boolean solved = true;
		// Scans every entry without stopping early. Exact float comparison works because the
		// rotations set here step by whole multiples of 90.
		for(int i = 0; i < matches.size(); i++) {
			if(matches.get(i).getRotation() != answers[i]) {
				solved = false;
			}
		}
		// isLevelComplete keeps a solved board from opening the doors again.
		if (solved && !isLevelComplete) {
			openDoors();
			for (StageSprite match : matches) {
				match.hide();
			}
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
	
	private float getNextRotation(StageSprite match) {
		// Cycles 0, 90, 180, 270 and back. From 270, the sum 270 + 90 = 360 maps to 0, so values
		// stay within the set used in answers.
		return (match.getRotation() + 90) == 360 ? 0 : (match.getRotation() + 90);
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		for (StageSprite match : matches) {
			match.hide();
		}
	}
}
