/*
 * Runs a tool room: three tools are picked up into the inventory, and each tap on the bush, and
 * later the rock, with a selected tool records one letter in clickedData. When the recorded
 * letters contain code1, the bush is hidden and the record is cleared, which exposes the rock to
 * the same scheme with code2. A CodeTab opened from a hidden button opens the doors once its code
 * is verified.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.CodeTab;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.ICodeTabListener;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage122 extends TopRoom implements ICodeTabListener {
	private CodeTab tab;
	private UnseenButton showTab;
	
	/**
	 * Letter history of tool taps on the bush or rock: K for kirka, S for scissors and B for
	 * brush. Wrong taps are never removed, but the check uses contains, so the right sequence can
	 * still be entered after them.
	 */
	private String clickedData;
	private String code1;
	private String code2;
	
	private StageSprite scissors;
	private StageSprite kirka;
	private StageSprite brush;
	private StageSprite rock;
	private StageSprite bush;

	public Stage122(final GameScene gameScene) {
		super(gameScene);
	}
	
	@Override
	protected void initRoom() {
		super.initSides();
		clickedData = "";
		// Each code is checked only on the tap that adds its final letter, K for code1 and B for
		// code2. That is enough because any new match must end at the newest letter.
		code1 = "SSSBSKK";
		code2 = "BKBKSBB";
		
		scissors = new StageSprite(390, 301, 51, 127, getSkin("stage122/scissors.png", 128, 128), getDepth());
		kirka = new StageSprite(370, 156, 96, 112, getSkin("stage122/kirka.png", 128, 128), getDepth());
		brush = new StageSprite(398, 15, 51, 120, getSkin("stage122/brush.png", 128, 128), getDepth());
		rock = new StageSprite(0, 314, 133, 130, getSkin("stage122/rock.jpg", 256, 256), getDepth());
		bush = new StageSprite(0, 296, 131, 164, getSkin("stage122/bush.jpg", 256, 256), getDepth());
		
		tab = new CodeTab(mainScene, this, this, "47892");

		attachChild(showTab = new UnseenButton(7, 4, 89, 113, getDepth()));
		
		registerTouchArea(showTab);
		
		attachAndRegisterTouch(scissors);
		attachAndRegisterTouch(kirka);
		attachAndRegisterTouch(brush);
		attachAndRegisterTouch(bush);
		attachAndRegisterTouch(rock);
		
		super.initRoom();
	}

	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
		if (pSceneTouchEvent.isActionDown()) {
			try	{
				// Every down touch goes to the tab first. The showTab toggle below does not
				// return, so that touch falls through to the remaining checks.
				tab.processButtonsClick(pTouchArea);
				
				if (showTab.equals(pTouchArea)) {
					if (!tab.isVisible()) {
						tab.show();
					} else {
						tab.hide();
					}
				}
				
				// isInventoryItem stops a tool from being picked up twice. Each tool is resized to
				// 80 units high, and kirka also to 80 wide, before addItem.
				if (scissors.equals(pTouchArea) && !isInventoryItem(scissors)) {
					scissors.setHeight(StagePosition.applyV(80));
					addItem(scissors);
					return true;
				}
				
				if (kirka.equals(pTouchArea) && !isInventoryItem(kirka)) {
					kirka.setSize(StagePosition.applyH(80), StagePosition.applyV(80));
					addItem(kirka);
					return true;
				}
				
				if (brush.equals(pTouchArea) && !isInventoryItem(brush)) {
					brush.setHeight(StagePosition.applyV(80));
					addItem(brush);
					return true;
				}
				
				// Bush taps count only while the bush is visible. Once code1 matches, the record
				// is emptied so that rock entry starts fresh.
				if (bush.equals(pTouchArea) && bush.isVisible() && isSelectedItem(kirka)) {
					clickedData += "K";
					if (clickedData.contains(code1)) {
						clickedData = "";
						bush.setVisible(false);
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					} else {
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}
					return true;
				}
				
				if (bush.equals(pTouchArea) && bush.isVisible() && isSelectedItem(scissors)) {
					clickedData += "S";
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				
				if (bush.equals(pTouchArea) && bush.isVisible() && isSelectedItem(brush)) {
					clickedData += "B";
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				
				// The rock accepts letters only after the bush is gone. clickedData is not cleared
				// when code2 matches, but the rock is then hidden, so no further rock taps are
				// recorded.
				if (rock.equals(pTouchArea) && !bush.isVisible() && isSelectedItem(scissors) && rock.isVisible()) {
					clickedData += "S";
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				
				if (rock.equals(pTouchArea) && !bush.isVisible() && isSelectedItem(kirka) && rock.isVisible()) {
					clickedData += "K";
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
				
				if (rock.equals(pTouchArea) && !bush.isVisible() && isSelectedItem(brush) && rock.isVisible()) {
					clickedData += "B";
					if (clickedData.contains(code2)) {
						rock.setVisible(false);
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
					} else {
						SoundsEnum.playSound(SoundsEnum.CLICK);
					}
					return true;
				}
				
			} catch (Exception e) {
				return false;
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
