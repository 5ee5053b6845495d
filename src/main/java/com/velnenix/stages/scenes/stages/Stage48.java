/*
 * Runs a four-tile puzzle. Each tapped tile steps to its next frame, and the room's doors open
 * once every tile shows the frame listed for it in answers. initRoom builds and registers the
 * tiles, onAreaTouched advances the tapped tile, and checkTheWon compares all four after each
 * step.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage48 extends TopRoom {
	
	/**
	 * Order matters here: the tile at index i of items is checked against index i of answers.
	 */
	private ArrayList<StageObject> items;
	private int[] answers;

	public Stage48(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		// These are the target frames, by list position. Each skin is cut 4 by 1, so the valid
		// frames are 0 to 3.
		answers = new int[]{1, 2, 3, 1};
		
		items = new ArrayList<StageObject>(){
			{
				add(new StageObject(369, 106, 92, 73, getTiledSkin("stage48/earth_form.jpg", 512, 128, 4, 1), 0, getDepth()));
				add(new StageObject(369, 187, 92, 73, getTiledSkin("stage48/earth_day.jpg", 512, 128, 4, 1), 0, getDepth()));
				add(new StageObject(369, 269, 92, 73, getTiledSkin("stage48/earth_number.jpg", 512, 128, 4, 1), 0, getDepth()));
				add(new StageObject(369, 352, 92, 73, getTiledSkin("stage48/earth_sputnik.jpg", 512, 128, 4, 1), 0, getDepth()));				
			}
		};
		
		for (StageObject item : items){
			attachAndRegisterTouch(item);
		}
		
		super.initRoom();
		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// Touches that the base room handles are used up here and never reach the tiles.
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		if (pSceneTouchEvent.isActionDown()){
			for (StageObject item : items){
				if (item.equals(pTouchArea)){
					// The frame advances before the check, so the tap that completes the pattern
					// is the one that opens the doors.
					item.nextTile();
					checkTheWon();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		return false;
		
	}

	private void checkTheWon(){
		boolean won = true;
		
		// Every tile is compared, and one mismatch is enough to keep the doors shut. For example,
		// frames {1,2,3,0} fail on the last tile.
		for (int index = 0; index<items.size(); index++){
			if (items.get(index).getCurrentTileIndex() != answers[index]){
				won = false;
			}
		}
		
		if (won){						
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
		
	}
	
}
