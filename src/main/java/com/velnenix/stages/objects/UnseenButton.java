/*
 * An invisible rectangle, placed and sized through stage scaling, that carries a z-index, a string
 * tag and a selection flag.
 */
package com.velnenix.stages.objects;

import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.primitive.Rectangle;

public class UnseenButton extends Rectangle {
	
	private String data;
	private boolean isSelected;

	/**
	 * With this constructor, data stays null until setData is called.
	 */
	public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
		this.setZIndex(zIndex);
		this.setVisible(false);
		isSelected = false;
	}

	/**
	 * Same as the first constructor, but data is set from the start.
	 */
	public UnseenButton(float pX, float pY, float pWidth, float pHeight, int zIndex, String data) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY), StagePosition.applyH(pWidth), StagePosition.applyV(pHeight));
		this.setZIndex(zIndex);
		this.setVisible(false);
		this.data = data;
		isSelected = false;
	}

	
	//Selector
	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getData() {
		return data;
	}

	public void setData(String objData) {
		this.data = objData;
	}

}
