/*
 * Runs a room where four pieces of food are fed one by one to a snake sprite, and a separate code
 * panel opens the doors. A hidden button puts the next food piece into the inventory. A matching
 * drop slot accepts it while it is the selected item and slides the snake left to the next stop.
 * The food, slot and stop lists are consumed from the front together, so index 0 is always the
 * next step. Entering "7911" on the CodeTab calls onCodeVerified, which opens the doors.
 */
package com.velnenix.stages.scenes.stages;

import android.graphics.PointF;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage17 extends TopRoom implements ICodeTabListener{

	private UnseenButton takeFood;
	private StageSprite snake;
	/**
	 * Snake x stops, in the order they are used, each reached through a 1.5 s slide.
	 */
	private ArrayList<PointF> snakePlace;
	private ArrayList<UnseenButton> setFood;
	/**
	 * Food sprites created off-screen at x -80; each after the first gets its own deep copy of the
	 * shared texture region.
	 */
	private ArrayList<StageSprite> food;
	private CodeTab tab;
	private UnseenButton showTab;
	
	public Stage17(GameScene ms) {
		super(ms);
	}

	@Override
	protected void initRoom() {
		initSides();
		snake = new StageSprite(480, 99, 482, 50, getSkin("stage17/snake.png", 512, 64),getDepth());
		takeFood = new UnseenButton(375, 340, 86, 101, getDepth());
		snakePlace = new ArrayList<PointF>(){{
			add(new PointF(StagePosition.applyH(313), 99));
			add(new PointF(StagePosition.applyH(228), 99));
			add(new PointF(StagePosition.applyH(123), 99));
			add(new PointF(StagePosition.applyH(10), 99));
		}};
		final TextureRegion foodtexture = getSkin("stage17/food.png", 64, 128);
		food = new ArrayList<StageSprite>(){{
			add(new StageSprite(-80, 0, 41, 80, foodtexture, getDepth()));
			add(new StageSprite(-80, 0, 41, 80, foodtexture.deepCopy(), getDepth()));
			add(new StageSprite(-80, 0, 41, 80, foodtexture.deepCopy(), getDepth()));
			add(new StageSprite(-80, 0, 41, 80, foodtexture.deepCopy(), getDepth()));
		}};
		setFood = new ArrayList<UnseenButton>(){{
			add(new UnseenButton(350, 101, 55, 51, getDepth()));
			add(new UnseenButton(255, 101, 55, 51, getDepth()));
			add(new UnseenButton(165, 101, 55, 51, getDepth()));
			add(new UnseenButton(70, 101, 55, 51, getDepth()));
		}};
		// The panel is given this room as its listener, so a verified code arrives in
		// onCodeVerified.
		tab = new CodeTab(mainScene, this, this, "7911");
		attachChild(showTab = new UnseenButton(26, 255, 50, 60, getDepth()));
		registerTouchArea(showTab);
		
		for(UnseenButton item : setFood){
			attachAndRegisterTouch(item);
		}
		for(StageSprite item : food){
			attachAndRegisterTouch(item);
		}
		
		attachAndRegisterTouch(takeFood);
		attachChild(snake);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent,pTouchArea,pTouchAreaLocalX,pTouchAreaLocalY)){
			return true;
		}
		if(pSceneTouchEvent.isActionDown()){
			try {
				// The food branch is skipped once all four pieces are fed; only the panel logic
				// runs after that.
				if(food.size()>0){
					// Picking up works only if the front piece is not already in the inventory, so
					// repeated taps do not add it twice.
					if(takeFood.equals(pTouchArea) && !isInventoryItem(food.get(0))){
						addItem(food.get(0));
						return true;
					}else if(setFood.get(0).equals(pTouchArea) && isSelectedItem(food.get(0))){
						// remove(0) both supplies the target x and moves the next stop to the
						// front.
						snake.registerEntityModifier(new MoveXModifier(1.5f, snake.getX(), snakePlace.remove(0).x));
						food.remove(0);
						setFood.remove(0);
						removeSelectedItem();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
				// Every down touch not used by the food branch goes to the panel buttons, then to
				// the toggle that shows or hides the panel.
				tab.processButtonsClick(pTouchArea);
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible()){
						tab.show();
					}else{
						tab.hide();
					}
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public void onCodeVerified() {
		// Fired by the CodeTab once the entered code matches.
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
	}
}
