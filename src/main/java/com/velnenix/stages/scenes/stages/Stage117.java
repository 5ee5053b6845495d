/*
 * Runs a drag-and-feed puzzle: six food sprites, each tagged "M" or "-", are dragged and dropped
 * on an invisible area over the guard's mouth. Each drop that lands hides the sprite and appends
 * its tag to clickedData, and two "M" tags in a row slide the guard left and open the doors.
 * onAreaTouched picks up a sprite and records the grab offset, and onSceneTouchEvent moves it and
 * handles the drop. The two methods share currentItem, shiftX and shiftY.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.MyPointF;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage117 extends TopRoom{
	
	private StageSprite guard;
	private UnseenButton guardMouth;
	private ArrayList<StageSprite> fruits;
	
	private String code;
	private String clickedData;
	
	/**
	 * The sprite being dragged, or null. It is set on touch-down over a sprite and cleared on
	 * every touch-up.
	 */
	private StageSprite currentItem;
	
	/**
	 * Offset from the sprite's top-left corner to the finger, so the sprite keeps its grab point
	 * while it follows the drag.
	 */
	private float shiftX;
	private float shiftY;
	
	public Stage117(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		
		initSides();
		
		clickedData = "";
		// Needs two consecutive "M" drops. Only the first and third sprites are "M", so dropping
		// them back to back matches, while an "M-M" order does not.
		code = "MM";
		shiftX = 0;
		shiftY = 0;
		currentItem = null;
		
		guard = new StageSprite(139, 177, 180, 312, getSkin("stage117/guard.png", 256, 512), getDepth());
		fruits = new ArrayList<StageSprite>(){{
			add(new StageSprite(262, 450, 57, 83, getSkin("stage117/mila.png", 64, 128), getDepth()).setObjData("M"));
			add(new StageSprite(304, 480, 52, 52, getSkin("stage117/orange.png", 64, 128), getDepth()).setObjData("-"));
			add(new StageSprite(288, 475, 54, 51, getSkin("stage117/cucumber.png", 64, 64), getDepth()).setObjData("M"));
			add(new StageSprite(340, 477, 73, 49, getSkin("stage117/pepper.png", 128, 64), getDepth()).setObjData("-"));
			add(new StageSprite(345, 471, 91, 46, getSkin("stage117/meat.png", 128, 64), getDepth()).setObjData("-"));
			add(new StageSprite(350, 455, 77, 68, getSkin("stage117/banana.png", 128, 128), getDepth()).setObjData("-"));
		}};
		
		guardMouth = new UnseenButton(170, 193, 83, 70, getDepth());
		
		attachChild(guard);
		attachChild(guardMouth);
		
		for(StageSprite fruit : fruits){
			// Stores each sprite's start position, which is read back when the whole set is
			// refilled.
			fruit.setUserData(new MyPointF(fruit.getX(), fruit.getY()));
			attachAndRegisterTouch(fruit);
		}
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}
		
		// No sprite can be picked up once isLevelComplete is set.
		if(pSceneTouchEvent.isActionDown() && !isLevelComplete){
			for(StageSprite fruit : fruits){
				if(fruit.equals(pTouchArea)){
					shiftX = pSceneTouchEvent.getX() - fruit.getX();
					shiftY = pSceneTouchEvent.getY() - fruit.getY();
					currentItem = fruit;
					
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(super.onSceneTouchEvent(pScene, pSceneTouchEvent)){
			return true;
		}
		
		if(pSceneTouchEvent.isActionMove()){
			if(currentItem != null){
				currentItem.setPosition(pSceneTouchEvent.getX() - shiftX, pSceneTouchEvent.getY() - shiftY);
			}
		}
		
		if(pSceneTouchEvent.isActionUp()){
			if(currentItem != null){
				if(guardMouth.collidesWith(currentItem)){
					currentItem.setVisible(false);
					// clickedData is never cleared here. Tags keep accumulating across refills, so
					// a matching pair can span the end of one round and the start of the next.
					clickedData += currentItem.getObjData();
					if(clickedData.contains(code)){
						// Slides the guard over 0.6 seconds from its current x to
						// StagePosition.applyH(-187).
						guard.registerEntityModifier(new MoveXModifier(0.6f, guard.getX(), StagePosition.applyH(-187)));
						openDoors();
					}else{
						// once every fruit has been fed, put them all back in place
						boolean allFed = true;
						for(StageSprite fruit : fruits){
							if(fruit.isVisible())allFed = false;
						}
						if(allFed){
							for(StageSprite fruit : fruits){
								fruit.setVisible(true);
								fruit.setPosition(((MyPointF)fruit.getUserData()).x, ((MyPointF)fruit.getUserData()).y);
								fruit.show();
							}
						}
					}
				
				}
				
			}
			
			// Cleared on every release. A sprite dropped away from the mouth stays where it was
			// let go.
			currentItem = null;
		}
		
		return false;
	}

	public void passLevel(){
		super.passLevel();
		guard.hide();
	}
}
