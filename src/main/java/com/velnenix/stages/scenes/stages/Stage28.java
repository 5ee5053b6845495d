/*
 * Runs a room where bone, fish and milk can be picked into the inventory. Using the bone lures an
 * off-screen dog into view, and the dog, once taken and given at the feeding spot, opens the
 * doors. isGodTaken links these steps: it is set when the bone is used, and from then on the three
 * pickup buttons do nothing.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage28 extends TopRoom {
	
	/**
	 * Becomes true after the bone is used on useBone, and from then on it disables the three
	 * pickups.
	 */
	private boolean isGodTaken;
	private StageSprite bone, fish, milk, dog;
	private UnseenButton takeBone, takeFish, takeMilk, useBone, useFood;

    public Stage28(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        isGodTaken = false;
        // Pickup sprites start hidden at the origin and are shown just before going into the
        // inventory.
        bone = new StageSprite(0, 0, 55, 80, getSkin("stage28/bone.png", 64, 128), getDepth()); bone.setVisible(false);
        fish = new StageSprite(0, 0, 55, 80, getSkin("stage28/fish.png", 64, 128), getDepth()); fish.setVisible(false);
        milk = new StageSprite(0, 0, 55, 80, getSkin("stage28/milk.png", 64, 128), getDepth()); milk.setVisible(false);
        
        // The dog starts at X -200, off the left edge, until the bone slides it in.
        dog = new StageSprite(-200, 326, 193, 226, getSkin("stage28/dog.png", 128, 128), getDepth());
        
        takeFish = new UnseenButton(379, 152, 66, 66, getDepth());
        takeBone = new UnseenButton(389, 325, 66, 66, getDepth());
        takeMilk = new UnseenButton(381, 241, 66, 66, getDepth());
        useBone = new UnseenButton(145, 448, 77, 77, getDepth());
        useFood = new UnseenButton(164, 187, 151, 112, getDepth());
        
        attachAndRegisterTouch(bone);
        attachAndRegisterTouch(fish);
        attachAndRegisterTouch(milk);
        
        attachAndRegisterTouch(dog);
        
        attachAndRegisterTouch(takeFish);
        attachAndRegisterTouch(takeBone);
        attachAndRegisterTouch(takeMilk);
        
        attachAndRegisterTouch(useBone);
        attachAndRegisterTouch(useFood);
        
        super.initRoom();
    }
    
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	
    	if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
    	
        if (pSceneTouchEvent.isActionDown()) {
        	if (!isGodTaken) {
	        	if (takeBone.equals(pTouchArea) && !isInventoryItem(bone)) {
	        		bone.setVisible(true);
	        		addItem(bone);
	        		return true;
	        		
	        	} else if (takeFish.equals(pTouchArea) && !isInventoryItem(fish)) {
	        		fish.setVisible(true);
	        		addItem(fish);
	        		return true;
	        		
	        	} else if (takeMilk.equals(pTouchArea) && !isInventoryItem(milk)) {
	        		milk.setVisible(true);
	        		addItem(milk);
	        		return true;
	        	}
        	}
        	// Tapping the dog shrinks it to applyH(68) by applyV(80) before adding it to the
        	// inventory. The isInventoryItem check keeps a second tap from adding it again.
        	if (dog.equals(pTouchArea) && !isInventoryItem(dog)) {
        		dog.setSize(StagePosition.applyH(68), StagePosition.applyV(80));
        		addItem(dog);
        		return true;
        		
        	} else if (useFood.equals(pTouchArea)) {
        		if (isSelectedItem(dog) && !isLevelComplete) {
        			removeSelectedItem();
        			openDoors();
        		} else if (isSelectedItem(milk) || isSelectedItem(bone) || isSelectedItem(fish)) {
        			hideSelectedItem();
        		}
        		return true;
        	
        	} else if (useBone.equals(pTouchArea)) {
        		if (isSelectedItem(bone)) {
        			useBone.setPosition(StagePosition.applyH(-200), useBone.getY());
        			hideSelectedItem();
        			dog.registerEntityModifier(new MoveXModifier(1.5f, dog.getX(), StagePosition.applyH(-60)));
        			// From here on the pickup branch above is skipped.
        			isGodTaken = true;
        		}
        		return true;
        	}
        }
        return false;
    }
}
