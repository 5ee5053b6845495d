/*
 * Records taps on eight invisible buttons and opens the doors once the tap history contains a
 * fixed code. Four buttons sit at the left and right edges, tagged L, U, D and R, and four sit in
 * the middle, tagged B1, W1, W2 and B2. Each tap appends its tag to one growing string that is
 * never reset.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage118 extends TopRoom {
	
	private ArrayList<UnseenButton> items;
	private String code;
	private String clickedData;
	
	public Stage118(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		
		initSides();
		
		clickedData = "";
		// Reads as the ten taps R, W2, L, B2, D, B2, W2, R, B1, U. Because the check is a
		// substring match, wrong taps made earlier do not matter.
		code = "RW2LB2DB2W2RB1U";
		
		items = new ArrayList<UnseenButton>(){{
			add(new UnseenButton(0  ,155,  77,66 ,getDepth(), "L"));
			add(new UnseenButton(403,155,  77,66 ,getDepth(), "U"));
			add(new UnseenButton(0  ,362,  77,66 ,getDepth(), "D"));
			add(new UnseenButton(403,362,  77,66 ,getDepth(), "R"));
			
			add(new UnseenButton(71  ,243,  65,100 ,getDepth(), "B1"));
			add(new UnseenButton(141  ,243,  65,100 ,getDepth(), "W1"));
			add(new UnseenButton(272  ,243,  65,100 ,getDepth(), "W2"));
			add(new UnseenButton(342  ,243,  65,100 ,getDepth(), "B2"));
		}};
		
		for(UnseenButton item : items){
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}
		
		if(pSceneTouchEvent.isActionDown()){
			for(UnseenButton item : items){
				if(item.equals(pTouchArea)){
					
					clickedData += item.getData();
					
					// The string only grows, so once it holds the code every later tap also takes
					// this branch and calls openDoors again.
					if(clickedData.contains(code)){
						openDoors();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					}						
					else
						SoundsEnum.playSound(SoundsEnum.CLICK);
					
					return true;
				}				
			}
		}
		return false;
	}

}
