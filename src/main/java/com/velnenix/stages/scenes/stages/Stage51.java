/*
 * Runs a room that opens by code. An unseen button toggles a CodeTab that is set up with the
 * expected code. When the tab reports the code as verified, onCodeVerified opens the doors. A key
 * sprite moves through four fixed spots on each tap, wraps back to the first spot, and plays the
 * success sound when it wraps.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.MyPointF;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage51 extends TopRoom implements ICodeTabListener {
	
	private StageSprite key;
	private CodeTab tab;
	private UnseenButton showTab;
	private int posIndex;
	/**
	 * Key spots in tap order; posIndex is the index of the spot the key is on now.
	 */
	private ArrayList<MyPointF> positions;

	public Stage51(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();		
		
		posIndex = 0;		
		
		key = new StageSprite(0, 0, 74, 73, getSkin("stage51/key.png", 128, 128), getDepth());   
		
		positions = new ArrayList<MyPointF>(){
			{
				add(new MyPointF(-9, 358));
				add(new MyPointF(44, 313));
				add(new MyPointF(414, 312));
				add(new MyPointF(363, 173));
			}
		};
		
		key.setPosition(positions.get(0).x, positions.get(0).y);
		
		// The room is handed to the tab as its listener, so the tab calls back onCodeVerified.
		tab = new CodeTab(mainScene, this, this, "16254532");
		
		showTab = new UnseenButton(26, 28, 57, 62, getDepth());
		
		attachAndRegisterTouch(key);
		attachAndRegisterTouch(showTab);		
								
		super.initRoom();		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
	
		if (pSceneTouchEvent.isActionDown()){
			// Every press is offered to the tab's buttons first, whatever was touched.
			tab.processButtonsClick(pTouchArea);
			
			if (showTab.equals(pTouchArea)){				
				if (!tab.isVisible()) {
					tab.show();
				} else {
					tab.hide();
				}	
				return true;
			} else  if (key.equals(pTouchArea)){
								
				// The index cycles 0, 1, 2, 3, 0. From 3, 3 + 1 is not below 4, so it wraps to 0.
				posIndex = posIndex + 1 < positions.size() ? posIndex + 1 : 0;
				
				MyPointF pos = positions.get(posIndex);
				key.setPosition(pos.x, pos.y);
				
				// When the key is back at its starting spot, the success sound plays instead of
				// the click.
				if (posIndex == 0){
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				} else {
					SoundsEnum.playSound(SoundsEnum.CLICK);
				}
				
				return true;
			}
			
		}
		return false;
	}
	
	
	@Override
	public void onCodeVerified() {
		openDoors();
	}

	@Override
	public void onKeyCardInsert() {
	}

}
