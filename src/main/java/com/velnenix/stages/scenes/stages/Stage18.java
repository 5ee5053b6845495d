/*
 * Detects a two-finger gesture. The player holds both finger pads, then drags the left finger into
 * the top-left zone and the right finger into the top-right zone. Down touches on the pads arm the
 * two sides in onAreaTouched. Move events in onSceneTouchEvent mark each side complete, and any up
 * event clears all four flags, so the gesture must finish without lifting a finger.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage18 extends TopRoom{
	
	
	private UnseenButton leftFinger;
	private UnseenButton rightFinger;
	/**
	 * Set when the pad is pressed; a side can only complete after its pad was pressed.
	 */
	private boolean isLeftSideReady;
	private boolean isLeftSideComplete;
	private boolean isRightSideReady;
	private boolean isRightSideComplete;
	
	public Stage18(GameScene ms) {
		super(ms);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		leftFinger = new UnseenButton(33, 362, 78, 77, getDepth());
		rightFinger = new UnseenButton(368, 362, 78, 77, getDepth());
		isLeftSideReady = false;
		isLeftSideComplete = false;
		isRightSideReady = false;
		isRightSideComplete = false;
		
		attachAndRegisterTouch(leftFinger);
		attachAndRegisterTouch(rightFinger);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent,pTouchArea,pTouchAreaLocalX,pTouchAreaLocalY)){
			return true;
		}
		if(pSceneTouchEvent.isActionDown()){
			if(leftFinger.equals(pTouchArea)){
				isLeftSideReady=true;
			}
			// Returning false lets the same down event reach onSceneTouchEvent and other handlers.
			if(rightFinger.equals(pTouchArea)){
				isRightSideReady=true;
			}
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(pSceneTouchEvent.isActionMove()){
			try {
				// The left zone is design y below 162 and x below 112, scaled with applyV/applyH.
				if(isLeftSideReady && pSceneTouchEvent.getY()<StagePosition.applyV(162) && pSceneTouchEvent.getX()<StagePosition.applyH(112)){
					isLeftSideComplete = true;
				}
				// The right side completes only after the left one, in the zone with design y
				// below 162 and x above 370.
				if(isRightSideReady && isLeftSideComplete && pSceneTouchEvent.getY()<StagePosition.applyV(162) && pSceneTouchEvent.getX()>StagePosition.applyH(370)){
					isRightSideComplete = true;
				}
				// Success is only triggered while isLevelComplete is false.
				if(isLeftSideComplete && isRightSideComplete && !isLevelComplete){
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
					openDoors();					
				}
			} catch (Exception e) {
			}
		}
		// Lifting any finger cancels progress on both sides.
		if(pSceneTouchEvent.isActionUp()){
			isRightSideReady = false;
			isLeftSideReady = false;
			isLeftSideComplete = false;
			isRightSideComplete = false;
		}
		return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
	}


}
