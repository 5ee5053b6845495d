/*
 * Hammer puzzle driven by the accelerometer and a code tab. Each frame, a strong negative Y
 * reading lifts the hammer to the top, and a later strong positive reading drops it to the bottom,
 * where it can be collected. The three hammer flags, set from modifier callbacks, enforce that
 * order. With the hammer selected, tapping a brick wall hides it. The code-tab button works only
 * once the left wall is gone, and a verified "47359" entry opens the doors.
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

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage22 extends TopRoom implements ICodeTabListener {
	private StageSprite hammer;
	private StageSprite holders;
	private StageSprite left_wall;
	private StageSprite right_wall;
	private UnseenButton showTab;
	
	private CodeTab tab;
	/**
	 * Set when the lift animation starts, so later frames stop registering lifts and the drop
	 * becomes allowed.
	 */
	private boolean isHammerOnTop;
	/**
	 * Set when the drop starts; it blocks any further lift or drop.
	 */
	private boolean isHammerOnBottom;
	/**
	 * Set when the drop ends; only then can the hammer be picked up.
	 */
	private boolean isHammerFinish;
	
	@Override
	protected void initRoom() {
		initSides();
		
		isHammerOnTop = false;
		isHammerFinish = false;
		isHammerOnBottom = false;
		tab = new CodeTab(mainScene, this, this, "47359");
		
		attachChild(showTab = new UnseenButton(25, 263, 55, 59, getDepth()));
		registerTouchArea(showTab);

		holders = new StageSprite(90, 113, 120, 24, getSkin("stage22/holders.png", 128, 32), getDepth());
		hammer = new StageSprite(48, 93, 208, 62, getSkin("stage22/hammer.png", 256, 64), getDepth());
		left_wall = new StageSprite(0, 233, 126, 115, getSkin("stage22/brick_left.jpg", 128, 128), getDepth());
		right_wall = new StageSprite(351, 233, 128, 115, getSkin("stage22/brick_right.jpg", 128, 128), getDepth());
		
		attachAndRegisterTouch(hammer);
		attachAndRegisterTouch(left_wall);
		attachAndRegisterTouch(right_wall);
		attachAndRegisterTouch(holders);
		
		super.initRoom();
	}
	
	public Stage22(GameScene gScene) {
		super(gScene);
	}
	
	@Override
	public void onEnterFrame() {
		// A lift needs ACC_Y below -8 and the hammer still resting; the top flag is set in
		// onModifierStarted, not here.
		if(Constants.ACC_Y < -8 && !isHammerOnBottom && !isHammerOnTop)
			hammer.registerEntityModifier(new MoveYModifier(1, hammer.getY(), 0, new IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					isHammerOnTop = true;
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					SoundsEnum.playSound(SoundsEnum.BALL_FALL);
				}
			}));
		if(Constants.ACC_Y > 7 && isHammerOnTop && !isHammerOnBottom) {
			// Gives the hammer the room depth and re-sorts the scene children so the new z-index
			// takes effect before the drop.
			hammer.setZIndex(getDepth());
			mainScene.sortChildren();
			hammer.registerEntityModifier(new MoveYModifier(1, hammer.getY(), StagePosition.applyV(473), new IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					isHammerOnBottom = true;
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
					isHammerFinish = true;
					SoundsEnum.playSound(SoundsEnum.BALL_FALL);
				}
			}));
		}
		super.onEnterFrame();
	}

	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea component, float touchX, float touchY) {
		if(super.onAreaTouched(event, component, touchX, touchY))
			return true;
		
		// Touches are ignored once the level is complete.
		if (event.isActionDown() && !isLevelComplete) {
			try {
				//CODE TAB CLICK
				tab.processButtonsClick(component);
				
				// The tab toggle has no effect while the left wall is visible.
				if(showTab.equals(component) && !left_wall.isVisible()) {
					if(!tab.isVisible())
						tab.show();
					else
						tab.hide();
					
					return true;
				}

				if(hammer.equals(component) && isHammerFinish && !isInventoryItem(hammer)) {
					// Shrinks the width to a scaled 80 before the hammer joins the inventory; the
					// height is kept.
					hammer.setSize(StagePosition.applyH(80), hammer.getHeight());
					addItem(hammer);
					return true;
				}

				if (left_wall.equals(component) && isSelectedItem(hammer) && left_wall.isVisible()) {
					left_wall.setVisible(false);
					SoundsEnum.playSound(SoundsEnum.PAINT_FALL);
					return true;
				}
				if (right_wall.equals(component) && isSelectedItem(hammer) && right_wall.isVisible()) {
					right_wall.setVisible(false);
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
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
		// Called by the tab when its entry matches the code given to it.
		openDoors();
	}

}
