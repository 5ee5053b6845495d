/*
 * A multi-touch code puzzle: three hidden buttons stand for U, M and D, and holding U while a
 * second finger presses D, or the reverse, makes T. The first finger's touch-down sets
 * lastClickedData to its button's letter, and a second finger may then replace it with T or E. The
 * first finger's release appends it to clickedData. The doors open once clickedData contains
 * "TMDMUMDMT".
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage78 extends TopRoom {

	private ArrayList<UnseenButton> items;
	private String lastClickedData;
	private String clickedData;
	private String code;

	public Stage78(GameScene parentScene) {
		super(parentScene);
	}

	@Override
	protected void initRoom() {
		initSides();

		lastClickedData = "";
		clickedData = "";
		code = "TMDMUMDMT";

		items = new ArrayList<UnseenButton>() {{
			add(new UnseenButton(13, 156, 84, 77, getDepth(), "U"));
			add(new UnseenButton(377, 249, 84, 77, getDepth(), "M"));
			add(new UnseenButton(13, 336, 84, 77, getDepth(), "D"));
		}};

		for (UnseenButton button : items) {
			attachAndRegisterTouch(button);
		}

		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}

		if (pSceneTouchEvent.isActionDown()) {
			if (pSceneTouchEvent.getPointerID() == 0) {
				for (UnseenButton button : items) {
					if (button.equals(pTouchArea)) {
						lastClickedData = button.getData();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						break;
					}
				}
			} else {
				// a second finger on the opposite button (U + D) counts as "T"
				for (UnseenButton button : items) {
					if (button.equals(pTouchArea)) {
						// A second finger counts only after the first has picked a letter. Any
						// pair other than U with D, such as M with U or U with U, gives E.
						if (lastClickedData.length() > 0) {
							if (lastClickedData.equals("U") && button.getData().equals("D")) {
								lastClickedData = "T";
							} else if (lastClickedData.equals("D") && button.getData().equals("U")) {
								lastClickedData = "T";
							} else {
								lastClickedData = "E";
							}
							SoundsEnum.playSound(SoundsEnum.CLICK);
							break;
						}
					}
				}
			}
		}

		// lastClickedData is not cleared after it is appended, so each first-finger release on a
		// registered area repeats the last letter. A release before any letter was picked appends
		// nothing.
		if (pSceneTouchEvent.isActionUp() && pSceneTouchEvent.getPointerID() == 0) {
            clickedData += lastClickedData;
			if (clickedData.contains(code)) {
                openDoors();
				SoundsEnum.playSound(SoundsEnum.SUCCESS);
			}
		}

		return false;
	}
}
