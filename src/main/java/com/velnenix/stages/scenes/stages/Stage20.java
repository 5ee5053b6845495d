/*
 * Combination wheel puzzle. Taps on the two hidden side buttons spin the wheel sprite under a
 * fixed arrow and step a digit index through 0–9. The centre button appends the current digit to a
 * running history. When that history contains "1368" in sequence, the wheel and arrow are hidden
 * and the doors open. A flag set by the rotation modifier listener blocks new spins and entries
 * until the current one-second animation ends.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage20 extends TopRoom {
	private UnseenButton rotateLeft;
	private UnseenButton rotateRight;
	private UnseenButton useCodeButton;
	
	/**
	 * True from the start to the end of a wheel animation; while it is set, every touch down is
	 * ignored.
	 */
	private boolean isMotionActive;
	
	private IEntityModifierListener rotateListener;
	
	private String clickedCode;
	private String code;
	/**
	 * Digit under the arrow, kept in 0–9 by updateIndex.
	 */
	private Integer index;
	
	private StageSprite wheel;
	private StageSprite arrow;
	
	@Override
	protected void initRoom() {
		initSides();
		
		isMotionActive = false;
		index = 0;
		clickedCode = "";
		code = "1368";
		
		rotateLeft = new UnseenButton(6, 153, 91, 65, getDepth());
		rotateRight = new UnseenButton(375, 153, 91, 65, getDepth());
		useCodeButton = new UnseenButton(201, 440, 79, 81, getDepth());

		wheel = new StageSprite(140, 194, 201, 206, getSkin("stage20/wheel.png", 256, 256), getDepth());
		arrow = new StageSprite(221, 172, 40, 36, getSkin("stage20/arrow.png", 64, 64), getDepth());
		
		attachChild(wheel);
		attachChild(arrow);
		
		attachAndRegisterTouch(rotateLeft);
		attachAndRegisterTouch(rotateRight);
		attachAndRegisterTouch(useCodeButton);
		
		rotateListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				isMotionActive = true;
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				isMotionActive = false;
			}
		};
		
		super.initRoom();
	}
	
	public Stage20(GameScene gScene) {
		super(gScene);
	}

	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea component, float touchX, float touchY) {
		if(super.onAreaTouched(event, component, touchX, touchY))
			return true;
		
		if (event.isActionDown() && !isMotionActive) {
			try {
				if (rotateLeft.equals(component)) {
					// Each digit step spans 36 degrees. A left tap turns the wheel back 72 degrees
					// and steps the digit down twice, so from 0 the index goes to -1, wraps to 9,
					// then becomes 8.
					wheel.registerEntityModifier(new RotationModifier(1,
							wheel.getRotation(), wheel.getRotation() - 72, rotateListener));
					updateIndex(-2, -1);
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				} else if(rotateRight.equals(component)) { 
					// A right tap turns 108 degrees, or three 36-degree steps; from 8 the index
					// goes to 9, then 10 which wraps to 0, then 1.
					wheel.registerEntityModifier(new RotationModifier(1,
							wheel.getRotation(), wheel.getRotation() + 108, rotateListener));
					updateIndex(3, 1);
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				} else if(useCodeButton.equals(component)) {
					// The history never resets, so "1368" counts wherever it appears; entries
					// 5,1,3,6,8 pass. isLevelComplete keeps a later match from opening the doors
					// again.
					clickedCode += index.toString();
					if(clickedCode.contains(code) && !isLevelComplete) {
						wheel.hide();
						arrow.hide();
						openDoors();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}
					else
						SoundsEnum.playSound(SoundsEnum.CLICK);
				}
			} catch (Exception ex) {}
		}

		return false;
	}
	
	
	@Override
	public void passLevel() {
		super.passLevel();
		
		wheel.hide();
		arrow.hide();
	}
	
	/**
	 * Moves index by inc once per unit of count. It wraps below 0 to 9 when count is negative and
	 * above 9 to 0 when count is positive, so count's sign must match inc for the wrap to apply.
	 */
	private void updateIndex(int count, int inc) {
		for(int i = 0; i < Math.abs(count); i++) {
			index += inc * 1;
			if(count < 0 && index < 0)
				index = 9;
			if(count > 0 && index > 9)
				index = 0;
		}
	}

}
