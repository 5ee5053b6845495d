/*
 * Runs a memory-matching game on blank tiles laid out in two 6 by 3 grids, whose data strings come
 * in pairs. The first tap shows rune1 on a blank and the second shows rune2 on another. After a
 * 0.8 s delay, a matching pair hides both blanks, while a miss hides only the runes. isPaused
 * blocks taps during that delay. rune1's frame advances after every attempt, so the next reveal
 * uses a new rune. checkTheWin opens the doors once no blank is left visible.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage50 extends TopRoom {

	private ArrayList<StageSprite> top_items;
	private ArrayList<StageSprite> bottom_items;
	private StageObject rune1;
	private StageObject rune2;
	/**
	 * This is true while a reveal delay runs, and touches are ignored until it ends.
	 */
	private boolean isPaused;

	public Stage50(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		isPaused = false;
		
		TextureRegion blank_region = getSkin("stage50/blank.jpg", 64, 64);
		
		top_items = new ArrayList<StageSprite>();
		bottom_items = new ArrayList<StageSprite>();
		
		float offset_x = StagePosition.applyH(78);
		float offset_y = StagePosition.applyV(108);
		
		// a counts columns and b counts all tiles, so each data string is a followed by b. For
		// example, column 1, row 0 gives "13".
		int a = -1;
		int b = -1;
		for (int i = 0; i < 6; i++){
			a++;
			for (int j = 0; j < 3; j++){
				b++;
				String data = Integer.toString(a) + Integer.toString(b);
				top_items.add(new StageSprite(0, 0, 54, 55, blank_region.deepCopy(), getDepth()).setObjData(data));
				top_items.get(top_items.size() - 1).setPosition(i*StagePosition.applyH(54) + offset_x, j*StagePosition.applyV(55) + offset_y);
			}
		}
				
		// the lower half repeats the same data so every blank has a matching pair
		offset_y = StagePosition.applyV(277);
		a = -1;
		b = -1;
		// Here the columns and rows run backwards, so the partner of each top tile sits at the
		// mirrored spot. For example, "00" from the top-left lands at column 5, row 2 of the lower
		// grid.
		for (int i = 5; i > -1; i--){
			a++;
			for (int j = 2; j > -1; j--){
				b++;
				String data = Integer.toString(a) + Integer.toString(b);
				top_items.add(new StageSprite(0, 0, 54, 55, blank_region.deepCopy(), getDepth()).setObjData(data));
				top_items.get(top_items.size() - 1).setPosition(i*StagePosition.applyH(54) + offset_x, j*StagePosition.applyV(55) + offset_y);
			}
		}
		
		// Both runes are cut from one 6 by 3 rune sheet, which has 18 frames, as many as there are
		// pairs.
		rune1 = new StageObject(0, 0, 54, 55, getTiledSkin("stage50/runes.jpg", 512, 256, 6, 3), 0, getDepth());
		rune2 = new StageObject(0, 0, 54, 55, getTiledSkin("stage50/runes.jpg", 512, 256, 6, 3), 0, getDepth());
		rune1.setVisible(false);
		rune2.setVisible(false);						
		
		for (StageSprite item : top_items){
			item.setUserData(null);
			attachAndRegisterTouch(item);
		}
		
		for (StageSprite item : bottom_items){
			item.setUserData(null);
			attachAndRegisterTouch(item);
		}
		
		attachChild(rune1);
		attachChild(rune2);
		
		super.initRoom();
		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		if (pSceneTouchEvent.isActionDown() && !isPaused){
			for (StageSprite item : top_items){											
				if (item.equals(pTouchArea) && item.isVisible() && !isLevelComplete){
					if (!rune1.isVisible()) {
						rune1.setPosition(item.getX(), item.getY());
						// rune1 remembers the blank under it through its user data.
						rune1.setUserData(item);
						rune1.setVisible(true);
						SoundsEnum.playSound(SoundsEnum.CLICK);
					} else {
						String rune_1_data_top = ((StageSprite)rune1.getUserData()).getObjData();
						
						// A match needs a different blank with the same data. Tapping the same
						// blank again falls through to the miss branch.
						if (item != rune1.getUserData() && item.getObjData().equals(rune_1_data_top)){
							// A match, on another blank, shows rune2 with the same frame as rune1.
							rune2.setCurrentTileIndex(rune1.getCurrentTileIndex());
							rune2.setVisible(true);
							rune2.setPosition(item.getX(), item.getY());
							final StageSprite rune_1_blank = (StageSprite)rune1.getUserData();	

							// isPaused is set when the delay starts, so taps are blocked until it
							// finishes. At that point both matched blanks and both runes are
							// hidden, and the win check runs.
							rune2.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {
									
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									isPaused = true;
								}				
		
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									isPaused = false;
									item.setVisible(false);
									rune_1_blank.setVisible(false);
									rune1.setUserData(null);
									rune2.setUserData(null);
									rune1.setVisible(false);
									rune2.setVisible(false);
									rune1.nextTile();
									checkTheWin();
								}
		
							}));
							SoundsEnum.playSound(SoundsEnum.SUCCESS);
						} else {								
							rune2.setCurrentTileIndex(rune1.getCurrentTileIndex()); 
							// On a miss rune2 shows the next frame, so it never looks like rune1.
							rune2.nextTile();
							rune2.setVisible(true);
							rune2.setPosition(item.getX(), item.getY());
							
							rune2.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {
									
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									isPaused = true;
								}				
			
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									rune1.setUserData(null);
									rune2.setUserData(null);
									rune1.setVisible(false);
									rune2.setVisible(false);
									// rune1's frame still advances after a miss.
									rune1.nextTile();
									isPaused = false;
								}
			
							}));
							SoundsEnum.playSound(SoundsEnum.CLICK);
						}
					}													
				}
			}

		}
		return false;
		
	}

	private void checkTheWin(){
		boolean won = true;
		
		// The room is won only when every blank is hidden.
		for (StageSprite item : top_items){
			if (item.isVisible()){
				won = false;
			}
		}
		
		for (StageSprite item : bottom_items){
			if (item.isVisible()){
				won = false;
			}
		}
		
		if (won){						
			openDoors();
		}
		
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		
		for (StageSprite item : top_items)
			item.hide();	
		for (StageSprite item : bottom_items)
			item.hide();
		
		// Only runes that are still visible are hidden.
		if (rune1.isVisible())
			rune1.hide();
		if (rune2.isVisible())
			rune2.hide();
		
	}

}
