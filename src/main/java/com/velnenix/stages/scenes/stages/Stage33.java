/*
 * Drag-and-drop matching room: ten item sprites can be dragged onto eight invisible drop zones,
 * each carrying a letter, and the doors open when every item rests on a zone whose letter equals
 * its own. onAreaTouched picks up an item on touch down. onSceneTouchEvent moves it on move
 * events, and on release either snaps it to a zone and runs checkTheWin or marks it unplaced. Each
 * item's user data holds the zone it rests on, or null, and currentItem holds the item being
 * dragged between down and up.
 */
package com.velnenix.stages.scenes.stages;

import android.util.Log;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Room 33
 */
public class Stage33 extends TopRoom {

	private ArrayList<UnseenButton> places;
	/**
	 * Letters repeat: M and S each appear on two items while each zone letter is unique, so both M
	 * items must rest on the single M zone, and both S items on the S zone, for the check to pass.
	 */
	private ArrayList<StageSprite> items;
	private StageSprite currentItem;

	public Stage33(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		currentItem = null;

		places = new ArrayList<UnseenButton>() {
			{
				add(new UnseenButton(25, 171, 62, 59, getDepth(), "R"));
				add(new UnseenButton(25, 240, 62, 59, getDepth(), "P"));
				add(new UnseenButton(25, 307, 62, 59, getDepth(), "H"));
				add(new UnseenButton(25, 372, 62, 59, getDepth(), "M"));

				add(new UnseenButton(390, 171, 62, 59, getDepth(), "T"));
				add(new UnseenButton(390, 240, 62, 59, getDepth(), "S"));
				add(new UnseenButton(390, 307, 62, 59, getDepth(), "V"));
				add(new UnseenButton(390, 372, 62, 59, getDepth(), "D"));
			}
		};

		items = new ArrayList<StageSprite>() {
			{
				add(new StageSprite(57, 446, 61, 39, getSkin(
						"stage33/Car.png", 64, 64), getDepth()).setObjData("R"));
				add(new StageSprite(186, 440, 64, 53, getSkin(
						"stage33/coffin.png", 64, 64), getDepth()).setObjData("S"));
				add(new StageSprite(278, 448, 59, 54, getSkin(
						"stage33/drill.png", 64, 64), getDepth()).setObjData("D"));
				add(new StageSprite(351, 446, 51, 54, getSkin(
						"stage33/Bananas.png", 64, 64), getDepth()).setObjData("P"));
				add(new StageSprite(12, 514, 63, 42, getSkin(
						"stage33/Hat.png", 64, 64), getDepth()).setObjData("M"));
				add(new StageSprite(91, 508, 52, 54, getSkin(
						"stage33/Kol.png", 64, 64), getDepth()).setObjData("V"));
				add(new StageSprite(166, 504, 55, 62, getSkin(
						"stage33/Sack.png", 64, 64), getDepth()).setObjData("T"));
				add(new StageSprite(246, 509, 63, 58, getSkin(
						"stage33/scissors.png", 64, 64), getDepth()).setObjData("H"));
				add(new StageSprite(337, 518, 64, 49, getSkin(
						"stage33/rabbit.png", 64, 64), getDepth()).setObjData("M"));
				add(new StageSprite(411, 480, 63, 58, getSkin(
						"stage33/Flowers.png", 64, 64), getDepth()).setObjData("S"));
			}
		};

		for (UnseenButton button : places) {
			// Zones are only attached, not registered for touch, so they never reach onAreaTouched
			// and serve purely as drop targets tested by geometry.
			attachChild(button);
		}

		for (StageSprite item : items) {
			// Null means the item is on no zone, and checkTheWin treats that as unsolved.
			item.setUserData(null);
			attachAndRegisterTouch(item);
		}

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
			// Once the room is solved, no new drag can start.
			if (isLevelComplete)
				return false;

			if (currentItem == null) {
				for (StageSprite item : items) {
					if (item.equals(pTouchArea)) {
						currentItem = item;
						SoundsEnum.playSound(SoundsEnum.CLICK);
						return true;
					}
				}
				return false;
			}
			// A touch down while an item is already held is consumed without changing the
			// selection.
			return true;
		}
		return false;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		boolean result = super.onSceneTouchEvent(pScene, pSceneTouchEvent);
		if (result)
			return true;

		if (pSceneTouchEvent.isActionMove()) {
			if (currentItem != null) {
				// Offsets by the full size, so the item's bottom-right corner follows the finger:
				// a finger at (200, 300) on a 60x50 item puts its top-left at (140, 250).
				currentItem.setPosition(pSceneTouchEvent.getX() - currentItem.getWidth(), pSceneTouchEvent.getY() - currentItem.getHeight());
			}
		}

		if (pSceneTouchEvent.isActionUp()) {
			if (currentItem != null) {
				boolean isSurface = false;
				for (UnseenButton place : places) {
					if (place.collidesWith(currentItem)) {
						// The tested point is the item's centre under that offset; with the same
						// numbers it is (170, 275), so a zone counts only if the item overlaps it
						// and its centre lies inside.
						if (place.contains(pSceneTouchEvent.getX() - currentItem.getWidth()/2, pSceneTouchEvent.getY() - currentItem.getHeight()/2)) {
							isSurface = true;
							// snap the item to the center of the place it was dropped on
							currentItem.setPosition(place.getX() + place.getWidth()/2 - currentItem.getWidth()/2, place.getY() + place.getHeight()/2 - currentItem.getHeight()/2);
							currentItem.setUserData(place);
							checkTheWin();
							// The first matching zone in list order wins.
							break;
						} 
					} 
				}
				if (!isSurface){
					// Dropping outside every zone clears the item's zone, so an item lifted off a
					// zone no longer counts.
					currentItem.setUserData(null);
				}
								
			}
			// Cleared on every release, even when nothing was held, so the next touch down can
			// pick a new item.
			currentItem = null;
		}		
		return false;
	}

	private void checkTheWin(){
		boolean result = true;
		for (StageSprite item : items) {
			// A missing item fails the check but the loop continues so every item is still logged;
			// a wrong zone ends the loop at once.
			if(item.getUserData() == null){
				Log.i(TAG,"VAL = NULL");
				result = false;
				continue;
			}
			String val = ((UnseenButton)item.getUserData()).getData();
			Log.i(TAG,"VAL = " +item.getObjData() + " == " + val );

			if(!item.getObjData().equals(val)){
				result = false;
				break;
			}	
		}
		
		if(result){
			openDoors();
		}
	}
	
}
