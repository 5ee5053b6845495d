/*
 * A sprite placed and sized through stage scaling, carrying an Integer value that starts at -1, a
 * string tag and flags. It fades in and out, slides along X, follows drags and turns by a set
 * step. For dragging, setShift runs on the touch-down event so that later drag calls keep the same
 * distance between the touch point and the sprite's corner.
 */
package com.velnenix.stages.objects;

import javax.microedition.khronos.opengles.GL10;

import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StageSprite extends Sprite{

	private String objData;
	private Integer value;
	
	private boolean hideStatus;
	private boolean selected;
	private int rotationStep;
	
	private float shiftX;
	private float shiftY;
	
	
	public StageSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
		
		objData = "";
		value = -1;
		hideStatus = false;
		selected = false;
		rotationStep = 1;
		this.setZIndex(zIndex);
	}
	
	/**
	 * Same as the first constructor, then applies a starting rotation.
	 */
	public StageSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex, float rotation) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight), pTextureRegion);
		
		objData = "";
		value = -1;
		hideStatus = false;
		selected = false;
		rotationStep = 1;
		this.setZIndex(zIndex);
		this.setRotation(rotation);
	}
	
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Integer getValue() {
		return value;
	}
	
	public StageSprite setValue(Integer value) {
		this.value = value;
		return this;
	}
	
	public String getObjData() {
		return objData;
	}
	
	public StageSprite setObjData(String objData) {
		this.objData = objData;
		return this;
	}
	
	/**
	 * Blending is set first so that the one-second fade shows, and hideStatus changes at once.
	 */
	public void hide(){
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier remodifier = new AlphaModifier(1, 1, 0);
		remodifier.setRemoveWhenFinished(true);
		this.registerEntityModifier(remodifier);
		hideStatus = true;
	}

	public void show(){
		this.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		IEntityModifier remodifier = new AlphaModifier(1, 0, 1);
		remodifier.setRemoveWhenFinished(true);
		this.registerEntityModifier(remodifier);
		hideStatus = false;
	}
	
	public boolean isHide(){
		return hideStatus;
	}

	
	/**
	 * Slides over one second from the current X to x.
	 */
	public void moveXTo(float x){
		MoveXModifier moveModifier = new MoveXModifier(1, this.getX(), x);
        this.registerEntityModifier(moveModifier);
	}
	
	public void setShiftX(float x){
		this.shiftX = x - this.getX();
	}
	
	public void setShiftY(float y){
		this.shiftY = y - this.getY();
	}
	
	
	/**
	 * Example: a sprite at x 50 touched at 60 gets shiftX 10, and drag(100, y) moves it to 90. A
	 * zero coordinate keeps that axis as it is. A negative coordinate, or both at zero, leaves the
	 * sprite in place.
	 */
	public void drag(float x, float y) {
		
		if (x > 0 && y > 0) {
			this.setPosition(x - shiftX, y - shiftY);
		}else if (x == 0 && y > 0) {
			this.setPosition(this.getX(), y - shiftY);
		}else if (x > 0 && y == 0) {
			this.setPosition(x - shiftX, this.getY());
		}
		
	}
	/**
	 * Gives the X that drag would set for x, without moving the sprite.
	 */
	public float getNextDragX(float x) {
		return x - shiftX;
	}
	
	public float getNextDragY(float y) {
		return y - shiftY;
	}
	
	public void setShift(TouchEvent event){
		this.setShiftX(event.getX());
		this.setShiftY(event.getY());
	}


	//set rotation
	public StageSprite setRotationStep(int step){
		this.rotationStep = step;
		return this;
	}
	
	public int getRotationStep(){
		return this.rotationStep;
	}
	
	public StageSprite setStartRotation(int rotation){
		this.setRotation(rotation);
		return this;
	}

	/**
	 * Adds rotationStep degrees to the current rotation, 1 by default.
	 */
	public void rotate(){
		this.setRotation(this.getRotation() + this.rotationStep);
	}
}
