/*
 * Room with a column of invisible touch buttons on each side, where each press adds the button's
 * letter to a running record and the doors open once that record contains the fixed sequence in
 * code. initRoom builds and registers the buttons, and onAreaTouched handles each press after the
 * parent class has had its chance to consume it.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Room 32
 */
public class Stage32 extends TopRoom {

	private ArrayList<UnseenButton> arrows;
	/**
	 * Grows by one character per press and is never cleared, so earlier wrong presses do not
	 * matter: "XYABCDFEQWRTJ" still contains the sequence and opens the doors.
	 */
	private String clickedData;
	private String code;
	
	public Stage32(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		code = "ABCDFEQWRTJ";
		arrows = new ArrayList<UnseenButton>() {
			{

				add(new UnseenButton(65, 164, 53, 48, getDepth(), "A"));
				// Buttons tagged "-" still append their character, so pressing one in the middle
				// of the sequence breaks the current run and the whole sequence must be entered
				// again.
				add(new UnseenButton(5, 220, 53, 48, getDepth(), "-"));
				add(new UnseenButton(65, 220, 53, 48, getDepth(), "J"));
				add(new UnseenButton(5, 276, 53, 48, getDepth(), "-"));
				add(new UnseenButton(65, 276, 53, 48, getDepth(), "E"));
				add(new UnseenButton(5, 333, 53, 48, getDepth(), "F"));
				add(new UnseenButton(65, 333, 53, 48, getDepth(), "C"));
				add(new UnseenButton(5, 387, 53, 48, getDepth(), "D"));
				add(new UnseenButton(65, 387, 53, 48, getDepth(), "-"));

				add(new UnseenButton(359, 164, 53, 48, getDepth(), "B"));
				add(new UnseenButton(419, 164, 53, 48, getDepth(), "-"));
				add(new UnseenButton(359, 220, 53, 48, getDepth(), "T"));
				add(new UnseenButton(419, 220, 53, 48, getDepth(), "R"));
				add(new UnseenButton(359, 276, 53, 48, getDepth(), "Q"));
				add(new UnseenButton(419, 276, 53, 48, getDepth(), "W"));
				add(new UnseenButton(359, 333, 53, 48, getDepth(), "-"));
				add(new UnseenButton(419, 333, 53, 48, getDepth(), "-"));
				add(new UnseenButton(419, 387, 53, 48, getDepth(), "-"));

			}
		};

		for (UnseenButton button : arrows) {
			// Registration is what lets presses on these buttons reach onAreaTouched.
			attachAndRegisterTouch(button);
		}
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		// Only touch-down events count, so holding or sliding a finger adds no extra letters.
		if (pSceneTouchEvent.isActionDown()) {
			for (UnseenButton button : arrows) {
				if (button.equals(pTouchArea)) {
					clickedData += button.getData();
					SoundsEnum.playSound(SoundsEnum.CLICK);					
					// Checked after every press, so once the sequence has been entered, openDoors
					// runs again on each later press because clickedData keeps containing it.
					if(clickedData.contains(code)){
						openDoors();
					}
					return true;
				}
			}
		}
		return false;
	}

}
