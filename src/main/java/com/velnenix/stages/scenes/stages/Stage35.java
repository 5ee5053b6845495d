/*
 * Code-entry room in which an invisible button toggles a code tab, built with this room as its
 * listener, and a verified code opens the doors through onCodeVerified.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Room 35
 */
public class Stage35 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;

	public Stage35(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
				
		// The room is passed as the tab's listener, which is how onCodeVerified gets called.
		tab = new CodeTab(mainScene, this, this, "2824");		
		showTab = new UnseenButton(37, 236, 63, 69, getDepth());		
		attachAndRegisterTouch(showTab);
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {		
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		if (pSceneTouchEvent.isActionDown()) {
			// Every touch down is offered to the tab's buttons first, then checked against the
			// toggle button.
			tab.processButtonsClick(pTouchArea);			
			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible()){
					tab.show();
				} else {
					tab.hide();
				}
				// A press on the toggle is consumed here, so it is not handled again by anything
				// after this method.
				return true;				
			}
		}		
		return false;
	}

	@Override
	public void onCodeVerified() {
		// Opening the doors is the room's only response to a correct code.
		openDoors();		
	}

	@Override
	public void onKeyCardInsert() {
	}

}
