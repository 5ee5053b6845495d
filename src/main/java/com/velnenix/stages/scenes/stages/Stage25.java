/*
 * Runs a room where four invisible buttons record tapped letters. Entering the first code reveals
 * a form behind a sliding shutter. The form goes into the inventory and then into a slot behind a
 * second shutter. Entering the second code swaps the placed form for a key that opens the doors.
 * onAreaTouched reads and updates the shared flags at every step, while setOpenZaslonka slides a
 * shutter and keeps isAnimationActive true for the length of the slide so taps are ignored
 * meanwhile.
 */
package com.velnenix.stages.scenes.stages;

import com.velnenix.stages.objects.StageSprite;
import com.velnenix.stages.objects.UnseenButton;
import com.velnenix.stages.scenes.GameScene;
import com.velnenix.stages.scenes.TopRoom;
import com.velnenix.stages.utils.StagePosition;
import com.velnenix.stages.vo.enums.SoundsEnum;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage25 extends TopRoom {

    /**
     * isAnimationActive is raised and lowered by the shutter modifiers. isFormCreated switches the
     * code check from code1 to code2. isFormSet stops the form being placed a second time.
     */
    private boolean isAnimationActive,
    		 		isFormSet,
    		 		isFormCreated;
    /**
     * clickedData is only ever appended to, so a code counts as entered whenever its letters
     * appear in a row anywhere in the tap history. For example, taps W, M, P, F, W give "WMPFW",
     * which contains code1.
     */
    private String clickedData, code1, code2;
    private StageSprite form, form_set, key, zaslonka1, zaslonka2;
    private ArrayList<UnseenButton> items;
    private UnseenButton setFormIn;

    public Stage25(GameScene gameScene) {
        super(gameScene);
    }

    @Override
    protected void initRoom() {
        initSides();
        clickedData = "";
        code1 = "MPFW";
        code2 = "MFW";
        isAnimationActive = false;
        isFormSet = false;
        isFormCreated = false;
        // Each button carries one letter as its data; tapping it appends that letter to
        // clickedData.
        items = new ArrayList<UnseenButton>() {{
        	add(new UnseenButton(385, 100, 79, 67, getDepth(), "P"));
            add(new UnseenButton(385, 180, 79, 67, getDepth(), "W"));
            add(new UnseenButton(385, 260, 79, 67, getDepth(), "F"));
            add(new UnseenButton(385, 340, 79, 67, getDepth(), "M"));
            }};

        for (UnseenButton item : items) {
            attachAndRegisterTouch(item);
        }
        setFormIn = new UnseenButton(11, 106, 101, 101, getDepth());
        attachAndRegisterTouch(setFormIn);

        TextureRegion zaslonkaTex =  getSkin("stage25/zaslon.png", 128, 128);
        form = new StageSprite(23, 335, 81, 44, getSkin("stage25/form.png", 128, 64), getDepth());
        form_set = new StageSprite(23, 125, 81, 44, getSkin("stage25/form.png", 128, 64), getDepth());
        key = new StageSprite(38, 348, 59, 20, getSkin("stage25/key.png", 64, 32), getDepth());
        zaslonka1 = new StageSprite(11, 311, 101, 101, zaslonkaTex, getDepth());
        // The second shutter covers the slot at setFormIn and gets its own copy of the texture
        // region.
        zaslonka2 = new StageSprite(11, 106, 101, 101, zaslonkaTex.deepCopy(), getDepth());
        
        form_set.setVisible(false);
        form.setVisible(false);
        key.setVisible(false);
        
        // Only zaslonka2 is touchable; zaslonka1 is moved solely by the code checks and the form
        // pickup.
        attachAndRegisterTouch(zaslonka2);    
        attachChild(zaslonka1);
        attachChild(form_set);
        attachAndRegisterTouch(form); 
        attachAndRegisterTouch(key); 
        
        super.initRoom();
    }
    
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
    	
    	if (super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY)) return true;
    	
    	// Touches are ignored while either shutter is sliding, because both shutters share
    	// isAnimationActive.
    	if (pSceneTouchEvent.isActionDown() && !isAnimationActive) {
            try {
	            if (form.equals(pTouchArea) && form.isVisible() && !isInventoryItem(form)) {
	            	addItem(form);
	            	// Taking the form slides the lower shutter back down over the emptied spot.
	            	setOpenZaslonka(false, zaslonka1);
	            	return true;
	            	
	            } else if (key.equals(pTouchArea) && key.isVisible() && !isInventoryItem(key)) {
	            	addItem(key);
	            	return true;
	            	
	            } else if (setFormIn.equals(pTouchArea) && isSelectedItem(form) && !isFormSet && (zaslonka2.getY() < StagePosition.applyV(100))) {
	            	removeSelectedItem();
	            	form_set.setVisible(true);
	        		isFormSet = true;
	            	SoundsEnum.playSound(SoundsEnum.CLICK);
		        	return true;
	            	
	            } else {
		        	for (UnseenButton item : items) {
		        		if (item.equals(pTouchArea)) {
		        			clickedData += item.getData();
		        			// Before the form exists only code1 is checked. Afterwards only code2
		        			// is checked, and a match hides the placed form and reveals the key by
		        			// sliding zaslonka1 up again.
		        			if (!isFormCreated) {
			        			if (clickedData.contains(code1)) {
			        				form.setVisible(true);
			        				setOpenZaslonka(true, zaslonka1);
			        				isFormCreated = true;
			        				SoundsEnum.playSound(SoundsEnum.SUCCESS);
			        			}
		        			} else {
		        				if (clickedData.contains(code2)) {
		        					form_set.setVisible(false);
		        					key.setVisible(true);
		        					setOpenZaslonka(true, zaslonka1);
		        					SoundsEnum.playSound(SoundsEnum.SUCCESS);
		        				}
		        			}
		        			// The click sound plays for every letter tap, after any success sound.
		        			SoundsEnum.playSound(SoundsEnum.CLICK);
			            	return true;
		        		}
		        	}
		        	
	            	if (zaslonka2.equals(pTouchArea)) {
	            		// Toggles the shutter: below applyV(100) on screen (Y greater) it counts
	            		// as closed and slides up, otherwise it slides down.
	            		setOpenZaslonka(zaslonka2.getY() > StagePosition.applyV(100), zaslonka2);
			        	return true;
			        	
	            	} else if (leftDoor.equals(pTouchArea) || rightDoor.equals(pTouchArea)) {
	            		// The doors open only with the key selected, and this path still falls
	            		// through to return false.
	            		if (isSelectedItem(key))
	            			openDoors();
	            	}
	            }
            } catch (Exception e) {}
        }
        return false;
	}
    
    
    /**
     * Slides the shutter by applyV(79) over one second, upward (negative Y) to open and downward
     * to close. The target is computed from the current Y, so two calls in the same direction move
     * the shutter twice as far.
     */
    private void setOpenZaslonka(boolean isOpened, StageSprite zaslonka) {

        float offset = StagePosition.applyV(79);
        if (isOpened) 
        	offset *= -1;

        zaslonka.registerEntityModifier(new MoveYModifier(1,
        		zaslonka.getY(), (zaslonka.getY() + offset),
                new IEntityModifier.IEntityModifierListener(){
                    @Override
                    public void onModifierStarted(
                            final IModifier<IEntity> pEntityModifier,
                            final IEntity pEntity) {
                        // The listener brackets the slide so onAreaTouched can ignore taps until
                        // it ends.
                        isAnimationActive = true;
                    }

                    @Override
                    public void onModifierFinished(
                            final IModifier<IEntity> pEntityModifier,
                            final IEntity pEntity) {
                    	isAnimationActive = false;
                    }
                    
                }));
    }
}
