/*
 * Two-part room: a physical puzzle with a ball, a tilt-driven tube and a pull ring that drags a
 * roller shutter, plus a code tab that opens the doors when its code is verified. The ball is
 * taken into the inventory, placed at a socket, then rolled left by tilting the device, and
 * reaching the left end unlocks the ring. Dragging the ring down pulls the shutter along each
 * frame. Releasing the ring, or pulling it to the bottom, animates both back up, and isCloseMotion
 * blocks ring grabs and shutter tracking while that runs. Touch-down events go to the code tab
 * before any room-specific handling.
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
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Room 34
 */
public class Stage34 extends TopRoom implements ICodeTabListener {

	private CodeTab tab;
	private UnseenButton showTab;

	private UnseenButton setBall;

	private StageSprite ring;
	private StageSprite rollet;
	private StageSprite ceil;
	private StageSprite ball;
	private StageSprite ball_tube;

	private boolean isBallSet;
	private boolean isRolletUnlocked;
	private boolean isRingPressed;
	private boolean isCloseMotion;
	/**
	 * Finger Y at the moment the ring was grabbed; only later positions below it move the ring.
	 */
	private float startY;
	/**
	 * Distance from the ring's top to the finger at grab time, kept so the ring does not jump to
	 * the finger while dragged.
	 */
	private float shiftY;
	private float ringTopY;
	private float rolletKoeff;
	private float bottomRingY;

	private float leftBallX;
	
	private int ballDepth;
	public Stage34(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		isBallSet = false;
		isRolletUnlocked = false;
		isRingPressed = false;
		isCloseMotion = false;

		ringTopY = StagePosition.applyV(-53);
		// Ratio of shutter travel to ring travel, so the shutter moves this many pixels for each
		// pixel the ring is pulled.
		rolletKoeff = StagePosition.applyV(314) / StagePosition.applyV(167);
		leftBallX = StagePosition.applyH(8);
		bottomRingY = StagePosition.applyV(114);
		
		ring = new StageSprite(401, -53, 71, 261, getSkin(
				"stage34/ring.png", 128, 512), getDepth());

		rollet = new StageSprite(101, -195, 275, 320, getSkin(
				"stage34/rollet.jpg", 512, 512), getDepth());

		ceil = new StageSprite(0, 0, 480, 122, getSkin("stage34/ceil.jpg", 512,
				128), getDepth());

		// Kept so the ball's z-index can be restored when it is placed back from the inventory.
		ballDepth = getDepth();
		ball = new StageSprite(50, 472, 26, 28, getSkin("stage34/sphere.png",
				32, 32), ballDepth);
		
		ball_tube = new StageSprite(0, 86, 480, 39, getSkin("stage34/roll.png",
				512, 64), getDepth());
		
		setBall = new UnseenButton(408, 69, 66, 60, getDepth());
		
		tab = new CodeTab(mainScene, this, this, "69911");
		showTab = new UnseenButton(37, 236, 63, 69, getDepth());		
		attachAndRegisterTouch(showTab);
		attachAndRegisterTouch(ring);
		attachChild(rollet);
		attachChild(ceil);
		attachAndRegisterTouch(ball);
		attachChild(ball_tube);	
		attachAndRegisterTouch(setBall);
		super.initRoom();
	}

	@Override
	public void onEnterFrame() {
		// tilting the device to the left rolls the ball along the tube
		if(isBallSet && !isRolletUnlocked){
			// Below -8 counts as a strong left tilt, and the ball moves 2 pixels per frame, so a
			// gap of 429 pixels takes 215 tilted frames to cross.
			if(Constants.ACC_X < -8){
				if(ball.getX() > leftBallX){
					ball.setPosition(ball.getX() - 2, ball.getY());
				} else {
					isRolletUnlocked = true;
					// Clamps the ball to the exact left end, since 2-pixel steps can overshoot it.
					ball.setPosition(leftBallX, ball.getY());
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
			}			
		}
		
		// Unless the return animation runs, the shutter's Y is recomputed each frame from how far
		// the ring sits below its top; a ring 40 pixels down puts the shutter 40 times rolletKoeff
		// below its start.
		if (!isCloseMotion)
			rollet.setPosition(rollet.getX(), StagePosition.applyV(-195)
					+ Math.abs(Math.round((ring.getY() - ringTopY)))
					* rolletKoeff);
		
		super.onEnterFrame();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		if (pSceneTouchEvent.isActionDown()) {
			// Every touch down is offered to the tab's buttons first, before the room's own checks
			// below.
			tab.processButtonsClick(pTouchArea);
			
			if (showTab.equals(pTouchArea)) {
				if (!tab.isVisible()){
					tab.show();
				} else {
					tab.hide();
				}
				return true;				
			}
			
			// The ball can be picked up only while it is neither already in the inventory nor
			// placed at the socket.
			if(ball.equals(pTouchArea) && !isInventoryItem(ball) && !isBallSet){
				addItem(ball);
				return true;
			}
			
			// The socket takes the ball only when the ball is the selected inventory item.
			if(setBall.equals(pTouchArea) && !isBallSet && isSelectedItem(ball)){
				hideSelectedItem();
				ball.setVisible(true);
				ball.setPosition(StagePosition.applyH(437),StagePosition.applyV(92));
				ball.setZIndex(ballDepth);
				// Sorting is what makes the restored z-index take effect.
				mainScene.sortChildren();
				isBallSet = true;
				return true;
			} 
			
			// The ring can be grabbed only after the ball has unlocked it, and not while a drag or
			// the return animation is in progress.
			if(ring.equals(pTouchArea) && isRolletUnlocked && !isRingPressed && !isCloseMotion){
				isRingPressed = true;	
				startY = pSceneTouchEvent.getY();
				shiftY = pSceneTouchEvent.getY() - ring.getY();
				return true;
			}			
		}
		
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
		if (super.onSceneTouchEvent(pScene, pSceneTouchEvent))
			return true;
		
		if (pSceneTouchEvent.isActionMove() && isRingPressed) {
			// Only moves below the grab point shift the ring; upward moves are ignored.
			if(pSceneTouchEvent.getY() > startY){
				// Once the ring reaches bottomRingY, the drag ends and the return starts, so the
				// ring cannot be pulled further down.
				if(!(ring.getY() < bottomRingY)){
					isRingPressed = false;
					moveRolletUp();
					return true;
				}
				ring.setPosition(ring.getX(), pSceneTouchEvent.getY() - shiftY);
			}
		}
		// Any release triggers moveRolletUp, even when the ring was not held; it starts nothing
		// unless the ring is far enough from its top.
		if(pSceneTouchEvent.isActionUp()){
			isRingPressed = false;
			moveRolletUp();
		}
		return false;
	}

	private void moveRolletUp() {
		if(isCloseMotion)
			return;
		
		try {

			// Pulls of 30 pixels or less start no animation, so the ring stays where it was left
			// and the shutter keeps following it.
			if(Math.abs(ring.getY() - StagePosition.applyV(-53)) > 30) {

				rollet.registerEntityModifier(new MoveYModifier(2,
						rollet.getY(), StagePosition.applyV(-195)));
				
				ring.registerEntityModifier(new MoveYModifier(2, ring.getY(),
						StagePosition.applyV(-53),
						new IEntityModifier.IEntityModifierListener() {

							@Override
							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								// Freezes the per-frame shutter tracking and blocks new grabs
								// while both sprites return over the 2 seconds.
								isCloseMotion = true;
							}

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {
								// Re-enables shutter tracking and ring grabs once the ring is back
								// at its top.
								isCloseMotion = false;
							}

						}));
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onCodeVerified() {
		// Called on this room as the tab's listener once the entered code is accepted.
		openDoors();		
	}

	@Override
	public void onKeyCardInsert() {
	}

}
