/*
 * Runs a memory-order puzzle on twelve tiles, each tagged "0", "-" or "|". Touches on "-" tiles
 * shake them sideways and touches on "|" tiles shake them up and down; a tile is accepted only if
 * its tag is the next symbol of code. Accepted tiles are dimmed, added to clickedData and
 * clickedObjects, and checked against code. A wrong tile, or any "0" tile, empties the progress
 * through dropData. The isMotion flag is shared by every handler and blocks new touches while an
 * accepted shake or the short reset delay runs.
 */
package com.velnenix.stages.scenes.stages;

import android.graphics.PointF;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage161 extends TopRoom {
	
	/**
	 * Holds the twelve tiles: three tagged "-", four tagged "|" and five tagged "0".
	 */
	private ArrayList<StageSprite> objects;
	/**
	 * Set while an accepted shake or the reset delay is running; onAreaTouched ignores touches
	 * while it is true.
	 */
	private boolean isMotion;

	/**
	 * Tiles already accepted in the current attempt, so no tile can count twice.
	 */
	private ArrayList<StageSprite> clickedObjects;
	
	public Stage161(GameScene ms) {
		super(ms);
	}

	@Override
	protected void initRoom() {
		initSides();
		isMotion = false;
		isLastStage = true;
		// Seven symbols: three "-" and four "|", the same as the number of tiles with those tags,
		// so a full match needs every direction tile pressed exactly once, in this order.
		code = "-||-||-";
		clickedData = "";
		clickedObjects = new ArrayList<StageSprite>();
		objects = new ArrayList<StageSprite>(){{
			add(new StageSprite(387, 382, 70, 70, getSkin("stage161/8.png", 128, 128),getDepth()).setObjData("0"));
			add(new StageSprite(387, 22, 70, 70, getSkin("stage161/9.png", 128, 128),getDepth()).setObjData("|"));
			add(new StageSprite(387, 292, 70, 70, getSkin("stage161/3.png", 128, 128),getDepth()).setObjData("-"));
			add(new StageSprite(387, 202, 70, 70, getSkin("stage161/5.png", 128, 128),getDepth()).setObjData("0"));
			add(new StageSprite(387, 112, 70, 70, getSkin("stage161/6.png", 128, 128),getDepth()).setObjData("|"));
			
			add(new StageSprite(20, 382, 70, 70, getSkin("stage161/4.png", 128, 128),getDepth()).setObjData("-"));
			add(new StageSprite(20, 472, 70, 70, getSkin("stage161/10.png", 128, 128),getDepth()).setObjData("0"));
			add(new StageSprite(20, 22, 70, 70, getSkin("stage161/12.png", 128, 128),getDepth()).setObjData("|"));
			add(new StageSprite(20, 112, 70, 70, getSkin("stage161/11.png", 128, 128),getDepth()).setObjData("0"));
			add(new StageSprite(387, 472, 70, 70, getSkin("stage161/2.png", 128, 128),getDepth()).setObjData("-"));
			add(new StageSprite(20, 292, 70, 70, getSkin("stage161/7.png", 128, 128),getDepth()).setObjData("|"));
			add(new StageSprite(20, 202, 70, 70, getSkin("stage161/1.png", 128, 128),getDepth()).setObjData("0"));
		}};
		
		for(StageSprite item : objects){
			attachAndRegisterTouch(item);
		}
		super.initRoom();
	}
	
	/**
	 * Starts the attempt over: empties the progress, restores full colour to every tile, and
	 * blocks input for 0.3 s.
	 */
	private void dropData(){
		clickedData = "";
		clickedObjects.clear();
		for(StageSprite item : objects){
			item.setColor(1, 1, 1, 1);
		}
		// The delay is hung on leftDoor only to get timed callbacks; it raises isMotion when it
		// starts and clears it 0.3 s later.
		leftDoor.registerEntityModifier(new DelayModifier(0.3f,new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				isMotion = true;
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				isMotion = false;
			}
		}));
	}
	
	/**
	 * Shakes the tile horizontally for 1.0 s in total (0.1 + 4 × 0.2 + 0.1). place.x is the left
	 * limit and place.y the right limit; the last step returns to the x read when the sequence is
	 * built.
	 */
	private void doXDing(final StageSprite item, final PointF place, final boolean getHide){
		item.registerEntityModifier(new SequenceEntityModifier(
				new MoveXModifier(0.1f, item.getX(), place.x),
				new MoveXModifier(0.2f, place.x, place.y),
				new MoveXModifier(0.2f, place.y, place.x),
				new MoveXModifier(0.2f, place.x, place.y),
				new MoveXModifier(0.2f, place.y, place.x),
				new MoveXModifier(0.1f, place.x, item.getX(), new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						isMotion = false;
						// Only accepted tiles get dimmed to 0.4 grey, and only after the shake
						// ends; a wrong tile keeps full colour.
						if(getHide){
							item.setColor(0.4f, 0.4f, 0.4f, 1);
						}
					}
				})
		));
	}
	
	/**
	 * Same shake as doXDing but on y, with place.x as the upper limit and place.y as the lower
	 * one.
	 */
	private void doYDing(final StageSprite item, final PointF place, final boolean getHide){
		item.registerEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(0.1f, item.getY(), place.x),
				new MoveYModifier(0.2f, place.x, place.y),
				new MoveYModifier(0.2f, place.y, place.x),
				new MoveYModifier(0.2f, place.x, place.y),
				new MoveYModifier(0.2f, place.y, place.x),
				new MoveYModifier(0.1f, place.x, item.getY(), new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						isMotion = false;
						if(getHide){
							item.setColor(0.4f, 0.4f, 0.4f, 1);
						}
					}
				})
				));
	}
	
	/**
	 * Pulses the tile between full and 0.65 scale for 1.1 s and then resets the puzzle, so a "0"
	 * tile always wipes any progress.
	 */
	private void doScaleDing(final StageSprite item){
		item.registerEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(0.2f, 1, 0.65f),
				new ScaleModifier(0.2f, 0.65f, 1),
				new ScaleModifier(0.2f, 1, 0.65f),
				new ScaleModifier(0.2f, 0.65f, 1),
				new ScaleModifier(0.2f, 1, 0.65f),
				new ScaleModifier(0.1f, 0.65f, 1, new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// isMotion is never raised for a pulse, so other tiles can still be
						// pressed while it runs; the reset lands when the pulse ends.
						isMotion = false;
						dropData();
					}
				})
				));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(super.onAreaTouched(pSceneTouchEvent,pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)){
			return true;
		}
		// Any exception thrown inside the handler is caught, and the touch is then reported as not
		// handled.
		try {
			if(pSceneTouchEvent.isActionDown()){
				// Touches are ignored after the level is complete and while isMotion is set.
				if(!isLevelComplete && !isMotion){
					for(final StageSprite item : objects){
						if(item.equals(pTouchArea)){
							if(item.getObjData().equals("0")){
								doScaleDing(item);
							}else if(item.getObjData().equals("-")){
								// The sideways shake swings between the tile's x minus applyH(10)
								// and its x plus applyH(10).
								PointF place = new PointF(item.getX()-StagePosition.applyH(10), item.getX()+StagePosition.applyH(10));
								// The expected symbol is the one at the index equal to the
								// progress length. Example: after "-" and "|" have been accepted,
								// clickedData is "-|", so charAt(2) gives "|".
								final String key = Character.toString(code.charAt(clickedData.length()));
								// The tag must match the expected symbol, and a tile already used
								// in this attempt fails even if its tag matches.
								if(key.equals(item.getObjData()) && !clickedObjects.contains(item)){
									clickedData += item.getObjData();
									// Input stays blocked until this shake's finish listener
									// clears isMotion.
									isMotion = true;
									doXDing(item, place,true);
									clickedObjects.add(item);
									// The check runs after every accepted tile, including partial
									// sequences.
									checkTheCodeEquals();
								}else{
									// The tile still shakes, but undimmed, and dropData empties
									// the progress at the same moment.
									doXDing(item, place, false);
									dropData();	
								}
							}else if(item.getObjData().equals("|")){
								PointF place = new PointF(item.getY()-StagePosition.applyH(10), item.getY()+StagePosition.applyH(10));
								final String key = Character.toString(code.charAt(clickedData.length()));
								if(key.equals(item.getObjData()) && !clickedObjects.contains(item)){
									clickedData += item.getObjData();
									isMotion = true;
									doYDing(item, place,true);
									clickedObjects.add(item);
									checkTheCodeEquals();
								}else{
									doYDing(item, place,false);
									dropData();
								}
							}
							// The touch counts as handled whatever the tile's tag or the outcome.
							return true;
						}
					}
					
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

}
