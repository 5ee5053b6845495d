/*
 * Builds a room with one invisible tap target and a hand sprite that bobs up and down, and opens
 * the doors when that target is released. initRoom creates these pieces and calls the base setup
 * last. onAreaTouched lets the base room consume each touch first.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;

public class Stage1 extends TopRoom {
	private StageSprite hand;
	private UnseenButton openDoorsButton;

	public Stage1(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		openDoorsButton = new UnseenButton(342, 268, 60, 60, getDepth());
		// The button is not attached here but placed in the inherited buttons list, which a
		// double-brace ArrayList subclass fills.
		buttons = new ArrayList<UnseenButton>() {
			{
				add(openDoorsButton);
			}
		};
		
		hand = new StageSprite(348, 333, 61, 128, getSkin("hand.png", 64, 128), getDepth());
		// Loops without end: half a second from y 333 up to 303, then half a second back, with
		// both ends mapped through StagePosition.applyV and eased by EaseBackIn.
		hand.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(0.5F, StagePosition.applyV(333), StagePosition.applyV(303), EaseBackIn.getInstance()),
				new MoveYModifier(0.5F, StagePosition.applyV(303), StagePosition.applyV(333), EaseBackIn.getInstance()))));
		attachChild(hand);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		// Only the release of a touch opens the doors; downs and moves fall through to false.
		if (pSceneTouchEvent.isActionUp()) {
			try {
				if (openDoorsButton.equals(pTouchArea)){
					openDoors();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			} catch (Exception e) {
				
			}
		}
		
		return false;
	}
}
