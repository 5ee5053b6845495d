/*
 * Runs a code-entry room. A hidden hotspot shows and hides a CodeTab keypad, and the tab reports
 * back through onCodeVerified, which opens the doors. A shake is read from the global
 * Constants.IS_SHAKE flag, which is polled each frame, and it swaps in a second background once.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage10 extends TopRoom implements ICodeTabListener {
	private UnseenButton showTab;
	private CodeTab tab;
	/**
	 * Set once the shake has been handled, so the background swap in onEnterFrame runs a single
	 * time for this room even while the flag stays true.
	 */
	private boolean isShacked;

	public Stage10(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		isShacked = false;
		
		tab = new CodeTab(mainScene, this, this, "15354");
		
		showTab = new UnseenButton(75, 244, 55, 72, getDepth());
		attachChild(showTab);
		registerTouchArea(showTab);
		
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		if(Constants.IS_SHAKE && !isShacked) {
			isShacked = true;
			defaultBackName = "stage_back02.jpg";
			// sound
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
            // add new background
            initExtraBackground();
			// bring the tab back above the new background
            tab.updateDepth();
			// Re-sorts the scene's children so the tab's updated depth takes effect over the new
			// background.
			mainScene.sortChildren();
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		try {
			// Every touch-down goes to the keypad buttons before the hotspot check, and the method
			// returns false afterwards in every case.
			if (pSceneTouchEvent.isActionDown()) {
				tab.processButtonsClick(pTouchArea);
				if (showTab.equals(pTouchArea)){
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
				}
			}
		} catch (Exception e) {
			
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
