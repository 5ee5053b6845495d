/*
 * Runs a chaining puzzle over a map. Nine hidden lights each carry a two-letter code, and the
 * player lights them one by one. A light may join the chain only if its second letter equals the
 * first letter of the last light lit. A wrong pick turns every light off and starts the chain
 * over. Once all nine are visible, checkTheWin opens the doors and hides the map and the lights.
 * passLevel hides the map, the lights and the chain as well.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage49 extends TopRoom {

	private StageSprite map;
	/**
	 * lights holds all nine lights in a fixed order. lights_code is the current chain, and its
	 * last element is the light that the next pick must link to.
	 */
	private ArrayList<StageObject> lights;
	private ArrayList<StageObject> lights_code;

	public Stage49(GameScene mainScene) {
		super(mainScene);
	}

	@Override
	protected void initRoom() {
		initSides();
		
		map = new StageSprite(0, 50, 480, 420, getSkin("stage49/map.jpg", 512, 512), getDepth());
		
		// All lights share one 4 by 1 sheet. The first light uses it directly and the rest get
		// deep copies, so each light keeps its own frame, the 0 to 3 argument.
		final TiledTextureRegion lights_region = getTiledSkin("stage49/lights.png", 256, 64, 4, 1);
		lights_code = new ArrayList<StageObject>();
		lights = new ArrayList<StageObject>(){
			{
				//0 красно - синий
				add(new StageObject(26, 118, 60, 60, lights_region, 0, getDepth()).setObjData("RB"));
				//1 зелено - руб
				add(new StageObject(381, 252, 60, 60, lights_region.deepCopy(), 1, getDepth()).setObjData("GR"));
				//2 желто - зел
				add(new StageObject(382, 93, 60, 60, lights_region.deepCopy(), 2, getDepth()).setObjData("YG"));
				//3 сине - жол				
				add(new StageObject(66, 239, 60, 60, lights_region.deepCopy(), 3, getDepth()).setObjData("BY"));
				//0 красно - синий
				add(new StageObject(201, 62, 60, 60, lights_region.deepCopy(), 0, getDepth()).setObjData("RB"));
				//1 зелено - руб
				add(new StageObject(76, 48, 60, 60, lights_region.deepCopy(), 1, getDepth()).setObjData("GR"));
				//2 желто - зел
				add(new StageObject(370, 378, 60, 60, lights_region.deepCopy(), 2, getDepth()).setObjData("YG"));
				//3 сине - жол
				add(new StageObject(68, 378, 60, 60, lights_region.deepCopy(), 3, getDepth()).setObjData("BY"));
				//0 красно - синий
				add(new StageObject(198, 291, 60, 60, lights_region.deepCopy(), 0, getDepth()).setObjData("RB"));							
			}
		};
		
		attachChild(map);		
		
		for (StageObject light : lights){
			attachAndRegisterTouch(light);
			// Lights start hidden, because being visible is what marks a light as part of the
			// chain.
			light.setVisible(false);
		}
		
		super.initRoom();
		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) {
			return true;
		}
		
		if (pSceneTouchEvent.isActionDown()){
			for (StageObject light : lights){
				// code[0] is the light's first letter and code[1] its second.
				char[] code = light.getObjData().toCharArray();
				if (light.equals(pTouchArea)){
					// When the chain is empty, any light may start it.
					if (lights_code.size() == 0){
						lights_code.add(light);
						light.setVisible(true);
					} else {
						char[] prev_code = lights_code.get(lights_code.size() - 1).getObjData().toCharArray();						
						// Link rule: if the last light lit is "RB", prev_code[0] is 'R', so only a
						// "GR" light may follow. After that come "YG", "BY", "RB", and so on.
						if (code[1] == prev_code[0]){
							lights_code.add(light);							
							light.setVisible(true);
					  	} else {
					  		for (StageObject light_for_off : lights)					  			
					  			light_for_off.setVisible(false);
					  		// A fresh list drops the whole chain, to match the lights that were
					  		// just turned off.
					  		lights_code = new ArrayList<StageObject>();
					  	}	
					} 
					// The win check runs after every pick, including a pick that reset the chain.
					checkTheWin();
					SoundsEnum.playSound(SoundsEnum.CLICK);
					return true;
				}
			}
		}
		return false;		
	}

	private void checkTheWin(){
		boolean won = true;
		
		for (int index = 0; index<lights.size(); index++){
			if (!lights.get(index).isVisible()){
				won = false;
			}
		}
		
		// The isLevelComplete guard stops the doors and the success sound from firing again once
		// the level is done.
		if (won && !isLevelComplete){						
			openDoors();
			for (StageObject light : lights)				
				light.hide();
			map.hide();
			SoundsEnum.playSound(SoundsEnum.SUCCESS);
		}
		
	}
	
	@Override
	public void passLevel() {
		super.passLevel();
		
		map.hide();
		for (StageObject light : lights)				
			light.hide();
		for (StageObject light : lights_code)				
			light.hide();
		
	}

}
