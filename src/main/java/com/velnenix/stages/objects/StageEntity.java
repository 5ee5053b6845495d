/*
 * Creates a plain entity with a z-index, positioned through stage scaling.
 */
package com.velnenix.stages.objects;

import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.Entity;

public class StageEntity extends Entity {

	public StageEntity(final float pX, final float pY, int zIndex) {
		super(StagePosition.applyH(pX), StagePosition.applyV(pY));
		this.setZIndex(zIndex);
	}
}
