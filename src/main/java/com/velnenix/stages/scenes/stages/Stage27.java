/*
 * Runs a room where three hidden items must be placed in order. Tapping a hidden spot selects a
 * letter: S for the sled, M for the sack, or G for the gifts. Tapping the matching target then
 * places the item. Each hidden spot becomes selectable only after the previous one is shown,
 * judged by its alpha, and the doors open after three gift placements. The selection lives in the
 * selectedItem string, which every branch of onAreaTouched shares.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.HideRect;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage27 extends TopRoom {
	
	/**
	 * Holds "" when nothing is chosen, otherwise one of "S", "M" or "G".
	 */
	private String selectedItem;
	/**
	 * Counts the gift targets filled so far; checkTheWin opens the doors at three.
	 */
	private int gifts;
	private HideRect saniHide, meshokHide, giftHide;
	private UnseenButton setSani, setMeshok, setGiftSock1, setGiftSock2, setGiftTree;

    public Stage27(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        gifts = 0;
        selectedItem = "";
        setSani = new UnseenButton(23, 181, 70, 56, getDepth());
        setMeshok = new UnseenButton(   0,  80, 90, 95, getDepth());
        setGiftSock1 = new UnseenButton(2, 349, 52, 77, getDepth());
        setGiftSock2 = new UnseenButton(61, 349, 52, 77, getDepth());
        setGiftTree = new UnseenButton(378, 494, 94, 100, getDepth());
        saniHide = new HideRect(362, 115, 104, 78, getDepth());
        meshokHide = new HideRect(362, 221, 104, 78, getDepth());
        giftHide = new HideRect(362, 321, 104, 78, getDepth());
        
        attachAndRegisterTouch(setSani);
        attachAndRegisterTouch(setMeshok);
        attachAndRegisterTouch(setGiftSock1);
        attachAndRegisterTouch(setGiftSock2);
        attachAndRegisterTouch(setGiftTree);
        attachAndRegisterTouch(saniHide);
        attachAndRegisterTouch(meshokHide);
        attachAndRegisterTouch(giftHide);
        
        super.initRoom();
    }
    
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	
    	if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
    	
        if (pSceneTouchEvent.isActionDown()) {
        	if (setSani.equals(pTouchArea) && selectedItem.equals("S")) {
        		selectedItem = "";
        		saniHide.show();
        		// Moving the used target to applyH(-100) takes it off screen so it cannot be
        		// tapped again.
        		setSani.setPosition(StagePosition.applyH(-100), setSani.getY());
        		SoundsEnum.playSound(SoundsEnum.SUCCESS);
        		return true;
        		
        	} else if (setMeshok.equals(pTouchArea) && selectedItem.equals("M")) {
        		selectedItem = "";
        		meshokHide.show();
        		setMeshok.setPosition(StagePosition.applyH(-100), setMeshok.getY());
        		SoundsEnum.playSound(SoundsEnum.SUCCESS);
        		return true;
        		
        	} else if (setGiftSock1.equals(pTouchArea) && selectedItem.equals("G")) {
        		gifts++;
        		checkTheWin();
        		setGiftSock1.setPosition(StagePosition.applyH(-100), setGiftSock1.getY());
        		SoundsEnum.playSound(SoundsEnum.SUCCESS);
        		return true;
        		
        	} else if (setGiftSock2.equals(pTouchArea) && selectedItem.equals("G")) {
        		gifts++;
        		checkTheWin();
        		setGiftSock2.setPosition(StagePosition.applyH(-100), setGiftSock2.getY());
        		SoundsEnum.playSound(SoundsEnum.SUCCESS);
        		return true;
        		
        	} else if (setGiftTree.equals(pTouchArea) && selectedItem.equals("G")) {
        		gifts++;
        		checkTheWin();
        		setGiftTree.setPosition(StagePosition.applyH(-100), setGiftTree.getY());
        		SoundsEnum.playSound(SoundsEnum.SUCCESS);
        		return true;
        		
        	} else if (saniHide.equals(pTouchArea) && saniHide.getAlpha() == 0) {
        		selectedItem = "S";
        		SoundsEnum.playSound(SoundsEnum.CLICK);
        		return true;
        		
        	} else if (meshokHide.equals(pTouchArea) && meshokHide.getAlpha() == 0 && saniHide.getAlpha() != 0) {
        		selectedItem = "M";
        		SoundsEnum.playSound(SoundsEnum.CLICK);
        		return true;
        		
        	} else if (giftHide.equals(pTouchArea) && giftHide.getAlpha() == 0 && meshokHide.getAlpha() != 0) {
        		selectedItem = "G";
        		SoundsEnum.playSound(SoundsEnum.CLICK);
        		return true;
        	}
        }
        return false;
    }
    
    private void checkTheWin() {
		// The isLevelComplete guard stops a repeat openDoors once the level is done.
		if (gifts >= 3 && !isLevelComplete) {
			giftHide.show();
			openDoors();
		}
	}
}
