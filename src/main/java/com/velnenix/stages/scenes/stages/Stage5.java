/*
 * Runs a two-step drag puzzle. The player drags a wooden rod left past a threshold, which unlocks
 * a cable. The cable is then dragged down until it reaches its stop, and that opens the doors.
 * initRoom places both sprites but registers only the rod for touch. onAreaTouched keeps the drag
 * state in boolean flags and grab offsets, so each drag moves its sprite by the finger's motion
 * rather than snapping it to the touch point.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage5 extends TopRoom {

	private StageSprite cable;
	private StageSprite rod;
	/**
	 * The rod counts as pulled out once its x drops below this value, taken from
	 * StagePosition.applyH.
	 */
	private float leftRodX;
	
	private boolean isRodMove;
	/**
	 * This is the lowest y the cable may reach, and reaching it solves the room.
	 */
	private float bottomCableY;
	private boolean isRodOut;
	private boolean isCableMove;
	/**
	 * Grab offset: the touch x minus the rod x at the moment the rod is pressed. startCableMoveY
	 * holds the same offset for the cable along y.
	 */
	private float startRodMoveX;
	private float startCableMoveY;



	public Stage5(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		isRodMove = false;
		isRodOut = false;
		isCableMove = false;
		
		startRodMoveX = 0;
		startCableMoveY = 0;
		
		leftRodX = StagePosition.applyH(160);
		bottomCableY = StagePosition.applyV(-10);
				
		rod = new StageSprite(264, 0, 255, 51, getSkin("stage5/wood.png", 256, 64), getDepth());
		cable = new StageSprite(394, -170, 64, 328, getSkin("stage5/cable.png", 64, 512), getDepth());
		
		attachChild(cable);
		attachChild(rod);
		
		// The cable gets no touch area yet; it is registered only after the rod is pulled out.
		registerTouchArea(rod);		
						
		super.initRoom();		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		try {		
			if (pSceneTouchEvent.isActionDown()){
				if (rod.equals(pTouchArea)
					 && !isRodOut){
					 isRodMove = true;
					 startRodMoveX = pSceneTouchEvent.getX() - rod.getX();			
				 }
				 if (cable.equals(pTouchArea) 
						 && cable.getY() < bottomCableY){
					 isCableMove = true;
					 startCableMoveY = pSceneTouchEvent.getY() - cable.getY();
				 }
			}		
			
			if (pSceneTouchEvent.isActionMove()){		
				
				// Only leftward motion moves the rod, because the test holds exactly when the new
				// x (touch minus offset) is smaller than the current x. For example, a rod at 264
				// grabbed at 300 has an offset of 36, and moving the finger to 250 puts the rod at
				// 214.
				if (isRodMove && pSceneTouchEvent.getX() < rod.getX() + startRodMoveX){		
					
					rod.setPosition(pSceneTouchEvent.getX() - startRodMoveX, rod.getY());					
					
					if (rod.getX() < leftRodX){					
						 registerTouchArea(cable);						
						 isRodMove = false;
						 isRodOut = true;
					}					
				}
				
				// The cable works the same way but along y, so it only moves downward.
				if (isCableMove && pSceneTouchEvent.getY() > cable.getY() + startCableMoveY){		
					
					cable.setPosition(cable.getX(), pSceneTouchEvent.getY() - startCableMoveY);
					
					if (cable.getY() > bottomCableY){
						// Clamp the cable so it never goes past its stop.
						cable.setPosition(cable.getX(), bottomCableY);
																
						if (!isLevelComplete){		
							openDoors();
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						}
						return true;
					}
				}
				
			}		
			
			if (pSceneTouchEvent.isActionUp()){					
				isRodMove = false;				
			}
		} catch (Exception e){
			
		}
		return false;
	}
	
}
