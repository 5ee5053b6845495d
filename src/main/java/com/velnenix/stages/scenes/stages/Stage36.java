/*
 * Four wheel sprites that share one image each rotate 30 degrees per tap and add their letter to a
 * running record, and the doors open once the record contains the fixed tap sequence in code.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Room 36
 */
public class Stage36 extends TopRoom {

	private ArrayList<StageSprite> wheels;
	private String clickedData;
	private String code;

	public Stage36(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		clickedData = "";
		
		// Runs of 5 D, 6 B, 12 A and 5 C taps; at 30 degrees per tap, the 12 A taps make a full
		// turn and leave that wheel looking unchanged.
		code = "DDDDDBBBBBBAAAAAAAAAAAACCCCC";
		
		final TextureRegion wheelTextureRegion = getSkin(
				"stage36/cifer.png", 128, 128);
		wheels = new ArrayList<StageSprite>() {
			{

				add(new StageSprite(14, 156, 86, 86, wheelTextureRegion, getDepth()).setObjData("A"));
				// The other wheels get copies of the region rather than the first wheel's
				// instance.
				add(new StageSprite(14, 312, 86, 86, wheelTextureRegion.deepCopy(), getDepth()).setObjData("B"));

				add(new StageSprite(379, 156, 86, 86, wheelTextureRegion.deepCopy(), getDepth()).setObjData("C"));
				add(new StageSprite(379, 312, 86, 86, wheelTextureRegion.deepCopy(), getDepth()).setObjData("D"));
			}
		};

		for (StageSprite wheel : wheels) {
			attachAndRegisterTouch(wheel);
		}
		super.initRoom();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY))
			return true;

		if (pSceneTouchEvent.isActionDown()) {
			for (StageSprite wheel : wheels) {
				if (wheel.equals(pTouchArea)) {
					// Rotation keeps accumulating without wrapping, so 13 taps leave a wheel at
					// 390 degrees.
					wheel.setRotation(wheel.getRotation() + 30);
					
					clickedData += wheel.getObjData();
					SoundsEnum.playSound(SoundsEnum.CLICK);					
					// A substring check, so earlier taps do not matter, and once the sequence is
					// in, every later tap opens the doors again.
					if(clickedData.contains(code)){
						openDoors();
					}					
					return true;
				}
			}
		}
		return false;
	}

}
