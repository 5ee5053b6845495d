/*
 * Swipe puzzle: dragging the front screen sprite past a distance threshold slides it off in that
 * direction and appends L, R, D or U to a gesture history. When the slide animation ends, the
 * screen returns to its start unless the history holds "LRDULRD"; in that case both screens are
 * hidden and the doors open. A touch down on the screen records the start point, move events
 * compare against it, and a touch up anywhere clears the drag. The motion flag set by the shared
 * listener stops a new drag from starting mid-slide.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage21 extends TopRoom {
	private StageSprite falseDoor;
	private StageSprite falseDoor2;
	
	private boolean isMotionActive;
	
	private IEntityModifierListener moveListener;
	
	/**
	 * Unscaled swipe length; it is scaled per axis through StagePosition before each comparison.
	 */
	private float minDistance;
	private String clickedData;
	private String code;
	private float startX;
	private float startY;
	/**
	 * Set by a touch down on the front screen and cleared once a direction is taken or on touch
	 * up, so one drag yields at most one letter.
	 */
	private boolean isDoorTouched;
	
	@Override
	protected void initRoom() {
		initSides();
		
		isMotionActive = false;
		isDoorTouched = false;
		minDistance = 100;
		clickedData = "";
		code = "LRDULRD";
		
		TextureRegion doorSkin = getSkin("stage21/shirma.jpg", 256, 512);
		
		falseDoor2 = new StageSprite(127, 153, 222, 290, doorSkin, getDepth());
		// Both screens share the same position and image. This one is attached last and takes the
		// swipes, while falseDoor2 stays behind it.
		falseDoor = new StageSprite(127, 153, 222, 290, doorSkin.deepCopy(), getDepth());
		attachAndRegisterTouch(falseDoor2);
		attachAndRegisterTouch(falseDoor);
		
		moveListener = new IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {
				isMotionActive = true;
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				isMotionActive = false;
				// A history that does not yet hold the code puts the screen back at its scaled
				// start. Earlier letters are kept, so the code may follow wrong swipes: "ULRDULRD"
				// still matches.
				if(!clickedData.contains(code))
					falseDoor.setPosition(StagePosition.applyH(127), StagePosition.applyV(153));
				else {
					falseDoor.setVisible(false);
					falseDoor2.setVisible(false);
					openDoors();
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
			}
		};
		
		super.initRoom();
	}
	
	public Stage21(GameScene gScene) {
		super(gScene);
	}
	
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent event) {
		if(super.onSceneTouchEvent(pScene, event))
			return true;
		
		if (event.isActionUp()) {
			// Ending the touch anywhere on the scene ends the drag, even off the screen sprite.
			isDoorTouched = false;
		}

		return false;
	}

	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea component, float touchX, float touchY) {
		if(super.onAreaTouched(event, component, touchX, touchY))
			return true;
		
		if (event.isActionDown() && !isMotionActive) {
			try {
				if (falseDoor.equals(component)) {
					isDoorTouched = true;
					startX = event.getX();
					startY = event.getY();
				}
			} catch (Exception ex) {}
		}
		
		if(event.isActionMove()) {
			try {
				if(isDoorTouched) {
					// Horizontal tests run first, so a diagonal drag past both thresholds counts
					// as L or R.
					if(event.getX() < startX - StagePosition.applyH(minDistance)) {
						falseDoor.registerEntityModifier(new MoveXModifier(1, falseDoor.getX(), -StagePosition.applyH(224), moveListener));
						clickedData += "L";
						isDoorTouched = false;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					} else if(event.getX() > startX + StagePosition.applyH(minDistance)) {
						falseDoor.registerEntityModifier(new MoveXModifier(1, falseDoor.getX(), StagePosition.applyH(480), moveListener));
						clickedData += "R";
						isDoorTouched = false;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					} else if(event.getY() > startY + StagePosition.applyV(minDistance)) {
						// The code ends with D, so only this branch can complete it. When it does,
						// the back screen also slides down, and the listener on the front screen
						// finishes the level.
						clickedData += "D";
						if(clickedData.contains(code)) {
							falseDoor.registerEntityModifier(new MoveYModifier(1, falseDoor.getY(), StagePosition.applyH(600), moveListener));
							falseDoor2.registerEntityModifier(new MoveYModifier(1, falseDoor2.getY(), StagePosition.applyH(600)));
						}
						else {
							falseDoor.registerEntityModifier(new MoveYModifier(1, falseDoor.getY(), StagePosition.applyH(600), moveListener));
						}
						isDoorTouched = false;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					} else if(event.getY() < startY - StagePosition.applyV(minDistance)) {
						falseDoor.registerEntityModifier(new MoveYModifier(1, falseDoor.getY(), -StagePosition.applyH(290), moveListener));
						clickedData += "U";
						isDoorTouched = false;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			} catch (Exception ex) {}
		}

		return false;
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		
		falseDoor.hide();
		falseDoor2.hide();
	}

}
