/*
 * Runs a sliding-stick puzzle in which six sticks each sit at one of six step positions. Every tap
 * on a stick's control area advances that stick one step to the left, and after the last step it
 * wraps back to its start. The doors open once the step positions read 303215 in control order.
 * Each control button carries its stick as user data, so onAreaTouched moves the stick and
 * checkTheWin then rebuilds the position string from the same list.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageObject;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import java.util.ArrayList;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Stage26 extends TopRoom {
	
	private float step, leftStartX, rightStartX;
	private int totalSteps;
    private ArrayList<SlideStick> sticks;
    private ArrayList<UnseenButton> stickControls;

    public Stage26(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        step = StagePosition.applyH(20);
        
        totalSteps = 5;
        TiledTextureRegion sticksTex = getTiledSkin("stage26/sticks.jpg", 256, 256, 2, 3); 
        leftStartX = 0;
        rightStartX = StagePosition.applyH(356);
        
        // The last constructor argument is the step before the constructor's own move(), so each
        // stick begins one step further on. The starting positions therefore read 124452 against
        // the target 303215.
        sticks = new ArrayList<SlideStick>() {{
        	add(new SlideStick(0, 162, 124, 55, sticksTex, 3, getDepth(), 0));
        	add(new SlideStick(0, 261, 124, 55, sticksTex.deepCopy(), 1, getDepth(), 1));
        	add(new SlideStick(0, 350, 124, 55, sticksTex.deepCopy(), 5, getDepth(), 3));
        	add(new SlideStick(456, 160, 124, 55, sticksTex.deepCopy(), 0, getDepth(), 3));
        	add(new SlideStick(456, 271, 124, 55, sticksTex.deepCopy(), 4, getDepth(), 4));
        	add(new SlideStick(456, 360, 124, 55, sticksTex.deepCopy(), 2, getDepth(), 1));
        }};
        
        stickControls = new ArrayList<UnseenButton>() {{
        	add(new UnseenButton(0, 162, 124, 55, getDepth()));
        	add(new UnseenButton(0, 261, 124, 55, getDepth()));
        	add(new UnseenButton(0, 350, 124, 55, getDepth()));
        	add(new UnseenButton(356, 160, 124, 55, getDepth()));
        	add(new UnseenButton(356, 271, 124, 55, getDepth()));
        	add(new UnseenButton(356, 360, 124, 55, getDepth()));
        }};
        
    	// Pairs controls and sticks by index, so both lists must stay the same length and in
    	// matching order.
    	for (int i = 0; i < stickControls.size(); i++) {
        	stickControls.get(i).setUserData(sticks.get(i));
        }
    	
        for (SlideStick stick : sticks) {
        	attachChild(stick);
        }
        for (UnseenButton stickControl : stickControls) {
        	attachAndRegisterTouch(stickControl);
        }
        
        super.initRoom();
    }
    
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	
    	if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
    	
        if (pSceneTouchEvent.isActionDown()) {            
            for (UnseenButton button : stickControls) {
	            // Each tap on a control moves its stick and rechecks the win at once.
	            if (button.equals(pTouchArea)) {
	            	((SlideStick)button.getUserData()).move();
	            	checkTheWin();
	            	return true;
	            }
            }
        }
        return false;
    }
    
    private void checkTheWin() {
    	// concatenated step positions of all sticks, in control order
    	String winCombo = "";
    	for (UnseenButton butt : stickControls) {
    		winCombo += ((SlideStick)butt.getUserData()).getStepCount().toString();
    	}
    	// Every stepCount lies between 0 and 5, so each contributes exactly one digit. The
    	// isLevelComplete guard keeps a later tap that lands on the solved combination from
    	// reopening the doors.
    	if (winCombo.equals("303215") && !isLevelComplete) {
        	openDoors();
        }
	}

	private class SlideStick extends StageObject {
		
		/**
		 * totalSteps here is the wrap count of six positions, 0 through 5.
		 */
		private float remStartX, step, totalSteps;
		private Integer stepCount;
		
		/**
		 * remStartX is captured before the first move(), so every position is measured from the
		 * placement X.
		 */
		private SlideStick(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTextureRegion, final Integer pTileIndex, final int pDepth, final int pStepCount) {
			super(pX, pY, pWidth, pHeight, pTextureRegion, pTileIndex, pDepth);
			remStartX = getX();
			totalSteps = 6;
			stepCount = pStepCount;
			step = StagePosition.applyH(20);
			move();
		}
		
		// advances one step, wrapping back to the start position
		public void move() {
			// For example, from 5 the count becomes 6, equals totalSteps, and wraps to 0, sending
			// the stick back to remStartX.
			stepCount += 1;
			
			if (stepCount == totalSteps)
				stepCount = 0;
				
			// The target X is remStartX minus stepCount times applyH(20), so position 5 sits 100
			// scaled units left of the start. The half-second slide starts from the current X, so
			// a tap during a slide continues from wherever the stick is.
			registerEntityModifier(new MoveXModifier(0.5f, getX(), (remStartX - (stepCount * step)))); }
		
		/**
		 * Returns the boxed count, which checkTheWin turns into one character with toString.
		 */
		public Integer getStepCount() {
			return stepCount;
	}}
}
