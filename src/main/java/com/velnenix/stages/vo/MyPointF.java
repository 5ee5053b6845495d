/*
 * A PointF built from design coordinates, scaled to the stage through StagePosition.
 */
package com.velnenix.stages.vo;

import android.graphics.PointF;

import com.velnenix.stages.utils.StagePosition;

public class MyPointF extends  PointF{
	public MyPointF(float x, float y){
		super(StagePosition.applyH(x), StagePosition.applyV(y));
	}
}
