/*
 * Unlocks the room when a run of taps on two hidden buttons contains a fixed pattern. Each
 * touch-down on a button appends that button's letter to clickedData. Every touch-up anywhere in
 * the scene then tests the record.
 */
package com.velnenix.stages.scenes.stages;

import android.util.Log;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage100 extends TopRoom {
	/**
	 * Grows by one letter per tap and is never cleared, so taps made before the pattern do not
	 * spoil it.
	 */
	private String clickedData;
	private String code;
	private UnseenButton shortSign;
	private UnseenButton longSign;

	public Stage100(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		clickedData = "";
		// Written in the same letters the buttons carry as data: S for shortSign and L for
		// longSign.
		code = "SSSLLLSLLLLLSLLLLLLLLLLS";
		
		shortSign = new UnseenButton(360, 238, 105, 90, getDepth(), "S");
		longSign = new UnseenButton(22, 238, 105, 90, getDepth(), "L");
		super.attachAndRegisterTouch(shortSign);
		super.attachAndRegisterTouch(longSign);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		if (pSceneTouchEvent.isActionDown()) {
			if (shortSign.equals(pTouchArea)){
				clickedData += shortSign.getData();
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			} else if (longSign.equals(pTouchArea)) {
				clickedData += longSign.getData();
				SoundsEnum.playSound(SoundsEnum.CLICK);
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (super.onSceneTouchEvent(pScene, pSceneTouchEvent)) {
			return true;
		}

		if (pSceneTouchEvent.isActionUp()) {
			Log.i(TAG, "RESULT = " + clickedData);
			// contains rather than equals, so a record of L followed by the full pattern still
			// matches; isLevelComplete keeps later releases from opening the doors again.
			if (!isLevelComplete && clickedData.contains(code)) {
				openDoors();
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
				return true;
			}
		}
		
		return false;
	}
}
