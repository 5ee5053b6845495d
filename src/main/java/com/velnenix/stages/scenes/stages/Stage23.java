/*
 * Six dials on the side walls turn 45 degrees per tap. After each turn, their rounded angles are
 * joined in list order and compared with one string, and an exact match opens the doors. A light
 * switch toggles a half-transparent black overlay. While the overlay shows, three hint marks are
 * visible and the dials do not respond, so hints are read in the dark and dials are set in the
 * light.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage23 extends TopRoom {
	private ArrayList<StageSprite> wheels;
	private ArrayList<StageSprite> lights;
	private UnseenButton blackRect;
	private UnseenButton lightOnOff;
	
	private String code;
	private String clickedData;
	
	@Override
	protected void initRoom() {
		initSides();
		
		clickedData = "";
		// The angles concatenated in dial order: 270, 135, 180, 90, 225, 180 give this string.
		code = "27013518090225180";
		
		final TextureRegion wheelTexture = getSkin("stage23/wheel.png", 128, 128);
		
		wheels = new ArrayList<StageSprite>() {{
			add(new StageSprite(6, 99, 100, 100, wheelTexture, getDepth())); 
			add(new StageSprite(6, 205, 100, 100, wheelTexture, getDepth()));
			add(new StageSprite(6, 315, 100, 100, wheelTexture, getDepth()));
			add(new StageSprite(372, 99, 100, 100, wheelTexture, getDepth())); 
			add(new StageSprite(372, 205, 100, 100, wheelTexture, getDepth()));
			add(new StageSprite(372, 315, 100, 100, wheelTexture, getDepth()));
		}};	
		
		lightOnOff = new UnseenButton(210, 103, 53, 50, getDepth());
		attachAndRegisterTouch(lightOnOff);
		blackRect = new UnseenButton(0, 0, 480, 600, getDepth());
		blackRect.setAlpha(0.5f);
		blackRect.setColor(0, 0, 0);
		attachChild(blackRect);
	
		lights = new ArrayList<StageSprite>() {{
			add(new StageSprite(6, 137, 24, 26, getSkin("stage23/central_mark.png", 32, 32), getDepth(), 90));
			add(new StageSprite(42, 392, 24, 26, getSkin("stage23/central_mark.png", 32, 32), getDepth()));
			add(new StageSprite(84, 284, 23, 24, getSkin("stage23/corner_mark.png", 32, 32), getDepth()));
		}};	
		
		for(StageSprite light : lights) {
			attachChild(light);
			light.setVisible(false);
		}
		
		for(StageSprite wheel : wheels)
			attachAndRegisterTouch(wheel);
		
		super.initRoom();
	}
	
	public Stage23(GameScene gScene) {
		super(gScene);
	}

	public boolean onAreaTouched(TouchEvent event, Scene.ITouchArea component, float touchX, float touchY) {
		if(super.onAreaTouched(event, component, touchX, touchY))
			return true;
		
		if (event.isActionDown()) {
			try {
				if(lightOnOff.equals(component)) {
					// The marks follow the overlay and are visible exactly when it is.
					blackRect.setVisible(!blackRect.isVisible());
					for(StageSprite light : lights)
						light.setVisible(blackRect.isVisible());
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}

				// Dials turn only while the overlay is hidden.
				if(!blackRect.isVisible())
					for(StageSprite wheel : wheels) {
						if (wheel.equals(component)) {
							wheel.setRotation(getNewRotation(wheel.getRotation()));
							checkTheWin();
							SoundsEnum.playSound(SoundsEnum.CLICK);
							return true;
						}
					}
			} catch (Exception ex) {}
		}

		return false;
	}
	
	private void checkTheWin() {
		// Rebuilt from scratch each time, so only the current angles matter, not the tap history.
		clickedData = "";
		for(int i = 0; i < wheels.size(); i++)
			clickedData += Math.round(wheels.get(i).getRotation());
		if(clickedData.equals(code)) {
			openDoors();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
	}
	
	private float getNewRotation(float currentRotation) {
		float newRot = currentRotation + 45;
		// From a start of 0, steps go 0, 45, …, 315 and back to 0, since 360 maps to 0. The angles
		// stay whole multiples of 45, so the equality test and the rounding in checkTheWin are
		// exact.
		return (newRot == 360) ? 0 : newRot;
	}
	

}
