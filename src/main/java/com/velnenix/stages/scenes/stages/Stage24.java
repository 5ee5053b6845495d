/*
 * Code-entry room: a hidden button toggles the code tab, and every touch down is also passed to
 * the tab's button handling. Once the tab verifies "371295", the doors open.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage24 extends TopRoom implements ICodeTabListener {
	private UnseenButton showTab;
	
	private CodeTab tab;
	
	@Override
	protected void initRoom() {
		initSides();
		
		tab = new CodeTab(mainScene, this, this, "371295");
		
		attachChild(showTab = new UnseenButton(28, 14, 56, 66, getDepth()));
		registerTouchArea(showTab);
		
		super.initRoom();
	}
	
	public Stage24(GameScene gScene) {
		super(gScene);
	}

	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea component, float touchX, float touchY) {
		if(super.onAreaTouched(event, component, touchX, touchY))
			return true;
		
		if (event.isActionDown()) {
			try {
				//CODE TAB CLICK
				tab.processButtonsClick(component);
				
				// Shows the tab if it is hidden and hides it otherwise; the touch still returns
				// false.
				if(showTab.equals(component)) {
					if(!tab.isVisible())
						tab.show();
					else
						tab.hide();
				}
				
			} catch (Exception ex) {}
		}

		return false;
	}


	@Override
	public void onKeyCardInsert() {
		
	}

	@Override
	public void onCodeVerified() {
		openDoors();
	}

}
