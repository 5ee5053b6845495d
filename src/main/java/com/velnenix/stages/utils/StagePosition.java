/*
 * Converts design-space values to screen space by multiplying by the stage scales; for example,
 * (100, 200) at scales 1.5 and 2 becomes (150, 400).
 */
package com.velnenix.stages.utils;

import android.graphics.PointF;

import com.velnenix.stages.vo.Constants;

public class StagePosition {
	
	public static PointF getPoint(float x, float y){
		return new PointF(x * Constants.STAGE_SCALE_X, y * Constants.STAGE_SCALE_Y);  
	}

	public static float applyH(float value){
		return value * Constants.STAGE_SCALE_X;
	}

	public static float applyV(float value){
		return value * Constants.STAGE_SCALE_Y;
	}

}
