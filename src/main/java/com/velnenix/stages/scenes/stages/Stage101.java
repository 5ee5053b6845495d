/*
 * Runs a two-phase puzzle on a tree with twelve hidden slot buttons. First the player picks the
 * red, green and blue balls into the inventory and places each one on a slot. Once all three sit
 * at their target slots' heights, isBallsSetRight flips and the slots become letter buttons. In
 * that phase each tap appends R, G or B to clickedData. When the record contains the code, the
 * doors open and the tree and balls are hidden. passLevel hides the tree as well.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage101 extends TopRoom {
	private String clickedData;
	private String code;
	/**
	 * Order matters: index 0 holds R, index 4 holds G and index 11 holds B, and the placement
	 * check in onAreaTouched uses those indices.
	 */
	private ArrayList<UnseenButton> balls;
	private StageSprite redBall;
	private StageSprite greenBall;
	private StageSprite blueBall;
	private boolean isBallsSetRight;
	private StageSprite tree;

	public Stage101(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		clickedData = "";
		// Written in the same letters the slot buttons carry as data.
		code = "BBGRRBBGRRBGGRRRBBGRR";
		isBallsSetRight = false;
		
		tree = new StageSprite(118, 41, 309, 515, getSkin("stage101/tree.jpg", 512, 1024), getDepth());
		redBall = new StageSprite(14, 520, 44, 54, getSkin("stage101/red.png", 64, 64), getDepth());
		greenBall = new StageSprite(143, 520, 45, 62, getSkin("stage101/green.png", 64, 64), getDepth());
		blueBall = new StageSprite(412, 494, 47, 55, getSkin("stage101/blue.png", 64, 64), getDepth());
		balls = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(224, 112, 50, 55, getDepth(), "R"));
				add(new UnseenButton(272, 150, 50, 55, getDepth(), "G"));
				add(new UnseenButton(190, 193, 50, 55, getDepth(), "B"));
				
				add(new UnseenButton(302, 221, 50, 55, getDepth(), "R"));
				add(new UnseenButton(249, 252, 50, 55, getDepth(), "G"));
				add(new UnseenButton(190, 292, 50, 55, getDepth(), "B"));
				
				add(new UnseenButton(315, 317, 50, 55, getDepth(), "R"));
				add(new UnseenButton(232, 356, 50, 55, getDepth(), "G"));
				add(new UnseenButton(151, 402, 50, 55, getDepth(), "B"));
				
				add(new UnseenButton(324, 402, 50, 55, getDepth(), "R"));
				add(new UnseenButton(259, 437, 50, 55, getDepth(), "G"));
				add(new UnseenButton(192, 462, 50, 55, getDepth(), "B"));
			}
		};
		
		attachChild(tree);
		super.attachAndRegisterTouch(redBall);
		super.attachAndRegisterTouch(greenBall);
		super.attachAndRegisterTouch(blueBall);
		
		for (UnseenButton button : balls) {
			super.attachAndRegisterTouch(button);
		}
		
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		boolean handled = false;
		
		if (pSceneTouchEvent.isActionDown() && !isLevelComplete) {
			if (!isBallsSetRight) {
				for (UnseenButton b : balls) {
					int ind = balls.indexOf(b);
					// only the red, green and blue slots accept a ball
					if (b.equals(pTouchArea) && (ind == 0 || ind == 4 || ind == 11)) {
						// With no item selected, the tap is still consumed but nothing moves.
						if (mainScene.getInventory().getSelectedItem() != null) {
							StageSprite ball = mainScene.getInventory().getSelectedItem();
							hideSelectedItem();
							ball.setVisible(true);
							ball.setPosition(b.getX(), b.getY());
							
							// Compares only Y coordinates against the three target slots. A ball
							// on the wrong slot, for example green on slot 0 at y 112, leaves the
							// check false and plays the click sound instead.
							if (redBall.getY() == balls.get(0).getY() && 
									greenBall.getY() == balls.get(4).getY() && 
									blueBall.getY() == balls.get(11).getY()) {
								isBallsSetRight = true;
								SoundsEnum.playSound(SoundsEnum.SUCCESS);
							} else {
								SoundsEnum.playSound(SoundsEnum.CLICK);
							}
						}
						handled = true;
						return handled;
					}
				}
				
				// A ball already in the inventory is skipped, so a second tap does not add it
				// twice.
				if (redBall.equals(pTouchArea) && !isInventoryItem(redBall)) {
					addItem(redBall);
					return true;
				}
				
				if (greenBall.equals(pTouchArea) && !isInventoryItem(greenBall)) {
					addItem(greenBall);
					return true;
				}
				
				if (blueBall.equals(pTouchArea) && !isInventoryItem(blueBall)) {
					addItem(blueBall);
					return true;
				}
			} else {
				// Second phase: any of the twelve slots appends its letter, and the record is
				// checked after each tap. It is never cleared, so earlier stray taps do not block
				// a later full match.
				for (UnseenButton b : balls) {
					if (b.equals(pTouchArea)) {
						clickedData += b.getData();
						
						if (clickedData.contains(code)) {
							openDoors();
							redBall.hide();
							blueBall.hide();
							greenBall.hide();
							tree.hide();
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						} else {
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
						handled = true;
						return handled;
					}
				}
			}
		}
		
		return handled;
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		tree.hide();
	}
}
