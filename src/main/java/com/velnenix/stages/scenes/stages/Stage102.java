/*
 * Opens the doors once a code is entered on a CodeTab keypad, which the tab reports back through
 * onCodeVerified. A hidden hotspot near the top-left shows and hides the keypad. Each touch-down
 * is first passed to the keypad buttons.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage102 extends TopRoom implements ICodeTabListener {
	private UnseenButton showTab;
	private CodeTab tab;

	public Stage102(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		tab = new CodeTab(mainScene, this, this, "147251");
		
		showTab = new UnseenButton(34, 9, 74, 83, getDepth());
		super.attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		// Toggling the keypad consumes the touch by returning true. Any other touch-down returns
		// false after the keypad has seen it.
		if (pSceneTouchEvent.isActionDown()) {
			tab.processButtonsClick(pTouchArea);
			if (showTab.equals(pTouchArea)){
				if (!tab.isVisible()) {
					tab.show();
				} else {
					tab.hide();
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
