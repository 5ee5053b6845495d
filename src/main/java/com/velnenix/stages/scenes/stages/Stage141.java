/*
 * A keypad puzzle for the last stage. Twelve invisible buttons, laid out three across and four
 * down, each carry a one-character data string, and every tap appends it to clickedData. The doors
 * open once wonPhrase appears anywhere in the accumulated input.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage141 extends TopRoom {
	private ArrayList<UnseenButton> objects;
	private String clickedData;
	private String wonPhrase;

	private static final String TAG = "Stage141";

	public Stage141(GameScene aGameScene) {
		super(aGameScene);
	}

	@Override
	protected void initRoom() {
		//set specific door position
		oldDoorX = 113;
		oldDoorY = 155;
		initSides();
		isLastStage = true;
		
		clickedData = "";
		wonPhrase = "395826";

		// Columns sit at x 146, 212 and 278, rows run top to bottom, and the bottom row holds two
		// "-" keys on either side of "0".
		objects = new ArrayList<UnseenButton>() { 
			{
		        add(new UnseenButton(146, 182, 60, 60, getDepth(), "1"));
		        add(new UnseenButton(212, 182, 60, 60, getDepth(), "2"));
		        add(new UnseenButton(278, 182, 60, 60, getDepth(), "3"));
		        add(new UnseenButton(146, 248, 60, 60, getDepth(), "4"));
		        add(new UnseenButton(212, 248, 60, 60, getDepth(), "5"));
		        add(new UnseenButton(278, 248, 60, 60, getDepth(), "6"));
		        add(new UnseenButton(146, 312, 60, 60, getDepth(), "7"));
		        add(new UnseenButton(212, 312, 60, 60, getDepth(), "8"));
		        add(new UnseenButton(278, 312, 60, 60, getDepth(), "9"));
		        add(new UnseenButton(146, 378, 60, 60, getDepth(), "-"));
		        add(new UnseenButton(212, 378, 60, 60, getDepth(), "0"));
		        add(new UnseenButton(278, 378, 60, 60, getDepth(), "-"));
			}
		};
		for (UnseenButton obj: objects) {
			attachAndRegisterTouch(obj);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent aSceneTouchEvent, final Scene.ITouchArea aTouchArea, final float aTouchAreaLocalX, final float aTouchAreaLocalY) {
		if (super.onAreaTouched(aSceneTouchEvent, aTouchArea, aTouchAreaLocalX, aTouchAreaLocalY)) {
			return true;
		}
		try {
			// Taps are ignored once the level is complete, so input stops growing after the doors
			// open.
			if (aSceneTouchEvent.isActionDown() && !isLevelComplete) {
				for (UnseenButton obj: objects) {
					if (obj.equals(aTouchArea)) {
						// clickedData is only reset in initRoom, so earlier wrong presses do not
						// matter: the input 71395826 contains the phrase and opens the doors.
						clickedData += obj.getData();
						if (clickedData.contains(wonPhrase)) {
							openDoors();
						}
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			}
			return false;
		} catch (Exception e) {
			// suppress to crash
		}
		return false;
	}
}
