/*
 * Runs a colour-memory puzzle: five animated spheres share one spot and are shown one at a time in
 * a fixed cycle, and ten hidden balls, two of each colour, wait to be tapped. A tap compares the
 * ball's objData tag with the tag of the sphere now shown. A match lights that ball, a miss or a
 * tap on an already lit ball clears every ball, and either way the cycle moves on. The doors open
 * once all ten balls are lit.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage156 extends TopRoom {

	/**
	 * Index into spheres of the sphere now shown; only showNextSphere changes it after initRoom.
	 */
	private int currentSphere;
	private ArrayList<StageObject> spheres;
	private ArrayList<StageSprite> balls;
	
	public Stage156(GameScene pScene) {
		super(pScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		currentSphere = 0;
		
		
		// All five spheres sit at the same position, so only the one chosen by currentSphere
		// should be seen. The order here (G, R, B, W, Y) is the order the colours are asked for.
		spheres = new ArrayList<StageObject>(){{
			add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/green_sphere.png", 256, 256, 2 , 2), 0, getDepth())
					.setObjData("G"));
			add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/red_sphere.png", 256, 256, 2 , 2), 0, getDepth())
					.setObjData("R"));
			add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/blue_sphere.png", 256, 256, 2 , 2), 0, getDepth())
					.setObjData("B"));
			add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/white_sphere.png", 256, 256, 2 , 2), 0, getDepth())
					.setObjData("W"));
			add(new StageObject(375, 147, 88, 88, getTiledSkin("stage156/yellow_sphere.png", 256, 256, 2 , 2), 0, getDepth())
					.setObjData("Y"));
		}};
		
		final TextureRegion redTexture = getSkin("stage156/red.png", 64, 64);
		final TextureRegion yellowTexture = getSkin("stage156/yellow.png", 64, 64);
		final TextureRegion greenTexture = getSkin("stage156/green.png", 64, 64);
		final TextureRegion whiteTexture = getSkin("stage156/white.png", 64, 64);
		final TextureRegion blueTexture = getSkin("stage156/blue.png", 64, 64);
		
		// Two balls per colour, a left column and a top row; a ball's colour is read only from its
		// objData tag.
		balls = new ArrayList<StageSprite>(){{
			add(new StageSprite(26, 359, 60, 60, redTexture, getDepth()).setObjData("R"));
			add(new StageSprite(26, 287, 60, 60, yellowTexture, getDepth()).setObjData("Y"));
			add(new StageSprite(26, 215, 60, 60, greenTexture, getDepth()).setObjData("G"));
			add(new StageSprite(26, 143, 60, 60, whiteTexture, getDepth()).setObjData("W"));
			add(new StageSprite(29, 70, 60, 60, blueTexture, getDepth()).setObjData("B"));
			
			add(new StageSprite(99, 43, 60, 60, redTexture.deepCopy(), getDepth()).setObjData("R"));
			add(new StageSprite(171, 43, 60, 60, yellowTexture.deepCopy(), getDepth()).setObjData("Y"));
			add(new StageSprite(245, 43, 60, 60, greenTexture.deepCopy(), getDepth()).setObjData("G"));
			add(new StageSprite(320, 43, 60, 60, whiteTexture.deepCopy(), getDepth()).setObjData("W"));
			add(new StageSprite(393, 43, 60, 60, blueTexture.deepCopy(), getDepth()).setObjData("B"));
		}};
		
		for(StageObject spere: spheres){
			spere.animate(80, true);
			spere.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			spere.setAlpha(0);
			attachChild(spere);
		}
		spheres.get(0).setVisible(true);
		
		for(StageSprite ball: balls){
			ball.setVisible(false);
			attachAndRegisterTouch(ball);
		}
		// Hides index 0 and moves to index 1, so the first colour asked for is red ("R").
		showNextSphere();
		
		super.initRoom();
	}

	
	/**
	 * Wraps past the last sphere: with five spheres, index 4 becomes 5, equals size() and resets
	 * to 0.
	 */
	private void showNextSphere(){
		spheres.get(currentSphere).hide();
		currentSphere++;
		if(currentSphere == spheres.size()) currentSphere = 0;
		spheres.get(currentSphere).show();
	}
	
	private void hideBalls(){
		for(StageSprite ball: balls) ball.setVisible(false);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
		
		try{
			if(pSceneTouchEvent.isActionDown() && !isLevelComplete){
				for(StageSprite ball: balls){
					if(ball.equals(pTouchArea)){
						// Tapping a lit ball counts as a mistake, so each colour's two balls must
						// be matched by two different taps.
						if(ball.isVisible()){
							showNextSphere();
							hideBalls();
							playClickSound();
							return true;
						}
						// Example: the shown sphere is "R" and either red ball is tapped; that
						// ball lights and the cycle moves to "B".
						if(ball.getObjData().equals(spheres.get(currentSphere).getObjData())){
							playClickSound();
							ball.setVisible(true);
							showNextSphere();
							checkTheWon();
							return true;
						}else{
							showNextSphere();
							hideBalls();
							playClickSound();
							return true;
						}
					}
				}
			}
		}catch (Exception e) {
		}
		return false;
	}

	/**
	 * Lights are cleared on any mistake, so the level is won only after ten correct taps in a row,
	 * two full passes through the colour cycle.
	 */
	private void checkTheWon(){
		boolean isWon = true;
		for(StageSprite ball : balls) if(!ball.isVisible()) isWon = false;
		
		if(isWon) openDoors();
	}
	
}
