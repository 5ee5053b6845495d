/*
 * Shows a code-entry tab when an invisible button is tapped, and the same button hides it again.
 * The doors open once the tab reports a verified code through onCodeVerified.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage119 extends TopRoom implements ICodeTabListener{

	private CodeTab tab;
	private UnseenButton showTab;
	
	public Stage119(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		
		initSides();
		
		// The room is passed twice here, and as an ICodeTabListener it receives onCodeVerified
		// from the tab.
		tab = new CodeTab(mainScene, this, this, "83492761");
		
		showTab = new UnseenButton(15, 86, 87, 94, getDepth());
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}
		
		if(pSceneTouchEvent.isActionDown()){
			
			// Every touch-down is offered to the tab's buttons first, whether or not the tab is
			// showing.
			tab.processButtonsClick(pTouchArea);
			
			if(showTab.equals(pTouchArea)){
				if(!tab.isVisible())
					tab.show();
				else
					tab.hide();
				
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
