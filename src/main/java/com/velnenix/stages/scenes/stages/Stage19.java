/*
 * Runs a toggle puzzle on six balls, three on each side. Each touch moves a ball between its outer
 * and inner x position and then checks the pattern. checkTheWin encodes the left balls top to
 * bottom as "0" (outer) or "1" (inner) and the right balls as "3" (outer) or "2" (inner). It opens
 * the doors when the result is "011223".
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage19 extends TopRoom{
	
	
	private ArrayList<StageSprite> leftBalls;
	private ArrayList<StageSprite> rightBalls;
	/**
	 * Outer (llx) and inner (lrx) x positions for the left balls, set from design x 3 and 66.
	 */
	private float llx,lrx;
	/**
	 * Inner (rlx) and outer (rrx) x positions for the right balls, set from design x 354 and 420.
	 */
	private float rlx,rrx;
	
	public Stage19(GameScene ms) {
		super(ms);
	}

	@Override
	protected void initRoom() {
		initSides();
		llx = StagePosition.applyH(3);
		lrx = StagePosition.applyH(66);
		rrx = StagePosition.applyH(420);
		rlx = StagePosition.applyH(354);
		
		final TextureRegion ballTexture = getSkin("stage19/sphere.png", 64, 64);
		
		leftBalls = new ArrayList<StageSprite>(){{
			add(new StageSprite(3, 194, 57, 58, ballTexture, getDepth()));
			add(new StageSprite(3, 284, 57, 58, ballTexture.deepCopy(), getDepth()));
			add(new StageSprite(3, 367, 57, 58, ballTexture.deepCopy(), getDepth()));
		}};
		
		rightBalls = new ArrayList<StageSprite>(){{
			add(new StageSprite(420, 194, 57, 58, ballTexture.deepCopy(), getDepth()));	
			add(new StageSprite(420, 284, 57, 58, ballTexture.deepCopy(), getDepth()));	
			add(new StageSprite(420, 367, 57, 58, ballTexture.deepCopy(), getDepth()));
		}};
		
		for(StageSprite item : leftBalls){
			item.setUserData(item.getX());
			attachAndRegisterTouch(item);
		}
		for(StageSprite item : rightBalls){
			item.setUserData(item.getX());
			attachAndRegisterTouch(item);
		}
		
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
				for(StageSprite item : rightBalls){
					if(item.equals(pTouchArea)){
						// A ball at exactly rrx goes to rlx; any other x, including a start
						// position not equal to rrx, sends it to rrx.
						item.setPosition((item.getX()==rrx)?rlx:rrx, item.getY());
						checkTheWin();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
				for(StageSprite item : leftBalls){
					if(item.equals(pTouchArea)){
						// Same toggle for the left side: exactly llx goes to lrx, anything else
						// goes to llx.
						item.setPosition((item.getX()==llx)?lrx:llx, item.getY());
						checkTheWin();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			} catch (Exception e) {					
			}
		}
		return false;
	}
	
	private void checkTheWin(){
		if(isLevelComplete){
			return;
		}
		// Example: the top left ball stays outer ("0") and the two lower ones move in ("11"); the
		// two upper right balls move in ("22") and the bottom one stays outer ("3"), giving
		// "011223".
		String code = "";
		for(int i=0; i<leftBalls.size(); i++){
			// The float comparison relies on the x having been set from the same field in the
			// toggle above.
			code+=(leftBalls.get(i).getX()==llx)?"0":"1";
		}
		for(int i=0; i<rightBalls.size(); i++){
			code+=(rightBalls.get(i).getX()==rrx)?"3":"2";
		}
		if(code.equals("011223")){
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}

}
