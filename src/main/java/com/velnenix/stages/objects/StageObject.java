/*
 * An animated sprite shows one chosen tile and is placed and sized through stage scaling. It
 * carries an int value, a string tag, a selection flag and a hidden flag. hide and show fade it
 * over one second and record the new state.
 */
package com.velnenix.stages.objects;

import javax.microedition.khronos.opengles.GL10;

import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StageObject extends AnimatedSprite{
	private int value;
	private String objData;
	private boolean hideStatus;
	private boolean selected = false;
	
	/**
	 * This constructor leaves objData null, while the other sets it to an empty string.
	 */
	public StageObject(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion, int tileNumber, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTiledTextureRegion);
		super.setCurrentTileIndex(tileNumber);
		super.setZIndex(zIndex);
	}

	public StageObject(float pX, float pY, TiledTextureRegion pTiledTextureRegion, int tileNumber, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), pTiledTextureRegion);
		super.setCurrentTileIndex(tileNumber);
		super.setZIndex(zIndex);
		
		objData = "";
		hideStatus = false;
		// The size is the texture region's own size, scaled on each axis.
		this.setSize(StagePosition.applyH(getWidth()), StagePosition.applyV(getHeight()));
	}

	public int getValue() {
		return value;
	}
	
	public StageObject setValue(int value) {
		this.value = value;
		return this;
	}
	
	public String getObjData() {
		return objData;
	}
	
	public StageObject setObjData(String objData) {
		this.objData = objData;
		return this;
	}
	
	/**
	 * Alpha blending is set first so that the fade from 1 to 0 changes what is drawn. hideStatus
	 * turns true at once, not when the fade ends, and the modifier removes itself when done.
	 */
	public void hide(){
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier remodifier;
		remodifier = new AlphaModifier(1, 1, 0);
		remodifier.setRemoveWhenFinished(true);
		this.registerEntityModifier(remodifier);
		hideStatus = true;
	}

	/**
	 * Works like hide, fading from 0 to 1 and clearing the flag.
	 */
	public void show(){
			this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			IEntityModifier remodifier;
			remodifier = new AlphaModifier(1, 0, 1);
			remodifier.setRemoveWhenFinished(true);
			this.registerEntityModifier(remodifier);
			hideStatus = false;
	}
	
	public boolean isHide(){
		return hideStatus;
	}
	
	//Selector
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
		
}
