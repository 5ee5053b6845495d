/*
 * Combines tilt, inventory and a code tab. Tilting the device left rolls a stone leftward, tapping
 * the stone puts it in the inventory, and using it on the window area reveals a broken window.
 * Only after that do the tab's buttons take presses and a verified code open the doors. The
 * isStoneOnTheFloor flag is set on pickup and stops the rolling in onEnterFrame.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage12 extends TopRoom implements ICodeTabListener{

	private StageSprite window;
	private StageSprite stone;
	private UnseenButton showTab;
	private CodeTab tab;
	
	private float leftBorder;
	private float rightBorder;
	/**
	 * Set once the stone is picked up. From then on, onEnterFrame no longer moves it.
	 */
	private boolean isStoneOnTheFloor;
	
	public Stage12(GameScene mainScene) {
		super(mainScene);
	}
	
	@Override
	protected void initRoom(){
		
		initSides();
		isStoneOnTheFloor = false;
		
		window = new StageSprite(377, 233, 91, 115, getSkin("stage12/broken_window.jpg", 128, 128), getDepth());
		window.setVisible(false);
		
		stone  = new StageSprite(484, 445, 73, 70, getSkin("stage12/stone.png", 128, 128), getDepth());
		rightBorder = stone.getX();
		// Rolling stops once the stone's x is no longer greater than this left limit.
		leftBorder = StagePosition.applyH(10);
		
		tab = new CodeTab(mainScene, this, this, "7834");
		showTab = new UnseenButton(69, 232, 53, 65, getDepth());
		
		attachAndRegisterTouch(window);
		attachAndRegisterTouch(stone);
		attachAndRegisterTouch(showTab);
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		
		// tilting the device to the left rolls the stone in
		if (Constants.ACC_X < -5 && !isStoneOnTheFloor && this.stone.getX() > leftBorder) {
			// Each frame with the tilt held moves the stone StagePosition.applyH(4) further left,
			// so its speed follows the frame rate.
			this.stone.setPosition(this.stone.getX() - StagePosition.applyH(4), this.stone.getY());
		}
	}
	
	
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if(super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}
		
		if(pSceneTouchEvent.isActionDown()){
			try{
				
				// The code buttons ignore presses until the window has been revealed.
				if(window.isVisible()){
					tab.processButtonsClick(pTouchArea);
				}
				
				// The toggle does not return, so the same touch still goes through the stone and
				// window checks below.
				if(showTab.equals(pTouchArea)){
					if(!tab.isVisible())
						tab.show();
					else
						tab.hide();
				}
				
				if(stone.equals(pTouchArea) && !isInventoryItem(stone)){
					addItem(stone);
					isStoneOnTheFloor = true;
					return true;
				}
				
				if(window.equals(pTouchArea)){
					// Needs the stone selected in the inventory. The window can be revealed only
					// once, and the stone is removed from the inventory when used.
					if(isSelectedItem(stone) && !window.isVisible()){
						window.setVisible(true);
						removeSelectedItem();
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
			}catch(Exception e){
				
			}
		}
		return false;
	}

	@Override
	public void onCodeVerified() {
		// A correct code entered before the window shows does nothing here.
		if(window.isVisible()){
			openDoors();
		}
	}

	@Override
	public void onKeyCardInsert() {
		
	}
}
