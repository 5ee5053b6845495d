/*
 * Runs a rocket-launch timing puzzle: tapping an invisible button slides the rocket left and walks
 * the robot out and back, and the robot's return calls startRocket. Each frame, onEnterFrame then
 * lifts the rocket with growing speed and advances a three-digit counter shown as tiles. When the
 * rocket has fully left the top, the doors open only if the counter's leading digit is below 2.
 * isMotion blocks a new launch until the rocket is gone.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageEntity;
import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage157 extends TopRoom {

	/**
	 * Set on the start tap and cleared only when the rocket has left the screen, so taps in
	 * between are ignored.
	 */
	private boolean isMotion;
	private boolean isRocketStarted;
	
	private UnseenButton startEngine;
	private StageEntity rocketContainer;
	private StageSprite rocket;
	private StageObject fire;
	private ArrayList<StageObject> seconds;
	private StageSprite robot;
	private long lastTime;
	/**
	 * Counter digits from left to right: seconds1 is the leading tile, seconds100 the last; each
	 * holds a tile index 0 to 9.
	 */
	private int seconds1;
	private int seconds10;
	private int seconds100;
	/**
	 * Pixels the rocket rises per frame; speedAcc is added to it after every step, giving constant
	 * acceleration.
	 */
	private float speed;
	private float speedAcc;
	private float rocketStartY;
	private float rocketStartX;
	
	public Stage157(GameScene pScene) {
		super(pScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		seconds1 = 0;
		seconds10 = 0;
		seconds100 = 0;
		
		isMotion = false;
		isRocketStarted = false;
		
		startEngine = new UnseenButton(392, 209, 87, 129, getDepth());
		
		speed = 0;
		speedAcc = 0;
		
		rocketStartX = StagePosition.applyH(487);
		rocketStartY = StagePosition.applyV(368);
		
		final TiledTextureRegion secondsTexture = getTiledSkin("stage157/seconds.png", 128, 64, 5, 2);
		final TiledTextureRegion firesTexture = getTiledSkin("stage157/fires.png", 256, 256, 2, 1);
		
		// Copies are used because in this engine a TiledTextureRegion holds its current tile
		// index, so sprites sharing one region would all show the same digit.
		seconds = new ArrayList<StageObject>(){{
			add(new StageObject(19, 57, 20, 30, secondsTexture, 0, getDepth()));
			add(new StageObject(39, 57, 20, 30, secondsTexture.deepCopy(), 0, getDepth()));
			add(new StageObject(56, 57, 20, 30, secondsTexture.deepCopy(), 0, getDepth()));
		}};
		
		// Fire and rocket are children of this container, so moving it moves both together.
		rocketContainer = new StageEntity(487, 368, getDepth());
		fire = new StageObject(8, 135, 81, 147, firesTexture, 0, getDepth());
		fire.setVisible(false);
		fire.animate(60, true);
		rocket = new StageSprite(0, 0, 100, 178, getSkin("stage157/rocket.png", 128, 256), getDepth());
		rocketContainer.attachChild(fire);
		rocketContainer.attachChild(rocket);
		
		robot = new StageSprite(523, 368, 114, 224, getSkin("stage157/snowman.png", 128, 256), getDepth());
		
		attachAndRegisterTouch(startEngine);
		for(StageObject sec : seconds) attachChild(sec);
		attachChild(rocketContainer);
		attachChild(robot);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
			
			try{
				if(pSceneTouchEvent.isActionDown() && !isLevelComplete && !isMotion){
					if(startEngine.equals(pTouchArea)){
						isMotion = true;
						rocketContainer.setPosition(rocketStartX, rocketStartY);
						// The container's one-second slide and the robot's two-second walk start
						// together; launch waits for the robot's return.
						rocketContainer.registerEntityModifier(new MoveXModifier(1, rocketStartX, StagePosition.applyH(191)));
						robot.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier[]{
								new MoveXModifier(1, StagePosition.applyH(523), StagePosition.applyH(225)),
								new MoveXModifier(1, StagePosition.applyH(225), StagePosition.applyH(523), new IEntityModifier.IEntityModifierListener() {
									@Override public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
									@Override public void onModifierFinished(final IModifier<IEntity> pEntityModifier, final IEntity pItem) { 
										startRocket();
									};
								})
						}));
					}
				}
			}catch (Exception e) {
			}
			return false;
	}
	
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		try {
			if(isRocketStarted){
				// Keeps rising until the whole rocket is above the top edge, i.e. Y at or below
				// minus its height.
				if(rocketContainer.getY() > -rocket.getHeight()){
					rocketContainer.setPosition(rocketContainer.getX(), rocketContainer.getY()-speed);
					speed += speedAcc;
				}else{
					fire.setVisible(false);
					isRocketStarted = false;
					isMotion = false;
					// Example, taking the start Y as 368: rising a*n(n-1)/2 after n frames,
					// acceleration 0.05 needs about 122 frames (leading digit 1, doors open),
					// while 0.005 needs about 385 (leading digit 3, no win).
					if(seconds1 < 2) openDoors();
				}
				// The counter advances once per frame only while the rocket's top is below the
				// screen top and more than 10 ms have passed since launch.
				if(rocketContainer.getY() > 0 && (System.currentTimeMillis() - lastTime > 10)){
					seconds100++;
					// Rolls over above 9, as the tile sheet has 5x2 = 10 tiles, 0 to 9.
					if(seconds100 > 9){
						seconds100 = 0;
						seconds10++;
					}
					if(seconds10 > 9){
						seconds10 = 0;
						seconds1++;
					}
					seconds.get(0).setCurrentTileIndex(seconds1);
					seconds.get(1).setCurrentTileIndex(seconds10);
					seconds.get(2).setCurrentTileIndex(seconds100);
				}
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Upside-down orientation gives ten times the acceleration, which is what makes the counter
	 * stop low enough to win.
	 */
	private void startRocket(){
		for(StageObject sec : seconds) sec.setCurrentTileIndex(0);
		if(Constants.isUpsideDown()){
			speed = 0;
			speedAcc = 0.05f;
		}else{
			speed = 0;
			speedAcc = 0.005f;
		}
		fire.setVisible(true);
		lastTime = System.currentTimeMillis();
		seconds1 = 0;
		seconds10 = 0;
		seconds100 = 0;
		seconds.get(0).setCurrentTileIndex(0);
		seconds.get(1).setCurrentTileIndex(0);
		seconds.get(2).setCurrentTileIndex(0);
		isRocketStarted=true;
	}
	
}
