package com.velnenix.stages.objects;

import org.anddev.andengine.entity.primitive.Line;

/**
 * Line between two scene points that carries a data string, as UnseenButton does.
 */
public class StageLine extends Line {

	private String data;

	public StageLine(float pX1, float pY1, float pX2, float pY2, float pLineWidth, int zIndex) {
		super(pX1, pY1, pX2, pY2, pLineWidth);
		// The z index only orders this line once its parent sorts its children.
		this.setZIndex(zIndex);
	}

	public String getData() {
		return data;
	}

	/**
	 * data stays null until this is called.
	 */
	public void setData(String objData) {
		this.data = objData;
	}
}
