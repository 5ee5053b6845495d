/*
 * Builds a sprite the way StageSprite does, then sizes it again with one scale for both dimensions
 * so it keeps its proportions, around the same center. If the X scale is smaller, both dimensions
 * go through applyH. If it is larger, both go through applyV. Equal scales keep StageSprite's
 * sizing.
 */
package com.velnenix.stages.objects;

import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.Constants;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StageCircle extends StageSprite{
	public StageCircle(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, int zIndex) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, zIndex);
		
		// The center is taken before resizing so the new box can be put back on it.
		float x = this.getX()+(this.getWidth()/2);
		float y = this.getY()+(this.getHeight()/2);
		
		if (Constants.STAGE_SCALE_X < Constants.STAGE_SCALE_Y){
			this.setSize(StagePosition.applyH(pWidth), StagePosition.applyH(pHeight));
			this.setRotationCenter(StagePosition.applyH(pWidth/2), StagePosition.applyH(pHeight)/2);
			this.setPosition(x-StagePosition.applyH(pWidth/2), y-StagePosition.applyH(pHeight/2));
		}else if (Constants.STAGE_SCALE_X > Constants.STAGE_SCALE_Y){
			this.setSize(StagePosition.applyV(pWidth), StagePosition.applyV(pHeight));
			this.setRotationCenter(StagePosition.applyV(pWidth/2), StagePosition.applyV(pHeight)/2);
			this.setPosition(x-StagePosition.applyV(pWidth/2), y-StagePosition.applyV(pHeight/2));
		}
	}
}
